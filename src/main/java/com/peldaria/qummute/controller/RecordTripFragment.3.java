package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseSpans;
import com.peldaria.qummute.view.BaseSubscriptSpan;
import com.peldaria.qummute.view.BaseURLSpan;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.List;

/**
 * Screen for recording a trip. It explains each trip benefit in a shared dialog, which can link to
 * vehicles or outside pages. It also lets the user view or remove members selected for the trip
 * through a bottom sheet.
 */
public class RecordTripFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private Trip mTrip;
    private AlertDialog mRecordWeeklyInfoDialog;
    private AlertDialog mBenefitDetailsDialog;
    private TextView mBenefitDetailsTextView;
    private AlertDialog mRouteDisclaimerDialog;
    /**
     * Members chosen for this trip. The remove option deletes entries from this list in place.
     */
    private List<Member> mSelectedMembers;
    private Member mSelectedMember;
    private BottomSheetDialog mMemberOptionsDialog;
    private TextView mMemberOptionsTitleTextView;
    /**
     * Refreshed after a member is removed, when present.
     */
    private RideshareMembersViewHolder mMembersView;

    private void explainPoints() {
        String message;
        if (!mTrip.isCompleted()) {
            message = getString(R.string.record_trip_alert_message_explanation_points_not_calculated);
        } else {
            // Mode 16 and driveAloneMultiMode() are checked before the points value, so they take
            // the drive-alone texts even when points are positive.
            if (mTrip.getMode() == 16 || driveAloneMultiMode()) {
                if (mTrip.getPoints() > 0) {
                    message = getString(R.string.record_trip_alert_message_explanation_points_drive_alone);
                } else {
                    message = getString(R.string.record_trip_alert_message_explanation_points_drive_alone_no_points);
                }
            } else if (mTrip.getPoints() > 0) {
                // Only the first mode chooses the text, so getModes() must not be empty here.
                switch (mTrip.getModes().get(0)) {
                    case 8: // Work from home.
                        message = getString(R.string.record_trip_alert_message_explanation_points_work_from_home);
                        break;
                    case 12: // Comp week.
                        message = getString(R.string.record_trip_alert_message_explanation_points_comp_week);
                        break;
                    case 15: // Brown bag.
                        message = getString(R.string.record_trip_alert_message_explanation_points_brown_bag);
                        break;
                    default:
                        message = getString(R.string.record_trip_alert_message_explanation_points);
                        break;
                }
            } else {
                message = getString(R.string.record_trip_alert_message_explanation_points_no_points);
            }
        }
        String title = getString(R.string.global_textview_label_points);
        explainBenefit(title, new SpannableString(message));
    }

    private void explainMiles() {
        String title = getString(R.string.record_trip_textview_label_miles);
        String message;
        // Any trip with more than one mode gets the distance-of-trip text, whatever its first mode
        // is.
        if (mTrip.getModes().size() > 1) {
            message = getString(R.string.record_trip_alert_message_explanation_miles_distance_of_trip);
        } else if (mTrip.getMode() == 16) {
            message = getString(R.string.record_trip_alert_message_explanation_miles_distance_of_trip);
        } else {
            switch (mTrip.getModes().get(0)) {
                case 4:
                case 5:
                    // Modes 4 and 5 depend on isYouDrove(). Only when you drove is the mileage the
                    // trip distance.
                    if (mTrip.isYouDrove()) {
                        message = getString(R.string.record_trip_alert_message_explanation_miles_distance_of_trip);
                    } else {
                        message = getString(R.string.record_trip_alert_message_explanation_miles_number_of_miles_not_driven);
                    }
                    break;
                case 8: // Work from home.
                    message = getString(R.string.record_trip_alert_message_explanation_miles_work_from_home);
                    break;
                case 12: // Comp week.
                    message = getString(R.string.record_trip_alert_message_explanation_miles_comp_week);
                    break;
                case 15: // Brown bag.
                    message = getString(R.string.record_trip_alert_message_explanation_miles_brown_bag);
                    break;
                default:
                    message = getString(R.string.record_trip_alert_message_explanation_miles_number_of_miles_not_driven);
                    break;
            }
        }
        explainBenefit(title, new SpannableString(message));
    }

    private void explainGas() {
        String title = getString(R.string.record_trip_textview_label_gas);
        // An exact zero means no gas figure. Any nonzero value, even a negative one, takes the
        // linked explanation below.
        if (mTrip.getGas() == 0.0d) {
            if (mTrip.getMode() != 16 && !driveAloneMultiMode()) {
                if (mTrip.isYouDrove()) { // You drove, so no vehicle link is offered.
                    explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_gas_drove)));
                } else { // Offer link to add vehicle.
                    String linkTitle = getString(R.string.record_trip_alert_message_explanation_gas_no_vehicle_link);
                    String linkMessage = getString(R.string.record_trip_alert_message_explanation_gas_no_vehicle, linkTitle);
                    SpannableString stringLinkMessage = new SpannableString(linkMessage);
                    // The formatted message must contain linkTitle. Otherwise indexOf returns -1
                    // and setSpan rejects the negative start.
                    int linkStart = linkMessage.indexOf(linkTitle);
                    int linkEnd = linkStart + linkTitle.length();
                    stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    explainBenefit(title, new SpannableString(stringLinkMessage));
                }
            } else { // You drove alone.
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_gas_drove_alone)));
            }
        } else {
            String linkTitle = getString(R.string.record_trip_alert_message_explanation_gas_link);
            String linkMessage = getString(R.string.record_trip_alert_message_explanation_gas, linkTitle);
            SpannableString stringLinkMessage = new SpannableString(linkMessage);
            // The tab-stop span covers the whole message. The link and underline spans are then
            // laid over just the link text.
            stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, linkMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int linkStart = linkMessage.indexOf(linkTitle);
            int linkEnd = linkStart + linkTitle.length();
            stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            explainBenefit(title, new SpannableString(stringLinkMessage));
        }
    }

    private void explainSavings() {
        String title = getString(R.string.record_trip_textview_label_savings);
        if (!mTrip.isCompleted()) {
            explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_savings_not_calculated)));
        } else {
            if (mTrip.getMode() == 16 || driveAloneMultiMode()) {
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_savings_drove_alone)));
            } else if (mTrip.getSavings() > 0.0d) {
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_savings_link);
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_savings, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, linkMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                String url = "https://www.gsa.gov/travel/plan-book/transportation-airfare-rates-pov-rates-etc/privately-owned-vehicle-pov-mileage-reimbursement-rates";
                stringLinkMessage.setSpan(new BaseURLSpan(url), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            } else if (mTrip.isYouDrove()) { // You drove, so no vehicle link is offered.
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_savings_drove)));
            } else { // Offer link to add vehicle.
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_savings_no_vehicle_link);
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_savings_no_vehicle, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            }
        }
    }

    private void explainCalories() {
        String detailTitleString = getString(R.string.record_trip_textview_label_calories);
        // An incomplete trip gets the not-calculated text, and no calorie figures are built.
        if (!mTrip.isCompleted()) {
            explainBenefit(detailTitleString, new SpannableString(getString(R.string.record_trip_alert_message_explanation_calories_not_calculated)));
            return;
        }
        boolean walk = false;
        boolean bike = false;
        // A multi-mode trip can set both flags. Both paragraphs then appear, walk first, with bike
        // after it.
        for (int mode : mTrip.getModes()) {
            if (mode == 6) {
                bike = true;
            }
            if (mode == 7) {
                walk = true;
            }
        }
        // Any gender value other than these two uses the unknown-gender text and the middle
        // figure.
        boolean isMale = User.get(getActivity()).getGender() == 2;
        boolean isFemale = User.get(getActivity()).getGender() == 3;
        // If no mode is 6 or 7, the message stays empty and the dialog shows no explanation text.
        String detailMessageString = "";
        String walkLinkMessage = null;
        String bikeLinkMessage = null;
        if (walk) {
            int durationHours = 2;
            int value = isMale ? 255 : (isFemale ? 204 : 230);
            String linkMessage =
                    (isMale) ?
                            getString(R.string.global_textview_explanation_link_calories_male, String.valueOf(value)) :
                            ((isFemale) ?
                                    getString(R.string.global_textview_explanation_link_calories_female, String.valueOf(value)) :
                                    getString(R.string.global_textview_explanation_link_calories_gender_unknown, String.valueOf(value)));
            walkLinkMessage = linkMessage;
            detailMessageString += getString(R.string.global_textview_explanation_calories_walk, String.valueOf(durationHours), linkMessage);
        }
        if (bike) {
            int durationHours = 10;
            int value = isMale ? 364 : (isFemale ? 292 : 328);
            String linkMessage =
                    (isMale) ?
                            getString(R.string.global_textview_explanation_link_calories_male, String.valueOf(value)) :
                            ((isFemale) ?
                                    getString(R.string.global_textview_explanation_link_calories_female, String.valueOf(value)) :
                                    getString(R.string.global_textview_explanation_link_calories_gender_unknown, String.valueOf(value)));
            bikeLinkMessage = linkMessage;
            // The blank-line separator is added only when a walk paragraph precedes it, so a
            // bike-only message starts with no leading newlines.
            if (!detailMessageString.isEmpty()) {
                detailMessageString = detailMessageString + "\n\n";
            }
            detailMessageString += getString(R.string.global_textview_explanation_calories_bike, String.valueOf(durationHours), linkMessage);
        }
        SpannableString stringLinkMessage = new SpannableString(detailMessageString);
        stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, detailMessageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (walkLinkMessage != null) {
            // The walk paragraph is always first in the message, so the first match of its link
            // text is the walk link.
            int linkStart = detailMessageString.indexOf(walkLinkMessage);
            int linkEnd = linkStart + walkLinkMessage.length();
            String url = "https://www.mayoclinic.com/health/exercise/SM00109";
            stringLinkMessage.setSpan(new BaseURLSpan(url), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bikeLinkMessage != null) {
            // Find the bike link text with lastIndexOf because the bike paragraph is always
            // appended after the walk paragraph. If both paragraphs ever format to the same link
            // text, the first match belongs to walk, and the bike span must land on the second
            // one.
            int linkStart = detailMessageString.lastIndexOf(bikeLinkMessage);
            int linkEnd = linkStart + bikeLinkMessage.length();
            String url = "https://www.mayoclinic.com/health/exercise/SM00109";
            stringLinkMessage.setSpan(new BaseURLSpan(url), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        explainBenefit(detailTitleString, new SpannableString(stringLinkMessage));
    }

    private void explainEmissions() {
        String title = getString(R.string.record_trip_textview_label_emissions);
        if (!mTrip.isCompleted()) {
            explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_emissions_not_calculated)));
        } else {
            if (mTrip.getMode() == 16 || driveAloneMultiMode()) {
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_emissions_drove_alone)));
            } else if (mTrip.getEmissions() > 0.0d) {
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_emissions_lbs_co2_per_gallon, String.valueOf(19.6));
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_emissions, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                stringLinkMessage.setSpan(BaseSpans.BenefitTabStopSpan(), 0, linkMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Underline the pounds of CO2 per gallon text.
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(new UnderlineSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Subscript the first and the last "2".
                linkTitle = "2";
                linkStart = linkMessage.indexOf(linkTitle);
                linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(BaseSpans.SubscriptSizeSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringLinkMessage.setSpan(new BaseSubscriptSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkTitle = "2";
                linkStart = linkMessage.lastIndexOf(linkTitle);
                linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(BaseSpans.SubscriptSizeSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringLinkMessage.setSpan(new BaseSubscriptSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            } else if (mTrip.isYouDrove()) { // You drove, so no vehicle link is offered.
                explainBenefit(title, new SpannableString(getString(R.string.record_trip_alert_message_explanation_emissions_drove)));
            } else { // Offer link to add vehicle.
                String linkTitle = getString(R.string.record_trip_alert_message_explanation_emissions_no_vehicle_link);
                String linkMessage = getString(R.string.record_trip_alert_message_explanation_emissions_no_vehicle, linkTitle);
                SpannableString stringLinkMessage = new SpannableString(linkMessage);
                int linkStart = linkMessage.indexOf(linkTitle);
                int linkEnd = linkStart + linkTitle.length();
                stringLinkMessage.setSpan(benefitGotoVehiclesClickableSpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                explainBenefit(title, new SpannableString(stringLinkMessage));
            }
        }
    }

    private void explainRecordWeekly() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once and reused. It is skipped entirely when the fragment has no
        // activity.
        if (mRecordWeeklyInfoDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.record_trip_alert_title_every_week));
            builder.setMessage(getString(R.string.record_trip_alert_message_every_week));
            builder.setPositiveButton(android.R.string.ok, null);
            mRecordWeeklyInfoDialog = builder.create();
        }
        mRecordWeeklyInfoDialog.show();
    }

    /**
     * One dialog is shared by every benefit explanation. Each call replaces its title and text, so
     * only the latest explanation is visible.
     */
    private void explainBenefit(String titleString, SpannableString messageSpannableString) {
        if (mBenefitDetailsDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Inflate the layout.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_view, mRecyclerView, false);
            mBenefitDetailsTextView = view.findViewById(R.id.textView);
            // Without LinkMovementMethod, the clickable and URL spans in the message would not
            // respond to taps.
            mBenefitDetailsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setView(view);

            // OK Button.
            builder.setPositiveButton(android.R.string.ok, null);
            // Create the new alert dialog.
            mBenefitDetailsDialog = builder.create();
        }
        mBenefitDetailsDialog.setTitle(titleString);
        mBenefitDetailsTextView.setText(messageSpannableString);
        mBenefitDetailsDialog.show();
    }

    private BaseClickableSpan benefitGotoVehiclesClickableSpan() {
        return new BaseClickableSpan(){
            @Override public void onClick(View textView) {
                super.onClick(textView);
                // Hide the benefits alert dialog before showing the vehicles.
                mBenefitDetailsDialog.hide();
                showVehicles();
            }
        };
    }

    private BaseClickableSpan explainRouteClickableSpan() {
        return new BaseClickableSpan(){
            @Override public void onClick(View textView) {
                super.onClick(textView);
                // The disclaimer dialog is built on the first tap and reused after that. Its text
                // never changes, so it is not rebuilt.
                if (mRouteDisclaimerDialog == null && getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.record_trip_textview_header_route));
                    builder.setMessage(getString(R.string.record_trip_alert_message_route));
                    builder.setPositiveButton(android.R.string.ok, null);
                    mRouteDisclaimerDialog = builder.create();
                }
                mRouteDisclaimerDialog.show();
            }
        };
    }

    private void viewMemberDetails() {
        if (mSelectedMember != null) {
            MemberFragment memberFragment = MemberFragment.newInstance(mSelectedMember, true, 0, 0, false, false, false, false);
            showFragment(memberFragment, true);
        }
    }

    private void showMemberOptionsDialog() {
        if (mSelectedMember != null) {
            // The sheet and its listeners are built once and reused. The listeners read
            // mSelectedMember when tapped, so they always act on the member selected most
            // recently, not the one selected when the sheet was created.
            if (mMemberOptionsDialog == null) {
                // Inflate the view for the dialog view.
                View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, mRecyclerView, false);

                LinearLayout option1Layout = view.findViewById(R.id.option1_layout);
                LinearLayout option2Layout = view.findViewById(R.id.option2_layout);
                LinearLayout option3Layout = view.findViewById(R.id.option3_layout);
                // Only the view and remove options are used, so the third row is hidden.
                option3Layout.setVisibility(View.GONE);

                option1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMemberOptionsDialog.hide();
                        viewMemberDetails();
                    }
                });

                option2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMemberOptionsDialog.hide();
                        if (mSelectedMember != null) {
                            Member removeMember = null;
                            for (Member member : mSelectedMembers) {
                                // Match by member id rather than by reference, because
                                // mSelectedMember need not be the same object held in the list.
                                // Only the first match is removed.
                                if (member.getMemberId() == mSelectedMember.getMemberId()) {
                                    removeMember = member;
                                    break;
                                }
                            }
                            if (removeMember != null) {
                                // Remove the list's own instance found above, so the correct entry
                                // leaves mSelectedMembers.
                                mSelectedMembers.remove(removeMember);
                                // Refresh the members view so the removed member disappears from
                                // it.
                                if (mMembersView != null) {
                                    mMembersView.updateLayout();
                                }
                            }
                        }
                    }
                });

                mMemberOptionsTitleTextView = view.findViewById(R.id.header_textview);
                TextView option1TextView = view.findViewById(R.id.option1_textview);
                TextView option2TextView = view.findViewById(R.id.option2_textview);
                ImageView option1ImageView = view.findViewById(R.id.option1_imageview);
                ImageView option2ImageView = view.findViewById(R.id.option2_imageview);

                option1TextView.setText(getString(R.string.global_button_label_view));
                option2TextView.setText(getString(R.string.record_trip_textview_label_remove_from_trip));

                int color = ResourcesCompat.getColor(getResources(), R.color.colorBlack, null);
                option1ImageView.setImageResource(R.drawable.ic_view);
                // SRC_IN tints the icon to the chosen color while keeping the icon's own
                // transparency.
                option1ImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                option2ImageView.setImageResource(R.drawable.ic_action_delete);
                option2ImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                // The sheet is created only when there is an activity.
                if (getActivity() != null) {
                    mMemberOptionsDialog = new BottomSheetDialog(getActivity());
                    mMemberOptionsDialog.setContentView(view);
                    //get the bottom sheet view
                    FrameLayout bottomSheet = mMemberOptionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        // change the state of the bottom sheet
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                        // Open fully expanded, so the whole options list shows without dragging.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
            // The title is reset on every show because the sheet is reused across different
            // members.
            mMemberOptionsTitleTextView.setText(mSelectedMember.getFullname());
            mMemberOptionsDialog.show();
        }
    }
}
