package com.lorrenor.merlinlib.example;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class world where the optional mods that are not installed are absent: loading a class of their packages
 * throws ClassNotFoundException, as the project's presence checks expect. The project's, the stand-ins' and the
 * example's classes (and tests', all from class folders) are loaded anew, child-first, so each world has its own
 * statics; java.* and the dependency jars come from the parent.
 */
public final class HiddenMods extends ClassLoader {
    /** Each optional mod's id, as --mods names it, and its packages. */
    static final Map<String, String> PACKAGES = Map.of(
            "forgeconfigapiport", "fuzs.forgeconfigapiport.",
            "cloth-config", "me.shedaniel.",
            "jupiter", "com.iafenvoy.jupiter.",
            "neoconfigurationscreenport", "com.huziyang.neoconfigurationscreenport.",
            "mezzconfig", "net.mezzdev.");

    private final List<String> hidden;

    private HiddenMods(Set<String> installed, ClassLoader parent) {
        super("hidden-mods", parent);
        hidden = PACKAGES.entrySet().stream()
                .filter(mod -> !installed.contains(mod.getKey()) && !(mod.getKey().equals("cloth-config") && installed.contains("cloth-config2")))
                .map(Map.Entry::getValue).toList();
    }

    /**
     * Runs the static method (found by name and argument count; it may be non-public) of the class in a new
     * world where only {@code installedMods} of the optional mods are present, with that world as the thread's
     * context class loader, and returns what it returns. Pass and return only java.* types (shared by the worlds).
     */
    public static Object run(Set<String> installedMods, String className, String method, Object... args) throws Exception {
        HiddenMods loader = new HiddenMods(installedMods, HiddenMods.class.getClassLoader());
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            for (Method candidate : Class.forName(className, true, loader).getDeclaredMethods()) {
                if (candidate.getName().equals(method) && Modifier.isStatic(candidate.getModifiers())
                        && candidate.getParameterCount() == args.length) {
                    candidate.setAccessible(true);
                    try {
                        return candidate.invoke(null, args);
                    } catch (InvocationTargetException failed) {
                        if (failed.getCause() instanceof Exception cause) throw cause;
                        if (failed.getCause() instanceof Error cause) throw cause;
                        throw failed;
                    }
                }
            }
            throw new NoSuchMethodException(className + "." + method + " taking " + args.length + " argument(s)");
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : hidden) {
            if (name.startsWith(prefix)) throw new ClassNotFoundException(name + " (its mod is not installed)");
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL file = name.startsWith("java.") ? null : getParent().getResource(name.replace('.', '/') + ".class");
                if (file == null || !"file".equals(file.getProtocol())) return getParent().loadClass(name);
                try (InputStream in = file.openStream()) {
                    byte[] bytes = in.readAllBytes();
                    loaded = defineClass(name, bytes, 0, bytes.length);
                } catch (IOException unreadable) {
                    throw new ClassNotFoundException(name, unreadable);
                }
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
