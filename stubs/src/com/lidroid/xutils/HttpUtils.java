// Stand-in for xUtils 2.6 (com.lidroid.xutils) HttpUtils: HttpURLConnection requests on a worker thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

    /** GET replies by url: {time saved, text}. */
    private static final Map<String, Object[]> GET_CACHE = new HashMap<String, Object[]>();

    private final int timeout;
    private long currentRequestExpiry = 60 * 1000;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** How long a GET reply is served again from memory, in ms. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final long expiry = currentRequestExpiry;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                HttpException error = null;
                try {
                    if (method == HttpRequest.HttpMethod.GET) {
                        synchronized (GET_CACHE) {
                            Object[] hit = GET_CACHE.get(url);
                            if (hit != null && System.currentTimeMillis() - (Long) hit[0] < expiry) {
                                text = (String) hit[1];
                            }
                        }
                    }
                    if (text == null) {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                        conn.setRequestMethod(method.name());
                        if (params != null && method != HttpRequest.HttpMethod.GET) {
                            conn.setDoOutput(true);
                            params.writeTo(conn);
                        }
                        int code = conn.getResponseCode();
                        if (code >= 300) {
                            throw new HttpException(code, conn.getResponseMessage());
                        }
                        text = read(conn.getInputStream());
                        conn.disconnect();
                        if (method == HttpRequest.HttpMethod.GET) {
                            synchronized (GET_CACHE) {
                                GET_CACHE.put(url, new Object[]{System.currentTimeMillis(), text});
                            }
                        }
                    }
                } catch (HttpException e) {
                    error = e;
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                final String result = text;
                final HttpException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (handler.isCancelled()) {
                            return;
                        }
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        }, "xUtils http").start();
        return handler;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
