/*
 * Static helpers that send JSON POST, GET and PUT requests through the application's shared Volley
 * queue. Each first cancels queued requests carrying the same tag, so a repeated call replaces the
 * earlier one. It then builds a JsonObjectRequest whose success and error callbacks come from the
 * VolleyInterface, tags it, adds it to the queue and calls start. The static jsonObjectRequest
 * field holds only the request created last, by whichever method ran.
 */
package com.valneto.yidianzhan.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valneto.yidianzhan.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**  
 * Volley 请求类
 */

public class VolleyRequest {
    private static Map<String, String> mHeader = new HashMap<String, String>();

    static {
        mHeader.put("Token", "YOUR_TOKEN");            //token
        mHeader.put("Stage", "release");           //请求环境
        mHeader.put("Timestamp", "YOUR_TIMESTAMP_KEY"); // 时间戳
    }

    /**
     * Overwritten by every call to any of the three methods.
     */
    public static JsonObjectRequest jsonObjectRequest;
    public static Context context;

    /**
     * json request post
     *
     * @param context         上下文
     * @param url             接口
     * @param requestContent  JSONObject
     * @param tag             请求标签
     * @param volleyInterface VolleyInterface
     */
    public static void jsonRequestPost(Context context, String url, JSONObject requestContent, String tag, VolleyInterface volleyInterface) {
        //取消该队例中所有的请求。满足特定的条件 -- 特定的tag
        MyApplication.getInstance().getHttpQuesues().cancelAll(tag);
        // The listeners route the parsed JSONObject to onMySuccessJson and failures to onMyError.
        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestContent, volleyInterface.jsonLoadingListener(),
                volleyInterface.errorListener());
        // The same tag is what cancelAll matches on the next call.
        jsonObjectRequest.setTag(tag);
        MyApplication.getHttpQuesues().add(jsonObjectRequest);
        // start is called on every request as well as on add.
        MyApplication.getHttpQuesues().start();
    }

    /**
     * json request get
     */
    public static void jsonRequestGet(Context context, String url, String tag, VolleyInterface volleyInterface) {

        //取消该队例中所有的请求。满足特定的条件 -- 特定的tag
        MyApplication.getInstance().getHttpQuesues().cancelAll(tag);

        // A GET sends no body, hence the null JSONObject.
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, volleyInterface.jsonLoadingListener(),
                volleyInterface.errorListener());
        jsonObjectRequest.setTag(tag);
        MyApplication.getHttpQuesues().add(jsonObjectRequest);
        MyApplication.getHttpQuesues().start();

    }

    /**
     * json request put
     */
    public static void jsonRequestPut(Context context, String url, JSONObject requestContent, String tag, VolleyInterface volleyInterface) {

        //取消该队例中所有的请求。满足特定的条件 -- 特定的tag
        MyApplication.getInstance().getHttpQuesues().cancelAll(tag);

        // Same flow as POST except for the method.
        jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, requestContent, volleyInterface.jsonLoadingListener(),
                volleyInterface.errorListener());
        jsonObjectRequest.setTag(tag);
        MyApplication.getHttpQuesues().add(jsonObjectRequest);
        MyApplication.getHttpQuesues().start();
    }

}
