// Stand-in for the phone's GPU (not rebuilt): replaces Android's EGLContext, whose EGL needs native
// code that the tests don't have. Its EGL finds no GLES 2 config, so libGDX takes its GLES 1 path.
package javax.microedition.khronos.egl;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    public static EGL getEGL() {
        return nothing(EGL10.class);
    }

    /** An implementation of the interface whose every method does nothing and returns false, 0 or null. */
    public static <T> T nothing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Class<?> returned = method.getReturnType();
                    return returned == void.class || !returned.isPrimitive()
                            ? null : Array.get(Array.newInstance(returned, 1), 0);
                }));
    }

    public abstract GL getGL();
}
