/*
 * Sends JSON bodies by HTTP POST and returns the response text. httpPost sends plain JSON once and
 * returns the body on status 200. httpUPost serializes a map to JSON, encrypts it with LocalSE,
 * adds a gray-release header when GlobalAnnouncement reports one, retries failed status codes, and
 * decrypts the reply; input2byte collects that reply as bytes. Both methods block on network I/O
 * and sleep, and both return null on failure instead of throwing.
 */
package com.torrevan.toolsv2.tool;

import android.util.Log;

import com.torrevan.toolsv2.GlobalAnnouncement;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTool {

    /**
     * HTTP POST 请求获取返回内容
     */
    public static String httpPost(String serverUrl, String params) {
        HttpURLConnection connection = null;
        InputStreamReader inputStreamReader = null;
        // Stays null unless the server answers 200 and the body is read without error.
        String result = null;
        String urlString = serverUrl;
        URL url;
        try {
            if (null == params) {
                params = "";
            }
            url = new URL(serverUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/json");
            connection.setRequestProperty("Charset", "utf-8");
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(params.getBytes(StandardCharsets.UTF_8));
            dos.flush();
            dos.close();
            if (connection.getResponseCode() == 200) {
                // The reader uses the platform default charset, not the "utf-8" sent in the
                // header.
                inputStreamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuffer buffer = new StringBuffer();
                String temp;
                while ((temp = reader.readLine()) != null) {
                    // readLine strips line endings, so a multi-line body comes back joined without
                    // separators.
                    buffer.append(temp);
                }
                result = buffer.toString();
            } else {
                Log.e("LYSDK", "post connection failed. code:" + connection.getResponseCode() + ";url:" + urlString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 加密 POST 请求，失败时间隔重试
     */
    public static String httpUPost(String serverUrl, Map<String,Object> params) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        String result = null;
        String urlString = serverUrl;
        URL url;
        try {
            String paramsEncoded = "";
            if(null != params){
                JSONObject obj=new JSONObject(params);
                paramsEncoded= obj.toString();
            }
            Log.e("LYSDK","httpUPost"+serverUrl+"  Gray-Version = "+ GlobalAnnouncement.getInstance().isGrayVersion()+" paramsEncoded : "+paramsEncoded);
            // connectCount counts failures in the current round; retryCount allows a single extra
            // round.
            int connectCount = 0, retryCount = 0;
            while (true) {
                // The connection is rebuilt on every attempt, since an HttpURLConnection whose
                // response has been read cannot be posted again.
                url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Charset", "utf-8");
                if (GlobalAnnouncement.getInstance().isGrayVersion()) {
                    connection.setRequestProperty("Gray-Version", "true");
                }
                OutputStream dos = connection.getOutputStream();
                // The whole JSON text is encrypted as one block; the server receives raw cipher
                // bytes, not Base64.
                byte[] data = LocalSE.DO_ENCRYPT(paramsEncoded);
                dos.write(data);
                dos.flush();
                dos.close();

                int code = connection.getResponseCode();
                Log.e("LYSDK","post connection  code:" + code);
                if (code == 200) {
                    inputStream = connection.getInputStream();
                    break;
                } else {
                    Log.e("LYSDK", "post connection failed. code:" + code);
                    connectCount++;
                    // Trace: failures 1 and 2 sleep and retry; failure 3 starts the second round;
                    // failures 4 and 5 sleep; failure 6 returns null. At most six POSTs, with
                    // about 2 s between them.
                    if (connectCount>2) {
                        if (retryCount==0) {
                            retryCount++;
                            connectCount=0;
                        } else {
                            return null;
                        }
                    }
                    // Connection errors throw out of the loop to the outer catch and are not
                    // retried; only non-200 codes are.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            // DO_DECRYPT gives "" for an empty body or one that fails to decrypt, so a 200 answer
            // never yields null here.
            result = LocalSE.DO_DECRYPT(input2byte(inputStream));
            inputStream.close();
            Log.i("LYSDK", url + " post result:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * inputStream to byte数组
     */
    public static final byte[] input2byte(InputStream input)
            throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int length = 0;
        while ((length =input.read(buffer,0,100)) > 0) {
            bout.write(buffer, 0, length);
        }
        byte[] data = bout.toByteArray();
        // Logs the raw bytes as text and their count, so the whole encrypted body reaches the log.
        Log.i("LYSDK","input2byte == "+new String(data));
        Log.i("LYSDK","input2byte == "+data.length);
        return data;
    }

    /**
     * 数据格式化打印
     */
    public String formatJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.toString(4);
        } catch (JSONException e) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                return jsonArray.toString(4);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return json;
    }

}
