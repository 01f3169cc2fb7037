/*
 * A GLSurfaceView set up for an OpenGL ES 2 context that passes touch gestures to static GLES2IF
 * entry points, together with the view's current width and height. The first constructor installs
 * a GLES2IF renderer. The second picks an EGL configuration with 8-bit colour, the requested depth
 * and stencil sizes, and optional 4-sample multisampling. The single- and two-finger handlers
 * share the last reported position. A move is passed on only once the first pointer has travelled
 * at least action_move_distance_limit from that position, while began, end and cancel are always
 * passed on.
 */
package jp.co.veltedor.android.gles2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

//
// GLES2 描画ビュー: タッチイベントを GLES2IF に渡す
//
public class GLES2View extends GLSurfaceView {

	// これより近い移動は通知しない
	protected float action_move_distance_limit = 0f;
	// タッチイベントを通知するかどうか
	protected boolean _enabledTouches = true;

	/**
	 * Only the first constructor sets this, so for a view built with the EGL config constructor
	 * setDrawStop does nothing.
	 */
	protected GLES2IF mRenderer = null;

	/**
	 * First-pointer position at the last reported down or move; isMoved measures the distance from
	 * here.
	 */
	private float mLastMoveX = 0f;
	private float mLastMoveY = 0f;

	public GLES2View(Context context, GLES2IF renderer) {
		super(context);
		// GLSurfaceView requires the client version to be set before setRenderer, which creates
		// the rendering thread.
		setEGLContextClientVersion(2);
		mRenderer = renderer;
		setRenderer(renderer);
	}

	public GLES2View(Context context, final boolean multiSampling, final int depthBufBits, final int stencilBufBits) {
		super(context);
		setEGLContextClientVersion(2);
		setEGLConfigChooser(new EGLConfigChooser() {
			@Override
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				// EGL10 has no constant for the ES 2 renderable-type bit, so it is declared
				// locally for the attribute list.
				final int EGL_OPENGL_ES2_BIT = 4;
				int[] attribs = {
					EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
					EGL10.EGL_DEPTH_SIZE, depthBufBits, EGL10.EGL_STENCIL_SIZE, stencilBufBits,
					EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
					EGL10.EGL_SAMPLE_BUFFERS, multiSampling ? 1 : 0, EGL10.EGL_SAMPLES, multiSampling ? 4 : 0,
					EGL10.EGL_NONE };
				// Only one config is requested, which is the first in eglChooseConfig's ordering;
				// if none matches, configs[0] stays null and null is returned.
				EGLConfig[] configs = new EGLConfig[1];
				int[] numConfigs = new int[1];
				egl.eglChooseConfig(display, attribs, configs, 1, numConfigs);
				return configs[0];
			}
		});
	}

	public void setDrawStop(boolean stop) {
		if (mRenderer != null) {
			mRenderer.setDrawStop(stop);
		}
	}

	// 前回通知した位置から action_move_distance_limit 以上動いたか
	private boolean isMoved(float x, float y) {
		// With the default limit of 0, every move passes, even one with no travel, because the
		// distance is always >= 0. With a limit of 10, a move from (0,0) to (6,8) has a distance
		// of exactly 10 and is reported.
		return Math.hypot(x - mLastMoveX, y - mLastMoveY) >= action_move_distance_limit;
	}

	private void setLastMove(float x, float y) {
		mLastMoveX = x;
		mLastMoveY = y;
	}

	public boolean onShingleTouchEvent(MotionEvent e) {
		// Only pointer 0 is read, so any extra fingers are ignored here.
		float width = getWidth(), height = getHeight(), x = e.getX(0), y = e.getY(0);
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				GLES2IF.TouchesBegan(width, height, x, y);
				// Touch-down resets the reference point, so the first move is measured from where
				// the finger landed.
				setLastMove(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (isMoved(x, y)) {
					GLES2IF.TouchesMove(width, height, x, y);
					setLastMove(x, y);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// End does not reset the reference point; the next down or pointer-down does.
				GLES2IF.TouchesEnd(width, height, x, y);
				return true;
		}
		return false;
	}

	public boolean onMultiTouchEvent(MotionEvent e) {
		float width = getWidth(), height = getHeight();
		// The first two pointers are both sent to the engine, but only the first is used for the
		// distance check.
		float x1 = e.getX(0), y1 = e.getY(0), x2 = e.getX(1), y2 = e.getY(1);
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				GLES2IF.MultiTouchesBegan(width, height, x1, y1, x2, y2);
				// Only pointer 0 is tracked, so with a nonzero limit a gesture in which only the
				// second finger moves sends no MultiTouchesMove.
				setLastMove(x1, y1);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (isMoved(x1, y1)) {
					GLES2IF.MultiTouchesMove(width, height, x1, y1, x2, y2);
					setLastMove(x1, y1);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				GLES2IF.MultiTouchesEnd(width, height, x1, y1, x2, y2);
				return true;
		}
		return false;
	}
}
