/*
 * Stand-in for the Android wallpaper framework and the device's GL thread. It binds the
 * AndroidLauncher service the way the home screen does, makes its engine, hands it a surface,
 * reports it visible, and then draws frames by calling the backend's renderer callbacks itself.
 * The device it runs on has an accelerometer and plays any sound it is given.
 */
package com.obvario.galaxylwp.free.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.obvario.galaxylwp.free.AndroidLauncher;
import com.obvario.galaxylwp.free.loaders.GraphicLoader;
import com.obvario.galaxylwp.free.workers.Executor;
import com.obvario.galaxylwp.free.workers.Renderer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

public class WallpaperHost {
    /** The GL10 that GLSurfaceView hands its renderer: the backend only asks it for names and the viewport. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0 host" : null);

    public final AndroidLiveWallpaperService.AndroidWallpaperEngine engine;
    public final AndroidGraphics graphics;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Starts the wallpaper on a visible surface of the given size. */
    public WallpaperHost(int width, int height) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        AndroidLauncher service = Robolectric.setupService(AndroidLauncher.class);
        engine = (AndroidLiveWallpaperService.AndroidWallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, width, height);
        ((HostWallpaperEngine) Shadow.extract(engine)).reportVisibility(true);

        graphics = (AndroidGraphics) Gdx.graphics;
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLConfig[] config = new EGLConfig[1];
        egl.eglChooseConfig(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), null, config, 1, new int[1]);
        graphics.onSurfaceCreated(GL, config[0]);
        graphics.onSurfaceChanged(GL, width, height);
    }

    /** The device is held so that the accelerometer reads x, y and z, in m/s². */
    public void tilt(float x, float y, float z) {
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }

    /** Turns the screen to Surface.ROTATION_0, _90, _180 or _270. */
    public void rotate(int rotation) {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        shadowOf(windows.getDefaultDisplay()).setRotation(rotation);
    }

    /** A new surface size, as after the device turns. */
    public void resize(int width, int height) {
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, width, height);
        graphics.onSurfaceChanged(GL, width, height);
    }

    /** Lets the given time pass, then draws one frame. */
    public void frame(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        HostGLES20.drawCalls = 0;
        graphics.onDrawFrame(GL);
    }

    /** What the last frame drew, read from the wallpaper's own state. */
    public static String describe() {
        return String.format(Locale.ROOT,
                "background %s, blinking stars %d, galaxies turned %.1f/%.1f/%.1f deg, nearest layer at (%.1f, %.1f), camera looks (%.3f, %.3f, %.3f), draw calls %d",
                GraphicLoader.assetManager.getAssetFileName(Executor.tSpace), Executor.iAnimationStarsCount,
                Executor.sGalaxy_0.getRotation(), Executor.sGalaxy_1.getRotation(), Executor.sGalaxy_2.getRotation(),
                Executor.sStarLayer3.getX(), Executor.sStarLayer3.getY(),
                Renderer.camera.direction.x, Renderer.camera.direction.y, Renderer.camera.direction.z, HostGLES20.drawCalls);
    }
}
