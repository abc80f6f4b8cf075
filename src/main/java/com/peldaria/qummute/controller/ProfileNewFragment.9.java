package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

public class ProfileNewFragment extends BaseFragment {

    private SystemActivityDialog mSystemActivityDialog;

    // AlertDialogs
    private AlertDialog mCurrentAlertDialog;

    private AlertDialog mOrgNameInfoDialog;

    private AlertDialog mOrgWebsiteOptionsDialog;
    private AlertDialog mOrgAddressOptionsDialog;

    private AlertDialog mHomeAddressInfoDialog;
    private AlertDialog mHomeAddressOptionsDialog;

    private AlertDialog mOrgWebsiteInfoDialog;

    private AlertDialog mLanguagesInfoDialog;


    private Organization mOrganization;
    private Location mHome;

    private int mCommuteType;


    /**
     * Base holder for profile rows. It inflates with attachToRoot false because the RecyclerView
     * attaches the row itself. It registers itself as the row's click listener, but its onClick
     * does nothing, so row clicks have no effect unless a subclass overrides it.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ProfileViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResource) {
            super(inflater.inflate(layoutResource, parent, false));

            itemView.setOnClickListener(this);
        }

        /**
         * Stores the row type as the item view's tag, so the type can be read back from the view.
         */
        private void bind(int rowType) {
            itemView.setTag(rowType);
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * A row with a title, a text button and an icon. The row type passed here fixes the title and
     * both click handlers once, when the holder is created. bind() only refreshes the values
     * shown, so a holder must only ever be bound with the row type it was created with.
     */
    private class TitleTextButtonImageViewHolder extends ProfileViewHolder {
        private final BaseTextViewButton mTextViewButton;
        private final ImageView mIconView;


        private TitleTextButtonImageViewHolder(LayoutInflater inflater, ViewGroup parent, int rowType) {
            super(inflater, parent, R.layout.list_item_title_textbutton_image);

            final TextView titleTextView = itemView.findViewById(R.id.title_textview);
            mTextViewButton = itemView.findViewById(R.id.text_textview);
            mIconView = itemView.findViewById(R.id.image_view);

            // SRC_IN tints every opaque pixel of the icon light gray and keeps the icon's shape.
            mIconView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            // Only the text button and the icon react to taps. The row body and the title ignore
            // them.
            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mTextViewButton.setClickable(true);
            mIconView.setClickable(true);


            // Row types 5, 8, 9, 12, 13 and 30 are handled here. Any other type gets a title view
            // and button with no text and no handlers.
            if (rowType == 5) {
                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_home_address)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no home set, the tap goes straight to choosing a location instead
                        // of showing the options dialog.
                        if (mHome != null) {
                            // The dialog is built once and reused. Its buttons never change, but
                            // the message is reset on every show because the home address can
                            // change between taps.
                            if (mHomeAddressOptionsDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setTitle(getString(R.string.profile_textview_header_home));
                                builder.setNeutralButton(getString(R.string.global_button_label_close), null);
                                builder.setNegativeButton(getString(R.string.global_button_label_change_address), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        selectHomeLocation();
                                    }
                                });
                                builder.setPositiveButton(getString(R.string.global_button_label_view_on_map), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        showHomeOnMap();
                                    }
                                });

                                mHomeAddressOptionsDialog = builder.create();
                            }

                            mHomeAddressOptionsDialog.setMessage(mHome.getAddress().stackedAddress());

                            // Every path that shows a dialog records it in mCurrentAlertDialog
                            // first, so it always refers to the last dialog shown.
                            mCurrentAlertDialog = mHomeAddressOptionsDialog;
                            mCurrentAlertDialog.show();
                        } else {
                            selectHomeLocation();
                        }
                    }
                });

                // Starts empty. bind() fills in the real text through the update methods.
                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message is fixed, so the dialog is built on the first tap and then
                        // reused unchanged.
                        if (mHomeAddressInfoDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.profile_textview_label_home_address));
                            builder.setMessage(getString(R.string.profile_alert_message_home_address));
                            builder.setPositiveButton(android.R.string.ok, null);

                            mHomeAddressInfoDialog = builder.create();
                        }

                        mCurrentAlertDialog = mHomeAddressInfoDialog;
                        mCurrentAlertDialog.show();
                    }
                });
            } else if (rowType == 8) {
                titleTextView.setText(Format.label(getString(R.string.global_textview_label_name)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrganizationOptions();
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgNameInfoDialog();
                    }
                });
            } else if (rowType == 9) {
                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_website)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens until the organization has a non-empty name. With a name
                        // but no website, the tap opens the website editor directly.
                        if (mOrganization != null && mOrganization.getName() != null && !mOrganization.getName().isEmpty()) {
                            if (mOrganization.getWebsite() != null && !mOrganization.getWebsite().isEmpty()) {
                                // This dialog is rebuilt on every tap rather than cached, because
                                // its buttons depend on whether the organization already has an
                                // id.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setTitle(mOrganization.getName());
                                builder.setMessage(FormCheck.removeHTTPFromUrlString(mOrganization.getWebsite()));

                                // An id above 0 offers only Close and View. Otherwise Edit is
                                // offered as well.
                                if (mOrganization.getOrganizationId() > 0) {
                                    // cannot be changed if already assigned - view Website
                                    builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                                    builder.setPositiveButton(getString(R.string.global_button_label_view_website), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showOrgWebsite();
                                        }
                                    });
                                } else {
                                    // edit or view
                                    builder.setNeutralButton(getString(R.string.global_button_label_close), null);
                                    builder.setNegativeButton(getString(R.string.profile_button_label_edit_website), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showOrgWebsiteDialog();
                                        }
                                    });
                                    builder.setPositiveButton(getString(R.string.global_button_label_view_website), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showOrgWebsite();
                                        }
                                    });
                                }

                                mOrgWebsiteOptionsDialog = builder.create();

                                mCurrentAlertDialog = mOrgWebsiteOptionsDialog;
                                mCurrentAlertDialog.show();

                            } else {
                                showOrgWebsiteDialog();
                            }
                        }
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title and button are fixed, so they are built once. The message is
                        // chosen again on every tap because mCommuteType can change.
                        if (mOrgWebsiteInfoDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.profile_textview_label_website));
                            builder.setPositiveButton(android.R.string.ok, null);

                            mOrgWebsiteInfoDialog = builder.create();
                        }

                        // Commute types 2 and 5 share the employer text, 3 uses the school text,
                        // and every other value, including 0, falls back to the place text.
                        if (mCommuteType == 2 || mCommuteType == 5) {
                            mOrgWebsiteInfoDialog.setMessage(getString(R.string.profile_alert_message_employer_website));
                        } else if (mCommuteType == 3) {
                            mOrgWebsiteInfoDialog.setMessage(getString(R.string.profile_alert_message_school_website));
                        } else {
                            mOrgWebsiteInfoDialog.setMessage(getString(R.string.profile_alert_message_place_website));
                        }

                        mCurrentAlertDialog = mOrgWebsiteInfoDialog;
                        mCurrentAlertDialog.show();
                    }
                });
            } else if (rowType == 12) {
                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_status)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgVerifyStatusDialog();
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgVerifyStatusDialog();
                    }
                });
            } else if (rowType == 13) {
                titleTextView.setText(Format.label(getString(R.string.global_textview_label_address)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options dialog needs a name and a location that has both latitude
                        // and longitude. Unlike the website row, an empty name still passes this
                        // check. Otherwise the tap goes straight to choosing a location.
                        if (mOrganization != null && mOrganization.getName() != null && mOrganization.getSelectedLocation() != null && mOrganization.getSelectedLocation().haveLatitudeAndLongitude()) {
                            if (mOrgAddressOptionsDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setNeutralButton(getString(R.string.global_button_label_close), null);
                                builder.setNegativeButton(getString(R.string.global_button_label_change_address), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        selectOrgLocation();
                                    }
                                });
                                builder.setPositiveButton(getString(R.string.global_button_label_view_on_map), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        showOrgOnMap();
                                    }
                                });

                                mOrgAddressOptionsDialog = builder.create();
                            }

                            // The title and message are reset on every show because the cached
                            // dialog may have been built for an earlier organization or location.
                            mOrgAddressOptionsDialog.setTitle(mOrganization.getName());
                            mOrgAddressOptionsDialog.setMessage((mOrganization.getSelectedLocation().getAddress().stackedAddress()));

                            mCurrentAlertDialog = mOrgAddressOptionsDialog;
                            mCurrentAlertDialog.show();
                        } else {
                            selectOrgLocation();
                        }
                    }
                });
                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgAddressInfoDialog();
                    }
                });
            } else if (rowType == 30) {

                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_i_speak)));

                configureGeneralTitle(titleTextView);

                // Only the languages row adjusts the button padding.
                configureButtonPadding(mTextViewButton);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectLanguages();
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLanguagesInfoDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.profile_textview_label_languages));
                            builder.setMessage(getString(R.string.profile_alert_message_languages));
                            builder.setPositiveButton(android.R.string.ok, null);

                            mLanguagesInfoDialog = builder.create();
                        }

                        mCurrentAlertDialog = mLanguagesInfoDialog;
                        mCurrentAlertDialog.show();
                    }
                });
            }
        }

        private void bind(int rowType) {
            // Sets the row tag before the row-specific values are refreshed.
            super.bind(rowType);

            if (rowType == 5) {
                updateHomeLocation();
            } else if (rowType == 8) {
                updateOrgNameButton();
            } else if (rowType == 9) {
                // The website info icon is hidden once the organization has an id above 0, and
                // shown when there is no organization.
                if (mOrganization != null && mOrganization.getOrganizationId() > 0) {
                    mIconView.setVisibility(View.GONE);
                } else {
                    mIconView.setVisibility(View.VISIBLE);
                }

                updateOrgWebsiteButton();

            } else if (rowType == 12) {
                // The status icon is shown only when the primary or secondary email verify value
                // is 2 or 3.
                if (User.get(getActivity()).getPrimaryEmailVerify() == 3
                        || User.get(getActivity()).getPrimaryEmailVerify() == 2
                        || User.get(getActivity()).getSecondaryEmailVerify() == 3
                        || User.get(getActivity()).getSecondaryEmailVerify() == 2) {
                    mIconView.setVisibility(View.VISIBLE);
                } else {
                    mIconView.setVisibility(View.GONE);
                }

                updateVerifyStatusButton();
            } else if (rowType == 13) {
                updateOrgLocation();
            } else if (rowType == 30) {
                updateLanguagesButton();
            }
        }

        /**
         * Opens only when the button's tag is the Integer 1. A missing tag, a tag of another type
         * or any other value makes the tap do nothing.
         */
        private void showOrgVerifyStatusDialog() {
            if (mTextViewButton.getTag() != null && mTextViewButton.getTag() instanceof Integer && ((Integer) mTextViewButton.getTag()) == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.profile_alert_title_verify_your_email));

                StringBuilder b = new StringBuilder();
                b.append(emailVerifyExplainerForOrg(User.get(getActivity()).getOrganization().getName(), User.get(getActivity()).getOrganization().getSelectedAffiliation()));

                // The primary email wins when both qualify. If neither has a verify value of 2 or
                // 3, email stays empty and the "sent to" line is left out.
                String email = "";

                if (User.get(getActivity()).getPrimaryEmailVerify() == 3
                        || User.get(getActivity()).getPrimaryEmailVerify() == 2) {
                    email = User.get(getActivity()).getPrimaryEmail();
                } else if (User.get(getActivity()).getSecondaryEmailVerify() == 3
                        || User.get(getActivity()).getSecondaryEmailVerify() == 2) {
                    email = User.get(getActivity()).getSecondaryEmail();
                }

                if (!email.isEmpty()) {
                    b.append("\n\n").append(getString(R.string.profile_alert_message_verification_email_sent, email));
                }

                builder.setMessage(b.toString());

                builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                builder.setPositiveButton(getString(R.string.profile_button_label_resend_email), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The sending indicator is shown before the resend request starts.
                        mSystemActivityDialog.showSending(true);

                        User.get(getActivity()).resendVerifyEmail(getActivity());
                    }
                });

                // Built fresh on every call because the explainer text and the email depend on the
                // current user.
                mCurrentAlertDialog = builder.create();
                mCurrentAlertDialog.show();
            }
        }

        private void showOrgNameInfoDialog() {
            // Only the OK button is fixed. The title and message depend on mCommuteType and are
            // set on every show.
            if (mOrgNameInfoDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setPositiveButton(android.R.string.ok, null);

                mOrgNameInfoDialog = builder.create();
            }

            if (mCommuteType == 2 || mCommuteType == 5) {
                mOrgNameInfoDialog.setTitle(getString(R.string.global_textview_label_employer));
                mOrgNameInfoDialog.setMessage(getString(R.string.profile_alert_message_employer));
            } else if (mCommuteType == 3) {
                mOrgNameInfoDialog.setTitle(getString(R.string.global_textview_label_school));
                mOrgNameInfoDialog.setMessage(getString(R.string.profile_alert_message_school));
            } else {
                mOrgNameInfoDialog.setTitle(getString(R.string.global_textview_label_where_I_commute_to));
                mOrgNameInfoDialog.setMessage(getString(R.string.profile_alert_message_place));
            }

            mCurrentAlertDialog = mOrgNameInfoDialog;
            mCurrentAlertDialog.show();
        }
    }

}
