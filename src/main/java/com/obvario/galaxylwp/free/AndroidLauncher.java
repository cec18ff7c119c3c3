/*
 * Runs the wallpaper as a libGDX live wallpaper service. When the service creates its application,
 * it builds a configuration with the accelerometer on and the compass off, then passes it to
 * initialize along with a listener built on Main.
 */
package com.obvario.galaxylwp.free;

import com.obvario.galaxylwp.free.template.Main;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public class AndroidLauncher extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication () {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = true;
        config.useCompass = false;
        initialize(new MyLiveWallpaperListener(), config);
    }

    /**
     * Takes all drawing from Main. The three wallpaper callbacks are empty, so home-screen
     * offsets, preview state and icon drops change nothing.
     */
    public static class MyLiveWallpaperListener extends Main implements AndroidWallpaperListener {
        @Override
        public void offsetChange (float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                  int yPixelOffset) {
        }

        @Override
        public void previewStateChange (boolean isPreview) {
        }

        @Override
        public void iconDropped (int x, int y) {
        }
    }
}
