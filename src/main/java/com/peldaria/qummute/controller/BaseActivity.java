package com.peldaria.qummute.controller;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Base of the app's activities (LaunchActivity, BottomNavActivity). It keeps the logout timer's
 * bookkeeping: the seconds the app spent in the background are added up in
 * "User Default Key Time In Background In Seconds". BottomNavActivity resets that count to 0 in
 * onCreate, since a force close skips the return from the background.
 */
public class BaseActivity extends AppCompatActivity {

  private static final String TAG = "QM_BaseActivity";

  private static final String KEY_TIME_IN_BACKGROUND = "User Default Key Time In Background In Seconds";

  /**
   * Epoch ms when this activity last stopped; 0 while it is in the foreground.
   */
  private long mStoppedAt;

  @Override
  protected void onStart() {
    super.onStart();

    // Coming back from the background: add the time away to the running count.
    if (mStoppedAt > 0) {
      long seconds = (System.currentTimeMillis() - mStoppedAt) / 1000;
      mStoppedAt = 0;
      if (seconds > 0) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int total = sp.getInt(KEY_TIME_IN_BACKGROUND, 0);
        long sum = Math.min((long) Integer.MAX_VALUE, total + seconds);
        sp.edit().putInt(KEY_TIME_IN_BACKGROUND, (int) sum).apply();
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    // A configuration change stops and recreates the activity without leaving the foreground.
    if (!isChangingConfigurations()) {
      mStoppedAt = System.currentTimeMillis();
    }
  }
}
