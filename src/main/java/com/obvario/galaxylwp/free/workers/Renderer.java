/*
 * Draws the wallpaper each frame, keeping the batch, viewport and camera in static fields that
 * WallpaperScreen also uses. show must run before render: it creates the batch and gesture input,
 * sets up the camera, loads graphics and music, then has the executor build animations. Each
 * render advances elapsedTime, has the executor update settings, orientation, camera rotation,
 * animations, gravity and sprite placement, then draws everything in one batch. Every gesture
 * callback returns false, so no input is consumed.
 */
package com.obvario.galaxylwp.free.workers;

import static com.obvario.galaxylwp.free.workers.Executor.*;

import com.obvario.galaxylwp.free.loaders.GraphicLoader;
import com.obvario.galaxylwp.free.loaders.MusicLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Calendar;

public class Renderer implements GestureDetector.GestureListener {

    /**
     * Set when the class loads, so Gdx.app must already exist the first time Renderer is touched.
     */
    final public static Preferences preferences = Gdx.app.getPreferences("preferences");

    private ShapeRenderer shapeRenderer;
    private final Executor executor;

    public static SpriteBatch batch;
    public static Viewport viewport;
    public static Camera camera;

    public static float elapsedTime;

    GestureDetector gd;
    Calendar now;

    public static Vector3 scrollPosition = new Vector3();

    public Renderer(Executor executor){
        this.executor = executor;
    }

    public void show() {

        batch = new SpriteBatch();
        gd = new GestureDetector(this);
        Gdx.input.setInputProcessor(gd);

        setCameraSettings();

        GraphicLoader.load();
        MusicLoader.load();

        executor.createAnimations();

    }

    public void render(float delta) {
        // Accumulates the time from Gdx.graphics rather than the delta parameter, which goes only
        // to setGalaxy.
        elapsedTime += Gdx.graphics.getDeltaTime();

        executor.checkSettings();

        executor.getActualDeviceOrientation();
        // With iCameraSpeed 5 this passes (0.8 + 0.4) = 1.2 times fOrientationFactor and 0.5 + 1.0
        // = 1.5; with rotation off both arguments are zero.
        if(executor.bSet3dRotation) executor.setRotateCamera((0.8f + iCameraSpeed * 0.08f) * fOrientationFactor,0.5f + iCameraSpeed * 0.2f);
        else executor.setRotateCamera(0f * fOrientationFactor,0f);
        // Recomputes the combined matrix after the rotation, and the batch projection must be set
        // after it, or sprites would use the previous matrix.
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Adds the coverage buffer bit only when the buffer format reports coverage sampling.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        Gdx.gl.glEnable(GL20.GL_BLEND);

        executor.setAnimations();

        executor.getGravity();

        // Speeds scale with iStarsSpeed / 5: at iStarsSpeed 5 this mask gets 0.4, at 10 it gets
        // 0.8.
        if(executor.bSetBlur) executor.setSprite(sSpaceMask, 512, 512, 0f,0f, 0.4f * iStarsSpeed / 5f, 0.4f * iStarsSpeed / 5f);
        if(executor.bSetBlur) executor.setSprite(sSpaceMask2, 512, 512, 0f,0f, 1f * iStarsSpeed / 5f, 1f * iStarsSpeed / 5f);

        executor.setSprite( sSpace, 512 , 512 ,0f,0f ,0f,0f );
        executor.setGalaxy(delta, 1.5f,1f,0.5f);

        // The three star layers use factors 1.5, 3 and 5.5, and each mirror call repeats its
        // layer's factor.
        executor.setSprite( sStarLayer1, 512 ,512 ,0,0 ,1.5f * iStarsSpeed / 5f,1.5f * iStarsSpeed / 5f );
        executor.setSpriteMirror( sStarsRegions1, tStarLayer1, fBackround_0_0_sX, fBackround_0_0_sY, 512 ,512 , 0f,0f ,1.5f * iStarsSpeed / 5f,1.5f * iStarsSpeed / 5f );

        executor.setSprite( sStarLayer2, 512 ,512,0f,0f ,3f * iStarsSpeed / 5f,3f * iStarsSpeed / 5f );
        executor.setSpriteMirror( sStarsRegions2 , tStarLayer2 , fBackround_1_0_sX, fBackround_1_0_sY,512 ,512 , 0f,0f ,3f * iStarsSpeed / 5f,3f * iStarsSpeed / 5f );

        executor.setSprite( sStarLayer3, 512 ,512 ,0f,0f ,5.5f * iStarsSpeed / 5f,5.5f * iStarsSpeed / 5f);
        executor.setSpriteMirror( sStarsRegions3 , tStarLayer3, fBackround_3_0_sX, fBackround_3_0_sY,512 ,512 , 0f,0f ,5.5f * iStarsSpeed / 5f,5.5f * iStarsSpeed / 5f );

        executor.getCurrentTime();

        // Draws in back-to-front order: space, the optional masks, three galaxy sprites, three
        // star layers each followed by eight region sprites, and the animated stars last. The
        // loops need at least eight entries in each region array and iAnimationStarsCount entries
        // in sAnimStars.
        batch.begin();

        sSpace.draw(batch);

        if(executor.bSetBlur) sSpaceMask.draw(batch);
        if(executor.bSetBlur) sSpaceMask2.draw(batch);

        sGalaxy_0.draw(batch);
        sGalaxy_1.draw(batch);
        sGalaxy_2.draw(batch);

        sStarLayer1.draw(batch);
        for (int i = 0; i < 8 ; i++){
            sStarsRegions1[i].draw(batch);
        }


        sStarLayer2.draw(batch);
        for (int i = 0; i < 8 ; i++){
            sStarsRegions2[i].draw(batch);
        }

        sStarLayer3.draw(batch);
        for (int i = 0; i < 8 ; i++){
            sStarsRegions3[i].draw(batch);
        }

        for(int i = 0; i < iAnimationStarsCount; i++){
            sAnimStars[i].draw(batch);
        }

        batch.end();
    }

    public void setCameraSettings(){
        // Uses a 68 degree field of view and sits one unit in front of z 256, looking straight
        // along negative z.
        camera = new PerspectiveCamera(68, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set( 512,256,257 );
        camera.lookAt( 512,256,256 );
        camera.near = 0.1f;
        camera.far = 1024;

        // Fixes the world at 512 by 512 and stretches it to fit any screen aspect.
        viewport = new StretchViewport(512, 512, camera);
        viewport.apply();

        shapeRenderer = new ShapeRenderer();
        // The projection is copied only once here, so later camera changes do not reach
        // shapeRenderer.
        shapeRenderer.setProjectionMatrix(camera.combined);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop(){
    }
}
