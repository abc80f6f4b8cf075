/*
 * Builds a list of rows for contacting one member, shows them in a RecyclerView and sends the
 * typed message when Send is tapped. Row types and texts sit in two parallel lists filled by
 * buildRows, which the adapter reads by position; the Send menu item is shown only when a message
 * row was added. The reply-to email starts as the user's primary email and can be swapped through
 * a picker dialog, while a text watcher copies the typed text into mMessage. sendMessage checks
 * these, shows a sending dialog and starts the send; the outcome arrives as an EventBus message on
 * the main thread, which hides the dialog and shows success or an error, so the subscription runs
 * from onCreateView to onDestroyView.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaseException;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a message to another member (from MemberFragment): the member's phone when shared, the
 * reply-to email chosen from the member's own emails, and the message, sent with
 * User.sendMessageToMember.
 */
public class ContactMemberFragment extends BaseFragment {

    private static final String TAG = "QM_ContactMemberFragment";

    /**
     * Same value CommuteDaysFragment returns; read through getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 3;

    private static final String ARGUMENT_MEMBER = "member";
    private static final String ARGUMENT_TRIP_TYPE = "trip_type";
    private static final String ARGUMENT_SEARCH_ID = "search_id";
    private static final String ARGUMENT_CARPOOL_MATCH = "carpool_match";
    private static final String ARGUMENT_TRANSIT_BUDDY = "transit_buddy";
    private static final String ARGUMENT_BIKE_BUDDY = "bike_buddy";
    private static final String ARGUMENT_WALK_BUDDY = "walk_buddy";

    /**
     * Stored in mRowTypes and returned as the adapter's view types; onCreateViewHolder gives any
     * other value the footer layout.
     */
    private static final int RECYCLER_VIEW_TYPE_TEXT = 0;
    private static final int RECYCLER_VIEW_TYPE_REPLY_EMAIL = 1;
    private static final int RECYCLER_VIEW_TYPE_MESSAGE = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    // Status the server gives when the member takes no messages.
    private static final int ERROR_DO_NOT_CONTACT = 2;

    /**
     * Character cap applied to the message field.
     */
    private static final int MESSAGE_MAX_LENGTH = 1000;

    private Member mMember;
    /**
     * These six values come only from the arguments and are passed unchanged to
     * sendMessageToMember.
     */
    private int mTripType;
    private int mSearchId;
    private boolean mCarpoolMatch;
    private boolean mTransitBuddy;
    private boolean mBikeBuddy;
    private boolean mWalkBuddy;

    /**
     * Set to the user's primary email in onCreate and replaced by the picker in chooseReplyEmail;
     * sendMessage refuses to send while it is null or empty.
     */
    private String mReplyEmail;
    /**
     * Kept in step with the message field by its text watcher; starts empty so sendMessage can
     * trim it without a null check.
     */
    private String mMessage = "";
    /**
     * Parallel lists in which index i of each describes row i. Only addRow appends, so their sizes
     * always match; the text is null for rows whose holder ignores it.
     */
    private final List<Integer> mRowTypes = new ArrayList<>();
    private final List<String> mRowTexts = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private SystemActivityDialog mSystemActivityDialog;
    private Menu mOptionsMenu;
    private MenuItem mSendMenuItem;

    /**
     * A null member stores no argument, so mMember stays null and the screen shows only the
     * cannot-contact notice and the footer.
     */
    public static ContactMemberFragment newInstance(Member member, int tripType, int searchId, boolean carpoolMatch,
                                                    boolean transitBuddy, boolean bikeBuddy, boolean walkBuddy) {
        Bundle args = new Bundle();
        if (member != null) {
            args.putSerializable(ARGUMENT_MEMBER, member);
        }
        args.putInt(ARGUMENT_TRIP_TYPE, tripType);
        args.putInt(ARGUMENT_SEARCH_ID, searchId);
        args.putBoolean(ARGUMENT_CARPOOL_MATCH, carpoolMatch);
        args.putBoolean(ARGUMENT_TRANSIT_BUDDY, transitBuddy);
        args.putBoolean(ARGUMENT_BIKE_BUDDY, bikeBuddy);
        args.putBoolean(ARGUMENT_WALK_BUDDY, walkBuddy);
        ContactMemberFragment fragment = new ContactMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMember = (Member) args.getSerializable(ARGUMENT_MEMBER);
            mTripType = args.getInt(ARGUMENT_TRIP_TYPE);
            mSearchId = args.getInt(ARGUMENT_SEARCH_ID);
            mCarpoolMatch = args.getBoolean(ARGUMENT_CARPOOL_MATCH);
            mTransitBuddy = args.getBoolean(ARGUMENT_TRANSIT_BUDDY);
            mBikeBuddy = args.getBoolean(ARGUMENT_BIKE_BUDDY);
            mWalkBuddy = args.getBoolean(ARGUMENT_WALK_BUDDY);
        }
        // The default reply-to address, set once per fragment; the picker can replace it later.
        mReplyEmail = User.get(getActivity()).getPrimaryEmail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // Created with each view and dismissed in onDestroyView.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem == mSendMenuItem) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        // Rows are built before the adapter is attached because the adapter reads its count and
        // types from mRowTypes; onResume then refreshes the menu so Send matches the rows.
        buildRows();
        mRecyclerView.setAdapter(new ContactAdapter());
        return view;
    }

    /**
     * False for a missing member, one who accepts no messages, or a disabled one; each of these
     * leads buildRows to the notice row.
     */
    private boolean canContact() {
        return mMember != null && mMember.isAcceptsMessages() && !mMember.isDisabled();
    }

    /**
     * A member who takes no messages gets only the notice; otherwise the phone note (if a phone is
     * shared), the reply-to email and the message.
     */
    private void buildRows() {
        // Cleared first so building again for a new view does not append a second copy of the
        // rows.
        mRowTypes.clear();
        mRowTexts.clear();
        if (!canContact()) {
            addRow(RECYCLER_VIEW_TYPE_TEXT, getString(AppResources.string.contact_member_textview_cant_contact));
        } else {
            String phone = mMember.getPhone();
            // No phone row when the phone is null or empty; the format gets the first name and
            // then the phone.
            if (phone != null && !phone.isEmpty()) {
                addRow(RECYCLER_VIEW_TYPE_TEXT, getString(mMember.isPhoneOnly()
                        ? AppResources.string.contact_member_textview_contact_phone_only
                        : AppResources.string.contact_member_textview_contact_phone_also, mMember.getFirstName(), phone));
            }
            // A phone-only member gets no email or message rows, which also hides Send. For
            // example, a phone-only member with a phone gives [TEXT, FOOTER], and a member with no
            // phone who is not phone-only gives [REPLY_EMAIL, MESSAGE, FOOTER].
            if (!mMember.isPhoneOnly()) {
                addRow(RECYCLER_VIEW_TYPE_REPLY_EMAIL, null);
                addRow(RECYCLER_VIEW_TYPE_MESSAGE, null);
            }
        }
        // The footer is the last row in every case.
        addRow(RECYCLER_VIEW_TYPE_FOOTER, null);
    }

    private void addRow(int type, String text) {
        mRowTypes.add(type);
        mRowTexts.add(text);
    }

    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
            mSendMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSendMenuItem != null) {
                mSendMenuItem.setTitle(getString(AppResources.string.global_button_label_send));
                // Send is visible only when buildRows added a message row.
                mSendMenuItem.setVisible(mRowTypes.contains(RECYCLER_VIEW_TYPE_MESSAGE));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        updateOptionsMenu();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.member_textview_contact_this_member));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses.
        closeKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Offers only the user's non-empty emails; with none, or when detached, no dialog opens and
     * the reply email stays as it was.
     */
    private void chooseReplyEmail() {
        final List<String> emails = new ArrayList<>();
        for (String email : User.get(getActivity()).getEmails()) {
            if (email != null && !email.isEmpty()) {
                emails.add(email);
            }
        }
        if (getActivity() == null || emails.isEmpty()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.contact_member_alert_title_reply_to_email));
        builder.setItems(emails.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mReplyEmail = emails.get(which);
                // Rebinds just the reply row so it shows the new address; this runs only from that
                // row's click, so the index is found.
                mRecyclerView.getAdapter().notifyItemChanged(mRowTypes.indexOf(RECYCLER_VIEW_TYPE_REPLY_EMAIL));
            }
        });
        builder.show();
    }

    private void sendMessage() {
        if (mMember == null) {
            return;
        }
        // Checks run in order: no member returns silently, no reply email shows an alert, and a
        // blank message returns silently.
        if (mReplyEmail == null || mReplyEmail.isEmpty()) {
            showOKAlert(getString(AppResources.string.contact_member_alert_title_reply_to_email),
                    getString(AppResources.string.contact_member_alert_message_reply_to_email));
            return;
        }
        if (mMessage.trim().isEmpty()) {
            return;
        }
        closeKeyboard();
        // Stays up until one of the two event handlers below hides it.
        mSystemActivityDialog.showSending(true);
        // The match kinds become the search's mode type: carpool 1, transit 3, bike 4, walk 5.
        User.get(getActivity()).sendMessageToMember(getActivity(), mMessage.trim(), mReplyEmail, mMember.getMemberId(),
                mSearchId, mCarpoolMatch, mTransitBuddy, mBikeBuddy, mWalkBuddy, mTripType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSentMemberMessageDoneMessage(User.SentMemberMessageDoneMessage message) {
        mSystemActivityDialog.hide();
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(AppResources.string.contact_member_alert_message_message_sent, mMember.getFirstName()));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissFragment();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToSendMemberMessageMessage(User.FailedToSendMemberMessageMessage message) {
        mSystemActivityDialog.hide();
        // The error stored by User picks the text: code ERROR_DO_NOT_CONTACT gets its own message,
        // while a null error or any other code gets the general one.
        BaseException error = User.get(getActivity()).getErrorSendingMessage();
        String text = (error != null && error.getErrorCode() == ERROR_DO_NOT_CONTACT)
                ? getString(AppResources.string.contact_member_alert_message_error_sending_do_not_contact)
                : getString(AppResources.string.global_alert_message_error_sending_message);
        showOKAlert(getString(AppResources.string.global_alert_title_error), text);
    }

    private class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTitleTextView;
        private final TextView mDetailTextView;
        private int mType;

        /**
         * The title view id depends on the layout: text rows use list_header_textview and the
         * others title_textview. Only the reply row gets a click listener.
         */
        private ContactHolder(View view, int type) {
            super(view);
            mType = type;
            mTitleTextView = itemView.findViewById(type == RECYCLER_VIEW_TYPE_TEXT
                    ? AppResources.id.list_header_textview : AppResources.id.title_textview);
            mDetailTextView = itemView.findViewById(AppResources.id.detail_textview);
            if (type == RECYCLER_VIEW_TYPE_REPLY_EMAIL) {
                itemView.setOnClickListener(this);
            }
        }

        /**
         * Message and footer rows have nothing to bind; the message field keeps its own text.
         */
        private void bind(String text) {
            if (mType == RECYCLER_VIEW_TYPE_TEXT) {
                mTitleTextView.setText(text);
            } else if (mType == RECYCLER_VIEW_TYPE_REPLY_EMAIL) {
                mTitleTextView.setText(getString(AppResources.string.contact_member_textview_select_reply_email));
                mDetailTextView.setText(mReplyEmail);
            }
        }

        @Override
        public void onClick(View v) {
            chooseReplyEmail();
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    return new ContactHolder(inflater.inflate(AppResources.layout.list_item_header_text, parent, false), viewType);
                case RECYCLER_VIEW_TYPE_REPLY_EMAIL:
                    return new ContactHolder(inflater.inflate(AppResources.layout.list_item_title_detail, parent, false), viewType);
                // The field starts from mMessage, so a recreated row keeps the typed text, and the
                // watcher writes every edit back.
                case RECYCLER_VIEW_TYPE_MESSAGE: {
                    View view = inflater.inflate(AppResources.layout.list_item_multiline_text, parent, false);
                    BaseEditText editText = view.findViewById(AppResources.id.edit_text);
                    editText.setMaxLength(MESSAGE_MAX_LENGTH);
                    editText.setText(mMessage);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            mMessage = s.toString();
                        }
                    });
                    return new ContactHolder(view, viewType);
                }
                default:
                    return new ContactHolder(inflater.inflate(AppResources.layout.list_item_footer, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            // Passes the row's text, which is null for every row except text rows; bind ignores it
            // for the others.
            holder.bind(mRowTexts.get(position));
        }

        @Override
        public int getItemCount() {
            return mRowTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRowTypes.get(position);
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
