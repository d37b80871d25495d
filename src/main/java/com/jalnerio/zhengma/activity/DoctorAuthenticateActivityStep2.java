/*
 * Collects up to four photos, one per slot numbered 1 to 4, from the camera or the album. It tiles
 * a watermark over each photo, saves it as a JPEG and submits the saved files with the user id as
 * one multipart POST. A row click calls a doX method that records the slot in flag_type and slides
 * up the rl_zhiyemb sheet. The camera or album choice comes back through onActivityResult to
 * startPhotoZoom, which previews the bitmap and has saveUpdateImage store the file in that slot's
 * file field. loadData reads the iser status from the Intent, and getMyCards shows images already
 * on the server, locking them or offering deletion by status; rightClick checks the slot files and
 * the flagclick and ii2 guards before upLoad hands the files to postFile.
 */
package com.jalnerio.zhengma.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.CardsListInfo;
import com.jalnerio.zhengma.bean.InformationDetailInfo;
import com.jalnerio.zhengma.bean.LoginInfo;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.model.Card;
import com.jalnerio.zhengma.util.DownLoad;
import com.jalnerio.zhengma.util.GetBitmapUsingOptions;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.LoadView;
import com.jalnerio.zhengma.view.TopBar;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DoctorAuthenticateActivityStep2 extends BaseActivity {
    /**
     * Tapping it opens a confirm dialog whose positive button launches the dialer with a fixed
     * number.
     */
    private TextView tx_kfdh;
    /**
     * The four slot rows in slot order: yishizhiyezheng is 1, gongzuozheng 2, mingpian 3, haibao
     * 4. Their click listeners are replaced at runtime by startPhotoZoom, getMyCards and upLoad,
     * so after that a row may no longer reach onClick. rrzzz only hides the sheet, and rl_error
     * shows ermsg when iser is "3".
     */
    private RelativeLayout rl_yishizhiyezheng, rl_gongzuozheng, rl_mingpian, rl_haibao, rrzzz, rl_error;
    /**
     * The sheet with the dialog image, title, content and the camera, album and cancel buttons.
     * While it is VISIBLE, rows 1 to 3 and most previews ignore taps, and the back key hides it
     * instead of finishing.
     */
    private RelativeLayout rl_zhiyemb;
    private RelativeLayout rl_comnit, rl_addzhengshu;
    private LinearLayout ll_renzhegnsucess, ll_renzheng;
    /**
     * The sheet's album (xc), camera (pz) and cancel buttons; text_error holds ermsg.
     */
    private TextView xc, pz, cancel, text_error;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int IMAGE_FROM_CAMERA = 0x209;// 拍摄
    private static final int IMAGE_FROM_ALBUM = 0x20A;// 相册
    private static final int IMAGE_TAILOR = 0x20B;// 裁剪
    /**
     * Subfolder under Utils.getImgRootPath() where saveUpdateImage writes each watermarked JPEG.
     */
    private static final String PHONEPATH = "/phone";
    /**
     * The last watermarked bitmap; it is both shown in a preview view and handed to
     * saveUpdateImage.
     */
    private Bitmap myBitmap;
    /**
     * For each slot, the plain view is the placeholder, the view ending in 2 shows the picked or
     * server image, and the delete view clears the slot. im_dialog_img gets a per-slot background
     * from the doX methods.
     */
    private ImageView im_gzz, im_gzz2, im_hb, im_hb2, im_mp, im_mp2, im_zyz2, im_dialog_img, im_zyz_delete, im_gzz_delete, im_mp_delete, im_hb_delete;
    private ImageView im_zyz;
    /**
     * Shown by rightClick when a submit starts and hidden when upLoad gets an answer or fails.
     */
    private LoadView loadView;
    /**
     * Client used only by upLoad through postFile; getMyCards and doDelete go through OkUtils
     * instead.
     */
    OkHttpClient okHttpClient;
    private TextView tx_dialog_title;
    private TextView tx_dialog_content;
    /**
     * Shared by both pick paths: getFromCamera stores the FileProvider uri here, and the album
     * result stores the picked content uri, which startPhotoZoom(0) then queries.
     */
    private Uri uri;
    /**
     * Target file handed to the camera; it is read back in startPhotoZoom(1) and stays set until
     * the next camera launch.
     */
    private File cameraFile;
    /**
     * A non-null slot file is a local JPEG that upLoad will send; rightClick needs at least one of
     * the four slot files to be non-null.
     */
    private File file_zyz, file_gzz;
    private TextView tx_comit;
    /**
     * Status from the Intent extra "iser": "1" and "2" lock the screen, "3" shows the error row
     * and allows deletion, any other value allows a new submit.
     */
    private String iser;
    private int ii2 = 0;
    /**
     * Message from the Intent extra "ermsg", shown in text_error only when iser is "3".
     */
    private String ermsg;
    Handler hd;
    /**
     * Shown with rengzhengzhong when iser is "1" or after a successful upload, and with
     * tongguorenzheng when iser is "2".
     */
    private ImageView im_zzzt;  //资质认证状态
    /**
     * Built by the field initializer while the activity is constructed, so it posts to that
     * thread's looper; upLoad uses it to hide loadView.
     */
    Handler myhand = new Handler();
    /**
     * True while rightClick may start a submit. It is cleared when a submit begins and set back
     * when upLoad gets any parsed answer or resetUpload runs.
     */
    boolean flagclick = true;
    /**
     * Sent as the "card" part by postFile.
     */
    private File file_mp;//个人名片文件
    /**
     * Sent as the "poster" part by postFile.
     */
    private File file_hb;//宣传海报文件

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back hides the sheet if it is showing and otherwise finishes. Every key, back included,
     * returns false, so no key is reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                Animation outToBottom = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_bottom);
                rl_zhiyemb.setVisibility(View.GONE);
                rl_zhiyemb.startAnimation(outToBottom);
            } else {
                finish();
            }
        }

        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because, as the note below says, that call goes
        // on to loadData, which already uses views such as im_zzzt and rl_error.
        setContentView(R.layout.activity_doctorauthenstep2);
        // Handler is created on the main thread, so Runnables posted to hd run on the UI thread.
        // The OkHttp callbacks below use it to touch views from their background thread; it must
        // exist before super.onCreate runs loadData, whose request may answer at once.
        hd = new Handler();
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; only upLoad uses it, and that runs only from a later
        // rightClick.
        okHttpClient = new OkHttpClient();
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view identity, so several branches could run for one click only if fields
        // pointed at the same view; each branch handles one view.
        if (v == tx_kfdh) {
            final MyDialogUpDate myDialog = new MyDialogUpDate(this);
            myDialog.setTitle("提示");
            myDialog.setContent("拨打客服电话（" + "4000-000-000）？");
            myDialog.setPositiveButton("确定", new View.OnClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:4000000000");
                    intent.setData(data);
                    startActivity(intent);
                }
            });
            myDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();

                }
            });
            myDialog.show();
        }
        // Hides the sheet at once, without the slide-out animation cancel uses.
        if (v == rrzzz) {
            rl_zhiyemb.setVisibility(View.GONE);
        }
        if (v == rl_yishizhiyezheng) {
            // Rows 1 to 3 open the sheet only when no upload is pending (flag_zz 0) and the sheet
            // is hidden. A second doX therefore cannot overwrite flag_type while a pick is in
            // progress.
            if (flag_zz == 0 && rl_zhiyemb.getVisibility() != View.VISIBLE) {
                doRenzheng();
            }
        }
        if (v == rl_gongzuozheng) {
            if (flag_zz == 0 && rl_zhiyemb.getVisibility() != View.VISIBLE) {
                doGongzuozheng();

            }
        }
        if (v == rl_mingpian) {
            if (flag_zz == 0 && rl_zhiyemb.getVisibility() != View.VISIBLE) {
                doMingpian();
            }
        }
        // The poster row opens the sheet with no check of flag_zz or of the sheet's visibility.
        if (v == rl_haibao) {
            doHaibai();
        }
        if (v == cancel) {
            // The sheet is set GONE and then the slide-out animation plays on it; outToTop is
            // loaded but not started here.
            Animation outToBottom = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_bottom);
            Animation outToTop = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_top);
            rl_zhiyemb.setVisibility(View.GONE);
            rl_zhiyemb.startAnimation(outToBottom);

        }
        if (v == pz) {//拍照
            // Checks storage with DownLoad.hasSdcard first; getFromCamera checks again that
            // Utils.getImgRootPath() is non-null.
            if (DownLoad.hasSdcard()) {
                getFromCamera();
            } else {
                Out.Toast(DoctorAuthenticateActivityStep2.this, "存储卡不可用");
            }
        }
        if (v == xc) {//相册
            // The album path has no storage check here; saveUpdateImage checks the image root
            // later and toasts if it is missing.
            getFromAlbum();
        }
    }

    /**
     * Starts a system picker limited to images; the chosen item comes back as a content uri in the
     * result Intent, read in onActivityResult.
     */
    protected void getFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_FROM_ALBUM);

    }

    protected void getFromCamera() {
        // A null root means no storage is available, so a toast is shown and no camera is started.
        String imgRootPath = Utils.getImgRootPath();
        if (imgRootPath != null) {
            Intent cmera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond timestamp names the file, so each launch gets a new target and earlier
            // captures are not overwritten.
            cameraFile = new File(imgRootPath + "/" + System.currentTimeMillis() + ".jpg");
            // The authority string must match the FileProvider declared for the app; the preview
            // taps in startPhotoZoom use the same string to open saved files.
            uri = FileProvider.getUriForFile(this, "com.jalnerio.zhengma", cameraFile);
            // The camera app writes the full-size photo to this uri and returns no data of its
            // own. onActivityResult therefore reads the picture back from cameraFile, not
            // through the Intent.
            cmera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cmera, IMAGE_FROM_CAMERA);

        } else {
            Out.Toast(DoctorAuthenticateActivityStep2.this, "存储卡不可用");
        }
    }

    /**
     * Loads the picked image for the slot in flag_type (i is 1 for camera, any other value for
     * album) and watermarks it. It then shows the result in that slot's preview, swaps the row and
     * delete listeners, hides the sheet and saves the file. saveUpdateImage comes last, so an
     * exception earlier skips it and the slot's file field keeps its previous value, though view
     * changes already made stay.
     */
    public void startPhotoZoom(int i) {
        try {
            Bitmap bitmap;

            if (i == 1) {

                // i == 1 is the camera branch: the photo is in the file getFromCamera handed to the
                // camera.
                bitmap = GetBitmapUsingOptions.execute(cameraFile.getPath());

            } else {
                // Album branch: the picked content uri is queried, and the data column of the first
                // row is read as the file path. A null cursor or an empty result throws, and the
                // catch below turns that into the path-error toast.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                cursor.moveToFirst();
                bitmap = GetBitmapUsingOptions.execute(cursor.getString(0));
                cursor.close();
            }

            // The watermark drawable shuiyin is turned into a bitmap so it can be tiled by
            // createWaterMaskImage.
            Bitmap mark = drawableToBitmap(getResources().getDrawable(R.drawable.shuiyin));

          // createWaterMaskImage returns null for a null source bitmap; the getWidth call that
          // follows then throws, and the catch below shows the path-error toast.
          myBitmap = createWaterMaskImage(bitmap, mark);
            if (flag_type == 1) {

                // Slot 1: the placeholder is hidden and im_zyz2 takes its place.
                im_zyz.setVisibility(View.GONE);
                // Width and height are only logged; sizing is done by the layout params below.
                int w = myBitmap.getWidth();
                int h = myBitmap.getHeight();
                Out.out("www==" + w);
                Out.out("hhh==" + h);

                ViewGroup.LayoutParams layoutParams = im_zyz2.getLayoutParams();
                // The view wraps the bitmap, and adjustViewBounds with a 150 px cap keeps the
                // aspect ratio. Example: a 3000x4000 photo is held within 150 px.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                im_zyz2.setMaxHeight(150);
                im_zyz2.setMaxWidth(150);
                im_zyz2.setLayoutParams(layoutParams);
                im_zyz2.setAdjustViewBounds(true);

                im_zyz2.setImageBitmap(myBitmap);
                im_zyz2.setVisibility(View.VISIBLE);
                // The preview opens the saved file in an external viewer with a read grant.
                // file_zyz is read at tap time, so the tap sees the file saveUpdateImage sets at
                // the end of this method.
                im_zyz2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                            return;
                        } else {

                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_VIEW);
                            intent2.setDataAndType(FileProvider.getUriForFile(DoctorAuthenticateActivityStep2.this, "com.jalnerio.zhengma", file_zyz), "image/*");
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent2);
                        }
                    }
                });
                im_zyz_delete.setVisibility(View.VISIBLE);
                // A no-op listener replaces the row's click handler, so tapping a filled slot no
                // longer reaches onClick and cannot reopen the sheet.
                rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Delete drops the local file, restores the placeholder and calls doDelete("1") to
                // remove the server copy. It then gives the row a listener that calls doRenzheng
                // directly, without the flag_zz and sheet checks in onClick.
                im_zyz_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        file_zyz = null;
                        im_zyz.setVisibility(View.VISIBLE);
                        im_zyz_delete.setVisibility(View.GONE);
                        Out.out("im_zyz_delete消失");
                        im_zyz2.setImageBitmap(null);
                        im_zyz2.setVisibility(View.GONE);
                        doDelete("1");
                        rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doRenzheng();
                            }
                        });
                    }
                });
            } else if (flag_type == 2) {
                // Slot 2 mirrors slot 1 with the gongzuozheng views and file_gzz.
                im_gzz.setVisibility(View.GONE);

                int w = myBitmap.getWidth();
                int h = myBitmap.getHeight();
                Out.out("www==" + w);
                Out.out("hhh==" + h);


                ViewGroup.LayoutParams layoutParams2 = im_gzz2.getLayoutParams();
                layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                im_gzz2.setMaxHeight(150);
                im_gzz2.setMaxWidth(150);
                im_gzz2.setLayoutParams(layoutParams2);
                im_gzz2.setAdjustViewBounds(true);
                im_gzz2.setImageBitmap(myBitmap);
                im_gzz2.setVisibility(View.VISIBLE);
                im_gzz_delete.setVisibility(View.VISIBLE);
                im_gzz2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                            return;
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_VIEW);
                            intent2.setDataAndType(FileProvider.getUriForFile(DoctorAuthenticateActivityStep2.this, "com.jalnerio.zhengma", file_gzz), "image/*");
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent2);
                        }
                    }
                });
                rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Delete clears file_gzz and restores the placeholder. It re-arms the row with
                // doGongzuozheng before sending doDelete("2"); the order has no effect on the
                // request.
                im_gzz_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        file_gzz = null;
                        im_gzz.setVisibility(View.VISIBLE);
                        im_gzz_delete.setVisibility(View.GONE);
                        im_gzz2.setImageBitmap(null);
                        im_gzz2.setVisibility(View.GONE);
                        Out.out("im_gzz_delete消失");
                        rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doGongzuozheng();
                            }
                        });
                        doDelete("2");
                    }
                });
            } else if (flag_type == 3) {
                // Slot 3 mirrors slot 1 with the mingpian views and file_mp.
                im_mp.setVisibility(View.GONE);

                int w = myBitmap.getWidth();
                int h = myBitmap.getHeight();
                Out.out("www==" + w);
                Out.out("hhh==" + h);
                ViewGroup.LayoutParams layoutParams3 = im_mp2.getLayoutParams();
                layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                im_mp2.setMaxHeight(150);
                im_mp2.setMaxWidth(150);
                im_mp2.setLayoutParams(layoutParams3);
                im_mp2.setAdjustViewBounds(true);

                im_mp2.setVisibility(View.VISIBLE);
                im_mp2.setImageBitmap(myBitmap);
                im_mp_delete.setVisibility(View.VISIBLE);
                im_mp2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                            return;
                        } else {

                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_VIEW);
                            intent2.setDataAndType(FileProvider.getUriForFile(DoctorAuthenticateActivityStep2.this, "com.jalnerio.zhengma", file_mp), "image/*");
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent2);
                        }
                    }
                });
                rl_mingpian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Delete clears file_mp, restores the placeholder, sends doDelete("3") and re-arms
                // the row with doMingpian.
                im_mp_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        file_mp = null;
                        im_mp.setVisibility(View.VISIBLE);
                        im_mp_delete.setVisibility(View.GONE);
                        im_mp2.setImageBitmap(null);
                        im_mp2.setVisibility(View.GONE);
                        doDelete("3");
                        rl_mingpian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doMingpian();
                            }
                        });
                    }
                });
            } else if (flag_type == 4) {
                // Slot 4 works like the others, but its preview tap opens the file even while the
                // sheet is visible.
                im_hb.setVisibility(View.GONE);
                int w = myBitmap.getWidth();
                int h = myBitmap.getHeight();
                Out.out("www==" + w);
                Out.out("hhh==" + h);
                ViewGroup.LayoutParams layoutParams4 = im_hb2.getLayoutParams();
                layoutParams4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams4.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                im_hb2.setMaxHeight(150);
                im_hb2.setMaxWidth(150);
                im_hb2.setLayoutParams(layoutParams4);
                im_hb2.setAdjustViewBounds(true);
                im_hb2.setVisibility(View.VISIBLE);
                im_hb2.setImageBitmap(myBitmap);
                im_hb_delete.setVisibility(View.VISIBLE);
                im_hb2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.setDataAndType(FileProvider.getUriForFile(DoctorAuthenticateActivityStep2.this, "com.jalnerio.zhengma", file_hb), "image/*");
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent2);
                    }
                });
                rl_haibao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Delete clears file_hb, restores the placeholder and re-arms the row with
                // doHaibai; no doDelete request is sent for this slot.
                im_hb_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        file_hb = null;
                        im_hb.setVisibility(View.VISIBLE);
                        im_hb_delete.setVisibility(View.GONE);
                        im_hb2.setImageBitmap(null);
                        im_hb2.setVisibility(View.GONE);
                        rl_haibao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doHaibai();
                            }
                        });
                    }
                });
            }


            // The sheet is hidden without animation before saving; saveUpdateImage still sees the
            // same flag_type, so the file lands in the slot just previewed.
            rl_zhiyemb.setVisibility(View.GONE);
            saveUpdateImage(myBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for any exception in the steps above, such as a null cursor, an empty query
            // result, a missing file or a null bitmap.
            Toast("图片路径错误，请在相册文件夹中选择图片~");
        }
    }

    /**
     * Slot chosen by the last doX call: 1 certificate row, 2 work card, 3 name card, 4 poster. It
     * stays 0 until one runs, and both startPhotoZoom and saveUpdateImage read it when a pick
     * returns, so the doX call must come before the camera or album launch.
     */
    private int flag_type = 0;
    /**
     * 1 while an upload request is pending; onClick then keeps rows 1 to 3 from opening the sheet.
     */
    private int flag_zz = 0;

    /**
     * Selects slot 1, fills the sheet's image, title and content for it, and slides the sheet in
     * with the slide_out_to_top animation.
     */
    public void doRenzheng() {
        flag_type = 1;
        im_dialog_img.setBackgroundResource(R.drawable.yszjrz);
        tx_dialog_title.setText("上传医师证件照");
        tx_dialog_content.setText("请上传第3页确保姓名/证件编号清晰");
        Animation outToBottom = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_bottom);
        Animation outToTop = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_top);
        rl_zhiyemb.setVisibility(View.VISIBLE);
        rl_zhiyemb.startAnimation(outToTop);
    }

    /**
     * Selects slot 4 but sets only the title, so the dialog image and content text keep whatever
     * an earlier doX put there.
     */
    public void doHaibai() {
        flag_type = 4;
        tx_dialog_title.setText("医生宣传海报拍摄技巧");
        Animation outToBottom = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_bottom);
        Animation outToTop = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_top);
        rl_zhiyemb.setVisibility(View.VISIBLE);
        rl_zhiyemb.startAnimation(outToTop);
    }

    /**
     * Selects slot 2 and fills the sheet for it; the setters run in a different order than in
     * doRenzheng with the same result.
     */
    public void doGongzuozheng() {
        im_dialog_img.setBackgroundResource(R.drawable.gzzrz);
        flag_type = 2;
        tx_dialog_title.setText("上传工作证");
        tx_dialog_content.setText("请确保姓名/医院/科室清晰");
        Animation outToBottom = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_bottom);
        Animation outToTop = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_top);
        rl_zhiyemb.setVisibility(View.VISIBLE);
        rl_zhiyemb.startAnimation(outToTop);
    }

    /**
     * Selects slot 3 and fills the sheet for it.
     */
    public void doMingpian() {
        flag_type = 3;
        im_dialog_img.setBackgroundResource(R.drawable.grmprz);
        tx_dialog_title.setText("上传个人名片");
        tx_dialog_content.setText("请确保姓名/医院/职位清晰");
        Animation outToBottom = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_bottom);
        Animation outToTop = AnimationUtils.loadAnimation(DoctorAuthenticateActivityStep2.this, R.anim.slide_out_to_top);
        rl_zhiyemb.setVisibility(View.VISIBLE);
        rl_zhiyemb.startAnimation(outToTop);
    }


    /** 保存方法 */
    private void saveUpdateImage(Bitmap bitmap) {
        // Writes the bytes from Utils.comp to <image root>/phone/<millis>.jpg and records that
        // File in the field for the current flag_type. For example, flag_type 3 stores the new
        // file in file_mp, which postFile later sends as the "card" part.
        ByteArrayOutputStream out = Utils.comp(bitmap);
        // 存储文件

        String imgRootPath = Utils.getImgRootPath();
        File file = null;
        if (imgRootPath != null) {
            file = new File(imgRootPath + PHONEPATH);
            // mkdirs also creates any missing parent folders; an existing folder is left as is.
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
            // Each save gets a new time-based name, so re-picking a slot writes a new file and
            // leaves the older one on disk.
            File file2 = new File(file + "/" + new Date().getTime() + ".jpg");
            FileOutputStream fos;
            try {

                fos = new FileOutputStream(file2);
                byte[] photoBytes = out.toByteArray();
                if (photoBytes != null) {
                    fos.write(photoBytes);
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is set even when the write above threw, because that catch only logs. A
            // flag_type outside 1 to 4 sets no field.
            if (flag_type == 1)
            file_zyz = file2;
           else if (flag_type == 2)
                file_gzz = file2;
            else if(flag_type==3)
                file_mp=file2;
            else if(flag_type==4)
                file_hb=file2;
        } else {
            // Without an image root nothing is written and the slot field keeps its previous
            // value.
            Out.Toast(DoctorAuthenticateActivityStep2.this, "存储卡不可用");
        }

    }

    private void upLoad() {
        // ii2 = 1 marks an upload as started. rightClick calls upLoad only while ii2 is 0. ii2 is
        // reset by a non-success status, a failed request, an unreadable response or onDestroy,
        // so after a successful upload later submits do not upload again.
        ii2 = 1;
        // The user id comes from the LOGIN_INFO preferences, with "" when it is missing; it is
        // sent as doctorId.
        SharedPreferences sharedpreferences = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String memberid = sharedpreferences.getString("userid", "");
        String path = (URLS.UPLOAD_CARDS);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("doctorId", memberid);
        Out.out("map==" + paramsMap);

        Toast("正在上传您的资料，请耐心等待~");
        // Set before the request is queued so rows 1 to 3 are blocked as soon as the upload
        // starts.
        flag_zz = 1;
        // All four slot fields are passed; postFile skips null ones, so only slots picked in this
        // session are sent.
        postFile(okHttpClient, URLS.UPLOAD_CARDS, paramsMap, file_gzz, file_hb,file_mp, file_zyz, "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        resetUpload();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once here, on the callback thread; only parsing and view
                    // work are posted to hd.
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            InformationDetailInfo informationInfo = new Gson().fromJson(body, InformationDetailInfo.class);
                            // flag_zz is cleared on any parsed response, success or not. A missing
                            // status in the body throws before this point is passed, and the catch
                            // below resets the upload state.
                            flag_zz = 0;
                            if ((informationInfo.getStatus().equals(MyApplication.OKCODE))
                                    || (informationInfo.getStatus().equals(MyApplication.UPDATE_NOMUST))) {
                                //成功
                                im_zzzt.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        im_zzzt.setVisibility(View.VISIBLE);
                                        im_zzzt.setBackgroundResource(R.drawable.rengzhengzhong);
                                        mTopBar.setRightText("");
                                        rl_error.setVisibility(View.INVISIBLE);
                                    }
                                });
                                // On success rows 1 to 3 get no-op listeners so they can no longer
                                // open the sheet; the poster row keeps its listener.
                                rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });

                               rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });

                                rl_mingpian.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });

                            } else {
                                // On a non-success status ii2 goes back to 0, so the next
                                // rightClick uploads again, and the server's message is shown.
                                ii2 = 0;
                                Out.Toast(DoctorAuthenticateActivityStep2.this, informationInfo.getMessage());
                            }
                            // flagclick is restored for both outcomes, so rightClick accepts taps
                            // again.
                            flagclick = true;
                            myhand.post(new Runnable() {

                                @Override
                                public void run() {
                                    loadView.setVisibility(View.GONE);

                                }
                            });
                            } catch (Exception e) {
                                e.printStackTrace();
                                resetUpload();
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
     * Returns every submit guard to idle and hides the spinner. It touches a view, so both callers
     * reach it on the hd thread.
     */
    private void resetUpload() {
        flag_zz = 0;
        ii2 = 0;
        flagclick = true;
        loadView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clears the upload marker as the activity goes away.
        ii2 = 0;
        super.onDestroy();
    }

    /**
     * Decodes the file at the given path; a missing file returns null, and decodeStream also
     * returns null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            {
                return BitmapFactory.decodeStream(new FileInputStream(url));//把流转化为Bitmap图片

            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Handles only RESULT_OK for the camera and album codes; other results and codes go straight
     * to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks fall through to super without touching uri.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case IMAGE_FROM_CAMERA:
                    // The camera result carries no data to read. startPhotoZoom(1) relies on the
                    // cameraFile field set in getFromCamera.
                    startPhotoZoom(1);
                    break;
                case IMAGE_FROM_ALBUM:
                    // A null Intent returns early, so super.onActivityResult is not called for
                    // that album result.
                    if (data != null && !"".equals(data)) {
                        // The picked content uri replaces any camera uri, and startPhotoZoom(0)
                        // queries it for a file path.
                        uri = data.getData();
                        startPhotoZoom(0);
                    } else {
                        return;
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        /***拨打客服热线**/
        tx_kfdh = getViewWithClick(R.id.tx_kfdh);
        mTopBar = ((TopBar) findViewById(R.id.topbar));
        mTopBar.setTopBarClickListener(this);

        rl_yishizhiyezheng = getViewWithClick(R.id.rl_yishizhiyezheng);
        rl_gongzuozheng = getViewWithClick(R.id.rl_gongzuozheng);
        // The id spelling rl_minpian belongs to the layout; the field still names slot 3.
        rl_mingpian = getViewWithClick(R.id.rl_minpian);//名片
        rl_haibao = getViewWithClick(R.id.rl_xuanchuanhaibao);
        rrzzz = getViewWithClick(R.id.rlrl);
        rl_zhiyemb = (RelativeLayout) getView(R.id.rl_zhiyezhengmb);
        pz = getViewWithClick(R.id.tv_userinfo_dialog_pz);
        xc = getViewWithClick(R.id.tv_userinfo_dialog_xc);
        cancel = getViewWithClick(R.id.tv_userinfo_dialog_cancel);
        rl_error = (RelativeLayout) getView(R.id.rl_error);
        text_error = (TextView) getView(R.id.tx_error);


        tx_dialog_content = (TextView) getView(R.id.tx_dialog_content);
        tx_dialog_title = (TextView) getView(R.id.tx_dialog_title);
        im_dialog_img = (ImageView) getView(R.id.im_dialog_img);

        im_gzz = (ImageView) getView(R.id.im_gongzuozheng);//工作证
        im_zyz2 = (ImageView) getView(R.id.im_zhiyezheng2);
        im_zyz = (ImageView) getView(R.id.im_zhiyezheng);//职业证
        im_gzz2 = (ImageView) getView(R.id.im_gongzuozheng2);
        im_mp = (ImageView) getView(R.id.im_mingpian);//名片未拍
        im_hb = (ImageView) getView(R.id.im_xchb);//海报
        im_hb2 = (ImageView) getView(R.id.im_xchb2);// 海报拍摄完成
        im_mp2 = (ImageView) getView(R.id.im_mingpian2);//名片
        // The delete buttons are also fetched with getViewWithClick, but onClick has no branch for
        // them; their behavior comes from listeners set in startPhotoZoom and getMyCards.
        im_gzz_delete = (ImageView) getViewWithClick(R.id.im_deletegzz);
        im_zyz_delete = (ImageView) getViewWithClick(R.id.im_deletezyz);
        im_mp_delete = (ImageView) getViewWithClick(R.id.im_deletemp);
        im_hb_delete = (ImageView) getViewWithClick(R.id.im_deletehb);
        loadView = (LoadView) getView(R.id.loadview);
        im_zzzt = (ImageView) getView(R.id.im_rzzzt);

    }

    /**
     * With iser "1" or "2" a tap does nothing, and super.rightClick is not called. Otherwise a
     * submit needs at least one local slot file and flagclick true. It then shows the spinner and
     * calls upLoad when ii2 is 0.
     */
    @Override
    public void rightClick() {
        // iser is never null here, because loadData replaces a missing extra with "0".
        if (iser.equals("1")) {

        } else if (iser.equals("2")) {
        } else {
            if (flagclick) {
                if (file_gzz == null && file_hb == null && file_mp == null && file_zyz == null) {
                    Toast("请至少上传一张证件！");
                    // Returns before super.rightClick, so an empty submit only shows the toast.
                    return;
                } else {
                    flagclick = false;
                    loadView.setVisibility(View.VISIBLE);
                    if (ii2 == 0) {
                        // Delete buttons for slots 1 to 3 are hidden so those slots cannot be
                        // cleared mid-upload; the poster's delete stays as it was.
                        im_zyz_delete.setVisibility(View.GONE);
                        im_gzz_delete.setVisibility(View.GONE);
                        im_mp_delete.setVisibility(View.GONE);
                        upLoad();
                    }
                }


            } else {
                // A second tap while flagclick is false only toasts; the pending request is not
                // touched.
                Toast("正在提交，请不要重复点击");
            }
            super.rightClick();
        }
    }

    @Override
    protected void loadData() {
        // Both extras may be missing; a null iser makes the first equals throw, and the catch
        // below sets it to "0".
        iser = getIntent().getStringExtra("iser");
        ermsg = getIntent().getStringExtra("ermsg");
        try {

            // Separate if checks, not else-if; the values are distinct, so at most one branch
            // runs.
            if (iser.equals("1")) {
                im_zzzt.setVisibility(View.VISIBLE);
                im_zzzt.setBackgroundResource(R.drawable.rengzhengzhong);

            }
            if (iser.equals("2")) {
                im_zzzt.setVisibility(View.VISIBLE);
                im_zzzt.setBackgroundResource(R.drawable.tongguorenzheng);

            }
            if (iser.equals("3")) {
                // Status "3" shows the error row with ermsg; slots then stay editable, and
                // getMyCards adds delete buttons for server images.
                rl_error.setVisibility(View.VISIBLE);
                text_error.setText(ermsg);
            }


        } catch (Exception e) {
            iser = "0";
        }


        // Runs for every status, including the "0" fallback, so server images are always fetched.
        getMyCards();
    }


    private void getMyCards() {
        // The user id comes from getMyShareperance with "" as the default and is sent as doctorId.
        String user = getMyShareperance().getString("userid", "");
        String path = (URLS.GET_CARDS);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("doctorId", user);
        OkUtils.PostOk(path, paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            CardsListInfo informationInfo = new Gson().fromJson(body, CardsListInfo.class);
                            // Both status codes count as success, as in upLoad and doDelete.
                            if ((informationInfo.getStatus().equals(MyApplication.OKCODE))
                                    || (informationInfo.getStatus().equals(MyApplication.UPDATE_NOMUST))) {
                                //成功
                                if (informationInfo.getData().size() > 0) {
                                    // A final copy of the status fixes the value every listener
                                    // built in this loop will compare against.
                                    final String ise = iser;
                                    Out.out("isaturn-----" + ise);
                                    for (int i = 0; i < informationInfo.getData().size(); i++) {
                                        // Each card is final so the listeners read its path when
                                        // tapped. Server cards never set the slot file fields, so
                                        // rightClick still treats such slots as empty.
                                        final Card card = informationInfo.getData().get(i);

                                        // A card whose type is null throws here, and the catch at
                                        // the end stops the loop, so later cards are not shown.
                                        if (card.getType().equals("1")) {//第一种图片
                                            im_zyz.setVisibility(View.GONE);
                                            im_zyz2.setVisibility(View.VISIBLE);
                                            // Picasso loads the URL into the preview without
                                            // blocking; the placeholder is hidden at once.
                                            Picasso.with(DoctorAuthenticateActivityStep2.this).load(card.getPath()).into(im_zyz2);

                                            // Locked status: the row gets a no-op listener, and
                                            // tapping the preview opens ImagePagerActivity with
                                            // this one URL at index 0 unless the sheet is showing.
                                            if (ise.equals("1")) {
                                                rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_zyz2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }
                                            // Status "2" sets the same listeners as status "1".
                                            if (ise.equals("2")) {
                                                rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_zyz2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }
                                            // Status "3": the row stays inert until the delete
                                            // button is used. Delete hides the preview, calls
                                            // doDelete("1") and re-arms the row with doRenzheng.
                                            if (ise.equals("3")) {
                                                rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_zyz_delete.setVisibility(View.VISIBLE);
                                                im_zyz_delete.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Clearing the background does not clear the image
                                                        // Picasso set as the view's content; hiding the view
                                                        // removes it from sight.
                                                        im_zyz2.setBackgroundResource(0);
                                                        im_zyz2.setVisibility(View.GONE);
                                                        im_zyz_delete.setVisibility(View.GONE);
                                                        doDelete("1");
                                                        im_zyz.setVisibility(View.VISIBLE);
                                                        rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                doRenzheng();
                                                            }
                                                        });
                                                    }
                                                });
                                                im_zyz2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        // Slot 2 from the server, with the same status handling as
                                        // slot 1 and doDelete("2") on delete.
                                        if (card.getType().equals("2")) {//第二种图片
                                            im_gzz.setVisibility(View.GONE);
                                            im_gzz2.setVisibility(View.VISIBLE);
                                            Picasso.with(DoctorAuthenticateActivityStep2.this).load(card.getPath()).into(im_gzz2);
                                            if (ise.equals("1")) {
                                                rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_gzz2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }
                                            if (ise.equals("2")) {
                                                rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_gzz2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }
                                            if (ise.equals("3")) {
                                                rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_gzz_delete.setVisibility(View.VISIBLE);
                                                im_gzz_delete.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        im_gzz2.setBackgroundResource(0);
                                                        im_gzz2.setVisibility(View.GONE);
                                                        im_gzz.setVisibility(View.VISIBLE);
                                                        im_gzz_delete.setVisibility(View.GONE);
                                                        doDelete("2");
                                                        rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                doGongzuozheng();
                                                            }
                                                        });
                                                    }
                                                });
                                                im_gzz2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                        // Slot 3 from the server, with the same status handling
                                        // and doDelete("3") on delete.
                                        if (card.getType().equals("3")) {//第三种种图片
                                            im_mp.setVisibility(View.GONE);
                                            im_mp2.setVisibility(View.VISIBLE);
                                            Picasso.with(DoctorAuthenticateActivityStep2.this).load(card.getPath()).into(im_mp2);
                                            if (ise.equals("1")) {
                                                rl_mingpian.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_mp2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }
                                            if (ise.equals("2")) {
                                                rl_mingpian.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_mp2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }
                                            if (ise.equals("3")) {
                                                rl_mingpian.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_mp_delete.setVisibility(View.VISIBLE);
                                                im_mp_delete.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        im_mp2.setBackgroundResource(0);
                                                        im_mp2.setVisibility(View.GONE);
                                                        im_mp_delete.setVisibility(View.GONE);
                                                        doDelete("3");
                                                        im_mp.setVisibility(View.VISIBLE);
                                                        rl_mingpian.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                doMingpian();
                                                            }
                                                        });
                                                    }
                                                });
                                                im_mp2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                        // Slot 4 from the server, with the same view and lock
                                        // handling.
                                        if (card.getType().equals("4")) {//第四种图片
                                            im_hb.setVisibility(View.GONE);
                                            im_hb2.setVisibility(View.VISIBLE);
                                            Picasso.with(DoctorAuthenticateActivityStep2.this).load(card.getPath()).into(im_hb2);
                                            if (ise.equals("1")) {
                                                rl_haibao.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_hb2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }
                                            if (ise.equals("2")) {
                                                rl_haibao.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_hb2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });

                                            }
                                            if (ise.equals("3")) {
                                                rl_haibao.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                                im_hb_delete.setVisibility(View.VISIBLE);
                                                // This delete restores the placeholder and re-arms
                                                // the row with doHaibai; it leaves im_hb_delete as
                                                // it is and sends no doDelete.
                                                im_hb_delete.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        im_hb2.setBackgroundResource(0);
                                                        im_hb2.setVisibility(View.GONE);
                                                        im_hb.setVisibility(View.VISIBLE);
                                                        rl_haibao.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                doHaibai();
                                                            }
                                                        });
                                                    }
                                                });
                                                im_hb2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (rl_zhiyemb.getVisibility() == View.VISIBLE) {
                                                            return;
                                                        } else {
                                                            String[] FocusImageUrls = new String[]{
                                                                    card.getPath(),
                                                            };
                                                            Intent intent = new Intent(DoctorAuthenticateActivityStep2.this, ImagePagerActivity.class);

                                                            intent.putExtra("image_urls", FocusImageUrls);
                                                            intent.putExtra("image_index", 0);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }

                                    // After all cards are placed, statuses "1" and "2" disable all
                                    // four rows, including rows with no server image. They also
                                    // clear the top bar's right text.
                                    if (ise.equals("1")) {
                                        rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        rl_mingpian.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        rl_haibao.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        mTopBar.setRightText("");


                                    }
                                    if (ise.equals("2")) {
                                        rl_yishizhiyezheng.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        rl_gongzuozheng.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        rl_mingpian.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        rl_haibao.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                        mTopBar.setRightText("");


                                    }


                                }


                            } else {
                                // A non-success status shows the server message and changes no
                                // slot.
                                Out.Toast(DoctorAuthenticateActivityStep2.this, informationInfo.getMessage());
                            }
                            } catch (Exception e) {
                                // A parse failure or a null field is only logged, and the screen
                                // keeps whatever was shown before the response.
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
     * 绘制水印到Drawable
     *
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
// 取 drawable 的长宽
        int drawableWidth = drawable.getIntrinsicWidth();
        // The bitmap takes the drawable's intrinsic size. ARGB_8888 is used unless the drawable is
        // opaque, in which case the smaller RGB_565 is enough.
        int drawableHeight = drawable.getIntrinsicHeight();
// 取 drawable 的颜色格式
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
// 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, config);
// 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable paints only into its bounds; here they
        // cover the whole new bitmap.
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
// 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 给图片添加水印
     *
     * @param src  原图片
     * @param mark 水印图片
     * @return
     */
    private Bitmap createWaterMaskImage(Bitmap src, Bitmap mark) {
// 输出图片
        Bitmap output = null;
        // A null source gives a null result, which startPhotoZoom then meets at getWidth.
        if (src == null) {
            return output;
        }
// 源图片的宽高
        int w = src.getWidth();
        int h = src.getHeight();

        // 水印图片的宽高
        int ww = mark.getWidth();
        // The source is first copied into a new ARGB_8888 bitmap of the same size, so the source
        // bitmap itself is not changed.
        int wh = mark.getHeight();
// 创建一个一样大小的bitmap
        output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
// 画布
        Canvas canvas = new Canvas(output);
// 画图片
        canvas.drawBitmap(src, 0, 0, null);

        //平铺
        int size1 = w / ww;
        // Integer division counts whole tiles only. For example, a 1000 px wide photo with a 300
        // px mark gives 3 columns at x 0, 300 and 600, leaving the last 100 px bare. A mark wider
        // or taller than the photo gives 0 and no tiles.
        int size2 = h / wh;
        Out("size1==" + size1);
        Out("size2==" + size2);

        for (int j = 0; j < size1; j++) {
            for (int i = 0; i < size2; i++) {
                // Tiles are drawn column by column over the copied photo with no Paint, so the
                // mark's own alpha decides how much of the photo shows through.
                canvas.drawBitmap(mark, j * ww, i * wh, null);
            }
        }

// 保存
        canvas.save();
// 存储
        canvas.restore();
        // The caller gets the new bitmap; src is left as decoded.
        return output;
    }

    /**
     * Asks the server to remove one slot's image; str is "1" to "3", matching flag_type. The view
     * has already changed before this call. Both outcomes and network failures leave the screen as
     * it is, so a failed delete is not shown to the user.
     */
    private void doDelete(final String str) {
        final String path = (URLS.DELETE_RZCL);
        final SharedPreferences sp = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String memberid = sp.getString("userid", "");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("doctorId", memberid);
        paramsMap.put("type", str);
        OkUtils.PostOk(path, paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            LoginInfo informationInfo = new Gson().fromJson(body, LoginInfo.class);
                            if ((informationInfo.getStatus().equals(MyApplication.OKCODE))
                                    || (informationInfo.getStatus().equals(MyApplication.UPDATE_NOMUST))) {
                                //删除成功
                            } else {
                                //删除失败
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


    /*
    * 提交 资质审核 上传的4个证件照
    * */
    private void postFile(OkHttpClient client, String url, Map<String, String> params
            , File filegzz, File filehb, File filemp, File filezyz, String s1, Callback callback) {
        //Type MultipartBody
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Builds a multipart form with one part per non-null file: work card as "workCard",
        // certificate as "certificate", poster as "poster", name card as "card". It then adds the
        // text params and headers and enqueues the call, so the callback runs off the calling
        // thread.
        if (filegzz != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), filegzz);
            builder.addFormDataPart("workCard", filegzz.getName(), requestBody);//图片名字
        }
        if (filezyz != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), filezyz);
            builder.addFormDataPart("certificate", filezyz.getName(), requestBody);//图片名字
        }
        if (filehb != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), filehb);
            builder.addFormDataPart("poster", filehb.getName(), requestBody);//图片名字
        }
        if (filemp != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), filemp);
            builder.addFormDataPart("card", filemp.getName(), requestBody);//图片名字
        }
        //Param
        if (params != null) {
            // Each map entry becomes a plain form field after the file parts; here that is only
            // doctorId. Null keys or values become the text "null" through String.valueOf.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                // Every key and value is written to the debug log.
                Log.d("HttpUtils", "key==" + key + "value==" + value);
                builder.addFormDataPart(key, value);
            }
        }

        // The userId header reads the same LOGIN_INFO preferences that upLoad used for doctorId,
        // through the shared BaseActivity.context.
        Context context = BaseActivity.context;
        SharedPreferences sp = context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        SharedPreferences sp2 = MyApplication.sp;

        // Request id and access token are read from MyApplication.sp, with "" when absent.
        String request = sp2.getString("rqd", "");//requestid
        String ac = sp2.getString("access", "");//accesstoken
        // When the stored token is reported as absent, both the request id and the token switch to
        // the in-memory values in MyApplication. The two headers therefore always come from the
        // same source, even if only the token was missing.
        if (Utils.isNull(ac)) {
            request = MyApplication.rid;
            ac = MyApplication.token;
        }
        //创建一个请求对象
        Request request2 = new Request.Builder()
                .url(url)
                .post(builder.build())
                .addHeader("UserClient-Version", MyApplication.verison)//版本号
                .addHeader("app-type", "0")
                .addHeader("userId", userid)
                .addHeader("Request-ID", request)//requestid
                .addHeader("accessToken", ac)//accesstoken
                .build();
        //发送请求获取响应
        Call call = client.newCall(request2);
        //增加回调
        call.enqueue(callback);
    }
}
