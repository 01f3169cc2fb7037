/*
 * GLES2View subclass that reports every pointer move and routes each touch event to the
 * single-touch or multi-touch handler by pointer count.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;
import android.view.MotionEvent;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2.GLES2View;

public class GameAppView extends GLES2View
{
	public GameAppView( Context context, GLES2IF renderer )
	{
		super( context, renderer );
		
		// マルチタッチもすべてのイベントを検知させる為の措置。  
		action_move_distance_limit = 0f;
		renderer.setGLSurfaceView( this );
	}
	
	public GameAppView( Context context, boolean multiSampling, int depthBufBits, int stencilBufBits )
	{
		super( context, multiSampling, depthBufBits, stencilBufBits );
		
		// マルチタッチもすべてのイベントを検知させる為の措置。  
		action_move_distance_limit = 0f;
	}

	@Override
	public boolean onTouchEvent( MotionEvent e )
	{
		// Returns false, leaving the event unconsumed, when touches are disabled or the event
		// carries no pointers.
		if( _enabledTouches )
		{
			if( e.getPointerCount() == 1 )
			{
				return onShingleTouchEvent( e );
			}
			else if ( e.getPointerCount() > 1 )
			{
				return onMultiTouchEvent( e );
			}
		}
		return false;
	}
	
}
