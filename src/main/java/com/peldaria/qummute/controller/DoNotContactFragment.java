/*
 * Shows the do-not-contact members as a list in which a row can be swiped left to delete it, the
 * list can be pulled to refresh, and a text footer always sits last. The DoNotContact singleton
 * owns the data and does the loading and deleting. The fragment asks it to fetch, refresh or
 * delete, then redraws when EventBus delivers a done or failed message on the main thread. It
 * registers with EventBus when the view is created and unregisters when the view is destroyed, so
 * these messages arrive only while a view exists. Adapter updates that arrive during a fragment
 * transition animation are held back and applied when the animation ends.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.DoNotContact;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.view.DividerItemHorizontalLine;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoNotContactFragment extends BaseFragment {

    private static final String TAG = "QM_DoNotContactFragment";

    /**
     * Member rows take positions 0 to size-1 and the footer takes the single extra position after
     * them, so any position at or past the list size is the footer.
     */
    private static final int RECYCLER_VIEW_TYPE_MEMBER = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 2;

    /**
     * Kept from onCreateMenu so updateOptionsMenu can rebuild the menu later; it stays null until
     * the menu provider first creates the menu, and until then menu updates do nothing.
     */
    private Menu mOptionsMenu;
    private MenuItem mAddDoNotContactMenuItem;

    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    private DoNotContactAdapter mAdapter;
    private ProgressBar mRecyclerProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SystemActivityDialog mSystemActivityDialog;
    private Dialog mErrorDeletingDoNotContactDialog;

    /**
     * True from the start to the end of a transition animation, while adapter updates are
     * deferred; mRefreshAdapter records that one was skipped so onAnimationEnd can replay it.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    public static DoNotContactFragment newInstance() {
        return new DoNotContactFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        // Opaque, so the list does not lie see-through over the screen beneath it.
        matchActivityBackgroundColor(view);

        //Recycler View
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        // A vertical linear list; the divider decoration below also uses VERTICAL, drawing a line
        // between stacked rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Dividers
        DividerItemHorizontalLine dividerItemHorizontalLine = new DividerItemHorizontalLine(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemHorizontalLine);

        //Other settings
        mRecyclerView.setHasFixedSize(true);

        //Swipe refresh view
        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // While DoNotContact is already loading, no second request is started. If the full-screen
        // progress bar is showing (a first load with nothing listed yet), the swipe spinner is
        // stopped so two spinners don't show at once. Otherwise it keeps spinning until the got or
        // failed message turns it off.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (!DoNotContact.get().isGettingDoNotContact()) {
                    refreshDoNotContact();
                } else {
                    if ((mRecyclerProgressBar != null) && (mRecyclerProgressBar.getVisibility() == View.VISIBLE)) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Drag flags 0 and swipe flag LEFT allow only left swipes and no reordering. Each callback
        // passes mForegroundView to the default UI util, so only that inner view moves instead of
        // the whole row. Footer holders are skipped in every callback.
        ItemTouchHelper.SimpleCallback mSimpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // The swiped row is not restored here; the list is redrawn once the delete done or
                // failed message calls updateUI, which sets the adapter again.
                if (viewHolder instanceof MemberViewHolder) {
                    MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
                    Member doNotCall = memberViewHolder.mDoNotContact;
                    deleteDoNotContact(doNotCall);
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                if (viewHolder instanceof MemberViewHolder) {
                    MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
                    getDefaultUIUtil().onSelected(memberViewHolder.mForegroundView);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {

                if (viewHolder instanceof MemberViewHolder) {
                    MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
                    getDefaultUIUtil().onDraw(c, recyclerView, memberViewHolder.mForegroundView, dX, dY,
                            actionState, isCurrentlyActive);
                }
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (viewHolder instanceof MemberViewHolder) {
                    MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
                    getDefaultUIUtil().onDrawOver(c, recyclerView, memberViewHolder.mForegroundView, dX, dY,
                            actionState, isCurrentlyActive);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                if (viewHolder instanceof MemberViewHolder) {
                    MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
                    getDefaultUIUtil().clearView(memberViewHolder.mForegroundView);
                }
            }

            @Override
            public int convertToAbsoluteDirection(int flags, int layoutDirection) {
                return super.convertToAbsoluteDirection(flags, layoutDirection);
            }
        };

        ItemTouchHelper swipeToDismissTouchHelper = new ItemTouchHelper(mSimpleCallback);
        swipeToDismissTouchHelper.attachToRecyclerView(mRecyclerView);

        //Empty listview
        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);

        //Progress View
        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
        // Shown from the start so the screen has a spinner before the first updateProgressBar call
        // decides its real state.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Rebuilt with each view; onPause hides it and onDestroyView dismisses it, so its window
        // doesn't outlive the view.
        mSystemActivityDialog =new SystemActivityDialog(getActivity());

        // Tied to the view lifecycle at CREATED, so the menu provider is removed together with
        // this fragment's view and is not left on the activity.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {

                // Compared by identity with the item found in updateOptionsMenu; that field is
                // refreshed on every rebuild, so it always refers to the item in the current menu.
                if (item == mAddDoNotContactMenuItem) {
                    showAddDoNotContact();

                    return true;
                } else {
                    return false;
                }
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears the menu and inflates single_option again each time, so repeated calls from
     * onCreateMenu and onResume don't stack duplicate items. It does nothing without an attached
     * activity or before the menu exists.
     */
    private void updateOptionsMenu() {

        if ((getActivity() != null) && (mOptionsMenu != null)) {
            //Clear the menu
            mOptionsMenu.clear();

            //Add the items
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);

            mAddDoNotContactMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);

            if (mAddDoNotContactMenuItem != null) {
                mAddDoNotContactMenuItem.setTitle(getString(AppResources.string.global_button_label_add));
            }

            //Update settings
            updateOptionMenuItems();
        }
    }

    /**
     * Add is enabled only when DoNotContact reports an updated date and no load is running;
     * otherwise it is disabled and shows the grey add icon.
     */
    private void updateOptionMenuItems() {

        if (mAddDoNotContactMenuItem != null) {

            if ((DoNotContact.get().getUpdatedDate() != null) && !DoNotContact.get().isGettingDoNotContact()) {
                mAddDoNotContactMenuItem.setEnabled(true);
                mAddDoNotContactMenuItem.setIcon(AppResources.drawable.ic_add);
            } else {
                mAddDoNotContactMenuItem.setEnabled(false);
                mAddDoNotContactMenuItem.setIcon(AppResources.drawable.ic_add_disabled);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // A nextAnim of 0 means no animation resource was given; the super call then handles it,
        // and mFragmentAnimating is left as it is.
        if (nextAnim > 0) {

            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);

            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(final Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    mFragmentAnimating = false;

                    // Replays the adapter update that updateAdapter skipped while the animation
                    // was running.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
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

        // Everything here depends on updateMeFragment(). The animating flag is cleared first so
        // that updateAdapter, called once the fetch reports back, is not deferred. The list itself
        // arrives later through the EventBus messages.
        if (updateMeFragment()) {
            mFragmentAnimating = false;
            showActionBar();
            updateOptionsMenu();
            setTitle();
            fetchDoNotContact();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides a deleting dialog that may be showing; a done or failed message arriving later
        // only calls hide again.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used on resume; the pull gesture uses refreshDoNotContact. Both hand the activity to
     * DoNotContact and return at once, and the results come back as messages.
     */
    private void fetchDoNotContact() {
        DoNotContact.get().fetchDoNotContact(getActivity());
    }

    private void refreshDoNotContact() {
        DoNotContact.get().refreshDoNotContact(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDoNotContactMessage(DoNotContact.GotDoNotContactMessage message) {
        // Stops the pull spinner first, then updates the menu and the list so that Add becomes
        // enabled now that loading is over.
        mSwipeRefreshLayout.setRefreshing(false);
        updateOptionMenuItems();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDoNotContactMessage(DoNotContact.FailedToGetDoNotContactMessage failedToGetDoNotContactMessage) {
        mSwipeRefreshLayout.setRefreshing(false);

        // The alert is built only while attached, since it needs the activity as context. Its OK
        // button closes this whole screen, not just the dialog.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.do_not_contact_alert_message_download_error));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dismissFragment();
                }
            });

            builder.show();
        }
    }

    /**
     * The deleting dialog stays up until onDeleteDoNotContactDoneMessage or
     * onFailedToDeleteDoNotContactMessage hides it.
     */
    private void deleteDoNotContact(Member member) {
        mSystemActivityDialog.showDeleting(true);

        DoNotContact.get().deleteDoNotContact(getActivity(), member);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDoNotContactDoneMessage(DoNotContact.DeleteDoNotContactDoneMessage message) {
        mSystemActivityDialog.hide();
        updateOptionMenuItems();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteDoNotContactMessage(DoNotContact.FailedToDeleteDoNotContactMessage failedToDeleteDoNotContactMessage) {
        mSystemActivityDialog.hide();
        updateOptionMenuItems();
        updateUI();

        // The error dialog is built once and then reused, so repeated failures show the same
        // dialog instead of stacking new ones.
        if (mErrorDeletingDoNotContactDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));
            builder.setMessage(getString(AppResources.string.do_not_contact_alert_message_remove_member));
            builder.setPositiveButton(android.R.string.ok, null);

            mErrorDeletingDoNotContactDialog = builder.create();
        }

        mErrorDeletingDoNotContactDialog.show();
    }

    private void setTitle() {
        if(updateMeFragment()) {
            if (getActivity() != null) {
                getActivity().setTitle(getString(AppResources.string.do_not_contact_title));
            }
        }
    }

    /**
     * Public so code holding this fragment can force a redraw; it updates the progress state
     * first, then the rows.
     */
    public void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    /**
     * The full-screen progress bar shows only while loading with nothing to list yet; if some
     * members are present, the existing rows stay visible. The empty-list text shows only when
     * loading has finished, the list is empty and an error was recorded. For example: not loading,
     * empty list, error null gives a hidden bar and blank text, leaving only the footer row.
     */
    private void updateProgressBar() {

        if (DoNotContact.get().isGettingDoNotContact()) {
            mEmptyListTextView.setText("");
            if (DoNotContact.get().getDoNotContact().isEmpty()) {
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            if (!DoNotContact.get().getDoNotContact().isEmpty()) {
                mEmptyListTextView.setText("");
            } else {
                Exception error = DoNotContact.get().getErrorGettingDoNotContact();

                if (error != null) {
                    mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_check_internet_error));
                } else {
                    mEmptyListTextView.setText("");
                }
            }
        }
    }

    /**
     * Does nothing when the fragment isn't added. The adapter is created once and then only has
     * its list swapped. Calling setAdapter again, even with the same adapter, makes the
     * RecyclerView drop its rows and bind new ones, and that is how the new list reaches the
     * screen without notify calls.
     */
    private void updateAdapter() {

        if (isAdded()) {

            if (!mFragmentAnimating) {
                mRefreshAdapter = false;

                if (mAdapter == null) {
                    mAdapter = new DoNotContactAdapter(DoNotContact.get().getDoNotContact());
                } else {
                    mAdapter.setDoNotContact(DoNotContact.get().getDoNotContact());
                }

                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Opens the member picker with the current list passed along. The host activity must be a
     * BottomNavActivity for the cast to succeed.
     */
    private void showAddDoNotContact() {
        SelectMemberFragment selectMemberFragment = SelectMemberFragment.newInstance(true, false, 0, DoNotContact.get().getDoNotContact());
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(selectMemberFragment);
        }
    }

    /**
     * Holds the list reference that DoNotContact returns, assigned as it is in the constructor and
     * in setDoNotContact, and always reports one more item than the list for the footer.
     */
    private class DoNotContactAdapter extends RecyclerView.Adapter<DoNotContactHolder> {

        private List<Member> mDoNotContact;

        private DoNotContactAdapter(List<Member> DoNotContact) {
            mDoNotContact = DoNotContact;
        }

        @NonNull
        @Override
        public DoNotContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // Any view type other than the member type gets a footer holder.
            if (viewType == RECYCLER_VIEW_TYPE_MEMBER) {
                return new MemberViewHolder(layoutInflater, parent);
            } else {
                return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(DoNotContactHolder holder, int position) {

            // With 3 members the count is 4: positions 0 to 2 bind members and position 3 binds
            // the footer. With an empty list the count is 1 and only the footer shows. The casts
            // rely on getItemViewType having chosen the matching holder for each position.
            if (position < mDoNotContact.size()) {
                final Member DoNotContact = mDoNotContact.get(position);
                final MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
                memberViewHolder.bind(DoNotContact);
            } else {
                final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.bind();
            }
        }

        @Override
        public int getItemCount() {
            return mDoNotContact.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {

            if (position < mDoNotContact.size()) {
                return RECYCLER_VIEW_TYPE_MEMBER;
            } else {
                return (RECYCLER_VIEW_TYPE_FOOTER);
            }
        }

        void setDoNotContact(List<Member> doNotContact) {
            mDoNotContact = doNotContact;
        }
    }

    /**
     * Inflates the given row layout and makes the whole row its own click listener. This base
     * onClick does nothing, so footer taps have no effect, while MemberViewHolder overrides it to
     * open the member.
     */
    private static abstract class DoNotContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DoNotContactHolder(LayoutInflater inflater, ViewGroup parent, int layoutResource) {
            super(inflater.inflate(layoutResource, parent, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    private class MemberViewHolder extends DoNotContactHolder {

        /**
         * The part of the row that moves while it is swiped; the ItemTouchHelper callbacks move
         * this view, not itemView.
         */
        private final View mForegroundView;

        private final ShapeableImageView mPhotoImageView;
        private final TextView mTitleTextView;
        private final TextView mSubtitleTextView;
        private final ImageView mIconImageView;
        /**
         * Spins from bind until the photo loads or the placeholder is set.
         */
        private ProgressBar mProgressBar;

        /**
         * The member this holder last bound; swipe-to-delete and taps act on it.
         */
        private Member mDoNotContact;
        public ShapeAppearanceModel mPhotoShapeAppearanceModel;

        private MemberViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_member);

            mForegroundView = itemView.findViewById(AppResources.id.view_foreground);

            mProgressBar = itemView.findViewById(AppResources.id.progress_bar);
            mPhotoImageView = itemView.findViewById(AppResources.id.photo_imageview);
            mTitleTextView = itemView.findViewById(AppResources.id.name_textview);
            mSubtitleTextView = itemView.findViewById(AppResources.id.subtitle_textview);
            mIconImageView = itemView.findViewById(AppResources.id.icon_imageview);

            if (mPhotoShapeAppearanceModel == null) {
                // Every corner gets a radius of Device.scaledDimension(18.0f) cut to an int. The
                // model is built from the view's existing one, so its other shape settings stay
                // the same.
                int photoSize = (int) Device.scaledDimension(18.0f);

                ShapeAppearanceModel shapeAppearanceModel = mPhotoImageView.getShapeAppearanceModel();
                shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes((float) photoSize).build();
                mPhotoShapeAppearanceModel = shapeAppearanceModel;
            }

            mPhotoImageView.setShapeAppearanceModel(mPhotoShapeAppearanceModel);
        }

        /**
         * A null member leaves the holder exactly as it was bound before. Otherwise the text and
         * icon are set and the spinner shows until the photo step finishes.
         */
        private void bind(final Member DoNotContact) {

            if (DoNotContact != null) {
                mDoNotContact = DoNotContact;

                mProgressBar.setVisibility(View.VISIBLE);

                mTitleTextView.setText(mDoNotContact.getFullname());

                final String username = mDoNotContact.getUsername();
                mSubtitleTextView.setText(username);

                //Set icon image
                mIconImageView.setImageResource(AppResources.drawable.ic_list_do_not_contact);

                // With a photo URL, Glide loads it and the listener sets the stroke and hides the
                // spinner. Without one, clear cancels any request still pending on this recycled
                // view, so an earlier row's image can't arrive later, and then the placeholder is
                // set.
                if (mDoNotContact.getMemberPhoto().getSmallURL() != null) {
                    Glide.with(DoNotContactFragment.this)
                            .load(mDoNotContact.getMemberPhoto().getSmallURL())
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    loadPhotoPlaceholder();
                                    // Returning true stops Glide's own failure handling, so
                                    // the placeholder just set stays in place.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // A loaded photo gets a white stroke, while placeholders get
                                    // light grey. Returning false lets Glide put the drawable into
                                    // the view.
                                    if (getActivity() != null) {
                                        ColorStateList colorStateList = ColorStateList.valueOf(getActivity().getColor(AppResources.color.colorWhite));
                                        mPhotoImageView.setStrokeColor(colorStateList);
                                    }

                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    return false;
                                }
                            })
                            .into(mPhotoImageView);
                } else {
                    Glide.with(DoNotContactFragment.this).clear(mPhotoImageView);
                    loadPhotoPlaceholder();
                }
            }
        }

        private void loadPhotoPlaceholder() {
            // Gender value 2 uses the male placeholder, 3 the female one, and any other value the
            // plain no-photo image.
            switch (mDoNotContact.getGender()) {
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

            if (getActivity() != null) {
                ColorStateList colorStateList = ColorStateList.valueOf(getActivity().getColor(AppResources.color.colorGrayLight));
                mPhotoImageView.setStrokeColor(colorStateList);
            }

            mProgressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Opens the detail screen for the member this row last bound.
         */
        @Override
        public void onClick(View view) {
            MemberFragment memberFragment = MemberFragment.newInstance(mDoNotContact, true, 0, 0, false, false, false, false);
            showFragment(memberFragment, false);
        }
    }

    /**
     * A fixed, non-clickable last row with the activity's background colour. It holds a
     * description that includes the app name from Branding, and bind sets it again each time at
     * 16sp.
     */
    private class FooterViewHolder extends DoNotContactHolder {

        private final TextView mTitleTextView;

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer_text);

            itemView.setClickable(false);

            mTitleTextView = itemView.findViewById(AppResources.id.list_footer_textview);
            mTitleTextView.setClickable(false);

            itemView.setBackgroundColor(getActivityBackgroundColor());
        }

        private void bind() {
            mTitleTextView.setText(getString(AppResources.string.do_not_contact_textview_description, Branding.get(getActivity()).getAppName()));
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
    }
}
