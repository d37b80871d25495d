/*
 * Adapts a list of VedioListSigle items to CommonAdapter2 with a row layout chosen by the caller.
 * It holds the context, the dialog and a refresh listener set after construction, and CleanList
 * empties the same list object the caller passed in.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.model.VedioListSigle;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.RoundAngleImageView;
import com.calvedor.fragment.VedioCycleView;

import java.util.List;

public class VideoListAdapter extends CommonAdapter2<VedioListSigle> {

    private Context context;
    /**
     * Hides the superclass field of the same name. It is assigned in the constructor, so CleanList
     * clears the caller's list through it.
     */
    List<VedioListSigle> mDatas;
    private MyProgressDialog mDialog;
    private refreshListener mRefreshListener;
    private Animation animation;
    private Intent intent;

    /**
     * This nested class hides the package-level ViewHolder inside the adapter. So convert must
     * spell out com.jalnerio.zhengma.adapter.ViewHolder to match the superclass signature.
     */
    public final class ViewHolder {
        public TextView tx_title;//标题
        public TextView tx_isfree;//是否收费
        public RoundAngleImageView im_head;//头图
        public TextView tx_date;//时间
        public TextView tx_time;//时长
        public TextView tx_seenum;//观看量
        public TextView tx_yj;//嘉宾
        public TextView tx_bq1;//标签1
        public RelativeLayout rl_gg;//广告位
        public RelativeLayout rl_lstzx;//联系专家
        public VedioCycleView vpp;


    }

    public interface refreshListener {
        public void onRefreshList();
    }

    @Override
    public void CleanList() {
        mDatas.clear();
    }

    public void setRefreshListener(refreshListener rl) {
        mRefreshListener = rl;
    }

    public VideoListAdapter(Context context, List<VedioListSigle> mDatas,
                            int itemLayoutId, MyProgressDialog dialog) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;
        this.mDialog = dialog;
    }


    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, VedioListSigle item) {


    }


}
