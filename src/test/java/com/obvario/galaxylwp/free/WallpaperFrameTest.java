/*
 * Stores a full set of wallpaper settings, draws frames through WallpaperHost and reads the
 * results from the Executor and Renderer statics. The checks cover the background and mask
 * textures for background 7, 30 blinking stars from a value of 3, the galaxy sizes, the camera
 * distance and the rotation speed. They also cover the extra draw call that blur adds.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;

import com.obvario.galaxylwp.free.host.HostGLES20;
import com.obvario.galaxylwp.free.host.WallpaperHost;
import com.obvario.galaxylwp.free.loaders.GraphicLoader;
import com.obvario.galaxylwp.free.workers.Executor;
import com.obvario.galaxylwp.free.workers.Renderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFrameTest {
    @Test
    public void aFrameIsDrawnFromTheSettings() {
        Screen.file("preferences").edit().putString("imgListPref1", "7").putBoolean("cbBlur", false).putInt("sbStarBlink", 3)
                .putInt("sbGalaxySize", 2).putInt("sbGalaxyRotationSpeed", 4).putInt("sbStarDistance", 6).commit();
        WallpaperHost wallpaper = new WallpaperHost(1080, 1920);
        wallpaper.frame(16);
        assertEquals("gfx/space_7.jpg", GraphicLoader.assetManager.getAssetFileName(Executor.tSpace));
        assertEquals("gfx/mask_space_7.png", GraphicLoader.assetManager.getAssetFileName(Executor.tSpaceMask));
        assertEquals(30, Executor.iAnimationStarsCount);
        // Galaxy sizes grow by 20 per step of sbGalaxySize, so a setting of 2 makes sGalaxy_2 128
        // + 40 = 168 wide and sGalaxy_0 384 + 40 = 424 high.
        assertEquals(128 + 2 * 20, Executor.sGalaxy_2.getWidth(), 0f);
        assertEquals(384 + 2 * 20, Executor.sGalaxy_0.getHeight(), 0f);
        // The camera sits at 64 plus 15 per step of sbStarDistance plus 1, so a setting of 6 gives
        // 155.
        assertEquals(64 + 6 * 15 + 1, Renderer.camera.position.z, 0f);
        // Draw calls of the last frame, taken with blur off.
        int withoutBlur = HostGLES20.drawCalls;

        float turned = Executor.sGalaxy_2.getRotation();
        Screen.file("preferences").edit().putBoolean("cbBlur", true).commit();
        // A 100 ms frame is 0.1 s, so at speed 4 the angle grows by 0.1 × 4 × 4 = 1.6 degrees.
        wallpaper.frame(100);
        // The smallest galaxy turns 4 degrees a second per step of rotation speed.
        assertEquals(0.1f * 4 * 4, Executor.sGalaxy_2.getRotation() - turned, 1e-3f);
        // The blur masks are one more texture to draw.
        assertEquals(withoutBlur + 1, HostGLES20.drawCalls);
    }
}
