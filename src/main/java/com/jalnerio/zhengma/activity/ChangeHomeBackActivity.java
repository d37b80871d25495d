/*
 * Flow: onClick opens the system picker, and onActivityResult decodes the chosen image at reduced
 * size. upLoad then writes a compressed copy to the cache directory and posts it with the doctor's
 * id. The server reply arrives on OkHttp's thread and is handled on the main thread through hd.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.UpLoadPicInfo;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Home-page background: shows the current background, lets the doctor pick a picture from the
 * album and uploads it to URLS.UPLOAD_DOCHOMEPage. Once uploaded, the picture is kept in
 * MyApplication.mybakckBitmap, which the profile screens show on resume.
 */
public class ChangeHomeBackActivity extends BaseActivity {
	/**
	 * The request code that ties the picker's result back to onActivityResult.
	 */
	private static final int IMAGE_FROM_ALBUM = 522;
	ImageView im_zybjz;
	View tv_album;
	Handler hd;
	OkHttpClient okHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changehomeback);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v == tv_album) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, IMAGE_FROM_ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Anything other than a successful pick that carries a content URI is ignored.
		if (requestCode == IMAGE_FROM_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first pass reads only the image size. The stream is then reopened because
				// the first decode consumed it.
				opts.inJustDecodeBounds = true;
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.decodeStream(in, null, opts);
				in.close();
				opts.inSampleSize = 1;
				// Doubles the sample size while the halved width stays at least 1080 px. Example:
				// a 4000 px image gives 4000/2 = 2000 ≥ 1080, so the sample becomes 2; then 4000/4
				// = 1000 < 1080 stops, so it decodes at 2000 px wide. A 1500 px image stays at
				// sample 1.
				while (opts.outWidth / (opts.inSampleSize * 2) >= 1080) {
					opts.inSampleSize *= 2;
				}
				opts.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();
				if (bitmap == null) {
					Toast("图片读取失败，请重新选择~");
				} else {
					upLoad(bitmap);
				}
			} catch (Exception e) {
				Toast("图片读取失败，请重新选择~");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void upLoad(final Bitmap bitmap) throws IOException {
		File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(Utils.comp(bitmap).toByteArray());
		fos.close();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctorId", getMyShareperance().getString("userid", ""));
		OkUtils.postFile(okHttpClient, URLS.UPLOAD_DOCHOMEPage, map, file, "homebackground", new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// This runs on OkHttp's thread; the Toast helper posts to the UI thread itself.
				Toast("当前网络有问题，请稍后再试~");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String json = response.body().string();
				// The body is read on the background thread, and views are only touched inside
				// this posted runnable.
				hd.post(new Runnable() {
					@Override
					public void run() {
						try {
							UpLoadPicInfo info = new Gson().fromJson(json, UpLoadPicInfo.class);
							// The bitmap is cached and shown only after the server accepts it, so
							// a rejected upload leaves the previous background in place.
							if (info.getStatus().equals(MyApplication.OKCODE) || info.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
								MyApplication.mybakckBitmap = bitmap;
								im_zybjz.setImageBitmap(bitmap);
								Toast("设置成功！");
								finish();
							} else {
								Toast(info.getMessage());
							}
						} catch (Exception e) {
							Toast("服务器维护中，请稍后再试~");
						}
					}
				});
			}
		});
	}

	@Override
	protected void initView() {
		// Created on the main thread, so everything posted to hd runs on the UI thread.
		hd = new Handler();
		okHttpClient = new OkHttpClient();
		im_zybjz = getView(R.id.im_zybjz);
		tv_album = getViewWithClick(R.id.tv_album);
	}

	@Override
	protected void loadData() {
		// The bitmap cached in memory takes precedence over the homebackground URL, so a picture
		// uploaded during this process shows at once.
		if (MyApplication.mybakckBitmap != null) {
			im_zybjz.setImageBitmap(MyApplication.mybakckBitmap);
		} else if (MyApplication.getUser_2() != null && !Utils.isNull(MyApplication.getUser_2().getHomebackground())) {
			Picasso.with(this).load(MyApplication.getUser_2().getHomebackground()).into(im_zybjz);
		}
	}

}
