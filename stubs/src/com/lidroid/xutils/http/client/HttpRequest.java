// Stand-in for xUtils 2.6 (com.lidroid.xutils) HttpRequest: only its HttpMethod names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
