/*
 * Holds the arguments of Toast.makeText so a toast can be shown later from wherever this runnable
 * is run; each run builds and shows a new toast.
 */
package com.norterex.date.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable that shows a Toast.
 */
final class ToastRunnable implements Runnable {
  
  final Context context;
  final String message;
  final int duration;
  
  ToastRunnable(Context context, String message, int duration) {
    this.context = context;
    this.message = message;
    this.duration = duration;
  }
  
  @Override
  public void run() {
    Toast.makeText(context, message, duration).show();
  }
  
}
