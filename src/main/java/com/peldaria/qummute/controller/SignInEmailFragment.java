/*
 * Presents an email-and-password sign-in form as rows of a RecyclerView, with a forgot-password
 * dialog and error alerts. onCreate fixes the row order and any prefilled values, onCreateView
 * wires up the list, the menu and EventBus, and onResume attaches the adapter. The adapter's bind
 * step stores each row's holder in a fragment field, so validation can focus fields and anchor
 * error callouts. The holders' text watchers copy every edit into mEmail and mPassword, which
 * checkToSignIntoAccount trims, validates and passes to User for sign-in, with results moved onto
 * the UI thread. Password reset starts from the footer dialog and finishes through EventBus
 * messages handled at the end of the class.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.peldaria.qummute.model.BaseException;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.model.WebService;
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
 * Acts as shared state for its inner holders and listeners, which read and write its fields
 * directly rather than receiving them as arguments, so most fields below are touched from several
 * places.
 */
public class SignInEmailFragment extends BaseFragment {

    private static final String TAG = "QM_SignInEmailFragment";
    /**
     * Public so other classes can compare it with what getFragmentContainerType returns.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * View-type ids handed to RecyclerView; getItemViewType maps each LIST_ITEM value to one of
     * these and onCreateViewHolder maps it back to a holder class, so a new row needs an entry in
     * both switches.
     */
    private static final int RECYCLER_VIEW_TYPE_EMAIL = 6;
    private static final int RECYCLER_VIEW_TYPE_PASSWORD = 7;
    private static final int RECYCLER_VIEW_TYPE_HEADER = 8;
    private static final int RECYCLER_VIEW_TYPE_SIGN_IN = 9;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 10;
    
    /**
     * Row ids; their order in mListItems, set in onCreate, is the on-screen order, and
     * positionForListItem turns an id into an adapter position.
     */
    private static final int LIST_ITEM_EMAIL = 1;
    private static final int LIST_ITEM_PASSWORD = 2;
    private static final int LIST_ITEM_HEADER = 3;
    private static final int LIST_ITEM_SIGN_IN = 4;
    private static final int LIST_ITEM_FOOTER = 5;
    /**
     * The same list instance is handed to the adapter, so it is both the row model and the lookup
     * table used when scrolling to an error.
     */
    private List<Integer> mListItems;

    /**
     * Stored as the callout tag by the show*Error methods, so a repeat of the same error leaves an
     * already visible callout alone while a different error replaces its text.
     */
    private static final int ERROR_EMAIL_BLANK = 1;
    private static final int ERROR_EMAIL_INVALID = 2;
    private static final int ERROR_PASSWORD_BLANK = 3;

    private RecyclerView mRecyclerView;
    /**
     * Created once per fragment instance and kept when the view is rebuilt; updateAdapter attaches
     * it to each new RecyclerView.
     */
    private SignInEmailAdapter mAdapter;

    /**
     * Bundle keys; newInstance writes a key only for a non-null value, so onCreate keeps the empty
     * default when a key is absent.
     */
    private static final String ARGUMENT_PREFILL_EMAIL = "prefill_email";
    private static final String ARGUMENT_PREFILL_PASSWORD = "prefill_password";

    /**
     * Live copies of the field contents, updated by the holders' text watchers on every edit and
     * trimmed in checkToSignIntoAccount; they also seed the fields whenever a holder is created.
     */
    private String mEmail;
    private String mPassword;

    /**
     * Set on the first bind of the email row and never cleared, so the automatic focus and
     * keyboard happen once per fragment instance, not again when the view is rebuilt.
     */
    private boolean mInitialFocusDone;

    /**
     * Kept so updateOptionsMenu can re-inflate it; mSignInMenuItem is replaced on every inflate,
     * and menu selections are matched against it by reference.
     */
    private Menu mOptionsMenu;
    private MenuItem mSignInMenuItem;

    /**
     * Used only as a focus target by clearFormFocus, which takes focus away from the edit texts.
     */
    private TextView mEmptyListTextView;

    /**
     * Progress overlay shown while signing in or sending a reset request; the result handlers hide
     * it again.
     */
    private SystemActivityDialog mSystemActivityDialog;

    /**
     * Built lazily on the first tap of the footer link and reused afterwards, so the address typed
     * into it stays between openings.
     */
    private Dialog mForgetPasswordDialog;
    /**
     * Created on the first reset failure and shown again for later failures.
     */
    private AlertDialog mErrorResettingPasswordDialog;
    /**
     * Field inside the forgot-password dialog; onResetPasswordDoneMessage also reads it to name
     * the address in the confirmation.
     */
    private EditText mForgetPasswordEmailEditText;

    // Form layouts
    private TitleTextInputViewHolder mEmailView;
    /**
     * These holder references are captured in onBindViewHolder and cleared in onDestroyView; code
     * that uses them must allow for null before the first bind and after the view is gone.
     */
    private PasswordInputViewHolder mPasswordView;
    private HeaderViewHolder mHeaderView;
    private ButtonViewHolder mSignInView;
    private FooterTextViewHolder mFooterView;
    /**
     * One callout instance serves all three field errors; its tag records which error it is
     * currently showing.
     */
    private CalloutView mCalloutError;

    /**
     * Builds the fragment with optional prefill values; a null argument adds no key, which leaves
     * that field empty.
     */
    public static SignInEmailFragment newInstance(String email, String password) {
        Bundle args = new Bundle();
        if (email != null) {
            args.putString(ARGUMENT_PREFILL_EMAIL, email);
        }
        if (password != null) {
            args.putString(ARGUMENT_PREFILL_PASSWORD, password);
        }
        SignInEmailFragment fragment = new SignInEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Both fields start as empty strings, so the holders and the validation start from text even
     * when no prefill is given.
     */
    public SignInEmailFragment() {
        mEmail = "";
        mPassword = "";
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {return FRAGMENT_CONTAINER_TYPE; }


    /**
     * Runs once per fragment instance and not again when only the view is rebuilt, so the prefill
     * values are not read a second time over what the user typed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display order: email, password, an empty header used as a gap, the sign-in button, and
        // the forgot-password footer.
        mListItems = new ArrayList<>();
        mListItems.add(LIST_ITEM_EMAIL);
        mListItems.add(LIST_ITEM_PASSWORD);
        mListItems.add(LIST_ITEM_HEADER);
        mListItems.add(LIST_ITEM_SIGN_IN);
        mListItems.add(LIST_ITEM_FOOTER);

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARGUMENT_PREFILL_EMAIL)) {
                mEmail = arguments.getString(ARGUMENT_PREFILL_EMAIL);
            }

            if (arguments.containsKey(ARGUMENT_PREFILL_PASSWORD)) {
                mPassword = arguments.getString(ARGUMENT_PREFILL_PASSWORD);
            }
        }
    }

    /**
     * Registers for EventBus here and unregisters in onDestroyView, keeping the pair tied to the
     * view so a rebuilt view does not register the same subscriber twice.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        EventBus.getDefault().register(this);

        View view = layoutInflater.inflate(AppResources.layout.fragment_recyclerview,
                parent, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(
                AppResources.id.swipe_container);
        // Pull-to-refresh is turned off, so the swipe gesture does nothing on this screen.
        swipeRefreshLayout.setEnabled(false);

        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);

        // Both are created for each new view and then reused by every later show and hide call.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mCalloutError = new CalloutView(getActivity(), 1);

        // The provider is bound to the view lifecycle at CREATED, so it is removed together with
        // the view; onCreateMenu stores the menu and fills it through updateOptionsMenu.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Matched by reference against the item from the latest inflate; any other item
                // returns false so it can be handled elsewhere.
                if (menuItem == mSignInMenuItem) {
                    checkToSignIntoAccount();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears and re-inflates the single-item menu, then titles that item as sign-in; it does
     * nothing until onCreateMenu has stored a menu, or while there is no activity.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(
                    AppResources.menu.single_option,
                    mOptionsMenu);
            mSignInMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSignInMenuItem != null) {
                mSignInMenuItem.setTitle(getString(AppResources.string.global_button_label_sign_in));
            }
        }
    }

    /**
     * Each resume shows the action bar again, rebuilds the menu, resets the title and makes sure
     * the adapter is attached; updateUI does not rebind the rows.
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
     * Hides the error callout and the progress overlay so neither stays on screen while paused;
     * only a new validation run or sign-in brings them back.
     */
    @Override
    public void onPause() {
        super.onPause();

        mCalloutError.hide();
        mSystemActivityDialog.hide();
    }

    /**
     * Holder fields are cleared so that delayed runnables and later validation, which check them
     * for null, do not touch views of the destroyed list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reset the join/sign-in source
        if (!User.get(getActivity()).isLoggedIn()) {
            // Skipped when the user is logged in, so after a successful sign-in the flag is left
            // as it was.
            User.get(getActivity()).setJoinOrSignInFromTripPlanner(false);
        }

        mEmailView = null;
        mPasswordView = null;
        mHeaderView = null;
        mSignInView = null;
        mFooterView = null;
        // Dismissed rather than hidden, because the view it belongs to is going away.
        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the cached dialog and asks for the keyboard 300 ms later through a posted runnable;
     * the dialog must already exist, which the footer click ensures by building it first.
     */
    private void showForgetPasswordDialog() {
        mForgetPasswordDialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyboard(mForgetPasswordDialog);
            }
        }, 300);
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.signin_title));
        }
    }

    private void updateUI() {
        updateAdapter();
    }
    
    /**
     * Does nothing while the fragment is detached. The adapter is created on first use and
     * attached only when the current RecyclerView has none, so repeated resumes do not replace it.
     * A RecyclerView from a rebuilt view receives the existing adapter, and its new holders are
     * seeded from mEmail and mPassword, so typed text survives.
     */
    private void updateAdapter() {
        if (!isAdded()) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new SignInEmailAdapter(mListItems);
        }

        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /********************************************************
     * EventBus
     ********************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed keyboardDismissed) {
        // Runs on the main thread for each KeyboardDismissed event posted while the view is
        // registered, and moves focus off every form field.
        clearFormFocus();
    }

    private void clearFormFocus() {
        // Request focus on the empty list TextView to clear focus from any EditText
        mEmptyListTextView.requestFocus();
    }

    /********************************************************
     * Validate and sign in
     ********************************************************/

    public void checkToSignIntoAccount() {
        if (mEmail != null) {
            mEmail = mEmail.trim();
        }
        if (mEmailView != null ) {
            mEmailView.updateEditText(mEmail);
        }
        // Checks run in a fixed order, and only the first failure is reported: blank email, then
        // blank password, then invalid email. With email 'abc' and an empty password the password
        // callout appears, and the invalid-email callout only shows after a password is entered.
        boolean emailBlank = (mEmail == null || mEmail.isEmpty());
        boolean validEmail = (mEmail != null && FormCheck.validEmail(mEmail));
        if (mPassword != null) {
            mPassword = mPassword.trim();
        }
        if (mPasswordView != null ) {
            mPasswordView.updateEditText(mPassword);
        }
        boolean blankPassword = (mPassword == null || mPassword.isEmpty());

        // Get email list item position and highlight
        if (emailBlank) {
            // If the row is fully on screen the callout is shown at once; otherwise a one-shot
            // scroll listener is added, the list is scrolled, and the listener shows the callout
            // once scrolling stops with the row fully visible.
            final int errorPosition = positionForListItem(LIST_ITEM_EMAIL);
            final boolean visible = positionCompletelyVisible(errorPosition);
            if (visible) {
                showEmailBlankError();
            } else {
                // Added before the smooth scroll starts so the idle state at its end is not
                // missed; if scrolling stops with the row still cut off, the listener stays
                // attached and waits for a later idle state.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0
                                && newState == RecyclerView.SCROLL_STATE_IDLE
                                && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showEmailBlankError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            // Every error branch returns without signing in; the user must correct the field and
            // submit again.
            return;
        } else if (blankPassword) {
            // Same scroll-then-show pattern as the email branch, aimed at the password row.
            final int errorPosition = positionForListItem(LIST_ITEM_PASSWORD);
            final boolean visible = positionCompletelyVisible(errorPosition);
            if (visible) {
                showPasswordBlankError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0
                                && newState == RecyclerView.SCROLL_STATE_IDLE
                                && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showPasswordBlankError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            return;
        } else if (!validEmail) {
            // Reached only with a non-empty email and password when FormCheck rejects the email;
            // it reuses the email row but shows its own message and tag.
            final int errorPosition = positionForListItem(LIST_ITEM_EMAIL);
            final boolean visible = positionCompletelyVisible(errorPosition);
            if (visible) {
                showEmailInvalidError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0
                                && newState == RecyclerView.SCROLL_STATE_IDLE
                                && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showEmailInvalidError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
            return;
        }

        // Skipped when there is no activity; otherwise focus, the keyboard and any leftover
        // callout are cleared before the progress overlay appears.
        if (getActivity() != null) {
            clearFormFocus();
            closeKeyboard();
            mCalloutError.hide();

            mSystemActivityDialog.showSigningIn(true);

            // Each callback moves its work onto the main thread with runOnUiThread and skips it if
            // the fragment has lost its activity by then; success clears the back stack, and
            // failure goes to failedToSignIn.
            User.get(getActivity()).signInWithEmail(getActivity(), mEmail, mPassword,
                    new WebService.SignInListener() {
                        @Override
                        public void onSignInComplete() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearBackStack();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSignInFailed(BaseException e) {
                            if (getActivity() != null) {
                                final BaseException exception = e;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        failedToSignIn(exception);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Linear search over the row list that returns the index of the first matching id; an id not
     * in the list yields 0, which is the email row's position.
     */
    private int positionForListItem(int listItem) {
        for (int itemPosition = 0; itemPosition < mListItems.size(); itemPosition++) {
            int list_item = mListItems.get(itemPosition);
            if (list_item == listItem) {
                return itemPosition;
            }
        }
        return 0;
    }

    /**
     * Focuses the email field, opening the keyboard, if it is not already focused, then fills and
     * anchors the callout. Callers reach it only after the email row is fully visible, so the
     * holder has been bound.
     */
    private void showEmailBlankError() {
        BaseEditText baseEditText = mEmailView.getEditText();

        if (!baseEditText.hasFocus()) {
            mEmailView.focusOnEditText();
        }

        // If callout already showing, return to reduce distraction
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_EMAIL_BLANK) {
            return;
        }

        mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_email));
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);

        // Place callout notch at cursor in text field
        ConstraintLayout.LayoutParams baseEditTextLayoutParams = (ConstraintLayout.LayoutParams) baseEditText.getLayoutParams();
        // The three error methods share these notch values and this anchoring code and differ only
        // in holder, message and tag, so a change in one has to be repeated in the other two.
        mCalloutError.pointNotchTo(baseEditText.getPaddingLeft() + (int) Device.scaledDimension(4),
                baseEditTextLayoutParams.topMargin + (int) Device.scaledDimension(15));

        mCalloutError.setCalloutTag(ERROR_EMAIL_BLANK);

        // Position callout under the email text field layout
        mCalloutError.constrainView(baseEditText, ConstraintSet.START,
                mEmailView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT,
                null, ConstraintSet.BOTTOM);
        mCalloutError.show(mEmailView.getConstraintLayout());
    }

    /**
     * Same steps as showEmailBlankError on the password row; because its tag differs, a visible
     * email callout is replaced rather than kept.
     */
    private void showPasswordBlankError() {
        BaseEditText baseEditText = mPasswordView.getEditText();

        if (!baseEditText.hasFocus()) {
            mPasswordView.focusOnEditText();
        }

        // If callout already showing, return to reduce distraction
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_PASSWORD_BLANK) {
            return;
        }

        mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_password));
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);

        // Place callout notch at cursor in text field
        ConstraintLayout.LayoutParams baseEditTextLayoutParams = (ConstraintLayout.LayoutParams) baseEditText.getLayoutParams();
        mCalloutError.pointNotchTo(baseEditText.getPaddingLeft() + (int) Device.scaledDimension(4),
                baseEditTextLayoutParams.topMargin + (int) Device.scaledDimension(15));

        mCalloutError.setCalloutTag(ERROR_PASSWORD_BLANK);

        // Position callout under the password text field layout
        mCalloutError.constrainView(baseEditText, ConstraintSet.START,
                mPasswordView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT,
                null, ConstraintSet.BOTTOM);
        mCalloutError.show(mPasswordView.getConstraintLayout());
    }

    /**
     * Has its own tag, so an email-blank callout still on screen is replaced by the invalid-format
     * message instead of being left as it is.
     */
    private void showEmailInvalidError() {
        BaseEditText baseEditText = mEmailView.getEditText();

        if (!baseEditText.hasFocus()) {
            mEmailView.focusOnEditText();
        }

        // If callout already showing, return to reduce distraction
        if (mCalloutError.isVisible() && mCalloutError.getCalloutTag() == ERROR_EMAIL_INVALID) {
            return;
        }

        mCalloutError.setText(getString(AppResources.string.global_callout_message_invalid_email));
        mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mCalloutError.setNotchPosition(11);

        // Place callout notch at cursor in text field
        ConstraintLayout.LayoutParams baseEditTextLayoutParams = (ConstraintLayout.LayoutParams) baseEditText.getLayoutParams();
        mCalloutError.pointNotchTo(baseEditText.getPaddingLeft() + (int) Device.scaledDimension(4),
                baseEditTextLayoutParams.topMargin + (int) Device.scaledDimension(15));

        mCalloutError.setCalloutTag(ERROR_EMAIL_INVALID);

        // Position callout under the email text field layout
        mCalloutError.constrainView(baseEditText, ConstraintSet.START,
                mEmailView.getConstraintLayout(), ConstraintSet.TOP, null, ConstraintSet.RIGHT,
                null, ConstraintSet.BOTTOM);
        mCalloutError.show(mEmailView.getConstraintLayout());
    }

    /**
     * Compares with the first and last fully visible positions from the LinearLayoutManager. When
     * no row is fully visible both are -1, so any position of 0 or more fails. For example, with
     * rows 0 to 3 fully visible, the sign-in row at 3 passes and the footer at 4 does not; a
     * missing layout manager also gives false.
     */
    private boolean positionCompletelyVisible(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (linearLayoutManager != null &&
                position >= linearLayoutManager.findFirstCompletelyVisibleItemPosition() &&
                position <= linearLayoutManager.findLastCompletelyVisibleItemPosition()) {
            return true;
        }

        return false;
    }

    /********************************************************
     * recycler view adapter
     ********************************************************/
    private class SignInEmailAdapter extends RecyclerView.Adapter<SignInEmailHolder> {

        /**
         * Same list instance as the fragment's, so adapter positions match what
         * positionForListItem returns.
         */
        private final List<Integer> mListItems;

        // CONSTRUCTOR
        private SignInEmailAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * Maps a view type to its holder; unknown types, including the -1 from getItemViewType,
         * fall through to the footer holder. Each holder sets up its content in its constructor
         * from the row id passed here, so bind only tags the view.
         */
        @Override
        public SignInEmailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_EMAIL:
                    return new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_EMAIL);
                case RECYCLER_VIEW_TYPE_PASSWORD:
                    return new PasswordInputViewHolder(inflater, parent, LIST_ITEM_PASSWORD);
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(inflater, parent, LIST_ITEM_HEADER);
                case RECYCLER_VIEW_TYPE_SIGN_IN:
                    return new ButtonViewHolder(inflater, parent, LIST_ITEM_SIGN_IN);
                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return new FooterTextViewHolder(inflater, parent, LIST_ITEM_FOOTER);
            }
        }

        @Override
        public void onBindViewHolder(SignInEmailHolder baseHolder, int position) {
            // Each row id has its own view type, so each cast matches the holder built in
            // onCreateViewHolder; storing the holder here is how validation and the error callouts
            // reach the live views.
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_EMAIL:
                    mEmailView = (TitleTextInputViewHolder) baseHolder;
                    mEmailView.bind(listItem);

                    // The delayed focus checks the holder again when it runs, because within the
                    // 300 ms wait the view may have been destroyed, hidden or disabled.
                    if (!mInitialFocusDone) {
                        mInitialFocusDone = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mEmailView != null &&
                                        mEmailView.getEditText() != null &&
                                        mEmailView.getEditText().isShown() &&
                                        mEmailView.getEditText().isEnabled()) {
                                    mEmailView.getEditText().requestFocus();
                                    showKeyboard();
                                }
                            }
                        }, 300);
                    }
                    break;
                case LIST_ITEM_PASSWORD:
                    mPasswordView = (PasswordInputViewHolder) baseHolder;
                    mPasswordView.bind(listItem);
                    break;
                case LIST_ITEM_HEADER:
                    mHeaderView = (HeaderViewHolder) baseHolder;
                    mHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_SIGN_IN:
                    mSignInView = (ButtonViewHolder) baseHolder;
                    mSignInView.bind(listItem);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterTextViewHolder) baseHolder;
                    mFooterView.bind(listItem);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Turns the row id at this position into its view type, or -1 for an id outside the
            // five known ones.
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_EMAIL:
                    return RECYCLER_VIEW_TYPE_EMAIL;
                case LIST_ITEM_PASSWORD:
                    return RECYCLER_VIEW_TYPE_PASSWORD;
                case LIST_ITEM_HEADER:
                    return RECYCLER_VIEW_TYPE_HEADER;
                case LIST_ITEM_SIGN_IN:
                    return RECYCLER_VIEW_TYPE_SIGN_IN;
                case LIST_ITEM_FOOTER:
                    return RECYCLER_VIEW_TYPE_FOOTER;
                default:
                    return -1;
            }
        }

    }

    /**
     * Base holder that inflates the given layout and installs itself as the row's click listener,
     * with an empty onClick. setOnClickListener makes itemView clickable, so subclasses must call
     * setClickable(false) after this constructor; the reverse order would leave rows clickable.
     */
    private abstract static class SignInEmailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private SignInEmailHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
            super(inflater.inflate(layoutId, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Stores the row id as the item view's tag; the subclasses' bind methods only forward
         * here.
         */
        private void bind(int listItem) {
            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Email row: a title, a BaseEditText, and a watcher that mirrors edits into mEmail. Only the
     * LIST_ITEM_EMAIL case sets up the field; any other id leaves the layout as inflated.
     */
    private class TitleTextInputViewHolder extends SignInEmailHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText mEditText;
        /**
         * Set by updateEditText just before a programmatic setText and cleared by the watcher on
         * that change, so changes made by code keep the error callout visible.
         */
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        private TitleTextInputViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_title_edit_text);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView textView = itemView.findViewById(AppResources.id.title_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);

            // Disable click on the list item and enable click on the edit text
            itemView.setClickable(false);
            textView.setClickable(false);
            mEditText.setClickable(true);

            // Dismiss callout if user taps on the email EditText
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the edit text handle the touch itself for focus and
                    // cursor placement; performClick makes the touch also count as a click.
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            switch (listItem) {
                case LIST_ITEM_EMAIL:
                    textView.setText(Format.label(getString(AppResources.string.global_textview_label_email)));

                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_email));

                    // Set input type
                    mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                            InputType.TYPE_CLASS_TEXT);

                    // Autofill support
                    mEditText.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS);
                    mEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);

                    // Limits input to 253 characters through BaseEditText.
                    mEditText.setMaxLength(253);

                    // Seeded from mEmail when the holder is created, which carries a prefill or
                    // earlier typing into a new holder.
                    if (mEmail != null) {
                        mEditText.setText(mEmail);
                    }

                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Runs both for typing and for updateEditText, so after each change
                            // mEmail holds the field's text.
                            mEmail = editable.toString();
                            if (!mForceChangeText) {
                                // Hide callout if user changes text
                                getOuterFragment().mCalloutError.hide();
                            } else {
                                // Text was set programmatically; reset the flag
                                mForceChangeText = false;
                            }
                        }
                    });

                    break;
                default:
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * Raises the flag and then sets the text; the afterTextChanged call that follows sees the
         * flag, keeps the callout and lowers the flag again.
         */
        void updateEditText(String newText) {
            mForceChangeText = true;
            mEditText.setText(newText);
        }

        /**
         * Asks for focus and the keyboard only when the field is not already focused.
         */
        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }

        /**
         * Returns the enclosing fragment; the watchers use it to reach mCalloutError.
         */
        final SignInEmailFragment getOuterFragment() {
            return SignInEmailFragment.this;
        }
    }

    /**
     * Password row: like the email row, plus a show/hide icon, a masked field, and a keyboard Done
     * action that starts sign-in.
     */
    private class PasswordInputViewHolder extends SignInEmailHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText mEditText;
        private final ImageView mIconView;
        /**
         * Loaded only when an activity is present; the toggle compares the icon's current drawable
         * with mShowPasswordDrawable by reference to choose the next state.
         */
        private Drawable mShowPasswordDrawable;
        private Drawable mHidePasswordDrawable;
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        private PasswordInputViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_password);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView textView = itemView.findViewById(AppResources.id.title_textview);
            mEditText = itemView.findViewById(AppResources.id.edit_text);
            mIconView = itemView.findViewById(AppResources.id.icon_imageview);

            // Disable click on the list item and enable click on the edit text and icon
            itemView.setClickable(false);
            textView.setClickable(false);
            mEditText.setClickable(true);
            mIconView.setClickable(true);

            // Dismiss callout if user taps on the password EditText
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            if (getActivity() != null) {
                mShowPasswordDrawable = ContextCompat.getDrawable(getActivity(),
                        AppResources.drawable.ic_view);
                mHidePasswordDrawable = ContextCompat.getDrawable(getActivity(),
                        AppResources.drawable.ic_hide);
                mIconView.setImageDrawable(mShowPasswordDrawable);
                mIconView.setContentDescription(getString(AppResources.string.global_imageview_content_description_show_password));
                mIconView.setColorFilter(ResourcesCompat.getColor(getResources(),
                        AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            }

            // Acts only on ACTION_UP and returns true for every event, so the icon consumes its
            // touches and performClick stands in for the click. While the icon shows the view
            // drawable the text is masked, so a tap removes the masking and swaps to the hide
            // drawable; the next tap restores both.
            mIconView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mIconView.performClick();
                        // Toggle password visibility
                        if (mIconView.getDrawable().equals(mShowPasswordDrawable)) {
                            mIconView.setImageDrawable(mHidePasswordDrawable);
                            mIconView.setContentDescription(getString(AppResources.string.global_imageview_content_description_hide_password));
                            mEditText.setTransformationMethod(null);
                        } else {
                            mIconView.setImageDrawable(mShowPasswordDrawable);
                            mIconView.setContentDescription(getString(AppResources.string.global_imageview_content_description_show_password));
                            mEditText.setTransformationMethod(new PasswordTransformationMethod());
                        }
                        if (mEditText.getText() != null) {
                            mEditText.setSelection(mEditText.getText().length());
                        }
                    }
                    return true;
                }
            });

            switch (listItem) {
                case LIST_ITEM_PASSWORD:
                    textView.setText(Format.label(getString(AppResources.string.global_textview_label_password)));

                    mEditText.setHint(getString(AppResources.string.signin_textview_password_hint));

                    // Set input type
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Password input types make TextView use a monospace typeface, so the default
                    // typeface is set again here, and this call has to come after setInputType.
                    mEditText.setTypeface(Typeface.DEFAULT);

                    // Autofill support
                    mEditText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
                    mEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);

                    // Masking is set explicitly here as well; the icon toggle later removes and
                    // restores this transformation.
                    mEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mEditText.setMaxLength(128);

                    if (mPassword != null) {
                        mEditText.setText(mPassword);
                    }

                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mPassword = editable.toString();
                            if (!mForceChangeText) {
                                // Hide callout if user changes text
                                getOuterFragment().mCalloutError.hide();
                            } else {
                                // Text was set programmatically; reset the flag
                                mForceChangeText = false;
                            }
                        }
                    });

                    // Action listener
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // Returns true for every editor action, so any action is consumed even when it
                    // is not Done.
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                checkToSignIntoAccount();
                            }
                            return true;
                        }
                    });


                default:
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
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

        final SignInEmailFragment getOuterFragment() {
            return SignInEmailFragment.this;
        }
    }

    /**
     * Row whose text is set to empty, leaving a gap between the password field and the sign-in
     * button.
     */
    private class HeaderViewHolder extends SignInEmailHolder {

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_header);

            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);

            // Disable click on the list item and its text
            itemView.setClickable(false);
            textView.setClickable(false);

            switch (listItem) {
                case LIST_ITEM_HEADER:
                    // gap in list
                    textView.setText("");

                default:
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Sign-in button row; its click runs the same checkToSignIntoAccount as the menu item and the
     * keyboard Done action.
     */
    private class ButtonViewHolder extends SignInEmailHolder {

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_button);

            Button button = itemView.findViewById(AppResources.id.button);

            // Disable click on the list item
            itemView.setClickable(false);
            button.setClickable(true);

            switch (listItem) {
                case LIST_ITEM_SIGN_IN:
                    button.setText(getString(AppResources.string.global_button_label_sign_in));
                    if (getActivity() != null) {
                        // Colours are applied only when an activity is available.
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkToSignIntoAccount();
                        }
                    });

                default:
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Forgot-password link row; its click builds the reset dialog on first use and then shows it.
     */
    private class FooterTextViewHolder extends SignInEmailHolder {

        private FooterTextViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, AppResources.layout.list_item_footer_text);

            // Disable click on the list item and enable click on the link
            itemView.setClickable(false);

            TextView linkTextView = itemView.findViewById(AppResources.id.list_footer_textview);
            linkTextView.setClickable(true);

            switch (listItem) {
                case LIST_ITEM_FOOTER:
                    linkTextView.setText(getString(AppResources.string.signin_textview_forgot_password));
                    linkTextView.setTextColor(ResourcesCompat
                            .getColor(getResources(), AppResources.color.colorLink, null));
                    // Make alert view
                    linkTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Built only once and only when an activity is present; later clicks
                            // go straight to showForgetPasswordDialog with the existing dialog and
                            // whatever its field still holds.
                            if (mForgetPasswordDialog == null && getActivity() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View dialogView = inflater.inflate(AppResources.layout.dialog_text_entry,
                                        mRecyclerView, false);
                                mForgetPasswordEmailEditText = dialogView.findViewById(AppResources.id.edit_text);
                                mForgetPasswordEmailEditText.setHint(getString(AppResources
                                        .string.global_edittext_hint_enter_email));
                                // Each horizontal margin shrinks by the field's own padding on
                                // that side, so a 24 px margin with 8 px of padding becomes 16 px;
                                // the changed params object is then set on the dialog's root view.
                                ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams)mForgetPasswordEmailEditText.getLayoutParams());
                                marginLayoutParams.leftMargin -=
                                        mForgetPasswordEmailEditText.getPaddingLeft();
                                marginLayoutParams.rightMargin -=
                                        mForgetPasswordEmailEditText.getPaddingRight();
                                dialogView.setLayoutParams(marginLayoutParams);

                                mForgetPasswordEmailEditText.setInputType(
                                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                                        InputType.TYPE_CLASS_TEXT);

                                mForgetPasswordEmailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                // The keyboard's Done action and the positive button both call
                                // sendPassword; the negative button closes the dialog without
                                // sending.
                                mForgetPasswordEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                                            sendPassword();
                                        }
                                        return true;
                                    }
                                });

                                builder.setView(dialogView);
                                builder.setMessage(getString(AppResources.string.signin_forgot_password_textview_instructions));
                                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeDialog();
                                    }
                                });
                                builder.setPositiveButton(getString(AppResources.string.signin_forgot_password_button_reset_password),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                sendPassword();
                                            }
                                        });
                                mForgetPasswordDialog = builder.create();
                            }
                            showForgetPasswordDialog();
                        }
                    });

                    default:
                        break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * Trims the dialog field and does nothing for a blank address. Otherwise it closes the
         * dialog, shows the sending overlay and asks User to reset; the outcome arrives later on
         * EventBus as a ResetPasswordDoneMessage or a ResetPasswordFailedMessage.
         */
        private void sendPassword() {
            String email = mForgetPasswordEmailEditText.getText().toString().trim();
            if (!email.isEmpty()) {
                closeDialog();
                mSystemActivityDialog.showSending(true);
                User.get(getActivity()).resetPassword(getActivity(), email);
            }
        }

        /**
         * Moves focus off the form, hides the keyboard for the dialog and dismisses it; the dialog
         * object is kept for reuse.
         */
        private void closeDialog() {
            clearFormFocus();
            closeKeyboard(mForgetPasswordDialog);
            mForgetPasswordDialog.dismiss();
        }
    }

    /*********************************************************
     * Event bus methods
     *********************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPasswordDoneMessage(User.ResetPasswordDoneMessage message) {
        // Handled on the main thread. A new confirmation dialog is built each time, naming the
        // address read again from the dialog field.
        mSystemActivityDialog.hide();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.signin_alert_title_password_sent));
        String message1;
        // If the branding sender address is non-empty, the message uses the variant that takes the
        // recipient plus that sender address twice; otherwise it takes only the recipient.
        if (Branding.get(getActivity()).getSenderEmail() != null
                && !Branding.get(getActivity()).getSenderEmail().isEmpty()) {
            message1 = getString(AppResources.string.signin_alert_message_password_sent_whitelist,
                    mForgetPasswordEmailEditText.getText(),
                    Branding.get(getActivity()).getSenderEmail(),
                    Branding.get(getActivity()).getSenderEmail());
        } else {
            message1 = getString(AppResources.string.signin_alert_message_password_sent, mForgetPasswordEmailEditText.getText());
        }
        builder.setMessage(message1);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPasswordFailedMessage(User.ResetPasswordFailedMessage message) {
        // The failure handling lives in showNewPasswordFailedAlert, which also hides the overlay.
        showNewPasswordFailedAlert();
    }

    private void showNewPasswordFailedAlert() {
        mSystemActivityDialog.hide();
        if (mErrorResettingPasswordDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.signin_alert_message_error_sending_password));
            builder.setPositiveButton(android.R.string.ok, null);
            mErrorResettingPasswordDialog = builder.create();
        }
        mErrorResettingPasswordDialog.show();
    }

    /**
     * Hides the overlay, then chooses an alert by the exception's error code; a null exception or
     * an unlisted code gets the generic sign-in error.
     */
    private void failedToSignIn(final BaseException ex) {
        mSystemActivityDialog.hide();
        // Code 5005 gets its own alert and returns early: the title is the exception JSON's
        // app_name, with Error as fallback, and OK opens the URL built by User in a new task.
        if (ex != null && ex.getErrorCode() == 5005) {
            // Brand redirect: offer to open the brand's own page for signing in
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(ex.getJSONObject().optString("app_name", "Error"));
            builder.setMessage(User.get(getActivity()).brandRedirectSignInErrorMessage(getActivity(), ex));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(User.get(getActivity()).brandRedirectErrorUrlString(ex)));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
            builder.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Codes 601 and 400 map to the locked-account and bad-credentials messages, and any other
        // code to the generic text; the only button is OK, which just closes the alert.
        if (ex != null && ex.getErrorCode() == 601) {
            // Account locked
            builder.setTitle(getString(AppResources.string.signin_alert_title_account_locked));
            builder.setMessage(getString(AppResources.string.signin_alert_message_account_locked));
        } else if (ex != null && ex.getErrorCode() == 400) {
            // 400 Bad credentials
            builder.setTitle(getString(AppResources.string.signin_alert_title_error_signing_in));
            builder.setMessage(getString(AppResources.string.signin_alert_message_error_bad_credentials));
        } else {
            builder.setTitle(getString(AppResources.string.signin_alert_title_error_signing_in));
            builder.setMessage(getString(AppResources.string.signin_alert_message_error_signing_in));
        }
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

}
