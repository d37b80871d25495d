/*
 * Downloads images over HTTP into a local picture directory and loads them back as Bitmaps.
 * Decoded results are kept in an in-memory map of soft references, keyed by path or URL. One
 * shared instance comes from getInstance, and every call to either overload rewrites the static
 * target width and height. findBitmapInFile and findBitmapByFilePath read that size to choose
 * between a full-size decode and readBitmap. The inner DownLoadTask runs downloadPic on a
 * background thread, then on the UI thread loads the saved file, shows it in an ImageView and
 * caches it under the URL.
 */
package com.jalnerio.zhengma.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownLoad {
	private static DownLoad sInstance;
	/**
	 * Resolved once when the class loads; FilePath.getLocalPicPath also creates the directory.
	 */
	private static String cachePath = FilePath.getLocalPicPath();
	private static final String TAG = "DownLoad";
	/**
	 * A zero in either width or height means decode at the original size; the pair is static, so
	 * every user of the single instance shares it.
	 */
	static int width = 0;// 想要显示的宽度
	static int height = 0;// 想要显示的高度

	/**
	 * Soft references let the runtime reclaim bitmaps under memory pressure, so a key can still be
	 * present after its bitmap is gone.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	private DownLoad() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * Resets the target size to 0x0, so later file loads decode at full size until a
	 * getInstance(w, h) call sets it again.
	 */
	public static synchronized DownLoad getInstance() {
		if (sInstance == null) {
			sInstance = new DownLoad();
		}
		width = 0;// 想要显示的宽度
		height = 0;// 想要显示的高度
		return sInstance;
	}
	/**
	 * The size is static, so it applies to every holder of the instance, not only this caller,
	 * until the next getInstance call.
	 */
	public static synchronized DownLoad getInstance(int w,int h) {
		if (sInstance == null) {
			sInstance = new DownLoad();
		}
		width = w;// 想要显示的宽度
		height = h;// 想要显示的高度
		return sInstance;
	}

	/**
	 * 下载图片,不用裁剪
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public File downloadPic(String url) throws Exception {
		// Saves the body of a 200 response under cachePath, named by
		// AuthenticateUtil.jdkEncrypt(url), and returns that File; any other status returns null.
		// findBitmapInFile uses the same naming to find it again. The whole body is buffered in
		// memory before it is written.
		URL Url = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(10000);
		// getResponseCode sends the request; the check on the next line reads the same already
		// received status.
		System.out.println(conn.getResponseCode());
		File file = null;
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = readStream(inputStream);
			boolean b = createDir(cachePath);
			if (b) {
				file = new File(cachePath + File.separator
						+ AuthenticateUtil.jdkEncrypt(url));
			} else {
				Log.d(TAG, "创建文件失败");
			}
			FileOutputStream outputStream = new FileOutputStream(file);
			outputStream.write(data);
			outputStream.close();
		}
		return file;
	}

	/**
	 * 直接添加
	 * 
	 * @param key
	 * @param bit
	 */
	public void addBitmapToCach(String key, Bitmap bit) {
		// Null bitmaps are skipped, so this method never adds a key for them.
		if (bit != null) {
			imageCache.put(key, new SoftReference<Bitmap>(bit));
		}
	}

	/**
	 * 下载图片到指定路径,不用裁剪
	 * 
	 * @param path
	 * @param url
	 * @throws Exception
	 */
	public void downloadPic(String path, String url) throws Exception {
		// Writes a 200 response body to the given path, replacing any existing file; other
		// statuses write nothing and report nothing.
		URL Url = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(10000);
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			byte[] data = readStream(inputStream);
			File file = new File(path);
			FileOutputStream outputStream = new FileOutputStream(file);
			outputStream.write(data);
			outputStream.close();
		}
	}

	/**
	 * 创建filename名文件夹
	 * 
	 * @param dirName
	 */
	public boolean createDir(String dirName) {
		// Returns true when the directory already exists or mkdirs succeeds; false means it could
		// not be created.
		File file = new File(dirName);
		if (!file.exists()) {
			boolean f = file.mkdirs();
			return f;
		}
		return true;
	}

	/**
	 * 从流中读取字节
	 * 
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public byte[] readStream(InputStream inputStream) throws Exception {
		// Copies in 1 KB chunks until end of stream, then closes the input stream, so the caller
		// must not use it afterwards.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.close();
		inputStream.close();
		return bout.toByteArray();
	}

	/**
	 * 按路径从内存或文件中获取bitmap
	 * 
	 * @param path
	 * @return
	 */
	@SuppressLint("NewApi")
	public Bitmap findBitmapInCacheandLocal(String path, boolean isCacheFirst) {
		Bitmap bitmap = null;
		if (path == null) {
			return null;
		}
		if (path.isEmpty()) {
			return null;
		}
		// Stripping the leading slash makes "/a/b.png" and "a/b.png" share one cache key and one
		// file name.
		if (path.startsWith("/")) {
			path = path.replaceFirst("/", "");
		}
		// With isCacheFirst false the memory map is not read, but a successful file load below
		// still refreshes it.
		if (isCacheFirst) {
			bitmap = findBitmapInCache(path);
		}
		if (bitmap == null) {
			bitmap = findBitmapInFile(path);
			if (bitmap != null) {
				// Caching after a file hit lets the next cache-first call for this path skip
				// decoding.
				imageCache.put(path, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	private Bitmap findBitmapInFile(String path) {
		Bitmap bitmap = null;
		if (path == null) {
			return null;
		}
		if (path.isEmpty()) {
			return null;
		}
		if (path.startsWith("/")) {
			path = path.replaceFirst("/", "");
		}

		File file = null;
		// The file is looked up only while external storage is mounted; otherwise file stays null
		// and null is returned.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED))
			file = new File(cachePath + File.separator
					+ AuthenticateUtil.jdkEncrypt(path));

		if (file != null && file.exists()) {
			// A zero-length file is deleted and treated as a miss, so a later download can write
			// it again.
			if (file.length() == 0) {
				// 如果图片文件长度为0，删除
				file.delete();
			} else {

				// Both target dimensions must be nonzero to use the sampled, rescaled decode.
				if (width != 0 && height != 0) {
					bitmap = readBitmap(file, width, height);
				} else {
					bitmap = BitmapFactory.decodeFile(file.getPath());
				}
			}
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	public Bitmap findBitmapByFilePath(String path) {
		Bitmap bitmap = null;
		if (path == null) {
			return null;
		}
		if (path.isEmpty()) {
			return null;
		}

		File file = null;
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED))
			file = new File(path);

		if (file != null && file.exists()) {
			if (file.length() == 0) {
				// 如果图片文件长度为0，删除
				file.delete();
			} else {

				if (width != 0 && height != 0) {
					bitmap = readBitmap(file, width, height);
				} else {
					bitmap = BitmapFactory.decodeFile(file.getPath());
				}
			}
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	private Bitmap findBitmapInCache(String filePath) {
		Bitmap bitmap = null;
		if (filePath == null) {
			return null;
		}
		if (filePath.isEmpty()) {
			return null;
		}
		if (filePath.startsWith("/")) {
			filePath = filePath.replaceFirst("/", "");
		}

		// 缓存读取
		if (imageCache.containsKey(filePath)) {
			SoftReference<Bitmap> bitmapRef = imageCache.get(filePath);
			if (bitmapRef != null) {
				bitmap = bitmapRef.get();
			}
		}
		return bitmap;
	}

	/**
	 * Reads the image bounds twice, once per dimension. It then decodes with RGB_565 and a
	 * power-of-two sample size, and scales the result to exactly width x height without keeping
	 * the aspect ratio. Returns null if decoding fails.
	 */
	public static Bitmap readBitmap(File imagePath, int width, int height) {
		if (imagePath == null) {
			return null;
		}

		// 获取图片原始宽度
		int ww = readWidth(imagePath);
		// 获取图片原始高度
		int wh = readHeight(imagePath);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inSampleSize = getSampleSize(ww, wh, width, height);

		FileInputStream is = null;
		Bitmap bitmap = null;
		try {
			is = new FileInputStream(imagePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(is, null, opts);
		if (is != null)
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		if (bitmap != null) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Takes the side whose target-to-source ratio is larger and doubles the sample while that
	 * source side divided by it stays at least the target, then steps back once. Example: source
	 * 1000x800, target 200x200; the ratios are 0.2 and 0.25, so height is used. 800/4=200 still
	 * passes and the sample becomes 8, 800/8=100 stops the loop, and halving gives 4. If the
	 * target exceeds the source the result is 0, which BitmapFactory treats as 1.
	 */
	private static int getSampleSize(int ww, int wh, int imgWidth, int imgHeight) {
		int sampleSize = 1;
		if (imgWidth / (float) ww > imgHeight / (float) wh) {
			while (ww / (float) sampleSize >= imgWidth) {
				sampleSize *= 2;
			}
			sampleSize /= 2;
		} else {
			while (wh / (float) sampleSize >= imgHeight) {
				sampleSize *= 2;
			}
			sampleSize /= 2;
		}
		return sampleSize;
	}

	// 获取图片原始宽度
	public static int readWidth(File imagePath) {
		if (imagePath == null) {
			return 0;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inJustDecodeBounds fills outWidth and outHeight without allocating pixel memory.
		opts.inJustDecodeBounds = true;
		FileInputStream is = null;
		try {
			is = new FileInputStream(imagePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeStream(is, null, opts);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return opts.outWidth;
	}

	// 获取图片原始高度
	public static int readHeight(File imagePath) {
		if (imagePath == null) {
			return 0;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		FileInputStream is = null;
		try {
			is = new FileInputStream(imagePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeStream(is, null, opts);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return opts.outHeight;
	}

	/**
	 * 
	 * @return 是否存在sd卡
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An inner class, so it uses the enclosing instance's imageCache. Passing flag as true keeps
	 * the ImageView's current scale type; otherwise FIT_XY is set.
	 */
	public class DownLoadTask extends AsyncTask<String, Integer, String> {
		private ImageView avatar;
		private boolean flag = false;

		public DownLoadTask(ImageView view) {
			this.avatar = view;
		}

		public DownLoadTask(ImageView view, boolean flag) {
			this.avatar = view;
			this.flag = flag;
		}

		/**
		 * 下载图片
		 */
		@Override
		protected String doInBackground(String... parms) {
			File file = null;
			String result = "";
			// The URL is kept so onPostExecute can cache the bitmap under the URL rather than the
			// file path.
			urlString = parms[0];
			Log.d(TAG, "下载图片");
			try {
				// getInstance() resets the shared target size to 0x0, so unless another
				// getInstance(w, h) call comes in between, the file is later decoded at full size.
				file = DownLoad.getInstance().downloadPic(parms[0]);
				if (file != null) {
					// On any failure result stays "", which findBitmapByFilePath rejects as empty,
					// so nothing is shown.
					result = file.getAbsolutePath();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * 显示图片
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null && avatar != null) {
					Bitmap bitmap = null;
					// 加载图片
					bitmap = DownLoad.this.findBitmapByFilePath(result);
					if (bitmap != null) {
						avatar.setImageBitmap(bitmap);
						if (!flag) {
							avatar.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						// Keyed by the download URL, not by the saved file path.
						imageCache.put(urlString, new SoftReference<Bitmap>(
								bitmap));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		private String urlString;
	}

}
