/*
 * Repeats a search from a tapped history row, always starting at page "1", and puts the same text
 * the row shows into the search box.
 */
package com.norterex.date.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.db.record.SearchHistoryRecord;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
    final SearchScheduleActivity activity;

    SearchHistoryClickListener(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SearchHistoryRecord item = (SearchHistoryRecord) this.activity.historyAdapter.getItem(position);
        // For a contact entry, selectedUid, the nick name and the avatar are restored on the
        // activity first, because SearchScheduleTask reads them to save history and show the
        // contact header. The argument order is keyword, uid, group id, page.
        if (!TextUtils.isEmpty(item.uid)) {

            this.activity.selectedUid = item.uid;
            this.activity.nickName = item.userName;
            this.activity.avatarUrl = item.avatar;
            new SearchScheduleTask(this.activity).executeParallel(new String[]{
                    "", this.activity.selectedUid
                    , this.activity.groupId, "1"});

            this.activity.searchEdit.setText("@" + item.userName);
        } else {

            // Text entries search by eventElement with an empty uid. The activity's earlier
            // selectedUid is left untouched.
            new SearchScheduleTask(this.activity).executeParallel(new String[]{
                    item.eventElement, "", this.activity.groupId, "1"});

            this.activity.searchEdit.setText(item.eventElement);
        }
    }
}
