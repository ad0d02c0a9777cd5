/*
 * A generic Volley request that decodes the response body with Gson into clazz and hands the
 * object to listener. Every request sends the same header map. It is static, seeded with three
 * entries, and each constructor merges its appendHeader into it, so headers added by one request
 * stay for all later requests. The static jsonRequestPost builds a plain JsonObjectRequest rather
 * than this class. It cancels queued requests with the same tag, wires the VolleyInterface
 * callbacks, and queues the request.
 */
package com.valneto.yidianzhan.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valneto.yidianzhan.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestByVolley<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * One map shared by all instances. getHeaders returns a copy of it, so every request sends
     * the same entries.
     */
    private static Map<String, String> mHeader = new HashMap<String, String>();

    static {
        mHeader.put("Token", "YOUR_TOKEN");            //token
        mHeader.put("Stage", "release");           //请求环境
        mHeader.put("Timestamp", "YOUR_TIMESTAMP_KEY"); // 时间戳
    }


    public RequestByVolley(String url, Class<T> clazz,
                           Response.Listener<T> listener, Map<String, String> appendHeader,
                           Response.ErrorListener errorListener, int method) {


        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;

        // Locked with the same monitor as getHeaders. A key already present is overwritten, and a
        // null appendHeader makes putAll throw a NullPointerException.
        synchronized (mHeader) {
            mHeader.putAll(appendHeader);
        }
    }

    /**
     * Holds only the request built by the latest jsonRequestPost call.
     */
    public static JsonObjectRequest jsonObjectRequest;
    public static Context context;

    /**
     * json request post
     */
    public static void jsonRequestPost(Context context, String url, JSONObject requestContent, String tag, VolleyInterface volleyInterface) {

        //取消该队例中所有的请求。满足特定的条件 -- 特定的tag
        MyApplication.getInstance().getHttpQuesues().cancelAll(tag);

        // Success goes to volleyInterface.onMySuccessJson and failure to onMyError through the
        // listeners built here.
        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestContent, volleyInterface.jsonLoadingListener(),
                volleyInterface.errorListener());


        jsonObjectRequest.setTag(tag);
        MyApplication.getHttpQuesues().add(jsonObjectRequest);
        MyApplication.getHttpQuesues().start();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        synchronized (mHeader) {
            // Copied under the lock, so Volley gets the headers as they stand at this call,
            // unaffected by constructors running later.
            return new HashMap<String, String>(mHeader);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Receives the object built by parseNetworkResponse; an empty body makes Gson return null,
        // which is passed on as is.
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            // Decodes the bytes with the charset from the Content-Type header, or Volley's default
            // when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response's cache headers, so Volley's caching
            // follows the server.
            return Response.success(gson.fromJson(jsonString, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            Log.e("=======", "--111111---");

            // A parse failure becomes a ParseError, which Volley passes to the error listener
            // given to the constructor.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            Log.e("222222222", "--22222---");

            return Response.error(new ParseError(e));
        }

    }
}
