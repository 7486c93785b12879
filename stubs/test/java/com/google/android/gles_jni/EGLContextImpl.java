// Stand-in for the phone's GPU (not rebuilt): replaces Android's EGLContextImpl, which EGL10's
// constants create, without the native GL it would start.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
