package com.alipay.sdk.pay.zhifubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jalnerio.zhengma.activity.HistoryVedioBuyListActivity;
import com.jalnerio.zhengma.activity.PayResultActivity;
import com.jalnerio.zhengma.activity.PayResultActivity4;
import com.jalnerio.zhengma.activity.PayResultActivity4s;
import com.jalnerio.zhengma.activity.PaySelectActivity;
import com.jalnerio.zhengma.activity.SpecailCourseIntroduceActivity;
import com.jalnerio.zhengma.activity.WebviewForOutLinkActivity;
import com.jalnerio.zhengma.util.Out;

import java.util.Map;

/**
 * Runs an Alipay payment off the main thread and hands its resultStatus back on the main thread to the
 * screen that started it: "9000" paid, "6001" cancelled, "8000"/"6004" not yet confirmed, anything else
 * failed.
 */
public class PayByZfb {

	private static final String PAID = "9000";
	private static final String CANCELLED = "6001";
	private static final String PENDING = "8000";
	private static final String PENDING_NETWORK = "6004";
	private static final int REQUEST_PAY_RESULT = 90;

	public PayByZfb() {
	}

	/**
	 * payV2 blocks until the payment flow ends, so it runs on its own thread. The result is posted
	 * to the main looper because onPayResult changes screen state and starts activities.
	 */
	public void pay(final Activity activity, final String orderInfo) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				// If the map has no resultStatus, status is null. It then counts as neither paid
				// nor unconfirmed, so it is handled as a failure.
				final String status = result.get("resultStatus");
				main.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(activity, status);
					}
				});
			}
		}).start();
	}

	/**
	 * Only the four screens below react; from any other activity the result is just logged.
	 */
	private void onPayResult(Activity activity, String status) {
		Out.out("支付宝结果：" + status);
		boolean paid = PAID.equals(status);
		// Cancelled is grouped with the two pending codes because none of the three opens a
		// failure screen.
		boolean unconfirmed = CANCELLED.equals(status) || PENDING.equals(status)
				|| PENDING_NETWORK.equals(status);

		if (activity instanceof SpecailCourseIntroduceActivity) {
			// onResume reports 2 as paid and 3 as not paid to the page's aliCallback.
			if (SpecailCourseIntroduceActivity.flagalzifu == 1) {
				SpecailCourseIntroduceActivity.flagalzifu = paid ? 2 : 3;
			}
		} else if (activity instanceof WebviewForOutLinkActivity) {
			if (WebviewForOutLinkActivity.flagalzifu == 1) {
				WebviewForOutLinkActivity.flagalzifu = paid ? 2 : 3;
			}
		} else if (activity instanceof PaySelectActivity) {
			PaySelectActivity.flagwx = 0;
			if (paid) {
				openResult(activity, PayResultActivity.class, PayResultActivity.TYPE_SUCCESS);
			} else if (unconfirmed) {
				// On its next resume the checkout opens the unpaid orders and closes.
				PaySelectActivity.flagqxzfb = 1;
			} else {
				openResult(activity, PayResultActivity.class, PayResultActivity.TYPE_FAILED);
			}
		} else if (activity instanceof HistoryVedioBuyListActivity) {
			// Unconfirmed results open no screen from the order list. The list stays as it is.
			if (unconfirmed) {
				return;
			}
			// The order list keeps no special-order flag: an order without course items (kctype empty)
			// is taken as a special-course order.
			Class<?> screen = TextUtils.isEmpty(HistoryVedioBuyListActivity.kctype)
					? PayResultActivity4s.class : PayResultActivity4.class;
			openResult(activity, screen, paid ? PayResultActivity4.TYPE_SUCCESS : PayResultActivity4.TYPE_FAILED);
		}
	}

	private void openResult(Activity activity, Class<?> screen, int type) {
		Intent intent = new Intent(activity, screen);
		intent.putExtra("type", type);
		// Both kinds of result screen are opened with request code 90.
		activity.startActivityForResult(intent, REQUEST_PAY_RESULT);
	}
}
