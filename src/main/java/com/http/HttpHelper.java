/*
 * Joins the pairs into one percent-encoded UTF-8 form string, places it according to the method,
 * opens an HttpURLConnection and reads the whole reply into memory before decoding it as UTF-8.
 * The finally block disconnects the connection on every path, including when writing or reading
 * throws. IOExceptions reach the caller.
 */
package com.http;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a request with form-encoded params, in the body for POST and in the query for GET, and
 * gives back the reply's body.
 */
public class HttpHelper {

    public static String makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            // The & goes before every pair except the first, so the pairs a=1 and b=2 give
            // a=1&b=2.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        // The match is exact, so any method other than "POST" carries the params in the URL.
        boolean post = method.equals("POST");
        if (!post && form.length() > 0) {
            // An existing query gets an &, so url x?y=1 with form a=2 becomes x?y=1&a=2.
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // For an error status, getInputStream throws an IOException instead of returning the
            // error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
