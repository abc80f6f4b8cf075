/*
 * Shows one special event as a screen with three modes: an about page and a rules-and-prizes page,
 * both HTML rendered in a single WebView, and a leaderboard made of a tappable criteria label
 * above a RecyclerView. onCreate looks up the event by the id in its arguments, picks which about
 * HTML applies from the current time and login state, wraps the HTML with the event's CSS, and
 * chooses the first mode. After that, the options menu and event bus messages change mDisplayType,
 * and updateUI applies it. The leaderboard is either a grid of cumulative result tiles or a list
 * of race leaders with header and footer rows, chosen by the event's cumulative flag. Adapter
 * refreshes requested while a fragment transition animation runs are held back through
 * mRefreshAdapter until the animation ends.
 */
package com.peldaria.qummute.controller;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.BaseWebViewClient;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEventLeader;
import com.peldaria.qummute.model.SpecialEventRaceCriterion;
import com.peldaria.qummute.model.SpecialEventResult;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BorderConstraintLayout;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.HTML;
import com.peldaria.qummute.view.SpecialEventLeaderBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialEventFragment extends BaseFragment
{
    public static final String TAG = "QM_SpecialEventFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two goto flags override
     * the default first mode.
     */
    private static final String ARGUMENT_SPECIAL_EVENT      = "special_event";
    private static final String ARGUMENT_GOTO_LEADERBOARD   = "go_to_leaderboard";
    private static final String ARGUMENT_GOTO_RULES_PRIZES  = "go_to_rules_prizes";

    /**
     * The mode updateUI shows. It is set in onCreate, by the menu handler and by the rules-prizes
     * event bus message, and stays 0 when the event has no content for any mode.
     */
    private static final int DISPLAY_TYPE_ABOUT         = 1;
    private static final int DISPLAY_TYPE_LEADERS       = 2;
    private static final int DISPLAY_TYPE_RULES_PRIZES  = 3;
    private int mDisplayType;

    /**
     * View types returned by the two adapters' getItemViewType. The aggregate pair shares the
     * numeric values 2 and 3 with the race item and footer types; each adapter maps them only in
     * its own onCreateViewHolder.
     */
    private static final int RECYCLER_VIEW_TYPE_RACE_HEADER     = 1;
    private static final int RECYCLER_VIEW_TYPE_RACE_ITEM       = 2;
    private static final int RECYCLER_VIEW_TYPE_RACE_FOOTER     = 3;
    private static final int RECYCLER_VIEW_TYPE_AGGREGATE_ITEM  = 2;
    private static final int RECYCLER_VIEW_TYPE_AGGREGATE_FOOTER = 3;

    private SpecialEvent mSpecialEvent;
    /**
     * Set when updateAdapter is called while the fragment animates; onAnimationEnd checks it and
     * calls updateAdapter again.
     */
    private boolean mRefreshAdapter;
    /**
     * True between onAnimationStart and onAnimationEnd, and also cleared in onResume.
     */
    private boolean mFragmentAnimating;
    private boolean mGotoLeaderboard;
    private boolean mGotoRulesPrizes;
    /**
     * Cached pixel widths used to size leader bars; 0 means not yet measured, and a configuration
     * change resets both to 0 so the next bind measures again.
     */
    private int mResultBarMargin;
    /**
     * Lower bound for a leader bar's width, so a leader with a tiny value still shows a visible
     * bar.
     */
    private int mMinResultBarWidth;
    private int mScreenWidth;
    /**
     * Which HTML the WebView currently holds: 0 for none, or one of the WEBVIEW_CONTENT_TYPE
     * values. updateUI compares against it to skip reloading the page already shown.
     */
    private int mWebViewContentType;
    /**
     * Elevation saved by removeActionBarDropShadow and put back by restoreActionBarDropShadow.
     */
    private float mActionBarElevation;

    private WebView mWebView;
    private TextView mLeaderTextView;
    private RecyclerView mRecyclerView;
    /**
     * Layout managers and adapters are created on first use in updateAdapter and then reused.
     */
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private AggregateAdapter mAggregateAdapter;
    private LeaderAdapter mLeaderAdapter;
    /**
     * Built once by showExplanation and reused for every explanation.
     */
    private AlertDialog mExplanationDialog;
    /**
     * Created on first use and kept for later labels and headers.
     */
    private SimpleDateFormat mAggregateHeaderDateFormatter;
    private SimpleDateFormat mLeaderHeaderDateFormatter;
    /**
     * Menu handed over by onCreateMenu; updateOptionsMenu clears and re-inflates it.
     */
    private Menu mOptionsMenu;
    /**
     * Wrapped about HTML, or null when the event supplies none.
     */
    private String mAbout;
    /**
     * Looked up again each time the menu is re-inflated; the selection handler matches items by
     * identity against these fields.
     */
    private MenuItem mAboutMenuItem;
    private MenuItem mLeadersMenuItem;
    private MenuItem mRulesPrizesMenuItem;
    private MenuItem mFindOrgMenuItem;
    private MenuItem mFindTeamMenuItem;
    private MenuItem mFindIndividualMenuItem;
    /**
     * Wrapped rules-and-prizes HTML, or null when the event supplies none.
     */
    private String mRulesPrizes;

    /**
     * Markers stored in mWebViewContentType. They differ from 0, so the first updateUI on a fresh
     * view always loads its page.
     */
    private static final int WEBVIEW_CONTENT_TYPE_ABOUT         = 6;
    private static final int WEBVIEW_CONTENT_TYPE_RULES_PRIZES  = 7;

    /**
     * Packs the event id and two flags into the arguments bundle, which the platform keeps across
     * fragment recreation; the event itself is looked up in onCreate.
     */
    public static SpecialEventFragment newInstance(int specialEventId, boolean gotoLeaderboard, boolean gotoRulesPrizes)
    {
        Bundle  args                = new Bundle();
        args.putInt(ARGUMENT_SPECIAL_EVENT, specialEventId);
        args.putBoolean(ARGUMENT_GOTO_LEADERBOARD, gotoLeaderboard);
        args.putBoolean(ARGUMENT_GOTO_RULES_PRIZES, gotoRulesPrizes);

        SpecialEventFragment        fragment    = new SpecialEventFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Works out the event and precomputes the HTML pages and first mode. If the arguments carry no
     * id, mSpecialEvent stays null and nothing else is prepared; onResume then dismisses the
     * fragment when updateMoreFragment returns true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Minimum bar width, scaled through Device.scaledDimension before it is compared with
        // pixel widths in the leader rows.
        mMinResultBarWidth = (int)Device.scaledDimension(10);

        Bundle      args        = getArguments();
        if (args != null)
        {
            if (args.containsKey(ARGUMENT_SPECIAL_EVENT))
            {
                mSpecialEvent = SpecialEvents.get().event(args.getInt(ARGUMENT_SPECIAL_EVENT));
            }

            if (args.containsKey(ARGUMENT_GOTO_RULES_PRIZES))
            {
                mGotoRulesPrizes = args.getBoolean(ARGUMENT_GOTO_RULES_PRIZES);
            }

            if (args.containsKey(ARGUMENT_GOTO_LEADERBOARD))
            {
                mGotoLeaderboard = args.getBoolean(ARGUMENT_GOTO_LEADERBOARD);
            }
        }

        if (mSpecialEvent != null)
        {
            // Prepare content
            if (mSpecialEvent.getAboutHTML() != null && !mSpecialEvent.getAboutHTML().isEmpty())
            {
                // The base about HTML is the default; the checks below may replace it with a
                // variant for the event's current phase.
                mAbout = mSpecialEvent.getAboutHTML();
            }

            // The phase comes from comparing now with the event window. Example: with the end date
            // in the past and a non-empty final HTML, mAbout becomes the final text whatever the
            // login state. Before the end, a logged-in user gets the member HTML when it is
            // present, both before and after the start date.
            long        currentTime = new Date().getTime();

            if (currentTime > mSpecialEvent.getEndDate().getTime())
            {
                if (mSpecialEvent.getAboutFinalHTML() != null && !mSpecialEvent.getAboutFinalHTML().isEmpty())
                {
                    mAbout = mSpecialEvent.getAboutFinalHTML();
                }
            }
            else
            if (currentTime > mSpecialEvent.getStartDate().getTime())
            {
                if (User.get(getActivity()).isLoggedIn()
                        && mSpecialEvent.getAboutMemberHTML() != null && !mSpecialEvent.getAboutMemberHTML().isEmpty())
                {
                    mAbout = mSpecialEvent.getAboutMemberHTML();
                }
            }
            else
            {
                if (User.get(getActivity()).isLoggedIn()
                        && mSpecialEvent.getAboutMemberHTML() != null && !mSpecialEvent.getAboutMemberHTML().isEmpty())
                {
                    mAbout = mSpecialEvent.getAboutMemberHTML();
                }
            }

            if (mSpecialEvent.getRulesPrizesHTML() != null && !mSpecialEvent.getRulesPrizesHTML().isEmpty())
            {
                mRulesPrizes = mSpecialEvent.getRulesPrizesHTML();
            }

            // Wrap with the HTML wrapper and CSS
            if (mAbout != null)
            {
                // Wrapping happens after the choice, so whichever variant won gets the event's
                // about CSS.
                mAbout = HTML.get(getActivity()).wrapSpecialEventAbout(mAbout, mSpecialEvent.getAboutCSS());
            }

            if (mRulesPrizes != null)
            {
                mRulesPrizes = HTML.get(getActivity()).wrapSpecialEventRulesPrizes(mRulesPrizes, mSpecialEvent.getRulesPrizesCSS());
            }

            // Determine which view is first
            if (mAbout != null && !mAbout.isEmpty())
            {
                // Preference order is about, then leaders, then rules and prizes. If none has
                // content, mDisplayType stays 0 and updateUI shows nothing.
                mDisplayType    = DISPLAY_TYPE_ABOUT;
            }
            else
            if ((mSpecialEvent.getRaces() != null && !mSpecialEvent.getRaces().isEmpty())
                    || mSpecialEvent.getResults() != null)
            {
                mDisplayType    = DISPLAY_TYPE_LEADERS;
            }
            else
            if (mRulesPrizes != null && !mRulesPrizes.isEmpty())
            {
                mDisplayType    = DISPLAY_TYPE_RULES_PRIZES;
            }

            // The navigation flags override the computed default, and rules and prizes wins when
            // both are set. The mode is set even when that section has no content.
            if (mGotoRulesPrizes)
            {
                mDisplayType    = DISPLAY_TYPE_RULES_PRIZES;
            }
            else
            if (mGotoLeaderboard)
            {
                mDisplayType    = DISPLAY_TYPE_LEADERS;
            }
        }
    }

    /**
     * Registers with the event bus here and unregisters in onDestroyView, so bus messages are
     * handled only while the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        EventBus.getDefault().register(this);

        // Set the layout
        View                    view                = inflater.inflate(R.layout.fragment_special_event, container, false);

        // Match the view's background with the activity's background
        matchActivityBackgroundColor(view);

        // Set up WebView
        mWebView                                    = view.findViewById(R.id.web_view);
        // JavaScript and DOM storage are turned on for the event HTML. Page navigation goes to
        // BaseWebViewClient, which also receives the activity cast to BottomNavActivity, so the
        // host must be that activity.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new BaseWebViewClient(getActivity(), (BottomNavActivity)getActivity(), mWebView));

        // Set up TextView
        mLeaderTextView                             = view.findViewById(R.id.leaders_text_view);
        // Tapping the criteria label opens the leaders criteria screen.
        mLeaderTextView.setClickable(true);
        mLeaderTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showLeadersCriteria();
            }
        });

        // Set up RecyclerView
        mRecyclerView                               = view.findViewById(R.id.recycler_view);
        // The list background matches the activity so its rows blend with the rest of the screen.
        mRecyclerView.setBackgroundColor(getActivityBackgroundColor());
        // A new view starts with no page loaded and no layout manager attached.
        mWebViewContentType                         = 0;
        mGridLayoutManager                          = null;
        mLinearLayoutManager                        = null;

        // The provider is bound to the view lifecycle at CREATED, so it is removed with the view
        // and a recreated view adds a fresh one.
        requireActivity().addMenuProvider(new MenuProvider()
        {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater)
            {
                // Keeps the menu so later calls to updateOptionsMenu from onResume can rebuild it.
                mOptionsMenu                        = menu;

                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem)
            {
                // The three mode items call updateUI only when the mode actually changes. Every
                // handled item returns true so the activity does not process it further.
                if (menuItem == mAboutMenuItem)
                {
                    if (mDisplayType != DISPLAY_TYPE_ABOUT)
                    {
                        mDisplayType                = DISPLAY_TYPE_ABOUT;

                        updateUI();
                    }

                    return true;
                }
                else
                if (menuItem == mLeadersMenuItem)
                {
                    if (mDisplayType != DISPLAY_TYPE_LEADERS)
                    {
                        mDisplayType                = DISPLAY_TYPE_LEADERS;

                        updateUI();
                    }

                    return true;
                }
                else
                if (menuItem == mRulesPrizesMenuItem)
                {
                    if (mDisplayType != DISPLAY_TYPE_RULES_PRIZES)
                    {
                        mDisplayType                = DISPLAY_TYPE_RULES_PRIZES;

                        updateUI();
                    }

                    return true;
                }
                else
                if (menuItem == mFindOrgMenuItem)
                {
                    // Each find item pushes a participants screen filtered to one kind of
                    // participant.
                    showParticipatingOrgs();

                    return true;
                }
                else
                if (menuItem == mFindTeamMenuItem)
                {
                    showParticipatingTeams();

                    return true;
                }
                else
                if (menuItem == mFindIndividualMenuItem)
                {
                    showParticipatingIndividuals();

                    return true;
                }

                // Unmatched items return false so other providers or the activity can handle them.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Rebuilds the menu and shows each item only when it has content. It returns early until
     * onCreateMenu has supplied a menu, so a call from onResume before that does nothing and the
     * call from onCreateMenu does the work.
     */
    private void updateOptionsMenu()
    {
        if (getActivity() == null || mOptionsMenu == null)
        {
            return;
        }

        // Clearing first stops re-inflation from adding a second copy of each item.
        mOptionsMenu.clear();
        getActivity().getMenuInflater().inflate(R.menu.special_event, mOptionsMenu);

        mAboutMenuItem                              = mOptionsMenu.findItem(R.id.about_item);
        mLeadersMenuItem                            = mOptionsMenu.findItem(R.id.leaders_item);
        mRulesPrizesMenuItem                        = mOptionsMenu.findItem(R.id.rules_prizes_item);
        mFindOrgMenuItem                            = mOptionsMenu.findItem(R.id.find_org_item);
        mFindTeamMenuItem                           = mOptionsMenu.findItem(R.id.find_team_item);
        mFindIndividualMenuItem                     = mOptionsMenu.findItem(R.id.find_individual_item);

        boolean     aboutVisible                    = (mAbout != null && !mAbout.isEmpty());
        // Leaders shows when there is at least one race or any results object, the same test
        // onCreate uses to pick the leaders mode.
        boolean     leadersVisible                  = (mSpecialEvent != null
                                                            && ((mSpecialEvent.getRaces() != null && !mSpecialEvent.getRaces().isEmpty())
                                                            || mSpecialEvent.getResults() != null));
        boolean     rulesPrizesVisible              = (mRulesPrizes != null && !mRulesPrizes.isEmpty());
        // Organizations can be searched when a non-empty list is already loaded or when the event
        // reports them as available.
        boolean     findOrgVisible                  = (mSpecialEvent != null
                && ((mSpecialEvent.getOrganizations() != null && !mSpecialEvent.getOrganizations().isEmpty())
                            || mSpecialEvent.isOrganizationsAvailable()));
        boolean     findTeamVisible                 = (mSpecialEvent != null
                && mSpecialEvent.isTeamsEnabled());
        boolean     findIndividual                  = (mSpecialEvent != null
                && mSpecialEvent.isIndividualsEnabled());

        mAboutMenuItem.setVisible(aboutVisible).setEnabled(aboutVisible);
        mLeadersMenuItem.setVisible(leadersVisible).setEnabled(leadersVisible);
        mRulesPrizesMenuItem.setVisible(rulesPrizesVisible).setEnabled(rulesPrizesVisible);
        mFindOrgMenuItem.setVisible(findOrgVisible).setEnabled(findOrgVisible);
        mFindTeamMenuItem.setVisible(findTeamVisible).setEnabled(findTeamVisible);
        mFindIndividualMenuItem.setVisible(findIndividual).setEnabled(findIndividual);
    }

    /**
     * Wraps any transition animation resource with a listener that tracks mFragmentAnimating. A
     * nextAnim of 0 means no animation resource, so the default is returned and the flag is left
     * alone.
     */
    @Override
    public Animation onCreateAnimation (int transit, boolean enter, final int nextAnim)
    {
        if (nextAnim > 0)
        {
            Animation       animation   = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    mFragmentAnimating              = true;
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mFragmentAnimating              = false;

                    // Runs the adapter refresh that updateAdapter deferred while the animation
                    // played.
                    if (mRefreshAdapter)
                    {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });

            return animation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Acts only when updateMoreFragment returns true. It restores the action bar and menu, then
     * dismisses the fragment when the event list has no update date or no event was found.
     * Otherwise it removes the action bar shadow and draws the current mode.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (updateMoreFragment())
        {
            // Cleared here so the updateUI call below refreshes the adapter at once instead of
            // deferring it.
            mFragmentAnimating                      = false;

            showActionBar();

            updateOptionsMenu();

            if (SpecialEvents.get().getUpdatedDate() == null || mSpecialEvent == null)
            {
                dismissFragment();
            }
            else
            {
                removeActionBarDropShadow();

                setTitle();
                updateUI();
            }
        }
    }

    /**
     * Puts back the elevation saved in onResume, so other screens keep their action bar shadow.
     */
    @Override
    public void onPause()
    {
        restoreActionBarDropShadow();

        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * A single space leaves the action bar with no visible title text.
     */
    private void setTitle()
    {
        if (updateMoreFragment() == true && getActivity() != null)
        {
            getActivity().setTitle(" ");
        }
    }

    /**
     * Applies mDisplayType. The two web modes hide the leader views and load HTML only when the
     * WebView holds a different page, so repeated calls don't reload it. The leaders mode shows
     * the list views and refreshes the adapter. Any other value, such as 0, changes nothing.
     */
    private void updateUI()
    {
        switch (mDisplayType)
        {
            case DISPLAY_TYPE_ABOUT:
                hideLeadersView();
                if (mWebViewContentType != WEBVIEW_CONTENT_TYPE_ABOUT)
                {
                    // The HTML is loaded straight from the wrapped string, with an empty base URL
                    // and no history URL.
                    mWebView.loadDataWithBaseURL("", mAbout, "text/html", "UTF-8", null);
                    mWebViewContentType = WEBVIEW_CONTENT_TYPE_ABOUT;
                }
                break;
            case DISPLAY_TYPE_LEADERS:
                showLeadersView();
                updateAdapter();
                break;
            case DISPLAY_TYPE_RULES_PRIZES:
                hideLeadersView();
                if (mWebViewContentType != WEBVIEW_CONTENT_TYPE_RULES_PRIZES)
                {
                    mWebView.loadDataWithBaseURL("", mRulesPrizes, "text/html", "UTF-8", null);
                    mWebViewContentType = WEBVIEW_CONTENT_TYPE_RULES_PRIZES;
                }
                break;
        }
    }

    /**
     * Builds the tappable label above the list. In cumulative mode it is an "as of" text when the
     * results carry an update date, and a plain cumulative text otherwise. Otherwise it joins the
     * names of the selected race's metric and participants criteria. Example: criteria named A and
     * B produce "A  •  B  >". An empty label stays empty, without the arrow.
     */
    private void updateLeadersTextView()
    {
        // Build label
        StringBuilder       labelBuilder                = new StringBuilder();

        if (mSpecialEvent.isShowCumulativeResults())
        {
            if (mSpecialEvent.getResults() != null && mSpecialEvent.getResults().getUpdatedDate() != null)
            {
                if (mAggregateHeaderDateFormatter == null)
                {
                    // The US locale keeps the month/day order and AM/PM markers the same whatever
                    // the device language.
                    mAggregateHeaderDateFormatter = new SimpleDateFormat("M/d @ h:mm a", Locale.US);
                }

                labelBuilder.append(getString(R.string.special_event_textview_cum_results_as_of, mAggregateHeaderDateFormatter.format(mSpecialEvent.getResults().getUpdatedDate())));
            }
            else
            {
                labelBuilder.append(getString(R.string.special_event_textview_cum_results));
            }
        }
        else
        if (mSpecialEvent.getSelectedRace() != null)
        {
            // A criterion value of 0 or less means none is set; the first criterion whose type
            // matches is used.
            if (mSpecialEvent.getSelectedRace().getCriterionMetric() > 0
                    && mSpecialEvent.getCriteria() != null && mSpecialEvent.getCriteria().getMetrics() != null)
            {
                for (SpecialEventRaceCriterion criterion : mSpecialEvent.getCriteria().getMetrics())
                {
                    if (criterion.getType() == mSpecialEvent.getSelectedRace().getCriterionMetric())
                    {
                        labelBuilder.append(criterion.getName());
                        break;
                    }
                }
            }

            if (mSpecialEvent.getSelectedRace().getCriterionParticipants() > 0
                    && mSpecialEvent.getCriteria() != null && mSpecialEvent.getCriteria().getParticipants() != null)
            {
                for (SpecialEventRaceCriterion criterion : mSpecialEvent.getCriteria().getParticipants())
                {
                    if (criterion.getType() == mSpecialEvent.getSelectedRace().getCriterionParticipants())
                    {
                        // The separator is added only when a metric name is already present.
                        if (!labelBuilder.toString().isEmpty()) labelBuilder.append("  •  ");
                        labelBuilder.append(criterion.getName());
                        break;
                    }
                }
            }
        }

        if (!labelBuilder.toString().isEmpty())
        {
            labelBuilder.append("  >");
        }

        // Set label value
        mLeaderTextView.setText(labelBuilder.toString());
    }

    /**
     * Refreshes the list for the current event. It does nothing while the fragment is detached.
     * While a transition animation runs it only sets mRefreshAdapter, so onAnimationEnd can call
     * it again. Layout managers and adapters are kept after creation, so later calls either attach
     * them or reload their data.
     */
    private void updateAdapter()
    {
        if (!isAdded())
        {
            return;
        }

        if (!mFragmentAnimating)
        {
            mRefreshAdapter                                 = false;

            // Cumulative mode shows result tiles in a grid and reads the event's results object,
            // which this branch requires to be non-null.
            if (mSpecialEvent.isShowCumulativeResults())
            {
                if (mGridLayoutManager == null)
                {
                    // Created with one span; updateGridLayout then sets the span count from
                    // SpecialEvent.SpansForAggregateDisplay.
                    mGridLayoutManager                      = new GridLayoutManager(getActivity(), 1);
                    updateGridLayout();
                }
                mRecyclerView.setLayoutManager(mGridLayoutManager);

                if (mAggregateAdapter == null)
                {
                    mAggregateAdapter                       = new AggregateAdapter(mSpecialEvent.getResults().getResults());
                }

                // A newly attached adapter binds from the list it holds. An adapter that is
                // already attached gets the current results list and a full refresh.
                if (mRecyclerView.getAdapter() != mAggregateAdapter)
                {
                    mRecyclerView.setAdapter(mAggregateAdapter);
                }
                else
                {
                    mAggregateAdapter.setResults(mSpecialEvent.getResults().getResults());
                    mAggregateAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                if (mLinearLayoutManager == null)
                {
                    mLinearLayoutManager = new LinearLayoutManager(getActivity());
                }
                mRecyclerView.setLayoutManager(mLinearLayoutManager);

                // With no selected race or no leaders, the adapter starts on an empty list, which
                // gives just the header and footer rows.
                if (mLeaderAdapter == null)
                {
                    if (mSpecialEvent != null
                            && mSpecialEvent.getSelectedRace() != null
                            && mSpecialEvent.getSelectedRace().getLeaders() != null)
                    {
                        mLeaderAdapter                      = new LeaderAdapter(mSpecialEvent.getSelectedRace().getLeaders());
                    }
                    else
                    {
                        mLeaderAdapter                      = new LeaderAdapter(new ArrayList<>());
                    }
                }

                // The leaders are set before attaching, so a selected race that has changed since
                // the adapter was created is shown.
                if (mRecyclerView.getAdapter() != mLeaderAdapter)
                {
                    if (mSpecialEvent != null
                            && mSpecialEvent.getSelectedRace() != null
                            && mSpecialEvent.getSelectedRace().getLeaders() != null)
                    {
                        mLeaderAdapter.setLeaders(mSpecialEvent.getSelectedRace().getLeaders());
                    }
                    mRecyclerView.setAdapter(mLeaderAdapter);
                }
                else if (mSpecialEvent != null
                        && mSpecialEvent.getSelectedRace() != null
                        && mSpecialEvent.getSelectedRace().getLeaders() != null)
                {
                    mLeaderAdapter.setLeaders(mSpecialEvent.getSelectedRace().getLeaders());
                    mLeaderAdapter.notifyDataSetChanged();
                }
            }
        }
        else
        {
            mRefreshAdapter                                 = true;
        }
    }

    /**
     * Zeroing the cached widths makes the next leader bind measure the screen and margins again;
     * the grid span count is recomputed and the current mode redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigurationChangedMessage(BottomNavActivity.ConfigurationChangedMessage configurationChangedMessage)
    {
        mScreenWidth                                = 0;
        mResultBarMargin                            = 0;
        updateGridLayout();
        updateUI();
    }

    /**
     * Switches to rules and prizes on the main thread whenever this message is posted, whether or
     * not rules HTML exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToSpecialEventRulesPrizes(BaseWebViewClient.GoToSpecialEventRulesPrizes goToSpecialEventRulesPrizes)
    {
        mDisplayType = DISPLAY_TYPE_RULES_PRIZES;
        updateUI();
    }

    /**
     * Does nothing until updateAdapter has created the grid manager.
     */
    private void updateGridLayout()
    {
        if (mGridLayoutManager != null) mGridLayoutManager.setSpanCount(SpecialEvent.SpansForAggregateDisplay());
    }

    /**
     * The label is rebuilt each time, so it follows the currently selected race or cumulative
     * state.
     */
    private void showLeadersView()
    {
        mLeaderTextView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);

        updateLeadersTextView();
    }

    /**
     * INVISIBLE keeps the views' layout space while hiding them.
     */
    private void hideLeadersView()
    {
        mLeaderTextView.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Saves the current elevation before setting it to zero, so the restore puts back the exact
     * value.
     */
    private void removeActionBarDropShadow()
    {
        if (getActivity() != null)
        {
            ActionBar                   actionBar           = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (actionBar != null)
            {
                mActionBarElevation = actionBar.getElevation();
                actionBar.setElevation(0);
            }
        }
    }

    /**
     * If the shadow was never removed, mActionBarElevation is still 0 and the bar's elevation is
     * set to 0.
     */
    private void restoreActionBarDropShadow()
    {
        if (getActivity() != null)
        {
            ActionBar           actionBar               = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setElevation(mActionBarElevation);
            }
        }
    }

    /**
     * Builds a single dialog with only an OK button on first use and reuses it, replacing the
     * title and message on each call.
     */
    private void showExplanation(String title, String explanation)
    {
        if (getActivity() != null && mExplanationDialog == null)
        {
            AlertDialog.Builder explanationDialogBuilder = new AlertDialog.Builder(getActivity());
            explanationDialogBuilder.setPositiveButton(android.R.string.ok, null);

            mExplanationDialog = explanationDialogBuilder.create();
        }

        mExplanationDialog.setTitle(title);
        mExplanationDialog.setMessage(explanation);

        mExplanationDialog.show();
    }

    /**
     * Opens the criteria screen for this event through the host activity; nothing happens when the
     * fragment is detached and getActivity returns null.
     */
    private void showLeadersCriteria()
    {
        SpecialEventLeadersCriteriaFragment fragment    = SpecialEventLeadersCriteriaFragment.newInstance(mSpecialEvent.getEventId());

        BottomNavActivity       navActivity             = (BottomNavActivity)getActivity();
        if (navActivity != null)
        {
            navActivity.changeFragment(fragment);
        }
    }

    /**
     * The three booleans pick organizations, teams or individuals; each of the three helpers sets
     * exactly one of them.
     */
    private void showParticipatingOrgs()
    {
        SpecialEventParticipantsFragment    fragment    = SpecialEventParticipantsFragment.newInstance(mSpecialEvent.getEventId(), true, false, false);

        BottomNavActivity                   navActivity = (BottomNavActivity)getActivity();
        if (navActivity != null)
        {
            navActivity.changeFragment(fragment);
        }
    }

    private void showParticipatingTeams() {
        SpecialEventParticipantsFragment fragment = SpecialEventParticipantsFragment.newInstance(mSpecialEvent.getEventId(), false, true, false);

        BottomNavActivity navActivity = (BottomNavActivity) getActivity();
        if (navActivity != null) {
            navActivity.changeFragment(fragment);
        }
    }

    private void showParticipatingIndividuals() {
        SpecialEventParticipantsFragment fragment = SpecialEventParticipantsFragment.newInstance(mSpecialEvent.getEventId(), false, false, true);

        BottomNavActivity navActivity = (BottomNavActivity) getActivity();
        if (navActivity != null) {
            navActivity.changeFragment(fragment);
        }
    }

    /**
     * Opens the per-participant aggregates screen for a tapped leader row.
     */
    private void showParticipantAggregates(SpecialEventLeader leader)
    {
        SpecialEventParticipantFragment fragment = SpecialEventParticipantFragment.newInstance(mSpecialEvent.getEventId(), leader);

        BottomNavActivity navActivity = (BottomNavActivity) getActivity();
        if (navActivity != null) {
            navActivity.changeFragment(fragment);
        }
    }

    /**
     * Base holder that inflates the given layout and registers itself as the row's click listener.
     * The default onClick ignores taps, and each subclass decides whether its row is clickable.
     */
    private abstract static class LeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private LeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int resourceId)
        {
            super(layoutInflater.inflate(resourceId, parent, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
        }
    }

    /**
     * First row of the leader list. It shows the "leaders as of" text when the selected race has
     * leaders and an update date, a no-results text when a race is selected without them, and
     * empty text when no race is selected.
     */
    private class LeaderHeaderViewHolder extends LeaderViewHolder
    {
        private final TextView  mTextView           = itemView.findViewById(R.id.list_header_textview);

        private LeaderHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent)
        {
            super(layoutInflater, parent, R.layout.list_item_header);
            itemView.setClickable(false);
            mTextView.setClickable(false);

            itemView.setBackgroundColor(getActivityBackgroundColor());
        }

        private void bind()
        {
            String      headerText  = "";
            if (mSpecialEvent.getSelectedRace() != null)
            {
                if (mSpecialEvent.getSelectedRace().getLeaders() != null
                        && !mSpecialEvent.getSelectedRace().getLeaders().isEmpty()
                        && mSpecialEvent.getSelectedRace().getUpdatedDate() != null)
                {
                    if (mLeaderHeaderDateFormatter == null)
                    {
                        mLeaderHeaderDateFormatter = new SimpleDateFormat("M/d @ h:mm a", Locale.US);
                    }

                    headerText  = getString(R.string.special_event_textview_leaders, mLeaderHeaderDateFormatter.format(mSpecialEvent.getSelectedRace().getUpdatedDate()));
                }
                else
                {
                    headerText  = getString(R.string.special_event_textview_no_race_results);
                }
            }

            mTextView.setText(headerText);
        }
    }

    /**
     * Trailing row with no data, colored like the activity background.
     */
    private class LeaderFooterViewHolder extends LeaderViewHolder
    {
        private LeaderFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent)
        {
            super(layoutInflater, parent, R.layout.list_item_footer);
            itemView.setClickable(false);

            itemView.setBackgroundColor(getActivityBackgroundColor());
        }

        private void bind()
        {
            // Do nothing
        }
    }

    /**
     * One leader row: the leader's name and value, the race icon, and a bar whose width animates
     * to the leader's share of the first leader's value.
     */
    private class LeaderDetailsViewHolder extends LeaderViewHolder
    {
        private final TextView mNameTextView = itemView.findViewById(R.id.offer_text_view);
        private final TextView mValueTextView = itemView.findViewById(R.id.value_text_view);
        private final SpecialEventLeaderBar mResultView = itemView.findViewById(R.id.result_view);
        private final ImageView mIconImageView = itemView.findViewById(R.id.check_image_view);

        private BorderConstraintLayout mBorderConstraintLayout;
        private SpecialEventLeader mLeader;

        private LeaderDetailsViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, R.layout.list_item_special_event_leader);
            itemView.setClickable(false);

            // Rows draw only a bottom border; bind adds a top border to the first leader so the
            // list opens with a line.
            if (itemView instanceof BorderConstraintLayout) {
                mBorderConstraintLayout = (BorderConstraintLayout) itemView;
                mBorderConstraintLayout.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null));
                mBorderConstraintLayout.setLeft(false);
                mBorderConstraintLayout.setRight(false);
                mBorderConstraintLayout.setTop(false);
                mBorderConstraintLayout.setBottom(true);
            }
        }

        /**
         * Taps arrive only when bind has made the row clickable; the null check covers a tap
         * before any bind.
         */
        @Override
        public void onClick(View v) {
            if (mLeader != null) {
                showParticipantAggregates(mLeader);
            }

        }

        private void bind(SpecialEventLeader leader, int position) {
            if (leader == null) {
                return;
            }

            mLeader = leader;

            // Clickability follows the leader kind. An organization row is clickable only when org
            // aggregates are available and it has no location id. A team row needs team
            // aggregates. Otherwise the row needs an individual id and individual aggregates. A
            // leader with an org id but no org aggregates falls through to the team check.
            if (mLeader.getOrgId() > 0 && mSpecialEvent.isOrganizationAggregatesAvailable()) {
                itemView.setClickable(mLeader.getLocationId() == 0);
            } else if (mLeader.getTeamId() > 0 && mSpecialEvent.isTeamAggregatesAvailable()) {
                itemView.setClickable(true);
            } else {
                itemView.setClickable(mLeader.getIndividualId() > 0 && mSpecialEvent.isIndividualAggregatesAvailable());
            }

            // Format leader values
            if (mLeader.getFormattedName() == null || mLeader.getFormattedName().isEmpty()) {
                // The formatted strings are stored back on the leader object, so each leader is
                // formatted once and reused on later binds.
                mLeader.setFormattedName(mSpecialEvent.getSelectedRace().formattedLeaderNameString(mLeader, mSpecialEvent.getOrganizations(), mSpecialEvent.getTeams(), mSpecialEvent.getIndividuals()));
            }
            if (mLeader.getFormattedValue() == null || mLeader.getFormattedValue().length() == 0) {
                mLeader.setFormattedValue(mSpecialEvent.getSelectedRace().formattedLeaderValueString(mLeader.getValue()));
            }

            // Determine result view and row width in Device independent pixels
            if (mResultBarMargin == 0) {
                // Margin is the name's left and right margins plus the icon's left margin and
                // declared width. It is measured on the first bound row and reused for every row.
                ViewGroup.MarginLayoutParams nameTextViewMargins = (ViewGroup.MarginLayoutParams) mNameTextView.getLayoutParams();
                ViewGroup.MarginLayoutParams iconImageViewMargins = (ViewGroup.MarginLayoutParams) mIconImageView.getLayoutParams();
                mResultBarMargin = nameTextViewMargins.leftMargin + nameTextViewMargins.rightMargin + iconImageViewMargins.leftMargin + mIconImageView.getLayoutParams().width;
            }
            if (mScreenWidth == 0) {
                mScreenWidth = (int) Device.scaledDimension(Device.screenWidth());
            }

            // Set views
            mNameTextView.setText(mLeader.getFormattedName());
            // Falls back to the leader's value label when no formatted value is available.
            mValueTextView.setText(mLeader.getFormattedValue() != null && mLeader.getFormattedValue().length() > 0 ? mLeader.getFormattedValue() : mLeader.getValueLabel());
            mIconImageView.setImageResource(mSpecialEvent.getSelectedRace().getIcon());
            mResultView.setFillColor(mSpecialEvent.getSelectedRace().getColor());

            // Update pixel width of result view to relative value of leader to most valuable leader
            SpecialEventLeader maxLeader = mSpecialEvent.getSelectedRace().getLeaders().get(0);
            // Target width is the width left after the margin, times the leader's value over the
            // first leader's value, and never less than mMinResultBarWidth. Example: with 1000 px
            // of screen and a 200 px margin, the first leader, whose ratio is 1, gets 800 px.
            int leaderAdjustedWidth = (int) ((mScreenWidth - mResultBarMargin) * (mLeader.getValue() / maxLeader.getValue()));
            if (leaderAdjustedWidth < mMinResultBarWidth) {
                leaderAdjustedWidth = mMinResultBarWidth;
            }
            // Only the first leader row gets a top border.
            mBorderConstraintLayout.setTop((position == 0));

            final View animatedView = mResultView;
            final ViewGroup.LayoutParams layoutParams = mResultView.getLayoutParams();
            // Animates from the bar's current layout width to the target over 500 ms, requesting a
            // layout on each frame. A recycled holder therefore starts from the width of the
            // leader it showed before.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.width, leaderAdjustedWidth);
            valueAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            layoutParams.width = (Integer) (animation.getAnimatedValue());
                            animatedView.requestLayout();
                        }
                    });
            valueAnimator.setDuration(500);
            valueAnimator.start();
        }
    }

    /**
     * Leader list with a header at position 0, leaders at positions 1 to n and a footer at n+1, so
     * positions shift by one when reading mLeaders. Example: three leaders give five rows: header
     * 0, leaders 1 to 3 and footer 4.
     */
    private class LeaderAdapter extends RecyclerView.Adapter<LeaderViewHolder>
    {
        private List<SpecialEventLeader> mLeaders;

        private LeaderAdapter(List<SpecialEventLeader> leaders)
        {
            mLeaders                                = leaders;
        }

        @NonNull
        @Override
        public LeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            LayoutInflater      layoutInflater      = LayoutInflater.from(getActivity());

            switch (viewType)
            {
                case RECYCLER_VIEW_TYPE_RACE_HEADER:
                    return new LeaderHeaderViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_RACE_ITEM:
                    return new LeaderDetailsViewHolder(layoutInflater, parent);
                default:
                    return new LeaderFooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull LeaderViewHolder holder, int position)
        {
            // The casts rely on getItemViewType mapping the same positions to the matching holder
            // types.
            if (position == 0)
            {
                ((LeaderHeaderViewHolder)holder).bind();
            }
            else
            if (position <= mLeaders.size())
            {
                ((LeaderDetailsViewHolder)holder).bind(mLeaders.get(position - 1), (position - 1));
            }
            else
            {
                ((LeaderFooterViewHolder)holder).bind();
            }
        }

        @Override
        public int getItemCount()
        {
            return mLeaders.size() + 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            if (position == 0)
            {
                return RECYCLER_VIEW_TYPE_RACE_HEADER;
            }
            else
            if (position <= mLeaders.size())
            {
                return RECYCLER_VIEW_TYPE_RACE_ITEM;
            }
            else
            {
                return RECYCLER_VIEW_TYPE_RACE_FOOTER;
            }
        }

        /**
         * Replaces only the list reference; the callers in updateAdapter either attach the adapter
         * or call notifyDataSetChanged afterwards.
         */
        void setLeaders(List<SpecialEventLeader> leaders)
        {
            mLeaders                            = leaders;
        }
    }

    /**
     * Base tile holder that inflates the given layout and registers itself as click listener; the
     * default onClick ignores taps.
     */
    private abstract static class AggregateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private AggregateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int resourceId)
        {
            super(layoutInflater.inflate(resourceId, parent, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
        }
    }

    /**
     * Trailing row with no data, colored like the activity background.
     */
    private class AggregateFooterViewHolder extends AggregateViewHolder
    {
        private AggregateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent)
        {
            super(layoutInflater, parent, R.layout.list_item_footer);
            itemView.setClickable(false);

            itemView.setBackgroundColor(getActivityBackgroundColor());
        }

        private void bind()
        {
            // Do nothing
        }
    }

    /**
     * One result tile. Only the label is tappable, and it opens an explanation dialog whose title
     * is the label with each word capitalized.
     */
    private class AggregateDetailsViewHolder extends AggregateViewHolder
    {
        private final ImageView     mImageView      = itemView.findViewById(R.id.image_view);
        private final TextView      mValueTextView  = itemView.findViewById(R.id.value_text_view);
        private final TextView      mLabelTextView  = itemView.findViewById(R.id.label_text_view);

        private SpecialEventResult  mResult;

        private AggregateDetailsViewHolder(LayoutInflater layoutInflater, ViewGroup parent)
        {
            super(layoutInflater, parent, R.layout.list_item_special_event_result);

            if (itemView instanceof BorderConstraintLayout)
            {
                BorderConstraintLayout borderConstraintLayout   = (BorderConstraintLayout)itemView;
                borderConstraintLayout.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null));
            }

            itemView.setClickable(false);
            mImageView.setClickable(false);
            mValueTextView.setClickable(false);
            mLabelTextView.setClickable(true);

            mLabelTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Reads mResult at tap time, so the dialog matches the result most recently
                    // bound to this tile.
                    showExplanation(Format.get().capitalizeFirstLetterForAllWords(mResult.getLabel()), mResult.getExplanation());
                }
            });
        }

        private void bind(SpecialEventResult result)
        {
            mResult                 = result;

            mImageView.setImageResource(mResult.getIcon());
            mValueTextView.setText(mResult.getValueString());
            mLabelTextView.setText(mResult.getLabel());
        }
    }

    /**
     * Positions below the result count are tiles and every other position is a footer.
     * getItemCount adds two, so with three results positions 0 to 2 are tiles and positions 3 and
     * 4 are both footers.
     */
    private class AggregateAdapter extends RecyclerView.Adapter<AggregateViewHolder>
    {
        private List<SpecialEventResult>    mResults;

        private AggregateAdapter(List<SpecialEventResult> results)
        {
            mResults                            = results;
        }

        @NonNull
        @Override
        public AggregateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            LayoutInflater      layoutInflater      = LayoutInflater.from(getActivity());

            switch (viewType)
            {
                case RECYCLER_VIEW_TYPE_AGGREGATE_ITEM:
                    return new AggregateDetailsViewHolder(layoutInflater, parent);
                default:
                    return new AggregateFooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull AggregateViewHolder holder, int position)
        {
            if (position < mResults.size())
            {
                ((AggregateDetailsViewHolder)holder).bind(mResults.get(position));
            }
            else
            {
                ((AggregateFooterViewHolder)holder).bind();
            }
        }

        @Override
        public int getItemCount()
        {
            return mResults.size() + 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            if (position < mResults.size())
            {
                return RECYCLER_VIEW_TYPE_AGGREGATE_ITEM;
            }
            else
            {
                return RECYCLER_VIEW_TYPE_AGGREGATE_FOOTER;
            }
        }

        /**
         * Replaces only the list reference; updateAdapter calls notifyDataSetChanged right after.
         */
        void setResults(List<SpecialEventResult> results)
        {
            mResults                            = results;
        }
    }
}
