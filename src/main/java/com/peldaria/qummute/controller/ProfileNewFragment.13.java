package com.peldaria.qummute.controller;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R_2;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import java.util.List;

public class ProfileNewFragment extends BaseFragment {

    /**
     * Each holder field holds the holder last bound for its list item, or null until that row has
     * been bound once. Every item value has its own view type, so a recycled holder only ever
     * comes back for the same item. If the list repeats a value, the field follows the latest
     * bind. The holder may be off screen when the field is read.
     */
    private TitleSpinnerImageViewHolder mGenderView;
    private HeaderViewHolder mHeaderGeneralView;
    private TitleTextInputViewHolder mFirstNameView;
    private TitleTextInputViewHolder mLastNameView;
    private TitleTextInputViewHolder mUsernameView;
    private TitleTextButtonImageViewHolder mHomeAddressView;
    private TitleSpinnerViewHolder mCommuteTypeView;
    private HeaderViewHolder mHeaderOrgView;
    private TitleTextButtonImageViewHolder mOrgNameView;
    private TitleTextButtonImageViewHolder mOrgWebsiteView;
    private TitleSpinnerViewHolder mOrgSubgroupView;
    private TitleSpinnerViewHolder mOrgAffiliationView;
    private TitleTextButtonImageViewHolder mOrgVerifyStatusView;
    private TitleTextButtonImageViewHolder mOrgAddressView;
    private HeaderViewHolder mHeaderBaselineView;
    private TitleSpinnerSpinnerViewHolder mBaselineView;
    private HeaderViewHolder mHeaderModesView;
    private ProfileNewFragment.ModesViewHolder mModesView;
    private HeaderViewHolder mHeaderCommuteDaysTimesView;
    private TitleTextButtonViewHolder mCommuteDaysView;
    private TitleSpinnerImageViewHolder mLeaveTimeView;
    private TitleSpinnerImageViewHolder mReturnTimeView;
    private HeaderViewHolder mHeaderAboutMeView;
    private TitleSpinnerImageViewHolder mCarpoolingRoleView;
    private TitleRadioGroupViewHolder mCarpoolingVehicleView;
    private TitleRadioGroupViewHolder mSmokerView;
    private TitleSpinnerImageViewHolder mBikingLevelView;
    private TitleSpinnerViewHolder mMatchPreferenceCarpoolView;
    private TitleSpinnerViewHolder mMatchPreferenceBuddyView;
    private TitleTextButtonImageViewHolder mLanguagesView;
    private TitleTextButtonViewHolder mAboutMeView;
    private HeaderViewHolder mHeaderSaveView;
    private ProfileNewFragment.ButtonViewHolder mSaveView;
    private ProfileNewFragment.FooterViewHolder mFooterView;

    /**
     * The spinner adapters read this on every call. While it is null, both organization spinners
     * report zero rows.
     */
    private Organization mOrganization;

    /**
     * The adapter keeps its own list in a field of the same name. The adapter's code reads that
     * field, not this one.
     */
    private List<Integer> mListItems;

    /**
     * This is the base holder for every row. Subclasses share inflation, the self-registered click
     * listener and the tag set in bind.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * attachToRoot is false because the RecyclerView adds the item view itself. Attaching here
         * would give the view a parent before the RecyclerView adds it. Every holder is its own
         * click listener, and onClick does nothing unless a subclass overrides it.
         */
        private ProfileViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResourceId) {
            super(inflater.inflate(layoutResourceId, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Callers pass the list item value from onBindViewHolder (1 to 34), not the 101 to 134
         * view type. The tag therefore holds the list item.
         */
        private void bind(int adapterViewType) {
            itemView.setTag(adapterViewType);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * This holder is created for item 34 and for any unrecognized item value. Its row ignores
     * clicks.
     */
    private class FooterViewHolder extends ProfileViewHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R_2.layout.list_item_footer);
            // This must come after super(). The base constructor's setOnClickListener makes the
            // view clickable, so this call is what turns clicks and press feedback off for the
            // footer row.
            itemView.setClickable(false);
        }

        /**
         * The cast is required. Private methods are not overridden, so the cast reaches
         * ProfileViewHolder.bind. A plain bind(...) call here would resolve to this method and
         * recurse until the stack overflows.
         */
        private void bind(int adapterViewType) {
            ((ProfileViewHolder) this).bind(adapterViewType);
        }
    }

    private class ProfileAdapter extends RecyclerView.Adapter<ProfileViewHolder> {

        /**
         * This field shadows the fragment's mListItems. It holds the caller's list itself, so
         * later changes to that list show up in getItemCount and in binding.
         */
        List<Integer> mListItems;

        private ProfileAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * This only swaps the reference and notifies nothing. The RecyclerView keeps its old rows
         * until a notify call is made.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                    int adapterViewType) {

            // This inflates with the activity as context, so rows can only be created while the
            // fragment is attached.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            ProfileViewHolder viewHolder;

            // The int passed to each holder is the view type minus 100, which equals the list
            // item; for example, 120 passes 20. ModesViewHolder (117) takes no such argument. The
            // default case covers 134 (item 34) and every unknown item.
            switch (adapterViewType) {
                case 101:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 1);
                    break;

                case 102:
                    viewHolder = new ProfileNewFragment.TitleTextInputViewHolder(
                            layoutInflater, parent, 2);
                    break;

                case 103:
                    viewHolder = new ProfileNewFragment.TitleTextInputViewHolder(
                            layoutInflater, parent, 3);
                    break;

                case 104:
                    viewHolder = new ProfileNewFragment.TitleTextInputViewHolder(
                            layoutInflater, parent, 4);
                    break;

                case 105:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 5);
                    break;

                case 106:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 6);
                    break;

                case 107:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 7);
                    break;

                case 108:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 8);
                    break;

                case 109:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 9);
                    break;

                case 110:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 10);
                    break;

                case 111:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 11);
                    break;

                case 112:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 12);
                    break;

                case 113:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 13);
                    break;

                case 114:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 14);
                    break;

                case 115:
                    viewHolder = new ProfileNewFragment.TitleSpinnerSpinnerViewHolder(
                            layoutInflater, parent, 15);
                    break;

                case 116:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 16);
                    break;

                case 117:
                    viewHolder = new ProfileNewFragment.ModesViewHolder(layoutInflater, parent);
                    break;

                case 118:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 18);
                    break;

                case 119:
                    viewHolder = new ProfileNewFragment.TitleTextButtonViewHolder(
                            layoutInflater, parent, 19);
                    break;

                case 120:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 20);
                    break;

                case 121:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 21);
                    break;

                case 122:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 22);
                    break;

                case 123:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 23);
                    break;

                case 124:
                    viewHolder = new ProfileNewFragment.TitleRadioGroupViewHolder(
                            layoutInflater, parent, 24);
                    break;

                case 125:
                    viewHolder = new ProfileNewFragment.TitleRadioGroupViewHolder(
                            layoutInflater, parent, 25);
                    break;

                case 126:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 26);
                    break;

                case 127:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 27);
                    break;

                case 128:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 28);
                    break;

                case 129:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 29);
                    break;

                case 130:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 30);
                    break;

                case 131:
                    viewHolder = new ProfileNewFragment.TitleTextButtonViewHolder(
                            layoutInflater, parent, 31);
                    break;

                case 132:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 32);
                    break;

                case 133:
                    viewHolder = new ProfileNewFragment.ButtonViewHolder(
                            layoutInflater, parent, 33);
                    break;

                default:
                    viewHolder = new ProfileNewFragment.FooterViewHolder(layoutInflater, parent);
                    break;
            }

            return viewHolder;

        }

        /**
         * Each cast depends on getItemViewType and onCreateViewHolder agreeing. List item n gets
         * view type 100 + n, and that case must build the holder class cast here, or a
         * ClassCastException follows. Item 34 arrives here only through the default footer type
         * 134.
         */
        @Override
        public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {

            int listItem = mListItems.get(position);

            switch (listItem) {
                case 1:
                    mHeaderGeneralView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderGeneralView.bind(listItem);
                    break;

                case 2:
                    mFirstNameView = (ProfileNewFragment.TitleTextInputViewHolder) holder;
                    mFirstNameView.bind(listItem);
                    break;

                case 3:
                    mLastNameView = (ProfileNewFragment.TitleTextInputViewHolder) holder;
                    mLastNameView.bind(listItem);
                    break;

                case 4:
                    mUsernameView = (ProfileNewFragment.TitleTextInputViewHolder) holder;
                    mUsernameView.bind(listItem);
                    break;

                case 5:
                    mHomeAddressView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mHomeAddressView.bind(listItem);
                    break;

                case 6:
                    mCommuteTypeView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mCommuteTypeView.bind(listItem);
                    break;

                case 7:
                    mHeaderOrgView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderOrgView.bind(listItem);
                    break;

                case 8:
                    mOrgNameView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgNameView.bind(listItem);
                    break;

                case 9:
                    mOrgWebsiteView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgWebsiteView.bind(listItem);
                    break;

                case 10:
                    mOrgSubgroupView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mOrgSubgroupView.bind(listItem);
                    break;

                case 11:
                    mOrgAffiliationView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mOrgAffiliationView.bind(listItem);
                    break;

                case 12:
                    mOrgVerifyStatusView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgVerifyStatusView.bind(listItem);
                    break;

                case 13:
                    mOrgAddressView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgAddressView.bind(listItem);
                    break;

                case 14:
                    mHeaderBaselineView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderBaselineView.bind(listItem);
                    break;

                case 15:
                    mBaselineView = (ProfileNewFragment.TitleSpinnerSpinnerViewHolder) holder;
                    mBaselineView.bind(listItem);
                    break;

                case 16:
                    mHeaderModesView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderModesView.bind(listItem);
                    break;

                case 17:
                    mModesView = (ProfileNewFragment.ModesViewHolder) holder;
                    mModesView.bind(listItem);
                    break;

                case 18:
                    mHeaderCommuteDaysTimesView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderCommuteDaysTimesView.bind(listItem);
                    break;

                case 19:
                    mCommuteDaysView = (ProfileNewFragment.TitleTextButtonViewHolder) holder;
                    mCommuteDaysView.bind(listItem);
                    break;

                case 20:
                    mLeaveTimeView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mLeaveTimeView.bind(listItem);
                    break;

                case 21:
                    mReturnTimeView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mReturnTimeView.bind(listItem);
                    break;

                case 22:
                    mHeaderAboutMeView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderAboutMeView.bind(listItem);
                    break;

                case 23:
                    mCarpoolingRoleView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mCarpoolingRoleView.bind(listItem);
                    break;

                case 24:
                    mCarpoolingVehicleView = (ProfileNewFragment.TitleRadioGroupViewHolder) holder;
                    mCarpoolingVehicleView.bind(listItem);
                    break;

                case 25:
                    mSmokerView = (ProfileNewFragment.TitleRadioGroupViewHolder) holder;
                    mSmokerView.bind(listItem);
                    break;

                case 26:
                    mBikingLevelView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mBikingLevelView.bind(listItem);
                    break;

                case 27:
                    mGenderView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mGenderView.bind(listItem);
                    break;

                case 28:
                    mMatchPreferenceCarpoolView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mMatchPreferenceCarpoolView.bind(listItem);
                    break;

                case 29:
                    mMatchPreferenceBuddyView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mMatchPreferenceBuddyView.bind(listItem);
                    break;

                case 30:
                    mLanguagesView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mLanguagesView.bind(listItem);
                    break;

                case 31:
                    mAboutMeView = (ProfileNewFragment.TitleTextButtonViewHolder) holder;
                    mAboutMeView.bind(listItem);
                    break;

                case 32:
                    mHeaderSaveView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderSaveView.bind(listItem);
                    break;

                case 33:
                    mSaveView = (ProfileNewFragment.ButtonViewHolder) holder;
                    mSaveView.bind(listItem);
                    break;

                case 34:
                    mFooterView = (ProfileNewFragment.FooterViewHolder) holder;
                    mFooterView.bind(listItem);
                    break;

                // Values outside 1 to 34 still get a footer holder from onCreateViewHolder but are
                // never bound. A recycled footer therefore keeps the tag from its last bind.
                default:
                    return;

            }
        }

        @Override
        public int getItemCount() {
            // The count includes every entry in the list, so any footer entry must be in the list
            // itself to be shown.
            return mListItems.size();
        }

        // Each list item maps to the view type 100 above it; anything else becomes the footer.
        @Override
        public int getItemViewType(int position) {
            int adapterViewType;
            int listItem = mListItems.get(position);

            switch (listItem) {
                case 1:
                    adapterViewType = 101;
                    break;

                case 2:
                    adapterViewType = 102;
                    break;

                case 3:
                    adapterViewType = 103;
                    break;

                case 4:
                    adapterViewType = 104;
                    break;

                case 5:
                    adapterViewType = 105;
                    break;

                case 6:
                    adapterViewType = 106;
                    break;

                case 7:
                    adapterViewType = 107;
                    break;

                case 8:
                    adapterViewType = 108;
                    break;

                case 9:
                    adapterViewType = 109;
                    break;

                case 10:
                    adapterViewType = 110;
                    break;

                case 11:
                    adapterViewType = 111;
                    break;

                case 12:
                    adapterViewType = 112;
                    break;

                case 13:
                    adapterViewType = 113;
                    break;

                case 14:
                    adapterViewType = 114;
                    break;

                case 15:
                    adapterViewType = 115;
                    break;

                case 16:
                    adapterViewType = 116;
                    break;

                case 17:
                    adapterViewType = 117;
                    break;

                case 18:
                    adapterViewType = 118;
                    break;

                case 19:
                    adapterViewType = 119;
                    break;

                case 20:
                    adapterViewType = 120;
                    break;

                case 21:
                    adapterViewType = 121;
                    break;

                case 22:
                    adapterViewType = 122;
                    break;

                case 23:
                    adapterViewType = 123;
                    break;

                case 24:
                    adapterViewType = 124;
                    break;

                case 25:
                    adapterViewType = 125;
                    break;

                case 26:
                    adapterViewType = 126;
                    break;

                case 27:
                    adapterViewType = 127;
                    break;

                case 28:
                    adapterViewType = 128;
                    break;

                case 29:
                    adapterViewType = 129;
                    break;

                case 30:
                    adapterViewType = 130;
                    break;

                case 31:
                    adapterViewType = 131;
                    break;

                case 32:
                    adapterViewType = 132;
                    break;

                case 33:
                    adapterViewType = 133;
                    break;

                // Item 34 and all unlisted values share type 134, so they draw from one pool of
                // footer holders.
                default:
                    adapterViewType = 134;
                    break;

            }

            return adapterViewType;
        }
    }

    /**
     * The rows come straight from mOrganization on each call. Until a subgroup with a nonzero id
     * is selected, a select prompt sits at position 0 and the subgroups shift down by one. After
     * such a selection, the prompt is dropped.
     */
    private class OrgSubgroupSpinnerAdapter extends BaseSpinnerAdapter {

        private OrgSubgroupSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        /**
         * Example: with 3 subgroups and none selected, the count is 4, with the prompt at 0 and
         * the subgroups at 1 to 3. Once a subgroup with id 5 is selected, the count is 3, at
         * positions 0 to 2. A selected subgroup whose id is 0 counts as no selection, but a
         * negative id counts as selected.
         */
        @Override
        public int getCount() {
            if(mOrganization == null || mOrganization.getSubgroups() == null) {
                return 0;
            }
            if(mOrganization.getSelectedSubgroup() != null &&
                    mOrganization.getSelectedSubgroup().getSubgroupId() != 0) {
                return mOrganization.getSubgroups().size();
            }
            return mOrganization.getSubgroups().size() + 1;
        }

        /**
         * This returns either a String or the Integer 0. The 0 comes back when there is no
         * organization or subgroup list, and for positions past the last subgroup. Callers must
         * not assume a String.
         */
        @Override
        public Object getItem(int position) {
            if(mOrganization == null || mOrganization.getSubgroups() == null) {
                return 0;
            }
            // With a selection, positions at or beyond the list size skip this branch and go
            // through the offset lookup below.
            if(mOrganization.getSelectedSubgroup() != null &&
                    mOrganization.getSelectedSubgroup().getSubgroupId() != 0  &&
                        position < mOrganization.getSubgroups().size()) {

                return  mOrganization.getSubgroups().get(position).getName();
            }
            if(position == 0) {
                return getString(R_2.string.global_spinner_label_select);
            }
            // Example: with the prompt shown, position 2 maps to subgroup index 1.
            int itemPosition = position - 1;
            if(itemPosition < mOrganization.getSubgroups().size()) {
                return mOrganization.getSubgroups().get(itemPosition).getName();
            }
            return 0;
        }
    }

    /**
     * This mirrors the subgroup spinner, with one difference. An affiliation counts as selected
     * only when its id is positive, so an id of zero or below keeps the prompt row.
     */
    private class OrgAffiliationSpinnerAdapter extends BaseSpinnerAdapter {

        private OrgAffiliationSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            if(mOrganization == null || mOrganization.getAffiliations() == null) {
                return 0;
            }
            if(mOrganization.getSelectedAffiliation() != null &&
                    mOrganization.getSelectedAffiliation().getAffiliationId() > 0) {
                return mOrganization.getAffiliations().size();
            }
            return mOrganization.getAffiliations().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if(mOrganization == null || mOrganization.getAffiliations() == null) {
                return 0;
            }
            // There is no range check in this method. Positions must stay below getCount(), or the
            // list lookup throws IndexOutOfBoundsException.
            if(mOrganization.getSelectedAffiliation() != null &&
                    mOrganization.getSelectedAffiliation().getAffiliationId() > 0) {
                return  mOrganization.getAffiliations().get(position).getName();
            }
            if(position == 0) {
                return getString(R_2.string.global_spinner_label_select);
            }
            return mOrganization.getAffiliations().get(position - 1).getName();
        }
    }

    /**
     * This holder is built for list item 17 (view type 117) and holds a yes and a no radio button
     * per mode. All buttons are looked up inside modes_constraint_layout, so their ids must sit
     * within that layout or the fields end up null.
     */
    private class ModesViewHolder extends ProfileViewHolder {

        private final ConstraintLayout mConstraintLayout;

        private final RadioButton mCarpoolYesButton;
        private final RadioButton mCarpoolNoButton;
        private final RadioButton mVanpoolYesButton;
        private final RadioButton mVanpoolNoButton;
        private final RadioButton mBikeYesButton;
        private final RadioButton mBikeNoButton;
        private final RadioButton mWalkYesButton;
        private final RadioButton mWalkNoButton;
        private final RadioButton mTransitYesButton;
        private final RadioButton mTransitNoButton;

        private boolean mSettingInitialState;

        private ModesViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R_2.layout.list_item_modes);

            // The buttons below are searched only under this layout, not the whole item view.
            mConstraintLayout = itemView.findViewById(R_2.id.modes_constraint_layout);

            mCarpoolYesButton = mConstraintLayout.findViewById(
                    R_2.id.carpool_yes_button);
            mCarpoolNoButton = mConstraintLayout.findViewById(
                    R_2.id.carpool_no_button);
            mVanpoolYesButton = mConstraintLayout.findViewById(
                    R_2.id.vanpool_yes_button);
            mVanpoolNoButton = mConstraintLayout.findViewById(
                    R_2.id.vanpool_no_button);
            mBikeYesButton = mConstraintLayout.findViewById(
                    R_2.id.bike_yes_button);
            mBikeNoButton = mConstraintLayout.findViewById(
                    R_2.id.bike_no_button);
            mWalkYesButton = mConstraintLayout.findViewById(
                    R_2.id.walk_yes_button);
            mWalkNoButton = mConstraintLayout.findViewById(
                    R_2.id.walk_no_button);
            mTransitYesButton = mConstraintLayout.findViewById(
                    R_2.id.transit_yes_button);
            mTransitNoButton = mConstraintLayout.findViewById(
                    R_2.id.transit_no_button);
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }
    }

}
