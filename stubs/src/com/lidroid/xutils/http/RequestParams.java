// Stand-in for xUtils 2.6 (com.lidroid.xutils) RequestParams: body fields, sent as a UTF-8 form or, with a file, as multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
    }

    /** Sets the content type on the connection and writes the body. */
    public void writeTo(HttpURLConnection conn) throws IOException {
        boolean multipart = false;
        for (Map.Entry<String, Object> p : bodyParams) {
            multipart |= p.getValue() instanceof File;
        }
        String boundary = "----xutils" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> p : bodyParams) {
            Object value = p.getValue();
            if (!multipart) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value == null ? "" : (String) value, "UTF-8"));
                continue;
            }
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"";
            if (value instanceof File) {
                out.write((head + "; filename=\"" + ((File) value).getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream((File) value);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            } else {
                out.write((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (value == null ? "" : value))
                        .getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write((multipart ? "--" + boundary + "--\r\n" : form.toString()).getBytes("UTF-8"));
        out.close();
    }
}
