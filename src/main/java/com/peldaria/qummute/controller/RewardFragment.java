/*
 * Shows the details of one reward and lets the user start redeeming it. The Reward arrives in the
 * fragment arguments, and onResume asks it to fetch fresh details. The reply comes back over
 * EventBus on the main thread. onGotRewardMessage then turns it into an ordered list of integer
 * row codes, which RewardAdapter maps to view holders; those holders read the shared mReward field
 * directly to fill their views. A redeem button appears only when no eligibility rule blocks the
 * user and enough points are available, and tapping it leads through a chain of dialogs to the
 * next fragment. The MapView built by the map row is stored on the fragment, which forwards its
 * lifecycle calls to it.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.LocateMe;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseURLSpan;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.GraphicUtilities;
import com.peldaria.qummute.view.HTML;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A reward detail screen built on BaseFragment. Its state lives in the fragment instance and
 * outlives view recreation: mReward, mListItems and mAdapter. The view fields and holder
 * references are rebuilt in each onCreateView or bind call and dropped in onDestroyView.
 */
public class RewardFragment extends BaseFragment {
    //================================================================================
    // Properties
    //================================================================================
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Returned by getTAG and used as the log tag when MapView teardown throws.
     */
    private static final String TAG = "QM_RewardFragment";

    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    private static final String ARGUMENT_REWARD = "reward";

    /**
     * Row codes stored in mListItems. Their numeric order is not the display order;
     * onGotRewardMessage appends them in the order the rows appear, so the description header (2)
     * is added before the description (3).
     */
    private static final int LIST_ITEM_OFFER_AD = 1;
    private static final int LIST_ITEM_DESCRIPTION = 3;
    private static final int LIST_ITEM_HEADER_DESCRIPTION = 2;
    private static final int LIST_ITEM_HEADER_PROVIDER = 4;
    private static final int LIST_ITEM_PROVIDER = 5;
    private static final int LIST_ITEM_HEADER_LOCATIONS = 6;
    private static final int LIST_ITEM_LOCATIONS = 7;
    private static final int LIST_ITEM_HEADER_TERMS = 8;
    private static final int LIST_ITEM_TERMS = 9;
    private static final int LIST_ITEM_HEADER_RULE = 10;
    private static final int LIST_ITEM_RULE = 11;
    private static final int LIST_ITEM_FOOTER = 12;

    /**
     * Each view type equals its row code, so getItemViewType is an identity mapping and
     * onCreateViewHolder can switch on either constant set.
     */
    private static final int RECYCLER_VIEW_TYPE_OFFER_AD = LIST_ITEM_OFFER_AD;
    private static final int RECYCLER_VIEW_TYPE_DESCRIPTION = LIST_ITEM_DESCRIPTION;
    private static final int RECYCLER_VIEW_TYPE_HEADER_DESCRIPTION = LIST_ITEM_HEADER_DESCRIPTION;
    private static final int RECYCLER_VIEW_TYPE_HEADER_PROVIDER = LIST_ITEM_HEADER_PROVIDER;
    private static final int RECYCLER_VIEW_TYPE_PROVIDER = LIST_ITEM_PROVIDER;
    private static final int RECYCLER_VIEW_TYPE_HEADER_LOCATIONS = LIST_ITEM_HEADER_LOCATIONS;
    private static final int RECYCLER_VIEW_TYPE_LOCATIONS = LIST_ITEM_LOCATIONS;
    private static final int RECYCLER_VIEW_TYPE_HEADER_TERMS = LIST_ITEM_HEADER_TERMS;
    private static final int RECYCLER_VIEW_TYPE_TERMS = LIST_ITEM_TERMS;
    private static final int RECYCLER_VIEW_TYPE_HEADER_RULE = LIST_ITEM_HEADER_RULE;
    private static final int RECYCLER_VIEW_TYPE_RULE = LIST_ITEM_RULE;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = LIST_ITEM_FOOTER;

    /**
     * Fixed US locale, so the month abbreviation in the expiry dialog is always in English
     * whatever the device language; the pattern gives an unpadded day and a four-digit year.
     */
    private final SimpleDateFormat mExpireFormatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);

    /**
     * True between the start and end of a fragment transition animation; while it is set,
     * updateAdapter defers creating the first adapter.
     */
    private boolean mFragmentAnimating;
    /**
     * Set by updateAdapter when it had to defer adapter creation; onAnimationEnd checks it to
     * decide whether to retry.
     */
    private boolean mRefreshAdapter;

    /**
     * Assigned by the MapViewHolder constructor, so it stays null until a map row is created;
     * every lifecycle forward checks it for null for that reason.
     */
    private MapView mMapView;
    /**
     * Kept because the MapView is created later, inside the map row's holder, after onCreateView
     * has returned; MapViewHolder passes it to MapView.onCreate.
     */
    private Bundle mSavedInstanceState;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Captured in the menu provider's onCreateMenu so that updateOptionsMenu can clear it later.
     */
    private Menu mOptionsMenu;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Built the first time redemption finds neither print nor mobile enabled, then reused for
     * every later tap.
     */
    private AlertDialog mNoValidRedemptionOptionsDialog;

    /**
     * The reward being shown. Every holder, the title, the map and the redeem logic read this one
     * object, so its state at bind or construction time decides what each row shows.
     */
    private Reward mReward;

    private RecyclerView mRecyclerView;
    private RewardAdapter mAdapter;
    /**
     * Created once in onCreate and handed by reference to RewardAdapter, so the fragment and the
     * adapter share the same list object; clearing and refilling it in onGotRewardMessage changes
     * the adapter's data at once, before notifyDataSetChanged runs.
     */
    private List<Integer> mListItems;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private TextView mRedeemTextView;

    /**
     * The most recently bound holder for each row type, set in onBindViewHolder. mLocationsView is
     * the one other code relies on, because updateMap reaches the GoogleMap through it. All are
     * cleared in onDestroyView.
     */
    private OfferAdHolder mOfferAdView;
    private HeaderViewHolder mHeaderDescriptionView;
    private TextViewHolder mDescriptionView;
    private HeaderImageViewHolder mHeaderProviderView;
    private TextViewHolder mProviderView;
    private HeaderViewHolder mHeaderLocationsView;
    private MapViewHolder mLocationsView;
    private HeaderViewHolder mHeaderTermsView;
    private TextViewHolder mTermsView;
    private HeaderViewHolder mHeaderRuleView;
    private TextViewHolder mRuleView;
    private FooterViewHolder mFooterView;

    /**
     * Null means markers have not yet been placed on the current map. updateMap runs its body only
     * while this is null, so markers are added at most once per map; onDestroyView resets it for
     * the next view.
     */
    private List<Marker> mMarkers;

    //================================================================================
    // RewardFragment Functions
    //================================================================================
    public static RewardFragment newInstance(Reward reward) {
        // A null reward leaves the key out of the bundle, so onCreate leaves mReward null.
        Bundle arguments = new Bundle();

        if (reward != null) {
            // Stored with putSerializable, so Reward must be Serializable, and onCreate receives a
            // deserialized instance rather than the caller's object.
            arguments.putSerializable(ARGUMENT_REWARD, reward);
        }

        RewardFragment rewardActivityFragment = new RewardFragment();
        rewardActivityFragment.setArguments(arguments);

        return rewardActivityFragment;
    }

    /**
     * Restores the reward from the arguments and creates the row list here rather than in
     * onCreateView, so both survive a view being destroyed and rebuilt while the fragment instance
     * stays alive.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARGUMENT_REWARD)) {
                mReward = (Reward)arguments.getSerializable(ARGUMENT_REWARD);
            }
        }

        mListItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup viewGroup,
            final Bundle savedInstanceState) {
        // Registration is tied to the view: onDestroyView unregisters. EventBus rejects a second
        // register call for the same subscriber, so the next onCreateView relies on that pairing.
        EventBus.getDefault().register(this);

        // Held for MapViewHolder, which is created later by the adapter and needs the saved state
        // for MapView.onCreate.
        mSavedInstanceState = savedInstanceState;

        final View view = layoutInflater.inflate(R.layout.fragment_reward, viewGroup, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRedeemTextView = view.findViewById(R.id.redeem_text_view);
        // Stays hidden until onGotRewardMessage decides whether the user may redeem.
        mRedeemTextView.setVisibility(View.GONE);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // A swipe only starts a new fetch when a reward exists and no fetch is already running.
        // Otherwise the spinner is stopped at once, because no reply message would arrive to stop
        // it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ((mReward != null) &&
                    (!mReward.isGettingReward())) {
                    refreshReward();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // Stays visible until updateProgressBar runs after the first reply.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Ensure the options menu is always replaced with our menu
        requireActivity().addMenuProvider(
                new MenuProvider() {
                    // Receives the activity's shared menu. The provider is tied to the view
                    // lifecycle owner and the CREATED state, so it is removed together with this
                    // fragment's view.
                    @Override
                    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                        // clear() in updateOptionsMenu removes every item already placed in the
                        // shared menu, including those added by the activity or by providers that
                        // ran before this one, so the screen shows an empty menu.
                        mOptionsMenu = menu;

                        updateOptionsMenu();
                    }

                    @Override
                    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                        // No items remain after the clear, so selections are never consumed here;
                        // returning false leaves them to other handlers.
                        return false;
                    }
                },
                getViewLifecycleOwner(),
                Lifecycle.State.CREATED
        );
        
        return view;
    }

    /**
     * Does nothing until onCreateMenu has captured the menu. onResume calls it again to clear
     * items that were added after the first clear.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null) {
            // Clear the options menu if it has been created
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
            }
        }
    }

    /**
     * For real animation resources, wraps the animation with a listener that tracks when the
     * transition is running. Adapter creation that updateAdapter deferred during the animation is
     * then retried once it ends.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // A nextAnim of 0 means no animation resource, so the default behaviour is used and
        // mFragmentAnimating stays unchanged.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(
                    new Animation.AnimationListener() {
                        // Snapshot of the row codes taken when the animation starts, compared
                        // against the live list when it ends.
                        List<Integer> listItems;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            mFragmentAnimating = true;

                            // A copy, because onGotRewardMessage clears and refills mListItems in
                            // place; without the copy the comparison would always see equal lists.
                            listItems = new ArrayList<>(mListItems);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mFragmentAnimating = false;

                            // The retry happens only if updateAdapter actually deferred, and only
                            // if the rows differ by size or membership. Example: the snapshot is
                            // empty because no reply had arrived yet, and a reply during the
                            // animation filled [1, 2, 3, 12]; sizes 0 and 4 differ, so
                            // updateAdapter runs. Reordering alone, with the same codes and size,
                            // is not detected by this check.
                            if (mRefreshAdapter) {
                                // Might have a new list to use for the adapter
                                if ((listItems == null) ||
                                   (listItems.size() != mListItems.size()) ||
                                   (!new HashSet<>(listItems).containsAll(mListItems))) {
                                    updateAdapter();
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // Nothing to do if animation is repeating
                        }
                    }
            );
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag means any updateAdapter call after resume creates the adapter right
        // away instead of deferring it.
        mFragmentAnimating = false;

        showActionBar();

        updateOptionsMenu();

        if (mMapView != null) {
            mMapView.onResume();
        }

        setTitle();

        // Runs on every resume, so returning to this screen always refetches. The reply arrives as
        // GotRewardMessage or FailedToGetRewardMessage.
        fetchReward();
    }

    /**
     * Hides the activity dialog so it does not stay on screen while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mMapView != null) {
            mMapView.onPause();
        }

        mSystemActivityDialog.hide();
    }

    /**
     * MapView needs its host to forward each lifecycle call, which is what this and the
     * neighbouring overrides do whenever a map row has been created.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    /**
     * Drops every reference into the destroyed view hierarchy. mAdapter is kept, so the next view
     * reattaches the same adapter through updateAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The holders belong to the destroyed RecyclerView; new ones are created and stored again
        // when the next view binds.
        mOfferAdView = null;
        mHeaderDescriptionView = null;
        mDescriptionView = null;
        mHeaderProviderView = null;
        mProviderView = null;
        mHeaderLocationsView = null;
        mLocationsView = null;
        mHeaderTermsView = null;
        mTermsView = null;
        mHeaderRuleView = null;
        mRuleView = null;
        mFooterView = null;

        // Nulling the markers lets updateMap place them again on the next view's new GoogleMap.
        mMarkers = null;

        // The MapView belongs to the destroyed view; the next map row creates a new one.
        if (mMapView != null) {
            // A NullPointerException from MapView.onDestroy is logged and swallowed. This lets the
            // rest of the teardown still run, so the dialog is dismissed and EventBus is
            // unregistered.
            try {
                mMapView.onDestroy();
            } catch (final NullPointerException exception) {
                Log.e(TAG, "Error while attempting MapView.onDestroy(), ignoring exception", exception);
            }
            mMapView = null;
        }

        // Dismissed instead of hidden, because the dialog was built for this view in onCreateView
        // and a new one is built next time.
        mSystemActivityDialog.dismiss();

        // Pairs with the register call in onCreateView; messages that arrive after this point are
        // not delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts loading through the reward itself. mReward must be non-null here; the result comes
     * back only through the EventBus handlers below.
     */
    private void fetchReward() {
        mReward.fetchReward(getActivity());
    }

    /**
     * Same request as fetchReward, triggered by the swipe gesture; the same handlers stop the
     * spinner when the reply arrives.
     */
    private void refreshReward() {
        mReward.fetchReward(getActivity());
    }

    /**
     * Rebuilds the row list in display order, sets up the redeem button and then refreshes the
     * list. Example: a drawing (type 2) with three locations, empty terms and one rule gives [1,
     * 2, 3, 6, 7, 10, 11, 12]; the provider rows are left out because checkToShowRewardProvider
     * returns false for type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotRewardMessage(final Reward.GotRewardMessage message) {
        // Clears the list object the adapter also holds, so this and the following adds change the
        // adapter's data directly.
        mListItems.clear();

        mListItems.add(LIST_ITEM_OFFER_AD);
        mListItems.add(LIST_ITEM_HEADER_DESCRIPTION);
        mListItems.add(LIST_ITEM_DESCRIPTION);

        // Provider rows need both the eligibility check and an actual provider object, since both
        // holders read from getProvider().
        if (checkToShowRewardProvider()) {
            if (mReward.getProvider() != null) {
                mListItems.add(LIST_ITEM_HEADER_PROVIDER);
                mListItems.add(LIST_ITEM_PROVIDER);
            }
        }

        // Only show the locations map when there is more than one location
        if (mReward.getLocations() != null && mReward.getLocations().size() > 1) {
            mListItems.add(LIST_ITEM_HEADER_LOCATIONS);
            mListItems.add(LIST_ITEM_LOCATIONS);
        }

        // getTerms() and getRules() are dereferenced without null checks, so Reward is expected to
        // return non-null collections here.
        if (mReward.getTerms().isEmpty() == false) {
            mListItems.add(LIST_ITEM_HEADER_TERMS);
            mListItems.add(LIST_ITEM_TERMS);
        }

        // We always want to see the Eligibility information if there is any listed
        if (!mReward.getRules().isEmpty() ||
            (mReward.getRule() != null && !mReward.getRule().isEmpty())) {
            mListItems.add(LIST_ITEM_HEADER_RULE);
            mListItems.add(LIST_ITEM_RULE);
        }

        // The footer is always the last row, so the list is never empty after a successful reply.
        mListItems.add(LIST_ITEM_FOOTER);

        // Hide progress bar
        mSystemActivityDialog.hide();
        // Both loading indicators stop here, whether this reply came from the first fetch or from
        // a swipe refresh.
        mSwipeRefreshLayout.setRefreshing(false);

        // The button shows only for non-auto-entry rewards with no rule text or rule list and
        // enough points. Example: cost 500 with 500 available shows the button; with 499 it stays
        // hidden, and the eligibility row explains the shortfall instead.
        if (!mReward.isAutoEntry() && mReward.getRules().isEmpty() && (mReward.getRule() == null || mReward.getRule().isEmpty()) && (mReward.getUserPointsAvailable() >= mReward.getPoints())) {
            String rewardPoints = Format.get().points(mReward.getPoints());
            String rewardButtonLabel;

            // Reward type 1 reads as a redeem label and type 2 as an entry label, both with the
            // formatted point cost; any other type gets a plain redeem label.
            if (mReward.getRewardType() == 1) {
                rewardButtonLabel = getString(R.string.reward_button_label_redeem_for_x_points, rewardPoints);
            } else if (mReward.getRewardType() == 2) {
                rewardButtonLabel = getString(R.string.reward_button_label_enter_for_x_points, rewardPoints);
            } else {
                rewardButtonLabel = getString(R.string.global_button_label_redeem);
            }

            mRedeemTextView.setVisibility(View.VISIBLE);
            mRedeemTextView.setText(rewardButtonLabel);
            // A new listener is attached on each reply, replacing the previous one.
            mRedeemTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkToRedeemReward();
                    }
                }
            );
        } else {
            mRedeemTextView.setVisibility(View.GONE);
        }

        // Repeated after the fetch because the reward type that sets the title may only be known
        // now.
        setTitle();
        updateUI();

        // User has now seen offer detail so take note
        mReward.displayedOfferDetails(getActivity());
    }

    /**
     * Decides whether provider rows appear. It returns false for type 2 rewards, for fulfillment
     * mode 0, for type 1 rewards without locations, and when the provider's name equals the app
     * name from Branding ignoring case. getFulfillment() is called without a null check.
     */
    private boolean checkToShowRewardProvider() {
        if (mReward.getRewardType() == 2) {
            return false;
        }

        if (mReward.getFulfillment().getMode() == 0) {
            return false;
        }

        if ((mReward.getRewardType() == 1) &&
            (mReward.getLocations() == null || mReward.getLocations().isEmpty())) {
            return false;
        }

        // An empty or null provider name skips the comparison, so the rows are shown.
        if (mReward.getProvider() != null) {
            if (mReward.getProvider().getName() != null && !mReward.getProvider().getName().isEmpty()) {
                if (mReward.getProvider().getName().equalsIgnoreCase(Branding.get(getActivity()).getAppName())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Stops both loading indicators and shows an error. Pressing OK closes this fragment through
     * dismissFragment. The dialog keeps AlertDialog's default cancelable behaviour, so dismissing
     * it with back leaves the fragment open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetRewardMessage(final Reward.FailedToGetRewardMessage message) {
        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);

        // The dialog needs an activity context, so no dialog appears when the fragment is
        // detached.
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle(getString(R.string.global_alert_title_error));

            alertDialogBuilder.setMessage(getString(R.string.reward_alert_message_error_downloading_details));

            alertDialogBuilder.setPositiveButton(
                android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissFragment();
                        }
                    }
            );

            alertDialogBuilder.show();
        }
    }

    /**
     * Places one marker per located address and frames them. The guards require that markers are
     * not placed yet, that the map row is bound and that its GoogleMap is ready. bind and
     * onMapReady both call this because either may happen first, and the null check on mMarkers
     * makes the second call a no-op.
     */
    private void updateMap() {
        if (mMarkers == null && mLocationsView != null && mMapView != null && mLocationsView.getMap() != null && getActivity() != null) {
            // Set before the loop, so even when no location has coordinates the list stays
            // non-null and later calls do not retry.
            mMarkers = new ArrayList<>();

            Marker marker;

            MarkerOptions markerOptions;

            // Locations without latitude and longitude are skipped, so the marker count can be
            // lower than the location count.
            for (Location rewardLocation : mReward.getLocations()) {
                if (rewardLocation.haveLatitudeAndLongitude()) {
                    markerOptions =
                        new MarkerOptions()
                            .draggable(false)
                            .title(mReward.getRewardCompany())
                            .snippet(rewardLocation.getAddress().getAddress())
                            .position(rewardLocation.getLatLng())
                            .icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.map_marker_place)
                                )
                            );

                    marker = mLocationsView.getMap().addMarker(markerOptions);
                    if (marker != null) {
                        mMarkers.add(marker);

                        marker.setVisible(true);
                    }
                }
            }

            // With one marker the map is centred on it at a fixed zoom of 16.5. With no markers
            // the camera is left where it is.
            if (mMarkers.size() == 1) {
                CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngZoom(
                        mMarkers.get(0).getPosition(),
                        16.5f
                    );

                mLocationsView.getMap().moveCamera(cameraUpdate);
            } else if (mMarkers.size() > 1) {
                // For several markers, the bounds of all positions are widened by 5% of their span
                // on each side. Example: latitudes 10.0 to 10.2 give a padding of 0.01 and a box
                // from 9.99 to 10.21; longitudes are treated the same way. Markers at one
                // identical position give a zero span and therefore no padding.
                LatLngBounds.Builder markerBoundsBuilder = new LatLngBounds.Builder();
                LatLngBounds markerLatLngBounds;

                for (Marker markContainer : mMarkers) {
                    markerBoundsBuilder.include(markContainer.getPosition());
                }

                markerLatLngBounds = markerBoundsBuilder.build();

                double latitudePadding = Math.abs(markerLatLngBounds.northeast.latitude - markerLatLngBounds.southwest.latitude) * 0.05;
                double longitudePadding = Math.abs(markerLatLngBounds.northeast.longitude - markerLatLngBounds.southwest.longitude) * 0.05;

                LatLng northEast = new LatLng(markerLatLngBounds.northeast.latitude + latitudePadding, markerLatLngBounds.northeast.longitude + longitudePadding);
                LatLng southWest = new LatLng(markerLatLngBounds.southwest.latitude - latitudePadding, markerLatLngBounds.southwest.longitude - longitudePadding);

                LatLngBounds.Builder paddedaddedMarkerBoundsBuilder = new LatLngBounds.Builder();
                paddedaddedMarkerBoundsBuilder.include(northEast);
                paddedaddedMarkerBoundsBuilder.include(southWest);

                LatLngBounds paddedAddedMarkerLatLngBounds = paddedaddedMarkerBoundsBuilder.build();

                // Pixel padding is 0 because the 5% geographic margin above already provides the
                // space around the outer markers.
                CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngBounds(paddedAddedMarkerLatLngBounds, 0);

                GraphicUtilities.moveCamera(mLocationsView.getMap(), cameraUpdate);
            }
        }
    }

    /**
     * Title by reward type: 1 is a reward, 2 is a drawing, and anything else clears the title. It
     * is called on resume and again after each reply.
     */
    private void setTitle() {
        if (getActivity() != null) {
            switch (mReward.getRewardType()) {
                case 1:
                    getActivity().setTitle(getString(R.string.reward_title_reward));
                    break;

                case 2:
                    getActivity().setTitle(getString(R.string.reward_title_drawing));
                    break;

                default:
                    getActivity().setTitle("");
                    break;
            }
        }
    }

    //================================================================================
    // UI Functions
    //================================================================================
    private void updateUI() {
        // The progress state is updated before the adapter so both reflect the same reward state.
        updateProgressBar();
        updateAdapter();
    }

    /**
     * While a fetch runs, the empty text is blanked and the spinner shown. Afterwards the spinner
     * becomes INVISIBLE, which keeps its space, and the text shows the internet error only when
     * the reward reports an error.
     */
    private void updateProgressBar() {
        if (mReward.isGettingReward()) {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            if (mReward.getErrorGettingReward() != null) {
                mEmptyListTextView.setText(getString(R.string.global_textview_message_check_internet_error));
            } else {
                mEmptyListTextView.setText("");
            }
        }
    }

    /**
     * Creates, reattaches or refreshes the adapter, in that order of cases.
     */
    private void updateAdapter() {
        // Holders call getString and getActivity, so nothing is done while the fragment is
        // detached.
        if (!isAdded()) {
            return;
        }

        // Before the first reply the list is empty and no adapter is set, which leaves the
        // progress bar and empty text visible.
        if (mListItems == null || mListItems.isEmpty()) {
            return;
        }

        // First creation is deferred while a transition animation runs; mRefreshAdapter makes
        // onAnimationEnd retry.
        if (mAdapter == null) {
            if (mFragmentAnimating) {
                mRefreshAdapter = true;
            } else {
                mAdapter = new RewardAdapter(mListItems);
                mAdapter.setHasStableIds(true);

                mRecyclerView.setAdapter(mAdapter);
            }
        } else {
            // mAdapter survives onDestroyView, but a rebuilt view has a new RecyclerView without
            // an adapter. The null case reattaches the kept adapter, and the other case only
            // refreshes it.
            RecyclerView.Adapter currentAdapter = mRecyclerView.getAdapter();

            if (currentAdapter == null) {
                mAdapter.setListItems(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // The list passed is the same object the adapter already holds.
                // notifyDataSetChanged rebinds every row; as noted at the holders, most holders
                // fill their content in the constructor, not in bind.
                mAdapter.setListItems(mListItems);

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs when the redeem button is tapped. A reward with neither print nor mobile redemption
     * gets an error dialog. Otherwise a point shortfall offers to record a trip, a print reward
     * marked to warn about expiry asks for confirmation, and the remaining cases go straight to
     * continueRedeeming.
     */
    private void checkToRedeemReward() {
        if (!mReward.isPrint() && !mReward.isMobile()) {
            if (mNoValidRedemptionOptionsDialog == null && (getActivity() != null)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.global_alert_title_error));
                builder.setMessage(getString(R.string.reward_alert_message_error_invalid_redemption_options));
                builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                mNoValidRedemptionOptionsDialog = builder.create();
            }
            mNoValidRedemptionOptionsDialog.show();
        } else {
            // Repeats the points check made when the button was shown, using current values.
            // Example: cost 1000 with 750 available formats 250 as the points needed.
            if (mReward.getPoints() > mReward.getUserPointsAvailable()) {
                if (getActivity() != null) {
                    final String pointsNeeded = Format.get().points(mReward.getPoints() - mReward.getUserPointsAvailable());

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    alertDialogBuilder.setTitle(getString(R.string.global_alert_title_error));
                    if (mReward.getRewardType() == 2) {
                        alertDialogBuilder.setMessage(getString(R.string.reward_alert_message_error_points_needed_for_drawing, pointsNeeded));
                    } else {
                        alertDialogBuilder.setMessage(getString(R.string.reward_alert_message_error_points_needed_for_reward, pointsNeeded));
                    }
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);

                    // The positive button leaves this screen for trip recording instead of
                    // redeeming.
                    alertDialogBuilder.setPositiveButton(
                        getString(R.string.global_button_label_record_trip),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showRecordTrip();
                                }
                            }
                    );

                    alertDialogBuilder.show();
                }
            } else if (mReward.isWarnAboutExpiration() && mReward.isPrint() && mReward.getExpireDate() != null) {
                // Only print redemptions with an expiry date get this warning, and the date is
                // formatted with mExpireFormatter. Proceeding continues to the same step as the
                // no-warning path.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                alertDialogBuilder.setTitle(getString(R.string.reward_alert_title_expiry));
                alertDialogBuilder.setMessage(getString(R.string.reward_alert_message_expiry, mExpireFormatter.format(mReward.getExpireDate())));

                alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                alertDialogBuilder.setPositiveButton(
                    getString(R.string.global_button_label_proceed),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                continueRedeeming();
                            }
                        }
                );

                alertDialogBuilder.show();
            } else {
                continueRedeeming();
            }
        }
    }

    /**
     * Chooses the next screen. Survey questions take priority and start at question index 0.
     * Otherwise fulfillment mode 0 opens the mail form and every other mode opens the email form.
     * Each fragment receives the same reward object and is shown through showFragment.
     */
    private void continueRedeeming() {
        if (mReward.getSurveyQuestions() != null && !mReward.getSurveyQuestions().isEmpty()) {
            showFragment(RewardQuestionFragment.newInstance(mReward, 0), true);
        } else if (mReward.getFulfillment().getMode() == 0) {
            showFragment(RewardMailFragment.newInstance(mReward), true);
        } else {
            showFragment(RewardEmailFragment.newInstance(mReward), true);
        }
    }

    /**
     * Each of these factories wraps one navigation method in a clickable span for eligibility
     * text; convertNRFunctionToClickableSpan picks which one to use.
     */
    private BaseClickableSpan gotoContactInfoClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                showContactInfo();
            }
        };
    }

    private BaseClickableSpan gotoPhotoClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                showPhoto();
            }
        };
    }

    private BaseClickableSpan gotoProfileClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                showProfile();
            }
        };
    }

    private BaseClickableSpan gotoSupervisorClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                showSupervisor();
            }
        };
    }

    private BaseClickableSpan gotoTripCalendarClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                showTripCalendar();
            }
        };
    }

    /**
     * Leaves the reward flow for a MeFragment tab. The back stack is cleared first, then the
     * bottom navigation switches fragments. The cast requires the host to be a BottomNavActivity,
     * and a detached fragment has its back stack cleared but no switch made.
     */
    private void showContactInfo() {
        final BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();

        clearBackStack();

        // showContactInfo, showPhoto, showProfile and showSupervisor build this same call and
        // differ only in which single boolean argument is true; its meaning is defined by
        // MeFragment.newInstance.
        final MeFragment meActivityFragment = MeFragment.newInstance(
            null,
            0,
            0,
            true, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
            false
        );

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meActivityFragment);
        }
    }

    /**
     * Same flow as showContactInfo, with a different boolean set in the MeFragment arguments.
     */
    private void showPhoto() {
        final BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();

        clearBackStack();

        final MeFragment meActivityFragment = MeFragment.newInstance(
            null,
            0,
            0,
            false, false, false, false, false, false, false, false,
            false, true, false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
            false
        );

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meActivityFragment);
        }
    }

    /**
     * Same flow as showContactInfo, with a different boolean set in the MeFragment arguments.
     */
    private void showProfile() {
        final BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();

        clearBackStack();

        final MeFragment meActivityFragment = MeFragment.newInstance(
            null,
            0,
            0,
            false, false, false, false, false, false, false, false,
            false, false, true, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
            false
        );

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meActivityFragment);
        }
    }

    /**
     * Used by the points-shortfall dialog. It clears the back stack and opens TripsFragment with
     * one boolean set and the current time as its date argument.
     */
    private void showRecordTrip() {
        final BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();

        clearBackStack();

        // showRecordTrip and showTripCalendar pass the same arguments except for which single
        // boolean is true.
        final TripsFragment tripsActivityFragment = TripsFragment.newInstance(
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
            null,
            null,
            null,
            new Date(),
            -1
        );

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(tripsActivityFragment);
        }
    }

    /**
     * Same flow as showContactInfo, with a different boolean set in the MeFragment arguments.
     */
    private void showSupervisor() {
        final BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();

        clearBackStack();

        final MeFragment meActivityFragment = MeFragment.newInstance(
            null,
            0,
            0,
            false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, true, false, false, false, false,
            false
        );

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meActivityFragment);
        }
    }

    /**
     * Same flow as showRecordTrip, with a different boolean set in the TripsFragment arguments.
     */
    private void showTripCalendar() {
        final BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();

        clearBackStack();

        final TripsFragment tripsActivityFragment = TripsFragment.newInstance(
            false,
            false,
            false,
            false,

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
            -1,
            -1,
            null,
            null,
            null,
            new Date(),
            -1
        );

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(tripsActivityFragment);
        }
    }

    /**
     * Returns this class's log tag for the BaseFragment contract.
     */
    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Returns the container type constant for the BaseFragment contract.
     */
    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    //================================================================================
    // RewardHolder Class
    //================================================================================
    private abstract static class RewardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Inflates without attaching to the parent, as RecyclerView requires, and registers the
         * holder as its own click listener. Setting a click listener makes a view clickable, which
         * is why every subclass calls setClickable(false) afterwards.
         */
        private RewardHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int layoutResource) {
            super(layoutInflater.inflate(layoutResource, viewGroup, false));

            itemView.setOnClickListener(this);
        }

        /**
         * Tags the row view with its view type. Subclass bind methods are private, so they hide
         * this one rather than override it; onBindViewHolder reaches the right one because it
         * casts to the concrete holder type first.
         */
        private void bind(int viewType) {
            itemView.setTag(viewType);
        }

        /**
         * Clicks on rows do nothing.
         */
        @Override
        public void onClick(View view) {

        }
    }

    //================================================================================
    // HeaderViewHolder Class
    //================================================================================
    private class HeaderViewHolder extends RewardHolder {
        /**
         * The header text is chosen once, from the view type, in the constructor; bind only tags
         * the view. A holder reused by notifyDataSetChanged therefore keeps the text it was built
         * with.
         */
        private HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            super(layoutInflater, viewGroup, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            textView.setClickable(false);

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_DESCRIPTION:
                    textView.setText(mReward.getName());
                    break;

                // One location gives an address sentence and more than one gives a count.
                // onGotRewardMessage adds this row only for more than one location, so the count
                // branch is the one reached from this screen.
                case RECYCLER_VIEW_TYPE_HEADER_LOCATIONS:
                    String textviewText = "";

                    if (mReward.getLocations() != null) {
                        if (mReward.getLocations().size() == 1) {
                            textviewText = getString(R.string.reward_textview_only_valid_at_address, mReward.getLocations().get(0).getAddress().getAddress());
                        } else if (mReward.getLocations().size() > 1) {
                            textviewText = getString(R.string.reward_textview_only_valid_at_n_locations, Format.get().integer(mReward.getLocations().size()));
                        }
                    }

                    textView.setText(textviewText);
                    break;

                case RECYCLER_VIEW_TYPE_HEADER_TERMS:
                    textView.setText(getString(R.string.reward_textview_header_terms));
                    break;

                case RECYCLER_VIEW_TYPE_HEADER_RULE:
                    textView.setText(getString(R.string.reward_textview_header_eligibility));
                    break;
            }
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }
    }

    //================================================================================
    // HeaderImageViewHolder Class
    //================================================================================
    private class HeaderImageViewHolder extends RewardHolder {
        /**
         * Loads the provider's coupon logo with Glide, bound to the fragment's lifecycle, when a
         * logo URL exists; otherwise the image is left empty.
         */
        private HeaderImageViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            super(layoutInflater, viewGroup, R.layout.list_item_header_image);

            ImageView imageView = itemView.findViewById(R.id.list_header_imageView);

            itemView.setClickable(false);
            imageView.setClickable(false);

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_PROVIDER:
                    if (mReward.getProvider() != null) {
                        if (mReward.getProvider().getLogoCoupon() != null && !mReward.getProvider().getLogoCoupon().isEmpty()) {
                            Glide.with(RewardFragment.this)
                                .load(mReward.getProvider().getLogoCoupon())
                                .listener(
                                    new RequestListener<Drawable>() {
                                        // Both callbacks return false, so Glide's own handling of
                                        // the target runs in each case and the listener adds
                                        // nothing.
                                        @Override
                                        public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                            return false;
                                        }
                                    }
                                )
                                .into(imageView);
                        }
                    }
                    break;
            }
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }
    }

    //================================================================================
    // TextViewHolder Class
    //================================================================================
    private class TextViewHolder extends RewardHolder {
        /**
         * Builds the text for the description, provider, terms and eligibility rows in the
         * constructor, so, as with headers, a rebound holder keeps its original text.
         */
        private TextViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            super(layoutInflater, viewGroup, R.layout.list_item_reward_textview);

            TextView textView = itemView.findViewById(R.id.text_view);

            // LinkMovementMethod makes the URL and clickable spans below respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            itemView.setClickable(false);

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_DESCRIPTION:
                    // The description row is the reward details followed by a space, then a
                    // qualifiers block made of the website and, for exactly one location, an
                    // address sentence.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                    if (mReward.getDetails() != null && !mReward.getDetails().isEmpty()) {
                        spannableStringBuilder.append(mReward.getDetailsSpanned());
                        spannableStringBuilder.append(" ");
                    }

                    // The two qualifier parts are tracked separately so each can get its own link
                    // span afterwards.
                    StringBuilder qualifiersTextBuilder = new StringBuilder();
                    String contactWebsite = null;
                    String locationAddressFormatted = null;

                    if (mReward.getWebsite() != null && !mReward.getWebsite().isEmpty()) {
                        // The text shows the website as returned by
                        // HTML.removeURLProtocolFromString, while the span set below opens the
                        // unmodified getWebsite() value.
                        contactWebsite = HTML.get(getActivity()).removeURLProtocolFromString(mReward.getWebsite());

                        qualifiersTextBuilder.append(contactWebsite);
                    }

                    if ((mReward.getLocations() != null) && (mReward.getLocations().size() == 1)) {
                        locationAddressFormatted = mReward.getLocations().get(0).formattedDescription();

                        // The blank lines are added even when no website came first, so a lone
                        // address sentence starts with two newlines.
                        qualifiersTextBuilder.append("\n\n");
                        qualifiersTextBuilder.append(getString(R.string.reward_textview_only_valid_at_address, locationAddressFormatted));
                        qualifiersTextBuilder.append(". ");
                    }

                    // The block is appended only when at least one part exists; otherwise the row
                    // holds just the details.
                    if (contactWebsite != null || locationAddressFormatted != null) {
                        String qualifiersTextBuilt = qualifiersTextBuilder.toString();

                        SpannableString qualifiersTextSpannable = new SpannableString(qualifiersTextBuilt);

                        if (contactWebsite != null && !contactWebsite.isEmpty()) {
                            // The website is the first text in the block, so indexOf finds it at
                            // position 0.
                            int linkIndex = qualifiersTextBuilt.indexOf(contactWebsite);
                            int linkEnd = (linkIndex + contactWebsite.length());

                            qualifiersTextSpannable.setSpan(new BaseURLSpan(mReward.getWebsite()), linkIndex, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (locationAddressFormatted != null && !locationAddressFormatted.isEmpty()) {
                            if ((mReward.getLocations() != null) && !mReward.getLocations().isEmpty()) {
                                // indexOf returns the first occurrence of the address inside the
                                // built text, and the span covers just the address, not the
                                // surrounding sentence.
                                int linkIndex = qualifiersTextBuilt.indexOf(locationAddressFormatted);
                                int linkEnd = (linkIndex + locationAddressFormatted.length());

                                // Tapping the address opens a map search for the same formatted
                                // description, URL-encoded.
                                String mapUri = "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(mReward.getLocations().get(0).formattedDescription());

                                qualifiersTextSpannable.setSpan(new BaseURLSpan(mapUri), linkIndex, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        spannableStringBuilder.append(qualifiersTextSpannable);
                    }

                    textView.setText(spannableStringBuilder);
                    break;

                case RECYCLER_VIEW_TYPE_PROVIDER:
                    if ((mReward.getProvider() != null) && (mReward.getProvider().getProviderDescription() != null) && (!mReward.getProvider().getProviderDescription().isEmpty())) {
                        textView.setText(mReward.getProvider().getProviderDescription());
                    } else {
                        textView.setText("");
                    }

                    break;

                case RECYCLER_VIEW_TYPE_TERMS:
                    textView.setText(mReward.getTermsSpanned());
                    break;

                // The eligibility row is drawn in the danger colour. Only one message is shown, in
                // priority order: a point shortfall first, then the single rule text, then the
                // bulleted rule list.
                case RECYCLER_VIEW_TYPE_RULE:
                    if (getActivity() != null) {
                        textView.setTextColor(getActivity().getColor(R.color.colorDanger));
                    }

                    // Example: cost 300 with 100 available shows the shortfall message with 200
                    // formatted by Format.
                    if (mReward.getPoints() > mReward.getUserPointsAvailable()) {
                        final String pointsNeeded = Format.get().points(mReward.getPoints() - mReward.getUserPointsAvailable());

                        SpannableStringBuilder eligibilityBuilder = new SpannableStringBuilder("");
                        if (mReward.getRewardType() == 2) {
                            eligibilityBuilder.append(getString(R.string.reward_alert_message_error_points_needed_for_drawing, pointsNeeded));
                        } else {
                            eligibilityBuilder.append(getString(R.string.reward_alert_message_error_points_needed_for_reward, pointsNeeded));
                        }
                        textView.setText(eligibilityBuilder);
                    } else if (mReward.getRule() != null && !mReward.getRule().isEmpty()) {
                        // A single rule may carry one tag that becomes a tappable link; see
                        // convertNRFunctionToClickableSpan.
                        SpannableString rewardRuleSpannable = new SpannableString(mReward.getRule());
                        rewardRuleSpannable = convertNRFunctionToClickableSpan(rewardRuleSpannable);

                        textView.setText(rewardRuleSpannable);
                    } else if (!mReward.getRules().isEmpty()) {
                        // The list form starts with an intro line that differs for drawings (type
                        // 2), followed by each rule on its own bulleted line.
                        SpannableStringBuilder eligibilityBuilder = new SpannableStringBuilder("");
                        if (mReward.getRewardType() == 2) {
                            eligibilityBuilder.append(getString(R.string.reward_alert_message_reward_rules_drawing));
                        } else {
                            eligibilityBuilder.append(getString(R.string.reward_alert_message_reward_rules));
                        }
                        eligibilityBuilder.append("\n\n");

                        for (String rule : mReward.getRules()) {
                            SpannableString ruleSpannable = new SpannableString(rule);
                            ruleSpannable = convertNRFunctionToClickableSpan(ruleSpannable);
                            // The bullet covers the whole rule with a gap width of 25; flags 0
                            // applies default span behaviour.
                            ruleSpannable.setSpan(new BulletSpan(25), 0, ruleSpannable.toString().length(), 0);

                            eligibilityBuilder.append(ruleSpannable);
                            eligibilityBuilder.append(new SpannableString("\n"));
                        }

                        textView.setText(eligibilityBuilder);
                    }
                    break;
            }
        }

        /**
         * Turns the first tag in a rule into a tappable link. Example: for <a
         * href="NR_gotoProfile">Update profile</a> now, the first "nr_" (matched ignoring case) is
         * at 9, the next '>' is at 24, so the link text runs from 25 to the following '<' at 39
         * and is "Update profile". The text with tags stripped then gets a profile span over that
         * phrase.
         */
        private SpannableString convertNRFunctionToClickableSpan(SpannableString spannableString) {
            String lowerCaseSpannable = spannableString.toString().toLowerCase();
            BaseClickableSpan baseClickableSpan = null;
            // Found in a lower-cased copy, so the tag prefix matches in any case, while the target
            // names checked further down must match exactly.
            int openNRTagPosition = lowerCaseSpannable.indexOf("nr_");
            int textLinkStartTag = -1;
            int textLinkEndTag = -1;

            if (openNRTagPosition == -1) {
                // Return the original string if the NR tag is invalid
                return spannableString;
            } else {
                // With no '>' after the tag, indexOf returns -1 and the +1 turns it into 0, which
                // the next check rejects.
                textLinkStartTag = lowerCaseSpannable.indexOf(">", openNRTagPosition) + 1;
            }

            // Rejects the text when no '>' follows the tag prefix.
            if (textLinkStartTag <= openNRTagPosition) {
                return spannableString;
            } else {
                // The link text ends at the first '<' after the '>', normally the closing tag.
                textLinkEndTag = lowerCaseSpannable.indexOf("<", textLinkStartTag);
            }

            // Rejects a missing '<' (-1) and an empty link text where '<' immediately follows '>'.
            if (textLinkEndTag <= textLinkStartTag) {
                return spannableString;
            }

            // Taken from the original string, so the link keeps its original letter case.
            String linkText = spannableString.toString().substring(textLinkStartTag, textLinkEndTag);

            int searchStartIndex = -1;
            int linkStartIndex = -1;

            // The first target name found, in this fixed order, decides the span. A tag with an
            // unrecognised name leaves the span null, and the original text is returned with its
            // markup.
            if (spannableString.toString().contains("NR_gotoContactInfo")) {
                baseClickableSpan = gotoContactInfoClickableSpan();
            } else if (spannableString.toString().contains("NR_gotoPhoto")) {
                baseClickableSpan = gotoPhotoClickableSpan();
            } else if (spannableString.toString().contains("NR_gotoProfile")) {
                baseClickableSpan = gotoProfileClickableSpan();
            } else if (spannableString.toString().contains("NR_gotoSupervisor")) {
                baseClickableSpan = gotoSupervisorClickableSpan();
            } else if (spannableString.toString().contains("NR_gotoTripCalendar")) {
                baseClickableSpan = gotoTripCalendarClickableSpan();
            }

            if (baseClickableSpan != null) {
                // The span is placed on text with markup removed by HTML.removeHTMLFromString,
                // because positions in the tagged source would not match what the row displays.
                String sentenceWithoutHTML = HTML.removeHTMLFromString(spannableString.toString());

                if (!sentenceWithoutHTML.isEmpty()) {
                    if (sentenceWithoutHTML.contains(linkText)) {
                        // A negative start index makes String.indexOf search from 0, so this is
                        // the first occurrence of the link text in the stripped sentence.
                        linkStartIndex = sentenceWithoutHTML.indexOf(linkText, searchStartIndex);

                        if (linkStartIndex != -1) {
                            int linkEnd = (linkStartIndex + linkText.length());

                            if (linkEnd <= sentenceWithoutHTML.length()) {
                                // The stripped text replaces the input only when a span is
                                // actually set; every earlier exit returns the text with its tags
                                // intact.
                                spannableString = SpannableString.valueOf(sentenceWithoutHTML);
                                spannableString.setSpan(baseClickableSpan, linkStartIndex, linkEnd, 0);
                            }
                        }
                    }
                }
            }

            // Only the first tag is converted; any later tag in the same text stays as plain
            // stripped text without a span.
            return spannableString;
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }
    }

    //================================================================================
    // OfferAdHolder Class
    //================================================================================
    private class OfferAdHolder extends RewardHolder {
        /**
         * The ad image and its loading spinner, sized and loaded again on every bind.
         */
        private final ImageView mImageView;
        private final ProgressBar mProgressBar;

        /**
         * The spinner starts visible and is hidden by either Glide callback or by the no-ad
         * branch.
         */
        private OfferAdHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater, viewGroup, R.layout.list_item_offer_ad);

            mImageView = itemView.findViewById(R.id.image_view);
            mProgressBar = itemView.findViewById(R.id.progress_bar);

            mProgressBar.setVisibility(View.VISIBLE);

            itemView.setClickable(false);
            mImageView.setClickable(false);
            mProgressBar.setClickable(false);
        }

        /**
         * Sizes the image and loads the ad. Width is Device.scaledDimension of the device width
         * capped at 600, plus 4, and height is that width divided by 1.2. Example: a scaled value
         * of 400 gives width 404 and height (int) 336.67, which is 336. The height uses the
         * unrounded float.
         */
        private void bind(int viewType) {
            super.bind(viewType);

            final float imageDimensionPixelsTemp = Device.scaledDimension(Math.min(Device.deviceWidth(), 600)) + 4.0F;
            final int imageDimensionPixels = (int)imageDimensionPixelsTemp;

            mImageView.getLayoutParams().width = imageDimensionPixels;
            mImageView.getLayoutParams().height = (int)(imageDimensionPixelsTemp / 1.2F);

            // On devices narrower than 600 the top margin is removed. The cast assumes the image's
            // layout params are MarginLayoutParams.
            if (Device.deviceWidth() < 600) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)mImageView.getLayoutParams();
                marginLayoutParams.topMargin = 0;
            }

            mImageView.requestLayout();

            // With an ad URL, Glide loads it bound to the fragment's lifecycle; without one, the
            // default ad image is shown on a white background.
            if (mReward.getAd() != null && !mReward.getAd().isEmpty()) {
                Glide.with(RewardFragment.this)
                    .load(mReward.getAd())
                    .listener(
                        new RequestListener<Drawable>() {
                            // Returning true marks the failure as handled, so Glide does not apply
                            // its own error handling after the default ad image is set here.
                            @Override
                            public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                                mProgressBar.setVisibility(View.INVISIBLE);

                                mImageView.setImageResource(R.drawable.default_offer_ad);

                                return true;
                            }

                            // Returning false lets Glide place the loaded drawable. The
                            // displayed-ad call runs on every successful load, including reloads
                            // when the row is rebound.
                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                mProgressBar.setVisibility(View.INVISIBLE);

                                // User has now seen offer ad so take note
                                mReward.displayedOfferAd(getActivity());

                                return false;
                            }
                        }
                    )
                    .into(mImageView);
            } else {
                // No network request happens on this path, so the spinner is hidden at once.
                mProgressBar.setVisibility(View.INVISIBLE);

                if (getActivity() != null) {
                    mImageView.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
                }

                mImageView.setImageResource(R.drawable.default_offer_ad);
            }
        }
    }

    //================================================================================
    // MapViewHolder Class
    //================================================================================
    private class MapViewHolder extends RewardHolder implements OnMapReadyCallback {
        /**
         * Null until onMapReady runs; updateMap checks for that and waits.
         */
        private GoogleMap mMap;

        /**
         * Used by updateMap through mLocationsView to add markers and move the camera.
         */
        public GoogleMap getMap() {
            return mMap;
        }

        /**
         * Creates the row's MapView and publishes it in the fragment's mMapView, so the fragment's
         * lifecycle overrides reach it from then on.
         */
        private MapViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater, viewGroup, R.layout.list_item_map);

            itemView.setClickable(false);

            // A second map holder created by the adapter would replace this reference, leaving the
            // fragment forwarding lifecycle calls to the newer MapView only.
            mMapView = itemView.findViewById(R.id.mapView);
            mMapView.setVisibility(View.INVISIBLE);
            // MapView.onCreate must run before getMapAsync. The map stays INVISIBLE until
            // onMapReady has placed markers, so an unframed map is never shown.
            mMapView.onCreate(mSavedInstanceState);
            mMapView.getMapAsync(MapViewHolder.this);
        }

        /**
         * updateMap returns early if the map is not ready yet; in that case onMapReady places the
         * markers instead.
         */
        private void bind(int viewType) {
            super.bind(viewType);

            updateMap();
        }

        /**
         * The lint check is suppressed for setMyLocationEnabled, which is only called when
         * LocateMe reports that location services are on.
         */
        @SuppressWarnings("MissingPermission")
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;

            // Turns off the toolbar, indoor picker, my-location button, compass, tilt and
            // rotation, leaving pan and zoom.
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);

            // Installing an empty click listener makes map taps do nothing.
            mMap.setOnMapClickListener(
                new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Disable on click to mark/set location
                    }
                }
            );

            if (LocateMe.get(getActivity()).locationServicesOn(getActivity())) {
                mMap.setMyLocationEnabled(true);
            }

            // Markers are placed before the map becomes visible.
            updateMap();

            mMapView.setVisibility(View.VISIBLE);
        }
    }

    //================================================================================
    // FooterViewHolder Class
    //================================================================================
    private class FooterViewHolder extends RewardHolder {
        /**
         * A fixed trailing row with no data; it adds space at the end of the list.
         */
        private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater, viewGroup, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }
    }

    //================================================================================
    // RewardAdapter Class
    //================================================================================
    private class RewardAdapter extends RecyclerView.Adapter<RewardHolder> {
        /**
         * The same list object as the fragment's mListItems, so it reflects every change made
         * there.
         */
        private List<Integer> mListItems;

        private RewardAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * Picks the holder class for a view type. Each text-style holder reads mReward while it is
         * being constructed, so the reward's state at creation time fixes its content. Unknown
         * types fall back to the footer, matching getItemViewType.
         */
        @NonNull
        @Override
        public RewardHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the activity context, so the activity theme applies to every row.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case LIST_ITEM_OFFER_AD:
                    return new OfferAdHolder(layoutInflater, viewGroup);

                case RECYCLER_VIEW_TYPE_HEADER_DESCRIPTION:
                    return new HeaderViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_DESCRIPTION:
                    return new TextViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_HEADER_PROVIDER:
                    return new HeaderImageViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_PROVIDER:
                    return new TextViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_HEADER_LOCATIONS:
                    return new HeaderViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_LOCATIONS:
                    return new MapViewHolder(layoutInflater, viewGroup);

                case RECYCLER_VIEW_TYPE_HEADER_TERMS:
                    return new HeaderViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_TERMS:
                    return new TextViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_HEADER_RULE:
                    return new HeaderViewHolder(layoutInflater, viewGroup, viewType);

                case RECYCLER_VIEW_TYPE_RULE:
                    return new TextViewHolder(layoutInflater, viewGroup, viewType);

                default:
                    return new FooterViewHolder(layoutInflater, viewGroup);
            }
        }

        /**
         * Looks up the row code at this position, stores the holder in the matching fragment field
         * and calls that holder's own bind. For the ad and map rows, bind is where the content is
         * loaded; for the others it only sets the tag.
         */
        @Override
        public void onBindViewHolder(@NonNull RewardHolder rewardHolder, int index) {
            int viewType = mListItems.get(index);

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_OFFER_AD:
                    mOfferAdView = (OfferAdHolder)rewardHolder;
                    mOfferAdView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_DESCRIPTION:
                    mDescriptionView = (TextViewHolder)rewardHolder;
                    mDescriptionView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_HEADER_DESCRIPTION:
                    mHeaderDescriptionView = (HeaderViewHolder)rewardHolder;
                    mHeaderDescriptionView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_PROVIDER:
                    mProviderView = (TextViewHolder)rewardHolder;
                    mProviderView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_HEADER_PROVIDER:
                    mHeaderProviderView = (HeaderImageViewHolder)rewardHolder;
                    mHeaderProviderView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_HEADER_LOCATIONS:
                    mHeaderLocationsView = (HeaderViewHolder)rewardHolder;
                    mHeaderLocationsView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_LOCATIONS:
                    mLocationsView = (MapViewHolder)rewardHolder;
                    mLocationsView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_TERMS:
                    mTermsView = (TextViewHolder)rewardHolder;
                    mTermsView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_HEADER_TERMS:
                    mHeaderTermsView = (HeaderViewHolder)rewardHolder;
                    mHeaderTermsView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_RULE:
                    mRuleView = (TextViewHolder)rewardHolder;
                    mRuleView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_HEADER_RULE:
                    mHeaderRuleView = (HeaderViewHolder)rewardHolder;
                    mHeaderRuleView.bind(viewType);
                    break;

                case RECYCLER_VIEW_TYPE_FOOTER:
                    mFooterView = (FooterViewHolder)rewardHolder;
                    mFooterView.bind(viewType);
                    break;
            }
        }

        /**
         * One row per entry in the shared list.
         */
        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Returns the row code itself as the view type, since both constant sets hold the same
         * values; any unlisted code becomes a footer.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = mListItems.get(position);

            switch (viewType) {
                case LIST_ITEM_OFFER_AD:
                    return RECYCLER_VIEW_TYPE_OFFER_AD;

                case LIST_ITEM_HEADER_DESCRIPTION:
                    return RECYCLER_VIEW_TYPE_HEADER_DESCRIPTION;

                case LIST_ITEM_DESCRIPTION:
                    return RECYCLER_VIEW_TYPE_DESCRIPTION;

                case LIST_ITEM_HEADER_PROVIDER:
                    return RECYCLER_VIEW_TYPE_HEADER_PROVIDER;

                case LIST_ITEM_PROVIDER:
                    return RECYCLER_VIEW_TYPE_PROVIDER;

                case LIST_ITEM_HEADER_LOCATIONS:
                    return RECYCLER_VIEW_TYPE_HEADER_LOCATIONS;

                case LIST_ITEM_LOCATIONS:
                    return RECYCLER_VIEW_TYPE_LOCATIONS;

                case LIST_ITEM_HEADER_TERMS:
                    return RECYCLER_VIEW_TYPE_HEADER_TERMS;

                case LIST_ITEM_TERMS:
                    return RECYCLER_VIEW_TYPE_TERMS;

                case LIST_ITEM_HEADER_RULE:
                    return RECYCLER_VIEW_TYPE_HEADER_RULE;

                case LIST_ITEM_RULE:
                    return RECYCLER_VIEW_TYPE_RULE;

                case LIST_ITEM_FOOTER:
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * updateAdapter passes the fragment's own list, the same object the constructor received,
         * so in practice this only reassigns an identical reference.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }
}
