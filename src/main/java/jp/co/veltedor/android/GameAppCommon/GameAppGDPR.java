/*
 * Gathers GDPR consent through Google's User Messaging Platform and turns the result into whether
 * AdMob may serve ads. requestConsentInfoUpdate refreshes the stored consent state and shows the
 * consent form when the platform says it is required. It then passes canRequestAds to
 * GameAppAdmob.setEnableAdmob and posts the status callback. showConsentForm reopens the form on
 * demand, does the same on close, and then posts the closed callback. Callbacks run on the
 * supplied Handler's thread, each is skipped while the Handler or that callback is null, and the
 * status getters query the platform afresh on every call.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class GameAppGDPR
{
	private final static String TAG = "GameAppGDPR";
	
	private final static boolean DEBUG_ENABLE_GDRP_FLG = false;
	
	protected final static String ADMOB_PUBLISHER_ID = "pub-XXXXXXXXXXXXXXXX";
	protected final static String VELTEDOR_PRIVACY_POLICY_URL = "http://www.gamestudio.example/privacypolicy/privacypolicy_mobileapp.html";

	protected Activity mActivity; 		// アプリのメインアクティビティ
	protected Handler mHandler;
	protected GameAppAdmob mGameAppAdmob;
	protected GameAppFirebase mGameAppFirebase;

	/**
	 * Optional hooks run through mHandler: the status one after consent info is requested, the
	 * closed one after the on-demand form is dismissed; null means nothing is posted.
	 */
	protected Runnable mAdFreeOptionCallback = null;
	protected Runnable mConsentStatusUpdatedCallback = null; 
	protected Runnable mClosedConsentFormCallback = null;
	protected String mPlivacyPolicyUrl = VELTEDOR_PRIVACY_POLICY_URL;
	
	protected ConsentForm mConsentForm = null;
	
	public GameAppGDPR( Activity activity, Handler handler, GameAppAdmob gameAppAdmob, GameAppFirebase gameAppFirebase ) 
	{
		mActivity = activity;
		mHandler = handler; 
		mGameAppAdmob = gameAppAdmob;
		mGameAppFirebase = gameAppFirebase;
	}
	
	/**
	 * Reads the status the platform has already stored, so it returns true for REQUIRED, OBTAINED
	 * and UNKNOWN, including before any update has run in this install, and false only for
	 * NOT_REQUIRED.
	 */
	public static boolean isRequestLocationInEeaOrUnknown(Activity activity) 
	{
	    // 最新の ConsentStatus を根拠に Location 判断。再度表示をやる必要がないので手の込んだ処理はしない。
        int status = UserMessagingPlatform.getConsentInformation(activity).getConsentStatus();
        return status != ConsentInformation.ConsentStatus.NOT_REQUIRED;
	}	
	
	public void setAdFreeOptionCallback(Runnable callback)
	{
		mAdFreeOptionCallback = callback;
	}

	public void setConsentStatusUpdatedCallback(Runnable callback)
	{
		mConsentStatusUpdatedCallback = callback;
	}

	public void setClosedConsentFormCallback(Runnable callback)
	{
		mClosedConsentFormCallback = callback;
	}

	public void setPlivacyPolicyUrl(String url)
	{
		mPlivacyPolicyUrl = url;
	}
	

	// GDPR の ConsentStatus の状態を返す。この値をゲーム中に保持しないこと。
	public int getSetupedConsentStatus()
	{
   		ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation( mActivity );
   		return consentInformation.getConsentStatus();
	}
	
	public boolean canRequestAds()
	{
   		ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation( mActivity );
   		return consentInformation.canRequestAds();
	}

	// アプリ起動時に必ず必ず毎回呼び出すこと。
	public void requestConsentInfoUpdate()
	{
   		ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation( mActivity );

   		// No debug geography settings and no under-age tag, so the platform judges by the device's
   		// real location and treats the user as of age.
   		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setConsentDebugSettings(null)
				.setTagForUnderAgeOfConsent( false )
				.build();

   		// Asynchronous: the first lambda runs once the consent info is refreshed and the second on
   		// failure; this method returns before either runs.
   		consentInformation.requestConsentInfoUpdate(
   				mActivity,
   				params,
   				() -> {
   						// Shows the form only when consent is required and not yet obtained;
   						// otherwise the listener is called straight away with a null error.
   						UserMessagingPlatform.loadAndShowConsentFormIfRequired( mActivity,
   								(FormError loadAndShowError) -> {
										// Consent gathering failed.
										if (loadAndShowError != null) {
											Log.w( TAG, String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
										}

										// Consent has been gathered.
   										ConsentInformation updatedConsentInformation = UserMessagingPlatform.getConsentInformation( mActivity );
   								   		Log.d( TAG, "==requestConsentInfoUpdate:  consentStatus=" + updatedConsentInformation.canRequestAds() );
								   		Log.d( TAG, "==requestConsentInfoUpdate:  getConsentStatus=" + updatedConsentInformation.getConsentStatus() );
   										// Runs even after a form error, so ads follow whatever
   										// canRequestAds reports at that moment, for example still
   										// true when consent was given in an earlier launch.
   										mGameAppAdmob.setEnableAdmob( updatedConsentInformation.canRequestAds() );
   										
   										if( mHandler != null && mConsentStatusUpdatedCallback != null )
   										{
   											mHandler.post( mConsentStatusUpdatedCallback );
   										}
   								});
   							},
   				requestConsentError -> {
   						// Consent gathering failed.
   						Log.w( TAG, String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
   					});

   		// Posted right after the asynchronous request starts, so this run sees the previously
   		// stored status; on success the callback is posted again from the listener above, and on
   		// request failure this is its only post.
   		if( mHandler != null && mConsentStatusUpdatedCallback != null )
		{
			mHandler.post( mConsentStatusUpdatedCallback );
		}
	}
	
	
	public void showConsentForm()
	{
		// Loads the form whatever the consent status, so the user can revisit earlier choices; the
		// loaded form is kept in mConsentForm.
		UserMessagingPlatform.loadConsentForm( mActivity,
				(ConsentForm consentForm) -> {
						mConsentForm = consentForm;
						mConsentForm.show( mActivity,
								(FormError formError) -> {
										// Ad enablement is recomputed on every dismissal, with or
										// without an error, before the closed callback is posted.
										mGameAppAdmob.setEnableAdmob( UserMessagingPlatform.getConsentInformation( mActivity ).canRequestAds() );
										if( mHandler != null && mClosedConsentFormCallback != null )
										{
											mHandler.post( mClosedConsentFormCallback );
										}
								});
					},
				loadError -> {
						// A load failure is only logged: the ad state stays as it was and the
						// closed callback is not posted.
						Log.w( TAG, String.format("%s: %s", loadError.getErrorCode(), loadError.getMessage()));
					});
	}
	
}
