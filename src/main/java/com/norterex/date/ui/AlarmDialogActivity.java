/*
 * Full-screen alarm raised for an event id passed as "extra_eid": it wakes and unlocks the screen,
 * plays the default alarm tone in a loop, and shows the event's title and time. onCreate picks the
 * first matching event with alarm text, or closes the activity when there is none. stopAlarm
 * releases the player and finishes; the dismiss button, back, home and menu keys, onDestroy and,
 * below Android 6, certain pauses all lead to it. pauseCount and isKeyguardLocked together decide
 * which pause ends the alarm.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.LogUtil;

import java.util.Date;
import java.util.List;

public class AlarmDialogActivity extends Activity {


    private TextView titleView;
    private TextView alarmTextView;
    private TextView timeView;
    private MediaPlayer alarmPlayer;
    private Button dismissButton;

    /**
     * Captured once in onCreate; onPause uses it to choose whether the first or the second pause
     * stops the alarm.
     */
    private boolean isKeyguardLocked;

    /**
     * Counts onPause calls, and is only incremented below API 23.
     */
    int pauseCount = 0; //暂停次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD // 解锁
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 在锁屏上层显示
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持屏幕唤醒
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON // 唤醒屏幕
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON // 唤醒屏幕时允许锁屏
        );

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
        LogUtil.logError("****showingLocked***", isKeyguardLocked+"");

        String eid = getIntent().getExtras().getString("extra_eid");
        if (!TextUtils.isEmpty(eid)) {
            // Only the first event with non-empty alarm_text is shown; later events for the same
            // eid are ignored.
            List<EventRecord> events = EventRecord.getAllByEid(eid);
            if (events != null && events.size() > 0) {
                for (EventRecord event : events) {
                    if (!TextUtils.isEmpty(event.alarm_text)) {
                        // startAlarm must run before the setText calls because it sets the layout
                        // and binds titleView, alarmTextView and timeView, which are null until
                        // then.
                        startAlarm();
                        titleView.setText(event.title);
                        // The exact on-time reminder text is shown as-is with the time row hidden;
                        // any other text is replaced by the weekday and hour:minute of
                        // startDateTimeStamp, with the date of originStartDateTimeStamp below.
                        if(event.alarm_text.equals("正点提醒")){
                            alarmTextView.setText(event.alarm_text);
                            timeView.setVisibility(View.GONE);
                        }else{
                            alarmTextView.setText(DateUtil.getWeekdayShort(new Date(event.startDateTimeStamp))+" "+DateUtil.formatHourMinute(event.startDateTimeStamp));
                            timeView.setText(DateUtil.formatDate(event.originStartDateTimeStamp));
                        }
                        dismissButton.setOnClickListener(new AlarmDialogClickListener(this));
                        LogUtil.logInfo("****AlarmDialogActivity-0***", "****AlarmDialogActivity***");
                        // Returning here is the only path that keeps the activity open.
                        return;
                    }
                }
                // Events exist but none carries alarm text.
                finish();
            }else {
                // Activity closes when no events match, the eid is empty, or no event has alarm
                // text.
                LogUtil.logError("****AlarmDialogActivity-1***", "****AlarmDialogActivity***");
                finish();
            }
        }else {
            LogUtil.logError("****AlarmDialogActivity-2***", "****AlarmDialogActivity***");
            finish();
        }

    }

    private void startAlarm() {
        setContentView(R.layout.activity_alarm);
        titleView = (TextView) findViewById(R.id.alarm_title);
        alarmTextView = (TextView) findViewById(R.id.alarm_text);
        timeView = (TextView) findViewById(R.id.time);
        dismissButton = (Button) findViewById(R.id.alarm_dismiss);


        // MediaPlayer.create returns null when the tone cannot be prepared, and the alarm then
        // shows without sound.
        alarmPlayer = MediaPlayer.create(this, getAlarmRingtone());
        if (alarmPlayer != null) {
            // Looping keeps the tone playing until stopAlarm releases the player.
            alarmPlayer.setLooping(true);
            alarmPlayer.start(); // 开始播放
        }
    }

    private Uri getAlarmRingtone() {
        return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
    }

    /**
     * Nulling the player after release lets repeated calls, such as a back press followed by
     * onDestroy, skip the player and only call finish.
     */
    final void stopAlarm() {
        if (alarmPlayer != null) {
            alarmPlayer.stop();
            alarmPlayer.release();
            alarmPlayer = null;
        }
        finish();
    }

    @Override
    protected void onPause() {
        LogUtil.logError("****onPause***", "****onPause***");
        // Below API 23, an unlocked device stops on the first pause (count 0); a locked one
        // ignores the first pause and stops on the second (count 1). From API 23 on, pauses never
        // stop the alarm.
        if(Build.VERSION.SDK_INT < 23){//android 6以下才进行该操作
            if(pauseCount == 1 && isKeyguardLocked){
                stopAlarm();
            }else if(pauseCount == 0 && !isKeyguardLocked){
                stopAlarm();
            }
            pauseCount++;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.logError("****onStop***", "****onStop***");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.logError("****onDestroy***", "****onDestroy***");
        super.onDestroy();
        // Releases the player whichever way the activity ends.
        stopAlarm();
    }

    @Override
    public void onBackPressed() {
        stopAlarm();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each of the three keys stops the alarm, and the event still goes to super, so back also
        // reaches onBackPressed, which calls stopAlarm again.
        if(KeyEvent.KEYCODE_HOME == keyCode){//home 键被点击
            stopAlarm();
        }else if (KeyEvent.KEYCODE_BACK == keyCode){//back键被点击
            stopAlarm();
        }else if (KeyEvent.KEYCODE_MENU == keyCode){//菜单键被点击
            stopAlarm();
        }
        return super.onKeyDown(keyCode, event);
    }
}
