/*
 * Background task that asks the SDK to fetch the player's message again, then refreshes the
 * player's list adapter so the row reflects the new state.
 */
package com.norterex.date.huanxin;

import com.easemob.chat.EMChatManager;
import com.norterex.date.async.ExecutableTask;

class FetchMessageTask extends ExecutableTask<Void, Void, Void> {
	
	final HuanxinPlayer outer;

	FetchMessageTask(HuanxinPlayer outer) {
		this.outer = outer;
	}

	protected Void doInBackground(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(outer.message);
		return null;
	}

	protected void onPostExecute(Void v) {
		super.onPostExecute(v);
		outer.adapter.notifyDataSetChanged();
	}
}
