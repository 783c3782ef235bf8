/*
 * Shows the welfare tab: a banner image, a search row and a TabLayout over a pager with one page
 * per module. initViews builds the pager at once from the module list cached as JSON under
 * welfareModulesTable and records this in adapterReady. loadData then sends three requests. The
 * module reply rewrites the cache and builds the pager only if adapterReady is still false, while
 * the other two replies set the search hint and the banner. Failures and server errors are ignored
 * everywhere.
 */
package com.renvidor.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.WelfareModulesAdapter;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.WelfareSearch_Activity;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FuliBanner_Bean;
import com.renvidor.gamebox.modle.FuliSearchText_Bean;
import com.renvidor.gamebox.modle.WelfareModules_Bean;
import com.renvidor.gamebox.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabWelfare_Fragment extends BaseFragment {
    @Bind(R.id.rl_head)
    RelativeLayout rlhead;
    @Bind(R.id.iv_banner)
    ImageView ivBanner;
    @Bind(R.id.editText)
    TextView etSearch;

    @Bind(R.id.vp)
    CustomViewPager vp;
    @Bind(R.id.tabs)
    TabLayout tabStrip;
    WelfareModulesAdapter adapter;
    /**
     * Replaced wholesale by the cached or fetched list, never edited in place.
     */
    List<WelfareModules_Bean.DataBean> modules = new ArrayList<>();
    /**
     * Set true only when initViews built the pager from the cache; loadModules reads it to avoid
     * building a second adapter.
     */
    boolean adapterReady = false;
    String gameType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabwelfare;
    }

    @Override
    protected void initViews() {
        // Only a non-empty cached string is parsed; it is the raw reply that loadModules stored,
        // so it has the same shape.
        if (!SpUtils.getString(context, "welfareModulesTable").equals("")) {
            WelfareModules_Bean dto = new Gson().fromJson(SpUtils.getString(context, "welfareModulesTable"), WelfareModules_Bean.class);
            // An empty or missing data list leaves the pager unbuilt and adapterReady false, so
            // loadModules will build it.
            if (dto.getData() != null && dto.getData().size() > 0) {
                modules = dto.getData();

                adapter = new WelfareModulesAdapter(getChildFragmentManager(), modules);
                // Retains up to five pages on each side of the current one instead of recreating
                // them when the user swipes.
                vp.setOffscreenPageLimit(5);
                vp.setAdapter(adapter);
                // More than five tabs scroll: six modules switch to MODE_SCROLLABLE, while five
                // keep the TabLayout's default mode.
                if (modules.size() > 5) {
                    tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                // Must follow setAdapter, since setupWithViewPager creates the tabs from the
                // pager's adapter titles.
                tabStrip.setupWithViewPager(vp);
                adapterReady = true;
            }
        }

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // Three independent unencrypted requests. Their replies may arrive in any
        // order.
        loadModules(context, false);
        loadSearchHint(context, "search_other", false);
        loadBanner(context, "fuli_banner", false);
    }

    /**
     * Fetches the module list. On a success with modules, it stores the raw JSON for the next
     * initViews and builds the pager if the cache had not. An empty list or any failure changes
     * nothing.
     */
    private void loadModules(final Context context, boolean encrypt) {
        ServerApi.getFuliCategories(context, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                WelfareModules_Bean bean = new Gson().fromJson(json, WelfareModules_Bean.class);
                if (bean.getData() != null && bean.getData().size() > 0) {
                    modules = bean.getData();
                    SpUtils.putString(context, "welfareModulesTable", json);
                    if (!adapterReady) {

                        adapter = new WelfareModulesAdapter(getChildFragmentManager(), modules);
                        vp.setOffscreenPageLimit(5);
                        vp.setAdapter(adapter);
                        if (modules.size() > 5) {
                            tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                        tabStrip.setupWithViewPager(vp);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onServerError(String msg) {

            }
        });
    }


    /**
     * Asks the config endpoint for the given type and puts data.fuli.title into the search box;
     * each level is null-checked, so a partial reply leaves the old text.
     */
    private void loadSearchHint(final Context context, String type, boolean encrypt) {
        ServerApi.getConfig(context, type, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                FuliSearchText_Bean bean = new Gson().fromJson(json, FuliSearchText_Bean.class);
                if (bean != null && bean.getData() != null && bean.getData().getFuli() != null) {
                    String searchText = bean.getData().getFuli().getTitle();
                    etSearch.setText(searchText);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onServerError(String msg) {

            }
        });
    }

    /**
     * Asks for the ads under postAlias and shows the first one's image in ivBanner with the
     * default display options.
     */
    private void loadBanner(final Context context, String postAlias, boolean encrypt) {
        ServerApi.getAd(context, postAlias, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                final FuliBanner_Bean bean = new Gson().fromJson(json, FuliBanner_Bean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {

                    // Only the first ad is used; its bean is final so the click listener can read
                    // it later.
                    final FuliBanner_Bean.DataBean dataBean = bean.getData().get(0);
                    MyApplication.getInstance().getImageLoader().displayImage(dataBean.getImg(), ivBanner, MyApplication.getInstance().buildDefaultDisplayOptions());
                    ivBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Jump type "3" opens GameDetail_Activity with jump_data as gameId;
                            // "1" hands jump_data as a URI to ACTION_VIEW; other types ignore the
                            // click.
                            String jumpType = dataBean.getJump_type();
                            if (jumpType.equals("3")) {
                                startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", dataBean.getJump_data()));
                            } else if (jumpType.equals("1")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse( dataBean.getJump_data());
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onServerError(String msg) {

            }
        });
    }

    /**
     * Restores gameType from the bundle that onSaveInstanceState writes under the same key.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            gameType = savedInstanceState.getString("gameType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameType", gameType);
    }

    /**
     * Wired to rl_search by the ViewBinder; the search box's current CharSequence goes to
     * WelfareSearch_Activity as the searchText extra.
     */
    @OnClick({R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                //搜索
                startActivity(new Intent(context, WelfareSearch_Activity.class).putExtra("searchText", etSearch.getText()));
                break;
        }
    }
}
