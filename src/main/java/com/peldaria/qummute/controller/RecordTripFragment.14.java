package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.Format;
import java.util.ArrayList;
import java.util.List;

public class RecordTripFragment			extends 	BaseFragment {

	private Trip mTrip;
	private List<Member> mSelectedMembers;
	private Member mSelectedMember;
	private int mSelectedMemberIndex, mSelectedTravelers;
	private boolean mCanEdit;

	/**
	 * Row listing up to 14 rideshare members, one fixed name button per slot. Members past the
	 * 14th have no button.
	 */
	private class RideshareMembersViewHolder extends RecordTripViewHolder {

		private final ConstraintLayout mConstraintLayout;
		private final TextView mTitleTextView;
		private final ImageView mImageView;

		private final List<BaseTextViewButton> mNameTextViewButtons;

		public TextView getTitleTextView() {
			return mTitleTextView;
		}

		public ConstraintLayout getConstraintLayout() {
			return mConstraintLayout;
		}

		private RideshareMembersViewHolder(LayoutInflater inflater, ViewGroup parent) {

			super(inflater, parent, AppResources.layout.list_item_rideshare_members);

			mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);

			// List order matters. A button's position here is the slot index stored in its tag and
			// matched against mSelectedMembers.
			mNameTextViewButtons = new ArrayList<>();
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview1));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview2));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview3));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview4));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview5));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview6));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview7));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview8));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview9));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview10));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview11));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview12));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview13));
			mNameTextViewButtons.add(itemView.findViewById(AppResources.id.name_textview14));

			mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
			configureDetailsTitle(mTitleTextView);
			mTitleTextView.setText(Format.label(getString(AppResources.string.global_textview_label_members)));
			mTitleTextView.setClickable(false);

			mImageView = itemView.findViewById(AppResources.id.image_view);
			mImageView.setColorFilter(
					ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null),
					PorterDuff.Mode.SRC_IN);

			itemView.setClickable(false);

			mImageView.setVisibility(View.GONE);

			for (int index = 0; index < mNameTextViewButtons.size(); index++) {

				BaseTextViewButton button = mNameTextViewButtons.get(index);

				configureButtonPadding(button);

				button.setClickable(true);
				// The click listener reads the slot back from this tag instead of capturing the
				// loop variable.
				button.setTag(index);

				updateLayout();

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						closeKeyboard();
						clearFormFocus();

						Object object = v.getTag();
						// Tags that are not Integer are ignored.
						if (object instanceof Integer == false) {
							return;
						}

						int index = (Integer)object;
						// A slot holding a member opens options when editable, or details
						// otherwise. Any other slot starts member selection.
						if (mSelectedMembers != null && mSelectedMembers.isEmpty() == false &&
								index < mSelectedMembers.size()) {

							mSelectedMember = mSelectedMembers.get(index);
							if (mCanEdit) {
								showMemberOptionsDialog();
							}
							else {
								viewMemberDetails();
							}
						}
						else {

							// Records which slot was tapped before switching to the selection
							// screen.
							mSelectedMemberIndex = index;

							SelectMemberFragment fragment = SelectMemberFragment.newInstance(false, true,
									0, mSelectedMembers);

							BottomNavActivity activity = ((BottomNavActivity) getActivity());
							if (activity != null) {
								activity.changeFragment(fragment);
							}
						}
					}
				});
			}

			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					explainMembers();
				}
			});
		}

		private void bind(int position) {
			super.bind(position);
		}

		private void explainMembers() {

			String message = getString(AppResources.string.
					record_trip_alert_message_explanation_members);

			showOKAlert(getString(AppResources.string.global_alert_title_members),
					message);
		}

		private void updateLayout() {

			// The info icon is only shown for read-only trips of method 3.
			if (mCanEdit == false && mTrip != null && mTrip.getMethod() == 3) {
				mImageView.setVisibility(View.VISIBLE);
			}
			else {
				mImageView.setVisibility(View.GONE);
			}

			// A filled slot, or the first empty one when editable, shows only if its index is
			// below mSelectedTravelers. All others are hidden. For example, with 2 members, 4
			// travelers and editing allowed, slots 0 to 2 show and 3 to 13 hide. Read-only, only
			// slots 0 and 1 show.
			for (int index = 0; index < mNameTextViewButtons.size(); index++) {

				BaseTextViewButton textViewButton = mNameTextViewButtons.get(index);

				// Slots without a member get an empty name along with the enter-name hint.
				String name = "";

				if (mSelectedMembers != null) {

					if (index < mSelectedMembers.size()) {
						name = mSelectedMembers.get(index).getFullname();
					}
					if ((index >= mSelectedMembers.size()) && (index != mSelectedMembers.size() ||
							mCanEdit == false)) {
						textViewButton.setVisibility(View.GONE);
					}
					else {
						if (index < mSelectedTravelers) {
							textViewButton.setVisibility(View.VISIBLE);
						}
						else {
							textViewButton.setVisibility(View.GONE);
						}
					}
				}
				else if (index == 0) {
					textViewButton.setVisibility(View.VISIBLE);
				}
				else {
					textViewButton.setVisibility(View.GONE);
				}

				updateTextViewButton(textViewButton, name, getString(
						AppResources.string.global_edittext_hint_enter_name));
			}
		}
	}

	private abstract static class RecordTripViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {

		private RecordTripViewHolder(LayoutInflater inflater, ViewGroup parent, int resource) {
			super(inflater.inflate(resource, parent, false));
			itemView.setOnClickListener(this);
		}

		/**
		 * Stores the adapter position in the row's tag.
		 */
		private void bind(int position) {
			itemView.setTag(position);
		}

		@Override
		public void onClick(View view) {

		}
	}
}
