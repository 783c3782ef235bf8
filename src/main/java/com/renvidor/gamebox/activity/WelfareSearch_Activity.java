/*
 * Searches welfare articles by keyword and shows them in a paged list with pull-to-refresh. A
 * query can start from the search icon, from the keyboard enter action, or from a searchText extra
 * in the launching intent. All of them call search with loadMore false, and scrolling to the end
 * raises pageIndex and calls search with loadMore true. search parses the response and either
 * replaces or extends welfareList, which convert reads to draw rows and the item click reads to
 * fill the detail screen's extras. searchKeyword is the shared query that refresh and load-more
 * reuse, and it is also written to the instance state bundle.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.WelfareList_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import java.util.ArrayList;
import java.util.List;

/**
 *搜索福利资讯
 */
public class WelfareSearch_Activity extends BaseActivity {


    /**
     * These four fields are filled by the generated ViewBinder's bind and set back to null by its
     * unbind.
     */
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.recycler)
    HRecyclerView recycler;

    //当前的页码
    int pageIndex = 1;
    //每页的数量
    int pageSize = 15;
    //福利列表
    List<WelfareList_Bean.DataBean> welfareList = new ArrayList<>();
    //适配器
    private com.lvr.library.adapter.GameListAdapter adapter;
    //搜索内容
    String searchKeyword;
    //初始的搜索内容
    String initialSearchText;
    /**
     * Not bound by ButterKnife, so unbind never clears it. It is taken from the recycler in
     * initViews and stays null until then, which is why hideLoading checks it.
     */
    LoadMoreFooterView loadMoreFooter;

    /**
     * Runs one page request. With loadMore false a non-empty result replaces the list, and with
     * true it is appended: for page 2 at pageSize 15, rows 16 to 30 follow the first 15. The
     * keyword goes in as the keywork argument, and every caller passes an empty categoryId.
     */
    private void search(Context context, String keyword, String categoryId, String pageNum, String pageCount, boolean encrypt, final boolean loadMore) {
        // Page number and size go out as decimal strings that callers build with "" + int. Each of
        // the three callbacks calls hideLoading first, so the spinner and footer stop however the
        // request ends.
        ServerApi.getFuliList(context, keyword, categoryId, pageNum, pageCount, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                hideLoading();
                Gson gson = new Gson();
                WelfareList_Bean bean = gson.fromJson(response, WelfareList_Bean.class);
                // An empty or missing data list leaves welfareList and the adapter untouched, so
                // rows already shown stay on screen. A no-results toast appears only for a
                // first-page search.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    List<WelfareList_Bean.DataBean> dataBeanList = bean.getData();
                    // On a replace, welfareList itself now refers to the parsed list. convert and
                    // the item click read that field, so they see the new rows.
                    if (loadMore) {
                        welfareList.addAll(dataBeanList);
                    } else
                        welfareList = dataBeanList;

                    // setData runs in both branches. This matters because after a replace,
                    // welfareList points to a different list from the one the adapter was built
                    // with.
                    adapter.setData(welfareList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (!loadMore) {
                        ToastUtils.showToast("无搜索结果");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                // a failed load-more asks for the same page next time
                if (loadMore) pageIndex--;
            }

            @Override
            public void onServerError(String error) {
                hideLoading();
                // Same page rollback as onFailure, this time for a server error.
                if (loadMore) pageIndex--;
            }
        });
    }

    /**
     * Stops the pull-to-refresh spinner and hides the footer. The null checks make this do nothing
     * when a response arrives before initViews has run.
     */
    private void hideLoading() {
        if (recycler != null)
            recycler.setRefreshing(false);
        if (loadMoreFooter != null)
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_search_;
    }

    /**
     * Back closes the screen directly, and returning true reports the press as handled.
     */
    @Override
    public boolean shouldInterceptBackClick() {
        finish();
        return true;
    }


    @OnClick({R.id.iv_delete, R.id.iv_search})
    public void onViewClicked(View view) {
        // Both icons share this handler, and the view id picks the action.
        switch (view.getId()) {
            case R.id.iv_delete:
                etSearch.setText("");
                break;
            case R.id.iv_search:
                String content = etSearch.getText().toString().trim();
                // Because of trim, text made only of spaces counts as empty. It shows a centered
                // toast and sends no request.
                if (content.equals("")) {
                    ToastUtils.showCenterToast("请输入关键词");
                } else {
                    // The keyword is stored so refresh and load-more repeat the same query.
                    // pageIndex goes back to 1 because a new search starts from the first page.
                    searchKeyword = content;
                    pageIndex = 1;
                    search(context, searchKeyword, "", "" + pageIndex, "" + pageSize, false, false);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        initialSearchText = getIntent().getStringExtra("searchText");
        // The adapter gets welfareList as its starting data. convert reads each row from the
        // activity field by position, not from the adapter.
        adapter = new com.lvr.library.adapter.GameListAdapter<WelfareList_Bean.DataBean>(context, R.layout.item_welfare, welfareList) {
            @Override
            public void convert(com.lvr.library.holder.CommonViewHolder holder, int position) {
                WelfareList_Bean.DataBean dataBean = welfareList.get(position);

                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                // RoundedBitmapDisplayer(15) rounds the thumbnail corners with a radius of 15
                // pixels.
                MyApplication.getInstance().getImageLoader().displayImage(dataBean.getArticle_thumbnail(),
                        iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));

                holder.setText(R.id.tv_name, dataBean.getArticle_title());
                holder.setText(R.id.tv_desc, dataBean.getArticle_vicetitle());
                holder.setText(R.id.tv_type, dataBean.getArticle_mall());
                holder.setText(R.id.tv_hot, dataBean.getArticle_read_count_str());
            }
        };
        // Pull-to-refresh and load-more are both turned on here, and their handlers are attached
        // in initListeners.
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Kept so the load-more listener and hideLoading can set the footer state.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1 with loadMore false, so the response replaces the list
                // instead of adding to it.
                pageIndex = 1;
                search(context, searchKeyword, "", "" + pageIndex, "" + pageSize, false, false);
            }
        });
        recycler.setOnLoadMoreListener(new com.lvr.library.recyclerview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows loading until a callback calls hideLoading. pageIndex is raised
                // before the request: from 1 it asks for page 2, and onFailure or onServerError
                // take it back to 1.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                pageIndex++;
                search(context, searchKeyword, "", "" + pageIndex, "" + pageSize, false, true);
            }
        });
        adapter.setOnItemClickListener(new com.lvr.library.adapter.GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes welfareList directly, the same way convert does.
                // WelfdreDetail_Activity.initViews reads these extras back by the same keys.
                WelfareList_Bean.DataBean dataBean = welfareList.get(position);
                startActivityWithAnim(new Intent(context,WelfdreDetail_Activity.class).putExtra("pageTitle",dataBean.getArticle_category())
                        .putExtra("type",dataBean.getArticle_mall()).putExtra("time",dataBean.getArticle_format_date())
                        .putExtra("hot",dataBean.getArticle_read_count()).putExtra("tit1",dataBean.getArticle_title())
                        .putExtra("tit2",dataBean.getArticle_vicetitle()).putExtra("html",dataBean.getArticle_html())
                        .putExtra("link",dataBean.getArticle_link()));
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only IME_NULL, the actionId sent when the enter key is pressed, starts a
                    // search. Other editor actions fall through to default.
                    case EditorInfo.IME_NULL:
                        String content = etSearch.getText().toString().trim();
                        if (content.equals("")) {
                            ToastUtils.showCenterToast("请输入关键词");
                        } else {
                            searchKeyword = content;
                            pageIndex = 1;
                            search(context, searchKeyword, "", "" + pageIndex, "" + pageSize, false, false);
                        }
                        break;

                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        // Runs only when the intent carried a non-empty searchText. It fills the field too, so a
        // later icon tap repeats the same text, and it searches with pageIndex as it stands, which
        // starts at 1.
        if (initialSearchText != null && !initialSearchText.equals("")) {
            etSearch.setText(initialSearchText);
            searchKeyword = initialSearchText;
            search(context, initialSearchText, "", "" + pageIndex, "" + pageSize, false, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Only the keyword comes back from the bundle. The list and page number start from their
        // field defaults.
        if (savedInstanceState != null) {
            searchKeyword = savedInstanceState.getString("search");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The key "search" has to match the one read in onCreate.
        outState.putString("search", searchKeyword);
    }
}
