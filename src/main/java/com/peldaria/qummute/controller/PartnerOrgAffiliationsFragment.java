/*
 * Shows the affiliations of one partner organization as a list and, on a tap, opens
 * JoinEmailFragment with the organization's id and the chosen affiliation's id. The organization
 * and any prefilled email and password come in through the arguments set by newInstance and are
 * read once in onCreate. The list is built from what the organization carries, so nothing is
 * fetched here. The adapter puts a header naming the organization first, then one row per
 * affiliation, then a footer. Taps on the header and footer carry no affiliation and are ignored.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.OrganizationAffiliation;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of joining through a partner organization: the member picks an affiliation of the
 * organization chosen in PartnerOrgsFragment, then goes on to JoinEmailFragment with both ids.
 */
public class PartnerOrgAffiliationsFragment extends BaseFragment {

    private static final String TAG = "QM_PartnerOrgAffiliations";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARGUMENT_PREFILL_EMAIL = "prefill_email";
    private static final String ARGUMENT_PREFILL_PASSWORD = "prefill_password";
    private static final String ARGUMENT_ORGANIZATION = "organization";

    /**
     * View types returned by getItemViewType; the footer type has no case of its own and falls to
     * the default branch of onCreateViewHolder.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 0;
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    private String mPrefillEmail;
    private String mPrefillPassword;
    private Organization mOrganization;
    /**
     * Starts empty rather than null, so the adapter can take its size even when no organization or
     * affiliation list was passed.
     */
    private List<OrganizationAffiliation> mAffiliations = new ArrayList<>();

    public static PartnerOrgAffiliationsFragment newInstance(String email, String password, Organization organization) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_PREFILL_EMAIL, email);
        args.putString(ARGUMENT_PREFILL_PASSWORD, password);
        // A null organization is left out of the bundle, so onCreate reads it back as null and the
        // list stays empty.
        if (organization != null) {
            args.putSerializable(ARGUMENT_ORGANIZATION, organization);
        }
        PartnerOrgAffiliationsFragment fragment = new PartnerOrgAffiliationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPrefillEmail = args.getString(ARGUMENT_PREFILL_EMAIL);
            mPrefillPassword = args.getString(ARGUMENT_PREFILL_PASSWORD);
            mOrganization = (Organization) args.getSerializable(ARGUMENT_ORGANIZATION);
        }
        // Only a non-null list replaces the empty default; the organization's own list is used as
        // it is, not copied.
        if (mOrganization != null && mOrganization.getAffiliations() != null) {
            mAffiliations = mOrganization.getAffiliations();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        RecyclerView recyclerView = view.findViewById(AppResources.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        // Pull-to-refresh is switched off and the spinner hidden, because the data is already in
        // the arguments and nothing loads.
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        recyclerView.setAdapter(new AffiliationAdapter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.partner_org_affiliation_title));
        }
    }

    /**
     * Does nothing when either value is null, which is what makes header and footer taps harmless.
     * The prefilled email and password are passed through unchanged.
     */
    private void selectAffiliation(OrganizationAffiliation affiliation) {
        if (mOrganization != null && affiliation != null) {
            JoinEmailFragment joinEmailFragment = JoinEmailFragment.newInstance(mPrefillEmail, mPrefillPassword,
                    mOrganization.getOrganizationId(), affiliation.getAffiliationId());
            showFragment(joinEmailFragment, true);
        }
    }

    /**
     * One holder class serves all three row kinds; only the inflated layout and the title view id
     * differ.
     */
    private class AffiliationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTitleTextView;
        private OrganizationAffiliation mAffiliation;

        private AffiliationHolder(LayoutInflater inflater, ViewGroup parent, int layout, int titleId) {
            super(inflater.inflate(layout, parent, false));
            // A titleId of 0 means the layout has no title text, as with the footer, and leaves
            // the text view null so bind skips it.
            mTitleTextView = titleId != 0 ? (TextView) itemView.findViewById(titleId) : null;
            itemView.setOnClickListener(this);
        }

        /**
         * Header and footer are bound with a null affiliation, so a reused holder never keeps an
         * affiliation from an earlier row.
         */
        private void bind(OrganizationAffiliation affiliation, String title) {
            mAffiliation = affiliation;
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }

        @Override
        public void onClick(View v) {
            selectAffiliation(mAffiliation);
        }
    }

    /**
     * Positions run header at 0, affiliations at 1 through size, footer at size + 1. With 3
     * affiliations the count is 5, positions 1 to 3 read indices 0 to 2, and position 4 is the
     * footer.
     */
    private class AffiliationAdapter extends RecyclerView.Adapter<AffiliationHolder> {

        @Override
        public AffiliationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new AffiliationHolder(inflater, parent, AppResources.layout.list_item_header, AppResources.id.list_header_textview);
                case RECYCLER_VIEW_TYPE_TITLE:
                    return new AffiliationHolder(inflater, parent, AppResources.layout.list_item_title, AppResources.id.list_item_title_textview);
                default:
                    return new AffiliationHolder(inflater, parent, AppResources.layout.list_item_footer, 0);
            }
        }

        @Override
        public void onBindViewHolder(AffiliationHolder holder, int position) {
            if (position == 0) {
                // A missing organization or name becomes an empty string, so the header text is
                // still formatted.
                String orgName = mOrganization != null && mOrganization.getName() != null ? mOrganization.getName() : "";
                holder.bind(null, getString(AppResources.string.partner_org_affiliation_textview_header, orgName));
            } else if (position <= mAffiliations.size()) {
                OrganizationAffiliation affiliation = mAffiliations.get(position - 1);
                holder.bind(affiliation, affiliation.getName());
            } else {
                holder.bind(null, null);
            }
        }

        /**
         * Two extra rows for the header and the footer, so an empty list still shows both.
         */
        @Override
        public int getItemCount() {
            return mAffiliations.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return RECYCLER_VIEW_TYPE_HEADER;
            }
            return position <= mAffiliations.size() ? RECYCLER_VIEW_TYPE_TITLE : RECYCLER_VIEW_TYPE_FOOTER;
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
}
