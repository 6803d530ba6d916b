/*
 * Opens the saved event's chat group through the messages fragment, reached through the saver and
 * its task.
 */
package com.norterex.date.ui;

class RefreshMessagesRunnable implements Runnable {
    final EventRepeatSaver saver;

    RefreshMessagesRunnable(EventRepeatSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        this.saver.task.fragment.openChat(this.saver.detail.chatgroupId);
    }
}
