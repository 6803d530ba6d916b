/*
 * Fragment form of the loading frame: the subclass layout given by getLayoutResId sits in a
 * container, with a data view, retry view and message panel as alternatives, and showOnly keeps
 * just one of the four visible. onCreateView builds the frame, inflates the subclass layout into
 * it and wires the retry view to LoadingFragmentRetryListener. Subclasses provide loadData.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.R;

public abstract class BaseLoadingFragment extends Fragment {

    private View[] views;

    private ViewGroup contentContainer;

    private View dataView;

    private View retryView;

    private View messageView;

    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_base_loading, container, false);
        contentContainer = (ViewGroup) view.findViewById(R.id.loading_container);
        dataView = view.findViewById(R.id.data_view);
        retryView = view.findViewById(R.id.retry_view);
        messageView = view.findViewById(R.id.message_layout);
        // getLayoutResId is called during onCreateView, before views is built, so it must return a
        // layout id without relying on the frame's state.
        inflater.inflate(getLayoutResId(), contentContainer);
        // Every view showOnly hides; a state view missing from this array would stay visible
        // alongside others.
        views = new View[]{contentContainer, dataView, retryView, messageView};
        retryView.setOnClickListener(new LoadingFragmentRetryListener(this));
        return view;
    }

    protected abstract int getLayoutResId();

    protected abstract void loadData();

    /**
     * 显示包含子布局的容器
     */
    public void showContent() {
        // Unlike BaseLoadingActivity.showContent, which shows dataView, this shows the container
        // with the subclass layout.
        showOnly(contentContainer);
    }

    /**
     * 显示消息标题和图标
     *
     * @param iconId  图标
     * @param titleId 消息标题
     */
    public void showMessage(int iconId, int titleId) {
        showMessageWithIcon(iconId, titleId, 0);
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
        // Shows dataView through showOnly, so the other three views are hidden.
        showOnly(dataView);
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
