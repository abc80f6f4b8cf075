/*
 * Shows one member's profile as a scrolling list of rows and lets the viewer flag the member, add
 * or remove them from do-not-contact, or open a contact screen. newInstance packs the member and
 * search settings into arguments, onCreate reads them back, and onResume starts an asynchronous
 * fetch whose result arrives over EventBus. On success updateSectionsAndTitle rebuilds the ordered
 * row ids in mListItems, and updateUI pushes them to MemberAdapter, which shares that same list
 * object and binds each row from the fragment's mMember. Flag and preference changes go through
 * User; the requested value waits in a field until a done or failed message arrives, and the
 * result then patches mMember locally and rebinds. EventBus registration in onCreateView must stay
 * paired with unregistration in onDestroyView.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Languages;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberFragment extends BaseFragment {
    /**
     * Tag string returned by getTAG for the hosting code.
     */
    public static final String TAG = "QM_MemberFragment";
    // bundle arguments
    private static final String ARGUMENT_MEMBER = "member";
    /**
     * When true, updateSectionsAndTitle leaves out the contact header and contact button rows.
     */
    private static final String ARGUMENT_PREVENT_CONTACT = "prevent_contact";
    /**
     * Trip type, search id and the four buddy and match flags below are not used to build this
     * screen; they are only forwarded to ContactMemberFragment when the contact button is tapped.
     */
    private static final String ARGUMENT_TRIP_TYPE = "trip_type";
    private static final String ARGUMENT_SEARCH_ID = "search_id";
    private static final String ARGUMENT_CARPOOL_MATCH = "carpool_match";
    private static final String ARGUMENT_TRANSIT_BUDDY = "transit_buddy";
    private static final String ARGUMENT_BIKE_BUDDY = "bike_buddy";
    private static final String ARGUMENT_WALK_BUDDY = "walk_buddy";

    // List items
    private static final int LIST_ITEM_HEADER_PHOTO = 1;
    /**
     * Row ids stored in mListItems. getItemViewType pairs each row id with a view type 50 higher,
     * so LIST_ITEM_GENDER 11 maps to RECYCLER_VIEW_TYPE_GENDER 61.
     */
    private static final int LIST_ITEM_ORGANIZATION = 3;
    private static final int LIST_ITEM_ORG_SUBGROUP = 4;
    private static final int LIST_ITEM_ORG_AFFILIATION = 5;
    private static final int LIST_ITEM_HEADER_COMMUTE_DAYS_TIMES = 6;
    private static final int LIST_ITEM_COMMUTE_DAYS = 7;
    private static final int LIST_ITEM_DEPART_TIME = 8;
    private static final int LIST_ITEM_RETURN_TIME = 9;
    private static final int LIST_ITEM_HEADER_ABOUT = 10;
    private static final int LIST_ITEM_GENDER = 11;
    private static final int LIST_ITEM_SPEAKS = 12;
    private static final int LIST_ITEM_BIKING_LEVEL = 13;
    private static final int LIST_ITEM_HAS_VEHICLE = 14;
    private static final int LIST_ITEM_CARPOOL_ROLE = 15;
    private static final int LIST_ITEM_SMOKES = 16;
    private static final int LIST_ITEM_JOINED = 17;
    private static final int LIST_ITEM_ACTIVE = 18;
    private static final int LIST_ITEM_PREFERENCE = 19;
    private static final int LIST_ITEM_HEADER_CONTACT = 20;
    private static final int LIST_ITEM_CONTACT = 21;
    private static final int LIST_ITEM_FOOTER = 22;

    // RecyclerView view types (for RecyclerView view holders)
    private static final int RECYCLER_VIEW_TYPE_HEADER_PHOTO = 51;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder. Any value
     * without its own case, RECYCLER_VIEW_TYPE_FOOTER included, falls to the default branch and
     * builds a FooterViewHolder.
     */
    private static final int RECYCLER_VIEW_TYPE_ORGANIZATION = 53;
    private static final int RECYCLER_VIEW_TYPE_ORG_SUBGROUP = 54;
    private static final int RECYCLER_VIEW_TYPE_ORG_AFFILIATION = 55;
    private static final int RECYCLER_VIEW_TYPE_HEADER_COMMUTE_DAYS_TIMES = 56;
    private static final int RECYCLER_VIEW_TYPE_COMMUTE_DAYS = 57;
    private static final int RECYCLER_VIEW_TYPE_DEPART_TIME = 58;
    private static final int RECYCLER_VIEW_TYPE_RETURN_TIME = 59;
    private static final int RECYCLER_VIEW_TYPE_HEADER_ABOUT = 60;
    private static final int RECYCLER_VIEW_TYPE_GENDER = 61;
    private static final int RECYCLER_VIEW_TYPE_SPEAKS = 62;
    private static final int RECYCLER_VIEW_TYPE_BIKING_LEVEL = 63;
    private static final int RECYCLER_VIEW_TYPE_HAS_VEHICLE = 64;
    private static final int RECYCLER_VIEW_TYPE_CARPOOL_ROLE = 65;
    private static final int RECYCLER_VIEW_TYPE_SMOKES = 66;
    private static final int RECYCLER_VIEW_TYPE_JOINED = 67;
    private static final int RECYCLER_VIEW_TYPE_ACTIVE = 68;
    private static final int RECYCLER_VIEW_TYPE_PREFERENCE = 69;
    private static final int RECYCLER_VIEW_TYPE_HEADER_CONTACT = 70;
    private static final int RECYCLER_VIEW_TYPE_CONTACT = 71;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 72;

    /**
     * Returned unchanged from getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private RecyclerView mRecyclerView;
    private MemberAdapter mAdapter;
    /**
     * Row ids in display order. MemberAdapter holds this same list object, so
     * updateSectionsAndTitle refills it in place instead of assigning a new list.
     */
    private List<Integer> mListItems;
    private ProgressBar mRecyclerProgressBar;
    private TextView mEmptyListTextView;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Member read from the arguments in onCreate. The result handlers then fetch it, display it
     * and patch it in place.
     */
    private Member mMember;
    private boolean mPreventContact;
    private int mTripType;
    private int mSearchId;
    /**
     * Flag state of the pending request. The done handler reads it to decide whether to set or
     * clear the local flag, and the failed handler reads it to pick its error text; only the
     * latest request's value is kept.
     */
    private boolean mNewFlag;
    /**
     * Both do-not-contact dialogs are built on first use and then reused for every later tap.
     */
    private AlertDialog mAddDoNotContactDialog;
    private AlertDialog mRemoveDoNotContactDialog;
    /**
     * Preference value of the pending request: -1 from the add dialog, 0 from the remove dialog.
     * It is copied onto mMember only once the done message arrives.
     */
    private int mNewPreference;
    private Menu mOptionsMenu;
    /**
     * True while an animation loaded in onCreateAnimation is running; updateAdapter defers its
     * work while this is set.
     */
    private boolean mFragmentAnimating;
    /**
     * Set when updateAdapter was skipped because of a running animation, so that onAnimationEnd
     * knows to run it again.
     */
    private boolean mRefreshAdapter;
    /**
     * True when the latest rebuild changed the number of rows. It tells updateAdapter to reattach
     * the adapter rather than only notify it.
     */
    private boolean mUpdatedListItems;
    private boolean mCarpoolMatch;
    private boolean mTransitBuddy;
    private boolean mBikeBuddy;
    private boolean mWalkBuddy;

    public MemberFragment() {
    }

    /**
     * Builds the fragment with every setting stored in its arguments bundle, the member as a
     * Serializable, so that onCreate can read them back, including after the fragment is
     * recreated.
     */
    public static MemberFragment  newInstance(
            Member member,
            boolean preventContact,
            int tripType,
            int searchId,
            boolean carpoolMatch,
            boolean transitBuddy,
            boolean bikeBuddy,
            boolean walkBuddy) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_MEMBER, member);
        args.putBoolean(ARGUMENT_PREVENT_CONTACT, preventContact);
        args.putInt(ARGUMENT_TRIP_TYPE, tripType);
        args.putInt(ARGUMENT_SEARCH_ID, searchId);
        args.putBoolean(ARGUMENT_CARPOOL_MATCH, carpoolMatch);
        args.putBoolean(ARGUMENT_TRANSIT_BUDDY, transitBuddy);
        args.putBoolean(ARGUMENT_BIKE_BUDDY, bikeBuddy);
        args.putBoolean(ARGUMENT_WALK_BUDDY, walkBuddy);

        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Each field is read only if its key is present. A missing key leaves the field at its
        // Java default of null, false or 0.
        if (args != null) {
            if (args.containsKey(ARGUMENT_MEMBER)) {
                mMember = (Member) args.getSerializable(ARGUMENT_MEMBER);
            }

            if (args.containsKey(ARGUMENT_PREVENT_CONTACT)) {
                mPreventContact = args.getBoolean(ARGUMENT_PREVENT_CONTACT);
            }

            if (args.containsKey(ARGUMENT_TRIP_TYPE)) {
                mTripType = args.getInt(ARGUMENT_TRIP_TYPE);
            }

            if (args.containsKey(ARGUMENT_SEARCH_ID)) {
                mSearchId = args.getInt(ARGUMENT_SEARCH_ID);
            }

            if (args.containsKey(ARGUMENT_CARPOOL_MATCH)) {
                mCarpoolMatch = args.getBoolean(ARGUMENT_CARPOOL_MATCH);
            }

            if (args.containsKey(ARGUMENT_TRANSIT_BUDDY)) {
                mTransitBuddy = args.getBoolean(ARGUMENT_TRANSIT_BUDDY);
            }

            if (args.containsKey(ARGUMENT_BIKE_BUDDY)) {
                mBikeBuddy = args.getBoolean(ARGUMENT_BIKE_BUDDY);
            }

            if (args.containsKey(ARGUMENT_WALK_BUDDY)) {
                mWalkBuddy = args.getBoolean(ARGUMENT_WALK_BUDDY);
            }
        }

        // Starts empty. The first rebuild always yields at least five rows (photo, joined, active,
        // preference, footer), so its size differs and the list is marked updated.
        mListItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so fetch and change results are
        // delivered only while the view exists. The two calls must stay paired across the view
        // lifecycle.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh is disabled; the member is fetched again on each qualifying resume
        // instead.
        refreshLayout.setEnabled(false);

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);

        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // Shown until updateProgressBar finds that the member is no longer being fetched.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // Options menu provider; this screen shows no menu items
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Kept so that updateOptionsMenu can clear the menu again later, for example from
                // onResume.
                mOptionsMenu = menu;

                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returns false, so no menu selection is handled here.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    private void updateOptionsMenu() {
        // The menu stays null until the provider's onCreateMenu has run, and clearing it is
        // skipped until then.
        if ((getActivity() != null) && (mOptionsMenu != null)) {
            mOptionsMenu.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only a real animation resource id gets a listener. With 0 there is nothing to wait for,
        // and the base behavior applies.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;

                    // Replays an adapter update that arrived while the animation was still
                    // running.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            return anim;
        }
        else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early unless updateMeFragment() is true or the overlay back stack has entries.
        // In that case this resume shows no action bar, sets no title and starts no fetch.
        if (!(updateMeFragment() || (getOverlayBackStackCount() > 0))) return;

        // Cleared here so that a result arriving after this resume updates the adapter straight
        // away instead of waiting for an animation end.
        mFragmentAnimating = false;

        showActionBar();

        updateOptionsMenu();
        setTitle();

        // Starts the asynchronous load. Its outcome arrives as GotMemberMessage or
        // FailedToGetMemberMessage on the handlers below.
        fetchMember();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The progress dialog is only hidden on pause; it is dismissed for good in onDestroyView.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delegates to the member itself. The fragment learns the result only through the EventBus
     * messages, not through a return value.
     */
    private void fetchMember() {
        mMember.fetchMember(getContext());
    }

    /**
     * Runs on the main thread after a successful fetch. The rows must be rebuilt before updateUI,
     * because updateAdapter reads both mListItems and mUpdatedListItems as set by the rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotMemberMessage(Member.GotMemberMessage message) {
        setTitle();

        updateSectionsAndTitle();
        updateUI();
    }

    /**
     * On failure the rows are not rebuilt. updateUI refreshes the spinner and error text, and
     * updateAdapter returns early if no rows were ever built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetMemberMessage(Member.FailedToGetMemberMessage message) {
        updateUI();
    }

    /**
     * Chooses rows from the member's data. Organization, commute times and the About section
     * appear only for commute trips, each further gated by what the member seeks. Joined, active,
     * preference and footer rows are always present, and the contact rows depend on
     * mPreventContact. Example: a member who is not on a commute trip, with contact allowed, gets
     * seven rows: photo, joined, active, preference, contact header, contact button, footer.
     */
    private void updateSectionsAndTitle() {
        List<Integer> listItems = new ArrayList<>();

        listItems.add(LIST_ITEM_HEADER_PHOTO);

        if (mMember.commuteTrip()) {
            if ((mMember.getOrganization() != null) &&
                    (mMember.getOrganization().getName() != null) &&
                    (!mMember.getOrganization().getName().isEmpty())) {
                listItems.add(LIST_ITEM_ORGANIZATION);

                // Subgroup and affiliation rows are considered only after the organization row has
                // been added, so a named subgroup without an organization name is not shown.
                if ((mMember.getOrganization().getSelectedSubgroup() != null) &&
                        (mMember.getOrganization().getSelectedSubgroup().getName() != null) &&
                        (!mMember.getOrganization().getSelectedSubgroup().getName().isEmpty())) {
                    listItems.add(LIST_ITEM_ORG_SUBGROUP);
                }
                if ((mMember.getOrganization().getSelectedAffiliation() != null) &&
                        (mMember.getOrganization().getSelectedAffiliation().getName() != null) &&
                        (!mMember.getOrganization().getSelectedAffiliation().getName().isEmpty())) {
                    listItems.add(LIST_ITEM_ORG_AFFILIATION);
                }
            }
            // The commute days and times block (header plus three rows) is added together, and
            // only when the member is seeking a ride.
            if (mMember.seekingRide()) {
                listItems.add(LIST_ITEM_HEADER_COMMUTE_DAYS_TIMES);
                listItems.add(LIST_ITEM_COMMUTE_DAYS);
                listItems.add(LIST_ITEM_DEPART_TIME);
                listItems.add(LIST_ITEM_RETURN_TIME);
            }
        }
        if (mMember.commuteTrip()) {
            listItems.add(LIST_ITEM_HEADER_ABOUT);
        }
        if (mMember.commuteTrip() && mMember.seekingMember()) {
            listItems.add(LIST_ITEM_GENDER);
            listItems.add(LIST_ITEM_SPEAKS);
        }
        if (mMember.commuteTrip() && mMember.seekingCarpool()) {
            listItems.add(LIST_ITEM_HAS_VEHICLE);
            listItems.add(LIST_ITEM_CARPOOL_ROLE);
            listItems.add(LIST_ITEM_SMOKES);
        }
        // The biking level row needs both a commute trip and criteria that include biking.
        if (mMember.commuteTrip() && mMember.getTravelCriteria().isBike()) {
            listItems.add(LIST_ITEM_BIKING_LEVEL);
        }

        listItems.add(LIST_ITEM_JOINED);
        listItems.add(LIST_ITEM_ACTIVE);
        listItems.add(LIST_ITEM_PREFERENCE);

        if (!mPreventContact) {
            listItems.add(LIST_ITEM_HEADER_CONTACT);
            listItems.add(LIST_ITEM_CONTACT);
        }

        listItems.add(LIST_ITEM_FOOTER);

        // Only the counts are compared. A rebuild that swaps rows but keeps the same size counts
        // as unchanged, so updateAdapter calls notifyDataSetChanged instead of reattaching.
        if (listItems.size() == mListItems.size()) {
            mUpdatedListItems = false;
        }
        else {
            mUpdatedListItems = true;
        }

        // Refilled in place rather than replaced, because the adapter reads this same list object.
        mListItems.clear();
        mListItems.addAll(listItems);
    }

    private void setTitle() {
        // Applies the same guard as onResume, so a fetch result does not change the activity title
        // while that guard fails.
        if (!(updateMeFragment() || (getOverlayBackStackCount() > 0))) return;

        if (getActivity() != null) getActivity().setTitle(mMember.getUsername());
    }

    /**
     * Runs the spinner and error text update first, then the row update. Every result handler ends
     * here.
     */
    public void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    private void updateProgressBar() {
        // While loading, the spinner is visible and any earlier error text is cleared.
        if (mMember.isGettingMember()) {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            // A non-null updated date means a fetch has succeeded, which takes priority over a
            // recorded error. The internet error text appears only when no fetch has succeeded and
            // an error is set.
            if (mMember.getUpdatedDate() != null) {
                mEmptyListTextView.setText("");
            }
            else if (mMember.getErrorGettingMember() != null) {
                mEmptyListTextView.setText(getString(R.string.global_textview_message_check_internet_error));
            }
            else {
                mEmptyListTextView.setText("");
            }
        }
    }

    private void updateAdapter() {
        // Does nothing when the fragment is not added or no rows have been built yet. During an
        // animation it only marks the update as pending.
        if (!isAdded()) return;

        if ((mListItems == null) || (mListItems.isEmpty())) {
            return;
        }

        if (mFragmentAnimating) {
            mRefreshAdapter = true;
        }
        else {
            mRefreshAdapter = false;

            // First successful update: the adapter is created on the shared row list and attached.
            if (mAdapter == null) {
                mAdapter = new MemberAdapter(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            }
            else {
                // With the same row count and an adapter still attached, the existing rows are
                // simply rebound. Otherwise the flag is reset and the adapter is set again, which
                // makes the RecyclerView drop its current views and lay out the new row set.
                if ((!mUpdatedListItems) && (mRecyclerView.getAdapter() != null)) {
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    mUpdatedListItems = false;

                    mAdapter.setListItems(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        }
    }

    /**
     * Turns each row id in the shared list into a view type and a holder class. The holders read
     * all their data from the fragment's mMember, so the list carries only ids.
     */
    private class MemberAdapter extends RecyclerView.Adapter<MemberHolder> {
        List<Integer> mListItems;

        private MemberAdapter(List<Integer> listItems) {mListItems = listItems;}

        @Override
        public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Three holder classes serve several view types: HeaderViewHolder for the three
            // headers and TitleTextImageViewHolder for all label and value rows. The rest each
            // have one type, and any unknown type builds a footer.
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_PHOTO:
                    return new PhotoAboutViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_HEADER_COMMUTE_DAYS_TIMES:
                    return new HeaderViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_COMMUTE_DAYS:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_DEPART_TIME:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_RETURN_TIME:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_HEADER_ABOUT:
                    return new HeaderViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_GENDER:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_SPEAKS:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_BIKING_LEVEL:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_HAS_VEHICLE:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_CARPOOL_ROLE:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_SMOKES:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_JOINED:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_ACTIVE:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_PREFERENCE:
                    return new MemberPreferenceViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_HEADER_CONTACT:
                    return new HeaderViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_CONTACT:
                    return new ButtonViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_ORGANIZATION:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_ORG_SUBGROUP:
                    return new TitleTextImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_ORG_AFFILIATION:
                    return new TitleTextImageViewHolder(inflater, parent);
                default:
                    return new FooterViewHolder(inflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(MemberHolder holder, int position) {
            // Each cast relies on getItemViewType and onCreateViewHolder having paired this row id
            // with the matching holder class, so a new row must be added to all three switches.
            // The holders' bind methods are private and do not override one another, so the cast
            // decides which bind runs.
            switch (mListItems.get(position)) {
                case LIST_ITEM_HEADER_PHOTO:
                    ((PhotoAboutViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_HEADER_COMMUTE_DAYS_TIMES: ((HeaderViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_COMMUTE_DAYS:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_DEPART_TIME:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_RETURN_TIME:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_HEADER_ABOUT:
                    ((HeaderViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_GENDER:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_SPEAKS:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_BIKING_LEVEL:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_HAS_VEHICLE:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_CARPOOL_ROLE:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_SMOKES:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_JOINED:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_ACTIVE:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_PREFERENCE:
                    ((MemberPreferenceViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_HEADER_CONTACT:
                    ((HeaderViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_CONTACT:
                    ((ButtonViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_ORGANIZATION:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_ORG_SUBGROUP:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                case LIST_ITEM_ORG_AFFILIATION:
                    ((TitleTextImageViewHolder) holder).bind(mListItems.get(position));
                    break;
                default:
                    ((FooterViewHolder) holder).bind(mListItems.get(position));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Reads the list live, so a refill of the shared list changes the count the adapter
            // reports.
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row id gets its own view type, so a holder is only ever rebound to the same
            // kind of row.
            int listItem = mListItems.get(position);

            switch (listItem) {
                case LIST_ITEM_HEADER_PHOTO:
                    return RECYCLER_VIEW_TYPE_HEADER_PHOTO;
                case LIST_ITEM_HEADER_COMMUTE_DAYS_TIMES:
                    return RECYCLER_VIEW_TYPE_HEADER_COMMUTE_DAYS_TIMES;
                case LIST_ITEM_COMMUTE_DAYS:
                    return RECYCLER_VIEW_TYPE_COMMUTE_DAYS;
                case LIST_ITEM_DEPART_TIME:
                    return RECYCLER_VIEW_TYPE_DEPART_TIME;
                case LIST_ITEM_RETURN_TIME:
                    return RECYCLER_VIEW_TYPE_RETURN_TIME;
                case LIST_ITEM_HEADER_ABOUT:
                    return RECYCLER_VIEW_TYPE_HEADER_ABOUT;
                case LIST_ITEM_GENDER:
                    return RECYCLER_VIEW_TYPE_GENDER;
                case LIST_ITEM_SPEAKS:
                    return RECYCLER_VIEW_TYPE_SPEAKS;
                case LIST_ITEM_BIKING_LEVEL:
                    return RECYCLER_VIEW_TYPE_BIKING_LEVEL;
                case LIST_ITEM_HAS_VEHICLE:
                    return RECYCLER_VIEW_TYPE_HAS_VEHICLE;
                case LIST_ITEM_CARPOOL_ROLE:
                    return RECYCLER_VIEW_TYPE_CARPOOL_ROLE;
                case LIST_ITEM_SMOKES:
                    return RECYCLER_VIEW_TYPE_SMOKES;
                case LIST_ITEM_JOINED:
                    return RECYCLER_VIEW_TYPE_JOINED;
                case LIST_ITEM_ACTIVE:
                    return RECYCLER_VIEW_TYPE_ACTIVE;
                case LIST_ITEM_PREFERENCE:
                    return RECYCLER_VIEW_TYPE_PREFERENCE;
                case LIST_ITEM_HEADER_CONTACT:
                    return RECYCLER_VIEW_TYPE_HEADER_CONTACT;
                case LIST_ITEM_CONTACT:
                    return RECYCLER_VIEW_TYPE_CONTACT;
                case LIST_ITEM_ORGANIZATION:
                    return RECYCLER_VIEW_TYPE_ORGANIZATION;
                case LIST_ITEM_ORG_SUBGROUP:
                    return RECYCLER_VIEW_TYPE_ORG_SUBGROUP;
                case LIST_ITEM_ORG_AFFILIATION:
                    return RECYCLER_VIEW_TYPE_ORG_AFFILIATION;
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Swaps the list the adapter reads. updateAdapter passes the same fragment list, so the
         * adapter keeps reading the one object that updateSectionsAndTitle refills.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Base holder that inflates the given layout unattached to the parent and registers itself as
     * the item's click listener. Its onClick is empty, so taps on a row with no listener of its
     * own do nothing.
     */
    private static abstract class MemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MemberHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int res) {
            super(inflater.inflate(res, parent, false));

            itemView.setOnClickListener(this);
        }

        /**
         * Stores the row id as the item view's tag. Each subclass calls this first from its own
         * bind.
         */
        @CallSuper
        private void bind(int item) {
            itemView.setTag(item);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Section heading row. The text is picked from the row id, and the heading is not clickable.
     */
    private class HeaderViewHolder extends MemberHolder {
        private final TextView mTitleTextView;

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_header);

            mTitleTextView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
        }

        private void bind(int item) {
            super.bind(item);

            if (item == LIST_ITEM_HEADER_COMMUTE_DAYS_TIMES) {
                mTitleTextView.setText(getString(R.string.member_textview_label_commute));
            }
            else if (item == LIST_ITEM_HEADER_ABOUT) {
                mTitleTextView.setText(getString(R.string.member_textview_label_about));
            }
            else if (item == LIST_ITEM_HEADER_CONTACT) {
                // The contact section heading is deliberately blank; only the header layout's
                // spacing shows.
                mTitleTextView.setText("");
            }
        }
    }

    /**
     * Footer row with nothing to bind beyond the tag; it is also built for any unknown view type.
     */
    private static class FooterViewHolder extends MemberHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind(int item) {
            super.bind(item);
        }
    }

    /**
     * Top row showing the member's photo and a block of quoted or generated text about them.
     */
    private class PhotoAboutViewHolder extends MemberHolder {
        private final ProgressBar mProgressBar;
        private final TextView mTitleTextView;
        private final ShapeableImageView mPhotoImageView;

        private PhotoAboutViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_member_details);

            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mPhotoImageView = itemView.findViewById(R.id.image_view);

            // Rounds every corner of the photo by Device.scaledDimension(100f) pixels.
            mPhotoImageView.setShapeAppearanceModel(mPhotoImageView.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCornerSizes((int) Device.scaledDimension(100f))
                    .build());

            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
            mPhotoImageView.setClickable(false);
        }

        private void bind(int item) {
            super.bind(item);

            // Loads the remote photo through Glide, tied to the fragment's lifecycle. On failure
            // the listener shows the gender placeholder and returns true, so Glide does not apply
            // its own error handling. On success it hides the spinner and returns false, so Glide
            // still places the image into the view.
            if (mMember.getMemberPhoto().getLargeURL() != null) {
                Glide.with(MemberFragment.this)
                        .load(mMember.getMemberPhoto().getLargeURL())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                loadPhotoPlaceholder();
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                                return false;
                            }
                        })
                        .into(mPhotoImageView);
            }
            else {
                loadPhotoPlaceholder();
            }

            // The text comes from the first source that exists: a trip post's message, else the
            // volunteer profile's about text, else, for commute members seeking others, their
            // quoted about-me followed by a generated sentence. A trip post with an empty message
            // gives no text and does not fall through to the later sources.
            StringBuilder sb = new StringBuilder();

            if (mMember.getTripPost() != null) {
                if ((mMember.getTripPost().getMessage() != null) && (!mMember.getTripPost().getMessage().isEmpty())) {
                    sb.append('\"');
                    sb.append(mMember.getTripPost().getMessage());
                    sb.append('\"');
                }
            }
            else if (mMember.getVolunteerProfile() != null) {
                if ((mMember.getVolunteerProfile().getAbout() != null) && (!mMember.getVolunteerProfile().getAbout().isEmpty())) {
                    sb.append('\"');
                    sb.append(mMember.getVolunteerProfile().getAbout());
                    sb.append('\"');
                }
            }
            else if (mMember.commuteTrip() && mMember.seekingMember()) {
                if ((mMember.getAboutMe() != null) && (!mMember.getAboutMe().isEmpty())) {
                    sb.append('\"');
                    sb.append(mMember.getAboutMe());
                    sb.append('\"');
                }

                // Carpool adds two names (carpooling and vanpooling), and the other modes add one
                // each, so the list holds at most five names.
                List<String> modes = new ArrayList<>();
                if (mMember.getTravelCriteria() != null) {
                    if (mMember.getTravelCriteria().isCarpool()) {
                        modes.add(getString(R.string.member_textview_about_mode_carpooling));
                        modes.add(getString(R.string.member_textview_about_mode_vanpooling));
                    }
                    if (mMember.getTravelCriteria().isBike()) {
                        modes.add(getString(R.string.member_textview_about_mode_biking));
                    }
                    if (mMember.getTravelCriteria().isWalk()) {
                        modes.add(getString(R.string.member_textview_about_mode_walking));
                    }
                    if (mMember.getTravelCriteria().isTransit()) {
                        modes.add(getString(R.string.member_textview_about_mode_taking_transit));
                    }
                }

                // Example: carpool plus transit criteria give three names (carpooling, vanpooling,
                // taking transit), which selects the _3 format. A blank line separates this
                // sentence from any about-me quote.
                if (!modes.isEmpty()) {
                    if (!sb.toString().isEmpty()) {
                        sb.append("\n\n");
                    }

                    String modesString;

                    switch (modes.size()) {
                        case 1:
                            modesString = getString(R.string.member_textview_about_modes_1, modes.get(0));
                            break;
                        case 2:
                            modesString = getString(R.string.member_textview_about_modes_2, modes.get(0), modes.get(1));
                            break;
                        case 3:
                            modesString = getString(R.string.member_textview_about_modes_3, modes.get(0), modes.get(1), modes.get(2));
                            break;
                        case 4:
                            modesString = getString(R.string.member_textview_about_modes_4, modes.get(0), modes.get(1), modes.get(2), modes.get(3));
                            break;
                        case 5:
                            modesString = getString(R.string.member_textview_about_modes_5, modes.get(0), modes.get(1), modes.get(2), modes.get(3), modes.get(4));
                            break;
                        default:
                            modesString = getString(R.string.member_textview_about_modes_default);
                            break;
                    }

                    // Stays null for any gender code other than 2, 3, or 4 when the branding
                    // allows non-binary. In that case the sentence form without a gender is used.
                    String genderString = null;

                    switch (mMember.getTravelCriteria().getGender()) {
                        case 2:
                            genderString = getString(R.string.global_button_label_male).toLowerCase(Locale.getDefault());
                            break;
                        case 3:
                            genderString = getString(R.string.global_button_label_female).toLowerCase(Locale.getDefault());
                            break;
                        case 4:
                            if (Branding.get(getActivity()).isNonBinary()) {
                                genderString = getString(R.string.global_button_label_non_binary).toLowerCase(Locale.getDefault());
                            }
                            break;
                    }

                    String membersString;

                    // Smoke code 2 selects the non-smokers label, 3 the lowercased smokers label,
                    // and anything else the plain members label.
                    switch (mMember.getTravelCriteria().getSmoke()) {
                        case 2:
                            membersString = getString(R.string.global_textview_label_non_smokers);
                            break;
                        case 3:
                            membersString = getString(R.string.global_textview_label_smokers).toLowerCase(Locale.getDefault());
                            break;
                        default:
                            membersString = getString(R.string.global_textview_members);
                            break;
                    }

                    String membersSentenceString;

                    if (genderString != null) {
                        membersSentenceString =
                                getString(R.string.member_textview_about_members_gender_smoke, genderString, membersString);
                    }
                    else {
                        membersSentenceString =
                                getString(R.string.member_textview_about_members_smoke, membersString);
                    }

                    // The final sentence nests two formatted strings: the modes phrase and the
                    // gender and smoke phrase.
                    String aboutString =
                            getString(R.string.member_textview_about, modesString, membersSentenceString);

                    sb.append(aboutString);
                }
            }

            // A trailing newline is always appended, even when no text was gathered.
            sb.append("\n");

            mTitleTextView.setText(sb);
        }

        /**
         * Picks a placeholder from the member's gender code, male for 2 and female for 3 and the
         * generic image otherwise, then hides the spinner just as a successful load would.
         */
        private void loadPhotoPlaceholder() {
            switch (mMember.getGender()) {
                case 2:
                    mPhotoImageView.setImageResource(R.drawable.no_photo_male);
                    break;
                case 3:
                    mPhotoImageView.setImageResource(R.drawable.no_photo_female);
                    break;
                default:
                    mPhotoImageView.setImageResource(R.drawable.no_photo);
                    break;
            }

            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Label and value row with an optional info icon. Every title is given the same fixed width
     * through configureGeneralTitle, so the values line up across rows.
     */
    private class TitleTextImageViewHolder extends MemberHolder {
        private final TextView mTitleTextView;
        private final BaseTextViewButton mTextTextView;
        private final ImageView mImageView;

        private TitleTextImageViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_title_text_image);

            itemView.setOnClickListener(this);

            mTitleTextView = itemView.findViewById(R.id.offer_text_view);
            mTextTextView = itemView.findViewById(R.id.text_text_view);
            mImageView = itemView.findViewById(R.id.image_view);

            // The icon is tinted light gray with SRC_IN, so only its shape keeps the source image
            // and the color comes from the filter.
            mImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            configureGeneralTitle(mTitleTextView);
        }

        private void bind(int item) {
            super.bind(item);

            // Clickability and listeners are reset on every bind before the row-specific case sets
            // its own; only the commute days and organization cases attach an icon listener.
            itemView.setClickable(false);

            mTitleTextView.setClickable(false);

            mTextTextView.setClickable(false);
            mTextTextView.setOnClickListener(null);

            mImageView.setClickable(false);
            mImageView.setOnClickListener(null);

            // Value text color is set only while attached to an activity, because getColor needs a
            // context.
            if (getActivity() != null) {
                mTextTextView.setTextColor(getActivity().getColor(R.color.colorGray));
            }

            switch (item) {
                case LIST_ITEM_COMMUTE_DAYS:
                    mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_days)));
                    // Commute days are turned into text by Calendar's daysOfWeek helper using the
                    // activity context.
                    mTextTextView.setText(Calendar.get().daysOfWeek(getActivity(), mMember.getCommuteDays()));

                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setClickable(true);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.member_alert_title_commute_days));
                            builder.setMessage(getString(R.string.member_alert_message_commute_days));
                            builder.setPositiveButton(android.R.string.cancel, null);
                            builder.show();
                        }
                    });

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_DEPART_TIME:
                    mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_leaves_home)));
                    // Depart time is read in minutes. Values of 0 or more are formatted by
                    // timeFromMinutes, and a negative value such as -1 shows the lowercased
                    // no-preference label.
                    mTextTextView.setText((mMember.getDepartTime() >= 0) ?
                            Format.get().timeFromMinutes(mMember.getDepartTime()) :
                            getString(R.string.global_button_label_no_preference).toLowerCase());

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_ORGANIZATION:
                    // Commuter codes 2 and 5 select the employer label, 3 selects the school
                    // label, and any other code selects the generic destination label.
                    if ((mMember.getCommuter() == 2) || (mMember.getCommuter() == 5)) {
                        mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_employer)));
                    }
                    else if (mMember.getCommuter() == 3) {
                        mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_school)));
                    }
                    else {
                        mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_where_I_commute_to)));
                    }
                    if ((mMember.getOrganization() != null) && (mMember.getOrganization().getName() != null) && (!mMember.getOrganization().getName().isEmpty())) {
                        mTextTextView.setText(mMember.getOrganization().getName());
                    }

                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setClickable(true);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The organization is read again at tap time, so the dialog reflects
                            // the member's data as it stands when tapped, and a missing name shows
                            // no dialog.
                            if ((mMember.getOrganization() != null) && (mMember.getOrganization().getName() != null) && (!mMember.getOrganization().getName().isEmpty())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(mMember.getOrganization().getName());
                                builder.setNegativeButton(android.R.string.cancel, null);

                                // The website button is added only when a website exists. The
                                // message shows the address with its http prefix removed by
                                // FormCheck, while showOrgWebsite opens the full stored string.
                                if ((mMember.getOrganization().getWebsite() != null) && (!mMember.getOrganization().getWebsite().isEmpty())) {
                                    builder.setMessage(FormCheck.removeHTTPFromUrlString(mMember.getOrganization().getWebsite()));
                                    builder.setPositiveButton(getString(R.string.global_button_label_view_website), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showOrgWebsite();
                                        }
                                    });
                                }

                                builder.show();
                            }
                        }
                    });
                    break;
                case LIST_ITEM_ORG_SUBGROUP:
                    if ((mMember.getOrganization() != null) && (mMember.getOrganization().getSubgroupDescriptor() != null) && (!mMember.getOrganization().getSubgroupDescriptor().isEmpty())) {
                        // When the organization defines its own subgroup descriptor, that
                        // descriptor plus a colon becomes the label, so "Department" becomes
                        // "Department:"; otherwise the default subgroup label is used.
                        String descriptor = mMember.getOrganization().getSubgroupDescriptor() + ":";
                        mTitleTextView.setText(descriptor);
                    }
                    else {
                        mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_org_subgroup)));
                    }
                    // A missing subgroup or affiliation name shows "-" rather than empty text.
                    if ((mMember.getOrganization() != null) && (mMember.getOrganization().getSelectedSubgroup() != null) && (mMember.getOrganization().getSelectedSubgroup().getName() != null) && (!mMember.getOrganization().getSelectedSubgroup().getName().isEmpty())) {
                        mTextTextView.setText(mMember.getOrganization().getSelectedSubgroup().getName());
                    }
                    else {
                        mTextTextView.setText("-");
                    }

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_ORG_AFFILIATION:
                    mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_org_affiliation)));

                    if ((mMember.getOrganization() != null) && (mMember.getOrganization().getSelectedAffiliation() != null) && (mMember.getOrganization().getSelectedAffiliation().getName() != null) && (!mMember.getOrganization().getSelectedAffiliation().getName().isEmpty())) {
                        mTextTextView.setText(mMember.getOrganization().getSelectedAffiliation().getName());
                    }
                    else {
                        mTextTextView.setText("-");
                    }

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_RETURN_TIME:
                    // Uses the same commuter code mapping as the organization row to word the
                    // return label.
                    if ((mMember.getCommuter() == 2) || (mMember.getCommuter() == 5)) {
                        mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_leaves_work)));
                    }
                    else if (mMember.getCommuter() == 3) {
                        mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_leaves_school)));
                    }
                    else {
                        mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_leaves_for_home)));
                    }
                    // Return time follows the depart time rule: minutes of 0 or more are
                    // formatted, and a negative value shows no preference.
                    mTextTextView.setText((mMember.getReturnTime() >= 0) ?
                            Format.get().timeFromMinutes(mMember.getReturnTime()) :
                            getString(R.string.global_button_label_no_preference).toLowerCase());

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_GENDER:
                    mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_gender)));

                    // A code of 4 shows non-binary only when the branding enables it; otherwise,
                    // like every unknown code, it shows not specified.
                    switch (mMember.getGender()) {
                        case 2:
                            mTextTextView.setText(getString(R.string.global_button_label_male).toLowerCase(Locale.getDefault()));
                            break;
                        case 3:
                            mTextTextView.setText(getString(R.string.global_button_label_female).toLowerCase(Locale.getDefault()));
                            break;
                        case 4:
                            if (Branding.get(getActivity()).isNonBinary()) {
                                mTextTextView.setText(getString(R.string.global_button_label_non_binary).toLowerCase(Locale.getDefault()));
                            }
                            else {
                                mTextTextView.setText(getString(R.string.global_button_label_not_specified));
                            }
                            break;
                        default:
                            mTextTextView.setText(getString(R.string.global_button_label_not_specified));
                            break;
                    }

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_SPEAKS:
                    mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_speaks)));

                    List<String> languageNames = new ArrayList<>();
                    // Language ids with no match in Languages are skipped, so only known names are
                    // joined. Two known ids give text like "English, Spanish", and none gives
                    // empty text.
                    for (String languageId : mMember.getLanguageIds()) {
                        Language language = Languages.get(getActivity()).languageWithId(languageId);

                        if (language != null) {
                            languageNames.add(language.getName());
                        }
                    }

                    mTextTextView.setText(TextUtils.join(", ", languageNames));

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_BIKING_LEVEL:
                    mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_biking_level)));

                    // Levels 1 to 3 and 0 have labels of their own; any other value shows "-".
                    switch(mMember.getTravelCriteria().getBikingLevel()) {
                        case 1:
                            mTextTextView.setText(getString(R.string.global_textview_label_biking_level_beginner).toLowerCase(Locale.getDefault()));
                            break;
                        case 2:
                            mTextTextView.setText(getString(R.string.global_textview_label_biking_level_intermediate).toLowerCase(Locale.getDefault()));
                            break;
                        case 3:
                            mTextTextView.setText(getString(R.string.global_textview_label_biking_level_experienced).toLowerCase(Locale.getDefault()));
                            break;
                        case 0:
                            mTextTextView.setText(getString(R.string.global_textview_label_biking_level_unknown).toLowerCase(Locale.getDefault()));
                            break;
                        default:
                            mTextTextView.setText("-");
                            break;
                    }

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_HAS_VEHICLE:
                    mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_has_a_vehicle)));

                    // Answers yes or no from the carpooling vehicle flag alone.
                    if (mMember.getTravelCriteria().isCarpoolingVehicle()) {
                        mTextTextView.setText(getString(R.string.global_button_label_yes).toLowerCase());
                    }
                    else {
                        mTextTextView.setText(getString(R.string.global_button_label_no).toLowerCase());
                    }

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_CARPOOL_ROLE:
                    mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_carpool_role)));

                    // Carpool role 2 maps to needs a ride, 3 to driver and 1 to drive or ride; any
                    // other value leaves the text empty.
                    if (mMember.getTravelCriteria().getCarpoolingRole() == 2) {
                        mTextTextView.setText(getString(R.string.global_textview_label_needs_a_ride).toLowerCase());
                    }
                    else if (mMember.getTravelCriteria().getCarpoolingRole() == 3) {
                        mTextTextView.setText(getString(R.string.global_textview_label_driver).toLowerCase());
                    }
                    else if (mMember.getTravelCriteria().getCarpoolingRole() == 1){
                        mTextTextView.setText(getString(R.string.global_textview_label_drive_or_ride).toLowerCase());
                    }
                    else {
                        mTextTextView.setText("");
                    }

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_SMOKES:
                    mTitleTextView.setText(Format.label(getString(R.string.member_textview_label_smokes_in_car)));

                    // Smoke code 2 shows no and 3 shows yes, the reverse of their display order;
                    // any other value shows "-".
                    switch (mMember.getSmokes()) {
                        case 2:
                            mTextTextView.setText(getString(R.string.global_button_label_no).toLowerCase(Locale.getDefault()));
                            break;
                        case 3:
                            mTextTextView.setText(getString(R.string.global_button_label_yes).toLowerCase(Locale.getDefault()));
                            break;
                        default:
                            mTextTextView.setText("-");
                            break;
                    }

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_JOINED:
                    mTitleTextView.setText(Format.label("Member since"));
                    // A missing date shows "-"; otherwise the date goes through dateWithTimeZoneId
                    // with -1 as the zone argument, as the flag dialog also does.
                    mTextTextView.setText((mMember.getJoinDate() != null) ?
                            Format.get().dateWithTimeZoneId(mMember.getJoinDate(), -1) :
                            "-");

                    mImageView.setVisibility(View.GONE);
                    break;
                case LIST_ITEM_ACTIVE:
                    mTitleTextView.setText(Format.label("Last active"));
                    mTextTextView.setText((mMember.getLastActiveDate() != null) ?
                            Format.get().dateWithTimeZoneId(mMember.getLastActiveDate(), -1) :
                            "-");

                    mImageView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Preference row with two tappable icons, flag and do-not-contact. Their tints show the
     * current state, and taps open the matching dialogs.
     */
    private class MemberPreferenceViewHolder extends MemberHolder {
        private final ImageView mFlagImageView;
        private final ImageView mDoNotContactImageView;

        private MemberPreferenceViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_member_preference);

            itemView.setOnClickListener(this);

            TextView titleTextView = itemView.findViewById(R.id.text_view);
            mFlagImageView = itemView.findViewById(R.id.flag_image_view);
            mDoNotContactImageView = itemView.findViewById(R.id.do_not_contact_image_view);

            configureGeneralTitle(titleTextView);

            // Only the two icons take taps; the row and its title do not.
            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mFlagImageView.setClickable(true);
            mDoNotContactImageView.setClickable(true);

            titleTextView.setText(Format.label("Preference"));

            mFlagImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFlagOptions();
                }
            });

            mDoNotContactImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A preference of -1 is the value the add dialog requests through
                    // changePreference(-1), so a tap then offers removal; any other value offers
                    // adding.
                    int memberPreference = mMember.getMemberPreference();

                    if (memberPreference == -1) {
                        showRemoveDoNotContactDialog();
                    }
                    else {
                        showAddDoNotContactDialog();
                    }
                }
            });
        }

        private void bind(int item) {
            super.bind(item);

            // Without an activity the tints are not updated, and the icons keep their previous
            // colors.
            if (getActivity() == null) return;

            int memberPreference = mMember.getMemberPreference();
            // Danger red marks the do-not-contact state (-1) and the red flag state; light gray is
            // used otherwise.
            if (memberPreference == -1) {
                mDoNotContactImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorDanger, null), PorterDuff.Mode.SRC_IN);
            }
            else {
                mDoNotContactImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            }

            if (mMember.getFlag().isRed()) {
                mFlagImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorDanger, null), PorterDuff.Mode.SRC_IN);
            }
            else {
                mFlagImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Chooses among three dialogs. An unflagged member offers flagging. A member flagged by the
     * current user shows the flag date and offers removal. A member flagged by someone else gets
     * an information-only message.
     */
    private void showFlagOptions() {
        if (getActivity() == null) return;

        if (mMember.getFlag().isRed()) {
            // Compares the flagger's id with the signed-in user's member id, so only the user who
            // raised the flag is offered its removal.
            if (mMember.getFlag().getFlaggerId() == User.get(getActivity()).getMemberId()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.member_button_label_flag));
                builder.setMessage(getString(R.string.member_alert_message_flagged_you, Format.get().dateWithTimeZoneId(mMember.getFlag().getDate(), -1)));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(getString(R.string.global_button_label_remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeFlag(false);
                    }
                });
                builder.show();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.member_button_label_flag));
                builder.setMessage(getString(R.string.member_alert_message_flagged_other));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.member_button_label_flag));
            builder.setMessage(getString(R.string.member_alert_message_flag));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(getString(R.string.member_button_label_flag), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeFlag(true);
                }
            });
            builder.show();
        }
    }

    /**
     * Stores the requested state before sending the request, because the done and failed handlers
     * read mNewFlag rather than anything carried in the message.
     */
    private void changeFlag(boolean newFlag) {
        mNewFlag = newFlag;
        mSystemActivityDialog.showUpdating(true);
        User.get(getActivity()).changeMemberFlag(getActivity(), newFlag, mMember.getMemberId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMemberFlagDoneMessage(User.ChangeMemberFlagDoneMessage message) {
        // Updates the local flag without fetching again. Setting it stamps the current time and
        // the current user as flagger, and clearing it resets the date to null and the flagger to
        // 0. updateUI then retints the icon.
        if (mNewFlag) {
            mMember.getFlag().setRed(true);
            mMember.getFlag().setDate(new Date());
            mMember.getFlag().setFlaggerId(User.get(getActivity()).getMemberId());
        }
        else {
            mMember.getFlag().setRed(false);
            mMember.getFlag().setDate(null);
            mMember.getFlag().setFlaggerId(0);
        }

        mSystemActivityDialog.hide();

        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToChangeMemberFlagMessage(User.FailedToChangeMemberFlagMessage message) {
        mSystemActivityDialog.hide();

        // The error text depends on whether the failed request was setting or clearing the flag,
        // as recorded in mNewFlag.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        if (mNewFlag) {
            builder.setMessage(getString(R.string.member_alert_message_error_flagging));
        }
        else {
            builder.setMessage(getString(R.string.member_alert_message_error_removing_flag));
        }
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    private void configureGeneralTitle(TextView textView) {
        // Gives every title column the same width, Device.scaledDimension(114f) pixels, so that
        // values line up across rows.
        int width = (int) Device.scaledDimension(114f);

        configureTitle(width, textView);
    }

    private void configureTitle(int width, TextView textView) {
        // Changes the existing layout params in place, so the view must already have params from
        // its inflated layout.
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = width;
        textView.setLayoutParams(params);
    }

    private void showOrgWebsite() {
        // Opens the organization's stored website string in any app that handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMember.getOrganization().getWebsite()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    private void showAddDoNotContactDialog() {
        if (mMember == null) {
            return;
        }

        // The add dialog's message includes the app name taken from Branding. Confirming requests
        // a preference of -1.
        if (mAddDoNotContactDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.member_alert_title_do_not_contact));
            builder.setMessage(getString(R.string.member_alert_message_member_add_to_do_not_contact, Branding.get(getActivity()).getAppName()));
            builder.setNegativeButton(getString(R.string.global_button_label_close), null);
            builder.setPositiveButton(getString(R.string.global_button_label_add), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changePreference(-1);
                }
            });

            mAddDoNotContactDialog = builder.create();
        }

        mAddDoNotContactDialog.show();
    }

    private void showRemoveDoNotContactDialog() {
        if (mMember == null) {
            return;
        }

        // Confirming the remove dialog requests a preference of 0, the value that leaves the
        // do-not-contact state.
        if (mRemoveDoNotContactDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.member_alert_title_do_not_contact));
            builder.setMessage(getString(R.string.member_alert_message_member_blocked));
            builder.setNegativeButton(getString(R.string.global_button_label_close), null);
            builder.setPositiveButton(getString(R.string.global_button_label_remove), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changePreference(0);
                }
            });

            mRemoveDoNotContactDialog = builder.create();
        }

        mRemoveDoNotContactDialog.show();
    }

    /**
     * Shows the saving dialog and records the value, then sends the request. The done handler
     * applies mNewPreference, so a second request sent before the first result arrives replaces
     * it.
     */
    private void changePreference(int newPreference) {
        mSystemActivityDialog.showSaving(true);
        mNewPreference = newPreference;
        User.get(getActivity()).changeMemberPreference(getActivity(), newPreference, mMember.getMemberId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMemberPreferenceDoneMessage(User.ChangeMemberPreferenceDoneMessage message) {
        // The local member takes the requested value only after the server call succeeds; updateUI
        // then retints the do-not-contact icon.
        mMember.setMemberPreference(mNewPreference);

        mSystemActivityDialog.hide();

        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMemberPreferenceFailedMessage(User.ChangeMemberPreferenceFailedMessage message) {
        // On failure mMember keeps its previous preference, so the icon tint stays unchanged.
        mSystemActivityDialog.hide();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.member_alert_message_error_changing_preference));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Full-width button row that opens the contact screen for this member.
     */
    private class ButtonViewHolder extends MemberHolder {
        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_button);

            final Button button = itemView.findViewById(R.id.button);

            itemView.setClickable(false);
            button.setClickable(true);

            button.setText(getString(R.string.member_textview_contact_this_member));

            // Secondary button colors are applied only when an activity is available to resolve
            // them.
            if (getActivity() != null) {
                button.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                button.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the member and the forwarded search settings to ContactMemberFragment.
                    // The host activity must be a BottomNavActivity, or the cast throws.
                    ContactMemberFragment fragment = ContactMemberFragment.newInstance(
                            mMember,
                            mTripType,
                            mSearchId,
                            mCarpoolMatch,
                            mTransitBuddy,
                            mBikeBuddy,
                            mWalkBuddy);
                    BottomNavActivity activity = (BottomNavActivity) getActivity();

                    if (activity != null) activity.changeFragment(fragment);
                }
            });
        }

        private void bind(int item) {
            super.bind(item);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Returns FRAGMENT_CONTAINER_TYPE, which is 2.
     */
    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
