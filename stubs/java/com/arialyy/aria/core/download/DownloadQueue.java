// Stand-in for Aria 3.5 (com.arialyy.aria): task table, scheduling, HTTP transfers and the saved task list.
package com.arialyy.aria.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class DownloadQueue {
    static final int STOPPED = 0, WAITING = 1, RUNNING = 2, COMPLETE = 3, FAILED = 4;
    /** Saved task list, in the application's files dir. */
    static final String FILE_NAME = "aria_tasks.json";
    private static final long TICK_MS = 500;
    private static final int ON_WAIT = 0, ON_START = 1, ON_RUNNING = 2, ON_STOP = 3, ON_CANCEL = 4, ON_FAIL = 5,
            ON_COMPLETE = 6;

    private static final Object LOCK = new Object();
    private static final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private static final List<DownloadTask> waiting = new ArrayList<>();
    private static final List<AbsSchedulerListener<DownloadTask, ?>> listeners = new CopyOnWriteArrayList<>();
    private static Context context;
    private static boolean loaded;

    private DownloadQueue() {
    }

    /** A new application (e.g. the next Robolectric test) starts from its own saved list and listeners. */
    static void bind(Context c) {
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        synchronized (LOCK) {
            if (app == context) {
                return;
            }
            for (DownloadTask task : tasks.values()) {
                task.stopRequested = true;
            }
            tasks.clear();
            waiting.clear();
            listeners.clear();
            context = app;
            loaded = false;
        }
    }

    static void addListener(AbsSchedulerListener<DownloadTask, ?> listener) {
        listeners.add(listener);
    }

    /** complete: null for every task, else only complete or only not complete ones. */
    static List<DownloadEntity> entities(Boolean complete) {
        List<DownloadEntity> list = new ArrayList<>();
        synchronized (LOCK) {
            ensureLoaded();
            for (DownloadTask task : tasks.values()) {
                if (complete == null || complete == (task.entity.state == COMPLETE)) {
                    list.add(task.entity);
                }
            }
        }
        return list;
    }

    static void start(DownloadTarget target) {
        synchronized (LOCK) {
            ensureLoaded();
            DownloadTask task = tasks.get(target.url);
            if (task == null) {
                task = new DownloadTask(new DownloadEntity(target.url));
                tasks.put(target.url, task);
            }
            DownloadEntity e = task.entity;
            if (target.extendField != null) {
                e.str = target.extendField;
            }
            if (target.downloadPath != null) {
                e.downloadPath = target.downloadPath;
            }
            if (target.headers != null) {
                e.headers = new HashMap<>(target.headers);
            }
            if (e.state == RUNNING) {
                // a start right after stop() keeps the transfer going (or restarts it, see finish)
                task.stopRequested = false;
                return;
            }
            if (e.state == WAITING) {
                return;
            }
            if (e.state == COMPLETE) {
                // downloading a finished task again starts from 0
                new File(e.downloadPath).delete();
                e.currentProgress = 0;
            }
            e.state = STOPPED;
            save();
            enqueue(task);
        }
    }

    static void stop(String url) {
        synchronized (LOCK) {
            ensureLoaded();
            DownloadTask task = tasks.get(url);
            if (task == null) {
                return;
            }
            if (task.entity.state == RUNNING) {
                task.stopRequested = true;
            } else if (task.entity.state == WAITING) {
                waiting.remove(task);
                task.entity.state = STOPPED;
                post(ON_STOP, task);
            }
        }
    }

    static void cancel(String url) {
        synchronized (LOCK) {
            ensureLoaded();
            DownloadTask task = tasks.get(url);
            if (task == null) {
                return;
            }
            if (task.entity.state == RUNNING) {
                task.cancelRequested = true;
                return;
            }
            waiting.remove(task);
            remove(task);
        }
    }

    static void stopAll() {
        synchronized (LOCK) {
            ensureLoaded();
            for (DownloadTask task : new ArrayList<>(tasks.values())) {
                stop(task.entity.url);
            }
        }
    }

    static void resumeAll() {
        synchronized (LOCK) {
            ensureLoaded();
            for (DownloadTask task : new ArrayList<>(tasks.values())) {
                if (task.entity.state == RUNNING) {
                    // a stop not yet carried out is taken back, as start() does
                    task.stopRequested = false;
                } else if (task.entity.state == STOPPED || task.entity.state == FAILED) {
                    enqueue(task);
                }
            }
        }
    }

    // ---- under LOCK ----

    private static void enqueue(DownloadTask task) {
        task.entity.state = WAITING;
        waiting.add(task);
        schedule();
        if (task.entity.state == WAITING) {
            post(ON_WAIT, task);
        }
    }

    private static void schedule() {
        int running = 0;
        for (DownloadTask task : tasks.values()) {
            if (task.entity.state == RUNNING) {
                running++;
            }
        }
        int max = Aria.get(context).getDownloadConfig().getMaxTaskNum();
        while (running < max && !waiting.isEmpty()) {
            final DownloadTask task = waiting.remove(0);
            task.entity.state = RUNNING;
            task.stopRequested = false;
            task.cancelRequested = false;
            task.speed = 0;
            running++;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    transfer(task);
                }
            }, "aria-download");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static void remove(DownloadTask task) {
        tasks.remove(task.entity.url);
        if (task.entity.downloadPath != null) {
            new File(task.entity.downloadPath).delete();
        }
        save();
        post(ON_CANCEL, task);
    }

    /**
     * Tasks come back from this JSON file in the files dir, whereas Aria keeps its task records in
     * its own SQLite database.
     */
    private static void ensureLoaded() {
        if (loaded || context == null) {
            return;
        }
        loaded = true;
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return;
        }
        try {
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            JSONArray array = new JSONArray(new String(data, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DownloadEntity e = new DownloadEntity(o.getString("url"));
                e.str = o.optString("str", "");
                e.downloadPath = o.optString("path", null);
                JSONObject headers = o.optJSONObject("headers");
                if (headers != null) {
                    for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                        String name = it.next();
                        e.headers.put(name, headers.getString(name));
                    }
                }
                e.fileSize = o.optLong("fileSize");
                e.state = o.optBoolean("complete") ? COMPLETE : STOPPED;
                e.currentProgress = e.downloadPath == null ? 0 : new File(e.downloadPath).length();
                tasks.put(e.url, new DownloadTask(e));
            }
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
    }

    private static void save() {
        if (context == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (DownloadTask task : tasks.values()) {
                DownloadEntity e = task.entity;
                JSONObject o = new JSONObject();
                o.put("url", e.url);
                o.put("str", e.str);
                o.put("path", e.downloadPath);
                o.put("headers", new JSONObject(e.headers));
                o.put("fileSize", e.fileSize);
                o.put("complete", e.state == COMPLETE);
                array.put(o);
            }
            File dir = context.getFilesDir();
            dir.mkdirs();
            OutputStream out = new FileOutputStream(new File(dir, FILE_NAME));
            try {
                out.write(array.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
    }

    // ---- transfer thread ----

    private static void transfer(DownloadTask task) {
        // Each task is fetched over a single connection, resuming from the file's current length,
        // whereas Aria can split one download across several threads.
        DownloadEntity e = task.entity;
        int outcome;
        HttpURLConnection conn = null;
        try {
            File file = new File(e.downloadPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long start = file.length();
            conn = (HttpURLConnection) new URL(e.url).openConnection();
            for (Map.Entry<String, String> header : e.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + e.url);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            long length = conn.getContentLengthLong();
            synchronized (LOCK) {
                e.currentProgress = start;
                e.fileSize = length < 0 ? 0 : start + length;
                if (tasks.get(e.url) == task) {
                    save();
                    post(ON_START, task);
                }
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, start > 0);
            try {
                byte[] buf = new byte[8192];
                long tickTime = System.currentTimeMillis();
                long tickBytes = e.currentProgress;
                int n;
                while ((n = in.read(buf)) != -1 && !task.stopRequested && !task.cancelRequested) {
                    out.write(buf, 0, n);
                    e.currentProgress += n;
                    long now = System.currentTimeMillis();
                    if (now - tickTime >= TICK_MS) {
                        task.speed = (e.currentProgress - tickBytes) * 1000 / (now - tickTime);
                        tickTime = now;
                        tickBytes = e.currentProgress;
                        synchronized (LOCK) {
                            if (tasks.get(e.url) == task) {
                                post(ON_RUNNING, task);
                            }
                        }
                    }
                }
                if (n != -1) {
                    outcome = STOPPED;
                } else {
                    outcome = e.fileSize > 0 && e.currentProgress != e.fileSize ? FAILED : COMPLETE;
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            outcome = FAILED;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        finish(task, outcome);
    }

    private static void finish(DownloadTask task, int outcome) {
        synchronized (LOCK) {
            DownloadEntity e = task.entity;
            if (tasks.get(e.url) != task) {
                return;
            }
            task.speed = 0;
            if (task.cancelRequested) {
                remove(task);
            } else if (outcome == COMPLETE) {
                e.state = COMPLETE;
                e.fileSize = e.currentProgress;
                save();
                post(ON_COMPLETE, task);
            } else if (outcome == STOPPED || task.stopRequested) {
                e.state = STOPPED;
                post(ON_STOP, task);
                if (!task.stopRequested) {
                    // start() came after the loop had already stopped
                    enqueue(task);
                }
            } else {
                e.state = FAILED;
                post(ON_FAIL, task);
            }
            schedule();
        }
    }

    /** Callbacks go to the listeners on the main thread, in the order they were posted. */
    private static void post(final int kind, final DownloadTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AbsSchedulerListener<DownloadTask, ?> listener : listeners) {
                    switch (kind) {
                        case ON_WAIT:
                            listener.onWait(task);
                            break;
                        case ON_START:
                            listener.onTaskStart(task);
                            break;
                        case ON_RUNNING:
                            listener.onTaskRunning(task);
                            break;
                        case ON_STOP:
                            listener.onTaskStop(task);
                            break;
                        case ON_CANCEL:
                            listener.onTaskCancel(task);
                            break;
                        case ON_FAIL:
                            listener.onTaskFail(task);
                            break;
                        default:
                            listener.onTaskComplete(task);
                            break;
                    }
                }
            }
        });
    }
}
