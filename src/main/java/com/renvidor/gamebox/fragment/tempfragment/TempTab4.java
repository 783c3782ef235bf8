/*
 * Reacts to six buttons. One shows a notice, one checks for an app update over the network, one
 * clears the cache and two open other screens. The sixth has no case, so a tap on it does nothing.
 * The three base-class hooks are empty, so the fragment loads nothing itself. All work starts in
 * onViewClicked, whose listeners are attached by binding in onCreateView.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.CacheUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.tempactivity.About_Activity;
import com.renvidor.gamebox.activity.tempactivity.Setting_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.modle.Version_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.NewsApi;
import com.renvidor.gamebox.utils.UpdateManager;
import com.umeng.analytics.AnalyticsConfig;

public class TempTab4 extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab4;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding attaches the six click listeners; no view fields are bound.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * ll_btn6 is listed here but has no case below.
     */
    @OnClick({R.id.ll_btn1, R.id.ll_btn2, R.id.ll_btn3, R.id.ll_btn4, R.id.ll_btn5, R.id.ll_btn6})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_btn1:
                // This button only shows a fixed notice as a centered toast.
                ToastUtils.showCenterToast("正在开发中");
                break;
            case R.id.ll_btn2://检查更新
                // Without a network, the check stops after a toast, before any request is sent.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showCenterToast("请检查网络连接");
                    return;
                }
                // 渠道名 "_360" 按 "360" 上报
                String platform = AnalyticsConfig.getChannel(context);
                if (platform.equals("_360")){
                   platform = "360";
                }
                // Sends the package name, "android" and the channel value. The reply is read as in
                // UpdateManager: the same version shows the up-to-date toast, another one the update
                // dialog (a forced one downloads at once); failure or server error shows nothing.
                NewsApi.getVersion(context, AppUtils.getPackageName(), "android", platform, false, new ResponseListener() {
                    @Override
                    public void onSucceed(String result) {
                        // getData() is called straight on the parsed object, so the reply must
                        // parse to a non-null Version_Bean.
                        Version_Bean.DataBean data = new Gson().fromJson(result, Version_Bean.class).getData();
                        if (data == null) {
                            return;
                        }
                        // An empty version counts as up to date, just like one equal to the
                        // installed version name. The comparison is exact text, so "1.0" and
                        // "1.0.0" differ.
                        if (data.getVersion().equals("") || data.getVersion().equals(AppUtils.getVersionName())) {
                            ToastUtils.showCenterToast("当前为最新版本");
                        } else if (data.getIsForceUpdate() == 1) {
                            new UpdateManager(context).downloadApk(data.getDownloadUrl());
                        } else {
                            // Any isForceUpdate value other than 1 reaches the dialog unchanged.
                            new UpdateManager(context).showUpdateDialog(data.getVersion(), data.getRemark(), data.getDownloadUrl(), data.getIsForceUpdate());
                        }
                    }

                    @Override
                    public void onFailure(String result) {

                    }

                    @Override
                    public void onServerError(String result) {

                    }
                });

                break;
            case R.id.ll_btn3://清除缓存
                try {
                    // If clearing throws, the exception is printed and the success toast is
                    // skipped, so the user sees nothing.
                    CacheUtils.clearCache(context);
                    ToastUtils.showCenterToast("缓存已清理");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_btn4://关于软件
                // ll_btn4 and ll_btn5 each open their own screen through the base class's
                // startActivityWithAnim.
                intent = new Intent(context, About_Activity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.ll_btn5://设置
                intent = new Intent(context, Setting_Activity.class);
                startActivityWithAnim(intent);
                break;
        }
    }


}
