/*
 * Runs a one-screen editor for a team's free-text description, shown as a two-row list of a
 * multiline text field and a footer. Text passed to newInstance seeds the field, and each edit is
 * copied into mEnteredAboutUs. The Save menu item passes that string to a
 * RaceEventParticipationFragment found in the overlay container, then dismisses this screen.
 * Adapter setup is held back while a transition animation runs and is applied when the animation
 * ends. The options menu is rebuilt both when the menu provider creates it and on every resume.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.view.BaseEditText;

import java.util.ArrayList;
import java.util.List;

public class RaceEventAboutTeamFragment extends BaseFragment {
    private static final String TAG = "QM_AboutUsFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 3;

    private static final String ARGUMENT_ENTERED_ABOUT_US = "entered_about_us";
    /**
     * Two separate numbering schemes: LIST_ITEM values are the entries of mListItems,
     * RECYCLER_VIEW_TYPE values are what getItemViewType reports, and the adapter maps one to the
     * other.
     */
    private static final int RECYCLER_VIEW_TYPE_TEXT = 5;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 8;
    private static final int LIST_ITEM_TEXT = 1;
    private static final int LIST_ITEM_FOOTER = 4;

    private RecyclerView mRecyclerView;
    private AboutUsAdapter mAdapter;
    private List<Integer> mListItems;
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;
    private String mEnteredAboutUs;
    /**
     * Captured during binding so the delayed focus runnable can reach the edit text; cleared in
     * onDestroyView so they do not outlive the view.
     */
    private TextAreaViewHolder mTextView;
    private FooterViewHolder mFooterView;
    /**
     * True between onAnimationStart and onAnimationEnd; mRefreshAdapter records an updateAdapter
     * call that arrived inside that window.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    /**
     * A null or empty string is not stored in the bundle, so onCreate leaves mEnteredAboutUs null
     * in both cases.
     */
    public static RaceEventAboutTeamFragment newInstance(String enteredAboutUs) {
        Bundle bundle = new Bundle();
        if (enteredAboutUs != null && !enteredAboutUs.isEmpty())
            bundle.putSerializable(ARGUMENT_ENTERED_ABOUT_US, enteredAboutUs);

        RaceEventAboutTeamFragment fragment = new RaceEventAboutTeamFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ARGUMENT_ENTERED_ABOUT_US))
                mEnteredAboutUs = bundle.getString(ARGUMENT_ENTERED_ABOUT_US);
        }

        // The list content is fixed: the text row at position 0 and the footer at position 1.
        mListItems = new ArrayList<>();
        mListItems.add(LIST_ITEM_TEXT);
        mListItems.add(LIST_ITEM_FOOTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // The provider is tied to the view lifecycle owner, so it is removed with the view. Save
        // is matched by identity against mSaveMenuItem, which updateOptionsMenu replaces each time
        // it re-inflates.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                if (item == mSaveMenuItem) {
                    saveAboutUs();
                    return true;
                }

                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    private void updateOptionsMenu() {
        if (getActivity() == null || mOptionsMenu == null)
            return;

        // Clearing first keeps items from being added twice when onResume calls this after
        // onCreateMenu has already filled the menu.
        mOptionsMenu.clear();

        getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);
        mSaveMenuItem = mOptionsMenu.findItem(R.id.menu_item1);
        if (mSaveMenuItem != null) {
            mSaveMenuItem.setTitle(getString(R.string.global_button_label_save));
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means no animation resource, so the superclass result is returned and
        // the animating flag stays untouched.
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;

                    // Applies an adapter update that was skipped while the animation was running.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            return animation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag here lets the updateUI call below set the adapter immediately, even if
        // no animation end callback has run.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();
        setTitle();
        updateUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTextView = null;
        mFooterView = null;
    }

    private void setTitle() {
        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.race_event_part_alert_title_about_us));
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Needs an attached fragment and an existing mRecyclerView. The adapter is created once and
     * reused, but setAdapter runs on every successful call, which rebinds both rows.
     */
    private void updateAdapter() {
        if (!isAdded()) {
            return;
        }

        if (mFragmentAnimating) {
            mRefreshAdapter = true;
            return;
        }

        mRefreshAdapter = false;

        if (mAdapter == null) {
            mAdapter = new AboutUsAdapter(mListItems);
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * While mEnteredAboutUs is still null (nothing seeded and nothing typed), the participation
     * fragment is not told. Text typed and then deleted leaves an empty string, which is
     * forwarded. The screen is dismissed in every case.
     */
    private void saveAboutUs() {
        if (mEnteredAboutUs != null && getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
            if (fragment instanceof RaceEventParticipationFragment) {
                RaceEventParticipationFragment raceEventParticipationFragment = (RaceEventParticipationFragment) fragment;
                raceEventParticipationFragment.changedAboutUs(mEnteredAboutUs);
            }
        }

        dismissFragment();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    /**
     * Base holder: inflates the given layout, tags its item view with the bound value and
     * registers a click listener that does nothing.
     */
    private static abstract class AboutUsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AboutUsHolder(LayoutInflater inflater, ViewGroup parent, int resource) {
            super(inflater.inflate(resource, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            itemView.setTag(position);
        }

        @Override
        public void onClick(View v) {

        }
    }

    private class TextAreaViewHolder extends AboutUsHolder {
        private final BaseEditText mEditText;
        private boolean mForceChangeText;

        BaseEditText getEditText() {
            return mEditText;
        }

        private TextAreaViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, R.layout.list_item_multiline_text);

            mEditText = itemView.findViewById(R.id.edit_text);
            itemView.setClickable(false);
            mEditText.setClickable(true);

            // viewType here is a LIST_ITEM constant, not a recycler view type; the adapter always
            // passes LIST_ITEM_TEXT.
            if (viewType == LIST_ITEM_TEXT) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                mEditText.setMaxLength(253);
                mEditText.setHint(getString(R.string.race_event_part_alert_message_about_us_hint));
                // The seed text is set before the watcher is attached, so it does not pass through
                // afterTextChanged.
                if (mEnteredAboutUs != null && !mEnteredAboutUs.isEmpty()) {
                    mEditText.setText(mEnteredAboutUs);
                }

                mEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each edit writes straight into the fragment's field, so saveAboutUs
                        // reads the latest text without touching the view.
                        mEnteredAboutUs = editable.toString();
                        if (mForceChangeText) {
                            mForceChangeText = false;
                        }
                    }

                });
            }
        }

        private void bind(int position) {
            super.bind(position);
        }
    }

    private class FooterViewHolder extends AboutUsHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind() {

        }
    }

    /**
     * Holds the same list instance the fragment built in onCreate.
     */
    private class AboutUsAdapter extends RecyclerView.Adapter<AboutUsHolder> {
        private final List<Integer> mListItems;

        private AboutUsAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @Override
        public AboutUsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Only RECYCLER_VIEW_TYPE_TEXT yields a text holder; any other type, including 8,
            // falls through to the footer holder.
            switch(viewType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    return new TextAreaViewHolder(inflater, parent, LIST_ITEM_TEXT);
            }

            return new FooterViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(AboutUsHolder holder, int position) {
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_TEXT:
                    // The cast holds because getItemViewType maps LIST_ITEM_TEXT to the type that
                    // onCreateViewHolder turns into a TextAreaViewHolder.
                    mTextView = (TextAreaViewHolder) holder;
                    mTextView.bind(listItem);

                    // Only when the field starts empty: after 300 ms the edit text takes focus and
                    // the keyboard opens. This happens only if the holder still exists and the
                    // field is shown and enabled. Because onDestroyView nulls mTextView, a
                    // runnable firing after the view is gone does nothing.
                    if (mEnteredAboutUs == null || mEnteredAboutUs.isEmpty()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mTextView != null &&
                                        mTextView.getEditText() != null &&
                                        mTextView.getEditText().isShown() &&
                                        mTextView.getEditText().isEnabled()) {
                                    mTextView.getEditText().requestFocus();
                                    showKeyboard();
                                }
                            }
                        }, 300);
                    }

                    break;
                case LIST_ITEM_FOOTER:
                    // The footer holder is kept in mFooterView, which onDestroyView clears along
                    // with mTextView.
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind();
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Always 2 here, because mListItems is filled once in onCreate and never changed.
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Traced: position 0 holds 1 and becomes view type 5; position 1 holds 4 and becomes
            // view type 8.
            int type = mListItems.get(position);

            if (type == LIST_ITEM_TEXT) {
                return RECYCLER_VIEW_TYPE_TEXT;
            }

            return RECYCLER_VIEW_TYPE_FOOTER;
        }
    }
}
