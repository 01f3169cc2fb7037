package jp.co.veltedor.android.gles2App;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import jp.co.veltedor.android.GameAppCommon.GameAppCommonActivity;
import jp.co.veltedor.android.GameAppCommon.GameAppView;
import jp.co.veltedor.android.gles2.GLES2IF;

// ゲーム画面
public class GLES2IFAppActivity extends GameAppCommonActivity {

    // Placeholder ad unit ids, like GameAppGDPR's ADMOB_PUBLISHER_ID.
    protected static final String ADMOB_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    protected static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGLView = new GameAppView(this, mGLES2IF);
        setContentView(mGLView);
    }

    @Override
    public void doBack() {
        finish();
    }

    @Override
    public void doGameMenu() {
        updateGameInfoView(GameInfoView_GameMenu);
        GLES2IF.SetEditMode(false, mHandler, mCommandUpdateViewSizeCallBack);
    }

    @Override
    public void doGamePlay() {
        updateGameInfoView(GameInfoView_GamePlaying);
        GLES2IF.SetEditMode(false, mHandler, mCommandUpdateViewSizeCallBack);
    }

    @Override
    public void doGameEdit() {
        updateGameInfoView(GameInfoView_GameEditing);
        GLES2IF.SetEditMode(true, mHandler, mCommandUpdateViewSizeCallBack);
    }

    @Override
    public void initAdview() {
        mAdView = new AdView(this);
        addContentView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mGameAppAdmob.initAdmob(this, mAdView, ADMOB_BANNER_ID, ADMOB_INTERSTITIAL_ID);
    }
}
