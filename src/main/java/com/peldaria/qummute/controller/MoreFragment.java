/*
 * Builds the More tab as a RecyclerView of rows. Each row is a title, an optional icon and a
 * Runnable that opens another screen or runs an action; rows with no action are section headers.
 * buildRows rebuilds the whole list from login state, the cached special events, the member's
 * cobrand ids and branding. It runs on each resume and whenever EventBus reports that special
 * events or cobranding arrived. onResume also starts those fetches and, on the first resume only,
 * hands the argument bundle to openSection to jump straight to one section. Both rows and
 * openSection go through open, which decides whether a screen is stacked in this tab or handed to
 * the activity.
 */
package com.peldaria.qummute.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.BuildConfig;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Cobranding;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.CommuteCalculator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The More tab: a list of rows (messages, contact us, special events, the member's cobrands,
 * FAQs, help, commute calculator, preferences, rate our app, legal, version). The newInstance
 * flags open one section on arrival, as app links and other screens ask.
 */
public class MoreFragment extends BaseFragment {

    public static final String TAG = "QM_MoreFragment";

    private static final String ARGUMENT_GOTO_CONTACT_US = "goto_contact_us";
    private static final String ARGUMENT_GOTO_CONTACT_US_FORM = "goto_contact_us_form";
    private static final String ARGUMENT_GOTO_FAQS = "goto_faqs";
    private static final String ARGUMENT_GOTO_HELP = "goto_help";
    private static final String ARGUMENT_GOTO_LEGAL = "goto_legal";
    private static final String ARGUMENT_GOTO_MESSAGES = "goto_messages";
    private static final String ARGUMENT_GOTO_MEMBER = "goto_member";
    private static final String ARGUMENT_GOTO_PARTNER = "goto_partner";
    private static final String ARGUMENT_GOTO_POINTS_BREAKDOWN = "goto_points_breakdown";
    private static final String ARGUMENT_GOTO_SPECIAL_EVENT = "goto_special_event";
    private static final String ARGUMENT_GOTO_LEADERBOARD = "goto_leaderboard";
    private static final String ARGUMENT_GOTO_RULES_PRIZES = "goto_rules_prizes";
    private static final String ARGUMENT_GOTO_COMMUTE_CALCULATOR = "goto_commute_calculator";
    private static final String ARGUMENT_HELP_TOPIC_ID = "help_topic_id";
    private static final String ARGUMENT_PARTNER_ID = "partner_id";
    private static final String ARGUMENT_MEMBER_ID = "member_id";
    private static final String ARGUMENT_SPECIAL_EVENT_ID = "special_event_id";
    private static final String ARGUMENT_LEGAL_DOC_TYPE = "legal_doc_type";

    /**
     * View types derived from each Row by the adapter: header when there is no action, icon item
     * when there is an icon, plain item otherwise.
     */
    private static final int ROW_HEADER = 0;
    private static final int ROW_ITEM = 1;
    private static final int ROW_ICON_ITEM = 2;

    /**
     * buildRows fills this list and the adapter reads it by position, so every change must be
     * followed by a notify on the adapter.
     */
    private final List<Row> mRows = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MoreAdapter mAdapter;

    /**
     * Positional as the callers pass them. The tenth and fifteenth flags and the seventeenth
     * number are set by no caller and open nothing.
     */
    public static MoreFragment newInstance(boolean gotoContactUs, boolean gotoContactUsForm,
                                           boolean gotoFAQs, boolean gotoHelp, boolean gotoLegal,
                                           boolean gotoMessages, boolean gotoMember, boolean gotoPartner,
                                           boolean gotoPointsBreakdown, boolean unusedFlag10,
                                           boolean gotoSpecialEvent, boolean gotoLeaderboard,
                                           boolean gotoRulesPrizes, boolean gotoCommuteCalculator,
                                           boolean unusedFlag15,
                                           int helpTopicId, int unusedNumber17, int partnerId, int memberId,
                                           int specialEventId, int legalDocType) {
        // Only the flags and ids that openSection reads are put in the bundle.
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_CONTACT_US, gotoContactUs);
        args.putBoolean(ARGUMENT_GOTO_CONTACT_US_FORM, gotoContactUsForm);
        args.putBoolean(ARGUMENT_GOTO_FAQS, gotoFAQs);
        args.putBoolean(ARGUMENT_GOTO_HELP, gotoHelp);
        args.putBoolean(ARGUMENT_GOTO_LEGAL, gotoLegal);
        args.putBoolean(ARGUMENT_GOTO_MESSAGES, gotoMessages);
        args.putBoolean(ARGUMENT_GOTO_MEMBER, gotoMember);
        args.putBoolean(ARGUMENT_GOTO_PARTNER, gotoPartner);
        args.putBoolean(ARGUMENT_GOTO_POINTS_BREAKDOWN, gotoPointsBreakdown);
        args.putBoolean(ARGUMENT_GOTO_SPECIAL_EVENT, gotoSpecialEvent);
        args.putBoolean(ARGUMENT_GOTO_LEADERBOARD, gotoLeaderboard);
        args.putBoolean(ARGUMENT_GOTO_RULES_PRIZES, gotoRulesPrizes);
        args.putBoolean(ARGUMENT_GOTO_COMMUTE_CALCULATOR, gotoCommuteCalculator);
        args.putInt(ARGUMENT_HELP_TOPIC_ID, helpTopicId);
        args.putInt(ARGUMENT_PARTNER_ID, partnerId);
        args.putInt(ARGUMENT_MEMBER_ID, memberId);
        args.putInt(ARGUMENT_SPECIAL_EVENT_ID, specialEventId);
        args.putInt(ARGUMENT_LEGAL_DOC_TYPE, legalDocType);

        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MoreAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Registered for as long as the view exists; a special-events or cobranding event in that
        // time rebuilds the rows.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing below runs unless the base class's updateMoreFragment returns true and an
        // activity is attached, and that includes opening the requested section.
        if (updateMoreFragment() && getActivity() != null) {
            showActionBar();
            getActivity().setTitle(getString(AppResources.string.more_title));
            // Rows are built first from what is already cached, then rebuilt when the fetches
            // below report back.
            buildRows();
            // Fetched only when no events are cached and no fetch is running. An empty answer from
            // the server therefore triggers a new fetch on every resume.
            if (!SpecialEvents.get().isGettingEvents() && SpecialEvents.get().getEvents().isEmpty()) {
                SpecialEvents.get().fetchEvents(getActivity());
            }
            // The member's cobrands, one row each.
            if (User.get(getActivity()).isLoggedIn()) {
                // Cobranding is fetched again on every resume while logged in; the rows update
                // when its event arrives.
                Cobranding.get().fetchCobranding(getActivity());
            }
            // The section asked for is opened once, on the first resume in the tab.
            Bundle args = getArguments();
            if (args != null) {
                // Clearing the arguments first makes getArguments return null on every later
                // resume, so the jump happens only once.
                setArguments(null);
                openSection(args);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotSpecialEventsMessage(SpecialEvents.GotSpecialEventsMessage message) {
        buildRows();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotCobrandingMessage(Cobranding.GotCobrandingMessage message) {
        buildRows();
    }

    private void openSection(Bundle args) {
        // The first true flag in this order wins. With both FAQs and help set, only FAQs opens.
        // The points-breakdown, leaderboard and rules flags only modify the FAQs or special-event
        // screen, so any of them set alone opens nothing.
        if (args.getBoolean(ARGUMENT_GOTO_CONTACT_US) || args.getBoolean(ARGUMENT_GOTO_CONTACT_US_FORM)) {
            open(ContactUsFormFragment.newInstance());
        } else if (args.getBoolean(ARGUMENT_GOTO_FAQS)) {
            open(FAQsFragment.newInstance(args.getBoolean(ARGUMENT_GOTO_POINTS_BREAKDOWN)));
        } else if (args.getBoolean(ARGUMENT_GOTO_HELP)) {
            // -1 is the fallback when the key is missing; the Help row passes the same -1.
            open(HelpTopicsFragment.newInstance(args.getInt(ARGUMENT_HELP_TOPIC_ID, -1)));
        } else if (args.getBoolean(ARGUMENT_GOTO_LEGAL)) {
            open(LegalDocumentsFragment.newInstance(args.getInt(ARGUMENT_LEGAL_DOC_TYPE, -1)));
        } else if (args.getBoolean(ARGUMENT_GOTO_MESSAGES)) {
            open(MessagesFragment.newInstance(-1, -1));
        } else if (args.getBoolean(ARGUMENT_GOTO_MEMBER)) {
            // The member screen gets a Member that has only its id set.
            Member member = new Member();
            member.setMemberId(args.getInt(ARGUMENT_MEMBER_ID, -1));
            open(MemberFragment.newInstance(member, false, 0, -1, false, false, false, false));
        } else if (args.getBoolean(ARGUMENT_GOTO_PARTNER)) {
            // The partner id is a cobrand's: its page.
            open(CobrandFragment.newInstance(args.getInt(ARGUMENT_PARTNER_ID, -1)));
        } else if (args.getBoolean(ARGUMENT_GOTO_SPECIAL_EVENT)) {
            open(SpecialEventFragment.newInstance(args.getInt(ARGUMENT_SPECIAL_EVENT_ID, -1),
                    args.getBoolean(ARGUMENT_GOTO_LEADERBOARD), args.getBoolean(ARGUMENT_GOTO_RULES_PRIZES)));
        } else if (args.getBoolean(ARGUMENT_GOTO_COMMUTE_CALCULATOR)) {
            showCommuteCalculator();
        }
    }

    /**
     * Overlay screens (type 2 or 3) go through changeFragment; the others are stacked in the tab.
     */
    private void open(BaseFragment fragment) {
        // When the activity is not a BottomNavActivity, an overlay screen silently does not open.
        if (fragment.getFragmentContainerType() >= 2) {
            if (getActivity() instanceof BottomNavActivity) {
                ((BottomNavActivity) getActivity()).changeFragment(fragment);
            }
        } else {
            // Screens below type 2 are pushed within this tab through the base class's
            // showFragment.
            showFragment(fragment, false);
        }
    }

    /**
     * The do-not-contact list works in the Me tab only, so the Me tab opens it there, as the
     * /account/do_not_contact link does.
     */
    private void showDoNotContact() {
        // Only the sixth argument is true. The call is positional, so a change in
        // MeFragment.newInstance's parameter order would silently open a different section.
        if (getActivity() instanceof BottomNavActivity) {
            ((BottomNavActivity) getActivity()).changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
                    false, false, true, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false));
        }
    }

    private void showCommuteCalculator() {
        if (getActivity() != null) {
            new CommuteCalculator(getActivity()).show();
        }
    }

    private void rateOurApp() {
        // With no review URL nothing happens; buildRows leaves the row out in that case too.
        if (getActivity() != null && Branding.get(getActivity()).getAppStoreReviewURL() != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Branding.get(getActivity()).getAppStoreReviewURL().toString())));
            } catch (ActivityNotFoundException ignored) { }
        }
    }

    private void buildRows() {
        if (getActivity() == null) {
            return;
        }
        boolean loggedIn = User.get(getActivity()).isLoggedIn();
        // The whole list is rebuilt from scratch each time, because this runs from onResume and
        // from both events.
        mRows.clear();

        // A row with a null action is a header: not clickable and drawn with the header layout.
        mRows.add(new Row(getString(AppResources.string.more_textview_header_connect), null));
        if (loggedIn) {
            mRows.add(new Row(getString(AppResources.string.more_textview_label_messages), () -> open(MessagesFragment.newInstance(-1, -1))));
        }
        mRows.add(new Row(getString(AppResources.string.more_textview_label_contact_us), () -> open(ContactUsFormFragment.newInstance())));

        // The section and its header appear only while events are cached; each event becomes its
        // own row.
        if (!SpecialEvents.get().getEvents().isEmpty()) {
            mRows.add(new Row(getString(AppResources.string.more_textview_header_special_events), null));
            for (SpecialEvent event : SpecialEvents.get().getEvents()) {
                // The id is copied into a final local so that each lambda captures its own event's
                // id.
                final int eventId = event.getEventId();
                mRows.add(new Row(event.getName(), () -> open(SpecialEventFragment.newInstance(eventId, false, false))));
            }
        }

        mRows.add(new Row(getString(AppResources.string.more_textview_header_resources), null));
        if (loggedIn) {
            // Two cobrand slots; an id of 0 or less is skipped. Ids 12 and 0 give one row, for 12.
            // Ids 0 and 0 give none, but the Resources header still shows.
            for (int cobrandId : new int[] {Cobranding.get().getCobrandId1(), Cobranding.get().getCobrandId2()}) {
                if (cobrandId > 0) {
                    // Cobrand rows are the only rows with an icon, so they alone use the icon
                    // layout.
                    mRows.add(new Row(Cobranding.get().nameForCobrand(cobrandId), AppResources.drawable.ic_list_cobrand,
                            () -> open(CobrandFragment.newInstance(cobrandId))));
                }
            }
        }
        mRows.add(new Row(getString(AppResources.string.more_textview_label_faqs), () -> open(FAQsFragment.newInstance(false))));
        if (loggedIn) {
            mRows.add(new Row(getString(AppResources.string.more_textview_label_help), () -> open(HelpTopicsFragment.newInstance(-1))));
        }
        mRows.add(new Row(getString(AppResources.string.more_textview_label_commute_calculator), this::showCommuteCalculator));

        mRows.add(new Row(getString(AppResources.string.more_textview_header_other), null));
        if (loggedIn) {
            // Preferences does not open a screen here; it switches to the Me tab through
            // showDoNotContact.
            mRows.add(new Row(getString(AppResources.string.more_textview_label_preferences), this::showDoNotContact));
        }
        if (Branding.get(getActivity()).getAppStoreReviewURL() != null) {
            mRows.add(new Row(getString(AppResources.string.more_textview_label_rate_our_app), this::rateOurApp));
        }
        mRows.add(new Row(getString(AppResources.string.more_textview_label_legal), () -> open(LegalDocumentsFragment.newInstance(-1))));
        // The no-op action keeps the version row from being treated as a header: it is drawn as an
        // item, and tapping it does nothing.
        mRows.add(new Row(getString(AppResources.string.more_textview_label_version) + " " + BuildConfig.VERSION_NAME, () -> { }));

        if (mAdapter != null) {
            // The whole data set is announced as changed because the list was replaced. Before
            // onCreateView there is no adapter, and only the list is updated.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * A header (no action) or a row that runs its action when tapped, with an icon when it has one.
     */
    private static class Row {
        final String mTitle;
        /**
         * 0 means no icon; any other value is a drawable resource.
         */
        final int mIcon;
        final Runnable mAction;

        Row(String title, Runnable action) {
            this(title, 0, action);
        }

        Row(String title, int icon, Runnable action) {
            mTitle = title;
            mIcon = icon;
            mAction = action;
        }
    }

    private class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (mRows.get(position).mAction == null) {
                return ROW_HEADER;
            }
            return (mRows.get(position).mIcon != 0) ? ROW_ICON_ITEM : ROW_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate((viewType == ROW_HEADER) ? AppResources.layout.list_item_header
                    : (viewType == ROW_ICON_ITEM) ? AppResources.layout.list_item_title_icon
                    : AppResources.layout.list_item_title, parent, false);
            // An empty ViewHolder subclass is enough, because binding looks up its views again
            // each time.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Row row = mRows.get(position);
            // The text view id follows the same rules as getItemViewType, so it matches the layout
            // inflated for that type; the null check covers a layout without it.
            TextView textView = holder.itemView.findViewById((row.mAction == null)
                    ? AppResources.id.list_header_textview : (row.mIcon != 0) ? AppResources.id.list_item_title_icon_textview
                    : AppResources.id.list_item_title_textview);
            // The icon view is looked up only for icon rows, whose layout is the icon layout.
            if (row.mIcon != 0) {
                ((ImageView) holder.itemView.findViewById(AppResources.id.mode_image_view)).setImageResource(row.mIcon);
            }
            if (textView != null) {
                textView.setText(row.mTitle);
            }
            // Headers get no click listener. Action rows get the activity background colour and
            // run the Runnable of the row captured at bind time.
            if (row.mAction == null) {
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setBackgroundColor(getActivityBackgroundColor());
                holder.itemView.setOnClickListener(v -> row.mAction.run());
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
