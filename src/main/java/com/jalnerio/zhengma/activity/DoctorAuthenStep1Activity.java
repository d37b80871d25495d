/*
 * Shows and edits the profile fields for the first step of doctor verification: name, sex,
 * hospital, city, job title, work start time, specialty tags, head image and page background. Each
 * row opens a child screen for a result, and onActivityResult writes the returned value into
 * MyApplication.getUser_2() and the matching label, then sets that field's flag. The head image
 * goes from a chooser dialog to the camera or album, then to a square crop, a compressed file on
 * storage and a multipart upload. OkHttp callbacks arrive off the main thread, so every UI update
 * is posted through hd. rightClick moves on to step two only when the head, hospital and job-title
 * flags are all set.
 */
package com.jalnerio.zhengma.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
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
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/*医生认证第一步界面*/
public class DoctorAuthenStep1Activity extends BaseActivity {
    private CircleImageView cm_head;
    TextView tx_back;
    /**
     * Main-thread handler that receives all UI work from the OkHttp callbacks of the tag fetch and
     * the head upload.
     */
    Handler hd;
    OkHttpClient okHttpClient;


    private RelativeLayout rl_name, rl_sex, rl_city, rl_zhicheng, rl_jytime, rl_bq, rl_icon, rl_next,rl_hosptil;
    private TextView tx_name, tx_sex, tx_hosptial, tx_time, tx_city, tx_zhicheng, tx_bq;
    ViewGroup bg;
    /**
     * Each flag starts at 0 and becomes 1 once its field has a value, loaded or entered;
     * rightClick reads only flaghead, flaghosptil and flagjobname.
     */
    int flagname = 0;
    int flaghead = 0;
    int flagcity = 0;
    int flagsex = 0;
    int flaghosptil = 0;
    int flagjobname = 0;
    int flagjobtime = 0;
    int flaggoodat = 0;
    /**
     * riqi is the raw value stored as the doctor's worktime, and riqistr is the text shown in
     * tx_time.
     */
    private String riqi;
    private String riqistr;
    private String isauth = "";// 0、1 是否是认证界面
    private ImageView im_bj;
    Handler myhand = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // The background bitmap is shared through MyApplication, so it is reapplied on every
        // resume to pick up changes made on other screens.
        if (MyApplication.mybakckBitmap != null) {
            im_bj.setImageBitmap(MyApplication.mybakckBitmap);
        }
        // onActivityResult handles no result from the tag page (request 51), so the tag label is
        // refreshed only through this fetch, which runs on every resume.
        getMyBq();
    }

    /*从网络获取我的擅长*/
    private void getMyBq() {
        SharedPreferences p = getMyShareperance();
        String uid = p.getString("userid", "");
        String url = URLS.GET_MYGOODAT;
        HashMap<String, String> pa = new HashMap<>();
        pa.put("doctorId", uid);
        OkUtils.PostOk(url, pa, new Callback() {
            // A failed request is ignored and the tag label keeps whatever text it already had.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // If hd is still null here, the post throws and the outer catch only logs it.
                    final String body = response.body().string();
                    // The JSON is parsed inside the posted Runnable, so any exception from Gson or
                    // from a null status or data happens on the main thread and is caught there.
                    // The surrounding try only covers reading the body.
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            Gson g = new Gson();
                            MyGoodAtInfo info = g.fromJson(body, MyGoodAtInfo.class);
                            if (info.getStatus().equals(MyApplication.OKCODE)
                                    || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // An empty tag array leaves the label and flaggoodat unchanged; a
                                // null array throws and is caught below.
                                if (info.getData().length > 0) {
                                    String[] bqlable = info.getData();
                                        String sb = "";
                                        try {
                                            for (String s : bqlable) {
                                                // Tags are joined with a leading separator, which is
                                                // then removed: for ["a","b"] sb becomes "、a、b" and
                                                // the label shows "a、b".
                                                sb = sb + "、" + s;
                                            }
                                            tx_bq.setTextColor(getResources().getColor(R.color.gray2));
                                            tx_bq.setText(sb.replaceFirst("、", ""));
                                            flaggoodat = 1;
                                        }catch (Exception e){}

                                }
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

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_doctorauthstep1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // The rl_next and rl_zhicheng checks stand apart from the else-if chain that starts at
        // tx_back, so these views also run through that chain, where nothing else matches them.
        if (view == rl_next) {
            Intent sa = new Intent();
            sa.setClass(this, DoctorAuthenticateActivityStep2.class);
            // The value "1" makes step two behave as the verification flow, in the same way
            // bindData checks a non-empty isauth here.
            sa.putExtra("isauth", "1");
            startActivity(sa);

        }
        if (view == rl_zhicheng) {
            JumpActAsResult(this, UpdateZHichengActivity.class, 58);
        }
        if (view == tx_back) {
            finish();
        }

        /*认证界面的我的标签*/

		else if (view == rl_bq) {
            Intent w = new Intent();
            w.putExtra("type", 1);
            w.setClass(context, WebviewActivity.class);
            startActivityForResult(w, 51);
        } else if (view == rl_name) {
            Intent en = new Intent();
            en.setClass(context, UpdateEditActivity.class);
            // onActivityResult matches on result codes 52 and 152, not on request codes, so the
            // code passed in this extra is the one it expects back as the result code.
            en.putExtra("requescode", 52);
            en.putExtra("yulanneirong", tx_name.getText().toString().trim());
            startActivityForResult(en, 52);
        }
        else if (view == rl_hosptil) {
            Intent en = new Intent();
            en.setClass(context, UpdateEditActivity.class);
            en.putExtra("requescode", 152);
            // The hospital editor is prefilled from the stored user object, not from the label
            // text as the name editor is.
            en.putExtra("yulanneirong", MyApplication.getUser_2().getHospital());
            startActivityForResult(en, 152);
        }
        else if (view == rl_jytime) {
            JumpActAsResult(this, DialogDateActivity.class, 53);
        } else if (view == rl_sex) {
            JumpActAsResult(this, UpdateSexActivity.class, 56);
        } else if (view == rl_city) {
            JumpActAsResult(this, CityChoolseActivity.class, 64);
        }
		else if (view == rl_icon) {
            createDialog();
        }
        // 拍照
        else if (view == pz) {
            if (DownLoad.hasSdcard()) {
                getFromCamera();
            } else {
                Out.Toast(this, "存储卡不可用");
            }
        }
        // 从相册选择
        else if (view == xc) {
            getFromAlbum();
        }

        else if (view == cancel) {
            // The dialog is left open when the camera or album is picked and is closed later by
            // the upload callbacks.
            dialog.dismiss();
        }
    }

    private void createDialog() {
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_userinfo_changehead);
        initDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is stretched to the full screen width, taken from the display metrics.
        p.width = dm.widthPixels;
        window.setAttributes(p);
        dialog.show();
    }

    private TextView xc, pz, cancel;
    private Dialog dialog;

    private void initDialog() {
        pz = (TextView) dialog.findViewById(R.id.tv_userinfo_dialog_pz);
        xc = (TextView) dialog.findViewById(R.id.tv_userinfo_dialog_xc);
        cancel = (TextView) dialog
                .findViewById(R.id.tv_userinfo_dialog_cancel);
        pz.setOnClickListener(this);
        xc.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * The three image request codes are consecutive and lie apart from the small request codes (51
     * to 152) used by the other rows.
     */
    private static final int IMAGE_FROM_CAMERA = 0x209;// 从照相获取图片

    private static final int IMAGE_TAILOR = 0x20B;

    private static final int IMAGE_FROM_ALBUM = 0x20A;// 从相册获取图片

    protected void getFromAlbum() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, IMAGE_FROM_ALBUM);
    }

    private static final String PHONEPATH = "zhengma/phone";
    private Uri uri;

    protected void getFromCamera() {
        String imgRootPath = Utils.getImgRootPath();
        if (imgRootPath != null) {
            Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
            // Captures and the compressed upload files share this folder under the image root.
            File file = new File(imgRootPath + PHONEPATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file + "/" + System.currentTimeMillis()
                    + ".jpg");
            // The camera writes to this content URI, and its result intent does not carry the URI,
            // so it is kept in the uri field for the IMAGE_FROM_CAMERA branch. The authority has
            // to match a FileProvider declared for the app.
            uri = FileProvider.getUriForFile(DoctorAuthenStep1Activity.this, "com.jalnerio.zhengma", file2);
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(it, IMAGE_FROM_CAMERA);
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    // 相机剪裁
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the crop screen open a FileProvider URI coming from the camera path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // return-data asks the crop screen to put the cropped 320x320 bitmap in the "data" extra,
        // which the IMAGE_TAILOR branch reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, IMAGE_TAILOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 18 passes the same code up to this screen's caller and finishes, but the
        // checks below still run for the same intent.
        if (resultCode == 18) {
            setResult(18);
            finish();
        }
        if (resultCode == 20) {
            // Result code 20 brings both the stored date value and its display text, and only the
            // stored value goes into the user object.
            riqi = data.getExtras().getString("riqi");
            riqistr = data.getExtras().getString("riqistr");
            flagjobtime = 1;
            MyApplication.getUser_2().setWorktime(riqi);
            tx_time.setTextColor(getResources().getColor(R.color.gray2));
            tx_time.setText(riqistr);
        }
        // 输入姓名
        if (resultCode == 52) {
            flagname = 1;
            tx_name.setText(data.getStringExtra("name"));
            MyApplication.getUser_2().setName(data.getStringExtra("name"));
        }
        // 输入现医院
        if (resultCode == 152) {
            tx_hosptial.setTextColor(getResources().getColor(R.color.gray2));
            tx_hosptial.setText(data.getStringExtra("name"));
            flaghosptil = 1;
            MyApplication.getUser_2().setHospital(data.getStringExtra("name"));
        }
        //性别男
        if (resultCode == 88) {
            tx_sex.setText("男");
            flagsex = 1;
            MyApplication.getUser_2().setGender(1);
        }
        // This one check uses the request code, not the result code, and only reapplies the shared
        // background bitmap.
        if (requestCode == 888)
        {
            im_bj.setImageBitmap(MyApplication.mybakckBitmap);
        }
        //所在城市
        if(resultCode == 98)
        {
            String city = data.getStringExtra("city");
            MyApplication.getUser_2().setCityName(city);
            // The full city string is stored first; only the label drops the first "澳门" and every
            // space.
            city = city.replaceFirst("澳门","").replace(" ","");
            tx_city.setText(city);
            flagcity = 1;
        }
        //性别女
        if(resultCode == 89)
        {
            tx_sex.setText("女");
            flagsex = 1;
            MyApplication.getUser_2().setGender(2);
        }
        //职称
        if (resultCode == 594) {
            SharedPreferences p = getMyShareperance();
            // The job title is read from shared preferences, not from the returned intent, and an
            // empty value leaves the label and flagjobname untouched.
            String zhicheng = p.getString("zhicheng", "");
            if(!zhicheng.equals("")){
                tx_zhicheng.setTextColor(getResources().getColor(R.color.gray2));
                tx_zhicheng.setText(zhicheng);
                flagjobname = 1;
            }
        }
        //拍照和选择图片的界面变化
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_FROM_CAMERA:
                    startPhotoZoom(uri);
                    break;
                case IMAGE_FROM_ALBUM:
                    // An album pick replaces the uri field with the chosen image before cropping.
                    uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                case IMAGE_TAILOR:
                    // The cropped bitmap is shown right away and then saved and uploaded, so the
                    // image appears before the server has accepted it.
                    myBitmap = (Bitmap) data.getParcelableExtra("data");
                    cm_head.setImageBitmap(myBitmap);
                    saveUpdateImage(myBitmap);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap myBitmap;

    private Uri cutUri;

    private void saveUpdateImage(Bitmap bitmap) {
        ByteArrayOutputStream baos;
        // Utils.comp supplies the compressed JPEG bytes that are written to disk and then
        // uploaded.
        baos = Utils.comp(bitmap);
        String imgRootPath = Utils.getImgRootPath();
        if (imgRootPath != null) {
            File file = new File(imgRootPath + PHONEPATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is named with the current time in milliseconds, which keeps each save apart
            // from earlier ones in the folder.
            File file2 = new File(file + "/" + new Date().getTime() + ".jpg");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file2);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commentfile is set and the upload starts even when the write above threw and was
            // only logged.
            commentfile = file2;
            upLoad(commentfile);
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    File commentfile;

    private void upLoad(File commentfile2) {

        Out.out("上传：");
        SharedPreferences p = getSharedPreferences(MyApplication.LOGIN_INFO,
                Context.MODE_PRIVATE);
        String uid = p.getString("userid", "");

        String url = URLS.UPLOAD_DOCHEAD;
        HashMap<String, String> pa = new HashMap<>();
        pa.put("doctorId", uid);
        // The image is sent as the multipart field "headicon" along with the doctorId form field.
        OkUtils.postFile(okHttpClient, url, pa, commentfile2, "headicon",
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Closing the chooser dialog on failure ends the head-image
                                    // flow, and any error from dismiss is ignored.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            final String body = response.body().string();
                            hd.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    try {
                                    Gson g = new Gson();
                                    UpLoadPicInfo info = g.fromJson(body, UpLoadPicInfo.class);
                                    // Both OKCODE and UPDATE_NOMUST count as success.
                                    if (info.getStatus().equals(MyApplication.OKCODE)
                                            || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                        flaghead = 1;
                                        // On success these shared MyApplication values are set to
                                        // 1 and 0 before the URL is stored.
                                        MyApplication.sxtx = 1;
                                        MyApplication.sxhead = 0;
                                        try {
                                            SharedPreferences.Editor p = getMyShareperance().edit();
                                            // The URL sits three levels deep in the response. A
                                            // null anywhere in that chain skips saving it to
                                            // preferences and the user object, but flaghead stays
                                            // 1.
                                            p.putString("dochead", info.getData().getData().getUrl());
                                            p.commit();
                                            MyApplication.getUser_2().setHeadicon(info.getData().getData().getUrl());
                                        } catch (Exception e) {
                                            Out.out("报错报错报错");
                                        }
                                    } else {
                                        // On any other status the server's message is shown as a
                                        // toast and flaghead is left unchanged.
                                        Out.Toast(DoctorAuthenStep1Activity.this,
                                                info.getMessage());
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
     * Decodes a bitmap from a file path and returns null when the file does not exist.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);// /把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void initView() {

        // The client and handler are created here because both upload and fetch callbacks depend
        // on them.
        okHttpClient = new OkHttpClient();
        hd = new Handler();
        tx_bq = (TextView) getView(R.id.tx_wdbq);
        rl_next = (RelativeLayout) getViewWithClick(R.id.rl_nextstep);
        tx_name = (TextView) getView(R.id.tx_name);
        tx_sex = (TextView) getView(R.id.tx_sex);
        tx_time = (TextView) getView(R.id.tx_jysj);
        tx_city = (TextView) getView(R.id.tx_city);
		tx_zhicheng = (TextView) getView(R.id.tx_zhicheng);
        // The head image is looked up without a click listener; taps go through rl_icon.
        cm_head = (CircleImageView) findViewById(R.id.cm_tx);
        rl_bq = (RelativeLayout) getViewWithClick(R.id.rl_wdbq);
        rl_icon = (RelativeLayout) getViewWithClick(R.id.rl_icon);
        rl_jytime = (RelativeLayout) getViewWithClick(R.id.rl_jytime);
        rl_name = (RelativeLayout) getViewWithClick(R.id.rl_name);
        rl_sex = (RelativeLayout) getViewWithClick(R.id.rl_sex);
        rl_city = (RelativeLayout) getViewWithClick(R.id.rl_city);
        rl_zhicheng = (RelativeLayout) getViewWithClick(R.id.rl_zhicheng);
        im_bj = (ImageView) getView(R.id.im_zybjz);
		rl_hosptil = (RelativeLayout) getViewWithClick(R.id.rl_hosptil);
		tx_hosptial = (TextView) getView(R.id.tx_hosptail);
    }

    @Override
    protected void loadData() {
        bindData();
    }

    @Override
    public void rightClick() {
        // Name, sex, city, work time and tags are not required; only the head image, the hospital
        // and the job title are.
        if (flaghead != 0 && flaghosptil != 0
			&& flagjobname != 0) {
            Intent s = new Intent();
            s.setClass(this, DoctorAuthenticateActivityStep2.class);
            startActivityForResult(s, 100);
            // The screen closes right after launching step two.
            finish();
            super.rightClick();
        } else {
            Toast("请填写完整内容！");
        }
    };

    private void bindData() {
        DoctorInfo doctorInfo = MyApplication.getUser_2();
        String m = doctorInfo.getCityName();
        if (!Utils.isNull(m)) {
            // The saved city loses every "澳门" only when it contains a space, and the spaces stay,
            // unlike the label text set in onActivityResult.
            if (m.contains(" ")) {
                m = m.replace("澳门", "");
            }
            tx_city.setText(m);
            flagcity = 1;
        }
        Intent w = getIntent();
        isauth = w.getStringExtra("isauth");
        // A missing or empty isauth keeps the next-step row hidden and the top-bar right text
        // unchanged.
        if (isauth != null) {
            if (!isauth.equals("")) {
                rl_next.setVisibility(View.VISIBLE);
                mTopBar.setRightText("跳过");
            }
        }
        // The shared in-memory bitmap wins over the background URL, which is loaded only when no
        // bitmap is held.
        if (MyApplication.mybakckBitmap != null) {
            im_bj.setImageBitmap(MyApplication.mybakckBitmap);
        } else if (!Utils.isNull(doctorInfo.getHomebackground())) {
            Picasso.with(this).load(doctorInfo.getHomebackground()).into(im_bj);
        }
        //医生工作上的字段
        SharedPreferences p = getMyShareperance();
        String zhicheng = p.getString("zhicheng", "");
        // The job title saved in preferences prefills the label and counts as filled for
        // rightClick.
        if(!zhicheng.equals("")){
            flagjobname = 1;
            tx_zhicheng.setTextColor(getResources().getColor(R.color.gray2));
            tx_zhicheng.setText(zhicheng);
        }
		//添加医院
        String hosptial = MyApplication.getUser_2().getHospital();
        if(!Utils.isNull(hosptial)){
            flaghosptil = 1;
            tx_hosptial.setTextColor(getResources().getColor(R.color.gray2));
            tx_hosptial.setText(hosptial);
        }
        // Gender 0 shows unknown, 1 male and 2 female; only 1 and 2 set flagsex, and any other
        // value leaves the label as it is.
        if (doctorInfo.getGender() == 0) {
            tx_sex.setText("未知");
        }
        if (doctorInfo.getGender() == 1) {
            tx_sex.setText("男");
            flagsex = 1;
        }
        if (doctorInfo.getGender() == 2) {
            tx_sex.setText("女");
            flagsex = 1;
        }
        if (!Utils.isNull(doctorInfo.getName())) {
            tx_name.setText(doctorInfo.getName());
            flagname = 1;
        }

        if (!Utils.isNull(doctorInfo.getWorktime())) {
            String tt = doctorInfo.getWorktime();
            // worktime must be a decimal timestamp string for parseLong.
            long ss = Long.parseLong(tt);
            // 毫秒时间戳转为秒
            if (tt.length() > 10) {
                ss = ss / 1000;
            }
            tt = DateToUnixTimestamp.TimeStamp2Date4("" + ss);
            Out.out("tt1:" + tt);
            tx_time.setTextColor(getResources().getColor(R.color.gray2));
            tx_time.setText(tt);
            flagjobtime = 1;
        }
        // A saved head URL sets flaghead, so a doctor who already has an avatar does not need to
        // upload again to go on.
        if (!Utils.isNull(doctorInfo.getHeadicon())) {
            flaghead = 1;
            Picasso.with(this).load(doctorInfo.getHeadicon()).into(cm_head);
        }

    }

}
