/*
 * Collects a mailing address, phone number and email choice for one Reward in a RecyclerView form,
 * checks the entries and submits the reward. onCreate reads the Reward from the arguments and
 * builds mFulfillment from it. onResume fills mListItems with the row order and creates
 * MailAdapter once per view. Each row's view holder writes edits straight into mFulfillment, and
 * binding stores the holder in a field so validation can reach it. checkToRedeem validates in a
 * fixed order, scrolls to the first bad row and points the shared mCalloutError at it; if every
 * check passes it starts address verification. EventBus results then lead to an address choice, a
 * confirmation dialog, User.redeemReward and a success screen or an error dialog, so the fragment
 * must stay registered between onCreateView and onDestroyView.
 */
package com.peldaria.qummute.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.Fulfillment;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.model.Rewards;
import com.peldaria.qummute.model.States;
import com.peldaria.qummute.model.USPS;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state is the Reward from the arguments plus the Fulfillment being edited. Every row,
 * dialog and EventBus handler below reads or writes these two objects.
 */
public class RewardMailFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes and onCreate reads.
     */
    private static final String ARGUMENT_REWARD = "reward";

    /**
     * View types returned by MailAdapter.getItemViewType and switched on in onCreateViewHolder.
     * Each LIST_ITEM_* value maps to its own type (for example LIST_ITEM_MAIL_ZIP 7 to type 17).
     * Because every row has a distinct type, a recycled holder is only ever rebound to the same
     * row.
     */
    private static final int RECYCLER_VIEW_TYPE_MAIL_HEADER = 11;
    private static final int RECYCLER_VIEW_TYPE_MAIL_NAME = 12;
    private static final int RECYCLER_VIEW_TYPE_MAIL_STREET = 13;
    private static final int RECYCLER_VIEW_TYPE_MAIL_APARTMENT = 14;
    private static final int RECYCLER_VIEW_TYPE_MAIL_CITY = 15;
    private static final int RECYCLER_VIEW_TYPE_MAIL_STATE = 16;
    private static final int RECYCLER_VIEW_TYPE_MAIL_ZIP = 17;
    private static final int RECYCLER_VIEW_TYPE_MAIL_PHONE = 18;
    private static final int RECYCLER_VIEW_TYPE_MAIL_DELIVERY = 19;

    private static final int RECYCLER_VIEW_TYPE_EMAIL_HEADER = 20;
    private static final int RECYCLER_VIEW_TYPE_EMAIL = 21;

    private static final int RECYCLER_VIEW_TYPE_REDEEM_HEADER = 22;
    private static final int RECYCLER_VIEW_TYPE_REDEEM = 23;

    private static final int RECYCLER_VIEW_TYPE_FOOTER = 24;

    /**
     * Row identifiers kept in mListItems. Their order in that list, set by updateSectionsAndTitle,
     * fixes each row's adapter position. They are also passed to the holder constructors as
     * reuseForViewType to pick labels, hints and listeners.
     */
    private static final int LIST_ITEM_MAIL_HEADER = 1;
    private static final int LIST_ITEM_MAIL_NAME = 2;
    private static final int LIST_ITEM_MAIL_STREET = 3;
    private static final int LIST_ITEM_MAIL_APARTMENT = 4;
    private static final int LIST_ITEM_MAIL_CITY = 5;
    private static final int LIST_ITEM_MAIL_STATE = 6;
    private static final int LIST_ITEM_MAIL_ZIP = 7;
    private static final int LIST_ITEM_MAIL_PHONE = 8;
    private static final int LIST_ITEM_MAIL_DELIVERY = 9;

    private static final int LIST_ITEM_EMAIL_HEADER = 10;
    private static final int LIST_ITEM_EMAIL = 11;

    private static final int LIST_ITEM_REDEEM_HEADER = 12;
    private static final int LIST_ITEM_REDEEM = 13;

    private static final int LIST_ITEM_FOOTER = 14;

    /**
     * Tags stored on mCalloutError by the show*Error methods. Each method compares the tag with
     * its own value and rebuilds the callout only when a different tag is showing or the callout
     * is hidden.
     */
    private static final int ERROR_NAME_NOT_ENTERED = 1;
    private static final int ERROR_STREET_NOT_ENTERED = 9;
    private static final int ERROR_CITY_NOT_ENTERED = 10;
    private static final int ERROR_STATE_NOT_SELECTED = 11;
    private static final int ERROR_ZIP_INVALID = 12;
    private static final int ERROR_PHONE_NOT_ENTERED = 1;
    private static final int ERROR_PHONE_INVALID = 1;
    private static final int ERROR_EMAIL_NOT_SELECTED = 1;

    public static final String TAG = "QM_RewardMailFragment";

    /**
     * RecyclerView that hosts every form row. updateAdapter attaches the adapter, and the
     * validation code scrolls it and reads its LinearLayoutManager.
     */
    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    /**
     * Bottom sheet built on the first showEmailOptionsDialog call and reused afterwards, so the
     * email labels it shows are read only once.
     */
    private BottomSheetDialog mEmailOptionsDialog;

    /**
     * Holder references are assigned in onBindViewHolder as rows bind and are nulled in
     * onDestroyView. checkToRedeem null-checks them before rewriting text. The show*Error methods
     * use them directly and are called only once their row is completely visible, which means it
     * has been bound.
     */
    private HeaderViewHolder mMailHeaderView;
    private TitleTextInputViewHolder mMailNameView;
    private TitleTextInputViewHolder mMailStreetView;
    private TitleTextInputViewHolder mMailApartmentView;
    private TitleTextInputViewHolder mMailCityView;
    private TitleSpinnerViewHolder mMailStateView;
    private TitleTextInputViewHolder mMailZipView;
    private TitleTextInputViewHolder mMailPhoneView;
    private TitleTextViewHolder mMailDeliveryView;
    private HeaderViewHolder mEmailHeaderView;
    private TitleTextButtonViewHolder mEmailView;
    private HeaderViewHolder mRedeemHeaderView;
    private ButtonViewHolder mRedeemView;
    private FooterViewHolder mFooterView;

    /**
     * Created on the first failure and reused; only the message is replaced on later failures.
     */
    private AlertDialog mErrorRedeemingDialog;

    /**
     * One callout is shared by every field. Its tag records which error it currently shows, and
     * touching or editing any field hides it.
     */
    private CalloutView mCalloutError;

    private Reward mReward;
    /**
     * Holds all form edits. It is attached to mReward only in redeemReward, at submission time.
     */
    private Fulfillment mFulfillment;

    /**
     * The same list instance is handed to MailAdapter. Clearing and refilling it in
     * updateSectionsAndTitle therefore changes the data the adapter reads.
     */
    private List<Integer> mListItems;

    /**
     * Null means no adapter has been made for the current view; updateAdapter creates it only
     * while this is null.
     */
    private MailAdapter mAdapter;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Created in checkToRedeem on the first full pass. The EventBus handlers read
     * getSuggestedAddress from it after the verification result arrives.
     */
    private USPS mUSPS;
    /**
     * Created on the first suggested address that differs from the entered one, then reused.
     */
    private AddressSelectionDialog mAddressSelectDialog;

    /**
     * Set in onCreateMenu. updateOptionsMenu rebuilds it, and onMenuItemSelected compares against
     * mRedeemMenuItem by identity.
     */
    private Menu mOptionsMenu;
    private MenuItem mRedeemMenuItem;

    public RewardMailFragment() {
        // required empty constructor
    }

    /**
     * A null reward leaves the key out of the bundle, so onCreate leaves mReward unset.
     */
    public static RewardMailFragment newInstance(Reward reward) {

        Bundle args = new Bundle();

        if (reward != null) {
            args.putSerializable(ARGUMENT_REWARD, reward);
        }

        RewardMailFragment fragment = new RewardMailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the reward and creates mListItems here rather than in onCreateView, so both survive
     * when the view is destroyed and recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey(ARGUMENT_REWARD)) {
                mReward = (Reward) args.getSerializable(ARGUMENT_REWARD);
            }
        }

        mListItems = new ArrayList<>();

        // Form edits go into this Fulfillment rather than into the reward; redeemReward attaches
        // it to mReward when the user confirms.
        mFulfillment = new Fulfillment(mReward.getFulfillment());
    }

    /**
     * Inflates the shared RecyclerView layout and registers the MenuProvider. The adapter is
     * created later, in onResume through updateAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registration here is paired with unregister in onDestroyView, so the @Subscribe handlers
        // run only while a view exists.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The shared layout's swipe container is disabled so pulling the list down does not start
        // a refresh gesture.
        swipeRefreshLayout.setEnabled(false);

        // Not used to show an empty state here; clearFormFocus requests focus on it to take focus
        // away from the input fields.
        mEmptyListTextView = view.findViewById(R.id.empty_text_view);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        // The initial tag alone does not suppress a name callout, because each show*Error method
        // also rebuilds the callout whenever isVisible is false.
        mCalloutError = new CalloutView(getActivity(), ERROR_NAME_NOT_ENTERED);

        // The provider is tied to the view lifecycle owner, so the menu entries are removed with
        // the view and added again for a new view.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // mRedeemMenuItem is replaced on every updateOptionsMenu call, so only the item
                // from the latest inflation matches.
                if (menuItem == mRedeemMenuItem) {
                    checkToRedeem();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears the menu before inflating single_option again, so calls from onCreateMenu and again
     * from onResume do not stack duplicate items. It does nothing until the activity and the menu
     * exist.
     */
    private void updateOptionsMenu() {

        if (getActivity() != null) {

            if (mOptionsMenu != null) {

                mOptionsMenu.clear();
                getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);

                mRedeemMenuItem = mOptionsMenu.findItem(R.id.menu_item1);

                // Reward type 2 switches the labels to the enter strings; every other type uses
                // the redeem strings. The same test picks the header, dialog and button texts
                // elsewhere in the class.
                if (mReward.getRewardType() == 2) {
                    mRedeemMenuItem.setTitle(getString(R.string.global_button_label_enter));
                } else {
                    mRedeemMenuItem.setTitle(getString(R.string.global_button_label_redeem));
                }
            }
        }
    }

    /**
     * mFragmentAnimating is true while a transition animation runs. mRefreshAdapter records that
     * updateAdapter deferred adapter creation until that animation ends.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    /**
     * Only a positive animation resource gets the listener that tracks mFragmentAnimating.
     * Transitions without one go to super, and the flag stays as onResume left it.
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
                    if (mRefreshAdapter) {
                        // Performs the adapter creation that updateAdapter postponed;
                        // updateAdapter still does nothing if an adapter already exists.
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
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

        // Clears the flag so that updateUI below can attach the adapter at once instead of waiting
        // for onAnimationEnd.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();
        setTitle();
        // Must run before updateUI, because updateAdapter creates nothing while mListItems is
        // empty.
        updateSectionsAndTitle();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the callout and the progress dialog so neither stays on screen once the fragment
        // is no longer in front.
        mCalloutError.hide();
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The bound holders belonged to the destroyed view. Clearing them makes checkToRedeem skip
        // text updates until new rows bind.
        mMailHeaderView = null;
        mMailNameView = null;
        mMailStreetView = null;
        mMailApartmentView = null;
        mMailCityView = null;
        mMailStateView = null;
        mMailZipView = null;
        mMailPhoneView = null;
        mMailDeliveryView = null;
        mEmailHeaderView = null;
        mEmailView = null;
        mRedeemHeaderView = null;
        mRedeemView = null;
        mFooterView = null;

        // Clearing the adapter lets the next onResume attach a fresh adapter to the new
        // RecyclerView.
        mAdapter = null;

        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives every title label the same scaled width of 85 and start alignment, so the inputs
     * beside them begin at the same horizontal offset in each row.
     */
    private void configureTitle(TextView textView) {

        int width = (int) Device.scaledDimension(85.0F);

        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);

        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    /**
     * Adds a scaled left padding of 6 to the value text and leaves the other sides at zero.
     */
    private void configureButtonPadding(TextView textView) {

        textView.setPadding((int) Device.scaledDimension(6.0F), 0, 0, 0);
    }

    private void setTitle() {

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.reward_mail_title));
        }
    }

    /**
     * Rebuilds the row order on every resume. There are 14 rows for most rewards; type 2 drops the
     * delivery row and has 13, which shifts every later row up by one (the email row moves from
     * position 10 to 9).
     */
    private void updateSectionsAndTitle() {

        mListItems.clear();

        mListItems.add(LIST_ITEM_MAIL_HEADER);
        mListItems.add(LIST_ITEM_MAIL_NAME);
        mListItems.add(LIST_ITEM_MAIL_STREET);
        mListItems.add(LIST_ITEM_MAIL_APARTMENT);
        mListItems.add(LIST_ITEM_MAIL_CITY);
        mListItems.add(LIST_ITEM_MAIL_STATE);
        mListItems.add(LIST_ITEM_MAIL_ZIP);
        mListItems.add(LIST_ITEM_MAIL_PHONE);

        if (mReward.getRewardType() != 2) {
            mListItems.add(LIST_ITEM_MAIL_DELIVERY);
        }

        mListItems.add(LIST_ITEM_EMAIL_HEADER);
        mListItems.add(LIST_ITEM_EMAIL);

        mListItems.add(LIST_ITEM_REDEEM_HEADER);
        mListItems.add(LIST_ITEM_REDEEM);

        mListItems.add(LIST_ITEM_FOOTER);
    }

    private void updateUI() {

        updateAdapter();
    }

    private void updateAdapter() {

        // The adapter is created once per view, and later calls do nothing. While a transition
        // animation runs, creation is postponed and done in onAnimationEnd.
        if (isAdded() && (mAdapter == null) && (mListItems != null) && !mListItems.isEmpty()) {

            if (!mFragmentAnimating) {
                mAdapter = new MailAdapter(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Runs on the main thread when a BaseEditText posts KeyboardDismissed, so a field does not
     * keep focus after the keyboard closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed event) {

        clearFormFocus();
    }

    /**
     * Moves focus to mEmptyListTextView, taking it away from whichever form field had it.
     */
    private void clearFormFocus() {

        mEmptyListTextView.requestFocus();
    }

    /**
     * Builds the bottom sheet on the first call and shows the cached sheet afterwards. The first
     * two options select one of the fulfillment's email addresses, and the third leaves the screen
     * to change contact details.
     */
    private void showEmailOptionsDialog() {

        if (mEmailOptionsDialog == null) {

            View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, mRecyclerView, false);

            LinearLayout option1Layout = view.findViewById(R.id.option1_layout);
            LinearLayout option2Layout = view.findViewById(R.id.option2_layout);
            LinearLayout option3Layout = view.findViewById(R.id.option3_layout);

            option1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmailOptionsDialog.hide();
                    // Stores the first address as the selection. The email row's text is updated
                    // only when that row is bound; otherwise it picks up nothing until it binds.
                    mFulfillment.setSelectedEmail(mFulfillment.getEmails().get(0));
                    if (mEmailView != null) {
                        mEmailView.getTextViewButton().setText(mFulfillment.getSelectedEmail());
                    }
                }
            });

            option2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmailOptionsDialog.hide();
                    mFulfillment.setSelectedEmail(mFulfillment.getEmails().get(1));
                    if (mEmailView != null) {
                        mEmailView.getTextViewButton().setText(mFulfillment.getSelectedEmail());
                    }
                }
            });

            option3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmailOptionsDialog.hide();
                    // Leaves this screen entirely instead of editing an address in place.
                    showContactInfo();
                }
            });

            TextView headerTextView = view.findViewById(R.id.header_textview);
            TextView option1TextView = view.findViewById(R.id.option1_textview);
            TextView option2TextView = view.findViewById(R.id.option2_textview);
            TextView option3TextView = view.findViewById(R.id.option3_textview);

            ImageView option1ImageView = view.findViewById(R.id.option1_imageview);
            ImageView option2ImageView = view.findViewById(R.id.option2_imageview);
            ImageView option3ImageView = view.findViewById(R.id.option3_imageview);

            int dialogColor = ResourcesCompat.getColor(getResources(),
                    R.color.colorBlack, null);

            option1ImageView.setImageResource(R.drawable.ic_list_emails);
            option1ImageView.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);

            option2ImageView.setImageResource(R.drawable.ic_list_emails);
            option2ImageView.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);

            option3ImageView.setImageResource(R.drawable.ic_edit);
            option3ImageView.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);

            headerTextView.setText(getString(R.string.reward_mail_dialog_title));

            // With no addresses both selection options are hidden and only the change-email option
            // remains. With exactly one address the second option is hidden. With more than two,
            // only the first two are offered.
            if ((mFulfillment.getEmails() != null) && !mFulfillment.getEmails().isEmpty()) {

                option1TextView.setText(mFulfillment.getEmails().get(0));

                if (mFulfillment.getEmails().size() > 1) {
                    option2TextView.setText(mFulfillment.getEmails().get(1));
                } else {
                    option2Layout.setVisibility(View.GONE);
                }
            } else {
                option1Layout.setVisibility(View.GONE);
                option2Layout.setVisibility(View.GONE);
            }

            option3TextView.setText(getString(R.string.global_button_label_change_email));

            if (getActivity() != null) {

                mEmailOptionsDialog = new BottomSheetDialog(getActivity());
                mEmailOptionsDialog.setContentView(view);

                // Looks up the Material bottom-sheet container and forces it to the expanded
                // state, so all options are visible without dragging.
                FrameLayout bottomSheet = mEmailOptionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }

        mEmailOptionsDialog.show();
    }

    /**
     * Clears the back stack and switches the bottom-navigation tab to a MeFragment. The unsaved
     * form is not kept on the stack afterwards.
     */
    private void showContactInfo() {

        BottomNavActivity activity = (BottomNavActivity) getActivity();

        clearBackStack();

        MeFragment fragment = MeFragment.newInstance(null, 0, 0, true, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false);

        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Runs from the menu item, the redeem button and the phone field's Done key. It trims the
     * name, street, city and zip, and passes the phone through numbersFromString. Each cleaned
     * value goes back into mFulfillment and into the visible field through updateEditText. Then it
     * tests name, street, city, state, zip, phone missing, phone invalid and email, in that order,
     * and reports only the first failure. If all pass, it starts address verification.
     */
    private void checkToRedeem() {

        if (mFulfillment.getName() != null) {
            mFulfillment.setName(mFulfillment.getName().trim());
        }

        if (mMailNameView != null) {
            mMailNameView.updateEditText(mFulfillment.getName());
        }

        // The trim above runs first, so a name made only of spaces counts as empty.
        boolean showNameError = mFulfillment.getName().isEmpty();

        if (mFulfillment.getAddress().getAddress1() != null) {
            mFulfillment.getAddress().setAddress1(mFulfillment.getAddress().getAddress1().trim());
        }

        if (mMailStreetView != null) {
            mMailStreetView.updateEditText(mFulfillment.getAddress().getAddress1());
        }

        boolean showAddressError1 = mFulfillment.getAddress().getAddress1().isEmpty();

        if (mFulfillment.getAddress().getCity() != null) {
            mFulfillment.getAddress().setCity(mFulfillment.getAddress().getCity().trim());
        }

        if (mMailCityView != null) {
            mMailCityView.updateEditText(mFulfillment.getAddress().getCity());
        }

        boolean showCityError = mFulfillment.getAddress().getCity().isEmpty();
        // State and zip use FormCheck rules instead of an emptiness test; the zip value is trimmed
        // before it is checked.
        boolean showStateError = !FormCheck.validState(mFulfillment.getAddress().getState());

        if (mFulfillment.getAddress().getZip() != null) {
            mFulfillment.getAddress().setZip(mFulfillment.getAddress().getZip().trim());
        }

        if (mMailZipView != null) {
            mMailZipView.updateEditText(mFulfillment.getAddress().getZip());
        }

        // The zip check runs after trimming, so a zip entered with surrounding spaces is judged
        // without them.
        boolean showAddressError2 = !FormCheck.validZip(mFulfillment.getAddress().getZip());

        if (mFulfillment.getPhone() != null) {
            mFulfillment.setPhone(Format.get().numbersFromString(mFulfillment.getPhone().trim()));
        }

        if (mMailPhoneView != null) {
            mMailPhoneView.updateEditText(mFulfillment.getPhone());
        }

        boolean showPhoneNumberNotEnteredError = !(((mFulfillment.getPhone() != null) &&
                !mFulfillment.getPhone().isEmpty()));

        // Only checked when something was entered, so a blank phone reports the missing-phone
        // error and never the invalid one.
        boolean showPhoneNumberInvalidError = !showPhoneNumberNotEnteredError &&
                !FormCheck.validPhoneNumber(mFulfillment.getPhone());

        // An email counts as chosen only when the selection is non-null and non-empty; either
        // sheet option sets it.
        boolean showEmailNotSelectedError = !((mFulfillment.getSelectedEmail() != null) &&
                !mFulfillment.getSelectedEmail().isEmpty());

        // Each failure branch follows the same pattern. If the row is completely visible, the
        // error shows at once. Otherwise a one-shot scroll listener waits until scrolling is idle
        // and the row is fully on screen, removes itself, then shows the error. Waiting matters
        // because the show methods need the row's bound holder and layout. For example, the name
        // row is at position 1.
        if (showNameError) {

            int errorPosition = positionForListItem(LIST_ITEM_MAIL_NAME);

            if (positionCompletelyVisible(errorPosition)) {

                showMissingNameError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showMissingNameError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (showAddressError1) {

            // Street row, position 2 in either row layout.
            int errorPosition = positionForListItem(LIST_ITEM_MAIL_STREET);

            if (positionCompletelyVisible(errorPosition)) {

                showMissingStreetAddressError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showMissingStreetAddressError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (showCityError) {

            // City row, position 4.
            int errorPosition = positionForListItem(LIST_ITEM_MAIL_CITY);

            if (positionCompletelyVisible(errorPosition)) {

                showMissingCityError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showMissingCityError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (showStateError) {

            // State row, position 5. Its error clears focus and closes the keyboard instead of
            // focusing a text field.
            int errorPosition = positionForListItem(LIST_ITEM_MAIL_STATE);

            if (positionCompletelyVisible(errorPosition)) {

                showMissingStateError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showMissingStateError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (showAddressError2) {

            // Zip row, position 6. An entry that fails FormCheck.validZip lands here even when it
            // is not empty.
            int errorPosition = positionForListItem(LIST_ITEM_MAIL_ZIP);

            if (positionCompletelyVisible(errorPosition)) {

                showZipInvalidError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showZipInvalidError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (showPhoneNumberNotEnteredError) {

            // Phone row, position 7. The same row is targeted by the invalid-phone branch below,
            // but with a different message.
            int errorPosition = positionForListItem(LIST_ITEM_MAIL_PHONE);

            if (positionCompletelyVisible(errorPosition)) {

                showMissingPhoneError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showMissingPhoneError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (showPhoneNumberInvalidError) {

            // Reached only for a non-empty phone that FormCheck.validPhoneNumber rejects.
            int errorPosition = positionForListItem(LIST_ITEM_MAIL_PHONE);

            if (positionCompletelyVisible(errorPosition)) {

                showPhoneInvalidError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showPhoneInvalidError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (showEmailNotSelectedError) {

            // Email row, which is position 10 normally and 9 for reward type 2 because the
            // delivery row is absent.
            int errorPosition = positionForListItem(LIST_ITEM_EMAIL);

            if (positionCompletelyVisible(errorPosition)) {

                showEmailNotSelectedError();
            } else {

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (errorPosition >= 0 &&
                                (newState == RecyclerView.SCROLL_STATE_IDLE) &&
                                (positionCompletelyVisible(errorPosition))) {

                            mRecyclerView.removeOnScrollListener(this);
                            showEmailNotSelectedError();
                        }
                    }
                });

                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else {

            // The progress dialog stays up until one of the EventBus handlers hides it; the result
            // of verifyAddress arrives as a message, not as a return value.
            if (mUSPS == null) {
                mUSPS = new USPS();
            }

            mSystemActivityDialog.showChecking(true);

            mUSPS.verifyAddress(getActivity(), mFulfillment.getAddress());
        }
    }

    /**
     * A suggestion is usable only if it and its city, state and zip are all non-null. A usable
     * suggestion that matches the entered address goes straight to confirmation. A differing one
     * opens AddressSelectionDialog, whose choice comes back as one of the two Select*Done messages
     * below. With no usable suggestion, it proceeds as if the user had kept the original address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSAddressCheckDoneMessage(USPS.USPSAddressCheckDoneMessage event) {

        if ((mUSPS.getSuggestedAddress() != null) &&
                (mUSPS.getSuggestedAddress().getCity() != null) &&
                (mUSPS.getSuggestedAddress().getState() != null) &&
                (mUSPS.getSuggestedAddress().getZip() != null)) {

            if (mFulfillment.getAddress().sameMailingAddress(mUSPS.getSuggestedAddress())) {

                showMailRedemptionDialog();
            } else {

                mSystemActivityDialog.hide();

                if (mAddressSelectDialog == null) {
                    mAddressSelectDialog = new AddressSelectionDialog(getActivity());
                }

                mAddressSelectDialog.setOriginalAddress(mFulfillment.getAddress());
                mAddressSelectDialog.setSuggestedAddress(mUSPS.getSuggestedAddress());
                mAddressSelectDialog.show();
            }
        } else {

            mSystemActivityDialog.hide();

            // Called directly with null; the handler ignores its argument, so this simply proceeds
            // with the entered address.
            onUSPSSelectOriginalAddressDoneMessage(null);
        }
    }

    /**
     * A failed check does not block submission; the entered address is offered for confirmation
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSAddressCheckFailedMessage(USPS.USPSAddressCheckFailedMessage event) {

        showMailRedemptionDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSSelectOriginalAddressDoneMessage(AddressSelectionDialog.USPSSelectOriginalAddressDoneMessage event) {

        showMailRedemptionDialog();
    }

    /**
     * Replaces the whole address in mFulfillment with the suggestion before asking for
     * confirmation, so that address is the one submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSPSSelectSuggestedAddressDoneMessage(AddressSelectionDialog.USPSSelectSuggestedAddressDoneMessage event) {

        mFulfillment.setAddress(mUSPS.getSuggestedAddress());

        showMailRedemptionDialog();
    }

    /**
     * Hides any progress dialog, then asks for confirmation. The title and message depend on the
     * reward type, and the message shows the reward name and its formatted points. Cancel only
     * closes the dialog; the positive button calls redeemReward. Nothing is shown if the activity
     * is gone.
     */
    private void showMailRedemptionDialog() {

        mSystemActivityDialog.hide();

        if (getActivity() != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            if (mReward.getRewardType() == 2) {
                builder.setTitle(getString(R.string.global_alert_title_enter_drawing));
                builder.setMessage(getString(R.string.global_alert_message_enter_drawing,
                        mReward.getNameSpanned(), Format.get().points(mReward.getPoints())));
            } else {
                builder.setTitle(getString(R.string.global_alert_title_redeem_reward));
                builder.setMessage(getString(R.string.global_alert_message_redeem_reward,
                        mReward.getNameSpanned(), Format.get().points(mReward.getPoints())));
            }

            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(getString(mReward.getRewardType() == 2 ?
                            R.string.global_button_label_enter : R.string.global_button_label_redeem),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            redeemReward();
                        }
                    });

            builder.show();
        }
    }

    /**
     * Attaches the edited fulfillment to the reward, shows the progress dialog that matches the
     * reward type, and submits through User. The result comes back as RedeemedRewardMessage or
     * FailedToRedeemRewardMessage.
     */
    private void redeemReward() {

        if (getActivity() != null) {

            mReward.setFulfillment(mFulfillment);

            if (mReward.getRewardType() == 2) {
                mSystemActivityDialog.showEntering(true);
            } else {
                mSystemActivityDialog.showRedeeming(true);
            }

            User.get(getActivity()).redeemReward(getActivity(), mReward);
        }
    }

    /**
     * After redeemReward, mReward.getFulfillment() is the edited mFulfillment, so the mobile flag
     * tested here is the one from this form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedeemedRewardMessage(User.RedeemedRewardMessage event) {

        if (mReward.getFulfillment().isSelectedMobile()) {

            // store mobile redemption locally
            Rewards.get().saveRewardLocally(getActivity(), mReward);
        }

        mSystemActivityDialog.hide();

        // Moves on to the redeemed screen with the reward, which now carries the submitted
        // fulfillment.
        showFragment(RewardRedeemedFragment.newInstance(mReward), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToRedeemRewardMessage(User.FailedToRedeemRewardMessage event) {

        mSystemActivityDialog.hide();

        showErrorRedeemingDialog();
    }

    /**
     * The message comes from User's stored redemption error when that error and its message are
     * non-null and non-empty. Otherwise it uses a default text chosen by reward type. For example,
     * an error object whose message is empty falls back to the default.
     */
    private void showErrorRedeemingDialog() {

        if ((mErrorRedeemingDialog == null) && (getActivity() != null)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.global_alert_title_error));
            builder.setPositiveButton(android.R.string.ok, null);

            mErrorRedeemingDialog = builder.create();
        }

        String defaultMessage = mReward.getRewardType() == 2 ?
                getString(R.string.global_alert_message_error_entering_drawing) :
                getString(R.string.global_alert_message_error_redeeming_reward);

        String message = (User.get(getActivity()).getErrorRedeemingReward() != null) &&
                (User.get(getActivity()).getErrorRedeemingReward().getMessage() != null) &&
                !Objects.requireNonNull(User.get(getActivity()).getErrorRedeemingReward().getMessage()).isEmpty() ?
                User.get(getActivity()).getErrorRedeemingReward().getMessage() : defaultMessage;

        mErrorRedeemingDialog.setMessage(message);
        mErrorRedeemingDialog.show();
    }

    /**
     * Focuses the name field and opens the keyboard if it lacks focus. The callout is rebuilt only
     * when it is hidden or tagged for another error. Its notch points at the field's left padding
     * plus 4 scaled, and at the field's top margin plus 15 scaled. It is then constrained to the
     * edit text and the row's ConstraintLayout and shown inside that layout.
     */
    private void showMissingNameError() {

        BaseEditText editText = mMailNameView.getEditText();

        if (!editText.hasFocus()) {
            mMailNameView.focusOnEditText();
        }

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NAME_NOT_ENTERED) {

            mCalloutError.setText(getString(R.string.global_callout_message_enter_name));
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editText.getLayoutParams();

            int pointNotchToArgX = editText.getPaddingLeft() + (int) Device.scaledDimension(4.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(15.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_NAME_NOT_ENTERED);

            mCalloutError.constrainView(editText, ConstraintSet.START, mMailNameView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mMailNameView.getConstraintLayout());
        }
    }

    /**
     * Same steps as the name error, using the street row's field, message and tag.
     */
    private void showMissingStreetAddressError() {

        BaseEditText editText = mMailStreetView.getEditText();

        if (!editText.hasFocus()) {
            mMailStreetView.focusOnEditText();
        }

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_STREET_NOT_ENTERED) {

            mCalloutError.setText(getString(R.string.global_callout_message_enter_street));
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editText.getLayoutParams();

            int pointNotchToArgX = editText.getPaddingLeft() + (int) Device.scaledDimension(4.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(15.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_STREET_NOT_ENTERED);

            mCalloutError.constrainView(editText, ConstraintSet.START, mMailStreetView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mMailStreetView.getConstraintLayout());
        }
    }

    /**
     * Same steps as the name error, using the city row.
     */
    private void showMissingCityError() {

        BaseEditText editText = mMailCityView.getEditText();

        if (!editText.hasFocus()) {
            mMailCityView.focusOnEditText();
        }

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_CITY_NOT_ENTERED) {

            mCalloutError.setText(getString(R.string.global_callout_message_enter_city));
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editText.getLayoutParams();

            int pointNotchToArgX = editText.getPaddingLeft() + (int) Device.scaledDimension(4.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(15.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_CITY_NOT_ENTERED);

            mCalloutError.constrainView(editText, ConstraintSet.START, mMailCityView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mMailCityView.getConstraintLayout());
        }
    }

    /**
     * A spinner takes no typed input, so this clears form focus and closes the keyboard instead of
     * focusing. The notch sits at a fixed scaled x of 60, and at the spinner's top margin plus 22
     * scaled.
     */
    private void showMissingStateError() {

        BaseSpinner spinner = mMailStateView.getSpinner();

        clearFormFocus();

        closeKeyboard();

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_STATE_NOT_SELECTED) {

            mCalloutError.setText(getString(R.string.global_callout_message_select_state));
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) spinner.getLayoutParams();

            int pointNotchToArgX = (int) Device.scaledDimension(60.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(22.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_STATE_NOT_SELECTED);

            mCalloutError.constrainView(spinner, ConstraintSet.START, mMailStateView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.END, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mMailStateView.getConstraintLayout());
        }
    }

    /**
     * Like the text-field errors, but it passes 3 to setTextAlignment, drops the notch 22 scaled
     * below the top margin, and constrains the callout's side to START rather than RIGHT.
     */
    private void showZipInvalidError() {

        BaseEditText editText = mMailZipView.getEditText();

        if (!editText.hasFocus()) {
            mMailZipView.focusOnEditText();
        }

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_ZIP_INVALID) {

            mCalloutError.setText(getString(R.string.global_callout_message_enter_zip));
            mCalloutError.setTextAlignment(3);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editText.getLayoutParams();

            int pointNotchToArgX = editText.getPaddingLeft() + (int) Device.scaledDimension(4.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(22.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_ZIP_INVALID);

            mCalloutError.constrainView(editText, ConstraintSet.START, mMailZipView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.START, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mMailZipView.getConstraintLayout());
        }
    }

    /**
     * Uses the phone row with the missing-phone message, a notch offset of 22 and START
     * constraints, like the zip error.
     */
    private void showMissingPhoneError() {

        BaseEditText editText = mMailPhoneView.getEditText();

        if (!editText.hasFocus()) {
            mMailPhoneView.focusOnEditText();
        }

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_PHONE_NOT_ENTERED) {

            mCalloutError.setText(getString(R.string.reward_mail_callout_message_enter_phone));
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editText.getLayoutParams();

            int pointNotchToArgX = editText.getPaddingLeft() + (int) Device.scaledDimension(4.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(22.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_PHONE_NOT_ENTERED);

            mCalloutError.constrainView(editText, ConstraintSet.START, mMailPhoneView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.START, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mMailPhoneView.getConstraintLayout());
        }
    }

    /**
     * Same layout as the missing-phone callout on the same row; only the message and the tag value
     * differ.
     */
    private void showPhoneInvalidError() {

        BaseEditText editText = mMailPhoneView.getEditText();

        if (!editText.hasFocus()) {
            mMailPhoneView.focusOnEditText();
        }

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_PHONE_INVALID) {

            mCalloutError.setText(getString(R.string.global_callout_message_invalid_phone));
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) editText.getLayoutParams();

            int pointNotchToArgX = editText.getPaddingLeft() + (int) Device.scaledDimension(4.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(22.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_PHONE_INVALID);

            mCalloutError.constrainView(editText, ConstraintSet.START, mMailPhoneView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.START, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mMailPhoneView.getConstraintLayout());
        }
    }

    /**
     * Anchors to the email row's text button. As with the state error, it clears focus and closes
     * the keyboard, and the notch x is a fixed scaled 20.
     */
    private void showEmailNotSelectedError() {

        TextView textView = mEmailView.getTextViewButton();

        clearFormFocus();

        closeKeyboard();

        if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_EMAIL_NOT_SELECTED) {

            mCalloutError.setText(getString(R.string.global_callout_message_select_email));
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) textView.getLayoutParams();

            int pointNotchToArgX = (int) Device.scaledDimension(20.0F);
            int pointNotchToArgY = lp.topMargin + (int) Device.scaledDimension(22.0F);

            mCalloutError.pointNotchTo(pointNotchToArgX, pointNotchToArgY);

            mCalloutError.setCalloutTag(ERROR_EMAIL_NOT_SELECTED);

            mCalloutError.constrainView(textView, ConstraintSet.START, mEmailView.getConstraintLayout(),
                    ConstraintSet.TOP, null, ConstraintSet.END, null, ConstraintSet.BOTTOM);

            mCalloutError.show(mEmailView.getConstraintLayout());
        }
    }

    /**
     * Linear search for the first index holding listItem. A missing item yields 0, the mail header
     * row. For example, LIST_ITEM_MAIL_DELIVERY for reward type 2 returns 0.
     */
    private int positionForListItem(int listItem) {

        for (int i = 0; i < mListItems.size(); i++) {
            if (mListItems.get(i) == listItem) {
                return i;
            }
        }

        return 0;
    }

    /**
     * True only when the position lies between the first and last completely visible items. When
     * the layout manager reports no such items, both bounds are -1, so every position from 0 up
     * returns false.
     */
    private boolean positionCompletelyVisible(int position) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        return (layoutManager != null) &&
                ((position >= layoutManager.findFirstCompletelyVisibleItemPosition()) &&
                        (position <= layoutManager.findLastCompletelyVisibleItemPosition()));
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Inflates the given layout into the RecyclerView parent without attaching it, and makes the
     * holder itself the root's click listener with a no-op onClick. bind only records the row id
     * as the view tag.
     */
    private static abstract class MailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MailViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int layout) {
            super(layoutInflater.inflate(layout, parent, false));

            itemView.setOnClickListener(this);
        }

        private void bind(int listItem) {

            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View view) {
            // do nothing
        }
    }

    /**
     * Keeps the fragment's own row list rather than a separate one, so the row count and order
     * always follow mListItems.
     */
    private class MailAdapter extends RecyclerView.Adapter<MailViewHolder> {

        private final List<Integer> mListItems;

        private MailAdapter(List<Integer> listItems) {

            mListItems = listItems;
        }

        /**
         * Passes the LIST_ITEM id to each constructor, so rows are fully set up at creation. An
         * unknown type, including the -1 from getItemViewType, falls to the default and becomes a
         * footer.
         */
        @Override
        public MailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_MAIL_HEADER:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_HEADER);
                case RECYCLER_VIEW_TYPE_MAIL_NAME:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_NAME);
                case RECYCLER_VIEW_TYPE_MAIL_STREET:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_STREET);
                case RECYCLER_VIEW_TYPE_MAIL_APARTMENT:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_APARTMENT);
                case RECYCLER_VIEW_TYPE_MAIL_CITY:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_CITY);
                case RECYCLER_VIEW_TYPE_MAIL_STATE:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_STATE);
                case RECYCLER_VIEW_TYPE_MAIL_ZIP:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_ZIP);
                case RECYCLER_VIEW_TYPE_MAIL_PHONE:
                    return new TitleTextInputViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_PHONE);
                case RECYCLER_VIEW_TYPE_MAIL_DELIVERY:
                    return new TitleTextViewHolder(layoutInflater, parent, LIST_ITEM_MAIL_DELIVERY);
                case RECYCLER_VIEW_TYPE_EMAIL_HEADER:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_EMAIL_HEADER);
                case RECYCLER_VIEW_TYPE_EMAIL:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, LIST_ITEM_EMAIL);
                case RECYCLER_VIEW_TYPE_REDEEM_HEADER:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_REDEEM_HEADER);
                case RECYCLER_VIEW_TYPE_REDEEM:
                    return new ButtonViewHolder(layoutInflater, parent, LIST_ITEM_REDEEM);
                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(MailViewHolder holder, int position) {

            // Each cast matches the class built for that row's view type in onCreateViewHolder.
            // Storing the holder gives checkToRedeem and the error methods access to the row's
            // views.
            int listItem = mListItems.get(position);

            switch (listItem) {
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
                case LIST_ITEM_MAIL_PHONE:
                    mMailPhoneView = (TitleTextInputViewHolder) holder;
                    mMailPhoneView.bind(listItem);
                    break;
                case LIST_ITEM_MAIL_DELIVERY:
                    mMailDeliveryView = (TitleTextViewHolder) holder;
                    mMailDeliveryView.bind();
                    break;
                case LIST_ITEM_EMAIL_HEADER:
                    mEmailHeaderView = (HeaderViewHolder) holder;
                    mEmailHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_EMAIL:
                    mEmailView = (TitleTextButtonViewHolder) holder;
                    mEmailView.bind(listItem);
                    break;
                case LIST_ITEM_REDEEM_HEADER:
                    mRedeemHeaderView = (HeaderViewHolder) holder;
                    mRedeemHeaderView.bind(listItem);
                    break;
                case LIST_ITEM_REDEEM:
                    mRedeemView = (ButtonViewHolder) holder;
                    mRedeemView.bind(listItem);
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
         * Maps each row id to its own view type; an id outside the known set maps to -1.
         */
        @Override
        public int getItemViewType(int position) {

            int listItem = mListItems.get(position);

            switch (listItem) {
                case LIST_ITEM_MAIL_HEADER:
                    return RECYCLER_VIEW_TYPE_MAIL_HEADER;
                case LIST_ITEM_MAIL_NAME:
                    return RECYCLER_VIEW_TYPE_MAIL_NAME;
                case LIST_ITEM_MAIL_STREET:
                    return RECYCLER_VIEW_TYPE_MAIL_STREET;
                case LIST_ITEM_MAIL_APARTMENT:
                    return RECYCLER_VIEW_TYPE_MAIL_APARTMENT;
                case LIST_ITEM_MAIL_CITY:
                    return RECYCLER_VIEW_TYPE_MAIL_CITY;
                case LIST_ITEM_MAIL_STATE:
                    return RECYCLER_VIEW_TYPE_MAIL_STATE;
                case LIST_ITEM_MAIL_ZIP:
                    return RECYCLER_VIEW_TYPE_MAIL_ZIP;
                case LIST_ITEM_MAIL_PHONE:
                    return RECYCLER_VIEW_TYPE_MAIL_PHONE;
                case LIST_ITEM_MAIL_DELIVERY:
                    return RECYCLER_VIEW_TYPE_MAIL_DELIVERY;
                case LIST_ITEM_EMAIL_HEADER:
                    return RECYCLER_VIEW_TYPE_EMAIL_HEADER;
                case LIST_ITEM_EMAIL:
                    return RECYCLER_VIEW_TYPE_EMAIL;
                case LIST_ITEM_REDEEM_HEADER:
                    return RECYCLER_VIEW_TYPE_REDEEM_HEADER;
                case LIST_ITEM_REDEEM:
                    return RECYCLER_VIEW_TYPE_REDEEM;
                case LIST_ITEM_FOOTER:
                    return RECYCLER_VIEW_TYPE_FOOTER;
                default:
                    return -1;
            }
        }
    }

    /**
     * Header text is fixed at construction. The mail header changes with the reward type, and the
     * redeem header gets an empty string, so it shows no text above the button.
     */
    private class HeaderViewHolder extends MailViewHolder {

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int reuseForViewType) {
            super(inflater, parent, R.layout.list_item_header);

            TextView headerTextView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            headerTextView.setClickable(false);

            switch (reuseForViewType) {
                case LIST_ITEM_MAIL_HEADER:
                    if (mReward.getRewardType() == 2) {
                        headerTextView.setText(getString(R.string.reward_mail_textview_section_header_enter_mailing));
                    } else {
                        headerTextView.setText(getString(R.string.reward_mail_textview_section_header_where_to_mail));
                    }
                    break;
                case LIST_ITEM_EMAIL_HEADER:
                    headerTextView.setText(getString(R.string.reward_mail_textview_section_header_confirm_email));
                    break;
                case LIST_ITEM_REDEEM_HEADER:
                    headerTextView.setText("");
                    break;
            }
        }

        private void bind(int listItemType) {

            super.bind(listItemType);
        }
    }

    /**
     * One holder class serves the name, street, apartment, city, zip and phone rows. The
     * constructor picks the label, hint, input type, length limit and starting text from
     * mFulfillment. It also attaches a watcher that writes every change back into the matching
     * field of mFulfillment.
     */
    private class TitleTextInputViewHolder extends MailViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseEditText mEditText;
        /**
         * Set by updateEditText just before a programmatic setText. The watcher sees the flag,
         * keeps the callout visible for that one change, and clears the flag, so checkToRedeem's
         * rewrite does not hide a callout that is already showing.
         */
        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        BaseEditText getEditText() {
            return mEditText;
        }

        private TitleTextInputViewHolder(LayoutInflater inflater, ViewGroup parent, int reuseForViewType) {
            super(inflater, parent, R.layout.list_item_title_edit_text);

            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);

            TextView titleTextView = itemView.findViewById(R.id.title_textview);
            mEditText = itemView.findViewById(R.id.edit_text);

            itemView.setClickable(false);
            titleTextView.setClickable(false);

            mEditText.setClickable(true);
            // Touching the field hides the callout. Returning false lets the edit text still
            // handle the touch itself, placing the cursor and opening the keyboard.
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            configureTitle(titleTextView);

            switch (reuseForViewType) {
                case LIST_ITEM_MAIL_NAME:
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_name)));
                    mEditText.setHint(getString(R.string.global_edittext_hint_name));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    // A null name starts the field empty instead of passing null to setText.
                    mEditText.setText((mFulfillment.getName() != null) ? mFulfillment.getName() : "");
                    mEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // Stored on every change, so mFulfillment always matches the field.
                            // checkToRedeem reads mFulfillment, not the views.
                            mFulfillment.setName(s.toString());

                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_STREET:
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_street)));
                    mEditText.setHint(getString(R.string.global_edittext_hint_street));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    mEditText.setText((mFulfillment.getAddress().getAddress1() != null) ? mFulfillment.getAddress().getAddress1() : "");
                    mEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // The street field writes address1 of the fulfillment's address
                            // object.
                            mFulfillment.getAddress().setAddress1(s.toString());

                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_APARTMENT:
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_apartment)));
                    mEditText.setHint(getString(R.string.global_edittext_hint_apartment));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    mEditText.setText((mFulfillment.getAddress().getAddress2() != null) ? mFulfillment.getAddress().getAddress2() : "");
                    mEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // The apartment row writes address2 and is never validated by
                            // checkToRedeem, so it may stay empty.
                            mFulfillment.getAddress().setAddress2(s.toString());

                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_CITY:
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_city)));
                    mEditText.setHint(getString(R.string.global_edittext_hint_city));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(64);
                    mEditText.setText((mFulfillment.getAddress().getCity() != null) ? mFulfillment.getAddress().getCity() : "");
                    mEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            mFulfillment.getAddress().setCity(s.toString());

                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_ZIP:
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_zip)));
                    mEditText.setHint(getString(R.string.global_edittext_hint_zip));
                    // Numeric keyboard and a 5-character limit; FormCheck.validZip still decides
                    // validity at redeem time.
                    mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mEditText.setMaxLength(5);
                    mEditText.setText((mFulfillment.getAddress().getZip() != null) ? mFulfillment.getAddress().getZip() : "");
                    mEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            mFulfillment.getAddress().setZip(s.toString());

                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }
                        }
                    });
                    break;
                case LIST_ITEM_MAIL_PHONE:
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_phone)));
                    mEditText.setHint(getString(R.string.global_edittext_hint_phone));
                    mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    // The stored phone is shown through Format's phoneNumber formatting when the
                    // row is first built.
                    mEditText.setText(Format.get().phoneNumber((mFulfillment.getPhone() != null) ? mFulfillment.getPhone() : ""));
                    mEditText.addTextChangedListener(new TextWatcher() {

                        // Per-watcher flag marking that the next afterTextChanged was caused by
                        // this watcher's own setText.
                        private boolean formattingPhoneNumber = false;

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                            // Runs before the formatting branch, so the flag set by updateEditText
                            // is consumed even when that change then gets reformatted.
                            if (!mForceChangeText) {
                                mCalloutError.hide();
                            } else {
                                mForceChangeText = false;
                            }

                            if (!formattingPhoneNumber) {

                                // Stores the raw field text first, then derives the cleaned string
                                // from it. For example, a cleaned string of 12 characters is cut
                                // to its first 10 before formatting.
                                mFulfillment.setPhone(editable.toString());

                                String phoneNumberString = Format.get().numbersFromString(mFulfillment.getPhone());

                                if (phoneNumberString.length() > 10) {
                                    phoneNumberString = phoneNumberString.substring(0, 10);
                                }

                                String formattedPhoneNumberString = Format.get().phoneNumber(phoneNumberString);

                                // When the formatted text differs from the field, setText
                                // re-enters this watcher. The formattingPhoneNumber flag makes
                                // that second pass skip storing and reformatting, so mFulfillment
                                // keeps the digits stored here and the watcher does not
                                // loop.
                                if (!mFulfillment.getPhone().equals(formattedPhoneNumberString)) {

                                    mFulfillment.setPhone(phoneNumberString);

                                    formattingPhoneNumber = true;

                                    mEditText.setText(formattedPhoneNumberString);
                                    // After replacing the text, the cursor goes to the end so
                                    // typing continues after the last character.
                                    mEditText.setSelection(formattedPhoneNumberString.length());
                                }
                            } else {

                                // The reformatting pass ends here; the next user edit is handled
                                // normally again.
                                formattingPhoneNumber = false;
                            }
                        }
                    });
                    // The Done key closes the keyboard, clears focus and runs the same validation
                    // as the redeem button.
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                closeKeyboard();
                                clearFormFocus();
                                checkToRedeem();
                            }

                            // Returns true for every editor action, so no action from this field
                            // reaches the default handling.
                            return true;
                        }
                    });
                    break;
            }
        }

        private void bind(int listItemType) {

            super.bind(listItemType);
        }

        /**
         * Marks the change as programmatic before setting the text, so the watcher keeps the
         * callout and only stores the value.
         */
        void updateEditText(String text) {

            mForceChangeText = true;
            mEditText.setText(text);
        }

        /**
         * Requests focus and opens the keyboard only when the field does not already have focus.
         */
        void focusOnEditText() {

            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();

                showKeyboard();
            }
        }
    }

    /**
     * State row built on a spinner. Position 0 is the select placeholder, so state index i appears
     * at spinner position i + 1. For example, a stored state at index 0 is selected at position 1.
     */
    private class TitleSpinnerViewHolder extends MailViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final BaseSpinner mSpinner;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        private TitleSpinnerViewHolder(LayoutInflater inflater, ViewGroup parent, int reuseForViewType) {
            super(inflater, parent, R.layout.list_item_title_spinner);

            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);

            TextView titleTextView = itemView.findViewById(R.id.title_textview);
            mSpinner = itemView.findViewById(R.id.spinner);

            itemView.setClickable(false);
            titleTextView.setClickable(false);

            mSpinner.setClickable(true);
            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            configureTitle(titleTextView);

            switch (reuseForViewType) {
                case LIST_ITEM_MAIL_STATE:
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_state)));

                    StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter();
                    mSpinner.setAdapter(stateSpinnerAdapter);

                    // A stored state that positionForState cannot find, or a null state, leaves
                    // the spinner on the placeholder.
                    if (mFulfillment.getAddress().getState() != null) {

                        int statePosition = States.get().positionForState(mFulfillment.getAddress().getState());

                        if (statePosition >= 0) {
                            stateSpinnerAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(statePosition + 1);
                        }
                    }

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            // Writes the state only when the spinner reports userMadeSelection.
                            // The value stored is the selected item's toString.
                            if (mSpinner.userMadeSelection()) {
                                mFulfillment.getAddress().setState(mSpinner.getSelectedItem().toString());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // do nothing
                        }
                    });
                    break;
            }
        }

        private void bind(int listItemType) {

            super.bind(listItemType);
        }
    }

    /**
     * Adds the placeholder row before the state list, so getCount is the number of states plus
     * one.
     */
    private class StateSpinnerAdapter extends BaseSpinnerAdapter {

        private StateSpinnerAdapter() {

            super(getActivity(), getString(R.string.global_button_label_select), -1);
        }

        @Override
        public int getCount() {
            return States.get().getStates().size() + 1;
        }

        @Override
        public Object getItem(int i) {

            // Items the base adapter supplies win. Otherwise, position 0 is the placeholder text,
            // positions 1 to n are states[i - 1], and anything beyond is null. For example, with
            // 50 states, getItem(51) returns null.
            Object superObject = super.getItem(i);

            if (superObject != null) {
                return superObject;
            } else {
                // position 0 is the "no selection" entry, states follow it
                if (i == 0) {
                    return getNoSelectionText();
                } else if (i - 1 < States.get().getStates().size()) {
                    return States.get().getStates().get(i - 1);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Delivery row, shown only when the reward type is not 2. Its date is computed once at
     * construction as today plus mFulfillment.getDays() days, formatted with dateDDMM. bind leaves
     * it unchanged.
     */
    private class TitleTextViewHolder extends MailViewHolder {

        private TitleTextViewHolder(LayoutInflater inflater, ViewGroup parent, int reuseForViewType) {
            super(inflater, parent, R.layout.list_item_title_text);

            TextView titleTextView = itemView.findViewById(R.id.offer_text_view);
            TextView textTextView = itemView.findViewById(R.id.text_text_view);

            configureTitle(titleTextView);
            configureButtonPadding(textTextView);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            textTextView.setClickable(false);

            if (reuseForViewType == LIST_ITEM_MAIL_DELIVERY) {
                titleTextView.setText(Format.label(getString(R.string.reward_mail_textview_label_delivery)));
                textTextView.setText(Format.get().dateDDMM(Calendar.get().dateDaysAfter(mFulfillment.getDays(), Calendar.get().today())));
            }
        }

        private void bind() {

        }
    }

    /**
     * Email row. Its clickable text starts as the select label in link colour. A tap closes the
     * keyboard, clears focus, hides the callout and opens the email bottom sheet.
     */
    private class TitleTextButtonViewHolder extends MailViewHolder {

        private final ConstraintLayout mConstraintLayout;
        private final TextView mTitleTextView;
        private final BaseTextViewButton mTextViewButton;

        public TextView getTitleTextView() {
            return mTitleTextView;
        }

        public BaseTextViewButton getTextViewButton() {
            return mTextViewButton;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleTextButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int reuseForViewType) {
            super(inflater, parent, R.layout.list_item_title_textbutton);

            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);

            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mTextViewButton = itemView.findViewById(R.id.text_textview);

            configureTitle(mTitleTextView);
            configureButtonPadding(mTextViewButton);

            itemView.setClickable(false);
            mTitleTextView.setClickable(false);

            mTextViewButton.setClickable(true);

            if (reuseForViewType == LIST_ITEM_EMAIL) {

                mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_email)));

                if (getActivity() != null) {
                    mTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));
                }

                mTextViewButton.setText(getString(R.string.global_button_label_select));
                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        closeKeyboard();
                        clearFormFocus();
                        mCalloutError.hide();

                        showEmailOptionsDialog();
                    }
                });
            }
        }

        private void bind(int listItemType) {

            super.bind(listItemType);
        }
    }

    /**
     * Redeem button row. Its label follows the reward type, and a click runs the same
     * checkToRedeem as the menu item.
     */
    private class ButtonViewHolder extends MailViewHolder {

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int reuseForViewType) {
            super(inflater, parent, R.layout.list_item_button);

            Button button = itemView.findViewById(R.id.button);

            itemView.setClickable(false);
            button.setClickable(true);

            switch (reuseForViewType) {
                case LIST_ITEM_REDEEM:
                    button.setText(getString(mReward.getRewardType() == 2 ?
                            R.string.global_button_label_enter :
                            R.string.global_button_label_redeem));

                    if (getActivity() != null) {

                        button.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkToRedeem();
                        }
                    });
                    break;
            }
        }

        private void bind(int listItemType) {

            super.bind(listItemType);
        }
    }

    /**
     * Non-clickable closing row; onCreateViewHolder also uses it for any unrecognised view type.
     */
    private class FooterViewHolder extends MailViewHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind(int listItemType) {

            super.bind(listItemType);
        }
    }
}
