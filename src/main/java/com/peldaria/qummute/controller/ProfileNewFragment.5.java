package com.peldaria.qummute.controller;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaselineCommuteMode;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.CalloutView;

// Callout error handling of the profile form: each method positions the shared error callout
// beside a field and displays a message for it.
public class ProfileNewFragment extends BaseFragment

{

    private TitleTextInputViewHolder
        mFirstNameView;
    private TitleTextInputViewHolder
        mLastNameView;
    private TitleTextInputViewHolder
        mUsernameView;
    private TitleTextButtonImageViewHolder
        mHomeAddressView;

    private TitleSpinnerViewHolder
        mCommuteTypeView,
        mOrgAffiliationView,
        mOrgSubgroupView;
    private TitleSpinnerSpinnerViewHolder
        mBaselineView;
    private TitleSpinnerImageViewHolder
        mGenderView,
        mBikingLevelView;
    private TitleTextButtonImageViewHolder
        mOrgNameView,
        mOrgWebsiteView,
        mOrgAddressView;
    private TitleTextButtonViewHolder
        mCommuteDaysView;

    /**
     * Decides which of the baseline view's two spinners the baseline error points at: the first
     * while this is null, otherwise the second.
     */
    private BaselineCommuteMode                 mBaselineCommuteMode;
    private Organization                        mOrganization;
    /**
     * The caller-supplied username error in showUserNameError is shown only while this is
     * non-null.
     */
    private String
        mUsername;

    /**
     * A single callout serves every field. Its tag records which error it is showing, and each
     * show method resets its text, notch and constraints before showing it again.
     */
    private CalloutView                         mCalloutError;

    // Callout error tags: 200-219
    private void showCalloutError(int calloutTag) {
        // Focus is cleared and the keyboard closed before any handler runs. The name and username
        // handlers then put focus back on their own field, so this order has to stay.
        clearFormFocus();
        closeKeyboard();
        // Tags outside 200-219 fall to default and show nothing. Most handlers store the tag they
        // were called with. The username variants 215, 216 and 217 store 202 instead, and the
        // organization-name language error 218 stores 206.
        switch (calloutTag) {
            case    200:
                showFirstNameInvalidError();
                break;
            case    201:
                showLastNameInvalidError();
                break;
            case    202:
                showUserNameInvalidError();
                break;

            case    203:
                showHomeAddressError();
                break;
            case    204:
                showCommuteTypeError();
                break;
            case    205:
                showOrgError();
                break;
            case    206:
                showOrgWebsiteError();
                break;
            case    207:
                showOrgSubgroupError();
                break;
            case    208:
                showOrgAffiliationError();
                break;
            case    209:
                showOrgAddressError();
                break;
            case    210:
                showBaselineError();
                break;
            case    211:
                showCommuteDaysNotSelectedError();
                break;
            case    212:
                showGenderNotSelectedError();
                break;
            case    213:
                showBikingLevelNotSelectedError();
                break;
            case    214:
                showAboutMeDirtyError();
                break;
            case    215:
                showUserNameServerInvalidError();
                break;
            case    216:
                showUserNameDirtyError();
                break;
            case    217:
                showUserNameTakenError();
                break;
            case    218:
                showOrgNameDirtyError();
                break;
            case    219:
                showOrgAddressServerError();
                break;
            default:
                break;
        }
    }

    /**
     * Puts focus on the first-name field and shows the enter-first-name callout pointing at it,
     * unless that callout is already up.
     */
    private void showFirstNameInvalidError(){
        if (!mFirstNameView.getEditText().hasFocus()) {
            mFirstNameView.focusOnEditText();
        }

        // Returning here keeps an already visible first-name callout from being reset and
        // repositioned. Focus is requested above this check, so a repeated call still refocuses
        // the field.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 200)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_first_name);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        // The cast assumes the edit text's direct parent is a ConstraintLayout. Any other parent
        // makes it throw ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mFirstNameView.getEditText().
                        getLayoutParams();
        // The notch sits at x 0, a fixed scaled 22 past the field's top margin. It follows margin
        // changes but not the field's height. With a margin of 30 and a scaled 22 of 44, it sits
        // at 74.
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        // The stored tag is what the early-return check reads on the next call. Setting a
        // different tag here changes which repeat calls are skipped.
        mCalloutError.setCalloutTag(200);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mFirstNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mFirstNameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mFirstNameView.getConstraintLayout());
    }

    private void showLastNameInvalidError(){
        if (!mLastNameView.getEditText().hasFocus()) {
            mLastNameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 201)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_last_name);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mLastNameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(201);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mLastNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mLastNameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mLastNameView.getConstraintLayout());
    }

    /**
     * Shows the username format callout; tags 215, 216 and 217 share its stored tag 202.
     */
    private void showUserNameInvalidError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;

        // The two numbers are passed as text into the string's format arguments, in this order.
        // They only change the wording; nothing here checks the username against them.
        String msg = getString(AppResources.string.profile_callout_message_create_your_username,
                String.valueOf(6),
                String.valueOf(16));
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    /**
     * Shows a caller-supplied message beside the username field. While mUsername is null it does
     * nothing at all, not even refocusing. It stores tag 202 like the other username callouts, so
     * it cannot replace one that is already visible.
     */
    private void showUserNameError(String msg){
        if (mUsername != null) {
            if (!mUsernameView.getEditText().hasFocus()) {
                mUsernameView.focusOnEditText();
            }

            if (mCalloutError.isVisible() &&
                    mCalloutError.getCalloutTag() == 202)
                return;


            mCalloutError.setText(msg);
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                    mUsernameView.getEditText().
                            getLayoutParams();
            // Unlike the organization and baseline side callouts, the vertical offset here is a
            // fixed scaled 15 rather than half the field's height. Horizontally it is a scaled 4
            // in from the left padding.
            mCalloutError.pointNotchTo(
                    mUsernameView.getEditText().getPaddingLeft() + (int) Device.scaledDimension(4),
                    layoutParams.topMargin + (int) Device.scaledDimension(15));
            mCalloutError.setCalloutTag(202);

            mCalloutError.constrainView(mUsernameView.getEditText(),
                    ConstraintSet.START,
                    mUsernameView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM);

            mCalloutError.show(mUsernameView.getConstraintLayout());
        }
    }

    private void showHomeAddressError(){
        // The address, spinner and day callouts do not move focus. Only the clear in
        // showCalloutError applies to them.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 203)
            return;

        String msg = getString(AppResources.string.profile_callout_message_home_address);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mHomeAddressView.getTextViewButton().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(203);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mHomeAddressView.getConstraintLayout(),
                ConstraintSet.TOP,
                mHomeAddressView.getTextViewButton(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mHomeAddressView.getConstraintLayout());
    }

    private void showCommuteTypeError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 204)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_commute);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mCommuteTypeView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(204);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mCommuteTypeView.getConstraintLayout(),
                ConstraintSet.TOP,
                mCommuteTypeView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mCommuteTypeView.getConstraintLayout());
    }

    /**
     * Shows the organization-name callout with the notch pointing sideways at the middle of the
     * field.
     */
    private void showOrgError(){
        // A missing view holder, text view, layout params or callout ends the call quietly instead
        // of throwing. Only these three side-style handlers guard like this; the others
        // dereference their views directly.
        if (mOrgNameView == null)
            return;

        TextView textView = mOrgNameView.getTextViewButton();
        if (textView == null)
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                textView.getLayoutParams();
        if (layoutParams == null)
            return;

        if (mCalloutError == null)
            return;

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 205)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_organization);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        // Aims the notch at the vertical middle of the text view: its top margin plus half its
        // height, using integer division. A top margin of 16 and a height of 48 give 40, and a
        // height of 47 gives 39. getHeight() is 0 until the view has been laid out, so before then
        // the notch lands on the top margin.
        mCalloutError.pointNotchTo(
                textView.getPaddingLeft() + (int) Device.scaledDimension(4),
                layoutParams.topMargin +
                        textView.getHeight()/2);
        mCalloutError.setCalloutTag(205);

        // Here the field is passed as the first view argument and RIGHT replaces the fifth START.
        // This matches the other side-notch callouts, not the ones using notch position 5.
        mCalloutError.constrainView(textView,
                ConstraintSet.START,
                mOrgNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                null,
                ConstraintSet.RIGHT,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgNameView.getConstraintLayout());
    }

    private void showOrgWebsiteError(){
        // Fetched before the visibility check, which does not use it. Its layout params must still
        // be ConstraintLayout params for the cast below.
        TextView textView = mOrgWebsiteView.getTextViewButton();

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 206)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_website);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                textView.
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(206);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgWebsiteView.getConstraintLayout(),
                ConstraintSet.TOP,
                textView,
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgWebsiteView.getConstraintLayout());
    }

    private void showOrgSubgroupError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 207)
            return;

        // The organization's subgroup descriptor goes into the message, so mOrganization has to be
        // set before tag 207 is shown.
        String msg = getString(
                AppResources.string.profile_callout_message_select_subgroup,
                mOrganization.getSubgroupDescriptor());
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mOrgSubgroupView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(207);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgSubgroupView.getConstraintLayout(),
                ConstraintSet.TOP,
                mOrgSubgroupView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgSubgroupView.getConstraintLayout());
    }

    private void showOrgAffiliationError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 208)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_affiliation);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mOrgAffiliationView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(208);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgAffiliationView.getConstraintLayout(),
                ConstraintSet.TOP,
                mOrgAffiliationView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgAffiliationView.getConstraintLayout());
    }

    private void showOrgAddressError(){
        // Same quiet early returns as the organization-name callout, checked in the same order.
        if (mOrgAddressView == null)
            return;

        TextView textView = mOrgAddressView.getTextViewButton();
        if (textView == null)
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                textView.getLayoutParams();
        if (layoutParams == null)
            return;

        if (mCalloutError == null)
            return;

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 209)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_address);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        // Same middle-of-field aim as the organization-name callout, so an odd height is rounded
        // down before the margin is added.
        mCalloutError.pointNotchTo(
                textView.getPaddingLeft() + (int) Device.scaledDimension(4),
                layoutParams.topMargin +
                        textView.getHeight()/2);
        mCalloutError.setCalloutTag(209);

        mCalloutError.constrainView(textView,
                ConstraintSet.START,
                mOrgAddressView.getConstraintLayout(),
                ConstraintSet.TOP,
                null,
                ConstraintSet.RIGHT,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgAddressView.getConstraintLayout());
    }

    /**
     * Shows the baseline callout against whichever baseline spinner matches the current mode.
     */
    private void showBaselineError(){
        // Returns quietly when the baseline view, the chosen spinner, its layout params or the
        // callout is missing.
        if (mBaselineView == null)
            return;

        BaseSpinner spinner;

        // With no baseline mode set, the callout points at the first spinner; once a mode is set
        // it points at the second.
        if (mBaselineCommuteMode == null)
            spinner = mBaselineView.getSpinner();
        else
            spinner = mBaselineView.getSpinner2();

        if (spinner == null)
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                spinner.getLayoutParams();
        if (layoutParams == null)
            return;

        if (mCalloutError == null)
            return;

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 210)
            return;

        // Reuses the commute-selection message of tag 204 but stores its own tag, so both callouts
        // can replace each other.
        String msg = getString(AppResources.string.profile_callout_message_select_commute);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        // Measured on whichever spinner was chosen above. The notch drops to the top margin if
        // that spinner has not been laid out yet.
        mCalloutError.pointNotchTo(
                spinner.getPaddingLeft() + (int) Device.scaledDimension(4),
                layoutParams.topMargin +
                        spinner.getHeight()/2);
        mCalloutError.setCalloutTag(210);

        mCalloutError.constrainView(spinner,
                ConstraintSet.START,
                mBaselineView.getConstraintLayout(),
                ConstraintSet.TOP,
                null,
                ConstraintSet.RIGHT,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mBaselineView.getConstraintLayout());
    }

    private void showCommuteDaysNotSelectedError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 211)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_days);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mCommuteDaysView.getTextViewButton().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(211);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mCommuteDaysView.getConstraintLayout(),
                ConstraintSet.TOP,
                mCommuteDaysView.getTextViewButton(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mCommuteDaysView.getConstraintLayout());
    }

    private void showBikingLevelNotSelectedError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 213)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_biking_level);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mBikingLevelView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(213);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mBikingLevelView.getConstraintLayout(),
                ConstraintSet.TOP,
                mBikingLevelView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mBikingLevelView.getConstraintLayout());
    }

    private void showGenderNotSelectedError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 212)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_gender);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mGenderView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(212);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mGenderView.getConstraintLayout(),
                ConstraintSet.TOP,
                mGenderView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mGenderView.getConstraintLayout());
    }

    /**
     * Shows the language message against the username field under tag 202.
     */
    private void showUserNameDirtyError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        // Every username callout stores tag 202. While any of them is showing, this returns early
        // and the visible text stays as it was.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;

        String msg = getString(AppResources.string.profile_callout_message_dirty_language);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    private void showUserNameServerInvalidError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;

        String msg = getString(AppResources.string.profile_callout_message_invalid_name);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    private void showUserNameTakenError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;


        String msg = getString(AppResources.string.profile_callout_message_username_taken);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    /**
     * Shows the language message against the organization name but stores the website tag 206.
     */
    private void showOrgNameDirtyError(){
        // Tag 206 is also set by the website callout. A visible website callout keeps this one
        // from replacing it, and the reverse holds as well.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 206)
            return;

        String msg = getString(AppResources.string.profile_callout_message_dirty_language);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mOrgNameView.getTextViewButton().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(206);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mOrgNameView.getTextViewButton(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgNameView.getConstraintLayout());
    }

}
