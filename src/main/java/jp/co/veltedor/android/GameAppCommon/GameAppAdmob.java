/*
 * Wraps AdMob banner and interstitial ads. initAdmob starts the Mobile Ads SDK, configures the
 * banner view once, loads a banner when ads are enabled, and always requests an interstitial.
 * setEnableAdmob reloads both through refreshRequest only when ads are switched on after initAdmob
 * has run. Interstitial display needs isEnableAdmob, a loaded ad, and the interval since the last
 * display, which is kept in static fields shared by every instance. Banner load, open and close
 * events post the layout callback through mHandler.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

// 広告処理関連メソッドクラス
public class GameAppAdmob {

	private static final String TAG = "GameAppAdmob";
	/**
	 * While false, isEnableAdmob reports mEnableAdmob; setting it to true makes isEnableAdmob
	 * always false.
	 */
	private static final boolean DEBUG_DISABLE_ADMOB = false;

	protected Context mContext = null;

	protected AdView mAdView = null;
	protected String mBannerID =  null;
	protected String mInterstitalID = null;
	protected InterstitialAd mInterstitialAd = null;

	/**
	 * Set by initAdmob; until then refreshRequest does nothing.
	 */
	protected boolean _initedAdFlg = false;

	/**
	 * Handler() binds to the Looper of the thread that constructs this object, and the layout
	 * callback runs on that thread.
	 */
	protected Handler mHandler = new Handler();
	protected Runnable mUpdateAdViewLayoutCallback = null;

	// 広告リクエストフラグ
	protected boolean mEnableAdmob = false;

	// パーソナライズ広告(False)か非パーソナライズ広告か(True)
	protected boolean mIsNonPersonalized = false;

	/**
	 * Held in seconds and multiplied by 1000 when compared with millisecond times.
	 */
	protected static double sInterstitialAdIntervalTime = 3600;  // 3600=１時間 広告トリガーを通知する頻度を調整(単位:秒)
	/**
	 * Millisecond time of the last interstitial display; 0 means none has been shown in this
	 * process.
	 */
	protected static double sInterstitialAdSaveTime = 0; //前回の広告時間

	public static void setInterstitialAdIntervalTime(double intervalTime) {
		sInterstitialAdIntervalTime = intervalTime;
	}

	public static double getInterstitialAdIntervalTime() {
		return sInterstitialAdIntervalTime;
	}

	public void setEnableAdmob(boolean enable) {

		// Only a change of value acts. Turning ads on reloads them, while turning them off starts
		// no request and unloads nothing already loaded.
		if (!(mEnableAdmob == enable)) { //値が変わった時

			mEnableAdmob = enable;

			if (enable) {
				// （再）リクエスト
				refreshRequest();
			}
		}

	}

	public boolean isEnableAdmob() {
		boolean isEnableAdmob = false;

		if (!DEBUG_DISABLE_ADMOB) {	//リリース時はこちら
			isEnableAdmob = mEnableAdmob;
		}

		return isEnableAdmob;
	}

	public GameAppAdmob() {
	}

	/**
	 * admob の初期化処理
	 * @param context
	 * @param adView
	 * @param bannerID
     * @param interstitalID
     */
	public void initAdmob(Context context, AdView adView, String bannerID, String interstitalID) {

		// With a null context or view the whole call is skipped, including SDK initialisation.
		if ((context != null) && (adView != null)) {
			mContext = context;
			mBannerID = bannerID;
			mInterstitalID = interstitalID;

			MobileAds.initialize(mContext);

			// Passing the same AdView again skips this block; the SDK accepts an ad unit ID only
			// once per AdView.
			if (mAdView != adView) {  //未設定の時のみセットする
				mAdView = adView;
				mAdView.setAdUnitId(mBannerID);
				// SMART_BANNER: Full width x 32|50|90
				AdSize adSize = AdSize.SMART_BANNER;
				mAdView.setAdSize(adSize);  //デバイスに依存して変化するバナー
				mAdView.setAdListener(new ToastAdListener(mContext));
			}

			// Set before the loads so that a later setEnableAdmob(true) can reload through
			// refreshRequest.
			_initedAdFlg = true;

			//ad初期化処理
			initAdmobBannerView();
			//インタースティシャル広告初期化処理
			initInterstitialAdView();
		}
	}

	public void setUpdateAdviewLayoutCallback(Runnable callback) {
		mUpdateAdViewLayoutCallback = callback;
	}

	public void updateAdviewLayout() {
		if (mUpdateAdViewLayoutCallback != null) {
			mHandler.post(mUpdateAdViewLayoutCallback);
		}
	}

	public void initAdmobBannerView() {

		if (isEnableAdmob() && (mAdView != null)) {
			AdRequest adRequest = getAdmobRequest();

			if (adRequest != null) { //リクエスト有効
				mAdView.loadAd(adRequest);
			}
	    }
	}

	public boolean showAdMobInterstitialAd(final Activity activity,
										   final Handler handler,
										   final Runnable callback) {

		boolean isDisplayed = false;

		if (this.isEnableAdmob()) {  //広告が無効の時は表示しない
			long nowTimeMillis = System.currentTimeMillis();

			// For example, with the default 3600 seconds the limit is 3,600,000 ms: after a
			// display at time T, a call at T+1,800,000 is skipped and one at T+3,600,001 shows the
			// ad.
			if ((sInterstitialAdSaveTime == 0) ||
				(sInterstitialAdIntervalTime * 1000 < (nowTimeMillis - sInterstitialAdSaveTime))) { //前回表示から間隔時間以上たっている時のみ表示する

				if (mInterstitialAd != null) {

					if  ((handler != null) && (callback != null)) {
						// The callback is posted before show, so it runs later on the handler's
						// thread rather than inside this call.
						handler.post(callback);   //処理を加える
					}

					mInterstitialAd.show(activity);
					sInterstitialAdSaveTime = System.currentTimeMillis();  //現在の時間を保存

					isDisplayed = true;

				}
			}

		}

		return isDisplayed;
	}

	// AdMob のテスト端末ID一覧
	public static ArrayList<String> getAdmobTestDevices() {
		// Each ID is passed to RequestConfiguration, and requests from that device are served test
		// ads.
		ArrayList<String> testDevices = new ArrayList<String>();

		testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
		testDevices.add("2D1B88E1095D61F8CBE2BCCEB0C7900D");
		testDevices.add("6F90FCCA6E3D642E2C840EDE706A7610");
		testDevices.add("CF25B9451DA55D90195F43AEC7FAC388");
		testDevices.add("A4E2005D17AAF8F227574E89D38E731A");
		return testDevices;
	}

	// 広告リクエストの取得
	public AdRequest getAdmobRequest() {

		AdRequest adRequest = null;

		if (isEnableAdmob()) {

			ArrayList<String> testDevices = getAdmobTestDevices();
			RequestConfiguration configuration = new RequestConfiguration.Builder()
					.setTestDeviceIds(testDevices)
					.build();
			// This is a global SDK setting, applied again before every banner request.
			MobileAds.setRequestConfiguration(configuration);
			adRequest = new AdRequest.Builder()
					.build();

		}

		return adRequest;
	}



	/**
	 * インタースティシャル広告の初期化
	 */
	private void initInterstitialAdView() {

		requestNewInterstitial();
	}

	/**
	 * インタースティシャル広告のリクエスト
	 */
	private void requestNewInterstitial() {
		// Builds a plain request with no enable check and no test-device setup of its own.
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(mContext, mInterstitalID, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
				Log.i(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d(TAG, loadAdError.toString());
				// A failed load clears the ad, so showAdMobInterstitialAd returns false until a
				// later load succeeds.
				mInterstitialAd = null;
			}
		});
	}

	protected void refreshRequest() {

		if (_initedAdFlg) {
			if (isEnableAdmob()) {
				//ad初期化処理
				initAdmobBannerView();
				//インタースティシャル広告初期化処理
				initInterstitialAdView();
			}
		}
	}

	// 広告ロード結果
	public class ToastAdListener extends AdListener {

		private Context mContext;

		public ToastAdListener(Context context) {
			mContext = context;
		}

		@Override
		public void onAdLoaded() {
			// Loaded, opened and closed events all post the layout callback; a failed load only
			// reads the error message.
			updateAdviewLayout();
		}

		@Override
		public void onAdFailedToLoad(LoadAdError error) {
			error.getMessage();
		}

		@Override
		public void onAdOpened() {
			updateAdviewLayout();
		}

		@Override
		public void onAdClosed() {
			updateAdviewLayout();
		}
	}

}
