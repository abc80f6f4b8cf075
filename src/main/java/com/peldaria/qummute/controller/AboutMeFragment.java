/*
 * Shows an editor for a short free-text "about me" entry, built as a RecyclerView with two fixed
 * rows: a multiline text field and a footer. The starting text comes in through the fragment
 * arguments and is copied into mEnteredAboutMe in onCreate. Every edit in the field overwrites
 * that same field. A Save item in the options menu hands the current text to the fragment in the
 * overlay container when it is a ProfileNewFragment, then dismisses this screen. Adapter
 * installation waits while a fragment animation runs and is completed when the animation ends.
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
import androidx.annotation.Nullable;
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

public class AboutMeFragment extends BaseFragment
{
    private static final String TAG = "QM_AboutMeFragment";
    private static final String ARGUMENT_ENTERED_ABOUT_ME = "entered_about_me";
    public static final int FRAGMENT_CONTAINER_TYPE = 3;
    private RecyclerView mRecyclerView;
    private MenuItem mSaveMenuItem;
    private Menu mOptionsMenu;
    private AboutMeAdapter mAdapter;
    /**
     * Current text. It is seeded from the arguments, replaced on each edit by the text watcher and
     * read by saveAboutMe. It stays null until one of those happens.
     */
    private String mEnteredAboutMe;
    /**
     * Row model: each entry is a LIST_ITEM_* code, which getItemViewType translates into a
     * RECYCLER_VIEW_TYPE_* value.
     */
    private List<Integer> mListItems;
    /**
     * Set when updateAdapter is called during an animation, so that onAnimationEnd can run the
     * update again.
     */
    private boolean mRefreshAdapter;
    private boolean mFragmentAnimating;

    /**
     * Holders captured while binding. They let the delayed focus task reach the editor and are
     * cleared in onDestroyView.
     */
    private FooterViewHolder mFooterView;
    private TextAreaViewHolder mTextView;

    /**
     * List item codes and view types are separate number spaces: code 1 maps to type 5, and any
     * other code maps to type 8.
     */
    private static final int LIST_ITEM_TEXT = 1;
    private static final int LIST_ITEM_FOOTER = 4;
    private static final int RECYCLER_VIEW_TYPE_TEXT = 5;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 8;


    public static AboutMeFragment newInstance(String enteredAboutMe)
    {
        Bundle arguments = new Bundle();

        // Null and empty text are both left out, so onCreate leaves mEnteredAboutMe null in either
        // case. The value is stored with putSerializable and read back with getString, which works
        // because a String is Serializable.
        if (enteredAboutMe != null && !enteredAboutMe.isEmpty()) {
            arguments.putSerializable(ARGUMENT_ENTERED_ABOUT_ME, enteredAboutMe);
        }

        AboutMeFragment fragment = new AboutMeFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey(ARGUMENT_ENTERED_ABOUT_ME)) {
            mEnteredAboutMe = arguments.getString(ARGUMENT_ENTERED_ABOUT_ME);
        }

        // Fixed order: the text row is at position 0 and the footer at position 1.
        mListItems = new ArrayList<>();

        mListItems.add(LIST_ITEM_TEXT);

        mListItems.add(LIST_ITEM_FOOTER);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        // This layout is shared with other screens; swipe-to-refresh and the progress bar are
        // switched off because nothing here loads data.
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = v.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // The provider is bound to the view lifecycle, so it is removed when the view is destroyed
        // and added again when the view is recreated.
        requireActivity().addMenuProvider(new MenuProvider()
        {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
            {
                // Kept so that onResume can rebuild the menu through updateOptionsMenu.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem)
            {
                // Matched by identity against the item found in updateOptionsMenu; any other item
                // is left to other menu providers.
                if (menuItem == mSaveMenuItem) {
                    saveAboutMe();
                    return true;
                }
                return false;
            }

        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return v;
    }

    /**
     * Clears the menu and inflates a single-option menu whose only item is relabelled Save. It
     * does nothing until onCreateMenu has supplied the menu.
     */
    private void updateOptionsMenu()
    {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);
            mSaveMenuItem = mOptionsMenu.findItem(R.id.menu_item1);

            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(R.string.global_button_label_save));
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // Only a real animation resource id gets the listener; a value of 0 falls through to the
        // default behaviour.
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mFragmentAnimating = false;

                    // Replays an adapter update that arrived while the animation was running.
                    if (mRefreshAdapter) {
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

    @Override
    public void onResume()
    {
        super.onResume();

        // Cleared before updateUI so that the adapter is installed now rather than deferred to an
        // animation end.
        mFragmentAnimating = false;

        showActionBar();

        updateOptionsMenu();

        setTitle();

        updateUI();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Dropped together with the view. The delayed focus runnable checks mTextView for null and
        // does nothing once it is gone.
        mTextView = null;
        mFooterView = null;
    }

    private void setTitle()
    {
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.about_me_title));
        }
    }

    private void updateUI()
    {
        updateAdapter();
    }

    /**
     * While animating, this only records that an update is owed. Otherwise it reuses the single
     * adapter across view recreations and attaches it to the current RecyclerView. It does nothing
     * when the fragment is not added.
     */
    private void updateAdapter()
    {
        if (isAdded()) {
            if (mFragmentAnimating) {
                mRefreshAdapter = true;
            } else {
                mRefreshAdapter = false;

                if (mAdapter == null) {
                    mAdapter = new AboutMeAdapter(mListItems);
                }
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    private class TextAreaViewHolder extends AboutMeHolder
    {
        private final BaseEditText mEditText;
        private boolean mForceChangeText;

        BaseEditText getEditText()
        {
            return mEditText;
        }

        /**
         * Only LIST_ITEM_TEXT configures the field; any other type would give a plain editor with
         * no length limit, hint or watcher.
         */
        private TextAreaViewHolder(LayoutInflater inflater, ViewGroup parent, final int listItemType)
        {
            super(inflater, parent, R.layout.list_item_multiline_text);

            mEditText = itemView.findViewById(R.id.edit_text);

            // The row itself ignores clicks, so taps reach the editor.
            itemView.setClickable(false);
            mEditText.setClickable(true);

            if (listItemType == LIST_ITEM_TEXT) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                mEditText.setMaxLength(256);
                mEditText.setHint(getString(R.string.about_me_textview_hint));

                // The text is filled in before the watcher is attached, so this setText does not
                // feed back into mEnteredAboutMe.
                if (mEnteredAboutMe != null && !mEnteredAboutMe.isEmpty()) {
                    mEditText.setText(mEnteredAboutMe);
                }

                mEditText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Each edit is written straight back to the fragment, so saveAboutMe sees
                        // the latest text without reading the view. Clearing the field leaves an
                        // empty string, not null, and that is still sent on save.
                        mEnteredAboutMe = s.toString();

                        if (mForceChangeText) {
                            mForceChangeText = false;
                        }
                    }
                });
            }
        }

        private void bind(final int position)
        {
            super.bind(position);
        }
    }

    /**
     * Footer row with no interaction; its bind has nothing to update.
     */
    private class FooterViewHolder extends AboutMeHolder
    {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            super(inflater, parent, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind()
        {

        }
    }

    /**
     * Common base for both rows: it inflates the given layout and registers itself as the row's
     * click listener with an empty handler.
     */
    private static abstract class AboutMeHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private AboutMeHolder(LayoutInflater inflater, ViewGroup parent, final int resource)
        {
            super(inflater.inflate(resource, parent, false));

            itemView.setOnClickListener(this);
        }

        private void bind(int position)
        {
            // Tags the row view with the value passed in; the text row passes its list item code,
            // not its position.
            itemView.setTag(position);
        }

        @Override
        public void onClick(View view)
        {

        }
    }

    private class AboutMeAdapter extends RecyclerView.Adapter<AboutMeHolder>
    {
        private final List<Integer> mListItems;

        private AboutMeAdapter(List<Integer> listItems)
        {
            mListItems = listItems;
        }

        @Override
        public AboutMeHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    // 1 is LIST_ITEM_TEXT, which turns on the hint, the length limit and the
                    // watcher in the holder.
                    return new TextAreaViewHolder(layoutInflater, parent, 1);
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(final AboutMeHolder holder, int position)
        {
            // Dispatches on the item code at this position. The casts hold because getItemViewType
            // maps the same codes to the matching holder types.
            int listItemId = mListItems.get(position);

            switch (listItemId) {
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind();
                    break;

                case LIST_ITEM_TEXT:
                    mTextView = (TextAreaViewHolder) holder;
                    mTextView.bind(listItemId);

                    // With no existing text, focus moves to the editor after 300 ms. The runnable
                    // checks again that the holder exists and that the field is shown and enabled,
                    // because the view may have been destroyed during the wait.
                    if (mEnteredAboutMe == null || mEnteredAboutMe.isEmpty()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mTextView != null && mTextView.getEditText() != null) {
                                    BaseEditText baseEditText = mTextView.getEditText();
                                    if (baseEditText.isShown() && baseEditText.isEnabled()) {
                                        // The keyboard opens only if the field actually took
                                        // focus.
                                        boolean requestFocus = baseEditText.requestFocus();
                                        if (requestFocus) {
                                            showKeyboard();
                                        }
                                    }
                                }
                            }
                        }, 300);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount()
        {
            return mListItems.size();
        }

        /**
         * Example: position 0 holds 1, which gives type 5; position 1 holds 4, which gives type 8.
         */
        @Override
        public int getItemViewType(int position)
        {
            int listItemId = mListItems.get(position);

            switch (listItemId) {
                case LIST_ITEM_TEXT:
                    return RECYCLER_VIEW_TYPE_TEXT;
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }
    }

    /**
     * Null means nothing was typed and no initial text was given, so nothing is reported. Any
     * other value, including an empty one, goes to the profile screen when that screen is in the
     * overlay container. This screen is dismissed in every case.
     */
    private void saveAboutMe()
    {
        if (mEnteredAboutMe != null) {
            if (getActivity() != null) {
                Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
                if (f instanceof ProfileNewFragment) {
                    ((ProfileNewFragment) f).changedAboutMe(mEnteredAboutMe);
                }
            }
        }
        dismissFragment();
    }

    @Override
    public String getTAG()
    {
        return TAG;
    }

    @Override
    public int getFragmentContainerType()
    {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
