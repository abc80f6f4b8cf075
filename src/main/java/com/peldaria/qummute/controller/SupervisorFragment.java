/*
 * Lets the member view and edit their supervisor's details in five text fields, placed between an
 * explanation header and a footer. onResume fetches the supervisor once through User. The success
 * message copies the values into mValues, sets mLoaded, enables Save and attaches the adapter.
 * Each field row writes its text back into mValues as the user types. Save runs checkToSave, which
 * validates mValues and then calls changeSupervisorInfo while a saving dialog shows. Success
 * alerts and closes the screen, while failure alerts and leaves the form open for another try.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The member's supervisor (name, email, phone and extension), fetched with
 * User.fetchSupervisorInfo and saved with User.changeSupervisorInfo. Saving all fields empty
 * removes the supervisor.
 */
public class SupervisorFragment extends BaseFragment {

    private static final String TAG = "QM_SupervisorFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * The header sits at position 0, the fields at 1 to FIELD_COUNT and the footer after them.
     * onCreateViewHolder builds a footer for any type other than the first two.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 0;
    private static final int RECYCLER_VIEW_TYPE_FIELD = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    // Fields, in the order shown; also the callout tags of their errors.
    private static final int FIELD_FIRST_NAME = 0;
    private static final int FIELD_LAST_NAME = 1;
    private static final int FIELD_EMAIL = 2;
    private static final int FIELD_PHONE = 3;
    private static final int FIELD_EXTENSION = 4;
    /**
     * Sizes mFieldViews, matches the five entries of mValues and sets the adapter's item count.
     */
    private static final int FIELD_COUNT = 5;

    /**
     * Holds the current text of each field, indexed by the FIELD_ constants. It starts empty, is
     * filled when the supervisor arrives and is rewritten on every edit by the field's
     * TextWatcher. checkToSave reads it, and values kept here survive recycled rows and later
     * resumes.
     */
    private final String[] mValues = {"", "", "", "", ""};
    /**
     * Holds the row last bound to each field, so showError can find its edit text. An entry stays
     * null until that row has been bound.
     */
    private final FieldViewHolder[] mFieldViews = new FieldViewHolder[FIELD_COUNT];

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private CalloutView mCalloutError;
    private SystemActivityDialog mSystemActivityDialog;
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;
    /**
     * Set once the supervisor info arrives and never cleared in this class. It enables Save, and
     * it makes later resumes reuse mValues instead of fetching again.
     */
    private boolean mLoaded;

    public static SupervisorFragment newInstance() {
        return new SupervisorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        mProgressBar = view.findViewById(AppResources.id.progress_bar);

        // One dialog and one callout are reused for every save and for every field error.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mCalloutError = new CalloutView(getActivity(), -1);

        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // The save item is matched by identity. updateOptionsMenu replaces mSaveMenuItem
                // on every inflate, so this compares against the current item.
                if (menuItem == mSaveMenuItem) {
                    checkToSave();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Called when the menu is created, on each resume and after loading, so the Save item's
     * enabled state follows mLoaded. It clears and reinflates the menu each time.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
            mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
                // Nothing to save until the current supervisor is known.
                mSaveMenuItem.setEnabled(mLoaded);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        updateOptionsMenu();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.supervisor_title));
        }
        // Only the first resume fetches. Later resumes rebuild the adapter from mValues, so text
        // typed before leaving the screen is shown again.
        if (!mLoaded) {
            mProgressBar.setVisibility(View.VISIBLE);
            User.get(getActivity()).fetchSupervisorInfo(getActivity());
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            mRecyclerView.setAdapter(new SupervisorAdapter());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The saving dialog is closed together with the view.
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserSupervisorInfoMessage(User.GotUserSupervisorInfoMessage message) {
        // Missing values become empty strings, so the trim and isEmpty calls in checkToSave and
        // setText in bind never receive null.
        User user = User.get(getActivity());
        mValues[FIELD_FIRST_NAME] = nonNull(user.getSupervisorFirstName());
        mValues[FIELD_LAST_NAME] = nonNull(user.getSupervisorLastName());
        mValues[FIELD_EMAIL] = nonNull(user.getSupervisorEmail());
        mValues[FIELD_PHONE] = nonNull(user.getSupervisorPhone());
        mValues[FIELD_EXTENSION] = nonNull(user.getSupervisorExtension());
        mLoaded = true;
        mProgressBar.setVisibility(View.INVISIBLE);
        updateOptionsMenu();
        // The adapter is attached only now, so the fields appear already filled.
        mRecyclerView.setAdapter(new SupervisorAdapter());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserSupervisorInfoMessage(User.FailedToGetUserSupervisorInfoMessage message) {
        mProgressBar.setVisibility(View.INVISIBLE);
        // Save stays disabled, and the alert's OK closes the screen.
        showAlertAndDismiss(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.supervisor_alert_message_error_downloading));
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    /**
     * Reads the trimmed values from mValues and stops at the first problem. A missing first or
     * last name points a callout at that field, while a missing email and phone, a rejected email
     * or a rejected phone each raise an alert. For example, a first name with an empty last name
     * shows the last-name callout, and nothing is saved. When first name, last name, email and
     * phone are all empty, the checks are skipped and empty values are sent. The extension is
     * trimmed and sent but plays no part in these checks.
     */
    private void checkToSave() {
        String firstName = mValues[FIELD_FIRST_NAME].trim();
        String lastName = mValues[FIELD_LAST_NAME].trim();
        String email = mValues[FIELD_EMAIL].trim();
        String phone = mValues[FIELD_PHONE].trim();
        boolean anyEntered = !firstName.isEmpty() || !lastName.isEmpty() || !email.isEmpty() || !phone.isEmpty();

        // All fields empty removes the supervisor; otherwise a full name and a way to reach the
        // supervisor are needed.
        if (anyEntered) {
            if (firstName.isEmpty()) {
                showError(FIELD_FIRST_NAME, AppResources.string.supervisor_callout_message_firstname);
                return;
            }
            if (lastName.isEmpty()) {
                showError(FIELD_LAST_NAME, AppResources.string.supervisor_callout_message_lastname);
                return;
            }
            // Both names are present by now, so any earlier name callout is hidden before the
            // alerts below.
            mCalloutError.hide();
            if (email.isEmpty() && phone.isEmpty()) {
                showOKAlert(getString(AppResources.string.supervisor_alert_title_email_or_phone),
                        getString(AppResources.string.supervisor_alert_message_email_or_phone));
                return;
            }
            // Each contact value is checked only when entered, so an email alone or a phone alone
            // passes.
            if (!email.isEmpty() && !FormCheck.validEmail(email)) {
                showOKAlert(getString(AppResources.string.supervisor_alert_title_email),
                        getString(AppResources.string.supervisor_alert_message_email));
                return;
            }
            if (!phone.isEmpty() && !FormCheck.validPhoneNumber(phone)) {
                showOKAlert(getString(AppResources.string.supervisor_alert_title_phone),
                        getString(AppResources.string.supervisor_alert_message_phone));
                return;
            }
        }
        mCalloutError.hide();
        closeKeyboard();
        // The saving dialog stays up until one of the change messages hides it.
        mSystemActivityDialog.showSaving(true);
        User.get(getActivity()).changeSupervisorInfo(getActivity(), firstName, lastName, email, phone,
                mValues[FIELD_EXTENSION].trim());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangedSupervisorInfoMessage(User.ChangedSupervisorInfoMessage message) {
        mSystemActivityDialog.hide();
        showAlertAndDismiss(getString(AppResources.string.supervisor_alert_title_supervisor),
                getString(AppResources.string.supervisor_alert_message_changes_saved));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToChangeSupervisorInfoMessage(User.FailedToChangeSupervisorInfoMessage message) {
        // The screen and mValues stay as they were, so the user can correct the form and save
        // again.
        mSystemActivityDialog.hide();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.supervisor_alert_message_error_saving));
    }

    /**
     * The alert cannot be cancelled, so the only way out is OK, which always closes the screen.
     */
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
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Returns without showing anything if the field's row has never been bound. The callout's tag
     * is set to the field index, which lets that field's TextWatcher hide the callout once the
     * user edits the field.
     */
    private void showError(int field, int messageId) {
        FieldViewHolder holder = mFieldViews[field];
        if (holder == null) {
            return;
        }
        BaseEditText editText = holder.mEditText;
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        mCalloutError.setText(getString(messageId));
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        mCalloutError.pointNotchTo(editText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                layoutParams.topMargin + (int) Device.scaledDimension(15.0f));
        mCalloutError.setCalloutTag(field);
        mCalloutError.constrainView(editText, ConstraintSet.START,
                holder.mConstraintLayout, ConstraintSet.TOP,
                null, ConstraintSet.RIGHT,
                null, ConstraintSet.BOTTOM);
        mCalloutError.show(holder.mConstraintLayout);
    }

    private class SupervisorHolder extends RecyclerView.ViewHolder {
        private SupervisorHolder(View view) {
            super(view);
        }
    }

    private class FieldViewHolder extends SupervisorHolder {

        private final ConstraintLayout mConstraintLayout;
        private final TextView mTitleTextView;
        private final BaseEditText mEditText;
        /**
         * Holds the field index this row shows, or -1 while the row is unbound or being rebound.
         * The TextWatcher writes to mValues only when the index is 0 or more.
         */
        private int mField = -1;

        private FieldViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(AppResources.layout.list_item_title_edit_text, parent, false));
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mField >= 0) {
                        mValues[mField] = s.toString();
                        // Only a callout raised for this same field is hidden, so typing in one
                        // field leaves another field's error visible.
                        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == mField) {
                            mCalloutError.hide();
                        }
                    }
                }
            });
        }

        private void bind(int field) {
            // Cleared first so setText below does not write into the previous field.
            mField = -1;
            // Registers this row for showError, which needs the row currently showing the field.
            mFieldViews[field] = this;
            // The default case is the extension field. Maximum lengths are 32 for each name, 100
            // for the email, 20 for the phone and 10 for the extension.
            switch (field) {
                case FIELD_FIRST_NAME:
                    setUp(AppResources.string.supervisor_alert_title_firstname, AppResources.string.supervisor_textview_hint_firstname,
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, 32);
                    break;
                case FIELD_LAST_NAME:
                    setUp(AppResources.string.supervisor_alert_title_lastname, AppResources.string.supervisor_textview_hint_lastname,
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, 32);
                    break;
                case FIELD_EMAIL:
                    setUp(AppResources.string.supervisor_alert_title_email, AppResources.string.supervisor_textview_hint_email,
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 100);
                    break;
                case FIELD_PHONE:
                    setUp(AppResources.string.supervisor_alert_title_phone, AppResources.string.supervisor_textview_hint_phone,
                            InputType.TYPE_CLASS_PHONE, 20);
                    break;
                default:
                    setUp(AppResources.string.supervisor_textview_label_extension, AppResources.string.supervisor_textview_hint_extension,
                            InputType.TYPE_CLASS_NUMBER, 10);
                    break;
            }
            mEditText.setText(mValues[field]);
            // From here on, each change to the text is written into mValues[field].
            mField = field;
        }

        private void setUp(int titleId, int hintId, int inputType, int maxLength) {
            mTitleTextView.setText(getString(titleId));
            mEditText.setHint(getString(hintId));
            mEditText.setInputType(inputType);
            mEditText.setMaxLength(maxLength);
        }
    }

    private class HeaderViewHolder extends SupervisorHolder {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(AppResources.layout.list_item_header_text, parent, false));
            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);
            textView.setText(getString(AppResources.string.supervisor_textview_section_explanation));
        }
    }

    private class SupervisorAdapter extends RecyclerView.Adapter<SupervisorHolder> {

        @Override
        public SupervisorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_FIELD:
                    return new FieldViewHolder(inflater, parent);
                default:
                    // The footer is a plain holder that onBindViewHolder leaves untouched.
                    return new SupervisorHolder(inflater.inflate(AppResources.layout.list_item_footer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(SupervisorHolder holder, int position) {
            // Positions 1 to 5 map to fields 0 to 4, one place after the header row.
            if (holder instanceof FieldViewHolder) {
                ((FieldViewHolder) holder).bind(position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // explanation, fields, footer
            return FIELD_COUNT + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return RECYCLER_VIEW_TYPE_HEADER;
            }
            // With FIELD_COUNT at 5, the seven positions are 0 for the header, 1 to 5 for the
            // fields and 6 for the footer.
            return position <= FIELD_COUNT ? RECYCLER_VIEW_TYPE_FIELD : RECYCLER_VIEW_TYPE_FOOTER;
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
