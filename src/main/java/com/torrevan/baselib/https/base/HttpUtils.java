/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string, or a
 * small JSON error object with code and msg fields. Each public do method gets its connection from
 * createHttpUrlConnection, which applies the shared TIMEOUTSETTING, the method and the headers.
 * The POST variants then write a body, and every variant reads the status with getResponseCode and
 * branches: 200 reads the input stream, 429 reads the error stream, and any other status gives an
 * error object with code 9001. doPost and doPostII pass outgoing and incoming bytes through
 * SE.DO_ENCRYPT and SE.DO_DECRYPT with the request's mode type. doGet and doUPost send and return
 * plain bytes.
 */
package com.torrevan.baselib.https.base;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.core.HttpFlowException;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP连接工具类
 */
public class HttpUtils {

    /**
     * Value in milliseconds, so 8 * 1000 is 8000 ms. It is applied separately to the connect
     * timeout and to the read timeout. Because it is public, static and not final, a change
     * affects every connection created after it.
     */
    public static int TIMEOUTSETTING = 8 * 1000;

    /*
    设置Request的header
     */
    private static void addHeaders(HttpURLConnection urlConnection, Map<String, String> headers){
        // Returning early on a null or empty map leaves the connection with only its default
        // request properties.
        if (headers == null || headers.size() == 0){
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
        }

    }

    /**
     * 生成错误信息返回结果
     * @param errCode 错误代码
     * @param errMsg 错误信息
     * @return JSON格式结果
     */
    private static String createErrorResult(int errCode, String errMsg){
        // For example, createErrorResult(9001, "http status 404") yields an object with code 9001
        // and msg "http status 404". A JSONException during the puts is only printed, so the
        // object may come back with fewer fields, but it is never null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",errCode);
            jsonObject.put("msg",errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /***
     * 创建一个http连接
     * @param request 请求参数
     * @return 连接
     * @throws IOException 异常抛出
     */
    public static HttpURLConnection createHttpUrlConnection(Request request) throws IOException {
        URL url = new URL(request.getUrl());
        // openConnection does not connect yet, so the caching, timeout, method and header settings
        // below still take effect. They must all be set before any call that opens the connection.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setUseCaches(false);
        urlConnection.setConnectTimeout(TIMEOUTSETTING);
        urlConnection.setReadTimeout(TIMEOUTSETTING);
        // UPOST is not a method name HTTP knows, so it goes on the wire as POST. Every other
        // request type uses its enum name directly as the method.
        if (request.getRequestType() == Request.RequestType.UPOST) {
            urlConnection.setRequestMethod(Request.RequestType.POST.name());
        } else {
            urlConnection.setRequestMethod(request.getRequestType().name());
        }
        // getOutputStream needs output enabled; GET and DELETE send no body.
        urlConnection.setDoOutput(request.getRequestType() != Request.RequestType.GET && request.getRequestType() != Request.RequestType.DELETE);
        if (request.getHeaders() != null && request.getHeaders().size() != 0){
            addHeaders(urlConnection, request.getHeaders());
        }
        return urlConnection;
    }

    /***
     * Get请求
     * @param request 请求参数
     * @return 返回结果
     */
    public static String doGet(Request request) {
        long start = System.currentTimeMillis();
        InputStream ips = null;
        try {
            URL url = new URL(request.getUrl());
            HttpURLConnection urlConnection = createHttpUrlConnection(request);
            // getResponseCode is what actually connects and sends the request. Connect or read
            // timeouts surface here as SocketTimeoutException.
            int resultCode = urlConnection.getResponseCode();
            long end = System.currentTimeMillis();
            // The reported duration runs from the start of the method to the arrival of the status
            // line, so it includes connection setup.
            CommonUtils.aliYunSls_netTimeOut(request.getContext(), url.getPath(), start, end, end - start, resultCode);
            if (resultCode == 200) {
                ips = urlConnection.getInputStream();
            } else if (resultCode == 429) {
                ips = urlConnection.getErrorStream();
            } else {
                return createErrorResult(9001,"http status " + resultCode);
            }
            // new String uses the platform default charset. If input2byte returns null after a
            // read error, this constructor throws, and the generic catch then returns null.
            String string = new String(input2byte(ips));
            ips.close();
            return string;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return createErrorResult(9007,"http status time out");
        }catch (ProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ips != null){
                try {
                    ips.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * Post请求
     * @param request 请求参数
     * @return 返回结果
     */
    public static String doPost( Request request) {
        long start = System.currentTimeMillis();
        InputStream ips = null;
        OutputStream ops = null;
        try {
            URL url = new URL(request.getUrl());
            LogUtils.e("URL == " + request.getUrl() + " Body====" + request.getBody());
            HttpURLConnection urlConnection = createHttpUrlConnection(request);
            // addRequestProperty appends a value, so a Content-Type already given in the request
            // headers ends up sent twice. doPostII uses setRequestProperty, which replaces it
            // instead.
            urlConnection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Opening the output stream is allowed only because createHttpUrlConnection enabled
            // output for every type other than GET and DELETE.
            ops = urlConnection.getOutputStream();
            CommonUtils.aliYunSls_request(request.getContext(), url.getPath(), request.getBody());
            // When SE.DO_ENCRYPT returns null, nothing is written and the request still goes out
            // with an empty body.
            byte[] bodyBy = SE.DO_ENCRYPT(request.getModeType(),request.getBody());
            if (bodyBy != null){
                ops.write(bodyBy);
            }
            // The request is notified after the bytes are written but before flush and close, so
            // it runs before any response is read.
            request.onBodyWritten();
            ops.flush();
            ops.close();
            int resultCode = urlConnection.getResponseCode();
            LogUtils.e("POST HttpResult：" + resultCode);
            long end = System.currentTimeMillis();
            CommonUtils.aliYunSls_netTimeOut(request.getContext(), url.getPath(), start, end, end - start, resultCode);
            // The 429 body is parsed as JSON, and its code and message are repackaged under code
            // and msg. With optInt and optString, missing fields become 0 and an empty string,
            // while a body that is not JSON throws a JSONException, which the generic catch turns
            // into null.
            if (resultCode == 429) {
                ips = urlConnection.getErrorStream();
                String bodyError = new String(input2byte(ips));
                ips.close();
                JSONObject jsonObject = new JSONObject(bodyError);
                CommonUtils.aliYunSls_response(request.getContext(), url.getPath(), bodyError);
                return createErrorResult(jsonObject.optInt("code"), jsonObject.optString("message"));
            } else if (resultCode == 200) {
                ips = urlConnection.getInputStream();
                String bodyResult = SE.DO_DECRYPT(request.getModeType(),input2byte(ips));
                ips.close();
                LogUtils.e("POST HttpResult：" + bodyResult);
                CommonUtils.aliYunSls_response(request.getContext(), url.getPath(), bodyResult);
                return bodyResult;
            }

            // Any other status, such as 500, becomes code 9001 with msg "http status 500", and no
            // response body is read.
            return createErrorResult(9001,"http status " + resultCode);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return createErrorResult(9007,"http status time out");
        }catch (ProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (HttpFlowException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ips != null){
                    ips.close();
                }
                if (ops != null){
                    ops.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /***
     * Post请求 无CallBack 方法
     * @param request 请求参数
     * @return 返回结果
     */
    public static String doPostII( Request request) {
        // Unlike doPost, this method calls neither onBodyWritten nor the request and response
        // reporting hooks. Every caught exception ends as an error object rather than null.
        long start = System.currentTimeMillis();
        try {
            URL url = new URL(request.getUrl());

            HttpURLConnection urlConnection = createHttpUrlConnection(request);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // try-with-resources closes the stream before getResponseCode, which marks the body as
            // complete. The streams need no finally block here.
            try (OutputStream ops = urlConnection.getOutputStream()) {
                byte[] bodyBy = SE.DO_ENCRYPT(request.getModeType(),request.getBody());
                if (bodyBy != null) {
                    ops.write(bodyBy);
                }
                ops.flush();
            }

            int resultCode = urlConnection.getResponseCode();
            long end = System.currentTimeMillis();
            CommonUtils.aliYunSls_netTimeOut(request.getContext(), url.getPath(), start, end, end - start, resultCode);

            if (resultCode == 429) {
                try (InputStream ips = urlConnection.getErrorStream()) {
                    String bodyError = new String(input2byte(ips));
                    JSONObject jsonObject = new JSONObject(bodyError);
                    return createErrorResult(jsonObject.optInt("code"), jsonObject.optString("message"));
                }
            } else if (resultCode == 200) {
                try (InputStream ips = urlConnection.getInputStream()) {
                    return SE.DO_DECRYPT(request.getModeType(),input2byte(ips));
                }
            } else {
                return createErrorResult(9001,"http status " + resultCode);
            }

        } catch(MalformedURLException e){
             LogUtils.e("Invalid URL: " + e.getMessage(), e);
            return createErrorResult(9009,"invalid URL");
        } catch(SocketTimeoutException e){
            LogUtils.e("Socket timeout: " + e.getMessage(), e);
            return createErrorResult(9007,"http status time out");
        } catch(IOException e){
            LogUtils.e("HTTP error: " + e.getMessage(), e);
            // An IOException message goes into msg, so the code stays 9001 but the msg text does
            // not follow the "http status <code>" pattern.
            return createErrorResult(9001,"http status " + e.getMessage());
        } catch(JSONException e){
             LogUtils.e("JSON parsing error: " + e.getMessage(), e);
            return createErrorResult(9009,"JSON parsing error");
        } catch(Exception e){
            LogUtils.e("Unexpected error: " + e.getMessage(), e);
            return createErrorResult(9009,"unexpected error");
        }

    }

    /***
     * 上传请求
     * @param request 请求参数
     * @return 返回结果
     */
    public static String doUPost( Request request) {
        long start = System.currentTimeMillis();
        InputStream ips = null;
        OutputStream ops = null;
        try {
            URL url = new URL(request.getUrl());
            LogUtils.e("URL == " + request.getUrl() + " Body====" + request.getBody());
            HttpURLConnection urlConnection = createHttpUrlConnection(request);
            urlConnection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            ops = urlConnection.getOutputStream();
            // The body is sent without SE.DO_ENCRYPT, using getBytes with the platform default
            // charset. A null body throws here, and the generic catch then returns null.
            ops.write(request.getBody().getBytes());
            request.onBodyWritten();
            ops.flush();
            ops.close();
            int resultCode = urlConnection.getResponseCode();
            long end = System.currentTimeMillis();
            CommonUtils.aliYunSls_netTimeOut(request.getContext(), url.getPath(), start, end, end - start, resultCode);
            LogUtils.e("POST HttpResult：" + resultCode);
            if (resultCode == 429) {
                ips = urlConnection.getErrorStream();
                String bodyError = new String(input2byte(ips));
                ips.close();
                JSONObject jsonObject = new JSONObject(bodyError);
                return createErrorResult(jsonObject.optInt("code"), jsonObject.optString("message"));
            } else if (resultCode == 200) {
                ips = urlConnection.getInputStream();
                // The 200 body is returned without SE.DO_DECRYPT, which mirrors the unencrypted
                // upload above.
                String bodyResult = new String(input2byte(ips));
                ips.close();
                LogUtils.e("POST HttpResult：" + bodyResult);
                return bodyResult;
            }

            return createErrorResult(9001,"http status " + resultCode);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return createErrorResult(9007,"http status time out");
        }catch (ProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (HttpFlowException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ips != null){
                    ips.close();
                }
                if (ops != null){
                    ops.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 将输入流读取为字节数组
     *
     * @param ips
     * 输入流
     * @return 字节数组，读取失败时返回 null
     */
    public static final byte[] input2byte(InputStream ips) {
        // The buffer grows as chunks arrive, so a body of any length ends up in one array.
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] temp = null;
        int rc = 0;

        byte[] byte_result = null;
        try {
            temp = new byte[100];
            // read may return fewer than 100 bytes, so only rc bytes are copied. A 250-byte stream
            // might arrive as 100, 100 and 50. The loop stops when read returns -1 at end of
            // stream, or 0.
            while ((rc = ips.read(temp, 0, 100)) > 0) {
                swapStream.write(temp, 0, rc);
            }
            // The array is built only after a clean end of stream. An IOException partway through
            // leaves byte_result null and discards the bytes already read.
            byte_result = swapStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                swapStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null on a read failure, and an empty array for an empty stream. A null ips
        // throws a NullPointerException, which escapes this method because only IOException is
        // caught.
        return byte_result;
    }

}
