/*
 * Builds a fixed list of account rows inside BottomNavActivity's first overlay and sends each tap
 * to the matching screen. onCreateView gives an AccountAdapter to the shared recycler layout. The
 * adapter puts a header at position 0, one title row per entry of ROWS, then a footer, and each
 * AccountHolder remembers the row id it was bound to. A tap passes that id to openRow. openRow
 * then asks the activity to change fragment, pushes a screen onto this overlay, or first closes
 * this overlay and then opens the target as the Me tab would.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;

/**
 * Account options opened from the Me tab's gear menu: one row per account screen (profile, photo,
 * contact info, emails, password, locations, vehicles, volunteer rides, races, wallet, supervisor,
 * do not contact, delete account) and Sign Out.
 */
public class AccountFragment extends BaseFragment {

    private static final String TAG = "QM_AccountFragment";

    /**
     * Returned by getFragmentContainerType; per BaseFragment, 2 places this screen in the first
     * overlay rather than in a tab container.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Adapter view types; only the fact that the three values differ matters, since
     * getItemViewType and onCreateViewHolder compare them only with each other.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 0;
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    // Row ids, in the order shown.
    private static final int ROW_CONTACT_INFO = 1;
    private static final int ROW_EMAILS = 2;
    private static final int ROW_PASSWORD = 3;
    private static final int ROW_SUPERVISOR = 4;
    private static final int ROW_DO_NOT_CONTACT = 5;
    private static final int ROW_DELETE_ACCOUNT = 6;
    private static final int ROW_PROFILE = 7;
    private static final int ROW_SIGN_OUT = 8;
    private static final int ROW_LOCATIONS = 9;
    private static final int ROW_PHOTO = 10;
    private static final int ROW_RACING = 11;
    private static final int ROW_VEHICLES = 12;
    private static final int ROW_VOLUNTEER = 13;
    private static final int ROW_WALLET = 14;
    /**
     * Display order of the rows: adapter position p from 1 to ROWS.length shows ROWS[p - 1], so
     * reordering this array reorders the screen while the ids stay the same. Every id here is at
     * least 1, because the header and footer are bound with 0 to mark them as not clickable.
     */
    private static final int[] ROWS = {ROW_PROFILE, ROW_PHOTO, ROW_CONTACT_INFO, ROW_EMAILS, ROW_PASSWORD, ROW_LOCATIONS,
            ROW_VEHICLES, ROW_VOLUNTEER, ROW_RACING, ROW_WALLET, ROW_SUPERVISOR, ROW_DO_NOT_CONTACT, ROW_DELETE_ACCOUNT,
            ROW_SIGN_OUT};

    private RecyclerView mRecyclerView;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        // Painted opaque because this screen sits in an overlay above the Me tab's content.
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list comes from constants, so pull-to-refresh is switched off and the layout's
        // progress bar is hidden rather than shown for a load that never happens.
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // The adapter keeps no data of its own; it reads ROWS and titleForRow on every bind.
        mRecyclerView.setAdapter(new AccountAdapter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        // Set on each resume rather than once at creation, so the title is reapplied whenever this
        // screen comes back to the front.
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.me_textview_header_account));
        }
    }

    /**
     * Any id without its own case, ROW_DELETE_ACCOUNT included, falls to the default and gets the
     * delete-account label, so a new row id needs its own case here.
     */
    private String titleForRow(int row) {
        switch (row) {
            case ROW_CONTACT_INFO:
                return getString(AppResources.string.me_textview_label_contact_info);
            case ROW_EMAILS:
                return getString(AppResources.string.me_textview_label_emails);
            case ROW_PASSWORD:
                return getString(AppResources.string.me_textview_label_password);
            case ROW_SUPERVISOR:
                return getString(AppResources.string.me_textview_label_supervisor);
            case ROW_DO_NOT_CONTACT:
                return getString(AppResources.string.me_textview_label_do_not_contact);
            case ROW_PROFILE:
                return getString(AppResources.string.me_textview_label_profile);
            case ROW_SIGN_OUT:
                return getString(AppResources.string.me_textview_label_sign_out);
            case ROW_LOCATIONS:
                return getString(AppResources.string.me_textview_label_locations);
            case ROW_PHOTO:
                return getString(AppResources.string.me_textview_label_photo);
            case ROW_RACING:
                return getString(AppResources.string.me_textview_label_racing);
            case ROW_VEHICLES:
                return getString(AppResources.string.me_textview_label_vehicles);
            case ROW_VOLUNTEER:
                return getString(AppResources.string.me_textview_label_volunteer);
            case ROW_WALLET:
                return getString(AppResources.string.me_textview_label_wallet);
            default:
                return getString(AppResources.string.me_textview_label_delete_account);
        }
    }

    /**
     * Screens the Me tab opens with changeFragment are opened the same way; the e-mails screen it
     * pushes into its tab is pushed onto the overlay this screen lives in.
     */
    private void openRow(int row) {
        // Null once the fragment is detached; a tap that arrives then is dropped.
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity == null) {
            return;
        }
        switch (row) {
            case ROW_CONTACT_INFO:
                activity.changeFragment(ContactInfoFragment.newInstance());
                break;
            case ROW_EMAILS:
                showFragment(EmailsFragment.newInstance(), true);
                break;
            case ROW_PASSWORD:
                activity.changeFragment(PasswordFragment.newInstance());
                break;
            case ROW_SUPERVISOR:
                activity.changeFragment(SupervisorFragment.newInstance());
                break;
            case ROW_DO_NOT_CONTACT:
            case ROW_LOCATIONS:
            case ROW_PHOTO:
            case ROW_RACING:
            case ROW_VEHICLES:
            case ROW_VOLUNTEER:
            case ROW_WALLET:
                // Screens such as DoNotContactFragment fetch their data only in the Me tab with no
                // overlay open, so this overlay closes and the screen is pushed into the tab as the
                // Me tab does.
                dismissFragment();
                showFragment(tabScreenForRow(row), false);
                break;
            case ROW_DELETE_ACCOUNT:
                activity.changeFragment(DeleteAccountReasonsFragment.newInstance());
                break;
            case ROW_PROFILE:
                // As MeFragment.showProfile opens it, with no field to go to: in the first overlay,
                // where its sub-screens hand their results back, so this overlay closes first.
                dismissFragment();
                activity.changeFragment(ProfileNewFragment.newInstance(false, false, false, false, false, false,
                        false, false, false, false, false, false, false, false, false, false));
                break;
            case ROW_SIGN_OUT:
                // The Me tab signs out when built with its gotoSignOut flag (the 36th argument).
                dismissFragment();
                activity.changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
                        false, false, false, false, false, false, false, false, false, false,
                        false, false, false, false, false, false, false, false, false, false,
                        false, false, false, false, false, false, false, false, false, false,
                        false, false, true, false, false, false, false, false, false));
                break;
        }
    }

    /**
     * The screen the Me tab's show method for the row pushes into its tab.
     */
    private BaseFragment tabScreenForRow(int row) {
        // Only the seven ids in openRow's shared case reach here; the default serves
        // ROW_DO_NOT_CONTACT, so any other id would also get a DoNotContactFragment.
        switch (row) {
            case ROW_LOCATIONS:
                return LocationsFragment.newInstance(null, null);
            case ROW_PHOTO:
                return PhotoFragment.newInstance();
            case ROW_RACING:
                return RaceFragment.newInstance(false, false, false, 0);
            case ROW_VEHICLES:
                return VehiclesFragment.newInstance();
            case ROW_VOLUNTEER:
                return VolunteerFragment.newInstance(-1, null, false);
            case ROW_WALLET:
                return WalletFragment.newInstance();
            default:
                return DoNotContactFragment.newInstance();
        }
    }

    /**
     * One holder class serves all three view types; the layout and title view id come from
     * onCreateViewHolder.
     */
    private class AccountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTitleTextView;
        private int mRow;

        private AccountHolder(LayoutInflater inflater, ViewGroup parent, int layout, int titleId) {
            super(inflater.inflate(layout, parent, false));
            // The footer passes titleId 0 and so has no title view; bind then only records the
            // row.
            mTitleTextView = titleId != 0 ? (TextView) itemView.findViewById(titleId) : null;
            itemView.setOnClickListener(this);
        }

        private void bind(int row, String title) {
            mRow = row;
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }

        @Override
        public void onClick(View v) {
            // The header and footer are bound with row 0, so tapping them does nothing; only ids
            // from ROWS, all at least 1, open a screen.
            if (mRow > 0) {
                openRow(mRow);
            }
        }
    }

    private class AccountAdapter extends RecyclerView.Adapter<AccountHolder> {

        @Override
        public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new AccountHolder(inflater, parent, AppResources.layout.list_item_header, AppResources.id.list_header_textview);
                case RECYCLER_VIEW_TYPE_TITLE:
                    return new AccountHolder(inflater, parent, AppResources.layout.list_item_title, AppResources.id.list_item_title_textview);
                default:
                    // Any other type, which here is only the footer, inflates the footer layout
                    // with no title view.
                    return new AccountHolder(inflater, parent, AppResources.layout.list_item_footer, 0);
            }
        }

        @Override
        public void onBindViewHolder(AccountHolder holder, int position) {
            // With 14 rows: position 0 is the header, 1 shows ROWS[0] (profile), 14 shows ROWS[13]
            // (sign out), and 15 is the footer, out of 16 items.
            if (position == 0) {
                holder.bind(0, getString(AppResources.string.me_textview_header_account));
            } else if (position <= ROWS.length) {
                holder.bind(ROWS[position - 1], titleForRow(ROWS[position - 1]));
            } else {
                holder.bind(0, null);
            }
        }

        @Override
        public int getItemCount() {
            // header, rows, footer
            return ROWS.length + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return RECYCLER_VIEW_TYPE_HEADER;
            }
            // Must match onBindViewHolder's split: positions 1 to ROWS.length are title rows, and
            // every position after them is the footer.
            return position <= ROWS.length ? RECYCLER_VIEW_TYPE_TITLE : RECYCLER_VIEW_TYPE_FOOTER;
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
