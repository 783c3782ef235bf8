/*
 * Checks the server for a newer app version. A forced update downloads the APK at once; otherwise
 * a dialog lets the user choose. The APK is downloaded to a fixed path while a progress
 * notification is shown, and the package installer is started when the download finishes. Control
 * runs from checkVersion through ServerApi to onSucceed, then to showUpdateDialog or downloadApk,
 * then to downloadFile and its HttpManager callbacks. notificationBuilder and notificationManager
 * are created in the download's onStart and reused by the later callbacks. Every notification uses
 * id 1000, so each one replaces the last.
 */
package com.renvidor.gamebox.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.modle.Version_Bean;
import com.renvidor.gamebox.net.HttpManager;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import java.io.File;

import org.json.JSONObject;

public class UpdateManager {

    /**
     * Used for notifications, the dialog and the install intent; the context passed to
     * checkVersion goes only to the ServerApi call.
     */
    Context context;
    /**
     * Stays null until showProgressNotification runs; the later download callbacks rely on onStart
     * having set it.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 显示进度条
     */
    public void showProgressNotification() {
        // Ongoing keeps the user from swiping it away; the zero vibration pattern and null sound
        // keep the progress updates silent.
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_yxb)
                .setContentText("正在下载")
                .setProgress(100, 0, false)
                .setVibrate(new long[]{0, 0, 0, 0})
                .setSound(null)
                .setOngoing(true);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1000, notificationBuilder.build());
    }



    //检查软件版本
    public void checkVersion(final Context context, String versionName, final boolean isShowResult) {
        // isShowResult decides whether the error toast and the "already latest" toast appear; the
        // silent mode only acts on a real update.
        ServerApi.getVersionTesting(context, versionName, isShowResult, new ResponseListener() {

            @Override
            public void onServerError(String response) {
                if (isShowResult) {
                    try {
                        // Expects a JSON body with a "msg" field; parse errors are ignored, so
                        // nothing is shown.
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        ToastUtils.showToast(msg);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onSucceed(String response) {
                // A null bean or null data ends the check with no message.
                Version_Bean versionBean = new Gson().fromJson(response, Version_Bean.class);
                if (versionBean != null) {
                    Version_Bean.DataBean data = versionBean.getData();
                    if (data != null) {
                        Log.i("devtag", "data.getVersion():" + data.getVersion());
                        Log.i("devtag", "AppInfoUtils.getVersionName():" + AppUtils.getVersionName());
                        // Compares exact strings: an empty server version counts as up to date,
                        // and any other difference, even an older server version, counts as new.
                        if (data.getVersion().equals("") || data.getVersion().equals(AppUtils.getVersionName())) {
                            //已是最新版本
                            if (isShowResult) {
                                ToastUtils.showToast("已是最新版本");
                            }
                        } else {
                            //发现最新版本
                            if (data.getIsForceUpdate() == 1) {
                                //强制更新
                                downloadApk(data.getDownloadUrl());
                            } else {
                                // This branch only runs when isForceUpdate is not 1, so the dialog
                                // is always the cancellable kind.
                                showUpdateDialog(data.getVersion(), data.getRemark(), data.getDownloadUrl(), data.getIsForceUpdate());
                            }

                        }

                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * 安装APP
     */
    public void installApk(File apk) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void downloadApk(String downloadUrl) {
        String savePath;
        //安装包存放地址
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断是否挂载了sd卡
            savePath = Environment.getExternalStorageDirectory().getPath() + "/rtk";
        } else {
            // Without mounted external storage, the APK goes under the system data directory.
            savePath = Environment.getDataDirectory().getPath() + "/rtk";
        }
        File file = new File(savePath + "/rtk.apk");
        if (file.exists()) {
            //安装包存在删除，防止安装失败
            file.delete();
        }
        // The folder must exist before the download writes into it.
        FileUtils.makeDirs(savePath);
        // The final target is always savePath/rtk.apk, so each download overwrites the same file.
        savePath += "/rtk.apk";
        downloadFile(downloadUrl, savePath);
    }

    public void downloadFile(String downloadUrl, String savePath) {
        HttpManager.getInstance().download(downloadUrl, savePath, true, false, new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressNotification();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Percent complete, for example 500,000 of 2,000,000 bytes gives 25; multiplying
                // by 100 before dividing keeps the integer precision.
                int progress = (int) ((current * 100) / total);
                notificationBuilder.setVibrate(new long[]{0, 0, 0, 0})
                        .setSound(null)
                        .setProgress(100, progress, false);
                notificationManager.notify(1000, notificationBuilder.build());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only the text changes; the progress bar keeps its last value.
                notificationBuilder.setContentText("下载失败");
                notificationManager.notify(1000, notificationBuilder.build());
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                notificationBuilder.setContentText("下载完成");
                notificationManager.notify(1000, notificationBuilder.build());
                // responseInfo.result is the downloaded file, handed straight to the installer.
                installApk(responseInfo.result);
            }
        });
    }

    /**
     * 显示软件更新对话框
     */
    public void showUpdateDialog(String version, String remark, final String downloadUrl, int isForceUpdate) {
        boolean isForce = isForceUpdate == 1;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("发现新版本 v" + version);
        builder.content(remark);
        builder.contentColor(Color.parseColor("#222222"));
        builder.positiveText("更新");
        if (isForce) {
            // A forced dialog cannot be dismissed and has no Cancel button, so "更新" is the only
            // way out.
            builder.cancelable(false);
        } else {
            builder.negativeText("取消");
        }
        builder.positiveColor(Color.parseColor("#00a2ed"));
        builder.negativeColor(Color.parseColor("#00a2ed"));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Starts the same download path used by forced updates.
                downloadApk(downloadUrl);
            }
        });
        builder.show();
    }
}
