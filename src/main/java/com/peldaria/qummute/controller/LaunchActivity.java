/*
 * Decides on each launch whether to show its intro text and two buttons or to go straight to
 * BottomNavActivity. onCreate sets up the device and tracking, registers on EventBus and hides all
 * the views. onResume requests a token and the branding, then reads the skip preference and any
 * notification extras. The decision waits for the branding-success event, which runs
 * checkToSkipLaunchScreen, while a failure event shows a dialog instead. gotoBottomNavActivity
 * forwards at most one of a notification flag, a find-rides flag or the launch intent's data URI,
 * then finishes this activity.
 */
package com.peldaria.qummute.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.JWTManager;
import com.peldaria.qummute.model.TrackMe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends BaseActivity {

	private static final String TAG = "QM_LaunchActivity";
	/**
	 * Comes from the stored preference, or is forced to true by notification extras.
	 */
	private boolean mSkipLaunchScreen;
	private boolean mHaveUsersSkipPreference;
	private boolean mLaunchingFromNotification;
	private boolean mFindRides;
	private Button mGetStartedButton;
	private Button mFindRideButton;
	private TextView mLaunchTitleTextView;
	private TextView mLaunchTextTextView;
	/**
	 * Becomes true only in onRestart, after the activity was stopped and came back. When skipping
	 * is on, it makes the activity finish instead of opening BottomNavActivity again.
	 */
	private boolean mGoingBackwards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracking service knows this device by Device.deviceId.
		Device.init(getApplicationContext());
		TrackMe.get().initialize(getApplication());
		setContentView(AppResources.layout.activity_launch);

		// Registered for the whole lifetime and unregistered in onDestroy, so branding events
		// reach the subscribers below.
		EventBus.getDefault().register(this);

		// Hides the status bar and the navigation bar
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		mLaunchTitleTextView = findViewById(AppResources.id.launch_title_textview);
		mLaunchTextTextView  = findViewById(AppResources.id.launch_text_textview);
		// Everything stays hidden until checkToSkipLaunchScreen decides. The visibility of the
		// get-started button later shows whether the views were already revealed.
		mLaunchTitleTextView.setVisibility(View.INVISIBLE);
		mLaunchTextTextView.setVisibility(View.INVISIBLE);

		mFindRideButton = findViewById(AppResources.id.launch_find_ride_button);
		mFindRideButton.setVisibility(View.INVISIBLE);
		mFindRideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before navigating so that gotoBottomNavActivity adds the go_to_find_rides
				// extra, unless a notification launch takes precedence.
				mFindRides = true;
				gotoBottomNavActivity(false);
			}
		});

		mGetStartedButton = findViewById(AppResources.id.launch_get_started_button);
		mGetStartedButton.setVisibility(View.INVISIBLE);
		mGetStartedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBottomNavActivity(false);
			}
		});
	}

	// Called when the activity comes back after being stopped
	@Override
	protected void onRestart() {
		super.onRestart();
		mGoingBackwards = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Get a new valid token that we can use for future calls.
		JWTManager.get(this).getValidToken(null, () -> {
			// nothing to do here
		});

		// Get branding from the backend
		Branding.get(getApplicationContext()).fetchBranding(getApplicationContext());

		// Get any preference that says to skip the launch screen
		if ((PreferenceManager.getDefaultSharedPreferences(this)).contains("User Default Key Preference Skip Launch Screen")) {
			// The preference is read only when the key exists. The key's presence, not its value,
			// sets mHaveUsersSkipPreference, which chooses the first-run branch in
			// checkToSkipLaunchScreen.
			mSkipLaunchScreen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("User Default Key Preference Skip Launch Screen", false);
			mHaveUsersSkipPreference = true;
		}

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Any extra key containing this substring marks a notification launch and forces
				// skipping. That has effect only when the preference key exists, because
				// checkToSkipLaunchScreen ignores mSkipLaunchScreen otherwise.
				for (String key : extras.keySet()) {
					// launched from a notification
					if (key.contains("qummute_notification")) {
						mLaunchingFromNotification = true;
						mSkipLaunchScreen = true;
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Branding is fetched on every onResume, so each success event runs the decision again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGotBrandingMessage(Branding.GotBrandingMessage gotBrandingMessage) {
		checkToSkipLaunchScreen();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailedToGetBrandingMessage(Branding.FailedToGetBrandingMessage failedToGetBrandingMessage) {
		Branding.get(this).failedToGetBrandingDialog(this).show();
	}

	private void checkToSkipLaunchScreen() {
		if (mHaveUsersSkipPreference) {
			// the user has a preference set
			if (mSkipLaunchScreen && mGetStartedButton.getVisibility() != View.VISIBLE) {
				if (mGoingBackwards) {
					finish();
				} else {
					gotoBottomNavActivity(true);
				}
			} else {
				showTextAndButtons();
			}
		} else {
			// The user doesn't have a preference set, so set it to skip the launch
			// screen from now on, and show the button and text.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("User Default Key Preference Skip Launch Screen", true).apply();
			showTextAndButtons();
		}
	}

	private void showTextAndButtons() {
		mLaunchTitleTextView.setVisibility(View.VISIBLE);
		mLaunchTextTextView.setVisibility(View.VISIBLE);
		mFindRideButton.setVisibility(View.VISIBLE);
		mGetStartedButton.setVisibility(View.VISIBLE);

		mLaunchTitleTextView.setText(getString(AppResources.string.global_textview_label_launch_title));
		mLaunchTextTextView.setText(getString(AppResources.string.global_textview_label_launch_text));
	}

	/**
	 * With includeBackwards set, NEW_TASK and CLEAR_TASK clear the existing task so that
	 * BottomNavActivity starts a fresh one. The extras are checked in order: notification, then
	 * find rides, then the intent's URI. Each flag is reset once it is used, and finish removes
	 * this activity from the back stack.
	 */
	private void gotoBottomNavActivity(boolean includeBackwards) {
		Intent intent = new Intent(LaunchActivity.this, BottomNavActivity.class);
		if (includeBackwards) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		if (mLaunchingFromNotification) {
			mLaunchingFromNotification = false;
			intent.putExtra("coming_from_notification", true);
		} else if (mFindRides) {
			mFindRides = false;
			intent.putExtra("go_to_find_rides", true);
		} else if (getIntent() != null && getIntent().getData() != null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				intent.setData(uri);
			}
		}
		startActivity(intent);
		finish();
	}
}
