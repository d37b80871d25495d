/*
 * Shows the comment list for one information item and lets the user post a comment, optionally
 * with one photo, or reply to an existing comment. loadData reads the item id and header fields
 * from the launching Intent. When a nonzero comment count was passed, it calls doLoadComments,
 * which posts a paged request and hands each parsed batch to bindData for merging into data and
 * the adapter. Tapping a row fills the composer with a reply prefix and stores that row's id in
 * pid; doComment then sends the text, pid and any attached image through postFile as multipart
 * form data. Camera and album results arrive in onActivityResult, which decodes the image, shows a
 * preview and writes a compressed copy to commentfile. OkHttp callbacks run off the main thread,
 * so every UI change they make is posted through hd.
 */
package com.jalnerio.zhengma.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.adapter.OrderListAdapter;
import com.jalnerio.zhengma.bean.CommentsListInfo;
import com.jalnerio.zhengma.bean.InformationDetailInfo;
import com.jalnerio.zhengma.model.Comment;
import com.jalnerio.zhengma.util.GetBitmapUsingOptions;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.TopBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

public class InformationCommentsListActivity extends BaseActivity {

    private PullToRefreshListView plistview;
    private OrderListAdapter adapter;
    private RelativeLayout rl_addcomment;
    public static int screenWidth;
    public static int screenHeight;
    private RelativeLayout rl_nodata;
    private TextView tx_athor;
    private TextView tx_reviewtotal;
    private TextView tx_time;
    private TextView tx_title;
    /**
     * Information item id taken from the launching Intent; every list request and every posted
     * comment sends it.
     */
    private String id;
    private TextView tx_plnum;
    /**
     * Id of the comment being replied to, set by a row tap. It is sent only when the content
     * starts with the reply prefix, and reset to empty after a successful post.
     */
    private String pid = "";
    RelativeLayout rl_coments;
    RelativeLayout rl_addpl;
    RelativeLayout rl_addplk;
    TextView tx_city;
    EditText edit_pl;
    /**
     * Comments loaded across all fetched pages; row taps index into it. bindData may replace it
     * with the first batch's list, and later batches are appended to that list.
     */
    private List<Comment> data = new ArrayList<>();
    private int page = 1;// 默认为第一页
    /**
     * Page size, sent as limit and used to compute offset. refreshListener can multiply it so that
     * one request reloads every page already fetched.
     */
    private String rows = "100";
    /**
     * Sent as the location form field; no shown code assigns it another value.
     */
    private String location = "";
    // 照相和获取图片
    private Bitmap mybitBitmap;
    private final static String PHONEPATH = "/phone";// 用户拍照保存照片路径
    private final static int IMAGE_FROM_CAMERA = 521;
    private final static int IMAGE_FROM_ALBUM = 522;
    private final static int IMAGE_TAILOR = 523;
    ImageView im_plctup;
    ImageView im_xc;
    ImageView im_xj;
    RelativeLayout rl_fb;
    /**
     * Compressed image to attach to the next comment, or null for none. It is cleared by tapping
     * the preview and after a successful post.
     */
    File commentfile;
    /**
     * Holds either the camera output Uri from FileProvider or the album result's content Uri,
     * depending on which picker ran last.
     */
    private Uri uri;
    /**
     * Camera target file, kept in a field so startPhotoZoom can read it after the camera returns.
     */
    private File cameraFile;
    /**
     * 1 while a comment upload is in flight and 0 otherwise; onClick refuses a new submit while it
     * is 1.
     */
    int flag = 0;
    private Uri cutUri;
    private CheckBox cb_anonymity;
    /**
     * postFile sends through this client, while doLoadComments replaces it with a new client on
     * every call.
     */
    OkHttpClient okHttpClient;
    Handler hd;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back first closes an open composer, discarding its text and showing the comment bar again.
     * Only a Back with the composer hidden finishes the activity. Back is consumed in both cases,
     * and other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        do {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (rl_addplk.getVisibility() == View.VISIBLE) {
                    rl_addplk.setVisibility(View.GONE);
                    rl_coments.setVisibility(View.VISIBLE);
                    edit_pl.setText("");
                } else {
                    finish();
                }
                return true;
            }
        } while (false);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_informationcommentlists);
        // The Handler binds to the thread that creates it, here the main thread. Network callbacks
        // post UI work through it, and the first load starts inside super.onCreate.
        hd=new Handler();
        super.onCreate(savedInstanceState);
        // A load run before this line still works because doLoadComments assigns its own client;
        // postFile relies on this field.
        okHttpClient = new OkHttpClient();
    }

    /**
     * Each branch compares v by identity with a view bound in initView. rl_addpl and rl_addcomment
     * are bound to the same view id, so that tap opens the composer. The do-while(false) runs once
     * and lets the submit branch leave through return.
     */
    @Override
    public void onClick(View v) {
        do {
            if (v == rl_addpl) {
                // Opening the composer from the bar starts with empty text. pid keeps its value
                // but is sent only when the text starts with the reply prefix.
                edit_pl.setText("");
                rl_addplk.setVisibility(View.VISIBLE);
                edit_pl.setFocusable(true);
                edit_pl.setFocusableInTouchMode(true);
                edit_pl.requestFocus();
                // 取得焦点
                InputMethodManager imm = (InputMethodManager) edit_pl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
                rl_coments.setVisibility(View.GONE);
            }

            // Tapping the preview drops the attachment; the file written by saveUpdateImage is not
            // deleted.
            if (v == im_plctup) {
                im_plctup.setVisibility(View.GONE);
                commentfile = null;
            }

            if (v == rl_fb) {
                if (flag == 1) {
                    Out.Toast(this, "正在上传，请不要重复点击!");
                    return;
                }
                // The content is trimmed before the check, so whitespace-only input is rejected.
                if (edit_pl.getText().toString().trim().equals("")) {
                    Out.Toast(this, "请输入评论内容!");
                    return;
                }
                // The flag is set before the double-click check and cleared again when that check
                // rejects the tap.
                flag = 1;
                // doComment runs only when Utils.isFastDoubleClick returns true; when it returns
                // false, the same in-progress message is shown.
                if (Utils.isFastDoubleClick()) {
                    doComment();
                } else {
                    flag = 0;
                    Out.Toast(this, "正在上传，请不要重复点击!");
                }
            }

            if (v == im_xj) {
                getFromCamera();
            }
            if (v == im_xc) {
                getFromAlbum();
            }
        } while (false);

    }

    // 从本地获取
    protected void getFromAlbum() {
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, IMAGE_FROM_ALBUM);
    }

    // 拍照
    protected void getFromCamera() {
        // A null root path means no usable storage, so neither the file nor the camera is started.
        String rootpath = Utils.getImgRootPath();
        if (rootpath != null) {
            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 隐式打开拍照程序
            // 把文件地址转换成Uri格式
            cameraFile = new File(rootpath + "/" + System.currentTimeMillis() + ".jpg");
            // The authority string must match a FileProvider declared in the manifest, otherwise
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, "com.jalnerio.zhengma", cameraFile);
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentPhoto, IMAGE_FROM_CAMERA);
        } else {
            Out.Toast(this, "存储卡不可用");
        }
    }

    /**
     * i == 1 reads the camera file. Any other value queries uri as a content
     * Uri and reads the first row's file path column. A null or empty cursor throws.
     */
    public void startPhotoZoom(int i) {
        Bitmap bitmap;
        if (i == 1) {
            // uri comes from FileProvider, whose path is not the file's; the file itself is read.
            String path = cameraFile.getPath();
            bitmap = GetBitmapUsingOptions.execute(path);
        } else {
            ContentResolver resolver = getContentResolver();
            //照片的原始资源地址
            Cursor cursor = resolver.query(uri, null, null, null, null);
            cursor.moveToFirst();
            String image = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            bitmap = GetBitmapUsingOptions.execute(image);
            cursor.close();
        }
        // The preview becomes clickable here so that a tap removes the attachment through onClick.
        im_plctup.setVisibility(View.VISIBLE);
        im_plctup.setImageBitmap(bitmap);
        im_plctup.setOnClickListener(this);
        // The displayed bitmap is recompressed and written to disk, so commentfile points to that
        // copy rather than to the captured or picked original.
        saveUpdateImage(bitmap);
    }

    /**
     * 保存
     *
     * @param bitmap
     */
    private void saveUpdateImage(Bitmap bitmap) {
        File imageFile = null;

        // Utils.comp runs before storage is checked, so the bitmap is compressed even when no root
        // path is available.
        ByteArrayOutputStream bos = Utils.comp(bitmap);
        String rootpath = Utils.getImgRootPath();
        if (rootpath != null) {
            File dirs = new File(rootpath + PHONEPATH);
            // mkdirs creates the phone folder and any missing parents on first use; its result is
            // not checked.
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            imageFile = new File(dirs + "/" + System.currentTimeMillis() + ".jpg");
            try {

                FileOutputStream fos = new FileOutputStream(imageFile);
                fos.write(bos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This assignment comes after the try block, so it happens whether or not the write
            // succeeded.
            commentfile = imageFile;
        } else {
            // Without storage, commentfile keeps its previous value.
            Out.Toast(this, "存储卡不可用");
        }
    }

    private void doComment() {
        // Marks the upload as busy again; onClick has already set it before calling here.
        flag=1;
        // The doctor id comes from the saved login, and an empty string is sent when none is
        // stored.
        SharedPreferences sharedPreferences = getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        String userid = sharedPreferences.getString("userid", "");
        String  url = URLS.DO_COLLECTINFOMATION;
        HashMap<String, String> map = new HashMap<>();
        map.put("infoId", id);
        map.put("doctorId", userid);
        map.put("content", edit_pl.getText().toString().trim());
        map.put("location", location);
        // Sent as the text true or false.
        map.put("isAnonymity", String.valueOf(cb_anonymity.isChecked()));
        // The reply prefix is the marker. pid is attached only while the content still starts with
        // it, so deleting the prefix turns a reply into a plain comment.
        if (edit_pl.getText().toString().trim().startsWith("回复")) {
            map.put("pid", pid);
        }
        String urls= URLS.DO_COMMENT;
        // commentfile becomes the file part when it is non-null.
        postFile(urls, map, commentfile, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the OkHttp thread. A network failure only re-enables submitting; no
                // message is shown and the composer keeps its text.
                flag = 0;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When the body is not valid JSON, or the status is null, the exception is caught
                // inside the posted Runnable on the main thread.
                try {
                    // The body is read on the OkHttp thread. If reading throws, nothing is posted
                    // and flag is not reset by this callback.
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            flag = 0;
                            // 返回的json数据
                            Gson gson = new Gson();
                            try {
                            InformationDetailInfo infoResponse = gson.fromJson(body, InformationDetailInfo.class);
                            // Either the OK code or the optional-update code counts as success.
                            if (infoResponse.getStatus().equals(MyApplication.OKCODE) || infoResponse.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                rl_addplk.setVisibility(View.GONE);
                                rl_coments.setVisibility(View.VISIBLE);
                                edit_pl.setText("");
                                commentfile = null;
                                im_plctup.setVisibility(View.GONE);
                                Out.Toast(InformationCommentsListActivity.this, "评论成功");
                                pid = "";
                                try {
                                    // A failure from CleanList is ignored so that the reload still
                                    // runs.
                                    adapter.CleanList();
                                } catch (Exception e) {
                                }
                                // Reloads with the current page and rows, and bindData merges the
                                // result.
                                doLoadComments(id);
                            } else {
                                Out.Toast(InformationCommentsListActivity.this, infoResponse.getMessage());
                            }
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
    protected void initView() {
        // Binds every view and listener the handlers use; those handlers assume these fields are
        // set.
        rl_addpl = (RelativeLayout) findViewById(R.id.rl_addpl);
        rl_addpl.setOnClickListener(this);
        // The composer container is looked up by R.id.rl_addcomment but stored as rl_addplk. The
        // field named rl_addcomment holds the bar found by R.id.rl_addpl.
        rl_addplk = (RelativeLayout) findViewById(R.id.rl_addcomment);
        rl_coments = (RelativeLayout) findViewById(R.id.rl_comments);
        tx_city = (TextView) findViewById(R.id.tx_city);
        rl_fb = (RelativeLayout) findViewById(R.id.rl_comitpl);
        rl_fb.setOnClickListener(this);
        im_xc = ((ImageView) findViewById(R.id.im_xc));
        im_xj = ((ImageView) findViewById(R.id.im_xj));
        im_xc.setOnClickListener(this);
        im_xj.setOnClickListener(this);
        im_plctup = ((ImageView) findViewById(R.id.im_pctp));
        edit_pl = (EditText) findViewById(R.id.ed_plnr);
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.setTopBarClickListener(this);
        tx_plnum = (TextView) findViewById(R.id.tx_cnum);
        tx_athor = (TextView) findViewById(R.id.tx_author);
        tx_reviewtotal = (TextView) findViewById(R.id.tx_reviewtotal);
        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_title = (TextView) findViewById(R.id.tx_title);
        rl_addcomment = (RelativeLayout) findViewById(R.id.rl_addpl);
        rl_addcomment.setOnClickListener(this);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        plistview = (PullToRefreshListView) findViewById(R.id.lv_orderlist);
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        plistview.setMode(PullToRefreshBase.Mode.BOTH);
        plistview.setDividerDrawable(null);
        plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉回来从第一页开始
                page = 1;
                // Clearing data before the request makes bindData take the new first batch as the
                // whole list.
                data.clear();
                doLoadComments(id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next offset follows from page; for example, page 3 with rows 100 gives
                // offset 201.
                page++;
                doLoadComments(id);
            }
        });
        cb_anonymity = (CheckBox) getView(R.id.cb_anonymity);


    }

    @Override
    protected void loadData() {
        // id must be set before any load, because doLoadComments sends it.
        id = getIntent().getStringExtra("id");
        tx_athor.setText(getIntent().getStringExtra("athor"));
        try {
            // The displayed review total is the passed value plus one; for example, 41 shows 42. A
            // missing or non-numeric extra makes parseInt throw, and the text is left unchanged.
            int count = (Integer.parseInt(getIntent().getStringExtra("reviewtoal")) + 1);
            tx_reviewtotal.setText("" + count);
        } catch (Exception e) {
        }
        tx_title.setText(getIntent().getStringExtra("title"));
        tx_time.setText(getIntent().getStringExtra("time"));
        String commenttoal = getIntent().getStringExtra("commenttoal");
        // When no comments are reported, the list is not requested and the count shows (0).
        if (commenttoal == null || "".equals(commenttoal) || commenttoal.equals("0")) {
            tx_plnum.setText("(" + "0" + ")");
        } else {
            tx_plnum.setText("(" + commenttoal + ")");
            rl_nodata.setVisibility(View.GONE);
            doLoadComments(id);
        }
    }

    /**
     * 加载评论列表
     *
     * @param infoid
     */
    private void doLoadComments(String infoid) {
        String url = URLS.GET_INFOMATIONCOMMENTLIST;

        // Credentials come from the login preferences. When no access token is stored, the request
        // id and token held in MyApplication are used instead.
        SharedPreferences sp = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        String rid = sp.getString("rqd", "");
        String token = sp.getString("access", "");
        if (Utils.isNull(token)) {
            rid = MyApplication.rid;
            token = MyApplication.token;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id", infoid);
        // The offset is computed with rows as the page size, the same value limit sends, e.g.
        // page 2 gives offset 101 and limit 100. Keep the two in step before changing
        // either one.
        builder.add("offset", "" + ((page - 1) * Integer.parseInt(rows) + 1));
        builder.add("limit", rows);
        // doctorId is read through getMyShareperance, separately from the userid header below.
        builder.add("doctorId", getMyShareperance().getString("userid", ""));
        FormBody body2 = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("UserClient-Version", MyApplication.verison)//添加版本号
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", rid)
                .addHeader("accessToken", token)
                .post(body2)
                .build();
        okHttpClient = new OkHttpClient();
        // Callbacks arrive on an OkHttp background thread, and UI updates are posted to hd.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        // Completing the refresh here keeps the list from staying in its loading
                        // state after a failure.
                        plistview.onRefreshComplete();
                        Out.Toast(InformationCommentsListActivity.this, "当前网络有问题，请稍后再试~");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    Out.out("评论dody==" + body);
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            // 返回的json数据
                            Gson gson = new Gson();
                            try {
                            CommentsListInfo infoResponse = gson.fromJson(body, CommentsListInfo.class);
                            if (infoResponse.getStatus().equals(MyApplication.OKCODE) || infoResponse.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // The total is updated only for a non-empty batch, so an empty
                                // last page keeps the previous count.
                                if (infoResponse.getData().getData().size() > 0) {
                                    tx_plnum.setText("(" + infoResponse.getData().getTotal() + ")");
                                }
                                // An empty batch still goes to bindData so that it can show the
                                // no-data view or the end-of-list message.
                                bindData(infoResponse.getData().getData());
                            } else {
                                // This branch only shows the server message.
                                Out.Toast(InformationCommentsListActivity.this, infoResponse.getMessage());
                            }
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
     * Runs on the main thread from the load callback. It merges a received batch into data,
     * creates the adapter on first use or passes it the merged list, and attaches the adapter to
     * the list only for page 1.
     */
    protected void bindData(final List<Comment> comments) {

        // An empty batch with nothing loaded shows the no-data view. With earlier rows present it
        // only reports that there are no more. The refresh indicator is completed in both cases.
        if (comments.size() == 0) {
            if (data.size() == 0) {
                rl_nodata.setVisibility(View.VISIBLE);
                plistview.onRefreshComplete();
            } else {
                Out.Toast(InformationCommentsListActivity.this, "没有更多了");
                plistview.onRefreshComplete();
            }
        } else {
            try {
                rl_nodata.setVisibility(View.GONE);
            } catch (Exception e) {

            }
            if (data.size() == 0) {
                // The first batch becomes data itself, so later addAll calls extend that same
                // list.
                data = comments;
            } else {
                data.addAll(comments);
            }
            if (adapter == null) {
                // The adapter shares the data list. Its refresh callback goes to refreshListener,
                // which reloads everything already shown.
                adapter = new OrderListAdapter(this, data, R.layout.listitem_informationcomments, progressDialog);
                adapter.setRefreshListener(new OrderListAdapter.refreshListener() {
                    @Override
                    public void onRefreshList() {
                        refreshListener();
                    }
                });
            } else {
                adapter.setmDatas(data);
            }
            // Later pages reuse the adapter already attached, and setmDatas alone updates it.
            if (page == 1) {
                plistview.setAdapter(adapter);
            }
            // The item listener is installed again with every non-empty batch, and each install
            // replaces the previous one.
            plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pull-to-refresh list counts its header as position 0, hence position -
                    // 1. Indexes come from the merged data, so they match the rows of every page.
                    String commenter = "回复" + data.get(position - 1).getCommenter();
                    // pid takes the tapped comment's id so that doComment can send it with the
                    // reply.
                    pid = "" + data.get(position - 1).getId();
                    rl_addplk.setVisibility(View.VISIBLE);
                    edit_pl.setFocusable(true);
                    edit_pl.setFocusableInTouchMode(true);
                    edit_pl.requestFocus();
                    // 取得焦点
                    InputMethodManager imm = (InputMethodManager) edit_pl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_pl, InputMethodManager.SHOW_FORCED);
                    rl_coments.setVisibility(View.GONE);
                    // The reply prefix, the commenter and a colon seed the text; doComment detects
                    // a reply by that prefix.
                    edit_pl.setText(commenter + ": ");
                    // The cursor goes to the end of the trimmed text, which leaves out the
                    // trailing space. For example, 回复A: followed by a space has length 5, trims to
                    // 4, and puts the cursor before the space.
                    edit_pl.setSelection(edit_pl.getText().toString().trim().length());
                }
            });
            plistview.onRefreshComplete();
        }
    }

    /**
     * Called back from the adapter to reload the whole list while trying to keep the scroll
     * position.
     */
    protected void refreshListener() {

        // 获取listview的滑动位置
        int x = plistview.getRefreshableView().getScrollX();
        int y = plistview.getRefreshableView().getScrollY();
        // 回调加载最新数据
        data.clear();
        if (page > 1) {
            // rows grows so that one page-1 request covers everything fetched so far. For example,
            // page 3 with rows 100 sets rows to 300, page to 1 and offset to 1.
            rows = (Integer.parseInt(rows) * page) + "";
            page = 1;
        }
        // doLoadComments returns as soon as the request is queued, so the scroll restore below
        // runs before the new rows arrive.
        doLoadComments(id);

        // 设置对应的位置
        plistview.getRefreshableView().scrollTo(x, y);

    }

    // 刷新当前listView
    public interface refreshListener {
        void onRefreshList();
    }

    private refreshListener mRefreshListener;

    // 提供对外公开方法设置监听器
    public void setRefreshListener(refreshListener listener) {
        this.mRefreshListener = listener;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled camera or picker leaves the current attachment as
        // it was.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case IMAGE_FROM_CAMERA:
                // Camera results are read from cameraFile, not from the returned Intent.
                startPhotoZoom(1);
                break;
            case IMAGE_FROM_ALBUM:
                // The picked image's content Uri replaces uri. Any exception while querying or
                // decoding it is swallowed here.
                uri = data.getData();
                try {
                    startPhotoZoom(0);
                } catch (Exception e) {

                }

                break;

        }
    }

    /**
     * Builds a multipart form request and queues it on okHttpClient. All result handling is left
     * to the caller's callback, which runs off the main thread.
     */
    public void postFile(String url, Map<String, String> map,
                         File file, Callback callback) {

        SharedPreferences loginfo = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = loginfo.getString("userid", "");
        // Unlike userid, the request id and token come from MyApplication.sp, with the same
        // fallback to MyApplication fields when no token is stored.
        SharedPreferences sp = MyApplication.sp;
        String rid = sp.getString("rqd", "");
        String token = sp.getString("access", "");
        if (Utils.isNull(token)) {
            rid = MyApplication.rid;
            token = MyApplication.token;
        }

        RequestBody body = null;
        MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // MediaType  设置Content-Type 标头中包含的媒体类型值
            body = RequestBody.create(MediaType.parse("image/*"), file);
            mbody = mbody.addFormDataPart("file", file.getName(), body);//"file"后台字段
        }
        if (map != null) {
            // map 里面是请求中所需要的 key 和 value
            for (Map.Entry entry : map.entrySet()) {
                // String.valueOf turns a null value into the text null rather than skipping the
                // field.
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());

                // Every field, including the comment text, is written to the debug log.
                Log.d("HttpUtils", "key==" + key + "value==" + value);
                mbody.addFormDataPart(key, value);
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(mbody.build())
                .addHeader("UserClient-Version", MyApplication.verison)//添加版本号
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", rid)
                .addHeader("accessToken", token)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
}
