/*
 * Sets up image loading, the Mob SDK, the utility library and the Aria downloader, then acts as
 * the hub for download status. Aria callbacks reach the notify methods through
 * MyApplication$$DownloadListenerProxy. Each notify method stores an int status in preferences
 * under extendField + "taskStatus" and fans out to the registered TaskListeners. The public
 * String-id overloads let other code report states by id. On completion, the stored game JSON
 * decides between installing the apk directly and a background unzip that moves OBB data and
 * renames the apk before installing.
 */
package com.renvidor.gamebox.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.Configuration;
import com.arialyy.aria.core.download.DownloadTask;
import com.prirara.cube.utils.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.Gson;
import com.prirara.cube.app.GlobalContext;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.SpUtils;
import com.mob.MobSDK;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.renvidor.gamebox.modle.GameListBean2;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MyApplication extends GlobalContext {
    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    static MyApplication instance;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Created in onCreate. Copy-on-write lets a listener add or remove itself during a notify
     * loop, and lets the unzip thread iterate without locking.
     */
    List<TaskListener> listeners;

    /*保存点击次数*/
    private void saveClickCount(Context context, String id, boolean encrypt) {
        // Reports a click for the game id to the server; all three outcomes are ignored, so a
        // failed report has no effect.
        ServerApi.getClickCount(context, id, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String result) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onServerError(String error) {
            }
        });
    }


    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Rejects the whole archive before anything is extracted if any entry, once canonicalized,
     * would resolve outside destDirPath.
     */
    private static void checkZipEntries(String zipFilePath, String destDirPath) throws IOException {
        String destPath = new File(destDirPath).getCanonicalPath();
        ZipFile zip = new ZipFile(zipFilePath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String path = new File(destDirPath, name).getCanonicalPath();
                // Example: with destination /sdcard/Download, entry ../x resolves to /sdcard/x and
                // is rejected. The separator suffix also stops /sdcard/Download2/a from passing as
                // a prefix match.
                if (!path.equals(destPath) && !path.startsWith(destPath + File.separator)) {
                    throw new IOException("Invalid zip entry: " + name);
                }
            }
        } finally {
            // Closing in finally releases the file even when an entry is rejected.
            zip.close();
        }
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The disk cache lives under the app cache directory and is created on first run.
        String cacheUrl = getCacheDir().getAbsolutePath() + File.separator + "imageCache";
        File cacheFile = new File(cacheUrl);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // One sixth of the VM heap limit; for example, a 192 MB limit gives a 32 MB memory cache.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 6);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .diskCache(new UnlimitedDiskCache(cacheFile))
                .diskCacheFileCount(200)
                .memoryCacheSize(memoryCacheSize)
                .build();
        // Initialize ImageLoader with configuration.

        imageLoader.init(config);

    }

    public DisplayImageOptions buildDisplayOptions(BitmapDisplayer displayer) {
        // Each call builds fresh options and overwrites displayOptions, so the field holds
        // whichever builder ran last.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(displayer).build();
        return displayOptions;
    }

    public DisplayImageOptions buildDefaultDisplayOptions() {
        // Same settings as buildDisplayOptions but without a displayer, so the library's default
        // display is used.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        return displayOptions;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code running during the remaining setup can use getInstance.
        instance = this;
        initImageLoader();
        MobUncaughtExceptionHandler.disable();
        MobSDK.init(this);
        com.blankj.utilcode.util.Utils.init(this);
        // Must exist before any notify or addListener call; those methods iterate or add without a
        // null check.
        listeners = new CopyOnWriteArrayList<>();
        Aria.download(this)
                .register();

        // The stored labels "1个" to "4个" set the maximum number of concurrent downloads. An empty
        // stored value sets 2, and any other non-empty value leaves Aria's maximum unchanged.
        if (!SpUtils.getString(this, "taskCount").equals("")) {
            if (SpUtils.getString(this, "taskCount").equals("1个")) {
                Aria.get(MyApplication.getInstance())
                        .getDownloadConfig()
                        .setMaxTaskNum(1);
            } else if (SpUtils.getString(this, "taskCount").equals("2个")) {
                Aria.get(MyApplication.getInstance())
                        .getDownloadConfig()
                        .setMaxTaskNum(2);
            } else if (SpUtils.getString(this, "taskCount").equals("3个")) {
                Aria.get(MyApplication.getInstance())
                        .getDownloadConfig()
                        .setMaxTaskNum(3);
            } else if (SpUtils.getString(this, "taskCount").equals("4个")) {
                Aria.get(MyApplication.getInstance())
                        .getDownloadConfig()
                        .setMaxTaskNum(4);
            }

        } else {
            Aria.get(MyApplication.getInstance())
                    .getDownloadConfig()
                    .setMaxTaskNum(2);
        }
    }

    public void addListener(TaskListener listener) {
        // Null is ignored. Adding the same listener twice makes it receive every event twice, and
        // one removeListener call removes only one copy.
        if (listener != null) {
            listeners.add(listener);
        }

    }


    public void removeListener(TaskListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }

    }

    public void clearListeners() {
        // The null check allows calls before onCreate has created the list.
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * DownloadTask forms are called from Aria-driven notifications, String id forms from the
     * public notify overloads. onUnzipping fires only on the zip completion path.
     */
    public interface TaskListener {
        void onTaskStart(DownloadTask task);

        void onTaskStart(String id);

        void onTaskStop(DownloadTask task);

        void onTaskStop(String id);

        void onTaskCancel(DownloadTask task);

        void onUnzipping(String id);

        void onTaskFail(DownloadTask task);

        void onTaskFail(String id);

        void onTaskRunning(DownloadTask task);

        void onTaskRunning(String id);

        void onTaskComplete(DownloadTask task);
    }

    void notifyTaskStart(DownloadTask task) {
        Log.i("kun3", "taskStart");
        // Writes 4 under extendField + "taskStatus"; for example, extendField "123" gives key
        // "123taskStatus". notifyTaskRunning stores the same value.
        SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 4);
        for (TaskListener listener : listeners) {
            listener.onTaskStart(task);
        }
    }

    public void notifyTaskStart(String id) {
        // The id form writes 2, which is the value the task form of notifyTaskStop writes, not the
        // 4 written by the task form of start.
        SpUtils.putInt(MyApplication.instance, id + "taskStatus", 2);
        for (TaskListener listener : listeners) {
            listener.onTaskStart(id);
        }
    }

    void notifyTaskStop(DownloadTask task) {
        Log.i("kun3", "taskStop");
        // Writes 2 for a stopped task, whereas the id form of stop writes 3.
        SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 2);
        for (TaskListener listener : listeners) {
            listener.onTaskStop(task);
        }
    }

    public void notifyTaskStop(String id) {
        // Writes 3. notifyTaskWait also lands here, so waiting tasks store 3 and listeners receive
        // onTaskStop(id).
        SpUtils.putInt(MyApplication.instance, id + "taskStatus", 3);
        for (TaskListener listener : listeners) {
            listener.onTaskStop(id);
        }
    }

    void notifyTaskCancel(DownloadTask task) {
        Log.i("kun3", "taskCancel");
        // Cancel writes 7 and has no id form.
        SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 7);
        for (TaskListener listener : listeners) {
            listener.onTaskCancel(task);
        }
    }

    void notifyTaskFail(DownloadTask task) {
        Log.i("kun3", "taskFail");
        // Writes 0; a failed unzip later writes the same 0 and also calls onTaskFail(task).
        SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 0);
        for (TaskListener listener : listeners) {
            listener.onTaskFail(task);
        }
    }

    public void notifyTaskFail(String id) {
        // Unlike the task forms, the id forms of fail and running store no status and only notify
        // listeners.
        for (TaskListener listener : listeners) {
            listener.onTaskFail(id);
        }
    }

    void notifyTaskRunning(DownloadTask task) {
        Log.i("kun3", "taskRunning");
        SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 4);
        for (TaskListener listener : listeners) {
            listener.onTaskRunning(task);
        }
    }

    public void notifyTaskRunning(String id) {
        for (TaskListener listener : listeners) {
            listener.onTaskRunning(id);
        }
    }

    void notifyTaskComplete(final DownloadTask task) {
        Log.i("kun3", "taskComplete");
        // extendField doubles as the preference key of the game's JSON. If parsing yields null,
        // nothing is stored, no listener is told and no click is counted.
        String assistGameJson = SpUtils.getString(MyApplication.instance, task.getExtendField());
        Gson gson = new Gson();
        final GameListBean2.DataBean dataBean = gson.fromJson(assistGameJson, GameListBean2.DataBean.class);
        if (dataBean != null) {
            // The last three characters of package_url choose the branch: "…/game.apk" gives
            // "apk". Anything else, including ".zip" or a trailing query string, takes the unzip
            // path. A URL shorter than three characters throws here.
            String extension = dataBean.getPackage_url().substring(dataBean.getPackage_url().length() - 3, dataBean.getPackage_url().length());
            if (extension.equals("apk")) {
                Log.i("kun3", "apk格式");
                SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 1);
                for (TaskListener listener : listeners) {
                    listener.onTaskComplete(task);
                }
                // Installs only if <name>.apk exists in the public Download folder and
                // auto-install is on; auto-install defaults to true when never set.
                if (FileUtils.isFileExists(Environment.getExternalStorageDirectory() + "/Download/" + dataBean.getName() + ".apk")
                        && SpUtils.getBoolean(MyApplication.instance, "downLoadAutoInstall", true)) {
                    ApkInstaller.install(MyApplication.instance, new File(Environment.getExternalStorageDirectory() + "/Download/" + dataBean.getName() + ".apk"));
                }
            } else {
                Log.i("kun3", "zip格式");
                // Status 8 is stored and onUnzipping fires before extraction starts, so listeners
                // learn of the unzip while the thread works.
                SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 8);
                for (TaskListener listener : listeners) {
                    listener.onUnzipping(task.getExtendField());
                }

                // Extraction runs off the calling thread. Listeners on this path are therefore
                // called from the new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //解压 后转移OBB文件
                            Log.i("kun3", "开始解压");
                            Log.i("kun3", "1");
                            // Validation must precede unzipFile; an IOException here skips
                            // extraction and goes straight to the failure branch.
                            checkZipEntries(Environment.getExternalStorageDirectory() + "/Download/" + dataBean.getName() + ".zip", Environment.getExternalStorageDirectory() + "/Download/");
                            List<File> files = ZipUtils.unzipFile(Environment.getExternalStorageDirectory() + "/Download/" + dataBean.getName() + ".zip", Environment.getExternalStorageDirectory() + "/Download/");
                            Log.i("kun3", "2");
                            // The archive may carry Android/obb/ under Download. Only the first
                            // listed item is moved to the shared Android/obb directory, and
                            // returning true from onReplace overwrites an existing file.
                            List<File> fileOBBs = FileUtils.listFilesInDir(Environment.getExternalStorageDirectory() + "/Download/Android/obb/");
                            Log.i("kun3", "3");
                            if (fileOBBs != null && fileOBBs.size() > 0) {
                                File file = fileOBBs.get(0);
                                FileUtils.moveFile(Environment.getExternalStorageDirectory() + "/Download/Android/obb/" + file.getName(),
                                        Environment.getExternalStorageDirectory() + "/Android/obb/" + file.getName(), new FileUtils.OnReplaceListener() {
                                            @Override
                                            public boolean onReplace() {
                                                return true;
                                            }
                                        });
                            }
                            Log.i("kun3", "4");
                            // Every extracted file with the apk extension is renamed to
                            // <name>.apk, so the install check below can find it by game name.
                            for (File f : files) {
                                String type = FileUtils.getFileExtension(f);
                                if (type != null) {
                                    if (type.equals("apk")) {
                                        FileUtils.rename(f, dataBean.getName() + "." + "apk");
                                    }
                                }
                            }
                            Log.i("kun3", "解压完成");
                            // Status 1 and onTaskComplete are sent only after extraction, the OBB
                            // move and the rename have all finished.
                            SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 1);
                            for (TaskListener listener : listeners) {
                                listener.onTaskComplete(task);
                            }
                            if (FileUtils.isFileExists(Environment.getExternalStorageDirectory() + "/Download/" + dataBean.getName() + ".apk")
                                    && SpUtils.getBoolean(MyApplication.instance, "downLoadAutoInstall", true)) {
                                ApkInstaller.install(MyApplication.instance, new File(Environment.getExternalStorageDirectory() + "/Download/" + dataBean.getName() + ".apk"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i("kun3", "解压失败");
                            SpUtils.putInt(MyApplication.instance, task.getExtendField() + "taskStatus", 0);
                            for (TaskListener listener : listeners) {
                                listener.onTaskFail(task);
                            }
                        }
                    }
                }).start();
            }
            // Runs as soon as the thread is started, not after extraction, so the click is counted
            // even if the unzip later fails.
            saveClickCount(MyApplication.instance, dataBean.getId(), false);

        }
    }

    void notifyTaskWait(DownloadTask task) {
        Log.i("kun3", "onWait");
        // Waiting is reported as a stop by id, so it stores 3 rather than the 2 written for a
        // stopped task.
        notifyTaskStop(task.getExtendField());
    }
}
