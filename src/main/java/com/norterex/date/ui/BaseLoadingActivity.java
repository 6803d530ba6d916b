/*
 * Base activity that switches among four mutually exclusive views: a container holding the
 * subclass layout, a data view, a retry view and a message panel. onCreate inflates the shared
 * frame; subclasses then call setContentLayout and use the show methods, which go through showOnly
 * to keep one view visible. Subclasses provide loadData, and taps on the retry view go to
 * LoadingActivityRetryListener.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.R;

public abstract class BaseLoadingActivity extends BaseActivity {

    private View[] views;

    ViewGroup contentContainer;

    View dataView;

    View retryView;

    View messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_loading);
        contentContainer = (ViewGroup) findViewById(R.id.loading_container);
        dataView = findViewById(R.id.data_view);
        retryView = findViewById(R.id.retry_view);
        messageView = findViewById(R.id.message_layout);
        // Every view showOnly hides; a state view missing from this array would stay visible
        // alongside others.
        views = new View[]{contentContainer, dataView, retryView, messageView};
        retryView.setOnClickListener(new LoadingActivityRetryListener(this));
    }

    protected abstract void loadData();

    /**
     * 在子Activity中调用以设置布局文件
     *
     * @param resId 子Activity的布局文件
     */
    public void setContentLayout(int resId) {
        // The layout is attached inside contentContainer, so it is only usable after
        // super.onCreate has set that field.
        LayoutInflater.from(this).inflate(resId, contentContainer);
    }

    /**
     * 只显示dataView
     */
    public void showContent() {
        // Shows dataView, the same as showDefaultContent; showContainer is the method that shows
        // the subclass layout.
        showOnly(dataView);
    }

    /**
     * 显示包含子Activity布局文件的容器
     */
    public void showContainer() {
        showOnly(contentContainer);
    }

    /**
     * 显示加载失败，单击重试控件
     */
    public void showRetry() {
        showOnly(retryView);
    }

    /**
     * 显示消息内容
     *
     * @param messageId 消息标题
     */
    public void showMessage(int messageId) {
        showMessageWithIcon(0, messageId, 0);
    }

    /**
     * 显示消息和图标
     *
     * @param iconId    图标
     * @param titleId   消息标题
     * @param messageId 消息内容
     */
    public void showMessageWithIcon(int iconId, int titleId, int messageId) {
        // A zero id leaves its view untouched rather than hidden, so it keeps the content and
        // visibility set by an earlier call.
        showOnly(messageView);
        if (iconId != 0) {
            ImageView iconView = (ImageView) messageView
                    .findViewById(R.id.message_icon);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconId);
        }
        if (titleId != 0) {
            TextView titleView = (TextView) messageView
                    .findViewById(R.id.message_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleId);
        }
        if (messageId != 0) {
            TextView msgView = (TextView) messageView
                    .findViewById(R.id.message_description);
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(messageId);
        }
    }

    /**
     * 显示加载进度条
     */
    public void showProgress() {
        // Unlike the other show methods, this one makes dataView visible without hiding the rest.
        dataView.setVisibility(View.VISIBLE);
    }

    public void showDefaultContent() {
        this.showOnly(dataView);
    }

    /**
     * A null view is ignored; otherwise it is made visible and every other entry in views is set
     * to GONE.
     */
    private void showOnly(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            for (View view : views) {
                if (v != view) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

}
