/*
 * Lets the user pick an organization by searching names, or name a new one, and passes the choice
 * to a ProfileNewFragment shown in the overlay container. Typing in the activity's search bar
 * clears the loaded list and starts a name search through the shared Organizations object; the
 * list, spinner and empty text are redrawn in onResume's callback and whenever a
 * GotOrganizationsMessage or FailedToGetOrganizationsMessage arrives on the event bus. Tapping a
 * result fetches its details, and a GotOrgDetailsMessage then completes the selection. Tapping the
 * extra "add" row opens a dialog that builds a new Organization from the typed name. The commute
 * type picks the wording and icons throughout.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.Organizations;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.DividerItemHorizontalLine;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen list fragment that registers with the event bus for the life of its view, from
 * onCreateView to onDestroyView.
 */
public class SelectOrganizationFragment extends BaseFragment {

    private final static String TAG = "QM_SelectOrganization";
    /**
     * Returned by getFragmentContainerType.
     */
    public final static int FRAGMENT_CONTAINER_TYPE = 3;
    private final static String ARGUMENT_ENTERED_ORGANIZATION = "entered_organization";
    private final static String ARGUMENT_COMMUTE_TYPE = "commute_type";

    /**
     * View type for both real organization rows and the "add" row; the "add" row is told apart by
     * binding a null organization.
     */
    private final static int RECYCLER_VIEW_TYPE_ORGANIZATION = 1;
    private final static int RECYCLER_VIEW_TYPE_FOOTER = 2;

    /**
     * Built on the first tap of the "add" row and reused afterwards, so it and
     * mNameOrganizationEditText are either both null or both set.
     */
    private AlertDialog mNameOrganizationDialog;
    private BaseEditText mNameOrganizationEditText;
    /**
     * Holds the organization passed in through the arguments, and is later replaced by a tapped
     * result or by a newly named organization before it is handed to ProfileNewFragment.
     */
    private Organization mEnteredOrganization;
    /**
     * Created in onCreate only when an activity is attached, yet later methods use it without a
     * null check, so they rely on onCreate having set it.
     */
    private Organizations mOrganizations;
    /**
     * Commute types 2 and 5 choose the employer strings and icons, 3 the school ones, and any
     * other value the place ones.
     */
    private int mCommuteType;

    /**
     * Kept so updateOptionsMenu can clear the menu again on each resume.
     */
    private Menu mOptionsMenu;

    /**
     * Borrowed from the activity's search action bar in onResume, not inflated by this fragment;
     * it stays null until the first resume.
     */
    private EditText mSearchEditText;
    private RecyclerView mRecyclerView;
    private MatchAdapter mAdapter;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;

    private SystemActivityDialog mSystemActivityDialog;

    /**
     * The organization goes into the arguments as a Serializable, so the fragment can rebuild its
     * state from them after recreation.
     */
    public static SelectOrganizationFragment newInstance(Organization organization, int commuteType) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_ENTERED_ORGANIZATION, organization);
        args.putInt(ARGUMENT_COMMUTE_TYPE, commuteType);

        SelectOrganizationFragment fragment = new SelectOrganizationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mEnteredOrganization stays null and mCommuteType
        // stays 0, which falls into the place wording.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mEnteredOrganization = (Organization)bundle.getSerializable(ARGUMENT_ENTERED_ORGANIZATION);
            mCommuteType = bundle.getInt(ARGUMENT_COMMUTE_TYPE);
        }
        if(getActivity() != null) {
            mOrganizations = new Organizations(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so event handlers can only run while
        // views such as mRecyclerView exist.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, parent, false);

        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a one-unit horizontal line between rows.
        DividerItemHorizontalLine dividerItemDecoration = new DividerItemHorizontalLine(mRecyclerView.getContext(),
                1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Disable pull-to-refresh on this screen.
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);

        // A single dialog is used for the whole view lifetime; onPause only hides it,
        // onDestroyView dismisses it.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // The provider is bound to the view lifecycle, so it is removed with the view and cannot
        // leak into the next screen.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Stores the menu so updateOptionsMenu can empty it.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // No items are ever added, so no selection is handled here.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Empties the activity's options menu so no action items show on this screen; it does nothing
     * until a menu has been received.
     */
    private void updateOptionsMenu() {
        if(getActivity() == null || mOptionsMenu == null) {
            return;
        }

        mOptionsMenu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();
        updateOptionsMenu();

        // The cast assumes the host is a BottomNavActivity; with any other host it throws
        // ClassCastException.
        BottomNavActivity activity = (BottomNavActivity)getActivity();
        if(activity != null) {
            // Reads the text before the field is swapped for the activity's search field, so a
            // query typed before pausing is restored.
            String searchText = mSearchEditText != null ? mSearchEditText.getText().toString() : "";
            mSearchEditText = activity.useSearchActionBar();
            mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            // Same commute type mapping as in the row binding, giving an employer, school or place
            // search prompt.
            if(mCommuteType == 2 || mCommuteType == 5) {
                mSearchEditText.setHint(getString(AppResources.string.select_org_label_search_prompt_employer));
            }
            else if (mCommuteType == 3) {
                mSearchEditText.setHint(getString(AppResources.string.select_org_label_search_prompt_school));
            }
            else {
                mSearchEditText.setHint(getString(AppResources.string.select_org_label_search_prompt_place));
            }
            // The text is restored before the watcher below is added, so restoring it does not
            // start a new search.
            mSearchEditText.setText(searchText);
            // The field stays disabled until fetchInvalidOrgNames reports back and calls
            // enableSearchBar.
            mSearchEditText.setEnabled(false);
            mSearchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit drops the old results before searching again, so stale matches
                    // never mix with new ones.
                    mOrganizations.clearOrganizations();
                    submitSearch();
                }
            });
            // Pressing Done resubmits the current text; the listener always returns true, so the
            // action counts as handled.
            mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        submitSearch();
                    }
                    return true;
                }
            });
        }

        // The search bar is enabled and the list drawn only after this fetch finishes, whether or
        // not it failed, since the exception is ignored; if the activity is gone by then, nothing
        // happens.
        Organization.fetchInvalidOrgNames(getActivity(), new Organization.InvalidOrgNamesCallbackInterface() {
            @Override
            public void doneFetchingInvalidOrgNames(Exception e) {
                if(getActivity() != null) {
                    // Update the UI on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enableSearchBar();
                            updateUI();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only hides the activity dialog; it may show again after resume.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissed here because the dialog belongs to this view's lifetime and is recreated in
        // onCreateView.
        mSystemActivityDialog.dismiss();

        BottomNavActivity activity = (BottomNavActivity)getActivity();
        if(activity != null) {
            // Gives the activity back its normal action bar, ending the use of the search field
            // borrowed in onResume.
            activity.useRegularActionBar();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * A non-empty query redraws the list, starts the search, then runs updateProgressBar again so
     * the spinner can reflect the running search; an empty query clears the results, leaving only
     * the footer row.
     */
    private void submitSearch() {
        // The check uses the raw text, so a query of only spaces is still searched, while the
        // adapter trims it when deciding whether to show the "add" row.
        if(!mSearchEditText.getText().toString().isEmpty()) {
            updateUI();

            mOrganizations.searchForOrganizationsByName(mSearchEditText.getText().toString());

            updateProgressBar();

        } else {
            mOrganizations.clearOrganizations();
            updateUI();
        }
    }

    /**
     * Runs on the main thread, which makes the direct view updates safe here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotOrganizationsMessage(Organizations.GotOrganizationsMessage message) {

        // Also closes any activity dialog and re-enables the search bar, so the screen returns to
        // an interactive state after a search.
        mSystemActivityDialog.hide();
        enableSearchBar();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetOrganizationsMessage(Organizations.FailedToGetOrganizationsMessage message) {
        // A failed search takes the same path as a successful one; updateProgressBar then shows
        // the download error text when the list is empty and an error is recorded.
        onGotOrganizationsMessage(null);
    }

    /**
     * Enables the search field, then focuses it and raises the keyboard after a 300 ms delay.
     */
    private void enableSearchBar() {
        mSearchEditText.setEnabled(true);

        // Allow system time to register app UI is ready to accept keyboard input.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is checked again because the delayed task may run after the fragment
                // has changed state.
                if(mSearchEditText != null) {
                    mSearchEditText.requestFocus();
                    showKeyboard();
                }
            }
        }, 300L);
    }

    /**
     * Requires mNameOrganizationDialog to have been built, which the "add" row click does before
     * calling this.
     */
    private void showNameOrganizationDialog() {
        mNameOrganizationDialog.show();

        // Allow system time to register the UI is ready to accept keyboard input.
        Handler handler = new Handler();
        // The keyboard is shown 300 ms after the dialog opens, for the same reason as in
        // enableSearchBar.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(mNameOrganizationDialog);
            }
        }, 300L);
    }

    /**
     * Completes the selection started by tapping an organization row, once its details have been
     * fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotOrgDetailsMessage(Organization.GotOrgDetailsMessage message) {

        doneEnteringOrganization();
    }

    /**
     * Hides the saving indicator and explains the error, naming the organization that was tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetOrgDetailsMessage(Organization.FailedToGetOrgDetailsMessage message) {

        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.global_alert_title_error));


            builder.setMessage(getString(AppResources.string.select_org_alert_message_error_adding_org, mEnteredOrganization.getName()));


            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Rebinding the rows hides the check mark left on the tapped row, because each
                    // bind resets it to invisible.
                    updateAdapter();
                }
            });
            builder.show();
        }
    }

    /**
     * Spinner and empty text are updated first, then the list rows.
     */
    private void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    /**
     * Three outcomes: the spinner shows only while a search runs with no results yet; after a
     * search, an empty list shows the download error text if an error was recorded; in every other
     * case the empty text is blank.
     */
    private void updateProgressBar() {

        if (mOrganizations.isGettingOrganizations()) {

            mEmptyListTextView.setText("");

            // Results already on screen during a search hide the spinner, so it never covers them.
            if (mOrganizations.getOrganizations().isEmpty()) {

                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {

                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {

            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            if(!mOrganizations.getOrganizations().isEmpty()) {

                mEmptyListTextView.setText("");
            }
            else {
                // The error text appears only when the list is empty and the last fetch stored an
                // exception.
                Exception exception = mOrganizations.getErrorGettingOrganizations();
                if (exception != null) {

                    mEmptyListTextView.setText(getString(AppResources.string.global_alert_message_download_error));
                } else {

                    mEmptyListTextView.setText("");
                }
            }
        }
    }

    /**
     * Skipped when the fragment is not added, since the calls below need a live view and activity.
     */
    private void updateAdapter() {

        if(isAdded()) {
            if (mAdapter == null) {
                // The adapter is created once and then given new lists, keeping the same adapter
                // instance.
                mAdapter = new MatchAdapter(mOrganizations.getOrganizations());
            } else {

                mAdapter.setOrganizations(mOrganizations.getOrganizations());
            }
            // Setting the adapter again, even when it is the same one, makes the RecyclerView
            // rebind every row, which also resets any check marks shown.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Builds a new Organization from the dialog's trimmed text and hands it over directly, without
     * a details fetch.
     */
    private void addNewOrganization() {

        mEnteredOrganization = new Organization();

        if(mNameOrganizationEditText.getText() != null) {

            mEnteredOrganization.setName(mNameOrganizationEditText.getText().toString().trim());
        }
        doneEnteringOrganization();
    }

    /**
     * Returns without doing anything when no activity is attached.
     */
    private void doneEnteringOrganization() {
        if(getActivity() == null) {
            return;
        }

        Fragment overlayFragment = getActivity().getSupportFragmentManager().findFragmentById(AppResources.id.overlay_fragment_container);
        // The selection is delivered and this fragment dismissed only if the overlay container
        // holds a ProfileNewFragment; otherwise the screen stays open.
        if(overlayFragment instanceof ProfileNewFragment) {
            ((ProfileNewFragment) overlayFragment).changedOrganization(mEnteredOrganization);
            dismissFragment();
        }
    }

    /**
     * Focus is cleared and the keyboard closed before the dialog is dismissed.
     */
    private void closeDialog(AlertDialog alertDialog) {

        clearFormFocus();
        closeKeyboard(alertDialog);

        alertDialog.dismiss();
    }

    /**
     * Posted when the keyboard is dismissed, so focus does not stay on an edit field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed message) {

        clearFormFocus();
    }

    /**
     * Moves focus to the empty-list text view, which is always present in the inflated layout.
     */
    private void clearFormFocus() {

        // When keyboard is dismissed, the last edit text remains in focus. Move focus to something else.
        mEmptyListTextView.requestFocus();
    }

    /**
     * Lists the matches, then an optional "add" row when the query is not blank, then a footer row
     * that is always present.
     */
    private class MatchAdapter extends RecyclerView.Adapter<MatchHolder> {

        /**
         * The list from Organizations is stored as passed in, not copied.
         */
        private List<Organization> mOrganizations;

        private MatchAdapter(List<Organization> organizations) {

            mOrganizations = organizations;
        }

        /**
         * Example: 3 results with the query "Acme" give 5 rows (3 results, "add", footer); the
         * same results with a blank query give 4.
         */
        @Override
        public int getItemCount() {

            int orgCount = mOrganizations.size();

            // Always show footer view.
            int itemCount = orgCount + 1;

            if (!mSearchEditText.getText().toString().trim().isEmpty()) {

                // If displaying organization name results, show another row for action.
                // Name an organization.
                itemCount++;
            }
            return itemCount;
        }

        /**
         * Positions run first over the results, then the "add" row at index size when the query is
         * not blank, then the footer; the "add" row shares the organization view type.
         */
        @Override
        public int getItemViewType(int position) {

            int viewType;
            if (position < mOrganizations.size()) {

                viewType = RECYCLER_VIEW_TYPE_ORGANIZATION;
            } else if (!mSearchEditText.getText().toString().trim().isEmpty() && (position == mOrganizations.size())) {

                viewType = RECYCLER_VIEW_TYPE_ORGANIZATION;
            } else {

                viewType = RECYCLER_VIEW_TYPE_FOOTER;
            }
            return viewType;
        }

        /**
         * Any view type other than the organization type gets a footer holder.
         */
        @Override
        public MatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            MatchHolder viewHolder = null;
            switch(viewType) {
                case RECYCLER_VIEW_TYPE_ORGANIZATION:

                    viewHolder = new TitleSubtitleIconImage(inflater, parent);
                    break;
                default:

                    viewHolder = new FooterViewHolder(inflater, parent);
                    break;
            }
            return viewHolder;
        }

        /**
         * The branches match getItemViewType, so the casts below line up with the holder type
         * created for each position.
         */
        @Override
        public void onBindViewHolder(MatchHolder matchHolder, int position) {

            if(position < mOrganizations.size()) {

                TitleSubtitleIconImage titleSubtitleIconImage = (TitleSubtitleIconImage)matchHolder;
                titleSubtitleIconImage.bind(mOrganizations.get(position));
            } else if (!mSearchEditText.getText().toString().trim().isEmpty() && (position == mOrganizations.size())) {

                // Name the organization.
                TitleSubtitleIconImage titleSubtitleIconImage = (TitleSubtitleIconImage)matchHolder;
                // Binding null shows the "add" label and leaves the row's tag null, which onClick
                // uses to open the naming dialog.
                titleSubtitleIconImage.bind(null);
            } else {

                FooterViewHolder footerViewHolder = (FooterViewHolder)matchHolder;
                footerViewHolder.bind();
            }
        }

        /**
         * The new list is only stored; the caller must trigger a rebind, which updateAdapter does
         * by setting the adapter again.
         */
        void setOrganizations(List<Organization> organizations) {

            mOrganizations = organizations;
        }
    }

    /**
     * Row holder used both for search results and for the "add" row.
     */
    private class TitleSubtitleIconImage extends MatchHolder {

        private final TextView mTitleTextView;
        private final TextView mTitleCenteredTextView;
        private final TextView mSubtitleTextView;
        private final ImageView mIconImageView;
        private final ImageView mCheckImageView;

        private TitleSubtitleIconImage(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            super(layoutInflater, viewGroup, AppResources.layout.list_item_title_subtitle_icon_image);

            // The child views are made non-clickable below, so every tap reaches the row's click
            // listener registered in MatchHolder.
            itemView.setClickable(true);

            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mTitleCenteredTextView = itemView.findViewById(AppResources.id.title2_textview);
            mSubtitleTextView = itemView.findViewById(AppResources.id.subtitle_textview);
            mIconImageView = itemView.findViewById(AppResources.id.icon_imageview);
            mCheckImageView = itemView.findViewById(AppResources.id.image_imageview);

            mTitleTextView.setClickable(false);
            mTitleCenteredTextView.setClickable(false);
            mSubtitleTextView.setClickable(false);
            mIconImageView.setClickable(false);
            mCheckImageView.setClickable(false);

            // The check mark is tinted with the accent colour once and stays hidden until the row
            // is tapped.
            mCheckImageView.setImageResource(AppResources.drawable.ic_checkmark);
            mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorAccent, null), PorterDuff.Mode.SRC_IN);
            mCheckImageView.setVisibility(View.INVISIBLE);
        }

        private void bind(Organization organization) {

            // Holders are recycled, so every field and the check mark are reset before binding.
            mTitleTextView.setText("");
            mTitleCenteredTextView.setText("");
            mSubtitleTextView.setText("");
            mCheckImageView.setVisibility(View.INVISIBLE);

            // A null organization means the "add" row: its label follows the commute type, and it
            // shows an add icon.
            if(organization == null) {

                if(mCommuteType == 2 || mCommuteType == 5) {
                    mTitleCenteredTextView.setText(getString(AppResources.string.select_org_label_add_employer));
                }
                else if (mCommuteType == 3) {
                    mTitleCenteredTextView.setText(getString(AppResources.string.select_org_label_add_school));
                }
                else {
                    mTitleCenteredTextView.setText(getString(AppResources.string.select_org_label_add_place));
                }

                if(getActivity() != null) {
                    mIconImageView.setImageResource(AppResources.drawable.ic_organization_add);
                    mIconImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                }
            }
            else {
                // A result without a name shows a placeholder string instead of an empty row.
                String name = organization.getName() != null ? organization.getName() : getString(AppResources.string.select_org_textview_no_name);
                mTitleCenteredTextView.setText(name);

                if(getActivity() != null) {
                    if(mCommuteType == 2 || mCommuteType == 5) {
                        mIconImageView.setImageResource(AppResources.drawable.ic_building_new);
                    }
                    else if (mCommuteType == 3) {
                        mIconImageView.setImageResource(AppResources.drawable.ic_school);
                    }
                    else {
                        mIconImageView.setImageResource(AppResources.drawable.ic_location);
                    }

                    mIconImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                }
            }
            // The tag carries the organization to onClick; for the "add" row it is null.
            itemView.setTag(organization);
        }

        @Override
        public void onClick(View v) {
            // The check mark is shown first on every tap, including on the "add" row.
            mCheckImageView.setVisibility(View.VISIBLE);

            Object clickObject = v.getTag();
            // A non-null tag marks a result row: the keyboard is closed and focus cleared before
            // the details fetch starts.
            if(clickObject != null) {
                closeKeyboard();
                clearFormFocus();

                if (clickObject instanceof Organization) {
                    mEnteredOrganization = (Organization) clickObject;

                    // Display activity indicators, disable actions and screen elements.
                    mSystemActivityDialog.showSaving(true);

                    // Fetch the organization's details.
                    mEnteredOrganization.fetchDetails(getActivity(), null);
                }
                // Result rows return here, so the dialog code below runs only for the "add" row.
                return;
            }
            // User wants to create a new organization.

            if(mNameOrganizationDialog == null && getActivity() != null) {
                // The dialog title reuses the search prompt for the commute type.
                String dialogTitle;
                if(mCommuteType == 2 || mCommuteType == 5) {
                    dialogTitle = getString(AppResources.string.select_org_label_search_prompt_employer);
                }
                else if (mCommuteType == 3) {
                    dialogTitle = getString(AppResources.string.select_org_label_search_prompt_school);
                }
                else {
                    dialogTitle = getString(AppResources.string.select_org_label_search_prompt_place);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // Inflate the custom content layout.
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                // The recycler view is passed only to supply layout parameters; the layout is not
                // attached to it.
                View layout = layoutInflater.inflate(AppResources.layout.dialog_text_entry, mRecyclerView, false);

                mNameOrganizationEditText = layout.findViewById(AppResources.id.edit_text);
                mNameOrganizationEditText.setHint(dialogTitle);

                // Match width to message, and use message's line margins.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)mNameOrganizationEditText.getLayoutParams();
                // Example: with a 24 px margin and 8 px left padding, the margin becomes 16 px, so
                // the text inside lines up with the dialog message.
                marginLayoutParams.leftMargin -= mNameOrganizationEditText.getPaddingLeft();
                marginLayoutParams.rightMargin -= mNameOrganizationEditText.getPaddingRight();
                layout.setLayoutParams(marginLayoutParams);

                mNameOrganizationEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // The same 100-character limit is applied when the search text is copied in below.
                mNameOrganizationEditText.setMaxLength(100);
                mNameOrganizationEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Disable Add button when content is invalid.
                        if (mNameOrganizationDialog != null) {

                            // getButton returns null until the dialog has been shown, so text set
                            // before the first show cannot change the button.
                            if(mNameOrganizationDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {

                                // The Add button tracks validity on each edit, so an invalid name
                                // cannot be submitted by tapping it.
                                mNameOrganizationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(Organization.validOrganizationName(s.toString()));
                            }
                        }
                    }
                });
                mNameOrganizationEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mNameOrganizationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // Done submits only a valid name; any other action, or an invalid name,
                        // returns true so the action is consumed and the dialog stays open.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {

                            if (mNameOrganizationEditText != null) {

                                if (mNameOrganizationEditText.getText() != null) {

                                    if (Organization.validOrganizationName(mNameOrganizationEditText.getText().toString())) {

                                        closeDialog(mNameOrganizationDialog);
                                        addNewOrganization();
                                        return false;
                                    }
                                }
                            }
                        }
                        return true;
                    }
                });

                // The dialog is built lazily, once, and reused on later taps, keeping its
                // listeners.
                builder.setView(layout);

                builder.setMessage(dialogTitle);
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The list is redrawn after cancelling so the check mark on the "add" row
                        // is hidden again.
                        closeDialog(mNameOrganizationDialog);

                        // Ensure the entry is no longer selected.
                        updateUI();
                    }
                });
                builder.setPositiveButton(getString(AppResources.string.global_button_label_add), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        closeDialog(mNameOrganizationDialog);
                        addNewOrganization();
                    }
                });
                mNameOrganizationDialog = builder.create();
            }

            // If the name is valid, it can be populated in the edit text.
            String searchTerm = mSearchEditText.getText().toString().trim();
            // Truncated to 100 characters to match the field's maximum length; for example a
            // 120-character query keeps its first 100.
            if(searchTerm.length() > 100) {
                searchTerm = searchTerm.substring(0, 100);
            }
            // Only a valid name is copied into the dialog; otherwise the field starts empty.
            if(Organization.validOrganizationName(searchTerm)) {

                mNameOrganizationEditText.setText(searchTerm);
            } else {

                mNameOrganizationEditText.setText("");
            }
            showNameOrganizationDialog();

            // Called after show so the button exists, because the setText above ran while it could
            // still be null.
            mNameOrganizationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(Organization.validOrganizationName(searchTerm));
        }
    }

    /**
     * Base holder that inflates the given layout and registers itself as its row's click listener;
     * by default a tap does nothing.
     */
    private abstract static class MatchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MatchHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int layoutId) {

            super(layoutInflater.inflate(layoutId, viewGroup, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Last row of the list; it is not clickable and uses the activity background so it blends with
     * the screen.
     */
    private class FooterViewHolder extends MatchHolder {

        private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {

            super(layoutInflater, viewGroup, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
            itemView.setBackgroundColor(getActivityBackgroundColor());
        }

        /**
         * Nothing to bind; the footer shows only its inflated layout.
         */
        private void bind() {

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
