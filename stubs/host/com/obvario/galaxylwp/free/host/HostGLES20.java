/*
 * Stand-in for the device's OpenGL ES 2.0 driver: shaders compile and link, the driver names
 * itself and lists no extensions, and every draw call is counted instead of rasterised.
 */
package com.obvario.galaxylwp.free.host;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class HostGLES20 extends ShadowGLES20 {
    /** Draw calls since the host last cleared the count. */
    public static int drawCalls;

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), GLES20.GL_TRUE);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_EXTENSIONS ? "" : "OpenGL ES 2.0 host";
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        drawCalls++;
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        drawCalls++;
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        drawCalls++;
    }
}
