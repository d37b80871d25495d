/*
 * Shows a purchase result screen whose two clickable views each set a fixed result code and
 * finish, while a WebView loads a recommendation page for PlayNewActivity.vodid. Page script
 * reaches the activity through the "zmNative" bridge object to read the stored user id and
 * version, show toasts, close the screen or open course, list, web and image screens. The class
 * keeps no state of its own, so nothing is saved or restored, and loadData sets no text.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;

public class PayResultActivity3 extends BaseActivity {

    Button btn_jxgk;
    private TextView tx_gohisory;
    private WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payresult);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // No fields are restored; initView rebuilds the views and reloads the page.
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, including back, returns false here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_jxgk) {
            // The continue view always returns result code 3, the history view always 4.
            setResult(3);
            finish();
        }
        if (v == tx_gohisory) {
            // The history list is always opened with type "2", after MyApplication.flagorder is
            // set.
            MyApplication.flagorder=1;
            Intent it = new Intent();
            it.putExtra("type", "2");
            it.setClass(this, HistoryVedioBuyListActivity.class);
            startActivity(it);
            setResult(4);
            finish();
        }
    }

    @Override
    protected void initView() {
        tx_gohisory = (TextView) this.getViewWithClick(R.id.tx_gohistory);
        btn_jxgk = (Button) getViewWithClick(R.id.btn_jxgk);
        wb = (WebView) getView(R.id.wb_z);
        // JavaScript must be on for the bridge; DOM storage, the database and the app cache share
        // the "zhengmadoc" folder under the files dir.
        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String dbPath = getFilesDir().getAbsolutePath() + "/zhengmadoc";
        webSettings.setDatabasePath(dbPath);
        webSettings.setAppCachePath(dbPath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Each @JavascriptInterface method is callable from page script as zmNative.name(...) and
        // runs on the WebView's own thread, not the UI thread.
        Object ol = new Object() {
            @JavascriptInterface

            public String userId(){
                // Returns "" when no user id has been stored.
                String uid = getMyShareperance().getString("userid", "");
                Out.out("uid---"+uid);
                return uid;
            }

            @JavascriptInterface
            public void openWebView(String s) {
                Gson gson = new Gson();
                // Expects JSON with a url field, which is forwarded as "h5url".
                URLbody ub = gson.fromJson(s, URLbody.class);
                Intent intent = new Intent();
                intent.putExtra("h5url", ub.getUrl());
                intent.setClass(PayResultActivity3.this, WebviewForOutLinkActivity.class);
                startActivity(intent);

            }

            @JavascriptInterface
            public void share(String s) {
            }
            @JavascriptInterface
            public String version() {
                String gradeName = "";
                // Falls back to MyApplication.verison when the package lookup throws
                // NameNotFoundException.
                PackageManager packageManager = getPackageManager();
                try {
                    PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
                    gradeName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    gradeName = MyApplication.verison;
                    e.printStackTrace();
                }
                return gradeName;
            };
            @JavascriptInterface
            public void openCourse(String s) {
                Gson gson = new Gson();
                UVediobody ub = gson.fromJson(s, UVediobody.class);
                Out.out("ub-id---"+ub.getId());
                Out.out("ub-type---"+ub.getType());
                // Only "vod" opens PlayNewActivity; any other type opens LiveIntroduceActivity
                // with the id as "liveid".
                if (ub.getType().equals("vod"))
                {
                    VedioListSigle vodinfo=new VedioListSigle();
                    vodinfo.setId(ub.getId());
                    vodinfo.setShowType("vod");
                    Intent intent = new Intent();
                    Bundle bl=new Bundle();
                    bl.putSerializable("vedio",vodinfo);
                    intent.putExtras(bl);
                    intent.setClass(PayResultActivity3.this, PlayNewActivity.class);
                    startActivity(intent);
                }else
                {
                    Intent intent = new Intent();
                    intent.putExtra("liveid", ub.getId());
                    intent.setClass(PayResultActivity3.this, LiveIntroduceActivity.class);
                    startActivity(intent);
                }
            }
            @JavascriptInterface
            public void toast(String s) {
                Toast(s);
            }
            @JavascriptInterface
            public void closeCurWindow(){
                Out.out("coloseCurWindow---");
                // Closes without setResult, so the caller gets the default result rather than 3 or
                // 4.
                finish();
            }

            @JavascriptInterface
            public void openCourseList(String s) {
                Out.out("type--" + s);
                // "3" opens LiveListActivity and "2" HomeLiveActvity; any other value, "4"
                // included, opens FreeHomeLiveActvity.
                if (s.equals("3")) {
                    JumpActWithNoData(LiveListActivity.class);
                } else if (s.equals("2")) {
                    JumpActWithNoData(HomeLiveActvity.class);
                } else {
                    JumpActWithNoData(FreeHomeLiveActvity.class);
                }

            }

            @JavascriptInterface
            public void imgPreview(String s)
            {
                Gson gson = new Gson();
                Wzimgs images = gson.fromJson(s, Wzimgs.class);
                String [] imgs=images.getImgs();
                // curIndex is parsed from text, so "0" selects the first image and non-numeric
                // text throws NumberFormatException.
                int cur=Integer.parseInt(images.getCurIndex());
                Intent intent=new Intent(PayResultActivity3.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", imgs);
                intent.putExtra("image_index", cur);
                startActivity(intent);
            }
        };
        wb.addJavascriptInterface(ol, "zmNative");
        try {
            String vodid = PlayNewActivity.vodid;
            // When the static is null, string concatenation puts the text "null" after id=.
            String url = URLS.HEAD_H5 + "static/html/courses/recommand.html?id=" + vodid;
            Out.out("支付成功url==="+url);
            wb.loadUrl(url);
        } catch (Exception e) {

        }
    }

    @Override
    protected void loadData() {
        // The intent is fetched and discarded, so the status text stays as the layout defines it.
        getIntent();
    }

}
