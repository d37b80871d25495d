/*
 * Wraps two SharedPreferences files: "zm" holds app flags, message counts, the latest system
 * message and the token. MyApplication.LOGIN_INFO holds the saved user name, password, my id and
 * user id. Most "zm" keys are prefixed with myId(), so each signed-in user keeps separate values,
 * and several getters return a fixed default when that id is empty. Writes use apply, so they
 * reach disk asynchronously while reads in the same process see them at once.
 */
package com.jalnerio.zhengma.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnerio.zhengma.MyApplication;

public class MySharedPrefrence {
    public final static String LUOYE = "zm";

    // 优惠券弹窗是否显示
    public static void saveCouponsDialogDisplay(boolean couponsDialogDisplay){
        SharedPreferences sp =  getSpLuoYe();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("CouponsDialogDisplay", couponsDialogDisplay);
        editor.apply();
    }
    /**
     * Defaults to true, so the dialog counts as shown until false is saved.
     */
    public static boolean getCouponsDialogDisplay(){
        SharedPreferences sp =  getSpLuoYe();
        return sp.getBoolean("CouponsDialogDisplay",true);
    }

    // 保存消息数量
    public static void saveAllMessageNum(int messageNum){
        SharedPreferences.Editor editor =  getSpLuoYe().edit();
        // With an empty id the key is just "AllMessageNum", which getAllMessageNum never reads
        // because it returns 0 for an empty id.
        editor.putInt(myId()+"AllMessageNum", messageNum);
        editor.apply();
    }
    public static int getAllMessageNum(){
        int allMessageNum;
        SharedPreferences sp =  getSpLuoYe();
        if (TextUtils.isEmpty(myId()))
            return 0;
        // Defaults to 1 when nothing is saved for this user.
        allMessageNum = sp.getInt(myId()+"AllMessageNum", 1);
        return allMessageNum;
    }

    // 保存秘书是否第一次进入列表
    public static void saveIsSecretaryRemindFirstLogin(boolean b){
        SharedPreferences sp = getSpLuoYe();
        // Without an id nothing is saved.
        if (TextUtils.isEmpty(myId()))
            return;
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(myId()+"saveIsSecretaryRemindFirstLogin", b);
        editor.apply();
    }

    public static boolean getIsSecretaryRemindFirstLogin(){
        boolean isSecretaryRemindFirstLogin;
        SharedPreferences sp = getSpLuoYe();
        if (TextUtils.isEmpty(myId()))
            return false;
        // True for a user with nothing saved yet; false when there is no id.
        isSecretaryRemindFirstLogin = sp.getBoolean(myId()+"saveIsSecretaryRemindFirstLogin",true);
        return isSecretaryRemindFirstLogin;
    }
    // 保存系统消息
    public static void saveLatestSystemMsg(String msg){
        SharedPreferences sp = getSpLuoYe();
        SharedPreferences.Editor editor = sp.edit();
        // There is no id check here, so an empty id stores under the unprefixed key, which
        // getLatestSystemMsg reads back under the same empty id.
        editor.putString(myId()+"saveLatestSystemMsg", msg);
        editor.apply();
    }
    public static String getLatestSystemMsg() {
        String LatestSystemMsg;
        SharedPreferences sp = getSpLuoYe();
        LatestSystemMsg = sp.getString(myId()+"saveLatestSystemMsg", "");
        return LatestSystemMsg;
    }



    // 缓存Token值
    public static void saveTokenIfNotExist(String token){
        // Only the first non-empty token is kept; later calls never replace an existing one.
        if(TextUtils.isEmpty(token))
            return;
        SharedPreferences sp =  getSpLuoYe();
        String temp = sp.getString("token", "");
        if(TextUtils.isEmpty(temp)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("token", token);
            editor.apply();
        }
    }

    public static String getToken(){
        String token;
        SharedPreferences sp = getSpLuoYe();
        token = sp.getString("token", "");
        return token;
    }

    // 获取缓存的用户名密码
    public static String getUserName(){
        String savedUsername;
        SharedPreferences sp = getSpLogin();
        savedUsername = sp.getString("username", "");
        return savedUsername;
    }

    public static String getPassword(){
        String savedPassword;
        SharedPreferences sp = getSpLogin();
        savedPassword= sp.getString("password", "");
        return savedPassword;
    }

    // 保存和获取我的myId, 用作唯一标记
    public static void saveMyId(String myId){
        SharedPreferences sp =  getSpLogin();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("saveMyId", myId);
        editor.apply();
    }

    public static String getMyId(){
        SharedPreferences sp= getSpLogin();
        return sp.getString("saveMyId", "");
    }

    /**
     * OkUtils reads the same "userid" key as a String, so this accepts either an int or a numeric
     * String value.
     */
    public static int getUserBaseId() {
    	SharedPreferences sp= getSpLogin();
        // Reading the raw value avoids the ClassCastException getInt would throw on a String.
        // Example: "42 " trims to 42, while "abc" or a missing key gives 0.
        Object value = sp.getAll().get("userid");
        if (value instanceof Integer)
            return (Integer) value;
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private static SharedPreferences getSpLuoYe(){
        // MyApplication.getContext() must already be set before any method here runs.
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(LUOYE, Context.MODE_PRIVATE);
        return sp;
    }

    public static String myId(){
        return MyApplication.getInstance().getMyId();
    }

    private static SharedPreferences getSpLogin(){
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        return sp;
    }
}
