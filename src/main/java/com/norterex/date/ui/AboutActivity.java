/*
 * Shows the About screen: a fixed version label plus rows that start an update check, open the
 * app's market listing, or load the guide and help pages in WebViewActivity. onCreate wires each
 * row to onClick, which dispatches on the clicked view id, and hands long presses on the version
 * label to AboutLongClickListener. showAboutDialog packs build type, Umeng channel, build time and
 * a shortened commit id into an alert with a single OK button.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.CommonUtils;
import com.umeng.update.UmengUpdateAgent;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleRes(R.string.title_about);

        TextView versionView = (TextView) findViewById(R.id.about_version);

        findViewById(R.id.about_version_layout).setOnClickListener(this);
        versionView.setText("1.4.7");
        versionView.setOnLongClickListener(new AboutLongClickListener(this));

        findViewById(R.id.about_market_layout).setOnClickListener(this);
        findViewById(R.id.about_note_layout).setOnClickListener(this);
        findViewById(R.id.about_help_layout).setOnClickListener(this);

    }

    /**
     * Reads GIT_COMMIT_ID from the app's metadata and keeps its first 8 characters, so a
     * 40-character hash becomes its 8-character prefix; a missing id, or one of 8 characters or
     * fewer, yields "".
     */
    private String getShortCommitId() {
        String commitId = (String) CommonUtils.getMetaData(this, "GIT_COMMIT_ID");
        String shortCommitId = "";
        if (!TextUtils.isEmpty(commitId) && commitId.length() > 8) {
            shortCommitId = commitId.substring(0, 8);
        }

        return shortCommitId;
    }

    final void showAboutDialog() {
        // When the commit id is empty, the message ends with two blank lines and no id.
        String message = "BUILD_TYPE : release"
                + "\nCHANNEL     : " + CommonUtils.getUmengChannel(this)
                + "\nBUILD_TIME : 2016-02-24 11:21"
                + "\n\n" + getShortCommitId();
        if (!TextUtils.isEmpty(message)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton("OK", null);
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_version_layout:
                // Umeng's update agent is set back to its default settings, a manual check is
                // forced, and UpdateCheckListener receives the outcome.
                UmengUpdateAgent.setDefault();
                UmengUpdateAgent.forceUpdate(this);
                UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
                break;

            case R.id.about_market_layout:
                CommonUtils.openUrl(this, "market://details?id=" + getPackageName(), "打开应用市场失败");
                break;

            case R.id.about_note_layout:
                // The guide and help rows differ only in the page URL passed to WebViewActivity,
                // each carrying its page title as a query parameter.
                Intent aboutIntent = WebViewActivity.createIntent(this, "http://api.schedule.example/about.htm?title=功能引导");
                startActivity(aboutIntent);
                break;
            case R.id.about_help_layout:
                Intent helpIntent = WebViewActivity.createIntent(this, "http://api.schedule.example/help.htm?title=使用帮助");
                startActivity(helpIntent);
                break;

            default:
                break;
        }
    }
}
