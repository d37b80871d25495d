/*
 * Builds one row from the item_personalmuban layout and offers setters that fill its name, time
 * and message text and set the state of its indicator views. The constructor inflates the layout,
 * caches the child views, then adds the layout as a child, so every setter works right after
 * construction.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

public class ShowMubanxiangview extends LinearLayout{
	
	private LayoutInflater inflater;
	private View view;
	private Context context;
	private TextView tv_mubanname;
	private TextView tx_time;
	private TextView tv_messagecontent;
	private GifView gifview;
	private ImageView idp;
	private ImageView img_gif;
	private View v_bline;
	
	public ShowMubanxiangview(Context context){
		super(context);
		this.context = context;
		view = defaultView();
		initView(view);
		this.addView(view);
	}

	private View defaultView() {
		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout parameters on the XML root are not applied; the
		// constructor attaches it with addView afterwards.
		View view = inflater.inflate(R.layout.item_personalmuban, null);
		return view;
	}
	public TextView getTimeTextView(){
		return tx_time;
		
	}
	private void initView(View view) {
		tv_mubanname = (TextView) view.findViewById(R.id.tv_mubanname);
		tx_time = (TextView) view.findViewById(R.id.tx_time);
		tv_messagecontent = (TextView) view.findViewById(R.id.tv_messagecontent);
		gifview = (GifView) view.findViewById(R.id.v_line2);
		idp = (ImageView) view.findViewById(R.id.idp);
		img_gif= (ImageView) view.findViewById(R.id.im_gif);
		v_bline = view.findViewById(R.id.v_bline2);
	}
	public ImageView getgifimg(){
		return img_gif;
	}	
	public void setVlineMiss(){
		v_bline.setVisibility(View.GONE);
	}
	public void setDpType(){
		idp.setBackgroundResource(R.drawable.lvdengpao);
	}
	/**
	 * Only 0, 1 and 2 change anything; for example 3 leaves the indicator as it was.
	 */
	public void setGifType(int isgif){
		if(isgif==0)
			 gifview.setBackgroundResource(R.drawable.lvxian1);;
		if(isgif==1)
			gifview.setMovieResource(R.raw.circle);
		if(isgif==2)
			gifview.setVisibility(View.INVISIBLE);;
	}
	public void setTextTime(String time,int color){
		// Any value but 1 keeps the current color rather than resetting it, so a row once set to
		// main_color stays that color.
		if(color==1)
			tx_time.setTextColor(getResources().getColor(R.color.main_color));
		tx_time.setText(time);
	}
	public void setSxname(String smtname,int color){
		if(color==1)
			tv_mubanname.setTextColor(getResources().getColor(R.color.main_color));
		tv_mubanname.setText(smtname);
	}
	public void setMsg(String msg,int iscomplete){
		if(iscomplete==1){
			tv_messagecontent.setTextColor(getResources().getColor(R.color.main_color));
			
		}
		tv_messagecontent.setText(msg);
		
	}
}
