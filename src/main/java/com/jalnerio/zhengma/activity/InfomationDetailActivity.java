/*
 * Shows one article detail screen. It asks the server for the article record by id, loads the
 * record's page into a WebView, and wraps native bars around it for collecting, sharing, jumping
 * to the next article and writing comments with an optional photo. HTTP calls run on OkHttp's
 * threads, and each successful reply is parsed inside hd.post, so view and field updates happen on
 * the UI thread. The page calls back through the zmNative JavaScript bridge and a callapp:IMGVIEW:
 * link scheme; userId, share and closeCurWindow first check, through pageUrl, that the current
 * page has the scheme and host of URLS.HEAD_H5. A comment photo goes from camera or album through
 * startPhotoZoom and saveUpdateImage into commentfile, which postFile uploads with the comment
 * text.
 */
package com.jalnerio.zhengma.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.CollectListInfo;
import com.jalnerio.zhengma.bean.InformationDetailInfo;
import com.jalnerio.zhengma.bean.ShareBody;
import com.jalnerio.zhengma.bean.Wzimgs;
import com.jalnerio.zhengma.util.GetBitmapUsingOptions;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class InfomationDetailActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult tests FILECHOOSER_RESULTCODE
     * first and returns early, so these must stay different from it.
     */
    private  static  final int  IMAGE_FROM_CAMERA=521;
    private  static  final int  IMAGE_FROM_ALBUM=522;
    private  static  final int  IMAGE_TAILOR=523;
    /**
     * Non-null only while a progress dialog exists; showProgressDialog and closeProgressDialog2
     * both depend on that.
     */
    private ProgressDialog mDialog;
    private RelativeLayout rl_topl,rl_next;
    private ImageView im_next,im_sc,im_share;
    private TextView tx_nextitle,tx_nextathor;
    LoadView pb;
    String fxm;
    /**
     * Pending WebView upload callback set by the openFileChooser overloads. onActivityResult hands
     * it one Uri, or null on cancel, then clears it, so each chooser request is answered once.
     */
    public ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Sent as the location form field by doComment; starts empty.
     */
    private String location="";
    private  Uri cutUri;
    Handler hd;
    LinearLayout ll_next;
    /**
     * Content URI of the current photo: set to the camera output target in getFromCamera, or
     * replaced by the picked item in the album branch of onActivityResult.
     */
    private Uri  uri2;
    private String id;
    private String topic;
    ImageView im_xj,im_xc,im_plctup;
    RelativeLayout rl_addpl,rl_addplk,rl_coments;
    TextView tx_city;
    private RelativeLayout rl_dh,rl_kbqy;
    private RelativeLayout rl_commtents;
    EditText edit_pl;
    /**
     * type 1 comes from the launch intent and forces the collected icon once the detail loads.
     * flagfb is 1 while a comment upload is in flight and blocks a second submit.
     */
    int type=0,flagfb=0;
    private String zz;

    private CheckBox cb_anonymity;

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_infomationdetail);
        // hd is created on the main thread, so every Runnable that network callbacks post to it
        // runs on the UI thread.
        hd=new Handler();
        super.onCreate(savedInstanceState);
        // ShareUtil is registered with both share SDKs here, before any share button can be
        // tapped.
        shareUtil=new ShareUtil();
        shareUtil.regToWX(context);
        shareUtil.regToQQ(context);

        // On API 23 or higher without camera permission, only the permission request is made and
        // okHttpClient is not assigned here. doLoadContent assigns a fresh client, and doCollect,
        // doDelete and postFile use whichever instance the field holds when they run.
        if ((Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission((Context)this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions((Activity)this, new String[]{ Manifest.permission.CAMERA},123);
        }else{
            okHttpClient=new OkHttpClient();
           MyApplication.flagsxsyzx=1;
        }
    }
    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // action plus the camera.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * Puts the given intents in EXTRA_INITIAL_INTENTS of an ACTION_CHOOSER. The caller still has
     * to add the main EXTRA_INTENT, as createDefaultOpenableIntent does.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * Creates DCIM/browser-photos if needed and aims the capture at a jpg named by
     * System.currentTimeMillis(). FileProvider.getUriForFile throws IllegalArgumentException
     * unless the authority matches a declared provider whose paths cover that directory.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        String mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.jalnerio.zhengma", new File(mCameraFilePath)));
        // The write grant lets the camera app write through the content URI instead of a raw file
        // path.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return cameraIntent;
    }

    /**
     * Builds and shows a dialog only when none exists. The dismiss listener nulls mDialog, so
     * after the user cancels with Back a later call can show a fresh one.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("正在加载 ，请等待...");
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }
    /**
     * Does nothing when no dialog exists; otherwise dismisses it and clears the field.
     */
    private void closeProgressDialog2() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Wraps the file in a content URI under the same FileProvider authority as the camera intents
     * and takes the MIME type from its suffix via getMIMEType. FLAG_ACTIVITY_NEW_TASK lets the
     * intent be started from a non-activity context.
     */
    public Intent getFileIntent(File file){
        Uri uri = FileProvider.getUriForFile(this, "com.jalnerio.zhengma", file);
        String type = getMIMEType(file);
        Log.i("tag", "type=" + type);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }
    /**
     * Copies input into fileName at the external storage root, replacing any existing file, in
     * 2048-byte chunks until read returns -1. Nothing is written when storage isn't mounted, and
     * IO errors are only printed. The input stream is not closed here, so the caller keeps
     * ownership of it.
     */
    public void writeToSDCard(String fileName, InputStream input) {
        // 判断SDCard是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 获取SDCard的目录路径功能
            File sdDir = Environment.getExternalStorageDirectory();
            String path = sdDir + "/" + fileName;
            // 在指定路径创建文件
            File file = new File(path);
            try {
                // 打开文件输出流
                FileOutputStream fos = new FileOutputStream(file);
                // 输入流读取数据写到输出流
                byte[] buffer = new byte[2048];
                int temp = 0;
                while ((temp = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, temp);

                }
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("tag", "NO SDCard.");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 4 is KeyEvent.KEYCODE_BACK. Back first closes an open comment editor and restores the
        // bottom bar. Otherwise it steps back in WebView history, and finishes only when no
        // history is left.
        if (keyCode == 4) {
            if (rl_addplk.getVisibility()==View.VISIBLE) {
                rl_addplk.setVisibility(View.GONE);
                rl_coments.setVisibility(View.VISIBLE);
                // Returns false without calling super, so this press neither moves the WebView
                // back nor finishes the activity.
                return false;
            }
            if (bwebview.canGoBack())
                bwebview.goBack();
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private String getMIMEType(File file) {

        String type = "*/*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
		/* 获取文件的后缀名 */
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        if (end == "") return type;
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") ||
                end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        else {
            type = "*/*";
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WebView chooser results go straight back to the page and return early, so they never
        // reach the photo handling below. A cancel or missing data is delivered as null, which the
        // page reads as no file.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
                mUploadMessage = null;
            }
            return;
        }
        // Only successful results go on; a cancelled camera or album pick leaves the current
        // preview and commentfile as they were.
        if (resultCode == RESULT_OK) {
            int needSize=0;
            switch (requestCode){
                case IMAGE_FROM_ALBUM:
                    // The picked content URI replaces uri2, and startPhotoZoom(0) then resolves it
                    // to a file path through the media provider.
                    uri2=data.getData();
                        try {
                            startPhotoZoom(needSize);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
                case IMAGE_FROM_CAMERA:
                    // The camera result carries no data to read. The photo is already in myFile,
                    // written through the uri2 set in getFromCamera, and needSize 1 makes
                    // startPhotoZoom decode that path.
                    needSize=1;
                    startPhotoZoom(needSize);

                    break;
            }
        }
    }

    ShareUtil shareUtil;
    RelativeLayout rl_share,rl_cancle,rl_qq,rl_wx,rl_pyq,rl_fb,rl_sc;
    private TextView tx_back;
    private void cancleShare(){
        // Hides the share panel at once, then plays slide_out_to_bottom on it.
        Animation trans_trbl = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        Animation alph_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        rl_share.setVisibility(View.GONE);
        rl_share.startAnimation(trans_trbl);
    }
    private void doShare(){
        // Shows the share panel and plays slide_out_to_top on it. Called from onClick and, through
        // hd, from the page's share bridge call.
        Animation trans_trb = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        Animation alph_in = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        rl_share.setVisibility(View.VISIBLE);
        rl_share.startAnimation(alph_in);
    }
    public void addShare(){
    }
    @Override
    public void onClick(View v) {
        // Each view is matched with its own if, not else-if, so every test runs in turn; branches
        // that open another screen or send a request return early. The == checks compare against
        // the exact view objects stored in the fields in initView.
        if(v==im_share){
            if(rl_share.getVisibility()==View.VISIBLE){
                cancleShare();
            }else{
                doShare();
            }

        }
        if(v==rl_cancle){
            cancleShare();
        }
        // All share targets use shareurl222, built once the detail loads, plus the title, text and
        // icon taken from the intent extras; the page's share bridge call can overwrite those
        // values.
        if(v==rl_qq){
            cancleShare();
            // The rl_qq target receives the icon URL itself, while rl_wx and rl_pyq receive the
            // decoded fxbitmap.
            shareUtil.shareToQQ(InfomationDetailActivity.this,shareurl222,shareTile,shareContent,shareIcon,new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Out.Toast(InfomationDetailActivity.this,"分享成功！");
                }

                @Override
                public void onError(UiError uiError) {
                    Out.out("分享错误："+uiError.errorMessage);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if(v==rl_wx){
            cancleShare();
            // fxbitmap is null until the background download in loadData finishes. It stays null
            // if there was no icon or the download failed, and it is passed on as it is.
            shareUtil.shareToWXSceneSession(shareurl222,shareTile,shareContent,fxbitmap);
        }
        if(v==rl_pyq){
            cancleShare();
            shareUtil.shareToWXSceneTimeline(shareurl222,shareTile,shareContent,fxbitmap);
        }
       if(v==tx_back){
            finish();
        }
        if(v==im_plctup){
            // 移除已选图片
            im_plctup.setVisibility(View.GONE);
            commentfile=null;
        }
        if(v==rl_addpl){
            // Opens the comment editor with focus and a forced soft keyboard, and hides the bottom
            // comment bar. Back or a successful submit brings the bar back. rl_commtents points to
            // the same layout id, so it lands here too.
            rl_addplk.setVisibility(View.VISIBLE);
            edit_pl.setFocusable(true);
            edit_pl.setFocusableInTouchMode(true);
            edit_pl.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) edit_pl.getContext().getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
            rl_coments.setVisibility(View.GONE);
        }
        if(v==im_sc||v==rl_sc){
            // flagsfsc follows the server's collect state and changes only in the success branches
            // of doCollect and doDelete. The icon and the next action therefore match the last
            // confirmed answer.
            if(flagsfsc==0) {
                doCollect();
            }else{
                doDelete();
            }
        }
        if(v==rl_kbqy){
            cancleShare();
        }
        if(v==rl_next) {
            // Needs the loaded detail for the next id; until the reply arrives, a tap only shows a
            // toast.
            if(myInformationDetailInfo==null){
                Out.Toast(this,"没有下一篇文章了!");
                return;
            }
            // Stores "1" under "sfyd" plus the next id, with a synchronous commit before leaving.
            // For example, next id 42 gives the key sfyd42.
            SharedPreferences.Editor  edito=getMyShareperance().edit();
            edito.putString("sfyd"+myInformationDetailInfo.getData().getNextId(),"1");

            edito.commit();

            Intent ii2 = new Intent();
            ii2.putExtra("id", myInformationDetailInfo.getData().getNextId());
            ii2.putExtra("topic", "false");
            ii2.putExtra("yw",myInformationDetailInfo.getData().getOriginal());
            ii2.setClass(this, InfomationDetailActivity.class);
            startActivity(ii2);
            // finish() replaces this screen, so paging through articles doesn't pile up detail
            // activities.
            finish();
            return;
        }
        if(v==rl_topl){
            // Opens the comment list for the loaded article. If the detail hasn't arrived, the
            // NullPointerException from myInformationDetailInfo is caught and nothing opens.
            try {
                Intent ii = new Intent();
                ii.putExtra("id", myInformationDetailInfo.getData().getId());
                ii.putExtra("athor",zz);
                ii.putExtra("commenttoal", myInformationDetailInfo.getData().getCommentTotal());
                ii.putExtra("reviewtoal",num);
                ii.putExtra("title", myInformationDetailInfo.getData().getTitle());
                ii.putExtra("time", "来源：" + myInformationDetailInfo.getData().getSource() + " " + myInformationDetailInfo.getData().getPubTime());
                ii.setClass(this, InformationCommentsListActivity.class);
                startActivity(ii);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        if(v==rl_fb) {
            // Blank or whitespace-only text is refused before any upload. flagfb then blocks a
            // second submit until doComment's callbacks set it back to 0.
            if(edit_pl.getText().toString().trim().equals("")){
                Out.Toast(this,"请输入评论内容!");
                return;
            }
            if(flagfb==0){
                flagfb=1;
                doComment();
            }else{
                Out.Toast(this,"正在提交，请不要重复点击!");
            }
            return;
        }
        if(v==im_xj) {
            getFromCamera();
            return;
        }
        if(v==im_xc) {
            getFromAlbum();
            return;
        }

    }
/**
 * Share payload: filled from intent extras in loadData and overwritten by the page's share bridge
 * call; shareurl222 is built in doLoadContent.
 */
String shareTile,shareContent,shareIcon,shareurl222="";
    /**
     * kd holds the display width from initView. flagsfsc is 0 for not collected and 1 for
     * collected.
     */
    int kd,flagsfsc=0;
    OkHttpClient okHttpClient;
    /**
     * Asks the server to un-collect the current article. The userId header comes from LOGIN_INFO,
     * and Request-ID and accessToken come from MyApplication.sp; both are replaced by
     * MyApplication.rid and token when Utils.isNull accepts the stored token. Any exception while
     * building the request, such as a detail not yet loaded, ends in the maintenance toast and
     * sends nothing.
     */
    private void doDelete(){
        Request request;
        try {
            String id = myInformationDetailInfo.getData().getId();
        String url = URLS.CANCLE_COLEECT;
        String username=BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid","");
        SharedPreferences  sharedPreferences=MyApplication.sp;
        String requestid=sharedPreferences.getString("rqd", "");
        String accesstoken=sharedPreferences.getString("access", "");
        if(Utils.isNull(accesstoken)){
            requestid=MyApplication.rid;
            accesstoken=MyApplication.token;
        }

        RequestBody requestBody = null;
        FormBody.Builder oob=new FormBody.Builder();
        oob.add("infoId",id);
        oob.add("doctorId",getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", ""));
        requestBody = oob.build();
            request = new Request.Builder()//
                    .url(url)//
                    .addHeader("UserClient-Version", MyApplication.verison)
                    .addHeader("app-type","0")
                    .addHeader("userId",username)
                    .addHeader("Request-ID",requestid)
                    .addHeader("accessToken",accesstoken)//
                    .post(requestBody)//
                    .build();
           Call call = okHttpClient.newCall(request);
           // onFailure is empty, so a network error leaves the icon and flagsfsc unchanged.
           call.enqueue(new Callback() {

               @Override
               public void onFailure(Call call, IOException e) {
               }

               @Override
               public void onResponse(Call call, Response response) throws IOException {

                   try {
                       final String responseBody=response.body().string();
                       // The body is read on OkHttp's thread; parsing and view changes then run on
                       // the UI thread through hd.
                       hd.post(new Runnable() {
                           @Override
                           public void run() {
                               Gson gs=new Gson();
                             CollectListInfo  myCollectListInfo=gs.fromJson(responseBody,CollectListInfo.class);
                               // OKCODE and UPDATE_NOMUST both count as success. Any other status
                               // shows the server's message and keeps the collected state.
                               if(myCollectListInfo.getStatus().equals(MyApplication.OKCODE)||myCollectListInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)){
                                   Out.Toast(InfomationDetailActivity.this,"取消收藏！");
                                   im_sc.setBackgroundResource(R.drawable.scnull);
                                   flagsfsc=0;
                               }else {
                                   Out.Toast(InfomationDetailActivity.this, myCollectListInfo.getMessage());
                               }
                           }
                       });
                   }catch (Exception e){
                       e.printStackTrace();
                   }
               }
           });
        }catch(Exception e){
            Toast("服务器维护中，请稍后再试~");
        }
    }
    /**
     * Share image decoded in loadData's background thread and recycled in onDestroy.
     */
    Bitmap fxbitmap;
    int flag=0;
    /**
     * Sends the comment to URLS.DO_COMMENT as multipart fields infoId, doctorId, content
     * (trimmed), location and isAnonymity ("true" or "false" from the checkbox). commentfile is
     * attached when it is set.
     */
    private void doComment(){
        try {
        String id = myInformationDetailInfo.getData().getId();
        String userid = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", "");
        String url = URLS.DO_COLLECTINFOMATION;
        HashMap<String,String> paramssd=new HashMap<String,String>();
        paramssd.put("infoId",id);
        paramssd.put("doctorId",userid);
        paramssd.put("content",edit_pl.getText().toString().trim());
        paramssd.put("location",location);
        paramssd.put("isAnonymity",String.valueOf(cb_anonymity.isChecked()));
            postFile(URLS.DO_COMMENT,paramssd, commentfile, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure only reopens the submit gate; text and photo stay in place for a
                    // retry.
                    flagfb=0;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    try {
                        final String responseBody=response.body().string();

                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                Gson gs=new Gson();
                                InformationDetailInfo myDo=gs.fromJson(responseBody,InformationDetailInfo.class);
                                if(myDo.getStatus().equals(MyApplication.OKCODE)||myDo.getStatus().equals(MyApplication.UPDATE_NOMUST)){

                                    // Success resets the editor, photo and gate, then adds one to
                                    // the shown count: tx_commentnums "7" becomes "8", and num
                                    // follows it. The comment list then opens with that count.
                                    edit_pl.setText("");
                                    flagfb=0;
                                    commentfile=null;
                                    im_plctup.setVisibility(View.GONE);
                                    rl_addplk.setVisibility(View.GONE);
                                    rl_coments.setVisibility(View.VISIBLE);
                                    Out.Toast(InfomationDetailActivity.this, "评论成功!");
                                    num=tx_commentnums.getText().toString();
                                    String numcc = "" + (Integer.parseInt(num) + 1);
                                    num = numcc;
                                    tx_commentnums.setText(numcc);
                                    Intent ii = new Intent();
                                    ii.putExtra("id", myInformationDetailInfo.getData().getId());
                                    ii.putExtra("athor", zz);
                                    ii.putExtra("commenttoal", num);
                                    ii.putExtra("reviewtoal", myInformationDetailInfo.getData().getViewTotal());
                                    ii.putExtra("title", myInformationDetailInfo.getData().getTitle());
                                    ii.putExtra("time", "来源：" + myInformationDetailInfo.getData().getSource() + " " + myInformationDetailInfo.getData().getPubTime());
                                    ii.setClass(InfomationDetailActivity.this, InformationCommentsListActivity.class);
                                    startActivity(ii);
                                }else{
                                    flagfb=0;
                                    Out.Toast(InfomationDetailActivity.this, myDo.getMessage());
                                }
                            }
                        });

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch(Exception e){
            // An exception before the request is queued, such as a missing detail, also reopens
            // the gate.
            flagfb=0;
        }
    }
    /**
     * Same request shape as doDelete, but posted to URLS.DO_COLLECTINFOMATION. Here Request-ID and
     * accessToken come from LOGIN_INFO rather than MyApplication.sp, with the same fallback to
     * MyApplication.rid and token.
     */
    private void doCollect(){
        Request request;
        try {

        String id = myInformationDetailInfo.getData().getId();
        SharedPreferences  sharedPreferences=getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        sharedPreferences.getString("userid", "");
        String url = URLS.DO_COLLECTINFOMATION;
        String username=BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid","");
        String requestid=sharedPreferences.getString("rqd", "");
        String accesstoken=sharedPreferences.getString("access", "");
        if(Utils.isNull(accesstoken)){
            requestid=MyApplication.rid;
            accesstoken=MyApplication.token;
        }

        RequestBody requestBody = null;
        FormBody.Builder oob=new FormBody.Builder();

        oob.add("infoId",id);
        oob.add("doctorId",getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", ""));
        requestBody = oob.build();
            request = new Request.Builder()//
                    .url(url)//
                    .addHeader("UserClient-Version", MyApplication.verison)
                    .addHeader("app-type", "0")
                    .addHeader("userId",username)
                    .addHeader("Request-ID",requestid)
                    .addHeader("accessToken",accesstoken)//
                    .post(requestBody)//
                    .build();
           Call call = okHttpClient.newCall(request);
           call.enqueue(new Callback() {

               @Override
               public void onFailure(Call call, IOException e) {
               }

               @Override
               public void onResponse(Call call, Response response) throws IOException {

                   try {
                       final String responseBody=response.body().string();
                       hd.post(new Runnable() {
                           @Override
                           public void run() {
                               Gson gs=new Gson();
                               InformationDetailInfo myDo=gs.fromJson(responseBody,InformationDetailInfo.class);
                               // On success the icon fills and flagsfsc becomes 1, so the next tap
                               // on im_sc or rl_sc calls doDelete.
                               if(myDo.getStatus().equals(MyApplication.OKCODE)||myDo.getStatus().equals(MyApplication.UPDATE_NOMUST)){
                                   im_sc.setBackgroundResource(R.drawable.scfull);
                                   Out.Toast(InfomationDetailActivity.this,"收藏成功");
                                   flagsfsc=1;


                               }else{
                                   Out.Toast(InfomationDetailActivity.this, myDo.getMessage());
                               }
                           }
                       });
                   }catch (Exception e){
                       e.printStackTrace();
                   }
               }
           });
    }catch(Exception e){
        Toast("服务器维护中，请稍后再试~");
    }}
    /**
     * Null until the first successful detail reply; onClick and the request methods read the
     * current and next article from it.
     */
    private InformationDetailInfo myInformationDetailInfo;
    private ImageView im_yuanwen;
    private TextView tx_commentnums;
    /**
     * Starts as the view total from the detail reply and holds the comment count after a
     * successful comment.
     */
    String num="";
    @Override
    protected void initView() {
        // Binds the views, makes this activity the click handler of the ones listed, and sets up
        // bwebview. Settings: JavaScript on, pinch zoom with the on-screen zoom buttons hidden,
        // network images allowed, and mixed content in compatibility mode on API 22 and up.
        rl_sc=(RelativeLayout)getViewWithClick(R.id.rl_sc);
        rl_cancle=(RelativeLayout)getViewWithClick(R.id.rl_cancle);
        rl_share=(RelativeLayout)getViewWithClick(R.id.rl_share);
        rl_qq=(RelativeLayout)getViewWithClick(R.id.rl_qq);
        rl_wx=(RelativeLayout)getViewWithClick(R.id.rl_wx);
        rl_pyq=(RelativeLayout)getViewWithClick(R.id.rl_pyq);
        im_share=(ImageView)getViewWithClick(R.id.im_sharebutton);
        tx_back=(TextView)getViewWithClick(R.id.btn_back);
        rl_addpl=(RelativeLayout)findViewById(R.id.rl_addpl);
        rl_addpl.setOnClickListener(this);
        rl_addplk=(RelativeLayout)findViewById(R.id.rl_addcomment);
        rl_coments=(RelativeLayout)findViewById(R.id.rl_comments);
        tx_city=(TextView)findViewById(R.id.tx_city);
        rl_fb=(RelativeLayout)findViewById(R.id.rl_comitpl);
        rl_fb.setOnClickListener(this);
        im_plctup=(ImageView)findViewById(R.id.im_pctp);
        im_xc=(ImageView)findViewById(R.id.im_xc);
        im_xj=(ImageView)findViewById(R.id.im_xj);
        im_xc.setOnClickListener(this);
        im_xj.setOnClickListener(this);
        edit_pl=(EditText)findViewById(R.id.ed_plnr);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Default display width in pixels.
        kd = wm.getDefaultDisplay().getWidth();
        rl_dh=(RelativeLayout)findViewById(R.id.rl_animotion);
        pb = (LoadView) findViewById(R.id.pb2);
        bwebview=(WebView)findViewById(R.id.wb22);
        WebSettings webSettings2 = bwebview.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setSupportZoom(true);
        bwebview.getSettings().setBuiltInZoomControls(true);
        bwebview.getSettings().setDisplayZoomControls(false);
        bwebview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT > 21) {
            WebSettings webSettings = bwebview.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // webViewClient2 is the client installed here; it records pageUrl, which every isAppPage
        // check depends on.
        webViewClient2 wvc2 = new webViewClient2();

        bwebview.setWebViewClient(wvc2);

                    // TestWebChromeClient is abstract, so an empty anonymous subclass is built. It
                    // forwards to a plain WebChromeClient and adds the openFileChooser handlers.
                    TestWebChromeClient wk=new TestWebChromeClient(new WebChromeClient()){};
        bwebview.setWebChromeClient(wk);
        // Exposed to page scripts as zmNative. WebView calls these methods on a background thread,
        // not the UI thread, which is why share posts doShare through hd and pageUrl is volatile.
        bwebview.addJavascriptInterface(new Object() {
           @JavascriptInterface
            public String version(){
               String ww="";
               PackageManager manager = getPackageManager();
               try {
                   PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    ww = info.versionName;
               } catch (PackageManager.NameNotFoundException e) {
                   ww=MyApplication.verison;
                   e.printStackTrace();
               }
               return ww;
           }
            @JavascriptInterface
            public String userId(){
                  if(!isAppPage()){
                      return "";
                  }
                  String ussss=getMyShareperance().getString("userid","");
                    return ussss;
            }
            @JavascriptInterface
            public void imgPreview(String obss){
                Wzimgs myWzimgs= new Gson().fromJson(obss, Wzimgs.class);
                Intent intent = new Intent(InfomationDetailActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", myWzimgs.getImgs());
                intent.putExtra("image_index", Integer.parseInt(myWzimgs.getCurIndex()));
                startActivity(intent);

            }

            @JavascriptInterface
            public void share(String sdss){
                 if(!isAppPage()){
                     return;
                 }
                 ShareBody sbb = new Gson().fromJson(sdss, ShareBody.class);
                 shareContent=sbb.getDesc();
                 shareIcon=sbb.getImgURL();
                 shareTile=sbb.getTitle();
                  shareurl222=sbb.getLink();
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        doShare();
                    }
                });
            }

            @JavascriptInterface
            public void closeCurWindow(){
                if(!isAppPage()){
                    return;
                }
                finish();
            }
        }, "zmNative");
        im_yuanwen=(ImageView)findViewById(R.id.im_yuanwen);
        tx_commentnums=(TextView)findViewById(R.id.tx_plnum);
        tx_nextathor=(TextView)findViewById(R.id.tx_nextathor);
        tx_nextitle=(TextView)findViewById(R.id.tx_nexttitle);
        im_next=(ImageView)findViewById(R.id.im_next);
        im_sc=(ImageView)findViewById(R.id.issc);
        ll_next=(LinearLayout)findViewById(R.id.ll_next);
        ll_next.setVisibility(View.GONE);
        im_sc.setOnClickListener(this);
        rl_topl=(RelativeLayout)findViewById(R.id.rrrred);
        rl_topl.setOnClickListener(this);
        rl_next=(RelativeLayout)findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
        rl_kbqy=(RelativeLayout)getViewWithClick(R.id.r_kbqy);
        rl_commtents=(RelativeLayout)findViewById(R.id.rl_addpl);
        rl_commtents.setOnClickListener(this);


        cb_anonymity = getView(R.id.cb_anonymity);
    }
    String shareUrl;
    /**
     * URL of the page most recently started in bwebview. webViewClient2.onPageStarted writes it on
     * the UI thread and bridge methods read it on another thread; volatile makes the latest write
     * visible there.
     */
    private volatile String pageUrl;
    private boolean isAppPage() {
        // Reads pageUrl once so both comparisons use the same value, and returns false before any
        // page has started. Scheme and authority are compared ignoring case, so HTTPS and https
        // match. A different host, or an explicit port in only one of the two URLs, changes the
        // authority and fails.
        String current = pageUrl;
        if (current == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(URLS.HEAD_H5);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getAuthority() != null && base.getAuthority().equalsIgnoreCase(page.getAuthority());
    }
    @Override
    protected void loadData() {
        shareTile=getIntent().getStringExtra("sharetitle");
         shareIcon=getIntent().getStringExtra("shareicon");
         shareContent=getIntent().getStringExtra("sharecontent");
        if(!TextUtils.isEmpty(shareIcon)) {
            // The icon is fetched on a separate thread because Android refuses network access on
            // the main thread. The decoded result is stored in fxbitmap without any UI-thread
            // handoff.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Out.out("开始转换");
                    URL url = null;

                    // A malformed URL leaves url null, so openConnection then throws a
                    // NullPointerException that the last catch swallows, and fxbitmap stays null.
                    try {
                        url = new URL(shareIcon);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        fxbitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        Out.out("转换bitmap成功哦A0a0");
                    } catch (IOException e) {
                        e.printStackTrace();

                        Out.out("转换报错11");
                    } catch (Exception e) {

                    }
                }
            }).start();
        }

        id=getIntent().getStringExtra("id");
        topic=getIntent().getStringExtra("topic");
        try{
            // type 1 hides the next-article row here and later forces the collected icon in
            // doLoadContent.
            type=getIntent().getIntExtra("type",0);
            if(type==1){
                ll_next.setVisibility(View.GONE);
            }
        }catch(Exception e){
        }

        zz=getIntent().getStringExtra("zz");
        if(id==null)id="";
        if(topic==null)topic="";
        try {
            Out.out("进来木有啊AAA");
            // id and topic are read from the intent again, so the null defaults above don't carry
            // over; topic becomes "0" when Utils.isNull accepts it. A missing id reaches
            // FormBody.Builder.add as null, which throws, and the catch below leaves the screen
            // unloaded.
            id=getIntent().getStringExtra("id");
             topic=getIntent().getStringExtra("topic");
             if(Utils.isNull(topic))topic="0";
             doLoadContent(id,topic);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    String yiwenurl="";
    /**
     * Posts id, topic and doctorId to URLS.GET_INFOMATIODETIAL with the same header set as the
     * collect calls. It replaces okHttpClient with a new client that later collect, delete and
     * comment calls reuse.
     */
    private void doLoadContent(String ididid,String topic) {
        if (Utils.isNull(topic)) {
            topic = "false";
        }

        String url = URLS.GET_INFOMATIODETIAL;

        final SharedPreferences shareperance = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = shareperance.getString("userid", "");
        String requestid = shareperance.getString("rqd", "");
        String accesstoken = shareperance.getString("access", "");
        if (Utils.isNull(accesstoken)) {
            requestid = MyApplication.rid;
            accesstoken = MyApplication.token;

        }

        RequestBody requestBody = null;
        FormBody.Builder oob = new FormBody.Builder();
        oob.add("id", ididid);
        oob.add("topic", topic);
        oob.add("doctorId", getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", ""));
        requestBody = oob.build();
        Request request = new Request.Builder()//
                .url(url)//
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", requestid)
                .addHeader("accessToken", accesstoken)//
                .post(requestBody)//
                .build();
        okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Out.out("请求失败=" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Out.out("请求详情code=" + response.code());

                try {
                    String responseBody = response.body().string();
                    Out.out("请求详情body="+responseBody);
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            Gson gs = new Gson();
                            InformationDetailInfo myInformationDetailInfo22 = gs.fromJson(responseBody, InformationDetailInfo.class);
                            // On success the reply becomes the screen's state. num starts as the
                            // view total and the page URL is HEAD_H5 plus the record's relative
                            // url. The share link is HEAD_H5 + "medicalinfo/share/false/" + userid
                            // + "/" + id; for example, userid u7 and id 42 end in
                            // medicalinfo/share/false/u7/42.
                            if (myInformationDetailInfo22.getStatus().equals(MyApplication.OKCODE) || myInformationDetailInfo22.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                InfomationDetailActivity.this.myInformationDetailInfo= myInformationDetailInfo22;
                                num=InfomationDetailActivity.this.myInformationDetailInfo.getData().getViewTotal();
                                yiwenurl=URLS.HEAD_H5 + myInformationDetailInfo22.getData().getUrl();
                                shareurl222=URLS.HEAD_H5+"medicalinfo/share/false/"+getMyShareperance().getString("userid","")+"/"+myInformationDetailInfo22.getData().getId()+"";
                               Out.out("yiwenurl--"+yiwenurl);
                                // Loading the page fires webViewClient2.onPageStarted, which sets
                                // pageUrl for the bridge checks.
                                bwebview.loadUrl(yiwenurl);
                                pb.setVisibility(View.GONE);

                                // Any exception while filling the next-article row, such as a null
                                // next field, hides both next containers instead.
                                try {
                                   tx_nextitle.setText(myInformationDetailInfo22.getData().getNextTitle());
                                   tx_nextathor.setText("作者：" + myInformationDetailInfo22.getData().getNextAuthorName());
                                    if(myInformationDetailInfo22.getData().getNextOriginal().equals("true")){
                                        im_yuanwen.setBackgroundResource(R.drawable.yuantu);
                                    }else{
                                        im_yuanwen.setBackgroundResource(0);
                                    }
                                    Picasso.with(InfomationDetailActivity.this).load(myInformationDetailInfo22.getData().getNextIcon()).into(im_next);
                                    tx_nextitle.setText(myInformationDetailInfo22.getData().getNextTitle());
                                    tx_nextathor.setText("作者：" + myInformationDetailInfo22.getData().getNextAuthorName());
                                }catch(Exception e){
                                        try {
                                          rl_next.setVisibility(View.GONE);
                                          ll_next.setVisibility(View.GONE);
                                            }catch(Exception e33){

                                        }
                                    }
                                tx_commentnums.setText(myInformationDetailInfo22.getData().getCommentTotal());
                                // type 1 forces the collected state whatever the server says.
                                // Otherwise only "true" sets flagsfsc to 1, and any other value
                                // leaves it as it was.
                                try{
                                    String fff=myInformationDetailInfo22.getData().getCollect();
                                    if (type==1){
                                        im_sc.setBackgroundResource(R.drawable.scfull);
                                        flagsfsc=1;
                                    }else{
                                        if(fff.equals("true")){
                                            im_sc.setBackgroundResource(R.drawable.scfull);
                                            flagsfsc=1;
                                        }else{
                                            im_sc.setBackgroundResource(R.drawable.scnull);
                                        }
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            } else {

                                Out.Toast(InfomationDetailActivity.this, myInformationDetailInfo22.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Photo file that doComment uploads; null means text only. Set by saveUpdateImage, and cleared
     * by tapping the preview or by a successful submit.
     */
    File commentfile;
    protected void getFromAlbum() {//相册选择
        // The result comes back to onActivityResult as IMAGE_FROM_ALBUM carrying the picked
        // content URI.
        Intent getImageByalum = new Intent(Intent.ACTION_PICK);
        getImageByalum.setType("image/*");
        startActivityForResult(getImageByalum, IMAGE_FROM_ALBUM);
    }
    /**
     * Camera output file; startPhotoZoom(1) decodes from its path.
     */
    private File myFile;
    protected void getFromCamera() {//照相
        // myFile and uri2 must both be set before launch: the camera writes through uri2, and
        // startPhotoZoom(1) reads myFile's path when the result returns. A null image root shows a
        // toast and starts nothing.
        String filePath = Utils.getImgRootPath();
        if (filePath != null){
            Intent getImageFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            myFile=new File(filePath+"/"+System.currentTimeMillis()+".jpg");
            uri2= FileProvider.getUriForFile(this, "com.jalnerio.zhengma", myFile);
            getImageFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,uri2);
            startActivityForResult(getImageFromCamera, IMAGE_FROM_CAMERA);
        }else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    public void startPhotoZoom(int i){//加载所选图片并显示预览，i为1时来自相机，否则来自相册

        // The album branch looks up the MediaStore DATA column for uri2 to get a file path. Both
        // branches decode through GetBitmapUsingOptions. The preview is made clickable so a tap
        // removes the photo in onClick, and saveUpdateImage writes the copy that gets uploaded.
        Bitmap bitmap=null;
        if (i == 1) {
            bitmap = GetBitmapUsingOptions.execute(myFile.getPath());

        } else {
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(uri2, null, null, null, null);
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            bitmap = GetBitmapUsingOptions.execute(filePath);
            cursor.close();
        }
        im_plctup.setVisibility(View.VISIBLE);
        im_plctup.setImageBitmap(bitmap);
        im_plctup.setOnClickListener(this);
        saveUpdateImage(bitmap);
    }
    private void saveUpdateImage(Bitmap bitmap) {

        // Writes Utils.comp's output, not the original photo, to a new jpg named by the current
        // millisecond under the image root plus PHONEPATH, creating the directory first.
        // commentfile then points at it. Write errors are only printed, and commentfile is set
        // once the write attempt ends.
        ByteArrayOutputStream  baos= Utils.comp(bitmap);
        String filePath = Utils.getImgRootPath();

        if(filePath!=null){
            String zm_phonePath = filePath + PHONEPATH;
            File zm_file = new File(zm_phonePath);
            if (!zm_file.exists()) {
                zm_file.mkdirs();
            }
            File file = new File(zm_file+"/"+System.currentTimeMillis()+".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentfile=file;}else{
            Out.Toast(this, "存储卡不可用");
        }
    }
    public void postFile(String url, Map<String,String> params, File file, Callback callback) {
        String userid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", "");
        SharedPreferences sp = MyApplication.sp;
        String requestid = sp.getString("rqd", "");
        String accesstoken = sp.getString("access", "");
        if (Utils.isNull(accesstoken)) {
            requestid = MyApplication.rid;
            accesstoken = MyApplication.token;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }
        if (params != null) {
            for (Map.Entry<String,String> entry : params.entrySet()) {
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                Log.d("HttpUtils", "key==" + key + "value==" + value);
                builder.addFormDataPart(key, value);
            }
        }
        Request request = new Request.Builder()//
                .url(url)//
                .post(builder.build())//
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", requestid)
                .addHeader("accessToken", accesstoken)//
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
    /**
     * Added directly after Utils.getImgRootPath() with no separator inserted between them.
     */
    private static final String PHONEPATH = "zhengma/phone";
    /**
     * Forwards each listed WebChromeClient callback unchanged to the wrapped client. It adds
     * openFileChooser overloads that store the page's upload callback in mUploadMessage and start
     * a system chooser, answered in onActivityResult under FILECHOOSER_RESULTCODE.
     */
    abstract class TestWebChromeClient extends WebChromeClient {

        private WebChromeClient mWrappedClient;

        protected TestWebChromeClient(WebChromeClient client) {

            mWrappedClient = client;
        }
        public void onProgressChanged(WebView view, int newProgress) {

            mWrappedClient.onProgressChanged(view, newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {

            mWrappedClient.onReceivedTitle(view, title);
        }

        public void onReceivedIcon(WebView view, Bitmap icon) {

            mWrappedClient.onReceivedIcon(view, icon);
        }

        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

            mWrappedClient.onReceivedTouchIconUrl(view, url, precomposed);
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {

            mWrappedClient.onShowCustomView(view, callback);
        }

        public void onHideCustomView() {

            mWrappedClient.onHideCustomView();
        }

        public boolean onCreateWindow(WebView view, boolean isDialog,

                                      boolean isUserGesture, Message resultMsg) {

            return mWrappedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        public void onRequestFocus(WebView view) {

            mWrappedClient.onRequestFocus(view);
        }

        public void onCloseWindow(WebView window) {

            mWrappedClient.onCloseWindow(window);
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return mWrappedClient.onJsAlert(view, url, message, result);
        }

        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            return mWrappedClient.onJsConfirm(view, url, message, result);
        }

        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

            return mWrappedClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

            return mWrappedClient.onJsBeforeUnload(view, url, message, result);
        }

        public void onExceededDatabaseQuota(String url, String databaseIdentifier,

                                            long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

            mWrappedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,

                                             WebStorage.QuotaUpdater quotaUpdater) {

            mWrappedClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

        public void onGeolocationPermissionsShowPrompt(String origin,

                                                       GeolocationPermissions.Callback callback) {

            mWrappedClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        public void onGeolocationPermissionsHidePrompt() {

            mWrappedClient.onGeolocationPermissionsHidePrompt();
        }

        public boolean onJsTimeout() {

            return mWrappedClient.onJsTimeout();
        }

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {

            mWrappedClient.onConsoleMessage(message, lineNumber, sourceID);
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            return mWrappedClient.onConsoleMessage(consoleMessage);
        }

        public Bitmap getDefaultVideoPoster() {

            return mWrappedClient.getDefaultVideoPoster();
        }

        public View getVideoLoadingProgressView() {

            return mWrappedClient.getVideoLoadingProgressView();
        }

        public void getVisitedHistory(ValueCallback<String[]> callback) {

            mWrappedClient.getVisitedHistory(callback);
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d("devtag","弹框8888");

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg,

                                    String acceptType) {

            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);

            i.addCategory(Intent.CATEGORY_OPENABLE);

            i.setType("*/*");

            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,

                                    String acceptType, String capture) {
            Log.d("devtag","capture=="+capture);
            Log.d("devtag","actype=="+acceptType);

            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);

            i.addCategory(Intent.CATEGORY_OPENABLE);

            i.setType("image/*");

            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

    }
    @Override
    protected void onDestroy() {
        // fxbitmap is null when there was no icon or the download didn't succeed; the
        // NullPointerException from recycle() is then swallowed.
        super.onDestroy();
        try {
fxbitmap.recycle();
        }catch(Exception e){

        }
    }
    /**
     * Sends mailto:, geo: and tel: links to other apps through ACTION_VIEW and loads every other
     * URL in the same WebView. Returning true tells WebView that this method handled the
     * navigation.
     */
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("devtag", "url==" + url);
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                startActivity(intent);

            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pb.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
    /**
     * The client installed in initView. Beyond the webViewClient behavior, it opens
     * ImagePagerActivity for callapp:IMGVIEW: links and keeps pageUrl current.
     */
    class webViewClient2 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Out("url-zz--url---"+url);
            try{
            // The text after the prefix must be JSON that Gson maps to Wzimgs; a curIndex of "0"
            // opens the pager at the first image. A parse error is caught below and the link is
            // still reported handled, so the WebView never navigates to it.
            if (url.startsWith("callapp:IMGVIEW:")) {
                String orio = url
                        .replace("callapp:IMGVIEW:", "");
                Wzimgs myWzimgs= new Gson().fromJson(orio, Wzimgs.class);
                Intent intent = new Intent(InfomationDetailActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", myWzimgs.getImgs());
                intent.putExtra("image_index", Integer.parseInt(myWzimgs.getCurIndex()));
                startActivity(intent);
                return true;
            }else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                Out("重加载打电话");
            } else {
                view.loadUrl(url);
                Out("重加载");

            }
            }catch(Exception e){
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // pageUrl is set first, so bridge calls made by the starting page are checked against
            // that page rather than the previous one.
            pageUrl = url;
            pb.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // WebViewClient's default handling cancels the load on a certificate error, so such a
            // page is not shown.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loader once the page has finished, whichever URL it was.
            pb.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
}
