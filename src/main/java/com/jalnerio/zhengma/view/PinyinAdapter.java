/*
 * Feeds an expandable list of contacts grouped by the initial of their shown names. The
 * constructor puts every name into an AssortPinyinList, then orders the groups, and the names
 * inside each group, with LanguageComparator_CN. The group and child methods read straight from
 * that grouped list by position. Each child row looks up the Fans record whose name or note name
 * equals the shown name. It uses that record to fill in age, tags, gender and head icon, and a tap
 * opens the record's detail screen. Each header wires three shortcut rows to other screens and
 * shows an rl_db block only for groups sharing the first group's initial.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.activity.ChatSurgeryReturningActivity;
import com.jalnerio.zhengma.activity.FansAddFiendsActivity;
import com.jalnerio.zhengma.activity.FansDetailActivity;
import com.jalnerio.zhengma.activity.MyDocterFirendsListActivity;
import com.jalnerio.zhengma.activity.PersonalInfoActivity;
import com.jalnerio.zhengma.dialog.MyDialogUpDate;
import com.jalnerio.zhengma.manager.RequestManager;
import com.jalnerio.zhengma.model.Fans;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pingyin.LanguageComparator_CN;

public class PinyinAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> strList;
    private LayoutInflater inflater;
    private List<Fans> data;
    private AssortPinyinList assort = new AssortPinyinList();
    private LanguageComparator_CN cnSort = new LanguageComparator_CN();
    private ImageLoader imageLoader;

    /**
     * A null name list is replaced by an empty one, which gives zero groups. data is kept as given
     * and must not be null once child rows are drawn.
     */
    public PinyinAdapter(Context context, List<String> strList, List<Fans> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        this.strList = strList;
        imageLoader = ImageLoader.getInstance();
        if (strList == null) {
            this.strList = new ArrayList<String>();
        }

        long start = System.currentTimeMillis();
        sort();
    }

    /**
     * Runs once, from the constructor, so later changes to strList do not reach the groups. The
     * keys are ordered first, then the names within each group, both with the same comparator.
     */
    private void sort() {
        for (String item : strList) {
            assort.getHashList().add(item);
        }
        assort.getHashList().sortKeyComparator(cnSort);
        int len = assort.getHashList().size();
        for (int i = 0; i < len; i++) {
            Collections.sort(assort.getHashList().getValueListIndex(i), cnSort);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions map straight onto the grouped list built in sort, so group i is the i-th
        // initial in sorted order.
        return assort.getHashList().getValueIndex(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public AssortPinyinList getAssort() {
        return assort;
    }

    /**
     * Hands the request to RequestManager with this adapter's context and always reports true.
     */
    public boolean executeRequest(Request<?> request) {
        RequestManager.addRequest(request, context);
        return true;
    }

    public void closeProgressDialog() {
    }

    /**
     * Only prints the error's stack trace; nothing is shown to the user.
     */
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        };
    }

    public Response.ErrorListener errorListenerCancelDialog(final MyProgressDialog progressDialog) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        };
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses convertView when the list supplies one, so each field below is overwritten for
        // the new row wherever its value can be read.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listitem_myfans, null);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_ask);
        final TextView textView_bq = (TextView) convertView.findViewById(R.id.tx_bq);
        final TextView textView = (TextView) convertView.findViewById(R.id.tx_name);
        textView.setText((String) assort.getHashList()
                .getValueIndex(groupPosition, childPosition));
        String name = (String) assort.getHashList()
                .getValueIndex(groupPosition, childPosition);
        Fans myFans = null;

        // Scans every record with no early exit, so the last match wins. A note-name match is
        // checked after the name match of the same record. Each comparison has its own catch, so
        // an exception from one, such as from a null entry, is swallowed and the scan goes on.
        for (int i = 0; i < data.size(); i++) {
            try {
                if (name.equals(data.get(i).getName())) {
                    myFans = data.get(i);
                }
            } catch (Exception e) {

            }
            try {
                if (name.equals(data.get(i).getNoteName())) {
                    myFans = data.get(i);

                }
            } catch (Exception e) {

            }
        }

        ImageView im = (ImageView) convertView.findViewById(R.id.im_face);
        RelativeLayout im2 = (RelativeLayout) convertView.findViewById(R.id.im_xb);
        TextView tx_age = (TextView) convertView.findViewById(R.id.tx_age);
        final String url = myFans.getHeadIcon();

        try {
            // An age of "0" is shown as blank. A null age throws and is caught, which leaves the
            // label as it was.
            if (myFans.getAge().equals("0")) {
                tx_age.setText("");
            } else {
                tx_age.setText(myFans.getAge());
            }

        } catch (Exception e) {

        }
        // Puts 、 before each tag, then removes the first one, so [a, b] gives 、a、b and then a、b.
        // An empty array gives an empty label. A null array is caught and leaves the label
        // unchanged.
        final String[] bqs = myFans.getTagNames();
        String bq = "";
        try {
            for (int i = 0; i < bqs.length; i++) {
                bq = bq + "、" + bqs[i];
            }
            textView_bq.setText(bq.replaceFirst("、", ""));
        } catch (Exception e) {
        }

        // When there is no URL, nothing is loaded and the default head icon is shown instead.
        if (url != null && !"".equals(url)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.fangheadicon) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.fangheadicon) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.fangheadicon) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
                    .imageScaleType(ImageScaleType.EXACTLY).build(); // 构建完成
            imageLoader.displayImage(url, im, options);
        } else {
            // Cancels any load still pending for this ImageView, so an earlier image request from
            // a recycled row cannot replace the default icon afterwards.
            imageLoader.cancelDisplayTask(im);
            im.setImageResource(R.drawable.fangheadicon);
        }
        try {
            String sex = myFans.getGender();
            // Gender "2" selects the nv drawable and any other value selects nan. A null gender
            // throws and leaves the background as it was.
            if (sex.equals("2")) {
                im2.setBackgroundResource(R.drawable.nv);
            } else {
                im2.setBackgroundResource(R.drawable.nan);
            }

        } catch (Exception e) {

        }

        // The listener needs a final reference. It sends the matched record to FansDetailActivity
        // as the Serializable extra "user".
        final Fans newfans = myFans;
        RelativeLayout rlc = (RelativeLayout) convertView.findViewById(R.id.rl_content);
        rlc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(context, FansDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", newfans);
                i.putExtras(bundle);
                context.startActivity(i);

            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getGroupView reads child 0 of each group, so each group must hold at least one name.
        return assort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return assort.getHashList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a newly inflated header is set clickable; a recycled one already carries that
        // setting.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_group_item, null);
            convertView.setClickable(true);
        }
        RelativeLayout rlask = (RelativeLayout) convertView.findViewById(R.id.rl_db);
        // The header letter is worked out again from the group's first name, not read from a
        // stored key.
        String tx = assort.getFirstChar((String) assort.getHashList().getValueIndex(groupPosition, 0));
        RelativeLayout rl_ask = (RelativeLayout) convertView.findViewById(R.id.ask_firend);

        RelativeLayout rl_docfirend = (RelativeLayout) convertView.findViewById(R.id.doc_firend);

        RelativeLayout rl_mymb = (RelativeLayout) convertView.findViewById(R.id.my_sfmb);
        // The three shortcut listeners are attached on every bind, replacing any earlier ones on a
        // recycled view. They open the doctor friends list, the add-friends screen, and
        // ChatSurgeryReturningActivity with the extra type 1.
        rl_docfirend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(context, MyDocterFirendsListActivity.class);
                context.startActivity(i);

            }
        });
        rl_ask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Dopanduan();

            }
        });
        rl_mymb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.putExtra("type", 1);
                i.setClass(context, ChatSurgeryReturningActivity.class);
                context.startActivity(i);
            }
        });
        // Compares this group's letter with group 0's, so the rl_db block shows only for groups
        // with the first initial. Both branches set the visibility, so a recycled header never
        // keeps a stale state.
        String tx2 = assort.getFirstChar((String) assort.getHashList().getValueIndex(0, 0));
        if (tx.equals(tx2)) {
            rlask.setVisibility(View.VISIBLE);
        } else {
            rlask.setVisibility(View.GONE);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.name);
        textView.setText(assort.getFirstChar((String) assort.getHashList()
                .getValueIndex(groupPosition, 0)));
        return convertView;
    }

    /**
     * Opens FansAddFiendsActivity with no extras.
     */
    private void Dopanduan() {
        Intent i = new Intent();
        i.setClass(context, FansAddFiendsActivity.class);
        context.startActivity(i);

    }

    /**
     * Builds a prompt asking the user to complete the profile before inviting friends or sharing.
     * 立即完善 dismisses it and opens PersonalInfoActivity, and 稍后再说 only dismisses it. The dialog is
     * shown only when IsShow reports it is not already showing.
     */
    private void ShowDioag() {
        final MyDialogUpDate dialog = new MyDialogUpDate(context);
        dialog.setTitle("提示");
        dialog.setNegativeButton("立即完善", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, PersonalInfoActivity.class);
                context.startActivity(intent);

            }
        });
        dialog.setContent("如要邀请好友或分享二维码，请完善个人资料（注意：头像和姓名是必填项）。");

        dialog.setPositiveButton("稍后再说", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        if (!dialog.IsShow()) {
            dialog.show();
        }
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids even though the ids are plain positions, so they hold only while the
        // grouped list stays unchanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
