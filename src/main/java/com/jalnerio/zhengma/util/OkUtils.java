/*
 * Sends asynchronous OkHttp POSTs: a URL-encoded form through PostOk and a multipart upload
 * through postFile. Both add the same headers: client version, app type 0, user id, request id and
 * access token. The request id and token come from MyApplication.sp under "rqd" and "access". When
 * the token is empty per Utils.isNull, both fall back together to MyApplication.rid and
 * MyApplication.token. Results go to the caller's Callback on an OkHttp worker thread.
 */
package com.jalnerio.zhengma.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.activity.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkUtils {
	public static void PostOk(String urlApi, Map<String, String> mRequestParams, Callback callback) {
		// A new client is built per call, so calls of this method share no connection pool.
		OkHttpClient client = new OkHttpClient();
		BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
		SharedPreferences spResetPwd = MyApplication.sp;
    	String rid = spResetPwd.getString("rqd", "");
    	// Here userid comes from MyApplication.sp, while postFile reads it from LOGIN_INFO through
    	// BaseActivity.context.
    	String userid = spResetPwd.getString("userid", "");
    	String token = spResetPwd.getString("access", "");
        
        // rid is replaced along with the token even if "rqd" was stored, so both always come from
        // the same source.
        if (Utils.isNull(token)) {
        	rid = MyApplication.rid;
        	token = MyApplication.token;
		}
        FormBody.Builder formBody = new FormBody.Builder();
        // Each map entry becomes one form field, in map iteration order.
        for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
            formBody.add(entry.getKey(), entry.getValue());
        }
        FormBody body = formBody.build();
        Request request  = new Request.Builder()
        .url(urlApi)
        .addHeader("UserClient-Version", MyApplication.verison)
        .addHeader("app-type", "0")
        .addHeader("userId", userid)
        .addHeader("Request-ID", rid)
        .addHeader("accessToken", token)
        .post(body)
        .build();
        
        client.newCall(request).enqueue(callback);
	}
    

    public static void postFile(final OkHttpClient client, final String url, Map<String,String> map, File file, String fileKey , Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);
        if (file != null) {
        	RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart(fileKey, file.getName(), body);
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // String.valueOf turns a null key or value into "null"; each pair is also logged
                // at debug level.
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                Log.d("HttpUtils","key=="+key+"value=="+value);
                builder.addFormDataPart(key, value);
            }
        }
        SharedPreferences sp = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        SharedPreferences spResetPwd = MyApplication.sp;
        String rid = spResetPwd.getString("rqd", "");
    	String token = spResetPwd.getString("access", "");
        
        if (Utils.isNull(token)) {
        	rid = MyApplication.rid;
        	token = MyApplication.token;
		}
        
        Request request = new Request.Builder()
            .url(url)
            .post(builder.build())
            .addHeader("UserClient-Version", MyApplication.verison)
            .addHeader("app-type", "0")
            .addHeader("userId", userid)
            .addHeader("Request-ID", rid)
            .addHeader("accessToken", token)
            .build();
        client.newCall(request).enqueue(callback);
    }	
	
}
