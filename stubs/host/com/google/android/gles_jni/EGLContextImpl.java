/*
 * Stand-in for the device's EGL driver context, whose native methods don't exist on this host.
 * EGL10.EGL_NO_CONTEXT is built from it; a context with a non-zero handle is a live one.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    final long handle;

    public EGLContextImpl(long handle) {
        this.handle = handle;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
