/*
 * Shows one message in the inherited web view, downloading its body first when it has none or is
 * not yet read. fetchMessage runs on every resume: it either starts Message.fetchMessage behind a
 * loading dialog or renders at once. The result comes back as an EventBus event, matched to this
 * fragment's Message object by identity, which hides the dialog and either renders the message or
 * shows an error that closes the screen. Share and delete come from a menu provider tied to the
 * view lifecycle. Delete asks for confirmation, calls Messages.deleteMessage and then waits for a
 * deleted or failed event matched by message id.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Message;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.view.HTML;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One message of the message center. The message is read from the server (which marks it read)
 * and shown in the web view; it can be shared or deleted.
 */
public class MessageFragment extends BaseWebViewFragment {

    private static final String TAG = "QM_MessageFragment";

    /**
     * Being below 2, this type makes MoreFragment.open stack the screen in the tab rather than
     * hand it to the activity.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    private static final String ARGUMENT_MESSAGE = "message";

    private SystemActivityDialog mSystemActivityDialog;

    private Message mMessage;

    /**
     * A null message leaves the argument out, so mMessage stays null: fetch, share and delete then
     * return early, and the menu stays disabled.
     */
    public static MessageFragment newInstance(Message message) {
        Bundle args = new Bundle();
        if (message != null) {
            args.putSerializable(ARGUMENT_MESSAGE, message);
        }
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMessage = (Message) args.getSerializable(ARGUMENT_MESSAGE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // One dialog per view: onPause hides it and onDestroyView dismisses it, so events handled
        // while the view exists can reuse it.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // With State.CREATED the provider is removed once the view lifecycle is destroyed, so its
        // menu callbacks never reach a fragment without a view. Menu creation defers to
        // updateOptionsMenu, which works on the menu items the base class keeps.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Items are matched by reference against the base class's share and delete items.
                if (menuItem == getShareMenuItem()) {
                    shareMessage();
                    return true;
                } else if (menuItem == getDeleteMenuItem()) {
                    confirmDelete();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void updateOptionsMenu() {
        // The base class sets up the items first; this method then overrides their visibility and
        // enabled state.
        super.updateOptionsMenu();
        // A single message has no previous or next.
        if (getPreviousMenuItem() != null) {
            getPreviousMenuItem().setVisible(false);
        }
        if (getNextMenuItem() != null) {
            getNextMenuItem().setVisible(false);
        }
        // While a download is running, or when there is no message, every item is disabled.
        // Otherwise only delete is re-enabled here, and the other items keep the state the base
        // class gave them.
        if (mMessage == null || mMessage.isGettingMessage()) {
            disableOptionsMenuItems();
        } else if (getDeleteMenuItem() != null) {
            getDeleteMenuItem().setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        updateOptionsMenu();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.messages_title));
        }
        // Runs on each resume. Once the message has a body and reads as read, a later resume, for
        // example back from the share chooser, renders straight away with no network call.
        fetchMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only hidden, not dismissed, because the same dialog is shown again on the next resume.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void fetchMessage() {
        if (mMessage == null) {
            return;
        }
        // A message known by id only (opened from a link) has no body yet; reading it also marks
        // it read on the server.
        if (mMessage.getBody() == null || mMessage.getBody().isEmpty() || !mMessage.isRead()) {
            mSystemActivityDialog.showLoading(false);
            // The menu is refreshed after the download starts, so isGettingMessage can disable the
            // items while it runs.
            mMessage.fetchMessage(getActivity());
            updateOptionsMenu();
        } else {
            showMessage();
        }
    }

    private void showMessage() {
        if (mMessage != null && mMessage.getBody() != null) {
            // The message is wrapped into a full HTML page by HTML.wrapMessage before it is loaded
            // into the web view.
            updateWebView(HTML.get(getActivity()).wrapMessage(getActivity(), mMessage));
        }
        updateOptionsMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotMessageMessage(Message.GotMessageMessage event) {
        // Matched by object identity, so an event for a different Message object, even one with
        // the same id, is ignored.
        if (event.getMessage() == mMessage) {
            mSystemActivityDialog.hide();
            showMessage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetMessageMessage(Message.FailedToGetMessageMessage event) {
        if (event.getMessage() == mMessage) {
            mSystemActivityDialog.hide();
            // With nothing to show, the error alert closes the screen once it is acknowledged.
            showAlertAndDismiss(getString(AppResources.string.global_alert_title_error),
                    getString(AppResources.string.message_alert_message_error_downloading));
        }
    }

    private void shareMessage() {
        if (mMessage == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(AppResources.string.message_share_title, Branding.get(getActivity()).getAppName()));
        intent.putExtra(Intent.EXTRA_TITLE, mMessage.getSubject());
        // The text shared is whatever the base class's getShareableContent returns, with the
        // subject passed as the title.
        intent.putExtra(Intent.EXTRA_TEXT, getShareableContent());
        startActivity(Intent.createChooser(intent, getString(AppResources.string.global_button_label_share)));
    }

    private void confirmDelete() {
        if (getActivity() == null || mMessage == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.global_alert_title_delete));
        builder.setMessage(mMessage.getSubject());
        builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), null);
        builder.setPositiveButton(getString(AppResources.string.global_button_label_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSystemActivityDialog.showDeleting(true);
                // The id is read when the button is tapped; the result arrives as one of the two
                // Messages events handled below.
                Messages.get().deleteMessage(getActivity(), mMessage.getMessageId());
            }
        });
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedMessageMessage(Messages.DeletedMessageMessage event) {
        // Matched by id rather than identity, because delete events carry only the id.
        if (mMessage != null && event.getMessageId() == mMessage.getMessageId()) {
            mSystemActivityDialog.hide();
            // After a successful delete the screen closes, since its message no longer exists.
            dismissFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteMessageMessage(Messages.FailedToDeleteMessageMessage event) {
        if (mMessage != null && event.getMessageId() == mMessage.getMessageId()) {
            mSystemActivityDialog.hide();
            // On a failed delete the screen stays open on the message and only an OK alert is
            // shown.
            showOKAlert(getString(AppResources.string.global_alert_title_error),
                    getString(AppResources.string.global_alert_message_error_deleting_message));
        }
    }

    private void showAlertAndDismiss(String title, String message) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissFragment();
                }
            });
            // Not cancelable, so the OK button is the only way out, and dismissFragment always
            // runs after the alert.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
