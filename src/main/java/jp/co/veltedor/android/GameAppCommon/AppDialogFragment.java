/*
 * Base dialog fragment that builds a plain Dialog, can enlarge its window, and forwards cancel and
 * dismiss events to a NoticeDialogListener as EventParam ordinals. The listener comes from the
 * constructor or the setter, or else from the host activity at attach time, which must then
 * implement the interface. The dialog is dismissed whenever the fragment pauses while
 * mDismissOnPause is true, its default.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class AppDialogFragment extends DialogFragment
{
    private static final String TAG = "AppDialogFragment";
    
    public static final String DIALOGFRAGMENT_TAG = "AppDialogFragment";
    
    public interface NoticeDialogListener
    {
        /**
         * event carries an EventParam ordinal. Every event sent from these classes passes null as
         * param.
         */
        public void onDialogFragmentEvent(DialogFragment dialog, int event, Object param);
    }

    /**
     * Events travel as ordinal(), so reordering or inserting constants changes the integers that
     * listeners compare against.
     */
    public enum EventParam
    {
        CLICK_OK,
        CLICK_CANCEL,
        CLICK_NO,
        DIALOG_CANCEL,
        DIALOG_DISMISS,
        CUSTUM_EVENT
    }
    
    protected NoticeDialogListener mListener = null;

    protected boolean mFullScreenDialog = false;
    protected boolean mDismissOnPause = true;

    protected String mTitle = null;
    protected int mIconResId = 0;
    
    /**
     * Does nothing when no listener has been set, for example before attach on an instance built
     * with the empty constructor.
     */
    public void sendDialogFragmentEvent(DialogFragment dialog, int event, Object param)
    {
        if (mListener != null) {
            mListener.onDialogFragmentEvent(dialog, event, param);
        }
    }
    
    public void setNoticeDialogListener(final NoticeDialogListener listener)
    {
        if (listener != null) {
            try {
                mListener = listener;
            } catch (ClassCastException e) {
                throw new ClassCastException(listener.toString() + " must implement AppDialogFragment.NoticeDialogListener");
            }
        }
    }

    static AppDialogFragment newInstance()
    {
        AppDialogFragment f = new AppDialogFragment();

        return f;
    }
    
    static AppDialogFragment newInstance(String title, int iconResId, final NoticeDialogListener listener)
    {
        AppDialogFragment f = new AppDialogFragment(title, iconResId, listener);

        return f;
    }

    public AppDialogFragment()
    {
        // Empty constructor is required for DialogFragment (for recreate when orientation change).
        // Make sure not to add arguments to the constructor
    }

    public AppDialogFragment(String title, int iconResId, final NoticeDialogListener listener)
    {
        mTitle = title;
        mIconResId = iconResId;
        mListener = listener;
    }

    /**
     * getActivity is null until the fragment is attached, so this may only be called while
     * attached.
     */
    protected String getActivityString(int resId)
    {
        return getActivity().getString(resId);
    }
    public String getTitle()
    {
        return mTitle;
    }
    public void setFullScreenDialog(boolean mode)
    {
        mFullScreenDialog = mode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // Sizing happens here because the dialog window exists only after onCreateDialog. With a
        // 1080x1920 screen, a phone gets 1080x1728 and other devices get 972x1728.
        if (mFullScreenDialog) {
            Dialog dialog = getDialog();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = (int) (metrics.widthPixels * 0.9f);
            int height = (int) (metrics.heightPixels * 0.9f);

            width = (Misc.IsPhone(getActivity()))? (int) (metrics.widthPixels * 1.0f) : width;
            
            params.width = width;
            params.height = height;
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity(), 0);
        
        // No title bar when the title is null, and phones never show a title even when one is set.
        boolean noTitle = (mTitle == null)? true : false;
        
        if (noTitle) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        else if (Misc.IsPhone(getActivity())) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        else {
            dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
            dialog.setTitle(mTitle);
        }

        return dialog;
    }

    @Override
	public void onPause()
    {
        super.onPause();
        
        // Dismissing here also runs onDismiss, so the listener receives DIALOG_DISMISS on every
        // pause.
        if (mDismissOnPause) {
                dismiss();
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The listener hears of the dismiss before the framework's own dismiss handling runs.
        sendDialogFragmentEvent(this, EventParam.DIALOG_DISMISS.ordinal(), null);
        super.onDismiss(dialog);
    }
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Runs when the dialog is cancelled, for example with Back. The dialog is then dismissed
        // as well, so DIALOG_CANCEL is followed by DIALOG_DISMISS.
        sendDialogFragmentEvent(this, EventParam.DIALOG_CANCEL.ordinal(), null);
        super.onCancel(dialog);
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        if (mListener == null) {
            try {
                // Instantiate the NoticeDialogListener so we can send events to the host
                mListener = (NoticeDialogListener) activity;
            } catch (ClassCastException e) {
                // The activity doesn't implement the interface, throw exception
                throw new ClassCastException(activity.toString() + " must implement AppDialogFragment.NoticeDialogListener");
            }
        }
    }
}
