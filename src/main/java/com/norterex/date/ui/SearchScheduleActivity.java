/*
 * Schedule search screen for one group. searchSchedule sends the toolbar field's text, while a
 * person picked through a contact or group-member selection event starts a search by uid with an
 * empty keyword; every new search restarts at page "1". One list carries both a non-selectable
 * header (search history, the picked person's result summary, the clear buttons) and the result
 * rows. showHistory and hideHistory switch the header between its history and result states. The
 * event-bus registration lasts from onCreate to onDestroy.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.norterex.date.IntentBuilder;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.SearchHistoryRecord;
import com.norterex.date.event.ContactListEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.GroupMemberListEvent;
import com.norterex.date.model.ScheduleSearch;
import com.norterex.date.util.LogUtil;
import com.norterex.date.view.CircularAvatarView;
import com.norterex.date.view.ScrollLoadListView;
import com.norterex.date.widget.ExpandListView;
import com.norterex.date.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchScheduleActivity extends BaseActivity {
    public final static String EXTRA_GROUP = "extra_group_id";
    /**
     * Taken from the account's selected group when the activity is constructed; onCreate replaces
     * it only when EXTRA_GROUP holds a non-empty value.
     */
    String groupId = MyApplication.getInstance().getAccount().getSelectGroupId();

    ClearEditText searchEdit;
    ProgressBar progressBar;
    RelativeLayout emptyLayout;
    RelativeLayout resultLayout;
    ScrollLoadListView resultList;
    SearchResultAdapter resultAdapter;
    List<ScheduleSearch.EventsEntity> resultEvents = new ArrayList<>();

    /**
     * Uid sent with every search; empty until a person is picked, and set back to empty by
     * showContactResult.
     */
    String selectedUid = "";
    /**
     * avatarUrl and nickName are filled from the first picked contact or member, after that
     * person's search has already been started.
     */
    String avatarUrl;
    String nickName;
    String keyword;
    String pendingKeyword;
    List<SearchHistoryRecord> searchHistory = new ArrayList<>();
    SearchHistoryAdapter historyAdapter;
    private TextView clearHistoryButton;
    TextView historyTitle;
    private RelativeLayout historyLayout;

    /**
     * The result page as a string. It is null until the first search; each new search starts at
     * page "1".
     */
    String page;

    /**
     * Total number of results and the page size of the last search, as the server sent them.
     */
    String totalItem;
    String pageSize;

    private CircularAvatarView avatarView;
    private TextView nameText;
    private TextView descText;

    public static Intent createIntent(Context context) {
        return new IntentBuilder().setClass(context, SearchScheduleActivity.class).build();
    }

    public static Intent createGroupIntent(Context context, String groupId) {
        return new IntentBuilder().setClass(context, SearchScheduleActivity.class).putExtra(EXTRA_GROUP, groupId).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than onResume, so the subscribers still receive events
        // posted while another activity is in front, such as the selection events
        // SelectContactActivity posts just before it finishes.
        EventBusHolder.getBus().register(this);

        setContentView(R.layout.activity_search_schedule);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_GROUP))) {
            groupId = getIntent().getStringExtra(EXTRA_GROUP);
        }

        initToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationIcon(R.mipmap.ic_close);
        searchEdit = (ClearEditText) toolbar.findViewById(R.id.search_edit);
        searchEdit.setHint(getGroupTitle()+"搜索日程");
    }

    private void initViews() {
        resultList = (ScrollLoadListView) findViewById(R.id.assistant_list);
        resultAdapter = new SearchResultAdapter(SearchScheduleActivity.this, this);
        resultList.setAdapter(resultAdapter);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        View headerView = getLayoutInflater().inflate(R.layout.header_search_schedule, resultList, false);
        // Inflated against the list but not attached, then added as a non-selectable header. It
        // occupies position 0, so the positions passed to the item-click listener are one higher
        // than the result indices.
        resultList.addHeaderView(headerView, null, false);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        clearHistoryButton = (TextView) headerView.findViewById(R.id.clear_history_button);
        clearHistoryButton.setOnClickListener(new SelectContactClickListener(this));
        historyTitle = (TextView) headerView.findViewById(R.id.history_title_text);
        historyLayout = (RelativeLayout) headerView.findViewById(R.id.layout_history);
        ExpandListView historyList = (ExpandListView) headerView.findViewById(R.id.history_list);
        historyAdapter = new SearchHistoryAdapter(SearchScheduleActivity.this, this);
        historyList.setAdapter(historyAdapter);
        final TextView clearSearchHistoryButton = (TextView) headerView.findViewById(R.id.clear_search_item);

        resultLayout = (RelativeLayout) headerView.findViewById(R.id.layout_result);
        avatarView = (CircularAvatarView) headerView.findViewById(R.id.avatar_view);
        nameText = (TextView) headerView.findViewById(R.id.name_text);
        descText = (TextView) headerView.findViewById(R.id.desc_text);

        // Must run after historyAdapter and the header views are assigned, because it uses all of
        // them.
        showHistory();

        searchEdit.setOnEditorActionListener(new SearchScheduleEditorListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // setFilters replaces any filters already on the field, leaving only the at-mention
        // filter.
        searchEdit.setFilters(new InputFilter[]{new AtMentionInputFilter(this)});
        resultList.setOnItemClickListener(new SearchEventClickListener(this));
        resultList.setOnLastItemListener(new SearchLoadMoreListener(this));
        clearSearchHistoryButton.setOnClickListener(new ClearSearchHistoryListener(this));
        historyList.setOnItemClickListener(new SearchHistoryClickListener(this));
    }

    /**
     * Starts a fresh search: history is hidden, page goes back to "1" and the progress bar is
     * shown before the task runs with text, selectedUid, groupId and page in that order.
     */
    final void searchSchedule() {
        hideHistory();
        page = "1";
        progressBar.setVisibility(View.VISIBLE);
        new SearchScheduleTask(this).executeParallel(searchEdit.getText().toString(), selectedUid, groupId, page);
    }

    @Subscribe
    public void onContactSelectEvent(ContactListEvent event) {
        List<ContactRecord> contactRecords = event.getContacts();
        // The loop reads only the first record and then breaks, so any further selections are
        // ignored.
        for (ContactRecord contactRecord : contactRecords) {
            selectedUid = contactRecord.uid;
            searchEdit.setText("@" + contactRecord.getDisplayName());
            break;
        }
        page = "1";
        // The keyword is an empty string, so the "@name" just written into the field is not sent
        // as a search term.
        new SearchScheduleTask(this).executeParallel("", selectedUid, groupId, page);
        // The avatar and name come from the first contact, the same one picked in the loop.
        avatarUrl = contactRecords.get(0).avatar;
        nickName = contactRecords.get(0).getDisplayName();
    }

    /**
     * Same flow as onContactSelectEvent for group members, with userNick used both for the field
     * text and for nickName.
     */
    @Subscribe
    public void onGroupMemberSelectEvent(GroupMemberListEvent event) {
        List<GroupMemberRecord> groupMemberRecords = event.getMembers();
        for (GroupMemberRecord memberRecord : groupMemberRecords) {
            selectedUid = memberRecord.uid;
            searchEdit.setText("@" + memberRecord.userNick);
            break;
        }
        page = "1";
        new SearchScheduleTask(this).executeParallel("", selectedUid, groupId, page);
        avatarUrl = groupMemberRecords.get(0).avatar;
        nickName = groupMemberRecords.get(0).userNick;
    }

    /**
     * Fills the header summary with the count coloured through formatResultTitle. Clearing
     * selectedUid afterwards means the next searchSchedule call no longer passes this person's
     * uid.
     */
    public void showContactResult(String avatarUrl, String nickName, String count) {
        resultLayout.setVisibility(View.VISIBLE);
        avatarView.setAvatar(avatarUrl, nickName);
        nameText.setText(nickName);
        descText.setText(Html.fromHtml(formatResultTitle(count)), TextView.BufferType.SPANNABLE);
        selectedUid = "";
    }

    /**
     * Reloads every history record on each call. The title and list area appear only when there is
     * at least one record, while the clear button is shown either way. The white background here
     * and the content background set in hideHistory mark which state the list is in.
     */
    final void showHistory() {
        clearHistoryButton.setVisibility(View.VISIBLE);
        searchHistory = SearchHistoryRecord.getAll();
        if (searchHistory.size() > 0) {
            historyTitle.setVisibility(View.VISIBLE);
            historyTitle.setText("历史记录");
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyTitle.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
        historyAdapter.setItems(searchHistory);
        resultList.setBackgroundColor(getResources().getColor(R.color.color_white));
    }

    final void hideHistory() {
        clearHistoryButton.setVisibility(View.GONE);
        historyTitle.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        resultList.setBackgroundColor(getResources().getColor(R.color.color_content_bg));
    }

    /**
     * Hides the empty view and the person summary, then empties resultEvents and hands it back to
     * resultAdapter.
     */
    final void clearResults() {
        emptyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        resultEvents.clear();
        resultAdapter.setItems(resultEvents);
    }

    void saveSearchHistory(String uid, String avatar, String nickName, String keyword) {
        SearchHistoryRecord.UpdateOrCreate(uid, avatar, nickName, keyword);
    }

    /**
     * On a press, the soft keyboard is hidden when isTouchOutsideEditText reports true for the
     * focused view, and the event then goes through the normal Activity dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v != null ? v.getWindowToken() : null, 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every other action goes straight to the window and then to onTouchEvent, the same route
        // Activity.dispatchTouchEvent takes after its press-only step.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns HTML, not plain text. For group "Work" and count "12" it yields the quoted title,
     * then 中, then 12 wrapped in a font tag, then 个相关日程. showContactResult parses this with
     * Html.fromHtml.
     */
    public String formatResultTitle(String searchCount) {
        return getGroupTitle()
                + "<font color='#50d2c2'>" + searchCount + "</font>个相关日程";
    }

    /**
     * Titles longer than five characters keep their first four plus "...": "Holidays" (8) becomes
     * "Holi...", while a five-character title stays whole. The result is wrapped in quotes and
     * followed by 中, and it feeds both the search hint and formatResultTitle.
     */
    public String getGroupTitle() {
        String calTitle = EventDbHelper.getCalendarTitle(groupId);
        if (calTitle.length() > 5) {
            calTitle = calTitle.substring(0, 4) + "...";
        }
        LogUtil.logError("name", calTitle.length() + "ss");
        return "\"" + calTitle + "\"" + "中";
    }


}
