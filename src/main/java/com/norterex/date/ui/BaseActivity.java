/*
 * Base for the app's activities: it reports each resume and pause to Umeng analytics and sets up
 * the toolbar from the layout's R.id.toolbar. The title methods chain into two builders, one plain
 * and one with a right-side action text, and both end in setNavigationIcon, which shows an up
 * arrow that acts as back. Subclasses must call super in onResume and onPause to keep the
 * analytics session, and must have a toolbar with toolbar_title in their layout before any title
 * method runs.
 */
package com.norterex.date.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * A single ApiClient instance exposed to every subclass.
     */
    public ApiClient apiClient = ApiClient.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Chains through setToolbarTitle to setTitleAndNavigation with icon id 0, so the default back
     * icon is used.
     */
    public void setTitleRes(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    public void setToolbarTitle(String title) {
        setTitleAndNavigation(title, 0);
    }

    public void setTitleAndNavigation(String title, int id) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(title);
        // The toolbar must become the support action bar before setNavigationIcon, which works on
        // getSupportActionBar.
        setSupportActionBar(toolbar);
        setNavigationIcon(id);
    }

    public void setTitleWithAction(String title, String actionTitle, ClickCallback callback) {
        setTitleWithActionAndNavigation(title, 0, actionTitle, callback);
    }

    /**
     * Same as setTitleAndNavigation, but also shows right_action with the given text, and its
     * clicks reach callback through BaseActivityClickListener.
     */
    public void setTitleWithActionAndNavigation(String title, int id, String actionTitle, ClickCallback callback) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(title);
        TextView actionText = (TextView) toolbar.findViewById(R.id.right_action);
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(actionTitle);
        actionText.setOnClickListener(new BaseActivityClickListener(this, callback));
        setSupportActionBar(toolbar);
        setNavigationIcon(id);
    }

    public void setTitleResWithAction(int titleRes, int actionTitleRes, ClickCallback callback) {
        setTitleWithAction(getString(titleRes), getString(actionTitleRes), callback);
    }


    /**
     * An id of 0 selects R.drawable.btn_back; the action bar's own title is hidden because
     * toolbar_title already shows it.
     */
    private void setNavigationIcon(int id) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            if (id != 0) {
                actionBar.setHomeAsUpIndicator(id);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
            }
        }
    }

    public void setToolbarText(String text) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(text);
    }

    /**
     * tv_toolbar is optional; when the layout lacks it, the call does nothing.
     */
    public void setRightText(String text){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar);
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(text);
        }
    }

    /**
     * 判断点击的位置是否在EditText之外；v不是EditText时返回false
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow goes through goBack, so it behaves exactly like the back
            // button.
            case android.R.id.home:
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
