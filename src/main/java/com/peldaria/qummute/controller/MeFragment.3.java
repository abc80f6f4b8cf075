package com.peldaria.qummute.controller;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.GraphicUtilities;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private MeAdapter mAdapter;

    private SystemActivityDialog mSystemActivityDialog;

    private AlertDialog mCurrentAlertDialog;

    private String mEmailVerifyCode;

    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    private boolean mGotoSignIn;
    private boolean mGotoEmailSignIn;
    private boolean mGotoJoin;
    private boolean mGotoEmailJoin;
    private boolean mGotoProfile;
    private boolean mGotoProfileUsername;
    private boolean mGotoProfileFirstName;
    private boolean mGotoProfileLastName;
    private boolean mGotoProfileGender;
    private boolean mGotoProfileSmoker;
    private boolean mGotoProfileTimeZone;
    private boolean mGotoProfileHomeAddress;
    private boolean mGotoProfileOrgName;
    private boolean mGotoProfileOrgWebsite;
    private boolean mGotoProfileOrgAddress;
    private boolean mGotoProfileBaseline;
    private boolean mGotoProfileDepartTime;
    private boolean mGotoProfileReturnTime;
    private boolean mGotoProfileTravelCriteria;
    private boolean mGotoProfileAboutMe;
    private boolean mGotoProfileLanguages;
    private boolean mGotoRace;
    private boolean mGotoRaceEvent;
    private boolean mGotoRaceEventIndividual;
    private boolean mGotoRaceEventTeam;
    private boolean mGotoWallet;
    private boolean mGotoTransitPasses;
    private boolean mGotoSupervisor;
    private boolean mGotoContactInfo;
    private boolean mGotoDoNotContact;
    private boolean mGotoPhoto;
    private boolean mGotoPassword;
    private boolean mGotoEmails;
    private boolean mGotoDeleteAccount;
    private boolean mGotoLocations;
    private boolean mGotoTripProfiles;
    private boolean mGotoVehicles;
    private boolean mGotoVolunteer;

    private boolean mGotoSignOut;

    private int mPreselectedEventId;
    private int mPreselectedVolunteerRideProfileId;

    private List<Integer> mListItems;
    private boolean mUpdatedListItems;

    /**
     * Rebuilds the list only while the fragment is attached. During a transition animation, or
     * before the RecyclerView exists, it sets mRefreshAdapter so the refresh can be run later;
     * when the fragment is detached it does nothing and sets no flag.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (!mFragmentAnimating && mRecyclerView != null) {
                mRefreshAdapter = false;
                if (mAdapter == null) {
                    mAdapter = new MeAdapter(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                } else  {
                    // A plain notify is enough only when the same list is still in use and the
                    // adapter is still attached. A replaced list, or a detached adapter, needs
                    // setListItems and setAdapter again, and this also clears mUpdatedListItems.
                    if (!mUpdatedListItems && mRecyclerView.getAdapter() != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mUpdatedListItems = false;
                        mAdapter.setListItems(mListItems);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * The flag is cleared first so the pending sign-out is not run again. The result comes back
     * through SignOutDoneMessage or SignOutFailedMessage, and both lead to finishSigningOut.
     */
    private void signOut() {

        mGotoSignOut = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.showSubmitting(true);
        }
        User.get(getActivity()).signOut(getActivity());
    }

    /**
     * EventBus delivers this on the main thread, so the UI can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInDoneMessage(User.SignInDoneMessage message) {
        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }
        updateSectionsAndTitle();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOutDoneMessage(User.SignOutDoneMessage message) {
        finishSigningOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOutFailedMessage(User.SignOutFailedMessage message) {
        finishSigningOut();
    }

    /**
     * Success and failure end the same way: the activity dialog is hidden, the sections are
     * refreshed, and a signed-out alert is shown. The alert is kept in mCurrentAlertDialog.
     */
    private void finishSigningOut() {

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }
        updateSectionsAndTitle();
        updateUI();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.me_alert_title_signed_out));
        builder.setMessage(getString(AppResources.string.me_alert_message_signed_out));
        builder.setPositiveButton(android.R.string.ok, null);
        mCurrentAlertDialog = builder.create();
        mCurrentAlertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEmailWithCodeDoneMessage(User.VerifyEmailWithCodeDoneMessage message) {

        // The verify code is cleared so it is used only once, whatever the result.
        mEmailVerifyCode = null;
        mSystemActivityDialog.hide();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.global_textview_label_verified));
        builder.setMessage(getString(AppResources.string.me_alert_message_email_verified));
        builder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
        mCurrentAlertDialog = builder.create();
        mCurrentAlertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEmailWithCodeFailedMessage(User.VerifyEmailWithCodeFailedMessage message) {

        mEmailVerifyCode = null;
        mSystemActivityDialog.hide();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.me_alert_title_email_verify_failed));
        builder.setMessage(getString(AppResources.string.me_alert_message_email_verify_failed));
        builder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
        builder.setPositiveButton(getString(AppResources.string.global_button_label_go_to_profile),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // showProfile clears mGotoProfile again right away, and it opens the profile with
                // whatever field flags are set at that moment.
                mGotoProfile = true;
                showProfile();
            }
        });
        mCurrentAlertDialog = builder.create();
        mCurrentAlertDialog.show();
    }

    private void checkToScrollAndShowMenus(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // This is null when the row is not laid out, and then no scroll happens.
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                // The row's position and height are read after the current layout pass. It scrolls
                // only when the row's bottom passes the layout manager's height. For example, y
                // 900 + height 200 = 1100 > 1000 scrolls, while 700 + 200 = 900 does not.
                mRecyclerView.post(() -> {
                    int bottomOfView = (int) view.getY() + view.getHeight();
                    if (bottomOfView > mRecyclerView.getLayoutManager().getHeight()) {
                        mRecyclerView.smoothScrollToPosition(position);
                    }
                });
            }
        }
    }

    private void showShareSheet(String shareContent) {
        // A null or empty text ends the method without showing a chooser.
        if (getActivity() == null || shareContent == null || shareContent.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        startActivity(Intent.createChooser(intent, ""));
    }

    private void showShareOptions(Runnable shareLinkRunnable, Runnable shareImageRunnable, Runnable shareInstagramRunnable) {

        if (getActivity() == null) {
            return;
        }

        // The RecyclerView is passed only so layout params can be resolved; the view is not
        // attached to it.
        View view = getLayoutInflater().inflate(AppResources.layout.dialog_bottom_sheet, mRecyclerView, false);

        LinearLayout option1Layout = view.findViewById(AppResources.id.option1_layout);
        LinearLayout option2Layout = view.findViewById(AppResources.id.option2_layout);
        LinearLayout option3Layout = view.findViewById(AppResources.id.option3_layout);

        TextView headerTextView = view.findViewById(AppResources.id.header_textview);
        TextView option1TextView = view.findViewById(AppResources.id.option1_textview);
        TextView option2TextView = view.findViewById(AppResources.id.option2_textview);
        TextView option3TextView = view.findViewById(AppResources.id.option3_textview);

        ImageView option1ImageView = view.findViewById(AppResources.id.option1_imageview);
        ImageView option2ImageView = view.findViewById(AppResources.id.option2_imageview);
        ImageView option3ImageView = view.findViewById(AppResources.id.option3_imageview);

        headerTextView.setText(getString(AppResources.string.global_button_label_share));
        option1TextView.setText(getString(AppResources.string.dashboard_label_share_link));
        option2TextView.setText(getString(AppResources.string.dashboard_label_share_image));
        option3TextView.setText(getString(AppResources.string.dashboard_label_share_instagram));

        int iconColor = ResourcesCompat.getColor(getResources(), AppResources.color.colorBlack, null);

        option1ImageView.setImageResource(AppResources.drawable.ic_link);
        option1ImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        option2ImageView.setImageResource(AppResources.drawable.ic_photo);
        option2ImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        option3ImageView.setImageResource(AppResources.drawable.ic_instagram);
        option3ImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        BottomSheetDialog optionsDialog = new BottomSheetDialog(getActivity());
        optionsDialog.setContentView(view);

        // Each option closes the sheet before running its action. None of the three runnables is
        // null-checked, so all must be non-null.
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                shareLinkRunnable.run();
            }
        });

        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                shareImageRunnable.run();
            }
        });

        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                shareInstagramRunnable.run();
            }
        });

        // Expanding the sheet shows all three options without dragging. If the design_bottom_sheet
        // view cannot be found, the sheet opens in its default state.
        FrameLayout bottomSheet = optionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        optionsDialog.show();
    }

    private void shareImageOfView(View view, boolean forInstagram) {

        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been measured
        // yet is skipped.
        if (getActivity() == null || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }

        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes about 8.3 MB here.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas viewCanvas = new Canvas(viewBitmap);
        // Fill with white first so that transparent areas of the view do not stay transparent in
        // the PNG.
        viewCanvas.drawColor(getActivity().getColor(AppResources.color.colorWhite));
        view.draw(viewCanvas);

        if (forInstagram) {
            viewBitmap = GraphicUtilities.formatForInstagram(viewBitmap);
        }

        // The same file name is used every time, so each share overwrites the previous image.
        File targetFile = new File(getActivity().getFilesDir(), "IMG_DASHBOARD_SHARE.PNG");

        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            // PNG is lossless, so the quality value of 100 has no effect. If writing fails, the
            // method returns without sharing anything.
            viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            return;
        }

        // The authority comes from a string resource and must match the FileProvider declared in
        // the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getActivity(), getString(AppResources.string.file_provider), targetFile);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The URI is also placed in ClipData so that FLAG_GRANT_READ_URI_PERMISSION reaches the
        // app picked in the chooser, not just the chooser itself.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, ""));
    }

    private void showAccountOptions() {
        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }
        AccountFragment fragment = AccountFragment.newInstance();
        // getActivity() is null after the fragment is detached, and then the navigation is
        // skipped.
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showContactInfo() {

        // Each show method clears its own goto flag first, so a pending navigation runs once.
        mGotoContactInfo = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        ContactInfoFragment fragment = ContactInfoFragment.newInstance();

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showDeleteAccount() {

        mGotoDeleteAccount = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        DeleteAccountReasonsFragment fragment = DeleteAccountReasonsFragment.newInstance();

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showDoNotContact() {
        mGotoDoNotContact = false;
        DoNotContactFragment newDoNotContactFragment = DoNotContactFragment.newInstance();
        showFragment(newDoNotContactFragment, false);
    }


    private void showJoinWithEmail() {

        mGotoJoin = false;
        mGotoEmailJoin = false;

        // Partner-org branding sends a new user to PartnerOrgsFragment, not JoinEmailFragment.
        // Both join flags are cleared either way.
        if (Branding.get(getActivity()).isPartnerOrgs()) {
            PartnerOrgsFragment fragment = PartnerOrgsFragment.newInstance(null, null);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        } else {
            JoinEmailFragment fragment = JoinEmailFragment.newInstance(null, null, -1, -1);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    private void showEmails() {
        mGotoEmails = false;
        EmailsFragment newEmailsFragment = EmailsFragment.newInstance();
        showFragment(newEmailsFragment, false);
    }

    private void showSignInWithEmail() {

        mGotoSignIn = false;
        mGotoEmailSignIn = false;

        SignInEmailFragment fragment = SignInEmailFragment.newInstance(null, null);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showLegalDocuments() {
        // Exactly one flag is true; its position selects the section MoreFragment opens. The same
        // holds for showMessages and showSpecialEvent.
        MoreFragment moreFragment = MoreFragment.newInstance(false, false, false, false, true, false, false, false,
                false, false, false, false, false, false, false, -1, -1, -1, -1, -1, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(moreFragment);
        }
    }

    private void showLocations() {
        mGotoLocations = false;
        LocationsFragment newLocationsFragment = LocationsFragment.newInstance(null, null);
        showFragment(newLocationsFragment, false);
    }

    private void showMessages() {
        MoreFragment moreFragment = MoreFragment.newInstance(false, false, false, false, false, true, false, false,
                false, false, false, false, false, false, false, -1, -1, -1, -1, -1, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(moreFragment);
        }
    }

    private void showPhoto() {
        mGotoPhoto = false;
        PhotoFragment newPhotoFragment = PhotoFragment.newInstance();
        showFragment(newPhotoFragment, false);
    }

    private void showPassword() {

        mGotoPassword = false;

        PasswordFragment fragment = PasswordFragment.newInstance();

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showProfile() {

        // The fragment is built from the field flags before they are cleared below. Reversing this
        // order would open the profile with no field selected.
        ProfileNewFragment fragment = ProfileNewFragment.newInstance(mGotoProfileUsername,
                mGotoProfileFirstName,
                mGotoProfileLastName,
                mGotoProfileGender,
                mGotoProfileSmoker,
                mGotoProfileTimeZone,
                mGotoProfileHomeAddress,
                mGotoProfileOrgName,
                mGotoProfileOrgWebsite,
                mGotoProfileOrgAddress,
                mGotoProfileBaseline,
                mGotoProfileDepartTime,
                mGotoProfileReturnTime,
                mGotoProfileTravelCriteria,
                mGotoProfileAboutMe,
                mGotoProfileLanguages);

        mGotoProfile = false;
        mGotoProfileUsername = false;
        mGotoProfileFirstName = false;
        mGotoProfileLastName = false;
        mGotoProfileGender = false;
        mGotoProfileSmoker = false;
        mGotoProfileTimeZone = false;
        mGotoProfileHomeAddress = false;
        mGotoProfileOrgName = false;
        mGotoProfileOrgWebsite = false;
        mGotoProfileOrgAddress = false;
        mGotoProfileBaseline = false;
        mGotoProfileDepartTime = false;
        mGotoProfileReturnTime = false;
        mGotoProfileTravelCriteria = false;
        mGotoProfileAboutMe = false;
        mGotoProfileLanguages = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showRace() {

        mGotoRace = false;
        // The event flags and id are read into the fragment first and reset after. The event id
        // resets to 0 here, while the volunteer id resets to -1.
        RaceFragment fragment = RaceFragment.newInstance(mGotoRaceEvent, mGotoRaceEventIndividual,
                mGotoRaceEventTeam, mPreselectedEventId);
        mGotoRaceEvent = false;
        mGotoRaceEventIndividual = false;
        mGotoRaceEventTeam = false;
        mPreselectedEventId = 0;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        showFragment(fragment, false);
    }

    private void showRewards() {
        RewardsFragment fragment = RewardsFragment.newInstance(false, -1, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Reuses the TripPlannerFragment already in the rides container so its state is kept. A new
     * one is created only when that container holds something else or nothing.
     */
    private void showRides() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            BaseFragment fragment = (BaseFragment) activity
                    .getSupportFragmentManager().findFragmentById(AppResources.id.rides_fragment_container);
            if (fragment instanceof TripPlannerFragment) {
                activity.changeBottomNavFragment((TripPlannerFragment) fragment);
            } else {
                activity.changeBottomNavFragment(TripPlannerFragment.newInstance(false, false,
                        false, false, false, false, false, false));
            }
        }
    }

    private void showSpecialEvent(int specialEventId) {
        // The special event id goes in the twentieth argument; the other ids stay -1.
        MoreFragment moreFragment = MoreFragment.newInstance(false, false, false, false, false, false, false, false,
                false, false, true, false, false, false, false, -1, -1, -1, -1, specialEventId, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(moreFragment);
        }
    }

    private void showSupervisor() {

        mGotoSupervisor = false;

        SupervisorFragment fragment = SupervisorFragment.newInstance();
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showTrips() {
        mGotoTripProfiles = false;
        TripsFragment fragment = TripsFragment.newInstance(false,
                false, false, false, false, false, false, false,
                false, false, false, false, false, false, -1,
                -1, null, null, null, null, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Differs from showTrips only in the tenth argument. Both methods clear mGotoTripProfiles.
     */
    private void showTripProfiles() {
        mGotoTripProfiles = false;
        TripsFragment fragment = TripsFragment.newInstance(false,
                false, false, false, false, false, false, false,
                false, true, false, false, false, false, -1,
                -1, null, null, null, null, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    private void showVehicles() {
        mGotoVehicles = false;
        VehiclesFragment newVehiclesFragment = VehiclesFragment.newInstance();
        showFragment(newVehiclesFragment, false);
    }

    private void showVolunteer() {

        mGotoVolunteer = false;
        // The preselected ride profile is used once and then reset to -1, so a later visit starts
        // without a preselection.
        VolunteerFragment fragment = VolunteerFragment.newInstance(
                mPreselectedVolunteerRideProfileId, null, false);
        mPreselectedVolunteerRideProfileId = -1;

        showFragment(fragment, false);
    }

    private void showWallet() {
        mGotoWallet = false;
        WalletFragment newWalletFragment = WalletFragment.newInstance();
        // Transit passes are cleared together with the wallet flag, and the wallet fragment is
        // created without them.
        mGotoTransitPasses = false;
        showFragment(newWalletFragment, false);
    }

    @Override
    public String getTAG() {
        return "QM_MeFragment";
    }

    @Override
    public int getFragmentContainerType() {
        return 1;
    }

    /**
     * The holder registers itself as the click listener of its row, and all rows share one
     * onClick.
     */
    private abstract class MeHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private MeHolder(LayoutInflater layoutInflater, ViewGroup parent, int layoutId) {

            super(layoutInflater.inflate(layoutId, parent, false));

            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // The tag is the adapter position passed to bind, and onClick casts it back to int and
            // switches on it, so every holder must be bound before it can be clicked.
            itemView.setTag(position);
        }

        @Override
        public void onClick(View view) {
            // The tag holds the row's value; 32 opens join with email, 33 sign in with email.
            switch ((int) view.getTag()) {
                case 32:
                    showJoinWithEmail();
                    break;
                case 33:
                    showSignInWithEmail();
                    break;
                default:
                    break;
            }
        }
    }

    private class TitleViewHolder extends MeHolder {

        private final TextView mTitleTextView;

        private TitleViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_title);
            mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
        }

        /**
         * The position is stored through the base bind so that clicks on a title row reach
         * onClick.
         */
        private void bind(String title, int position) {
            super.bind(position);
            mTitleTextView.setText(title);
        }
    }

}
