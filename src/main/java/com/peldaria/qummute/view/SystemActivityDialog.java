/*
 * Shows a progress dialog with a message, or a bare spinner, but only after a short delay, so work
 * that ends quickly never shows it. show(String, boolean) stores the message and modal flag,
 * applies them now if the views exist, and posts a delayed runnable that calls Dialog.show only
 * while the activity is still alive. hide() cancels any pending show. updateView applies the
 * stored settings and then resets them. The showX methods differ only in the string resource they
 * pass.
 */
package com.peldaria.qummute.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldaria.qummute.AppResources;

import java.lang.ref.WeakReference;

public class SystemActivityDialog extends Dialog {
    /**
     * A weak reference, so a pending runnable does not keep a closed activity from being
     * collected.
     */
    private final WeakReference<Activity> mActivityReference;
    private LinearLayout mContainer;
    private LinearLayout mStandAloneContainer;
    private TextView mTextView;
    private final Handler mHandler;
    private final int mDelayInMilliseconds;
    private Runnable mRunnable;
    private String mMessage;
    private boolean mModal;
    private boolean mCreated;

    public SystemActivityDialog(Activity wrapActivity) {
        super(wrapActivity);

        // The no-argument Handler uses the looper of the thread that builds the dialog, so the
        // delayed show runs on that thread.
        mHandler = new Handler();
        mDelayInMilliseconds = 300;

        mActivityReference = new WeakReference<>(wrapActivity);
    }

    @Override
    protected void onCreate(Bundle wrapBundle) {
        super.onCreate(wrapBundle);

        setContentView(AppResources.layout.dialog_system_activity);
        // Back-button cancel is off here, and the non-modal branch of updateView does not turn it
        // back on.
        setCancelable(false);

        mContainer = findViewById(AppResources.id.system_activity_container);
        mStandAloneContainer = findViewById(AppResources.id.system_activity_stand_alone_container);
        mTextView = findViewById(AppResources.id.system_activity_textView);

        // onCreate runs on the first real show, so settings stored earlier by show(String,
        // boolean) are applied here. mCreated then lets later calls update the views directly.
        updateView();

        mCreated = true;
    }

    @Override
    public void hide() {
        // Dropping pending callbacks means a hide within the delay keeps the dialog from ever
        // appearing. For example, show at 0 ms and hide at 200 ms leaves nothing on screen.
        mHandler.removeCallbacksAndMessages(null);
        mRunnable = null;

        super.hide();
    }

    public boolean visible() {
        return isShowing();
    }

    public void show(String wrapMessage, boolean wrapModal) {
        //Reset parameters
        mMessage = wrapMessage; //null is OK
        mModal = wrapModal;

        // Before onCreate the views are null, so the values wait in the fields for onCreate to
        // apply them.
        if (mCreated) {
            updateView();
        }

        // Each call cancels the previous pending show, so repeated calls restart the 300 ms wait.
        mHandler.removeCallbacksAndMessages(null);

        mRunnable = new Runnable() {
            public void run() {
                Activity activity = mActivityReference.get();

                // Skips the show when the activity is gone or closing, since showing a dialog for
                // a destroyed activity fails.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    show();
                }
            }
        };

        mHandler.postDelayed(mRunnable, mDelayInMilliseconds);
    }

    /**
     * A null message makes updateView show the stand-alone spinner container.
     */
    public void showSpinner(boolean wrapModal) {
        show(null, wrapModal);
    }

    public void showActivating(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_activating), wrapModal);
    }

    public void showAdding(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_adding), wrapModal);
    }

    public void showChecking(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_checking), wrapModal);
    }

    public void showConnecting(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_connecting), wrapModal);
    }

    public void showDeleting(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_deleting), wrapModal);
    }

    public void showEntering(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_entering), wrapModal);
    }

    public void showJoining(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_joining), wrapModal);
    }

    public void showLoading(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_loading), wrapModal);
    }

    public void showPosting(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_posting), wrapModal);
    }

    public void showPurchasing(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_purchasing), wrapModal);
    }

    public void showRecording(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_recording), wrapModal);
    }

    public void showRedeeming(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_redeeming), wrapModal);
    }

    public void showRefreshing(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_refreshing), wrapModal);
    }

    public void showRemoving(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_removing), wrapModal);
    }

    public void showSaving(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_saving), wrapModal);
    }

    public void showSearching(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_searching), wrapModal);
    }

    public void showSending(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_sending), wrapModal);
    }

    public void showSigningIn(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_signing_in), wrapModal);
    }

    public void showSubmitting(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_submitting), wrapModal);
    }

    public void showUpdating(boolean wrapModal) {
        show(getContext().getString(AppResources.string.system_activity_dialog_updating), wrapModal);
    }

    /**
     * A non-empty message shows the text container; otherwise only the stand-alone container
     * shows. INVISIBLE keeps both in the layout. Modal mode dims the background at 0.4 and blocks
     * outside-touch cancel, while non-modal has no dimming and closes on an outside touch.
     */
    private void updateView() {
        if (mMessage != null && (!mMessage.isEmpty())) {
            mTextView.setText(mMessage);
            mContainer.setVisibility(View.VISIBLE);
            mStandAloneContainer.setVisibility(View.INVISIBLE);
        } else {
            mContainer.setVisibility(View.INVISIBLE);
            mStandAloneContainer.setVisibility(View.VISIBLE);
        }

        if (mModal) {
            if (getWindow() != null) {
                getWindow().setDimAmount(0.4f);
            }

            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            if (getWindow() != null) {
                getWindow().setDimAmount(0f);
            }

            setCanceledOnTouchOutside(true);
        }

        // Resetting after each use means every show call has to supply its own message and mode; a
        // later update without a new show gives a spinner with no dimming.
        mMessage = null;
        mModal = false;
    }
}
