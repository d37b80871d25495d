/*
 * Lets a newly signed-in user fill in name, sex and city, optionally replace the avatar, and enter
 * an invite code before moving on to MainActivity. Profile edits come back from child activities
 * through onActivityResult, keyed by the child's result code, and go both to the TextViews and to
 * MyApplication.getUser_2(). The avatar runs from a camera or album pick through the system crop
 * to saveUpdateImage, upLoad and then postFile, a multipart POST. The invite code goes out through
 * doUploadJsr as a form POST. Both requests finish on OkHttp threads, and int flags such as
 * flagsczp and flagbjjsr carry state between loadData, the uploads and the submit click.
 */
package com.jalnerio.zhengma.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.bean.UpLoadPicInfo;
import com.jalnerio.zhengma.util.DownLoad;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class LoginSucessActivity extends BaseActivity {

    RelativeLayout rl_icon;
    private TextView pz;

    /**
     * Request codes for the three image steps; onActivityResult checks them only when the result
     * code is RESULT_OK.
     */
    private static final int IMAGE_FROM_CAMERA = 521;
    private static final int IMAGE_FROM_ALBUM = 522;
    private static final int IMAGE_TAILOR = 523;
    /**
     * The camera branch of onActivityResult crops this stored Uri rather than reading the result
     * Intent; the album branch overwrites it with the picked image's Uri.
     */
    private Uri uri;
    private Dialog dialog;
    private TextView cancel;
    private TextView xc;
    private Bitmap myBitmap;
    /**
     * All three permissions are requested together in onCreate, with request code 123.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Appended to Utils.getImgRootPath() by plain concatenation for both the camera target and the
     * saved crop, so the root needs a trailing separator for the folder to land inside it.
     */
    private static final String PHONEPATH = "zhengma/phone";
    /**
     * Holds the last cropped avatar written to disk, which saveUpdateImage then passes to upLoad.
     */
    File commentfile;
    OkHttpClient okHttpClient;
    Handler hd;
    private EditText ed_jsr;
    private ImageView img_drtxl;
    CircleImageView cm_head;
    RelativeLayout rl_next;
    private RelativeLayout rl_name;
    TextView tx_name;
    private RelativeLayout rl_city;
    private RelativeLayout rl_sex;
    private TextView tx_sex;
    private TextView tx_city;
    Handler myhand = new Handler();


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_loginsucess);
        super.onCreate(savedInstanceState);
        okHttpClient = new OkHttpClient();
        hd = new Handler();
        // Runs only above LOLLIPOP; only write permission is checked, but if it is missing all
        // entries of PERMISSIONS_STORAGE are requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 123);
            }
        }
    }



    /**
     * Signs out by clearing the user, blanking userid and deleting cache and preference files.
     * finish() only schedules the close, so every step below it still runs. Each delete has its
     * own try, so one failure does not skip the rest.
     */
    @Override
    public void leftClick() {
        MyApplication.setUser(null);
        Editor edit = getMyShareperance().edit();
        edit.putString("userid", "");
        // commit writes synchronously, so the blank userid is on disk before the preference files
        // are deleted below.
        edit.commit();
        finish();
        //把所有的缓存都清除

        try {
            deleteFilesByDirectory(context.getCacheDir());
        } catch (Exception e) {
            Out("清除缓存报错");
        }
        try {
            // Removing these files does not clear SharedPreferences objects this process has
            // already loaded.
            deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
        } catch (Exception e) {

            Out("清除shareperfece报错");
        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteFilesByDirectory(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            Out("清除文件夹报错");
        }

        JumpAct(this, LoginActivity.class);
        super.leftClick();
    }

    /**
     * Deletes only the direct children. A non-empty subdirectory fails File.delete and stays, and
     * nested files are never visited. If listFiles returns null the loop throws, which each
     * caller's try catches.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }


    /**
     * Independent ifs compare view identity. pz, xc and cancel are assigned only once createDialog
     * has built the dialog, so before that they are null and match no clicked view.
     */
    @Override
    public void onClick(View v) {

        if (v == rl_icon) {
            createDialog();
        }
        if (v == pz) {
            if (DownLoad.hasSdcard()) {
                getFromCamera();
            } else {
                Out.Toast(this, "存储卡不可用");
            }
        }
        if (v == xc) {
            getFromAlbum();
        }
        if (v == cancel) {
            dialog.dismiss();
        }
        if (v == rl_sex) {
            // The request codes 56 and 64 are not used later; onActivityResult branches on the
            // result code each child returns.
            JumpActAsResult(this, UpdateSexActivity.class, 56);
        }
        if (v == rl_city) {
            Out.out("点击城市按钮");
            JumpActAsResult(this, CityChoolseActivity.class, 64);
        }
        if (v == rl_name) {
            Intent intent = new Intent();
            intent.setClass(context, UpdateEditActivity.class);
            // Request code 52 is passed both as an extra and as the request code; onActivityResult
            // treats result code 52 with a "name" extra as the edited name.
            intent.putExtra("requescode", 52);
            intent.putExtra("yulanneirong", tx_name.getText().toString().trim());
            startActivityForResult(intent, 52);
        }


        if (v == rl_next) {
            String name = tx_name.getText().toString().trim();
            String city = tx_city.getText().toString().trim();
            String jsr = ed_jsr.getText().toString().trim();

            // Name and city are required. flagsczp is 1 from the start of upLoad until its
            // response arrives, so an empty field during an upload gets the wait message instead
            // of the fill-in message.
            if (Utils.isNull(city) || Utils.isNull(name)) {
                //头像仍在上传时提示用户等待
                if (flagsczp == 1) {
                    Toast("当前网络比较慢，头像正在努力上传中，请等待一会儿再试~");
                    return;
                } else {
                    Toast("请填写完整资料！");
                }
                return;

            }
            // Skips the invite-code request when the field is empty, or when flagbjjsr is 1
            // because loadData locked a code passed in the launch Intent. Result code 44 goes back
            // to the caller on every path that opens MainActivity.
            if (Utils.isNull(jsr) || flagbjjsr == 1) {
                JumpActWithNoData(MainActivity.class);
                setResult(44);
                finish();
                return;
            }
            //判断是否是自己
            String phone = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("phonenum", "");
            // An entered code equal to the stored phonenum means the user typed their own number;
            // a blank stored phone never gets here because an empty jsr already returned.
            if (phone.equals(jsr)) {
                Toast("邀请人不能是自己哦！");
                return;
            }
            doUploadJsr(phone);
        }
    }

    /**
     * Posts the stored phone and the invite code as a form. A status of OKCODE or UPDATE_NOMUST
     * leads to MainActivity with result 44, like the skip path. Any other status shows the server
     * message. Network failure, a non-200 code or any parsing exception shows the generic network
     * toast.
     */
    private void doUploadJsr(String phone) {
        String userid = getMyShareperance().getString("userid", "");
        String requrl = URLS.UPLOAD_JSR;
        Map<String, String> map = new HashMap<>();
        String inviteCode = ed_jsr.getText().toString().trim();
        map.put("inviteCode", inviteCode);
        map.put("phone", phone);
        //构建请求体
        FormBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("inviteCode", inviteCode)
                .build();
        SharedPreferences requestId = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String rqd;
        String access;
        // Prefers the rqd and access values in MyApplication.sp. If access is empty, both headers
        // switch to MyApplication.rid and token together, even when rqd was stored.
        SharedPreferences spd = MyApplication.sp;
        rqd = spd.getString("rqd", "");
        access = spd.getString("access", "");
        if (Utils.isNull(access)) {
            rqd = MyApplication.rid;
            access = MyApplication.token;
        }

        Request request = new Request.Builder()
                .url(requrl)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", rqd)
                .addHeader("accessToken", access)
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showSubmitError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    Out.out("body2==" + body);
                    Out.out("code2==" + response.code());
                    if (response.code() == 200) {
                        // The response is parsed here and the UI touched through hd, a Handler
                        // made on the main thread in onCreate, because OkHttp calls back on a
                        // worker thread.
                        Gson gson = new Gson();
                        final LoginInfo loginInfo = gson.fromJson(body, LoginInfo.class);
                        // A null status makes equals throw here, which the outer catch turns into
                        // the generic error toast.
                        final boolean ok = loginInfo.getStatus().equals(MyApplication.OKCODE) || loginInfo.getStatus().equals(MyApplication.UPDATE_NOMUST);
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ok) {
                                    //保存成功后结束当前页面
                                    JumpActWithNoData(MainActivity.class);
                                    setResult(44);
                                    finish();
                                } else {

                                    Toast(loginInfo.getMessage());
                                }
                            }
                        });
                    } else {
                        showSubmitError();
                    }

                } catch (Exception e) {
                    showSubmitError();
                }
            }
        });
    }

    /**
     * Toasts through hd, because every caller runs inside an OkHttp callback.
     */
    private void showSubmitError() {
        hd.post(new Runnable() {
            @Override
            public void run() {
                Toast("当前网络有问题，请稍后再试~");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result-code table: 98 sets the city, 58 copies a "city" extra into the invite-code
        // field, 88 and 89 set gender 1 or 2, and 52 sets the name. Branches 98, 58 and 52 read
        // data, so those children must return an Intent. For example, result 88 shows 男 and stores
        // gender 1.
        if (resultCode == 98) {
            String city = data.getStringExtra("city");
            MyApplication.getUser_2().setCityName(city);
            tx_city.setText(city);
        }

        if (resultCode == 58) {
            String city = data.getStringExtra("city");
            ed_jsr.setText(city);
        }
        if (resultCode == 88) {
            tx_sex.setText("男");
            MyApplication.getUser_2().setGender(1);
        }
        if (resultCode == 89) {
            tx_sex.setText("女");
            MyApplication.getUser_2().setGender(2);
        }
        if (resultCode == 52) {
            tx_name.setText(data.getStringExtra("name"));
            MyApplication.getUser_2().setName(data.getStringExtra("name"));
        }


        // Only the image request codes are handled here, while the profile fields above are keyed
        // on the child's result code alone, whatever the request code was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_FROM_CAMERA:
                    startPhotoZoom(uri);
                    break;

                case IMAGE_FROM_ALBUM:
                    // The album returns the chosen image's Uri in the result Intent, which
                    // replaces any earlier camera Uri.
                    uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                case IMAGE_TAILOR:
                    // startPhotoZoom asks for return-data, so the crop arrives as a bitmap in the
                    // "data" extra, sized by its 180 by 180 output extras. It is shown at once,
                    // then saved and uploaded.
                    myBitmap = data.getParcelableExtra("data");
                    cm_head.setImageBitmap(myBitmap);
                    saveUpdateImage(myBitmap);
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the crop with Utils.comp and writes it to a timestamped jpg under the image root
     * plus PHONEPATH. A write error is only printed, and the file is still handed to upLoad.
     */
    private void saveUpdateImage(Bitmap btp) {
        ByteArrayOutputStream comp = Utils.comp(btp);
        String imgRootPath = Utils.getImgRootPath();
        if (imgRootPath != null) {
            File folder = new File(imgRootPath + PHONEPATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // With root "/x/", the folder is "/x/zhengma/phone" and the file is
            // "/x/zhengma/phone/<millis>.jpg", so each crop gets a new name.
            File file = new File(folder + "/" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                byte[] datas = comp.toByteArray();
                fos.write(datas);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentfile = file;
            upLoad(commentfile);
        } else {
            Out.Toast(this, "存储卡不可用");
            return;
        }
    }

    /**
     * Sets flagsczp so the submit click waits, and dismisses the picker dialog inside a try in
     * case it is null. It then sends the file with a doctorId field through postFile. onResponse
     * clears flagsczp and, on OKCODE or UPDATE_NOMUST, sets flagxc to 1.
     */
    private void upLoad(File file) {
        Out.Toast(this, "正在上传，请耐心等待~");
        flagsczp = 1;
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

        final String userid = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", "");
        String url = URLS.UPLOAD_DOCHEAD;
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", userid);
        Out("上传头像Map==" + map);
        postFile(okHttpClient, url, map, file, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    flagsczp = 0;
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // Parsing, a null status and the toasts all throw into the empty catch, so in
                    // those cases the upload ends with no message.
                    UpLoadPicInfo upLoadPicInfo = new Gson().fromJson(body, UpLoadPicInfo.class);
                    if (upLoadPicInfo.getStatus().equals(MyApplication.OKCODE) || upLoadPicInfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {

                        Out.Toast(LoginSucessActivity.this, "上传成功~");
                        flagxc = 1;
                    } else {
                        Out.Toast(LoginSucessActivity.this, upLoadPicInfo.getMessage());
                    }
                } catch (Exception e) {
                }

            }
        });
    }


    /**
     * Views fetched with getViewWithClick are the ones onClick compares against; cm_head is looked
     * up directly with findViewById.
     */
    @Override
    protected void initView() {
        rl_icon = (RelativeLayout) getViewWithClick(R.id.rl_icon);
        rl_next = (RelativeLayout) getViewWithClick(R.id.rl_tjzl);
        tx_name = (TextView) getView(R.id.tx_name);
        cm_head = (CircleImageView) findViewById(R.id.cm_tx2);
        ed_jsr = (EditText) getView(R.id.ed_jrs);
        img_drtxl = (ImageView) getViewWithClick(R.id.im_drtlx);
        rl_city = (RelativeLayout) getViewWithClick(R.id.rl_city);
        rl_sex = (RelativeLayout) getViewWithClick(R.id.rl_sex);
        rl_name = (RelativeLayout) getViewWithClick(R.id.rl_name);
        tx_sex = (TextView) getView(R.id.tx_sex);
        tx_city = (TextView) getView(R.id.tx_city);

    }


    /**
     * flagxc becomes 1 once a head image exists, either from the uheadicon extra in loadData or
     * after a successful upload.
     */
    int flagxc = 0;
    int flagname = 0;

    /**
     * Builds a new dialog on every icon click; initDialog rebinds pz, xc and cancel to its views,
     * and the window width is set to the full screen width in pixels.
     */
    private void createDialog() {
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_userinfo_changehead);
        initDialog();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(d);// 获取屏幕宽、高用
        lp.width = d.widthPixels; // 宽度为屏幕宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void initDialog() {
        pz = (TextView) dialog.findViewById(R.id.tv_userinfo_dialog_pz);
        xc = (TextView) dialog.findViewById(R.id.tv_userinfo_dialog_xc);
        cancel = (TextView) dialog.findViewById(R.id.tv_userinfo_dialog_cancel);
        pz.setOnClickListener(this);
        xc.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * 从相册获取
     */
    protected void getFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_FROM_ALBUM);
    }

    /**
     * 从相机获取
     */
    protected void getFromCamera() {

        String imgRootPath = Utils.getImgRootPath();
        if (imgRootPath != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File folder = new File(imgRootPath + PHONEPATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The authority must match a FileProvider declared for the app. The file does not
            // exist yet; the camera writes the capture into it.
            uri = FileProvider.getUriForFile(LoginSucessActivity.this, "com.jalnerio.zhengma", new File(folder + "/" + System.currentTimeMillis() + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, IMAGE_FROM_CAMERA);
        } else {
            Out.Toast(this, "存储卡不可用");
            return;
        }
    }

    /**
     * 移动裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop at 180 by 180 and returns the bitmap in the
        // result. The read grant lets the crop activity open the FileProvider Uri from the camera
        // path.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, IMAGE_TAILOR);
    }

    @Override
    protected void loadData() {
        // A passed invite code fills the field, disables editing and sets flagbjjsr, so the submit
        // click skips doUploadJsr.
        invitecode = getIntent().getStringExtra("invitecode");
        if (!Utils.isNull(invitecode)) {
            ed_jsr.setText(invitecode);
            ed_jsr.setEnabled(false);
            flagbjjsr = 1;
        }
        //读取传入的用户信息并显示


        String uname = getIntent().getStringExtra("uname");
        String uheadicon = getIntent().getStringExtra("uheadicon");
        String usex = getIntent().getStringExtra("usex");
        String ucity = getIntent().getStringExtra("ucity");

        if (!Utils.isNull(uname)) {
            tx_name.setText(uname);
        }
        // Only "1" and "2" map to 男 and 女; any other value leaves the sex text as it is.
        if (!Utils.isNull(usex)) {
            if (usex.equals("1")) {
                tx_sex.setText("男");
            }
            if (usex.equals("2")) {
                tx_sex.setText("女");
            }
        }
        if (!Utils.isNull(ucity)) {
            tx_city.setText(ucity);
        }
        if (!Utils.isNull(uheadicon)) {
            Picasso.with(this).load(uheadicon).into(cm_head);
            flagxc = 1;
        }
    }

    /**
     * Builds a multipart form with the file as the "headicon" part, named after the file, and one
     * text part for each map entry. String.valueOf turns a null key or value into the text "null".
     * For example, {doctorId=42} plus a file yields parts headicon and doctorId. The headers
     * follow the same rqd and access fallback as doUploadJsr, and the callback runs on an OkHttp
     * thread.
     */
    public static void postFile(OkHttpClient client, String url, Map<String, String> params, File file, Callback callback) {
        // 添加头像文件
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("headicon", file.getName(), fileBody);
        }
        // 添加其它信息
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                Log.d("HttpUtils", "key==" + key + "value==" + value);
                builder.addFormDataPart(key, value);
            }
        }
        final String userid = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", "");

        String rqd;
        String access;

        SharedPreferences spd = MyApplication.sp;
        rqd = spd.getString("rqd", "");
        access = spd.getString("access", "");
        if (Utils.isNull(access)) {
            rqd = MyApplication.rid;
            access = MyApplication.token;
        }

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", rqd)
                .addHeader("accessToken", access)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Filled from the launch Intent in loadData; onClick reads the field text instead.
     */
    private String invitecode = "";
    /**
     * Set to 1 only by loadData when a preset invite code locks the field.
     */
    int flagbjjsr = 0;
    /**
     * Set to 1 while upLoad is in flight and back to 0 when its response arrives; the submit click
     * reads it to pick its message.
     */
    int flagsczp = 0;
}
