/*
 * Sends a form-encoded POST and returns the response body as one string, or null when the status
 * is not 200 or any step throws.
 */
package edu.mz;

import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class UrlRequest {

    /**
     * urlStr
     *         url
     * params
     *          请求的参数
     * **/
    public static String request(String urlStr, List<Pair<String,String>> params) {
        HttpURLConnection conn = null;
        String result = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();

            // 获取URLConnection对象对应的输出流
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());

            StringBuilder sb = new StringBuilder();
            // Values are URL-encoded as UTF-8 while keys go in as given, and every pair including
            // the last gets a trailing &, e.g. a=1&b=2&; a null list or value throws here and the
            // method returns null.
            for(Pair<String,String> pair : params) {
                String key = pair.first;
                String value = URLEncoder.encode(pair.second, "UTF-8");
                sb.append(key + "=" + value + "&");
            }

            // writeBytes writes the low eight bits of each char, which suffices for the encoded
            // values since URLEncoder output is ASCII.
            out.writeBytes(sb.toString());
            if (conn.getResponseCode() == 200) {

                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb2 = new StringBuffer();

                String line = "";
                // readLine strips line terminators, so a multi-line body comes back joined without
                // newlines.
                while ((line = br.readLine()) != null) {
                    sb2.append(line);
                }
                is.close();
                br.close();
                result = sb2.toString();
            }
        } catch (Exception e) {
            // Every exception, including a timeout after the 30 s connect or read limit, is logged
            // and turns into a null result.
            Log.w("UrlRequest", e);
        } finally {
            // Runs on every path, including after an exception.
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }
}
