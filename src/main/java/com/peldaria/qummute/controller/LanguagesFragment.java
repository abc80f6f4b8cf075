/*
 * Shows every language from Languages as a checkable list with one footer row after it, and lets
 * the user toggle which languages are selected. newInstance stores the caller's selection in the
 * arguments, onCreate restores it into mSelectedLanguages, and the row holders read and change
 * that same list when they are bound or tapped. Setting the adapter is put off while an enter or
 * exit animation runs and repeated when the animation ends. The Save menu item passes the list to
 * a ProfileNewFragment in the overlay container, only if something changed, and then dismisses
 * this fragment.
 */
package com.peldaria.qummute.controller;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Languages;

import java.util.ArrayList;
import java.util.List;

public class LanguagesFragment extends BaseFragment {

	private static final String TAG = "QM_LanguagesFragment";

	private MenuItem mSaveMenuItem;
	private static final String ARGUMENT_SELECTED_LANGUAGES = "selected_languages";
	private RecyclerView mRecyclerView;
	private LanguageAdapter mAdapter;
	public static final int FRAGMENT_CONTAINER_TYPE = 3;
	private boolean mFragmentAnimating;
	private boolean mRefreshAdapter;
	private List<Language> mSelectedLanguages;
	/**
	 * Set by any toggle, so selecting and then deselecting the same language still counts as a
	 * change.
	 */
	private boolean mChangedLanguages;

	private Menu mOptionsMenu;

	public LanguagesFragment() {
	}

	/**
	 * A null or empty list leaves the key out of the arguments, and onCreate then falls back to an
	 * empty list. A non-empty list is copied into a new ArrayList because putSerializable needs a
	 * Serializable, and the copy keeps the bundle's list separate from the caller's.
	 */
	public static LanguagesFragment newInstance(List<Language> selectedLanguages) {
		Bundle args = new Bundle();
			ArrayList<Language> arrayList = null;
		if (selectedLanguages != null && !selectedLanguages.isEmpty()) {
			arrayList = new ArrayList<>(selectedLanguages);
		}
		if (arrayList != null) {
			args.putSerializable(ARGUMENT_SELECTED_LANGUAGES, arrayList);
		}
		LanguagesFragment fragment = new LanguagesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey(ARGUMENT_SELECTED_LANGUAGES)) {
			// The unchecked cast relies on newInstance having stored an ArrayList of Language
			// under this key.
			mSelectedLanguages =
					(ArrayList<Language>) arguments.getSerializable(ARGUMENT_SELECTED_LANGUAGES);
		}
		// Guarantees a non-null list, because bind and onClick iterate over it and add to it
		// without any null check.
		if (mSelectedLanguages == null) {
			mSelectedLanguages = new ArrayList<>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
		View view = layoutInflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
		matchActivityBackgroundColor(view);
		mRecyclerView = view.findViewById(AppResources.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
		// Nothing in this fragment handles a refresh gesture, so swiping is turned off and the
		// progress bar is hidden.
		swipeRefreshLayout.setEnabled(false); // disable swipe layout

		ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
		progressBar.setVisibility(View.INVISIBLE);

		// The provider is tied to the view lifecycle, so it is removed with the view. It keeps the
		// menu so that onResume can rebuild the items later through updateOptionsMenu.
		requireActivity().addMenuProvider(new MenuProvider() {
			@Override
			public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
				mOptionsMenu = menu;
				updateOptionsMenu();
			}

			@Override
			public boolean onMenuItemSelected(MenuItem menuItem) {
				// The item is matched by identity against the one found in updateOptionsMenu. Any
				// other item returns false, so other menu handlers can still act on it.
				if (menuItem == mSaveMenuItem) {
					saveLanguages();
					return true;
				} else {
					return false;
				}
			}
		}, getViewLifecycleOwner(), Lifecycle.State.CREATED);
		return view;
	}

	/**
	 * Clearing the menu before inflating stops repeated calls from onCreateMenu and onResume from
	 * adding duplicate items. Nothing happens until onCreateMenu has supplied mOptionsMenu.
	 */
	private void updateOptionsMenu() {
		if (getActivity() != null && mOptionsMenu != null) {
			mOptionsMenu.clear();
			getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
			mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
			if (mSaveMenuItem != null) {
				mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
			}
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// A nextAnim of 0 means there is no animation resource, and only then does the superclass
		// decide. When there is a resource, the listener raises mFragmentAnimating so that
		// updateAdapter holds back until the animation ends.
		if (nextAnim > 0) {
			final Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mFragmentAnimating = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mFragmentAnimating = false;
					// Carries out an adapter update that updateAdapter put off while the animation
					// was running.
					if (mRefreshAdapter) {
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
		// Cleared before updateUI, so the adapter is attached at once on resume rather than
		// waiting for an animation callback.
		mFragmentAnimating = false;
		showActionBar();
		updateOptionsMenu();
		setTitle();
		updateUI();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void setTitle() {
		if (getActivity() != null) {
			String title = getString(AppResources.string.languages_title);
			getActivity().setTitle(title);
		}
	}

	private void updateUI() {
		updateAdapter();
	}

	/**
	 * Does nothing while the fragment is not added. The adapter is built once from the Languages
	 * list and then reused, and setting it again rebinds every row, so the checkmarks follow the
	 * current mSelectedLanguages.
	 */
	private void updateAdapter() {
		if (isAdded()) {
			if (!mFragmentAnimating) {
				mRefreshAdapter = false;
				if (mAdapter == null) {
					mAdapter = new LanguageAdapter(Languages.get(getActivity()).getLanguages());
				}
				mRecyclerView.setAdapter(mAdapter);
			} else {
				// refresh once the fragment animation ends
				mRefreshAdapter = true;
			}
		}
	}

	/**
	 * Each row registers itself as its own click listener. The empty default leaves the footer
	 * unresponsive, and TitleImageViewHolder overrides it to toggle selection.
	 */
	private abstract class LanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private LanguageHolder(LayoutInflater inflater, ViewGroup container, int layoutType) {
			super(inflater.inflate(layoutType, container, false));
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
		}
	}

	private class TitleImageViewHolder extends LanguageHolder {

		private final TextView mTitleTextView;
		private final ImageView mCheckImageView;
		private Language mLanguage;

		private TitleImageViewHolder(LayoutInflater inflater, ViewGroup container) {
			super(inflater, container, AppResources.layout.list_item_title_image);
			mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
			mCheckImageView   = itemView.findViewById(AppResources.id.image_imageview);

			// The checkmark is tinted with the accent colour and stays hidden until bind finds the
			// language among the selected ones.
			mCheckImageView.setImageResource(AppResources.drawable.ic_checkmark);

			mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorAccent, null),
					PorterDuff.Mode.SRC_IN);
			mCheckImageView.setVisibility(View.INVISIBLE);
		}

		private void bind(Language language) {
			if (language != null) {
				mLanguage = language;
				mTitleTextView.setText(language.getName());
				// Languages are matched by languageId rather than by object identity, so an
				// instance that came through the arguments still matches an equal language from
				// the Languages list.
				for (Language cl : mSelectedLanguages) {
					if (language.getLanguageId().equals(cl.getLanguageId())) {
						mCheckImageView.setVisibility(View.VISIBLE);
						return;
					}
				}
				// The checkmark has to be hidden explicitly because a recycled holder may still
				// show the checkmark from a previous row.
				mCheckImageView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			// The checkmark's visibility is the only record of whether this row is selected, so a
			// tap flips it. A visible checkmark on the English row stays as it is.
			if (mCheckImageView.getVisibility() == View.VISIBLE) {
				// English can't be deselected
				if (!mLanguage.getLanguageId().equals(Languages.get(getActivity()).getEnglishLanguageId())) {
					// Only the first entry with a matching id is removed. If the initial list held
					// duplicates, the others remain in the list.
					int index = -1;
					for (int i = 0; i < mSelectedLanguages.size(); i++) {
						Language cl = mSelectedLanguages.get(i);
						if (cl.getLanguageId().equals(mLanguage.getLanguageId())) {
							index = i;
							break;
						}
					}
					if (index >= 0) {
						mSelectedLanguages.remove(index);
					}
					mCheckImageView.setVisibility(View.INVISIBLE);
					mChangedLanguages = true;
				}
			} else {
				// Adds this holder's Language instance itself to the shared list.
				mSelectedLanguages.add(mLanguage);
				mCheckImageView.setVisibility(View.VISIBLE);
				mChangedLanguages = true;
			}
		}
	}

	private class FooterViewHolder extends LanguageHolder {

		private FooterViewHolder(LayoutInflater inflater, ViewGroup container) {
			super(inflater, container, AppResources.layout.list_item_footer);
			itemView.setClickable(false);
		}

		private void bind() {
		}
	}

	/**
	 * onCreateViewHolder builds a footer for any view type other than TITLE.
	 */
	private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
	private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

	private class LanguageAdapter extends RecyclerView.Adapter<LanguageHolder> {

		private List<Language> mLanguages;

		private LanguageAdapter(List<Language> languages) {
			mLanguages = languages;
		}

		@Override
		public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			LanguageHolder languageHolder;
			switch (viewType) {
				case RECYCLER_VIEW_TYPE_TITLE:
					languageHolder = new TitleImageViewHolder(layoutInflater, parent);
					break;
				case RECYCLER_VIEW_TYPE_FOOTER:
					languageHolder = new FooterViewHolder(layoutInflater, parent);
					break;
				default:
					languageHolder = new FooterViewHolder(layoutInflater, parent);
					break;
			}
			return languageHolder;
		}

		@Override
		public void onBindViewHolder(LanguageHolder holder, int position) {
			// Positions 0 to size-1 are languages and position size is the footer. For example, 5
			// languages give a count of 6, and position 5 binds the footer. The casts hold because
			// getItemViewType uses the same boundary.
			if (position < mLanguages.size()) {
				Language language = mLanguages.get(position);
				TitleImageViewHolder titleImageViewHolder = (TitleImageViewHolder) holder;
				titleImageViewHolder.bind(language);
			} else {
				FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
				footerViewHolder.bind();
			}
		}

		@Override
		public int getItemCount() {
			// one extra row for the footer
			return mLanguages.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position < mLanguages.size() ? RECYCLER_VIEW_TYPE_TITLE : RECYCLER_VIEW_TYPE_FOOTER;
		}

		/**
		 * Replaces the list without notifying the RecyclerView, so rows already shown stay as they
		 * were until they are rebound.
		 */
		void setLanguages(List<Language> languages) {
			mLanguages = languages;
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

	/**
	 * Passes on the same list object that the holders change, not a copy. The fragment is
	 * dismissed in every case, so pressing Save without changes just closes it.
	 */
	private void saveLanguages() {
		if (mChangedLanguages && getActivity() != null) {
			Fragment overlayFragment = getActivity().getSupportFragmentManager().findFragmentById(AppResources.id.overlay_fragment_container);
			if (overlayFragment instanceof ProfileNewFragment) {
				((ProfileNewFragment) overlayFragment).changedLanguages(mSelectedLanguages);
			}
		}
		dismissFragment();
	}
}
