package egl;

// Stand-in for the beauty SDK's off-screen EGL holder (scrambled name egl.PbufferEglContext, used
// by com/zenrovo/sdk/MtSDK.java); the SDK itself can't be had. MtSDK fills these fields itself
// when it makes a PBuffer context. They start empty (null): reading EGL10's EGL_NO_* constants
// here would load the native EGL library as soon as MtSDK is made.

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class PbufferEglContext {
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
}
