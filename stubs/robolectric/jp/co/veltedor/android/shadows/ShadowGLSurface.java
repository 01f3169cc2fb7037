// Stand-in for the GL surface (stubs/, see README): under Robolectric a GLSurfaceView never gets a
// surface. This shadow starts no GL thread; once the view is laid out it calls the renderer's
// onSurfaceCreated, then onSurfaceChanged with the view's size (again when the size changes), and
// runs queued events on the main looper, each followed by a frame.
package jp.co.veltedor.android.shadows;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurface extends ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private boolean created = false;
    private int width, height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> laidOut());
    }

    private void laidOut() {
        int w = view.getWidth(), h = view.getHeight();
        if (w == 0 || h == 0 || (created && w == width && h == height)) {
            return;
        }
        if (!created) {
            created = true;
            // Android passes the GL10 and EGLConfig here, but this stub passes null.
            renderer.onSurfaceCreated(null, null);
        }
        width = w;
        height = h;
        renderer.onSurfaceChanged(null, w, h);
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            r.run();
            renderer.onDrawFrame(null);
        });
    }
}
