package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.ContactInfo;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.States;
import com.peldaria.qummute.model.USPS;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the contact form. getTAG and getFragmentContainerType return the two constants
 * declared just below; the rest of the class holds the form state, the validation and save chain,
 * and the row view holders defined at the bottom.
 */
public class ContactInfoFragment extends BaseFragment {
    private static final String TAG = "QM_ContactInfoFragment";

    /**
     * Returned unchanged by getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private RecyclerView mRecyclerView;
    /**
     * Used in this class only by clearFormFocus, which moves focus onto this view to take it off
     * whichever edit text holds it.
     */
    private TextView mEmptyListTextView;
    /**
     * Non-null once the form has been built for the current view. onResume fetches again only
     * while it is null, and onDestroyView resets it so that a recreated view gets a fresh fetch
     * and a fresh adapter.
     */
    private ContactInfoAdapter mAdapter;
    /**
     * Ordered LIST_ITEM codes, one per row. A row's index here is its adapter position, and
     * ContactInfoAdapter stores this same list object, so refilling it in updateSectionsAndTitle
     * also changes what the adapter reads.
     */
    private List<Integer> mListItems;
    /**
     * Working copy of the contact details that the form edits and that saveContactInfo sends. It
     * is created in onCreate and not in onCreateView, so it outlives a destroyed view; each
     * successful fetch overwrites it field by field.
     */
    private ContactInfo mContactInfo;

    /**
     * Holder references stay null until onBindViewHolder has bound the matching row. Every row has
     * its own view type, so a holder is never recycled into a different row and each field always
     * points at the holder of one fixed row. checkToSave tests these for null before it writes
     * normalized text back, while the show…Error methods are reached once the row is fully
     * visible, which means it has been bound.
     */
    private TitleTextInputViewHolder mEmailPrimaryView;
    private TitleTextInputViewHolder mEmailSecondaryView;
    private TitleTextInputViewHolder mPhoneView;
    private PhoneTextCallViewHolder mPhoneTextMeView;
    private PhoneTextCallViewHolder mPhoneCallMeView;
    private TitleTextInputViewHolder mPhoneView2;

    private TitleTextInputViewHolder mMailNameView;
    private TitleTextInputViewHolder mMailStreetView;
    private TitleTextInputViewHolder mMailApartmentView;
    private TitleTextInputViewHolder mMailCityView;
    private TitleSpinnerViewHolder mMailStateView;
    private TitleTextInputViewHolder mMailZipView;
    private HeaderViewHolder mEmailHeaderView;
    private HeaderViewHolder mPhoneHeaderView;
    private HeaderViewHolder mMailHeaderView;
    private HeaderViewHolder mSaveHeaderView;
    private ButtonViewHolder mSaveView;
    private FooterViewHolder mFooterView;
    /**
     * Progress dialog shown during loading and saving. It is hidden by the success, failure,
     * in-use and address handlers and dismissed in onDestroyView.
     */
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * One callout is shared by every error. Its tag, one of the ERROR_ codes, records which error
     * it currently shows so that a repeated save with the same error does not rebuild it.
     */
    private CalloutView mCalloutError;
    /**
     * Created on the first address mismatch and reused afterwards; the user's choice comes back as
     * one of the two AddressSelectionDialog messages handled further down.
     */
    private AddressSelectionDialog mAddressSelectDialog;
    /**
     * Created lazily in checkToSaveContactInfo and kept, because onUSPSAddressCheckDoneMessage and
     * onUSPSSelectSuggestedAddressDoneMessage read the suggested address from this same object
     * once verification has finished.
     */
    private USPS mUSPS;
    /**
     * Set by checkToSave when any part of the mailing address was filled in. It is read again
     * later by checkToSaveContactInfo, possibly after one or two asynchronous email checks, to
     * decide whether the address goes to USPS before saving.
     */
    private boolean mCheckAddress;
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;
    /**
     * True while the enter or exit animation runs. updateAdapter will not attach an adapter during
     * it and sets mRefreshAdapter instead, so the list appears once the animation has ended.
     */
    private boolean mFragmentAnimating;
    /**
     * Set when updateAdapter was skipped because of an animation; onAnimationEnd then calls
     * updateAdapter again.
     */
    private boolean mRefreshAdapter;
    /**
     * Record which new email the pending checkIfEmailInUse call is about.
     * onEmailCheckNotInUseMessage uses them to decide whether to check the secondary address next
     * or move on to saving, and onEmailCheckInUseMessage uses them to put the right address in the
     * alert.
     */
    private boolean mCheckingNewPrimaryEmailExists;
    private boolean mCheckingNewSecondaryEmailExists;
    /**
     * Field inside the verification dialog's inflated layout; it is kept so that the dialog can be
     * reshown with a cleared field and so that saveContactInfoWithCode can read the code.
     */
    private EditText mPhoneVerificationCodeEditText;
    /**
     * Built once on the first verification request and then reused; each new request only updates
     * its message and clears the code field.
     */
    private AlertDialog mEnterPhoneVerificationCodeDialog;
    /**
     * The next five dialogs are built on first use by the switch rows and reused after that.
     */
    private Dialog mCallOnlyDialog;
    private Dialog mCallMeNeedsPhoneDialog;
    private Dialog mTextMeNeedsPhoneDialog;
    private Dialog mExplainCallMeDialog;
    private Dialog mExplainTextMeDialog;

    /**
     * Row identities stored in mListItems. onBindViewHolder, positionForListItem and the holder
     * constructors switch on these.
     */
    private static final int LIST_ITEM_EMAIL_HEADER = 1;
    private static final int LIST_ITEM_EMAIL_PRIMARY = 2;
    private static final int LIST_ITEM_EMAIL_SECONDARY = 3;
    private static final int LIST_ITEM_PHONE_HEADER = 4;
    private static final int LIST_ITEM_PHONE = 5;
    private static final int LIST_ITEM_PHONE_TEXT_ME = 6;
    private static final int LIST_ITEM_PHONE_CALL_ME = 7;
    private static final int LIST_ITEM_PHONE2 = 8;
    private static final int LIST_ITEM_MAIL_HEADER = 9;
    private static final int LIST_ITEM_MAIL_NAME = 10;
    private static final int LIST_ITEM_MAIL_STREET = 11;
    private static final int LIST_ITEM_MAIL_APARTMENT = 12;
    private static final int LIST_ITEM_MAIL_CITY = 13;
    private static final int LIST_ITEM_MAIL_STATE = 14;
    private static final int LIST_ITEM_MAIL_ZIP = 15;
    private static final int LIST_ITEM_SAVE_HEADER = 16;
    private static final int LIST_ITEM_SAVE_BUTTON = 17;
    private static final int LIST_ITEM_FOOTER = 18;

    /**
     * Adapter view types, one for each LIST_ITEM code, mapped in getItemViewType. A separate type
     * per row is what keeps RecyclerView from reusing one row's holder for another row.
     */
    private static final int RECYCLER_VIEW_TYPE_EMAIL_HEADER = 21;
    private static final int RECYCLER_VIEW_TYPE_EMAIL_PRIMARY = 22;
    private static final int RECYCLER_VIEW_TYPE_EMAIL_SECONDARY = 23;
    private static final int RECYCLER_VIEW_TYPE_PHONE_HEADER = 24;
    private static final int RECYCLER_VIEW_TYPE_PHONE = 25;
    private static final int RECYCLER_VIEW_TYPE_PHONE_TEXT_ME = 26;
    private static final int RECYCLER_VIEW_TYPE_PHONE_CALL_ME = 27;
    private static final int RECYCLER_VIEW_TYPE_PHONE2 = 28;
    private static final int RECYCLER_VIEW_TYPE_MAIL_HEADER = 29;
    private static final int RECYCLER_VIEW_TYPE_MAIL_NAME = 30;
    private static final int RECYCLER_VIEW_TYPE_MAIL_STREET = 31;
    private static final int RECYCLER_VIEW_TYPE_MAIL_APARTMENT = 32;
    private static final int RECYCLER_VIEW_TYPE_MAIL_CITY = 33;
    private static final int RECYCLER_VIEW_TYPE_MAIL_STATE = 34;
    private static final int RECYCLER_VIEW_TYPE_MAIL_ZIP = 35;
    private static final int RECYCLER_VIEW_TYPE_SAVE_HEADER = 36;
    private static final int RECYCLER_VIEW_TYPE_SAVE_BUTTON = 37;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 38;

    /**
     * Tags stored on mCalloutError so that each show…Error method can tell whether the callout on
     * screen already shows its error.
     */
    private static final int ERROR_PRIMARY_EMAIL_BLANK = 1;
    private static final int ERROR_PRIMARY_EMAIL_INVALID = 2;
    private static final int ERROR_PRIMARY_EMAIL_INVALID_FROM_SERVER = 3;
    private static final int ERROR_SECONDARY_EMAIL_INVALID = 4;
    private static final int ERROR_SECONDARY_EMAIL_INVALID_FROM_SERVER = 5;
    private static final int ERROR_EMAILS_NOT_DIFFERENT = 6;
    private static final int ERROR_PHONE_INVALID = 7;
    private static final int ERROR_PHONE2_INVALID = 8;
    private static final int ERROR_NAME_NOT_ENTERED = 9;
    private static final int ERROR_STREET_NOT_ENTERED = 10;
    private static final int ERROR_CITY_NOT_ENTERED = 11;
    private static final int ERROR_STATE_NOT_SELECTED = 12;
    private static final int ERROR_ZIP_NOT_ENTERED = 13;

    /**
     * Factory with no arguments; all state is set up in onCreate and onCreateView.
     */
    public static ContactInfoFragment newInstance() {
        return new ContactInfoFragment();
    }

    /**
     * The model and the row list are created here rather than with the view, so edits kept in
     * mContactInfo survive the view being destroyed and recreated while the fragment stays alive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContactInfo = new ContactInfo();
        mListItems = new ArrayList<>();
    }

    /**
     * Builds the empty list screen; the rows themselves only appear after contact info arrives.
     * Registering on the bus here pairs with the unregister in onDestroyView, so no handler runs
     * while this fragment has no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(rootView);
        mRecyclerView = rootView.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeContainer = rootView.findViewById(AppResources.id.swipe_container);
        // The shared layout contains a pull-to-refresh container; it is turned off because this
        // form does not refresh by pulling.
        swipeContainer.setEnabled(false);

        mEmptyListTextView = rootView.findViewById(AppResources.id.empty_text_view);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mCalloutError = new CalloutView(getActivity(), 1);

        // Owned by the view's lifecycle through addMenuProvider below, so the menu is removed
        // along with the view. Save is recognized by comparing object identity with mSaveMenuItem,
        // which updateOptionsMenu assigns.
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Selecting Save runs the same validation and save path as the Save row and the
                // Done key on the zip field.
                if (menuItem == mSaveMenuItem) {
                    checkToSave();
                    return true;
                }
                return false;
            }
        };
        // Passing getViewLifecycleOwner ties the provider to this view, and the CREATED state
        // keeps it active for as long as that lifecycle is at least created.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return rootView;
    }

    /**
     * Rebuilds the single-item menu from scratch. Both onCreateMenu and onResume call it, and
     * clearing first keeps repeated calls from adding a second item. The item inflated as
     * menu_item1 is relabeled as Save and becomes mSaveMenuItem.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
            mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
            }
            updateOptionMenuItems();
        }
    }

    /**
     * Save is enabled only when User has a non-null contact info update date and is not in the
     * middle of fetching. onGotUserContactInfoMessage sets it to enabled directly before showForm
     * calls this again.
     */
    private void updateOptionMenuItems() {
        if (mSaveMenuItem != null) {
            mSaveMenuItem
                    .setEnabled(User.get(getActivity()).getContactInfoUpdatedDate() != null
                            && !User.get(getActivity()).isGettingContactInfo());
        }
    }

    /**
     * Wraps a supplied animation resource so that mFragmentAnimating tracks it; when nextAnim is
     * zero or negative, the superclass decides and nothing is tracked.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;

                    // An adapter that was held back during the animation is built now;
                    // updateAdapter does nothing if one already exists.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here so that an animation whose end callback never arrives cannot keep
        // updateAdapter from building the list after resume.
        mFragmentAnimating = false;
        showActionBar();
        updateOptionsMenu();
        setTitle();
        // Contact info is fetched while this view has no adapter yet. The reply repopulates
        // mContactInfo from the user.
        if (mAdapter == null) {
            fetchUserContactInfo();
        }
    }

    /**
     * The callout and the progress dialog are hidden so that neither remains on screen while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCalloutError.hide();
        mSystemActivityDialog.hide();
    }

    /**
     * Drops every holder reference because those views belong to the view being destroyed; code
     * that runs later, such as the delayed focus runnables, then finds null and skips its work.
     * mAdapter is set to null so that the next onResume fetches again and builds a new adapter for
     * the new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEmailHeaderView = null;
        mEmailPrimaryView = null;
        mEmailSecondaryView = null;
        mPhoneHeaderView = null;
        mPhoneView = null;
        mPhoneTextMeView = null;
        mPhoneCallMeView = null;
        mPhoneView2 = null;

        mMailHeaderView = null;
        mMailNameView = null;
        mMailStreetView = null;
        mMailApartmentView = null;
        mMailCityView = null;
        mMailStateView = null;
        mMailZipView = null;

        mSaveHeaderView = null;
        mSaveView = null;
        mFooterView = null;
        mAdapter = null;

        mSystemActivityDialog.dismiss();
        // Matches the register in onCreateView. Replies to requests still running after this point
        // are not delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the loading dialog and asks User to fetch. Nothing waits here: the form is built only
     * when onGotUserContactInfoMessage runs, and a failure alert comes from
     * onFailedToGetUserContactInfoMessage.
     */
    private void fetchUserContactInfo() {
        mSystemActivityDialog.showLoading(false);
        User.get(getActivity()).fetchContactInfo(getActivity(), null);
    }

    /**
     * Copies each field from User into mContactInfo, address parts included, one setter at a time,
     * so mContactInfo keeps its own mailing address object. Any unsaved edits in mContactInfo are
     * replaced by the fetched values. Because every holder reads its starting text in its
     * constructor, the values must be copied before showForm builds the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserContactInfoMessage(User.GotUserContactInfoMessage message) {
        mContactInfo.setPrimaryEmail(User.get(getActivity()).getPrimaryEmail());
        mContactInfo.setSecondaryEmail(User.get(getActivity()).getSecondaryEmail());
        mContactInfo.setMailingName(User.get(getActivity()).getMailingName());
        mContactInfo.getMailingAddress().setAddress1(User.get(getActivity()).getMailingAddress().getAddress1());
        mContactInfo.getMailingAddress().setAddress2(User.get(getActivity()).getMailingAddress().getAddress2());
        mContactInfo.getMailingAddress().setCity(User.get(getActivity()).getMailingAddress().getCity());
        mContactInfo.getMailingAddress().setState(User.get(getActivity()).getMailingAddress().getState());
        mContactInfo.getMailingAddress().setZip(User.get(getActivity()).getMailingAddress().getZip());
        mContactInfo.setPhone(User.get(getActivity()).getPhone());
        mContactInfo.setPhone2(User.get(getActivity()).getPhone2());
        mContactInfo.setPhoneText(User.get(getActivity()).isPhoneText());
        mContactInfo.setPhoneCall(User.get(getActivity()).isPhoneCall());
        mContactInfo.setPhoneOnly(User.get(getActivity()).isPhoneOnly());
        // Enabled unconditionally here once data has arrived, even though updateOptionMenuItems
        // applies its own date and fetch test again inside showForm.
        if (mSaveMenuItem != null) {
            mSaveMenuItem.setEnabled(true);
        }
        showForm();
    }

    /**
     * With no data there is nothing to edit, so OK on the error alert closes the fragment. No
     * cancel listener is set, so dismissing the alert any other way leaves the empty screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserContactInfoMessage(User.FailedToGetUserContactInfoMessage message) {
        mSystemActivityDialog.hide();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.global_alert_title_error));
        builder.setMessage(getString(AppResources.string.contact_info_alert_message_error_downloading));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissFragment();
            }
        });
        builder.show();
    }

    /**
     * Runs after a successful fetch. The call-me label is refreshed first, which does nothing
     * while that row is unbound; then the menu state, then the row list, then the adapter, which
     * needs the list to be filled before it can be created.
     */
    private void showForm() {
        mSystemActivityDialog.hide();
        updateCallMeLabel();
        updateOptionMenuItems();
        updateSectionsAndTitle();
        updateUI();
    }

    /**
     * Always produces the same 18 rows in one fixed order, so positions are fixed: email header 0,
     * primary 1, secondary 2, phone header 3, phone 4, text-me 5, call-me 6, second phone 7, mail
     * header 8, name 9, street 10, apartment 11, city 12, state 13, zip 14, save header 15, save
     * button 16, footer 17. Clearing first keeps a second fetch from adding duplicates.
     */
    private void updateSectionsAndTitle() {
        mListItems.clear();
        mListItems.add(LIST_ITEM_EMAIL_HEADER);
        mListItems.add(LIST_ITEM_EMAIL_PRIMARY);
        mListItems.add(LIST_ITEM_EMAIL_SECONDARY);
        mListItems.add(LIST_ITEM_PHONE_HEADER);
        mListItems.add(LIST_ITEM_PHONE);
        mListItems.add(LIST_ITEM_PHONE_TEXT_ME);
        mListItems.add(LIST_ITEM_PHONE_CALL_ME);
        mListItems.add(LIST_ITEM_PHONE2);
        mListItems.add(LIST_ITEM_MAIL_HEADER);
        mListItems.add(LIST_ITEM_MAIL_NAME);
        mListItems.add(LIST_ITEM_MAIL_STREET);
        mListItems.add(LIST_ITEM_MAIL_APARTMENT);
        mListItems.add(LIST_ITEM_MAIL_CITY);
        mListItems.add(LIST_ITEM_MAIL_STATE);
        mListItems.add(LIST_ITEM_MAIL_ZIP);
        mListItems.add(LIST_ITEM_SAVE_HEADER);
        mListItems.add(LIST_ITEM_SAVE_BUTTON);
        mListItems.add(LIST_ITEM_FOOTER);
    }

    /**
     * Safe before the call-me row has been bound; the row also sets its own label when it is
     * built.
     */
    private void updateCallMeLabel() {
        if (mPhoneCallMeView != null) {
            mPhoneCallMeView.displayCallMeLabel();
        }
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.contact_info_title));
        }
    }

    /**
     * Delegates to updateAdapter.
     */
    private void updateUI() {
        updateAdapter();
    }

    /**
     * Builds the adapter at most once per view. It requires the fragment to be attached, no
     * existing adapter, and a non-empty row list; during an animation it only marks
     * mRefreshAdapter so that onAnimationEnd can try again.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (mAdapter == null) {
                if (mListItems != null && !mListItems.isEmpty()) {
                    if (!mFragmentAnimating) {
                        mAdapter = new ContactInfoAdapter(mListItems);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mRefreshAdapter = true;
                    }
                }
            }
        }
    }

    /**
     * Any BaseEditText that reports the keyboard was dismissed makes the form drop focus, so no
     * field stays focused without a keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed keyboardDismissed) {
        clearFormFocus();
    }

    /**
     * Moves focus onto mEmptyListTextView so no edit text in the form keeps it.
     */
    private void clearFormFocus() {
        mEmptyListTextView.requestFocus();
    }

    /**
     * Gives every row title the same fixed width, so the input fields in text rows and in the
     * state row start at the same x position. Languages other than English get the wider of the
     * two widths; the scaled value is truncated to whole pixels by the int cast.
     */
    private void configureTypeTitle(TextView titleTextView) {
        int titleWidthInPixels = (int) Device.scaledDimension(Device.usingEnglish() ? 84.0f : 95.0f);
        ViewGroup.LayoutParams layoutParams = titleTextView.getLayoutParams();
        layoutParams.width = titleWidthInPixels;
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    /**
     * Validates the whole form in three phases. First every field is trimmed or reduced to digits,
     * written back to both the model and its field, and judged into one boolean. Then only the
     * first failing check, in a fixed priority order, is reported by scrolling to its row and
     * showing a callout. If nothing fails, the asynchronous save chain starts. Nothing is sent
     * while any reported error remains.
     */
    private void checkToSave() {
        // Reset at the start so that a value from an earlier save cannot carry over into this
        // save's chain.
        mCheckAddress = false;

        int positionForErrorScroll = 0;
        boolean primaryEmailNotBlank = true;
        boolean primaryEmailIsValid = true;
        boolean primaryEmailServerOk = true;
        boolean secondaryEmailIsValid = true;
        boolean secondaryEmailServerOk = true;
        boolean emailsDifferent = true;
        boolean phoneIsValid = true;
        boolean phone2IsValid = true;
        boolean nameNotBlank = true;
        boolean streetNotBlank = true;
        boolean cityNotBlank = true;
        boolean stateValid = true;
        boolean zipValid = true;

        // Trimming happens in the model first and is then pushed into the field, so the user sees
        // exactly the value that is checked and sent. For example, typing spaces around an address
        // leaves the field holding it without them.
        if (mContactInfo.getPrimaryEmail() != null) {
            mContactInfo.setPrimaryEmail(mContactInfo.getPrimaryEmail().trim());
        }
        // updateEditText sets forceChangeText so that the watcher running for this programmatic
        // setText treats it as a correction rather than user typing and does not hide the callout.
        if (mEmailPrimaryView != null) {
            mEmailPrimaryView.updateEditText(mContactInfo.getPrimaryEmail());
        }
        // A blank primary email is the first error checked. Format and server status are only
        // judged when something was entered.
        if (mContactInfo.getPrimaryEmail().isEmpty()) {
            primaryEmailNotBlank = false;
        } else {
            if (!FormCheck.validEmail(mContactInfo.getPrimaryEmail())) {
                primaryEmailIsValid = false;
            }

            // The server-side rejection applies only while the entered primary email still equals,
            // ignoring case, the stored one that User marks as invalid. Typing a different address
            // clears this error and leaves format checking and the in-use check to judge the new
            // one.
            if (!User.get(getActivity()).isPrimaryEmailValid() && User.get(getActivity()).getPrimaryEmail() != null &&
                    User.get(getActivity()).getPrimaryEmail().equalsIgnoreCase(mContactInfo.getPrimaryEmail())) {
                primaryEmailServerOk = false;
            }
        }

        if (mContactInfo.getSecondaryEmail() != null) {
            mContactInfo.setSecondaryEmail(mContactInfo.getSecondaryEmail().trim());
        }
        if (mEmailSecondaryView != null) {
            mEmailSecondaryView.updateEditText(mContactInfo.getSecondaryEmail());
        }
        // The secondary email is optional: a blank value passes the format check. The server test
        // below compares it with the stored secondary email just like the primary one.
        if (mContactInfo.getSecondaryEmail() != null) {
            if (!mContactInfo.getSecondaryEmail().isEmpty() &&
                    !FormCheck.validEmail(mContactInfo.getSecondaryEmail())) {
                secondaryEmailIsValid = false;
            }

            if (!User.get(getActivity()).isSecondaryEmailValid() && User.get(getActivity()).getSecondaryEmail() != null &&
                    User.get(getActivity()).getSecondaryEmail().equalsIgnoreCase(mContactInfo.getSecondaryEmail())) {
                secondaryEmailServerOk = false;
            }
        }

        // Compared ignoring case, so two addresses that differ only in letter case count as the
        // same. A blank secondary next to a non-blank primary never matches.
        if (mContactInfo.getPrimaryEmail().equalsIgnoreCase(mContactInfo.getSecondaryEmail())) {
            emailsDifferent = false;
        }

        // The model keeps only the digits of the phone, while updateEditText pushes them back into
        // the field, where the phone watcher turns them into the formatted display again and
        // leaves the digits in the model.
        if (mContactInfo.getPhone() != null) {
            mContactInfo.setPhone(Format.get().numbersFromString(mContactInfo.getPhone().trim()));
        }
        if (mPhoneView != null) {
            mPhoneView.updateEditText(mContactInfo.getPhone());
        }
        // The main phone is optional; only a non-empty number has to pass validPhoneNumber.
        if (!mContactInfo.getPhone().isEmpty() &&
                !FormCheck.validPhoneNumber(mContactInfo.getPhone())) {
            phoneIsValid = false;
        }

        // Same treatment as the main phone: reduced to digits, pushed back into the field,
        // optional, and checked only when non-empty.
        if (mContactInfo.getPhone2() != null) {
            mContactInfo.setPhone2(Format.get().numbersFromString(mContactInfo.getPhone2().trim()));
        }
        if (mPhoneView2 != null) {
            mPhoneView2.updateEditText(mContactInfo.getPhone2());
        }
        if (!mContactInfo.getPhone2().isEmpty() &&
                !FormCheck.validPhoneNumber(mContactInfo.getPhone2())) {
            phone2IsValid = false;
        }

        // Name, street, city, state and zip are all judged here, but their errors are only
        // reported when mCheckAddress turns out true.
        if (mContactInfo.getMailingName() != null) {
            mContactInfo.setMailingName(mContactInfo.getMailingName().trim());
        }
        if (mMailNameView != null) {
            mMailNameView.updateEditText(mContactInfo.getMailingName());
        }
        if (mContactInfo.getMailingName().isEmpty()) {
            nameNotBlank = false;
        }

        if (mContactInfo.getMailingAddress().getAddress1() != null) {
            mContactInfo.getMailingAddress().setAddress1(mContactInfo.getMailingAddress().getAddress1().trim());
        }
        if (mMailStreetView != null) {
            mMailStreetView.updateEditText(mContactInfo.getMailingAddress().getAddress1());
        }
        if (mContactInfo.getMailingAddress().getAddress1().isEmpty()) {
            streetNotBlank = false;
        }

        if (mContactInfo.getMailingAddress().getAddress2() != null) {
            mContactInfo.getMailingAddress().setAddress2(mContactInfo.getMailingAddress().getAddress2().trim());
        }
        if (mMailApartmentView != null) {
            mMailApartmentView.updateEditText(mContactInfo.getMailingAddress().getAddress2());
        }
        // The apartment line never produces an error. Its blankness only counts toward whether any
        // part of the address was started.
        boolean address2Blank = mContactInfo.getMailingAddress().getAddress2().isEmpty();

        if (mContactInfo.getMailingAddress().getCity() != null) {
            mContactInfo.getMailingAddress().setCity(mContactInfo.getMailingAddress().getCity().trim());
        }
        if (mMailCityView != null) {
            mMailCityView.updateEditText(mContactInfo.getMailingAddress().getCity());
        }
        if (mContactInfo.getMailingAddress().getCity().isEmpty()) {
            cityNotBlank = false;
        }

        // The state is not trimmed; it is whatever the spinner last stored. A state that was never
        // chosen fails validState, which counts as "not entered" in the address-started test.
        String selectedState = mContactInfo.getMailingAddress().getState();
        if (!FormCheck.validState(selectedState)) {
            stateValid = false;
        }

        if (mContactInfo.getMailingAddress().getZip() != null) {
            mContactInfo.getMailingAddress().setZip(mContactInfo.getMailingAddress().getZip().trim());
        }
        if (mMailZipView != null) {
            mMailZipView.updateEditText(mContactInfo.getMailingAddress().getZip());
        }
        // zipBlank feeds the address-started test, and zipValid decides the zip error. A non-blank
        // zip that fails validZip is therefore both "started" and an error.
        boolean zipBlank = mContactInfo.getMailingAddress().getZip().isEmpty();
        if (!FormCheck.validZip(mContactInfo.getMailingAddress().getZip())) {
            zipValid = false;
        }

        // The mailing address is only checked when some part of it was entered
        mCheckAddress = !(!streetNotBlank && address2Blank && !cityNotBlank && !stateValid && zipBlank);

        // The chain reports exactly one error per save, in this order: primary blank, primary
        // rejected by the server, primary format, secondary rejected, secondary format, identical
        // emails, name, street, city, state, zip, phone, second phone. The phones come after the
        // address even though their rows appear above it. The name does not count toward
        // mCheckAddress, so a name entered alone with everything else empty produces no address
        // error. A valid state chosen alone does make every other address field required.
        if (!primaryEmailNotBlank) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_EMAIL_PRIMARY);
            int finalPositionForErrorScroll = positionForErrorScroll;
            // A callout can only point at a row that is on screen. If the row is fully visible the
            // error is shown at once; otherwise a one-shot scroll listener is added first and the
            // list is scrolled there.
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showPrimaryEmailBlankError();
            } else {
                // The listener waits for scrolling to stop with the target row fully visible, then
                // removes itself and shows the error. It is added before smoothScrollToPosition
                // starts, so the first idle state after that scroll is seen.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // positionForListItem returns 0 when the item is missing, so the position
                        // is never negative here.
                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showPrimaryEmailBlankError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (!primaryEmailServerOk) {
            // A server rejection of the unchanged stored address is reported before the format
            // check, so the user is told the stored address needs updating rather than that it is
            // malformed.
            positionForErrorScroll = positionForListItem(LIST_ITEM_EMAIL_PRIMARY);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showPrimaryEmailInvalidFromServerError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showPrimaryEmailInvalidFromServerError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (!primaryEmailIsValid) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_EMAIL_PRIMARY);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showPrimaryEmailInvalidError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showPrimaryEmailInvalidError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (!secondaryEmailServerOk) {
            // The secondary email follows the same order as the primary: server rejection first,
            // then format, then the check that the two emails are distinct, which points at the
            // secondary row.
            positionForErrorScroll = positionForListItem(LIST_ITEM_EMAIL_SECONDARY);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showSecondaryEmailInvalidFromServerError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showSecondaryEmailInvalidFromServerError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (!secondaryEmailIsValid) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_EMAIL_SECONDARY);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showSecondaryEmailInvalidError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showSecondaryEmailInvalidError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (!emailsDifferent) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_EMAIL_SECONDARY);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showEmailsNotDifferentError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showEmailsNotDifferentError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (mCheckAddress && !nameNotBlank) {
            // From here on the address errors need mCheckAddress. When the user left the address
            // fully untouched, the chain passes straight on to the phone checks.
            positionForErrorScroll = positionForListItem(LIST_ITEM_MAIL_NAME);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showMissingNameAddressError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMissingNameAddressError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (mCheckAddress && !streetNotBlank) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_MAIL_STREET);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showMissingStreetAddressError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMissingStreetAddressError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (mCheckAddress && !cityNotBlank) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_MAIL_CITY);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showMissingCityError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMissingCityError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (mCheckAddress && !stateValid) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_MAIL_STATE);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showMissingStateError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMissingStateError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (mCheckAddress && !zipValid) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_MAIL_ZIP);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showMissingZipError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMissingZipError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (!phoneIsValid) {
            // Each phone is only invalid when non-empty; a blank phone never reaches these
            // branches.
            positionForErrorScroll = positionForListItem(LIST_ITEM_PHONE);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showPhoneInvalidError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showPhoneInvalidError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else if (!phone2IsValid) {
            positionForErrorScroll = positionForListItem(LIST_ITEM_PHONE2);
            int finalPositionForErrorScroll = positionForErrorScroll;
            if (positionCompletelyVisible(finalPositionForErrorScroll)) {
                showPhone2InvalidError();
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (finalPositionForErrorScroll >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                                positionCompletelyVisible(finalPositionForErrorScroll)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showPhone2InvalidError();
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(finalPositionForErrorScroll);
            }
        } else {
            // Everything passed. An email that matches neither stored address (ignoring case) is
            // checked for use by another account before anything is saved. The primary goes first,
            // and both flags are set so that the reply handlers know which address was checked.
            if (newlyEnteredEmail(mContactInfo.getPrimaryEmail())) {
                mCheckingNewPrimaryEmailExists = true;
                mCheckingNewSecondaryEmailExists = false;
                showSaving();
                User.get(getActivity()).checkIfEmailInUse(getActivity(), mContactInfo.getPrimaryEmail());
            } else if (newlyEnteredEmail(mContactInfo.getSecondaryEmail())) {
                mCheckingNewPrimaryEmailExists = false;
                mCheckingNewSecondaryEmailExists = true;
                showSaving();
                User.get(getActivity()).checkIfEmailInUse(getActivity(), mContactInfo.getSecondaryEmail());
            } else {
                // Neither email is new, so the chain goes straight to the optional address
                // verification and then the save.
                showSaving();
                checkToSaveContactInfo();
            }
        }
    }

    /**
     * Used by the unverified-email dialog. It clears the back stack and puts a new MeFragment into
     * the bottom navigation. Exactly one of its boolean arguments is true. The cast happens before
     * the null check, which only guards the navigation call.
     */
    private void showProfileOrg() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        clearBackStack();
        MeFragment fragment = MeFragment.newInstance(null, 0, 0, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, true, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false);
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Shared preparation before each asynchronous step: no field keeps focus, the keyboard closes,
     * any error callout goes away, and the saving dialog appears.
     */
    private void showSaving() {
        clearFormFocus();
        closeKeyboard();
        mCalloutError.hide();
        mSystemActivityDialog.showSaving(true);
    }

    /**
     * The chain stops here and nothing is saved; the user can edit the email and save again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailCheckInUseMessage(User.EmailCheckInUseMessage message) {
        mSystemActivityDialog.hide();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.global_alert_title_email_in_use));
        // mCheckingNewPrimaryEmailExists picks which address the message names, which is why
        // checkToSave and onEmailCheckNotInUseMessage keep the two flags exclusive.
        builder.setMessage(getString(AppResources.string.contact_info_alert_message_email_in_use,
                mCheckingNewPrimaryEmailExists ? mContactInfo.getPrimaryEmail() : mContactInfo.getSecondaryEmail()));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Moves the email-check chain forward one step. With both emails new, the primary check
     * succeeds, the flags switch, the secondary is checked, and its success leads to
     * checkToSaveContactInfo. A reply that arrives with neither flag set does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailCheckNotInUseMessage(User.EmailCheckNotInUseMessage message) {
        if (mCheckingNewPrimaryEmailExists) {
            // A secondary email that is empty or equals a stored address is not checked; the chain
            // goes to saving.
            if (newlyEnteredEmail(mContactInfo.getSecondaryEmail())) {
                mCheckingNewPrimaryEmailExists = false;
                mCheckingNewSecondaryEmailExists = true;
                User.get(getActivity()).checkIfEmailInUse(getActivity(), mContactInfo.getSecondaryEmail());
            } else {
                checkToSaveContactInfo();
            }
        } else if (mCheckingNewSecondaryEmailExists) {
            checkToSaveContactInfo();
        }
    }

    /**
     * A failed in-use check shows the same alert as a failed save, built from User's stored error
     * if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailCheckFailedMessage(User.EmailCheckFailedMessage message) {
        failedToChangeContactInfo();
    }

    /**
     * Starts from a generic saving-error alert and, for each error code listed below, swaps in a
     * specific message, and for two of them the title as well. When User has no error object the
     * code is 0, which matches none of these, so the generic message stays.
     */
    private void failedToChangeContactInfo() {
        mSystemActivityDialog.hide();
        int errorCode = User.get(getActivity()).getErrorChangingContactInfo() != null ?
                User.get(getActivity()).getErrorChangingContactInfo().getErrorCode() : 0;
        String title = getString(AppResources.string.global_alert_title_error);
        String message = getString(AppResources.string.contact_info_alert_message_error_saving);
        if (errorCode == 500) {
            message = getString(AppResources.string.contact_info_alert_message_email_in_use, mContactInfo.getPrimaryEmail());
        } else if (errorCode == 501) {
            message = getString(AppResources.string.contact_info_alert_message_no_texting);
            // Several codes also turn texting off in both the model and the switch, so the next
            // save does not ask for texting again. Setting the switch runs its change listener,
            // which only records the unchecked state.
            mContactInfo.setPhoneText(false);
            mPhoneTextMeView.getSwitch().setChecked(false);
        } else if (errorCode == 503) {
            message = getString(AppResources.string.contact_info_alert_message_verification_code);
            mContactInfo.setPhoneText(false);
            mPhoneTextMeView.getSwitch().setChecked(false);
        } else if (errorCode == 504) {
            message = getString(AppResources.string.contact_info_alert_message_phone_in_use, Format.get().phoneNumber(mContactInfo.getPhone()));
            mContactInfo.setPhoneText(false);
            mPhoneTextMeView.getSwitch().setChecked(false);
        } else if (errorCode == 505) {
            message = getString(AppResources.string.contact_info_alert_message_email_in_use, mContactInfo.getSecondaryEmail());
        } else if (errorCode == 508) {
            message = getString(AppResources.string.contact_info_alert_message_phone_in_use, Format.get().phoneNumber(mContactInfo.getPhone2()));
        } else if (errorCode == 509) {
            message = getString(AppResources.string.contact_info_alert_message_phone_opt_out, Format.get().phoneNumber(mContactInfo.getPhone()));
            mContactInfo.setPhoneText(false);
            mPhoneTextMeView.getSwitch().setChecked(false);
        } else if (errorCode == 510) {
            message = getString(AppResources.string.contact_info_callout_message_phones_same);
            mContactInfo.setPhoneText(false);
            mPhoneTextMeView.getSwitch().setChecked(false);
        } else if (errorCode == 511) {
            // For the two email-rejection codes, the offending address itself becomes the alert
            // title.
            title = mContactInfo.getPrimaryEmail();
            message = getString(AppResources.string.global_callout_message_email_not_allowed);
        } else if (errorCode == 512) {
            title = mContactInfo.getSecondaryEmail();
            message = getString(AppResources.string.global_callout_message_email_not_allowed);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * True only for a non-empty address that equals, ignoring case, neither the stored primary nor
     * a non-empty stored secondary. Swapping the two stored addresses between fields, or changing
     * only letter case, therefore counts as nothing new and skips the in-use check.
     */
    private boolean newlyEnteredEmail(String email) {
        if (email != null && !email.isEmpty()) {
            if (User.get(getActivity()).getPrimaryEmail() != null && email.equalsIgnoreCase(User.get(getActivity()).getPrimaryEmail()))
                return false;
            else if (User.get(getActivity()).getSecondaryEmail() != null && !User.get(getActivity()).getSecondaryEmail().isEmpty() && email.equalsIgnoreCase(User.get(getActivity()).getSecondaryEmail())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Last step before saving. It uses mCheckAddress from the most recent checkToSave: a started
     * address goes to USPS first, and the result comes back through the USPS message handlers;
     * otherwise the save is sent at once with no verification code.
     */
    private void checkToSaveContactInfo() {
        if (mCheckAddress) {
            if (mUSPS == null) {
                mUSPS = new USPS();
            }
            mUSPS.verifyAddress(getActivity(), mContactInfo.getMailingAddress());
        } else {
            saveContactInfo(null);
        }
    }

    /**
     * A suggestion counts only when the suggested address and its city, state and zip are all
     * non-null. A usable suggestion that differs from what was entered lets the user pick one of
     * the two in AddressSelectionDialog; a matching one is saved as is. When there is no usable
     * suggestion, the entered address is saved by running the keep-original path directly with a
     * null message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSAddressCheckDoneMessage(USPS.USPSAddressCheckDoneMessage message) {
        if (mUSPS.getSuggestedAddress() != null &&
                mUSPS.getSuggestedAddress().getCity() != null &&
                mUSPS.getSuggestedAddress().getState() != null &&
                mUSPS.getSuggestedAddress().getZip() != null) {
            if (!mContactInfo.getMailingAddress().sameMailingAddress(mUSPS.getSuggestedAddress())) {
                mSystemActivityDialog.hide();
                if (mAddressSelectDialog == null) {
                    mAddressSelectDialog = new AddressSelectionDialog(getActivity());
                }
                mAddressSelectDialog.setOriginalAddress(mContactInfo.getMailingAddress());
                mAddressSelectDialog.setSuggestedAddress(mUSPS.getSuggestedAddress());
                mAddressSelectDialog.show();
            } else {
                saveContactInfo(null);
            }
        } else {
            mSystemActivityDialog.hide();
            onUSPSSelectOriginalAddressDoneMessage(null);
        }
    }

    /**
     * Verification failing does not block the save; the address is sent as entered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSAddressCheckFailedMessage(USPS.USPSAddressCheckFailedMessage message) {
        mSystemActivityDialog.showSaving(true);
        saveContactInfo(null);
    }

    /**
     * The user kept the address as typed. The saving dialog is shown again because it was hidden
     * before the selection dialog appeared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSSelectOriginalAddressDoneMessage(AddressSelectionDialog.USPSSelectOriginalAddressDoneMessage message) {
        mSystemActivityDialog.showSaving(true);
        saveContactInfo(null);
    }

    /**
     * The suggested address replaces the model's mailing address before sending, so the saved
     * values come from USPS and not from the form's fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSSelectSuggestedAddressDoneMessage(AddressSelectionDialog.USPSSelectSuggestedAddressDoneMessage message) {
        mContactInfo.setMailingAddress(mUSPS.getSuggestedAddress());
        mSystemActivityDialog.showSaving(true);
        saveContactInfo(null);
    }

    /**
     * verificationCode is null for a normal save or a resend, and holds the entered code when
     * saveContactInfoWithCode calls it.
     */
    private void saveContactInfo(String verificationCode) {
        User.get(getActivity()).changeContactInfo(getActivity(), mContactInfo, verificationCode);
    }

    /**
     * Success ends the screen: OK and cancelling the alert both dismiss the fragment, so it closes
     * however the alert is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangedUserContactInfoMessage(User.ChangedUserContactInfoMessage message) {
        mSystemActivityDialog.hide();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.global_alert_title_changes_saved));
        builder.setMessage(getString(AppResources.string.contact_info_alert_message_changes_saved));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissFragment();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissFragment();
            }
        });
        builder.show();
    }

    /**
     * Shown when a save needs a phone verification code. The dialog is built once; every request
     * then refreshes the message with the current formatted main phone and clears the field.
     * Because it is not cancelable, one of the three buttons has to be chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestPhoneVerificationCodeMessage(User.RequestPhoneVerificationCodeMessage message) {
        mSystemActivityDialog.hide();
        // The getActivity test only guards building the dialog; on reuse the dialog created
        // earlier is shown again.
        if (mEnterPhoneVerificationCodeDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogContent = inflater.inflate(AppResources.layout.dialog_text_entry, mRecyclerView, false);

            mPhoneVerificationCodeEditText = dialogContent.findViewById(AppResources.id.edit_text);
            mPhoneVerificationCodeEditText.setHint(getString(AppResources.string.contact_info_edittext_hint_enter_code));
            mPhoneVerificationCodeEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            // Each side margin is reduced by the field's own padding on that side, shifting the
            // field outward so its text lines up with the dialog's margins. The adjusted params
            // are then set on the whole inflated content.
            ViewGroup.MarginLayoutParams editTextLayoutParams = (ViewGroup.MarginLayoutParams) mPhoneVerificationCodeEditText.getLayoutParams();
            editTextLayoutParams.leftMargin -= mPhoneVerificationCodeEditText.getPaddingLeft();
            editTextLayoutParams.rightMargin -= mPhoneVerificationCodeEditText.getPaddingRight();
            dialogContent.setLayoutParams(editTextLayoutParams);
            builder.setView(dialogContent);
            builder.setTitle(getString(AppResources.string.contact_info_alert_title_verify_phone));
            // Cancel gives up texting for now by turning it off in the model and the switch;
            // nothing is sent.
            builder.setNeutralButton(getString(AppResources.string.global_button_label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    mContactInfo.setPhoneText(false);
                    if (mPhoneTextMeView != null) {
                        mPhoneTextMeView.getSwitch().setChecked(false);
                    }
                }
            });
            // Resend sends the same contact info again without a code, which leads back here if
            // another code is needed.
            builder.setNegativeButton(getString(AppResources.string.contact_info_alert_button_resend_code), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    saveContactInfo(null);
                }
            });
            // Verify sends the typed code. Since AlertDialog buttons close the dialog on click, an
            // empty code just closes it without sending anything.
            builder.setPositiveButton(getString(AppResources.string.contact_info_alert_button_verify), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    saveContactInfoWithCode();
                }
            });
            builder.setCancelable(false);
            mEnterPhoneVerificationCodeDialog = builder.create();
        }
        mEnterPhoneVerificationCodeDialog.setMessage(getString(AppResources.string.contact_info_alert_message_verify_phone,
                Format.get().phoneNumber(mContactInfo.getPhone())));
        mPhoneVerificationCodeEditText.setText("");
        mEnterPhoneVerificationCodeDialog.show();
        // The keyboard is requested 300 ms later, after the dialog has had time to appear on
        // screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(mEnterPhoneVerificationCodeDialog);
            }
        }, 300);
    }

    /**
     * Ignores an empty code. Otherwise the keyboard is closed against the dialog and the dialog
     * dismissed, and then the save is resent with the code.
     */
    public void saveContactInfoWithCode() {
        String verificationCode = mPhoneVerificationCodeEditText.getText().toString();
        if (!verificationCode.isEmpty()) {
            clearFormFocus();
            closeKeyboard(mEnterPhoneVerificationCodeDialog);
            mEnterPhoneVerificationCodeDialog.dismiss();
            mSystemActivityDialog.showSaving(true);
            saveContactInfo(verificationCode);
        }
    }

    /**
     * A failed save shows the same alert as a failed in-use check; the error code stored in User
     * picks the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToChangeUserContactInfoMessage(User.FailedToChangeUserContactInfoMessage message) {
        failedToChangeContactInfo();
    }

    /**
     * Like every text-field error below, it focuses the field and opens the keyboard, then reshows
     * the callout only when it is hidden or tagged with another error. The callout is anchored
     * inside the row's own ConstraintLayout, with the edit text as start anchor, and its notch is
     * placed from the field's left padding and top margin plus scaled offsets.
     */
    private void showPrimaryEmailBlankError() {
        BaseEditText emailEditText = mEmailPrimaryView.getEditText();
        if (!emailEditText.hasFocus()) {
            mEmailPrimaryView.focusOnEditText();
        }
        // A save repeated with the same error keeps the callout as it is, while focus is still
        // moved to the field.
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_PRIMARY_EMAIL_BLANK) {
            mCalloutError.setText(getString(AppResources.string.contact_info_callout_message_email_required));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) emailEditText.getLayoutParams();
            mCalloutError.pointNotchTo(emailEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_PRIMARY_EMAIL_BLANK);
            mCalloutError.constrainView(emailEditText, ConstraintSet.START,
                    mEmailPrimaryView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.RIGHT,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mEmailPrimaryView.getConstraintLayout());
        }
    }

    /**
     * For a malformed address the text is end-aligned and the callout is anchored on the end side
     * against the edit text's start, with the notch at x 0, so it sits beside the field rather
     * than under its text.
     */
    private void showPrimaryEmailInvalidError() {
        BaseEditText emailEditText = mEmailPrimaryView.getEditText();
        if (!emailEditText.hasFocus()) {
            mEmailPrimaryView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_PRIMARY_EMAIL_INVALID) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_invalid_email));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            mCalloutError.setNotchPosition(5);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) emailEditText.getLayoutParams();
            mCalloutError.pointNotchTo(0,
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_PRIMARY_EMAIL_INVALID);
            mCalloutError.constrainView(null, ConstraintSet.START,
                    mEmailPrimaryView.getConstraintLayout(), ConstraintSet.TOP,
                    emailEditText, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mEmailPrimaryView.getConstraintLayout());
        }
    }

    /**
     * Same layout as the blank-email callout but with a lower notch and the start anchor taken
     * from the field's left margin rather than its padding; it asks for the stored address to be
     * updated.
     */
    private void showPrimaryEmailInvalidFromServerError() {
        BaseEditText emailEditText = mEmailPrimaryView.getEditText();
        if (!emailEditText.hasFocus()) {
            mEmailPrimaryView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_PRIMARY_EMAIL_INVALID_FROM_SERVER) {
            mCalloutError.setText(getString(AppResources.string.contact_info_callout_message_email_invalid_update));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) emailEditText.getLayoutParams();
            mCalloutError.pointNotchTo(layoutParams.leftMargin + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_PRIMARY_EMAIL_INVALID_FROM_SERVER);
            mCalloutError.constrainView(emailEditText, ConstraintSet.START,
                    mEmailPrimaryView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mEmailPrimaryView.getConstraintLayout());
        }
    }

    /**
     * Mirror of showPrimaryEmailInvalidError for the secondary row.
     */
    private void showSecondaryEmailInvalidError() {
        BaseEditText emailEditText = mEmailSecondaryView.getEditText();
        if (!emailEditText.hasFocus()) {
            mEmailSecondaryView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_SECONDARY_EMAIL_INVALID) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_invalid_email));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            mCalloutError.setNotchPosition(5);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) emailEditText.getLayoutParams();
            mCalloutError.pointNotchTo(0,
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_SECONDARY_EMAIL_INVALID);
            mCalloutError.constrainView(null, ConstraintSet.START,
                    mEmailSecondaryView.getConstraintLayout(), ConstraintSet.TOP,
                    emailEditText, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mEmailSecondaryView.getConstraintLayout());
        }
    }

    /**
     * Mirror of showPrimaryEmailInvalidFromServerError for the secondary row.
     */
    private void showSecondaryEmailInvalidFromServerError() {
        BaseEditText emailEditText = mEmailSecondaryView.getEditText();
        if (!emailEditText.hasFocus()) {
            mEmailSecondaryView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_SECONDARY_EMAIL_INVALID_FROM_SERVER) {
            mCalloutError.setText(getString(AppResources.string.contact_info_callout_message_email_invalid_update));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) emailEditText.getLayoutParams();
            mCalloutError.pointNotchTo(layoutParams.leftMargin + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_SECONDARY_EMAIL_INVALID_FROM_SERVER);
            mCalloutError.constrainView(emailEditText, ConstraintSet.START,
                    mEmailSecondaryView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mEmailSecondaryView.getConstraintLayout());
        }
    }

    /**
     * The identical-emails error points at the secondary row, since the secondary is the address
     * the user should change.
     */
    private void showEmailsNotDifferentError() {
        BaseEditText emailEditText = mEmailSecondaryView.getEditText();
        if (!emailEditText.hasFocus()) {
            mEmailSecondaryView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_EMAILS_NOT_DIFFERENT) {
            mCalloutError.setText(getString(AppResources.string.contact_info_callout_message_emails_same));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) emailEditText.getLayoutParams();
            mCalloutError.pointNotchTo(layoutParams.leftMargin + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_EMAILS_NOT_DIFFERENT);
            mCalloutError.constrainView(emailEditText, ConstraintSet.START,
                    mEmailSecondaryView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mEmailSecondaryView.getConstraintLayout());
        }
    }

    /**
     * Reached only when mCheckAddress is true. Built the same way as the blank primary email
     * callout, but inside the name row.
     */
    private void showMissingNameAddressError() {
        BaseEditText nameEditText = mMailNameView.getEditText();
        if (!nameEditText.hasFocus()) {
            mMailNameView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NAME_NOT_ENTERED) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_name));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameEditText.getLayoutParams();
            mCalloutError.pointNotchTo(nameEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_NAME_NOT_ENTERED);
            mCalloutError.constrainView(nameEditText, ConstraintSet.START,
                    mMailNameView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.RIGHT,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mMailNameView.getConstraintLayout());
        }
    }

    /**
     * Same construction as the name callout, anchored to the street row.
     */
    private void showMissingStreetAddressError() {
        BaseEditText streetEditText = mMailStreetView.getEditText();
        if (!streetEditText.hasFocus()) {
            mMailStreetView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_STREET_NOT_ENTERED) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_street));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) streetEditText.getLayoutParams();
            mCalloutError.pointNotchTo(streetEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_STREET_NOT_ENTERED);
            mCalloutError.constrainView(streetEditText, ConstraintSet.START,
                    mMailStreetView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.RIGHT,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mMailStreetView.getConstraintLayout());
        }
    }

    /**
     * Same construction as the name callout, anchored to the city row.
     */
    private void showMissingCityError() {
        BaseEditText cityEditText = mMailCityView.getEditText();
        if (!cityEditText.hasFocus()) {
            mMailCityView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_CITY_NOT_ENTERED) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_city));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cityEditText.getLayoutParams();
            mCalloutError.pointNotchTo(cityEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(15.0f));
            mCalloutError.setCalloutTag(ERROR_CITY_NOT_ENTERED);
            mCalloutError.constrainView(cityEditText, ConstraintSet.START,
                    mMailCityView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.RIGHT,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mMailCityView.getConstraintLayout());
        }
    }

    /**
     * A spinner takes no typing, so instead of focusing a field this clears focus and closes the
     * keyboard before pointing the callout at the spinner from a fixed scaled x offset.
     */
    private void showMissingStateError() {
        BaseSpinner stateSpinner = mMailStateView.getSpinner();
        clearFormFocus();
        closeKeyboard();
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_STATE_NOT_SELECTED) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_select_state));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) stateSpinner.getLayoutParams();
            mCalloutError.pointNotchTo((int) Device.scaledDimension(60.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_STATE_NOT_SELECTED);
            mCalloutError.constrainView(stateSpinner, ConstraintSet.START,
                    mMailStateView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.END,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mMailStateView.getConstraintLayout());
        }
    }

    /**
     * Like the other address callouts, but the notch is placed lower and the end anchor is START
     * rather than RIGHT.
     */
    private void showMissingZipError() {
        BaseEditText zipEditText = mMailZipView.getEditText();
        if (!zipEditText.hasFocus()) {
            mMailZipView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_ZIP_NOT_ENTERED) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_enter_zip));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) zipEditText.getLayoutParams();
            mCalloutError.pointNotchTo(zipEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_ZIP_NOT_ENTERED);
            mCalloutError.constrainView(zipEditText, ConstraintSet.START,
                    mMailZipView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mMailZipView.getConstraintLayout());
        }
    }

    /**
     * Uses the lower notch offset used for the zip row and anchors to the main phone row.
     */
    private void showPhoneInvalidError() {
        BaseEditText phoneEditText = mPhoneView.getEditText();
        if (!phoneEditText.hasFocus()) {
            mPhoneView.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_PHONE_INVALID) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_invalid_phone));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) phoneEditText.getLayoutParams();
            mCalloutError.pointNotchTo(phoneEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_PHONE_INVALID);
            mCalloutError.constrainView(phoneEditText, ConstraintSet.START,
                    mPhoneView.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mPhoneView.getConstraintLayout());
        }
    }

    /**
     * Same as showPhoneInvalidError but for the second phone row.
     */
    private void showPhone2InvalidError() {
        BaseEditText phoneEditText = mPhoneView2.getEditText();
        if (!phoneEditText.hasFocus()) {
            mPhoneView2.focusOnEditText();
        }
        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_PHONE2_INVALID) {
            mCalloutError.setText(getString(AppResources.string.global_callout_message_invalid_phone));
            mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) phoneEditText.getLayoutParams();
            mCalloutError.pointNotchTo(phoneEditText.getPaddingLeft() + (int) Device.scaledDimension(4.0f),
                    layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
            mCalloutError.setCalloutTag(ERROR_PHONE2_INVALID);
            mCalloutError.constrainView(phoneEditText, ConstraintSet.START,
                    mPhoneView2.getConstraintLayout(), ConstraintSet.TOP,
                    null, ConstraintSet.START,
                    null, ConstraintSet.BOTTOM);
            mCalloutError.show(mPhoneView2.getConstraintLayout());
        }
    }

    /**
     * Linear search of mListItems for the first matching code. A missing code gives 0, so a scroll
     * aimed at it goes to the top. With the fixed order from updateSectionsAndTitle,
     * LIST_ITEM_MAIL_ZIP gives 14.
     */
    private int positionForListItem(int listItem) {
        int position = 0;
        for (int i = 0; i < mListItems.size(); i++) {
            if (mListItems.get(i) == listItem) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * True only for a row lying wholly within the first and last completely visible positions.
     * When no row is completely visible, LinearLayoutManager reports RecyclerView.NO_POSITION (-1)
     * for both, so any real position, 0 or more, gives false.
     */
    private boolean positionCompletelyVisible(int itemPosition) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        return layoutManager != null && itemPosition >= layoutManager.findFirstCompletelyVisibleItemPosition()
                && itemPosition <= layoutManager.findLastCompletelyVisibleItemPosition();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    /**
     * Adapter over the shared row list. Each code has its own view type, so every holder is built
     * for one row and configured once in its constructor; binding only records the holder in the
     * fragment's field and tags its view.
     */
    private class ContactInfoAdapter extends RecyclerView.Adapter<ContactInfoViewHolder> {
        /**
         * The same list object as the fragment's mListItems, not a copy.
         */
        private final List<Integer> mListItems;

        /**
         * Turns a view type back into a holder and passes the LIST_ITEM code, so the constructor
         * knows which label, hint, input rules and listeners to set up.
         */
        @Override
        public ContactInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ContactInfoViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_EMAIL_HEADER:
                    holder = new HeaderViewHolder(inflater, parent, LIST_ITEM_EMAIL_HEADER);
                    break;
                case RECYCLER_VIEW_TYPE_EMAIL_PRIMARY:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_EMAIL_PRIMARY);
                    break;
                case RECYCLER_VIEW_TYPE_EMAIL_SECONDARY:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_EMAIL_SECONDARY);
                    break;
                case RECYCLER_VIEW_TYPE_PHONE_HEADER:
                    holder = new HeaderViewHolder(inflater, parent, LIST_ITEM_PHONE_HEADER);
                    break;
                case RECYCLER_VIEW_TYPE_PHONE:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_PHONE);
                    break;
                case RECYCLER_VIEW_TYPE_PHONE_TEXT_ME:
                    holder = new PhoneTextCallViewHolder(inflater, parent, LIST_ITEM_PHONE_TEXT_ME);
                    break;
                case RECYCLER_VIEW_TYPE_PHONE_CALL_ME:
                    holder = new PhoneTextCallViewHolder(inflater, parent, LIST_ITEM_PHONE_CALL_ME);
                    break;
                case RECYCLER_VIEW_TYPE_PHONE2:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_PHONE2);
                    break;
                case RECYCLER_VIEW_TYPE_MAIL_HEADER:
                    holder = new HeaderViewHolder(inflater, parent, LIST_ITEM_MAIL_HEADER);
                    break;
                case RECYCLER_VIEW_TYPE_MAIL_NAME:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_MAIL_NAME);
                    break;
                case RECYCLER_VIEW_TYPE_MAIL_STREET:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_MAIL_STREET);
                    break;
                case RECYCLER_VIEW_TYPE_MAIL_APARTMENT:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_MAIL_APARTMENT);
                    break;
                case RECYCLER_VIEW_TYPE_MAIL_CITY:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_MAIL_CITY);
                    break;
                case RECYCLER_VIEW_TYPE_MAIL_STATE:
                    holder = new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_MAIL_STATE);
                    break;
                case RECYCLER_VIEW_TYPE_MAIL_ZIP:
                    holder = new TitleTextInputViewHolder(inflater, parent, LIST_ITEM_MAIL_ZIP);
                    break;
                case RECYCLER_VIEW_TYPE_SAVE_HEADER:
                    holder = new HeaderViewHolder(inflater, parent, LIST_ITEM_SAVE_HEADER);
                    break;
                case RECYCLER_VIEW_TYPE_SAVE_BUTTON:
                    holder = new ButtonViewHolder(inflater, parent, LIST_ITEM_SAVE_BUTTON);
                    break;
                case RECYCLER_VIEW_TYPE_FOOTER:
                // The footer type and any unknown type, including -1 from getItemViewType, both
                // get a footer holder.
                default:
                    holder = new FooterViewHolder(inflater, parent);
                    break;
            }
            return holder;
        }

        /**
         * Rebinding does not reload text from mContactInfo. The holder constructors set
         * everything, and this method only updates which holder the fragment's fields point to and
         * tags the row.
         */
        @Override
        public void onBindViewHolder(ContactInfoViewHolder holder, int position) {
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_EMAIL_HEADER:
                    // Each cast is safe because the view type chosen for this code in
                    // getItemViewType created exactly this holder class.
                    mEmailHeaderView = (HeaderViewHolder) holder;
                    mEmailHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_EMAIL_PRIMARY:
                    mEmailPrimaryView = (TitleTextInputViewHolder) holder;
                    mEmailPrimaryView.bind(listItem);
                    break;
                case LIST_ITEM_EMAIL_SECONDARY:
                    mEmailSecondaryView = (TitleTextInputViewHolder) holder;
                    mEmailSecondaryView.bind(listItem);
                    break;
                case LIST_ITEM_PHONE_HEADER:
                    mPhoneHeaderView = (HeaderViewHolder) holder;
                    mPhoneHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_PHONE:
                    mPhoneView = (TitleTextInputViewHolder) holder;
                    mPhoneView.bind(listItem);
                    break;
                case LIST_ITEM_PHONE_TEXT_ME:
                    mPhoneTextMeView = (PhoneTextCallViewHolder) holder;
                    mPhoneTextMeView.bind(listItem);
                    break;
                case LIST_ITEM_PHONE_CALL_ME:
                    mPhoneCallMeView = (PhoneTextCallViewHolder) holder;
                    mPhoneCallMeView.bind(listItem);
                    break;
                case LIST_ITEM_PHONE2:
                    mPhoneView2 = (TitleTextInputViewHolder) holder;
                    mPhoneView2.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_HEADER:
                    mMailHeaderView = (HeaderViewHolder) holder;
                    mMailHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_NAME:
                    mMailNameView = (TitleTextInputViewHolder) holder;
                    mMailNameView.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_STREET:
                    mMailStreetView = (TitleTextInputViewHolder) holder;
                    mMailStreetView.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_APARTMENT:
                    mMailApartmentView = (TitleTextInputViewHolder) holder;
                    mMailApartmentView.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_CITY:
                    mMailCityView = (TitleTextInputViewHolder) holder;
                    mMailCityView.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_STATE:
                    mMailStateView = (TitleSpinnerViewHolder) holder;
                    mMailStateView.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_ZIP:
                    mMailZipView = (TitleTextInputViewHolder) holder;
                    mMailZipView.bind(listItem);
                    break;
                case LIST_ITEM_SAVE_HEADER:
                    mSaveHeaderView = (HeaderViewHolder) holder;
                    mSaveHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_SAVE_BUTTON:
                    mSaveView = (ButtonViewHolder) holder;
                    mSaveView.bind(listItem);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind(listItem);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Maps each LIST_ITEM code to its own view type. A code outside the list gets -1, which
         * onCreateViewHolder turns into a footer.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = RECYCLER_VIEW_TYPE_FOOTER;
            switch (mListItems.get(position)) {
                case LIST_ITEM_EMAIL_HEADER:
                    viewType = RECYCLER_VIEW_TYPE_EMAIL_HEADER;
                    break;
                case LIST_ITEM_EMAIL_PRIMARY:
                    viewType = RECYCLER_VIEW_TYPE_EMAIL_PRIMARY;
                    break;
                case LIST_ITEM_EMAIL_SECONDARY:
                    viewType = RECYCLER_VIEW_TYPE_EMAIL_SECONDARY;
                    break;
                case LIST_ITEM_PHONE_HEADER:
                    viewType = RECYCLER_VIEW_TYPE_PHONE_HEADER;
                    break;
                case LIST_ITEM_PHONE:
                    viewType = RECYCLER_VIEW_TYPE_PHONE;
                    break;
                case LIST_ITEM_PHONE_TEXT_ME:
                    viewType = RECYCLER_VIEW_TYPE_PHONE_TEXT_ME;
                    break;
                case LIST_ITEM_PHONE_CALL_ME:
                    viewType = RECYCLER_VIEW_TYPE_PHONE_CALL_ME;
                    break;
                case LIST_ITEM_PHONE2:
                    viewType = RECYCLER_VIEW_TYPE_PHONE2;
                    break;
                case LIST_ITEM_MAIL_HEADER:
                    viewType = RECYCLER_VIEW_TYPE_MAIL_HEADER;
                    break;
                case LIST_ITEM_MAIL_NAME:
                    viewType = RECYCLER_VIEW_TYPE_MAIL_NAME;
                    break;
                case LIST_ITEM_MAIL_STREET:
                    viewType = RECYCLER_VIEW_TYPE_MAIL_STREET;
                    break;
                case LIST_ITEM_MAIL_APARTMENT:
                    viewType = RECYCLER_VIEW_TYPE_MAIL_APARTMENT;
                    break;
                case LIST_ITEM_MAIL_CITY:
                    viewType = RECYCLER_VIEW_TYPE_MAIL_CITY;
                    break;
                case LIST_ITEM_MAIL_STATE:
                    viewType = RECYCLER_VIEW_TYPE_MAIL_STATE;
                    break;
                case LIST_ITEM_MAIL_ZIP:
                    viewType = RECYCLER_VIEW_TYPE_MAIL_ZIP;
                    break;
                case LIST_ITEM_SAVE_HEADER:
                    viewType = RECYCLER_VIEW_TYPE_SAVE_HEADER;
                    break;
                case LIST_ITEM_SAVE_BUTTON:
                    viewType = RECYCLER_VIEW_TYPE_SAVE_BUTTON;
                    break;
                case LIST_ITEM_FOOTER:
                    viewType = RECYCLER_VIEW_TYPE_FOOTER;
                    break;
                default:
                    viewType = -1;
                    break;
            }
            return viewType;
        }

        /**
         * Stores the given list itself, so later changes to the fragment's list show through here.
         */
        private ContactInfoAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Base row: inflates the given layout into the parent without attaching it, and registers
     * itself as the row's click listener with an empty onClick. It is static, so it cannot reach
     * the fragment, while its subclasses are inner classes that read and write the fragment's
     * fields.
     */
    private static abstract class ContactInfoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ContactInfoViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int resId) {
            super(inflater.inflate(resId, viewGroup, false));
            // The row itself handles clicks with the empty onClick below; most subclasses then set
            // the row to not clickable.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * Private, so the bind methods of the subclasses hide it rather than override it. Which
         * bind runs depends on the static type at the call, and onBindViewHolder casts to the
         * subclass first.
         */
        private void bind(int listItem) {
            itemView.setTag(listItem);
        }
    }

    /**
     * Closing row with no content of its own and no click handling.
     */
    private class FooterViewHolder extends ContactInfoViewHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            super(inflater, viewGroup, AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Only LIST_ITEM_SAVE_BUTTON gets a label, colors and an action. Its click runs checkToSave,
     * like the menu item. Colors are set only while an activity is attached.
     */
    private class ButtonViewHolder extends ContactInfoViewHolder {

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_button);
            Button button = itemView.findViewById(AppResources.id.button);

            itemView.setClickable(false);
            button.setClickable(true);

            if (listItem == LIST_ITEM_SAVE_BUTTON) {
                button.setText(getString(AppResources.string.global_button_label_save));
                if (getActivity() != null) {
                    button.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                    button.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkToSave();
                    }
                });
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Section title row. The save header gets empty text, while an unrecognized code leaves
     * whatever text the layout supplies.
     */
    private class HeaderViewHolder extends ContactInfoViewHolder {

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_header);
            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);

            itemView.setClickable(false);
            headerTextView.setClickable(false);

            switch (listItem) {
                case LIST_ITEM_EMAIL_HEADER:
                    headerTextView.setText(getString(AppResources.string.global_textview_header_email));
                    break;
                case LIST_ITEM_PHONE_HEADER:
                    headerTextView.setText(getString(AppResources.string.contact_info_textview_header_phone));
                    break;
                case LIST_ITEM_MAIL_HEADER:
                    headerTextView.setText(getString(AppResources.string.contact_info_textview_header_mail));
                    break;
                case LIST_ITEM_SAVE_HEADER:
                    headerTextView.setText("");
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * One class serves all eight text rows. The constructor switches on the list item to set the
     * label, hint, input type, length limit and starting text from mContactInfo, adds a watcher
     * that writes each change back into the model, and for most rows links the keyboard action to
     * the next row.
     */
    private class TitleTextInputViewHolder extends ContactInfoViewHolder {
        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText mEditText;
        /**
         * Set by updateEditText just before a programmatic setText. The watcher then skips hiding
         * the callout once and clears the flag, so a value corrected by checkToSave does not count
         * as user editing.
         */
        private boolean forceChangeText;
        /**
         * Only the email rows set these flags; the touch listener uses them to pick which stored
         * address to test for verification.
         */
        private boolean mPrimaryEmailEditText;
        private boolean mSecondaryEmailEditText;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        /**
         * The title width is fixed by configureTypeTitle before the label is set, so every row's
         * field starts at the same x position.
         */
        private TitleTextInputViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_title_edit_text);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            configureTypeTitle(titleTextView);
            mEditText = itemView.findViewById(AppResources.id.edit_text);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mEditText.setClickable(true);
            // Every touch hides the error callout. performClick is called so that click handling
            // and accessibility still see the touch, since this listener can consume it.
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean requestFocus = false;
                    String emailToVerify = null;
                    mEditText.performClick();
                    mCalloutError.hide();
                    // Only ACTION_DOWN on an email row can raise the verification dialog, and only
                    // when the stored address for that row is non-empty with a verify value other
                    // than 1. The variable named requestFocus then becomes true, and returning
                    // true consumes the touch, so the field does not handle it and the dialog is
                    // shown instead.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mPrimaryEmailEditText) {
                            if (User.get(getActivity()).getPrimaryEmail() != null &&
                                    !User.get(getActivity()).getPrimaryEmail().isEmpty() &&
                                    User.get(getActivity()).getPrimaryEmailVerify() != 1) {
                                emailToVerify = User.get(getActivity()).getPrimaryEmail();
                                requestFocus = true;
                            }
                        } else if (mSecondaryEmailEditText) {
                            if (User.get(getActivity()).getSecondaryEmail() != null &&
                                    !User.get(getActivity()).getSecondaryEmail().isEmpty() &&
                                    User.get(getActivity()).getSecondaryEmailVerify() != 1) {
                                emailToVerify = User.get(getActivity()).getSecondaryEmail();
                                requestFocus = true;
                            }
                        }
                        if (emailToVerify != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(AppResources.string.contact_info_alert_title_email_verification));
                            builder.setMessage(getString(AppResources.string.contact_info_alert_message_email_verification, emailToVerify));
                            builder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
                            builder.setPositiveButton(getString(AppResources.string.global_button_label_go_to_profile), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showProfileOrg();
                                }
                            });
                            builder.show();
                        }
                    }
                    // Returning false lets the EditText handle the touch normally, which is the
                    // case for every row that is not an email row and for every verified email.
                    return requestFocus;
                }
            });

            // A null value in the model starts the field empty.
            String labelText = "";
            switch(listItem) {
                case LIST_ITEM_EMAIL_PRIMARY:
                    mPrimaryEmailEditText = true;
                    titleTextView.setText(Format.label(getString(AppResources.string.contact_info_textview_label_primary)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_email));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    mEditText.setMaxLength(253);
                    labelText = mContactInfo.getPrimaryEmail() != null ? mContactInfo.getPrimaryEmail() : "";
                    mEditText.setText(labelText);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Every change, including a programmatic setText, is stored at once,
                            // so mContactInfo always holds the field's current text.
                            mContactInfo.setPrimaryEmail(editable.toString());
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_EMAIL_SECONDARY:
                    mSecondaryEmailEditText = true;
                    titleTextView.setText(Format.label(getString(AppResources.string.contact_info_textview_label_secondary)));
                    mEditText.setHint(getString(AppResources.string.contact_info_textview_hint_secondary));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    mEditText.setMaxLength(253);
                    labelText = mContactInfo.getSecondaryEmail() != null ? mContactInfo.getSecondaryEmail() : "";
                    mEditText.setText(labelText);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mContactInfo.setSecondaryEmail(editable.toString());
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_PHONE:
                    titleTextView.setText(Format.label(getString(AppResources.string.contact_info_textview_label_phone1)));
                    mEditText.setHint(getString(AppResources.string.contact_info_textview_hint_phone1));
                    mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    labelText = mContactInfo.getPhone() != null ? mContactInfo.getPhone() : "";
                    mEditText.setText(Format.get().phoneNumber(labelText));
                    // The main phone starts out formatted for display. Setting the text here runs
                    // before the watcher is added, so this first setText is not reformatted and
                    // does not change the model.
                    mEditText.addTextChangedListener(new TextWatcher() {
                        private boolean formattingPhoneNumber = false;

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                            // Reformatting calls setText, which fires afterTextChanged again
                            // before this call returns. The flag makes that nested pass skip the
                            // parsing step and just clear itself. Without it, every reformat would
                            // start another reformat. The model keeps the text as typed, or its
                            // first ten digits when it is reformatted; checkToSave later reduces
                            // it to digits.
                            if (!formattingPhoneNumber) {
                                mContactInfo.setPhone(editable.toString());
                                String inputNumber = Format.get().numbersFromString(mContactInfo.getPhone());
                                // Input past ten digits is cut to the first ten. For example,
                                // eleven typed digits keep only the first ten in the model, and
                                // the field is redrawn with those ten formatted.
                                if (inputNumber.length() > 10) {
                                    inputNumber = inputNumber.substring(0, 10);
                                }
                                String formattedNumber = Format.get().phoneNumber(inputNumber);
                                // No reformatting happens when the typed text already equals its
                                // formatted form. Otherwise the model keeps the plain digits, and
                                // the field is rewritten and the cursor placed at the end, so an
                                // edit in the middle of the number moves the cursor there.
                                if (!mContactInfo.getPhone().equals(formattedNumber)) {
                                    mContactInfo.setPhone(inputNumber);
                                    formattingPhoneNumber = true;
                                    mEditText.setText(formattedNumber);
                                    mEditText.setSelection(formattedNumber.length());
                                }
                            } else {
                                formattingPhoneNumber = false;
                            }

                            // After every change, a main phone whose digits are not a valid number
                            // turns texting and calling off in the model and on both switches,
                            // because those options need a valid main phone. Unchecking a switch
                            // runs its listener, which for call-me also refreshes its label.
                            if (mEditText.getText() != null && !FormCheck.validPhoneNumber(Format.get().numbersFromString(mEditText.getText().toString()))) {
                                mContactInfo.setPhoneText(false);
                                mContactInfo.setPhoneCall(false);
                                if (mPhoneTextMeView != null) {
                                    mPhoneTextMeView.getSwitch().setChecked(false);
                                }
                                if (mPhoneCallMeView != null) {
                                    mPhoneCallMeView.getSwitch().setChecked(false);
                                }
                            }
                        }
                    });
                    // Next scrolls the list to the second phone and, after 300 ms, gives that
                    // field focus if its holder has been bound and the field is shown and enabled.
                    // Returning true means the action is handled here in every case.
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int impId, KeyEvent event) {
                            if (impId == EditorInfo.IME_ACTION_NEXT) {
                                mRecyclerView.smoothScrollToPosition(positionForListItem(LIST_ITEM_PHONE2));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPhoneView2 != null && mPhoneView2.getEditText() != null &&
                                                mPhoneView2.getEditText().isShown() &&
                                                mPhoneView2.getEditText().isEnabled()) {
                                            mPhoneView2.getEditText().requestFocus();
                                        }
                                    }
                                }, 300);
                            }
                            return true;
                        }
                    });
                    break;
                case LIST_ITEM_PHONE2:
                    titleTextView.setText(Format.label(getString(AppResources.string.contact_info_textview_label_phone2)));
                    mEditText.setHint(getString(AppResources.string.contact_info_textview_hint_phone2));
                    mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    // The second phone is formatted only when the model has a value; a null value
                    // starts the field empty.
                    labelText = mContactInfo.getPhone2() != null ? Format.get().phoneNumber(mContactInfo.getPhone2()) : "";
                    mEditText.setText(labelText);
                    // Same digit-limiting and reformatting as the main phone, but it does not
                    // touch the switches, which depend only on the main phone.
                    mEditText.addTextChangedListener(new TextWatcher() {
                        private boolean formattingPhoneNumber = false;

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                            if (!formattingPhoneNumber) {
                                mContactInfo.setPhone2(editable.toString());
                                String inputNumber = Format.get().numbersFromString(mContactInfo.getPhone2());
                                if (inputNumber.length() > 10) {
                                    inputNumber = inputNumber.substring(0, 10);
                                }
                                String formattedNumber = Format.get().phoneNumber(inputNumber);
                                if (!mContactInfo.getPhone2().equals(formattedNumber)) {
                                    mContactInfo.setPhone2(inputNumber);
                                    formattingPhoneNumber = true;
                                    mEditText.setText(formattedNumber);
                                    mEditText.setSelection(formattedNumber.length());
                                }
                            } else {
                                formattingPhoneNumber = false;
                            }
                        }
                    });
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int impId, KeyEvent event) {
                            if (impId == EditorInfo.IME_ACTION_NEXT) {
                                // Next moves from the second phone to the name row, using the same
                                // scroll and delayed focus.
                                mRecyclerView.smoothScrollToPosition(positionForListItem(LIST_ITEM_MAIL_NAME));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMailNameView != null && mMailNameView.getEditText() != null &&
                                                mMailNameView.getEditText().isShown() &&
                                                mMailNameView.getEditText().isEnabled()) {
                                            mMailNameView.getEditText().requestFocus();
                                        }
                                    }
                                }, 300);
                            }
                            return true;
                        }
                    });
                    break;
                // Name, street, apartment and city rows capitalize words, are limited to 64
                // characters, and pass focus to the next address row on Next.
                case LIST_ITEM_MAIL_NAME:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_name)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_name));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    labelText = mContactInfo.getMailingName() != null ? mContactInfo.getMailingName() : "";
                    mEditText.setText(labelText);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mContactInfo.setMailingName(editable.toString());
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                        }
                    });
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int impId, KeyEvent event) {
                            if (impId == EditorInfo.IME_ACTION_NEXT) {
                                mRecyclerView.smoothScrollToPosition(positionForListItem(LIST_ITEM_MAIL_STREET));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMailStreetView != null && mMailStreetView.getEditText() != null &&
                                                mMailStreetView.getEditText().isShown() &&
                                                mMailStreetView.getEditText().isEnabled()) {
                                            mMailStreetView.getEditText().requestFocus();
                                        }
                                    }
                                }, 300);
                            }
                            return true;
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_STREET:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_street)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_street));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    labelText = mContactInfo.getMailingAddress().getAddress1() != null ? mContactInfo.getMailingAddress().getAddress1() : "";
                    mEditText.setText(labelText);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mContactInfo.getMailingAddress().setAddress1(editable.toString());
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                        }
                    });
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int impId, KeyEvent event) {
                            if (impId == EditorInfo.IME_ACTION_NEXT) {
                                mRecyclerView.smoothScrollToPosition(positionForListItem(LIST_ITEM_MAIL_APARTMENT));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMailApartmentView != null && mMailApartmentView.getEditText() != null &&
                                                mMailApartmentView.getEditText().isShown() &&
                                                mMailApartmentView.getEditText().isEnabled()) {
                                            mMailApartmentView.getEditText().requestFocus();
                                        }
                                    }
                                }, 300);
                            }
                            return true;
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_APARTMENT:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_apartment)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_apartment));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    labelText = mContactInfo.getMailingAddress().getAddress2() != null ? mContactInfo.getMailingAddress().getAddress2() : "";
                    mEditText.setText(labelText);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mContactInfo.getMailingAddress().setAddress2(editable.toString());
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                        }
                    });
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int impId, KeyEvent event) {
                            if (impId == EditorInfo.IME_ACTION_NEXT) {
                                // The state spinner is skipped here: Next on the apartment row
                                // goes straight to the city, and the city's Next to the zip.
                                mRecyclerView.smoothScrollToPosition(positionForListItem(LIST_ITEM_MAIL_CITY));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMailCityView != null && mMailCityView.getEditText() != null &&
                                                mMailCityView.getEditText().isShown() &&
                                                mMailCityView.getEditText().isEnabled()) {
                                            mMailCityView.getEditText().requestFocus();
                                        }
                                    }
                                }, 300);
                            }
                            return true;
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_CITY:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_city)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_city));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    labelText = mContactInfo.getMailingAddress().getCity() != null ? mContactInfo.getMailingAddress().getCity() : "";
                    mEditText.setText(labelText);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mContactInfo.getMailingAddress().setCity(editable.toString());
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                        }
                    });
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int impId, KeyEvent event) {
                            if (impId == EditorInfo.IME_ACTION_NEXT) {
                                mRecyclerView.smoothScrollToPosition(positionForListItem(LIST_ITEM_MAIL_ZIP));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMailZipView != null && mMailZipView.getEditText() != null &&
                                                mMailZipView.getEditText().isShown() &&
                                                mMailZipView.getEditText().isEnabled()) {
                                            mMailZipView.getEditText().requestFocus();
                                        }
                                    }
                                }, 300);
                            }
                            return true;
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_ZIP:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_zip)));
                    mEditText.setHint(getString(AppResources.string.global_edittext_hint_zip));
                    // Numeric only and at most five characters; what counts as a valid zip is
                    // decided later by FormCheck.validZip.
                    mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mEditText.setMaxLength(5);
                    labelText = mContactInfo.getMailingAddress().getZip() != null ? mContactInfo.getMailingAddress().getZip() : "";
                    mEditText.setText(labelText);
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mContactInfo.getMailingAddress().setZip(editable.toString());
                            if (!forceChangeText) {
                                mCalloutError.hide();
                            } else {
                                forceChangeText = false;
                            }
                        }
                    });
                    // Done on the last row closes the keyboard, drops focus and starts the same
                    // validation and save as the Save button.
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int impId, KeyEvent event) {
                            if (impId == EditorInfo.IME_ACTION_DONE) {
                                closeKeyboard();
                                clearFormFocus();
                                checkToSave();
                            }
                            return true;
                        }
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * Used by checkToSave to push a normalized value into the field. forceChangeText marks the
         * watcher run that setText triggers as a programmatic change.
         */
        void updateEditText(String newText) {
            forceChangeText = true;
            mEditText.setText(newText);
        }

        /**
         * Does nothing when the field already has focus, so repeated error reports do not keep
         * reopening the keyboard.
         */
        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }
    }

    /**
     * Title-plus-spinner row, used here only for the mailing state. Its touch listener hides the
     * callout and returns false, so the spinner still opens its list.
     */
    private class TitleSpinnerViewHolder extends ContactInfoViewHolder {
        private final ConstraintLayout mConstraintLayout;
        private final BaseSpinner mSpinner;

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleSpinnerViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_title_spinner);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            configureTypeTitle(titleTextView);
            mSpinner = itemView.findViewById(AppResources.id.spinner);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mSpinner.setClickable(true);
            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });


            switch (listItem) {
                case LIST_ITEM_MAIL_STATE:
                    titleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_state)));
                    StateSpinnerAdapter stateAdapter = new StateSpinnerAdapter();
                    mSpinner.setAdapter(stateAdapter);
                    // Spinner position 0 is the "select" prompt, so a state found at index n in
                    // the States list is selected at position n + 1; for example, index 4 selects
                    // position 5. A state that is not found, which gives a negative index, leaves
                    // the prompt selected.
                    if (mContactInfo.getMailingAddress().getState() != null) {
                        int state = States.get().positionForState(mContactInfo.getMailingAddress().getState());
                        if (state >= 0) {
                            stateAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(state + 1);
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The model is updated only when userMadeSelection reports true, so
                            // the selection made while building the row does not write to the
                            // model.
                            if (mSpinner.userMadeSelection()) {
                                mContactInfo.getMailingAddress().setState(mSpinner.getSelectedItem().toString());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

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
     * Adapter whose first entry is the prompt text and whose remaining entries come from the
     * States list in order.
     */
    private class StateSpinnerAdapter extends BaseSpinnerAdapter {
        private StateSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), -1);
        }

        /**
         * One extra entry for the prompt; with 50 states the count is 51.
         */
        @Override
        public int getCount() {
            return States.get().getStates().size() + 1;
        }

        /**
         * The base adapter's item is used when it is non-null. Otherwise position 0 is the prompt,
         * and position p maps to state index p - 1; a position past the last state gives null.
         */
        @Override
        public Object getItem(int position) {
            Object object = super.getItem(position);
            if (object != null) {
                return object;
            } else if (position == 0) {
                return getNoSelectionText();
            } else {
                position -= 1;
                if (position < States.get().getStates().size()) {
                    return States.get().getStates().get(position);
                }
                return null;
            }
        }
    }

    /**
     * Switch row for text-me or call-me, each with an info icon that opens an explanation dialog.
     * Both switches read their starting state from mContactInfo and write changes back, and both
     * refuse to stay on unless the main phone field holds a valid number.
     */
    private class PhoneTextCallViewHolder extends ContactInfoViewHolder {
        private final SwitchCompat mSwitch;
        private final TextView mDescriptionTextView;

        public SwitchCompat getSwitch() {
            return mSwitch;
        }

        private PhoneTextCallViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int listItem) {
            super(inflater, viewGroup, AppResources.layout.list_item_contact_phone);
            mSwitch = itemView.findViewById(AppResources.id.text_switch);
            mDescriptionTextView = itemView.findViewById(AppResources.id.text_textview);
            ImageView imageView = itemView.findViewById(AppResources.id.text_info_imageview);
            // The info icon is tinted with the light gray color, using SRC_IN so the icon's shape
            // keeps its outline and takes that color.
            imageView.setColorFilter(ResourcesCompat.getColor(getResources(),
                    AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            itemView.setClickable(false);
            mSwitch.setClickable(true);
            mDescriptionTextView.setClickable(false);
            imageView.setClickable(true);

            switch (listItem) {
                case LIST_ITEM_PHONE_TEXT_ME:
                    mDescriptionTextView.setText(getString(AppResources.string.contact_info_switch_label_text_me));
                    mSwitch.setChecked(mContactInfo.isPhoneText());
                    // Turning texting on with an invalid main phone switches it straight back off
                    // and explains why. The nested setChecked(false) runs this listener again with
                    // the switch off, which only stores false.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mContactInfo.setPhoneText(mSwitch.isChecked());
                            if (mSwitch.isChecked() && mPhoneView.getEditText().getText() != null &&
                                    !FormCheck.validPhoneNumber(Format.get().numbersFromString(mPhoneView.getEditText().getText().toString()))) {
                                if (mTextMeNeedsPhoneDialog == null && getActivity() != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(AppResources.string.contact_info_alert_title_texting_error));
                                    builder.setMessage(getString(AppResources.string.contact_info_alert_message_texting_error));
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    mTextMeNeedsPhoneDialog = builder.create();
                                }
                                mSwitch.setChecked(false);
                                mContactInfo.setPhoneText(false);
                                mTextMeNeedsPhoneDialog.show();
                            }
                        }
                    });

                    // Explanation dialog built once with the app name from Branding, then reused.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mExplainTextMeDialog == null && getActivity() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.contact_info_alert_title_texting_description));
                                builder.setMessage(getString(AppResources.string.contact_info_alert_message_texting_description,
                                        Branding.get(getActivity()).getAppName()));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mExplainTextMeDialog = builder.create();
                            }
                            mExplainTextMeDialog.show();
                        }
                    });
                    break;
                case LIST_ITEM_PHONE_CALL_ME:
                    mSwitch.setChecked(mContactInfo.isPhoneCall());
                    // Turning call-me on with an invalid main phone is undone with an explanation;
                    // with a valid phone the user picks call-only or call-or-email, which sets
                    // phoneOnly and refreshes the label. Turning it off only refreshes the label.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            mContactInfo.setPhoneCall(mSwitch.isChecked());
                            if (mSwitch.isChecked()) {
                                if (mPhoneView.getEditText().getText() != null && !FormCheck.validPhoneNumber(
                                        Format.get().numbersFromString(mPhoneView.getEditText().getText().toString()))) {
                                    if (mCallMeNeedsPhoneDialog == null && getActivity() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle(getString(AppResources.string.contact_info_alert_title_call_me));
                                        builder.setMessage(getString(AppResources.string.contact_info_alert_message_call_error));
                                        builder.setPositiveButton(android.R.string.ok, null);
                                        mCallMeNeedsPhoneDialog = builder.create();
                                    }
                                    mSwitch.setChecked(false);
                                    mContactInfo.setPhoneCall(false);
                                    mCallMeNeedsPhoneDialog.show();
                                } else {
                                    if (mCallOnlyDialog == null && getActivity() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle(getString(AppResources.string.contact_info_alert_title_call_me));
                                        builder.setMessage(getString(AppResources.string.contact_info_alert_message_call_action));
                                        // The choice is saved only through these two buttons;
                                        // dismissing the dialog any other way keeps the previous
                                        // phoneOnly value.
                                        builder.setNegativeButton(getString(AppResources.string.contact_info_alert_button_call_only), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mContactInfo.setPhoneOnly(true);
                                                updateCallMeLabel();
                                            }
                                        });
                                        builder.setPositiveButton(getString(AppResources.string.contact_info_alert_button_call_or_email), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mContactInfo.setPhoneOnly(false);
                                                updateCallMeLabel();
                                            }
                                        });
                                        mCallOnlyDialog = builder.create();
                                    }
                                    mCallOnlyDialog.show();
                                }
                            } else {
                                updateCallMeLabel();
                            }
                        }
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mExplainCallMeDialog == null && getActivity() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.contact_info_alert_title_call_me));
                                builder.setMessage(getString(AppResources.string.contact_info_alert_message_call_description));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mExplainCallMeDialog = builder.create();
                            }
                            mExplainCallMeDialog.show();
                        }
                    });

                    // Called after setChecked, so the first label matches the starting switch
                    // state and phoneOnly.
                    displayCallMeLabel();
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }

        /**
         * The plain call-me label shows unless the main phone field has text and this switch is
         * on; then phoneOnly picks between the call-only and call-or-email wording. Only
         * mPhoneCallMeView calls this after construction, through updateCallMeLabel.
         */
        private void displayCallMeLabel() {
            String label = getString(AppResources.string.contact_info_switch_label_call_me);
            if (mPhoneView != null && mPhoneView.getEditText() != null && mPhoneView.getEditText().getText() != null &&
                    !mPhoneView.getEditText().getText().toString().isEmpty() && mSwitch.isChecked()) {
                label = mContactInfo.isPhoneOnly() ? getString(AppResources.string.contact_info_switch_label_call_me_no_emails) :
                        getString(AppResources.string.contact_info_switch_label_call_me_or_email_me);
            }
            mDescriptionTextView.setText(label);
        }


    }
}
