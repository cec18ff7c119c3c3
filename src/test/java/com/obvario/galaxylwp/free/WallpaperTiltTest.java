/*
 * Feeds accelerometer readings to a wallpaper and checks the smoothed tilt in Executor.fGravity,
 * the parallax shift of the star layers and the camera turn. The checks include the inversion
 * setting and the 3D switch. The test then repeats with the screen turned to landscape both ways.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Surface;

import com.obvario.galaxylwp.free.host.WallpaperHost;
import com.obvario.galaxylwp.free.workers.Executor;
import com.obvario.galaxylwp.free.workers.Renderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTiltTest {

    /**
     * Draws count frames of 16 ms each, so the smoothing can settle.
     */
    private static void frames(WallpaperHost wallpaper, int count) {
        for (int i = 0; i < count; i++) wallpaper.frame(16);
    }

    @Test
    public void tiltMovesTheLayersAndTurnsTheCameraAlongTheAxesOfTheScreen() {
        WallpaperHost wallpaper = new WallpaperHost(1080, 1920);
        wallpaper.frame(16);
        wallpaper.tilt(4f, 0f, 9f);
        wallpaper.frame(16);
        // Each reading moves the smoothed tilt a tenth of the way.
        assertEquals(0.4f, Executor.fGravity[0], 1e-4f);
        wallpaper.frame(16);
        // After the second reading the tilt is 0.4 + (4 - 0.4) / 10 = 0.76.
        assertEquals(0.76f, Executor.fGravity[0], 1e-4f);
        // Layer 3 shifts further than layer 1, and both move right for a positive tilt.
        assertTrue(Executor.sStarLayer3.getX() > Executor.sStarLayer1.getX());
        assertTrue(Executor.sStarLayer1.getX() > 0);

        frames(wallpaper, 40);
        // After 42 frames the tilt has nearly settled, and with inversion on by default the camera
        // points toward positive x.
        float inverted = Renderer.camera.direction.x;
        assertTrue(inverted > 0.01f);
        Screen.file("preferences").edit().putBoolean("cbInvertParallax", false).commit();
        wallpaper.frame(16);
        assertEquals(-inverted, Renderer.camera.direction.x, 1e-3f);
        Screen.file("preferences").edit().putBoolean("cbSet3dRotation", false).commit();
        wallpaper.frame(16);
        // With 3D rotation off, the camera no longer turns on x.
        assertEquals(0f, Renderer.camera.direction.x, 1e-6f);

        // On its side, the device tilts along the other axis.
        wallpaper.rotate(Surface.ROTATION_90);
        wallpaper.resize(1920, 1080);
        // In landscape the y reading becomes the x tilt: at 90 degrees a y of 4 settles at -4, and
        // at 270 degrees it settles at +4.
        wallpaper.tilt(0f, 4f, 9f);
        frames(wallpaper, 60);
        assertEquals(-4f, Executor.fGravity[0], 0.05f);
        assertEquals(0f, Executor.fGravity[1], 1e-6f);
        assertEquals(1f, Executor.fOrientationFactor, 0f);

        wallpaper.rotate(Surface.ROTATION_270);
        frames(wallpaper, 80);
        assertEquals(4f, Executor.fGravity[0], 0.05f);
    }
}
