/*
 * Shows chat messages as rows with an avatar, a sender name and the message text. getView replaces
 * CommonAdapter2's version: it inflates R.layout.item_chatroot itself, caches the views in the
 * nested ViewHolder stored as the row's tag, and never calls convert. For each message only the
 * first element is read. Text messages load the avatar through a Picasso Target that marks itself
 * on the image view, so a late image from an earlier bind of a recycled row is dropped.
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

public class ChatRoomListAdapter extends CommonAdapter2<TIMMessage> {


    private Context context;
    private MyProgressDialog mDialog;
    private Intent intent;
    /**
     * Hides CommonAdapter2's mDatas; getView reads this field while the inherited getCount reads
     * the superclass field, and both point to the constructor's list.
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

    public ChatRoomListAdapter(Context context, List<TIMMessage> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);
        this.context=context;
        this.mDatas=mDatas;
        this.mDialog=mDialog;
    }


    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, TIMMessage item) {

    }

    private Animation animation;

    /**
     * Ignores the itemLayoutId given to the constructor; the layout is fixed here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chatroot, null);
            holder = new ViewHolder();
            holder.im_head = (CircleImageView) convertView.findViewById(R.id.cmh);
            holder.tx_chatcontent = (TextView) convertView.findViewById(R.id.tx_chatcontent);
            holder.tx_docname = (TextView) convertView.findViewById(R.id.tx_docname);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // the else path.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TIMMessage curMessage = mDatas.get(position);

        // Any exception while reading the sender profile is swallowed, so the debug log cannot
        // break the row.
        try{
            Out.out("tx---"+curMessage.getSenderProfile().getFaceUrl());

        }catch (Exception e){

        }


        // Only the first element decides how the row is drawn; any further elements are not shown.
        TIMElem elem = curMessage.getElement(0);

        try {
            curMessage.getSenderProfile().getNickName(); //用户昵称
        } catch (Exception e) {

        }

        try {
            curMessage.getSenderProfile().getFaceUrl(); //头像url

        } catch (Exception e) {

        }
        TIMElemType elemType = elem.getType();
        Out.out("elem type: " + elemType.name());
        // Non-text messages clear the recycled row so nothing from the previous row stays visible.
        if (elemType == TIMElemType.Text) {
            // The default avatar is set before the load so a recycled row does not show the
            // previous sender's face while waiting, and it stays if the load fails.
            holder.im_head.setImageResource(R.drawable.fangheadicon);

            // Own messages take the avatar and name from the logged-in user in MyApplication;
            // others take them from the sender profile.
            if(curMessage.isSelf()){
                // Picasso holds Target weakly, so the view holds each one until its image arrives.
                final ViewHolder holder2 = holder;
                Picasso.with(context)
                        .load(MyApplication.getUser_2().getHeadicon())
                        .into(new Target() {
                            {
                                // This initializer runs while the Target is built, before into()
                                // starts the request, so the tag already points to it when any
                                // callback fires; a later bind of the same view replaces the tag,
                                // and this Target's bitmap is then dropped.
                                holder2.im_head.setTag(R.id.cmh, this);
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The bitmap is only applied if this row still owns the holder.
                                if (holder2.im_head.getTag(R.id.cmh) == this) {
                                    holder2.im_head.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                // Failure is only logged; the default avatar set above stays.
                                Log.e("MainActivity", "-----------onBitmapFailed--------------");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                Log.e("MainActivity", "-----------onPrepareLoad--------------");
                            }
                        });

                try{
                    holder.tx_docname.setText(Out.ToDBC(MyApplication.getUser_2().getName()));
                }catch (Exception e){
                    // Any exception while reading the current user's name shows a fixed label
                    // instead.
                    holder.tx_docname.setText("”我“");
                }

            }else{


                final ViewHolder holder2 = holder;
                // Stays null when reading the profile throws, and is passed to Picasso as it is.
                String faceUrl = null;
                try {
                    faceUrl = curMessage.getSenderProfile().getFaceUrl();
                } catch (Exception ex) {

                }
                Picasso.with(context)
                        .load(faceUrl)
                        .into(new Target() {
                            {
                                holder2.im_head.setTag(R.id.cmh, this);
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (holder2.im_head.getTag(R.id.cmh) == this) {
                                    holder2.im_head.setImageBitmap(bitmap);
                                }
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

                // As in the self branch, a missing sender profile falls back to an empty name.
                try {
                    holder.tx_docname.setText(Out.ToDBC(curMessage.getSenderProfile().getNickName()));
                } catch (Exception ex) {
                    holder.tx_docname.setText("");
                }
            }
            // The cast relies on the Text type check above.
            TIMTextElem e = (TIMTextElem) elem;
            holder.tx_chatcontent.setText(Out.ToDBC(e.getText()));
        } else {
            // Clearing the tag makes any Target still loading for this view fail its identity
            // check, so a late bitmap cannot replace the default avatar set next.
            holder.im_head.setTag(R.id.cmh, null);
            holder.im_head.setImageResource(R.drawable.fangheadicon);
            holder.tx_docname.setText("");
            holder.tx_chatcontent.setText("");
        }
        return convertView;
    }



    /**
     * Views of one row, filled once on inflate and reused while the row is recycled.
     */
    public final class ViewHolder {
        public  CircleImageView im_head;
        public   TextView tx_docname;
        public  TextView tx_chatcontent;
    }



}
