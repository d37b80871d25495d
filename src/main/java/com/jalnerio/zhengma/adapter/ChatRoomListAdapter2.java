/*
 * Shows chat messages as rows like ChatRoomListAdapter, but with R.layout.item_chatroot2 and
 * different fallbacks. getView inflates and caches the views itself, never calls convert, and
 * clears the avatar's Target tag on every bind before any new load. Only the first element of each
 * message is read. Text messages get an avatar loaded through a self-tagging Picasso Target, a
 * name and the text; other types blank the row.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.CircleImageView;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

public class ChatRoomListAdapter2 extends CommonAdapter2<TIMMessage> {


    private Context context;
    private MyProgressDialog mDialog;
    private Intent intent;
    /**
     * Hides CommonAdapter2's mDatas; getView reads this one while the inherited getCount reads the
     * superclass field.
     */
    List<TIMMessage> mDatas;
    private refreshListener mRefreshListener;
    public interface refreshListener {
        public void onRefreshList();
    }

    public  void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    public ChatRoomListAdapter2(Context context, List<TIMMessage> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);
        this.context=context;
        this.mDatas=mDatas;
        this.mDialog=mDialog;
    }


    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, TIMMessage item) {

    }

    private Animation animation;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            // The constructor's itemLayoutId is not used; this layout is fixed.
            convertView = mInflater.inflate(R.layout.item_chatroot2, null);
            holder = new ViewHolder();
            holder.im_head = (CircleImageView) convertView.findViewById(R.id.cmh);
            holder.tx_chatcontent = (TextView) convertView.findViewById(R.id.tx_chatcontent);
            holder.tx_docname = (TextView) convertView.findViewById(R.id.tx_docname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TIMMessage curMessage = mDatas.get(position);
        // Cleared for every bind, so a Target from the view's previous position fails its identity
        // check even when no new load is started below.
        holder.im_head.setTag(R.id.cmh, null);
        // Only the first element decides the row's content.
        TIMElem elem = curMessage.getElement(0);

        try {
            curMessage.getSenderProfile().getNickName(); //用户昵称
        } catch (Exception e) {

        }

        TIMElemType elemType = elem.getType();
        Out.out("elem type: " + elemType.name());
        // Non-text messages clear the recycled row's text and avatar.
        if (elemType == TIMElemType.Text) {
            // The cast relies on the Text type check just above.
            TIMTextElem e = (TIMTextElem) elem;
            // Text rows do not reset the avatar image, so a recycled row keeps its old bitmap
            // until the new one loads.
            if(curMessage.isSelf()){
                // Picasso keeps Target weakly, so the view holds each one until its image arrives.
                final ViewHolder holder2 = holder;
                Picasso.with(context)
                        .load(MyApplication.getUser_2().getHeadicon())
                        .into(new Target() {
                            {
                                // Runs as the Target is built, before into() starts the request,
                                // so the tag matches this Target by the time any callback fires.
                                holder2.im_head.setTag(R.id.cmh, this);
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (holder2.im_head.getTag(R.id.cmh) == this)
                                holder2.im_head.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                // Failure is only logged and leaves the current image.
                                Log.e("MainActivity", "-----------onBitmapFailed--------------");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                Log.e("MainActivity", "-----------onPrepareLoad--------------");
                            }
                        });

               // This call has no try, so an exception from reading the current user leaves
               // getView.
               holder.tx_docname.setText(Out.ToDBC(MyApplication.getUser_2().getName()));

            }else {

                 // If reading the sender profile throws, the exception is swallowed before any
                 // Target exists, so no load starts and the tag stays null from above.
                 try{
                     final ViewHolder holder2 = holder;
                     Picasso.with(context)
                             .load(curMessage.getSenderProfile().getFaceUrl())
                             .into(new Target() {
                                 {
                                     holder2.im_head.setTag(R.id.cmh, this);
                                 }

                                 @Override
                                 public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                     if (holder2.im_head.getTag(R.id.cmh) == this)
                                     holder2.im_head.setImageBitmap(bitmap);
                                 }

                                 @Override
                                 public void onBitmapFailed(Drawable errorDrawable) {
                                     Log.e("MainActivity", "-----------onBitmapFailed--------------");
                                 }

                                 @Override
                                 public void onPrepareLoad(Drawable placeHolderDrawable) {
                                     Log.e("MainActivity", "-----------onPrepareLoad--------------");
                                 }
                             });
                 }catch (Exception e1){

                 }
                try {
                    // When the nickname cannot be read, a fixed placeholder text is shown instead.
                    holder.tx_docname.setText(Out.ToDBC(curMessage.getSenderProfile().getNickName()));
                } catch (Exception e2) {
                    holder.tx_docname.setText("暂未获取到昵称");

                }

            }
            holder.tx_chatcontent.setText(Out.ToDBC(e.getText()));

        } else {
            // The tag was already cleared for this bind, so the default avatar set here cannot be
            // overwritten by a late bitmap.
            holder.tx_docname.setText("");
            holder.tx_chatcontent.setText("");
            holder.im_head.setImageResource(R.drawable.fangheadicon);
        }
        return convertView;
    }



    /**
     * Views of one row, found once on inflate and reused through the row's tag.
     */
    public final class ViewHolder {
        public  CircleImageView im_head;
        public   TextView tx_docname;
        public  TextView tx_chatcontent;
    }



}
