/*
 * Loads five PNG textures synchronously through one shared AssetManager, then publishes them, and
 * sprites built from them, into static fields of Executor. load must run first, since
 * createTextures reads from the manager that load creates and createSptites needs those texture
 * fields already set. dispose releases the manager and, with it, the textures it loaded.
 */
package com.obvario.galaxylwp.free.loaders;

import com.obvario.galaxylwp.free.workers.Executor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class GraphicLoader {

    public static AssetManager assetManager;
    public static void load() {

        assetManager = new AssetManager();

        assetManager.load("gfx/star_bright.png", Texture.class);
        assetManager.load("gfx/stars_layer_r_0_0.png", Texture.class);
        assetManager.load("gfx/stars_layer_r_1_0.png", Texture.class);
        assetManager.load("gfx/stars_layer_r_2_0.png", Texture.class);
        assetManager.load("gfx/galaxy_0_0.png", Texture.class);

        // Blocks until every queued asset is loaded, so the get calls in createTextures find them;
        // AssetManager.get throws for an asset that is not loaded yet.
        assetManager.finishLoading();
        createTextures();
        createSptites();
    }

    public static void createSptites(){
        Executor.sStarLayer1 = new Sprite(Executor.tStarLayer1);
        Executor.sStarLayer2 = new Sprite(Executor.tStarLayer2);
        Executor.sStarLayer3 = new Sprite(Executor.tStarLayer3);

        // All three galaxy sprites draw the same tGalaxy texture, but each keeps its own position,
        // scale and rotation.
        Executor.sGalaxy_0 = new Sprite(Executor.tGalaxy);
        Executor.sGalaxy_1 = new Sprite(Executor.tGalaxy);
        Executor.sGalaxy_2 = new Sprite(Executor.tGalaxy);
    }

    public static void createTextures(){

        Executor.tStarBright = assetManager.get("gfx/star_bright.png");
        Executor.tGalaxy = assetManager.get("gfx/galaxy_0_0.png");

        Executor.tStarLayer1 = assetManager.get("gfx/stars_layer_r_0_0.png");
        Executor.tStarLayer2 = assetManager.get("gfx/stars_layer_r_1_0.png");
        Executor.tStarLayer3 = assetManager.get("gfx/stars_layer_r_2_0.png");

    }

    public static void dispose(){
        assetManager.dispose();
    }

}
