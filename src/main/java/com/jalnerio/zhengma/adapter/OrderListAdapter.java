/*
 * Binds comment rows: commenter name, text, vote count, avatar, an optional picture, the location
 * and a voted icon. convert runs per row on CommonAdapter. Tapping the vote area posts the vote
 * through OkUtils, and the response is parsed on the thread that built the adapter, through the
 * Handler. That thread then updates the item and the row and plays a short animation on a counter
 * view. The voted flag stored on each Comment, not the row, decides whether a tap sends a request.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.Isrs;
import com.jalnerio.zhengma.model.Comment;
import com.jalnerio.zhengma.util.OkUtils;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.Utils;
import com.jalnerio.zhengma.view.CircleImageView;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OrderListAdapter extends CommonAdapter<Comment> {
    private  Context context;
    private Animation animation;
    private MyProgressDialog mDialog;
    private Intent intent;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * built on a thread with one, normally the main thread, where the vote response is applied.
     */
    private Handler hd = new Handler();

    public OrderListAdapter(Context context, List<Comment> mDatas, int itemLayoutId, MyProgressDialog mDialog) {
        super(context, mDatas, itemLayoutId);
        this.context=context;
        this.mDialog=mDialog;
    }


    @Override
    public void convert(final ViewHolder holder, final Comment item, int position) {
        holder.setText(R.id.tx_name,item.getCommenter());
        holder.setText(R.id.tx_content,item.getContent());
        holder.setText(R.id.zan_num4,item.getUpvoteTotal()+"");
        final CircleImageView im2=(CircleImageView) holder.getView(R.id.im_face);
        if(!Utils.isNull(item.getCommentIcon())){
            // Picasso keeps Target weakly, so the view holds the latest one until it completes.
            Picasso.with(context)
                    .load(item.getCommentIcon())
                    .into(new Target() {
                        {
                            // Set while the Target is built, before into() starts the request, so
                            // the tag already matches when a callback fires.
                            im2.setTag(R.id.im_face, this);
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Only the target last bound to this view may set its bitmap.
                            if (im2.getTag(R.id.im_face) == this) {
                                im2.setImageBitmap(bitmap);
                            }

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // Failure is only logged; the view keeps whatever image it had.
                            Log.e("MainActivity", "-----------onBitmapFailed--------------");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Log.e("MainActivity", "-----------onPrepareLoad--------------");
                        }
                    });


            Out.out("头像地址："+item.getCommentIcon());
        }else{
            // Clearing the tag makes any avatar Target still loading for this recycled view drop
            // its bitmap, so the default logo stays.
            im2.setTag(R.id.im_face, null);
            im2.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.wzlogo));
        }

        final ImageView view1= (ImageView) holder.getView(R.id.im_cimage);

        final  String url23 =item.getPicture();
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mImageUrls={url23};

            }
        });
        final String picture=item.getPicture();
        if(!Utils.isNull(picture)){
            view1.setVisibility(View.VISIBLE);

            // Picasso's into(ImageView) ties the request to the view, so a later load into the
            // same view replaces this one.
            Picasso.with(context).load(picture).into(view1);
        }else{
            view1.setVisibility(View.GONE);
        }

        final ImageView view2=(ImageView)holder.getView(R.id.imdw);
        final String location=item.getLocation();
        TextView view3=(TextView) holder.getView(R.id.tx_city);

        // A location counts as absent when it is null, empty, the literal text "null", or a fixed
        // marker string; for "null" the pin icon turns INVISIBLE, keeping its space, and the city
        // text is cleared.
        if(location ==null ||"".equals(location) || location.equals("null")|| "未知".equals(location)){
            view2.setVisibility(View.INVISIBLE);
            view3.setText("");
        }else{
            view2.setVisibility(View.VISIBLE);
            view3.setText(location);
        }
        final TextView view4 =(TextView)holder.getView(R.id.zan_num2);
        final RelativeLayout view5 =(RelativeLayout)holder.getView(R.id.rl_dozan);
        final ImageView view6=(ImageView)holder.getView(R.id.im_zan);
        final String idzan=item.getVoted();
        // A null voted value throws here and is swallowed, so the icon keeps what the recycled row
        // last showed.
        try{
            if(idzan.equals("true")){
                view6.setBackgroundResource(R.drawable.zan_full);
            }else{
                view6.setBackgroundResource(R.drawable.zan_null);
            }
        }catch (Exception e){

        }

        // Loaded once per bind and stored in the shared field.
        animation = AnimationUtils.loadAnimation(context, R.anim.nn);
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voting is allowed when the item's value is "false" or null (equals throws and the
                // catch votes); a successful vote sets it to "true".
                try{  //  如果没点赞 则可以点
                    if(item.getVoted().equals("false")){
                        dozan();
                    }
                }catch (Exception e){ //  如果没点赞 则可以点
                    dozan();
                }

            }

            private void dozan() {
                HashMap<String, String> params = new HashMap<String, String>();
                // commentId is the item's id as text; doctorId comes from the login preferences
                // and is empty when no userid is stored.
                params.put("commentId", item.getId() + "");
                params.put("doctorId", context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", ""));
                OkUtils.PostOk(URLS.ZAN_INFOMATIONCOMMENTLIST, params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on OkHttp's callback thread; parsing and every view
                        // change are posted to the Handler's thread.
                        final String body = response.body().string();
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                Isrs isrs = new Gson().fromJson(body, Isrs.class);
                                // Success needs status OKCODE or UPDATE_NOMUST and data exactly
                                // "true"; for example, OKCODE with data "false" shows the server
                                // message as a toast and changes nothing.
                                if ((isrs.getStatus().equals(MyApplication.OKCODE) || isrs.getStatus().equals(MyApplication.UPDATE_NOMUST))
                                        && "true".equals(isrs.getData())) {
                                    view6.setBackgroundResource(R.drawable.zan_full);
                                    // Disabling the icon does not stop clicks on rl_dozan; repeat
                                    // taps do not vote again because voted is now "true".
                                    view6.setEnabled(false);
                                    item.setVoted("true");
                                    // Counts up from the stored total, so 7 becomes 8, and the
                                    // text view is refreshed from it.
                                    item.setUpvoteTotal(item.getUpvoteTotal() + 1);
                                    holder.setText(R.id.zan_num4, item.getUpvoteTotal() + "");
                                    view4.setVisibility(View.VISIBLE);
                                    // Uses the shared animation field, set by the most recent
                                    // convert call.
                                    view4.startAnimation(animation);
                                    // The counter shows for about one second before it is hidden.
                                    hd.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            view4.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                } else {
                                    Out.Toast(context, isrs.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        });

    }
    public interface refreshListener
    {
        public void onRefreshList();

    }

    private refreshListener mRefreshListener;

    /**
     * Only clears the list; notifyDataSetChanged still has to be called for the rows to update.
     */
    public  void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

}
