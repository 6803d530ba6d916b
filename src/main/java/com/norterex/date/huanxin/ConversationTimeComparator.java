/*
 * Orders conversation time pairs newest first, for sorting the recent conversation list.
 */
package com.norterex.date.huanxin;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

// conversation time comparator, newest first
final class ConversationTimeComparator implements Comparator<Pair<Long, EMConversation>> {
	@Override
	public int compare(Pair<Long, EMConversation> con1,
			Pair<Long, EMConversation> con2) {
		return compareByTime(con1, con2);
	}

	/**
	 * Returns 1 when the second pair is newer, which moves it ahead: times 100 and 200 give 1, so
	 * 200 sorts first; equal times give 0.
	 */
	public int compareByTime(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
		if (con1.first.longValue() == con2.first.longValue()) {
			return 0;
		} else if (con2.first > con1.first) {
			return 1;
		} else {
			return -1;
		}
	}
}
