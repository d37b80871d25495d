/*
 * Shows the outcome of a course purchase and a recommendation page under it. loadData reads the
 * "type" and "orderid" extras, sets the status text and disables the continue button on failure.
 * initView wires the two clickable views and loads an H5 page into a WebView whose scripts call
 * back through the "zmNative" bridge to read the stored user id, report the app version and open
 * other screens. Clicks set a result code chosen from type, raise static flags on MyApplication
 * and finish. type and orderId survive recreation through the saved instance state.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jalnerio.zhengma.util.Utils;

public class PayResultActivity extends BaseActivity {

    Button btn_jxgk;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_SUCCESSWX = 3;
    /**
     * Starts as TYPE_SUCCESS, is overwritten by loadData from the intent extra (same default) and
     * restored from the saved bundle.
     */
    private int type = TYPE_SUCCESS;
    TextView tx_iscg;
    private TextView tx_gohisory;
    private WebView wb;
    /**
     * loadData can set this to null when the extra is absent; TextUtils.isEmpty treats null and ""
     * the same, so both are handled alike below.
     */
    private String orderId = "";
    /**
     * Becomes 1 in initView when the page id comes from LiveIntroduceActivity instead of
     * PlayNewActivity; onClick then adds type "2" to the history intent.
     */
    int typeflag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payresult);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 if the key were absent, but onSaveInstanceState always writes it.
        type = savedInstanceState.getInt("type");
        // A non-empty orderId already set, for example by loadData from the intent, takes
        // precedence over the saved one.
        if (TextUtils.isEmpty(orderId)) {
            orderId = savedInstanceState.getString("orderId");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", type);
        // Nothing is written when orderId is empty or null, so a later restore gets null from
        // getString.
        if (!TextUtils.isEmpty(orderId)) {
            outState.putString("orderId", orderId);
        }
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
        // Views are matched by identity against the fields assigned in initView.
        if (v == btn_jxgk) {
            // TYPE_SUCCESSWX returns result code 81 and sets MyApplication.wxzfsucess; the other
            // types return 3.
            if (type == TYPE_SUCCESSWX)
            {
                setResult(81);
                MyApplication.wxzfsucess=1;
            }
            else
                setResult(3);
            finish();
            // finish only schedules the close, so this flag is still set after it.
            MyApplication.flagwxdd = 1;
        }
        if (v == tx_gohisory) {
            Intent it = new Intent();
            if (typeflag == 1) {
                it.putExtra("type", "2");
            }
            MyApplication.flagwxdd = 1;
            MyApplication.flagorder = 1;
            it.putExtra("bgx", 1);
            it.setClass(this, HistoryVedioBuyListActivity.class);
            startActivity(it);

            // The history path returns 81 for TYPE_SUCCESSWX and otherwise 4, which tells the
            // caller apart from the continue path's 3.
            if (type == TYPE_SUCCESSWX)
            {
                setResult(81);
                MyApplication.wxzfsucess=1;
            }
            else
                setResult(4);

            finish();
        }
    }

    @Override
    protected void initView() {
        tx_iscg = (TextView) getView(R.id.tx_iscg);
        tx_gohisory = (TextView) this.getViewWithClick(R.id.tx_gohistory);
        btn_jxgk = (Button) getViewWithClick(R.id.btn_jxgk);
        wb = (WebView) getView(R.id.wb_z);
        // JavaScript must be on for the bridge; DOM storage, the database and the app cache all
        // live under the files dir in "zhengmadoc".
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
                intent.setClass(PayResultActivity.this, WebviewForOutLinkActivity.class);
                startActivity(intent);
            }

            @JavascriptInterface
            public void share(String s) {
            }
            @JavascriptInterface
            public String version() {
                String gradeName = "";
                PackageManager packageManager = getPackageManager();
                // Reads versionName from the package manager and falls back to
                // MyApplication.verison if the package lookup fails.
                try {
                    PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
                    gradeName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    gradeName = MyApplication.verison;// 版本名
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
                // Only the type "vod" opens PlayNewActivity with a serialized VedioListSigle; any
                // other type opens LiveIntroduceActivity with the id as "liveid".
                if (ub.getType().equals("vod"))
                {
                    VedioListSigle vodinfo=new VedioListSigle();
                    vodinfo.setId(ub.getId());
                    vodinfo.setShowType("vod");
                    Intent intent = new Intent();
                    Bundle bl=new Bundle();
                    bl.putSerializable("vedio",vodinfo);
                    intent.putExtras(bl);
                    intent.setClass(PayResultActivity.this, PlayNewActivity.class);
                    startActivity(intent);
                }else
                {
                    Intent intent = new Intent();
                    intent.putExtra("liveid", ub.getId());
                    intent.setClass(PayResultActivity.this, LiveIntroduceActivity.class);
                    startActivity(intent);
                }
            }
            @JavascriptInterface
            public void openSpecial(String s) {
                Intent intent = new Intent();
                intent.setClass(PayResultActivity.this, SpecailCourseIntroduceActivity.class);
                intent.putExtra("scid",s);
                startActivity(intent);
            }
            @JavascriptInterface
            public void toast(String s) {
                Toast(s);
            }
            @JavascriptInterface
            public void closeCurWindow(){
                Out.out("coloseCurWindow---");
                // Closing from script skips setResult, so the caller receives the default result
                // rather than 3, 4 or 81.
                finish();
            }

            @JavascriptInterface
            public void openCourseList(String s) {
                Out.out("type--" + s);
                // "3" opens LiveListActivity, "2" HomeLiveActvity, "4" SpecialCourseListActivity;
                // any other value, such as "1", opens FreeHomeLiveActvity.
                if (s.equals("3")) {
                    JumpActWithNoData(LiveListActivity.class);
                } else if (s.equals("2")) {
                    JumpActWithNoData(HomeLiveActvity.class);
                }else if(s.equals("4")){
                    JumpActWithNoData(SpecialCourseListActivity.class);
                }else {
                    JumpActWithNoData(FreeHomeLiveActvity.class);
                }

            }

            @JavascriptInterface
            public void imgPreview(String s)
            {
                Gson gson = new Gson();
                Wzimgs images = gson.fromJson(s, Wzimgs.class);
                String [] imgs=images.getImgs();
                // curIndex arrives as a string: "2" becomes 2, while non-numeric text throws
                // NumberFormatException.
                int cur=Integer.parseInt(images.getCurIndex());
                Intent intent=new Intent(PayResultActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", imgs);
                intent.putExtra("image_index", cur);
                startActivity(intent);
            }
        };
        wb.addJavascriptInterface(ol, "zmNative");
        // The initial value is replaced at once by PlayNewActivity.vodid; only when Utils.isNull
        // rejects that does the LiveIntroduceActivity id take over and typeflag become 1.
        String vodid = "1";
        try {
            vodid = PlayNewActivity.vodid;
            if (Utils.isNull(vodid)) {
                vodid = LiveIntroduceActivity.zfjglid;
                typeflag = 1;
            }
        } catch (Exception e) {

        }
        // For id 42 this requests HEAD_H5 + "static/html/courses/recommand.html?id=42".
        String url = URLS.HEAD_H5 + "static/html/courses/recommand.html?id=" + vodid;
        Out.out("支付成功url==="+url);
        wb.loadUrl(url);
    }

    @Override
    protected void loadData() {
        Intent it = getIntent();
        // A missing extra means success; TYPE_SUCCESSWX shows the same success text and differs
        // only in the result codes.
        type = it.getIntExtra("type", TYPE_SUCCESS);
        orderId = it.getStringExtra("orderid");
        if (type == TYPE_FAILED) {
            tx_iscg.setText("支付失败！");
            // Only the continue button is disabled; the history link stays clickable after a
            // failure.
            btn_jxgk.setEnabled(false);
        } else {
            tx_iscg.setText("课程购买成功");
        }
    }

}
