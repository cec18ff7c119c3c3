/*
 * Screen that hands its lifecycle calls to a Renderer sharing one Executor: show loads assets
 * through the Renderer, render draws each frame, resume restarts the silent track, and dispose
 * releases the batch, executor and both loaders.
 */
package com.obvario.galaxylwp.free.screens;

import com.obvario.galaxylwp.free.loaders.GraphicLoader;
import com.obvario.galaxylwp.free.loaders.MusicLoader;
import com.obvario.galaxylwp.free.workers.Executor;
import com.obvario.galaxylwp.free.workers.Renderer;
import com.badlogic.gdx.Screen;

public class WallpaperScreen implements Screen {

    private Renderer renderer;
    private Executor executor;

    public WallpaperScreen(){
        executor = new Executor();
        renderer = new Renderer (executor);
    }

    @Override
    public void show() {
        renderer.show();
    }

    @Override
    public void render(float delta) {
        renderer.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        Renderer.viewport.update(width, height);
        // Apply sets the camera's viewport to the 512x512 world size, so this centres the camera
        // at (256, 256, 0), replacing the position set in setCameraSettings.
        Renderer.camera.position.set( Renderer.camera.viewportWidth / 2, Renderer.camera.viewportHeight / 2, 0);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        MusicLoader.PlaySilence();
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Renderer.batch is static and created in show, so this needs show to have run.
        Renderer.batch.dispose();
        executor.dispose();
        GraphicLoader.dispose();
        MusicLoader.dispose();
    }
}
