/*
 * Stand-in for the device's EGL driver (the host has no GPU): it offers one RGB565 window config
 * with a 16-bit depth buffer and makes contexts, but hands out no window surface, so the GL
 * thread of GLSurfaceView stays idle and the host calls the renderer callbacks itself.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private EGLContext current = EGL_NO_CONTEXT;
    private int error = EGL_SUCCESS;

    /**
     * Unlike a real EGL driver, this stub ignores attribList and always reports exactly one
     * matching config, so any attribute request succeeds.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configSize > 0) configs[0] = CONFIG;
        numConfig[0] = 1;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
        case EGL_RED_SIZE: case EGL_BLUE_SIZE: value[0] = 5; return true;
        case EGL_GREEN_SIZE: value[0] = 6; return true;
        case EGL_DEPTH_SIZE: value[0] = 16; return true;
        default: value[0] = 0; return true;
        }
    }

    /**
     * A real eglCreateContext leaves the current context unchanged until eglMakeCurrent is called;
     * this stub makes every new context current at once, and its eglMakeCurrent does nothing.
     */
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        return current = new EGLContextImpl(1);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        error = EGL_BAD_NATIVE_WINDOW;
        return EGL_NO_SURFACE;
    }

    public EGLContext eglGetCurrentContext() {
        return current;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    /** The error of the last failed call, cleared as it is read. */
    public int eglGetError() {
        int last = error;
        error = EGL_SUCCESS;
        return last;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        if (current == context) current = EGL_NO_CONTEXT;
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return false;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return false;
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return EGL_NO_SURFACE;
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return EGL_NO_SURFACE;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return DISPLAY;
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    /**
     * A real driver returns its vendor, version or extension string here; this stub returns an
     * empty string for every name.
     */
    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }
}
