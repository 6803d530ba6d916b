package com.norterex.date.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norterex.date.ui.AlarmDialogActivity;

/**
 * Started by the alarm PendingIntent of an event; opens the alarm dialog for the event's eid and
 * stops itself.
 */
public class CreateAlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("extra_eid") != null) {
            Intent dialogIntent = new Intent(this, AlarmDialogActivity.class);
            dialogIntent.putExtra("extra_eid", intent.getStringExtra("extra_eid"));
            // Started from a service, so the activity needs a task of its own.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
