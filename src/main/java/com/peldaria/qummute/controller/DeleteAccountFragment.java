/*
 * Shows a fixed five-row delete-account form in a RecyclerView and sends the deletion request
 * through User with the reason from the fragment arguments and the feedback typed so far. onCreate
 * builds the row order, onResume creates the adapter once per view, and the adapter maps each row
 * id to a view type and binds a matching holder kept in a field. The fragment is registered with
 * EventBus from onCreateView to onDestroyView, so it receives the done, failed and
 * keyboard-dismissed messages on the main thread only while a view exists. Success shows an alert
 * whose OK clears the back stack, and failure re-shows one shared error dialog.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.DeleteReason;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are plain integers in mListItems; the adapter translates each into a view type and holder
 * class, so any new row needs a constant in both groups plus cases in getItemViewType,
 * onCreateViewHolder and onBindViewHolder.
 */
public class DeleteAccountFragment extends BaseFragment {
    private final static String TAG = "QM_DeleteAccount";

    /**
     * Bundle key under which newInstance stores the reason and onCreate reads it back.
     */
    private static final String ARGUMENT_REASON = "reason";

    /**
     * Row ids stored in mListItems, top to bottom. They are kept separate from the view-type
     * values below, which getItemViewType maps them to, for example row 4 to view type 9.
     */
    private static final int LIST_ITEM_HEADER_TEXT = 1;
    private static final int LIST_ITEM_FEEDBACK = 2;
    private static final int LIST_ITEM_HEADER_DELETE = 3;
    private static final int LIST_ITEM_DELETE = 4;
    private static final int LIST_ITEM_FOOTER = 5;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_TEXT = 6;
    private static final int RECYCLER_VIEW_TYPE_FEEDBACK = 7;
    private static final int RECYCLER_VIEW_TYPE_HEADER_DELETE = 8;
    private static final int RECYCLER_VIEW_TYPE_DELETE = 9;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 10;

    private DeleteAccountAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so its content and order are what the
     * RecyclerView shows.
     */
    private List<Integer> mListItems;

    private RecyclerView mRecyclerView;
    /**
     * Stays null when no reason was passed, and is then sent to deleteAccount as null.
     */
    private DeleteReason mReason;

    // Menu
    private Menu mOptionsMenu;

    // Delete
    private String mFeedback = "";
    /**
     * Progress dialog shown while the deletion runs; a new one is made each time the view is
     * created.
     */
    private SystemActivityDialog mSystemActivityDialog;

    /**
     * Built on the first failure and reused for later ones; it is not cleared in onDestroyView.
     */
    private Dialog mErrorDeletingAccountDialog;

    /**
     * Used only as the target that takes focus away from the feedback field.
     */
    private TextView mEmptyListTextView;

    /**
     * Holder references set in onBindViewHolder and nulled in onDestroyView, so delayed work can
     * tell whether the view still exists.
     */
    private HeaderTextViewHolder mHeaderTextView;
    private TextAreaViewHolder mFeedbackView;
    private HeaderViewHolder mHeaderDeleteView;
    private ButtonViewHolder mDeleteView;
    private FooterViewHolder mFooterView;

    public DeleteAccountFragment() {
        super();
    }

    /**
     * With a null reason no key is written, so onCreate leaves mReason null.
     */
    public static DeleteAccountFragment newInstance(DeleteReason reason) {
        // Create argument bundle for the fragment
        Bundle args = new Bundle();
        if(reason != null) {
            args.putSerializable(ARGUMENT_REASON, reason);
        }

        // Create the new fragment
        DeleteAccountFragment fragment = new DeleteAccountFragment();

        // Assigned the argument bundle to the fragment's argument
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Insertion order fixes the on-screen order: header text, feedback, delete header, delete
        // button, footer.
        mListItems = new ArrayList<>();
        mListItems.add(LIST_ITEM_HEADER_TEXT);
        mListItems.add(LIST_ITEM_FEEDBACK);
        mListItems.add(LIST_ITEM_HEADER_DELETE);
        mListItems.add(LIST_ITEM_DELETE);
        mListItems.add(LIST_ITEM_FOOTER);

        Bundle args = getArguments();
        // The containsKey check keeps mReason null rather than casting a missing entry.
        if(args != null && args.containsKey(ARGUMENT_REASON)) {
            mReason = (DeleteReason) args.getSerializable(ARGUMENT_REASON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stay subscribed to service events
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The layout wraps the list in a swipe container, but this screen has nothing to refresh,
        // so pulling is turned off.
        swipeRefreshLayout.setEnabled(false);

        // Find the empty text view
        mEmptyListTextView = view.findViewById(R.id.empty_text_view);

        // Activity Dialog
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // Bound to the view lifecycle owner, so the provider is removed when the view is
        // destroyed. onCreateMenu only captures the menu and clears it, and returning false from
        // onMenuItemSelected leaves item handling to other providers.
        requireActivity().addMenuProvider(new MenuProvider() {
                    @Override
                    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                        // Capture options menu
                        mOptionsMenu = menu;
                        updateOptionsMenu();
                    }

                    @Override
                    public boolean onMenuItemSelected(MenuItem menuItem) {
                        return false;
                    }
                }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Removes every item from the captured menu. It does nothing before onCreateMenu has stored
     * the menu or while the fragment is detached.
     */
    private void updateOptionsMenu() {
        if (getActivity() == null || mOptionsMenu == null) {
            return;
        }

        // Clear options menu
        mOptionsMenu.clear();
    }

    @Override
    public void onResume() {
        // On each resume the action bar, menu and title are refreshed; updateUI creates the
        // adapter only on the first resume after a new view.
        super.onResume();

        // Update the action bar
        showActionBar();

        // Update the options menu
        updateOptionsMenu();

        // Set the title
        setTitle();

        // Update the UI
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hide dialogs
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stop receiving service events until the view is created again
        EventBus.getDefault().unregister(this);

        // Dismiss dialogs
        mSystemActivityDialog.dismiss();

        // The adapter belongs to the destroyed recycler view
        mAdapter = null;

        // Nullify list items
        mHeaderTextView = null;
        mFeedbackView = null;
        mHeaderDeleteView = null;
        mDeleteView = null;
        mFooterView = null;
    }

    /**
     * Clears focus and closes the keyboard before the progress dialog appears. The feedback is the
     * last text copied by the TextWatcher, or "" if nothing was typed. The outcome arrives later
     * as a DeleteAccountDoneMessage or DeleteAccountFailedMessage.
     */
    private void deleteAccount() {
        clearFormFocus();
        closeKeyboard();

        // Update the UI
        mSystemActivityDialog.showDeleting(true);

        // Update the user
        User.get(getActivity()).deleteAccount(getActivity(), mReason, mFeedback);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAccountDoneMessage(User.DeleteAccountDoneMessage message) {
        mSystemActivityDialog.hide();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.delete_account_alert_title_account_deleted));
        builder.setMessage(getString(R.string.delete_account_alert_message_account_deleted,
                Branding.get(getActivity()).isBranded() ?
                        Branding.get(getActivity()).getAppName() : "our app"));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remove all fragments from the back stack.
                // This will clear the backstack and show the initial fragment.
                clearBackStack();
            }
        });
        builder.show();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAccountFailedMessage(User.DeleteAccountFailedMessage message) {
        mSystemActivityDialog.hide();

        // Lazily built once, so repeated failures re-show the same dialog instead of stacking new
        // ones.
        if(mErrorDeletingAccountDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.global_alert_title_error));
            builder.setMessage(getString(R.string.delete_account_alert_message_error_deleting));
            // With a null listener the OK button just dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, null); // Use the default click listener
            mErrorDeletingAccountDialog = builder.create();
        }

        // Show the error deleting account dialog
        mErrorDeletingAccountDialog.show();
    }

    /**
     * Sets the title for the activity
     */
    private void setTitle() {
        // The title cannot be set while the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }

        // Set the activity's title
        getActivity().setTitle(getString(R.string.delete_account_title));
    }

    /**
     * Updates the UI
     */
    private void updateUI() {
        updateAdapter();
    }

    /**
     * Updates the List Adapter and ListView
     */
    private void updateAdapter() {
        // Skips the work when the fragment is not attached.
        if(!isAdded()) {
            return;
        }

        // Only the first call for each view creates the adapter. Later calls from onResume leave it untouched.
        if(mAdapter == null && mListItems != null && !mListItems.isEmpty()) {
            mAdapter = new DeleteAccountAdapter(mListItems);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Post this to ensure that the keyboard is hidden from all form elements
     * @param event KeyboardDismissed
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed event) {
        // Moving focus to another view makes the feedback field lose focus once the keyboard is
        // gone.
        clearFormFocus();
    }

    private void clearFormFocus() {
        // Requesting focus on this view is how focus leaves the feedback field; deleteAccount
        // relies on it too.
        mEmptyListTextView.requestFocus();
    }

    /**
     * Only LIST_ITEM_DELETE is styled; any other type would get the layout's default button with
     * no click listener.
     */
    private class ButtonViewHolder extends DeleteAccountViewHolder {
        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItemType) {
            super(inflater, parent, R.layout.list_item_button);

            Button button = itemView.findViewById(R.id.button);

            // The base constructor's setOnClickListener makes the row clickable, so this must run
            // after super to turn that off again; only the button reacts to taps.
            itemView.setClickable(false);
            button.setClickable(true);

            switch(listItemType) {
                case LIST_ITEM_DELETE:
                    // When detached, the constructor returns early and leaves the button unstyled
                    // and without a listener.
                    if (getActivity() == null) {
                        return;
                    }
                    button.setBackgroundColor(getActivity().getColor(R.color.colorDanger));
                    button.setText(getString(R.string.delete_account_button_label));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteAccount();
                        }
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Header View Holder
     */
    private class HeaderTextViewHolder extends DeleteAccountViewHolder {
        /**
         * The header text always uses Branding's app name, without the isBranded check that the
         * success alert makes.
         */
        private HeaderTextViewHolder(LayoutInflater inflater, ViewGroup parent, int listItemType) {
            super(inflater, parent, R.layout.list_item_header_text);

            TextView textView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            textView.setClickable(false);

            switch (listItemType) {
                case LIST_ITEM_HEADER_TEXT:
                    textView.setText(getString(R.string.delete_account_textview_header,
                            Branding.get(getActivity()).getAppName()));
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Form Text View Holder
     */
    private class TextAreaViewHolder extends DeleteAccountViewHolder {
        private final BaseEditText mEditText;
        private boolean mForceChangeText;

        BaseEditText getEditText() {
            return mEditText;
        }

        private TextAreaViewHolder(LayoutInflater inflater, ViewGroup parent, int listItemType) {
            // Wires the multi-line feedback field; the text in it becomes the feedback sent with
            // the deletion.
            super(inflater, parent, R.layout.list_item_multiline_text);

            mEditText = itemView.findViewById(R.id.edit_text);

            itemView.setClickable(false);
            mEditText.setClickable(true);
            // performClick is called for each touch event, and returning false lets the field's
            // normal touch handling, such as focus and cursor placement, still run.
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mEditText.performClick();
                    return false;
                }
            });

            switch (listItemType) {
                case LIST_ITEM_FEEDBACK:
                    // Free text with sentence capitalisation and line breaks allowed.
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Each edit copies the whole text into mFeedback, so deleteAccount
                            // reads the current text without going back to the view.
                            mFeedback = editable.toString();

                            if (mForceChangeText) {
                                mForceChangeText = false;
                            }
                        }
                    });
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Header View Holder
     */
    private class HeaderViewHolder extends DeleteAccountViewHolder {
        /**
         * Header row for the delete section; for LIST_ITEM_HEADER_DELETE its text is set to empty.
         */
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int listItemType) {
            super(inflater, parent, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            textView.setClickable(false);

            switch (listItemType) {
                case LIST_ITEM_HEADER_DELETE:
                    textView.setText("");
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Footer View Holder
     */
    private class FooterViewHolder extends DeleteAccountViewHolder {
        /**
         * The footer row gets no content beyond its layout.
         */
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind(int listItem){
            super.bind(listItem);
        }
    }

    /**
     * View Holder
     */
    private abstract static class DeleteAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private DeleteAccountViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
            // Call the super constructor with the layout file
            super(inflater.inflate(layoutResId, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int listItem) {
            // The row id is stored as the view tag so a view can be matched back to its row.
            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View view) {
            // Do nothing
        }
    }

    /**
     * Adapter
     */
    private class DeleteAccountAdapter extends RecyclerView.Adapter<DeleteAccountViewHolder> {
        /**
         * Holds the fragment's list by reference and does not copy it.
         */
        private final List<Integer> mListItems;

        private DeleteAccountAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @Override
        public DeleteAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());;

            DeleteAccountViewHolder deleteAccountViewHolder;

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_TEXT:
                    deleteAccountViewHolder = new HeaderTextViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_TEXT);
                    break;
                case RECYCLER_VIEW_TYPE_FEEDBACK:
                    deleteAccountViewHolder = new TextAreaViewHolder(layoutInflater, parent, LIST_ITEM_FEEDBACK);
                    break;
                case RECYCLER_VIEW_TYPE_HEADER_DELETE:
                    deleteAccountViewHolder = new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_DELETE);
                    break;
                case RECYCLER_VIEW_TYPE_DELETE:
                    deleteAccountViewHolder = new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_DELETE);
                    break;
                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    deleteAccountViewHolder = new FooterViewHolder(layoutInflater, parent);
                    break;
            }

            return deleteAccountViewHolder;
        }

        @Override
        public void onBindViewHolder(DeleteAccountViewHolder holder, int position) {
            // The casts below hold because getItemViewType maps each row id to the view type that
            // onCreateViewHolder turns into this holder class; a mismatch between those two
            // switches would throw ClassCastException here.
            int listItem = mListItems.get(position);
            switch(listItem) {
                case LIST_ITEM_HEADER_TEXT:
                    mHeaderTextView = (HeaderTextViewHolder) holder;
                    mHeaderTextView.bind(listItem);
                    break;
                case LIST_ITEM_FEEDBACK:
                    mFeedbackView = (TextAreaViewHolder) holder;
                    mFeedbackView.bind(listItem);

                    // Set focus to first edittext if one is visible
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Check to see if the edittext is shown
                            if( mFeedbackView != null &&
                                    mFeedbackView.getEditText() != null &&
                                    mFeedbackView.getEditText().isShown() &&
                                    mFeedbackView.getEditText().isEnabled()) {
                                mFeedbackView.getEditText().requestFocus();
                                showKeyboard();
                            }
                        }
                    }, 300);

                    break;
                case LIST_ITEM_HEADER_DELETE:
                    mHeaderDeleteView = (HeaderViewHolder) holder;
                    mHeaderDeleteView.bind(listItem);
                    break;
                case LIST_ITEM_DELETE:
                    mDeleteView = (ButtonViewHolder) holder;
                    mDeleteView.bind(listItem);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind(listItem);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Always five with the list built in onCreate.
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown row ids return -1, which onCreateViewHolder turns into a footer;
            // onBindViewHolder then binds nothing for them.
            switch (mListItems.get(position)) {
                case LIST_ITEM_HEADER_TEXT:
                    return RECYCLER_VIEW_TYPE_HEADER_TEXT;
                case LIST_ITEM_FEEDBACK:
                    return RECYCLER_VIEW_TYPE_FEEDBACK;
                case LIST_ITEM_HEADER_DELETE:
                    return RECYCLER_VIEW_TYPE_HEADER_DELETE;
                case LIST_ITEM_DELETE:
                    return RECYCLER_VIEW_TYPE_DELETE;
                case LIST_ITEM_FOOTER:
                    return RECYCLER_VIEW_TYPE_FOOTER;
                default:
                    return -1;
            }
        }
    }
}
