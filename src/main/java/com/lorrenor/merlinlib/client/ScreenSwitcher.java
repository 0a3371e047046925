package com.lorrenor.merlinlib.client;

import com.lorrenor.merlinlib.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Switches and reads the open screen across Minecraft releases.
 *
 * <p>Tries {@code Minecraft#setScreen} (26.1) first, then {@code Gui#setScreen} (26.2 and later),
 * and finally falls back to {@code Minecraft#setScreenAndShow}. The names are probed once and cached.
 */
public final class ScreenSwitcher {

	/** 26.1 style switch, a {@code Screen} consumer on the client. */
	private static Method minecraftSetScreen;

	/** 26.2 style switch, a {@code Screen} consumer on the {@code Gui}. */
	private static Method guiSetScreen;

	/** The {@code Gui} field, resolved together with {@link #guiSetScreen}. */
	private static Field guiField;

	/** The open screen as a field on the client, or {@code null} when this build has none. */
	private static Field screenField;

	/** The open screen as an accessor on the {@code Gui}. */
	private static Method guiScreenGetter;

	/** Last resort switch on the client. */
	private static Method setScreenAndShow;

	/** {@code true} once the names have been resolved and cached. */
	private static boolean probed;

	/** {@code true} once a switch failure has been reported or no switch was found. */
	private static boolean exhausted;

	private ScreenSwitcher() {}

	/**
	 * Opens {@code screen} as the current screen.
	 *
	 * @param minecraft the live client
	 * @param screen the screen to open, or {@code null} to close the current one
	 */
	public static void show(final Minecraft minecraft, final Screen screen) {
		if (!probed) {
			probe();
		}
		// probe returns at the first switch it finds, so at most one of the three switch methods
		// is ever non-null and this order mirrors probe.
		if (minecraftSetScreen != null) {
			invoke(minecraftSetScreen, minecraft, screen);
			return;
		}
		// If the gui field reads null, control falls to setScreenAndShow, which is never resolved
		// on this path, so the call does nothing.
		if (guiSetScreen != null && guiField != null) {
			final Object gui = read(guiField, minecraft);
			if (gui != null) {
				invoke(guiSetScreen, gui, screen);
				return;
			}
		}
		if (setScreenAndShow != null) {
			invoke(setScreenAndShow, minecraft, screen);
		}
	}

	/**
	 * Reads the open screen.
	 *
	 * @param minecraft the live client
	 * @return the open screen, or {@code null} when none is open
	 */
	public static Screen current(final Minecraft minecraft) {
		if (!probed) {
			probe();
		}
		// screenField is probed before the 26.1 early return on every build, so when present it
		// takes priority over the Gui accessor.
		if (screenField != null) {
			final Object open = read(screenField, minecraft);
			return open instanceof Screen screen ? screen : null;
		}
		if (guiScreenGetter != null && guiField != null) {
			final Object gui = read(guiField, minecraft);
			if (gui != null) {
				final Object open = call(guiScreenGetter, gui);
				return open instanceof Screen screen ? screen : null;
			}
		}
		return null;
	}

	/** Resolves whichever switch and read names this Minecraft exposes. */
	private static void probe() {
		probed = true;

		minecraftSetScreen = find(Minecraft.class, "setScreen", Screen.class);
		// Looked up even when setScreen is found, because current reads the open screen through
		// this field on 26.1.
		screenField = field(Minecraft.class, "screen");
		if (minecraftSetScreen != null) {
			Constants.LOG.info("[MerlinLib] screens are opened through Minecraft#setScreen (26.1)");
			return;
		}

		guiField = field(Minecraft.class, "gui");
		final Class<?> guiClass = guiField == null ? null : guiField.getType();
		guiSetScreen = guiClass == null ? null : find(guiClass, "setScreen", Screen.class);
		// The getter is probed independently of guiSetScreen, so current can still work on a build
		// whose Gui lacks the switch.
		guiScreenGetter = guiClass == null ? null : find(guiClass, "screen");
		if (guiSetScreen != null) {
			Constants.LOG.info("[MerlinLib] screens are opened through Gui#setScreen (26.2 and later)");
			return;
		}

		setScreenAndShow = find(Minecraft.class, "setScreenAndShow", Screen.class);
		if (setScreenAndShow != null) {
			Constants.LOG.warn("[MerlinLib] no plain screen switch found, falling back to setScreenAndShow");
			return;
		}
		// No switch is resolved, so show does nothing from now on; the flag records that this
		// error was already reported.
		exhausted = true;
		Constants.LOG.error("[MerlinLib] no way to open a screen was found on this Minecraft build");
	}

	/**
	 * Looks up a public method by name and makes it accessible.
	 *
	 * @param owner the class that declares or inherits it
	 * @param name the Minecraft name of the method
	 * @param parameters the expected parameter types
	 * @return the method, or {@code null} when this build does not declare it
	 */
	private static Method find(final Class<?> owner, final String name, final Class<?>... parameters) {
		try {
			// getMethod matches exact parameter types, so an overload taking other parameters is
			// not picked up.
			final Method method = owner.getMethod(name, parameters);
			method.setAccessible(true);
			return method;
		} catch (final NoSuchMethodException ex) {
			return null;
		}
	}

	/**
	 * Looks up a public field by name.
	 *
	 * @param owner the class that declares or inherits it
	 * @param name the Minecraft name of the field
	 * @return the field, or {@code null} when this build does not declare it
	 */
	private static Field field(final Class<?> owner, final String name) {
		try {
			// getField sees only public fields; a non-public screen or gui field is treated as
			// absent and yields null.
			final Field found = owner.getField(name);
			found.setAccessible(true);
			return found;
		} catch (final NoSuchFieldException ex) {
			return null;
		}
	}

	/**
	 * Invokes a resolved switch, reporting a failure once instead of throwing into the caller.
	 *
	 * @param method the resolved method
	 * @param target the receiver
	 * @param screen the screen to open
	 */
	private static void invoke(final Method method, final Object target, final Screen screen) {
		try {
			method.invoke(target, screen);
		} catch (final ReflectiveOperationException ex) {
			// Shares the flag with probe, so at most one switch error is ever logged for the
			// session.
			if (!exhausted) {
				exhausted = true;
				Constants.LOG.error("[MerlinLib] opening a screen failed through {}", method, ex);
			}
		}
	}

	/**
	 * Reads a resolved field.
	 *
	 * @param field the resolved field
	 * @param target the instance, or {@code null} for a static field
	 * @return the value, or {@code null} when the read fails
	 */
	private static Object read(final Field field, final Object target) {
		try {
			// A failed read returns null, which callers treat the same as no Gui or no open
			// screen.
			return field.get(target);
		} catch (final ReflectiveOperationException ex) {
			return null;
		}
	}

	/**
	 * Invokes a resolved accessor method, the counterpart of {@link #read}.
	 *
	 * @param method the resolved method
	 * @param target the receiver
	 * @return the result, or {@code null} when the call fails
	 */
	private static Object call(final Method method, final Object target) {
		try {
			// A failed call returns null and cannot be told apart from a Gui with no open screen.
			return method.invoke(target);
		} catch (final ReflectiveOperationException ex) {
			return null;
		}
	}
}
