/*
 * Reports the GPU's maximum texture dimension by standing up a throwaway OpenGL ES 2 context,
 * since glGetIntegerv needs a context current on the calling thread. queryMaxTextureSize
 * initializes the default display, picks a config and creates a context and a small pbuffer from
 * it. It makes them current, reads GL_MAX_TEXTURE_SIZE, then tears everything down.
 */
package com.naver.android.helloyako.imagecrop.util;

import android.opengl.EGL14;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

// EGL surface 생성 후 GL 텍스처 제한을 쿼리한다
public class TextureSizeUtils {
    public static int queryMaxTextureSize() {
        int[] version = new int[2];
        final EGL10 egl = (EGL10) EGLContext.getEGL();
        final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);
        final int[] totalConfigurations = new int[1];
        final int[] configurationSpec = new int[]{
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        // Two-call pattern: the first call, with a null array, only counts matching configs, and
        // the second fills an array of that size. The spec asks for 8-bit RGBA, no depth or
        // stencil, and ES 2 rendering.
        egl.eglChooseConfig(display, configurationSpec, null, 0, totalConfigurations);
        EGLConfig[] configurations = new EGLConfig[totalConfigurations[0]];
        egl.eglChooseConfig(display, configurationSpec, configurations, totalConfigurations[0], totalConfigurations);
        // The first matching config is used for both the context and the surface.
        final EGLConfig config = configurations[0];
        final int[] contextAttrs = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrs);
        final int[] surfaceAttrs = new int[]{
                EGL10.EGL_WIDTH, 100,
                EGL10.EGL_HEIGHT, 100,
                EGL10.EGL_NONE
        };
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttrs);
        // A pbuffer stands in for a window surface; its 100x100 size only has to be valid for the
        // context to become current.
        egl.eglMakeCurrent(display, surface, surface, context);
        final int[] params = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, params, 0);
        // Surface, context and display are released in reverse order of creation, after the value
        // has been copied into params.
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        return params[0];
    }
}
