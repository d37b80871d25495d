/*
 * Shows and edits the signed-in doctor's profile. bindData fills the screen from the shared
 * DoctorInfo returned by MyApplication.getUser_2() and from shared preferences. onClick opens a
 * child screen for each field, and onActivityResult writes the returned value into both the
 * matching TextView and that DoctorInfo. The head picture goes through a dialog, then the camera
 * or album, then a square crop, then a compressed file and a multipart upload, whose returned URL
 * is saved. The tag list is fetched again in every onResume.
 */
package com.jalnerio.zhengma.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.MyGoodAtInfo;
import com.jalnerio.zhengma.bean.UpLoadPicInfo;
import com.jalnerio.zhengma.model.DoctorInfo;
import com.jalnerio.zhengma.util.DateToUnixTimestamp;
import com.jalnerio.zhengma.util.DownLoad;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The views and hd are assigned in initView, and bindData and onActivityResult use them, so
 * initView has to run before either of them.
 */
public class PersonalInfoActivity extends BaseActivity {
    private RelativeLayout rl_icon, rl_name, rl_sex, rl_city, rl_zybjz, rl_jytime, rl_qm, rl_zhicheng,
            rl_myewm, rl_bq, rl_zwjs, rl_next, rl_hosptil;
    private CircleImageView cm_head;

    private TextView tx_name, tx_sex, tx_time, tx_zmid, tx_phonenum, tx_qm, tx_zwjs, tx_city, tx_zhicheng,
            tx_bq, tx_hosptial;
    TextView tx_back;

    private ImageView im_bj;
    /**
     * Set from the "isauth" intent extra in bindData. A non-empty value switches the screen into
     * its step-by-step mode.
     */
    private String isauth = "";
    /**
     * Created in initView with the no-argument constructor, so it posts to the looper of the
     * thread that runs initView. It defers line-count checks and hands upload responses back to
     * that thread.
     */
    Handler hd;
    /**
     * riqi holds the raw work-start value that DialogDateActivity returns and that is stored on
     * DoctorInfo; riqistr holds the text shown for it.
     */
    private String riqi;
    private String riqistr;
    private Bitmap myBitmap;

    /**
     * The three image request codes differ from the field codes used elsewhere, and
     * onActivityResult checks them only when the result is RESULT_OK.
     */
    private static final int IMAGE_FROM_CAMERA = 521;
    private static final int IMAGE_TAILOR = 523;
    /**
     * Set when the camera is launched and read again when its result arrives, because the capture
     * writes to this URI instead of returning it. The album result overwrites it with the picked
     * image.
     */
    private Uri uri;
    private Uri cutUri;
    private static final String PHONEPATH = "zhengma/phone";
    private static final int IMAGE_FROM_ALBUM = 522;
    private Dialog dialog;
    private TextView cancel;
    private TextView xc, pz;
    OkHttpClient okHttpClient;
    /**
     * The most recently written head-picture file, which is the one passed to upLoad.
     */
    File commentfile;


    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.mybakckBitmap != null) {
            Out.out("这里1111111rrr");
            im_bj.setImageBitmap(MyApplication.mybakckBitmap);
        }
        getMyBq();

    }

    /**
     * Built as a field initializer, so it binds to the looper of the thread that constructs the
     * activity. Network callbacks use it to reach the UI.
     */
    Handler myhand = new Handler();

    /**
     * Posts the doctorId saved under "userid" to the good-at endpoint and shows the returned tags.
     * A network failure and every parsing exception are ignored, so a failed request leaves the
     * current tag text unchanged.
     */
    private void getMyBq() {
        SharedPreferences shareper = getMyShareperance();
        String doctorId = shareper.getString("userid", "");
        String url = URLS.GET_MYGOODAT;
        HashMap<String, String> myMap = new HashMap<String, String>();
        myMap.put("doctorId", doctorId);

        OkUtils.PostOk(url, myMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read on the OkHttp callback thread, and only the finished string
                    // is handed to myhand for parsing and display.
                    final String body = response.body().string();
                    myhand.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            MyGoodAtInfo myinfo = new Gson().fromJson(body, MyGoodAtInfo.class);
                            // A status equal to either OKCODE or UPDATE_NOMUST counts as success.
                            // An empty data array leaves tx_bq unchanged.
                            if (myinfo.getStatus().equals(MyApplication.OKCODE) || myinfo.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                if (myinfo.getData().length > 0) {
                                    String[] myarr = myinfo.getData();
                                    String allbq = "";
                                    try {
                                        for (int i = 0; i < myarr.length; i++) {
                                            // Every tag gets the separator in front of it, and
                                            // replaceFirst then removes the leading one. For
                                            // example, ["a","b"] becomes "、a、b" and then "a、b".
                                            allbq = allbq + "、" + myarr[i];
                                        }
                                        tx_bq.setText(allbq.replaceFirst("、", ""));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView is called before super.onCreate, so the layout already exists when the
        // base class runs its own setup.
        setContentView(R.layout.activity_personalinfo);
        super.onCreate(savedInstanceState);
        // This client is used only by the head-picture upload; the tag request goes through
        // OkUtils.PostOk.
        okHttpClient = new OkHttpClient();
    }


    @Override
    public void onClick(View v) {
        // The first two checks stand apart from the else-if chain below, so a click on rl_next or
        // rl_zhicheng is still compared with the remaining branches, where neither matches.
        if (v == rl_next) {

            Intent i = new Intent();
            i.setClass(PersonalInfoActivity.this, DoctorAuthenticateActivityStep2.class);
            // Marks the next authentication step as part of the same step-by-step flow.
            i.putExtra("isauth", "1");
            PersonalInfoActivity.this.startActivity(i);
        }
        if (v == rl_zhicheng) {
            JumpActAsResult(PersonalInfoActivity.this, UpdateZHichengActivity.class, 58);}
        if (v == tx_back) {
            PersonalInfoActivity.this.finish();
        } else if (v == rl_myewm) {
            // the QR code entry has no action
        } else if (v == rl_bq) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.setClass(context, WebviewActivity.class);
            // Request code 51 is not handled in onActivityResult, so tags chosen in the web view
            // show up only through the getMyBq call in onResume.
            startActivityForResult(intent, 51);
        } else if (v == rl_name) {
            Intent intent = new Intent();
            intent.setClass(context, UpdateEditActivity.class);
            // The editor is told which field it is editing and given the current value to prefill.
            // onActivityResult then recognises the field by the result code the editor returns.
            intent.putExtra("requescode", 52);
            intent.putExtra("yulanneirong", tx_name.getText().toString().trim());

            startActivityForResult(intent, 52);
        } else if (v == rl_hosptil) {
            Intent intent = new Intent();
            intent.setClass(context, UpdateEditActivity.class);
            intent.putExtra("requescode", 152);
            // The hospital is prefilled from the DoctorInfo, not from the TextView, because the
            // TextView may hold the "not set" placeholder.
            intent.putExtra("yulanneirong", MyApplication.getUser_2().getHospital());

            startActivityForResult(intent, 152);
        } else if (v == rl_jytime) {
            JumpActAsResult(PersonalInfoActivity.this, DialogDateActivity.class, 53);
        } else if (v == rl_qm) {
            Intent intent = new Intent();
            intent.setClass(context, UpdateEditActivity.class);
            intent.putExtra("yulanneirong", tx_qm.getText().toString().trim());

            intent.putExtra("requescode", 54);
            startActivityForResult(intent, 54);
        } else if (v == rl_zwjs) {
            Intent intent = new Intent();
            intent.setClass(context, UpdateEditActivity.class);
            intent.putExtra("yulanneirong", tx_zwjs.getText().toString().trim());
            intent.putExtra("requescode", 55);
            startActivityForResult(intent, 55);
        } else if (v == rl_sex) {
            JumpActAsResult(PersonalInfoActivity.this, UpdateSexActivity.class, 56);
        } else if (v == rl_city) {
            JumpActAsResult(PersonalInfoActivity.this, CityChoolseActivity.class, 64);
        } else if (v == rl_zybjz) {
            JumpActAsResult(PersonalInfoActivity.this, ChangeHomeBackActivity.class, 57);
        } else if (v == rl_icon) {
            createDialog();
        } else if (v == pz) {
            // pz, xc and cancel are the buttons inside the head-picture dialog; initDialog routes
            // their clicks back into this method.
            if (DownLoad.hasSdcard()) {
                getFromCamera();
            } else {
                Out.Toast(this, "存储卡不可用");
            }
        } else if (v == xc) {
            getFromAlbum();
        } else if (v == cancel) {
            dialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and makes it as wide as the screen. The dialog field is
     * replaced, and upLoad later dismisses the latest one.
     */
    private void createDialog() {
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_userinfo_changehead);
        initDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        lay.width = metrics.widthPixels;
        window.setAttributes(lay);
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

    protected void getFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_FROM_ALBUM);
    }

    /**
     * Creates the photo folder under the image root when it is missing and names the file with the
     * current time in milliseconds. The FileProvider URI is shared with the camera app, which
     * writes the capture to it.
     */
    protected void getFromCamera() {
        final String path = Utils.getImgRootPath();
        if (path != null) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File filed = new File(path + PHONEPATH);
            if (!filed.exists()) {
                filed.mkdirs();
            }
            // The authority string has to match a FileProvider declared for the app, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(this, "com.jalnerio.zhengma", new File(filed + "/" + System.currentTimeMillis() + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, IMAGE_FROM_CAMERA);
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    /**
     * Asks a crop activity for a 1:1 region scaled to 320 by 320 pixels. Because return-data is
     * true, the cropped Bitmap comes back in the result's "data" extra instead of a file.
     */
    public void startPhotoZoom(Uri contentUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(contentUri, "image/*");
        // The read grant lets the crop activity open a FileProvider URI that belongs to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, IMAGE_TAILOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Most branches check the result code, not the request code. Each child screen returns its
        // own code: 20 for the work date, 52 name, 152 hospital, 54 signature, 55 intro, 88 and 89
        // gender, 98 city, and 594 title. None of these equals RESULT_OK (-1), so they cannot
        // clash with the image branch below.
        if (resultCode == 20) {
            riqi = data.getExtras().getString("riqi");
            riqistr = data.getExtras().getString("riqistr");
            Out.out("birthday==" + riqi);
            Out.out("riqistr==" + riqistr);
            MyApplication.getUser_2().setWorktime(riqi);
            tx_time.setText(riqistr);
        }
        if (resultCode == 52) {
            tx_name.setText(data.getStringExtra("name"));
            MyApplication.getUser_2().setName(data.getStringExtra("name"));
        }
        if (resultCode == 152) {
            tx_hosptial.setText(data.getStringExtra("name"));
            MyApplication.getUser_2().setHospital(data.getStringExtra("name"));
        }
        if (resultCode == 54) {
            // The text is first shown at size 12. After the next main-thread message, text that
            // takes exactly one line is switched to size 15, while longer text stays small.
            tx_qm.setTextSize(12);
            tx_qm.setText(data.getStringExtra("name"));
            hd.post(new Runnable() {
                @Override
                public void run() {
                    if (tx_qm.getLineCount() == 1) {
                        tx_qm.setTextSize(15);
                        tx_qm.setText(data.getStringExtra("name"));
                    }
                }
            });
            MyApplication.getUser_2().setSignature(data.getStringExtra("name"));
        }
        if (resultCode == 55) {
            tx_zwjs.setTextSize(12);
            tx_zwjs.setText(data.getStringExtra("name"));
            hd.post(new Runnable() {
                @Override
                public void run() {
                    if (tx_zwjs.getLineCount() == 1) {
                        tx_zwjs.setTextSize(15);
                        tx_zwjs.setText(data.getStringExtra("name"));
                    }
                }
            });
            MyApplication.getUser_2().setSelfintro(data.getStringExtra("name"));
        }
        if (resultCode == 88) {
            tx_sex.setText("男");
            // Gender is stored as 1 for this result and 2 for result code 89; bindData maps 0, 1
            // and 2 back to text.
            MyApplication.getUser_2().setGender(1);
        }
        if (requestCode == 888) {
            im_bj.setImageBitmap(MyApplication.mybakckBitmap);
        }
        if (resultCode == 98) {
            String name = data.getStringExtra("city");
            MyApplication.getUser_2().setCityName(name);
            // Only the first occurrence of this fixed text is removed, for display only.
            // DoctorInfo keeps the full name.
            String newname = name.replaceFirst("澳门", "");
            tx_city.setText(newname);
        }
        if (resultCode == 89) {
            tx_sex.setText("女");
            MyApplication.getUser_2().setGender(2);
        }
        if (resultCode == 594) {
            SharedPreferences sp = getMyShareperance();
            // The title screen returns no data for this, so the value is read back from
            // preferences under "zhicheng", with a placeholder when it is empty.
            String nowzhicheng = sp.getString("zhicheng", "");
            if (nowzhicheng.equals("")) {
                nowzhicheng = "未设置";
            }
            tx_zhicheng.setText(nowzhicheng);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_FROM_CAMERA:
                    // The captured photo and the album pick both go to the crop step; only the
                    // crop result is shown and uploaded.
                    startPhotoZoom(uri);
                    break;
                case IMAGE_FROM_ALBUM:
                    uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                case IMAGE_TAILOR:
                    myBitmap = data.getParcelableExtra("data");
                    cm_head.setImageBitmap(myBitmap);
                    saveUpdateImage(myBitmap);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the bitmap with Utils.comp, writes it to a new timestamped .jpg in the photo
     * folder, and passes that file to upLoad. When there is no image root path, a toast is shown
     * and nothing is uploaded.
     */
    private void saveUpdateImage(Bitmap bitmap) {
        ByteArrayOutputStream array = Utils.comp(bitmap);
        String path = Utils.getImgRootPath();
        if (path != null) {
            File filed = new File(path + PHONEPATH);
            if (!filed.exists()) {
                filed.mkdirs();
            }
            File jpgfile = new File(filed + "/" + System.currentTimeMillis() + ".jpg");

            try {
                FileOutputStream fos = new FileOutputStream(jpgfile);
                fos.write(array.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentfile = jpgfile;
            upLoad(commentfile);
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    /**
     * Sends the file as the multipart field "headicon", with doctorId taken from the LOGIN_INFO
     * preferences. The response is parsed and applied on the thread that hd belongs to.
     */
    private void upLoad(File commentfile) {
        Out.out("上传：");
        String doctorId = getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE).getString("userid", "");
        String url = URLS.UPLOAD_DOCHEAD;
        HashMap<String, String> myMap = new HashMap<String, String>();
        myMap.put("doctorId", doctorId);
        Out.out("上传头像Map==" + myMap.toString());

        OkUtils.postFile(okHttpClient, url, myMap, commentfile, "headicon", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    final String json = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            final UpLoadPicInfo info = new Gson().fromJson(json, UpLoadPicInfo.class);

                            try {
                                // Kept in its own try, so a dialog that cannot be dismissed does
                                // not stop the status handling below.
                                dialog.dismiss();
                            } catch (Exception e) {

                            }
                            // On success, sets the two MyApplication flags, saves the returned URL
                            // under "dochead" and copies it into DoctorInfo. On any other status,
                            // the server's message is shown as a toast.
                            if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                myhand.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyApplication.sxtx = 1;
                                        MyApplication.sxhead = 0;
                                        try {
                                            SharedPreferences per = getMyShareperance();
                                            SharedPreferences.Editor edit = per.edit();
                                            edit.putString("dochead", info.getData().getData().getUrl());
                                            edit.commit();
                                            MyApplication.getUser_2().setHeadicon(info.getData().getData().getUrl());
                                        } catch (Exception e) {
                                            Out.out("报错报错报错");
                                        }

                                    }
                                });

                            } else {
                                Out.Toast(PersonalInfoActivity.this, info.getMessage());
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Decodes the image file at the given path and returns null when the file does not exist.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis); /// 把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    protected void initView() {
        // hd is created here so that it exists before bindData posts its line-count checks.
        hd = new Handler();

        tx_bq = getView(R.id.tx_wdbq);
        rl_next = getViewWithClick(R.id.rl_nextstep);
        tx_name = getView(R.id.tx_name);
        tx_phonenum = getView(R.id.tx_phonenum);
        tx_qm = getView(R.id.tx_1m);
        tx_sex = getView(R.id.tx_sex);
        tx_time = getView(R.id.tx_jysj);
        tx_zmid = getView(R.id.tx_zmnum);
        tx_zwjs = getView(R.id.tx_zwjs);
        tx_city = getView(R.id.tx_city);
        tx_zhicheng = getView(R.id.tx_zhicheng);
        cm_head = findViewById(R.id.cm_tx);
        /**
         * RlayoutInit
         */
        rl_bq = getViewWithClick(R.id.rl_wdbq);
        rl_icon = getViewWithClick(R.id.rl_icon);
        rl_jytime = getViewWithClick(R.id.rl_jytime);
        rl_myewm = getViewWithClick(R.id.rl_myewm);
        rl_name = getViewWithClick(R.id.rl_name);
        rl_qm = getViewWithClick(R.id.rl_qm);
        rl_sex = getViewWithClick(R.id.rl_sex);
        rl_city = getViewWithClick(R.id.rl_city);
        rl_zwjs = getViewWithClick(R.id.rl_zwjs);
        rl_zybjz = getViewWithClick(R.id.rl_zybj);
        rl_zhicheng = getViewWithClick(R.id.rl_zhicheng);
        im_bj = getView(R.id.im_zybjz);
        rl_hosptil = getViewWithClick(R.id.rl_hosptil);
        tx_hosptial = getView(R.id.tx_hosptail);

    }

    @Override
    protected void loadData() {
        bindData();
    }

    @Override
    public void rightClick() {
        JumpActWithNoData(MainActivity.class);
        finish();
        super.rightClick();
    }

    private void bindData() {
        DoctorInfo dif = MyApplication.getUser_2();
        String city = dif.getCityName();
        // When there is no city name, a city code of "-1" shows the fallback text. If reading the
        // code throws, for example because it is null, the same fallback is shown. Any other code
        // leaves the view as it is.
        if (!Utils.isNull(city)) {
            String newcity = city.replaceFirst("澳门", "");
            tx_city.setText(newcity);
        } else {
            try {
                if (dif.getCityCode().equals("-1")) {
                    tx_city.setText("其他");
                }
            } catch (Exception e) {
                tx_city.setText("其他");
            }
        }
        isauth = getIntent().getStringExtra("isauth");
        // Only a non-null, non-empty extra shows the next-step row and labels the top bar's right
        // action.
        if (isauth != null) {
            if (!isauth.equals("")){
                rl_next.setVisibility(View.VISIBLE);
                mTopBar.setRightText("跳过");
            }
        }
        // A background bitmap cached in MyApplication takes precedence over the background URL in
        // the profile, which Picasso loads only when there is no cached bitmap.
        if (MyApplication.mybakckBitmap != null) {
            im_bj.setImageBitmap(MyApplication.mybakckBitmap);
        } else {
            String ho = dif.getHomebackground();
            if (!Utils.isNull(ho)) {
                Picasso.with(this).load(ho).into(im_bj);
            }
        }
        SharedPreferences mySharePere = getMyShareperance();
        String zhicheng = mySharePere.getString("zhicheng", "");
        if (zhicheng.equals("")) {
            zhicheng = "未设置";
        }

        String hassp = MyApplication.getUser_2().getHospital();
        if (Utils.isNull(hassp)) {
            hassp = "未设置";
        }
        tx_hosptial.setText(hassp);
        tx_zhicheng.setText(zhicheng);
        tx_zmid.setText("");
        tx_zmid.setText("" + MyApplication.getUser_2().getAccount() + "");
        SharedPreferences shared = getMyShareperance();
        String phone = shared.getString("phonenum", "");
        tx_phonenum.setText(phone);
        // Any gender value other than 0, 1 or 2 leaves tx_sex unchanged.
        if (dif.getGender() == 0) {
            tx_sex.setText("未知");
        } else if (dif.getGender() == 1) {

            tx_sex.setText("男");
        } else if (dif.getGender() == 2) {

            tx_sex.setText("女");
        }

        if (!Utils.isNull(dif.getSelfintro())) {
            // Uses the same size 12 then 15 step as onActivityResult, so one-line text is drawn
            // larger.
            tx_zwjs.setTextSize(12);
            tx_zwjs.setText(dif.getSelfintro());
            hd.post(new Runnable() {
                @Override
                public void run() {
                    if (tx_zwjs.getLineCount() == 1) {
                        tx_zwjs.setTextSize(15);
                        tx_zwjs.setText(dif.getSelfintro());
                    }
                }
            });
        }
        if (!Utils.isNull(dif.getSignature())) {
            tx_qm.setTextSize(12);
            tx_qm.setText(dif.getSignature());
            hd.post(new Runnable() {
                @Override
                public void run() {
                    if (tx_qm.getLineCount() == 1) {
                        tx_qm.setTextSize(15);
                        tx_qm.setText(dif.getSignature());
                    }
                }
            });
        }
        if (!Utils.isNull(dif.getName()))
            tx_name.setText(dif.getName());
        if (!Utils.isNull(dif.getWorktime())) {
            String worktime = dif.getWorktime();
            // Stored values may be in seconds or in milliseconds. A string longer than 10
            // characters is treated as milliseconds, so "1500000000000" becomes 1500000000
            // seconds, while a 10-digit value is used as it is.
            long time = Long.parseLong(worktime);
            if (worktime.length() > 10) {
                time = time / 1000;
            }
            Out.out("time:" + time);
            String tt1 = DateToUnixTimestamp.TimeStamp2Date4(time + "");
            Out.out("tt1:" + tt1);
            tx_time.setText(tt1);

        }
        if (!Utils.isNull(dif.getHeadicon())) {
            // The head URL saved after the last successful upload is loaded into the circular
            // view.
            Picasso.with(this).load(dif.getHeadicon()).into(cm_head);

            Out.out("12121212");

            Out.out("原来显示URL==" + dif.getHeadicon());
        }

    }


}
