/*
 * Shows the partner organizations held by the PartnerOrganizations singleton as a list, and sends
 * a tapped organization on to its affiliations screen or to the join-by-email screen, passing
 * along any prefilled email and password. Each onResume shows a loading dialog and asks the
 * singleton to fetch. Results arrive as EventBus messages on the main thread, which hide the
 * dialog, stop the swipe spinner and rebuild the title, the progress and empty-text state, and the
 * adapter from the singleton's current data. The bus registration starts in onCreateView and ends
 * in onDestroyView, so the subscribers run only while a view exists. Adapter updates that arrive
 * during the enter or exit animation are held back until the animation ends, through
 * mFragmentAnimating and mRefreshAdapter.
 */
package com.peldaria.qummute.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.PartnerOrganizations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartnerOrgsFragment extends BaseFragment {

    private static final String TAG = "QM_PartnerOrgsFragment";
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private PartnerOrgAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The three view-type ids are returned by getItemViewType and switched on in
     * onCreateViewHolder, so they only need to be distinct from each other.
     */
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_HEADER = 4;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 5;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Set only when a real organization row is tapped; it stays null for the "not sure" row or
     * when the user leaves, and onDestroyView uses that null to reset the trip planner flag.
     */
    private Organization mSelectedOrganization;
    private static final String ARGUMENT_PREFILL_EMAIL = "prefill_email";
    private static final String ARGUMENT_PREFILL_PASSWORD = "prefill_password";
    private String mPrefillEmail;
    private String mPrefillPassword;
    /**
     * True from animation start to animation end; while it is true, updateAdapter records a
     * pending update in mRefreshAdapter instead of touching the RecyclerView.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;
    /**
     * Captured in onCreateMenu and null until then, which is why updateOptionsMenu checks it.
     */
    private Menu mOptionsMenu;

    public PartnerOrgsFragment() {}

    /**
     * Null values are left out of the bundle, so onCreate's containsKey checks leave the matching
     * fields null.
     */
    public static PartnerOrgsFragment newInstance(String prefillEmailAddress, String prefillPassword) {

        Bundle args = new Bundle();
        if (prefillEmailAddress != null) {
            args.putString(ARGUMENT_PREFILL_EMAIL, prefillEmailAddress);
        }

        if (prefillPassword != null) {
            args.putString(ARGUMENT_PREFILL_PASSWORD, prefillPassword);
        }

        PartnerOrgsFragment fragment = new PartnerOrgsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Arguments are null when the fragment is built through the bare constructor instead of
        // newInstance, and then both prefill fields stay null.
        if (args != null) {
            if (args.containsKey(ARGUMENT_PREFILL_EMAIL)) {
                mPrefillEmail = args.getString(ARGUMENT_PREFILL_EMAIL);
            }

            if (args.containsKey(ARGUMENT_PREFILL_PASSWORD)) {
                mPrefillPassword = args.getString(ARGUMENT_PREFILL_PASSWORD);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater , ViewGroup viewGroup , Bundle bundle) {

        // Registering here pairs with the unregister in onDestroyView, so results are delivered
        // only while the views they update exist.
        EventBus.getDefault().register(this);

        View view = layoutInflater.inflate(AppResources.layout.fragment_recyclerview,viewGroup,false);

        // Match the background with the activity's
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Set up swipe to refresh
        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // A swipe during a fetch that is already running starts no second request; the
                    // spinner stops when that fetch's result or failure message arrives.
                    if ( ! PartnerOrganizations.get().isGettingOrgs()) {
                        refreshPartnerOrgs();
                    }
                }
            }
        );

        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
        // Starts visible and stays so until the first result or failure message runs
        // updateProgressBar.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Set up the options menu, tied to the view lifecycle
        requireActivity().addMenuProvider(
            new MenuProvider() {
                @Override
                public void onCreateMenu(@NonNull Menu menu , @NonNull MenuInflater menuInflater) {

                    mOptionsMenu = menu;
                    updateOptionsMenu();
                }

                @Override
                public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {

                    return false;
                }
            }
            , getViewLifecycleOwner()
            , Lifecycle.State.CREATED
        );

        return view;
    }

    /**
     * Clears every item from the activity's menu, so none are shown while this screen is up; it
     * runs both when the menu is created and on each resume.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {

        // Defer RecyclerView adapter updates until the fragment animation ends
        if (nextAnim > 0) {

            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;

                    // Applies an adapter update that arrived while the animation was running.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override public void onAnimationRepeat(Animation animation) {
                    //Do nothing.
                }
            });
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Clearing the flag here means a value still left true from an earlier animation cannot
        // hold back the adapter updates that follow this fetch.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();

        // Runs on every resume, so returning to this screen reloads the list; the loading dialog
        // is hidden by either result message or by onPause.
        fetchPartnerOrgs();
    }

    @Override
    public void onPause() {

        super.onPause();

        // Call this here in case the app goes to the background (i.e. switch apps while this is showing)
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // If no partner org was selected here, reset this flag so the main menu header goes back to normal
        if (mSelectedOrganization == null) {
            User.get(getActivity()).setJoinOrSignInFromTripPlanner(false);
        }

        // Dismissing the dialog and unregistering here balances the dialog created and the
        // registration made in onCreateView.
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void fetchPartnerOrgs() {
        mSystemActivityDialog.showLoading(false);
        PartnerOrganizations.get().fetchPartnerOrgs(getActivity());
    }

    private void refreshPartnerOrgs() {
        // The swipe callback can fire while the fragment has no activity, and in that case the
        // refresh is skipped.
        if (getActivity() != null) {
            PartnerOrganizations.get().refreshPartnerOrgs(getActivity());
        }
    }

    /**
     * Delivered on the main thread so it can change views directly. The success and failure
     * handlers do the same work, because updateUI reads the list, the error and the fetch state
     * from the singleton rather than from the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotPartnerOrgsMessage(PartnerOrganizations.GotPartnerOrgsMessage message) {

        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetPartnerOrgsMessage(PartnerOrganizations.FailedToGetPartnerOrgsMessage message) {

        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    private void setTitle() {

        String title = getString(AppResources.string.partner_orgs_title);
        // A non-empty label from the singleton replaces the default title string; a null or empty
        // label keeps the default.
        if (PartnerOrganizations.get().getLabel() != null && ! PartnerOrganizations.get().getLabel().isEmpty()) {
            title = PartnerOrganizations.get().getLabel();
        }

        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    private void updateUI() {

        setTitle();
        updateProgressBar();
        updateAdapter();
    }

    private void updateProgressBar() {

        // While fetching, the centre progress bar shows only if nothing is cached yet, so a
        // pull-to-refresh over an existing list shows just the swipe spinner.
        if (PartnerOrganizations.get().isGettingOrgs()) {
            mEmptyListTextView.setText("");

            boolean showProgress = PartnerOrganizations.get().getOrganizations().isEmpty();
            mRecyclerProgressBar.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
        }
        else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            // When no fetch is running, the empty text is cleared if there are orgs; otherwise it
            // shows the internet error message when the singleton holds an exception, and the
            // no-organizations message when it does not.
            if ( ! PartnerOrganizations.get().getOrganizations().isEmpty()) {
                mEmptyListTextView.setText("");
            }
            else {
                Exception exception = PartnerOrganizations.get().getErrorGettingOrgs();
                if (exception != null) {
                    // Error getting partner orgs, let customer know
                    mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_check_internet_error));
                }
                else {
                    // No error, message from API saying no partner orgs
                    mEmptyListTextView.setText(getString(AppResources.string.partner_orgs_textview_error_no_orgs));
                }
            }
        }
    }

    /**
     * isAdded stops updates once the fragment is detached. The adapter is built once and then
     * given the new list through setOrgs. setOrgs sends no change notification, so setAdapter is
     * called each time to make the RecyclerView rebind from the new list.
     */
    private void updateAdapter() {

        if (isAdded()) {
            if ( ! mFragmentAnimating) {
                mRefreshAdapter = false;
                if (mAdapter == null) {
                    mAdapter = new PartnerOrgAdapter(PartnerOrganizations.get().getOrganizations());
                }
                else {
                    mAdapter.setOrgs(PartnerOrganizations.get().getOrganizations());
                }
                mRecyclerView.setAdapter(mAdapter);
            }
            else {
                // Update once the animation ends
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Row layout: position 0 is the header, positions 1 to n are the organizations, position n+1
     * is a "not sure" row only when branding does not require a partner org, and the last row is
     * the footer. With 3 orgs and no requirement there are 6 rows: header, three orgs, "not sure"
     * at 4 and footer at 5. With the requirement there are 5 rows and position 4 is the footer.
     */
    private class PartnerOrgAdapter extends RecyclerView.Adapter<PartnerOrgHolder> {

        private List<Organization> mOrganizations;

        private PartnerOrgAdapter(List<Organization> organizations) {

            mOrganizations = organizations;
        }

        @NonNull
        @Override
        public PartnerOrgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup , int position) {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (position) {
                case RECYCLER_VIEW_TYPE_TITLE: return new TitleViewHolder(layoutInflater,viewGroup);
                case RECYCLER_VIEW_TYPE_HEADER: return new HeaderViewHolder(layoutInflater,viewGroup);
                case RECYCLER_VIEW_TYPE_FOOTER: return new FooterViewHolder(layoutInflater,viewGroup);
                default: return new TitleViewHolder(layoutInflater,viewGroup);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull PartnerOrgHolder partnerOrgHolder, int position) {

            // The casts hold because this branch order is the same as getItemViewType's, so each
            // position always gets the holder class created for its type.
            if (position == 0) {
                ((HeaderViewHolder)partnerOrgHolder).bind();
            }
            else if (position > 0 && position <= mOrganizations.size()) {
                Organization organization = mOrganizations.get(position-1);
                ((TitleViewHolder)partnerOrgHolder).bind(organization);
            }
            else if ( ! Branding.get(getActivity()).isRequirePartnerOrg() && position == mOrganizations.size()+1) {
                ((TitleViewHolder)partnerOrgHolder).bind(null);
            }
            else {
                ((FooterViewHolder)partnerOrgHolder).bind();
            }
        }

        @Override
        public int getItemCount() {

           // An empty list gives zero rows, so no header or footer appears and only the empty-text
           // message is visible.
           if ( ! mOrganizations.isEmpty()) {
               int optionalNotSureItemCount = Branding.get(getActivity()).isRequirePartnerOrg() ? 0 : 1;

               // Header + list size + footer
                return mOrganizations.size() + 2 + optionalNotSureItemCount;
            }
            else {
                // Nothing to display
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return RECYCLER_VIEW_TYPE_HEADER;
            }
            else if (position > 0 && position <= mOrganizations.size()) {
                return RECYCLER_VIEW_TYPE_TITLE;
            }
            else if ( ! Branding.get(getActivity()).isRequirePartnerOrg() && position == mOrganizations.size()+1) {
                return RECYCLER_VIEW_TYPE_TITLE;
            }
            else {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Only swaps the list reference; callers must reset or notify the RecyclerView themselves,
         * as updateAdapter does with setAdapter.
         */
        private void setOrgs(List<Organization> organizations) {
            mOrganizations = organizations;
        }
    }

    /**
     * Inflates the row layout and registers the holder as its own click listener; the base onClick
     * does nothing, so taps on header and footer rows have no effect, while TitleViewHolder
     * overrides it.
     */
    private abstract static class PartnerOrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PartnerOrgHolder(LayoutInflater layoutInflater , ViewGroup viewGroup , int layoutResId) {

            super(layoutInflater.inflate(layoutResId,viewGroup,false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class TitleViewHolder extends PartnerOrgHolder {

        private final TextView mTitleTextView;
        private Organization mOrganization;

        private TitleViewHolder(LayoutInflater layoutInflater , ViewGroup viewGroup) {

            super(layoutInflater,viewGroup,AppResources.layout.list_item_title);

            mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
        }

        /**
         * A null organization marks the "not sure" row. mOrganization is reset to null in that
         * case because holders are recycled, and a stale organization would otherwise make the
         * "not sure" row open that organization. A null or empty name shows blank text.
         */
        private void bind(Organization organization) {

            if (organization != null) {
                mOrganization = organization;

                if (mOrganization.getName() != null && ! mOrganization.getName().isEmpty()) {
                    mTitleTextView.setText(mOrganization.getName());
                }
                else {
                    mTitleTextView.setText("");
                }
            }
            else {
                mOrganization = null;
                mTitleTextView.setText(getString(AppResources.string.partner_orgs_label_not_sure));
            }
        }

        @Override
        public void onClick(View view) {

            // An organization with affiliations opens the affiliations screen. One without
            // affiliations opens the join email screen with its organization id and -1. The "not
            // sure" row opens the join email screen with -1 for both ids.
            if (mOrganization != null) {
                mSelectedOrganization = mOrganization;

                if (! mSelectedOrganization.getAffiliations().isEmpty()) {
                    PartnerOrgAffiliationsFragment partnerOrgAffiliationsFragment = PartnerOrgAffiliationsFragment.newInstance(mPrefillEmail,mPrefillPassword, mOrganization);
                    showFragment(partnerOrgAffiliationsFragment,true);
                }
                else {
                    JoinEmailFragment joinEmailFragment = JoinEmailFragment.newInstance(mPrefillEmail,mPrefillPassword,mOrganization.getOrganizationId(),-1);
                    showFragment(joinEmailFragment,true);
                }
            }
            else {
                // Optional not sure email address join fragment
                JoinEmailFragment joinEmailFragment = JoinEmailFragment.newInstance(mPrefillEmail,mPrefillPassword,-1,-1);
                showFragment(joinEmailFragment,true);
            }
        }
    }

    private class HeaderViewHolder extends PartnerOrgHolder {

        /**
         * Set only when branding requires a partner org and a contact or general website is
         * non-empty; the contact span reads it when tapped.
         */
        private String mWebsite;

        private HeaderViewHolder(LayoutInflater layoutInflater , ViewGroup viewGroup) {

            super(layoutInflater,viewGroup,AppResources.layout.list_item_header_text);
            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);
            // LinkMovementMethod is what lets the ClickableSpan added below receive taps inside
            // this TextView.
            headerTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // Setting both the item view and the text view to be clickable=false clears the motion event
            // from propagating to the parent View.
            itemView.setClickable(false);
            headerTextView.setClickable(false);

            // All header text is built once here, not in bind, because the only header is the
            // single row at position 0.
            String contactUsLabel = getString(AppResources.string.partner_orgs_textview_contact_us);
            String textViewMessage = "";
            // With a null or empty description the header stays empty. Otherwise the "don't see
            // your org" line with the contact label is appended only when a partner org is
            // required and a website exists, with the contact website tried first and then the
            // general one.
            if (PartnerOrganizations.get().getPartnerDescription() != null && ! PartnerOrganizations.get().getPartnerDescription().isEmpty()) {
                textViewMessage = PartnerOrganizations.get().getPartnerDescription();

                if (Branding.get(getActivity()).isRequirePartnerOrg()) {
                    // Contact Us section, using the contact website or else the general website
                    mWebsite = Branding.get(getActivity()).getContactWebsite();
                    if (mWebsite == null || mWebsite.isEmpty()) {
                        mWebsite = Branding.get(getActivity()).getWebsite();
                    }
                    if (mWebsite != null && ! mWebsite.isEmpty()) {
                        textViewMessage = textViewMessage + "\n\n" + getString(AppResources.string.partner_orgs_textview_dont_see_org, contactUsLabel);
                    }
                }
            }

            // The span covers the first occurrence of the label in the full message found by
            // indexOf; for example, a 10-character label found at index 40 gives a span from 40 to
            // 50.
            if (mWebsite != null && textViewMessage.contains(contactUsLabel)) {
                // A website is set, make the "contact us" label clickable
                SpannableString spannableString = new SpannableString(textViewMessage);
                int start = textViewMessage.indexOf(contactUsLabel);
                int end = start + contactUsLabel.length();
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of the
                // clickable range.
                spannableString.setSpan(contactUsClickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                headerTextView.setText(spannableString);
            }
            else {
                // No "contact us" website, just set the text and go
                headerTextView.setText(textViewMessage);
            }

            // Center the text
            headerTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        private void bind() {

        }

        /**
         * The span opens mWebsite with an ACTION_VIEW intent, parsed as a Uri, through the
         * fragment's startActivity. It does nothing if the website is null or empty when tapped.
         */
        private BaseClickableSpan contactUsClickableSpan() {

            return new BaseClickableSpan() {

                @Override
                public void onClick(View view) {

                    super.onClick(view);

                    if (mWebsite != null && ! mWebsite.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebsite));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    }
                }
            };
        }
    }

    /**
     * The footer has no data to show; it is made non-clickable and its bind is empty.
     */
    private class FooterViewHolder extends PartnerOrgHolder {

        private FooterViewHolder(LayoutInflater layoutInflater , ViewGroup viewGroup) {
            super(layoutInflater,viewGroup,AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind() {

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
