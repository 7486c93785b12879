// Stand-in for the phone's GPU and touch screen (not rebuilt): it plays the GL thread that never
// gets a surface under Robolectric. It hands an 800x1280 surface and a GL10 that does nothing but
// hand out texture names to libGDX, renders frames and passes taps and swipes to the game view. Screen y grows downward.
package com.bridetia.guessthewords;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class TouchScreen {

    final GL10 nothing = EGLContext.nothing(GL10.class);
    int textureNames;
    // Texture names as a GPU gives them, so that libGDX lets a disposed texture go.
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures") && args[1] instanceof IntBuffer) {
                    for (int i = 0; i < (Integer) args[0]; i++) {
                        ((IntBuffer) args[1]).put(i, ++textureNames);
                    }
                    return null;
                }
                return method.invoke(nothing, args);
            });
    final AndroidGraphics graphics;

    /** Creates the surface, which calls StartApp.create and resize, and renders the first frame. */
    public TouchScreen() {
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 800, 1280);
        frames(1);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(gl);
        }
    }

    public void tap(int x, int y) {
        swipe(x, y, x, y);
    }

    public void swipe(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void touch(int action, int x, int y) {
        long time = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        frames(1);
    }
}
