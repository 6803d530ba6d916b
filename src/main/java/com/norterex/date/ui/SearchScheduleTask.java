/*
 * Runs a schedule search in the background and shows its page of results on the UI thread. The
 * arguments are keyword text, uid, group id and page, in that order. The background step saves a
 * history entry and then calls the search endpoint with the same array. The result step copies the
 * paging values onto the activity, where SearchLoadMoreListener reads them, and then switches
 * between the empty layout, the contact header and the result title.
 */
package com.norterex.date.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.ScheduleSearch;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class SearchScheduleTask extends ExecutableTask<String, Void, ScheduleSearch> {

    /**
     * Holds params[1], the uid, not the typed text. A non-empty value selects the contact layout
     * when results are shown.
     */
    private String keyword;

    final SearchScheduleActivity activity;

    SearchScheduleTask(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    @Override
    protected ScheduleSearch doInBackground(String... params) {
        return searchEvents(params);
    }

    @Override
    protected void onPostExecute(ScheduleSearch result) {

        showSearchResult(result);
    }

    protected ScheduleSearch searchEvents(String... params) {
        keyword = params[1];
        if (!TextUtils.isEmpty(keyword)) {

            // With a uid, the entry is saved with the activity's avatar and nick name so that the
            // history can restore the contact later; otherwise only the text is saved.
            this.activity.saveSearchHistory(keyword, this.activity.avatarUrl
                    , this.activity.nickName, params[0]);
        } else {

            this.activity.saveSearchHistory("", "", "", params[0]);
        }
        // Group id "1" is sent as "-1". The change is written into the caller's array itself.
        if ("1".equals(params[2])) {
            params[2] = "-1";
        }
        ScheduleSearch scheduleSearch = null;
        try {
            scheduleSearch = this.activity.apiClient.getService().searchEvent(
                    params);
        } catch (IOException e) {
            // An IOException returns null, which showSearchResult reports as a network error.
            e.printStackTrace();
        }
        return scheduleSearch;
    }

    protected void showSearchResult(ScheduleSearch result) {
        super.onPostExecute(result);
        if (result != null && result.result != null) {
            if (result.result.isOk()) {
                this.activity.hideHistory();
                // The paging values come from the response, so page follows the server's cPage
                // rather than the requested number.
                this.activity.totalItem = result.totalItem;

                this.activity.page = result.cPage;
                this.activity.pageSize = result.pageSize;
                // No events on page "1" means the search found nothing: the old results are
                // cleared and the empty layout is shown.
                if (result.events.size() == 0
                        && "1".equals(this.activity.page)) {

                    this.activity.historyTitle.setVisibility(View.GONE);

                    this.activity.emptyLayout.setVisibility(View.VISIBLE);

                    this.activity.resultEvents.clear();
                    if (!TextUtils.isEmpty(keyword)) {
                        this.activity.showContactResult(this.activity.avatarUrl
                                , this.activity.nickName, this.activity.totalItem);
                    } else {
                        this.activity.resultLayout
                                .setVisibility(View.GONE);
                    }
                } else {
                    // No events on a later page only shows a toast, and the results already shown
                    // stay.
                    if (result.events.size() == 0
                            && !"1".equals(this.activity.page)) {
                        ToastUtil.showToast("无更多数据");
                    } else {
                        this.activity.emptyLayout.setVisibility(View.GONE);

                        // Later pages are appended. Page 1 replaces the list with the response's
                        // own list object.
                        if (!"1".equals(this.activity.page)) {

                            this.activity.resultEvents.addAll(result.events);
                        } else {

                            this.activity.resultEvents = result.events;
                        }
                        // A text search shows a title built from totalItem, while a contact search
                        // shows the contact header instead.
                        if (TextUtils.isEmpty(keyword)) {

                            this.activity.resultLayout
                                    .setVisibility(View.GONE);
                            this.activity.historyTitle
                                    .setVisibility(View.VISIBLE);
                            this.activity.historyTitle.setText(Html
                                    .fromHtml(this.activity
                                            .formatResultTitle(this.activity.totalItem)),
                                    TextView.BufferType.SPANNABLE);
                        } else {

                            this.activity.historyTitle
                                    .setVisibility(View.GONE);
                            this.activity.showContactResult(
                                    this.activity.avatarUrl, this.activity.nickName
                                    , this.activity.totalItem);
                        }
                    }
                }
                // Runs for every OK response, so the adapter is refreshed even when nothing was
                // added.
                this.activity.resultAdapter.setItems(this.activity.resultEvents);
            } else {
                ToastUtil.showToast(result.result.msg);
            }
        } else {
            ToastUtil.showToast(R.string.network_error);
        }

        // The progress bar is hidden on every outcome, errors included.
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
