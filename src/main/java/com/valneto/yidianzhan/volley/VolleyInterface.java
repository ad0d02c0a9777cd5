/*
 * An abstract callback adapter. Subclasses implement onMySuccessJson and onMyError, and
 * jsonLoadingListener and errorListener wrap them as Volley listeners for a request. Both listener
 * fields are static. Each construction and each call to these methods overwrites them, so they
 * hold only the most recent instance's listeners.
 */
package com.valneto.yidianzhan.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Volley 请求回调类
 */
public abstract class VolleyInterface {

    public Context mContext;

    /**
     * Static, so a newer instance's constructor or errorListener call replaces what an older one
     * stored.
     */
    public static Response.ErrorListener mErrorListener;

    public static Response.Listener<JSONObject> mObjectListener;


    public VolleyInterface(Context context, Response.Listener<JSONObject> objectListener, Response.ErrorListener errorListener) {

        this.mContext = context;
        VolleyInterface.mObjectListener = objectListener;
        VolleyInterface.mErrorListener = errorListener;
    }

    /**
     * 接收请求 成功数据
     */
    public Response.Listener<JSONObject> jsonLoadingListener() {


        // Builds a fresh listener on each call; the one returned forwards to this instance's
        // onMySuccessJson, whatever the static field later holds.
        mObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onMySuccessJson(response);
            }
        };
        return mObjectListener;
    }


    /**
     * 回调函数
     */
    public abstract void onMySuccessJson(JSONObject response);

    /**
     * 接口请求 失败信息
     */
    public Response.ErrorListener errorListener() {
        // Same pattern as jsonLoadingListener: the returned listener calls this instance's
        // onMyError.
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
            }
        };
        return mErrorListener;
    }


    public abstract void onMyError(VolleyError volleyError);

}
