/*
 * Connects the game screen to the shared launcher. Its one override starts GLES2IFAppActivity for
 * a result under LAUNCH_GAMEAPP_ACTIVITY, so finishing the game returns here.
 */
package jp.co.veltedor.android.gles2App;

import android.content.Intent;

import jp.co.veltedor.android.GameAppCommon.GameAppMainActivity;
import jp.co.veltedor.android.common.AppConstants;

// 起動画面: リソースの展開後にゲーム画面を開く
public class GLES2IFAppMainActivity extends GameAppMainActivity
{
	@Override
	protected void launchGameAppActivity() throws Exception
	{
		startActivityForResult( new Intent( this, GLES2IFAppActivity.class ), AppConstants.LAUNCH_GAMEAPP_ACTIVITY );
	}
}
