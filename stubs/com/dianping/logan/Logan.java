// Stand-in for the Logan log library: writes plain-text day files under the app's files dir and hands them to the upload runnable; no encryption or mmap.
package com.dianping.logan;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class Logan {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "logan");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile File logDir;
    private static volatile SendLogRunnable sendLogRunnable;

    /** Sets up the log folder. */
    public static void c() {
        File base = appDir();
        logDir = new File(base, "logan_v1");
        logDir.mkdirs();
    }

    /** Sets the runnable that uploads log files. */
    public static void g(SendLogRunnable runnable) {
        sendLogRunnable = runnable;
    }

    /** Queues one line of the given type. */
    public static void w(final String log, final int type) {
        final long time = System.currentTimeMillis();
        final String thread = Thread.currentThread().getName();
        worker.execute(() -> append(time, thread, log, type));
    }

    /** Writes one line at once, on the calling thread. */
    public static void m(String log, int type) {
        append(System.currentTimeMillis(), Thread.currentThread().getName(), log, type);
    }

    /** Waits until every queued line is written. */
    public static void b() {
        try {
            Future<?> done = worker.submit(() -> { });
            done.get(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w("Logan", "flush " + e);
        }
    }

    /** Crash text is only worth writing once the log folder is set up. */
    public static boolean h() {
        return logDir != null;
    }

    /** Uploads the day files named by each model's date (yyyy-MM-dd) under its trace id. */
    public static void k(List<UploadModel> models) {
        send(models, false);
    }

    /** Same as k, for a request pushed by the server. */
    public static void a(List<UploadModel> models) {
        send(models, true);
    }

    /** A pushed request: "monitorTime" is a JSON array of dates, "traceId" the trace id. */
    public static void j(Map<String, Object> data) {
        List<UploadModel> models = new ArrayList<>();
        Object times = data.get("monitorTime");
        Object traceId = data.get("traceId");
        try {
            JSONArray array = new JSONArray(String.valueOf(times));
            for (int i = 0; i < array.length(); i++) {
                UploadModel model = new UploadModel();
                model.a = array.getString(i);
                model.b = traceId == null ? null : String.valueOf(traceId);
                models.add(model);
            }
        } catch (JSONException e) {
            Log.w("Logan", "bad monitorTime " + times);
            return;
        }
        send(models, true);
    }

    private static void send(final List<UploadModel> models, final boolean realTime) {
        final SendLogRunnable runnable = sendLogRunnable;
        final File dir = logDir;
        if (runnable == null || dir == null || models == null) {
            return;
        }
        worker.execute(() -> {
            for (UploadModel model : models) {
                long day;
                try {
                    day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(model.a).getTime();
                } catch (ParseException | NullPointerException e) {
                    Log.w("Logan", "bad date " + model.a);
                    continue;
                }
                File source = new File(dir, String.valueOf(day));
                File copy = new File(dir.getParentFile(), "logan_cache/" + day + ".copy");
                List<File> files = new ArrayList<>();
                files.add(source.exists() && copyFile(source, copy) ? copy : source);
                SendAction action = new SendAction();
                action.f = model.a;
                action.i = model.b;
                action.k = realTime;
                action.l = LoganBusinessType.CLIENT_LOG;
                runnable.start(action, files);
            }
        });
    }

    private static void append(long time, String thread, String log, int type) {
        File dir = logDir;
        if (dir == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, String.valueOf(Util.dayStart(time))), true)) {
            writer.write(time + "\t" + type + "\t" + thread + "\t" + log + "\n");
        } catch (IOException e) {
            Log.w("Logan", "write " + e);
        }
    }

    private static boolean copyFile(File from, File to) {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("Logan", "copy " + e);
            return false;
        }
    }

    private static File appDir() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app.getFilesDir();
            }
        } catch (Exception ignored) {
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
