/*
 * Runs one form-encoded POST on a worker thread and hands the converted reply back on the main
 * looper. The listener should be set before loadData, because run reads that field from the worker
 * thread with no synchronization. run builds the URL and body, reads the reply only on HTTP 200
 * when the thread is not interrupted, then posts one callback if a listener is set.
 */
package com.belvalio.app.livescore.webservices;

import android.os.Handler;
import android.os.Looper;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.interfaces.OnLoadDataCompleteListener;
import com.belvalio.app.livescore.models.DataRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts one request to the server on its own thread: POST URL_SERVER/<method>, or
 * URL_SERVER/users/<method> for "user" requests, with the params form-encoded. The reply is
 * converted here and handed to the listener on the main thread; null means the request failed or
 * the thread was interrupted (AppController.stopAllTask), even after the reply was handed over.
 */
public class TaskDataLoader extends Thread {
    private OnLoadDataCompleteListener onLoadDataCompleteListener;
    private DataRequest dataRequest;
    /**
     * Volatile because interrupt writes it on the caller's thread and the posted callback reads it
     * on the main thread.
     */
    private volatile boolean cancelled;

    public void setOnLoadDataCompleteListener(OnLoadDataCompleteListener onLoadDataCompleteListener) {
        this.onLoadDataCompleteListener = onLoadDataCompleteListener;
    }

    /**
     * This calls Thread.start, so a second loadData on the same loader throws
     * IllegalThreadStateException.
     */
    public void loadData(DataRequest dataRequest) {
        this.dataRequest = dataRequest;
        start();
    }

    @Override
    public void interrupt() {
        // The flag is set before interrupting so that a callback already posted still sees the
        // cancellation when it runs.
        cancelled = true;
        super.interrupt();
    }

    @Override
    public void run() {
        final MethodRequest method = dataRequest.getMethodName();
        Object result = null;
        try {
            // For example, typeLoadData "user" and method wsUsers_Login give URL_SERVER +
            // "/users/wsUsers_Login". Any other value, null included, gives URL_SERVER +
            // "/wsUsers_Login".
            String path = "user".equals(dataRequest.getTypeLoadData()) ? "/users/" : "/";
            HttpURLConnection connection = (HttpURLConnection) new URL(AppController.URL_SERVER + path + method.name()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder body = new StringBuilder();
            // Pairs join in the map's iteration order, so {sLang: "vi", page: "1"} could become
            // "sLang=vi&page=1".
            for (Map.Entry<String, String> param : dataRequest.getParamst().entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                // A null value is sent as the text "null".
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // A non-200 code leaves result null, so the listener gets null just as it does after
            // an exception.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && !isInterrupted()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        reply.write(buffer, 0, count);
                    }
                }
                result = ConvertDataRelust.convertData(reply.toString("UTF-8"), method);
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the lambda can capture it.
        final Object data = result;
        if (onLoadDataCompleteListener != null) {
            // cancelled is read when the runnable runs on the main thread, not when it is posted.
            new Handler(Looper.getMainLooper()).post(() -> onLoadDataCompleteListener.onLoadDataComplete(method, cancelled ? null : data));
        }
    }
}
