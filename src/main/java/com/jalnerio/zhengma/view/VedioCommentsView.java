package com.jalnerio.zhengma.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.model.VedioCommentChildren;
import com.jalnerio.zhengma.util.TimeUtil;
import com.jalnerio.zhengma.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One comment in a course's comment preview (layout listitem_informationcomments): avatar, name,
 * time, text, like count and the official reply and child replies below. The screen wires the
 * like button (getR_dozan) and the reply targets (getLlContent, getAdhf).
 */
public class VedioCommentsView extends LinearLayout {

    private final Context context;
    private final RelativeLayout rl_huiping;
    private final LinearLayout ll_huiping;
    private final TextView tx_time, tx_name, tx_content, tx_zum, tx_zum2;
    private final CircleImageView im_face;
    private final View r_dozan, llContent, adhf;
    private final ImageView i_zan;

    public VedioCommentsView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.listitem_informationcomments, this, true);
        rl_huiping = (RelativeLayout) findViewById(R.id.rl_huiping);
        ll_huiping = (LinearLayout) findViewById(R.id.ll_huiping);
        tx_time = (TextView) findViewById(R.id.tx_commenttime);
        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_content = (TextView) findViewById(R.id.tx_content);
        tx_zum = (TextView) findViewById(R.id.zan_num4);
        tx_zum2 = (TextView) findViewById(R.id.zan_num2);
        im_face = (CircleImageView) findViewById(R.id.im_face);
        r_dozan = findViewById(R.id.rl_dozan);
        i_zan = (ImageView) findViewById(R.id.im_zan);
        llContent = findViewById(R.id.rl_content);
        adhf = findViewById(R.id.tx_hdpl);
    }

    /**
     * gmtTime is epoch milliseconds (shown as "x ago", "未知时间" if not a number); unused is
     * ignored. A comment already liked (voted "true") shows the full like icon and its like button
     * is disabled.
     */
    public void setData(String gmtTime, String userName, String content, String upVoteTotal,
                        String headIcon, String unused, String voted, String official,
                        List<VedioCommentChildren> children) {
        try {
            // A null or non-numeric gmtTime throws here, and the catch shows 未知时间 instead.
            tx_time.setText(TimeUtil.timeAgo(Long.parseLong(gmtTime)));
        } catch (Exception e) {
            tx_time.setText("未知时间");
        }
        tx_name.setText(userName);
        tx_content.setText(content);
        tx_zum.setText(upVoteTotal);
        // The +1 badge is hidden on every bind, so one left from an earlier like does not carry
        // over.
        tx_zum2.setVisibility(View.GONE);
        // Utils.isNull also treats the text "null" as no icon, so the default logo shows.
        if (!Utils.isNull(headIcon)) {
            Picasso.with(context).load(headIcon).into(im_face);
        } else {
            // Set explicitly, so a view bound again does not keep an earlier avatar.
            im_face.setImageResource(R.drawable.wzlogo);
        }
        // Any value other than exactly "true", including null, counts as not liked.
        boolean isVoted = "true".equals(voted);
        i_zan.setBackgroundResource(isVoted ? R.drawable.zan_full : R.drawable.zan_null);
        r_dozan.setEnabled(!isVoted);

        // Cleared first; otherwise binding again would append replies after the old ones.
        ll_huiping.removeAllViews();
        boolean hasOfficial = !Utils.isNull(official);
        boolean hasChildren = children != null && children.size() > 0;
        // The reply box shows only when there is an official reply or at least one child reply.
        rl_huiping.setVisibility(hasOfficial || hasChildren ? View.VISIBLE : View.GONE);
        if (hasOfficial) {
            MyTextView tx = new MyTextView(context);
            tx.setTextSize(12);
            tx.setTextColor(getResources().getColor(R.color.huise49));
            // Only the 官方回复: prefix takes the orange colour; the reply text keeps huise49.
            tx.setSpecifiedTextsColor("官方回复:" + official, "官方回复:", Color.parseColor("#fcb05f"));
            ll_huiping.addView(tx);
        }
        if (hasChildren) {
            for (VedioCommentChildren child : children) {
                String name = child.getUserName();
                MyTextView tx = new MyTextView(context);
                tx.setTextSize(12);
                tx.setTextColor(getResources().getColor(R.color.huise49));
                // Only the "name:" prefix is coloured #333333. A null name becomes the text
                // "null:" and is coloured the same way.
                tx.setSpecifiedTextsColor(name + ":" + child.getContent(), name + ":", Color.parseColor("#333333"));
                ll_huiping.addView(tx);
            }
        }
    }

    public View getR_dozan() {
        return r_dozan;
    }

    /**
     * The like count.
     */
    public TextView getTZum() {
        return tx_zum;
    }

    /**
     * The "+1" badge shown after a like.
     */
    public TextView getTZum2() {
        return tx_zum2;
    }

    public ImageView getI_zan() {
        return i_zan;
    }

    /**
     * The comment body; tapping it starts a reply.
     */
    public View getLlContent() {
        return llContent;
    }

    /**
     * The reply button.
     */
    public View getAdhf() {
        return adhf;
    }
}
