/*
 * Shows a list that lets the user choose how a reward is delivered, either on the device or by
 * email to one of up to two stored addresses, and then redeems it. On each resume,
 * updateSectionsAndTitles builds mListItems from the Reward's flags, and the EmailAdapter turns
 * each item code into a view type and a holder. Each holder is recorded in a fragment field when
 * it is bound, so one row's click handler can clear the checkmarks of other rows. A click updates
 * the selection, may rebuild the list, and may open a confirmation dialog whose positive button
 * writes the choice into the reward's fulfillment and calls User.redeemReward. The result arrives
 * as an EventBus message on the main thread, and adapter refreshes requested during a transition
 * animation are held until it ends.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.model.Rewards;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onResume calls updateSectionsAndTitles, which dereferences mReward without a null check, so the
 * reward must be supplied through newInstance before this fragment resumes.
 */
public class RewardEmailFragment extends BaseFragment {

    /*
     *  Constants
     */

    public static final String TAG = "QM_RewardEmailFragment";
    /**
     * Bundle key under which newInstance stores the serialized Reward and onCreate reads it back.
     */
    private static final String ARGUMENT_REWARD = "reward";

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; each list
     * item code below maps to exactly one of these.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_FULFILLMENT = 11;
    private static final int RECYCLER_VIEW_TYPE_MOBILE = 12;
    private static final int RECYCLER_VIEW_TYPE_EMAIL = 13;
    private static final int RECYCLER_VIEW_TYPE_HEADER_EMAIL_ADDRESS = 14;
    private static final int RECYCLER_VIEW_TYPE_EMAIL_ADDRESS_1 = 15;
    private static final int RECYCLER_VIEW_TYPE_EMAIL_ADDRESS_2 = 16;
    private static final int RECYCLER_VIEW_TYPE_CHANGE_EMAIL = 17;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 18;

    /**
     * Codes stored in mListItems in display order; updateSectionsAndTitles decides which of them
     * appear.
     */
    private static final int LIST_ITEM_HEADER_FULFILLMENT = 1;
    private static final int LIST_ITEM_MOBILE = 2;
    private static final int LIST_ITEM_EMAIL = 3;
    private static final int LIST_ITEM_HEADER_EMAIL_ADDRESS = 4;
    private static final int LIST_ITEM_EMAIL_ADDRESS_1 = 5;
    private static final int LIST_ITEM_EMAIL_ADDRESS_2 = 6;
    private static final int LIST_ITEM_CHANGE_EMAIL = 7;
    private static final int LIST_ITEM_FOOTER = 8;

    /*
     *  Member Variables
     */

    private Menu mOptionsMenu;

    private RecyclerView mRecyclerView;

    private Reward mReward;
    /**
     * The adapter is constructed with this same list object, so clearing and refilling it changes
     * what the adapter reports before notifyDataSetChanged is called.
     */
    private List<Integer> mListItems;

    /**
     * Index into the fulfillment's email list of the chosen address: 0 or 1 after an address row
     * is tapped, -1 when none is chosen; passed to selectEmail on confirmation.
     */
    private int mSelectedEmail;

    /**
     * True only between the start and the end of a fragment transition animation; while it is set,
     * updateAdapter defers its work.
     */
    private boolean mFragmentAnimating;
    /**
     * Set when updateAdapter is called during an animation, so onAnimationEnd knows to replay the
     * update.
     */
    private boolean mRefreshAdapter;

    /**
     * The holder most recently bound for each row, set in onBindViewHolder and nulled in
     * onDestroyView; click handlers null-check these because a row may be absent, for example
     * EMAIL_ADDRESS_2 when only one address exists.
     */
    private HeaderViewHolder mHeaderFulfillmentView;
    private TitleImageViewHolder mMobileView;
    private TitleImageViewHolder mEmailView;
    private HeaderViewHolder mHeaderEmailView;
    private TitleImageViewHolder mEmail1View;
    private TitleImageViewHolder mEmail2View;
    private TitleImageViewHolder mChangeEmailView;
    private FooterViewHolder mFooterView;

    /**
     * Built on first use and reused on every later tap of the mobile row.
     */
    private AlertDialog mMobileRedemptionDialog;
    /**
     * Becomes true when "email it to me" is tapped; it makes the email address section appear even
     * for mobile rewards.
     */
    private boolean mEmailRedemption;

    private SystemActivityDialog mSystemActivityDialog;
    private AlertDialog mErrorRedeemingDialog;

    private EmailAdapter mAdapter;

    /**
     * With a null reward the key is never written, so onCreate leaves mReward null.
     */
    public static RewardEmailFragment newInstance(Reward reward) {
        Bundle args = new Bundle();

        if (reward != null) {
            args.putSerializable(ARGUMENT_REWARD, reward);
        }

        RewardEmailFragment fragment = new RewardEmailFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /*
     * Fragment Lifecycle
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

        // Created empty here; onResume fills it on every resume.
        mListItems = new ArrayList<>();

        // -1 means no email address chosen yet.
        mSelectedEmail = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so redemption result messages reach
        // this fragment only while its view exists.
        EventBus.getDefault().register(this);

        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(v);

        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        /*
         *  Pull-to-refresh is not used on this screen
         */

        SwipeRefreshLayout refreshLayout = v.findViewById(R.id.swipe_container);
        // Turning the swipe container off keeps a pull gesture from showing a refresh spinner over
        // the list.
        refreshLayout.setEnabled(false);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // The provider follows the view lifecycle; onCreateMenu keeps the menu and clears it so
        // this screen shows no option items, and returning false passes every item selection on to
        // other handlers.
        requireActivity().addMenuProvider(new MenuProvider() {

            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;

                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return v;
    }

    /**
     * Does nothing until onCreateMenu has stored the menu or while the fragment has no activity.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means no animation resource, so the default from super is used and the
        // animating flag stays unchanged.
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

                    // Applies an adapter update that arrived while the animation was running.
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

        // Clearing the flag here lets the updateUI call below apply immediately instead of being
        // deferred.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();

        setTitle();
        // The list must be rebuilt before updateUI so that the adapter binds the current rows.
        updateSectionsAndTitles();

        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes any entering or redeeming progress dialog when the screen leaves the foreground.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The holders belong to the view hierarchy being destroyed; nulling them makes the click
        // handlers' null checks skip them.
        mHeaderFulfillmentView = null;
        mMobileView = null;
        mEmailView = null;
        mHeaderEmailView = null;
        mEmail1View = null;
        mEmail2View = null;
        mChangeEmailView = null;
        mFooterView = null;

        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /*
     * View Methods and Listeners
     */

    private void updateSectionsAndTitles() {
        // Example traces: a mobile, print reward before "email it to me" is tapped gives
        // HEADER_FULFILLMENT, MOBILE, EMAIL, FOOTER. After that tap, with two addresses,
        // HEADER_EMAIL_ADDRESS, EMAIL_ADDRESS_1, EMAIL_ADDRESS_2 and CHANGE_EMAIL are inserted
        // before FOOTER. A non-mobile reward with one address gives HEADER_EMAIL_ADDRESS,
        // EMAIL_ADDRESS_1, CHANGE_EMAIL, FOOTER. FOOTER is always last.
        mListItems.clear();

        if (mReward.isMobile()) {
            mListItems.add(LIST_ITEM_HEADER_FULFILLMENT);
            mListItems.add(LIST_ITEM_MOBILE);

            // The email option is offered beside the mobile option only when the reward is also a
            // print reward.
            if (mReward.isPrint()) {
                mListItems.add(LIST_ITEM_EMAIL);
            }
        }

        // Non-mobile rewards always show the address section; mobile rewards show it only after
        // the email option has been chosen.
        if (!mReward.isMobile() || mEmailRedemption) {
            mListItems.add(LIST_ITEM_HEADER_EMAIL_ADDRESS);

            // With zero addresses only the header and the change-email row appear; with more than
            // two addresses only the first two are listed.
            if (!mReward.getFulfillment().getEmails().isEmpty()) {
                mListItems.add(LIST_ITEM_EMAIL_ADDRESS_1);

                if (mReward.getFulfillment().getEmails().size() > 1) {
                    mListItems.add(LIST_ITEM_EMAIL_ADDRESS_2);
                }
            }

            mListItems.add(LIST_ITEM_CHANGE_EMAIL);
        }

        mListItems.add(LIST_ITEM_FOOTER);
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.reward_email_title));
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Three paths while not animating: the first call creates the adapter; if an adapter exists
     * but the current RecyclerView has none, as after the view is recreated, it is reattached;
     * otherwise the data is simply re-notified. During an animation it only sets mRefreshAdapter.
     * The isAdded check skips all of this when the fragment is detached.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (!mFragmentAnimating) {
                mRefreshAdapter = false;

                if (mAdapter == null) {
                    mAdapter = new EmailAdapter(mListItems);

                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

                    if (adapter == null) {
                        // mAdapter outlives the view, so it is pointed at the current list and
                        // attached to the RecyclerView inflated by the latest onCreateView.
                        mAdapter.setListItems(mListItems);

                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Clears this fragment's back stack and replaces the bottom navigation content with a
     * MeFragment; the cast requires the host activity to be a BottomNavActivity.
     */
    private void showContactInfo() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        clearBackStack();

        MeFragment fragment = MeFragment.newInstance(null, 0, 0, true,
                false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false,
                false, false, false, false, false, false);

        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    private void showMobileRedemptionDialog() {
        // The negative button hides the mobile row's checkmark. The positive button marks mobile
        // fulfillment, clears any email choice with -1, and starts redemption.
        if ((mMobileRedemptionDialog == null) && (getActivity() != null)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.reward_email_alert_title_mobile_redemption));
            builder.setMessage(getString(R.string.reward_email_alert_message_mobile_redemption, String.valueOf(4)));

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (mMobileView != null) {
                        mMobileView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                }

            });

            builder.setPositiveButton(getString(R.string.global_button_label_redeem), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    mReward.getFulfillment().setSelectedMobile(true);
                    mReward.getFulfillment().selectEmail(-1);

                    redeemReward();
                }

            });

            mMobileRedemptionDialog = builder.create();
        }

        mMobileRedemptionDialog.show();
    }

    /**
     * Built anew on each call so that the title, message and button label follow the reward type.
     * Cancel resets the email flag and the selected address and hides both address checkmarks; the
     * rows themselves stay until the next rebuild.
     */
    private void showEmailRedemptionDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Reward type 2 is a drawing entry
            if (mReward.getRewardType() == 2) {
                builder.setTitle(getString(R.string.global_alert_title_enter_drawing));
                builder.setMessage(getString(R.string.global_alert_message_enter_drawing, mReward.getNameSpanned(), Format.get().points(mReward.getPoints())));
            } else {
                builder.setTitle(getString(R.string.global_alert_title_redeem_reward));
                builder.setMessage(getString(R.string.global_alert_message_redeem_reward, mReward.getNameSpanned(), Format.get().points(mReward.getPoints())));
            }

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    mEmailRedemption = false;

                    mSelectedEmail = -1;

                    if (mEmail1View != null) {
                        mEmail1View.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    if (mEmail2View != null) {
                        mEmail2View.getCheckImageView().setVisibility(View.INVISIBLE);
                    }
                }

            });

            builder.setPositiveButton(getString(mReward.getRewardType() == 2 ? R.string.global_button_label_enter : R.string.global_button_label_redeem), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    mReward.getFulfillment().setSelectedMobile(false);
                    // mSelectedEmail is 0 or 1 here, set by the address row that opened this
                    // dialog.
                    mReward.getFulfillment().selectEmail(mSelectedEmail);

                    redeemReward();
                }

            });

            builder.show();
        }
    }

    /**
     * The dialog is built once, but its message is recomputed on each call: it uses the message of
     * the stored redemption error when there is one, and otherwise a default that depends on the
     * reward type.
     */
    private void showErrorRedeemingDialog() {
        if (getActivity() != null) {
            if (mErrorRedeemingDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.global_alert_title_error));

                builder.setPositiveButton(android.R.string.ok, null);

                mErrorRedeemingDialog = builder.create();
            }

            String defaultMessage = (mReward.getRewardType() == 2)
                    ? getString(R.string.global_alert_message_error_entering_drawing)
                    : getString(R.string.global_alert_message_error_redeeming_reward);
            String message = ((User.get(getActivity()).getErrorRedeemingReward() != null)
                    && (User.get(getActivity()).getErrorRedeemingReward().getMessage() != null))
                        ? User.get(getActivity()).getErrorRedeemingReward().getMessage()
                        : defaultMessage;

            mErrorRedeemingDialog.setMessage(message);

            mErrorRedeemingDialog.show();
        }
    }

    /*
     * Overridden Methods
     */

    @Override
    public String getTAG() {
        return TAG;
    }

    /*
     *  Network Methods
     */

    private void redeemReward() {
        // Shows the progress dialog that matches the reward type, then starts the request; its
        // outcome arrives as one of the two event messages handled below, and each handler hides
        // the dialog.
        if (getActivity() != null) {
            int rewardType = mReward.getRewardType();

            if (rewardType == 2) {
                mSystemActivityDialog.showEntering(true);
            } else {
                mSystemActivityDialog.showRedeeming(true);
            }

            User.get(getActivity()).redeemReward(getActivity(), mReward);
        }
    }

    /*
     * Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedeemedRewardMessage(User.RedeemedRewardMessage message) {
        // Only rewards fulfilled on the device are stored locally through Rewards before the
        // confirmation screen opens.
        if (mReward.getFulfillment().isSelectedMobile()) {
            Rewards.get().saveRewardLocally(getActivity(), mReward);
        }

        mSystemActivityDialog.hide();

        showFragment(RewardRedeemedFragment.newInstance(mReward), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToRedeemRewardMessage(User.FailedToRedeemRewardMessage message) {
        // Hides the progress dialog before the error dialog appears.
        mSystemActivityDialog.hide();
        showErrorRedeemingDialog();
    }

    /*
     * View Holders
     */

    private abstract static class EmailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Every holder inflates its layout and registers itself as the click listener for the
         * whole row; this base onClick does nothing, so only holders that override it respond.
         */
        private EmailHolder(@NonNull LayoutInflater inflater,
                            @NonNull ViewGroup container,
                            @LayoutRes int itemView) {
            super(inflater.inflate(itemView, container, false));

            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Header rows whose text is fixed at construction by the item code, with a wording that
     * depends on the reward type for the email header.
     */
    private class HeaderViewHolder extends EmailHolder {

        private HeaderViewHolder(@NonNull LayoutInflater inflater,
                                 @NonNull ViewGroup container,
                                 int item) {
            super(inflater, container, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);

            // Undoes the clickability that the base constructor's click listener turned on, so
            // headers ignore taps.
            itemView.setClickable(false);
            textView.setClickable(false);

            switch (item) {
                case LIST_ITEM_HEADER_EMAIL_ADDRESS:
                    if (mReward.getRewardType() == 2) {
                        textView.setText(getString(R.string.reward_email_textview_header_email_drawing));
                    } else {
                        textView.setText(getString(R.string.reward_email_textview_header_email_reward));
                    }

                    break;

                case LIST_ITEM_HEADER_FULFILLMENT:
                    textView.setText(getString(R.string.reward_email_textview_header_use_now));

                    break;
            }
        }

        /**
         * Because the text is set in the constructor and each view type maps to a single item
         * code, the content does not change with position.
         */
        private void bind() {

        }

    }

    /**
     * A row with a title and a hidden checkmark; mListItem, fixed at construction, decides both
     * the title and what a tap does.
     */
    private class TitleImageViewHolder extends EmailHolder {

        private int mListItem;
        private final ImageView mCheckImageView;

        ImageView getCheckImageView() {
            return mCheckImageView;
        }

        private TitleImageViewHolder(@NonNull LayoutInflater inflater,
                                     @NonNull ViewGroup container,
                                     int item) {
            super(inflater, container, R.layout.list_item_title_image);

            mListItem = item;

            TextView titleTextView = itemView.findViewById(R.id.title_textview);

            mCheckImageView = itemView.findViewById(R.id.image_imageview);
            mCheckImageView.setImageResource(R.drawable.ic_checkmark);
            // SRC_IN tints the checkmark's opaque pixels with the accent color.
            mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null), PorterDuff.Mode.SRC_IN);
            mCheckImageView.setVisibility(View.INVISIBLE);

            mListItem = item;

            switch (mListItem) {
                case LIST_ITEM_MOBILE:
                    titleTextView.setText(getString(R.string.reward_email_textview_label_sure));
                    break;

                case LIST_ITEM_EMAIL:
                    titleTextView.setText(getString(R.string.reward_email_textview_label_email_it_to_me));
                    break;

                case LIST_ITEM_EMAIL_ADDRESS_1:
                    // These rows are added only when updateSectionsAndTitles finds at least one
                    // address, or more than one, so indices 0 and 1 are in range.
                    titleTextView.setText(mReward.getFulfillment().getEmails().get(0));
                    break;

                case LIST_ITEM_EMAIL_ADDRESS_2:
                    titleTextView.setText(mReward.getFulfillment().getEmails().get(1));
                    break;

                case LIST_ITEM_CHANGE_EMAIL:
                    titleTextView.setText(getString(R.string.reward_email_textview_label_change_my_email));
                    break;
            }
        }

        /**
         * Each case shows its own checkmark and hides those of the rows it excludes. Mobile
         * rebuilds the list without the email section and asks for confirmation; email rebuilds it
         * with the section and opens no dialog; an address row records its index and asks for
         * confirmation; change-email clears the choice and opens contact info.
         */
        @Override
        public void onClick(View v) {
            switch (mListItem) {
                case LIST_ITEM_MOBILE:
                    mCheckImageView.setVisibility(View.VISIBLE);

                    if (mEmailView != null) {
                        mEmailView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    mEmailRedemption = false;

                    // The list is rebuilt before updateUI so the adapter picks up the changed
                    // rows.
                    updateSectionsAndTitles();
                    updateUI();

                    showMobileRedemptionDialog();

                    break;

                case LIST_ITEM_EMAIL:
                    mCheckImageView.setVisibility(View.VISIBLE);

                    if (mMobileView != null) {
                        mMobileView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    mEmailRedemption = true;

                    updateSectionsAndTitles();
                    updateUI();
                    break;

                case LIST_ITEM_EMAIL_ADDRESS_1:
                    mCheckImageView.setVisibility(View.VISIBLE);

                    if (mEmail2View != null) {
                        mEmail2View.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    if (mChangeEmailView != null) {
                        mChangeEmailView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    mSelectedEmail = 0;

                    showEmailRedemptionDialog();
                    break;

                case LIST_ITEM_EMAIL_ADDRESS_2:
                    mCheckImageView.setVisibility(View.VISIBLE);

                    if (mEmail1View != null) {
                        mEmail1View.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    if (mChangeEmailView != null) {
                        mChangeEmailView.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    mSelectedEmail = 1;

                    showEmailRedemptionDialog();
                    break;

                case LIST_ITEM_CHANGE_EMAIL:
                    mCheckImageView.setVisibility(View.VISIBLE);

                    if (mEmail1View != null) {
                        mEmail1View.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    if (mEmail2View != null) {
                        mEmail2View.getCheckImageView().setVisibility(View.INVISIBLE);
                    }

                    mSelectedEmail = -1;

                    showContactInfo();

                    break;
            }
        }

        private void bind() {

        }

    }

    /**
     * Footer row with no text to set; it is made non-clickable like the headers.
     */
    private class FooterViewHolder extends EmailHolder {

        private FooterViewHolder(@NonNull LayoutInflater inflater,
                                 @NonNull ViewGroup container) {
            super(inflater, container, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind() {

        }

    }

    /*
     *  Adapter
     */

    private class EmailAdapter extends RecyclerView.Adapter<EmailHolder> {

        /**
         * The fragment's list object, so the adapter always reads the rows updateSectionsAndTitles
         * last built.
         */
        private List<Integer> mListItems;

        private EmailAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public EmailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_FULFILLMENT:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_FULFILLMENT);

                case RECYCLER_VIEW_TYPE_MOBILE:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_MOBILE);

                case RECYCLER_VIEW_TYPE_EMAIL:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_EMAIL);

                case RECYCLER_VIEW_TYPE_HEADER_EMAIL_ADDRESS:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_EMAIL_ADDRESS);

                case RECYCLER_VIEW_TYPE_EMAIL_ADDRESS_1:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_EMAIL_ADDRESS_1);

                case RECYCLER_VIEW_TYPE_EMAIL_ADDRESS_2:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_EMAIL_ADDRESS_2);

                case RECYCLER_VIEW_TYPE_CHANGE_EMAIL:
                    return new TitleImageViewHolder(layoutInflater, parent, LIST_ITEM_CHANGE_EMAIL);

                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull EmailHolder holder, int position) {
            // Records the bound holder in the fragment field for its item code; the casts hold
            // because getItemViewType gives each code the view type whose holder class is cast to
            // here.
            switch (mListItems.get(position)) {
                case LIST_ITEM_HEADER_FULFILLMENT:
                    mHeaderFulfillmentView = (HeaderViewHolder) holder;

                    mHeaderFulfillmentView.bind();
                    break;

                case LIST_ITEM_MOBILE:
                    mMobileView = (TitleImageViewHolder) holder;

                    mMobileView.bind();
                    break;

                case LIST_ITEM_EMAIL:
                    mEmailView = (TitleImageViewHolder) holder;

                    mEmailView.bind();
                    break;

                case LIST_ITEM_HEADER_EMAIL_ADDRESS:
                    mHeaderEmailView = (HeaderViewHolder) holder;

                    mHeaderEmailView.bind();
                    break;

                case LIST_ITEM_EMAIL_ADDRESS_1:
                    mEmail1View = (TitleImageViewHolder) holder;

                    mEmail1View.bind();
                    break;

                case LIST_ITEM_EMAIL_ADDRESS_2:
                    mEmail2View = (TitleImageViewHolder) holder;

                    mEmail2View.bind();
                    break;

                case LIST_ITEM_CHANGE_EMAIL:
                    mChangeEmailView = (TitleImageViewHolder) holder;

                    mChangeEmailView.bind();
                    break;

                default:
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) holder;

                    mFooterView.bind();
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps each item code to its view type; any unlisted code is shown as a footer.
            switch (mListItems.get(position)) {
                case LIST_ITEM_HEADER_FULFILLMENT:
                    return RECYCLER_VIEW_TYPE_HEADER_FULFILLMENT;

                case LIST_ITEM_MOBILE:
                    return RECYCLER_VIEW_TYPE_MOBILE;

                case LIST_ITEM_EMAIL:
                    return RECYCLER_VIEW_TYPE_EMAIL;

                case LIST_ITEM_HEADER_EMAIL_ADDRESS:
                    return RECYCLER_VIEW_TYPE_HEADER_EMAIL_ADDRESS;

                case LIST_ITEM_EMAIL_ADDRESS_1:
                    return RECYCLER_VIEW_TYPE_EMAIL_ADDRESS_1;

                case LIST_ITEM_EMAIL_ADDRESS_2:
                    return RECYCLER_VIEW_TYPE_EMAIL_ADDRESS_2;

                case LIST_ITEM_CHANGE_EMAIL:
                    return RECYCLER_VIEW_TYPE_CHANGE_EMAIL;

                case LIST_ITEM_FOOTER:
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Replaces the list reference; used when the retained adapter is reattached to a new
         * RecyclerView.
         */
        void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

    }

}
