/*
 * Builds a Volley request whose headers carry the stored user id, request id and access token, and
 * whose form parameters come from the caller. The reply body is decoded to text and turned by Gson
 * into an object of the given class. Volley calls getHeaders and getParams when it sends the
 * request and parseNetworkResponse when the reply arrives. It then calls deliverResponse with the
 * parsed object, while a ParseError goes to the error listener passed to the constructor.
 */
package com.jalnerio.zhengma.manager;

import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that sends params as a form body with the same auth headers as OkUtils and
 * parses the reply with Gson into clazz.
 */
public class GsonRequest<T> extends Request<T> {

	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
			Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.params = params;
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		SharedPreferences sp = MyApplication.sp;
		String rid = sp.getString("rqd", "");
		String userid = sp.getString("userid", "");
		String token = sp.getString("access", "");
		// When no token is stored (null, empty or the text "null"), both the request id and the
		// token come from MyApplication's fields instead. The user id is still the stored one and
		// may be empty.
		if (Utils.isNull(token)) {
			rid = MyApplication.rid;
			token = MyApplication.token;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserClient-Version", MyApplication.verison);
		map.put("app-type", "0");
		map.put("userId", userid);
		map.put("Request-ID", rid);
		map.put("accessToken", token);
		// Caller headers are added last, so one with the same name, such as accessToken, replaces
		// the default value.
		if (headers != null) {
			map.putAll(headers);
		}
		return map;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley encodes this map as the form body. A null or empty map sends no body.
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, or UTF-8 when the header names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// The cache headers let Volley keep the reply. The Gson result can be null when the
			// body is empty.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this only after a successful parse; the listener must not be null.
		listener.onResponse(response);
	}
}
