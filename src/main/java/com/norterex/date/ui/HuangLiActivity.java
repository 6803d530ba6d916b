/*
 * Shows the almanac entry for one day, looked up by timestamp in a local SQLite database. onCreate
 * opens the database first, then reads the timestamp extra and passes it as a decimal string to
 * bindViews. bindViews looks up every TextView and then calls loadHuangLi. loadHuangLi queries the
 * date_huangli table with that string and fills each view, using "-" when a field is empty.
 */
package com.norterex.date.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.db.HuangLiDatabaseOpener;
import com.norterex.date.util.DateUtil;

public class HuangLiActivity extends BaseActivity {

    /**
     * Opened in onCreate before any query runs; loadHuangLi depends on it being non-null.
     */
    private SQLiteDatabase database;
    private TextView solarDateView;
    private TextView lunarDateView;
    private TextView yinliYearView;

    private TextView yiView;
    private TextView jiView;
    private TextView wuxingView;
    private TextView chongshaView;
    private TextView jishenView;
    private TextView xiongshenView;
    private TextView baijiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huang_li);
        setTitleRes(R.string.today_huangli);
        // Must run before bindViews, because bindViews calls loadHuangLi, which queries this
        // database straight away.
        openDatabase();
        if(getIntent() != null){
            // A missing extra yields 0, so the query looks for yangli_timestamp "0". If no row
            // matches, every field stays "" and the almanac views show "-".
            long time = getIntent().getLongExtra("EXTRA_HUANGLI_TIME", 0);
            // The long is turned into a string because it is bound as a SQL argument. loadHuangLi
            // parses it back to a long for date formatting.
            bindViews(String.valueOf(time));
        }
    }

    private void openDatabase(){
        HuangLiDatabaseOpener opener = new HuangLiDatabaseOpener();
        database = opener.openDatabase(this);
    }

    /**
     * Every view field must be assigned before loadHuangLi runs, since it writes to all of them.
     */
    private void bindViews(String yangliTimestamp){
        solarDateView = (TextView) findViewById(R.id.solar_date);
        lunarDateView = (TextView) findViewById(R.id.lunar_date);
        yinliYearView = (TextView) findViewById(R.id.yinli_year);

        yiView = (TextView) findViewById(R.id.yi);
        jiView = (TextView) findViewById(R.id.ji);
        wuxingView = (TextView) findViewById(R.id.wuxing);
        chongshaView = (TextView) findViewById(R.id.chongsha);
        jishenView = (TextView) findViewById(R.id.jishen);
        xiongshenView = (TextView) findViewById(R.id.xiongsheng);
        baijiView = (TextView) findViewById(R.id.baiji);

        loadHuangLi(yangliTimestamp);
    }

    private void loadHuangLi(String yangliTimestamp){
        // The timestamp is bound as a query argument, not concatenated into the SQL. Only the
        // first matching row is read.
        Cursor cursor = database.rawQuery("SELECT * FROM date_huangli WHERE yangli_timestamp = ?", new String[]{yangliTimestamp});
        // Empty defaults cover the no-row case. getString returns null for a SQL NULL, and
        // TextUtils.isEmpty treats that as empty too.
        String yinliDate = "";
        String yinliYear = "";
        String yi = "";
        String ji = "";
        String wuxing = "";
        String chongsha = "";
        String jishen = "";
        String xiongshen = "";
        String baiji = "";
        if(cursor.moveToFirst()){
            yinliDate = cursor.getString(cursor.getColumnIndex("yinli_date"));
            yinliYear = cursor.getString(cursor.getColumnIndex("yinli_year"));

            yi = cursor.getString(cursor.getColumnIndex("yi"));
            ji = cursor.getString(cursor.getColumnIndex("ji"));
            wuxing = cursor.getString(cursor.getColumnIndex("wuxing"));
            chongsha = cursor.getString(cursor.getColumnIndex("chongsha"));
            jishen = cursor.getString(cursor.getColumnIndex("jishen"));
            xiongshen = cursor.getString(cursor.getColumnIndex("xiongshen"));
            baiji = cursor.getString(cursor.getColumnIndex("baiji"));
        }
        // Closed before the views are filled; every value has already been copied into a local
        // String.
        cursor.close();

        // The weekday text is appended directly after the formatted date, with no separator.
        solarDateView.setText(DateUtil.formatChineseDate(Long.parseLong(yangliTimestamp)) + DateUtil.getWeekdayChinese(Long.parseLong(yangliTimestamp)));
        lunarDateView.setText("农历 " + yinliDate);
        yinliYearView.setText(yinliYear);
        // Each almanac field shows its text, or "-" when it is null or empty.
        if(TextUtils.isEmpty(yi)){
            yiView.setText("-");
        }else {
            yiView.setText(yi);
        }
        if(TextUtils.isEmpty(ji)){
            jiView.setText("-");
        }else {
            jiView.setText(ji);
        }
        if(!TextUtils.isEmpty(wuxing)){
            wuxingView.setText(wuxing);
        }else {
            wuxingView.setText("-");
        }
        if(!TextUtils.isEmpty(chongsha)){
            chongshaView.setText(chongsha);
        }else {
            chongshaView.setText("-");
        }
        if(!TextUtils.isEmpty(jishen)){
            jishenView.setText(jishen);
        }else {
            jishenView.setText("-");
        }
        if(!TextUtils.isEmpty(xiongshen)){
            xiongshenView.setText(xiongshen);
        }else {
            xiongshenView.setText("-");
        }
        if(!TextUtils.isEmpty(baiji)){
            baijiView.setText(baiji);
        }else {
            baijiView.setText("-");
        }

    }

}
