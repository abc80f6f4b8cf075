/*
 * Builds a settings list of two email address rows, one switch row per entry of NOTIFICATION_KEYS
 * and a footer. The addresses come from User and the switches from the EmailNotifications
 * singleton. onResume asks EmailNotifications to fetch, and the results come back as EventBus
 * messages on the main thread; the subscribers set mLoaded, stop the spinners and install a fresh
 * EmailsAdapter, or alert on failure. Flipping a switch sends changeEmailNotification at once, and
 * a failure message rebuilds the adapter so every switch is bound again from the stored settings.
 * Address rows open ContactInfoFragment, asking first when the secondary address is blank.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.EmailNotifications;
import com.peldaria.qummute.model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The member's email addresses (edited in ContactInfoFragment) and a switch for each kind of email
 * the member can get; a switch is saved as soon as it is flipped.
 */
public class EmailsFragment extends BaseFragment {

    private static final String TAG = "QM_EmailsFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * View types chosen by getItemViewType; any type other than address or notification, here the
     * footer, falls to the default branch of onCreateViewHolder.
     */
    private static final int RECYCLER_VIEW_TYPE_ADDRESS = 0;
    private static final int RECYCLER_VIEW_TYPE_NOTIFICATION = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    /**
     * Rows 0 and 1 are the primary and secondary addresses; the notification rows start after
     * them.
     */
    private static final int ADDRESS_ROWS = 2;

    // Notification keys, with their label and description strings, in the order shown.
    private static final String[] NOTIFICATION_KEYS = {"whats_new", "special_news", "new_features",
            "reward_updates", "race_updates", "drawing_winners", "member_inquiries", "record_trips",
            "auto_recorded_trips"};
    /**
     * The three arrays are matched by index, so they must keep the same length and order.
     * getItemCount counts only NOTIFICATION_KEYS, so a shorter label or description array would
     * throw when a row binds.
     */
    private static final int[] NOTIFICATION_LABELS = {AppResources.string.emails_label_whats_new,
            AppResources.string.emails_label_special_news, AppResources.string.emails_label_new_features,
            AppResources.string.emails_label_reward_updates, AppResources.string.emails_label_race_updates,
            AppResources.string.emails_label_drawing_winners, AppResources.string.emails_label_member_inquiries,
            AppResources.string.emails_label_record_trips, AppResources.string.emails_label_auto_recorded_trips};
    private static final int[] NOTIFICATION_DESCRIPTIONS = {AppResources.string.emails_textview_description_whats_new,
            AppResources.string.emails_textview_description_special_news, AppResources.string.emails_textview_description_new_features,
            AppResources.string.emails_textview_description_reward_updates, AppResources.string.emails_textview_description_race_updates,
            AppResources.string.emails_textview_description_drawing_winners, AppResources.string.emails_textview_description_member_inquiries,
            AppResources.string.emails_textview_description_record_trips, AppResources.string.emails_textview_description_auto_recorded_trips};

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * False until the first GotEmailNotificationsMessage reaches this instance; after that,
     * onResume shows the list at once instead of the spinner.
     */
    private boolean mLoaded;

    public static EmailsFragment newInstance() {
        return new EmailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // A pull refetches; whichever message comes back, success or failure, stops the refresh
        // indicator.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EmailNotifications.get().fetchEmailNotifications(getActivity());
            }
        });

        mProgressBar = view.findViewById(AppResources.id.progress_bar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.emails_title));
        }
        // The addresses may have changed in ContactInfoFragment.
        if (mLoaded) {
            mRecyclerView.setAdapter(new EmailsAdapter());
        } else {
            // On the first showing, the spinner stays until a message arrives.
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Fetches on every resume, even when a list is already shown, so a loaded screen is
        // refreshed in place.
        EmailNotifications.get().fetchEmailNotifications(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotEmailNotificationsMessage(EmailNotifications.GotEmailNotificationsMessage message) {
        mLoaded = true;
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        // A new adapter rebinds every row from the fetched settings and does not reuse the old
        // holders' state.
        mRecyclerView.setAdapter(new EmailsAdapter());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetEmailNotificationsMessage(EmailNotifications.FailedToGetEmailNotificationsMessage message) {
        // The list is left as it was and mLoaded is not changed, so after a failed first load the
        // next resume shows the spinner again.
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.global_alert_message_download_error));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToChangeEmailNotificationMessage(EmailNotifications.FailedToChangeEmailNotificationMessage message) {
        // The switch goes back to the stored setting.
        mRecyclerView.setAdapter(new EmailsAdapter());
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.global_alert_message_download_error));
    }

    /**
     * Row 0 passes true. When no secondary address is set, tapping its row asks before opening
     * contact info. If the activity is gone, the else branch runs and showContactInfo then does
     * nothing.
     */
    private void editEmail(boolean primary) {
        String secondary = User.get(getActivity()).getSecondaryEmail();
        if (!primary && (secondary == null || secondary.isEmpty()) && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.emails_alert_title_secondary_email));
            builder.setMessage(getString(AppResources.string.emails_alert_message_add_secondary_email));
            // A null listener on Cancel only dismisses the dialog.
            builder.setNegativeButton(getString(AppResources.string.global_button_label_cancel), null);
            builder.setPositiveButton(getString(AppResources.string.global_button_label_add), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showContactInfo();
                }
            });
            builder.show();
        } else {
            showContactInfo();
        }
    }

    private void showContactInfo() {
        // The host is cast to BottomNavActivity for changeFragment; a null host simply skips the
        // change.
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(ContactInfoFragment.newInstance());
        }
    }

    /**
     * One holder class serves all three row types; mType, fixed at creation, decides which views
     * it fills and what a click does.
     */
    private class EmailsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final int mType;
        private final TextView mTitleTextView;
        private final TextView mDetailTextView;
        private final SwitchCompat mSwitch;
        /**
         * Index within its section, not the adapter position: 0 to 1 for addresses, 0 to 8 for
         * notifications.
         */
        private int mIndex;

        private EmailsHolder(View view, int type) {
            super(view);
            mType = type;
            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            // Address rows fill detail_textview; notification rows fill subtitle_textview.
            mDetailTextView = itemView.findViewById(type == RECYCLER_VIEW_TYPE_ADDRESS
                    ? AppResources.id.detail_textview : AppResources.id.subtitle_textview);
            mSwitch = itemView.findViewById(AppResources.id.switch_switch);
            // Address rows react to a tap anywhere on the row. Notification rows react only to the
            // switch, whose reference is null-checked because not every row layout need hold one.
            if (type == RECYCLER_VIEW_TYPE_ADDRESS) {
                itemView.setOnClickListener(this);
            } else if (mSwitch != null) {
                mSwitch.setOnClickListener(this);
            }
        }

        private void bind(int index) {
            mIndex = index;
            if (mType == RECYCLER_VIEW_TYPE_ADDRESS) {
                User user = User.get(getActivity());
                mTitleTextView.setText(getString(index == 0 ? AppResources.string.emails_label_primary_email
                        : AppResources.string.emails_label_secondary_email));
                mDetailTextView.setText(index == 0 ? user.getPrimaryEmail() : user.getSecondaryEmail());
            } else if (mType == RECYCLER_VIEW_TYPE_NOTIFICATION) {
                mTitleTextView.setText(getString(NOTIFICATION_LABELS[index]));
                mDetailTextView.setText(getString(NOTIFICATION_DESCRIPTIONS[index]));
                // Setting the checked state on every bind also clears any state left over from a
                // recycled holder.
                mSwitch.setChecked(EmailNotifications.get().isEnabled(NOTIFICATION_KEYS[index]));
            }
        }

        @Override
        public void onClick(View v) {
            if (mType == RECYCLER_VIEW_TYPE_ADDRESS) {
                editEmail(mIndex == 0);
            } else {
                // The listener is an OnClickListener, so setChecked during bind sends nothing. By
                // the time it runs, the switch has already toggled, so isChecked is the newly
                // wanted value.
                EmailNotifications.get().changeEmailNotification(getActivity(), NOTIFICATION_KEYS[mIndex], mSwitch.isChecked());
            }
        }
    }

    private class EmailsAdapter extends RecyclerView.Adapter<EmailsHolder> {

        @Override
        public EmailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_ADDRESS:
                    return new EmailsHolder(inflater.inflate(AppResources.layout.list_item_title_detail, parent, false), viewType);
                case RECYCLER_VIEW_TYPE_NOTIFICATION:
                    return new EmailsHolder(inflater.inflate(AppResources.layout.list_item_emails, parent, false), viewType);
                default:
                    return new EmailsHolder(inflater.inflate(AppResources.layout.list_item_footer, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(EmailsHolder holder, int position) {
            // Maps an adapter position to a section index: position 1 binds the secondary address,
            // position 2 the first notification key and position 10 the last. The footer at
            // position 11 gets index 9, which its bind ignores.
            holder.bind(position < ADDRESS_ROWS ? position : position - ADDRESS_ROWS);
        }

        @Override
        public int getItemCount() {
            // Two addresses, nine notifications and a footer make 12 rows.
            return ADDRESS_ROWS + NOTIFICATION_KEYS.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < ADDRESS_ROWS) {
                return RECYCLER_VIEW_TYPE_ADDRESS;
            }
            // Positions 2 to 10 are notifications; position 11 is the footer.
            return position < ADDRESS_ROWS + NOTIFICATION_KEYS.length ? RECYCLER_VIEW_TYPE_NOTIFICATION : RECYCLER_VIEW_TYPE_FOOTER;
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
