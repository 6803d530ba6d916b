/*
 * Runs on the UI thread on each poll tick, shows the message's current progress, and stops the
 * timer once the status is SUCCESS or FAIL.
 */
package com.norterex.date.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.norterex.date.util.ToastUtil;

class ProgressPollRunnable implements Runnable {
    final ProgressPollTimerTask task;

    ProgressPollRunnable(ProgressPollTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The progress views are shown first on every tick, and on a final status they are hidden
        // again in the same pass. For example, status INPROGRESS at 60 shows "60%" and polling
        // continues.
        task.holder.progressBar.setVisibility(View.VISIBLE);
        task.holder.percentText.setVisibility(View.VISIBLE);
        task.holder.percentText.setText(task.message.progress + "%");
        if (task.message.status == EMMessage.Status.SUCCESS) {
            task.holder.progressBar.setVisibility(View.GONE);
            task.holder.percentText.setVisibility(View.GONE);
            task.timer.cancel();
        } else if (task.message.status == EMMessage.Status.FAIL) {
            task.holder.progressBar.setVisibility(View.GONE);
            task.holder.percentText.setVisibility(View.GONE);
            task.holder.failIcon.setVisibility(View.VISIBLE);
            task.timer.cancel();
            ToastUtil.showToast("发送消息失败，请检查网络或重试");
        }
    }
}
