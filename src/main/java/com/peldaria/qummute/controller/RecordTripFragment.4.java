package com.peldaria.qummute.controller;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R_2;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.User;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form for recording a trip or a trip profile. Each row is an integer type code in mListItems, and
 * updateSectionsAndTitlesAndAnimate rebuilds that list from the current selections.
 */
public class RecordTripFragment extends BaseFragment {
    private Date mDate;
    private Date mMinRecordTripDate;
    private Trip mTrip;
    private TripProfile mTripProfile;
    private TripMode mSelectedMode;
    private List<TripMode> mSelectedMultimodeModes;
    private List<Location> mSelectedLocations;
    private List<Member> mSelectedMembers;
    private TripProfile mSelectedSavedProfile;

    private int mSelectedModes;
    private int mSelectedCommuting;
    private int mSelectedRoundTrip;
    private int mSelectedDaysHours;
    private int mSelectedRecordWeekly;
    private int mSelectedAddressIndex;
    private int mSelectedMemberIndex;
    private int mSelectedSaveProfile;
    private boolean mCanEdit;

    private List<Integer> mListItems;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private RecyclerView mRecyclerView;
    private RecordTripAdapter mAdapter;
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    private TitleSpinnerViewHolder mModeView;
    private TitleRadioGroup3ViewHolder mModesView;
    private TitleTextButtonViewHolder mAddress1View;
    private TitleTextButtonViewHolder mAddress2View;
    private TitleTextButtonViewHolder mAddress3View;
    private TitleTextButtonViewHolder mAddress4View;
    private TitleTextButtonViewHolder mAddress5View;
    private TitleRadioGroupViewHolder mCommutingView;
    private TitleRadioGroupViewHolder mRoundTripView;
    private TitleSpinnerViewHolder mDepartDateView;
    private TitleSpinnerViewHolder mReturnDateView;
    private TitleSpinnerViewHolder mDepartTimeView;
    private TitleSpinnerViewHolder mReturnTimeView;
    private TitleSpinnerViewHolder mTravelersView;
    private RideshareMembersViewHolder mMembersView;
    private TitleRadioGroupViewHolder mRecordWeeklyView;
    private TitleSpinnerViewHolder mStartingDateView;
    private ButtonViewHolder mRecordButtonView;
    private DaysHoursViewHolder mDaysHoursView;
    private DaysDriversViewHolder mDaysDriversView;
    private TitleRadioGroupViewHolder mSaveProfileView;
    private TitleTextInputViewHolder mTripNameView;

    // Rebuilds the list of row types shown by the form and animates the differences in the list.
    private void updateSectionsAndTitlesAndAnimate() {
        // Row order follows insertion order. The list always starts with row 1 and always ends
        // with row 43.
        List<Integer> listItems = new ArrayList<>();
        boolean showButtons = true;
        listItems.add(1);
        // The saved-profile row (2) appears only when mDate is set and at least one profile
        // exists.
        if (mDate != null && TripProfiles.get().getProfiles() != null && !TripProfiles.get().getProfiles().isEmpty()) {
            listItems.add(2);
        }
        listItems.add(3);
        if (mModeView != null) {
            mModeView.updateLayout();
        }

        if (mSelectedMode != null) {
            boolean ridesharingInvolved = ridesharingInvolved();
            boolean hasTripLegs;
            boolean showDetails;
            // Modes grouped here show address rows and commute questions. Address pickers 6 and 7
            // appear only while editing.
            switch (mSelectedMode.getMode()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 13:
                case 16:
                case 17:
                    listItems.add(5);
                    if (mCanEdit) {
                        listItems.add(6);
                        listItems.add(7);
                        if (mAddress1View != null) {
                            mAddress1View.updateAddress();
                        }
                        if (mAddress2View != null) {
                            mAddress2View.updateAddress();
                        }
                    }
                    listItems.add(11);
                    listItems.add(12);
                    listItems.add(13);
                    // Row 14 is left out for commute-only branding.
                    if (!Branding.get(getActivity()).isCommuteOnly()) {
                        listItems.add(14);
                    }
                    if (mCommutingView != null) {
                        mCommutingView.updateLayout();
                    }
                    showDetails = true;
                    hasTripLegs = true;
                    break;
                // These modes have no trip legs, so the commuting and round-trip questions further
                // down are skipped.
                case 8:
                case 12:
                case 15:
                    listItems.add(13);
                    showDetails = true;
                    hasTripLegs = false;
                    break;
                // Multimode. Each mode chosen beyond the first adds one address row: 2 modes show
                // rows 6–8, 3 show 6–9, 4 show 6–10.
                case 14:
                    if (mCanEdit) {
                        listItems.add(4);
                        if (mModesView != null) {
                            mModesView.updateLayout();
                        }
                    }
                    if (mSelectedModes >= 2) {
                        listItems.add(5);
                        if (mCanEdit) {
                            listItems.add(6);
                            listItems.add(7);
                            listItems.add(8);
                            if (mSelectedModes >= 3) {
                                listItems.add(9);
                                if (mSelectedModes == 4) {
                                    listItems.add(10);
                                }
                            }
                        }
                        if (mAddress1View != null) {
                            mAddress1View.updateAddress();
                        }
                        if (mAddress2View != null) {
                            mAddress2View.updateAddress();
                        }
                        if (mAddress3View != null) {
                            mAddress3View.updateAddress();
                        }
                        if (mAddress4View != null) {
                            mAddress4View.updateAddress();
                        }
                        if (mAddress5View != null) {
                            mAddress5View.updateAddress();
                        }
                        listItems.add(11);
                        listItems.add(12);
                        listItems.add(13);
                        listItems.add(14);
                        if (mCommutingView != null) {
                            mCommutingView.updateLayout();
                        }
                        showDetails = true;
                        hasTripLegs = true;
                        break;
                    }
                    // Fewer than two modes chosen: no details are shown, so the list is just rows
                    // 1, 2 (if present), 3, 4 (if editing) and 43.
                    hasTripLegs = true;
                    showDetails = false;
                    break;
                // Other modes show details with legs but no address or commute rows.
                default:
                    showDetails = true;
                    hasTripLegs = true;
                    break;
            }

            if (showDetails) {
                // The round-trip question appears only after commuting has an answer (non-zero).
                if (hasTripLegs && mSelectedCommuting != 0) {
                    listItems.add(15);
                    if (mRoundTripView != null) {
                        mRoundTripView.updateLayout();
                    }
                }

                boolean showSchedule;
                boolean readyToRecord;
                // A zero round-trip answer means unanswered, so everything after it stays hidden
                // and nothing is ready to record.
                if (hasTripLegs && mSelectedRoundTrip == 0) {
                    showSchedule = false;
                    readyToRecord = false;
                } else {
                    // Date rows need either a date or an existing trip to show.
                    if (mDate != null || mTrip != null) {
                        listItems.add(16);
                        if (mDepartDateView != null) {
                            mDepartDateView.updateLayout();
                        }
                    }
                    // The time row needs the branding flag plus one of three: editable, or the
                    // stored trip or profile already uses a trip time.
                    if (Branding.get(getActivity()).isRecordTripTime() && hasTripLegs
                            && (mCanEdit
                            || (mTrip != null && mTrip.isUseTripTime())
                            || (mTripProfile != null && mTripProfile.isUseTripTime()))) {
                        listItems.add(17);
                        if (mDepartTimeView != null) {
                            mDepartTimeView.updateLayout();
                        }
                    }

                    int mode = mSelectedMode.getMode();
                    // Mode 8 goes straight to scheduling. Mode 12 asks days and hours first, and
                    // schedules only once that has an answer.
                    if (mode == 8) {
                        showSchedule = true;
                    } else if (mode == 12) {
                        listItems.add(28);
                        if (mDaysHoursView != null) {
                            mDaysHoursView.updateLayout();
                        }
                        if (!mCanEdit) {
                            listItems.add(29);
                        }
                        showSchedule = mSelectedDaysHours != 0;
                    } else {
                        if (mode != 15) {
                            // Return date and time rows appear only when the round-trip answer is
                            // 2.
                            if (mSelectedRoundTrip == 2) {
                                if (mDate != null || mTrip != null) {
                                    listItems.add(18);
                                    if (mReturnDateView != null) {
                                        mReturnDateView.updateLayout();
                                    }
                                }
                                if (Branding.get(getActivity()).isRecordTripTime()
                                        && (mCanEdit
                                        || (mTrip != null && mTrip.isUseTripTime())
                                        || (mTripProfile != null && mTripProfile.isUseTripTime()))) {
                                    listItems.add(19);
                                    if (mReturnTimeView != null) {
                                        mReturnTimeView.updateLayout();
                                    }
                                }
                            }
                            if (ridesharingInvolved) {
                                // A read-only trip with method 3 hides the travelers row.
                                if (mCanEdit || mTrip == null || mTrip.getMethod() != 3) {
                                    listItems.add(20);
                                }
                                if (mTravelersView != null) {
                                    mTravelersView.updateLayout();
                                }
                                // When read-only, the members row appears only if members exist.
                                if (mCanEdit || (mSelectedMembers != null && !mSelectedMembers.isEmpty())) {
                                    listItems.add(21);
                                }
                                if (mMembersView != null) {
                                    mMembersView.updateLayout();
                                }
                            }
                        }
                        showSchedule = true;
                    }

                    // Schedule questions apply only to a new entry. Choosing a saved profile skips
                    // them and is ready to record at once.
                    if (showSchedule && mTrip == null) {
                        if (mSelectedSavedProfile != null) {
                            readyToRecord = true;
                            showSchedule = false;
                        } else {
                            listItems.add(22);
                            if (mRecordWeeklyView != null) {
                                mRecordWeeklyView.updateLayout();
                            }
                            readyToRecord = false;
                        }
                    } else {
                        readyToRecord = false;
                    }
                }

                boolean showTripName = false;
                boolean showSaveProfile = false;
                if (showSchedule) {
                    // Weekly answer 1 leads to the save-profile question. Answer 2 asks the
                    // recurring details and makes the form ready to record.
                    if (mSelectedRecordWeekly == 1) {
                        showSaveProfile = true;
                    } else if (mSelectedRecordWeekly == 2) {
                        // The starting date is asked only when there is neither a date nor a trip
                        // to take it from.
                        if (mDate == null && mTrip == null) {
                            listItems.add(26);
                            if (mStartingDateView != null) {
                                mStartingDateView.updateLayout();
                            }
                        }
                        if (mSelectedMode.getMode() != 12) {
                            listItems.add(30);
                            if (mDaysDriversView != null) {
                                mDaysDriversView.updateLayout();
                            }
                        }
                        readyToRecord = true;
                        showTripName = true;
                    }
                }

                if (showSaveProfile) {
                    // The save-profile question is shown only when editing with a date.
                    if (mCanEdit && mDate != null) {
                        listItems.add(24);
                        if (mSaveProfileView != null) {
                            mSaveProfileView.updateLayout();
                        }
                    }
                    // While save-profile is unanswered (0), buttons depend on readiness alone.
                    // Answer 2 also asks for a trip name.
                    if (mSelectedSaveProfile != 0) {
                        if (mSelectedSaveProfile == 2) {
                            showTripName = true;
                        }
                    } else {
                        showButtons = readyToRecord;
                    }
                } else {
                    showButtons = readyToRecord;
                }

                if (showTripName) {
                    listItems.add(31);
                    if (mTripNameView != null) {
                        mTripNameView.updateLayout();
                    }
                }

                // A read-only trip shows summary rows. Rows 38 and 39 appear only once the trip is
                // completed.
                if (mTrip != null && !mCanEdit) {
                    listItems.add(36);
                    listItems.add(37);
                    if (mTrip.isCompleted()) {
                        listItems.add(38);
                        listItems.add(39);
                    }
                    listItems.add(40);
                    // Row 41 is added once if any mode is 6 or 7.
                    for (Integer tripMode : mTrip.getModes()) {
                        int modeValue = tripMode;
                        if (modeValue == 6 || modeValue == 7) {
                            listItems.add(41);
                            break;
                        }
                    }
                    if (Branding.get(getActivity()).isGreenMode()) {
                        listItems.add(42);
                    }
                }

                if (showButtons) {
                    listItems.add(32);
                    if (mCanEdit) {
                        listItems.add(33);
                        if (mRecordButtonView != null) {
                            mRecordButtonView.updateLayout();
                        }
                    } else if ((mTrip != null && mTrip.getDepartDate().getTime() > mMinRecordTripDate.getTime())
                            || mTripProfile != null) {
                        if (mTrip != null || mTripProfile != null) {
                            int tripMode = mTrip != null ? mTrip.getMode() : mTripProfile.getMode();
                            if (Branding.get(getActivity()).modeAllowed(tripMode)) {
                                listItems.add(34);
                            }
                        }
                        listItems.add(35);
                    }
                }
            }
        }
        listItems.add(43);

        if (mRecyclerView.getAdapter() != null && mAdapter != null) {
            List<Integer> changedPositions = new ArrayList<>();
            List<Integer> insertedPositions = new ArrayList<>();
            List<Integer> removedPositions = new ArrayList<>();
            // This copy is used only for its size, so the loop visits every position that exists
            // in either the old or the new list.
            List<Integer> longerList = new ArrayList<>(listItems.size() > mListItems.size() ? listItems : mListItems);
            int firstInsertedPosition = -1;

            // Compare the old and new row types position by position.
            for (int position = 0; position < longerList.size(); position++) {
                // -1 marks a position past the end of a list. Every row code is positive, so -1
                // never matches a real row.
                int oldItem = position < mListItems.size() ? mListItems.get(position) : -1;
                int newItem = position < listItems.size() ? listItems.get(position) : -1;
                // The comparison is by position, not a real diff. With old [1,3,43] and new
                // [1,2,3,43], positions 1 and 2 count as changed (3→2, 43→3) and position 3 as
                // inserted. Inserts and removals therefore only ever fall at the tail.
                if (newItem > -1) {
                    if (oldItem > -1) {
                        if (newItem != oldItem) {
                            changedPositions.add(position);
                        }
                    } else {
                        insertedPositions.add(position);
                        if (firstInsertedPosition == -1) {
                            firstInsertedPosition = position;
                        }
                    }
                } else if (oldItem > -1) {
                    removedPositions.add(position);
                }
            }

            // The adapter gets the new list before any notify call, so its item count already
            // matches the changes being reported.
            mListItems.clear();
            mListItems.addAll(listItems);
            mAdapter.setListItems(mListItems);

            if (!changedPositions.isEmpty()) {
                for (Integer position : changedPositions) {
                    mAdapter.notifyItemChanged(position);
                }
            }
            if (!removedPositions.isEmpty()) {
                for (Integer position : removedPositions) {
                    mAdapter.notifyItemRemoved(position);
                }
            }
            if (!insertedPositions.isEmpty()) {
                for (Integer position : insertedPositions) {
                    mAdapter.notifyItemInserted(position);
                }
                // Scrolls to the first new row so newly revealed questions come into view. Nothing
                // scrolls when the first insert is at position 0.
                if (firstInsertedPosition > 0) {
                    mRecyclerView.smoothScrollToPosition(firstInsertedPosition);
                }
            }
            // Returning here skips updateUI, whose notifyDataSetChanged would replace the per-item
            // animations above.
            return;
        }

        // With no adapter attached there is nothing to animate, so updateUI creates or attaches
        // one.
        mListItems.clear();
        mListItems.addAll(listItems);
        updateUI();
    }

    /**
     * True for mode 4 or 5, or for multimode with any leg in 4 or 5. Expects mSelectedMode to be
     * set, and mSelectedMultimodeModes too when the mode is 14.
     */
    private boolean ridesharingInvolved() {
        int mode = mSelectedMode.getMode();
        if (mode == 4 || mode == 5) {
            return true;
        }
        if (mode == 14) {
            for (TripMode tripMode : mSelectedMultimodeModes) {
                if (tripMode.getMode() == 4 || tripMode.getMode() == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    private void selectionLocation() {
        SelectLocationFragment fragment = SelectLocationFragment.newInstance(true, true, false, false, null, null);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * The chosen location goes into the slot picked earlier through mSelectedAddressIndex. A null
     * location or an index past the list is ignored. Only indexes 0–4 have a view to refresh, but
     * the map is redrawn in every other case.
     */
    public void changedLocation(Location location) {
        if (location == null || mSelectedAddressIndex >= mSelectedLocations.size()) {
            return;
        }

        mSelectedLocations.set(mSelectedAddressIndex, location);
        switch (mSelectedAddressIndex) {
            case 0:
                if (mAddress1View != null) {
                    mAddress1View.updateAddress();
                }
                break;
            case 1:
                if (mAddress2View != null) {
                    mAddress2View.updateAddress();
                }
                break;
            case 2:
                if (mAddress3View != null) {
                    mAddress3View.updateAddress();
                }
                break;
            case 3:
                if (mAddress4View != null) {
                    mAddress4View.updateAddress();
                }
                break;
            case 4:
                if (mAddress5View != null) {
                    mAddress5View.updateAddress();
                }
                break;
            default:
                break;
        }
        updateMap();
    }

    /**
     * Replaces the member at mSelectedMemberIndex. An index at or past the end appends instead.
     * Null removes at a valid index and does nothing past the end.
     */
    public void changedMembers(Member member) {
        if (mSelectedMemberIndex < mSelectedMembers.size()) {
            if (member != null) {
                mSelectedMembers.set(mSelectedMemberIndex, member);
            } else {
                mSelectedMembers.remove(mSelectedMemberIndex);
            }
        } else if (member != null) {
            mSelectedMembers.add(member);
        }

        if (mMembersView != null) {
            mMembersView.updateLayout();
        }
    }

    private void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    /**
     * The spinner shows only while something is loading and no rows exist yet. The empty-list text
     * is cleared in every case.
     */
    private void updateProgressBar() {
        if (User.get(getActivity()).isGettingRecordTripInfo() || (mTrip != null && mTrip.isGettingTrip()) || (mTripProfile != null && mTripProfile.isGettingProfile())) {
            if (mListItems == null || mListItems.isEmpty()) {
                mEmptyListTextView.setText("");
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mEmptyListTextView.setText("");
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void updateAdapter() {
        // Does nothing when detached or when there are no rows to show.
        if (!isAdded() || mListItems == null || mListItems.isEmpty()) {
            return;
        }

        if (mAdapter == null) {
            // While the fragment is animating, adapter creation is deferred and mRefreshAdapter
            // records that it is still owed.
            if (!mFragmentAnimating) {
                mAdapter = new RecordTripAdapter(mListItems);
                mAdapter.setHasStableIds(true);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }

            return;
        }

        if (mRecyclerView.getAdapter() == null) {
            mAdapter.setListItems(mListItems);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setListItems(mListItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Title precedence: a stored trip id wins, then a stored profile id, then a date (trip), and
     * otherwise the profile title.
     */
    private void setTitle() {
        if (getActivity() == null) {
            return;
        }

        if (mTrip != null && mTrip.getTripId() > 0) {
            getActivity().setTitle(getString(R_2.string.record_trip_title_trip));
        } else if (mTripProfile != null && mTripProfile.getTripProfileId() > 0) {
            getActivity().setTitle(getString(R_2.string.record_trip_title_trip_profile));
        } else if (mDate != null) {
            getActivity().setTitle(getString(R_2.string.record_trip_title_trip));
        } else {
            getActivity().setTitle(getString(R_2.string.record_trip_title_trip_profile));
        }
    }
}
