/*
 * Shows the signed-in user's messages as a list fed by the shared Messages store, and lets the
 * user refresh, open or delete them. Loading and deleting run through Messages, whose results come
 * back as EventBus events. Each event handler stops the refresh spinner or activity dialog, then
 * rebuilds the progress state and the adapter. The adapter holds one row per message plus a
 * trailing footer, and swiping a message row left deletes it. On resume the fragment opens a
 * preselected message or member after a short delay, or otherwise may ask once for notification
 * permission on newer Android versions.
 */
package com.peldaria.qummute.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Message;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.Notifications;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagesFragment extends BaseFragment {

    private static final String TAG = "QM_MessagesFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate; a stored id above zero means
     * "open this item on resume".
     */
    private static final String ARGUMENT_PRESELECTED_MEMBER_ID = "preselected_member_id";
    private static final String ARGUMENT_PRESELECTED_MESSAGE_ID = "preselected_message_id";

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds a footer for FOOTER and a
     * message row for any other value.
     */
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    private MessageAdapter mAdapter;

    private TextView mEmptyListTextView;
    private RecyclerView mRecyclerView;
    private ProgressBar mRecyclerProgressBar;

    private SystemActivityDialog mSystemActivityDialog;

    /**
     * Both ids stay 0 when no arguments were given, and are set to -1 once used, so only values
     * above zero trigger navigation.
     */
    private int mPreselectedMemberId;
    private int mPreselectedMessageId;
    /**
     * While true, updateAdapter only sets mRefreshAdapter so the list is rebuilt when the enter or
     * exit animation ends instead of during it.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;
    private StyleSpan mMessageReadStyleSpan;
    private StyleSpan mMessageUnreadStyleSpan;
    /**
     * Message passed to MessageFragment by showMessage; set in onCreate from the preselected id or
     * by tapping a row.
     */
    private Message mSelectedMessage;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set just before the permission prompt is launched so the onResume that follows the system
     * dialog returns early and does not reload or re-prompt.
     */
    private boolean mRequestingNotificationPermission;
    private Menu mOptionsMenu;

    /**
     * Must be registered while the fragment is being constructed, as the AndroidX result API
     * requires registration before the fragment is created; the result itself is ignored.
     */
    private final ActivityResultLauncher<String> requestNotificationsPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {});

    /**
     * Passing 0 or a negative id for either value means nothing is preselected.
     */
    public static MessagesFragment newInstance(int memberId, int messageId) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_PRESELECTED_MEMBER_ID, memberId);
        args.putInt(ARGUMENT_PRESELECTED_MESSAGE_ID, messageId);

        MessagesFragment fragment = new MessagesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            mPreselectedMemberId = args.getInt(ARGUMENT_PRESELECTED_MEMBER_ID);
            mPreselectedMessageId = args.getInt(ARGUMENT_PRESELECTED_MESSAGE_ID);

            // Only the id is filled in, so MessageFragment receives a bare Message carrying just
            // the id of the message to open.
            if(mPreselectedMessageId > 0) {
                mSelectedMessage = new Message();
                mSelectedMessage.setMessageId(mPreselectedMessageId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matched by the unregister call in onDestroyView, so events are only delivered while this
        // view exists.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        // Uses Device.swipeDistance() as the pull distance needed to start a refresh.
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!Messages.get().isGettingMessages()) {
                    refreshMessages();
                } else {
                    // Already loading: drop the swipe indicator while the progress bar is shown
                    if(mRecyclerProgressBar != null && mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // No drag directions and left swipe only; dragging is also refused by onMove returning
        // false.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // Only the row's foreground view is moved and drawn during a swipe, so the
                        // rest of the row's layout stays in place behind it.
                        if (viewHolder instanceof TitleViewHolder) {
                            getDefaultUIUtil().onSelected(((TitleViewHolder) viewHolder).mForegroundView);
                        }
                    }

                    @Override
                    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        if (viewHolder instanceof TitleViewHolder) {
                            getDefaultUIUtil().onDrawOver(c, recyclerView, ((TitleViewHolder) viewHolder).mForegroundView, dX, dY, actionState, isCurrentlyActive);
                        }
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        if (viewHolder instanceof TitleViewHolder) {
                            getDefaultUIUtil().clearView(((TitleViewHolder) viewHolder).mForegroundView);
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        if (viewHolder instanceof TitleViewHolder) {
                            getDefaultUIUtil().onDraw(c, recyclerView, ((TitleViewHolder) viewHolder).mForegroundView, dX, dY, actionState, isCurrentlyActive);
                        }
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // The footer holder is ignored here, so swiping it deletes nothing.
                        if (viewHolder instanceof TitleViewHolder) {
                            Message message = ((TitleViewHolder) viewHolder).mMessage;
                            deleteMessage(message);
                        }
                    }

                    @Override
                    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
                        return super.convertToAbsoluteDirection(flags, layoutDirection);
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);

        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
        // Visible from the start so the first load shows a spinner until the first result event
        // calls updateProgressBar.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        mMessageReadStyleSpan = new StyleSpan(android.graphics.Typeface.NORMAL);
        mMessageUnreadStyleSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        // Tied to the view lifecycle, so the provider is removed when the view is destroyed and is
        // not added twice when the view is recreated.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears any items other fragments placed in the menu, leaving this screen with an empty
     * options menu; does nothing before the menu exists or once detached.
     */
    private void updateOptionsMenu() {
        if(getActivity() != null) {
            if(mOptionsMenu != null) {
                mOptionsMenu.clear();
            }
        }
    }

    /**
     * Tracks the transition animation so adapter updates wait until it has ended.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only animations given as a resource id are tracked; with none, the default is returned
        // and mFragmentAnimating stays false.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;

                    // Applies an adapter update that updateAdapter deferred while the animation
                    // was running.
                    if(mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return anim;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When updateMoreFragment returns false, none of the resume work below runs.
        if(!updateMoreFragment()) {
            return;
        }

        // Cleared here so an animation that ended without its end callback cannot keep adapter
        // updates deferred forever.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();

        if(mRequestingNotificationPermission) {
            mRequestingNotificationPermission = false;
            return;
        }

        // Title, loading and navigation run only on ordinary resumes, not on the one caused by
        // returning from the permission prompt.
        setTitle();

        fetchMessages();

        if(mPreselectedMessageId > 0) {
            // Reset so a later resume does not open the same message again.
            mPreselectedMessageId = -1;
            // The 200 ms delay lets this fragment finish resuming before another fragment is shown
            // on top of it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMessage();
                }
            }, 200);
        } else if(mPreselectedMemberId > 0) {
            // Unlike the message id, the member id is cleared inside showMember when the delayed
            // task runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showMember();
                }
            }, 200);
        } else {
            // The notification prompt is only considered when nothing was preselected, on Android
            // 13 or later, while the permission is missing, when no rationale is due, and when
            // Notifications reports the user was not asked before.
            if(getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    if(!getActivity().shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        if (!Notifications.askedToRegisterForNotifications(getActivity())) {
                            // Hidden first so the activity dialog does not sit on top of the
                            // alert.
                            mSystemActivityDialog.hide();

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle(getString(AppResources.string.messages_alert_title_messages));
                            alertBuilder.setMessage(getString(AppResources.string.messages_alert_message_messages));
                            alertBuilder.setNegativeButton(getString(AppResources.string.messages_button_label_no_thanks), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(getActivity() != null) {
                                        // Records the refusal through Notifications, the same
                                        // store checked before showing this alert.
                                        Notifications.incrementNumberOfTimesAskedUser(getActivity());
                                    }
                                }
                            });
                            alertBuilder.setPositiveButton(getString(AppResources.string.global_button_label_allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Waits 300 ms after the alert closes and checks isAdded,
                                    // since the fragment may have left the screen during the
                                    // delay.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(isAdded()) {
                                                mRequestingNotificationPermission = true;
                                                requestNotificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                                            }
                                        }
                                    }, 300);
                                }
                            });
                            alertBuilder.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hidden on pause so the dialog is not left showing while the fragment is off screen.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        mSystemActivityDialog.dismiss();
        // Stops the spinner in case a load was still running when the view went away, since no
        // result event will reach this fragment now.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void fetchMessages() {
        Messages.get().fetchMessages(getActivity());
    }

    private void refreshMessages() {
        Messages.get().refreshMessages(getActivity());
    }

    /**
     * Delivered on the main thread, so views can be changed directly; success and failure share
     * the same update path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotMessagesMessage(Messages.GotMessagesMessage event) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetMessagesMessage(Messages.FailedToGetMessagesMessage event) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    private void deleteMessage(Message message) {
        // Shown until either DeletedMessageMessage or FailedToDeleteMessageMessage arrives and
        // hides it.
        mSystemActivityDialog.showDeleting(true);

        Messages.get().deleteMessage(getActivity(), message.getMessageId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedMessageMessage(Messages.DeletedMessageMessage event) {
        mSystemActivityDialog.hide();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDeleteMessageMessage(Messages.FailedToDeleteMessageMessage event) {
        // The list is rebuilt even on failure so the row that was swiped away is drawn again.
        mSystemActivityDialog.hide();
        updateUI();

        if(getActivity() != null) {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            alertBuilder.setMessage(getString(AppResources.string.global_alert_message_error_deleting_message));
            // The button has no listener, so it only closes the alert.
            alertBuilder.setPositiveButton(android.R.string.yes, null);
            alertBuilder.show();
        }
    }

    private void setTitle() {
        // Same guard as in onResume, so the title is not set when updateMoreFragment returns
        // false.
        if(!updateMoreFragment()) {
            return;
        }

        if(getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.messages_title));
        }
    }

    private void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    /**
     * While loading, the spinner shows only over an empty list, so cached messages stay visible
     * during a refresh. When idle and the list is empty, the text depends on
     * Messages.getErrorGettingMessages: any stored error shows the connection message, otherwise
     * the "no messages" text.
     */
    private void updateProgressBar() {
        if(Messages.get().isGettingMessages()) {
            mEmptyListTextView.setText("");
            boolean showProgressBar = Messages.get().getMessages().isEmpty();

            mRecyclerProgressBar.setVisibility(showProgressBar ? View.VISIBLE :  View.INVISIBLE);
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            if(!Messages.get().getMessages().isEmpty()) {
                mEmptyListTextView.setText("");
            } else {

                Exception error = Messages.get().getErrorGettingMessages();

                if(error != null) {
                    mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_check_internet_error));
                } else {
                    mEmptyListTextView.setText(getString(AppResources.string.messages_textview_no_messages));
                }
            }
        }
    }

    /**
     * Bails out when detached, since events or animation callbacks can arrive after the fragment
     * left its activity.
     */
    private void updateAdapter() {
        if(!isAdded()) {
            return;
        }

        if(mFragmentAnimating) {
            mRefreshAdapter = true;
            return;
        }

        mRefreshAdapter = false;

        if (mAdapter == null) {
            mAdapter = new MessageAdapter(Messages.get().getMessages());
        } else {
            // setMessages sends no change notification; setting the adapter on the RecyclerView
            // again below makes it rebind every row.
            mAdapter.setMessages(Messages.get().getMessages());
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    private void showMessage() {
        // Does nothing when no message was preselected and no row has been tapped.
        if(mSelectedMessage != null) {
            MessageFragment messageFragment = MessageFragment.newInstance(mSelectedMessage);
            showFragment(messageFragment, false);
        }
    }

    private void showMember() {
        if(mPreselectedMemberId > 0) {
            Member member = new Member();
            member.setMemberId(mPreselectedMemberId);

            // Cleared before showing the fragment so a later resume does not open the member
            // again.
            mPreselectedMemberId = -1;

            MemberFragment fragment = MemberFragment.newInstance(member, false, 0, 0, false, false, false, false);
            showFragment(fragment, true);
        }
    }

    /**
     * Row for one message; keeps the bound Message so the swipe callback and click handler know
     * which message to delete or open.
     */
    private class TitleViewHolder extends MessageHolder {
        private final TextView mTitleTextView;
        private final TextView mDetailTextView;

        private Message mMessage;
        private final View mForegroundView;

        private TitleViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_title);

            mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
            mDetailTextView = itemView.findViewById(AppResources.id.list_item_detail_textview);

            mForegroundView = itemView.findViewById(AppResources.id.view_foreground);
        }

        private void bind(Message message) {
            if (message != null) {
                mMessage = message;

                // One span covers the whole subject: normal weight when read, bold when unread.
                CharSequence titleSequence = new SpannableString(mMessage.getSubject());
                StyleSpan styleSpan = mMessage.isRead() ? mMessageReadStyleSpan : mMessageUnreadStyleSpan;
                ((SpannableString) titleSequence).setSpan(styleSpan, 0, ((SpannableString) titleSequence).length(), 0);
                mTitleTextView.setText(titleSequence);

                Date sentDate = message.getSentDate();
                // A null sent date clears the text so a recycled row does not keep the previous
                // message's date.
                if(sentDate != null) {
                    mDetailTextView.setText(Format.get().dateDDMM(message.getSentDate()));
                }  else {
                    mDetailTextView.setText(null);
                }
            }
        }

        @Override
        public void onClick(View view) {
            mSelectedMessage = mMessage;
            showMessage();
        }
    }

    /**
     * Base holder for both row kinds: inflates the given layout and makes the whole row a click
     * target that calls onClick, which does nothing unless a subclass overrides it.
     */
    private abstract static class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MessageHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
            super(inflater.inflate(layoutResId, parent, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Lists mMessages in order followed by one footer row, so with 3 messages there are 4 items,
     * positions 0 to 2 are message rows and position 3 is the footer.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

        /**
         * Holds whatever list Messages.get().getMessages() returned; the adapter keeps that
         * reference and builds no list of its own.
         */
        private List<Message> mMessages;

        private MessageAdapter(List<Message> messages) {
            mMessages = messages;
        }

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_FOOTER:
                    return new FooterViewHolder(layoutInflater, parent);
                default:
                    return new TitleViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            // The casts depend on getItemViewType using the same size test, so a position below
            // the size always has a TitleViewHolder.
            if(position < mMessages.size()) {
                Message message = mMessages.get(position);
                ((TitleViewHolder) holder).bind(message);
            } else {
                ((FooterViewHolder) holder).bind();
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the footer, so the count is at least 1 even with no messages.
            return mMessages.size() + 1;
        }

        /**
         * Message rows come first, followed by a single footer row.
         */
        @Override
        public int getItemViewType(int position) {
            if(position < mMessages.size()) {
                return RECYCLER_VIEW_TYPE_TITLE;
            } else {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Only swaps the reference; callers must refresh the RecyclerView themselves, as
         * updateAdapter does.
         */
        public void setMessages(List<Message> messages) {
            mMessages = messages;
        }
    }

    private class FooterViewHolder extends MessageHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);

            // Set after the base constructor attached the click listener, so taps on the footer
            // are not handled as clicks.
            itemView.setClickable(false);
        }

        private void bind() {

        }
    }
}
