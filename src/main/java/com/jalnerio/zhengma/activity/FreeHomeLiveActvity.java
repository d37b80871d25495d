/*
 * Loads the channels of column 1 from the server and turns them into a horizontal row of tab
 * labels above a ViewPager, with one FreekesFragment per channel. onCreate builds the HTTP client
 * and a main-thread Handler, then initView wires the back and search buttons and calls getTypes.
 * The POST reply is applied on the main thread through that Handler. When the reply holds
 * channels, initTabColumn and then initFragment build the tabs and the pages from the same
 * userChannelList, so tab i and page i refer to the same channel. Tab clicks move the pager, and
 * page changes move the tab highlight through selectTab.
 */
package com.jalnerio.zhengma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.bean.FreeList;
import com.jalnerio.zhengma.model.FreeType;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.util.StatusBarUtil;
import com.jalnerio.zhengma.util.Utils;
import com.calvedor.adapter.NewsFragmentPagerAdapter;
import com.calvedor.fragment.FreekesFragment;
import com.calvedor.tool.BaseTools;
import com.calvedor.view.ColumnHorizontalScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the free course channels (column 1) as a scrolling tab bar over a ViewPager, with one
 * FreekesFragment per channel returned by the server. The twin of HomeLiveActvity.
 */
public class FreeHomeLiveActvity extends FragmentActivity {

    TextView btn_back;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    RelativeLayout rl_column;
    private ViewPager mViewPager;
    /**
     * Created on the main thread in onCreate; the network callbacks post all their view work
     * through it.
     */
    Handler handler;
    OkHttpClient okHttpClient;
    TextView tx_uname;
    ImageView rl_search;

    /**
     * Channels from the last successful reply; tab views and fragments are both indexed by
     * position in this list.
     */
    private List<FreeType> userChannelList = new ArrayList<FreeType>();
    /**
     * Index of the highlighted tab; initTabColumn reads it while building, so the first build
     * highlights tab 0.
     */
    private int columnSelectIndex = 0;
    /**
     * Screen width in pixels, used by selectTab to centre the chosen tab.
     */
    private int mScreenWidth = 0;
    /**
     * Pages handed to the pager adapter, one per channel in list order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBarTranslucent(this, true);
        setContentView(R.layout.jpkmain);
        mScreenWidth = BaseTools.getWindowsWidth(this);
        okHttpClient = new OkHttpClient();
        handler = new Handler();
        initView();
    }

    private void initView() {
        tx_uname = (TextView) findViewById(R.id.tx_uname);
        tx_uname.setText("免费好课");

        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        rl_search = (ImageView) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchitnet = new Intent();
                searchitnet.setClass(FreeHomeLiveActvity.this, SearchAllActivity.class);
                startActivity(searchitnet);
            }
        });

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        // Started last so that every view the reply handler touches has already been looked up.
        getTypes();
    }

    /**
     * Keeps the tab row in step when the user swipes between pages; it is registered in
     * initFragment after the adapter is set.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    private void getTypes() {
        // Login values are read from the LOGIN_INFO preferences and default to empty strings when
        // absent.
        SharedPreferences sharedPreferenceslogin = getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
        String uid = sharedPreferenceslogin.getString("userid", "");
        String reqid = sharedPreferenceslogin.getString("rqd", "");
        String token = sharedPreferenceslogin.getString("access", "");
        // With no stored token, the request id and token held in MyApplication are sent instead,
        // while the user id stays as stored.
        if (Utils.isNull(token)) {
            reqid = MyApplication.rid;
            token = MyApplication.token;
        }

        FormBody.Builder fb = new FormBody.Builder();
        // Column id 1 selects the free course channels.
        fb.add("columnId", "1");

        Request request = new Request.Builder()
                .url(URLS.GET_TYPES)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", uid)
                .addHeader("Request-ID", reqid)
                .addHeader("accessToken", token)
                .post(fb.build())
                .build();

        // The call runs on OkHttp's worker thread, and both outcomes hop to the main thread
        // through handler before touching views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Out.Toast(FreeHomeLiveActvity.this, "您的网络可能有点问题，请稍后再试~");
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                // The body is read on the worker thread, since reading it can block, and only the
                // finished string crosses to the main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FreeList freeList = new Gson().fromJson(body, FreeList.class);
                            // Both the OK code and the optional-update code count as success; any
                            // other status shows the server's own message.
                            if (freeList.getStatus().equals(MyApplication.OKCODE) || freeList.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                // An empty channel list closes the screen with a network toast
                                // instead of showing an empty pager.
                                if (freeList.getData().size() > 0) {
                                    userChannelList = freeList.getData();
                                    // Tabs first, then fragments: both read userChannelList by
                                    // index, so they must be built from the same list.
                                    initTabColumn();
                                    initFragment();
                                } else {
                                    FreeHomeLiveActvity.this.finish();
                                    Out.Toast(FreeHomeLiveActvity.this, "您的网络可能有点问题，请稍后再试~");
                                }
                            } else {
                                Out.Toast(FreeHomeLiveActvity.this, freeList.getMessage());
                            }
                        } catch (Exception e) {
                            // A parse failure, or a missing status or data field that throws,
                            // lands here and shows the maintenance toast.
                            Out.Toast(FreeHomeLiveActvity.this, "服务器维护中，请稍后再试~");
                        }
                    }
                });
            }
        });
    }

    private void initTabColumn() {
        // Cleared first so that a rebuild replaces the tabs instead of appending a second set.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, null, null, null, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 35;
            params.rightMargin = 35;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setBackgroundResource(R.drawable.radio_buttong_bggreen);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(0, 0, 0, 16);
            columnTextView.setTextSize(16);
            // Ids run 0 to count-1 like the list index; the click handler uses the child index,
            // which has the same value because each view is added at index i.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.black286));
            // Only the tab at columnSelectIndex starts selected; on the first build that is tab 0.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, the pager fires onPageSelected, which calls
                    // selectTab, so the highlight follows the click without being set here.
                    mViewPager.setCurrentItem(mRadioGroup_content.indexOfChild(v));
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        // tab_postion must be a valid child index; pager positions and tab indices line up because
        // both come from userChannelList.
        View tab = mRadioGroup_content.getChildAt(tab_postion);
        // Scrolls so that the tab's centre sits at the screen centre: a tab at left 400 px and 100
        // px wide on a 720 px screen gives 400 + 50 - 360 = 90.
        mColumnHorizontalScrollView.smoothScrollTo(tab.getLeft() + tab.getMeasuredWidth() / 2 - mScreenWidth / 2, 0);
        // Every tab is set explicitly, clearing the old highlight and setting the new one in a
        // single pass.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            mRadioGroup_content.getChildAt(j).setSelected(j == tab_postion);
        }
    }

    private void initFragment() {
        // Each fragment gets its channel's name as "text" and the channel id as "id" in its
        // arguments.
        for (int i = 0; i < userChannelList.size(); i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannelList.get(i).getName());
            data.putString("id", userChannelList.get(i).getId());
            FreekesFragment fragment = new FreekesFragment();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        // Page 0 needs no selectTab call at start, because initTabColumn has already selected tab
        // 0.
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(pageListener);
    }
}
