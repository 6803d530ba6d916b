/*
 * Posts status bar notifications and plays alerts for incoming chat messages. init must run first,
 * since it fills the context and system service fields the other methods use. The single and batch
 * entry points skip silent messages, show one notification for the message or for the last one in
 * the batch, then call playAlert. Title, text and tap intent come from an optional
 * MessageNotificationProvider, with fixed fallbacks.
 */
package com.norterex.date.huanxin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.norterex.date.R;

import java.util.List;
import java.util.Timer;

public class HxNotifier {

    private Context context;
    private String packageName;
    private long lastAlertTime ;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private MessageNotificationProvider provider ;
    private NotificationManager notificationManager = null;
    
    public HxNotifier init(Context ctx) {
    	context = ctx ;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = context.getApplicationInfo().packageName;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return this;
    }
    

    public void clearNotifications() {
        cancelAllNotifications();
    }


    private void cancelAllNotifications() {
        if (notificationManager != null)
            notificationManager.cancelAll();
    }
    
    /**
     * Synchronized with notifyNewMessages, so calls run one at a time. Senders matching the second
     * or third special account get neither a notification nor a sound.
     */
    public synchronized void notifyNewMessage(EMMessage message) {
		if (!EMChatManager.getInstance().isSlientMessage(message) && !ChatManager.isSpecialAccountThree(message.getFrom()) 
				&& !ChatManager.isSpecialAccountTwo(message.getFrom())) {
	        if (EasyUtils.isAppRunningForeground(context))
	            showNotification(message, true);
	        else
	            showNotification(message, false);
	        playAlert(message);
		}
	}
    
    /**
     * batch notification
     */
    public synchronized void notifyNewMessages(List<EMMessage> messages) {
        // Only the last message decides silence and is shown; an empty list throws
        // IndexOutOfBoundsException.
        EMMessage newMessage = messages.get(messages.size() -1);
        if (!EMChatManager.getInstance().isSlientMessage(newMessage)) {
            if (EasyUtils.isAppRunningForeground(context))
            	showNotificationsFor(messages, true);
            else
            	showNotificationsFor(messages, false);
            playAlert(newMessage);
        }
    }
    
    /**
     * display a notification for the latest message of the batch only
     */
    protected void showNotificationsFor(List<EMMessage> messages, boolean isForeground){
        EMMessage latestMessage = messages.get(messages.size()-1);
            buildAndShowNotification(latestMessage, isForeground, false);
    }
    
    /**
     * show a display bar notification with single message
     */
    protected void showNotification(EMMessage message, boolean isForeground) {
        buildAndShowNotification(message, isForeground, true);
    }
    
    protected void buildAndShowNotification(EMMessage message, boolean isForeground, boolean ticker) {
        String title = null;
        String content = null;
        if (provider != null) {
            title = provider.getMessageTitle(message);
            content = provider.getMessageContent(message);
        }
        
        if(TextUtils.isEmpty(title)) {
        	title = "拇指时间";
        }

        if(TextUtils.isEmpty(content)) {
        	content = "[发来一条消息]";
        }
        
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.bg)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        
        // The default launches the app; when a provider is set, its intent always replaces it.
        Intent msgIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (provider != null) {
            msgIntent = provider.getIntent(message);
        }
        
        // One id per conversation: the sender's hash for single chats, the group id's hash for
        // group chats, otherwise 0, so a newer message replaces that conversation's entry. The
        // same id is the PendingIntent request code, and FLAG_CANCEL_CURRENT swaps in the newest
        // intent.
        int notifyID = 0; //通知的id
        if (ChatManager.isSingleChat(message)) {
            notifyID = message.getFrom().hashCode();
        } else if (ChatManager.isGroupChat(message)){
            notifyID = message.getTo().hashCode();
        }
        
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        String ticks = title + " : " + content;
        
        noBuilder.setContentTitle(title);
        noBuilder.setTicker(ticks);
        noBuilder.setContentText(content);
        noBuilder.setContentIntent(pendingIntent);
        Notification notification = noBuilder.build();
        
        // In the foreground the notification is posted under a fixed id and cancelled at once, so
        // no lasting entry remains; in the background it stays under the conversation id.
        if (isForeground) {
        	// 收到消息第一时间显示的通知
        	notificationManager.notify(38183, notification);
        	notificationManager.cancel(38183);
        } else {
        	notificationManager.notify(notifyID, notification);
        }
    }
    
    
    /**
     * 根据消息播放声音
     */
	public void playAlert(EMMessage message) {
		if (message != null && EMChatManager.getInstance().isSlientMessage(message))
			return;
		
		HxSdkModel sdkModel =EasemobManager.getInstance().getSdkModel();
		if (sdkModel.isVibrateAndPlayToneOn()) {
			long now = System.currentTimeMillis();
			// With an alert at 10000 ms, one at 11500 ms is dropped (1500 < 2000) and one at 12000
			// ms plays. The time is recorded before the ringer check, so a message in silent mode
			// also restarts the window.
			if(now - lastAlertTime < 2000)
				return;
			lastAlertTime = now ;
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
				return;
			}
			if (sdkModel.isVibrateOn()) {
				// Android pattern: no delay, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1 plays
				// it once.
				long[] pattern = new long[] { 0, 180, 80, 120 };
				vibrator.vibrate(pattern, -1);
			}
			if (sdkModel.isPlayToneOn()) {
	            // The default notification tone is looked up once and cached; if none is found
	            // nothing plays, and the next alert tries the lookup again.
	            if(ringtone == null){
		            Uri ringTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		            ringtone= RingtoneManager.getRingtone(context, ringTone);
		            if(ringtone == null){
	                	EMLog.d("HxNotifier", "cant find ringtone at:" + ringTone.getPath());
	                	return;
	                }
	            }
	            
	            // A tone that is still playing is not restarted; each start schedules a stop after
	            // 3000 ms on a new Timer.
	            if(!ringtone.isPlaying()) {
            	    ringtone.play();
	                RingtoneStopTask task = new RingtoneStopTask(this);
	                new Timer().schedule(task, 3000);
	            }
			}
		}
	}
    Ringtone ringtone;

	public void setNotificationProvider(MessageNotificationProvider provider) {
		this.provider = provider;
	}
}
