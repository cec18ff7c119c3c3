/*
 * Checks what a wallpaper needs at start. The first test asks the package manager for wallpaper
 * services, as the system picker does, and expects one whose metadata names AndroidLauncher, the
 * settings activity and a thumbnail. The second test starts a wallpaper and checks the input
 * peripherals on offer, the textures loaded up front, the silent track at its start and the
 * blinking-star animations.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.obvario.galaxylwp.free.host.WallpaperHost;
import com.obvario.galaxylwp.free.loaders.GraphicLoader;
import com.obvario.galaxylwp.free.loaders.MusicLoader;
import com.obvario.galaxylwp.free.workers.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStartTest {
    @Test
    public void thePickerFindsTheWallpaperAndItsSettingsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Asks for metadata because WallpaperInfo reads the wallpaper XML from it.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        // Parses the service's wallpaper metadata and throws if it is missing or malformed.
        WallpaperInfo info = new WallpaperInfo(app, services.get(0));
        assertEquals(AndroidLauncher.class.getName(), info.getServiceName());
        assertEquals(Preferences.class.getName(), info.getSettingsActivity());
        assertNotNull(info.loadThumbnail(app.getPackageManager()));
    }

    @Test
    public void startUsesTheAccelerometerLoadsTexturesAndSoundAndBuildsTheBlinkingStars() {
        new WallpaperHost(1080, 1920);
        // The accelerometer drives the tilt; the compass is not offered.
        assertTrue(Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer));
        assertFalse(Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass));

        for (String texture : new String[] {"gfx/star_bright.png", "gfx/stars_layer_r_0_0.png", "gfx/stars_layer_r_1_0.png",
                "gfx/stars_layer_r_2_0.png", "gfx/galaxy_0_0.png"}) {
            assertTrue(texture, GraphicLoader.assetManager.isLoaded(texture));
        }
        // The third star-layer texture is loaded at 1024 pixels high.
        assertEquals(1024, Executor.tStarLayer3.getHeight());
        assertEquals(0, MusicLoader.mSilence.getPosition(), 0f);

        // 128 star animations are built at start.
        assertEquals(128, Executor.animStars.length);
        for (Animation stars : Executor.animStars) {
            // A long dark pause on frame 0, then frames 1 to 7 brightening and 6 to 1 fading.
            assertEquals(25 + 7 + 6, stars.getKeyFrames().length);
        }
    }
}
