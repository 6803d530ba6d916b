/*
 * Runs a paged point-of-interest search for the typed text within the city passed in the launch
 * intent and shows results in a scrolling list. searchPoi builds a fresh query at page 0 and
 * starts an asynchronous search, loadNextPage requests later pages on the same query, and
 * onPoiSearched appends each page's items to the shared list. Keyboard actions, item taps and
 * reaching the list's end are handled by separate listener classes that call back into this
 * activity.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.adapter.PoiAdapter;
import com.norterex.date.model.wrapper.PoiItemWrapper;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.view.ScrollLoadListView;
import com.norterex.date.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchPositionActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener{

    private ClearEditText searchEdit;
    ScrollLoadListView resultList;
    PoiAdapter resultAdapter;
    /***
     * 次页加载索引
     */
    private int currentPage = 0;
    /**
     * Accumulates results across pages; the adapter is reset to this whole list after each
     * successful page.
     */
    List<PoiItemWrapper> poiItems = new ArrayList<PoiItemWrapper>();
    private PoiResult poiResult;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;

    /**
     * The city goes in the "city" extra, which searchPoi reads as the search area.
     */
    public static Intent createIntent(Context context, String city){
        return new IntentBuilder()
                .setClass(context, SearchPositionActivity.class)
                .putExtra("city",city).build();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_activity);
        initToolbar();
        initListView();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.search_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_up);
        searchEdit = (ClearEditText) toolbar.findViewById(R.id.et_search_position);
        searchEdit.setHint("搜索地点");
    }

    private void initListView(){
        searchEdit.setOnEditorActionListener(new SearchPositionEditorListener(this));
        resultList = (ScrollLoadListView)findViewById(R.id.list_position);
        resultAdapter = new PoiAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new SearchPositionItemClickListener(this));
        resultList.setOnLastItemListener(new SearchPositionPagingListener(this));
    }

    protected void searchPoi() {
        currentPage = 0;
        // The category comes from a string resource and the city from the launch intent.
        poiQuery = new PoiSearch.Query(searchEdit.getText().toString(), getString(R.string.location_service), getIntent().getStringExtra("city"));
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Needs a completed search first. With 3 pages and currentPage 1, 2 > 1 so page 2 is
     * requested; at currentPage 2 the test fails and a no-results toast appears.
     */
    public void loadNextPage(){
        if (poiQuery != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                poiQuery.setPageNum(currentPage);// 设置查后一页
                poiSearch.searchPOIAsyn();
            } else {
                ToastUtil
                        .showToast(SearchPositionActivity.this,
                                "对不起，没有搜索到相关数据！");
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItem, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Code 0 is success; 27 and 32 show the network error; any other code shows that message
        // followed by the code.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Results for a query other than the current poiQuery are ignored, so a late reply
                // to an older search does not add items.
                if (result.getQuery().equals(poiQuery)) {
                    List<PoiItem> poiItems_new = result.getPois();
                    if (poiItems_new != null && poiItems_new.size() > 0) {
                        // poiResult is kept only when the page has items, so loadNextPage's page
                        // count comes from the last non-empty result.
                        poiResult = result;
                        for (int i=0;i<poiItems_new.size();i++){
                            PoiItemWrapper poiItemWrapper = new PoiItemWrapper();
                            poiItemWrapper.setItem(poiItems_new.get(i));
                            poiItems.add(poiItemWrapper);
                        }
                        resultAdapter.setItems(poiItems);
                    } else {
                        ToastUtil
                                .showToast(SearchPositionActivity.this,
                                        "对不起，没有搜索到相关数据！");
                    }
                }
            } else {
                ToastUtil.showToast(SearchPositionActivity.this,
                        "对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(SearchPositionActivity.this,
                    R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showToast(SearchPositionActivity.this,
                    R.string.error_network);
        } else {
            ToastUtil.showToast(SearchPositionActivity.this,
                    getString(R.string.error_network) + rCode);
        }
    }
}
