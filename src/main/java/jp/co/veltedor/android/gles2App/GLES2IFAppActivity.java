/*
 * Game screen activity. It stacks the control-bar layout over a GameAppView built on mGLES2IF, and
 * maps the menu, play and edit commands onto GLES2IF's edit mode and the info panel. Going to the
 * menu with unsaved changes first runs the save confirmation, and only a later call with no
 * changes switches the mode. Ads are wired here too: a bottom-centred banner goes over the
 * content, and the engine's show-ad report leads to an interstitial.
 */
package jp.co.veltedor.android.gles2App;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import jp.co.veltedor.android.R;
import jp.co.veltedor.android.GameAppCommon.GameAppCommonActivity;
import jp.co.veltedor.android.GameAppCommon.GameAppView;
import jp.co.veltedor.android.gles2.GLES2IF;

// ゲーム画面
public class GLES2IFAppActivity extends GameAppCommonActivity {

    // Placeholder ad unit ids, like GameAppGDPR's ADMOB_PUBLISHER_ID.
    protected static final String ADMOB_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * initAdview passes both ids to initAdmob together.
     */
    protected static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView replaces the content. The addContentView that follows therefore stacks
        // the control layout over the GL view at full width and its own height, rather than
        // replacing it.
        mGLView = new GameAppView(this, mGLES2IF);
        setContentView(mGLView);
        addContentView(getLayoutInflater().inflate(R.layout.game_control_layout, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void doBack() {
        // Back ends this screen, which returns to the launcher that started it for a result.
        finish();
    }

    @Override
    public void doGameMenu() {
        // Unsaved changes are confirmed first; doConfirmSaveFile comes back here once they are
        // saved or dropped.
        if (GLES2IF.IsModified()) {
            doConfirmSaveFile(getString(R.string.title_save_file), getString(R.string.confirm_save_file),
                    getString(R.string.label_cancel), getString(R.string.label_ok), getString(R.string.label_no),
                    getString(R.string.message_file_saved));
            return;
        }
        updateGameInfoView(GameInfoView_GameMenu);
        // Menu and play both pass false and only doGameEdit passes true; the handler and size
        // callback are passed through unchanged.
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
    protected void gameAppCallbackShowAd() {
        // No handler or completion runnable is given here, unlike the tests, which pass one so
        // they can count shows.
        mGameAppAdmob.showAdMobInterstitialAd(this, null, null);
    }

    @Override
    public void initAdview() {
        // The banner becomes another child of the content frame, on top at bottom centre;
        // AdsConsentTest expects three children there once it exists.
        mAdView = new AdView(this);
        addContentView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mGameAppAdmob.initAdmob(this, mAdView, ADMOB_BANNER_ID, ADMOB_INTERSTITIAL_ID);
    }
}
