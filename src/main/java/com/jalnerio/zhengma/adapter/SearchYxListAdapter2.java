/*
 * Adapts a list of Artucles items to CommonAdapter2 with a row layout chosen by the caller. It
 * keeps the context, the dialog and a refresh listener that callers set after construction, and
 * CleanList empties the backing list.
 */
package com.jalnerio.zhengma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerio.zhengma.model.Artucles;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.RoundAngleImageView;

import java.util.List;

public class SearchYxListAdapter2 extends CommonAdapter2<Artucles> {

    private Context context;
    /**
     * Hides the superclass field of the same name. The constructor points it at the caller's list,
     * so CleanList empties that same list object.
     */
    List<Artucles> mDatas;
    private MyProgressDialog mDialog;
    private refreshListener mRefreshListener;
    private Animation animation;
    private Intent intent;

    /**
     * Declaring this nested ViewHolder hides the package-level ViewHolder inside this class. That
     * is why convert has to name com.jalnerio.zhengma.adapter.ViewHolder in full to match the
     * superclass signature.
     */
    public final class ViewHolder {
        public TextView tx_title;//标题
        public RoundAngleImageView im_head;//头图
        public TextView tx_zz;//字数统计
        public RelativeLayout rl_body;//主体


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

    public SearchYxListAdapter2(Context context, List<Artucles> mDatas,
                                int itemLayoutId, MyProgressDialog dialog) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;
        this.mDialog = dialog;
    }


    @Override
    public void convert(com.jalnerio.zhengma.adapter.ViewHolder helper, Artucles item) {


    }


}
