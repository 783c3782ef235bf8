/*
 * Shows the download and cache settings screen and keeps each control in step with stored
 * preference values. initViews fills the title, the current cache size, five switches and the
 * task-count label from SpUtils. initListeners writes every switch change straight back under the
 * same key, so the preference store is the state carried between visits. The task-count row opens
 * a dialog whose four choices each update the Aria download limit, the label and the stored string
 * together. The clear-cache row empties the cache and shows its size again.
 */
package com.renvidor.gamebox.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.prirara.cube.utils.CacheUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;

public class Settings_Actiivty extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sw_wifiDownload)
    Switch swWifiDownload;
    @Bind(R.id.sw_wifiLoadImg)
    Switch swWifiLoadImg;
    @Bind(R.id.sw_wifiAutoDownLoad)
    Switch swWifiAutoDownLoad;
    /**
     * Shows the stored task-count string as it is, for example "3个", not a bare number.
     */
    @Bind(R.id.tv_taskCount)
    TextView tvTaskCount;
    @Bind(R.id.sw_downloadAutoInstall)
    Switch swDownloadAutoInstall;
    @Bind(R.id.sw_deleteApk)
    Switch swDeleteApk;
    @Bind(R.id.tv_cacheSize)
    TextView tvCacheSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings__actiivty;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("设置");
        // CacheUtils.getCacheSize may throw. The failure is only printed, and the label then keeps
        // whatever text the layout gave it.
        try {
            tvCacheSize.setText(CacheUtils.getCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keys read here must match the ones written in initListeners, or a switch change
        // would not be restored on the next visit.
        if (SpUtils.getBoolean(context, "wifiDownLoad", false)) {
            swWifiDownload.setChecked(true);
        } else {
            swWifiDownload.setChecked(false);
        }
        if (SpUtils.getBoolean(context, "wifiLoadImg", false)) {
            swWifiLoadImg.setChecked(true);
        } else {
            swWifiLoadImg.setChecked(false);
        }
        if (SpUtils.getBoolean(context, "wifiAutoDownLoad", false)) {
            swWifiAutoDownLoad.setChecked(true);
        } else {
            swWifiAutoDownLoad.setChecked(false);
        }
        // An empty stored string shows "2个", the same text the second dialog option saves; any
        // other saved value is shown exactly as stored.
        if(SpUtils.getString(context, "taskCount").equals("")){
            tvTaskCount.setText("2个");
        }else{
            tvTaskCount.setText(SpUtils.getString(context, "taskCount"));
        }

        // Auto-install is the only switch that reads as on when no value has been stored.
        if (SpUtils.getBoolean(context, "downLoadAutoInstall", true)) {
            swDownloadAutoInstall.setChecked(true);
        } else {
            swDownloadAutoInstall.setChecked(false);
        }
        if (SpUtils.getBoolean(context, "deleteApk", false)) {
            swDeleteApk.setChecked(true);
        } else {
            swDeleteApk.setChecked(false);
        }

    }

    @Override
    protected void initListeners() {
        // Each listener persists the new state under the key initViews reads. Nothing else is
        // notified of the change.
        swWifiDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SpUtils.putBoolean(context, "wifiDownLoad", isChecked);
            }
        });
        swWifiLoadImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SpUtils.putBoolean(context, "wifiLoadImg", isChecked);
            }
        });
        swWifiAutoDownLoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SpUtils.putBoolean(context, "wifiAutoDownLoad", isChecked);
            }
        });
        swDownloadAutoInstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SpUtils.putBoolean(context, "downLoadAutoInstall", isChecked);
            }
        });
        swDeleteApk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SpUtils.putBoolean(context, "deleteApk", isChecked);
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_taskCount, R.id.rl_clearCache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_taskCount://下载任务数设置
                // A new dialog is built on every click. The view_taskcount layout must contain
                // tv_task1 through tv_task4, since findViewById would return null and setting the
                // listeners would then throw.
                View v = View.inflate(context, R.layout.view_taskcount,null);
                TextView tv1 = (TextView) v.findViewById(R.id.tv_task1);
                TextView tv2 = (TextView) v.findViewById(R.id.tv_task2);
                TextView tv3 = (TextView) v.findViewById(R.id.tv_task3);
                TextView tv4 = (TextView) v.findViewById(R.id.tv_task4);
                final Dialog dialog = new Dialog(context,R.style.MyDialog);
                dialog.setContentView(v);
                dialog.show();
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing an option applies the limit to Aria's download config at once,
                        // then stores the label text rather than the number; option one saves
                        // "1个". initViews restores only the label from that string.
                        Aria.get(MyApplication.getInstance()).getDownloadConfig().setMaxTaskNum(1);
                        tvTaskCount.setText("1个");
                        SpUtils.putString(context,"taskCount","1个");
                        dialog.dismiss();
                    }
                });
                // Options two to four repeat the same steps with limits 2, 3 and 4 and labels
                // "2个", "3个" and "4个".
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Aria.get(MyApplication.getInstance()).getDownloadConfig().setMaxTaskNum(2);
                        tvTaskCount.setText("2个");
                        SpUtils.putString(context,"taskCount","2个");
                        dialog.dismiss();
                    }
                });
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Aria.get(MyApplication.getInstance()).getDownloadConfig().setMaxTaskNum(3);
                        tvTaskCount.setText("3个");
                        SpUtils.putString(context,"taskCount","3个");
                        dialog.dismiss();
                    }
                });
                tv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Aria.get(MyApplication.getInstance()).getDownloadConfig().setMaxTaskNum(4);
                        tvTaskCount.setText("4个");
                        SpUtils.putString(context,"taskCount","4个");
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.rl_clearCache://清空缓存
                try {
                    // If clearing or re-measuring throws, the stack trace is printed and the toast
                    // is skipped, so the user sees no confirmation.
                    CacheUtils.clearCache(context);//清空缓存
                    tvCacheSize.setText(CacheUtils.getCacheSize(context));//重新赋值
                    ToastUtils.showToast("缓存已清理");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
