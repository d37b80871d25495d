/*
 * Shows the logged-in user's QR code page and reports page start and end to Umeng analytics in
 * onResume and onPause. loadData loads the QR image from a server URL built from the user id. It
 * fills the name, a line of two stored strings, the fan count and both avatar views from the
 * application user and shared preferences.
 */
package com.jalnerio.zhengma.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.util.CommonTool;
import com.jalnerio.zhengma.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

/*我的二维码功能  */
public class PersonalCenterMyQRcodeActivity extends BaseActivity {

	ImageView im_ewm,im_mytx;
	TextView tx_back,tx_fansnum;
	TextView tx_name,tx_xx;
	CircleImageView cm_head;



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的二维码");
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的二维码");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myqrcode);
		super.onCreate(savedInstanceState);
	}



	@Override
	public void onClick(View v) {
		//返回
		if(v==tx_back)
		{finish();}
	}

	@Override
	protected void initView() {
		
		//返回键
		tx_back=(TextView)getViewWithClick(R.id.btn_back);//获取返回按钮
		tx_back.setOnClickListener(this);

		//二维码
		im_ewm=(ImageView)getView(R.id.im_erweima);
		
		//粉丝数量
		tx_fansnum=(TextView)getView(R.id.myfansnum);
		//头像
		im_mytx=(ImageView)getView(R.id.im_mytx);
		//昵称
		tx_name=(TextView)getView(R.id.tx_myname);
		//信息
		tx_xx=(TextView)getView(R.id.tx_doclevel);
		//头像
		cm_head=(CircleImageView)getView(R.id.cm_myhead);
	}

	@Override
	protected void loadData() {
		String uid=MyApplication.getUser_2().getId();
		// The base address comes from the system property "zhengma.qrcode", with the default host
		// as fallback, and the user id goes in as doctorId. For example, id 42 gives
		// ".../qrcode/doctor/get?doctorId=42".
		String url=System.getProperty("zhengma.qrcode", "http://wx.app.example/")+"qrcode/doctor/get?doctorId="+uid;
		CommonTool.getBitmapUtils(this).display(im_ewm,url);
		tx_name.setText(MyApplication.getUser_2().getName());
		// The two preference values are joined by one space, and missing keys become empty
		// strings, so at worst only the space is shown.
		tx_xx.setText(getMyShareperance().getString("yy", "")+" "+getMyShareperance().getString("zhicheng", ""));
		tx_fansnum.setText("我的粉丝数："+getMyShareperance().getString("fansnum", "")+"人");
		String tx=MyApplication.getUser_2().getHeadicon();
		// If getHeadicon() returns null, tx.equals throws a NullPointerException that is caught
		// here, and both avatar views keep their layout defaults.
		try {
			/*判断是否有头像*/
			if (!tx.equals("")) {
			// The same avatar URL is loaded into both the plain image view and the circular one.
			CommonTool.getBitmapUtils(this).display(im_mytx,tx);
			CommonTool.getBitmapUtils(this).display(cm_head,tx);
			}

		} catch (Exception e) {
		}
	}
}
