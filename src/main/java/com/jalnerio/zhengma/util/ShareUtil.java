/*
 * Builds share requests and hands them to the WeChat Open SDK (chat, favorites, timeline), the
 * Tencent QQ SDK (QQ and Qzone), or an SMS intent. The SDK handles live in instance fields.
 * regToWX or setIwxapi must run before any WeChat share, and regToQQ or setTencent before any QQ
 * share, because those methods use the handles without a null check. WeChat shares wrap the URL,
 * title and description in a webpage message, optionally with a thumbnail shrunk by zh. QQ shares
 * pass the same data as Bundle entries.
 */
package com.jalnerio.zhengma.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 分享
 */
public class ShareUtil {
    /**
     * Null until regToWX or setIwxapi; all three WeChat share methods read it.
     */
    private IWXAPI iwxapi;
    /**
     * Null until regToQQ or setTencent; shareToQQ and shareToQzone read it.
     */
    private Tencent tencent;
    Bitmap bitmap;

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public ShareUtil() {
    }

    public void regToWX(Context context) {
        // The third argument turns signature checking on; registerApp then registers WX_APP_ID
        // with the installed WeChat client.
        iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
    }

    public void regToQQ(Context context) {
        tencent = Tencent.createInstance(QQ_APP_ID, context);
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public void setTencent(Tencent tencent) {
        this.tencent = tencent;
    }

    /**
     * 短信
     */
    public Intent sendSMS(String content) {
        // Only builds the intent, which the caller must start. The text travels in the sms_body
        // extra, and no recipient is filled in.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", content);
        intent.setType("vnd.android-dir/mms-sms");
        return intent;
    }

    /**
     * 好友
     */
    public void shareToWXSceneSession(String webpageUrl, String title, String description, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        Out.out("分享的连接：" + webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is forced to 150x150 whatever the source aspect ratio, then encoded by zh.
        // A share whose icon has not been downloaded goes without one.
        if (bitmap != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = zh(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the transaction id that WeChat returns with its
        // response, so two requests in the same millisecond share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession targets a chat. The timeline method differs only in this scene value and
        // in not logging the URL.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    /**
     * 收藏
     */
    public void shareToWXSceneFavorite(String webpageUrl, String title, String description) {
        // Unlike the other two WeChat shares, this one never attaches a thumbnail.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        iwxapi.sendReq(req);
    }

    /**
     * 朋友圈
     */
    public void shareToWXSceneTimeline(String webpageUrl, String title, String description, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (bitmap != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = zh(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    public Bitmap returnBitMap(String url) {
        return null;
    }

    /**
     * Encodes the thumbnail, aiming for at most 30 bytes. It tries PNG first. If that is larger,
     * it re-encodes as JPEG at quality 100, 90 and so on down to 20, stopping as soon as the
     * output fits. If quality 20 still exceeds 30 bytes, that last JPEG is returned anyway.
     */
    public byte[] zh(Bitmap bit) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 100, os);
        int dex = 100;
        // dex drops after each encode, so the quality-20 pass is the last one (dex becomes 10).
        while (os.toByteArray().length > 30 && dex != 10) {
            os.reset();
            bit.compress(Bitmap.CompressFormat.JPEG, dex, os);
            dex -= 10;
        }
        Out.out("成功返回改变：" + os.toString());
        return os.toByteArray();
    }


    public void shareToQQ(Activity activity, String url, String title, String des, String imageUrl, IUiListener listener) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);// 标题
        bundle.putString("summary", des);// 描述
        bundle.putString("targetUrl", url);// 分享跳转URL
        bundle.putString("imageUrl", imageUrl);
        // isReady is only logged, not checked, so the share is attempted either way.
        Out.out("分享qq：" + tencent.isReady());
        tencent.shareToQQ(activity, bundle, listener);
    }

    public void shareToQzone(Activity activity, String url, String imgUrl, String title, String des, IUiListener iUi) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);    //类型
        params.putString("title", title);    //标题
        params.putString("summary", des);    //摘要
        params.putString("targetUrl", url);    //内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Qzone takes a list of image URLs; this one always sends exactly one entry, even when
        // imgUrl is null.
        imageUrls.add(imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);    //图片地址
        tencent.shareToQzone(activity, params, iUi);
    }


    public String getQqAppId() {
        return QQ_APP_ID;
    }

    public String getWxAppId() {
        return WX_APP_ID;
    }

}
