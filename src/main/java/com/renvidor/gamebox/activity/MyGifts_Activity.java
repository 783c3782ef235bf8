/*
 * Shows the user's gift packs in an HRecyclerView and lets each pack's code be copied to the
 * clipboard. initViews builds the row adapter over the gifts list and turns off refresh and
 * load-more. loadData then calls loadGifts, whose callback swaps in the server's list and redraws
 * it. Each callback path, success or failure, first runs resetLoadingState to clear the refresh
 * spinner and the footer. The refresh and load-more listeners only change the page counter.
 */
package com.renvidor.gamebox.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.animation.animators.ListItemAnimator;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnLoadMoreListener;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.MyGifts_Bean;
import com.renvidor.gamebox.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MyGifts_Activity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recyclerList)
    HRecyclerView recyclerList;
    private GameListAdapter adapter;
    /**
     * The list the adapter renders. loadGifts replaces this reference and hands the new one to
     * setData, and convert indexes it by row position, so both must see the same list.
     */
    List<MyGifts_Bean.DataBean> gifts = new ArrayList<>();
    /**
     * Taken from the recycler in initViews and null until then. resetLoadingState and onLoadMore
     * use it to change the footer status.
     */
    LoadMoreFooterView loadMoreFooter;
    int page = 1;
    int pageSize = 20;

    //加载礼包列表
    private void loadGifts(Context context, boolean encrypt) {
        ServerApi.getGiftList(context, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String responseJson) {
                resetLoadingState();
                MyGifts_Bean myGifts_bean = new Gson().fromJson(responseJson, MyGifts_Bean.class);
                // A null body, null data or empty list leaves the rows already shown unchanged.
                if (myGifts_bean != null && myGifts_bean.getData() != null && myGifts_bean.getData().size() > 0){
                    gifts = myGifts_bean.getData();
                    adapter.setData(gifts);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String responseJson) {
                resetLoadingState();
            }

            @Override
            public void onServerError(String message) {
                resetLoadingState();
            }
        });
    }

    /**
     * Checks both views for null, because unbind clears recyclerList and loadMoreFooter is only
     * assigned in initViews.
     */
    private void resetLoadingState() {
        if (recyclerList != null){
            recyclerList.setRefreshing(false);
        }
        if (loadMoreFooter != null){
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_gifts_;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("我的礼包");
        // Each row shows the image, the name, the validity as start_time and end_time joined by 至,
        // the description and the card code.
        adapter = new GameListAdapter<MyGifts_Bean.DataBean>(context,R.layout.item_gifts,gifts) {
            @Override
            public void convert(CommonViewHolder holder, int position) {

                MyGifts_Bean.DataBean dataBean = gifts.get(position);
                // 头像
                MyApplication.getInstance().getImageLoader().displayImage(dataBean.getImg(),
                        (ImageView) holder.getView(R.id.iv_headimg), MyApplication.getInstance().buildDefaultDisplayOptions());
                // 游戏名称
                holder.setText(R.id.tv_name, dataBean.getName());
                // 有效期
                holder.setText(R.id.tv_time, dataBean.getStart_time() + "至" + dataBean.getEnd_time());
                // 描述
                holder.setText(R.id.tv_desc, dataBean.getWords_exp());
                // 礼包码
                holder.setText(R.id.tv_code, dataBean.getCard_no());
                // 复制
                holder.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the text the row's tv_code currently shows, which is the card_no
                        // set above for this holder. A recycled holder therefore copies the code
                        // of the row it now shows.
                        ClipboardManager cm = (ClipboardManager) MyGifts_Activity.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(((TextView) holder.getView(R.id.tv_code)).getText());
                        ToastUtils.showToast("复制成功");
                    }
                });
            }
		};

        recyclerList.setLoadMoreEnabled(false);
        recyclerList.setRefreshEnabled(false);
        // 添加动画
        recyclerList.setItemAnimator(new ListItemAnimator());

        recyclerList.setLayoutManager(new LinearLayoutManager(context));
        // The footer reference is kept so resetLoadingState and onLoadMore can change its status
        // later.
        loadMoreFooter = (LoadMoreFooterView) recyclerList.getLoadMoreFooterView();
        recyclerList.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recyclerList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重置页码
                page = 1;
            }
        });

        recyclerList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Shows the loading footer and moves to the next page; for example, page 1 becomes
                // 2.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                page += 1;

            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {

            }

        });
    }

    @Override
    protected void loadData() {
        // Fetches without encryption, and the response fills the list through loadGifts.
        loadGifts(context,false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated MyGifts_Activity$$ViewBinder after the base
        // class's onCreate has run.
        ButterKnife.bind(this);
    }
}
