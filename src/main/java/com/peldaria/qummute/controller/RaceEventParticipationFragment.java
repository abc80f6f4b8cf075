/*
 * Shows and edits the user's participation in the selected race event, either as an individual or
 * as a team, as chosen by the newInstance flags. When the participation status is 2, onResume
 * builds the join or create-team form at once; for any other status it fetches participation from
 * the server first. updateSectionsAndTitles turns event state into an ordered list of integer item
 * codes and block starting indexes, and updateUI hands that list to the adapter, whose holders
 * read mEvent while binding. Server actions use RaceEvent callbacks that move to the UI thread,
 * hide the activity dialog, then rebuild the list or dismiss.
 */
package com.peldaria.qummute.controller;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.BaseException;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.RaceEvent;
import com.peldaria.qummute.model.RaceEventTeam;
import com.peldaria.qummute.model.RaceEventTeams;
import com.peldaria.qummute.model.RaceEvents;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEventRace;
import com.peldaria.qummute.model.SpecialEventResult;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.BorderConstraintLayout;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SpecialEventLeaderBar;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list content is described twice: by LIST_ITEM codes, which say what a row shows, and by
 * RECYCLER_VIEW_TYPE codes, which say which holder class and layout build it. Most state lives in
 * fields shared between the fragment and its inner holders. Holders read mEvent, the view flags
 * and the starting indexes directly instead of receiving them through bind arguments, so these
 * fields must be current before the adapter is set.
 */
public class RaceEventParticipationFragment extends BaseFragment {

    /**
     * Returned unchanged by getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String TAG = "QM_RaceEvtPartFragment";

    /**
     * Row codes stored in mListItems. Their order in that list is the on-screen order.
     * onBindViewHolder and the holder constructors switch on these codes to decide what each row
     * shows and does.
     */
    private static final int LIST_ITEM_HEADER = 1;
    private static final int LIST_ITEM_NICKNAME = 2;
    private static final int LIST_ITEM_JOIN = 3;
    private static final int LIST_ITEM_TEAM_NAME = 4;
    private static final int LIST_ITEM_TEAM_ABOUT_US = 5;
    private static final int LIST_ITEM_TEAM_MEMBERS = 6;
    private static final int LIST_ITEM_CREATE_PUBLIC_TEAM = 7;
    private static final int LIST_ITEM_CREATE_PRIVATE_TEAM = 8;
    private static final int LIST_ITEM_TEAM_JOIN_NO_TEAMS_HEADER = 9;
    private static final int LIST_ITEM_TEAM_JOIN_PUBLIC_HEADER = 10;
    private static final int LIST_ITEM_TEAM_JOIN_PRIVATE_HEADER = 11;
    private static final int LIST_ITEM_TEAM_EXISTING_PUBLIC = 12;
    private static final int LIST_ITEM_TEAM_EXISTING_PRIVATE = 13;
    private static final int LIST_ITEM_RACE_HEADER = 14;
    private static final int LIST_ITEM_RACE = 15;
    private static final int LIST_ITEM_NO_RACES = 16;
    private static final int LIST_ITEM_RESULTS_HEADER = 17;
    private static final int LIST_ITEM_NO_RESULTS = 18;
    private static final int LIST_ITEM_RESULTS = 19;
    private static final int LIST_ITEM_BUTTON_HEADER = 20;
    private static final int LIST_ITEM_STOP_PARTICIPATING = 21;
    private static final int LIST_ITEM_LEAVE_TEAM = 22;
    private static final int LIST_ITEM_DELETE_TEAM = 23;
    private static final int LIST_ITEM_FOOTER = 24;

    /**
     * Each view type is its row code plus 50, so every row code gets its own view type.
     * onCreateViewHolder subtracts 50 to hand the row code back to the holder. For example,
     * RECYCLER_VIEW_TYPE_JOIN is 53, and 53 - 50 gives 3, which is LIST_ITEM_JOIN, the case
     * ButtonViewHolder switches on to label and wire the join button. Because no two codes share a
     * type, a recycled holder always carries the right fixed text.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = LIST_ITEM_HEADER + 50;
    private static final int RECYCLER_VIEW_TYPE_NICKNAME = LIST_ITEM_NICKNAME + 50;
    private static final int RECYCLER_VIEW_TYPE_JOIN = LIST_ITEM_JOIN + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_NAME = LIST_ITEM_TEAM_NAME + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_ABOUT_US = LIST_ITEM_TEAM_ABOUT_US + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_MEMBERS = LIST_ITEM_TEAM_MEMBERS + 50;
    private static final int RECYCLER_VIEW_TYPE_CREATE_PUBLIC_TEAM = LIST_ITEM_CREATE_PUBLIC_TEAM + 50;
    private static final int RECYCLER_VIEW_TYPE_CREATE_PRIVATE_TEAM = LIST_ITEM_CREATE_PRIVATE_TEAM + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_JOIN_NO_TEAMS_HEADER = LIST_ITEM_TEAM_JOIN_NO_TEAMS_HEADER + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_JOIN_PUBLIC_HEADER = LIST_ITEM_TEAM_JOIN_PUBLIC_HEADER + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_JOIN_PRIVATE_HEADER = LIST_ITEM_TEAM_JOIN_PRIVATE_HEADER + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_EXISTING_PUBLIC= LIST_ITEM_TEAM_EXISTING_PUBLIC + 50;
    private static final int RECYCLER_VIEW_TYPE_TEAM_EXISTING_PRIVATE = LIST_ITEM_TEAM_EXISTING_PRIVATE + 50;
    private static final int RECYCLER_VIEW_TYPE_RACE_HEADER = LIST_ITEM_RACE_HEADER + 50;
    private static final int RECYCLER_VIEW_TYPE_RACE = LIST_ITEM_RACE + 50;
    private static final int RECYCLER_VIEW_TYPE_NO_RACES = LIST_ITEM_NO_RACES + 50;
    private static final int RECYCLER_VIEW_TYPE_RESULTS_HEADER = LIST_ITEM_RESULTS_HEADER + 50;
    private static final int RECYCLER_VIEW_TYPE_NO_RESULTS = LIST_ITEM_NO_RESULTS + 50;
    private static final int RECYCLER_VIEW_TYPE_RESULTS = LIST_ITEM_RESULTS + 50;
    private static final int RECYCLER_VIEW_TYPE_BUTTON_HEADER = LIST_ITEM_BUTTON_HEADER + 50;
    private static final int RECYCLER_VIEW_TYPE_STOP_PARTICIPATING = LIST_ITEM_STOP_PARTICIPATING + 50;
    private static final int RECYCLER_VIEW_TYPE_LEAVE_TEAM = LIST_ITEM_LEAVE_TEAM + 50;
    private static final int RECYCLER_VIEW_TYPE_DELETE_TEAM = LIST_ITEM_DELETE_TEAM + 50;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = LIST_ITEM_FOOTER + 50;

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the flags survive the
     * fragment being recreated.
     */
    private static final String ARGUMENT_VIEWING_INDIVIDUAL = "viewing_individual";
    private static final String ARGUMENT_VIEWING_TEAM = "viewing_team";
    private static final String ARGUMENT_JOIN_EXISTING_TEAM = "join_existing_team";

    /**
     * The only list of row codes. The adapter keeps a reference to this same object, and
     * updateSectionsAndTitles refills it in place instead of replacing it.
     */
    private List<Integer> mListItems;

    /**
     * Its span count comes from SpecialEvent.SpansForAggregateDisplay() and is reset on
     * configuration change.
     */
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RaceEventParticipationAdapter mAdapter;
    /**
     * Progress overlay shown while server calls run. Every callback hides it before showing an
     * error or rebuilding the list.
     */
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Error bubble pointed at the nickname or team-name field by checkToJoin or checkToSaveTeam.
     * Touching or typing in either field hides it.
     */
    private CalloutView mCalloutError;

    /**
     * Used only as a focus sink by clearFormFocus.
     */
    private TextView mEmptyListTextView;

    /**
     * Captured in onCreateMenu so updateOptionsMenu can clear it later. It stays null until the
     * menu is created.
     */
    private Menu mOptionsMenu;

    /**
     * Picks the mode. Every branch tests mViewingIndividual first, so it wins if both flags are
     * set; if both are false, onResume dismisses the fragment.
     */
    private boolean mViewingIndividual;
    private boolean mViewingTeam;
    private boolean mJoinExistingTeam;
    /**
     * Read only by the fetchTeamResults callback. When it is true at that moment, the callback
     * dismisses the fragment instead of showing data or an error, and resets the flag.
     */
    private boolean mDismissingView;

    /**
     * Holder references captured in onBindViewHolder so that validation code can reach the bound
     * rows. They are nulled in onDestroyView because their views die with the view hierarchy.
     */
    private RaceEventParticipationFragment.HeaderTextViewHolder mHeaderView;

    /**
     * Mirrors the nickname edit text through its text watcher. It stays null until the user first
     * types, which checkToJoin treats the same as empty.
     */
    private String mNickname;
    private RaceEventParticipationFragment.NameViewHolder mNicknameView;
    /**
     * Built on first use in warnAboutNickname and reused afterwards. mEditNicknameButton is the
     * dialog's Save button, captured on its first show.
     */
    private AlertDialog mEditNicknameDialog;
    private com.peldaria.qummute.view.BaseEditText mEditNicknameEditText;
    private Button mEditNicknameButton;

    /**
     * Mirrors the team-name edit text in the same way mNickname mirrors the nickname field. Read
     * by checkToSaveTeam.
     */
    private String mTeamName;
    private RaceEventParticipationFragment.NameViewHolder mTeamNameView;
    private AlertDialog mEditTeamNameDialog;
    private com.peldaria.qummute.view.BaseEditText mEditTeamNameEditText;
    private Button mEditTeamNameButton;

    private RaceEventParticipationFragment.NameViewHolder mTeamAboutUsView;

    /**
     * Set from RaceEvents.get().selectedEvent() in onCreate. All participation, race and result
     * data comes from it, and server calls update it before their callbacks run.
     */
    private RaceEvent mEvent;
    /**
     * Filled only by fetchTeams when joining an existing team. Created empty in onCreate, so its
     * team lists can be read before any fetch.
     */
    private RaceEventTeams mParticipatingTeams;

    private RaceEventParticipationFragment.MembersViewHolder mTeamMembersView;

    /**
     * List positions of the first public and first private team rows, or -1 when that block is
     * absent. TeamViewHolder.bind subtracts them to get a team index. For example, with a public
     * header at position 0, public teams start at 1, so position 3 maps to public team 2.
     */
    private int mPublicTeamsStartingIndex;
    private int mPrivateTeamsStartingIndex;

    /**
     * List positions of the first race row and of the results block. Both are reset to -1 at the
     * start of each participation build. onBindViewHolder subtracts them from the adapter position
     * to index getRaces() and getResults().
     */
    private int mRacesStartingIndex;
    private int mResultsStartingIndex;

    /**
     * Pixel cache for the race bars. mScreenWidth and mResultBarMargin are computed lazily in
     * RaceViewHolder.bind while they are 0, and zeroed on configuration change. mMinResultBarWidth
     * is the smallest bar width.
     */
    private int mScreenWidth;
    private int mResultBarMargin;
    private int mMinResultBarWidth;

    /**
     * Android recreates fragments through a public no-argument constructor, so setup goes through
     * newInstance and its arguments bundle.
     */
    public RaceEventParticipationFragment() { }

    /**
     * Stores the three flags as arguments rather than fields so they are restored when the system
     * rebuilds the fragment.
     */
    public static RaceEventParticipationFragment newInstance(boolean individual, boolean team, boolean joinTeam) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_VIEWING_INDIVIDUAL, individual);
        args.putBoolean(ARGUMENT_VIEWING_TEAM, team);
        args.putBoolean(ARGUMENT_JOIN_EXISTING_TEAM, joinTeam);

        RaceEventParticipationFragment fragment = new RaceEventParticipationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the selected event and reads the flags. The list and team container are created before
     * the early return, so they are never null even when the fragment dismisses itself for a
     * missing event or an id of 0 or less.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mListItems = new ArrayList<>();
        mParticipatingTeams = new RaceEventTeams();

        mEvent = RaceEvents.get().selectedEvent();

        // An event id of 0 or less is treated the same as no event: nothing can be shown, so the
        // fragment closes before reading its arguments.
        if(mEvent == null || mEvent.getEventId() <= 0) {
            dismissFragment();
            return;
        }

        // Minimum race bar width, 10 scaled units, applied in RaceViewHolder.bind so that a
        // fraction of 0 still draws a visible sliver.
        mMinResultBarWidth = (int) Device.scaledDimension(10);

        Bundle args = getArguments();
        if(args != null) {
            mViewingIndividual = args.getBoolean(ARGUMENT_VIEWING_INDIVIDUAL);
            mViewingTeam = args.getBoolean(ARGUMENT_VIEWING_TEAM);
            mJoinExistingTeam = args.getBoolean(ARGUMENT_JOIN_EXISTING_TEAM);
        }
    }

    /**
     * Builds the grid list and registers for EventBus. Registration happens here and not in
     * onCreate so that it pairs with unregister in onDestroyView and follows the view's lifetime.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // From here on, the @Subscribe methods below receive messages on the main thread until
        // onDestroyView.
        EventBus.getDefault().register(this);

        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(rootView);

        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        // The shared layout includes a swipe container, but this screen does not refresh by
        // pulling.
        swipeRefreshLayout.setEnabled(false);

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // Result tiles take one span each, so they sit side by side; every other row takes the
        // full span count. For example, if SpansForAggregateDisplay returns 3, three result tiles
        // share each grid row under a full-width results header.
        mLayoutManager = new GridLayoutManager(getActivity(), SpecialEvent.SpansForAggregateDisplay());
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Relies on mAdapter existing, which holds because the layout manager only asks
                // for span sizes once updateAdapter has created and set the adapter.
                int mode = mAdapter.getItemViewType(position);

                switch (mode) {
                    case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RESULTS:
                        return 1;
                    default:
                        return SpecialEvent.SpansForAggregateDisplay();
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);

        mEmptyListTextView = rootView.findViewById(R.id.empty_text_view);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        mCalloutError = new CalloutView(getActivity(), 1);

        // The provider is bound to the view lifecycle from CREATED, so it is removed with the
        // view. Its only job is to empty the toolbar menu for this screen.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

                // The menu is kept so onResume can clear it again through updateOptionsMenu.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returns false so that no item selection is consumed here.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return rootView;
    }

    /**
     * Empties the toolbar menu whenever it exists, so this screen never shows option items. Does
     * nothing until onCreateMenu has stored the menu.
     */
    private void updateOptionsMenu() {
        if(getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    /**
     * Runs on every resume, including returns from the about-us, member-picker and detail screens.
     * So participation with any status other than 2 is fetched again each time, and the list is
     * rebuilt from fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();

        showActionBar();
        updateOptionsMenu();

        setTitle();

        // Individual mode: status 2 needs no download because the form is built from local state;
        // any other status loads individual participation first.
        if(mViewingIndividual) {

            // For status 2 the nickname form and join button are shown without any network call.
            if(mEvent.getIndParticipation().getStatus() == 2) {

                updateSectionsAndTitles();
                updateUI();
            }
            else {

                fetchIndividualResults();
            }
        }
        else if(mViewingTeam) {

            if(mEvent.getTeamParticipation().getStatus() == 2) {

                // Join-existing-team mode downloads the event's teams first. On failure the error
                // alert's OK dismisses the fragment, but the list is still built behind it from
                // whatever teams are held, which may produce only the no-teams header.
                if(mJoinExistingTeam) {

                    mParticipatingTeams.fetchTeams(getActivity(), mEvent.getEventId(), new RaceEventTeams.RaceEventTeamsCallbackInterface() {
                        @Override
                        public void doneFetching(int httpStatusCode, Exception exception) {

                            // The fragment may have been detached by the time the download
                            // finishes. Without an activity there is nothing to update, so the
                            // result is dropped.
                            if(getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        // The error alert is shown, and the list is still rebuilt
                                        // underneath it, because execution continues past this
                                        // block.
                                        if(exception != null) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.global_alert_title_error));
                                            builder.setMessage(getString(R.string.race_event_part_alert_message_error_downloading_teams));
                                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dismissFragment();
                                                }
                                            });
                                            builder.show();
                                        }

                                        // Both success and failure reach these two calls, so the
                                        // form always matches the current contents of
                                        // mParticipatingTeams.
                                        updateSectionsAndTitles();
                                        updateUI();
                                    }
                                });
                            }
                        }
                    });
                }
                else {

                    updateSectionsAndTitles();
                    updateUI();
                }
            }
            else {

                fetchTeamResults();
            }
        }
        else {

            // With neither flag set there is no mode to show.
            dismissFragment();
        }
    }

    /**
     * Hides the progress overlay so it does not linger over other screens; onDestroyView dismisses
     * it for good.
     */
    @Override
    public void onPause() {
        super.onPause();

        mSystemActivityDialog.hide();
    }

    /**
     * Tears down what onCreateView set up. Holder fields are nulled because their views are gone,
     * and a stale reference would otherwise be used by checkToJoin or checkToSaveTeam.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHeaderView = null;
        mNicknameView = null;
        mTeamNameView = null;
        mTeamAboutUsView = null;
        mTeamMembersView = null;

        mSystemActivityDialog.dismiss();

        // Matches the register call in onCreateView; without it the bus would keep delivering to a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads individual participation into mEvent, then rebuilds the list. The loading overlay is
     * only started if it is not already up, so an overlay left by a previous step is not
     * restarted. On failure the alert's OK closes the fragment.
     */
    private void fetchIndividualResults() {

        if(!mSystemActivityDialog.isShowing()) {

            mSystemActivityDialog.showLoading(false);
        }

        mEvent.fetchIndParticipation(getActivity(), new RaceEvent.RaceEventCallbackInterface() {
            public void done(BaseException e) {

                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() { public void run() {

                        mSystemActivityDialog.hide();
                        // The error path returns before the rebuild, so the list keeps its
                        // previous content under the alert.
                        if(e != null) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.global_alert_title_error));
                            builder.setMessage(getString(R.string.race_event_part_alert_message_error_downloading_individual));
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dismissFragment();
                                }
                            });
                            builder.show();
                            return;
                        }

                        updateSectionsAndTitles();
                        updateUI();
                    }});
                }
            }
        });
    }

    /**
     * Validates mNickname before joining. It trims the value, writes it back to the field, and
     * shows a callout when it is null, empty or shorter than 3 characters; otherwise it asks for
     * confirmation. Example: "  ab " trims to "ab", which has length 2 and gets the length message
     * filled with "3". "Sam " becomes "Sam" and goes on to warnAboutNickname("Sam").
     */
    private void checkToJoin() {

        // An empty message means the nickname passed; any non-empty message stops the join.
        String message = "";
        if(mNickname != null) {

            mNickname = mNickname.trim();
            if(mNicknameView != null) {

                // Setting the trimmed text fires the field's watcher; updateEditText raises
                // mForceChangeText first so that watcher does not hide the callout about to be
                // shown.
                mNicknameView.updateEditText(mNickname);
            }

            // The trim happens first, so a nickname of only spaces lands here and not in the
            // length check.
            if(mNickname.isEmpty()) {

                message = getString(R.string.race_event_part_callout_message_enter_nickname);
            }
            else if(mNickname.length() < 3) {
                message = getString(R.string.race_event_part_callout_message_nickname_length, String.valueOf(3));
            }
        }
        else {

            message = getString(R.string.race_event_part_callout_message_enter_nickname);
        }

        if(!message.isEmpty()) {

            // The callout is not re-shown while already visible, and it needs the nickname row to
            // be bound because it is anchored inside that row's layout.
            if(!mCalloutError.isVisible() && mNicknameView != null) {

                mCalloutError.setText(message);
                mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                mCalloutError.setNotchPosition(11);

                // Aims the notch at the field: horizontally, the edit text's left padding plus 10
                // scaled units; vertically, its top margin plus 15 scaled units. The callout's
                // start is tied to the edit text's start and its top to the row's top.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mNicknameView.getEditTextView().getLayoutParams();
                mCalloutError.pointNotchTo(mNicknameView.getEditTextView().getPaddingLeft() + (int) Device.scaledDimension(10),
                        layoutParams.topMargin + (int) Device.scaledDimension(15));
                mCalloutError.constrainView(mNicknameView.getEditTextView(), ConstraintSet.START,
                        mNicknameView.getConstraintLayout(), ConstraintSet.TOP, null,
                        ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
                mCalloutError.show(mNicknameView.getConstraintLayout());
            }

            // Invalid input ends here, with no join request and the keyboard left open.
            return;
        }

        // Focus and keyboard are dropped before the confirmation dialog opens on top of the form.
        closeKeyboard();
        clearFormFocus();

        warnAboutNickname(mNickname);
    }

    /**
     * Reached from the nickname text button, which is shown once a nickname exists. It does
     * nothing for events that are not active. Passing null selects the explanatory dialog with a
     * Change button.
     */
    private void selectNickname() {

        if(mEvent.isActive()) {

            warnAboutNickname(null);
        }
    }

    /**
     * Builds the nickname dialog for the current status. For any status other than 2 it explains
     * the saved name and offers Change, which opens the edit dialog. For status 2, a null or empty
     * nickname gets an explanation with OK, while a real nickname gets a Yes/No confirmation whose
     * Yes calls join. Nothing is shown when there is no individual participation.
     */
    private void warnAboutNickname(String nickname) {

        AlertDialog.Builder builder;

        // With no individual participation loaded there is nothing to explain, and no dialog is
        // built.
        if(mEvent.getIndParticipation() != null) {

            builder = new AlertDialog.Builder(getActivity());

            // This branch applies to any status other than 2: the user already has a nickname and
            // can only view or change it.
            if(mEvent.getIndParticipation().getStatus() != 2) {

                if (mEvent.getIndParticipation().getName() != null && !mEvent.getIndParticipation().getName().isEmpty()) {
                    builder.setTitle(mEvent.getIndParticipation().getName());
                    builder.setMessage(getString(R.string.race_event_part_alert_message_nickname_explain_specific));
                } else {
                    builder.setTitle(getString(R.string.race_event_part_alert_title_nickname));
                    builder.setMessage(getString(R.string.race_event_part_alert_message_nickname_explain_generic_change));
                }
                builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                builder.setPositiveButton(getString(R.string.global_button_label_change), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The edit dialog is built once and kept in mEditNicknameDialog. Later
                        // Change taps reuse it, so the field still holds whatever was typed last
                        // time, because setText("") runs only here.
                        if (mEditNicknameDialog == null && getActivity() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                            View layout = layoutInflater.inflate(R.layout.dialog_text_entry, mRecyclerView, false);

                            // The text is cleared before the watcher is attached, so the watcher
                            // never runs before mEditNicknameButton has been captured by the show
                            // listener.
                            mEditNicknameEditText = layout.findViewById(R.id.edit_text);
                            mEditNicknameEditText.setClickable(true);
                            mEditNicknameEditText.setText("");
                            mEditNicknameEditText.setHint(getString(R.string.race_event_part_edittext_hint_enter_nickname));
                            mEditNicknameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                            // Caps input at 32 characters, the same upper bound updateNickname
                            // checks.
                            mEditNicknameEditText.setMaxLength(32);

                            // Each margin is reduced by the edit text's matching padding, and the
                            // adjusted params are then set on the inflated root layout.
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEditNicknameEditText.getLayoutParams();
                            layoutParams.leftMargin -= mEditNicknameEditText.getPaddingLeft();
                            layoutParams.rightMargin -= mEditNicknameEditText.getPaddingRight();
                            layout.setLayoutParams(layoutParams);

                            // Only afterTextChanged does work; the other two callbacks are
                            // required by TextWatcher.
                            mEditNicknameEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                    // Save is enabled only when the trimmed text has at least 3
                                    // characters. For example, "Al " trims to "Al" and leaves Save
                                    // disabled.
                                    String nickname = editable.toString().trim();
                                    mEditNicknameButton.setEnabled(nickname.length() >= 3);
                                }
                            });
                            mEditNicknameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            mEditNicknameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                                    // Done takes the same route as Save but bypasses the button's
                                    // enabled state, which is why updateNickname checks the length
                                    // again.
                                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                                        clearFormFocus();
                                        closeKeyboard(mEditNicknameDialog);
                                        mEditNicknameDialog.dismiss();

                                        updateNickname();
                                    }
                                    // Every editor action is reported as handled, including ones
                                    // other than Done.
                                    return true;
                                }
                            });

                            builder.setView(layout);
                            builder.setMessage(getString(R.string.race_event_part_alert_message_enter_new_nickname));
                            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    clearFormFocus();
                                    closeKeyboard(mEditNicknameDialog);
                                    mEditNicknameDialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(getString(R.string.global_button_label_save), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    clearFormFocus();
                                    closeKeyboard(mEditNicknameDialog);
                                    mEditNicknameDialog.dismiss();

                                    updateNickname();
                                }
                            });

                            // create rather than show, so the show listener can be attached before
                            // the first display.
                            mEditNicknameDialog = builder.create();

                            // The Save button only exists once the dialog is shown. It is captured
                            // on the first show and starts disabled; later shows keep its last
                            // enabled state.
                            mEditNicknameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {

                                    if (mEditNicknameButton == null) {

                                        mEditNicknameButton = mEditNicknameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                        mEditNicknameButton.setEnabled(false);
                                    }
                                }
                            });
                        }

                        // Shown every time Change is tapped, whether the dialog was just built or
                        // reused.
                        mEditNicknameDialog.show();

                        mEditNicknameEditText.requestFocus();

                        // Show the keyboard after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                showKeyboard(mEditNicknameDialog);
                            }
                        }, 300);
                    }
                });
            }
            else {

                // Status 2 path: the user has not joined. With no nickname the dialog only
                // explains; with one it asks for confirmation before joining.
                if(nickname == null || nickname.isEmpty()) {

                    builder.setTitle(getString(R.string.race_event_part_alert_title_nickname));
                    builder.setMessage(getString(R.string.race_event_part_alert_message_nickname_explain_generic));
                    builder.setPositiveButton(android.R.string.ok, null);
                }
                else {

                    // The proposed nickname becomes the dialog title, so the user confirms the
                    // exact trimmed text that will be sent.
                    builder.setTitle(nickname);
                    builder.setMessage(getString(R.string.race_event_part_alert_message_nickname_confirm));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            join(nickname);
                        }
                    });
                }
            }

            builder.show();
        }
    }

    /**
     * Sends the join request with the confirmed nickname. Error codes are translated by
     * errorJoiningAsIndividual. On success the list is rebuilt from mEvent, which the RaceEvent
     * call has updated. A null nickname sends nothing.
     */
    private void join(final String nickname) {

        // Guard against a null nickname; without it a request would go out with no name.
        if(nickname != null) {
            mSystemActivityDialog.showJoining(true);
            mEvent.joinAsIndividual(getActivity(), nickname, new RaceEvent.RaceEventCallbackInterface() { public void done(final BaseException e) {

                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {

                            mSystemActivityDialog.hide();

                            if(e != null) {

                                errorJoiningAsIndividual(e);
                                return;
                            }

                            updateSectionsAndTitles();
                            updateUI();
                        }
                    });
                }
            }});
        }
    }

    /**
     * Sends a changed nickname from the edit dialog. It uses joinAsIndividual again, this time
     * with the new name. Text outside 3 to 32 characters after trimming is dropped silently. For
     * example, "Jo" returns at once, while "Jordan" is sent.
     */
    private void updateNickname() {

        String nickname;
        if(mEditNicknameEditText != null && mEditNicknameEditText.getText() != null) {

            nickname = mEditNicknameEditText.getText().toString().trim();

            // The check is repeated here because the Done key reaches this method even while Save
            // is disabled.
            if(nickname.length() < 3 || nickname.length() > 32) {

                return;
            }

            // Keyboard and focus are released before the overlay appears, so the edit field does
            // not keep input focus behind it.
            closeKeyboard();
            clearFormFocus();

            mSystemActivityDialog.showUpdating(true);
            // Same call as join; only the overlay wording differs. Errors go to the same shared
            // handler.
            mEvent.joinAsIndividual(getActivity(), nickname, new RaceEvent.RaceEventCallbackInterface() {
                public void done(final BaseException e) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                mSystemActivityDialog.hide();
                                if (e != null) {

                                    errorJoiningAsIndividual(e);
                                    return;
                                }

                                updateSectionsAndTitles();
                                updateUI();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps the error code of a failed join or rename to a message. Codes 601, 602 and 603 each
     * select their own text; every other code falls back to the generic message. Nothing is shown
     * once the fragment has no activity.
     */
    public void errorJoiningAsIndividual(BaseException exception) {

        if(getActivity() != null) {

            int errorCode;
            // Reading the code inside try means that a null exception, or any failure while
            // reading it, becomes -1 and takes the generic message.
            try {
                errorCode = exception.getErrorCode();
            }
            catch(Exception e) {
                errorCode = -1;
            }

            String message;
            // For example, 603 shows the nickname-in-use text, while 604 or -1 shows the generic
            // join error.
            switch(errorCode) {
                case 601:
                    message = getString(R.string.race_event_part_alert_message_error_joining_individual_bad_nickname);
                    break;
                case 602:
                    message = getString(R.string.race_event_part_alert_message_error_joining_individual_no_nickname);
                    break;
                case 603:
                    message = getString(R.string.race_event_part_alert_message_error_joining_individual_nickname_in_use);
                    break;
                default:
                    message = getString(R.string.race_event_part_alert_message_error_joining_individual);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.global_alert_title_error));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    /**
     * Withdraws individual participation and closes the fragment on success. On failure it shows
     * an error and stays, leaving the list as it was.
     */
    private void stopParticipating() {

        if(getActivity() != null) {

            mSystemActivityDialog.showDeleting(true);
            mEvent.stopParticipatingAsIndividual(getActivity(), new RaceEvent.RaceEventCallbackInterface() {

                public void done(BaseException e) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                mSystemActivityDialog.hide();
                                if (e != null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(R.string.global_alert_title_error));
                                    builder.setMessage(getString(R.string.race_event_part_alert_message_error_stop_participating));
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    builder.show();
                                    return;
                                }

                                dismissFragment();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns true when the user did not join or rename after the event's own last update, which
     * is what allows races and results to be shown. Any missing date returns true. Example: event
     * updated at 10:00 and participation at 10:05 gives false, so rows show as pending. Equal
     * timestamps give true, because after() is strict.
     */
    private boolean individualDidNotRecentlyJoin() {

        if(mEvent.getEventUpdatedDate() == null || mEvent.getIndParticipation() == null || mEvent.getIndParticipation().getUpdatedDate() == null) {

            return true;
        }

        // Negating after() counts an equal time as not recent.
        return !mEvent.getIndParticipation().getUpdatedDate().after(mEvent.getEventUpdatedDate());
    }

    /**
     * Loads team participation, sorts its members, then refreshes the title and the list. The
     * title is set again because a team id may only be known after this fetch. On failure the
     * alert's OK closes the fragment, unless mDismissingView asks for a silent close instead.
     */
    private void fetchTeamResults() {

        if(!mSystemActivityDialog.isShowing()) {

            mSystemActivityDialog.showLoading(false);
        }

        mEvent.fetchTeamParticipation(getActivity(), new RaceEvent.RaceEventCallbackInterface() {
            public void done(BaseException e) {

                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() { public void run() {

                        mSystemActivityDialog.hide();

                        if(e != null) {

                            // The dismiss request takes priority over the error alert, so a
                            // pending close never shows an error first.
                            if(mDismissingView) {

                                mDismissingView = false;
                                dismissFragment();
                                return;
                            }

                            mSystemActivityDialog.hide();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.global_alert_title_error));
                            builder.setMessage(getString(R.string.race_event_part_alert_message_error_downloading_team));
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {

                                dismissFragment();
                            }});
                            builder.show();

                            return;
                        }

                        // The same dismiss check as above, applied on success.
                        if(mDismissingView) {

                            mDismissingView = false;
                            dismissFragment();
                            return;
                        }

                        mSystemActivityDialog.hide();

                        // Public teams use the sort keyed on captain username and private teams
                        // the one keyed on captain full name. This matches MembersViewHolder,
                        // which captions public members by username and private members by full
                        // name.
                        if(mEvent.getTeamParticipation().isPublic()) {

                            mEvent.getTeamParticipation().sortMembersByCaptainUsername();
                        }
                        else {

                            mEvent.getTeamParticipation().sortMembersByCaptainFullName();
                        }

                        // Sorting must finish before the rebuild, because MembersViewHolder reads
                        // members by index.
                        setTitle();
                        updateSectionsAndTitles();
                        updateUI();
                    }});
                }
            }
        });
    }

    /**
     * Validates the team name the same way checkToJoin validates a nickname: trim, write back,
     * then show the callout for null, empty or fewer than 3 characters. A valid name creates the
     * team with no members listed and empty about text. isPublic comes from whichever create
     * button was pressed.
     */
    private void checkToSaveTeam(boolean isPublic) {

        String message = "";
        if(mTeamName != null) {

            mTeamName = mTeamName.trim();
            if(mTeamNameView != null) {

                mTeamNameView.updateEditText(mTeamName);
            }

            if(mTeamName.isEmpty()) {

                message = getString(R.string.race_event_part_callout_message_enter_team_name);
            }
            else if(mTeamName.length() < 3) {
                message = getString(R.string.race_event_part_callout_message_team_name_length, String.valueOf(3));
            }
        }
        else {

            message = getString(R.string.race_event_part_callout_message_enter_team_name);
        }

        if(!message.isEmpty()) {

            if(!mCalloutError.isVisible() && mTeamNameView != null) {

                mCalloutError.setText(message);
                mCalloutError.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                mCalloutError.setNotchPosition(11);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTeamNameView.getEditTextView().getLayoutParams();
                mCalloutError.pointNotchTo(mTeamNameView.getEditTextView().getPaddingLeft() + (int) Device.scaledDimension(10),
                        layoutParams.topMargin + (int) Device.scaledDimension(15));
                mCalloutError.constrainView(mTeamNameView.getEditTextView(), ConstraintSet.START,
                        mTeamNameView.getConstraintLayout(), ConstraintSet.TOP, null,
                        ConstraintSet.RIGHT, null, ConstraintSet.BOTTOM);
                mCalloutError.show(mTeamNameView.getConstraintLayout());
            }

            return;
        }

        // A fresh team is saved with an empty member list.
        List<Member> members = new ArrayList<Member>();
        saveTeam(mTeamName, members, isPublic, "");
    }

    /**
     * Opens the rename dialog. It is built on first call and reused, with a Save button that is
     * enabled only for trimmed names of at least 3 characters. Save and Done both go to
     * updateTeamName. Reached only by the team captain while the event is active.
     */
    private void selectTeamName() {

        // Construction is guarded, but show below runs on every call, so reopening shows the same
        // dialog with the last text typed.
        if(mEditTeamNameDialog == null && getActivity() != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.dialog_text_entry, mRecyclerView, false);

            mEditTeamNameEditText = layout.findViewById(R.id.edit_text);
            mEditTeamNameEditText.setClickable(true);
            mEditTeamNameEditText.setText("");
            mEditTeamNameEditText.setHint(getString(R.string.global_edittext_hint_enter_name));
            mEditTeamNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            mEditTeamNameEditText.setMaxLength(32);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEditTeamNameEditText.getLayoutParams();
            layoutParams.leftMargin -= mEditTeamNameEditText.getPaddingLeft();
            layoutParams.rightMargin -= mEditTeamNameEditText.getPaddingRight();
            layout.setLayoutParams(layoutParams);

            mEditTeamNameEditText.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { } @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override
                public void afterTextChanged(Editable editable) {

                    String name = editable.toString().trim();
                    mEditTeamNameButton.setEnabled(name.length() >= 3);
                }
            });
            mEditTeamNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mEditTeamNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        clearFormFocus();
                        closeKeyboard(mEditTeamNameDialog);
                        mEditTeamNameDialog.dismiss();

                        updateTeamName();
                    }
                    return true;
                }
            });

            builder.setView(layout);
            builder.setMessage(getString(R.string.race_event_part_alert_message_enter_new_team_name));
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {

                clearFormFocus();
                closeKeyboard(mEditTeamNameDialog);
                mEditTeamNameDialog.dismiss();
            }});
            builder.setPositiveButton(getString(R.string.global_button_label_save), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {

                clearFormFocus();
                closeKeyboard(mEditTeamNameDialog);
                mEditTeamNameDialog.dismiss();

                updateTeamName();
            }});

            mEditTeamNameDialog = builder.create();

            mEditTeamNameDialog.setOnShowListener(new DialogInterface.OnShowListener() { @Override public void onShow(DialogInterface dialogInterface) {

                if(mEditTeamNameButton == null) {

                    mEditTeamNameButton = mEditTeamNameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    mEditTeamNameButton.setEnabled(false);
                }
            }});
        }

        // Shown whether the dialog was just built or reused.
        mEditTeamNameDialog.show();

        mEditTeamNameEditText.requestFocus();

        // Show the keyboard after a short delay
        new Handler().postDelayed(new Runnable() { @Override public void run() {

            showKeyboard(mEditTeamNameDialog);
        }}, 300);
    }

    /**
     * The single save path for team creation, rename, about-us edits and member removal and
     * addition. Each caller passes the full team state, and the server replaces the team with it.
     * On failure errorSavingRaceEventTeam reads the error stored on mEvent.
     */
    private void saveTeam(String name, List<Member> members, boolean isPublic, String aboutUs) {

        mSystemActivityDialog.showSaving(true);
        // The callback runs the list rebuild only on success, so a failed save leaves the form as
        // it was.
        mEvent.saveTeam(getActivity(), name, members, isPublic, aboutUs, new RaceEvent.RaceEventCallbackInterface() {
            public void done(final BaseException e) {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() { public void run() {

                        mSystemActivityDialog.hide();
                        if (e != null) {

                            errorSavingRaceEventTeam();
                            return;
                        }

                        setTitle();
                        updateSectionsAndTitles();
                        updateUI();
                    }});
                }
            }
        });
    }

    /**
     * Renames the team by re-saving it with the current members, visibility and about text, so
     * only the name changes. Names outside 3 to 32 characters after trimming are ignored without
     * any message.
     */
    private void updateTeamName() {

        String name;
        if(mEditTeamNameEditText != null && mEditTeamNameEditText.getText() != null) {

            name = mEditTeamNameEditText.getText().toString().trim();

            if(name.length() < 3 || name.length() > 32) {

                return;
            }

            closeKeyboard();
            clearFormFocus();
            // The other fields are read from the loaded team participation, so that record must
            // exist when a rename is saved.
            saveTeam(name, mEvent.getTeamParticipation().getMembers(), mEvent.getTeamParticipation().isPublic(), mEvent.getTeamParticipation().getAboutUs());
        }
    }

    /**
     * Builds the save-error message from mEvent.getErrorSavingTeam(). Known codes replace the
     * generic text, and 606 fills in the member limit. For 620 it parses the reported members,
     * names them in the message and removes them from the team locally. A parse failure keeps
     * whichever message was set last.
     */
    public void errorSavingRaceEventTeam() {

        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setPositiveButton(android.R.string.ok, null);

        // If the stored error is null, or its code is not one of those below, this generic message
        // is the one shown.
        String messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team);
        StringBuilder message = new StringBuilder(messageTemplate);

        if(mEvent.getErrorSavingTeam() != null) {

            switch(mEvent.getErrorSavingTeam().getErrorCode()) {
                case 601:
                    messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team_bad_name);
                    message = new StringBuilder(messageTemplate);
                    break;
                case 602:
                    messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team_no_name);
                    message = new StringBuilder(messageTemplate);
                    break;
                case 603:
                    messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team_name_in_use);
                    message = new StringBuilder(messageTemplate);
                    break;
                case 604:
                    messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team_dirty_about);
                    message = new StringBuilder(messageTemplate);
                    break;
                case 610:
                    messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team_no_captain);
                    message = new StringBuilder(messageTemplate);
                    break;
                case 606:
                    // The limit from getMaxTeamMembers is formatted into the text, for example "5"
                    // for a five-member event.
                    messageTemplate = getString(R.string.race_event_part_alert_message_cant_add_member, String.valueOf(mEvent.getMaxTeamMembers()));
                    message = new StringBuilder(messageTemplate);
                    break;
                // Reads the member_errors array and turns each entry into a Member. An empty array
                // keeps the generic message and removes no one.
                case 620:
                    try {

                        // Any JSON failure lands in the outer catch and leaves the generic message
                        // in place.
                        JSONArray jsonArray = mEvent.getErrorSavingTeam().getJSONObject().getJSONArray("member_errors");
                        if(jsonArray.length() > 0) {

                            List<Member> unassignedArray = new ArrayList<Member>();
                            Member member;
                            JSONObject jsonObject;
                            for(int i=0; i<jsonArray.length(); i++) {

                                jsonObject = jsonArray.getJSONObject(i);
                                member = new Member();
                                member.saveMemberFromJSONObject(getActivity(), jsonObject);
                                unassignedArray.add(member);
                            }

                            // More than one member is listed as bullets after a blank line. For
                            // example, members A and B give the template, then an empty line, then
                            // "• A" and "• B", each on its own line.
                            if(unassignedArray.size() > 1) {

                                messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team_members_on_other_team);
                                message = new StringBuilder(messageTemplate);

                                try {
                                    message.append("\n");
                                    for (Member thisMember: unassignedArray) {

                                        message.append("\n").append("\u2022 ").append(thisMember.getFullname());
                                    }
                                }
                                catch(Exception e) {
                                    // The break leaves the switch, so a failure while listing
                                    // names also skips the member removal below, while the
                                    // template text is still shown.
                                    break;
                                }
                            }
                            else {

                                // At this point the list holds exactly one member, so this is
                                // index 0.
                                member = unassignedArray.get(unassignedArray.size() - 1);
                                messageTemplate = getString(R.string.race_event_part_alert_message_error_saving_team_member_on_other_team, member.getFullname());
                                message = new StringBuilder(messageTemplate);
                            }

                            // Members are matched by id, and the team keeps only those not
                            // reported, in their original order. For example, with team members 7,
                            // 8 and 9 and a report for 8, the team becomes 7 and 9.
                            try {
                                // Remove the unassigned members from the team and refresh the UI
                                boolean found;
                                List<Member> currentMembers = new ArrayList<Member>();
                                for (Member teamMember : mEvent.getTeamParticipation().getMembers()) {

                                    found = false;
                                    for (Member thisMember : unassignedArray) {

                                        if(thisMember.getMemberId() == teamMember.getMemberId()) {
                                            found = true;
                                            break;
                                        }
                                    }

                                    if(found) {
                                        continue;
                                    }

                                    currentMembers.add(teamMember);
                                }
                                // The team participation now holds a new list, and updateUI
                                // rebinds the members row so the removed names disappear.
                                mEvent.getTeamParticipation().setMembers(currentMembers);
                                updateUI();
                            }
                            catch(Exception e) { }
                        }
                    }
                    catch(Exception e) { }
                    break;
            }
        }

        builder.setMessage(message.toString());
        builder.show();
    }

    /**
     * Opens the about-us editor seeded with the current text. Any callout is hidden first, so it
     * does not stay over the screen being replaced. Only the captain of an active event reaches
     * this, through the about-us row.
     */
    private void enterAboutUs() {

        mCalloutError.hide();

        RaceEventAboutTeamFragment fragment = RaceEventAboutTeamFragment.newInstance(mEvent.getTeamParticipation().getAboutUs());
        BottomNavActivity activity = (BottomNavActivity)getActivity();
        if(activity != null) {

            activity.changeFragment(fragment);
        }
    }

    /**
     * Public entry point for a new about-us text. It re-saves the team with the current name,
     * members and visibility. A null value means no change; an empty string is still saved.
     */
    public void changedAboutUs(String aboutUs) {

        if(aboutUs != null) {

            saveTeam(mEvent.getTeamParticipation().getName(), mEvent.getTeamParticipation().getMembers(), mEvent.getTeamParticipation().isPublic(), aboutUs);
        }
    }

    /**
     * Deletes the team and closes the fragment on success. On failure it shows an error and keeps
     * the screen.
     */
    private void deleteTeam() {

        if(getActivity() != null) {

            mSystemActivityDialog.showDeleting(true);
            mEvent.deleteTeam(getActivity(), new RaceEvent.RaceEventCallbackInterface() {

                public void done(BaseException e) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                mSystemActivityDialog.hide();
                                if (e != null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(R.string.global_alert_title_error));
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    builder.setMessage(getString(R.string.race_event_part_alert_message_error_deleting_team));
                                    builder.show();
                                    return;
                                }

                                dismissFragment();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The team counterpart of individualDidNotRecentlyJoin, with one more rule: an inactive event
     * always returns true, so ended events show races and results whatever the dates. Otherwise it
     * is true when the team was not updated after the event.
     */
    private boolean teamNotUpdatedRecently() {

        if(mEvent.getEventUpdatedDate() == null || !mEvent.isActive() || mEvent.getTeamParticipation() == null || mEvent.getTeamParticipation().getUpdatedDate() == null) {

            return true;
        }

        return !mEvent.getTeamParticipation().getUpdatedDate().after(mEvent.getEventUpdatedDate());
    }

    /**
     * Handles a tap on a member slot, where index is the slot tag and matches the member's
     * position. Index 0, also used by the info icon, shows a captain explanation: to the captain
     * about themselves, otherwise about member 0 with a View option. Higher indexes offer remove,
     * leave or details depending on who is tapping. An index equal to the member count is the
     * add-member slot. Index 0 always takes the first branch, even when the team has no members.
     */
    private void selectMember(int index) {

        // Slot 0 and the info icon both arrive here.
        if(index == 0) {

            if(mEvent.getTeamParticipation().getCaptainId() == User.get(getActivity()).getMemberId()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.race_event_part_alert_title_captain_you));
                builder.setPositiveButton(android.R.string.ok, null);
                if(mEvent.isActive()) {

                    if(mEvent.getTeamParticipation().isPublic()) {

                        builder.setMessage(getString(R.string.race_event_part_alert_message_captain_you_active_public));
                    }
                    else {

                        builder.setMessage(getString(R.string.race_event_part_alert_message_captain_you_active_private));
                    }
                }
                else {

                    builder.setMessage(getString(R.string.race_event_part_alert_message_captain_you_past));
                }
                builder.show();
            }
            else if(mEvent.getTeamParticipation().getMembers() != null && index < mEvent.getTeamParticipation().getMembers().size()) {

                // Member 0 is shown as the captain because fetchTeamResults sorts the members by
                // captain.
                String title;
                final Member member = mEvent.getTeamParticipation().getMembers().get(index);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                title = getString(R.string.race_event_part_alert_title_team_member);
                // Private teams show the full name, while public teams, or members without a full
                // name, fall back to the username; if both are empty the generic title stays.
                if(!mEvent.getTeamParticipation().isPublic() && !member.getFullname().isEmpty()) {

                    title = member.getFullname();
                }
                else if(!member.getUsername().isEmpty()) {

                    title = member.getUsername();
                }
                builder.setTitle(title);

                if(mEvent.isActive()) {

                    if(mEvent.getTeamParticipation().isPublic()) {

                        builder.setMessage(getString(R.string.race_event_part_alert_message_captain_other_public, title));
                    }
                    else {

                        builder.setMessage(getString(R.string.race_event_part_alert_message_captain_other_private, title));
                    }
                }
                else {

                    builder.setMessage(getString(R.string.race_event_part_alert_message_captain_past));
                }
                builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                builder.setPositiveButton(getString(R.string.race_event_part_textview_label_view_member), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        showMemberDetails(member);
                    }
                });
                builder.show();
            }
        }
        else if(index > 0 && mEvent.getTeamParticipation().getMembers() != null && index < mEvent.getTeamParticipation().getMembers().size()) {

            // Whoever taps, this member is what the dialogs below describe or act on.
            String title;
            final Member member = mEvent.getTeamParticipation().getMembers().get(index);
            // The captain of an active event can remove members or view them; after the event they
            // go straight to details.
            if(mEvent.getTeamParticipation().getCaptainId() == User.get(getActivity()).getMemberId()) {

                if (mEvent.isActive()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    title = getString(R.string.race_event_part_alert_title_team_member);
                    if(!mEvent.getTeamParticipation().isPublic() && !member.getFullname().isEmpty()) {

                        title = member.getFullname();
                    }
                    else if(!member.getUsername().isEmpty()) {

                        title = member.getUsername();
                    }
                    builder.setTitle(title);
                    builder.setMessage(getString(R.string.race_event_part_alert_message_team_member));
                    builder.setNeutralButton(getString(R.string.global_button_label_cancel), null);
                    builder.setNegativeButton(getString(R.string.race_event_part_button_label_remove_from_team), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The captain can never remove themselves. The first entry with the
                            // matching id is removed from the live member list, and the whole team
                            // is then saved.
                            if (member.getMemberId() != User.get(getActivity()).getMemberId()) {

                                // The list is edited in place, so the saved team and the members
                                // row both use the shortened list.
                                for (int i = 0; i < mEvent.getTeamParticipation().getMembers().size(); i++) {

                                    Member thisMember = mEvent.getTeamParticipation().getMembers().get(i);
                                    if (member.getMemberId() == thisMember.getMemberId()) {

                                        mEvent.getTeamParticipation().getMembers().remove(i);
                                        break;
                                    }
                                }

                                saveTeam(mEvent.getTeamParticipation().getName(), mEvent.getTeamParticipation().getMembers(), mEvent.getTeamParticipation().isPublic(), mEvent.getTeamParticipation().getAboutUs());
                            }
                        }
                    });
                    builder.setPositiveButton(getString(R.string.race_event_part_textview_label_view_member), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            showMemberDetails(member);
                        }
                    });
                    builder.show();
                }
                else {

                    showMemberDetails(member);
                }
            }
            else if(member.getMemberId() == User.get(getActivity()).getMemberId()) {

                // A non-captain tapping their own slot can leave the team while the event is
                // active; afterwards they only see an explanation.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.race_event_part_alert_title_you));
                if(mEvent.isActive()) {

                    builder.setMessage(getString(R.string.race_event_part_alert_message_member_leave));
                    builder.setPositiveButton(getString(R.string.race_event_part_button_label_leave_team), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            leaveTeam();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.global_button_label_cancel), null);
                }
                else {

                    builder.setMessage(getString(R.string.race_event_part_alert_message_member_past));
                    builder.setPositiveButton(android.R.string.ok, null);
                }
                builder.show();
            }
            else {

                showMemberDetails(member);
            }
        }
        else if(mEvent.getTeamParticipation().getMembers() != null && index == mEvent.getTeamParticipation().getMembers().size()) {

            // Allows adding while there are fewer members than the limit. For example, with a
            // limit of 5 and 3 members, slot 3 opens the member picker, while with 5 members slot
            // 5 shows the warning.
            if(mEvent.getTeamParticipation().getMembers().size() < mEvent.getMaxTeamMembers()) {

                SelectMemberFragment fragment = SelectMemberFragment.newInstance(false, false, mEvent.getEventId(), mEvent.getTeamParticipation().getMembers());
                BottomNavActivity activity = (BottomNavActivity)getActivity();
                if(activity != null) {

                    activity.changeFragment(fragment);
                }
            }
            else {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.global_alert_title_warning));
                builder.setMessage(getString(R.string.race_event_part_alert_message_cant_add_member, String.valueOf(mEvent.getMaxTeamMembers())));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }

    /**
     * Pushes the member profile screen for any non-null member.
     */
    private void showMemberDetails(Member member) {

        if(member != null) {

            MemberFragment memberFragment = MemberFragment.newInstance(member, true, 0, 0, false, false, false, false);
            showFragment(memberFragment, true);
        }
    }

    /**
     * Public entry point for adding a member chosen elsewhere. After 200 ms the member is appended
     * to the live list and the whole team is saved. A null member adds nothing.
     */
    public void changedMembers(final Member anExtraMember) {

        if(anExtraMember != null) {

            // The delayed runnable reads mEvent when it runs, not when it is posted.
            new Handler().postDelayed(new Runnable() { @Override public void run() {

                mEvent.getTeamParticipation().getMembers().add(anExtraMember);
                saveTeam(mEvent.getTeamParticipation().getName(), mEvent.getTeamParticipation().getMembers(), mEvent.getTeamParticipation().isPublic(), mEvent.getTeamParticipation().getAboutUs());
            }}, 200);
        }
    }

    /**
     * Removes the user from the team and closes the fragment on success. On failure it shows an
     * error and stays.
     */
    private void leaveTeam() {

        if(getActivity() != null) {

            mSystemActivityDialog.showUpdating(true);

            mEvent.leaveTeam(getActivity(), new RaceEvent.RaceEventCallbackInterface() {

                public void done(BaseException e) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                mSystemActivityDialog.hide();
                                if (e != null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(R.string.global_alert_title_error));
                                    builder.setPositiveButton(android.R.string.ok, null);
                                    builder.setMessage(getString(R.string.race_event_part_alert_message_error_leaving_team));
                                    builder.show();
                                    return;
                                }

                                dismissFragment();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the link span for a race row's value text. It keeps the row's race index and, when
     * tapped, loads that race's details by its criterion metric. The index is checked against the
     * current race list, so a tap after the races have changed cannot read past the end.
     */
    private BaseClickableSpan gotoTeamRaceClickableSpan(final int index) {
        return new BaseClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                super.onClick(widget);

                // Guards against the list shrinking after the span was created.
                if(index < mEvent.getTeamParticipation().getRaces().size()) {

                    SpecialEventRace race = mEvent.getTeamParticipation().getRaces().get(index);
                    fetchTeamRaceDetails(race.getCriterionMetric());
                }
            }
        };
    }

    /**
     * Starts a details request whose result does not come back through a callback: it comes as one
     * of the two EventBus messages below, which hide this overlay.
     */
    private void fetchTeamRaceDetails(int metric) {

        mSystemActivityDialog.showLoading(false);
        mEvent.fetchTeamRaceDetails(getActivity(), metric);
    }

    /**
     * Success message for fetchTeamRaceDetails. It is delivered on the main thread and only while
     * the view exists, because of where the bus is registered. It pushes the details screen, which
     * presumably reads the details stored by RaceEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotRaceEventTeamRaceDetailsMessage(RaceEvent.GotRaceEventTeamRaceDetailsMessage gotRaceEventTeamRaceDetailsMessage) {

        RaceEventParticipationDetailsFragment fragment = RaceEventParticipationDetailsFragment.newInstance();

        if(mSystemActivityDialog != null) {

            mSystemActivityDialog.hide();
        }

        showFragment(fragment, true);
    }

    /**
     * Failure message for fetchTeamRaceDetails: hides the overlay and shows an error dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetRaceEventTeamRaceDetailsMessage(RaceEvent.FailedToGetRaceEventTeamRaceDetailsMessage failedToGetRaceEventTeamRaceDetailsMessage) {

        mSystemActivityDialog.hide();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setMessage(getString(R.string.race_event_part_alert_message_error_deleting_team_details));
        builder.show();
    }

    /**
     * Tap handler for team result tiles. A metric of 0 or less is ignored.
     */
    private void selectedTeamResult(int metric) {

        if(metric > 0) {

            fetchTeamRaceDetails(metric);
        }
    }

    /**
     * Rebuilds the row list from mEvent and the mode flags, and records where the race, result and
     * team blocks start. It builds a new list, then copies it into mListItems in place, so the
     * adapter's reference sees it. It does not touch views; updateUI must follow. Every layout
     * ends with the footer.
     */
    private void updateSectionsAndTitles() {

        Log.d(TAG, "updateSectionsAndTitles: ");

        // Building into a local list keeps mListItems intact until the new layout is complete.
        List<Integer> listItems = new ArrayList<Integer>();

        int count = 0;
        // Individual layouts are either header, nickname, spacer, join and footer, or the joined
        // view with races, results and a stop button.
        if(mViewingIndividual) {

            listItems.add(LIST_ITEM_HEADER);
            listItems.add(LIST_ITEM_NICKNAME);

            // Status 2 gets the join form and no race or result rows, so the starting indexes are
            // not touched in this branch.
            if(mEvent.getIndParticipation() != null && mEvent.getIndParticipation().getStatus() == 2) {

                listItems.add(LIST_ITEM_BUTTON_HEADER);
                listItems.add(LIST_ITEM_JOIN);
            }
            else {

                // Both are reset so that positions from an earlier build cannot be used when a
                // block is left out.
                mRacesStartingIndex = -1;
                mResultsStartingIndex = -1;

                listItems.add(LIST_ITEM_RACE_HEADER);
                count = 0;
                // Race rows need all of these: no recent join, a non-empty race list, and a
                // started leaderboard. Example: header 0, nickname 1 and race header 2 put three
                // races at positions 3, 4 and 5, with mRacesStartingIndex set to 3.
                if(individualDidNotRecentlyJoin() && mEvent.getIndParticipation() != null && mEvent.getIndParticipation().getRaces() != null && !mEvent.getIndParticipation().getRaces().isEmpty() && mEvent.leaderboardStarted()) {

                    mRacesStartingIndex = listItems.size();
                    for(SpecialEventRace raceResult: mEvent.getIndParticipation().getRaces()) {

                        listItems.add(LIST_ITEM_RACE);
                        count++;
                    }
                }

                // count is still 0 when the conditions failed or there were no races, and then a
                // single pending row stands in.
                if(count == 0) {

                    listItems.add(LIST_ITEM_NO_RACES);
                }

                // The whole results section, header included, exists only when aggregates are
                // available.
                if(mEvent.getIndParticipation() != null && mEvent.getIndParticipation().isAggregatesAvailable()) {

                    listItems.add(LIST_ITEM_RESULTS_HEADER);

                    if(mEvent.getIndParticipation().getResults() != null && !mEvent.getIndParticipation().getResults().isEmpty()) {

                        // The start is recorded before the date check, so it is set even when a
                        // single pending row follows instead of tiles.
                        mResultsStartingIndex = listItems.size();
                        if(individualDidNotRecentlyJoin() && mEvent.leaderboardStarted()) {

                            for (SpecialEventResult result: mEvent.getIndParticipation().getResults()) {

                                listItems.add(LIST_ITEM_RESULTS);
                            }
                        }
                        else {

                            listItems.add(LIST_ITEM_NO_RESULTS);
                        }
                    }
                    else {

                        listItems.add(LIST_ITEM_NO_RESULTS);
                    }
                }

                // The stop button appears only while the event is active, below a blank spacer
                // header.
                if(mEvent.isActive()) {

                    listItems.add(LIST_ITEM_BUTTON_HEADER);
                    listItems.add(LIST_ITEM_STOP_PARTICIPATING);
                }
            }
        }
        else if(mViewingTeam) {

            // Status 2 means the user has no team yet: they either see existing teams to join or
            // the create form.
            if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getStatus() == 2) {

                // Join layout: a public block, then a private block, each with its own header.
                // Example: 2 public and 1 private give public header, team, team, private header,
                // team, footer, with starts at 1 and 4.
                if(mJoinExistingTeam) {

                    // -1 marks a missing block, and TeamViewHolder.bind then skips the lookup.
                    mPublicTeamsStartingIndex = -1;
                    mPrivateTeamsStartingIndex = -1;

                    if(!mParticipatingTeams.getPublicTeams().isEmpty()) {

                        listItems.add(LIST_ITEM_TEAM_JOIN_PUBLIC_HEADER);

                        mPublicTeamsStartingIndex = listItems.size();
                        for(RaceEventTeam team: mParticipatingTeams.getPublicTeams()) {

                            listItems.add(LIST_ITEM_TEAM_EXISTING_PUBLIC);
                        }
                    }

                    if(!mParticipatingTeams.getPrivateTeams().isEmpty()) {

                        listItems.add(LIST_ITEM_TEAM_JOIN_PRIVATE_HEADER);

                        mPrivateTeamsStartingIndex = listItems.size();
                        for(RaceEventTeam team: mParticipatingTeams.getPrivateTeams()) {

                            listItems.add(LIST_ITEM_TEAM_EXISTING_PRIVATE);
                        }
                    }

                    // Only the two team blocks can have been added so far, so an empty list means
                    // there are no teams at all.
                    if(listItems.isEmpty()) {

                        listItems.add(LIST_ITEM_TEAM_JOIN_NO_TEAMS_HEADER);
                    }
                }
                else {

                    // Create form: header, team-name field, and one public and one private create
                    // button, each below a spacer.
                    listItems.add(LIST_ITEM_HEADER);
                    listItems.add(LIST_ITEM_TEAM_NAME);

                    listItems.add(LIST_ITEM_BUTTON_HEADER);
                    listItems.add(LIST_ITEM_CREATE_PUBLIC_TEAM);

                    listItems.add(LIST_ITEM_BUTTON_HEADER);
                    listItems.add(LIST_ITEM_CREATE_PRIVATE_TEAM);
                }
            }
            else {

                // Team view: header, name, optional about us, members, then races, results and a
                // delete or leave button, following the same race and result rules as the
                // individual layout.
                mRacesStartingIndex = -1;
                mResultsStartingIndex = -1;

                listItems.add(LIST_ITEM_HEADER);
                listItems.add(LIST_ITEM_TEAM_NAME);
                // About us appears when the user can edit it, as captain during an active event,
                // or when there is text to read.
                if((mEvent.isActive() && User.get(getActivity()).getMemberId() == mEvent.getTeamParticipation().getCaptainId())
                        || (mEvent.getTeamParticipation().getAboutUs() != null && !mEvent.getTeamParticipation().getAboutUs().isEmpty())) {

                    listItems.add(LIST_ITEM_TEAM_ABOUT_US);
                }
                listItems.add(LIST_ITEM_TEAM_MEMBERS);

                // The race block mirrors the individual one but uses teamNotUpdatedRecently and
                // the team's races.
                listItems.add(LIST_ITEM_RACE_HEADER);
                count = 0;
                if(teamNotUpdatedRecently() && mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getRaces() != null && !mEvent.getTeamParticipation().getRaces().isEmpty() && mEvent.leaderboardStarted()) {

                    mRacesStartingIndex = listItems.size();
                    for(SpecialEventRace raceResult: mEvent.getTeamParticipation().getRaces()) {

                        listItems.add(LIST_ITEM_RACE);
                        count++;
                    }
                }

                if(count == 0) {

                    listItems.add(LIST_ITEM_NO_RACES);
                }

                if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().isAggregatesAvailable()) {

                    listItems.add(LIST_ITEM_RESULTS_HEADER);

                    if(mEvent.getTeamParticipation().getResults() != null && !mEvent.getTeamParticipation().getResults().isEmpty()) {

                        mResultsStartingIndex = listItems.size();
                        if(teamNotUpdatedRecently() && mEvent.leaderboardStarted()) {

                            for (SpecialEventResult result: mEvent.getTeamParticipation().getResults()) {

                                listItems.add(LIST_ITEM_RESULTS);
                            }
                        }
                        else {

                            listItems.add(LIST_ITEM_NO_RESULTS);
                        }
                    }
                    else {

                        listItems.add(LIST_ITEM_NO_RESULTS);
                    }
                }

                // While active, the captain sees Delete Team and everyone else sees Leave Team;
                // after the event neither button appears.
                if(mEvent.isActive()) {

                    listItems.add(LIST_ITEM_BUTTON_HEADER);
                    if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getCaptainId() == User.get(getActivity()).getMemberId()) {

                        listItems.add(LIST_ITEM_DELETE_TEAM);
                    }
                    else {

                        listItems.add(LIST_ITEM_LEAVE_TEAM);
                    }
                }
            }
        }

        // The footer is appended in every mode.
        listItems.add(LIST_ITEM_FOOTER);

        // Copied in place rather than reassigned, because the adapter holds this same list object.
        mListItems.clear();
        mListItems.addAll(listItems);
    }

    /**
     * Sent by BaseEditText when its keyboard is dismissed. Moving focus off the form keeps an edit
     * field from staying active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed keyboardDismissed) {

        clearFormFocus();
    }

    /**
     * Requests focus on mEmptyListTextView, which takes it away from whichever edit text held it.
     */
    private void clearFormFocus() {

        mEmptyListTextView.requestFocus();
    }

    /**
     * Recomputes layout after a configuration change. The cached bar measurements are zeroed so
     * RaceViewHolder measures again, the span count is recomputed, and updateUI makes every row
     * rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigurationChangedMessage(BottomNavActivity.ConfigurationChangedMessage configurationChangedMessage) {

        // Zero is the sentinel RaceViewHolder.bind checks before recomputing.
        mScreenWidth = 0;
        mResultBarMargin = 0;

        // Must match the span count used by the span lookup and by AggregateDetailsViewHolder's
        // top-border rule.
        mLayoutManager.setSpanCount(SpecialEvent.SpansForAggregateDisplay());

        updateUI();
    }

    /**
     * Sets the activity title. Individual mode always uses the individual label. Team mode uses
     * the team label once a team id above 0 exists, otherwise the join or create label depending
     * on mJoinExistingTeam.
     */
    private void setTitle() {

        if(getActivity() != null) {

            if(mViewingIndividual) {

                getActivity().setTitle(getString(R.string.global_textview_label_individual));
            }
            else if(mViewingTeam) {

                // A team id above 0 is taken to mean the user already belongs to a team.
                if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getTeamId() > 0) {

                    getActivity().setTitle(getString(R.string.global_textview_label_team));
                }
                else if(mJoinExistingTeam) {

                    getActivity().setTitle(getString(R.string.race_event_button_join_a_team));
                }
                else {

                    getActivity().setTitle(getString(R.string.race_event_button_create_a_team));
                }
            }
        }
    }

    /**
     * Single refresh point used after every rebuild; it only pushes mListItems to the
     * RecyclerView.
     */
    private void updateUI() {

        updateAdapter();
    }

    /**
     * Pushes the current row list to the RecyclerView. The adapter is created once and reused.
     * Setting it on the RecyclerView again is what makes the rows refresh; no notify method is
     * called anywhere.
     */
    private void updateAdapter() {

        // Callbacks can arrive after the fragment is removed, and then there is no view to update.
        if(!this.isAdded()) {

            return;
        }

        // The adapter receives the list reference on first use; setListItems later passes the same
        // object.
        if(mAdapter == null) {

            mAdapter = new RaceEventParticipationAdapter(mListItems);
        }
        else {

            mAdapter.setListItems(mListItems);
        }

        // Re-setting the adapter discards the current rows and binds them again from mListItems.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Identifies this fragment to BaseFragment.
     */
    @Override
    public String getTAG() {

        return TAG;
    }

    /**
     * Lets BaseFragment place the fragment in container type 2.
     */
    @Override
    public int getFragmentContainerType() {

        return FRAGMENT_CONTAINER_TYPE;
    }

    /**
     * Base holder: inflates the given layout and makes the holder its item's click listener. The
     * default onClick does nothing, so rows only react through the listeners their subclasses
     * attach.
     */
    private abstract static class RaceEventParticipationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RaceEventParticipationHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int listItem) {

            super(layoutInflater.inflate(listItem, viewGroup, false));

            // Registering the listener also makes the item view clickable; subclasses turn that
            // off where rows should not react.
            itemView.setOnClickListener(this);
        }

        /**
         * No action by default; subclasses attach listeners to child views instead.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Adapter over row codes. getItemViewType turns each code into its view type,
     * onCreateViewHolder builds the matching holder, and onBindViewHolder fills rows that depend
     * on data.
     */
    private class RaceEventParticipationAdapter extends RecyclerView.Adapter<RaceEventParticipationFragment.RaceEventParticipationHolder> {

        /**
         * Shares the fragment's list object, so a rebuild shows here without a copy.
         */
        private List<Integer> mListItems;

        private RaceEventParticipationAdapter(List<Integer> listItems) {

            mListItems = listItems;
        }

        /**
         * Picks the holder class for a view type. Several types share a class and differ only in
         * the row code passed as viewType - 50. Any unknown type produces a footer, so a bad code
         * cannot crash row creation.
         */
        @NonNull
        @Override
        public RaceEventParticipationFragment.RaceEventParticipationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            // Inflates from the fragment's activity, so theming follows that activity.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            RaceEventParticipationFragment.RaceEventParticipationHolder holder;
            // For example, types 57, 58, 53, 71, 72 and 73 all build ButtonViewHolder, each
            // receiving its own row code.
            switch (viewType) {
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_FOOTER:
                    holder = new RaceEventParticipationFragment.FooterViewHolder(layoutInflater, viewGroup);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_BUTTON_HEADER:
                    holder = new RaceEventParticipationFragment.HeaderViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_CREATE_PUBLIC_TEAM:
                    holder = new RaceEventParticipationFragment.ButtonViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_CREATE_PRIVATE_TEAM:
                    holder = new RaceEventParticipationFragment.ButtonViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_DELETE_TEAM:
                    holder = new RaceEventParticipationFragment.ButtonViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_HEADER:
                    holder = new RaceEventParticipationFragment.HeaderTextViewHolder(layoutInflater, viewGroup);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_JOIN:
                    holder = new RaceEventParticipationFragment.ButtonViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_LEAVE_TEAM:
                    holder = new RaceEventParticipationFragment.ButtonViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_NICKNAME:
                    holder = new RaceEventParticipationFragment.NameViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_NO_RACES:
                    holder = new RaceEventParticipationFragment.NameViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_NO_RESULTS:
                    holder = new RaceEventParticipationFragment.NameViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RACE_HEADER:
                    holder = new RaceEventParticipationFragment.HeaderViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RACE:
                    holder = new RaceEventParticipationFragment.RaceViewHolder(layoutInflater, viewGroup);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RESULTS_HEADER:
                    holder = new RaceEventParticipationFragment.HeaderViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RESULTS:
                    holder = new RaceEventParticipationFragment.AggregateDetailsViewHolder(layoutInflater, viewGroup);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_STOP_PARTICIPATING:
                    holder = new RaceEventParticipationFragment.ButtonViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_ABOUT_US:
                    holder = new RaceEventParticipationFragment.NameViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_EXISTING_PUBLIC:
                    holder = new RaceEventParticipationFragment.TeamViewHolder(layoutInflater, viewGroup);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_EXISTING_PRIVATE:
                    holder = new RaceEventParticipationFragment.TeamViewHolder(layoutInflater, viewGroup);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_MEMBERS:
                    holder = new RaceEventParticipationFragment.MembersViewHolder(layoutInflater, viewGroup);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_NAME:
                    holder = new RaceEventParticipationFragment.NameViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_JOIN_NO_TEAMS_HEADER:
                    holder = new RaceEventParticipationFragment.HeaderViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_JOIN_PUBLIC_HEADER:
                    holder = new RaceEventParticipationFragment.HeaderViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                case RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_JOIN_PRIVATE_HEADER:
                    holder = new RaceEventParticipationFragment.HeaderViewHolder(layoutInflater, viewGroup, viewType - 50);
                    break;
                // The fallback matches getItemViewType, which also maps unknown codes to the
                // footer.
                default:
                    holder = new RaceEventParticipationFragment.FooterViewHolder(layoutInflater, viewGroup);
            }

            return holder;
        }

        /**
         * Fills rows that depend on data. Header, name and member rows are stored in fragment
         * fields and refreshed. Race and result rows are indexed by position minus their block
         * start. Team rows pass the raw position, which TeamViewHolder converts. Spacer headers,
         * buttons and the footer are fully set up in their constructors.
         */
        @Override
        public void onBindViewHolder(@NonNull RaceEventParticipationFragment.RaceEventParticipationHolder holder, int position) {

            // The switch is on the row code, not the view type.
            int item = mListItems.get(position);

            SpecialEventRace race;
            SpecialEventResult result;
            switch(item) {
                case RaceEventParticipationFragment.LIST_ITEM_HEADER:
                    // The captured holder is the one checkToJoin and checkToSaveTeam aim the
                    // callout at, so they only work after this row has been bound.
                    mHeaderView = (RaceEventParticipationFragment.HeaderTextViewHolder) holder;
                    mHeaderView.updateText();
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_NICKNAME:
                    mNicknameView = (RaceEventParticipationFragment.NameViewHolder) holder;
                    mNicknameView.updateView();
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_NAME:
                    mTeamNameView = (RaceEventParticipationFragment.NameViewHolder) holder;
                    mTeamNameView.updateView();
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_ABOUT_US:
                    mTeamAboutUsView = (RaceEventParticipationFragment.NameViewHolder) holder;
                    mTeamAboutUsView.updateView();
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_MEMBERS:
                    mTeamMembersView = (RaceEventParticipationFragment.MembersViewHolder) holder;
                    mTeamMembersView.updateMembers();
                    break;
                // Results follow the current mode: individual results when viewing an individual,
                // team results otherwise.
                case RaceEventParticipationFragment.LIST_ITEM_RESULTS:

                    result = null;
                    // With the start at -1, no result is looked up and null is passed on.
                    if(mResultsStartingIndex >= 0) {

                        List<SpecialEventResult> results = new ArrayList<SpecialEventResult>();
                        if(mViewingIndividual && mEvent.getIndParticipation() != null && mEvent.getIndParticipation().getResults() != null) {

                            results = mEvent.getIndParticipation().getResults();
                        }
                        else if(mViewingTeam && mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getResults() != null) {

                            results = mEvent.getTeamParticipation().getResults();
                        }

                        // Example: results starting at 6 and position 8 give result index 2.
                        // Positions outside the list leave result null.
                        position -= mResultsStartingIndex;
                        if(!results.isEmpty() && position >= 0 && position < results.size()) {

                            result = results.get(position);
                        }
                    }

                    AggregateDetailsViewHolder aggregateDetailsViewHolder = ((RaceEventParticipationFragment.AggregateDetailsViewHolder) holder);
                    // The position passed is already the result index, which the tile uses to
                    // decide its top border and its tap tag.
                    aggregateDetailsViewHolder.bind(result, position);
                    break;
                // Race rows follow the same index conversion as result rows, using
                // mRacesStartingIndex.
                case RaceEventParticipationFragment.LIST_ITEM_RACE:

                    race = null;
                    if(mRacesStartingIndex >= 0) {

                        List<SpecialEventRace> races = new ArrayList<SpecialEventRace>();
                        if(mViewingIndividual && mEvent.getIndParticipation() != null && mEvent.getIndParticipation().getRaces() != null) {

                            races = mEvent.getIndParticipation().getRaces();
                        }
                        else if(mViewingTeam && mEvent.getTeamParticipation() != null &&  mEvent.getTeamParticipation().getRaces() != null) {

                            races = mEvent.getTeamParticipation().getRaces();
                        }

                        // Example: races starting at 3 and position 5 give race index 2.
                        position -= mRacesStartingIndex;
                        if(!races.isEmpty() && position >= 0 && position < races.size()) {

                            race = races.get(position);
                        }
                    }

                    RaceViewHolder raceViewHolder = ((RaceEventParticipationFragment.RaceViewHolder) holder);
                    // A null race makes bind do nothing. The index lets the first race row draw
                    // its top border and sets which race its link opens.
                    raceViewHolder.bind(race, position); break;
                // The team rows receive the adapter position unchanged; TeamViewHolder.bind
                // subtracts the block start itself.
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_EXISTING_PUBLIC:
                    ((RaceEventParticipationFragment.TeamViewHolder) holder).bind(RaceEventParticipationFragment.LIST_ITEM_TEAM_EXISTING_PUBLIC, position);
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_EXISTING_PRIVATE:
                    ((RaceEventParticipationFragment.TeamViewHolder) holder).bind(RaceEventParticipationFragment.LIST_ITEM_TEAM_EXISTING_PRIVATE, position);
                    break;
            }
        }

        /**
         * One row for each code currently in the list.
         */
        @Override
        public int getItemCount() {

            return mListItems.size();
        }

        /**
         * Maps a row code to its view type, which is always the code plus 50 for known codes.
         * Unknown codes become the footer type.
         */
        @Override
        public int getItemViewType(int position) {

            int type;
            switch(mListItems.get(position)) {
                case LIST_ITEM_FOOTER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_FOOTER;
                    break;
                case LIST_ITEM_BUTTON_HEADER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_BUTTON_HEADER;
                    break;
                case LIST_ITEM_CREATE_PUBLIC_TEAM:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_CREATE_PUBLIC_TEAM;
                    break;
                case LIST_ITEM_CREATE_PRIVATE_TEAM:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_CREATE_PRIVATE_TEAM;
                    break;
                case LIST_ITEM_DELETE_TEAM:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_DELETE_TEAM;
                    break;
                case LIST_ITEM_HEADER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_HEADER;
                    break;
                case LIST_ITEM_JOIN:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_JOIN;
                    break;
                case LIST_ITEM_LEAVE_TEAM:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_LEAVE_TEAM;
                    break;
                case LIST_ITEM_NICKNAME:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_NICKNAME;
                    break;
                case LIST_ITEM_NO_RACES:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_NO_RACES;
                    break;
                case LIST_ITEM_NO_RESULTS:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_NO_RESULTS;
                    break;
                case LIST_ITEM_RACE_HEADER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RACE_HEADER;
                    break;
                case LIST_ITEM_RACE:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RACE;
                    break;
                case LIST_ITEM_RESULTS_HEADER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RESULTS_HEADER;
                    break;
                case LIST_ITEM_RESULTS:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_RESULTS;
                    break;
                case LIST_ITEM_STOP_PARTICIPATING:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_STOP_PARTICIPATING;
                    break;
                case LIST_ITEM_TEAM_ABOUT_US:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_ABOUT_US;
                    break;
                case LIST_ITEM_TEAM_EXISTING_PUBLIC:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_EXISTING_PUBLIC;
                    break;
                case LIST_ITEM_TEAM_EXISTING_PRIVATE:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_EXISTING_PRIVATE;
                    break;
                case LIST_ITEM_TEAM_MEMBERS:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_MEMBERS;
                    break;
                case LIST_ITEM_TEAM_NAME:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_NAME;
                    break;
                case LIST_ITEM_TEAM_JOIN_NO_TEAMS_HEADER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_JOIN_NO_TEAMS_HEADER;
                    break;
                case LIST_ITEM_TEAM_JOIN_PUBLIC_HEADER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_JOIN_PUBLIC_HEADER;
                    break;
                case LIST_ITEM_TEAM_JOIN_PRIVATE_HEADER:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_TEAM_JOIN_PRIVATE_HEADER;
                    break;
                // Matches the fallback in onCreateViewHolder.
                default:
                    type = RaceEventParticipationFragment.RECYCLER_VIEW_TYPE_FOOTER;
            }

            return type;
        }

        /**
         * Swaps the list reference; updateAdapter always passes the fragment's own list.
         */
        public void setListItems(List<Integer> listItems) {

            mListItems = listItems;
        }
    }


    /**
     * Row for one existing team in the join list: its name, member count and up to five member
     * photos. Tapping the row opens that team's screen for this event.
     */
    private class TeamViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        private final TextView mTextView;
        private final TextView mSubtitle;
        private final ShapeableImageView[] mPhotoViews;
        private final ProgressBar[] mProgressBars;
        private final FrameLayout[] mPhotoContainers;

        /**
         * The team last assigned by bind. Taps read it at click time, so the row opens whichever
         * team it shows.
         */
        private RaceEventTeam mTeam;

        private TeamViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            super(layoutInflater, viewGroup, R.layout.list_item_team);

            mTextView = itemView.findViewById(R.id.title_textview);
            mSubtitle = itemView.findViewById(R.id.subtitle_textview);

            // Five fixed photo slots matching the layout's ids; bind shows at most five.
            mPhotoViews = new ShapeableImageView[5];
            mPhotoViews[0] = itemView.findViewById(R.id.photo_imageview_1);
            mPhotoViews[1] = itemView.findViewById(R.id.photo_imageview_2);
            mPhotoViews[2] = itemView.findViewById(R.id.photo_imageview_3);
            mPhotoViews[3] = itemView.findViewById(R.id.photo_imageview_4);
            mPhotoViews[4] = itemView.findViewById(R.id.photo_imageview_5);

            mProgressBars = new ProgressBar[5];
            mProgressBars[0] = itemView.findViewById(R.id.progress_bar_1);
            mProgressBars[1] = itemView.findViewById(R.id.progress_bar_2);
            mProgressBars[2] = itemView.findViewById(R.id.progress_bar_3);
            mProgressBars[3] = itemView.findViewById(R.id.progress_bar_4);
            mProgressBars[4] = itemView.findViewById(R.id.progress_bar_5);

            mPhotoContainers = new FrameLayout[5];
            mPhotoContainers[0] = itemView.findViewById(R.id.photo_container_1);
            mPhotoContainers[1] = itemView.findViewById(R.id.photo_container_2);
            mPhotoContainers[2] = itemView.findViewById(R.id.photo_container_3);
            mPhotoContainers[3] = itemView.findViewById(R.id.photo_container_4);
            mPhotoContainers[4] = itemView.findViewById(R.id.photo_container_5);

            for(ShapeableImageView photoView: mPhotoViews) {

                // Rounds every corner by 18 scaled units.
                ShapeAppearanceModel shapeAppearanceModel = photoView.getShapeAppearanceModel().toBuilder().setAllCornerSizes((int)Device.scaledDimension(18)).build();
                photoView.setShapeAppearanceModel(shapeAppearanceModel);
            }

            // The listener sits on the inner layout rather than the item view, so taps reach it
            // despite the base holder's no-op item listener.
            ConstraintLayout teamItem = itemView.findViewById(R.id.constraint_layout);
            teamItem.setClickable(true);
            teamItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mTeam != null) {

                        RaceEventParticipatingTeamFragment fragment = RaceEventParticipatingTeamFragment.newInstance(mEvent, mTeam);
                        showFragment(fragment, true);
                    }
                }
            });
        }

        /**
         * Converts the adapter position into an index within the public or private team list and
         * fills the row. A block start of -1 skips the lookup.
         */
        private void bind(int listItem, int index) {

            // The row code picks the list, so the same holder class serves both blocks.
            if(listItem == RaceEventParticipationFragment.LIST_ITEM_TEAM_EXISTING_PUBLIC && mPublicTeamsStartingIndex >= 0) {

                index -= mPublicTeamsStartingIndex;
                if (index < mParticipatingTeams.getPublicTeams().size()) {

                    mTeam = mParticipatingTeams.getPublicTeams().get(index);
                }
            }
            else if(listItem == RaceEventParticipationFragment.LIST_ITEM_TEAM_EXISTING_PRIVATE && mPrivateTeamsStartingIndex >= 0) {

                index -= mPrivateTeamsStartingIndex;
                if (index < mParticipatingTeams.getPrivateTeams().size()) {

                    mTeam = mParticipatingTeams.getPrivateTeams().get(index);
                }
            }

            // Nothing is drawn until a team has been assigned.
            if(mTeam != null) {

                mTextView.setText(mTeam.getName());

                // Exactly one member takes the singular string; every other count, including 0,
                // takes the plural.
                if(mTeam.getMembers().size() == 1) {

                    mSubtitle.setText(getString(R.string.race_event_part_textview_listing_member, String.valueOf(mTeam.getMembers().size())));
                }
                else {

                    mSubtitle.setText(getString(R.string.race_event_part_textview_listing_members, String.valueOf(mTeam.getMembers().size())));
                }

                // Slot i shows when the team has more than i members. With more than five members,
                // slot 5 shows a "more" icon instead of a photo. Example: 7 members show photos of
                // members 1 to 4 plus the icon; exactly 5 show five photos.
                for(int i=0; i<5; i++) {

                    if(i < mTeam.getMembers().size()) {

                        mPhotoContainers[i].setVisibility(View.VISIBLE);

                        mPhotoContainers[i].setVisibility(View.VISIBLE);

                        // The last slot switches to the icon only when members do not fit.
                        if(mTeam.getMembers().size() > 5 && i == 4) {

                            mProgressBars[i].setVisibility(View.INVISIBLE);
                            // Cancels any photo load still running for this recycled view, so a
                            // late image cannot replace the icon.
                            Glide.with(RaceEventParticipationFragment.this).clear(mPhotoViews[i]);
                            mPhotoViews[i].setImageResource(R.drawable.ic_team_members_more);
                            mPhotoViews[i].setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                            if(getActivity() != null) {

                                mPhotoViews[i].setStrokeColor(ColorStateList.valueOf(getActivity().getColor(R.color.colorGrayLight)));
                            }
                        }
                        else {

                            // Clears the tint the "more" icon may have left on this recycled slot
                            // before a photo goes in.
                            mPhotoViews[i].clearColorFilter();
                            if (getActivity() != null) {

                                mPhotoViews[i].setStrokeColor(ColorStateList.valueOf(getActivity().getColor(R.color.colorWhite)));
                            }

                            //Load the profile photo
                            final Member member = mTeam.getMembers().get(i);
                            // A null small-photo URL skips the download and shows the placeholder
                            // at once.
                            String urlString = member.getMemberPhoto().getSmallURL();
                            final int position = i;
                            if (urlString != null) {

                                // The load is tied to the fragment's lifecycle. position is copied
                                // into a final local because the listener runs after the loop has
                                // moved on.
                                Glide.with(RaceEventParticipationFragment.this)
                                        .load(urlString)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                                loadPhotoPlaceholder(member, position);
                                                // Returning true keeps Glide from replacing the
                                                // placeholder with its own failure drawable.
                                                return true;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                                // Returning false lets Glide put the loaded image
                                                // into the view itself; only the spinner is hidden
                                                // here.
                                                mProgressBars[position].setVisibility(View.INVISIBLE);
                                                return false;
                                            }
                                        }).into(mPhotoViews[i]);
                            }
                            else {

                                // Cancels any earlier request on this recycled view so an old
                                // photo does not arrive over the placeholder.
                                Glide.with(RaceEventParticipationFragment.this).clear(mPhotoViews[i]);
                                loadPhotoPlaceholder(member, position);
                            }
                        }
                    }
                    else {

                        // Slots beyond the member count collapse, so a short team takes up less
                        // width.
                        mPhotoContainers[i].setVisibility(View.GONE);
                        mPhotoContainers[i].setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Puts a placeholder image in one slot, chosen by the member's gender value, with a
         * default for any value not listed. It also applies the gray stroke and hides that slot's
         * spinner.
         */
        private void loadPhotoPlaceholder(Member member, int index) {

            // Values 2 and 3 pick their own drawables; every other value uses the generic one.
            switch(member.getGender()) {
                case 2:
                    mPhotoViews[index].setImageResource(R.drawable.no_photo_male);
                    break;
                case 3:
                    mPhotoViews[index].setImageResource(R.drawable.no_photo_female);
                    break;
                default:
                    mPhotoViews[index].setImageResource(R.drawable.no_photo);
            }
            // The stroke needs an activity to resolve its color; without one, the previous stroke
            // color stays.
            if(getActivity() != null) {

                mPhotoViews[index].setStrokeColor(ColorStateList.valueOf(getActivity().getColor(R.color.colorGrayLight)));
            }
            mProgressBars[index].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One race row: race name, icon, rank text and a colored bar whose width grows with the rank.
     * In team mode the value text is a link to that race's details.
     */
    private class RaceViewHolder extends RaceEventParticipationHolder {

        private final TextView mNameTextView;
        private final TextView mValueTextView;
        private final SpecialEventLeaderBar mResultView;
        private final ImageView mIconImageView;
        /**
         * Set only when the item view is a BorderConstraintLayout; bind uses it without checking.
         */
        private BorderConstraintLayout mBorderConstraintLayout;

        private RaceViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            super(layoutInflater, viewGroup, R.layout.list_item_special_event_leader);

            mNameTextView = itemView.findViewById(R.id.offer_text_view);
            mValueTextView = itemView.findViewById(R.id.value_text_view);
            mResultView = itemView.findViewById(R.id.result_view);
            mIconImageView = itemView.findViewById(R.id.check_image_view);

            // Taps are handled by the link span in the value text, not by the row.
            itemView.setClickable(false);
            mValueTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // Rows draw only a bottom border; bind adds a top border on the first race so the
            // block is closed above.
            if(itemView instanceof BorderConstraintLayout) {

                mBorderConstraintLayout = (BorderConstraintLayout) itemView;
                mBorderConstraintLayout.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null));
                mBorderConstraintLayout.setLeft(false);
                mBorderConstraintLayout.setRight(false);
                mBorderConstraintLayout.setTop(false);
                mBorderConstraintLayout.setBottom(true);
            }
        }

        /**
         * Fills the row and animates the bar. The bar fraction is (participants - rank) /
         * (participants - 1), using individual participants or teams by mode. Example: 11
         * participants and rank 1 give 1.0, rank 6 gives 0.5, and rank 11 gives 0. A lone
         * participant gets 1. A recent join or update leaves the fraction at 0.
         */
        private void bind(SpecialEventRace race, int index) {

            if(race != null) {

                // Only race index 0 gets a top border.
                mBorderConstraintLayout.setTop(index == 0);

                // Stays 0 when dates say the user joined or updated recently, so the bar shrinks
                // to its minimum width.
                double grayFraction = 0;
                if(mViewingIndividual && mEvent.getIndParticipation() != null && individualDidNotRecentlyJoin()) {

                    // The single-participant case is handled on its own because the formula would
                    // divide by zero.
                    if (mEvent.getIndParticipants() == 1) {

                        grayFraction = 1;
                    }
                    else if (mEvent.getIndParticipants() > 1) {

                        grayFraction = (double) (mEvent.getIndParticipants() - race.getRank()) / ((double) (mEvent.getIndParticipants() - 1));
                    }
                }
                else if(mViewingTeam && mEvent.getTeamParticipation() != null && teamNotUpdatedRecently()) {

                    if (mEvent.getTeams() == 1) {

                        grayFraction = 1;
                    }
                    else if (mEvent.getTeams() > 1) {

                        grayFraction = (double) (mEvent.getTeams() - race.getRank()) / ((double) (mEvent.getTeams() - 1));
                    }
                }

                // A rank above the participant count would make the fraction negative, so it is
                // clamped to 0.
                if(grayFraction < 0) {

                    grayFraction = 0;
                }

                // Holds either the plain place text or the place text plus the styled value.
                SpannableString leaderValue;
                // Metric 1001 shows only the ordinal place, such as "3rd place", with no result
                // value.
                if(race.getCriterionMetric() == 1001) {

                    String noResults = getString(R.string.race_event_part_textview_label_no_results);

                    if(race.getCriterionMetric() == 1001) {

                        noResults = Format.get().ordinal(race.getRank()) + " " + getString(R.string.race_event_part_textview_label_place);
                    }

                    leaderValue = new SpannableString(noResults);
                }
                else {

                    // For other metrics the formatted value keeps its own spans, which are copied
                    // over below.
                    SpannableString formattedValue = race.formattedLeaderValueString(race.getResult());
                    Object[] objects = formattedValue.getSpans(0, formattedValue.length(), Object.class);

                    // Example: a prefix such as "1st place with " is 15 characters, so a span
                    // covering 0 to 4 in the value moves to 15 to 19 in the combined text.
                    String raceString = Format.get().ordinal(race.getRank()) + " ";
                    raceString += getString(R.string.race_event_part_textview_label_place_with) + " ";
                    String stuff = raceString + formattedValue;

                    leaderValue = new SpannableString(stuff);

                    // Only CharacterStyle spans are carried over; other span types in the value
                    // are dropped.
                    if(objects != null) {

                        for(Object object: objects) {

                            if(object instanceof CharacterStyle) {

                                CharacterStyle aCharacterStyle = (CharacterStyle) object;
                                int spanStartIndex = formattedValue.getSpanStart(aCharacterStyle);
                                int spanEndIndex = formattedValue.getSpanEnd(aCharacterStyle);

                                leaderValue.setSpan(aCharacterStyle, spanStartIndex + raceString.length(), spanEndIndex + raceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    // In team mode the value part becomes a link that opens this race's details.
                    // The LinkMovementMethod set in the constructor is what makes it respond to
                    // taps.
                    if(mViewingTeam) {

                        int spanStart = stuff.indexOf(formattedValue.toString());
                        leaderValue.setSpan(gotoTeamRaceClickableSpan(index), spanStart, spanStart + formattedValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // Measured once from the first bound row: the name's left and right margins, plus
                // the icon's left margin and width. Every race row reuses it until a configuration
                // change zeroes it.
                if(mResultBarMargin == 0) {

                    ViewGroup.MarginLayoutParams nameLayoutParams = (ViewGroup.MarginLayoutParams) mNameTextView.getLayoutParams();
                    ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) mIconImageView.getLayoutParams();

                    int nameMargin = nameLayoutParams.leftMargin + nameLayoutParams.rightMargin;
                    int iconMargin = iconLayoutParams.leftMargin + mIconImageView.getLayoutParams().width;

                    mResultBarMargin = nameMargin + iconMargin;
                }

                // Cached like the margin, and reset together with it.
                if(mScreenWidth == 0) {

                    mScreenWidth = (int)Device.scaledDimension(Device.screenWidth());
                }

                mNameTextView.setText(race.getName());
                mValueTextView.setText(leaderValue);
                mIconImageView.setImageResource(race.getIcon());
                mResultView.setFillColor(race.getColor());

                // The bar gets the width left after the margins, times the fraction, never less
                // than mMinResultBarWidth. Example: a width of 1080, a margin of 200 and a
                // fraction of 0.5 give 440; a fraction of 0 is raised to the minimum.
                int rightMargin = (int)((mScreenWidth - mResultBarMargin) * (grayFraction / 1));
                if(rightMargin < mMinResultBarWidth) {

                    rightMargin = mMinResultBarWidth;
                }

                // The animation starts from the view's current width, so a recycled row grows or
                // shrinks from its old bar.
                final ViewGroup.LayoutParams layoutParams = mResultView.getLayoutParams();
                ValueAnimator animator = ValueAnimator.ofInt(layoutParams.width, rightMargin);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {

                        layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
                        mResultView.requestLayout();
                    }
                });
                // Each frame writes the width and requests layout for 500 ms.
                animator.setDuration(500);
                animator.start();
            }
        }
    }

    /**
     * One aggregate result tile, taking one grid span: icon, value and label. In team mode the
     * label is a link that loads details for that result's metric.
     */
    private class AggregateDetailsViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        private final ImageView mImageView;
        private final TextView mValueTextView;
        private final TextView mLabelTextView;
        private BorderConstraintLayout mBorderConstraintLayout;

        private AggregateDetailsViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {

            super(layoutInflater , viewGroup, R.layout.list_item_special_event_result);

            mImageView = itemView.findViewById(R.id.image_view);
            mValueTextView = itemView.findViewById(R.id.value_text_view);
            mLabelTextView = itemView.findViewById(R.id.label_text_view);

            // The border view is optional here, which is why bind checks it for null.
            if(itemView instanceof BorderConstraintLayout) {

                mBorderConstraintLayout = (BorderConstraintLayout) itemView;
                mBorderConstraintLayout.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null));
            }

            // Only the label reacts to taps, and only in team mode, through its tag.
            itemView.setClickable(false);
            mImageView.setClickable(false);
            mValueTextView.setClickable(false);
            mLabelTextView.setClickable(true);
            // The tag set in bind is the result index; it is checked against the current team
            // results before use.
            mLabelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mViewingTeam) {

                        Object tag = view.getTag();
                        if(tag instanceof Integer) {

                            int position = (int)tag;
                            if(position >= 0 && position < mEvent.getTeamParticipation().getResults().size()) {

                                SpecialEventResult result = mEvent.getTeamParticipation().getResults().get(position);
                                selectedTeamResult(result.getMetric());
                            }
                        }
                    }
                }
            });
        }

        /**
         * Fills the tile for the result at this index. Tiles in the first grid row get a top
         * border: with 3 spans, indexes 0, 1 and 2 are bordered and index 3 is not.
         */
        private void bind(SpecialEventResult result, int index) {

            if(mBorderConstraintLayout != null) {

                // The rule uses the live span count, so it follows configuration changes after a
                // rebind.
                mBorderConstraintLayout.setTop(index < SpecialEvent.SpansForAggregateDisplay());
            }

            mImageView.setImageResource(result.getIcon());
            mValueTextView.setText(result.getValueString());
            mLabelTextView.setText(result.getLabel());

            // Individual labels are plain gray with no tag, so taps on them do nothing; team
            // labels are link-colored and tagged with their index.
            if(mViewingIndividual) {

                mLabelTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayDark, null));
            }
            else if(mViewingTeam) {

                mLabelTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorLink, null));
                mLabelTextView.setTag(index);
            }
        }
    }

    /**
     * Full-width action button whose text, colors and action are chosen by the row code. Join and
     * create buttons use the secondary style. Stop, leave and delete are danger-colored and ask
     * for confirmation first, with the destructive action on the negative button and Cancel on the
     * positive one.
     */
    private class ButtonViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        /**
         * Row code passed from onCreateViewHolder; fixed for the life of the holder.
         */
        int mListItem;

        private ButtonViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int listItem) {

            super(layoutInflater, viewGroup, R.layout.list_item_button);

            mListItem = listItem;
            Button button = itemView.findViewById(R.id.button);
            itemView.setClickable(false);
            button.setClickable(true);
            // Any other code leaves the button with its layout defaults and no listener.
            switch(mListItem) {
                case RaceEventParticipationFragment.LIST_ITEM_JOIN:
                    button.setText(getString(R.string.global_button_label_join));
                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
                    }
                    // Join goes through checkToJoin's validation and confirmation before any
                    // request is sent.
                    button.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {

                        checkToJoin();

                    }});
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_CREATE_PUBLIC_TEAM:
                    button.setText(getString(R.string.race_event_part_button_label_create_public_team));
                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
                    }
                    // closeKeyboard runs before validation so the callout, if shown, is not hidden
                    // behind the keyboard.
                    button.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {

                        closeKeyboard();
                        checkToSaveTeam(true);

                    }});
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_CREATE_PRIVATE_TEAM:
                    button.setText(getString(R.string.race_event_part_button_label_create_private_team));
                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
                    }
                    button.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {

                        closeKeyboard();
                        checkToSaveTeam(false);

                    }});
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_STOP_PARTICIPATING:
                    button.setText(getString(R.string.race_event_part_textview_label_stop_participating));
                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
                        button.setTextColor(getActivity().getColor(R.color.colorDanger));
                    }
                    // The stop request runs only from the dialog's negative button; closing the
                    // dialog any other way changes nothing.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            closeKeyboard();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.race_event_part_alert_title_stop_participating));
                            builder.setMessage(getString(R.string.race_event_part_alert_message_stop_participating));
                            // The destructive choice sits on the negative button so that the
                            // positive position is Cancel.
                            builder.setNegativeButton(getString(R.string.race_event_part_textview_label_stop_participating), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    stopParticipating();
                                }
                            });
                            builder.setPositiveButton(android.R.string.cancel, null);
                            builder.show();
                        }
                    });
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_LEAVE_TEAM:
                    button.setText(getString(R.string.race_event_part_textview_label_leave_team));
                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
                        button.setTextColor(getActivity().getColor(R.color.colorDanger));
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            closeKeyboard();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.race_event_part_alert_title_leave_team));
                            builder.setMessage(getString(R.string.race_event_part_alert_message_leave_team));
                            builder.setNegativeButton(getString(R.string.race_event_part_button_label_leave_team), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    leaveTeam();
                                }
                            });
                            builder.setPositiveButton(android.R.string.cancel, null);
                            builder.show();
                        }
                    });
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_DELETE_TEAM:
                    button.setText(getString(R.string.race_event_part_textview_label_delete_team));
                    if(getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
                        button.setTextColor(getActivity().getColor(R.color.colorDanger));
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            closeKeyboard();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.race_event_part_alert_title_delete_team));
                            builder.setMessage(getString(R.string.race_event_part_alert_message_delete_team));
                            builder.setNegativeButton(getString(R.string.race_event_part_textview_label_delete_team), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    deleteTeam();
                                }
                            });
                            builder.setPositiveButton(android.R.string.cancel, null);
                            builder.show();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Blank trailing row that every list ends with.
     */
    private class FooterViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            super(layoutInflater, viewGroup, R.layout.list_item_footer);

            // Not clickable, so taps on the footer area do nothing.
            itemView.setClickable(false);
        }
    }

    /**
     * Section header whose text is fixed at construction from the row code. Because each code has
     * its own view type, a recycled header always has the right text and needs no bind step.
     */
    private class HeaderViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        private HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int listItem) {

            super(layoutInflater , viewGroup, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            textView.setClickable(false);

            // Any code not listed keeps the layout's own text.
            switch(listItem) {
                case RaceEventParticipationFragment.LIST_ITEM_RACE_HEADER:
                    textView.setText(getString(R.string.race_event_part_textview_header_status));
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_RESULTS_HEADER:
                    textView.setText(getString(R.string.race_event_part_textview_header_activity));
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_JOIN_NO_TEAMS_HEADER:
                    textView.setText(getString(R.string.race_event_part_textview_header_no_teams));
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_JOIN_PUBLIC_HEADER:
                    textView.setText(getString(R.string.race_event_part_textview_label_public_teams));
                    break;
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_JOIN_PRIVATE_HEADER:
                    textView.setText(getString(R.string.race_event_part_textview_label_private_teams));
                    break;
                // A blank header works as a spacer above action buttons.
                case RaceEventParticipationFragment.LIST_ITEM_BUTTON_HEADER:
                    textView.setText("");
                    break;
            }
        }
    }

    /**
     * Top text block produced by mEvent.formattedHeaderText. Its text may contain link spans,
     * which the LinkMovementMethod makes tappable.
     */
    private class HeaderTextViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        private final TextView mTextView;

        private HeaderTextViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {

            super(layoutInflater, viewGroup, R.layout.list_item_header_text);

            mTextView = itemView.findViewById(R.id.list_header_textview);
            // Adds 20 scaled units of bottom padding below the text.
            mTextView.setPadding(0, 0, 0, (int)Device.scaledDimension(20));

            itemView.setClickable(false);
            mTextView.setClickable(false);
            // Needed for any clickable spans in the formatted header to respond.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // Filled at construction and again each time onBindViewHolder binds it.
            updateText();
        }

        /**
         * Picks the header text for the current mode and status. Status 2 shows an introduction:
         * for individuals it includes the app name, and for teams it is a centered create-a-team
         * prompt. Otherwise it passes the recent-join or recent-update check only when races or
         * results exist, and false when there are neither.
         */
        public void updateText() {

            // With no participation loaded for the current mode, the text stays as it was.
            if(mViewingIndividual && mEvent.getIndParticipation() != null) {

                // The individual introduction is formatted with the app name from Branding.
                if(mEvent.getIndParticipation().getStatus() == 2) {

                    String string = getString(R.string.race_event_part_textview_overview_individual, Branding.get(getActivity()).getAppName());
                    mTextView.setText(mEvent.formattedHeaderText(getActivity(), false, string));
                }
                else if((mEvent.getIndParticipation().getRaces() != null && !mEvent.getIndParticipation().getRaces().isEmpty())
                        || (mEvent.getIndParticipation().getResults() != null && !mEvent.getIndParticipation().getResults().isEmpty())) {

                    // The second argument is the same date check that decides whether race and
                    // result rows are shown.
                    mTextView.setText(mEvent.formattedHeaderText(getActivity(), individualDidNotRecentlyJoin(), null));
                }
                else {

                    mTextView.setText(mEvent.formattedHeaderText(getActivity(), false, null));
                }
            }
            else if(mViewingTeam && mEvent.getTeamParticipation() != null) {

                // Team mode follows the same structure as the individual branch above.
                if(mEvent.getTeamParticipation().getStatus() == 2) {

                    // AlignmentSpan centers this one prompt, while other header texts keep their
                    // normal alignment.
                    SpannableString prompt = new SpannableString(getString(R.string.race_event_part_textview_header_create_a_team));
                    prompt.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, prompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mTextView.setText(prompt);
                }
                else if((mEvent.getTeamParticipation().getRaces() != null && !mEvent.getTeamParticipation().getRaces().isEmpty())
                        || (mEvent.getTeamParticipation().getResults() != null && !mEvent.getTeamParticipation().getResults().isEmpty())) {

                    mTextView.setText(mEvent.formattedHeaderText(getActivity(), teamNotUpdatedRecently(), null));
                }
                else {

                    mTextView.setText(mEvent.formattedHeaderText(getActivity(), false, null));
                }
            }
        }
    }

    /**
     * Team members row: one tappable name slot per member plus an add slot. The layout supplies
     * slot 0, and maxTeamMembers more are created and chained below it, giving max + 1 slots. Each
     * slot's tag is its index, which selectMember uses. Example: a limit of 4 gives slots 0 to 4.
     */
    private class MembersViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        /**
         * Slot views in index order; position i shows member i.
         */
        private final List<BaseTextViewButton> mNameTextViewButtons;

        private MembersViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            super(layoutInflater, viewGroup, R.layout.list_item_members);

            ConstraintLayout constraintLayout = itemView.findViewById(R.id.constraint_layout);
            TextView textView = itemView.findViewById(R.id.title_textview);
            ImageView imageView = itemView.findViewById(R.id.info_imageview);

            // The info icon acts like tapping slot 0, opening the captain explanation.
            imageView.setVisibility(View.VISIBLE);
            imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            // Keyboard and focus are released first so the dialog is not covered.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    closeKeyboard();
                    clearFormFocus();
                    selectMember(0);
                }
            });

            constraintLayout.setClickable(false);

            textView.setText(Format.label(getString(R.string.global_textview_label_members)));
            textView.setClickable(false);

            // The first slot comes from the layout; any extra slots are created in code.
            mNameTextViewButtons = new ArrayList<BaseTextViewButton>();

            // Slot 0's id anchors the others' start edge.
            BaseTextViewButton baseTextViewButton = itemView.findViewById(R.id.name_textview0);
            baseTextViewButton.setTag(0);

            mNameTextViewButtons.add(baseTextViewButton);
            // Extra slots are only created when the limit is above 1; otherwise only slot 0
            // exists.
            if(mEvent.getMaxTeamMembers() > 1) {

                for(int i=1; i<=mEvent.getMaxTeamMembers(); i++) {

                    baseTextViewButton = new BaseTextViewButton(getActivity());
                    baseTextViewButton.setId(View.generateViewId());
                    baseTextViewButton.setTag(i);
                    baseTextViewButton.setLines(1);
                    baseTextViewButton.setMaxLines(1);
                    baseTextViewButton.setSingleLine(true);
                    baseTextViewButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    if(getActivity() != null) {
                        baseTextViewButton.setTextColor(getActivity().getColor(R.color.colorGrayLight));
                    }
                    baseTextViewButton.setVisibility(View.VISIBLE);
                    baseTextViewButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                    // A width of 0 lets the start and end constraints below stretch each slot
                    // across the row, with a fixed 40-unit height.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, (int)Device.scaledDimension(40));
                    baseTextViewButton.setLayoutParams(layoutParams);

                    mNameTextViewButtons.add(baseTextViewButton);

                    constraintLayout.addView(baseTextViewButton);
                }

                // The ConstraintSet is cloned after all views are added, so it covers the new ids.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(constraintLayout);

                BaseTextViewButton previousBaseTextViewButton = null;
                for(int i=1; i<=mEvent.getMaxTeamMembers(); i++) {

                    previousBaseTextViewButton = mNameTextViewButtons.get(i - 1);
                    baseTextViewButton = mNameTextViewButtons.get(i);

                    // Each slot aligns its start with slot 0, its end with the layout's end inset
                    // by 16 scaled units, and its top with the bottom of the slot before it,
                    // forming a column.
                    constraintSet.connect(baseTextViewButton.getId(), ConstraintSet.START, mNameTextViewButtons.get(0).getId(), ConstraintSet.START,  0);
                    constraintSet.connect(baseTextViewButton.getId(), ConstraintSet.END, R.id.constraint_layout, ConstraintSet.END,  (int) Device.scaledDimension(16));
                    constraintSet.connect(baseTextViewButton.getId(), ConstraintSet.TOP, previousBaseTextViewButton.getId(), ConstraintSet.BOTTOM, 0);
                }

                constraintSet.applyTo(constraintLayout);
            }

            // Tags are set again to the list index, and every slot sends its tag to selectMember.
            for(int i=0; i<mNameTextViewButtons.size(); i++) {

                baseTextViewButton = mNameTextViewButtons.get(i);

                baseTextViewButton.setClickable(true);
                baseTextViewButton.setTag(i);
                updateMembers();
                baseTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        closeKeyboard();
                        clearFormFocus();

                        Object object = view.getTag();
                        if(object instanceof Integer) {

                            int index = (int)object;
                            selectMember(index);
                        }
                    }
                });
            }
        }

        /**
         * Shows member names and hides unused slots. Public teams show usernames and private teams
         * full names, with a "you" suffix for the signed-in user. The slot just past the last
         * member stays visible as an add slot only for the captain of an active event. With no
         * members, only slot 0 is shown, with the add text.
         */
        private void updateMembers() {

            String captionString;
            // True only when the team has at least one member; otherwise the empty layout below
            // applies.
            boolean membersUpdated = mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getMembers() != null && !mEvent.getTeamParticipation().getMembers().isEmpty();
            BaseTextViewButton baseTextViewButton;
            for(int i=0; i<mNameTextViewButtons.size(); i++) {

                baseTextViewButton = mNameTextViewButtons.get(i);
                captionString = "";
                if(membersUpdated) {

                    if (i < mEvent.getTeamParticipation().getMembers().size()) {

                        baseTextViewButton.setVisibility(View.VISIBLE);

                        Member thisMember = mEvent.getTeamParticipation().getMembers().get(i);
                        // Public teams caption by username and private teams by full name,
                        // matching the sort order chosen in fetchTeamResults.
                        captionString = mEvent.getTeamParticipation().isPublic() ? thisMember.getUsername() : thisMember.getFullname();
                        if (thisMember.getMemberId() == User.get(getActivity()).getMemberId()) {

                            captionString += " (" + getString(R.string.race_event_part_button_label_you) + ")";
                        }
                    }
                    else if (i == mEvent.getTeamParticipation().getMembers().size() && mEvent.isActive() && User.get(getActivity()).getMemberId() == mEvent.getTeamParticipation().getCaptainId()) {

                        // No caption is set here, so the add-member text is applied below.
                        baseTextViewButton.setVisibility(View.VISIBLE);
                    }
                    else {

                        baseTextViewButton.setVisibility(View.GONE);
                    }
                }
                else if (i == 0) {

                    baseTextViewButton.setVisibility(View.VISIBLE);
                }
                else {

                    baseTextViewButton.setVisibility(View.GONE);
                }

                // Colors need an activity. An empty caption means an add slot and gets the add
                // text in light gray; named slots use the link color.
                if(getActivity() != null) {
                    if (!captionString.isEmpty()) {

                        baseTextViewButton.setText(captionString);
                        if(captionString.equals(getString(R.string.race_event_part_button_label_you)) && !mEvent.isActive()) {
                            baseTextViewButton.setTextColor(getActivity().getColor(R.color.colorGrayDark));
                        }
                        else {

                            baseTextViewButton.setTextColor(getActivity().getColor(R.color.colorLink));
                        }
                    } else {

                        // This text also shows on hidden slots, which stay gone.
                        baseTextViewButton.setText(getString(R.string.race_event_part_textview_label_create_add_member));
                        baseTextViewButton.setTextColor(getActivity().getColor(R.color.colorGrayLight));
                    }
                }
            }
        }
    }

    /**
     * One holder class shared by the nickname, team-name, about-us, no-races and no-results rows.
     * The row code picks what each child view does. The edit text takes new entries, the text
     * button shows a saved value, and the info icon explains.
     */
    private class NameViewHolder extends RaceEventParticipationFragment.RaceEventParticipationHolder {

        ConstraintLayout mConstraintLayout;
        TextView mTitleTextView;
        BaseEditText mEditTextView;
        BaseTextViewButton mButtonView;
        ImageView mInfoImageView;

        int mListItem;
        /**
         * One-shot flag raised by updateEditText. The next watcher call lowers it instead of
         * hiding the callout, so a programmatic text change does not close an error about to be
         * shown.
         */
        private boolean mForceChangeText;

        /**
         * Sets the field text without hiding the callout; used to write back trimmed input.
         */
        void updateEditText(String text) {

            mForceChangeText = true;
            mEditTextView.setText(text);
        }

        public ConstraintLayout getConstraintLayout() {

            return mConstraintLayout;
        }

        public BaseEditText getEditTextView() {

            return mEditTextView;
        }

        /**
         * Sets up the row for its code once. Watchers copy typed text into mNickname or mTeamName,
         * and info icons open explanation dialogs. updateView then sets which view is visible for
         * the current status.
         */
        private NameViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int listItem) {

            super(layoutInflater, viewGroup, R.layout.list_item_title_edit_text_status_image);

            mListItem = listItem;

            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mEditTextView = itemView.findViewById(R.id.edit_text);
            mButtonView = itemView.findViewById(R.id.text_button);
            mInfoImageView = itemView.findViewById(R.id.info_imageview);

            // The row itself is not clickable; only its edit text, button and icon are.
            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
            mEditTextView.setClickable(true);
            mButtonView.setClickable(true);
            mInfoImageView.setClickable(true);

            // Codes not listed here, none of which the adapter builds with this class, only run
            // updateView.
            switch(mListItem) {
                case RaceEventParticipationFragment.LIST_ITEM_NICKNAME:
                    mTitleTextView.setText(Format.label(getString(R.string.race_event_part_textview_label_nickname)));
                    mTitleTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    mEditTextView.setText("");
                    mEditTextView.setHint(getString(R.string.race_event_part_edittext_hint_enter_nickname));
                    mEditTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditTextView.setMaxLength(32);
                    // Returns false so the edit text still handles the touch normally, while any
                    // callout is hidden as soon as the field is touched.
                    mEditTextView.setOnTouchListener(new View.OnTouchListener() { @Override public boolean onTouch(View view, MotionEvent motionEvent) {

                        mEditTextView.performClick();
                        mCalloutError.hide();
                        return false;
                    }});
                    // Only afterTextChanged does work; the other callbacks are required by
                    // TextWatcher.
                    mEditTextView.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { } @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                        @Override
                        public void afterTextChanged(Editable editable) {

                            mNickname = editable.toString();
                            // User typing hides the callout; a write from updateEditText only
                            // clears the flag.
                            if(!mForceChangeText) {

                                getFragment().mCalloutError.hide();
                            }
                            else {

                                mForceChangeText = false;
                            }
                        }
                    });
                    mEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // Done performs the same validation as the Join button.
                    mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                            if(actionId == EditorInfo.IME_ACTION_DONE) {

                                closeKeyboard();
                                clearFormFocus();
                                checkToJoin();
                            }
                            return true;
                        }
                    });
                    // The button shows the saved nickname; tapping it opens the nickname
                    // explanation and change flow, but only for active events.
                    mButtonView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { selectNickname(); } });

                    mInfoImageView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorTransparent, null));
                    mInfoImageView.setImageResource(R.drawable.ic_info);
                    mInfoImageView.setScaleType(ImageView.ScaleType.CENTER);
                    mInfoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                    mInfoImageView.setContentDescription(getString(R.string.global_imageview_content_description_show_more_information));
                    // The icon only explains in individual mode; in team mode the tap does
                    // nothing.
                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(mViewingIndividual) {

                                warnAboutNickname(null);
                            }
                        }
                    });
                    break;
                // The team-name row: an edit field for new teams and a text button for an existing
                // team.
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_NAME:
                    mTitleTextView.setText(Format.label(getString(R.string.race_event_part_textview_label_team_name)));
                    mEditTextView.setText("");
                    mEditTextView.setHint(getString(R.string.global_edittext_hint_enter_name));
                    mEditTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditTextView.setMaxLength(32);
                    mEditTextView.setOnTouchListener(new View.OnTouchListener() { @Override public boolean onTouch(View view, MotionEvent motionEvent) {

                        mEditTextView.performClick();
                        mCalloutError.hide();
                        return false;
                    }});
                    mEditTextView.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { } @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                        @Override
                        public void afterTextChanged(Editable editable) {

                            mTeamName = editable.toString();
                            if(!mForceChangeText) {

                                getFragment().mCalloutError.hide();
                            }
                            else {

                                mForceChangeText = false;
                            }
                        }
                    });
                    mEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // The info icon appears only when the team already has a name. It shows a team
                    // icon for public teams and a tinted lock for private ones.
                    if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getName() != null) {

                        mInfoImageView.setVisibility(View.VISIBLE);
                        mInfoImageView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorTransparent, null));
                        // Only the lock icon is centered and tinted; the team icon keeps the
                        // layout's settings.
                        if(mEvent.getTeamParticipation().isPublic()) {

                            mInfoImageView.setImageResource(R.drawable.ic_team);
                        }
                        else {

                            mInfoImageView.setImageResource(R.drawable.ic_lock);
                            mInfoImageView.setScaleType(ImageView.ScaleType.CENTER);
                            mInfoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                        }
                        mInfoImageView.setContentDescription(getString(R.string.global_imageview_content_description_show_more_information));
                        mInfoImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The message is chosen from eight cases: public or private,
                                // captain or member, active or ended. The captain of an active
                                // event also gets a Change Name button that opens selectTeamName.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getName() != null ? mEvent.getTeamParticipation().getName() : "");
                                if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().isPublic()) {

                                    if(User.get(getActivity()).getMemberId() == mEvent.getTeamParticipation().getCaptainId()) {

                                        if(getFragment().mEvent.isActive()) {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_public_captain_active));
                                        }
                                        else {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_public_captain_inactive));
                                        }
                                    }
                                    else {

                                        if(getFragment().mEvent.isActive()) {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_public_member_active));
                                        }
                                        else {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_public_member_inactive));
                                        }
                                    }
                                }
                                else {

                                    if(User.get(getActivity()).getMemberId() == mEvent.getTeamParticipation().getCaptainId()) {

                                        if(getFragment().mEvent.isActive()) {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_private_captain_active));
                                        }
                                        else {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_private_captain_inactive));
                                        }
                                    }
                                    else {

                                        if(getFragment().mEvent.isActive()) {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_private_member_active));
                                        }
                                        else {

                                            builder.setMessage(getString(R.string.race_event_part_alert_message_explain_team_private_member_inactive));
                                        }
                                    }
                                }

                                // Renaming is offered only to the captain while the event is
                                // active; everyone else just gets OK.
                                if(User.get(getActivity()).getMemberId() == mEvent.getTeamParticipation().getCaptainId() && mEvent.isActive()) {

                                    builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                                    builder.setPositiveButton(getString(R.string.global_button_label_change_name), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            selectTeamName();
                                        }
                                    });
                                }
                                else {

                                    builder.setNegativeButton(android.R.string.ok, null);
                                }

                                builder.create();
                                builder.show();
                            }
                        });
                    }
                    else {

                        mInfoImageView.setVisibility(View.GONE);
                    }
                    // The name button opens the rename dialog only for the captain of an active
                    // event; other taps do nothing.
                    mButtonView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { if(User.get(getActivity()).getMemberId() == mEvent.getTeamParticipation().getCaptainId() && mEvent.isActive()) { selectTeamName(); } }});
                    break;
                // The about-us row shows text only, through its button; the edit field is hidden
                // but still takes up its space.
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_ABOUT_US:
                    mTitleTextView.setText(Format.label(getString(R.string.race_event_part_alert_title_about_us)));

                    mEditTextView.setVisibility(View.INVISIBLE);

                    mInfoImageView.setVisibility(View.GONE);

                    // The captain of an active event opens the editor; anyone else sees the text
                    // in a dialog, and nothing happens when the text is empty.
                    mButtonView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {

                        if(!mEvent.isActive() || User.get(getActivity()).getMemberId() != mEvent.getTeamParticipation().getCaptainId()) {

                            if(mEvent.getTeamParticipation().getAboutUs() != null && !mEvent.getTeamParticipation().getAboutUs().isEmpty()) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.race_event_part_alert_title_about_us));
                                builder.setMessage(mEvent.getTeamParticipation().getAboutUs());
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.show();
                            }
                        }
                        else {

                            enterAboutUs();
                        }
                    }});

                    break;
                // Pending row shown instead of races. Its icon explains why. When the leaderboard
                // cannot be viewed yet and a start date exists, the message includes that date in
                // medium format for the device locale.
                case RaceEventParticipationFragment.LIST_ITEM_NO_RACES:
                    mTitleTextView.setText(getString(R.string.global_textview_label_pending));
                    mTitleTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    mEditTextView.setVisibility(View.INVISIBLE);
                    mButtonView.setVisibility(View.INVISIBLE);
                    mInfoImageView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorTransparent, null));
                    mInfoImageView.setImageResource(R.drawable.ic_info);
                    mInfoImageView.setScaleType(ImageView.ScaleType.CENTER);
                    mInfoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                    mInfoImageView.setContentDescription(getString(R.string.global_imageview_content_description_show_more_information));
                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            if(mViewingIndividual) {

                                // The dated message is used only when both conditions hold;
                                // otherwise the general pending text is used.
                                if(!getFragment().mEvent.canViewLeaderboard() && mEvent.getLeaderboardStartDate() != null) {

                                    // Formatted in the device's default locale.
                                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                                    builder.setMessage(getString(R.string.race_event_part_alert_message_pending_individual_status_future, dateFormat.format(mEvent.getLeaderboardStartDate())));
                                }
                                else {

                                    builder.setMessage(getString(R.string.race_event_part_alert_message_pending_individual_status));
                                }
                            }
                            else if(!getFragment().mEvent.canViewLeaderboard() && mEvent.getLeaderboardStartDate() != null) {

                                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                                builder.setMessage(getString(R.string.race_event_part_alert_message_pending_team_status_future, dateFormat.format(mEvent.getLeaderboardStartDate())));
                            }
                            else {

                                builder.setMessage(getString(R.string.race_event_part_alert_message_pending_team_status));
                            }
                            builder.setTitle(getString(R.string.race_event_part_alert_title_pending));
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                        }
                    });
                    break;
                // Pending row shown instead of result tiles. It follows the same date rule as the
                // no-races row, with activity wording.
                case RaceEventParticipationFragment.LIST_ITEM_NO_RESULTS:
                    mTitleTextView.setText(getString(R.string.global_textview_label_pending));
                    mTitleTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    mEditTextView.setVisibility(View.INVISIBLE);
                    mButtonView.setVisibility(View.INVISIBLE);
                    mInfoImageView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorTransparent, null));
                    mInfoImageView.setImageResource(R.drawable.ic_info);
                    mInfoImageView.setScaleType(ImageView.ScaleType.CENTER);
                    mInfoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                    mInfoImageView.setContentDescription(getString(R.string.global_imageview_content_description_show_more_information));
                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            if(mViewingIndividual) {

                                // Same check as the no-races row: a future leaderboard start date
                                // is included only when it is known.
                                if(!getFragment().mEvent.canViewLeaderboard() && mEvent.getLeaderboardStartDate() != null) {

                                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                                    builder.setMessage(getString(R.string.race_event_part_alert_message_pending_individual_activity_future, dateFormat.format(mEvent.getLeaderboardStartDate())));
                                }
                                else {

                                    builder.setMessage(getString(R.string.race_event_part_alert_message_pending_individual_activity));
                                }
                            }
                            else if(!getFragment().mEvent.canViewLeaderboard() && mEvent.getLeaderboardStartDate() != null) {

                                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                                builder.setMessage(getString(R.string.race_event_part_alert_message_pending_team_activity_future, dateFormat.format(mEvent.getLeaderboardStartDate())));
                            }
                            else {

                                builder.setMessage(getString(R.string.race_event_part_alert_message_pending_team_activity));
                            }
                            builder.setTitle(getString(R.string.race_event_part_alert_title_pending));
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                        }
                    });
                    break;
            }

            // Runs once at construction so the row matches the current status before its first
            // bind; onBindViewHolder calls it again for the captured rows.
            updateView();
        }

        /**
         * Chooses between entry and display for the current status. Status 3 hides the edit field
         * and shows the saved value in the button; any other status shows the field. Rows whose
         * codes are not listed are left unchanged.
         */
        public void updateView() {

            switch(mListItem) {
                case RaceEventParticipationFragment.LIST_ITEM_NICKNAME:
                    // The nickname is link-colored and tappable, with the info icon, only while
                    // the event is active; afterwards it is gray and fixed.
                    if(mEvent.getIndParticipation() != null && mEvent.getIndParticipation().getStatus() == 3) {

                        mEditTextView.setVisibility(View.INVISIBLE);
                        mButtonView.setVisibility(View.VISIBLE);

                        if(mEvent.getIndParticipation().getName() != null) {

                            mButtonView.setText(mEvent.getIndParticipation().getName());
                        }
                        else {

                            mButtonView.setText("");
                        }
                        // Only the activity of the event matters here; the nickname belongs to the
                        // user, so there is no captain check.
                        if(mEvent.isActive()) {

                            mButtonView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorLink, null));
                            mButtonView.setClickable(true);
                            mInfoImageView.setVisibility(View.VISIBLE);
                        }
                        else {

                            mButtonView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayDark, null));
                            mButtonView.setClickable(false);
                            mInfoImageView.setVisibility(View.GONE);
                        }
                    }
                    else {

                        mEditTextView.setVisibility(View.VISIBLE);
                        mButtonView.setVisibility(View.INVISIBLE);
                        mInfoImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                // The team name follows the same status-3 rule, but only the captain of an active
                // event gets a tappable link.
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_NAME:
                    if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getStatus() == 3) {

                        mEditTextView.setVisibility(View.INVISIBLE);
                        mButtonView.setVisibility(View.VISIBLE);

                        if(mEvent.getTeamParticipation().getName() != null) {

                            mButtonView.setText(mEvent.getTeamParticipation().getName());
                        }
                        else {

                            mButtonView.setText("");
                        }

                        // Members and ended events see the name in gray and cannot tap it.
                        if(mEvent.isActive() && mEvent.getTeamParticipation().getCaptainId() == User.get(getActivity()).getMemberId()) {

                            mButtonView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorLink, null));
                            mButtonView.setClickable(true);
                        }
                        else {

                            mButtonView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayDark, null));
                            mButtonView.setClickable(false);
                        }
                    }
                    else {

                        mEditTextView.setVisibility(View.VISIBLE);
                        mButtonView.setVisibility(View.INVISIBLE);
                    }
                    break;
                // The about-us button appears for status 3. It shows the text in link color, or a
                // light-gray hint when the text is empty.
                case RaceEventParticipationFragment.LIST_ITEM_TEAM_ABOUT_US:
                    if(mEvent.getTeamParticipation() != null && mEvent.getTeamParticipation().getStatus() == 3) {

                        mButtonView.setVisibility(View.VISIBLE);
                        mButtonView.setClickable(true);
                        if(mEvent.getTeamParticipation().getAboutUs() != null && !mEvent.getTeamParticipation().getAboutUs().isEmpty()) {

                            mButtonView.setText(mEvent.getTeamParticipation().getAboutUs());
                            mButtonView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorLink, null));
                        }
                        else {

                            mButtonView.setText(getString(R.string.race_event_part_alert_message_about_us_hint));
                            mButtonView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null));
                        }
                    }
                    else {

                        mButtonView.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }

        /**
         * Gives inner listeners an explicit handle to the fragment's fields such as mCalloutError
         * and mEvent.
         */
        private RaceEventParticipationFragment getFragment() {

            return RaceEventParticipationFragment.this;
        }
    }
}
