// Stand-in for wtutils' http.RequestParams (outside library): text and file fields of a POST.
package com.cn.wt.wtutils.http;

import java.io.File;
import java.io.FileNotFoundException;

public class RequestParams extends com.lidroid.xutils.http.RequestParams {

    public void put(String key, String value) {
        addBodyParameter(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        addBodyParameter(key, file);
    }
}
