/*
 * Shows an editable list of ride-search filters and commits them to the shared Matches criteria
 * when the user saves. onCreate builds the fixed option lists and a separate working
 * MatchesCriteria from the stored one. updateSectionsAndTitle decides which rows appear, and
 * updateAdapter feeds that row list to a RecyclerView whose holders read from and write to the
 * working criteria as the user edits. Saving compares the working criteria with the stored one;
 * only when they differ does it store the working copy and ask the current trip planner screen to
 * search again. Reset clears the stored refine options directly, and event-bus messages about the
 * user and organization refresh the organization rows while the view exists.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.CommuteTimes;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Gender;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Languages;
import com.peldaria.qummute.model.Matches;
import com.peldaria.qummute.model.MatchesCriteria;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.OrganizationAffiliation;
import com.peldaria.qummute.model.OrganizationSubgroup;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters here: onCreate fills the option lists, onCreateView registers for bus
 * events and adds the menu, onResume rebuilds the row list and the adapter, and onDestroyView
 * drops every holder reference and unregisters. The holders are inner classes, so they read and
 * write the fragment's fields (mCriteria and the option lists) directly rather than keeping copies
 * of their own.
 */
public class RidesCriteriaFragment extends BaseFragment {
    private static final String TAG = "QM_RidesCriteriaFrag";

    /**
     * Returned unchanged by getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Logical row identifiers stored in mListItems, whose order is the on-screen order. Both
     * getItemViewType and onBindViewHolder switch on these values, so they must stay distinct. A
     * new row needs an entry here, a view type below, a case in getItemViewType,
     * onCreateViewHolder and onBindViewHolder, and a place in updateSectionsAndTitle.
     */
    private static final int LIST_ITEM_ORGANIZATION = 9;
    private static final int LIST_ITEM_ORG_SUBGROUP = 10;
    private static final int LIST_ITEM_ORG_AFFILIATION = 11;
    private static final int LIST_ITEM_ORG_AFFILIATION_CLOSED = 12;
    private static final int LIST_ITEM_SMOKERS = 17;
    private static final int LIST_ITEM_GENDER = 19;
    private static final int LIST_ITEM_LANGUAGE = 20;
    private static final int LIST_ITEM_BIKING_LEVEL = 21;
    private static final int LIST_ITEM_JOIN_AFTER = 22;
    private static final int LIST_ITEM_ACTIVE = 23;
    private static final int LIST_ITEM_DEPART_TIME = 24;
    private static final int LIST_ITEM_RETURN_TIME = 25;
    private static final int LIST_ITEM_TIME_FLEXIBILITY = 26;
    private static final int LIST_ITEM_COMMUTE_DAYS = 27;
    private static final int LIST_ITEM_HEADER_OTHER = 28;
    private static final int LIST_ITEM_RESET_SEARCH = 29;
    private static final int LIST_ITEM_FOOTER = 30;
    private static final int LIST_ITEM_HEADER_TRIP_PLANNER = 111;

    /**
     * RecyclerView view types, one for each kind of row, returned by getItemViewType and switched
     * on in onCreateViewHolder. Both switches send any value they do not list to the footer, so a
     * row type missing from either switch is drawn as a footer.
     */
    private static final int RECYCLER_VIEW_TYPE_ORGANIZATION = 59;
    private static final int RECYCLER_VIEW_TYPE_ORG_SUBGROUP = 60;
    private static final int RECYCLER_VIEW_TYPE_ORG_AFFILIATION = 61;
    private static final int RECYCLER_VIEW_TYPE_ORG_AFFILIATION_CLOSED = 62;
    private static final int RECYCLER_VIEW_TYPE_SMOKERS = 67;
    private static final int RECYCLER_VIEW_TYPE_GENDER = 69;
    private static final int RECYCLER_VIEW_TYPE_LANGUAGE = 70;
    private static final int RECYCLER_VIEW_TYPE_BIKING_LEVEL = 71;
    private static final int RECYCLER_VIEW_TYPE_JOIN_AFTER= 72;
    private static final int RECYCLER_VIEW_TYPE_ACTIVE = 73;
    private static final int RECYCLER_VIEW_TYPE_DEPART_TIME = 74;
    private static final int RECYCLER_VIEW_TYPE_RETURN_TIME = 75;
    private static final int RECYCLER_VIEW_TYPE_TIME_FLEXIBILITY = 76;
    private static final int RECYCLER_VIEW_TYPE_COMMUTE_DAYS = 77;
    private static final int RECYCLER_VIEW_TYPE_HEADER_OTHER = 78;
    private static final int RECYCLER_VIEW_TYPE_RESET_SEARCH = 79;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 80;
    private static final int RECYCLER_VIEW_TYPE_HEADER_TRIP_PLANNER = 555;

    /**
     * Row types currently shown, in display order. The adapter is handed this same list instance,
     * which is why updateSectionsAndTitle clears and refills it instead of assigning a new list.
     */
    private List<Integer> mListItems;
    private RecyclerView mRecyclerView;
    private CriteriaOptionAdapter mAdapter;
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;
    /**
     * Working criteria that every row writes to. Nothing reaches Matches until saveCriteria stores
     * it, so leaving the screen without saving drops the edits.
     */
    private MatchesCriteria mCriteria;
    private List<CommuteTime> mCommuteTimes;
    private List<Gender> mGenders;
    /**
     * Raw biking level values. The biking spinner puts a no-preference row in front of them, so
     * spinner position p maps to index p - 1 here.
     */
    private List<Integer> mBikingLevels;
    private List<JoinDate> mJoinDates;
    private List<LastActive> mActivity;
    private List<TimeFlexibility> mTimeFlexibilities;
    private List<OrganizationSubgroup> mOrgSubgroups;
    private List<OrganizationAffiliation> mOrgAffiliations;
    /**
     * True from the start to the end of this fragment's transition animation. While it is set,
     * updateAdapter will not create the first adapter.
     */
    private boolean mFragmentAnimating;
    /**
     * Set when updateAdapter had to put off creating the adapter because an animation was running;
     * onAnimationEnd checks it and builds the adapter then.
     */
    private boolean mRefreshAdapter;
    private SystemActivityDialog mSystemActivityDialog;

    /**
     * Both dialogs are created on first use and then shown again from the cached instance.
     */
    private AlertDialog mOrganizationInfoDialog;
    private AlertDialog mNoOrganizationDialog;

    /**
     * Most recently bound holder for each row, assigned in onBindViewHolder and set to null in
     * onDestroyView. Code outside the adapter must null-check these, because a row may be absent
     * from the list or not yet bound.
     */
    private TitleInfoSwitchViewHolder mOrganizationView;
    private TitleSpinnerViewHolder mOrgSubgroupView;
    private TitleSpinnerViewHolder mOrgAffiliationView;
    private TitleTextButtonViewHolder mOrgAffiliationClosedView;
    private TitleRadioGroup3ViewHolder mSmokersView;
    private TitleSpinnerViewHolder mGenderView;
    private TitleSpinnerViewHolder mLanguageView;
    private TitleSpinnerViewHolder mBikingLevelView;
    private TitleSpinnerViewHolder mJoinAfterView;
    private TitleSpinnerViewHolder mActiveView;
    private TitleSpinnerViewHolder mDepartTimeView;
    private TitleSpinnerViewHolder mReturnTimeView;
    private TitleSpinnerViewHolder mTimeFlexibilityView;
    private TitleTextButtonViewHolder mCommuteDaysView;
    private HeaderViewHolder mHeaderOtherView;
    private ButtonViewHolder mResetSearchView;
    private FooterViewHolder mFooterView;

    public static RidesCriteriaFragment newInstance() {
        return new RidesCriteriaFragment();
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edits go to this separate MatchesCriteria built from the stored criteria. saveCriteria
        // later compares the two to decide whether a new search is needed.
        mCriteria = new MatchesCriteria(Matches.get().getCriteria());
        mListItems = new ArrayList<>();
        // Builds the organization lists now, so the subgroup and affiliation spinners have their
        // leading "any" entry even before any organization message arrives.
        updateOrgSubgroups();
        updateOrgAffiliations();
        mGenders = new ArrayList<>();
        // List order is the spinner order, and the int is the value written by setGender. With no
        // preference 1, female 3 and male 2, spinner position 1 writes 3. The non-binary entry
        // with value 4 is appended only when the branding enables it.
        mGenders.add(new Gender(getString(AppResources.string.global_button_label_no_preference), 1));
        mGenders.add(new Gender(getString(AppResources.string.global_button_label_female), 3));
        mGenders.add(new Gender(getString(AppResources.string.global_button_label_male), 2));
        if (Branding.get(getActivity()).isNonBinary()) {
            mGenders.add(new Gender(getString(AppResources.string.global_button_label_non_binary), 4));
        }
        mBikingLevels = new ArrayList<>();
        mBikingLevels.add(1);
        mBikingLevels.add(2);
        mBikingLevels.add(3);
        mActivity = new ArrayList<>();
        // Day counts written by setLastActiveDays; 0 stands for no preference. Example: spinner
        // position 3 writes 90, and a stored value of 180 preselects position 2.
        mActivity.add(new LastActive(getString(AppResources.string.global_button_label_no_preference), 0));
        mActivity.add(new LastActive(getString(AppResources.string.rides_criteria_spinner_label_in_last_x_months, "12"), 365));
        mActivity.add(new LastActive(getString(AppResources.string.rides_criteria_spinner_label_in_last_x_months, "6"), 180));
        mActivity.add(new LastActive(getString(AppResources.string.rides_criteria_spinner_label_in_last_x_months, "3"), 90));
        mActivity.add(new LastActive(getString(AppResources.string.rides_criteria_spinner_label_in_last_month), 30));
        mJoinDates = new ArrayList<>();
        // Position 0 carries a null date and means no preference; selecting it writes null as the
        // join-after date. Position k, for k from 1 to 365, is the date k days before the end of
        // today, so position 7 writes the date a week before tonight. The list is built once in
        // onCreate, so the dates are fixed when the fragment is created.
        mJoinDates.add(new JoinDate(getString(AppResources.string.global_button_label_no_preference), null));
        Date endOfToday = Calendar.get().endOfDay(Calendar.get().today());
        for (int daysBefore = 1; daysBefore <= 365; daysBefore++) {
            Date date = Calendar.get().dateDaysBefore(daysBefore, endOfToday);
            mJoinDates.add(new JoinDate(Format.get().dateWithTimeZoneId(date, -1), date));
        }
        mCommuteTimes = CommuteTimes.commuteTimes(getActivity());
        mTimeFlexibilities = new ArrayList<>();
        // Minutes written by setTimeFlex, giving spinner positions 0 to 4 for 15, 30, 45, 60 and
        // 120. saveCriteria writes 30 when no depart or return time is set, which is position 1
        // here.
        mTimeFlexibilities.add(new TimeFlexibility(getString(AppResources.string.rides_criteria_spinner_label_x_minutes, "15"), 15));
        mTimeFlexibilities.add(new TimeFlexibility(getString(AppResources.string.rides_criteria_spinner_label_x_minutes, "30"), 30));
        mTimeFlexibilities.add(new TimeFlexibility(getString(AppResources.string.rides_criteria_spinner_label_x_minutes, "45"), 45));
        mTimeFlexibilities.add(new TimeFlexibility(getString(AppResources.string.rides_criteria_spinner_label_1_hour), 60));
        mTimeFlexibilities.add(new TimeFlexibility(getString(AppResources.string.rides_criteria_spinner_label_x_hours, "2"), 120));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so bus messages are only delivered while a
        // view exists.
        EventBus.getDefault().register(this);
        View root = layoutInflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(root);
        mRecyclerView = root.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SwipeRefreshLayout swipeRefreshLayout = root.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);
        // Hidden in onPause and dismissed in onDestroyView; it is created fresh for each new view.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        // The provider is bound to the view lifecycle owner at CREATED, so its menu items go away
        // when the view is destroyed and come back for the next view. onCreateMenu keeps the Menu
        // so that onResume can rebuild it through updateOptionsMenu as well.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compares by identity with the item found in updateOptionsMenu. Returning false
                // for any other item leaves it for other menu handlers.
                if (menuItem == mSaveMenuItem) {
                    saveCriteria();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);
        return root;
    }

    /**
     * Clears the menu before inflating, so the repeated calls from onCreateMenu and onResume never
     * add a second save item. It does nothing until the activity exists and onCreateMenu has
     * stored the menu.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
            // The single-option menu's first item is relabelled as Save, and onMenuItemSelected
            // matches against this instance.
            mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
            }
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means there is no animation resource, so the default behaviour is used
        // and mFragmentAnimating is not changed here.
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the flag before updateAdapter runs; otherwise the deferred adapter
                    // would be deferred again.
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any animation flag left from an earlier transition. The calls after it run in a
        // fixed order: the row list must be rebuilt before updateUI hands it to the adapter, and
        // fetchUsersInfo runs last so the organization switch is set on a holder that may already
        // be bound.
        mFragmentAnimating = false;
        showActionBar();
        updateOptionsMenu();
        setTitle();
        updateSectionsAndTitle();
        updateUI();
        fetchUsersInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only hides the activity dialog here; onDestroyView dismisses it for good.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the holders stops the bus handlers and changedCommuteDays from writing into
        // views that no longer exist. Their null checks then skip the work until the rows are
        // bound again.
        mOrganizationView = null;
        mOrgSubgroupView = null;
        mOrgAffiliationView = null;
        mOrgAffiliationClosedView = null;
        mSmokersView = null;
        mGenderView = null;
        mLanguageView = null;
        mBikingLevelView = null;
        mJoinAfterView = null;
        mActiveView = null;
        mDepartTimeView = null;
        mReturnTimeView = null;
        mTimeFlexibilityView = null;
        mCommuteDaysView = null;
        mHeaderOtherView = null;
        mResetSearchView = null;
        mFooterView = null;
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void fetchUsersInfo() {
        // Makes no request of its own. It re-runs the organization-details handler with a null
        // message to rebuild the organization lists and the switch from the user data already
        // held.
        onGotOrgDetailsMessage(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserInfoMessage(User.GotUserInfoMessage message) {
        // When the user has an organization with an id above 0, fetchDetails is called on it;
        // otherwise the screen refreshes straight from the current data. The message argument is
        // never read, which is why other handlers pass null.
        if (User.get(getActivity()).getOrganization() != null && User.get(getActivity()).getOrganization().getOrganizationId() > 0) {
            User.get(getActivity()).getOrganization().fetchDetails(getActivity(), null);
        } else {
            onGotOrgDetailsMessage(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserInfoMessage(User.FailedToGetUserInfoMessage message) {
        // A failed user-info load takes the same path as a successful one and works from whatever
        // user data is already held.
        onGotUserInfoMessage(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotOrgDetailsMessage(Organization.GotOrgDetailsMessage message) {
        // The lists are rebuilt as new objects. The spinner adapters read the fields each time
        // getCount or getItem is called, so they pick up the new lists without being replaced.
        updateOrgSubgroups();
        updateOrgAffiliations();
        // The switch is changed only after the user info carries an updated date and the
        // organization row is bound.
        if (User.get(getActivity()).getInfoUpdatedDate() != null) {
            if (mOrganizationView != null) {
                // The checked state is read from mCriteria, so unsaved edits on this screen are kept.
                mOrganizationView.getSwitch().setChecked(User.get(getActivity()).getOrganization().closedOrg() || mCriteria.isOrg());
                // For a closed organization the switch is shown on and disabled, so the user
                // cannot turn the filter off.
                mOrganizationView.getSwitch().setEnabled(!User.get(getActivity()).getOrganization().closedOrg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetOrgDetailsMessage(Organization.FailedToGetOrgDetailsMessage message) {
        onGotOrgDetailsMessage(null);
    }

    private void updateOrgSubgroups() {
        // Index 0 is "any" with id -1, and choosing it writes -1 as the subgroup id. The
        // organization's subgroups follow in their own order, so with two subgroups the spinner
        // has three entries and position 2 selects the second subgroup.
        mOrgSubgroups = new ArrayList<>();
        mOrgSubgroups.add(new OrganizationSubgroup(getString(AppResources.string.global_spinner_label_any), -1));
        if (User.get(getActivity()).getOrganization() != null && User.get(getActivity()).getOrganization().getSubgroups() != null) {
            mOrgSubgroups.addAll(User.get(getActivity()).getOrganization().getSubgroups());
        }
    }

    private void updateOrgAffiliations() {
        // Same layout as the subgroup list: "any" with id -1 at index 0, followed by the
        // organization's affiliations in their own order.
        mOrgAffiliations = new ArrayList<>();
        mOrgAffiliations.add(new OrganizationAffiliation(getString(AppResources.string.global_spinner_label_any), -1));
        if (User.get(getActivity()).getOrganization() != null && User.get(getActivity()).getOrganization().getAffiliations() != null) {
            mOrgAffiliations.addAll(User.get(getActivity()).getOrganization().getAffiliations());
        }
    }

    /**
     * Entry point for another screen to hand back the chosen days. A null list is ignored. The
     * button text is refreshed only when the commute-days row is bound; otherwise the row shows
     * the new days the next time it is bound.
     */
    public void changedCommuteDays(List<Integer> days){
        if (days != null) {
            mCriteria.changeCommuteDays(days);
            if (mCommuteDaysView != null) {
                updateCommuteDaysButton();
            }
        }
    }

    private void selectCommuteDays() {
        // Starts the day picker from the working criteria's days, not the stored ones. The host
        // must be a BottomNavActivity or the cast throws.
        CommuteDaysFragment fragment = CommuteDaysFragment.newInstance(mCriteria.getCommuteDays());
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void updateCommuteDaysButton() {
            // Callers must check that mCommuteDaysView is not null first; this method does not.
            mCommuteDaysView.getTextViewButton().setText(Calendar.get().daysOfWeek(getActivity(), mCriteria.getCommuteDays()));
    }

    private void configurePreferencesTitle(TextView textView) {
        // The title column gets a width of 115 scaled units when Spanish is in use and 100
        // otherwise. Every row title goes through this method, so all titles share one width.
        int width = (int) Device.scaledDimension((Device.usingSpanish()) ? 115f : 100f);
        configureTitle(width, textView);
    }

    private void configureButtonPadding(TextView textView) {
        // Only left padding is set; top, right and bottom become 0.
        int padding = (int) Device.scaledDimension(6f);
        textView.setPadding(padding, 0, 0, 0);
    }

    private void configureTitle(int width, TextView textView) {
        // Changes the params the view already has, so the view must have been inflated with a
        // parent to have params at all.
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = width;
        textView.setLayoutParams(params);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    private void updateSectionsAndTitle() {
        // Row order is built up here. For example, when the stored trip type is not 1 the list is
        // header, smokers, gender, language, join after, active, blank header, reset and footer,
        // which is 9 rows. Trip type 1 with no organization row and no times set adds biking
        // level, depart, return and commute days, for 13 rows.
        List<Integer> list = new ArrayList<>();
        list.add(LIST_ITEM_HEADER_TRIP_PLANNER);
        //ORGANIZATION
        if (Matches.get().getCriteria().getTripType() == 1
                && User.get(getActivity()).isLoggedIn()
                && User.get(getActivity()).getOrganization() != null
                && User.get(getActivity()).getOrganization().getOrganizationId() > 0
                && (User.get(getActivity()).getCommuter() == 2
                || User.get(getActivity()).getCommuter() == 5
                || User.get(getActivity()).getCommuter() == 3
                || User.get(getActivity()).getCommuter() == 4)) {
            // Added only when the stored criteria (not the working copy) has trip type 1, the user
            // is logged in with an organization id above 0, and the commuter value is 2, 3, 4 or
            // 5.
            list.add(LIST_ITEM_ORGANIZATION);
            // The sub-rows follow the working copy's org flag, so switching the organization
            // filter on or off inserts or removes them on the next rebuild. Each appears only if
            // the organization has a non-empty list of that kind.
            if (mCriteria.isOrg()) {
                if (User.get(getActivity()).getOrganization().getSubgroups() != null && !User.get(getActivity()).getOrganization().getSubgroups().isEmpty()) {
                    list.add(LIST_ITEM_ORG_SUBGROUP);
                }
                if (User.get(getActivity()).getOrganization().getAffiliations() != null && !User.get(getActivity()).getOrganization().getAffiliations().isEmpty()) {
                    // A closed affiliation gets a text-button row that explains the restriction,
                    // not a spinner the user could change.
                    if (User.get(getActivity()).getOrganization().isClosedAffiliation()) {
                        list.add(LIST_ITEM_ORG_AFFILIATION_CLOSED);
                    } else {
                        list.add(LIST_ITEM_ORG_AFFILIATION);
                    }
                }
            }
        }
        //SMOKERS
        list.add(LIST_ITEM_SMOKERS);
        //GENDER
        list.add(LIST_ITEM_GENDER);
        //LANGUAGE
        list.add(LIST_ITEM_LANGUAGE);
        //BIKING LEVEL
        if (Matches.get().getCriteria().getTripType() == 1) {
            // The biking and time rows check the stored criteria's trip type, so changes made on
            // this screen cannot add or remove them.
            list.add(LIST_ITEM_BIKING_LEVEL);
        }
        //JOIN AFTER
        list.add(LIST_ITEM_JOIN_AFTER);
        //ACTIVE
        list.add(LIST_ITEM_ACTIVE);
        //TIME
        if (Matches.get().getCriteria().getTripType() == 1) {
            list.add(LIST_ITEM_DEPART_TIME);
            list.add(LIST_ITEM_RETURN_TIME);
            // -1 means no time is chosen. Picking a depart time while the return time is still -1
            // makes this true, and the flexibility row appears just below return time.
            if (mCriteria.getDepartTime() > -1 || mCriteria.getReturnTime() > -1) {
                list.add(LIST_ITEM_TIME_FLEXIBILITY);
            }
            list.add(LIST_ITEM_COMMUTE_DAYS);
        }
        //RESET SEARCH
        list.add(LIST_ITEM_HEADER_OTHER);
        list.add(LIST_ITEM_RESET_SEARCH);
        //FOOTER
        list.add(LIST_ITEM_FOOTER);
        //UPDATE THE LIST
        mListItems.clear();
        // Refilled in place because the adapter holds this same list instance.
        mListItems.addAll(list);
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.rides_criteria_title_refine));
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    private void updateAdapter() {
        // Does nothing when the fragment is detached or there are no rows, so it is safe to call
        // from listeners and animation callbacks at any time.
        if (isAdded()) {
            if (mListItems != null && !mListItems.isEmpty()) {
                if (mAdapter == null) {
                    // The first adapter is built only when no animation is running; otherwise the
                    // flag makes onAnimationEnd come back and build it.
                    if (!mFragmentAnimating) {
                        mAdapter = new CriteriaOptionAdapter(mListItems);
                        // Stable ids are switched on before the adapter is attached to the view.
                        mAdapter.setHasStableIds(true);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        // Create the adapter once the enter animation ends
                        mRefreshAdapter = true;
                    }
                } else {
                    // mAdapter outlives the view because onDestroyView does not clear it. A
                    // RecyclerView inflated again in onCreateView starts with no adapter, so the
                    // existing one is reattached instead of being rebuilt.
                    if (mRecyclerView.getAdapter() == null) {
                        mAdapter.setListItems(mListItems);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setListItems(mListItems);
                        // Refreshes every row. Each holder's constructor and bind then run again
                        // as needed, and they re-read mCriteria.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void saveCriteria() {
        // -1 for both times means no time was chosen, so the flexibility resets to 30 minutes
        // whatever the user picked while the flexibility row was showing.
        if (mCriteria.getDepartTime() == -1 && mCriteria.getReturnTime() == -1) {
            //NO TIMES SET, USE THE DEFAULT TIME FLEX
            mCriteria.setTimeFlex(30);
        }
        // When the working copy matches the stored criteria, nothing is stored and no search runs;
        // the screen only closes.
        if (!mCriteria.isEqualToMatchesCriteria(Matches.get().getCriteria())) {
            Matches.get().setCriteria(mCriteria);
            if (getActivity() != null) {
                BottomNavActivity activity = (BottomNavActivity) getActivity();
                if (activity != null && activity.ridesTabSelected()) {
                    BaseFragment fragment = activity.currentRidesFragment();
                    // A new search runs only when the rides tab is selected and its current
                    // fragment is the trip planner. Otherwise the new criteria are stored without
                    // a search.
                    if (fragment instanceof TripPlannerFragment) {
                        TripPlannerFragment tripPlannerFragment = (TripPlannerFragment) fragment;
                        tripPlannerFragment.dismissCard();
                        tripPlannerFragment.conductSearch();
                        dismissFragment();
                    }
                }
            }
        }
        // Closes this screen whether or not anything changed.
        dismissFragment();
    }

    private void showJoin() {
        // Hands the join flow to the trip planner, and closes this screen only when a trip planner
        // on the selected rides tab took the request; otherwise the screen stays open.
        if (getActivity() != null) {
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null && activity.ridesTabSelected()) {
                BaseFragment fragment = activity.currentRidesFragment();
                if (fragment instanceof TripPlannerFragment) {
                    ((TripPlannerFragment)fragment).showJoin();
                    dismissFragment();
                }
            }
        }
    }

    private void showSignIn() {
        // Same pattern as showJoin, but for sign-in.
        if (getActivity() != null) {
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null && activity.ridesTabSelected()) {
                BaseFragment fragment = activity.currentRidesFragment();
                if (fragment instanceof TripPlannerFragment) {
                    ((TripPlannerFragment)fragment).showSignIn();
                    dismissFragment();
                }
            }
        }
    }

    private void showProfile() {
        // Same pattern as showJoin, reached from the no-organization dialog's positive button.
        if (getActivity() != null) {
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null && activity.ridesTabSelected()) {
                BaseFragment fragment = activity.currentRidesFragment();
                if (fragment instanceof TripPlannerFragment) {
                    ((TripPlannerFragment)fragment).showProfile();
                    dismissFragment();
                }
            }
        }
    }

    private void resetCriteria() {
        // Acts on the stored criteria directly and leaves mCriteria alone; since this screen then
        // closes, any unsaved edits are lost. Nothing happens at all unless the selected rides tab
        // is showing the trip planner.
        if (getActivity() != null) {
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null && activity.ridesTabSelected()) {
                BaseFragment fragment = activity.currentRidesFragment();
                if (fragment instanceof TripPlannerFragment) {
                    TripPlannerFragment tripPlannerFragment = (TripPlannerFragment) fragment;
                    Matches.get().getCriteria().resetRefineOptions();
                    // After the reset the trip planner reapplies its closed-organization rules,
                    // closes its card and searches again, in that order.
                    tripPlannerFragment.updateMatchesCriteriaForClosedOrg();
                    tripPlannerFragment.dismissCard();
                    tripPlannerFragment.conductSearch();
                    dismissFragment();
                }
            }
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

    /**
     * Base for every row. Each row inflates its own layout, and the holder registers itself as the
     * item's click listener, even though most subclasses then turn item clicking off.
     */
    private static abstract class CriteriaOptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CriteriaOptionHolder(LayoutInflater inflater, ViewGroup parent, int layoutResourceId) {
            super(inflater.inflate(layoutResourceId, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int itemType) {
            // Private methods are not overridden, so a bind call through a CriteriaOptionHolder
            // reference runs only this version. onBindViewHolder casts to the concrete holder type
            // first so that each subclass's own bind runs.
            itemView.setTag(itemType);
        }

        /**
         * Left empty on purpose: rows attach listeners to their own controls instead of reacting
         * to clicks on the whole row.
         */
        @Override
        public void onClick(View v) {
        }
    }

    private class FooterViewHolder extends CriteriaOptionHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);
            // The footer only fills space and does not react to taps.
            itemView.setClickable(false);
        }

        private void bind(int itemType) {
            super.bind(itemType);
        }
    }

    private class ButtonViewHolder extends CriteriaOptionHolder {

        /**
         * Only the reset row is set up; any other row type would get the layout's button with its
         * default text and no listener.
         */
        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int listItemType) {
            super(inflater, parent, AppResources.layout.list_item_button);
            Button button = itemView.findViewById(AppResources.id.button);
            itemView.setClickable(false);
            button.setClickable(true);
            if (listItemType == LIST_ITEM_RESET_SEARCH) {
                button.setText(getString(AppResources.string.rides_criteria_button_label_reset_search));
                if (getActivity() != null) {
                    button.setBackgroundColor(getActivity().getColor(AppResources.color.colorWhite));
                    button.setTextColor(getActivity().getColor(AppResources.color.colorLink));
                }
                // The button clears the stored refine options through resetCriteria and does not
                // touch the working copy.
                button.setOnClickListener(v -> resetCriteria());
            }
        }

        private void bind(int itemType) {
            super.bind(itemType);
        }
    }

    private class HeaderViewHolder extends CriteriaOptionHolder {

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_header);
            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);
            itemView.setClickable(false);
            textView.setClickable(false);
            // A header with empty text; updateSectionsAndTitle places it just before the reset
            // button.
            textView.setText("");
        }

        private void bind(int itemType) {
            super.bind(itemType);
        }
    }

    private class HeaderTextViewHolder extends CriteriaOptionHolder {

        /**
         * Has no bind, and onBindViewHolder has no case for its row type, so the text set here is
         * final.
         */
        private HeaderTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_header_text);
            TextView textView = itemView.findViewById(AppResources.id.list_header_textview);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            itemView.setClickable(false);
            textView.setClickable(false);
            textView.setText(getString(AppResources.string.rides_criteria_textview_header_trip_planner));
        }
    }

    /**
     * Organization row: a title, an info icon that opens the organization dialog, and a switch
     * that writes the org flag into the working criteria.
     */
    private class TitleInfoSwitchViewHolder extends CriteriaOptionHolder {
        private final SwitchCompat mSwitch;
        SwitchCompat getSwitch() {
            return mSwitch;
        }

        private TitleInfoSwitchViewHolder(LayoutInflater inflater, ViewGroup parent, int criteriaOption) {
            super(inflater, parent, AppResources.layout.list_item_title_info_switch);
            TextView textView = itemView.findViewById(AppResources.id.list_item_title_info_switch_textview);
            ImageView imageView = itemView.findViewById(AppResources.id.list_item_title_info_switch_imageButton);
            imageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            mSwitch = itemView.findViewById(AppResources.id.list_item_title_info_switch_switch);
            itemView.setClickable(false);
            textView.setClickable(false);
            imageView.setClickable(true);
            mSwitch.setClickable(true);
            if (criteriaOption == LIST_ITEM_ORGANIZATION) {
                String organization = getString(AppResources.string.rides_criteria_textview_label_organization);
                // Shows the organization's name when it is non-empty, and a generic organization
                // label otherwise.
                textView.setText((User.get(getActivity()).getOrganization() != null && User.get(getActivity()).getOrganization().getName() != null && !User.get(getActivity()).getOrganization().getName().isEmpty()) ? User.get(getActivity()).getOrganization().getName() : organization);
                imageView.setOnClickListener(v -> showOrgInfoDialog());
                // The checked state is set before the listener is attached, so the preset does not
                // write back to mCriteria or rebuild the list.
                mSwitch.setChecked(mCriteria.isOrg());
                mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The flag is written first. In the refusal cases below, setChecked(false)
                    // runs this listener again with false, which clears the flag and rebuilds the
                    // rows before the outer call goes on to show its dialog.
                    mCriteria.setOrg(isChecked);
                    if (isChecked) {
                        // A logged-out user cannot turn the filter on; the info dialog offers join
                        // and sign-in instead.
                        if (!User.get(getActivity()).isLoggedIn()) {
                            if (mOrganizationView != null) {
                                mOrganizationView.getSwitch().setChecked(false);
                            }
                            showOrgInfoDialog();
                        } else if (User.get(getActivity()).getOrganization() == null || User.get(getActivity()).getOrganization().getOrganizationId() <= 0) {
                            if (mOrganizationView != null) {
                                mOrganizationView.getSwitch().setChecked(false);
                            }
                            // Created on the first refusal and reused after that. Its positive
                            // button sends the user to the profile through the trip planner.
                            if (mNoOrganizationDialog == null && getActivity() != null) {
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                                alertBuilder.setTitle(getString(AppResources.string.rides_criteria_alert_title_no_organization));
                                alertBuilder.setMessage(getString(AppResources.string.rides_criteria_alert_message_no_organization));
                                alertBuilder.setNegativeButton(android.R.string.cancel, null);
                                alertBuilder.setPositiveButton(getString(AppResources.string.global_button_label_enter_org), (dialog, which) -> showProfile());
                                mNoOrganizationDialog = alertBuilder.create();
                            }
                            mNoOrganizationDialog.show();
                        }
                    }
                    // Runs after every toggle, so the subgroup and affiliation rows follow the
                    // switch.
                    updateSectionsAndTitle();
                    updateUI();
                });
                if (User.get(getActivity()).getInfoUpdatedDate() != null) {
                    if (User.get(getActivity()).getOrganization() != null) {
                        // Only once user info has an updated date: a closed organization disables
                        // the switch.
                        mSwitch.setEnabled(!User.get(getActivity()).getOrganization().isClosed());
                    }
                }
            }
        }

        private void bind(int itemType) {
            super.bind(itemType);
        }

        private void showOrgInfoDialog() {
            // Created once and then reused, so its title, message and buttons reflect the login
            // state and organization name at the first time it was shown.
            if (mOrganizationInfoDialog == null && getActivity() != null) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                String organization = getString(AppResources.string.rides_criteria_textview_label_organization);
                if (User.get(getActivity()).getOrganization() != null && User.get(getActivity()).getOrganization().getName() != null && !User.get(getActivity()).getOrganization().getName().isEmpty()) {
                    organization = User.get(getActivity()).getOrganization().getName();
                }
                alertBuilder.setTitle(organization);
                String message = getString(AppResources.string.rides_criteria_alert_message_organization, organization);
                // Logged-in users get an OK-only dialog; for a closed organization, its closed
                // description is appended after a blank line.
                if (User.get(getActivity()).isLoggedIn()) {
                    if (User.get(getActivity()).getOrganization().closedOrg() && getActivity() != null) {
                        message += "\n\n" + User.get(getActivity()).getOrganization().closedDescription(getActivity(), false);
                    }
                    alertBuilder.setMessage(message);
                    alertBuilder.setPositiveButton(android.R.string.ok, null);
                } else {
                    // Logged-out users get Cancel, Join and Sign in buttons. Join and Sign in set
                    // the trip-planner flag on User before delegating, so the user can be routed
                    // back after joining or signing in.
                    message = message + " " + getString(AppResources.string.rides_criteria_alert_message_join_or_sign_in);
                    alertBuilder.setMessage(message);
                    alertBuilder.setNeutralButton(android.R.string.cancel, null);
                    alertBuilder.setNegativeButton(getString(AppResources.string.global_button_label_join), (dialog, which) -> {
                        User.get(getActivity()).setJoinOrSignInFromTripPlanner(true);
                        showJoin();
                    });
                    alertBuilder.setPositiveButton(getString(AppResources.string.global_button_label_sign_in), (dialog, which) -> {
                        User.get(getActivity()).setJoinOrSignInFromTripPlanner(true);
                        showSignIn();
                    });
                }
                mOrganizationInfoDialog = alertBuilder.create();
            }
            mOrganizationInfoDialog.show();
        }
    }

    private class TitleRadioGroup3ViewHolder extends CriteriaOptionHolder {
        private final ConstraintLayout mConstraintLayout;

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * Three-choice row used for the smokers filter. Row clicks are off and only the radio
         * buttons take input.
         */
        private TitleRadioGroup3ViewHolder(LayoutInflater inflater, ViewGroup parent, int criteriaOption) {
            super(inflater, parent, AppResources.layout.list_item_title_radiogroup3);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView textView = itemView.findViewById(AppResources.id.title_textview);
            RadioGroup radioGroup = itemView.findViewById(AppResources.id.radio_group);
            RadioButton radioButton1 = itemView.findViewById(AppResources.id.radio_button1);
            RadioButton radioButton2 = itemView.findViewById(AppResources.id.radio_button2);
            RadioButton radioButton3 = itemView.findViewById(AppResources.id.radio_button3);
            itemView.setClickable(false);
            radioGroup.setClickable(false);
            radioButton1.setClickable(true);
            radioButton2.setClickable(true);
            radioButton3.setClickable(true);
            if (criteriaOption == LIST_ITEM_SMOKERS) {
                textView.setText(getString(AppResources.string.rides_criteria_textview_label_smokers));
                configurePreferencesTitle(textView);
                radioButton1.setText(getString(AppResources.string.global_button_label_no));
                radioButton2.setText(getString(AppResources.string.global_button_label_yes));
                radioButton3.setText(getString(AppResources.string.global_button_label_any));
                // 1 = any, 2 = no, 3 = yes
                switch (mCriteria.getSmokers()) {
                    case 2:
                        radioButton1.setChecked(true);
                        break;
                    case 3:
                        radioButton2.setChecked(true);
                        break;
                    case 1:
                        radioButton3.setChecked(true);
                        break;
                }
                // The listener is attached after the preselection, so the initial check does not
                // write back. Button order is no, yes, any, so tapping the second button writes 3.
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId == AppResources.id.radio_button1) {
                        mCriteria.setSmokers(2);
                    } else if (checkedId == AppResources.id.radio_button2) {
                        mCriteria.setSmokers(3);
                    } else if (checkedId == AppResources.id.radio_button3) {
                        mCriteria.setSmokers(1);
                    }
                });
            }
        }

        private void bind(int itemType) {
            super.bind(itemType);
        }
    }

    private class TitleSpinnerViewHolder extends CriteriaOptionHolder {
        private final BaseSpinner mSpinner;

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        /**
         * Spinner row used for every list filter. Each case preselects the entry that matches the
         * working criteria, then writes the user's choice back into it.
         */
        private TitleSpinnerViewHolder(LayoutInflater inflater, ViewGroup parent, int criteriaOption) {
            super(inflater, parent, AppResources.layout.list_item_title_spinner);
            TextView textView = itemView.findViewById(AppResources.id.title_textview);
            mSpinner = itemView.findViewById(AppResources.id.spinner);
            itemView.setClickable(false);
            textView.setClickable(false);
            mSpinner.setClickable(true);
            // Returns false, so the spinner still handles the touch itself after performClick
            // runs.
            mSpinner.setOnTouchListener((v, event) -> {
                mSpinner.performClick();
                return false;
            });
            switch (criteriaOption) {
                case LIST_ITEM_ORG_SUBGROUP:
                    String subgroupDescriptor = getString(AppResources.string.rides_criteria_textview_label_subgroup);
                    textView.setText((User.get(getActivity()).getOrganization() != null && User.get(getActivity()).getOrganization().getSubgroupDescriptor() != null && !User.get(getActivity()).getOrganization().getSubgroupDescriptor().isEmpty()) ? User.get(getActivity()).getOrganization().getSubgroupDescriptor() : subgroupDescriptor);
                    configurePreferencesTitle(textView);
                    mSpinner.setAdapter(new OrgSubgroupsSpinnerAdapter());
                    if (mOrgSubgroups != null) {
                        // If no subgroup id matches, setSelection is never called here.
                        for (int loop = 0; loop < mOrgSubgroups.size(); loop++) {
                            if (mOrgSubgroups.get(loop).getSubgroupId() == mCriteria.getOrgSubgroupId()) {
                                mSpinner.setSelection(loop);
                                break;
                            }
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A write happens only when the spinner reports a user selection and
                            // the position is inside the current list. The bounds check matters
                            // because the list can be replaced by an organization-details message.
                            if (mSpinner.userMadeSelection() && position < mOrgSubgroups.size()) {
                                OrganizationSubgroup orgSubgroup = mOrgSubgroups.get(position);
                                mCriteria.setOrgSubgroupId(orgSubgroup.getSubgroupId());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_ORG_AFFILIATION:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_affiliation));
                    configurePreferencesTitle(textView);
                    mSpinner.setAdapter(new OrgAffiliationsSpinnerAdapter());
                    if (mOrgAffiliations != null) {
                        for (int loop = 0; loop < mOrgAffiliations.size(); loop++) {
                            if (mOrgAffiliations.get(loop).getAffiliationId() == mCriteria.getOrgAffiliationId()) {
                                mSpinner.setSelection(loop);
                                break;
                            }
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection() && position < mOrgAffiliations.size()) {
                                OrganizationAffiliation orgAffiliation = mOrgAffiliations.get(position);
                                mCriteria.setOrgAffiliationId(orgAffiliation.getAffiliationId());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_GENDER:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_gender));
                    configurePreferencesTitle(textView);
                    mSpinner.setAdapter(new GenderAdapter());
                    for (int loop = 0; loop < mGenders.size(); loop++) {
                        if (mGenders.get(loop).getValue() == mCriteria.getGender()) {
                            mSpinner.setSelection(loop);
                            break;
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection() && position < mGenders.size()) {
                                Gender gender = mGenders.get(position);
                                mCriteria.setGender(gender.getValue());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_BIKING_LEVEL:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_biking_level));
                    configurePreferencesTitle(textView);
                    BikingLevelAdapter bikingLevelAdapter = new BikingLevelAdapter();
                    mSpinner.setAdapter(bikingLevelAdapter);
                    // A stored 0 means no preference, so nothing is preselected. Otherwise the
                    // match index is shifted by one for the leading no-preference row: level 3 at
                    // index 2 selects position 3.
                    if (mCriteria.getBikingLevel() != 0) {
                        for (int loop = 0; loop < mBikingLevels.size(); loop++) {
                            if (mBikingLevels.get(loop) == mCriteria.getBikingLevel()) {
                                bikingLevelAdapter.setSelectionNotMade(false);
                                mSpinner.setSelection(loop + 1);
                                break;
                            }
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 writes level 0 (no preference); position p writes
                            // mBikingLevels[p - 1].
                            if (mSpinner.userMadeSelection()) {
                                if (position == 0) {
                                    mCriteria.setBikingLevel(0);
                                } else if ((position - 1) < mBikingLevels.size()) {
                                    int bikingLevel = mBikingLevels.get(position - 1);
                                    mCriteria.setBikingLevel(bikingLevel);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_LANGUAGE:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_language));
                    configurePreferencesTitle(textView);
                    LanguagesAdapter languagesAdapter = new LanguagesAdapter();
                    mSpinner.setAdapter(languagesAdapter);
                    // Language positions are offset by one in the same way as biking level. An
                    // empty or null stored language leaves the spinner untouched.
                    if (mCriteria.getLanguage() != null && !mCriteria.getLanguage().isEmpty()) {
                        for (int loop = 0; loop < Languages.get(getActivity()).getLanguages().size(); loop++) {
                            Language language = (Language) Languages.get(getActivity()).getLanguages().get(loop);
                            if (language.getLanguageId().equals(mCriteria.getLanguage())) {
                                languagesAdapter.setSelectionNotMade(false);
                                mSpinner.setSelection(loop + 1);
                                break;
                            }
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                if (position == 0) {
                                    // The no-preference row writes "-1" as the language id; the
                                    // other rows write the id of Languages entry p - 1.
                                    mCriteria.setLanguage("-1");
                                } else if ((position - 1) < Languages.get(getActivity()).getLanguages().size()) {
                                    Language language = (Language) Languages.get(getActivity()).getLanguages().get(position - 1);
                                    mCriteria.setLanguage(language.getLanguageId());
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_JOIN_AFTER:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_join_after));
                    configurePreferencesTitle(textView);
                    JoinAfterAdapter joinAfterAdapter = new JoinAfterAdapter();
                    mSpinner.setAdapter(joinAfterAdapter);
                    // Matching goes through Calendar.compareDates. With a null stored date the
                    // loop is skipped.
                    if (mCriteria.getJoinAfterDate() != null) {
                        for (int loop = 0; loop < mJoinDates.size(); loop++) {
                            JoinDate joinDate = mJoinDates.get(loop);
                            if (Calendar.get().compareDates(joinDate.getDate(), mCriteria.getJoinAfterDate()) == 0) {
                                joinAfterAdapter.setSelectionNotMade(false);
                                mSpinner.setSelection(loop);
                                break;
                            }
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection() && position < mJoinDates.size()) {
                                JoinDate joinDate = mJoinDates.get(position);
                                // Writes the chosen entry's date, which is null for position 0.
                                mCriteria.setJoinAfterDate(joinDate.getDate());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_ACTIVE:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_active));
                    configurePreferencesTitle(textView);
                    ActiveAdapter activeAdapter = new ActiveAdapter();
                    mSpinner.setAdapter(activeAdapter);
                    // Matches on the day count, so a stored value of 30 selects the last entry,
                    // "in last month".
                    for (int loop = 0; loop < mActivity.size(); loop++) {
                        if (mActivity.get(loop).getDays() == mCriteria.getLastActiveDays()) {
                            activeAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(loop);
                            break;
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection() && position < mActivity.size()) {
                                LastActive lastActive = mActivity.get(position);
                                mCriteria.setLastActiveDays(lastActive.getDays());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_DEPART_TIME:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_depart_time));
                    configurePreferencesTitle(textView);
                    DepartTimeAdapter departTimeAdapter = new DepartTimeAdapter();
                    mSpinner.setAdapter(departTimeAdapter);
                    // Matches the stored depart time against each commute time's value; if none
                    // matches, nothing is preselected.
                    for (int loop = 0; loop < mCommuteTimes.size(); loop++) {
                        if (mCommuteTimes.get(loop).getTime() == mCriteria.getDepartTime()) {
                            departTimeAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(loop);
                            break;
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                if (position < mCommuteTimes.size()) {
                                    CommuteTime commuteTime = mCommuteTimes.get(position);
                                    mCriteria.setDepartTime(commuteTime.getTime());
                                }
                                // The rows are rebuilt after a user choice, because whether the
                                // flexibility row shows depends on the depart and return times.
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_RETURN_TIME:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_return_time));
                    configurePreferencesTitle(textView);
                    ReturnTimeAdapter returnTimeAdapter = new ReturnTimeAdapter();
                    mSpinner.setAdapter(returnTimeAdapter);
                    for (int loop = 0; loop < mCommuteTimes.size(); loop++) {
                        if (mCommuteTimes.get(loop).getTime() == mCriteria.getReturnTime()) {
                            returnTimeAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(loop);
                            break;
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                if (position < mCommuteTimes.size()) {
                                    CommuteTime commuteTime = mCommuteTimes.get(position);
                                    mCriteria.setReturnTime(commuteTime.getTime());
                                }
                                // Same rebuild as for depart time, since the return time also
                                // decides whether the flexibility row shows.
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case LIST_ITEM_TIME_FLEXIBILITY:
                    textView.setText(getString(AppResources.string.rides_criteria_textview_label_flexibility));
                    configurePreferencesTitle(textView);
                    TimeFlexibilityAdapter timeFlexibilityAdapter = new TimeFlexibilityAdapter();
                    mSpinner.setAdapter(timeFlexibilityAdapter);
                    // A stored flexibility that is not one of the five minute values leaves the
                    // spinner unselected here.
                    for (int loop = 0; loop < mTimeFlexibilities.size(); loop++) {
                        if (mTimeFlexibilities.get(loop).getMinutes() == mCriteria.getTimeFlex()) {
                            timeFlexibilityAdapter.setSelectionNotMade(false);
                            mSpinner.setSelection(loop);
                            break;
                        }
                    }
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection() && position < mTimeFlexibilities.size()) {
                                TimeFlexibility timeFlexibility = mTimeFlexibilities.get(position);
                                mCriteria.setTimeFlex(timeFlexibility.getMinutes());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
            }
        }

        private void bind(int itemType) {
            super.bind(itemType);
        }
    }

    private class TitleTextButtonViewHolder extends CriteriaOptionHolder {
        private final ConstraintLayout mConstraintLayout;
        private final BaseTextViewButton mTextViewButton;

        public BaseTextViewButton getTextViewButton() {
            return mTextViewButton;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * Read-only row whose text is a button: commute days opens the day picker, and a closed
         * affiliation shows an explanation. The text starts empty and is filled in bind.
         */
        private TitleTextButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int criteriaOption) {
            super(inflater, parent, AppResources.layout.list_item_title_textbutton);
            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            TextView textView = itemView.findViewById(AppResources.id.title_textview);
            mTextViewButton = itemView.findViewById(AppResources.id.text_textview);
            itemView.setClickable(false);
            textView.setClickable(false);
            mTextViewButton.setClickable(true);
            if (criteriaOption == LIST_ITEM_COMMUTE_DAYS) {
                textView.setText(getString(AppResources.string.rides_criteria_textview_label_days));
                mTextViewButton.setOnClickListener(v -> selectCommuteDays());
            } else if (criteriaOption == LIST_ITEM_ORG_AFFILIATION_CLOSED) {
                textView.setText(getString(AppResources.string.rides_criteria_textview_label_affiliation));
                mTextViewButton.setOnClickListener(v -> explainOrgCloseByAffiliation());
            }
            configurePreferencesTitle(textView);
            configureButtonPadding(mTextViewButton);
            mTextViewButton.setText("");
        }

        private void bind(int itemType) {
            super.bind(itemType);
            // Commute days are re-read from mCriteria on each bind, so days handed back through
            // changedCommuteDays show up when the row is next bound.
            if (itemType == LIST_ITEM_COMMUTE_DAYS) {
                updateCommuteDaysButton();
            } else if (itemType == LIST_ITEM_ORG_AFFILIATION_CLOSED && mOrgAffiliations != null) {
                // Shows the name of the affiliation whose id matches the working criteria; when
                // none matches, the text is left as it was.
                for (int loop = 0; loop < mOrgAffiliations.size(); loop++) {
                    if (mOrgAffiliations.get(loop).getAffiliationId() == mCriteria.getOrgAffiliationId()) {
                        mTextViewButton.setText(mOrgAffiliations.get(loop).getName());
                        break;
                    }
                }
            }
        }

        private void explainOrgCloseByAffiliation() {
            // Shows the organization's closed description under the affiliation title.
            showOKAlert(getString(AppResources.string.rides_criteria_textview_label_affiliation), User.get(getActivity()).getOrganization().closedDescription(getActivity(), false));
        }
    }

    /**
     * Maps each row type in the list to a holder. onBindViewHolder also stores each bound holder
     * in the fragment's field for that row, so the other methods can reach the live views.
     */
    private class CriteriaOptionAdapter extends RecyclerView.Adapter<CriteriaOptionHolder> {
        List<Integer> mListItems;

        private CriteriaOptionAdapter(List<Integer> listItems) {
            // Keeps the list reference it is given, so changes made to the fragment's mListItems
            // are visible here.
            mListItems = listItems;
        }

        @Override
        public CriteriaOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holders are created per view type; the row-specific setup happens in each holder's
            // constructor.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_TRIP_PLANNER:
                    return new HeaderTextViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_ORGANIZATION:
                    return new TitleInfoSwitchViewHolder(inflater, parent, LIST_ITEM_ORGANIZATION);
                case RECYCLER_VIEW_TYPE_SMOKERS:
                    return new TitleRadioGroup3ViewHolder(inflater, parent, LIST_ITEM_SMOKERS);
                case RECYCLER_VIEW_TYPE_COMMUTE_DAYS:
                    return new TitleTextButtonViewHolder(inflater, parent, LIST_ITEM_COMMUTE_DAYS);
                case RECYCLER_VIEW_TYPE_ORG_SUBGROUP:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_ORG_SUBGROUP);
                case RECYCLER_VIEW_TYPE_ORG_AFFILIATION:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_ORG_AFFILIATION);
                case RECYCLER_VIEW_TYPE_ORG_AFFILIATION_CLOSED:
                    return new TitleTextButtonViewHolder(inflater, parent, LIST_ITEM_ORG_AFFILIATION_CLOSED);
                case RECYCLER_VIEW_TYPE_GENDER:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_GENDER);
                case RECYCLER_VIEW_TYPE_BIKING_LEVEL:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_BIKING_LEVEL);
                case RECYCLER_VIEW_TYPE_LANGUAGE:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_LANGUAGE);
                case RECYCLER_VIEW_TYPE_JOIN_AFTER:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_JOIN_AFTER);
                case RECYCLER_VIEW_TYPE_ACTIVE:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_ACTIVE);
                case RECYCLER_VIEW_TYPE_DEPART_TIME:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_DEPART_TIME);
                case RECYCLER_VIEW_TYPE_RETURN_TIME:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_RETURN_TIME);
                case RECYCLER_VIEW_TYPE_TIME_FLEXIBILITY:
                    return new TitleSpinnerViewHolder(inflater, parent, LIST_ITEM_TIME_FLEXIBILITY);
                case RECYCLER_VIEW_TYPE_HEADER_OTHER:
                    return new HeaderViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_RESET_SEARCH:
                    return new ButtonViewHolder(inflater, parent, LIST_ITEM_RESET_SEARCH);
                // Any view type not listed above, including the footer's own, gets a footer
                // holder.
                default:
                    return new FooterViewHolder(inflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(CriteriaOptionHolder holder, int position) {
            // Casting by row type relies on getItemViewType and onCreateViewHolder giving this row
            // a holder of the matching class; a mismatch throws a ClassCastException.
            int listItemType = mListItems.get(position);
            switch (listItemType) {
                case LIST_ITEM_ORGANIZATION:
                    // The last bound holder wins, so only the most recent organization row
                    // receives updates from the bus handlers.
                    mOrganizationView = (TitleInfoSwitchViewHolder) holder;
                    mOrganizationView.bind(listItemType);
                    break;
                case LIST_ITEM_ORG_SUBGROUP:
                    mOrgSubgroupView = (TitleSpinnerViewHolder) holder;
                    mOrgSubgroupView.bind(listItemType);
                    break;
                case LIST_ITEM_ORG_AFFILIATION:
                    mOrgAffiliationView = (TitleSpinnerViewHolder) holder;
                    mOrgAffiliationView.bind(listItemType);
                    break;
                case LIST_ITEM_ORG_AFFILIATION_CLOSED:
                    mOrgAffiliationClosedView = (TitleTextButtonViewHolder) holder;
                    mOrgAffiliationClosedView.bind(listItemType);
                    break;
                case LIST_ITEM_SMOKERS:
                    mSmokersView = (TitleRadioGroup3ViewHolder) holder;
                    mSmokersView.bind(listItemType);
                    break;
                case LIST_ITEM_GENDER:
                    mGenderView = (TitleSpinnerViewHolder) holder;
                    mGenderView.bind(listItemType);
                    break;
                case LIST_ITEM_BIKING_LEVEL:
                    mBikingLevelView = (TitleSpinnerViewHolder) holder;
                    mBikingLevelView.bind(listItemType);
                    break;
                case LIST_ITEM_LANGUAGE:
                    mLanguageView = (TitleSpinnerViewHolder) holder;
                    mLanguageView.bind(listItemType);
                    break;
                case LIST_ITEM_JOIN_AFTER:
                    mJoinAfterView = (TitleSpinnerViewHolder) holder;
                    mJoinAfterView.bind(listItemType);
                    break;
                case LIST_ITEM_ACTIVE:
                    mActiveView = (TitleSpinnerViewHolder) holder;
                    mActiveView.bind(listItemType);
                    break;
                case LIST_ITEM_DEPART_TIME:
                    mDepartTimeView = (TitleSpinnerViewHolder) holder;
                    mDepartTimeView.bind(listItemType);
                    break;
                case LIST_ITEM_RETURN_TIME:
                    mReturnTimeView = (TitleSpinnerViewHolder) holder;
                    mReturnTimeView.bind(listItemType);
                    break;
                case LIST_ITEM_TIME_FLEXIBILITY:
                    mTimeFlexibilityView = (TitleSpinnerViewHolder) holder;
                    mTimeFlexibilityView.bind(listItemType);
                    break;
                case LIST_ITEM_COMMUTE_DAYS:
                    mCommuteDaysView = (TitleTextButtonViewHolder) holder;
                    mCommuteDaysView.bind(listItemType);
                    break;
                case LIST_ITEM_HEADER_OTHER:
                    mHeaderOtherView = (HeaderViewHolder) holder;
                    mHeaderOtherView.bind(listItemType);
                    break;
                case LIST_ITEM_RESET_SEARCH:
                    mResetSearchView = (ButtonViewHolder) holder;
                    mResetSearchView.bind(listItemType);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind(listItemType);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Translates the row type into its view type; unlisted row types, including the
            // footer, fall to the footer type.
            int listItemType = mListItems.get(position);
            switch (listItemType) {
                case LIST_ITEM_HEADER_TRIP_PLANNER:
                    return RECYCLER_VIEW_TYPE_HEADER_TRIP_PLANNER;
                case LIST_ITEM_ORGANIZATION:
                    return RECYCLER_VIEW_TYPE_ORGANIZATION;
                case LIST_ITEM_SMOKERS:
                    return RECYCLER_VIEW_TYPE_SMOKERS;
                case LIST_ITEM_COMMUTE_DAYS:
                    return RECYCLER_VIEW_TYPE_COMMUTE_DAYS;
                case LIST_ITEM_ORG_SUBGROUP:
                    return RECYCLER_VIEW_TYPE_ORG_SUBGROUP;
                case LIST_ITEM_ORG_AFFILIATION:
                    return RECYCLER_VIEW_TYPE_ORG_AFFILIATION;
                case LIST_ITEM_ORG_AFFILIATION_CLOSED:
                    return RECYCLER_VIEW_TYPE_ORG_AFFILIATION_CLOSED;
                case LIST_ITEM_GENDER:
                    return RECYCLER_VIEW_TYPE_GENDER;
                case LIST_ITEM_BIKING_LEVEL:
                    return RECYCLER_VIEW_TYPE_BIKING_LEVEL;
                case LIST_ITEM_LANGUAGE:
                    return RECYCLER_VIEW_TYPE_LANGUAGE;
                case LIST_ITEM_JOIN_AFTER:
                    return RECYCLER_VIEW_TYPE_JOIN_AFTER;
                case LIST_ITEM_ACTIVE:
                    return RECYCLER_VIEW_TYPE_ACTIVE;
                case LIST_ITEM_DEPART_TIME:
                    return RECYCLER_VIEW_TYPE_DEPART_TIME;
                case LIST_ITEM_RETURN_TIME:
                    return RECYCLER_VIEW_TYPE_RETURN_TIME;
                case LIST_ITEM_TIME_FLEXIBILITY:
                    return RECYCLER_VIEW_TYPE_TIME_FLEXIBILITY;
                case LIST_ITEM_HEADER_OTHER:
                    return RECYCLER_VIEW_TYPE_HEADER_OTHER;
                case LIST_ITEM_RESET_SEARCH:
                    return RECYCLER_VIEW_TYPE_RESET_SEARCH;
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Swaps in a new list reference; updateAdapter passes the fragment's own mListItems here.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * The spinner shows the gender names in mGenders order, so a spinner position is also an index
     * into mGenders.
     */
    private class GenderAdapter extends BaseSpinnerAdapter {

        private GenderAdapter() {
            // null is passed as the no-selection text, so there is no extra leading row and
            // positions map directly onto the list.
            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mGenders.size();
        }

        @Override
        public Object getItem(int position) {
            return mGenders.get(position).getName();
        }
    }

    /**
     * Lists the recent-activity labels in mActivity order, with positions that index mActivity
     * directly.
     */
    private class ActiveAdapter extends BaseSpinnerAdapter {

        private ActiveAdapter() {
            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mActivity.size();
        }

        @Override
        public Object getItem(int position) {
            return mActivity.get(position).getName();
        }
    }

    /**
     * Pairs a spinner label with the day count written to the criteria.
     */
    private static class LastActive {
        private final String mName;
        private final int mDays;

        public String getName() {
            return mName;
        }
        public int getDays() {
            return mDays;
        }

        private LastActive(String name, int days) {
            mName = name;
            mDays = days;
        }
    }

    /**
     * Pairs a spinner label with the join-after date; the date is null for the no-preference
     * entry.
     */
    private static class JoinDate {
        private final String mName;
        private final Date mDate;

        public String getName() {
            return mName;
        }
        public Date getDate() {
            return mDate;
        }

        private JoinDate(String name, Date date) {
            mName = name;
            mDate = date;
        }
    }

    /**
     * Its count is one more than the number of levels, because position 0 is the no-preference
     * text passed to the base class.
     */
    private class BikingLevelAdapter extends BaseSpinnerAdapter {

        private BikingLevelAdapter() {
            super(getActivity(), getString(AppResources.string.global_button_label_no_preference), -1);
        }

        @Override
        public int getCount() {
            return mBikingLevels.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // A non-null value from the base class is used as it is; otherwise position 0 shows
            // the no-preference text and position p shows the label for level p - 1.
            Object item = super.getItem(position);
            if (item != null) {
                return item;
            }
            if (position == 0) {
                return getNoSelectionText();
            }
            int bikingLevel = mBikingLevels.get(position - 1);
            if (bikingLevel == 1) {
                return Format.get().capitalizeFirstLetter(getString(AppResources.string.global_textview_label_biking_level_beginner));
            } else if (bikingLevel == 2) {
                return Format.get().capitalizeFirstLetter(getString(AppResources.string.global_textview_label_biking_level_intermediate));
            } else if (bikingLevel == 3) {
                return Format.get().capitalizeFirstLetter(getString(AppResources.string.global_textview_label_biking_level_experienced));
            }
            // A level other than 1, 2 or 3 falls back to the no-preference text.
            return getNoSelectionText();
        }
    }

    /**
     * Shows no preference at position 0 and then the Languages entries, read live from Languages
     * each time, so position p is language p - 1.
     */
    private class LanguagesAdapter extends BaseSpinnerAdapter {

        private LanguagesAdapter() {
            super(getActivity(), getString(AppResources.string.global_button_label_no_preference), -1);
        }

        @Override
        public int getCount() {
            return Languages.get(getActivity()).getLanguages().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            Object item = super.getItem(position);
            if (item != null) {
                return item;
            }
            if (position == 0) {
                return getNoSelectionText();
            }
            // Each entry is cast to Language, so the Languages list must hold only Language
            // objects.
            return ((Language) Languages.get(getActivity()).getLanguages().get(position - 1)).getName();
        }
    }

    /**
     * Shows the join-after labels with no extra row; position 0 is the no-preference entry already
     * stored in mJoinDates.
     */
    private class JoinAfterAdapter extends BaseSpinnerAdapter {

        private JoinAfterAdapter() {
            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mJoinDates.size();
        }

        @Override
        public Object getItem(int position) {
            return mJoinDates.get(position).getName();
        }
    }

    /**
     * Shows the commute times directly, so a spinner position is an index into mCommuteTimes.
     */
    private class DepartTimeAdapter extends BaseSpinnerAdapter {

        private DepartTimeAdapter() {
            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mCommuteTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommuteTimes.get(position).getName();
        }
    }

    /**
     * Uses the same commute-time list and indexing as DepartTimeAdapter.
     */
    private class ReturnTimeAdapter extends BaseSpinnerAdapter {

        private ReturnTimeAdapter() {
            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mCommuteTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommuteTimes.get(position).getName();
        }
    }

    /**
     * Pairs a spinner label with the minutes written to the criteria.
     */
    private static class TimeFlexibility {
        private final String mName;
        private final int mMinutes;

        public String getName() {
            return mName;
        }
        public int getMinutes() {
            return mMinutes;
        }

        private TimeFlexibility(String name, int minutes) {
            mName = name;
            mMinutes = minutes;
        }
    }

    /**
     * Shows the flexibility labels directly, so a spinner position is an index into
     * mTimeFlexibilities.
     */
    private class TimeFlexibilityAdapter extends BaseSpinnerAdapter {

        private TimeFlexibilityAdapter() {
            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mTimeFlexibilities.size();
        }

        @Override
        public Object getItem(int position) {
            return mTimeFlexibilities.get(position).getName();
        }
    }

    /**
     * Shows mOrgSubgroups with "any" at position 0. It reads the field on each call, so it follows
     * the lists rebuilt by the organization handlers.
     */
    private class OrgSubgroupsSpinnerAdapter extends BaseSpinnerAdapter {

        private OrgSubgroupsSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return mOrgSubgroups.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrgSubgroups.get(position).getName();
        }
    }

    /**
     * Shows mOrgAffiliations and, like the subgroup adapter, reads the field on each call.
     */
    private class OrgAffiliationsSpinnerAdapter extends BaseSpinnerAdapter {

        private OrgAffiliationsSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return mOrgAffiliations.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrgAffiliations.get(position).getName();
        }
    }
}
