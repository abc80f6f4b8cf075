package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R_2;
import com.peldaria.qummute.model.LocateMe;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

public class RecordTripFragment extends BaseFragment {
    //Data Members
    private Bundle mSavedInstanceState;
    /**
     * While this is null the modes spinner shows an extra "select" prompt row at position 0, which
     * shifts every mode down by one.
     */
    private TripMode mSelectedMode;
    private List<TripMode> mModes;
    private List<Integer> mListItems;

    //View Holders
    private TitleTextButtonViewHolder mAddress1View;
    private TitleTextButtonViewHolder mAddress2View;
    private TitleTextButtonViewHolder mAddress3View;
    private TitleTextButtonViewHolder mAddress4View;
    private TitleTextButtonViewHolder mAddress5View;
    private TitleTextButtonViewHolder mCaloriesView;
    private TitleRadioGroupViewHolder mCommutingView;
    private TitleSpinnerViewHolder mDepartDateView;
    private TitleSpinnerViewHolder mDepartTimeView;
    private TitleTextButtonViewHolder mEmissionsView;
    private TitleTextButtonViewHolder mGasView;
    private HeaderViewHolder mHeaderBenefitsView;
    private HeaderViewHolder mHeaderDetailsView;
    private HeaderViewHolder mHeaderRouteView;
    private HeaderViewHolder mHeaderTypeView;
    private RideshareMembersViewHolder mMembersView;
    private TitleTextButtonViewHolder mMilesView;
    private TitleSpinnerViewHolder mModeView;
    private TitleRadioGroup3ViewHolder mModesView;
    private TitleTextButtonViewHolder mPointsView;
    private ButtonViewHolder mRecordButtonView;
    private TitleRadioGroupViewHolder mRecordWeeklyView;
    private TitleSpinnerViewHolder mReturnDateView;
    private TitleSpinnerViewHolder mReturnTimeView;
    private TitleRadioGroupViewHolder mRoundTripView;
    private TitleRadioGroupViewHolder mSaveProfileView;
    private TitleSpinnerViewHolder mSavedProfilesView;
    private TitleTextButtonViewHolder mSavingsView;
    private TitleSpinnerViewHolder mStartingDateView;
    private TitleSpinnerViewHolder mTravelersView;
    private ButtonViewHolder mEditButtonView;
    private ButtonViewHolder mDeleteButtonView;

    private MapView mMapView;
    private MapViewHolder mMapViewHolder;
    private FooterViewHolder mFooterView;
    private DaysHoursViewHolder mDaysHoursView;
    private DaysDriversViewHolder mDaysDriversView;
    private HeaderViewHolder mHeaderRecordView;
    private TitleTextInputViewHolder mTripNameView;
    private TitleTextViewHolder mCompDayView;
    private MapFooterViewHolder mMapFooterView;

    /**
     * Base for every row. The inflated layout is the viewType argument, so subclasses pass a
     * layout resource here, not a list item id.
     */
    private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the row the RecyclerView's
            // layout params and leaves attaching to the RecyclerView.
            super(inflater.inflate(viewType, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int iResId) {
            // The tag carries the list item id, so a click handler can tell which row fired even
            // after the holder is recycled.
            itemView.setTag(iResId);
        }

        /**
         * Rows do nothing on click unless a subclass overrides this.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Fallback row for any id the adapter has no holder for. It is not clickable.
     */
    private class FooterViewHolder extends RecordTripViewHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R_2.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind(int iResId) {
            super.bind(iResId);
        }
    }

    /**
     * Renders the list of item ids. The order of ids in the list is the order of the rows.
     */
    private class RecordTripAdapter extends RecyclerView.Adapter<RecordTripViewHolder> {
        List<Integer> mListItems;

        private RecordTripAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * Each view type maps to exactly one holder class. The cast in onBindViewHolder for the
         * same id must name that class, or binding throws ClassCastException.
         */
        @Override
        public RecordTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // view types are the list item ids plus 100
            switch (viewType) {
                case 101:
                    return new HeaderViewHolder(layoutInflater, parent, 1);
                case 102:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 2);
                case 103:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 3);
                case 104:
                    return new TitleRadioGroup3ViewHolder(layoutInflater, parent, 4);
                case 105:
                    return new HeaderViewHolder(layoutInflater, parent, 5);

                case 106:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 6);
                case 107:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 7);
                case 108:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 8);
                case 109:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 9);
                case 110:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 10);

                case 111:
                    return new MapViewHolder(layoutInflater, parent, 11);

                case 112:
                    return new MapFooterViewHolder(layoutInflater, parent);
                case 113:
                    return new HeaderViewHolder(layoutInflater, parent, 13);

                case 114:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 14);
                case 115:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 15);

                case 116:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 16);
                case 117:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 17);
                case 118:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 18);
                case 119:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 19);
                case 120:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 20);

                case 121:
                    return new RideshareMembersViewHolder(layoutInflater, parent);

                case 122:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 22);
                // Ids 23, 25 and 27 have no case here or in getItemViewType, so such an id ends up
                // as a footer row.
                case 124:
                    return new TitleRadioGroupViewHolder(layoutInflater, parent, 24);

                case 126:
                    return new TitleSpinnerViewHolder(layoutInflater, parent, 26);
                case 128:
                    return new DaysHoursViewHolder(layoutInflater, parent);
                case 129:
                    return new TitleTextViewHolder(layoutInflater, parent, 29);
                case 130:
                    return new DaysDriversViewHolder(layoutInflater, parent);

                case 131:
                    return new TitleTextInputViewHolder(layoutInflater, parent, 31);

                case 132:
                    return new HeaderViewHolder(layoutInflater, parent, 32);

                case 133:
                    return new ButtonViewHolder(layoutInflater, parent, 33);
                case 134:
                    return new ButtonViewHolder(layoutInflater, parent, 34);
                case 135:
                    return new ButtonViewHolder(layoutInflater, parent, 35);

                case 136:
                    return new HeaderViewHolder(layoutInflater, parent, 36);

                case 137:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 37);
                case 138:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 38);
                case 139:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 39);
                case 140:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 40);
                case 141:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 41);
                case 142:
                    return new TitleTextButtonViewHolder(layoutInflater, parent, 42);
            }

            // Reached for view type 143, which getItemViewType returns for any unmapped id,
            // including 43.
            return new FooterViewHolder(layoutInflater, parent);
        }

        /**
         * Each case stores the holder in a fragment field so other code can reach that row.
         * Because holders are recycled, a field always points at the holder most recently bound
         * for that id, and that holder may since have scrolled off screen.
         */
        @Override
        public void onBindViewHolder(final RecordTripViewHolder viewHolder, int position) {
            // The id comes from the list item, not the view type. For example, id 16 has view type
            // 116 and is bound as mDepartDateView.
            int iResId = mListItems.get(position);

            switch (iResId) {
                case 1:
                    mHeaderTypeView = (HeaderViewHolder) viewHolder;
                    mHeaderTypeView.bind(iResId);
                    break;
                case 2:
                    mSavedProfilesView = (TitleSpinnerViewHolder) viewHolder;
                    mSavedProfilesView.bind(iResId);
                    break;
                case 3:
                    mModeView = (TitleSpinnerViewHolder) viewHolder;
                    mModeView.bind(iResId);
                    break;
                case 4:
                    mModesView = (TitleRadioGroup3ViewHolder) viewHolder;
                    mModesView.bind(iResId);
                    break;

                case 5:
                    mHeaderRouteView = (HeaderViewHolder) viewHolder;
                    mHeaderRouteView.bind(iResId);
                    break;

                case 6:
                    mAddress1View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress1View.bind(iResId);
                    break;
                case 7:
                    mAddress2View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress2View.bind(iResId);
                    break;
                case 8:
                    mAddress3View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress3View.bind(iResId);
                    break;
                case 9:
                    mAddress4View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress4View.bind(iResId);
                    break;
                case 10:
                    mAddress5View = (TitleTextButtonViewHolder) viewHolder;
                    mAddress5View.bind(iResId);
                    break;

                case 11:
                    mMapViewHolder = (MapViewHolder) viewHolder;
                    mMapViewHolder.bind(iResId);
                    break;

                case 12:
                    mMapFooterView = (MapFooterViewHolder) viewHolder;
                    mMapFooterView.bind(iResId);
                    break;

                case 13:
                    mHeaderDetailsView = (HeaderViewHolder) viewHolder;
                    mHeaderDetailsView.bind(iResId);
                    break;

                case 14:
                    mCommutingView = (TitleRadioGroupViewHolder) viewHolder;
                    mCommutingView.bind(iResId);
                    break;
                case 15:
                    mRoundTripView = (TitleRadioGroupViewHolder) viewHolder;
                    mRoundTripView.bind(iResId);
                    break;

                case 16:
                    mDepartDateView = (TitleSpinnerViewHolder) viewHolder;
                    mDepartDateView.bind(iResId);
                    break;
                case 17:
                    mDepartTimeView = (TitleSpinnerViewHolder) viewHolder;
                    mDepartTimeView.bind(iResId);
                    break;
                case 18:
                    mReturnDateView = (TitleSpinnerViewHolder) viewHolder;
                    mReturnDateView.bind(iResId);
                    break;
                case 19:
                    mReturnTimeView = (TitleSpinnerViewHolder) viewHolder;
                    mReturnTimeView.bind(iResId);
                    break;
                case 20:
                    mTravelersView = (TitleSpinnerViewHolder) viewHolder;
                    mTravelersView.bind(iResId);
                    break;

                case 21:
                    mMembersView = (RideshareMembersViewHolder) viewHolder;
                    mMembersView.bind(iResId);
                    break;

                case 22:
                    mRecordWeeklyView = (TitleRadioGroupViewHolder) viewHolder;
                    mRecordWeeklyView.bind(iResId);
                    break;

                case 24:
                    mSaveProfileView = (TitleRadioGroupViewHolder) viewHolder;
                    mSaveProfileView.bind(iResId);
                    break;

                case 26:
                    mStartingDateView = (TitleSpinnerViewHolder) viewHolder;
                    mStartingDateView.bind(iResId);
                    break;

                case 28:
                    mDaysHoursView = (DaysHoursViewHolder) viewHolder;
                    mDaysHoursView.bind(iResId);
                    break;
                case 29:
                    mCompDayView = (TitleTextViewHolder)viewHolder;
                    mCompDayView.bind(iResId);
                    break;
                case 30:
                    mDaysDriversView = (DaysDriversViewHolder) viewHolder;
                    mDaysDriversView.bind(iResId);
                    break;
                case 31:
                    mTripNameView = (TitleTextInputViewHolder) viewHolder;
                    mTripNameView.bind(iResId);
                    break;

                case 32:
                    mHeaderRecordView = (HeaderViewHolder) viewHolder;
                    mHeaderRecordView.bind(iResId);
                    break;

                case 33:
                    mRecordButtonView = (ButtonViewHolder) viewHolder;
                    mRecordButtonView.bind(iResId);
                    break;
                case 34:
                    mEditButtonView = (ButtonViewHolder) viewHolder;
                    mEditButtonView.bind(iResId);
                    break;
                case 35:
                    mDeleteButtonView = (ButtonViewHolder) viewHolder;
                    mDeleteButtonView.bind(iResId);
                    break;

                case 36:
                    mHeaderBenefitsView = (HeaderViewHolder) viewHolder;
                    mHeaderBenefitsView.bind(iResId);
                    break;

                case 37:
                    mPointsView = (TitleTextButtonViewHolder) viewHolder;
                    mPointsView.bind(iResId);
                    break;
                case 38:
                    mMilesView = (TitleTextButtonViewHolder) viewHolder;
                    mMilesView.bind(iResId);
                    break;
                case 39:
                    mGasView = (TitleTextButtonViewHolder) viewHolder;
                    mGasView.bind(iResId);
                    break;
                case 40:
                    mSavingsView = (TitleTextButtonViewHolder) viewHolder;
                    mSavingsView.bind(iResId);
                    break;
                case 41:
                    mCaloriesView = (TitleTextButtonViewHolder) viewHolder;
                    mCaloriesView.bind(iResId);
                    break;
                case 42:
                    mEmissionsView = (TitleTextButtonViewHolder) viewHolder;
                    mEmissionsView.bind(iResId);
                    break;
                // Id 43 gets view type 143, so its holder is the FooterViewHolder built by the
                // default branch, and this cast holds.
                case 43:
                    mFooterView = (FooterViewHolder) viewHolder;
                    mFooterView.bind(iResId);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Must stay in step with onCreateViewHolder. An id listed here with no matching case there
         * gets a footer. The cast in onBindViewHolder then fails for that id.
         */
        @Override
        public int getItemViewType(int position) {
            switch (mListItems.get(position)) {
                case 1:
                    return 101;
                case 2:
                    return 102;
                case 3:
                    return 103;
                case 4:
                    return 104;
                case 5:
                    return 105;
                case 6:
                    return 106;
                case 7:
                    return 107;
                case 8:
                    return 108;
                case 9:
                    return 109;
                case 10:
                    return 110;
                case 11:
                    return 111;

                case 12:
                    return 112;
                case 13:
                    return 113;
                case 14:
                    return 114;
                case 15:
                    return 115;

                case 16:
                    return 116;
                case 17:
                    return 117;
                case 18:
                    return 118;
                case 19:
                    return 119;
                case 20:
                    return 120;

                case 21:
                    return 121;

                case 22:
                    return 122;
                case 24:
                    return 124;

                case 26:
                    return 126;
                case 28:
                    return 128;
                case 29:
                    return 129;
                case 30:
                    return 130;
                case 31:
                    return 131;

                case 32:
                    return 132;

                case 33:
                    return 133;
                case 34:
                    return 134;
                case 35:
                    return 135;

                case 36:
                    return 136;

                case 37:
                    return 137;
                case 38:
                    return 138;
                case 39:
                    return 139;
                case 40:
                    return 140;
                case 41:
                    return 141;
                case 42:
                    return 142;
            }

            // Shared default for every id not listed above. onCreateViewHolder turns it into a
            // footer.
            return 143;
        }

        /**
         * Only swaps the reference. Rows already on screen are not refreshed by this call.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Spinner over mModes that adds a leading prompt row until a mode is chosen.
     */
    private class ModesSpinnerAdapter extends BaseSpinnerAdapter {
        private ModesSpinnerAdapter() {
            super(RecordTripFragment.this.getActivity(),
                    RecordTripFragment.this.getString(R_2.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            // For example, with 3 modes and none selected the spinner has 4 rows: the prompt and
            // then the 3 modes.
            return (mSelectedMode != null) ? mModes.size() :  mModes.size() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            if(view instanceof TextView) {
                ((TextView)view).setText(getItemSpannableString(position));
            }

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);

            if(view instanceof TextView) {
                ((TextView)view).setText(getItemSpannableString(position));
            }

            return view;
        }

        /**
         * Once a mode is selected, positions index mModes directly. Before that, any value the
         * base adapter returns takes priority, then position 0 is the prompt.
         */
        @Override
        public Object getItem(int position) {
            if (mSelectedMode != null) {
                return mModes.get(position).getFullName();
            } else {
                Object obj = super.getItem(position);

                if(obj != null) {
                    return obj;
                } else if (position == 0) {
                    return getNoSelectionText();
                } else {
                    // The prompt takes position 0, so position 2 reads mModes.get(1).
                    return mModes.get(position - 1).getFullName();
                }
            }
        }

        /**
         * Mirrors getItem's position mapping, but returns the mode name with its icon for display
         * in both the closed spinner and the drop-down.
         */
        public SpannableString getItemSpannableString(int position) {
            if (mSelectedMode != null) {
                return mModes.get(position).nameWithIcon(null, null);
            } else {
                Object obj = super.getItem(position);

                if(obj != null) {
                    return null;
                } else if (position == 0) {
                    return new SpannableString(getNoSelectionText());
                } else {
                    return mModes.get(position - 1).nameWithIcon(null, null);
                }
            }
        }
    }

    /**
     * Hosts the fragment's single MapView. The map arrives asynchronously in onMapReady after
     * construction.
     */
    private class MapViewHolder extends RecordTripViewHolder implements OnMapReadyCallback {
        private GoogleMap mMap;
        private int mListItem;

        public GoogleMap getMap() {
            return mMap;
        }

        /**
         * The viewType argument here is the list item id (11), not a layout. The layout is always
         * list_item_map.
         */
        private MapViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, R_2.layout.list_item_map);
            itemView.setClickable(false);

            // The map is set up only for item 11. A holder built with any other value never
            // requests a map, so getMap stays null.
            if (viewType == 11) {
                mListItem = viewType;
                mMapView = itemView.findViewById(R_2.id.mapView);
                // The map stays hidden until later code makes it visible, so an unstyled default
                // map is not shown first.
                mMapView.setVisibility(View.INVISIBLE);
                // MapView.onCreate must run before getMapAsync. The saved state lets the map
                // restore its camera and state.
                mMapView.onCreate(mSavedInstanceState);
                mMapView.getMapAsync(this);
            }
        }

        /**
         * Records item 11 at bind time as well, so onMapReady can tell whether to draw the route.
         */
        private void bind(int iResId) {
            super.bind(iResId);

            if (iResId == 11) {
                mListItem = iResId;
            }
        }

        /**
         * Called once the map is ready, which may be before or after bind.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            // Tapping the map dismisses the keyboard and clears focus from the form rows around
            // it.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    closeKeyboard();
                    clearFormFocus();
                }
            });

            // The blue my-location dot is turned on only when location services report on.
            // Otherwise it stays off.
            if (LocateMe.get(getActivity()).locationServicesOn(getActivity())) {
                mMap.setMyLocationEnabled(true);
            }

            // Reads the map through the holder stored in mMapViewHolder during binding, not
            // through the googleMap argument.
            showDefaultMap(mMapViewHolder.getMap());

            // The route is drawn only when this holder is set up for item 11. The default map is
            // always shown first, and updateMap then draws on top of it.
            if (mListItem == 11) {
                updateMap();
            }
        }
    }

}
