/*
 * Lets a button press on the update dialog end one activity; UpdateHelper installs it only when
 * the online config requires a forced update.
 */
package com.norterex.date.util;

import android.app.Activity;

import com.umeng.update.UmengDialogButtonListener;

final class FinishOnUpdateListener implements UmengDialogButtonListener {
  
  final Activity activity;
  
  FinishOnUpdateListener(Activity activity) {
    this.activity = activity;
  }
  
  // Any result other than 5 closes the activity.
  @Override
  public void onClick(int result) {
    switch (result) {
      case 5:
        break;
      default:
        activity.finish();
        break;
    }
  }
  
}
