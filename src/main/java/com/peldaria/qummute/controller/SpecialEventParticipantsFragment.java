/*
 * Shows a list of one kind of special-event participant: organizations, teams or individuals,
 * chosen by flags in the fragment arguments. When the organization list is shown, onResume asks
 * the event to fetch organizations, and the reply arrives as an EventBus message on the main
 * thread that calls updateUI. Teams and individuals are drawn straight from the event's lists. The
 * adapter lays out an optional description header, one title row per participant and a closing
 * footer. Tapping a clickable row opens a results screen for that participant, and links inside
 * the header open in-app screens through the hosting BottomNavActivity. Adapter refreshes that
 * arrive while a fragment transition animation runs are held back until it ends.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEventIndividual;
import com.peldaria.qummute.model.SpecialEventLeader;
import com.peldaria.qummute.model.SpecialEventTeam;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.view.HTML;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on helpers it calls without defining here (matchActivityBackgroundColor, showActionBar,
 * dismissFragment, clearBackStack). It implements getTAG and getFragmentContainerType at the
 * bottom of the class.
 */
public class SpecialEventParticipantsFragment extends BaseFragment {
    public static final String TAG = "QM_SpecialEventOrgsF";

    /**
     * These keys are written by newInstance and read back in onCreate, so both sides must use the
     * same constants.
     */
    private static final String ARGUMENT_SPECIAL_EVENT = "special_event";
    private static final String ARGUMENT_SHOW_ORGANIZATIONS = "show_organizations";
    private static final String ARGUMENT_SHOW_TEAMS = "show_teams";
    private static final String ARGUMENT_SHOW_INDIVIDUALS = "show_individuals";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * These view-type codes are shared by getItemViewType and onCreateViewHolder. Any code not
     * matched there gets a footer holder, including the 0 that getItemViewType returns when no
     * show flag is set.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 4;
    private static final int RECYCLER_VIEW_TYPE_TITLE = 5;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 6;

    /**
     * Set by the MenuProvider in onCreateMenu. It stays null until the menu exists, which
     * updateOptionsMenu checks before clearing it.
     */
    private Menu mOptionsMenu;

    private ParticipantAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;

    /**
     * Holds the participant from the last tapped title row. TitleViewHolder.onClick sets all three
     * fields, normally two of them to null, and each show*Results method reads only the field for
     * its own mode.
     */
    private Organization mSelectedOrg;
    private SpecialEventTeam mSelectedTeam;
    private SpecialEventIndividual mSelectedIndividual;

    /**
     * Resolved from the id argument in onCreate. If it is null, onResume dismisses the fragment
     * instead of drawing anything.
     */
    private SpecialEvent mSpecialEvent;
    /**
     * Only the first true flag, checked in the order organizations, teams, individuals, takes
     * effect in setTitle and in every adapter method. With no flag set, the list holds just the
     * footer row.
     */
    private boolean mShowOrganizations;
    private boolean mShowTeams;
    private boolean mShowIndividuals;
    /**
     * Set between the start and end of an animation created in onCreateAnimation. While it is set,
     * updateAdapter records the request in mRefreshAdapter instead of drawing.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment.
     * Values are passed in through newInstance instead.
     */
    public SpecialEventParticipantsFragment() { }

    /**
     * Puts the event id and the three flags in the argument bundle, so they survive re-creation
     * and onCreate can read them back.
     */
    public static SpecialEventParticipantsFragment newInstance(int specialEventId, boolean showOrganizations, boolean showTeams, boolean showIndividuals) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_SPECIAL_EVENT, specialEventId);
        arguments.putBoolean(ARGUMENT_SHOW_ORGANIZATIONS, showOrganizations);
        arguments.putBoolean(ARGUMENT_SHOW_TEAMS, showTeams);
        arguments.putBoolean(ARGUMENT_SHOW_INDIVIDUALS, showIndividuals);

        SpecialEventParticipantsFragment fragment = new SpecialEventParticipantsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value is read only when its key is present. A missing flag stays false, and a
        // missing id leaves mSpecialEvent null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARGUMENT_SPECIAL_EVENT)) {
                // The event is looked up by id in the SpecialEvents registry. A null result makes
                // onResume dismiss the fragment.
                mSpecialEvent = SpecialEvents.get().event(arguments.getInt(ARGUMENT_SPECIAL_EVENT));
            }
            if (arguments.containsKey(ARGUMENT_SHOW_ORGANIZATIONS)) {
                mShowOrganizations = arguments.getBoolean(ARGUMENT_SHOW_ORGANIZATIONS);
            }
            if (arguments.containsKey(ARGUMENT_SHOW_TEAMS)) {
                mShowTeams = arguments.getBoolean(ARGUMENT_SHOW_TEAMS);
            }
            if (arguments.containsKey(ARGUMENT_SHOW_INDIVIDUALS)) {
                mShowIndividuals = arguments.getBoolean(ARGUMENT_SHOW_INDIVIDUALS);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the message handlers below run
        // only while this view exists.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh is turned off, so refreshes come only from onResume and from the
        // EventBus replies.
        refreshLayout.setEnabled(false);

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // The spinner starts visible and stays so until updateProgressBar first decides otherwise.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // The provider is tied to the view lifecycle owner at the CREATED state, so it is removed
        // when this view is destroyed and is not added twice on re-creation.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning false leaves every menu item for other handlers to process.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Empties the menu so this screen shows no option items. It runs from onCreateMenu and again
     * in onResume, and does nothing before the menu exists or after the fragment is detached.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    /**
     * Only a positive animation resource id gets a listener. The listener brackets the animation
     * with mFragmentAnimating, and onAnimationEnd runs any refresh that was deferred meanwhile.
     * Otherwise the base class's default animation is used.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnimation) {
        if (nextAnimation > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnimation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnimation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared so that a flag left set by an earlier transition cannot keep deferring adapter
        // updates on this resume.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();
        if (mSpecialEvent != null) {
            setTitle();
            // Organizations are fetched again on every resume and drawn when the reply message
            // arrives. Teams and individuals need no fetch, so they are drawn right away.
            if (mShowOrganizations) {
                fetchParticipatingOrgs();
            } else {
                updateUI();
            }
        } else {
            dismissFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing on pause means each resume fetches organizations into an empty list, and the
        // spinner logic treats that empty list as not yet loaded.
        if (mSpecialEvent != null) {
            mSpecialEvent.clearParticipatingOrganizations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // Dropped together with the view, so the next updateAdapter builds a new adapter and
        // attaches it to the new RecyclerView.
        mAdapter = null;
    }

    private void fetchParticipatingOrgs() {
        // Called only from onResume after mSpecialEvent has been checked for null.
        mSpecialEvent.fetchParticipatingOrganizations(getActivity());
    }

    /**
     * Delivered on the main thread, so it can touch views directly. It redraws both the spinner
     * state and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotParticipatingOrganizationsMessage(SpecialEvent.GotParticipatingOrganizationsMessage got) {
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetParticipatingOrganizationsMessage(SpecialEvent.FailedToGetParticipatingOrganizationsMessage fail) {
        // Returns early when detached, since the dialog needs an activity context. Pressing OK in
        // the dialog closes this screen.
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.special_event_participants_alert_message_error_downloading));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissFragment();
            }
        });
        builder.show();
    }

    /**
     * Picks the title by the first true flag. With no flag set, the activity keeps its current
     * title.
     */
    private void setTitle() {
        if (getActivity() == null) {
            return;
        }
        if (mShowOrganizations) {
            getActivity().setTitle(getString(R.string.special_event_participants_title_organizations));
        } else if (mShowTeams) {
            getActivity().setTitle(getString(R.string.special_event_participants_title_teams));
        } else if (mShowIndividuals) {
            getActivity().setTitle(getString((R.string.special_event_participants_title_individuals)));
        }
    }

    private void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    /**
     * Decides spinner visibility and empty-list text from the event's organization fetch state,
     * even in team or individual mode. While fetching, the spinner shows only if no organizations
     * have arrived yet. After fetching, a non-empty list clears the text. An empty list shows the
     * internet-check message if an error is recorded, the download-error message in organization
     * mode, and blank text otherwise. For example, when a fetch finishes with zero organizations
     * and no error in organization mode, the spinner hides and the download-error text shows.
     * getParticipatingOrgs must not return null here.
     */
    private void updateProgressBar() {
        if (mSpecialEvent.isGettingParticipatingOrgs()) {
            mEmptyListTextView.setText("");
            if (mSpecialEvent.getParticipatingOrgs().isEmpty()) {
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            if (!mSpecialEvent.getParticipatingOrgs().isEmpty()) {
                mEmptyListTextView.setText("");
            } else {
                if (mSpecialEvent.getErrorGettingParticipatingOrgs() != null) {
                    mEmptyListTextView.setText(getString(R.string.global_textview_message_check_internet_error));
                } else {
                    if (mShowOrganizations) {
                        mEmptyListTextView.setText(getString(R.string.special_event_participants_textview_message_download_error));
                    } else {
                        mEmptyListTextView.setText("");
                    }
                }
            }
        }
    }

    /**
     * Called from EventBus handlers and from animation callbacks, so it returns if the fragment is
     * no longer added. While an enter or exit animation runs, the refresh is only recorded in
     * mRefreshAdapter, and onAnimationEnd performs it. The first run for each view creates and
     * attaches the adapter. Later runs swap in the event's current lists and redraw everything.
     */
    private void updateAdapter() {
        if (!isAdded()) {
            return;
        }

        if (mFragmentAnimating) {
            mRefreshAdapter = true;
            return;
        }

        // Cleared before drawing, so a later animation end redraws only if a new request arrives
        // in the meantime.
        mRefreshAdapter = false;

        if (mAdapter == null) {
            // The adapter keeps the list references it is given rather than copies, so it reflects
            // any change to those lists the next time it redraws.
            mAdapter = new ParticipantAdapter(mSpecialEvent.getParticipatingOrgs(), mSpecialEvent.getTeams(), mSpecialEvent.getIndividuals());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setOrganizations(mSpecialEvent.getParticipatingOrgs());
            mAdapter.setTeams(mSpecialEvent.getTeams());
            mAdapter.setIndividuals(mSpecialEvent.getIndividuals());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Row layout per mode with n items: when the mode's description HTML is non-empty, position 0
     * is the header, 1 to n are items and n+1 is the footer. Otherwise 0 to n-1 are items and n is
     * the footer. getItemCount, getItemViewType and onBindViewHolder each repeat this arithmetic
     * and must stay in step.
     */
    private class ParticipantAdapter extends RecyclerView.Adapter<ParticipantHolder> {
        private List<Organization> mOrganizations;
        private List<SpecialEventTeam> mTeams;
        private List<SpecialEventIndividual> mIndividuals;

        private ParticipantAdapter(List<Organization> organizations, List<SpecialEventTeam> teams, List<SpecialEventIndividual> individuals) {
            mOrganizations = organizations;
            mTeams = teams;
            mIndividuals = individuals;
        }

        @NonNull
        @Override
        public ParticipantHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // The footer case falls through to default, so unknown codes and the 0 returned when
            // no mode is set both get a footer holder.
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderTextViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_TITLE:
                    return new TitleViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }

        }

        /**
         * Binding reuses the position arithmetic of getItemViewType, so each cast matches the
         * holder that onCreateViewHolder made for that position. If the two disagree, a cast fails
         * at runtime. The description HTML is read from the event on every bind.
         */
        @Override
        public void onBindViewHolder(@NonNull ParticipantHolder holder, int position) {
            Organization organization;
            SpecialEventTeam team;
            SpecialEventIndividual individual;

            if (mShowOrganizations) {
                if (mSpecialEvent.getOrgsDescriptionHTML() != null && !mSpecialEvent.getOrgsDescriptionHTML().isEmpty()) {
                    if (position == 0) {
                        ((HeaderTextViewHolder) holder).bind();
                    } else if (mOrganizations != null && position <= mOrganizations.size()) {
                        // Subtracting 1 skips the header row, so position 1 shows the first
                        // organization and position n shows the last one.
                        organization = mOrganizations.get(position - 1);
                        ((TitleViewHolder) holder).bind(organization, null, null);
                    } else {
                        ((FooterViewHolder) holder).bind();
                    }
                } else {
                    // With no header, the list index equals the position. The first position past
                    // the list, or any position when the list is null, is the footer.
                    if (mOrganizations != null && position < mOrganizations.size()) {
                        organization = mOrganizations.get(position);
                        ((TitleViewHolder) holder).bind(organization, null, null);
                    } else {
                        ((FooterViewHolder) holder).bind();
                    }
                }
            } else if (mShowTeams) {
                if (mSpecialEvent.getTeamsDescriptionHTML() != null && !mSpecialEvent.getTeamsDescriptionHTML().isEmpty()) {
                    if (position == 0) {
                        ((HeaderTextViewHolder) holder).bind();
                    } else if (mTeams != null && position <= mTeams.size()) {
                        team = mTeams.get(position - 1);
                        ((TitleViewHolder) holder).bind(null, team, null);
                    } else {
                        ((FooterViewHolder) holder).bind();
                    }
                } else {
                    if (mTeams != null && position < mTeams.size()) {
                        team = mTeams.get(position);
                        ((TitleViewHolder) holder).bind(null, team, null);
                    } else {
                        ((FooterViewHolder) holder).bind();
                    }
                }
            } else if (mShowIndividuals) {
                if (mSpecialEvent.getIndividualDescriptionHTML() != null && !mSpecialEvent.getIndividualDescriptionHTML().isEmpty()) {
                    if (position == 0) {
                        ((HeaderTextViewHolder) holder).bind();
                    } else if (mIndividuals != null && position <= mIndividuals.size()) {
                        individual = mIndividuals.get(position - 1);
                        ((TitleViewHolder) holder).bind(null, null, individual);
                    } else {
                        ((FooterViewHolder) holder).bind();
                    }
                } else {
                    if (mIndividuals != null && position < mIndividuals.size()) {
                        individual = mIndividuals.get(position);
                        ((TitleViewHolder) holder).bind(null, null, individual);
                    } else {
                        ((FooterViewHolder) holder).bind();
                    }
                }
            }
        }

        /**
         * The count starts at 1 for the footer, which is always present, so an empty or null list
         * still gives one row. For example, two teams with a non-empty team description give 1 + 1
         * + 2 = 4 rows.
         */
        @Override
        public int getItemCount() {
            int count = 1;

            if (mShowOrganizations) {
                if (mSpecialEvent.getOrgsDescriptionHTML() != null && !mSpecialEvent.getOrgsDescriptionHTML().isEmpty()) {
                    count++;
                }
                if (mOrganizations != null) {
                    count += mOrganizations.size();
                }
            } else if (mShowTeams) {
                if (mSpecialEvent.getTeamsDescriptionHTML() != null && !mSpecialEvent.getTeamsDescriptionHTML().isEmpty()) {
                    count++;
                }
                if (mTeams != null) {
                    count += mTeams.size();
                }
            } else if (mShowIndividuals) {
                if (mSpecialEvent.getIndividualDescriptionHTML() != null && !mSpecialEvent.getIndividualDescriptionHTML().isEmpty()) {
                    count++;
                }
                if (mIndividuals != null) {
                    count += mIndividuals.size();
                }
            }

            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Stays 0 when no mode flag is set, and onCreateViewHolder maps 0 to a footer.
            int type = 0;

            if (mShowOrganizations) {
                if (mSpecialEvent.getOrgsDescriptionHTML() != null && !mSpecialEvent.getOrgsDescriptionHTML().isEmpty()) {
                    if (position == 0) {
                        type = RECYCLER_VIEW_TYPE_HEADER;
                    } else if (mOrganizations != null && position <= mOrganizations.size()) {
                        type = RECYCLER_VIEW_TYPE_TITLE;
                    } else {
                        type = RECYCLER_VIEW_TYPE_FOOTER;
                    }
                } else {
                    if (mOrganizations != null && position < mOrganizations.size()) {
                        type = RECYCLER_VIEW_TYPE_TITLE;
                    } else {
                        type = RECYCLER_VIEW_TYPE_FOOTER;
                    }
                }
            } else if (mShowTeams) {
                if (mSpecialEvent.getTeamsDescriptionHTML() != null && !mSpecialEvent.getTeamsDescriptionHTML().isEmpty()) {
                    if (position == 0) {
                        type = RECYCLER_VIEW_TYPE_HEADER;
                    } else if (mTeams != null && position <= mTeams.size()) {
                        type = RECYCLER_VIEW_TYPE_TITLE;
                    } else {
                        type = RECYCLER_VIEW_TYPE_FOOTER;
                    }
                } else {
                    if (mTeams != null && position < mTeams.size()) {
                        type = RECYCLER_VIEW_TYPE_TITLE;
                    } else {
                        type = RECYCLER_VIEW_TYPE_FOOTER;
                    }
                }
            } else if (mShowIndividuals) {
                if (mSpecialEvent.getIndividualDescriptionHTML() != null && !mSpecialEvent.getIndividualDescriptionHTML().isEmpty()) {
                    if (position == 0) {
                        type = RECYCLER_VIEW_TYPE_HEADER;
                    } else if (mIndividuals != null && position <= mIndividuals.size()) {
                        type = RECYCLER_VIEW_TYPE_TITLE;
                    } else {
                        type = RECYCLER_VIEW_TYPE_FOOTER;
                    }
                } else {
                    if (mIndividuals != null && position < mIndividuals.size()) {
                        type = RECYCLER_VIEW_TYPE_TITLE;
                    } else {
                        type = RECYCLER_VIEW_TYPE_FOOTER;
                    }
                }
            }

            return type;
        }

        /**
         * These setters only replace list references. The caller must notify the adapter
         * afterwards, as updateAdapter does.
         */
        void setOrganizations(List<Organization> organizations) {
            mOrganizations = organizations;
        }

        void setTeams(List<SpecialEventTeam> teams) { mTeams = teams; }

        void setIndividuals(List<SpecialEventIndividual> individuals) { mIndividuals = individuals; }
    }

    /**
     * Inflates the given layout and registers itself as the row's click listener. Its own onClick
     * does nothing; TitleViewHolder overrides it.
     */
    private static abstract class ParticipantHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ParticipantHolder(LayoutInflater inflater, ViewGroup viewGroup, int layout) {
            super(inflater.inflate(layout, viewGroup, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) { }
    }

    private class FooterViewHolder extends ParticipantHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            super(inflater, viewGroup, R.layout.list_item_footer);
            // Must come after the base constructor, because setOnClickListener makes a view
            // clickable and this undoes that for the footer.
            itemView.setClickable(false);
        }

        private void bind() { }
    }

    private class HeaderTextViewHolder extends ParticipantHolder {
        private final TextView mTextView;

        private HeaderTextViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            super(inflater, viewGroup, R.layout.list_item_header_text);

            mTextView = itemView.findViewById(R.id.list_header_textview);
            // LinkMovementMethod lets the ClickableSpans placed in bind respond to touches inside
            // the text.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            itemView.setClickable(false);
            mTextView.setClickable(false);
        }

        /**
         * Uses the same non-empty checks as the adapter, so the description chosen matches the
         * mode that made this row a header. The decoder's result is cast to Spannable, so it must
         * return a Spannable. If no description applies, the text view is left unchanged.
         */
        private void bind() {
            Spannable sequence = null;

            if (mShowOrganizations && mSpecialEvent.getOrgsDescriptionHTML() != null && !mSpecialEvent.getOrgsDescriptionHTML().isEmpty()) {
                sequence = (Spannable) HTML.decodeHTMLFromString(mSpecialEvent.getOrgsDescriptionHTML());
            } else if (mShowTeams && mSpecialEvent.getTeamsDescriptionHTML() != null && !mSpecialEvent.getTeamsDescriptionHTML().isEmpty()) {
                sequence = (Spannable) HTML.decodeHTMLFromString(mSpecialEvent.getTeamsDescriptionHTML());
            } else if (mShowIndividuals && mSpecialEvent.getIndividualDescriptionHTML() != null && !mSpecialEvent.getIndividualDescriptionHTML().isEmpty()) {
                sequence = (Spannable) HTML.decodeHTMLFromString(mSpecialEvent.getIndividualDescriptionHTML());
            }

            if (sequence != null) {
                int length = sequence.length();
                // Collects every URLSpan over the full text before any are replaced.
                URLSpan[] spans = sequence.getSpans(0, length, URLSpan.class);
                // Replace each link with a span that opens the matching in-app screen.
                for (URLSpan span: spans) {
                    // The range and flags are read before the old span is removed, so the new span
                    // covers the same text and behaves the same way.
                    int start = sequence.getSpanStart(span);
                    int end = sequence.getSpanEnd(span);
                    int flags = sequence.getSpanFlags(span);

                    sequence.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Prefix order matters: the team and individual race prefixes, and the
                            // plural races prefix, all begin with the plain race prefix, so they
                            // must be tested first. A link matching none of the prefixes does
                            // nothing when tapped.
                            if (span.getURL().startsWith("http://native.example/races")) {
                                showRaces();
                            } else if (span.getURL().startsWith("http://native.example/race_team")) {
                                showRaceTeam();
                            } else if (span.getURL().startsWith("http://native.example/race_individual")) {
                                showRaceIndividual();
                            } else if (span.getURL().startsWith("http://native.example/race")) {
                                showRace();
                            } else if (span.getURL().startsWith("http://native.example/profile")) {
                                showProfile();
                            }
                        }
                    }, start, end, flags);
                    // A URLSpan opens its URL outside the app when clicked, so removing it leaves
                    // the in-app handler as the only reaction to a tap.
                    sequence.removeSpan(span);
                }

                mTextView.setText(sequence);
            }

        }
    }

    /**
     * Shows one participant's name. Whether the row can be clicked is decided once, when the
     * holder is created, from the event's aggregate availability for the current mode.
     */
    private class TitleViewHolder extends ParticipantHolder {
        private final TextView mTitleTextView;

        private Organization mOrganization;
        private SpecialEventTeam mTeam;
        private SpecialEventIndividual mIndividual;

        private TitleViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            super(inflater, viewGroup, R.layout.list_item_title);
            mTitleTextView = itemView.findViewById(R.id.list_item_title_textview);

            // The base constructor's setOnClickListener made the row clickable, so it is reset to
            // false here and enabled again only when aggregates are available.
            itemView.setClickable(false);

            if (mShowOrganizations && mSpecialEvent.isOrganizationAggregatesAvailable()) {
                itemView.setClickable(true);
            } else if (mShowTeams && mSpecialEvent.isTeamAggregatesAvailable()) {
                itemView.setClickable(true);
            } else if (mShowIndividuals && mSpecialEvent.isIndividualAggregatesAvailable()) {
                itemView.setClickable(true);
            }
        }

        /**
         * As called from onBindViewHolder, exactly one argument is non-null. All three are stored
         * for onClick, and if all are null the title is blank.
         */
        private void bind(Organization organization, SpecialEventTeam team, SpecialEventIndividual individual) {
            mOrganization = organization;
            mTeam = team;
            mIndividual = individual;

            if (organization != null) {
                mTitleTextView.setText(organization.getName());
            } else if (team != null) {
                mTitleTextView.setText(team.getName());
            } else if (individual != null) {
                mTitleTextView.setText(individual.getName());
            } else {
                mTitleTextView.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // Copies this row's participant into the fragment-level selection, which the
            // show*Results methods read next.
            mSelectedOrg = mOrganization;
            mSelectedTeam = mTeam;
            mSelectedIndividual = mIndividual;

            if (mShowOrganizations && mOrganization != null) {
                showOrgResults();
            } else if (mShowTeams && mTeam != null) {
                showTeamResults();
            } else if (mShowIndividuals && mIndividual != null) {
                showIndividualResults();
            }
        }
    }

    /**
     * Builds a SpecialEventLeader from the selected organization's name and id, then opens
     * SpecialEventParticipantFragment for this event. The activity is cast to BottomNavActivity,
     * and when the fragment is detached the navigation is skipped.
     */
    private void showOrgResults() {
        if (mSelectedOrg != null) {
            SpecialEventLeader leader = new SpecialEventLeader();
            leader.setFormattedName(mSelectedOrg.getName());
            leader.setOrgId(mSelectedOrg.getOrganizationId());

            SpecialEventParticipantFragment fragment = SpecialEventParticipantFragment.newInstance(mSpecialEvent.getEventId(), leader);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    /**
     * Same flow as showOrgResults, but keyed by the selected team's id.
     */
    private void showTeamResults() {
        if (mSelectedTeam != null) {
            SpecialEventLeader leader = new SpecialEventLeader();
            leader.setFormattedName(mSelectedTeam.getName());
            leader.setTeamId(mSelectedTeam.getTeamId());

            SpecialEventParticipantFragment fragment = SpecialEventParticipantFragment.newInstance(mSpecialEvent.getEventId(), leader);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    /**
     * Same flow as showOrgResults, but keyed by the selected individual's id.
     */
    private void showIndividualResults() {
        if (mSelectedIndividual != null) {
            SpecialEventLeader leader = new SpecialEventLeader();
            leader.setFormattedName(mSelectedIndividual.getName());
            leader.setIndividualId(mSelectedIndividual.getIndividualId());

            SpecialEventParticipantFragment fragment = SpecialEventParticipantFragment.newInstance(mSpecialEvent.getEventId(), leader);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    /**
     * Each link handler reads the activity, clears the back stack, and then swaps the bottom-nav
     * fragment for a MeFragment configured by positional flags. showProfile and showRaces pass 0
     * as the second argument.
     */
    private void showProfile() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        clearBackStack();
        MeFragment fragment = MeFragment.newInstance(null, 0, 0, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    private void showRaces() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        clearBackStack();
        MeFragment fragment = MeFragment.newInstance(null, 0, 0, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false, false, false, false, false);
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    private void showRace() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        clearBackStack();
        // The race variants pass this event's id as the second argument, and they differ only in
        // which later flags are true.
        MeFragment fragment = MeFragment.newInstance(null, mSpecialEvent.getEventId(), 0, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, true, false, false, false, false, false, false, false, false);
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    private void showRaceTeam() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        clearBackStack();
        MeFragment fragment = MeFragment.newInstance(null, mSpecialEvent.getEventId(), 0, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, false, true, true, false, false, false, false, false, false, false, false);
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    private void showRaceIndividual() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        clearBackStack();
        MeFragment fragment = MeFragment.newInstance(null, mSpecialEvent.getEventId(), 0, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, true, false, true, false, false, false, false, false, false, false, false);
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Both overrides report the constants declared at the top of the class.
     */
    @Override
    public String getTAG() { return TAG; }

    @Override
    public int getFragmentContainerType() { return FRAGMENT_CONTAINER_TYPE; }
}
