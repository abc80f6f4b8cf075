/*
 * Lets the user edit volunteer-provider filter criteria (trip type, rider type, special
 * requirements and fees) in a RecyclerView of fixed rows, with a Save action in the options menu.
 * onResume makes a working copy of the shared criteria from Matches and builds the adapter,
 * putting this off while an enter or exit animation runs. The spinner and switch view holders read
 * that copy when they are created and write each user change straight back into it. Save compares
 * the copy with the shared criteria, and only when they differ and the trip planner is the current
 * rides fragment does it commit the copy, re-filter providers and refresh the planner. It
 * dismisses the screen either way.
 */
package com.peldaria.qummute.controller;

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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Matches;
import com.peldaria.qummute.model.VolunteerProviderCriteria;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VolunteerProvidersCriteriaFragment extends BaseFragment {

    /**
     * Returned by getFragmentContainerType so BaseFragment callers know which kind of container
     * hosts this screen.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String TAG = "QM_VolProvCritFragment";

    /**
     * Row identifiers kept in mListItems. onBindViewHolder switches on them, and the view holder
     * constructors use them to pick titles, options and criteria fields.
     */
    private static final int LIST_ITEM_HEADER_TYPE = 1;
    private static final int LIST_ITEM_TRIP_TYPE = 2;
    private static final int LIST_ITEM_RIDER_TYPE = 3;

    private static final int LIST_ITEM_HEADER_SPECIAL_REQ = 4;
    private static final int LIST_ITEM_WHEELCHAIR = 6;
    private static final int LIST_ITEM_MOBILITY_DEVICE = 7;
    private static final int LIST_ITEM_SERVICE_ANIMALS = 8;
    private static final int LIST_ITEM_TRAVEL_AIDES = 9;

    private static final int LIST_ITEM_HEADER_FEES = 10;
    private static final int LIST_ITEM_FEES = 11;

    private static final int LIST_ITEM_FOOTER = 12;

    /**
     * RecyclerView view-type codes, each 20 above its LIST_ITEM_ twin. getItemViewType maps a row
     * to one of these and onCreateViewHolder maps it back to a holder class built with the
     * matching row identifier.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_TYPE = 21;
    private static final int RECYCLER_VIEW_TYPE_TRIP_TYPE = 22;
    private static final int RECYCLER_VIEW_TYPE_RIDER_TYPE = 23;

    private static final int RECYCLER_VIEW_TYPE_HEADER_SPECIAL_REQ = 24;
    private static final int RECYCLER_VIEW_TYPE_WHEELCHAIR = 26;
    private static final int RECYCLER_VIEW_TYPE_MOBILITY_DEVICE = 27;
    private static final int RECYCLER_VIEW_TYPE_SERVICE_ANIMALS = 28;
    private static final int RECYCLER_VIEW_TYPE_TRAVEL_AIDES = 29;

    private static final int RECYCLER_VIEW_TYPE_HEADER_FEES = 30;
    private static final int RECYCLER_VIEW_TYPE_FEES = 31;

    private static final int RECYCLER_VIEW_TYPE_FOOTER = 32;

    /**
     * True from an animation's onAnimationStart until its onAnimationEnd, and reset to false in
     * onResume. While it is true, updateAdapter defers building the list.
     */
    private boolean mFragmentAnimating;

    private RecyclerView mRecyclerView;

    private VolunteerProviderOptionAdapter mAdapter;

    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;

    /**
     * Set in onBindViewHolder to the holder last bound for each row, and cleared in onDestroyView
     * so they do not outlive the view.
     */
    private HeaderViewHolder mHeaderTypeView;
    private HeaderViewHolder mHeaderSpecialRequirementsView;
    private HeaderViewHolder mHeaderFeesView;

    private TitleInfoSwitchViewHolder mWheelchairView;
    private TitleInfoSwitchViewHolder mMobilityDeviceView;
    private TitleInfoSwitchViewHolder mServiceAnimalsView;
    private TitleInfoSwitchViewHolder mTravelAidesView;
    private TitleInfoSwitchViewHolder mFeesView;

    private TitleSpinnerViewHolder mTripTypeView;
    private TitleSpinnerViewHolder mRiderTypeView;

    private FooterViewHolder mFooterView;

    /**
     * Set by updateAdapter when it has to put off building the adapter, so that onAnimationEnd
     * knows to call it again.
     */
    private boolean mRefreshAdapter;
    private List<Integer> mListItems;
    private List<TypeOption> mTripTypeOptions;
    private List<TypeOption> mRiderTypeOptions;

    /**
     * Working copy of the shared criteria. It is created once in onResume and edited by the row
     * widgets. It is pushed back to Matches only by a Save that finds it changed.
     */
    private VolunteerProviderCriteria mCriteria;

    public static VolunteerProvidersCriteriaFragment newInstance() {
        return new VolunteerProvidersCriteriaFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Order of rows on screen. LIST_ITEM_HEADER_TYPE is not added, so no blank header row
        // appears above the trip and rider spinners.
        mListItems = new ArrayList<>();
        mListItems.add(LIST_ITEM_TRIP_TYPE);
        mListItems.add(LIST_ITEM_RIDER_TYPE);
        mListItems.add(LIST_ITEM_HEADER_SPECIAL_REQ);
        mListItems.add(LIST_ITEM_WHEELCHAIR);
        mListItems.add(LIST_ITEM_MOBILITY_DEVICE);
        mListItems.add(LIST_ITEM_SERVICE_ANIMALS);
        mListItems.add(LIST_ITEM_TRAVEL_AIDES);
        mListItems.add(LIST_ITEM_HEADER_FEES);
        mListItems.add(LIST_ITEM_FEES);
        mListItems.add(LIST_ITEM_FOOTER);

        // Each option pairs a label with the value stored in the criteria. Trip types use 1 to 3
        // and rider types use 11 to 15, and the first option in each list is the "any" label.
        mTripTypeOptions = new ArrayList<>();
        mTripTypeOptions.add(new TypeOption(getString(AppResources.string.global_button_label_any), 1));
        mTripTypeOptions.add(new TypeOption(getString(AppResources.string.volunteer_provider_criteria_trip_option_general), 2));
        mTripTypeOptions.add(new TypeOption(getString(AppResources.string.volunteer_provider_criteria_trip_option_medical), 3));

        mRiderTypeOptions = new ArrayList<>();
        mRiderTypeOptions.add(new TypeOption(getString(AppResources.string.global_button_label_any), 11));
        mRiderTypeOptions.add(new TypeOption(getString(AppResources.string.volunteer_provider_criteria_rider_option_older_adult), 12));
        mRiderTypeOptions.add(new TypeOption(getString(AppResources.string.volunteer_provider_criteria_rider_option_disabilities), 13));
        mRiderTypeOptions.add(new TypeOption(getString(AppResources.string.volunteer_provider_criteria_rider_option_veteran), 14));
        mRiderTypeOptions.add(new TypeOption(getString(AppResources.string.volunteer_provider_criteria_rider_option_youth), 15));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The shared layout wraps the list in a SwipeRefreshLayout. It is turned off because this
        // screen has nothing to refresh.
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        // The provider is tied to the view lifecycle, so the menu is removed when the view is
        // destroyed and added again with the next view.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compared by identity with the item found in updateOptionsMenu. Any other item is
                // left for other providers by returning false.
                if (menuItem == mSaveMenuItem) {
                    saveOptions();
                    return true;
                }

                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Rebuilds the menu from scratch, so calling it from both onCreateMenu and onResume does not
     * stack duplicate items. It does nothing until onCreateMenu has supplied mOptionsMenu.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);

            // The generic single-option menu is reused, and its only item is relabelled as Save.
            // mSaveMenuItem is what onMenuItemSelected checks against.
            mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // A resource id of zero or less means no custom transition was given, so the superclass
        // handles it and no animating state is tracked.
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
                    // Finishes the adapter build that updateAdapter skipped while the animation
                    // was running.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            return animation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Cleared here because a transition may have ended without its listener running, which
        // would otherwise block updateAdapter for good.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();
        setTitle();

        // Copied only when absent, so edits made before a pause survive a resume. The copy must
        // exist before updateUI, because the view holder constructors read mCriteria.
        if (mCriteria == null) {
            mCriteria = new VolunteerProviderCriteria(Matches.get().getVolunteerProviderCriteria());
        }

        updateUI();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Clearing mAdapter lets updateAdapter build a fresh adapter for the next view. Clearing
        // the holder references drops views that belong to the destroyed layout.
        mAdapter = null;
        mHeaderTypeView = null;
        mHeaderSpecialRequirementsView = null;
        mHeaderFeesView = null;

        mWheelchairView = null;
        mMobilityDeviceView = null;
        mServiceAnimalsView = null;
        mTravelAidesView = null;
        mFeesView = null;

        mTripTypeView = null;
        mRiderTypeView = null;

        mFooterView = null;
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.volunteer_provider_criteria_title));
        }
    }

    private void updateUI() {

        updateAdapter();
    }

    private void updateAdapter() {

        // The adapter is built only once per fragment view, because of the mAdapter == null
        // check. If an enter or exit animation is running, building is put off and mRefreshAdapter
        // is set so that onAnimationEnd builds it afterwards. An empty or null row list leaves the
        // RecyclerView without an adapter.
        if (isAdded() && mAdapter == null && mListItems != null && !mListItems.isEmpty()) {
            if (!mFragmentAnimating) {
                mAdapter = new VolunteerProviderOptionAdapter(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            }
            else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Serves the rows in mListItems. Each row identifier is turned into a view type and then into
     * a holder, and every holder configures itself fully in its constructor.
     */
    private class VolunteerProviderOptionAdapter extends RecyclerView.Adapter<VolunteerProviderOptionHolder> {

        List<Integer> mListItems;

        private VolunteerProviderOptionAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public VolunteerProviderOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // For example, row LIST_ITEM_WHEELCHAIR (6) gives view type 26 from getItemViewType.
            // This creates a TitleInfoSwitchViewHolder passed 6, which sets the wheelchair title
            // and switch. Unknown view types fall through to a footer.
            switch (viewType) {

                // Header
                case RECYCLER_VIEW_TYPE_HEADER_TYPE:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_TYPE);

                case RECYCLER_VIEW_TYPE_TRIP_TYPE:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_TRIP_TYPE);

                case RECYCLER_VIEW_TYPE_RIDER_TYPE:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, LIST_ITEM_RIDER_TYPE);

                // Header - Special Requirements
                case RECYCLER_VIEW_TYPE_HEADER_SPECIAL_REQ:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_SPECIAL_REQ);

                case RECYCLER_VIEW_TYPE_WHEELCHAIR:
                    return new TitleInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_WHEELCHAIR);

                case RECYCLER_VIEW_TYPE_MOBILITY_DEVICE:
                    return new TitleInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_MOBILITY_DEVICE);

                case RECYCLER_VIEW_TYPE_SERVICE_ANIMALS:
                    return new TitleInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_SERVICE_ANIMALS);

                case RECYCLER_VIEW_TYPE_TRAVEL_AIDES:
                    return new TitleInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_TRAVEL_AIDES);

                // Header - Fees
                case RECYCLER_VIEW_TYPE_HEADER_FEES:
                    return new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_FEES);

                case RECYCLER_VIEW_TYPE_FEES:
                    return new TitleInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_FEES);

                // Footer
                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull VolunteerProviderOptionHolder holder, int position) {

            // Binding only records the holder in the matching fragment field and tags its view
            // with the row id. Widget values were set in the constructor, so a rebind does not
            // refresh them from mCriteria.
            int listItem = mListItems.get(position);

            switch (listItem) {

                // Header
                case LIST_ITEM_HEADER_TYPE:
                    mHeaderTypeView = (HeaderViewHolder) holder;
                    mHeaderTypeView.bind(listItem);
                    break;

                case LIST_ITEM_TRIP_TYPE:
                    mTripTypeView = (TitleSpinnerViewHolder) holder;
                    mTripTypeView.bind(listItem);
                    break;

                case LIST_ITEM_RIDER_TYPE:
                    mRiderTypeView = (TitleSpinnerViewHolder) holder;
                    mRiderTypeView.bind(listItem);
                    break;

                // Header - Special Requirements
                case LIST_ITEM_HEADER_SPECIAL_REQ:
                    mHeaderSpecialRequirementsView = (HeaderViewHolder) holder;
                    mHeaderSpecialRequirementsView.bind(listItem);
                    break;

                case LIST_ITEM_WHEELCHAIR:
                    mWheelchairView = (TitleInfoSwitchViewHolder) holder;
                    mWheelchairView.bind(listItem);
                    break;

                case LIST_ITEM_MOBILITY_DEVICE:
                    mMobilityDeviceView = (TitleInfoSwitchViewHolder) holder;
                    mMobilityDeviceView.bind(listItem);
                    break;

                case LIST_ITEM_SERVICE_ANIMALS:
                    mServiceAnimalsView = (TitleInfoSwitchViewHolder) holder;
                    mServiceAnimalsView.bind(listItem);
                    break;

                case LIST_ITEM_TRAVEL_AIDES:
                    mTravelAidesView = (TitleInfoSwitchViewHolder) holder;
                    mTravelAidesView.bind(listItem);
                    break;

                // Header - Fees
                case LIST_ITEM_HEADER_FEES:
                    mHeaderFeesView = (HeaderViewHolder) holder;
                    mHeaderFeesView.bind(listItem);
                    break;

                case LIST_ITEM_FEES:
                    mFeesView = (TitleInfoSwitchViewHolder) holder;
                    mFeesView.bind(listItem);
                    break;

                // Footer
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind(listItem);
                    break;
            }
        }

        @Override
        public int getItemCount()
        {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {

            int listItem = mListItems.get(position);

            // Any identifier that is not listed maps to the footer type, the same fallback
            // onCreateViewHolder uses.
            switch (listItem) {
                case LIST_ITEM_HEADER_TYPE:
                    return RECYCLER_VIEW_TYPE_HEADER_TYPE;

                case LIST_ITEM_TRIP_TYPE:
                    return RECYCLER_VIEW_TYPE_TRIP_TYPE;

                case LIST_ITEM_RIDER_TYPE:
                    return RECYCLER_VIEW_TYPE_RIDER_TYPE;

                case LIST_ITEM_HEADER_SPECIAL_REQ:
                    return RECYCLER_VIEW_TYPE_HEADER_SPECIAL_REQ;

                case LIST_ITEM_WHEELCHAIR:
                    return RECYCLER_VIEW_TYPE_WHEELCHAIR;

                case LIST_ITEM_MOBILITY_DEVICE:
                    return RECYCLER_VIEW_TYPE_MOBILITY_DEVICE;

                case LIST_ITEM_SERVICE_ANIMALS:
                    return RECYCLER_VIEW_TYPE_SERVICE_ANIMALS;

                case LIST_ITEM_TRAVEL_AIDES:
                    return RECYCLER_VIEW_TYPE_TRAVEL_AIDES;

                case LIST_ITEM_HEADER_FEES:
                    return RECYCLER_VIEW_TYPE_HEADER_FEES;

                case LIST_ITEM_FEES:
                    return RECYCLER_VIEW_TYPE_FEES;

                case LIST_ITEM_FOOTER:
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Only swaps the list reference. It does not notify the RecyclerView, so the caller must
         * request any refresh itself.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Base holder that inflates the given layout unattached to the parent, as RecyclerView
     * requires, and registers itself as click listener for the whole row. The click handler does
     * nothing, so a row tap has no effect.
     */
    private abstract static class VolunteerProviderOptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private VolunteerProviderOptionHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container, int layoutResourceId) {

            super(layoutInflater.inflate(layoutResourceId, container, false));

            itemView.setOnClickListener(this);
        }

        /**
         * The tag stores the row identifier on the row view.
         */
        private void bind(int listItem) {
            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class HeaderViewHolder extends VolunteerProviderOptionHolder {

        /**
         * Headers cannot be clicked. LIST_ITEM_HEADER_TYPE gets empty text, and any other type
         * leaves the layout's own text unchanged.
         */
        private HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup container, int type) {

            super(layoutInflater, container, AppResources.layout.list_item_header);

            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);

            itemView.setClickable(false);
            headerTextView.setClickable(false);

            switch (type) {
                case LIST_ITEM_HEADER_TYPE:
                    headerTextView.setText("");
                    break;

                case LIST_ITEM_HEADER_SPECIAL_REQ:
                    headerTextView.setText(getString(AppResources.string.volunteer_provider_criteria_header_special_requirements));
                    break;

                case LIST_ITEM_HEADER_FEES:
                    headerTextView.setText(getString(AppResources.string.volunteer_provider_criteria_header_fees));
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Immutable pairing of a spinner label with the numeric value written to the criteria.
     */
    private static class TypeOption {

        private final String mTitle;
        private final int mValue;

        private TypeOption(String title, int value) {
            mTitle = title;
            mValue = value;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Spinner adapter whose count and labels come from the fragment's mTripTypeOptions. Positions
     * match that list, so position i stands for option i.
     */
    private class TripTypeAdapter extends BaseSpinnerAdapter {

        private TripTypeAdapter() {

            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mTripTypeOptions.size();
        }
        @Override
        public Object getItem(int position) {
            return mTripTypeOptions.get(position).getTitle();
        }
    }

    /**
     * Same scheme as TripTypeAdapter, backed by mRiderTypeOptions.
     */
    private class RiderTypeAdapter extends BaseSpinnerAdapter {

        private RiderTypeAdapter() {

            super(getActivity(), null, -1);
        }

        @Override
        public int getCount() {
            return mRiderTypeOptions.size();
        }
        @Override
        public Object getItem(int position) {
            return mRiderTypeOptions.get(position).getTitle();
        }
    }

    private class TitleSpinnerViewHolder extends VolunteerProviderOptionHolder {

        private final BaseSpinner mSpinner;

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        /**
         * Shows a title beside a spinner for the trip or rider type. Its selection is loaded from
         * mCriteria, and user choices are written back to mCriteria.
         */
        private TitleSpinnerViewHolder(LayoutInflater layoutInflater, ViewGroup container, int type) {

            super(layoutInflater, container, AppResources.layout.list_item_title_spinner);

            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            mSpinner = itemView.findViewById(AppResources.id.spinner);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mSpinner.setClickable(true);
            // Each touch also triggers performClick on the spinner. Returning false leaves the
            // event to the spinner's normal touch handling.
            mSpinner.setOnTouchListener((view, motionEvent) -> {

                mSpinner.performClick();
                return false;
            });

            switch (type) {

                case LIST_ITEM_TRIP_TYPE:
                    titleTextView.setText(getString(AppResources.string.volunteer_provider_criteria_header_trip));

                    mSpinner.setAdapter(new TripTypeAdapter());

                    // Selects the option whose value equals the saved trip type. For example, a
                    // saved value of 3 selects position 2. If no value matches, setSelection is
                    // not called and the spinner keeps its default position.
                    for (int i=0; i<mTripTypeOptions.size(); i++) {
                        if (mTripTypeOptions.get(i).getValue() == mCriteria.getSelectedTripType()) {
                            mSpinner.setSelection(i);
                            break;
                        }
                    }

                    // The listener is attached after the initial setSelection. The write-back is
                    // also gated on userMadeSelection and a bounds check, so only selections
                    // passing both reach mCriteria.
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if (mSpinner.userMadeSelection() && position < mTripTypeOptions.size()) {
                                mCriteria.setSelectedTripType(mTripTypeOptions.get(position).getValue());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {}
                    });
                    break;

                case LIST_ITEM_RIDER_TYPE:
                    titleTextView.setText(getString(AppResources.string.volunteer_provider_criteria_header_rider));

                    mSpinner.setAdapter(new RiderTypeAdapter());

                    // Same lookup for rider types. For example, a saved value of 14 selects
                    // position 3.
                    for (int i=0; i<mRiderTypeOptions.size(); i++) {
                        if (mRiderTypeOptions.get(i).getValue() == mCriteria.getSelectedRiderType()) {
                            mSpinner.setSelection(i);
                            break;
                        }
                    }

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // For example, picking position 1 stores the value 12 as the rider
                            // type.
                            if (mSpinner.userMadeSelection() && position < mRiderTypeOptions.size()) {
                                mCriteria.setSelectedRiderType(mRiderTypeOptions.get(position).getValue());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {}
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    private class TitleInfoSwitchViewHolder extends VolunteerProviderOptionHolder {

        private final SwitchCompat mSwitch;

        /**
         * Shows a title beside a switch for one boolean criterion chosen by the row identifier.
         * The info button is tinted light gray and made invisible, which keeps its space in the
         * layout.
         */
        private TitleInfoSwitchViewHolder(LayoutInflater layoutInflater, ViewGroup container, int type) {

            super(layoutInflater, container, AppResources.layout.list_item_title_info_switch);

            TextView titleTextView = itemView.findViewById(AppResources.id.list_item_title_info_switch_textview);
            ImageButton infoImageButton = itemView.findViewById(AppResources.id.list_item_title_info_switch_imageButton);
            infoImageButton.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            infoImageButton.setVisibility(View.INVISIBLE);

            mSwitch = itemView.findViewById(AppResources.id.list_item_title_info_switch_switch);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mSwitch.setClickable(true);

            // In each case the switch is set from mCriteria before its listener is attached, so
            // the initial state is not written back. Afterwards each toggle stores the switch's
            // current state in the matching criteria field.
            switch (type) {
                case LIST_ITEM_WHEELCHAIR:
                    titleTextView.setText(getString(AppResources.string.volunteer_provider_criteria_special_requirement_wheelchair));
                    mSwitch.setChecked(mCriteria.isWheelchair());

                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mCriteria.setWheelchair(mSwitch.isChecked());
                        }
                    });
                    break;

                case LIST_ITEM_MOBILITY_DEVICE:
                    titleTextView.setText(getString(AppResources.string.volunteer_provider_criteria_special_requirement_mobility_device));
                    mSwitch.setChecked(mCriteria.isMobilityDevice());

                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mCriteria.setMobilityDevice(mSwitch.isChecked());
                        }
                    });
                    break;

                case LIST_ITEM_SERVICE_ANIMALS:
                    titleTextView.setText(getString(AppResources.string.volunteer_provider_criteria_special_requirement_service_animals));
                    mSwitch.setChecked(mCriteria.isServiceAnimals());

                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mCriteria.setServiceAnimals(mSwitch.isChecked());
                        }
                    });
                    break;

                case LIST_ITEM_TRAVEL_AIDES:
                    titleTextView.setText(getString(AppResources.string.volunteer_provider_criteria_special_requirement_travel_aides));
                    mSwitch.setChecked(mCriteria.isTravelAides());

                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mCriteria.setTravelAides(mSwitch.isChecked());
                        }
                    });
                    break;

                case LIST_ITEM_FEES:
                    titleTextView.setText(getString(AppResources.string.volunteer_provider_criteria_show_services_with_fees));
                    mSwitch.setChecked(mCriteria.isFees());

                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mCriteria.setFees(mSwitch.isChecked());
                        }
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    private class FooterViewHolder extends VolunteerProviderOptionHolder {

        /**
         * The footer has no content to set and is not clickable.
         */
        private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup container) {

            super(layoutInflater, container, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Save from the menu. It goes through the same commit-and-dismiss path used for every exit
     * from this screen.
     */
    private void saveOptions() {
        updateUnderlyingFragmentAndDismissFragment();
    }

    /**
     * Commits only when the working copy differs from the shared criteria, the rides tab is
     * selected and its current fragment is a TripPlannerFragment. In any other case the edits are
     * dropped, and the screen is dismissed every time.
     */
    private void updateUnderlyingFragmentAndDismissFragment() {

        if (!Matches.get().getVolunteerProviderCriteria().isEqualTo(mCriteria)) {
            if (getActivity() != null) {
                BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
                if (bottomNavActivity != null && bottomNavActivity.ridesTabSelected()) {
                    BaseFragment underlyingFragment = bottomNavActivity.currentRidesFragment();
                    if (underlyingFragment instanceof TripPlannerFragment) {
                        TripPlannerFragment tripPlannerFragment = (TripPlannerFragment) underlyingFragment;
                        // The order matters: the criteria are stored first, then providers are
                        // re-filtered with them, and only then is the planner told to show the new
                        // provider list.
                        Matches.get().setVolunteerProviderCriteria(mCriteria);
                        Matches.get().filterVolunteerProviders(getActivity(), true);
                        tripPlannerFragment.updateVolunteerProviders();
                    }
                }
            }
        }
        dismissFragment();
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
