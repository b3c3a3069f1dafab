// Stand-in for xUtils 2.6 (com.lidroid.xutils) HttpHandler: a running request; once cancelled its callback is not called.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
