// Stand-in for the maker's uploader module (com.veldatia.uploader, not published). Uploads each
// file to the stand-in server, POST <food.api>/qiniu/upload?prefix=<prefix> with the file's bytes,
// whose answer {"key": …} names it there; on a background thread, one file after the other. The
// handler hears on the main thread: onSuccess with one QiniuModel per file (in order), or onError
// at the first failure (also when the system property food.api is not set); then onFinish.
// canncelAll() stops the uploads under way, and their handlers hear nothing more.
package com.veldatia.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class QiniuUploader {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Set<Object> LIVE = new HashSet<>();
    private static final List<Future<?>> TASKS = new ArrayList<>();

    public static void upload(Context context, QiniuConfig.Prefix prefix, UploadHandler handler, String... paths) {
        upload(context, prefix, handler, Arrays.asList(paths));
    }

    public static void upload(Context context, final QiniuConfig.Prefix prefix, final UploadHandler handler,
                              List<String> paths) {
        final List<String> files = new ArrayList<>(paths);
        final Object upload = new Object();
        synchronized (LIVE) {
            LIVE.add(upload);
            Iterator<Future<?>> done = TASKS.iterator();
            while (done.hasNext()) {
                if (done.next().isDone()) {
                    done.remove();
                }
            }
            TASKS.add(EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    List<QiniuModel> result = new ArrayList<>();
                    String error = null;
                    String base = System.getProperty("food.api");
                    if (TextUtils.isEmpty(base)) {
                        error = "上传失败：未设置上传服务";
                    } else {
                        try {
                            for (String path : files) {
                                result.add(new QiniuModel(send(base, prefix, path), path));
                            }
                        } catch (IOException e) {
                            error = "上传失败：" + e.getMessage();
                        }
                    }
                    deliver(upload, handler, result, error);
                }
            }));
        }
    }

    public static void canncelAll() {
        synchronized (LIVE) {
            LIVE.clear();
            for (Future<?> task : TASKS) {
                task.cancel(true);
            }
            TASKS.clear();
        }
    }

    private static void deliver(final Object upload, final UploadHandler handler,
                                final List<QiniuModel> result, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (LIVE) {
                    if (!LIVE.remove(upload)) {
                        return;
                    }
                }
                if (error == null) {
                    handler.onSuccess(result);
                } else {
                    handler.onError(error);
                }
                handler.onFinish();
            }
        });
    }

    private static String send(String base, QiniuConfig.Prefix prefix, String path) throws IOException {
        URL url = new URL(base + "/qiniu/upload?prefix=" + URLEncoder.encode(prefix.name(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            File file = new File(path);
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            int code = connection.getResponseCode();
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (body != null) {
                try (InputStream in = body) {
                    copy(in, bytes);
                }
            }
            String text = bytes.toString("UTF-8");
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (Exception e) {
                throw new IOException("HTTP " + code);
            }
            if (code / 100 != 2) {
                JSONArray errors = json.optJSONArray("errors");
                JSONObject first = errors == null ? null : errors.optJSONObject(0);
                throw new IOException(first == null ? "HTTP " + code : first.optString("message", "HTTP " + code));
            }
            String key = json.optString("key");
            if (TextUtils.isEmpty(key)) {
                throw new IOException("no key");
            }
            return key;
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (Thread.currentThread().isInterrupted()) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, n);
        }
    }
}
