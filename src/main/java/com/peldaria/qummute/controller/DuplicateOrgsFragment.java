/*
 * Shows a list of possibly duplicate organizations and reports the user's choice to a
 * ProfileNewFragment in the overlay container. newInstance packs the organizations and commute
 * type into the arguments, and onCreate reads them back. onResume builds or refreshes
 * DuplicateOrgAdapter, which lays out a header, one row per organization, a "No" row and a footer.
 * Tapping a row calls selectedOrganization. A real organization goes to useDuplicateOrg and the
 * fragment is dismissed; a null choice opens an error dialog whose "contact us" button sends
 * useDuplicateOrg(null, true) and then dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.Organizations;

import java.util.List;

public class DuplicateOrgsFragment extends BaseFragment {

    private static final String TAG = "QM_DuplicateOrgsFrag";
    private static final String ARGUMENT_DUPLICATE_ORGS = "duplicate_orgs";
    private static final String ARGUMENT_COMMUTE_TYPE = "commute_type";
    /**
     * Returned by getFragmentContainerType for BaseFragment.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 3;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; each one maps
     * to exactly one holder class.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_ORG = 2;
    private static final int RECYCLER_VIEW_TYPE_NONE = 3;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;
    private Organizations mDuplicateOrgs;
    private int mCommuteType;
    private RecyclerView mRecyclerView;
    private DuplicateOrgAdapter mAdapter;
    /**
     * Captured in onCreateMenu so that updateOptionsMenu can clear it again on later resumes.
     */
    private Menu mOptionsMenu;

    /**
     * The commute type is stored only when duplicateOrgs is non-null. With null, the bundle is
     * empty, so onCreate builds an empty Organizations and leaves mCommuteType at 0.
     */
    public static DuplicateOrgsFragment newInstance(Organizations duplicateOrgs, int commuteType) {
        Bundle args = new Bundle();
        if (duplicateOrgs != null) {
            args.putSerializable(ARGUMENT_DUPLICATE_ORGS, duplicateOrgs);
            args.putInt(ARGUMENT_COMMUTE_TYPE, commuteType);
        }

        DuplicateOrgsFragment fragment = new DuplicateOrgsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Missing keys leave an empty organization list and commute type 0, so the screen
            // shows the header, the "No" row and the footer.
            if (arguments.containsKey(ARGUMENT_DUPLICATE_ORGS)) {
                mDuplicateOrgs = (Organizations) arguments.getSerializable(ARGUMENT_DUPLICATE_ORGS);
            } else {
                mDuplicateOrgs = new Organizations(requireContext());
            }

            if (arguments.containsKey(ARGUMENT_COMMUTE_TYPE)) {
                mCommuteType = arguments.getInt(ARGUMENT_COMMUTE_TYPE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        // The view is a shared layout with a RecyclerView inside a SwipeRefreshLayout.
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Disable swipe refresh layout
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        // Bound to the view lifecycle at CREATED, so the provider is removed when this fragment's
        // view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                // Clears the menu as soon as it is built, so while this view exists the menu holds
                // nothing from this fragment.
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Alert the user that they need to make a selection from the options
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
                alertBuilder.setMessage(getString(AppResources.string.duplicate_orgs_alert_message_no_make_selection));
                alertBuilder.setNegativeButton(android.R.string.ok, null);
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();

                return true;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    private void updateOptionsMenu(){
        // onResume can run before onCreateMenu has supplied a menu, so a null menu is simply
        // skipped.
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            
        }
    }
    @Override
    public void onResume() {
        // Each resume refreshes the action bar, menu, title and list, so returning to this screen
        // restores all four.
        super.onResume();

        showActionBar();
        updateOptionsMenu();
        setTitle();
        updateUI();
    }

    private void setTitle() {
        if (getActivity() != null ) {
            getActivity().setTitle(getString(AppResources.string.duplicate_orgs_title));
        }
    }

    private void updateUI(){
        updateAdapter();
    }

    private void updateAdapter(){
        // mRecyclerView and the arguments are only ready once the fragment is attached and its
        // view created.
        if (isAdded()) {
            // The adapter outlives the view. It is created once and afterwards only gets its list
            // replaced.
            if (mAdapter == null) {
                mAdapter = new DuplicateOrgAdapter(mDuplicateOrgs.getOrganizations());
            } else {
                mAdapter.setOrganizations(mDuplicateOrgs.getOrganizations());
            }

            // Attaching again is what connects the adapter to the RecyclerView from the latest
            // onCreateView, since the adapter itself sends no change notification.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Receives the tapped row's organization. Null means the "No" row, or an organization row that
     * was never bound.
     */
    private void selectedOrganization(@Nullable Organization duplicateOrganization) {
        FragmentActivity activity = getActivity();
        // A missing activity is routed into the same error dialog as a null choice, instead of
        // looking up the overlay fragment.
        if (duplicateOrganization == null || activity == null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            // Types 2 and 5 get the employer wording, 3 the school wording, and any other value,
            // including the default 0, the place wording. HeaderViewHolder uses the same mapping.
            if (mCommuteType == 2 || mCommuteType == 5) {
                alertBuilder.setMessage(getString(AppResources.string.duplicate_orgs_alert_message_no_duplicate_employers));
            } else if (mCommuteType == 3) {
                alertBuilder.setMessage(getString(AppResources.string.duplicate_orgs_alert_message_no_duplicate_schools));
            } else {
                alertBuilder.setMessage(getString(AppResources.string.duplicate_orgs_alert_message_no_duplicate_places));

            }
            // Close only dismisses the dialog, leaving this screen open so the user can still
            // choose.
            alertBuilder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
            alertBuilder.setPositiveButton(getString(AppResources.string.global_button_label_contact_us), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getActivity() != null) {
                        Fragment fragment = getActivity().getSupportFragmentManager()
                                .findFragmentById(AppResources.id.overlay_fragment_container);
                        // Only a ProfileNewFragment in the overlay container is notified; any
                        // other fragment there is ignored, but dismissFragment still runs.
                        if (fragment instanceof ProfileNewFragment) {
                            ((ProfileNewFragment) fragment).useDuplicateOrg(null, true);
                        }
                    }
                    dismissFragment();
                }
            });
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
            return;
        }

        // A real choice is passed with false as the second argument, unlike the true sent from the
        // dialog's contact button.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(AppResources.id.overlay_fragment_container);
        if (fragment instanceof ProfileNewFragment) {
            ((ProfileNewFragment) fragment).useDuplicateOrg(duplicateOrganization, false);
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

    /**
     * Registers each row as its own click listener. The empty default onClick means the header and
     * footer ignore taps, and only the two selectable holders override it.
     */
    private abstract static class DuplicateOrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private DuplicateOrgHolder(LayoutInflater layoutInflater, ViewGroup parent, int layoutResource) {
            super(layoutInflater.inflate(layoutResource, parent, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){

        }
    }

    /**
     * Row for one organization. It remembers the bound Organization so that a click can pass it to
     * selectedOrganization.
     */
    private class TitleSubtitleImageViewHolder extends DuplicateOrgHolder {
        private Organization mOrganization;
        private final TextView mTitleTextView;
        private final TextView mSubtitletextView;
        private final ImageView mCheckImageView;

        private TitleSubtitleImageViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_subtitle_image);

            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mSubtitletextView = itemView.findViewById(AppResources.id.subtitle_textview);
            mCheckImageView = itemView.findViewById(AppResources.id.image_imageview);

            // The checkmark is tinted with the accent colour through SRC_IN and starts invisible;
            // only a click makes it visible.
            mCheckImageView.setImageResource(AppResources.drawable.ic_checkmark);
            mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorAccent, null), PorterDuff.Mode.SRC_IN);
            mCheckImageView.setVisibility(View.INVISIBLE);
        }

        private void bind(Organization organization) {
            if (organization != null) {
                mOrganization = organization;
                mTitleTextView.setText(mOrganization.getName());
                // For example, a website value of example.org is shown as "(example.org)".
                String subtitleText = "(" + mOrganization.getWebsite() + ")";
                mSubtitletextView.setText(subtitleText);
            }
        }


        @Override
        public void onClick(View v) {
            // The checkmark is shown only when an organization was bound; the selection call below
            // runs either way.
            if (mOrganization != null) {
                mCheckImageView.setVisibility(View.VISIBLE);
            }

            selectedOrganization(mOrganization);
        }
    }

    /**
     * Reuses the organization row layout for the "No" choice. Its title is set once here, so bind
     * has nothing to update.
     */
    private class TitleImageViewHolder extends DuplicateOrgHolder {
        private TitleImageViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_title_subtitle_image);

            TextView titleTextView = itemView.findViewById(AppResources.id.title_textview);
            ImageView checkImageView = itemView.findViewById(AppResources.id.image_imageview);

            checkImageView.setImageResource(AppResources.drawable.ic_checkmark);
            checkImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorAccent, null), PorterDuff.Mode.SRC_IN);
            checkImageView.setVisibility(View.INVISIBLE);

            titleTextView.setText(getString(AppResources.string.global_button_label_no));
        }

        private void bind() {
            // Nothing to do
        }

        @Override
        public void onClick(View v) {
            // Passing null sends selectedOrganization into the error dialog branch.
            selectedOrganization(null);
        }
    }

    /**
     * The header text is chosen once at construction from mCommuteType, which onCreate has already
     * set before any view holder is built.
     */
    private class HeaderViewHolder extends DuplicateOrgHolder {
        private HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_header);

            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);
            // The base constructor's setOnClickListener makes the row clickable, so this reset has
            // to come after super.
            itemView.setClickable(false);
            headerTextView.setClickable(false);

            if (mCommuteType == 2 || mCommuteType == 5) {
                headerTextView.setText(getString(AppResources.string.duplicate_orgs_text_header_employer));
            } else if (mCommuteType == 3) {
                headerTextView.setText(getString(AppResources.string.duplicate_orgs_text_header_school));
            } else {
                headerTextView.setText(getString(AppResources.string.duplicate_orgs_text_header_place));
            }
        }

        private void bind() {
            // Nothing to do
        }
    }


    private class FooterViewHolder extends DuplicateOrgHolder {
        private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_footer);

            // As with the header, this undoes the clickable flag set by the base constructor's
            // listener registration.
            itemView.setClickable(false);
        }

        private void bind() {
            // Nothing to do
        }
    }

    /**
     * With n organizations, positions are 0 for the header, 1..n for organizations, n+1 for "No"
     * and n+2 for the footer. For n = 2, positions 0 to 4 map to header, org, org, No, footer.
     * With an empty list, only header, No and footer remain.
     */
    private class DuplicateOrgAdapter extends RecyclerView.Adapter<DuplicateOrgHolder> {
        private List<Organization> mOrganizations;

        private DuplicateOrgAdapter(List<Organization> organizations) {
            mOrganizations = organizations;
        }

        @Override
        @NonNull
        public DuplicateOrgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // The viewType comes from getItemViewType, so each case builds the holder that
            // onBindViewHolder later casts to.
            switch(viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_ORG:
                    return new TitleSubtitleImageViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_NONE:
                    return new TitleImageViewHolder(layoutInflater, parent);

                case RECYCLER_VIEW_TYPE_FOOTER:
                // Any unknown type falls through to a footer row.
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull DuplicateOrgHolder holder, int position) {
            // These casts hold only while the position ranges here match getItemViewType exactly;
            // changing one without the other causes a ClassCastException.
            if (position == 0) { // Header
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bind();
            } else if (position <= mOrganizations.size()) { // Organizations
                // Subtracts one to skip the header, so position 1 reads list index 0.
                Organization organization = mOrganizations.get(position - 1);
                TitleSubtitleImageViewHolder titleSubtitleImageViewHolder = (TitleSubtitleImageViewHolder) holder;
                titleSubtitleImageViewHolder.bind(organization);
            } else if (position == (mOrganizations.size() + 1)) { //  None
                TitleImageViewHolder titleImageViewHolder = (TitleImageViewHolder) holder;
                titleImageViewHolder.bind();
            } else { // Footer
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.bind();
            }
        }

        @Override
        public int getItemCount(){
            // For example, two organizations give a count of 5.
            return mOrganizations.size() + 3; // Header + orgs + no + footer
        }


        @Override
        public int getItemViewType(int position) {
            if (position == 0) { // Header
                return RECYCLER_VIEW_TYPE_HEADER;
            } else if (position <= mOrganizations.size()) { // Organizations
                return RECYCLER_VIEW_TYPE_ORG;
            } else if (position == (mOrganizations.size() + 1)) { //  None
                return RECYCLER_VIEW_TYPE_NONE;
            } else { // Footer
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Replaces the list without notifying observers; updateAdapter follows this with
         * setAdapter on the RecyclerView.
         */
        void setOrganizations(List<Organization> organizations) {
            mOrganizations = organizations;
        }
    }

}
