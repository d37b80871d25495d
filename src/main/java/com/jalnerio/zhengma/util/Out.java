/*
 * Small output helpers: a log line under the "devlog" tag, short and long toasts that fall back to
 * a fixed message if showing the text fails, and a full-width to half-width character converter.
 */
package com.jalnerio.zhengma.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Out {
	// 输出信息
	public static void out(String text) {
		Log.e("devlog", text);
	}

	// 输出信息
	public static void Toast(Context context, String text) {
		// Null or empty text, per Utils.isNull, shows nothing.
		if (Utils.isNull(text)) {
			return;
		}
		try {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, "服务器繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
		}
	}

	// 输出信息
	public static void Toast2(Context context, String text) {
		try {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(context, "网络连接不可用，请稍后重试!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**全角转换为半角 
	 * @param input 
	 * @return 
	 */  
	public static String ToDBC(String input) {  
	    // Maps the ideographic space U+3000 to an ASCII space and shifts each char from U+FF01 to
	    // U+FF5E down by 0xFEE0, so "Ａ" (U+FF21) becomes "A"; a null input throws.
	    char[] c = input.toCharArray();  
	    for (int i = 0; i< c.length; i++) {  
	        if (c[i] == 12288) {  
	            c[i] = (char) 32;  
	            continue;  
	        }  
	  
	        if (c[i]> 65280&& c[i] < 65375)  
	            c[i] = (char) (c[i] - 65248);  
	    }  
	    return new String(c);  
	}

	public static void  outZhi(String input) {  
	} 

	public static void  outZhd(String input) {  
	} 

	public static void  outZhe(String input) {  
	} 
}
