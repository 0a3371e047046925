package com.lorrenor.merlinlib.client;

import com.lorrenor.merlinlib.Constants;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

/**
 * Reads the active {@link Camera} out of {@link GameRenderer} across Minecraft releases.
 *
 * <p>The accessor is {@code GameRenderer#getMainCamera()} on 26.1 and {@code GameRenderer#mainCamera()}
 * on 26.2 and later; this class tries both names. The lookup is probed once and cached, and floating
 * damage numbers stay off when neither name resolves.
 */
public final class CameraAccess {

	/** The resolved camera accessor, or {@code null} when none was found. */
	private static Method cameraGetter;

	/** {@code true} once the name has been resolved and cached. */
	private static boolean probed;

	/** {@code true} once a read failure has been reported. */
	private static boolean exhausted;

	private CameraAccess() {}

	/**
	 * Reads the camera the renderer is currently drawing with.
	 *
	 * @param renderer the {@link GameRenderer}
	 * @return the active camera, or {@code null} if none is available
	 */
	public static Camera camera(final GameRenderer renderer) {
		// probed is set before the lookup, so a build with neither name does not search again on
		// every frame.
		if (!probed) {
			probe();
		}
		// With no accessor resolved, every call returns null, which is how floating damage numbers
		// stay off.
		if (cameraGetter == null) return null;
		try {
			final Object result = cameraGetter.invoke(renderer);
			// Any result that is not a Camera, null included, is returned as null.
			return result instanceof Camera camera ? camera : null;
		} catch (final ReflectiveOperationException ex) {
			// Only the first failure is logged so a call made every frame cannot flood the log;
			// later failures return null silently.
			if (!exhausted) {
				exhausted = true;
				Constants.LOG.error("[MerlinLib] reading the camera failed through {}", cameraGetter, ex);
			}
			return null;
		}
	}

	/** Resolves whichever camera accessor this Minecraft exposes. */
	private static void probe() {
		probed = true;
		// getMainCamera is tried first, so a build that declares both names uses it.
		cameraGetter = find("getMainCamera");
		if (cameraGetter != null) {
			Constants.LOG.info("[MerlinLib] the camera is read through GameRenderer#getMainCamera (26.1)");
			return;
		}
		cameraGetter = find("mainCamera");
		if (cameraGetter != null) {
			Constants.LOG.info("[MerlinLib] the camera is read through GameRenderer#mainCamera (26.2 and later)");
			return;
		}
		Constants.LOG.error("[MerlinLib] no camera getter was found on this Minecraft build; floating damage numbers stay off");
	}

	/**
	 * Looks up a public, no argument {@link GameRenderer} method by name and makes it accessible.
	 *
	 * @param name the Minecraft name of the method to find
	 * @return the method, or {@code null} when this build does not declare it
	 */
	private static Method find(final String name) {
		try {
			// getMethod sees only public methods, inherited ones included; a missing name is an
			// expected outcome and yields null.
			final Method method = GameRenderer.class.getMethod(name);
			method.setAccessible(true);
			return method;
		} catch (final NoSuchMethodException ex) {
			return null;
		}
	}
}
