/*
 * Shows the user's trip profiles as a swipeable list that is filled from the shared TripProfiles
 * store and kept current through EventBus messages. onResume starts a fetch, and pull-to-refresh
 * or a finished deletion starts a refresh. The main-thread subscribers then stop the spinners,
 * update the add menu item and rebuild the adapter. Tapping a row opens a bottom sheet to view,
 * edit or delete it, and swiping a row left asks to confirm deletion. Both actions store the row
 * in mSelectedTripProfile, which the later dialogs and actions read. Adapter rebuilds that arrive
 * while a fragment transition animation is running are held back and applied when it ends.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripProfileListing;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every profile operation goes through the TripProfiles singleton, and its results come back as
 * EventBus messages. Those messages are received only between onCreateView and onDestroyView,
 * while the views exist.
 */
public class TripProfilesFragment extends BaseFragment {

    private static final String TAG = "QM_TripProfilesFragment";

    // Bundle
    private static final String ARGUMENT_PRESELECTED_TRIP_PROFILE = "trip_profile";
    /**
     * Read in onCreate into mTripProfileOperation, which onResume checks once for its one-time
     * alert.
     */
    private static final String ARGUMENT_TRIP_PROFILE_OPERATION = "trip_profile_operation";

    // Recycler view types
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    /**
     * Any view type other than RECYCLER_VIEW_TYPE_TITLE builds a footer, and the adapter uses it
     * for the single extra row after the profiles.
     */
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    /**
     * Holds the value from the arguments until it is handled. It is set to -1 after the one-time
     * alert in onResume and again in onDestroyView, so that alert cannot appear twice for one
     * value.
     */
    private int mTripProfileOperation;

    private TripProfileAdapter mAdapter;
    private MenuItem mAddTripProfileMenuItem;
    private ProgressBar mRecyclerProgressBar;
    private TextView mEmptyListTextView;
    private SystemActivityDialog mSystemActivityDialog;
    private AlertDialog mConfirmTripProfileDeletionDialog;
    private AlertDialog mErrorDeletingProfileDialog;
    private Menu mOptionsMenu;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by a row tap or a left swipe and read later by the options sheet, the confirm dialog,
     * the delete call and the view and edit actions. Each of those actions reads it when it runs,
     * not when its dialog was built.
     */
    private TripProfileListing mSelectedTripProfile;
    private BottomSheetDialog mTripProfileOptionsDialog;
    private TextView mTripProfileOptionsDialogTitle;
    private TextView mTripProfileOptionsDialogSubtitle;
    private LinearLayout mEditTripLayout;
    /**
     * True from deleteTripProfile until a deletion result message arrives. The failure handler
     * only shows its error while this is true.
     */
    private boolean mDeletingTripProfile;
    /**
     * True while an enter or exit animation from onCreateAnimation is running. During that time
     * updateAdapter defers its work.
     */
    private boolean mFragmentAnimating;
    /**
     * Set when updateAdapter was called during an animation, so that onAnimationEnd can run it
     * once the animation finishes.
     */
    private boolean mRefreshAdapter;

    RecyclerView mRecyclerView;

    /**
     * The preselected profile is stored only when it is non-null, but the operation is always
     * stored, so onCreate always finds that key in arguments made here.
     */
    public static TripProfilesFragment newInstance(TripProfile preselectedTripProfile, int tripProfileOperation) {
        Bundle args = new Bundle();

        if (preselectedTripProfile != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_TRIP_PROFILE, preselectedTripProfile);
        }

        args.putInt(ARGUMENT_TRIP_PROFILE_OPERATION, tripProfileOperation);

        TripProfilesFragment fragment = new TripProfilesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Only the operation is read back here. A fragment created without arguments keeps the
        // default of 0.
        if (args != null) {
            if (args.containsKey(ARGUMENT_TRIP_PROFILE_OPERATION)) {
                mTripProfileOperation = args.getInt(ARGUMENT_TRIP_PROFILE_OPERATION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView. This keeps the message
        // handlers, which touch these views, from running after the view is gone.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // If no fetch is running, a refresh starts and the add item is disabled at
                        // once, because updateOptionMenuItems reads isGettingProfiles. If a fetch
                        // is already running and the list progress bar is showing, the swipe
                        // spinner is stopped so that only one indicator is visible. Otherwise the
                        // result message stops it later.
                        if(!TripProfiles.get().isGettingProfiles()) {
                            refreshTripProfiles();
                            updateOptionMenuItems();
                        } else if(mRecyclerProgressBar != null) {
                            if(mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
        );


        // Zero drag directions and LEFT as the only swipe direction, so rows can be swiped left
        // but never reordered. onMove returning false matches that.
        ItemTouchHelper.SimpleCallback callback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                        // Only profile rows start a deletion, and swiping the footer does nothing
                        // here. The swiped row stays off screen until updateUI calls setAdapter
                        // again, which the dialog's cancel paths and the result handlers do.
                        if(viewHolder instanceof TitleIconViewHolder) {
                            mSelectedTripProfile = ((TitleIconViewHolder) viewHolder).mTripProfile;
                            confirmTripProfileDeletion();
                        }
                    }

                    @Override
                    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
                        return super.convertToAbsoluteDirection(flags, layoutDirection);
                    }

                    // This and the following overrides pass only the row's foreground view to the
                    // default UI helper. That view slides with the finger while the rest of the
                    // row stays in place underneath.
                    @Override
                    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                        if (viewHolder instanceof TitleIconViewHolder) {
                            getDefaultUIUtil().onSelected(((TitleIconViewHolder) viewHolder).mForegroundView);
                        }
                    }

                    @Override
                    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        if (viewHolder instanceof TitleIconViewHolder) {
                            getDefaultUIUtil().onDrawOver(c, recyclerView, ((TitleIconViewHolder) viewHolder).mForegroundView, dX, dY, actionState, isCurrentlyActive);
                        }
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        if (viewHolder instanceof TitleIconViewHolder) {
                            getDefaultUIUtil().clearView(((TitleIconViewHolder) viewHolder).mForegroundView);
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        if (viewHolder instanceof TitleIconViewHolder) {
                            getDefaultUIUtil().onDraw(c, recyclerView, ((TitleIconViewHolder) viewHolder).mForegroundView, dX, dY, actionState, isCurrentlyActive);
                        }
                    }
                };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
        // Shown from the start. It is next set by updateProgressBar when the first success or
        // failure message arrives.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // The provider is bound to the view lifecycle, so the menu entries are removed with the
        // view. The CREATED state keeps them present while the view is at least created.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // The menu is kept so that updateOptionsMenu can rebuild it again later from
                // onResume.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Handle option selection
                if(menuItem == mAddTripProfileMenuItem) {
                    addTripProfile();

                    return true;
                }

                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears the menu and inflates the single-option layout again, then renames its one item to
     * the add action and sets its enabled state. It does nothing until onCreateMenu has supplied a
     * menu.
     */
    private void updateOptionsMenu() {
        if(getActivity() != null) {
            if(mOptionsMenu != null) {
                mOptionsMenu.clear();
                getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);

                mAddTripProfileMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
                if(mAddTripProfileMenuItem != null) {
                    mAddTripProfileMenuItem.setTitle(getString(AppResources.string.trip_profiles_menu_add_a_profile));
                }

                updateOptionMenuItems();
            }
        }
    }

    /**
     * The add item is enabled only when profiles have been loaded at least once (the updated date
     * is set) and no fetch is running. For example, during the first fetch the date is null, so
     * the item is disabled with the disabled icon. After a successful load and no running fetch,
     * it is enabled.
     */
    private void updateOptionMenuItems() {
        if(mAddTripProfileMenuItem != null) {
            if ((TripProfiles.get().getUpdatedDate() != null) && !TripProfiles.get().isGettingProfiles()) {
                mAddTripProfileMenuItem.setEnabled(true);
                mAddTripProfileMenuItem.setIcon(AppResources.drawable.ic_add);
            } else {
                mAddTripProfileMenuItem.setEnabled(false);
                mAddTripProfileMenuItem.setIcon(AppResources.drawable.ic_add_disabled);
            }
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A positive nextAnim is an animation resource to load. Its listener marks the animation
        // window for updateAdapter. A zero value falls back to the default, which sets no flags.
        if(nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    // Applies an adapter rebuild that updateAdapter skipped while the animation
                    // ran.
                    if(mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The whole resume path runs only when the BaseFragment check updateTripsFragment()
        // returns true.
        if(updateTripsFragment()) {
            // Cleared here so that results handled after resume reach the adapter straight away,
            // unless a new animation starts.
            mFragmentAnimating = false;

            showActionBar();
            updateOptionsMenu();
            setTitle();

            // Starts loading. The outcome arrives as a GotTripProfilesMessage or a
            // FailedToGetTripProfilesMessage.
            fetchTripProfiles();

            TripProfiles.get().viewedProfiles(getActivity());

            if(getActivity() != null) {
                // An operation value of 19 shows a one-time alert. The value is set to -1 first so
                // that later resumes skip it.
                if (mTripProfileOperation == 19) {
                    mTripProfileOperation = -1;

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(AppResources.string.trip_profiles_alert_title_keep_recording_trips));
                    alertDialogBuilder.setMessage(getString(AppResources.string.trip_profiles_alert_message_keep_recording_trips));
                    alertDialogBuilder.setPositiveButton(android.R.string.yes, null);
                    alertDialogBuilder.show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only hidden here, so it can show again after resume. It is dismissed for good in
        // onDestroyView.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Mirrors the register in onCreateView.
        EventBus.getDefault().unregister(this);

        mSystemActivityDialog.dismiss();

        // Stops a pending one-time alert from showing again if the view is rebuilt from the same
        // instance.
        mTripProfileOperation = -1;

        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Used on resume. Like refreshTripProfiles, it does nothing without a host activity.
     */
    private void fetchTripProfiles() {
        if(getActivity() != null) {
            TripProfiles.get().fetchProfiles(getActivity());
        }
    }

    /**
     * Used by pull-to-refresh and after a successful deletion.
     */
    private void refreshTripProfiles() {
        if(getActivity() != null) {
            TripProfiles.get().refreshProfiles(getActivity());
        }
    }

    /**
     * Also ends a deletion flow: after onDeletedTripProfileMessage refreshes, this hides the
     * deleting dialog and rebinds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotTripProfilesMessage(TripProfiles.GotTripProfilesMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        mSystemActivityDialog.hide();

        updateOptionMenuItems();

        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetTripProfilesMessage(TripProfiles.FailedToGetTripProfilesMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        mSystemActivityDialog.hide();

        updateUI();

        if (getActivity() != null) {
            // No download error alert is shown while the deletion error dialog is on screen. A new
            // alert is built for every other failure.
            if ((mErrorDeletingProfileDialog == null) || !mErrorDeletingProfileDialog.isShowing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
                alertDialogBuilder.setMessage(getString(AppResources.string.trip_profiles_alert_message_error_downloading_profiles));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                alertDialogBuilder.show();
            }
        }
    }

    /**
     * The dialog is built once and reused. The title and message are chosen again on each call
     * from the currently selected profile.
     */
    private void confirmTripProfileDeletion() {
        if(mSelectedTripProfile != null) {
            if (getActivity() != null) {
                if (mConfirmTripProfileDeletionDialog == null) {
                    AlertDialog.Builder alertDialogBuilder;
                    alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("");
                    alertDialogBuilder.setMessage("");
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int v) {
                            // Rebinding the list brings a row that was swiped left back into view
                            // when the user cancels.
                            updateUI();
                        }
                    });
                    alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            updateUI();
                        }
                    });
                    // The delete button calls deleteTripProfile, which reads mSelectedTripProfile
                    // at click time. This is why reusing the dialog for different rows still
                    // deletes the right profile.
                    alertDialogBuilder.setPositiveButton(getString(AppResources.string.global_button_label_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int v) {
                            deleteTripProfile();
                        }
                    });
                    mConfirmTripProfileDeletionDialog = alertDialogBuilder.create();
                }

                String title;
                String message;
                // A profile whose recurrence has a start date gets the warning title and the
                // recurring-profile message. All others get the plain delete title and message.
                // Both messages include the profile name.
                if ((mSelectedTripProfile.getRecurrence() != null) && (mSelectedTripProfile.getRecurrence().getStartDate() != null)) {
                    title = getString(AppResources.string.global_alert_title_warning);
                    message = getString(AppResources.string.trip_profiles_alert_message_delete_profile_recurring, mSelectedTripProfile.getName());
                } else {
                    title = getString(AppResources.string.trip_profiles_alert_title_delete_profile);
                    message = getString(AppResources.string.trip_profiles_alert_message_delete_profile, mSelectedTripProfile.getName());
                }


                mConfirmTripProfileDeletionDialog.setTitle(title);
                mConfirmTripProfileDeletionDialog.setMessage(message);

                mConfirmTripProfileDeletionDialog.show();
            }
        }
    }

    /**
     * Shows the deleting dialog and marks a deletion in progress, then asks TripProfiles to delete
     * the profile by its id. The result comes back as a message, not as a return value.
     */
    private void deleteTripProfile() {
        if(mSelectedTripProfile != null) {
            mSystemActivityDialog.showDeleting(true);
            mDeletingTripProfile = true;

            TripProfiles.get().deleteProfile(getActivity(), mSelectedTripProfile.getTripProfileId());
        }
    }

    /**
     * The deleting dialog stays up here. It is hidden by the Got or Failed handler once the
     * refresh started below finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripProfileMessage(TripProfiles.DeletedTripProfileMessage message) {
        mDeletingTripProfile = false;

        refreshTripProfiles();
    }

    /**
     * Acts only while this fragment has a deletion in progress, so failure messages at other times
     * are ignored. The error dialog is built once and reused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteTripProfileMessage(TripProfiles.FailedToDeleteTripProfileMessage message) {
        if(mDeletingTripProfile) {
            mSystemActivityDialog.hide();
            updateUI();
            if (getActivity() != null) {
                if (mErrorDeletingProfileDialog == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
                    alertDialogBuilder.setMessage(getString(AppResources.string.global_alert_message_error_deleting_trip_profile));
                    alertDialogBuilder.setPositiveButton(android.R.string.yes, null);
                    mErrorDeletingProfileDialog = alertDialogBuilder.create();
                }
            }
            mErrorDeletingProfileDialog.show();
        }

        // Cleared in every case, so a later failure message is ignored unless a new deletion
        // starts.
        mDeletingTripProfile = false;
    }

    private void setTitle() {
        // Uses the same BaseFragment check as onResume before renaming the activity.
        if(updateTripsFragment()) {
            if (getActivity() != null) {
                getActivity().setTitle(getString(AppResources.string.trip_profiles_title));
            }
        }
    }

    private void updateUI() {
        // The progress and empty-text state is set first. The list is then rebuilt, or deferred if
        // an animation is running.
        updateProgressBar();
        updateAdapter();
    }

    /**
     * While fetching, the bar shows only when there are no rows yet, and the empty text is cleared
     * either way. When not fetching, the bar is hidden. An empty list then shows the connection
     * error text if the last load failed, and the add-a-profile prompt otherwise.
     */
    private void updateProgressBar() {
        if(TripProfiles.get().isGettingProfiles()) {
            mEmptyListTextView.setText("");
            if (TripProfiles.get().getProfiles().isEmpty()) {
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            if(!TripProfiles.get().getProfiles().isEmpty()) {
                mEmptyListTextView.setText("");
            } else {
                if(TripProfiles.get().getErrorGettingProfiles() != null) {
                    mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_check_internet_error));
                } else {
                    mEmptyListTextView.setText(getString(AppResources.string.trip_profiles_textview_add_a_profile));
                }
            }
        }
    }

    /**
     * Skipped entirely when the fragment is not added. During an animation it only sets
     * mRefreshAdapter for onAnimationEnd.
     */
    private void updateAdapter() {
        if(isAdded()) {
            if(!mFragmentAnimating) {
                mRefreshAdapter = false;
                // The adapter is created once and later given the current list. setAdapter is
                // called every time, so the whole list rebinds without separate change
                // notifications.
                if (mAdapter == null) {
                    mAdapter = new TripProfileAdapter(TripProfiles.get().getProfiles());
                } else {
                    mAdapter.setTripProfiles(TripProfiles.get().getProfiles());
                }
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * The sheet's view, listeners and dialog are built on first use and reused afterwards. Each
     * option hides the sheet and then acts on the profile selected at that moment.
     */
    private void showSelectedProfileOptions() {
        if(mSelectedTripProfile != null) {
            if (mTripProfileOptionsDialog == null) {
                View view = getLayoutInflater().inflate(AppResources.layout.dialog_trip_options_bottom_sheet, mRecyclerView, false);

                LinearLayout viewLayout = view.findViewById(AppResources.id.option1_layout);
                mEditTripLayout = view.findViewById(AppResources.id.option2_layout);
                LinearLayout deleteTripLayout = view.findViewById(AppResources.id.option3_layout);

                viewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTripProfileOptionsDialog.hide();

                        viewTripProfile();
                    }
                });

                mEditTripLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTripProfileOptionsDialog.hide();

                        editTripProfile();
                    }
                });

                deleteTripLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTripProfileOptionsDialog.hide();

                        confirmTripProfileDeletion();
                    }
                });

                mTripProfileOptionsDialogTitle = view.findViewById(AppResources.id.header_textview);
                mTripProfileOptionsDialogSubtitle = view.findViewById(AppResources.id.subtitle_textview);
                TextView option1TextView = view.findViewById(AppResources.id.option1_textview);
                TextView option2TextView = view.findViewById(AppResources.id.option2_textview);
                TextView option3TextView = view.findViewById(AppResources.id.option3_textview);

                ImageView option1ImageView = view.findViewById(AppResources.id.option1_imageview);
                ImageView option2ImageView = view.findViewById(AppResources.id.option2_imageview);
                ImageView option3ImageView = view.findViewById(AppResources.id.option3_imageview);

                option1TextView.setText(getString(AppResources.string.global_button_label_view));
                option2TextView.setText(getString(AppResources.string.global_button_label_edit));
                option3TextView.setText(getString(AppResources.string.global_button_label_delete));

                Resources res = getResources();
                // Black is applied to all three option icons with SRC_IN, which keeps each icon's
                // shape and replaces its color.
                @SuppressWarnings("ResourceType") @ColorInt int color = ResourcesCompat.getColor(res, AppResources.color.colorBlack, null);

                option1ImageView.setImageResource(AppResources.drawable.ic_view);
                option1ImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                option2ImageView.setImageResource(AppResources.drawable.ic_edit);
                option2ImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                option3ImageView.setImageResource(AppResources.drawable.ic_action_delete);
                option3ImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                // The sheet is expanded so all options show without dragging. Without a host
                // activity it is never created, and the show call below needs it.
                if (getActivity() != null) {
                    mTripProfileOptionsDialog = new BottomSheetDialog(getActivity());
                    mTripProfileOptionsDialog.setContentView(view);

                    FrameLayout bottomSheet = mTripProfileOptionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from((FrameLayout) bottomSheet);

                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }

            // The subtitle depends on the recurrence days. No recurrence or an empty day list
            // gives the manual text, and seven days gives the every-day text. Any other count
            // gives a joined list of days.
            String subtitle;
            if ((mSelectedTripProfile.getRecurrence() != null) && (mSelectedTripProfile.getRecurrence().getDays() != null) && !mSelectedTripProfile.getRecurrence().getDays().isEmpty()) {
                if (mSelectedTripProfile.getRecurrence().getDays().size() != 7) {
                    List<String> days = new ArrayList<>();
                    for (int count = 0; count < mSelectedTripProfile.getRecurrence().getDays().size(); count++) {
                        int dayOfWeek = mSelectedTripProfile.getRecurrence().getDays().get(count);
                        // Two days or fewer use Calendar's dayOfWeek text, and three or more use
                        // dayOfWeek2Letter. Each day's form is chosen from the total count, not
                        // the day's place in the list.
                        if (mSelectedTripProfile.getRecurrence().getDays().size() <= 2) {
                            days.add(Calendar.get().dayOfWeek(dayOfWeek));
                        } else {
                            days.add(Calendar.get().dayOfWeek2Letter(getActivity(), dayOfWeek));
                        }
                    }

                    String daysString;
                    if (mSelectedTripProfile.getRecurrence().getDays().size() == 1) {
                        daysString = days.get(0);
                    } else {
                        // With days [d1, d2, d3], allButLastDay is "d1, d2" and the result is "d1,
                        // d2 <and> d3", where <and> is the global_textview_word_and string. With
                        // two days it becomes "d1 <and> d2", and one day uses its name alone.
                        String lastDayInList = days.get(days.size() - 1);
                        String allButLastDay = String.join(", ", days.subList(0, days.size() - 1));
                        daysString = String.join(" " + getString(AppResources.string.global_textview_word_and) + " ", allButLastDay, lastDayInList);
                    }

                    subtitle = getString(AppResources.string.trip_profiles_textview_recorded_every_x, daysString);
                } else {
                    subtitle = getString(AppResources.string.trip_profiles_textview_recorded_every_day);
                }
            } else {
                subtitle = getString(AppResources.string.trip_profiles_textview_recorded_manually);
            }

            mTripProfileOptionsDialogTitle.setText(mSelectedTripProfile.getName());
            mTripProfileOptionsDialogSubtitle.setText(subtitle);

            // Edit is hidden when Branding does not allow the profile's mode. View and delete are
            // always offered.
            boolean modeAllowed = Branding.get(getActivity()).modeAllowed(mSelectedTripProfile.getMode());
            if (modeAllowed) {
                mEditTripLayout.setVisibility(View.VISIBLE);
            } else {
                mEditTripLayout.setVisibility(View.GONE);
            }

            mTripProfileOptionsDialog.show();
        }
    }

    private void viewTripProfile() {
        if(mSelectedTripProfile != null) {
            showRecordTrip(mSelectedTripProfile, false);
        }
    }

    private void editTripProfile() {
        if(mSelectedTripProfile != null) {
            showRecordTrip(mSelectedTripProfile, true);
        }
    }

    private void addTripProfile() {
        // With 20 or more profiles, the limit alert is shown instead of the editor. For example,
        // 20 profiles shows the alert, while 19 opens an empty record screen.
        if((TripProfiles.get().getProfiles().size() >= 20)) {
            if (getActivity() != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getString(AppResources.string.trip_profiles_alert_title_limit_reached));
                alertDialogBuilder.setMessage(getString(AppResources.string.trip_profiles_alert_message_max_profiles_delete_one));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                alertDialogBuilder.show();
            }
        } else {
            showRecordTrip(null, true);
        }
    }

    /**
     * A listing is turned into a new TripProfile that carries only its id, and null means a new
     * profile. The host activity must be a BottomNavActivity, or the cast throws
     * ClassCastException.
     */
    private void showRecordTrip(TripProfileListing tripProfileListing, boolean fromButton) {
        TripProfile tripProfile = null;
        if (tripProfileListing != null) {
            tripProfile = new TripProfile();
            tripProfile.setTripProfileId(tripProfileListing.getTripProfileId());
        }

        RecordTripFragment fragment = RecordTripFragment.newInstance(null, tripProfile, null, fromButton);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Inflates the given layout without attaching it and registers the holder as its own click
     * listener. The empty default onClick means footer taps do nothing.
     */
    private abstract static class TripProfileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TripProfileHolder(LayoutInflater inflater, ViewGroup parent, int i) {
            super(inflater.inflate(i,parent, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Keeps the list reference it is given, which comes from TripProfiles.getProfiles(). There is
     * always one more item than there are profiles, for the footer.
     */
    private class TripProfileAdapter extends RecyclerView.Adapter<TripProfileHolder> {
        private List<TripProfileListing> mTripProfiles;

        private TripProfileAdapter(List<TripProfileListing> tripProfiles) {
             mTripProfiles = tripProfiles;
        }

        @Override
        public TripProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_TITLE:
                    return new TitleIconViewHolder(layoutInflater, parent);

                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(TripProfileHolder holder, int position) {
            // The cast depends on getItemViewType using the same boundary. For example, with 3
            // profiles there are 4 items: positions 0 to 2 are profile rows and 3 is the footer.
            if(position < mTripProfiles.size()) {
                TripProfileListing tripProfileListing = mTripProfiles.get(position);
                TitleIconViewHolder titleIconViewHolder = (TitleIconViewHolder) holder;
                titleIconViewHolder.bind(tripProfileListing);
            } else {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.bind();
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still gives one item, the footer, so the list is never empty while the
            // empty-text view handles the message.
            return (mTripProfiles.size() + 1);
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;

            if(position < mTripProfiles.size()) {
                viewType = RECYCLER_VIEW_TYPE_TITLE;
            } else {
                viewType = RECYCLER_VIEW_TYPE_FOOTER;
            }

            return viewType;
        }

        /**
         * Sends no change notification. updateAdapter calls setAdapter right after this, which
         * rebinds every row.
         */
        public void setTripProfiles(List<TripProfileListing> tripProfileListings) {
            mTripProfiles = tripProfileListings;
        }
    }

    /**
     * mTripProfile is set in bind. The swipe callback and the row tap read it to decide which
     * profile to act on.
     */
    private class TitleIconViewHolder extends TripProfileHolder {
        private TripProfileListing mTripProfile;

        private final TextView mTitleTextView;
        private final ImageView mIconImageView;
        private final ImageView mRecurImageView;
        private final View mForegroundView;

        private TitleIconViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_trip_profile);

            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mIconImageView = itemView.findViewById(AppResources.id.mode_image_view);
            mRecurImageView = itemView.findViewById(AppResources.id.recurrence_image_view);
            mForegroundView = itemView.findViewById(AppResources.id.view_foreground);


            itemView.setOnClickListener(this);
            itemView.setClickable(true);
        }

        private void bind(TripProfileListing tripProfile) {
            if(tripProfile != null) {
                mTripProfile = tripProfile;

                mTitleTextView.setText(mTripProfile.getName());
                mIconImageView.setImageDrawable(tripProfile.getIcon(getActivity()));

                // Visibility is set in both branches because holders are recycled. A holder last
                // bound to a recurring profile would otherwise keep the icon.
                if ((mTripProfile.getRecurrence() != null) && (mTripProfile.getRecurrence().getDays() != null) && !mTripProfile.getRecurrence().getDays().isEmpty()) {
                    mRecurImageView.setVisibility(View.VISIBLE);
                }
                else {
                    mRecurImageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Selects this row's profile and opens the options sheet for it.
         */
        @Override
        public void onClick(View view) {
            mSelectedTripProfile = mTripProfile;
            showSelectedProfileOptions();
        }
    }

    /**
     * Marked not clickable, so taps on the footer have no effect.
     */
    private class FooterViewHolder extends TripProfileHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
        }
        private void bind() {
        }
    }
}
