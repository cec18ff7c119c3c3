/*
 * Checks the timed background change. With an interval stored in imageListTime, the wallpaper
 * replaces the stored background imgListPref1 with a number from 0 to 5 once that many minutes of
 * frame time have passed, and it loads the matching texture on the next frame. An interval of 0
 * turns the change off. choose stores an interval and resets the background to 9, which lies
 * outside 0 to 5, so any change shows.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvario.galaxylwp.free.host.WallpaperHost;
import com.obvario.galaxylwp.free.loaders.GraphicLoader;
import com.obvario.galaxylwp.free.workers.Executor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WallpaperBackgroundChangeTest {

    private static String stored() {
        return Screen.file("preferences").getString("imgListPref1", null);
    }

    private static void choose(String interval) {
        Screen.file("preferences").edit().putString("imageListTime", interval).putString("imgListPref1", "9").commit();
    }

    @Test
    public void theBackgroundChangesByItselfAfterEachIntervalButNeverAtZero() {
        choose("1");
        // A device's clock is far past zero when the wallpaper starts.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        WallpaperHost wallpaper = new WallpaperHost(1080, 1920);
        wallpaper.frame(16);
        assertEquals("9", stored());
        // One minute of frame time at interval 1 triggers the change.
        wallpaper.frame(60_000);
        String chosen = stored();
        assertTrue(chosen, chosen.matches("[0-5]"));
        wallpaper.frame(16);
        assertEquals("gfx/space_" + chosen + ".jpg", GraphicLoader.assetManager.getAssetFileName(Executor.tSpace));

        choose("1");
        wallpaper.frame(30_000);
        // The interval counts from the last change: 30 seconds after it nothing happens, and at 61
        // seconds the background changes.
        assertEquals("9", stored());
        wallpaper.frame(31_000);
        assertTrue(stored().matches("[0-5]"));

        choose("0");
        // Three hours at interval 0 change nothing.
        wallpaper.frame(3 * 3600_000);
        assertEquals("9", stored());
    }
}
