/*
 * Builds an alert dialog from one of two bundled layouts and fills in an optional custom view or
 * message plus up to three buttons: cancel, OK and no. The alert type picks the layout and the
 * default button labels, and a caller's name map can override each label. A button whose label
 * resolves to null is hidden. Each visible button reports its click to the listener through the
 * base class and then dismisses the dialog, so the listener also receives the dismiss event that
 * follows. Settings are stored by the constructors and read in onCreateView, so an instance made
 * with the empty constructor keeps the defaults: plain type, no message, no custom view.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.veltedor.android.common.AppR;

public class AppAlertDialogFragment extends AppDialogFragment
{
    private static final String TAG = "AppAlertDialogFragment";
    
    public static final String DIALOGFRAGMENT_TAG = "AppAlertDialogFragment";
    
    /**
     * Keys for both mButtonNameMap and getButtonName; each one maps to one of the three button ids
     * in the layout.
     */
    public static final String BUTTON_CANCEL = "BUTTON_CANCEL";
    public static final String BUTTON_OK = "BUTTON_OK";
    public static final String BUTTON_NO = "BUTTON_NO";

    /**
     * Used for every alert type except alertOkNoCancel on a device that Misc.IsTablet does not
     * report as a tablet, which gets the vertical layout.
     */
    public static final int ALERT_DIALOG_HORIZONTAL_LAYOUT = AppR.layout.alert_dialog_fragment_layout_horizontal;
    public static final int ALERT_DIALOG_VERTICAL_LAYOUT = AppR.layout.alert_dialog_fragment_layout_vertical;
    
    /**
     * Selects the default labels in getButtonName. alertPlane has no defaults, so all three
     * buttons stay hidden unless mButtonNameMap names them.
     */
    public enum AlertDialogType {
        alertPlane,
        alertOk,
        alertOkCancel,
        alertOkNoCancel,
        alertClose,
        alertOpenCancel,
    }

    protected AlertDialogType   mAlertType = AlertDialogType.alertPlane;
    protected String            mMessage = null;
    /**
     * Zero means no layout. When nonzero it is inflated in preference to mCustomView.
     */
    protected int               mLayoutResId = 0;
    protected View              mCustomView = null;
    /**
     * Keyed by BUTTON_CANCEL, BUTTON_OK or BUTTON_NO. A non-null value replaces the type's default
     * label, and a null value falls back to the default.
     */
    protected HashMap<String, String>  mButtonNameMap = null;
    
    /**
     * Message dialog with no icon and the type's default button labels.
     */
    public static AppAlertDialogFragment newInstance(AlertDialogType alertType, String title, String message, final NoticeDialogListener listener)
    {
        return new AppAlertDialogFragment(alertType, title, 0, message, null, listener);
    }
    
    public static AppAlertDialogFragment newInstance(AlertDialogType alertType, String title, String message, HashMap<String, String> buttonNames, final NoticeDialogListener listener)
    {
        return new AppAlertDialogFragment(alertType, title, 0, message, buttonNames, listener);
    }
    
    /**
     * Shows the given layout resource inside the custom area instead of a message.
     */
    public static AppAlertDialogFragment newInstance(AlertDialogType alertType, String title, int iconResId, int layoutResId, final NoticeDialogListener listener)
    {
        return new AppAlertDialogFragment(alertType, title, iconResId, layoutResId, null, listener);
    }
    
    public static AppAlertDialogFragment newInstance(AlertDialogType alertType, String title, int iconResId, int layoutResId, HashMap<String, String> buttonNames, final NoticeDialogListener listener)
    {
        return new AppAlertDialogFragment(alertType, title, iconResId, layoutResId, buttonNames, listener);
    }
    
    /**
     * Shows a caller-built view inside the custom area, with default button labels.
     */
    public static AppAlertDialogFragment newInstance(AlertDialogType alertType, String title, int iconResId, View customView, final NoticeDialogListener listener)
    {
        return new AppAlertDialogFragment(alertType, title, iconResId, customView, null, listener);
    }

    public AppAlertDialogFragment()
    {
        // Empty constructor is required for DialogFragment (for recreate when orientation change).
        // Make sure not to add arguments to the constructor
    }
    
    /**
     * mFullScreenDialog is forced false in every constructor, so the base onActivityCreated leaves
     * the window size alone.
     */
    public AppAlertDialogFragment(AlertDialogType alertType, String title, int iconResId, int layoutResId, HashMap<String, String> buttonNames, final NoticeDialogListener listener)
    {
        super(title, iconResId, listener);

        mAlertType = alertType;
        mLayoutResId = layoutResId;
        mButtonNameMap = buttonNames;
        mFullScreenDialog = false;
    }

    public AppAlertDialogFragment(AlertDialogType alertType, String title, int iconResId, String message, HashMap<String, String> buttonNames, final NoticeDialogListener listener)
    {
        super(title, iconResId, listener);

        mAlertType = alertType;
        mMessage = message;
        mButtonNameMap = buttonNames;
        mFullScreenDialog = false;
    }

    public AppAlertDialogFragment(AlertDialogType alertType, String title, int iconResId, View customView, HashMap<String, String> buttonNames, final NoticeDialogListener listener)
    {
        super(title, iconResId, listener);

        mAlertType = alertType;
        mCustomView = customView;
        mButtonNameMap = buttonNames;
        mFullScreenDialog = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The map value wins when present. Otherwise the label comes from the type. For example,
     * alertClose with BUTTON_CANCEL gives label_close, but with BUTTON_OK it gives null, so
     * setupButton hides the OK button. The fallback reads resources through the activity, so this
     * must run while attached.
     */
    protected String getButtonName(String buttonName)
    {
        String str = null;
        
        if ((mButtonNameMap != null) && mButtonNameMap.containsKey(buttonName)) {
            str = mButtonNameMap.get(buttonName);
        }
        if (str == null) {
            if (mAlertType != AlertDialogType.alertPlane) {
                if (mAlertType == AlertDialogType.alertOk) {
                    if (buttonName.equals(BUTTON_OK)) {
                        str = getActivityString(AppR.string.label_ok);
                    }
                }
                else if (mAlertType == AlertDialogType.alertOkCancel) {
                    if (buttonName.equals(BUTTON_OK)) {
                        str = getActivityString(AppR.string.label_ok);
                    }
                    else if (buttonName.equals(BUTTON_CANCEL)) {
                        str = getActivityString(AppR.string.label_cancel);
                    }
                }
                else if (mAlertType == AlertDialogType.alertOkNoCancel) {
                    if (buttonName.equals(BUTTON_OK)) {
                        str = getActivityString(AppR.string.label_ok);
                    }
                    else if (buttonName.equals(BUTTON_CANCEL)) {
                        str = getActivityString(AppR.string.label_cancel);
                    }
                    else if (buttonName.equals(BUTTON_NO)) {
                        str = getActivityString(AppR.string.label_no);
                    }
                }
                else if (mAlertType == AlertDialogType.alertClose) {
                    if (buttonName.equals(BUTTON_CANCEL)) {
                        str = getActivityString(AppR.string.label_close);
                    }
                }
                else if (mAlertType == AlertDialogType.alertOpenCancel) {
                    if (buttonName.equals(BUTTON_OK)) {
                        str = getActivityString(AppR.string.label_open);
                    }
                    else if (buttonName.equals(BUTTON_CANCEL)) {
                        str = getActivityString(AppR.string.label_close);
                    }
                }
            }
        }
        return str;
    }

    /**
     * A null button is skipped. A null label sets GONE so the button takes no space. The click
     * listener is attached only to shown buttons.
     */
    protected void setupButton(Button button, String label, View.OnClickListener listener)            
    {
        if (button != null) {
            if (label != null) {
                button.setText(label);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(listener);
            }
            else {
                button.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int alertLayoutId = ALERT_DIALOG_HORIZONTAL_LAYOUT;
        
        // Only this combination switches to the vertical layout; all other types and tablets keep
        // the horizontal one.
        if (mAlertType == AlertDialogType.alertOkNoCancel
        &&  Misc.IsTablet(getActivity()) == false) {
            alertLayoutId = ALERT_DIALOG_VERTICAL_LAYOUT;
        }
        View view = inflater.inflate(alertLayoutId, container, false);
        
        // Every view lookup is null-checked, so a layout lacking the custom area, message or any
        // button still inflates without error.
        LinearLayout customLayout = (LinearLayout) view.findViewById(AppR.id.custom_layout);
        if (customLayout != null) {
            View customView = null;
            // A layout id takes priority, so mCustomView is ignored whenever mLayoutResId is
            // nonzero.
            if (mLayoutResId != 0) {
                customView = inflater.inflate(mLayoutResId, container, false);
            }
            else {
                customView = (mCustomView != null)? mCustomView : null;
            }
            if (customView != null) {
                // addView requires that the view has no parent yet, so the same mCustomView cannot
                // be shown by two live dialogs at once.
                customLayout.addView(customView);
                customView.setVisibility(View.VISIBLE);
                customLayout.setVisibility(View.VISIBLE);
            }
        }
        TextView messageView = (TextView) view.findViewById(AppR.id.message);
        if (messageView != null) {
            // With no message, the view keeps whatever visibility the layout gives it.
            if (mMessage != null) {
                messageView.setText(mMessage);
                messageView.setVisibility(View.VISIBLE);
            }
        }
        Button buttonCancel = (Button) view.findViewById(AppR.id.button_cancel);
        if (buttonCancel != null) {
            String cancelName = getButtonName(BUTTON_CANCEL);
            // Sends CLICK_CANCEL as an ordinal with a null param and then dismisses. The dismissal
            // makes the base class send DIALOG_DISMISS, so the listener sees the click event first
            // and the dismiss event second.
            setupButton(buttonCancel, cancelName, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    sendDialogFragmentEvent(AppAlertDialogFragment.this, AppAlertDialogFragment.EventParam.CLICK_CANCEL.ordinal(), null);
                    AppAlertDialogFragment.this.dismiss();
                }
            });
        }
        // Same pattern as cancel, reporting CLICK_OK.
        Button buttonOk = (Button) view.findViewById(AppR.id.button_ok);
        if (buttonOk != null) {
            String okName = getButtonName(BUTTON_OK);
            setupButton(buttonOk, okName, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    sendDialogFragmentEvent(AppAlertDialogFragment.this, AppAlertDialogFragment.EventParam.CLICK_OK.ordinal(), null);
                    AppAlertDialogFragment.this.dismiss();
                }
            });
        }
        // Same pattern, reporting CLICK_NO; it is labelled only for alertOkNoCancel unless the map
        // names it.
        Button buttonNo = (Button) view.findViewById(AppR.id.button_no);
        if (buttonNo != null) {
            String noName = getButtonName(BUTTON_NO);
            setupButton(buttonNo, noName, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    sendDialogFragmentEvent(AppAlertDialogFragment.this, AppAlertDialogFragment.EventParam.CLICK_NO.ordinal(), null);
                    AppAlertDialogFragment.this.dismiss();
                }
            });
        }
        
        return view;
    }
}
