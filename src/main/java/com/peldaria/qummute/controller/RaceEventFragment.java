/*
 * Shows one race event as a scrolling list: a header describing the event, a participation-options
 * header, up to three participation rows (organization, team, individual) and a footer. onCreate
 * takes the selected event from RaceEvents and builds the ordered list of row codes once. onResume
 * then either forwards to the team or individual participation screen after a short delay, when
 * the factory arguments asked for it, or sets the title and attaches the adapter. Tapping a
 * participation row opens a dialog or navigates through BottomNavActivity. While its view exists
 * the fragment is subscribed on the default EventBus, so a GoToSpecialEventFromRaceMessage posted
 * elsewhere jumps to the event page.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.RaceEvent;
import com.peldaria.qummute.model.RaceEvents;
import com.peldaria.qummute.model.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses BaseFragment helpers such as dismissFragment, updateMeFragment, showActionBar,
 * clearBackStack and matchActivityBackgroundColor for its lifecycle and navigation work.
 */
public class RaceEventFragment extends BaseFragment {

    private static final String TAG = "QM_RaceEventFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARGUMENT_GOTO_RACE_INDIVIDUAL = "goto_race_individual";
    private static final String ARGUMENT_GOTO_RACE_TEAM = "goto_race_team";

    /**
     * One-shot forwarding flags. Each is cleared inside its posted runnable, so coming back to
     * this fragment later shows the list instead of forwarding again. When both are true, the team
     * flag wins.
     */
    private boolean mGoToRaceIndividual;
    private boolean mGoToRaceTeam;

    /**
     * Snapshot of the selected event taken in onCreate; the view holders read its participation
     * statuses directly, so it must be non-null before any holder is built.
     */
    private RaceEvent mEvent;
    /**
     * Ordered LIST_ITEM_ codes whose index is the adapter position. It always starts with header
     * and options header and ends with footer, so it holds 3 to 6 entries. Example: organization
     * status 3, team status 2 on an inactive event, individual status 2 on an active event gives
     * [1, 2, 3, 5, 6].
     */
    private List<Integer> mListItems;

    /**
     * Captured in the MenuProvider's onCreateMenu; null until the menu has been created.
     */
    private Menu mOptionsMenu;

    private RecyclerView mRecyclerView;
    private RaceEventAdapter mAdapter;

    /**
     * Kept in fields only so onPause can dismiss whichever dialog is still showing.
     */
    private AlertDialog mOrganizationAlertDialog;
    private AlertDialog mTeamOptionsAlertDialog;

    /**
     * Row codes (1 to 6) and view-type codes (7 to 12) use separate ranges; getItemViewType
     * translates one to the other, and the participation holders get the row code back in their
     * constructor.
     */
    private static final int LIST_ITEM_HEADER = 1;
    private static final int LIST_ITEM_OPTIONS_HEADER = 2;
    private static final int LIST_ITEM_ORGANIZATION = 3;
    private static final int LIST_ITEM_TEAM = 4;
    private static final int LIST_ITEM_INDIVIDUAL = 5;
    private static final int LIST_ITEM_FOOTER = 6;

    private static final int RECYCLER_VIEW_TYPE_HEADER = 7;
    private static final int RECYCLER_VIEW_TYPE_OPTIONS_HEADER = 8;
    private static final int RECYCLER_VIEW_TYPE_ORGANIZATION = 9;
    private static final int RECYCLER_VIEW_TYPE_TEAM = 10;
    private static final int RECYCLER_VIEW_TYPE_INDIVIDUAL = 11;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 12;


    /**
     * The flags go into the arguments Bundle rather than fields, so the framework keeps them when
     * it recreates the fragment.
     */
    public static RaceEventFragment newInstance(boolean goToRaceIndividual, boolean goToRaceTeam) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_RACE_INDIVIDUAL, goToRaceIndividual);
        args.putBoolean(ARGUMENT_GOTO_RACE_TEAM, goToRaceTeam);
        RaceEventFragment fragment = new RaceEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEvent = RaceEvents.get().selectedEvent();

        // An event id of zero or less counts as no event: the fragment is dismissed and the row
        // list is not built.
        if (mEvent == null || mEvent.getEventId() <= 0) {
            dismissFragment();
        } else {
            Bundle bundle = getArguments();
            // Arguments are null when the fragment was created without newInstance; both flags
            // then stay false.
            if (bundle != null) {
                mGoToRaceIndividual = bundle.getBoolean(ARGUMENT_GOTO_RACE_INDIVIDUAL);
                mGoToRaceTeam = bundle.getBoolean(ARGUMENT_GOTO_RACE_TEAM);
            }

            // Participation status 3 is accepted, 2 is available
            mListItems = new ArrayList<>();
            mListItems.add(LIST_ITEM_HEADER);
            mListItems.add(LIST_ITEM_OPTIONS_HEADER);
            // A row is added when that participation is accepted, or when it is available and the
            // event is active. Example: status 2 on an inactive event leaves the row out, while
            // status 3 on an inactive event keeps it, and it then shows a check mark.
            if (mEvent.getOrgParticipation().getStatus() == 3 || (mEvent.getOrgParticipation().getStatus() == 2 && mEvent.isActive())) {
                mListItems.add(LIST_ITEM_ORGANIZATION);
            }
            if (mEvent.getTeamParticipation().getStatus() == 3 || (mEvent.getTeamParticipation().getStatus() == 2 && mEvent.isActive())) {
                mListItems.add(LIST_ITEM_TEAM);
            }
            if (mEvent.getIndParticipation().getStatus() == 3 || (mEvent.getIndParticipation().getStatus() == 2 && mEvent.isActive())) {
                mListItems.add(LIST_ITEM_INDIVIDUAL);
            }
            // Footer is appended last, after all optional rows.
            mListItems.add(LIST_ITEM_FOOTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscription lasts exactly as
        // long as the view. EventBus throws if the same subscriber registers twice, so this
        // pairing must be kept.
        EventBus.getDefault().register(this);

        View view = layoutInflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The layout wraps the list in a SwipeRefreshLayout; disabling it turns off the
        // pull-to-refresh gesture, since nothing here reloads the event.
        swipeRefreshLayout.setEnabled(false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        // The layout manager is set before updateAdapter attaches the adapter; without one,
        // RecyclerView lays out no rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Tied to the view's lifecycle owner, so the provider is removed automatically when the
        // view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Keeps the menu so updateOptionsMenu can empty it, both now and again on each
                // resume, leaving this screen with no option items.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning false means this provider consumes no item selections.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Does nothing when the fragment is detached or the menu has not been created yet.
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
        // Everything in onResume runs only when BaseFragment's updateMeFragment returns true.
        if (updateMeFragment()) {
            showActionBar();
            updateOptionsMenu();
            // The forward is posted on the main looper to run 200 ms later instead of inside
            // onResume. In the forwarding branches the title and adapter are not set.
            if (mGoToRaceTeam) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGoToRaceTeam = false;
                        // false opens the team screen in its create flavour, the same as the
                        // Create button in showTeamOptions.
                        showTeam(false);
                    }
                }, 200);
            } else if (mGoToRaceIndividual) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGoToRaceIndividual = false;
                        showIndividual();
                    }
                }, 200);
            } else {
                // Normal path: set the title and (re)attach the adapter so the rows are bound
                // again.
                setTitle();
                updateUI();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are dismissed on pause so none outlives the screen; a fresh one is built on the
        // next tap.
        if (mOrganizationAlertDialog != null && mOrganizationAlertDialog.isShowing()) {
            mOrganizationAlertDialog.dismiss();
        }
        if (mTeamOptionsAlertDialog != null && mTeamOptionsAlertDialog.isShowing()) {
            mTeamOptionsAlertDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the organization dialog from three facts: whether the organization status is 3,
     * whether the event is active, and whether the organization and event names are non-empty.
     * Status 3 on an active event offers View event (when named), Record trips and Close; status 3
     * on an inactive event only OK. Any other status with an organization name offers View event
     * plus Close, or just OK; with no name it offers View event (when named), Go to profile and
     * Close.
     */
    private void explainOrganization() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle((mEvent.getName() != null) ? mEvent.getName() : "");

        String organizationName;
        // The user's own organization name is preferred; the name carried by the event's
        // participation is the fallback.
        if (User.get(getActivity()).hasOrgName()) {
            organizationName = User.get(getActivity()).orgName();
        } else {
            organizationName = mEvent.getOrgParticipation().getName();
        }

        if (mEvent.getOrgParticipation().getStatus() == 3) { // You are currently participating
            if (mEvent.isActive()) {
                // The organization name is passed twice because the message string takes it in two
                // placeholders.
                builder.setMessage(getString(R.string.race_event_alert_message_org_participating_new, organizationName, organizationName));
                // The View event button appears only when the event has a non-empty name.
                if (mEvent.getName() != null && !mEvent.getName().isEmpty()) {
                    builder.setPositiveButton(getString(R.string.race_event_button_view_event), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showSpecialEvent();
                        }
                    });
                }
                builder.setNegativeButton(getString(R.string.race_event_button_record_trips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showRecordTrips();
                    }
                });
                builder.setNeutralButton(getString(R.string.global_button_label_close), null);
            } else {
                builder.setMessage(getString(R.string.race_event_alert_message_org_participated_new, organizationName));
                builder.setPositiveButton(android.R.string.ok, null);
            }
        } else {
            // Covers every status other than 3; a missing or empty organization name falls to the
            // branch that sends the user to the profile.
            if (organizationName != null && !organizationName.isEmpty()) {
                builder.setMessage(getString(R.string.race_event_alert_message_org_not_participating_new, organizationName, organizationName));
                if (mEvent.getName() != null && !mEvent.getName().isEmpty()) {
                    builder.setPositiveButton(getString(R.string.race_event_button_view_event), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showSpecialEvent();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                } else {
                    builder.setPositiveButton(android.R.string.ok, null);
                }
            } else {
                builder.setMessage(getString(R.string.race_event_alert_message_no_org_new));
                if (mEvent.getName() != null && !mEvent.getName().isEmpty()) {
                    builder.setPositiveButton(getString(R.string.race_event_button_view_event), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showSpecialEvent();
                        }
                    });
                }
                builder.setNegativeButton(getString(R.string.global_button_label_go_to_profile), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showProfile();
                    }
                });
                builder.setNeutralButton(getString(R.string.global_button_label_close), null);
            }
        }

        // Stored so onPause can dismiss it.
        mOrganizationAlertDialog = builder.create();
        mOrganizationAlertDialog.show();
    }

    /**
     * An accepted team participation goes straight to the team screen with no dialog. Unlike
     * onCreate, this path checks the team participation for null.
     */
    private void showTeamOptions() {

        if (mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getStatus() == 3) {
            showTeam(false);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.global_textview_label_team));
        builder.setMessage(getString(R.string.race_event_alert_message_create_or_join_team));
        // Create opens the team screen with joinTeam false; Join passes true.
        builder.setPositiveButton(getString(R.string.race_event_button_create_a_team), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showTeam(false);
            }
        });
        builder.setNegativeButton(getString(R.string.race_event_button_join_a_team), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showTeam(true);
            }
        });
        builder.setNeutralButton(getString(R.string.global_button_label_close), null);

        mTeamOptionsAlertDialog = builder.create();
        mTeamOptionsAlertDialog.show();
    }

    private void showTeam(boolean joinTeam) {
        // Pushed with changeFragment, so back returns here. The show* methods below instead clear
        // the back stack and switch the bottom-navigation fragment.
        RaceEventParticipationFragment raceEventParticipationFragment = RaceEventParticipationFragment.newInstance(false, true, joinTeam);
        // The cast assumes the host is a BottomNavActivity; any other host throws
        // ClassCastException. After detach getActivity is null and nothing happens.
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        if (bottomNavActivity != null) {
            bottomNavActivity.changeFragment(raceEventParticipationFragment);
        }
    }

    private void showIndividual() {
        // Individual flavour: first argument true, the other two false.
        RaceEventParticipationFragment raceEventParticipationFragment = RaceEventParticipationFragment.newInstance(true, false, false);
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        if (bottomNavActivity != null) {
            bottomNavActivity.changeFragment(raceEventParticipationFragment);
        }
    }

    /**
     * Uses the same event guard as onCreate. It clears the back stack and then shows MoreFragment
     * with goToEvents true and this event's id among its arguments.
     */
    private void showSpecialEvent() {
        if (mEvent != null && mEvent.getEventId() > 0) {
            boolean goToEvents = true;
            boolean checkForEvents = false;
            int pastCreateTrip = -1;
            BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
            // The back stack is cleared before the null check on the activity, so it is emptied
            // even when no fragment change follows.
            clearBackStack();
            MoreFragment moreFragment = MoreFragment.newInstance(false, false, false, false, false, false, false, false, false, false, goToEvents, checkForEvents, false, false, false, -1, -1, -1, -1, mEvent.getEventId(), pastCreateTrip);
            if (bottomNavActivity != null) {
                bottomNavActivity.changeBottomNavFragment(moreFragment);
            }
        }
    }

    private void showRecordTrips() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // TripsFragment gets every flag false and default values for the rest.
        TripsFragment tripsFragment = TripsFragment.newInstance(false, false, false, false, false, false, false, false, false, false, false, false, false, false, -1, -1, null, null, null, null, -1);
        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(tripsFragment);
        }
    }

    private void showProfile() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // MeFragment gets a single true flag among its booleans; every other argument is null,
        // zero or false.
        MeFragment meFragment = MeFragment.newInstance(null, 0, 0,
                false, false, false, false, false, false, false, false, false, false,
                true,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false);
        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whichever thread posted it. It arrives
     * only between onCreateView and onDestroyView, while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToSpecialEventFromRaceMessage(RaceEvent.GoToSpecialEventFromRaceMessage message) {
        showSpecialEvent();
    }

    /**
     * Rechecks updateMeFragment and the activity so it can be called outside onResume.
     */
    private void setTitle() {
        if (updateMeFragment()) {
            if (getActivity() != null) {
                getActivity().setTitle(getString(R.string.race_event_title));
            }
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * The adapter is built once around mListItems and reused. It is set again on every resume,
     * which marks all rows changed so they are bound again, and binding is when updateView
     * refreshes the check marks. isAdded guards against running after detach.
     */
    private void updateAdapter() {

        if (isAdded()) {
            if (mAdapter == null) {
                mAdapter = new RaceEventAdapter(mListItems);
            }
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private class RaceEventAdapter extends RecyclerView.Adapter<RaceEventHolder> {


        /**
         * The same list object as the fragment's mListItems, not a copy.
         */
        List<Integer> mListItems;

        private RaceEventAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public RaceEventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderTextViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_OPTIONS_HEADER:
                    return new HeaderViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_ORGANIZATION:
                    return new TitleIconImageViewHolder(layoutInflater, parent, LIST_ITEM_ORGANIZATION);
                case RECYCLER_VIEW_TYPE_TEAM:
                    return new TitleIconImageViewHolder(layoutInflater, parent, LIST_ITEM_TEAM);
                case RECYCLER_VIEW_TYPE_INDIVIDUAL:
                    return new TitleIconImageViewHolder(layoutInflater, parent, LIST_ITEM_INDIVIDUAL);
                case RECYCLER_VIEW_TYPE_FOOTER:
                    return new FooterViewHolder(layoutInflater, parent);
            }
            return new FooterViewHolder(layoutInflater, parent); // should never get here - just return footer
        }

        @Override
        public void onBindViewHolder(@NonNull RaceEventHolder holder, int position) {
            // Header, options header and footer get their content in their constructors, so only
            // participation rows do work here. The casts hold because getItemViewType maps these
            // codes to types whose holder is TitleIconImageViewHolder.
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_HEADER:
                    break;
                case LIST_ITEM_OPTIONS_HEADER:
                    break;
                case LIST_ITEM_ORGANIZATION:
                    ((TitleIconImageViewHolder) holder).updateView();
                    break;
                case LIST_ITEM_TEAM:
                    ((TitleIconImageViewHolder) holder).updateView();
                    break;
                case LIST_ITEM_INDIVIDUAL:
                    ((TitleIconImageViewHolder) holder).updateView();
                    break;
                case LIST_ITEM_FOOTER:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown codes fall to the footer type, which matches the fallback in
            // onCreateViewHolder.
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_HEADER:
                    return RECYCLER_VIEW_TYPE_HEADER;
                case LIST_ITEM_OPTIONS_HEADER:
                    return RECYCLER_VIEW_TYPE_OPTIONS_HEADER;
                case LIST_ITEM_ORGANIZATION:
                    return RECYCLER_VIEW_TYPE_ORGANIZATION;
                case LIST_ITEM_TEAM:
                    return RECYCLER_VIEW_TYPE_TEAM;
                case LIST_ITEM_INDIVIDUAL:
                    return RECYCLER_VIEW_TYPE_INDIVIDUAL;
                case LIST_ITEM_FOOTER:
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }
    }

    /**
     * Inflates the given layout without attaching it, because RecyclerView attaches the row
     * itself, and listens for clicks on the whole row. The default onClick does nothing, so only
     * TitleIconImageViewHolder reacts to taps.
     */
    private abstract static class RaceEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RaceEventHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int layoutId) {
            super(layoutInflater.inflate(layoutId, viewGroup, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The event header text is set once, when the holder is built; rebinding does not refresh it.
     */
    private class HeaderTextViewHolder extends RaceEventHolder {

        private HeaderTextViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater, viewGroup, R.layout.list_item_header_text);

            TextView textView = itemView.findViewById(R.id.list_header_textview);
            itemView.setClickable(false);
            textView.setClickable(false);
            if (mEvent != null) {
                textView.setText(mEvent.formattedHeaderText(getActivity(), false, null));
                // LinkMovementMethod makes links in the formatted text tappable even though the
                // row and the text view are set non-clickable.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Static options header; its text never changes after construction.
     */
    private class HeaderViewHolder extends RaceEventHolder {

        private HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater, viewGroup, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);
            itemView.setClickable(false);
            textView.setClickable(false);
            textView.setText(getString(R.string.race_event_textview_header_participation_options));
        }
    }

    /**
     * One holder class for the organization, team and individual rows; mListItem is fixed at
     * construction and picks the icon, the label and the click action.
     */
    private class TitleIconImageViewHolder extends RaceEventHolder {

        private final int mListItem;
        private final ImageView mCheckImageView;

        private TitleIconImageViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int listItem) {
            super(layoutInflater, viewGroup, R.layout.list_item_title_icon_image);
            mListItem = listItem;

            ImageView imageView = itemView.findViewById(R.id.mode_image_view);
            TextView textView = itemView.findViewById(R.id.list_item_title_icon_textview);
            mCheckImageView = itemView.findViewById(R.id.check_image_view);

            if (getActivity() != null) {
                itemView.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
            }

            switch (listItem) {
                case LIST_ITEM_ORGANIZATION:
                    // Icon depends on the user's commuter type
                    if (User.get(getActivity()).getCommuter() == 2 || User.get(getActivity()).getCommuter() == 5) {
                        imageView.setImageResource(R.drawable.ic_building_new);
                    } else if (User.get(getActivity()).getCommuter() == 3) {
                        imageView.setImageResource(R.drawable.ic_school);
                    } else if (User.get(getActivity()).getCommuter() == 4) {
                        imageView.setImageResource(R.drawable.ic_location);
                    } else  {
                        imageView.setImageResource(R.drawable.ic_building_new);
                    }
                    // SRC_IN tints the icon's visible pixels grey and keeps its transparency.
                    imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                    String label = getString(R.string.global_textview_label_work_school);
                    // Shows the user's organization name when it is present and non-empty,
                    // otherwise the generic work/school label.
                    textView.setText(((User.get(getActivity()).getOrganization() != null) && (User.get(getActivity()).getOrganization().getName()) != null && !User.get(getActivity()).getOrganization().getName().isEmpty()) ? User.get(getActivity()).getOrganization().getName() : label);
                    if (mEvent.getOrgParticipation().getStatus() == 3) {
                        setCheckMark();
                    }
                    break;
                case LIST_ITEM_TEAM:
                    imageView.setImageResource(R.drawable.ic_group);
                    imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                    textView.setText(getString(R.string.global_textview_label_team));
                    if (mEvent.getTeamParticipation().getStatus() == 3) {
                        setCheckMark();
                    }
                    break;
                case LIST_ITEM_INDIVIDUAL:
                    imageView.setImageResource(R.drawable.ic_person_new);
                    imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                    textView.setText(getString(R.string.global_textview_label_individual));
                    if (mEvent.getIndParticipation().getStatus() == 3) {
                        setCheckMark();
                    }
                    break;
            }
        }

        /**
         * Called on every bind. Status 3 sets the check mark; any other status clears it with
         * resource 0, so a holder that showed a check mark earlier does not keep it.
         */
        public void updateView() {
            switch (mListItem) {
                case LIST_ITEM_ORGANIZATION:
                    if (mEvent.getOrgParticipation().getStatus() == 3) {
                        setCheckMark();
                    } else {
                        mCheckImageView.setImageResource(0);
                    }
                    break;
                case LIST_ITEM_TEAM:
                    if (mEvent.getTeamParticipation().getStatus() == 3) {
                        setCheckMark();
                    } else {
                        mCheckImageView.setImageResource(0);
                    }
                    break;
                case LIST_ITEM_INDIVIDUAL:
                    if (mEvent.getIndParticipation().getStatus() == 3) {
                        setCheckMark();
                    } else {
                        mCheckImageView.setImageResource(0);
                    }
                    break;
            }
        }

        /**
         * Organization opens the explanation dialog, team opens the team options (or goes straight
         * to the team screen), individual opens the individual participation screen.
         */
        @Override
        public void onClick(View v) {
            switch (mListItem) {
                case LIST_ITEM_ORGANIZATION:
                    explainOrganization();
                    break;
                case LIST_ITEM_TEAM:
                    showTeamOptions();
                    break;
                case LIST_ITEM_INDIVIDUAL:
                    showIndividual();
                    break;
            }
        }

        /**
         * Shows the check icon tinted with the accent colour; updateView clears it again with
         * resource 0.
         */
        private void setCheckMark() {
            mCheckImageView.setImageResource(R.drawable.ic_checkmark);
            int color = ResourcesCompat.getColor(getResources(), R.color.colorAccent, null);
            mCheckImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Footer row with no content; it is made non-clickable even though the base class still sets
     * its click listener.
     */
    private class FooterViewHolder extends RaceEventHolder {

        private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater, viewGroup, R.layout.list_item_footer);
            itemView.setClickable(false);
        }
    }
}
