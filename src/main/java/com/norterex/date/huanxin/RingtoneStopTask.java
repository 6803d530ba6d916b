/*
 * Timer task that stops the notifier's cached ringtone; playAlert schedules it three seconds after
 * the tone starts.
 */
package com.norterex.date.huanxin;

import java.util.TimerTask;

class RingtoneStopTask extends TimerTask{
	
	final HxNotifier notifier;

	RingtoneStopTask(HxNotifier outer) {
		this.notifier = outer;
	}

	@Override
	public void run() {
		notifier.ringtone.stop();
	}
}
