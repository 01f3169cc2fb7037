/*
 * ImageButton subclass with no behavior of its own: its four constructors pass every argument
 * straight to ImageButton, so it can be built in code or inflated from layout XML with optional
 * default style attributes or resources.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class GameAppIconButton  extends ImageButton
{
	private final static String TAG = "GameAppIconButton";

	public GameAppIconButton(Context context) 
	{
		super( context );
	}
	
	public GameAppIconButton(Context context, AttributeSet attrs ) 
	{
		super( context, attrs );
	}
	
	public GameAppIconButton(Context context, AttributeSet attrs, int defStyleAttr ) 
	{
		super( context, attrs, defStyleAttr );
	}

	public GameAppIconButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );
	}
	

}
