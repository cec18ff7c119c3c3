/*
 * Start command of the wallpaper on this host (see README): runs AndroidLauncher through its
 * engine on a portrait surface, tilts the device, and prints what each frame drew.
 */
package com.obvario.galaxylwp.free.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunWallpaper {
    @Test
    public void run() {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.tilt(2f, -1f, 9.5f);
        for (int frame = 1; frame <= Integer.getInteger("frames", 5); frame++) {
            host.frame(16);
            System.out.println("frame " + frame + ": " + WallpaperHost.describe());
        }
    }
}
