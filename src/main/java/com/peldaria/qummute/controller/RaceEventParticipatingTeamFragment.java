/*
 * Shows one race event team as a scrolling list and lets the user open a member's screen or ask to
 * join the team. newInstance stores the event and team as serialized arguments. onCreate reads
 * them and builds mListItems, a list of row kinds that TeamAdapter uses for its item count, view
 * types and binding. onResume sorts the members, sets the activity title and attaches the adapter;
 * the holders fill their rows from mTeam and mEvent. A join goes through RaceEvent.joinPublicTeam
 * behind a progress dialog, and the result either shows an error alert or dismisses the fragment.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaseException;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.RaceEvent;
import com.peldaria.qummute.model.RaceEventTeam;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

public class RaceEventParticipatingTeamFragment extends BaseFragment {
    public static final String TAG = "QM_TeamDetailsFrag";
    private static final String ARGUMENT_EVENT = "event";
    private static final String ARGUMENT_TEAM = "team";
    /**
     * Holds the menu passed to onCreateMenu so updateOptionsMenu can clear it again from onResume;
     * it is null until the menu provider has run.
     */
    private Menu mOptionsMenu;
    /**
     * Progress dialog shown while a join request is pending; it is created in onCreateView, hidden
     * in onPause and dismissed in onDestroyView.
     */
    private SystemActivityDialog mSystemActivityDialog;
    private RecyclerView mRecyclerView;
    private TeamAdapter mAdapter;
    /**
     * Both fields are set only from the arguments; when newInstance got a null team, neither key
     * is stored, so mEvent stays null as well.
     */
    private RaceEvent mEvent;
    private RaceEventTeam mTeam;
    /**
     * Row kinds stored in mListItems; getItemViewType maps each one to the matching view type
     * below, one for one.
     */
    private static final int LIST_ITEM_HEADER = 1;
    private static final int LIST_ITEM_MEMBER = 2;
    private static final int LIST_ITEM_BUTTON_HEADER = 3;
    private static final int LIST_ITEM_BUTTON = 4;
    private static final int LIST_ITEM_FOOTER = 5;
    /**
     * View types handed to RecyclerView; onCreateViewHolder picks the holder class from these
     * values.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 11;
    private static final int RECYCLER_VIEW_TYPE_MEMBER = 12;
    private static final int RECYCLER_VIEW_TYPE_BUTTON_HEADER = 13;
    private static final int RECYCLER_VIEW_TYPE_BUTTON = 14;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 15;
    /**
     * One entry per row, in display order, built once in onCreate; its size is the adapter's item
     * count.
     */
    private List<Integer> mListItems;
    /**
     * Adapter position of the first member row; with one header row before it, this is 1.
     */
    private int mMembersStartingIndex;

    /**
     * The Bundle is filled only when a team is given; with a null team the fragment gets an empty
     * Bundle and later shows just the header and footer rows.
     */
    public static RaceEventParticipatingTeamFragment newInstance(RaceEvent event, RaceEventTeam team) {
        Bundle args = new Bundle();
        if (team != null) {
            args.putSerializable(ARGUMENT_EVENT, event);
            args.putSerializable(ARGUMENT_TEAM, team);
        }
        RaceEventParticipatingTeamFragment fragment = new RaceEventParticipatingTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Grab the arguments.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ARGUMENT_EVENT)) {
                mEvent = (RaceEvent) args.getSerializable(ARGUMENT_EVENT);
            }
            if (args.containsKey(ARGUMENT_TEAM)) {
                mTeam = (RaceEventTeam) args.getSerializable(ARGUMENT_TEAM);
            }
        }

        // Build list items.
        mListItems = new ArrayList<>();
        // For a team of three members the rows are header, three member rows, button header,
        // button and footer, seven in all; without a team only the header and footer remain.
        mListItems.add(LIST_ITEM_HEADER);
        if (mTeam != null) {
            // Taken before any member rows are added, so it equals the number of rows above the
            // members, which MemberViewHolder.bind subtracts from the position.
            mMembersStartingIndex = mListItems.size();
            // Only the member count matters here; the member a row shows is looked up at bind
            // time, so sorting in onResume does not invalidate these rows.
            for (Member member : mTeam.getMembers()) {
                mListItems.add(LIST_ITEM_MEMBER);
            }
            mListItems.add(LIST_ITEM_BUTTON_HEADER);
            mListItems.add(LIST_ITEM_BUTTON);
        }
        mListItems.add(LIST_ITEM_FOOTER);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);

        final View view = layoutInflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Swipe Container
        SwipeRefreshLayout swipeContainer = view.findViewById(AppResources.id.swipe_container);
        // Pull to refresh is turned off because this screen never reloads its data.
        swipeContainer.setEnabled(false);

        // Progress bar
        ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
        // The layout's progress bar is hidden because the team data is already in memory.
        progressBar.setVisibility(View.INVISIBLE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // The provider is tied to the view lifecycle, so it is removed with the view and added
        // again when a new view is created.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Keeps the menu so updateOptionsMenu, which onResume also calls, can clear it.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning false leaves menu item handling to other providers and the activity.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears every item from the stored menu, so this screen shows an empty options menu; it does
     * nothing before onCreateMenu has supplied a menu.
     */
    private void updateOptionsMenu() {
        if (getActivity() == null || getActivity() == null) {
            return;
        }

        if (mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();
        updateOptionsMenu();

        // Sort the team members.
        if (mTeam != null) {
            // The members are sorted before updateUI attaches the adapter, so the member rows bind
            // in sorted order.
            mTeam.sortMembersByCaptainUsername();
        }

        // Set the title.
        setTitle();

        // Update the user interface.
        updateUI();
    }

    /**
     * Hides the join dialog so it does not stay on screen while paused; the join callback hides it
     * again when it returns.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Make sure to hide the system activity dialog.
        mSystemActivityDialog.hide();
    }

    /**
     * Dismisses the dialog that belongs to the destroyed view; onCreateView makes a new one for
     * the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismiss system dialog.
        mSystemActivityDialog.dismiss();
    }

    private void setTitle() {
        if (getActivity() == null) {
            return;
        }
        // Sets an empty title when there is no team or no name, so the previous screen's title
        // does not stay visible.
        if (mTeam == null || mTeam.getName() == null) {
            getActivity().setTitle("");
            return;
        }
        getActivity().setTitle(mTeam.getName());
    }

    private void updateUI() {
        // Adapter
        updateAdapter();
    }

    private void updateAdapter() {
        // Skips the work while the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }

        // The adapter is created once and reused; setting it again on each resume makes the
        // RecyclerView bind every row again.
        if (mAdapter == null) {
            mAdapter = new TeamAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends the join request for mTeam and reports the outcome through the callback below.
     */
    private void joinTeam() {
        if (getActivity() == null) {
            return;
        }

        // The dialog stays up until the callback or onPause hides it.
        mSystemActivityDialog.showJoining(true);
        mEvent.joinPublicTeam(getActivity(), mTeam.getTeamId(), new RaceEvent.RaceEventCallbackInterface() {
            @Override
            public void done(final @Nullable BaseException e) {
                // The callback can arrive after the fragment has left its activity; in that case
                // nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                // The callback's thread is not assumed, so the dialog and alert work is posted to
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hide the system activity dialog
                        mSystemActivityDialog.hide();

                        // Display an error or dismiss the fragment.
                        if (e != null) {
                            // The generic message is the default; four known error codes replace
                            // it with a specific message, and any other code keeps the generic
                            // one.
                            String message = getString(AppResources.string.race_event_part_alert_message_error_joining_team);
                            int errorCode = e.getErrorCode();
                            switch (errorCode) {
                                case 605:
                                    message = getString(AppResources.string.race_event_part_alert_message_error_joining_team_private);
                                    break;
                                case 606:
                                    message = getString(AppResources.string.race_event_part_alert_message_error_joining_team_full);
                                    break;
                                case 607:
                                    message = getString(AppResources.string.race_event_part_alert_message_error_joining_team_on_team);
                                    break;
                                case 620:
                                    message = getString(AppResources.string.race_event_part_alert_message_error_joining_team_on_different_team);
                                    break;
                                default:
                                    break;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(AppResources.string.global_alert_title_error));
                            builder.setMessage(message);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                        } else {
                            // On success the fragment closes itself instead of showing a
                            // confirmation.
                            dismissFragment();
                        }
                    }
                });
            }
        });
    }

    private void showMember(Member member) {
        // Opens the member's own screen through the hosting activity, which is cast to
        // BottomNavActivity.
        MemberFragment fragment = MemberFragment.newInstance(member, true,
                0, 0, false, false, false, false);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.changeFragment(fragment);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Item count, view types and binding all read mListItems, so they agree on the kind of every
     * position.
     */
    private class TeamAdapter extends RecyclerView.Adapter<TeamHolder> {
        @Override
        public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Any type not matched here, including the footer type and the -1 from
            // getItemViewType, gets a footer holder.
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(inflater, parent, LIST_ITEM_HEADER);
                case RECYCLER_VIEW_TYPE_MEMBER:
                    return new MemberViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_BUTTON_HEADER:
                    return new HeaderViewHolder(inflater, parent, LIST_ITEM_BUTTON_HEADER);
                case RECYCLER_VIEW_TYPE_BUTTON:
                    return new ButtonViewHolder(inflater, parent);
                default:
                    break;
            }
            return new FooterViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(TeamHolder holder, int position) {
            // The cast below matches the holder because getItemViewType chose this holder's type
            // from the same mListItems entry.
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_HEADER:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.bind();
                    break;
                case LIST_ITEM_MEMBER:
                    MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
                    // Passes the raw adapter position; the holder turns it into an index into the
                    // team's members.
                    memberViewHolder.bind(position);
                    break;
                case LIST_ITEM_BUTTON_HEADER:
                    HeaderViewHolder buttonHeaderViewHolder = (HeaderViewHolder) holder;
                    buttonHeaderViewHolder.bind();
                    break;
                case LIST_ITEM_BUTTON:
                    ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
                    buttonViewHolder.bind();
                    break;
                case LIST_ITEM_FOOTER:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    footerViewHolder.bind();
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_HEADER:
                    return RECYCLER_VIEW_TYPE_HEADER;
                case LIST_ITEM_MEMBER:
                    return RECYCLER_VIEW_TYPE_MEMBER;
                case LIST_ITEM_BUTTON_HEADER:
                    return RECYCLER_VIEW_TYPE_BUTTON_HEADER;
                case LIST_ITEM_BUTTON:
                    return RECYCLER_VIEW_TYPE_BUTTON;
                case LIST_ITEM_FOOTER:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
            // Reached only for an entry outside the five row kinds; onCreateViewHolder then builds
            // a footer holder for it.
            return -1;
        }
    }

    /**
     * Base holder that inflates the row layout and makes the whole row its own click listener; the
     * default onClick ignores taps.
     */
    private abstract static class TeamHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TeamHolder(LayoutInflater inflater, ViewGroup parent, int resourceId) {
            super(inflater.inflate(resourceId, parent, false));
            // setOnClickListener also makes the row clickable, so the header, footer and button
            // holders call setClickable(false) afterwards.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Member row showing the username, a captain badge and a rounded photo loaded with Glide, with
     * a placeholder based on gender when no photo loads.
     */
    private class MemberViewHolder extends TeamHolder {
        private ProgressBar mProgressBar;
        private final ShapeableImageView mPhotoImageView;
        private final TextView mTitleTextView;
        private final ImageView mIconImageView;
        private Member mMember;

        public ShapeAppearanceModel mPhotoShapeAppearanceModel;

        private MemberViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_member_username);

            mProgressBar = itemView.findViewById(AppResources.id.progress_bar);

            mPhotoImageView = itemView.findViewById(AppResources.id.photo_imageview);
            mTitleTextView = itemView.findViewById(AppResources.id.name_textview);
            mIconImageView = itemView.findViewById(AppResources.id.icon_imageview);

            mProgressBar = itemView.findViewById(AppResources.id.progress_bar);

            // Only make the shape appearance model once!
            if (mPhotoShapeAppearanceModel == null) {
                // Applies a corner size of 18, scaled through Device.scaledDimension, on top of
                // the view's current shape.
                mPhotoShapeAppearanceModel = mPhotoImageView.getShapeAppearanceModel().toBuilder()
                        .setAllCornerSizes((int) Device.scaledDimension(18.0f))
                        .build();
            }
            mPhotoImageView.setShapeAppearanceModel(mPhotoShapeAppearanceModel);
        }

        private void bind(int index) {
            // Example: position 3 minus the starting index 1 gives member index 2; a position
            // outside the member range leaves the row unchanged.
            index = index - mMembersStartingIndex;
            if (index < 0 || index >= mTeam.getMembers().size()) {
                return;
            }

            mMember = mTeam.getMembers().get(index);

            // Start spinner in case the photo takes long to load!
            mProgressBar.setVisibility(View.VISIBLE);

            // Username
            mTitleTextView.setText(mMember.getUsername());

            // Captain's icon.
            if (mMember.getMemberId() == mTeam.getCaptainId()) {
                // The captain badge is tinted light gray.
                mIconImageView.setImageResource(AppResources.drawable.ic_captain_badge);
                mIconImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            } else {
                // Resource 0 clears the badge, so a recycled row that showed a captain does not
                // keep it.
                mIconImageView.setImageResource(0);
            }

            // A photo URL starts a Glide load; without one the row goes straight to the
            // placeholder.
            if (mMember.getMemberPhoto().getSmallURL() != null) {
                // Display the photo.
                Glide.with(RaceEventParticipatingTeamFragment.this)
                        .load(mMember.getMemberPhoto().getSmallURL())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                loadPhotoPlaceholder();
                                // Returning true keeps the placeholder, so Glide does not apply
                                // its own failure drawable over it.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Add stroke and stop progress bar.
                                if (getActivity() != null) {
                                    // The loaded photo gets a white stroke, while placeholders get
                                    // a gray one.
                                    mPhotoImageView.setStrokeColor(ColorStateList.valueOf(getActivity().getColor(AppResources.color.colorWhite)));
                                }
                                mProgressBar.setVisibility(View.INVISIBLE);
                                // Returning false lets Glide put the loaded drawable into the view
                                // itself.
                                return false;
                            }
                        })
                        .into(mPhotoImageView);
            } else {
                // Clearing cancels any pending load for this recycled view, so an earlier member's
                // photo cannot arrive after the placeholder is set.
                Glide.with(RaceEventParticipatingTeamFragment.this).clear(mPhotoImageView);
                loadPhotoPlaceholder();
            }
        }

        /**
         * Gender values 2 and 3 each select their own drawable, and any other value uses the
         * generic one. It also sets the gray stroke and hides the spinner, ending the loading
         * state the same way onResourceReady does.
         */
        private void loadPhotoPlaceholder() {
            switch (mMember.getGender()) {
                case 2:
                    mPhotoImageView.setImageResource(AppResources.drawable.no_photo_male);
                    break;
                case 3:
                    mPhotoImageView.setImageResource(AppResources.drawable.no_photo_female);
                    break;
                default:
                    mPhotoImageView.setImageResource(AppResources.drawable.no_photo);
                    break;
            }
            // Add stroke and stop progress bar.
            if (getActivity() != null) {
                mPhotoImageView.setStrokeColor(ColorStateList.valueOf(getActivity().getColor(AppResources.color.colorGrayLight)));
            }
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            // A captain row first shows an explanation dialog whose positive button opens the
            // member; any other row opens the member directly.
            if (mMember.getMemberId() == mTeam.getCaptainId()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(AppResources.string.race_event_part_alert_title_team_captain));
                builder.setMessage(getString(AppResources.string.race_event_part_alert_message_explain_captain));
                builder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
                builder.setPositiveButton(getString(AppResources.string.race_event_part_button_label_view_captain), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showMember(mMember);
                    }
                });
                builder.show();
            } else {
                showMember(mMember);
            }
        }
    }

    /**
     * Header row whose text is set once at creation from the type passed in; bind is empty because
     * that text does not change afterwards.
     */
    private class HeaderViewHolder extends TeamHolder {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
            super(inflater, parent, AppResources.layout.list_item_header);

            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);

            // Undoes the clickability that the TeamHolder constructor set through
            // setOnClickListener.
            itemView.setClickable(false);
            headerTextView.setClickable(false);

            switch (type) {
                case LIST_ITEM_HEADER:
                    // The top header shows the team's about text; a null team gives empty text.
                    headerTextView.setText(mTeam != null ? mTeam.getAboutUs() : null);
                    break;
                case LIST_ITEM_BUTTON_HEADER:
                    // The header above the button row shows no text.
                    headerTextView.setText(null);
                    break;
                default:
                    break;
            }
        }

        private void bind() {
        }
    }

    /**
     * Footer row that is inflated and made non-clickable; bind has nothing to set.
     */
    private class FooterViewHolder extends TeamHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind() {
        }
    }

    /**
     * Button row whose label, colors and tap action depend on whether the team is public and
     * whether its member count has reached the event's maximum.
     */
    private class ButtonViewHolder extends TeamHolder {
        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_button);

            Button button = itemView.findViewById(AppResources.id.button);

            // Only the button takes taps, not the row around it.
            itemView.setClickable(false);
            button.setClickable(true);

            // Button label.
            if (mTeam != null && mTeam.isPublic()) {
                // Example: with a maximum of 4, a team of 4 members gets the full label and a team
                // of 3 gets the join label; a private or missing team gets the private label.
                if (mTeam.getMembers().size() >= mEvent.getMaxTeamMembers()) {
                    button.setText(getString(AppResources.string.race_event_part_button_label_team_is_full));
                } else {
                    button.setText(getString(AppResources.string.race_event_part_button_label_join_this_team));
                }
            } else {
                button.setText(getString(AppResources.string.race_event_part_button_label_private_team));
            }

            // The colors need a context; without an activity the button keeps the layout's own
            // colors.
            if (getActivity() != null) {
                if (mTeam != null && mTeam.isPublic()) {
                    if (mTeam.getMembers().size() >= mEvent.getMaxTeamMembers()) {
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorGray));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorWhite));
                    } else {
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
                    }
                } else {
                    button.setBackgroundColor(getActivity().getColor(AppResources.color.colorGray));
                    button.setTextColor(getActivity().getColor(AppResources.color.colorWhite));
                }
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is checked again at tap time; only a public team below the maximum
                    // sends a join request, and the other two cases show an alert.
                    if (mTeam != null && mTeam.isPublic()) {
                        if (mTeam.getMembers().size() >= mEvent.getMaxTeamMembers()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(AppResources.string.race_event_part_alert_title_team_is_full));
                            // The maximum member count is passed as text into the message's format
                            // string.
                            builder.setMessage(getString(AppResources.string.race_event_part_alert_message_team_is_full, String.valueOf(mEvent.getMaxTeamMembers())));
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                        } else {
                            joinTeam();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(AppResources.string.race_event_part_alert_title_private_team));
                        builder.setMessage(getString(AppResources.string.race_event_part_alert_message_private_team));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                }
            });
        }

        /**
         * The label, colors and listener are all set in the constructor, so bind has nothing to
         * refresh.
         */
        private void bind() {
        }
    }
}
