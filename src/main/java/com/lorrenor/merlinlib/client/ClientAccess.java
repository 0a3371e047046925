/*
 * Finds the main camera and the open screen by reflection, resolving the members once on first use
 * in probe and caching them in static fields. The public methods pass those members through call
 * and read, which turn a missing member, a null target or a reflective failure into null.
 */
package com.lorrenor.merlinlib.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;

/**
 * 游戏内部细节的寻址点，全部在此反射，其余代码只调这里。
 *
 * 找不到就返回 null，不会崩。
 *
 * <p>全部延迟解析：第一次真正调用时才查找名字，找不到只是返回 null。
 */
public final class ClientAccess {

    private static Method cameraGetter;

    private static Field screenField;
    private static Field guiField;
    private static Method guiScreenGetter;

    /**
     * Set at the start of probe, so lookups that found nothing stay null and are not retried on
     * later calls.
     */
    private static boolean probed;

    private ClientAccess() {
    }

    /**
     * 取 GameRenderer 的主相机。只读，取不到返回 null。
     */
    public static Camera camera(GameRenderer renderer) {
        if (!probed) probe();
        Object value = call(cameraGetter, renderer);
        return value instanceof Camera camera ? camera : null;
    }

    /**
     * 取当前打开的界面，经由 Minecraft.screen，没有该字段时经由 gui.screen()。找不到返回 null。
     */
    public static Screen screen(Minecraft minecraft) {
        if (!probed) probe();
        if (screenField != null) {
            Object value = read(screenField, minecraft);
            return value instanceof Screen screen ? screen : null;
        }
        // Fallback path when Minecraft has no public screen field; a missing gui field or getter
        // makes read or call return null, so the result is null.
        Object gui = read(guiField, minecraft);
        Object value = call(guiScreenGetter, gui);
        return value instanceof Screen screen ? screen : null;
    }

    private static void probe() {
        probed = true;
        cameraGetter = method(GameRenderer.class, "getMainCamera");
        if (cameraGetter == null) {
            cameraGetter = method(GameRenderer.class, "mainCamera");
        }

        // The gui field and its screen getter are looked up only when the screen field is absent,
        // so otherwise both stay null.
        screenField = field(Minecraft.class, "screen");
        if (screenField == null) {
            guiField = field(Minecraft.class, "gui");
            Class<?> guiClass = guiField == null ? null : guiField.getType();
            guiScreenGetter = guiClass == null ? null : method(guiClass, "screen");
        }
    }

    private static Method method(Class<?> type, String name) {
        try {
            // getMethod sees only public no-argument methods, inherited ones included; an absent
            // name yields null instead of an exception.
            Method method = type.getMethod(name);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException absent) {
            return null;
        }
    }

    private static Field field(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException absent) {
            return null;
        }
    }

    private static Object call(Method method, Object target) {
        if (method == null || target == null) return null;
        try {
            // Exceptions thrown by the invoked method arrive wrapped as InvocationTargetException,
            // a ReflectiveOperationException, so they also become null.
            return method.invoke(target);
        } catch (ReflectiveOperationException absent) {
            return null;
        }
    }

    private static Object read(Field field, Object target) {
        if (field == null || target == null) return null;
        try {
            return field.get(target);
        } catch (ReflectiveOperationException absent) {
            return null;
        }
    }
}
