/*
 * Shows a list of trip types the user can pick from and passes the chosen one back to the trip
 * planner. onCreate builds an ordered list of row codes from branding flags: commute always,
 * event/destination and one-time only when enabled, and a footer last. The adapter turns each code
 * into a view type and holder, and the title holder sets the row's text. Tapping a title row shows
 * a checkmark, maps the row to a trip type number and posts a task. That task hands the number to
 * the TripPlannerFragment when the rides tab shows one, then dismisses this fragment. The options
 * menu is kept empty while the fragment is shown.
 */
package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.User;

import java.util.ArrayList;
import java.util.List;

public class TripTypeFragment extends BaseFragment {

    /**
     * Returned by getFragmentContainerType for the base class to use.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String TAG = "QM_TripTypeFragment";

    /**
     * Row codes held in mListItems. They are distinct from the view type codes below;
     * getItemViewType translates between them, and onClick maps them to trip type numbers.
     */
    private static final int LIST_ITEM_COMMUTE = 1;
    private static final int LIST_ITEM_EVENT_DESTINATION = 2;
    private static final int LIST_ITEM_ONE_TIME = 3;
    private static final int LIST_ITEM_FOOTER = 6;

    /**
     * onCreateViewHolder gives the first three the same title holder; any other value, including
     * the footer type, gets a footer holder.
     */
    private static final int RECYCLER_VIEW_TYPE_COMMUTE = 7;
    private static final int RECYCLER_VIEW_TYPE_EVENT_DESTINATION = 8;
    private static final int RECYCLER_VIEW_TYPE_ONE_TIME = 9;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 10;

    /**
     * Built once per onCreate; the adapter keeps this same list reference rather than a copy.
     */
    private List<Integer> mListItems;

    private RecyclerView mRecyclerView;

    private TripTypeAdapter mAdapter;

    /**
     * Set by the menu provider's onCreateMenu callback; until then it is null and
     * updateOptionsMenu does nothing.
     */
    private Menu mOptionsMenu;

    public static TripTypeFragment newInstance() {
        return new TripTypeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mListItems = new ArrayList<>();

        // The order of adds fixes the row order. With both branding flags off the list is [1, 6],
        // which shows one commute row and the footer.
        mListItems.add(LIST_ITEM_COMMUTE);
        if (Branding.get(getActivity()).isEventsDestinations()) {
            mListItems.add(LIST_ITEM_EVENT_DESTINATION);
        }
        if (Branding.get(getActivity()).isOneTimeTrips()) {
            mListItems.add(LIST_ITEM_ONE_TIME);
        }
        mListItems.add(LIST_ITEM_FOOTER);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        // The list is fixed and has no reload, so pull-to-refresh is switched off.
        swipeRefreshLayout.setEnabled(false);

        // Registered with the view's lifecycle owner, so the provider is removed when the view is
        // destroyed and added again with the next view. onMenuItemSelected returns false, so no
        // item is handled here.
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
     * Clears any items the activity put in the menu, so this screen shows no actions. The
     * getActivity check skips the work when the fragment is detached.
     */
    private void updateOptionsMenu() {

        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, because another screen may have changed the action bar, menu or
        // title meanwhile.
        showActionBar();

        updateOptionsMenu();

        setTitle();

        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.trip_type_title));
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Returns early when the fragment is not attached. The adapter is created once and reused, but
     * it is set on mRecyclerView each time because a new RecyclerView is inflated with every view.
     */
    private void updateAdapter() {
        if (!isAdded()) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new TripTypeAdapter(mListItems);
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    /*******************************************************
     * RecyclerView ViewHolder
     ******************************************************/
    private static abstract class TripTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Each holder registers itself as its row's click listener. The base onClick is empty, so
         * rows that do not override it ignore taps.
         */
        private TripTypeHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutResID) {
            super(inflater.inflate(layoutResID, parent, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /*******************************************************
     * RecyclerView Adapter
     ******************************************************/
    private class TripTypeAdapter extends RecyclerView.Adapter<TripTypeHolder> {

        List<Integer> mListItems;

        private TripTypeAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @Override
        public TripTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_COMMUTE:
                case RECYCLER_VIEW_TYPE_EVENT_DESTINATION:
                case RECYCLER_VIEW_TYPE_ONE_TIME:
                    return new TitleImageViewHolder(layoutInflater, parent);

                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(TripTypeHolder holder, int position) {

            // The casts depend on getItemViewType and onCreateViewHolder agreeing. Codes 1 to 3
            // always get a TitleImageViewHolder and code 6 a FooterViewHolder. Any other code
            // would get a footer holder but would not be bound.
            int listItem = mListItems.get(position);

            switch (listItem) {
                case LIST_ITEM_COMMUTE:
                case LIST_ITEM_EVENT_DESTINATION:
                case LIST_ITEM_ONE_TIME:
                    ((TitleImageViewHolder) holder).bind(listItem);
                    break;

                case LIST_ITEM_FOOTER:
                    ((FooterViewHolder) holder).bind();
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with the list [1, 3, 6], position 1 holds code 3, which maps to view type 9
            // and so to a TitleImageViewHolder.
            int listItem = mListItems.get(position);
            int viewType;

            switch (listItem) {
                case LIST_ITEM_COMMUTE:
                    viewType = RECYCLER_VIEW_TYPE_COMMUTE;
                    break;

                case LIST_ITEM_EVENT_DESTINATION:
                    viewType = RECYCLER_VIEW_TYPE_EVENT_DESTINATION;
                    break;

                case LIST_ITEM_ONE_TIME:
                    viewType = RECYCLER_VIEW_TYPE_ONE_TIME;
                    break;

                default:
                    viewType = RECYCLER_VIEW_TYPE_FOOTER;
                    break;
            }

            return viewType;
        }
    }

    /*******************************************************
     * RecyclerView TitleImageViewHolder
     ******************************************************/
    private class TitleImageViewHolder extends TripTypeHolder {
        private final TextView mTitleTextView;
        private final ImageView mCheckImageView;

        /**
         * Set in bind and read by onClick to pick the trip type.
         */
        private int mListItem;

        /**
         * Blocks repeat taps so the post and dismiss run only once per holder; nothing in the
         * shown code sets it back to false.
         */
        private boolean mDismissingView;

        private TitleImageViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_title_image);

            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mCheckImageView = itemView.findViewById(R.id.image_imageview);

            // The checkmark is tinted with the accent color and kept invisible, so it still takes
            // up space, until the row is tapped.
            mCheckImageView.setImageResource(R.drawable.ic_checkmark);
            mCheckImageView.setColorFilter(
                    ResourcesCompat.getColor(getResources(), R.color.colorAccent, null),
                    PorterDuff.Mode.SRC_IN);
            mCheckImageView.setVisibility(View.INVISIBLE);
        }

        private void bind(int listItem) {
            mListItem = listItem;


            // The commute title depends on User.getCommuter(): 2 or 5 gives the work text, 3 the
            // school text, 4 the place text, and any other value the plain commute text. For
            // example, a commuter value of 3 shows the school text.
            switch (listItem) {
                case LIST_ITEM_COMMUTE:
                    if (getActivity() != null) {
                        if (User.get(getActivity()).getCommuter() == 2 ||
                            User.get(getActivity()).getCommuter() == 5) {
                            mTitleTextView.setText(getString(R.string.trip_type_textview_for_my_commute_work));
                        } else if (User.get(getActivity()).getCommuter() == 3) {
                            mTitleTextView.setText(getString(R.string.trip_type_textview_for_my_commute_school));
                        } else {
                            if (User.get(getActivity()).getCommuter() == 4) {
                                mTitleTextView.setText(getString(R.string.trip_type_textview_for_my_commute_place));
                            } else {
                                mTitleTextView.setText(getString(R.string.trip_type_textview_for_my_commute));
                            }
                        }
                    } else {
                        // Falls back to the plain commute text when there is no activity to read
                        // the user from.
                        mTitleTextView.setText(getString(R.string.trip_type_textview_for_my_commute));
                    }
                    break;

                case LIST_ITEM_EVENT_DESTINATION:
                    mTitleTextView.setText(getString(R.string.trip_type_textview_to_an_event_or_destination));
                    break;

                case LIST_ITEM_ONE_TIME:
                    mTitleTextView.setText(getString(R.string.trip_type_textview_for_a_single_trip));
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (!mDismissingView) {
                int tripType;

                mDismissingView = true;

                mCheckImageView.setVisibility(View.VISIBLE);

                // The trip type numbers do not follow the row codes. Commute gives 1, one-time
                // gives 2 and event/destination gives 3, while their row codes are 1, 3 and 2.
                switch (mListItem) {
                    case LIST_ITEM_COMMUTE:
                        tripType = 1;
                        break;

                    case LIST_ITEM_EVENT_DESTINATION:
                        tripType = 3;
                        break;

                    case LIST_ITEM_ONE_TIME:
                        tripType = 2;
                        break;

                    default:
                        // No trip type to pass on
                        tripType = 0;
                        break;
                }

                // Lambdas can only capture effectively final locals, so tripType is copied here.
                final int finalTripType = tripType;

                // The no-argument Handler uses the looper of the calling thread, here the main
                // thread, so the task runs after this click handling returns.
                new Handler().post(() -> {

                    if (getActivity() != null && finalTripType != 0) {
                        // Assumes the host activity is a BottomNavActivity. The trip type is
                        // passed on only when the rides tab is selected and its current fragment
                        // is a TripPlannerFragment; otherwise it is dropped.
                        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();

                        if (bottomNavActivity.ridesTabSelected()) {
                            BaseFragment baseFragment = bottomNavActivity.currentRidesFragment();

                            if (baseFragment instanceof TripPlannerFragment) {

                                ((TripPlannerFragment) baseFragment).updateTripType(
                                        finalTripType, null, null, null);
                            }
                        }
                    }


                    // Runs in every case, even when the trip type is 0 or the activity is gone.
                    dismissFragment();
                });
            }
        }
    }

    /*******************************************************
     * RecyclerView FooterViewHolder
     ******************************************************/
    private class FooterViewHolder extends TripTypeHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            // Called after the base constructor set a click listener, which made the view
            // clickable; this turns clickable off again so the footer takes no taps.
            itemView.setClickable(false);
        }

        private void bind() {
        }
    }
}
