/*
 * A Volley request that sends form parameters, parses the response body as a JSONObject and keeps
 * a session cookie across calls. Each response that carries Set-Cookie stores the value up to the
 * first ';' in a static field. Every later request of this class sends that value back as a cookie
 * header, so the session carries over. Parsing also saves a receipt time through UserUtil.
 */
package com.bridemex.daishuxueche.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bridemex.daishuxueche.App;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @detail 继承Request类，重写getParams()方法返回需要提交给服务端的参数，
 * 服务端返回的数据解析为JSONObject.
 */
public class JsonObjectParamsRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mMap;
    private HashMap<String,String> headers = new HashMap<String, String>();
    /**
     * Shared by all instances; it is null until a response carries Set-Cookie and is replaced by
     * each later one that does.
     */
    private static String sessionID = null;

    /**
     *
     * @param url 请求的url
     * @param listener 成功请求返回的结果是一个JSONObject对象，所以这儿我们需要一个回调的接口继承自Response.Listener<JSONObject>
     * @param errorListener 异常请求处理的listener，一般需要一个继承Response.ErrorListener的接口
     * @param map 需要提交的参数，为null时使用默认参数
     * @param method 请求方式，例如GET或POST
     */
    public JsonObjectParamsRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map map, int method) {
        super(method, url, errorListener);
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null map falls back to Volley's default parameters.
        return mMap == null ? super.getParams() : mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset from Content-Type, or with UTF-8 when none is
            // given.
            String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            Map<String,String> responseHeaders= response.headers;
            String rawCookies = responseHeaders.get("Set-Cookie");
            // The value of this header, read as milliseconds, is stored as the server time.
            String serverDate = responseHeaders.get("X-Android-Received-Millis");
            UserUtil.with().saveServerTime(App.getInstanceApp(), Long.parseLong(serverDate));
            if(!Api.isNullOrEmpty(rawCookies)){//获取到session则存起来
                // Keeps only the first cookie pair: "SID=abc; Path=/" becomes "SID=abc", and a
                // value with no ';' is kept whole.
                int end = rawCookies.indexOf(";");
                sessionID = end < 0 ? rawCookies : rawCookies.substring(0, end);
            }

            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Undecodable bytes, or a body that is not a JSON object, become a ParseError that
            // Volley passes to the error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Sends the stored session under "cookie"; when none is stored, Volley's default headers
        // are used.
        if(!Api.isNullOrEmpty(sessionID)){//header将session传给后台
            headers.put("cookie", sessionID);
            return headers;
        }else{
            return super.getHeaders();
        }
    }
}
