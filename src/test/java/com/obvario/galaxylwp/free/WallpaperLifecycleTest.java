/*
 * Runs a wallpaper through resize, resume and dispose. Resizing must reach the viewport's screen
 * size, and resume must replace the silent music track with a new one that plays. Dispose must
 * free the galaxy and space textures, leaving handle 0, and stop the music.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.obvario.galaxylwp.free.host.WallpaperHost;
import com.obvario.galaxylwp.free.loaders.MusicLoader;
import com.obvario.galaxylwp.free.workers.Executor;
import com.obvario.galaxylwp.free.workers.Renderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLifecycleTest {
    @Test
    public void resizeResumeAndDispose() {
        WallpaperHost wallpaper = new WallpaperHost(1080, 1920);
        wallpaper.frame(16);
        wallpaper.resize(1920, 1080);
        assertEquals(1920, Renderer.viewport.getScreenWidth());
        assertEquals(1080, Renderer.viewport.getScreenHeight());

        // Kept to show that resume loads a new track rather than restarting this one.
        Music before = MusicLoader.mSilence;
        Gdx.app.getApplicationListener().resume();
        assertNotSame(before, MusicLoader.mSilence);
        assertTrue(MusicLoader.mSilence.isPlaying());

        Gdx.app.getApplicationListener().dispose();
        assertEquals(0, Executor.tGalaxy.getTextureObjectHandle());
        assertEquals(0, Executor.tSpace.getTextureObjectHandle());
        assertFalse(MusicLoader.mSilence.isPlaying());
    }
}
