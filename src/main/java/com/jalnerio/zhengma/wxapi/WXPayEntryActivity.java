package com.jalnerio.zhengma.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnerio.zhengma.activity.HistoryVedioBuyListActivity;
import com.jalnerio.zhengma.activity.PayResultActivity;
import com.jalnerio.zhengma.activity.PayResultActivity4;
import com.jalnerio.zhengma.activity.PayResultActivity4s;
import com.jalnerio.zhengma.activity.PaySelectActivity;
import com.jalnerio.zhengma.activity.SpecailCourseIntroduceActivity;
import com.jalnerio.zhengma.activity.WebviewForOutLinkActivity;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.ShareUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the result of a payment; the SDK hands it to onResp, which passes it
 * on to the screen that started the payment.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Request code under which the purchase list gets the result screen's answer.
	 */
	private static final int REQUEST_PAY_RESULT = 90;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ShareUtil.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest result instead of the one that first started
		// this screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Out.out("微信支付结果：" + resp.errCode);
		// Only pay responses change the flags. Every response still ends in finish below.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
			// The first screen in this order whose flag is 1 gets the result, and the screens
			// after it get nothing.
			if (SpecailCourseIntroduceActivity.flagwxzifu == 1) {
				// onResume reports 2 as paid and 3 as not paid to the page's wxCallback.
				SpecailCourseIntroduceActivity.flagwxzifu = paid ? 2 : 3;
			} else if (WebviewForOutLinkActivity.flagwxzifu == 1) {
				WebviewForOutLinkActivity.flagwxzifu = paid ? 2 : 3;
			} else if (PaySelectActivity.flagwx == 1) {
				// The flag is cleared before acting, so a repeated result cannot open a second
				// result screen.
				PaySelectActivity.flagwx = 0;
				if (paid) {
					// The checkout closes without a result; the course screen reloads on that when
					// the result screen has set MyApplication.wxzfsucess.
					Intent intent = new Intent(this, PayResultActivity.class);
					intent.putExtra("type", PayResultActivity.TYPE_SUCCESSWX);
					startActivity(intent);
					if (PaySelectActivity.instance != null) {
						PaySelectActivity.instance.finish();
					}
				} else {
					// On its next resume the checkout opens the unpaid orders and closes.
					PaySelectActivity.flagqxzfb = 1;
				}
			} else if (HistoryVedioBuyListActivity.instance != null
					&& resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
				// A cancelled payment opens no result screen here. An empty kctype chooses
				// PayResultActivity4s.
				Class<?> screen = TextUtils.isEmpty(HistoryVedioBuyListActivity.kctype)
						? PayResultActivity4s.class : PayResultActivity4.class;
				Intent intent = new Intent(this, screen);
				intent.putExtra("type", paid ? PayResultActivity4.TYPE_SUCCESS : PayResultActivity4.TYPE_FAILED);
				// Started from the purchase list, so that screen gets the answer in its
				// onActivityResult.
				HistoryVedioBuyListActivity.instance.startActivityForResult(intent, REQUEST_PAY_RESULT);
			}
		}
		// Closes after every response, paid or not.
		finish();
	}
}
