/*
 * Stand-in for xUtils 2's HttpUtils, which no registry here serves: only what the app calls.
 * send() posts the body parameters as a form on a background thread, then answers on the main
 * thread with the body as a String, or with the failure.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        // xUtils caches only the answers to GET, and the app sends nothing but POST.
        return this;
    }

    /**
     * xUtils returns an HttpHandler and runs requests on a thread pool; this returns nothing and
     * starts a new thread for each call.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> responseInfo = new ResponseInfo<T>(post(method, url, params));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(responseInfo);
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private static <T> T post(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod(method.name());
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(params.toFormBody().getBytes("UTF-8"));
        out.close();
        int status = connection.getResponseCode();
        // xUtils accepts any status below 300 and keeps the code in the exception; here only 200
        // passes, and the code ends up only in the message.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new HttpException(status + " " + connection.getResponseMessage());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return (T) body.toString("UTF-8");
    }
}
