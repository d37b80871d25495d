/*
 * Shows a web page inside a dialog-style activity and gives that page's JavaScript a set of native
 * methods under the name "zmNative". initView sets up the WebView and registers the bridge, and
 * loadData then loads the URL taken from the "durl" intent extra. Bridge methods parse their JSON
 * arguments with Gson and either open other screens, reload this WebView, or return values such as
 * the stored user id and the app version. The login method stores the page's callback name in
 * dlcallback, and onActivityResult later calls that JavaScript function with the user id.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.model.KeyJson;
import com.jalnerio.zhengma.model.LoginCallback;
import com.jalnerio.zhengma.model.URLbody;
import com.jalnerio.zhengma.model.UVediobody;
import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.util.Out;

public class DiaoWebViewActivity extends BaseActivity {
    ImageView close_im;
    private String dlcallback;
    WebView wb_more22;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dialogwebview);
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onClick(View view) {
        // Only the close button is handled. The activity finishes with popup_exit as its exit
        // animation and no enter animation for the screen underneath.
        if(view==close_im){
            super.finish();
            overridePendingTransition(R.anim.popup_exit, 0);
        }
    }

    @Override
    protected void initView() {

        close_im=(ImageView) getViewWithClick(R.id.close_im);
        wb_more22=(WebView) getView(R.id.wb_more22);

        // A color of 0 is fully transparent, so the dialog layout behind the WebView shows through
        // areas the page does not paint.
        wb_more22.setBackgroundColor(0); // 设置背景色

        WebSettings webSettings = wb_more22.getSettings();

        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);

        //是否支持缩放。
        webSettings.setSupportZoom(false);
        //是否使用内置的缩放机制。
        webSettings.setBuiltInZoomControls(false);
        //是否使用屏幕上的缩放控件。
        webSettings.setDisplayZoomControls(false);
        //是否允许HTML的“viewport”标签或者使用wide viewport。
        webSettings.setUseWideViewPort(true);
        // 启用WebView的DOM Storage API
        webSettings.setDomStorageEnabled(true);

        //开启页面level DB存储功能
        webSettings.setDatabaseEnabled(true);
        //设置页面DB路径
        String dbPath = getFilesDir().getAbsolutePath() + "/zhengmadoc";
        // The page database and the AppCache use the same directory under the app's internal files
        // folder.
        webSettings.setDatabasePath(dbPath);
        //开启AppCache存储功能
        webSettings.setAppCachePath(dbPath);
        webSettings.setAppCacheEnabled(true);

        //开启webview密码保存功能
        webSettings.setSavePassword(true);
        //设置webview缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);

        //设置支持http与https混合加载
        if (Build.VERSION.SDK_INT > 21) {
            // The test is strictly greater than 21, so mixed-content compatibility mode is set
            // only from API 22 upward.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The bridge is an inner class, so its methods use the activity's fields and helpers
        // directly; the page calls them as zmNative.methodName(...).
        JavascriptInterface jj=new JavascriptInterface(wb_more22);
        wb_more22.addJavascriptInterface(jj, "zmNative");

    }

    @Override
    protected void loadData() {
        Intent in=getIntent();
        String durl=in.getStringExtra("durl");
        Out.out("uuuurrrrrlllll===="+durl);
        wb_more22.loadUrl(durl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功后回调页面
        if (resultCode == 44) {
            // Only resultCode is checked here; 44 is also the request code used by login. For
            // example, callback "onLogin" with stored id 123 loads "javascript:onLogin(123)". The
            // id is inserted without quotes, so an empty stored id produces "onLogin()".
            wb_more22.loadUrl("javascript:" + dlcallback + "(" + getMyShareperance().getString("userid", "") + ")");
        }
    }



    // 供页面 JS 通过 "zmNative" 调用的本地方法
    public class JavascriptInterface {

        public JavascriptInterface(WebView webView) {
        }

        @android.webkit.JavascriptInterface
        public void toast(String s){
            Toast(s);
        }
        @android.webkit.JavascriptInterface
        public String userId(){
            // Returns an empty string when no user id has been stored.
            String uid=getMyShareperance().getString("userid", "");
            Out.out("uid---"+uid);
            return uid;
        }

        @android.webkit.JavascriptInterface
        public void closeCurWindow(){
            Out.out("coloseCurWindow---");
            DiaoWebViewActivity.this.finish();
        }

        @android.webkit.JavascriptInterface
        public void goAuthPrompt(){

        }

        @android.webkit.JavascriptInterface
        public void showCoupon(){
            // Opens the coupon list without passing any extras.
            JumpActWithNoData(MyCouponListActivity.class);
        }

        @android.webkit.JavascriptInterface
        public void showPartialWebView(String json){
            final URLbody ub =new Gson().fromJson(json,URLbody.class);
            // Bridge methods are called on a WebView background thread, so the reload is posted to
            // run on the UI thread, where WebView calls must be made.
            wb_more22.post(new Runnable() {
                @Override
                public void run() {
                    wb_more22.loadUrl(ub.getUrl());
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void openMedicalInfo(String json){
            Artucles arts=new Gson().fromJson(json,Artucles.class);
            Intent aintent=new Intent();
            // Each article field is copied into its own extra, and type is fixed at 0 for the
            // detail screen.
            aintent.putExtra("id",arts.getId());
            aintent.putExtra("zz",arts.getAuthorName());
            aintent.putExtra("sharetitle",arts.getTitle());
            aintent.putExtra("shareicon",arts.getIcon());
            aintent.putExtra("sharecontent",arts.getBrief());
            aintent.putExtra("topic",arts.getTopic());
            aintent.putExtra("yw",arts.getOriginal());
            aintent.putExtra("type",0);
            aintent.setClass(DiaoWebViewActivity.this,InfomationDetailActivity.class);
            // The result of this request (code 11) is not acted on by onActivityResult, which only
            // reacts to result code 44.
            startActivityForResult(aintent,11);
        }

        @android.webkit.JavascriptInterface
        public void openCategory(String json){
            KeyJson kj=new Gson().fromJson(json,KeyJson.class);
            String tname=kj.getName();
            String tid= kj.getId();
            Intent in=new Intent();
            in.putExtra("tname",tname);
            in.putExtra("tid",tid);
            // The category name and id travel as the "tname" and "tid" extras.
            in.setClass(DiaoWebViewActivity.this,VedioListByTypeActivity.class);
            startActivity(in);
        }

        @android.webkit.JavascriptInterface
        public void openAllCategoryWebView(){
            JumpActWithNoData(WebTypesShowActivity.class);
        }

        @android.webkit.JavascriptInterface
        public void openCourse(String json) {
            UVediobody ub=new Gson().fromJson(json, UVediobody.class);
            Out.out("ub-id---"+ub.getId());
            Out.out("ub-type---"+ub.getType());
            // Only the exact type "vod" opens the player, with a VedioListSigle that carries just
            // the id and showType. Any other type is treated as a live course and opens its
            // introduction by id.
            if(ub.getType().equals("vod")){
                VedioListSigle vedio=new VedioListSigle();
                vedio.setId(ub.getId());
                vedio.setShowType("vod");
                Intent in = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("vedio", vedio);
                in.putExtras(bundle);
                in.setClass(DiaoWebViewActivity.this, PlayNewActivity.class);
                startActivity(in);
            }else{
                Intent in = new Intent();
                in.putExtra("liveid",ub.getId());
                in.setClass(DiaoWebViewActivity.this, LiveIntroduceActivity.class);
                startActivity(in);
            }
        }

        @android.webkit.JavascriptInterface
        public void openCourseList(String type) {
            //1 听课列表 3 直播课列表
            Out.out("type--"+type);
            // "3" opens LiveListActivity and "2" opens HomeLiveActvity. Any other value, including
            // "1", opens FreeHomeLiveActvity.
            if(type.equals("3")){
                JumpActWithNoData(LiveListActivity.class);
            }else if(type.equals("2")){
                JumpActWithNoData(HomeLiveActvity.class);
            }else{
                JumpActWithNoData(FreeHomeLiveActvity.class);
            }
        }

        @android.webkit.JavascriptInterface
        public String version(){
            PackageManager packageManager =getPackageManager();
            String versionName="";
            try{
                // Reads the installed package's versionName. If the package lookup fails, it falls
                // back to MyApplication.verison.
                versionName=packageManager.getPackageInfo(getPackageName(),0).versionName;
            }catch(PackageManager.NameNotFoundException ne){
                versionName= MyApplication.verison;
                ne.printStackTrace();
            }
            return versionName;
        }

        @android.webkit.JavascriptInterface
        public void openWebView(String json){
            URLbody ub =new Gson().fromJson(json,URLbody.class);
            Intent intent=new Intent();
            // Unlike showPartialWebView, which reloads this WebView, this opens the URL in a
            // separate activity through the "h5url" extra.
            intent.putExtra("h5url",ub.getUrl());
            intent.setClass(DiaoWebViewActivity.this, WebviewForOutLinkActivity.class);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void imgPreview(String json){

        }


        @android.webkit.JavascriptInterface
        public void share(String json){
            ShareBody sb=new Gson().fromJson(json,ShareBody.class);

        }

        @android.webkit.JavascriptInterface
        public void login(String json){
            LoginCallback lc =new Gson().fromJson(json,LoginCallback.class);
            // Only the most recent callback name is kept. A second login call before the login
            // screen returns replaces it, and onActivityResult then calls the newer function.
            dlcallback=lc.getCallback();
            Intent in=new Intent();
            in.setClass(DiaoWebViewActivity.this,LoginActivity.class);
            startActivityForResult(in,44);
        }


    }
}
