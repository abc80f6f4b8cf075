/*
 * Builds the email sign-up form as a RecyclerView whose rows come from a fixed list of row
 * constants: first name, last name, email, password, a text header with a link to legal documents,
 * a submit button and a footer. Text watchers in the row holders copy each edit into the
 * fragment's mFirstName, mLastName, mEmail and mPassword fields. The submit button, the Submit
 * menu item and the keyboard Done key all run checkToCreateAccount, which trims those values,
 * scrolls to the first failing row and points one shared callout at it. Once every check passes,
 * it asks User whether the email is in use, and the rest of the flow arrives as EventBus messages:
 * in use opens a sign-in prompt, not in use calls joinWithEmail, and failures show an error
 * dialog. EventBus registration happens in onCreateView and is undone in onDestroyView, so the
 * handlers run only while a view exists.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holder references are set as rows are bound and cleared in onDestroyView, while the entered
 * values, the adapter and the dialogs live for the whole fragment instance.
 */
public class JoinEmailFragment extends BaseFragment {

    /**
     * Returned by getTAG at the end of the class.
     */
    private static final String TAG = "QM_JoinEmailFragment";

    /**
     * Returned by getFragmentContainerType at the end of the class.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant.
     */
    private static final String ARGUMENT_PREFILL_EMAIL = "prefill_email";
    private static final String ARGUMENT_PREFILL_PASSWORD = "prefill_password";
    private static final String ARGUMENT_PARTNER_ORG_ID = "partner_org_id";
    private static final String ARGUMENT_PARTNER_ORG_AFFILIATION_ID =
            "partner_org_affiliation_id";

    /**
     * Row constants stored in mListItems. The values 1, 2, 3, 4 and 6 also appear as literal case
     * labels in the holder constructors' switch statements, so changing a value here means
     * changing that case too, or the row is left without its label, hint or listener.
     */
    private static final int LIST_ITEM_FIRST_NAME = 1;
    private static final int LIST_ITEM_LAST_NAME = 2;
    private static final int LIST_ITEM_EMAIL = 3;
    private static final int LIST_ITEM_PASSWORD = 4;
    private static final int LIST_ITEM_HEADER = 5;
    private static final int LIST_ITEM_JOIN = 6;
    private static final int LIST_ITEM_FOOTER = 7;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder. They start at
     * 8, so a view type never equals a row constant; the footer type 14 has no case of its own and
     * reaches the default branch of onCreateViewHolder.
     */
    private static final int RECYCLER_VIEW_TYPE_FIRST_NAME = 8;
    private static final int RECYCLER_VIEW_TYPE_LAST_NAME = 9;
    private static final int RECYCLER_VIEW_TYPE_EMAIL = 10;
    private static final int RECYCLER_VIEW_TYPE_PASSWORD = 11;
    private static final int RECYCLER_VIEW_TYPE_HEADER = 12;
    private static final int RECYCLER_VIEW_TYPE_JOIN = 13;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 14;

    /**
     * Tags stored on the shared callout, so each show*Error method can tell whether the callout
     * already carries its own message and skip rebuilding it.
     */
    private static final int ERROR_FIRST_NAME_BLANK = 1;
    private static final int ERROR_LAST_NAME_BLANK = 2;
    private static final int ERROR_EMAIL_BLANK = 3;
    private static final int ERROR_EMAIL_INVALID = 4;
    private static final int ERROR_PASSWORD_BLANK = 5;
    private static final int ERROR_PASSWORD_INVALID = 6;

    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    /**
     * The order of this list is the on-screen order of the rows; positionForListItem searches it
     * to turn a row constant into an adapter position.
     */
    private List<Integer> mListItems;
    /**
     * Created once per fragment instance and kept across view recreation; updateAdapter attaches
     * it to each new RecyclerView.
     */
    private JoinEmailAdapter mAdapter;
    private Menu mOptionsMenu;
    /**
     * Compared by identity in onMenuItemSelected and replaced whenever updateOptionsMenu
     * reinflates the menu.
     */
    private MenuItem mSubmitMenuItem;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Each dialog is built the first time it is needed and reused for later messages.
     */
    private Dialog mEmailInUseDialog;
    private Dialog mErrorJoiningDialog;
    /**
     * One callout is shared by all fields; touches and user edits in any field hide it, and
     * onPause hides it as well.
     */
    private CalloutView mCalloutError;
    /**
     * Kept on the fragment rather than the view, so the delayed auto-focus of the first-name field
     * is scheduled once for the fragment's life, not on every rebind.
     */
    private boolean mInitialFocusDone;

    // Data to be submitted.
    private String mFirstName = "";
    /**
     * All four start as empty strings, so the trim and isEmpty calls in checkToCreateAccount work
     * even if a row was never bound.
     */
    private String mLastName = "";
    private String mEmail = "";
    private String mPassword = "";
    /**
     * Passed unchanged to joinWithEmail; both stay 0 when the fragment has no arguments.
     */
    private int mPartnerOrgId;
    private int mPartnerOrgAffiliationId;

    /**
     * Each points at the holder most recently bound for its row; the show*Error methods and
     * checkToCreateAccount reach the fields through them.
     */
    private TitleTextInputViewHolder mFirstNameView;
    private TitleTextInputViewHolder mLastNameView;
    private TitleTextInputViewHolder mEmailView;
    private PasswordInputViewHolder mPasswordView;
    private HeaderViewHolder mHeaderView;
    private ButtonViewHolder mJoinView;
    private FooterViewHolder mFooterView;

    /**
     * Both ints are always stored, while email and password are stored only when non-null, so
     * onCreate can use containsKey to decide whether to replace the empty-string defaults.
     * Example: newInstance(null, null, 5, 7) leaves mEmail and mPassword as "" and sets the
     * partner ids to 5 and 7.
     */
    public static JoinEmailFragment newInstance(
            String email,
            String password,
            int partnerOrgId,
            int partnerOrgAffiliationId) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_PARTNER_ORG_ID, partnerOrgId);
        args.putInt(ARGUMENT_PARTNER_ORG_AFFILIATION_ID, partnerOrgAffiliationId);
        if (email != null) {
            args.putString(ARGUMENT_PREFILL_EMAIL, email);
        }
        if (password != null) {
            args.putString(ARGUMENT_PREFILL_PASSWORD, password);
        }
        JoinEmailFragment fragment = new JoinEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt on every onCreate; the header text sits after the password field and before the
        // submit button.
        mListItems = new ArrayList<>();
        mListItems.add(LIST_ITEM_FIRST_NAME);
        mListItems.add(LIST_ITEM_LAST_NAME);
        mListItems.add(LIST_ITEM_EMAIL);
        mListItems.add(LIST_ITEM_PASSWORD);
        mListItems.add(LIST_ITEM_HEADER);
        mListItems.add(LIST_ITEM_JOIN);
        mListItems.add(LIST_ITEM_FOOTER);

        // Without arguments the partner ids stay 0 and the prefilled values stay "".
        Bundle args = getArguments();
        if (args != null) {
            mPartnerOrgId = args.getInt(ARGUMENT_PARTNER_ORG_ID);
            mPartnerOrgAffiliationId = args.getInt(ARGUMENT_PARTNER_ORG_AFFILIATION_ID);
            if (args.containsKey(ARGUMENT_PREFILL_EMAIL)) {
                mEmail = args.getString(ARGUMENT_PREFILL_EMAIL);
            }
            if (args.containsKey(ARGUMENT_PREFILL_PASSWORD)) {
                mPassword = args.getString(ARGUMENT_PREFILL_PASSWORD);
            }
        }
    }

    /**
     * Registers with EventBus before inflating, pairing with the unregister in onDestroyView, so
     * the message handlers below run only between those two calls.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Setup EventBus.
        EventBus.getDefault().register(this);

        // Inflate view.
        View rootView = inflater.inflate(
                AppResources.layout.fragment_recyclerview,
                container,
                false);

        // Match the activity background color.
        matchActivityBackgroundColor(rootView);

        // Setup RecyclerView.
        mRecyclerView = rootView.findViewById(AppResources.id.recycler_view);
        // A LinearLayoutManager is needed here because positionCompletelyVisible casts the layout
        // manager to that class.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Disable swiping.
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(
                AppResources.id.swipe_container);
        // The form rows are static, so pull-to-refresh on the shared layout is switched off.
        swipeRefreshLayout.setEnabled(false);

        // Used only as a focus target by clearFormFocus, so taking focus away from the fields
        // leaves none of them focused.
        mEmptyListTextView = rootView.findViewById(AppResources.id.empty_text_view);

        // Instantiate SystemActivityDialog
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // Instantiate CalloutView for errors.
        mCalloutError = new CalloutView(getActivity(), 1);

        // Added with the view lifecycle owner at CREATED, so the provider is removed when the view
        // is destroyed and added again with each new view. onCreateMenu stores the menu and lets
        // updateOptionsMenu fill it.
        requireActivity().addMenuProvider(
                new MenuProvider() {

                    @Override
                    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                        mOptionsMenu = menu;
                        updateOptionsMenu();
                    }

                    @Override
                    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                        // Only the submit item is handled; returning false leaves any other item
                        // to other menu handlers.
                        if (menuItem == mSubmitMenuItem) {
                            checkToCreateAccount();
                            return true;
                        }
                        return false;
                    }

                },
                getViewLifecycleOwner(), Lifecycle.State.CREATED
        );

        return rootView;
    }

    /**
     * Clears and reinflates the single-option menu on every call, then retitles its item as
     * Submit. It does nothing while the fragment has no activity or before onCreateMenu has stored
     * a menu.
     */
    private void updateOptionsMenu() {

        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();

            // Setup options menu.
            getActivity().getMenuInflater().inflate(
                    AppResources.menu.single_option, mOptionsMenu);
            // Kept so onMenuItemSelected can match the item by identity; if the lookup returns
            // null, no menu item triggers a submit.
            mSubmitMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSubmitMenuItem != null) {
                mSubmitMenuItem.setTitle(
                        getString(AppResources.string.global_button_label_submit));
            }
        }
    }

    /**
     * Each resume reapplies the action bar, menu and title, and attaches the adapter if the
     * RecyclerView has none.
     */
    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        updateOptionsMenu();
        setTitle();
        updateUI();
    }

    /**
     * Transient UI is hidden when the fragment leaves the foreground; the saving dialog is only
     * hidden here and is dismissed in onDestroyView.
     */
    @Override
    public void onPause() {
        super.onPause();

        mCalloutError.hide();
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The trip-planner flag is reset only while the user is not logged in; when the user is
        // logged in it is left as is.
        if (!User.get(getActivity()).isLoggedIn()) {
            User.get(getActivity()).setJoinOrSignInFromTripPlanner(false);
        }
        // With the holder references dropped, the delayed first-name focus runnable, which checks
        // mFirstNameView for null, does nothing after the view is gone.
        mFirstNameView = null;
        mLastNameView = null;
        mEmailView = null;
        mPasswordView = null;
        mHeaderView = null;
        mJoinView = null;
        mFooterView = null;

        // Unregistering here stops the email-check and join messages from reaching a fragment
        // whose views are gone.
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.join_email_title));
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Does nothing unless the fragment is attached. Otherwise it creates the adapter once and
     * attaches it only to a RecyclerView that has none, so repeated onResume calls do not replace
     * the adapter of the current view.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (mAdapter == null) {
                mAdapter = new JoinEmailAdapter(mListItems);
            }

            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Runs on the main thread when a BaseEditText reports the keyboard dismissed, moving focus off
     * every field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed message) {
        clearFormFocus();
    }

    private void clearFormFocus() {
        // Move focus to the empty TextView to clear focus from all fields.
        mEmptyListTextView.requestFocus();
    }

    /**
     * The span's click runs BaseClickableSpan's own onClick first and then opens the legal
     * documents screen.
     */
    private BaseClickableSpan gotoLegalDocumentsSpan() {
        BaseClickableSpan termsAndPoliciesSpan = new BaseClickableSpan() {

            @Override
            public void onClick(View view) {
                super.onClick(view);
                showLegalDocuments();
            }

        };
        return termsAndPoliciesSpan;
    }

    private void showLegalDocuments() {
        // As with the sign-in button further down, the activity is read before clearBackStack. The
        // cast requires the host activity to be a BottomNavActivity.
        BottomNavActivity navActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Of the fifteen boolean flags only the fifth is true, and all six int arguments are -1.
        MoreFragment moreFragment = MoreFragment.newInstance(
                false,
                false,
                false,
                false,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1
        );

        if (navActivity != null) {
            navActivity.changeBottomNavFragment(moreFragment);
        }
    }

    /**
     * Trims all four values and writes them back to their fields, then checks them in a fixed
     * order and reports only the first failure: first name blank, last name blank, email blank,
     * password blank, email invalid, password invalid. Every blank check comes before either
     * format check, so with first name "Ann", last name "" and email "x", the last-name callout
     * appears and the email format is not reported until the last name is filled in.
     */
    private void checkToCreateAccount() {

        // Check for blank fields and begin scrolling the first RecyclerView item needing attention.
        mFirstName = mFirstName.trim();
        // updateEditText sets the holder's force flag before replacing the text, so the text
        // watcher stores the trimmed value without hiding a callout that is already showing. If
        // the row was never bound, only the field is trimmed.
        if (mFirstNameView != null) {
            mFirstNameView.updateEditText(mFirstName);
        }
        boolean firstNameBlank = mFirstName.isEmpty();

        mLastName = mLastName.trim();
        if (mLastNameView != null) {
            mLastNameView.updateEditText(mLastName);
        }
        boolean lastNameBlank = mLastName.isEmpty();

        mEmail = mEmail.trim();
        if (mEmailView != null) {
            mEmailView.updateEditText(mEmail);
        }
        boolean emailBlank = mEmail.isEmpty();
        // Computed on every submit, but it only matters once all four blank checks have passed.
        boolean emailInvalid = !FormCheck.validEmail(mEmail);

        mPassword = mPassword.trim();
        if (mPasswordView != null) {
            mPasswordView.updateEditText(mPassword);
        }
        boolean passwordBlank = mPassword.isEmpty();
        // Same as the email check: evaluated here, acted on only when nothing earlier failed.
        boolean passwordInvalid = !FormCheck.validPassword(mPassword);

        // Each branch has the same shape: if the failing row is fully on screen the callout is
        // shown at once; otherwise a one-shot scroll listener waits for the smooth scroll to
        // settle with the row fully visible, removes itself and then shows the callout, which is
        // anchored inside that row's layout.
        if (firstNameBlank) {
            int errorPosition = positionForListItem(LIST_ITEM_FIRST_NAME);
            if (positionCompletelyVisible(errorPosition)) {
                showFirstNameBlankError();
            } else {
                // Captures errorPosition, which is effectively final, so each branch's listener
                // checks its own row.
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // The listener removes itself only when an idle state finds the row fully
                        // visible; an idle state with the row still partly hidden leaves it
                        // registered.
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showFirstNameBlankError();
                            }
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
                // Smooth scrolling finishes later, which is why the error is shown from the
                // listener instead of right after this call.
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }

        } else if (lastNameBlank) {
            // Same scroll-then-show pattern as the first-name branch, for the last-name row.
            int errorPosition = positionForListItem(LIST_ITEM_LAST_NAME);
            if (positionCompletelyVisible(errorPosition)) {
                showLastNameBlankError();
            } else {
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showLastNameBlankError();
                            }
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }

        } else if (emailBlank) {
            // Same pattern for the email row when the email is blank.
            int errorPosition = positionForListItem(LIST_ITEM_EMAIL);
            if (positionCompletelyVisible(errorPosition)) {
                showEmailBlankError();
            } else {
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showEmailBlankError();
                            }
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }

        } else if (passwordBlank) {
            // Same pattern for the password row when the password is blank.
            int errorPosition = positionForListItem(LIST_ITEM_PASSWORD);
            if (positionCompletelyVisible(errorPosition)) {
                showPasswordBlankError();
            } else {
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showPasswordBlankError();
                            }
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }

        } else if (emailInvalid) {
            // Reached only when all four values are non-blank and FormCheck.validEmail rejects the
            // email.
            int errorPosition = positionForListItem(LIST_ITEM_EMAIL);
            if (positionCompletelyVisible(errorPosition)) {
                showEmailInvalidError();
            } else {
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showEmailInvalidError();
                            }
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }

        } else if (passwordInvalid) {
            // Reached only when every earlier check passed and FormCheck.validPassword rejects the
            // password.
            int errorPosition = positionForListItem(LIST_ITEM_PASSWORD);
            if (positionCompletelyVisible(errorPosition)) {
                showPasswordInvalidError();
            } else {
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (positionCompletelyVisible(errorPosition)) {
                                mRecyclerView.removeOnScrollListener(this);
                                showPasswordInvalidError();
                            }
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }

        } else {
            // Form validation has passed. Check whether the email is already in use
            // before attempting to join the user.
            clearFormFocus();
            // With validation passed, focus leaves the fields, the keyboard closes and any callout
            // is hidden before the saving indicator appears.
            closeKeyboard();
            mCalloutError.hide();
            mSystemActivityDialog.showSaving(true);
            // No result is returned here; it arrives as one of the EmailCheck messages handled
            // below. The saving dialog stays up through the join call until the in-use or a
            // failure handler hides it, or the fragment pauses.
            User.get(getActivity()).checkIfEmailInUse(getActivity(), mEmail);
        }

    }

    /**
     * Hides the saving indicator and shows the email-in-use prompt, whose Cancel button just
     * closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailCheckInUseMessage(User.EmailCheckInUseMessage message) {
        mSystemActivityDialog.hide();

        AlertDialog.Builder builder;
        // The dialog is built on the first in-use message and shown again on later ones without
        // rebuilding.
        if (mEmailInUseDialog == null) {
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(
                    AppResources.string.join_email_alert_message_email_in_use));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(
                    getString(AppResources.string.global_button_label_sign_in),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Looked up before the form is popped, which leaves it without an
                            // activity.
                            BottomNavActivity navActivity = (BottomNavActivity) getActivity();
                            clearBackStack();
                            // The sign-in form is prefilled from mEmail and mPassword as they are
                            // when the button is pressed, so a reused dialog still passes the
                            // current values.
                            SignInEmailFragment signInEmailFragment =
                                    SignInEmailFragment.newInstance(
                                            mEmail,
                                            mPassword
                                    );
                            if (navActivity != null) {
                                navActivity.showFragment(signInEmailFragment, true);
                            }
                        }
                    }
            );
            mEmailInUseDialog = builder.create();
        }
        mEmailInUseDialog.show();
    }

    /**
     * Continues after the availability check, sending the trimmed form values, the operating
     * region from Branding and the partner ids from the arguments; the outcome arrives as JoinDone
     * or JoinFailed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailCheckNotInUseMessage(User.EmailCheckNotInUseMessage message) {
        // Email available. Call API to join.
        User.get(getActivity()).joinWithEmail(
                getActivity(),
                mEmail,
                mPassword,
                mFirstName,
                mLastName,
                Branding.get(getActivity()).getOperatingRegionId(),
                mPartnerOrgId,
                mPartnerOrgAffiliationId
        );
    }

    /**
     * A failed availability check and a failed join share one error dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailCheckFailedMessage(User.EmailCheckFailedMessage message) {
        failedToJoin();
    }

    /**
     * On success the back stack is cleared, removing this form; the saving dialog is not hidden
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinDoneMessage(User.JoinDoneMessage message) {
        clearBackStack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinFailedMessage(User.JoinFailedMessage message) {
        failedToJoin();
    }

    /**
     * Hides the saving indicator first. When User has no stored join error, the generic message is
     * used.
     */
    private void failedToJoin() {
        mSystemActivityDialog.hide();

        AlertDialog.Builder builder;
        // The dialog is built at the first failure and reused. Its message is chosen again at
        // every failure (email not allowed, or the generic one).
        String errorMessage;
        // Error code 501: email address not allowed.
        if (User.get(getActivity()).getErrorJoining() != null &&
                User.get(getActivity()).getErrorJoining().getErrorCode() == 501) {
            errorMessage = getString(
                    AppResources.string.global_callout_message_email_not_allowed);
        } else {
            errorMessage =
                    getString(AppResources.string.join_email_alert_message_error_creating_account);
        }
        // The builder's message matters only for the first build; the cast below works because the
        // dialog always comes from AlertDialog.Builder.
        if (mErrorJoiningDialog == null) {
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(errorMessage);
            builder.setPositiveButton(android.R.string.ok, null);
            mErrorJoiningDialog = builder.create();
        }
        ((AlertDialog) mErrorJoiningDialog).setMessage(errorMessage);
        mErrorJoiningDialog.show();
    }

    /**
     * Linear search of mListItems for a row constant. With the current order, LIST_ITEM_PASSWORD
     * (4) is found at index 3 and LIST_ITEM_HEADER (5) at index 4. Because listItem is an int, the
     * Integer from the list is unboxed and compared by value.
     */
    private int positionForListItem(int listItem) {
        for (int i = 0; i < mListItems.size(); i++) {
            if (mListItems.get(i) == listItem) {
                return i;
            }
        }
        // A constant missing from the list yields 0, the first-name row, rather than -1.
        return 0;
    }

    /**
     * Base of all row holders: inflates the given layout without attaching it and registers itself
     * as the row's click listener with an empty onClick; the subclasses make the row itself
     * non-clickable and enable clicks on their inner controls.
     */
    private abstract static class JoinEmailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private JoinEmailHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            super(inflater.inflate(layout, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Stores the given value as the row view's tag; onBindViewHolder passes the row constant
         * here, not the adapter position.
         */
        private void bind(int position) {
            itemView.setTag(position);
        }

        @Override
        public void onClick(View view) {
        }

    }

    /**
     * Static footer row with no text or interaction of its own.
     */
    private class FooterViewHolder extends JoinEmailHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind(int position) {
            super.bind(position);
        }

    }

    /**
     * Joins the password description, a blank line and the terms text into one centered TextView,
     * making only the terms part clickable.
     */
    private class HeaderViewHolder extends JoinEmailHolder {

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer_text);

            TextView footerTextView =
                    itemView.findViewById(AppResources.id.list_footer_textview);
            footerTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // LinkMovementMethod is what lets taps reach the clickable span; without it the terms
            // text would not respond.
            footerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Read before any span is applied, so it is the TextView's plain text color.
            int textColor = footerTextView.getCurrentTextColor();

            // Format text.
            String termsAndPolicies = getString(AppResources.string.join_email_textview_member_terms);
            // The literal 8 is the format argument here and in showPasswordInvalidError's callout,
            // so the two must change together.
            String footerText = getString(AppResources.string.join_email_textview_password_description, String.valueOf(8));
            footerText += "\n\n" + termsAndPolicies + "\n";

            SpannableString spannableString = new SpannableString(footerText);
            // The span bounds come from indexOf, which finds the first occurrence. Example: a
            // 40-character description followed by "\n\n" puts the terms at start 42 and end 42
            // plus the terms length.
            int termsAndPoliciesStart = footerText.indexOf(termsAndPolicies);
            int termsAndPoliciesEnd = termsAndPoliciesStart + termsAndPolicies.length();

            spannableString.setSpan(
                    gotoLegalDocumentsSpan(),
                    termsAndPoliciesStart,
                    termsAndPoliciesEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ForegroundColorSpan with the captured color covers the same range, so that text is
            // drawn in the TextView's own color; flags 0 are used for it.
            spannableString.setSpan(
                    new ForegroundColorSpan(textColor),
                    termsAndPoliciesStart,
                    termsAndPoliciesEnd, 0);

            footerTextView.setText(spannableString);

            // Only the TextView takes clicks; the row itself does not.
            itemView.setClickable(false);
            footerTextView.setClickable(true);
        }

        private void bind(int position) {
            super.bind(position);
        }

    }

    /**
     * Shared holder for the first-name, last-name and email rows; the index chooses the label,
     * hint, input type, autofill hint, length cap and which fragment field the watcher writes.
     */
    private class TitleTextInputViewHolder extends JoinEmailHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText mEditText;
        /**
         * Set by updateEditText just before a programmatic setText; the watcher consumes it once,
         * storing the text without hiding the callout, then resets it so the next user edit hides
         * the callout again.
         */
        private boolean mForceChangeText;

        /**
         * Used by the show*Error methods as the parent the callout is attached to.
         */
        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        /**
         * Text is set from the fragment fields before the watcher is added, so the initial fill
         * neither hides the callout nor consumes the force flag.
         */
        private TitleTextInputViewHolder(LayoutInflater inflater, ViewGroup parent, int index) {
            super(inflater, parent, AppResources.layout.list_item_title_edit_text);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            configureTypeTitle(titleTextView);
            mEditText = itemView.findViewById(AppResources.id.edit_text);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mEditText.setClickable(true);

            // Every touch calls performClick and hides the callout; returning false lets the
            // EditText still handle the touch for focus and cursor placement.
            mEditText.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            mEditText.performClick();
                            mCalloutError.hide();
                            return false;
                        }
                    }
            );

            // Only cases 1, 2 and 3 set a label, hint and watcher; any other index leaves those
            // unset.
            switch (index) {
                case 1:
                    // Configure 'FirstName' label and associated widget.
                    titleTextView.setText(
                            Format.label(getString(AppResources.string.global_textview_label_firstname)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_firstname));
                    mEditText.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setAutofillHints(
                            "personGivenName");
                    mEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
                    // Length caps passed to BaseEditText: 32 for each name, 253 for the email and
                    // 128 for the password.
                    mEditText.setMaxLength(32);
                    if (mFirstName != null) {
                        mEditText.setText(mFirstName);
                    }
                    // The watcher writes each change into mFirstName, so checkToCreateAccount
                    // reads the latest text even if the row has scrolled off screen.
                    mEditText.addTextChangedListener(
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence,
                                                              int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence,
                                                          int i, int i1, int i2) {
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    mFirstName = editable.toString();
                                    // A user edit hides the callout; a forced update from
                                    // updateEditText clears the flag instead, leaving the callout
                                    // as it is.
                                    if (!mForceChangeText) {
                                        mCalloutError.hide();
                                    } else {
                                        mForceChangeText = false;
                                    }
                                }
                            }
                    );
                    break;
                case 2:
                    // Configure 'LastName' label and associated widget.
                    titleTextView.setText(
                            Format.label(getString(AppResources.string.global_textview_label_lastname)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_lastname));
                    mEditText.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setAutofillHints(
                            "personFamilyName");
                    mEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
                    mEditText.setMaxLength(32);
                    if (mLastName != null) {
                        mEditText.setText(mLastName);
                    }
                    // Same watcher logic as the first-name row, writing into mLastName.
                    mEditText.addTextChangedListener(
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence,
                                                              int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence,
                                                          int i, int i1, int i2) {
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    mLastName = editable.toString();
                                    if (!mForceChangeText) {
                                        mCalloutError.hide();
                                    } else {
                                        mForceChangeText = false;
                                    }
                                }
                            }
                    );
                    break;
                case 3:
                    // Configure 'Email' label and associated widget.
                    titleTextView.setText(
                            Format.label(getString(AppResources.string.global_textview_label_email)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_email));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    mEditText.setAutofillHints(
                            "newUsername");
                    mEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
                    mEditText.setMaxLength(253);
                    if (mEmail != null) {
                        mEditText.setText(mEmail);
                    }
                    // Same watcher logic, writing into mEmail.
                    mEditText.addTextChangedListener(
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence,
                                                              int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence,
                                                          int i, int i1, int i2) {
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    mEmail = editable.toString();
                                    if (!mForceChangeText) {
                                        mCalloutError.hide();
                                    } else {
                                        mForceChangeText = false;
                                    }

                                }
                            }
                    );
                    break;
            }

        }

        private void bind(int index) {
            super.bind(index);
        }

        /**
         * Flags the coming watcher call as programmatic and replaces the text; the watcher then
         * stores newText in the matching fragment field. Example: a name entered as " Ann " is
         * rewritten as "Ann" and a callout already showing stays visible.
         */
        void updateEditText(String newText) {
            mForceChangeText = true;
            mEditText.setText(newText);
        }

        /**
         * Requests focus and opens the keyboard only when the field is not already focused, so
         * repeated errors on one field do not request the keyboard again.
         */
        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }

    }

    /**
     * Holder for the password row: like the text holder, but with an icon that toggles masking and
     * a keyboard Done action that submits the form.
     */
    private class PasswordInputViewHolder extends JoinEmailHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText mEditText;
        private boolean mForceChangeText;
        private final ImageView mIconView;
        /**
         * Loaded once per holder; the toggle compares the icon's current drawable with
         * mShowPasswordDrawable to decide which way to switch.
         */
        private Drawable mShowPasswordDrawable;
        private Drawable mHidePasswordDrawable;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        private PasswordInputViewHolder(LayoutInflater inflater, ViewGroup parent, int index) {
            super(inflater, parent, AppResources.layout.list_item_password);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            configureTypeTitle(titleTextView);
            mEditText = itemView.findViewById(AppResources.id.edit_text);
            mIconView = itemView.findViewById(AppResources.id.icon_imageview);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mEditText.setClickable(true);
            mIconView.setClickable(true);

            mEditText.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            mEditText.performClick();
                            mCalloutError.hide();
                            return false;
                        }
                    }
            );

            // Loaded only when an activity is available; the SRC_IN tint replaces the drawable's
            // own colors with light gray.
            if (getActivity() != null) {
                mShowPasswordDrawable =
                        ContextCompat.getDrawable(getActivity(), AppResources.drawable.ic_view);
                mHidePasswordDrawable =
                        ContextCompat.getDrawable(getActivity(), AppResources.drawable.ic_hide);

                mIconView.setImageDrawable(mShowPasswordDrawable);
                mIconView.setContentDescription(
                        getString(AppResources.string.global_imageview_content_description_show_password));
                mIconView.setColorFilter(
                        ResourcesCompat.getColor(
                                getResources(), AppResources.color.colorGrayLight, null),
                        PorterDuff.Mode.SRC_IN);
            }

            // Only ACTION_UP toggles; returning true for every event consumes down and move as
            // well, so the icon gets no other touch handling.
            mIconView.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                mIconView.performClick();
                                // Matching mShowPasswordDrawable means the text is currently
                                // masked, so this branch reveals it.
                                if (mIconView.getDrawable().equals(mShowPasswordDrawable)) {
                                    // Switch icon image to indicate what the next button action
                                    // would be and plain text input to display password.
                                    mIconView.setImageDrawable(mHidePasswordDrawable);
                                    mIconView.setContentDescription(getString(AppResources.string.global_imageview_content_description_hide_password));
                                    mEditText.setTransformationMethod(null);
                                } else {
                                    // Switch icon image to indicate what the next button action
                                    // would be and mask password text.
                                    mIconView.setImageDrawable(mShowPasswordDrawable);
                                    mIconView.setContentDescription(
                                            getString(AppResources.string.global_imageview_content_description_show_password));
                                    mEditText.setTransformationMethod(
                                            new PasswordTransformationMethod());
                                }
                                // Set cursor to end of text.
                                if (mEditText.getText() != null) {
                                    mEditText.setSelection(mEditText.getText().length());
                                }
                            }
                            return true;
                        }
                    }
            );

            // Only case 4 configures the row.
            switch (index) {
                case 4:
                    // Configure 'Password' label and associated widget.
                    titleTextView.setText(
                            Format.label(getString(AppResources.string.global_textview_label_password)));
                    mEditText.setHint(
                            getString(AppResources.string.join_email_textview_password_hint));
                    mEditText.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // A password input type switches the EditText to a monospace typeface;
                    // resetting to the default keeps this field in the same font as the others.
                    mEditText.setTypeface(Typeface.DEFAULT);
                    mEditText.setAutofillHints(
                            "newPassword");
                    mEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
                    // Masking starts on, matching the show icon set in the constructor.
                    mEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mEditText.setMaxLength(128);
                    if (mPassword != null) {
                        mEditText.setText(mPassword);
                    }
                    mEditText.addTextChangedListener(
                            new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence,
                                                              int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence,
                                                          int i, int i1, int i2) {
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // Same watcher logic as the text rows, writing into mPassword.
                                    mPassword = editable.toString();
                                    if (!mForceChangeText) {
                                        mCalloutError.hide();
                                    } else {
                                        mForceChangeText = false;
                                    }

                                }
                            }
                    );
                    // Done on the keyboard submits the whole form, the same as the button.
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    mEditText.setOnEditorActionListener(
                            new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView textView, int actionId,
                                                              KeyEvent keyEvent) {
                                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                                        checkToCreateAccount();
                                    }
                                    // Returning true for every action means the editor performs no
                                    // default action of its own.
                                    return true;
                                }
                            }
                    );
                    break;
            }
        }

        private void bind(int index) {
            super.bind(index);
        }

        void updateEditText(String newText) {
            mForceChangeText = true;
            mEditText.setText(newText);
        }

        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }

    }

    /**
     * Holder for the submit row; case 6 labels and colors the button and wires it to
     * checkToCreateAccount.
     */
    private class ButtonViewHolder extends JoinEmailHolder {

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int index) {
            super(inflater, parent, AppResources.layout.list_item_button);

            Button button = itemView.findViewById(AppResources.id.button);
            itemView.setClickable(false);
            button.setClickable(true);

            // Any other index leaves the button with the layout's defaults and no click handler.
            switch (index) {
                case 6:
                    // Configure the button.
                    button.setText(
                            getString(AppResources.string.global_button_label_submit));
                    if (getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(
                                AppResources.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(
                                AppResources.color.colorSecondaryButtonText));
                    }
                    button.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkToCreateAccount();
                                }
                            }
                    );
                    break;
            }
        }

        private void bind(int index) {
            super.bind(index);
        }

    }

    /**
     * Adapter over the row constant list; it keeps the same list instance as the fragment rather
     * than a copy, so the count and types follow mListItems.
     */
    private class JoinEmailAdapter extends RecyclerView.Adapter<JoinEmailHolder> {

        private final List<Integer> mListItems;

        private JoinEmailAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * Builds one holder class per view type; the row constant passed to each constructor
         * selects the case in its switch.
         */
        @Override
        public JoinEmailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_FIRST_NAME:
                    return new TitleTextInputViewHolder(layoutInflater, parent,
                            LIST_ITEM_FIRST_NAME);
                case RECYCLER_VIEW_TYPE_LAST_NAME:
                    return new TitleTextInputViewHolder(layoutInflater, parent,
                            LIST_ITEM_LAST_NAME);
                case RECYCLER_VIEW_TYPE_EMAIL:
                    return new TitleTextInputViewHolder(layoutInflater, parent,
                            LIST_ITEM_EMAIL);
                case RECYCLER_VIEW_TYPE_PASSWORD:
                    return new PasswordInputViewHolder(layoutInflater, parent,
                            LIST_ITEM_PASSWORD);
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_JOIN:
                    return new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_JOIN);
                // Any unmatched view type, the footer's 14 included, builds a FooterViewHolder.
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        /**
         * Besides binding, records each holder in the fragment's matching field. The casts hold
         * because getItemViewType and onCreateViewHolder map each row constant to exactly one
         * holder class.
         */
        @Override
        public void onBindViewHolder(JoinEmailHolder holder, int position) {
            int listType = mListItems.get(position);
            switch (listType) {
                case LIST_ITEM_FIRST_NAME:
                    mFirstNameView = (TitleTextInputViewHolder) holder;
                    mFirstNameView.bind(listType);
                    // The first bind of the first-name row schedules focus after 300 ms; the
                    // runnable checks that the holder still exists and that its field is shown and
                    // enabled, since the view may be gone or hidden by then.
                    if (!mInitialFocusDone) {
                        mInitialFocusDone = true;
                        // Focus the first field and show the keyboard after a brief delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mFirstNameView != null &&
                                        mFirstNameView.getEditText() != null &&
                                        mFirstNameView.getEditText().isShown() &&
                                        mFirstNameView.getEditText().isEnabled()) {
                                    mFirstNameView.getEditText().requestFocus();
                                    showKeyboard();
                                }
                            }
                        }, 300);
                    }
                    break;
                case LIST_ITEM_LAST_NAME:
                    mLastNameView = (TitleTextInputViewHolder) holder;
                    mLastNameView.bind(listType);
                    break;
                case LIST_ITEM_EMAIL:
                    mEmailView = (TitleTextInputViewHolder) holder;
                    mEmailView.bind(listType);
                    break;
                case LIST_ITEM_PASSWORD:
                    mPasswordView = (PasswordInputViewHolder) holder;
                    mPasswordView.bind(listType);
                    break;
                case LIST_ITEM_HEADER:
                    mHeaderView = (HeaderViewHolder) holder;
                    mHeaderView.bind(listType);
                    break;
                case LIST_ITEM_JOIN:
                    mJoinView = (ButtonViewHolder) holder;
                    mJoinView.bind(listType);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind(listType);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Seven rows with the list built in onCreate.
            return mListItems.size();
        }

        /**
         * Maps the row constants 1 to 7 one-to-one onto the view types 8 to 14.
         */
        @Override
        public int getItemViewType(int position) {
            switch (mListItems.get(position)) {
                case LIST_ITEM_FIRST_NAME:
                    return RECYCLER_VIEW_TYPE_FIRST_NAME;
                case LIST_ITEM_LAST_NAME:
                    return RECYCLER_VIEW_TYPE_LAST_NAME;
                case LIST_ITEM_EMAIL:
                    return RECYCLER_VIEW_TYPE_EMAIL;
                case LIST_ITEM_PASSWORD:
                    return RECYCLER_VIEW_TYPE_PASSWORD;
                case LIST_ITEM_HEADER:
                    return RECYCLER_VIEW_TYPE_HEADER;
                case LIST_ITEM_JOIN:
                    return RECYCLER_VIEW_TYPE_JOIN;
                case LIST_ITEM_FOOTER:
                    return RECYCLER_VIEW_TYPE_FOOTER;
                // An unknown constant gives -1, which onCreateViewHolder turns into a footer.
                default:
                    return -1;
            }
        }

    }

    /**
     * Fixes the label column width: 84 units for English, 115 otherwise, passed through
     * Device.scaledDimension and truncated to int. For example, a scaled value of 252.9 becomes a
     * width of 252 pixels.
     */
    private void configureTypeTitle(TextView typeTextView) {
        float titleSpace = Device.usingEnglish() ? 84.0f : 115.0f;
        int pixels = (int) Device.scaledDimension(titleSpace);
        ViewGroup.LayoutParams layoutParams = typeTextView.getLayoutParams();
        layoutParams.width = pixels;
        typeTextView.setLayoutParams(layoutParams);
        typeTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    /**
     * Focuses the first-name field and anchors the callout in that row's ConstraintLayout, so
     * mFirstNameView must be bound; checkToCreateAccount calls it only once the row is fully
     * visible.
     */
    private void showFirstNameBlankError() {
        BaseEditText editText = mFirstNameView.getEditText();
        if (!editText.hasFocus()) {
            mFirstNameView.focusOnEditText();
        }
        // Rebuilds when the callout is hidden or carries another error's tag, so moving from one
        // error to another replaces it, while the same error twice leaves it untouched.
        if (!mCalloutError.isVisible() ||
                mCalloutError.getCalloutTag() != ERROR_FIRST_NAME_BLANK) {
            mCalloutError.hide();
            mCalloutError.setText(
                    getString(AppResources.string.join_email_callout_message_enter_firstname));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            // The notch is placed from the edit text's left padding plus 4 scaled units and its
            // top margin plus 15 scaled units; the layout-params cast requires the edit text to
            // sit directly in a ConstraintLayout.
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams editTextLayoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            mCalloutError.pointNotchTo(
                    editText.getPaddingLeft() +
                            (int) Device.scaledDimension(4.0f),
                    editTextLayoutParams.topMargin +
                            (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_FIRST_NAME_BLANK);
            mCalloutError.constrainView(
                    editText,
                    ConstraintSet.START,
                    mFirstNameView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM
            );
            mCalloutError.show(mFirstNameView.getConstraintLayout());
        }
    }

    /**
     * Same steps as showFirstNameBlankError for the last-name row, tagged ERROR_LAST_NAME_BLANK.
     */
    private void showLastNameBlankError() {
        BaseEditText editText = mLastNameView.getEditText();
        if (!editText.hasFocus()) {
            mLastNameView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() ||
                mCalloutError.getCalloutTag() != ERROR_LAST_NAME_BLANK) {
            mCalloutError.hide();
            mCalloutError.setText(
                    getString(AppResources.string.join_email_callout_message_enter_lastname));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams editTextLayoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            mCalloutError.pointNotchTo(
                    editText.getPaddingLeft() +
                            (int) Device.scaledDimension(4.0f),
                    editTextLayoutParams.topMargin +
                            (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_LAST_NAME_BLANK);
            mCalloutError.constrainView(
                    editText,
                    ConstraintSet.START,
                    mLastNameView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM
            );
            mCalloutError.show(mLastNameView.getConstraintLayout());
        }
    }

    /**
     * Same steps for the email row when the email is blank, tagged ERROR_EMAIL_BLANK.
     */
    private void showEmailBlankError() {
        BaseEditText editText = mEmailView.getEditText();
        if (!editText.hasFocus()) {
            mEmailView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() ||
                mCalloutError.getCalloutTag() != ERROR_EMAIL_BLANK) {
            mCalloutError.hide();
            mCalloutError.setText(
                    getString(AppResources.string.global_callout_message_enter_email));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams editTextLayoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            mCalloutError.pointNotchTo(
                    editText.getPaddingLeft() +
                            (int) Device.scaledDimension(4.0f),
                    editTextLayoutParams.topMargin +
                            (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_EMAIL_BLANK);
            mCalloutError.constrainView(
                    editText,
                    ConstraintSet.START,
                    mEmailView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM
            );
            mCalloutError.show(mEmailView.getConstraintLayout());
        }
    }

    /**
     * Same steps for the password row when the password is blank, tagged ERROR_PASSWORD_BLANK.
     */
    private void showPasswordBlankError() {
        BaseEditText editText = mPasswordView.getEditText();
        if (!editText.hasFocus()) {
            mPasswordView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() ||
                mCalloutError.getCalloutTag() != ERROR_PASSWORD_BLANK) {
            mCalloutError.hide();
            mCalloutError.setText(
                    getString(AppResources.string.global_callout_message_enter_password));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams editTextLayoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            mCalloutError.pointNotchTo(
                    editText.getPaddingLeft() +
                            (int) Device.scaledDimension(4.0f),
                    editTextLayoutParams.topMargin +
                            (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_PASSWORD_BLANK);
            mCalloutError.constrainView(
                    editText,
                    ConstraintSet.START,
                    mPasswordView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM
            );
            mCalloutError.show(mPasswordView.getConstraintLayout());
        }
    }

    /**
     * Same steps for the email row when the format check fails, tagged ERROR_EMAIL_INVALID, which
     * lets it replace a blank-email callout on the same field.
     */
    private void showEmailInvalidError() {
        BaseEditText editText = mEmailView.getEditText();
        if (!editText.hasFocus()) {
            mEmailView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() ||
                mCalloutError.getCalloutTag() != ERROR_EMAIL_INVALID) {
            mCalloutError.hide();
            mCalloutError.setText(
                    getString(AppResources.string.global_callout_message_invalid_email));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams editTextLayoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            mCalloutError.pointNotchTo(
                    editText.getPaddingLeft() +
                            (int) Device.scaledDimension(4.0f),
                    editTextLayoutParams.topMargin +
                            (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_EMAIL_INVALID);
            mCalloutError.constrainView(
                    editText,
                    ConstraintSet.START,
                    mEmailView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM
            );
            mCalloutError.show(mEmailView.getConstraintLayout());
        }
    }

    /**
     * Same anchoring as the other error methods, but it also empties the password field before the
     * callout is shown.
     */
    private void showPasswordInvalidError() {
        BaseEditText editText = mPasswordView.getEditText();
        if (!editText.hasFocus()) {
            mPasswordView.focusOnEditText();
        }
        // The forced update keeps the watcher from hiding a callout already showing for this error
        // and, through the watcher, sets mPassword to "", so the next submit reports the password
        // as blank rather than invalid.
        mPasswordView.updateEditText("");

        if (!mCalloutError.isVisible() ||
                mCalloutError.getCalloutTag() != ERROR_PASSWORD_INVALID) {
            mCalloutError.hide();
            mCalloutError.setText(getString(
                    AppResources.string.global_callout_message_password_length,
                    String.valueOf(8)));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams editTextLayoutParams =
                    (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            mCalloutError.pointNotchTo(
                    editText.getPaddingLeft() +
                            (int) Device.scaledDimension(4.0f),
                    editTextLayoutParams.topMargin +
                            (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_PASSWORD_INVALID);
            mCalloutError.constrainView(
                    editText,
                    ConstraintSet.START,
                    mPasswordView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM
            );
            mCalloutError.show(mPasswordView.getConstraintLayout());
        }
    }

    /**
     * True only when the position lies between the first and last completely visible items. If no
     * item is fully visible both bounds are RecyclerView.NO_POSITION (-1), so any position of 0 or
     * more fails. Example: with rows 1 to 5 fully visible, position 0 returns false and
     * checkToCreateAccount scrolls to it.
     */
    private boolean positionCompletelyVisible(int itemPosition) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        return layoutManager != null &&
                itemPosition >= layoutManager.findFirstCompletelyVisibleItemPosition() &&
                itemPosition <= layoutManager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * Returns the fragment's TAG constant.
     */
    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Returns FRAGMENT_CONTAINER_TYPE.
     */
    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

}
