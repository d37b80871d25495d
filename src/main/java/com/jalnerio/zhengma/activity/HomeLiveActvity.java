/*
 * Shows the "精品课" screen as a row of tabs above a ViewPager. On creation it posts columnId "2" to
 * the types URL with version, user id, request id and access token headers, taking the request id
 * and token from MyApplication when none are stored. A successful non-empty reply replaces
 * userChannelList, which drives both the tab strip built by initTabColumn and the
 * JingpingkesFragment pages built by initFragment in the same order, so tab i maps to page i.
 * Tapping a tab moves the pager, and a page change calls selectTab to mark that tab and scroll it
 * toward the centre. An empty channel list closes the screen.
 */
package com.jalnerio.zhengma.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.calvedor.fragment.JingpingkesFragment;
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

public class HomeLiveActvity extends FragmentActivity {

    /**
     * 用户频道选择
     **/
    public static final int CHANNELREQUEST = 1;
    /**
     * onActivityResult reloads the channels only when the request code is CHANNELREQUEST and the
     * result code is CHANNELRESULT.
     */
    public static final int CHANNELRESULT = 10;


    /**
     * 返回按钮
     **/
    TextView btn_back;

    /**
     * 横向滚动条
     **/
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    RelativeLayout rl_column;

    /**
     * 频道内容滚动栏
     **/
    private ViewPager mViewPager;

    Handler handler;

    /**
     * 网络客户端
     **/
    OkHttpClient okHttpClient;

    /**
     * 顶部标题文字
     **/
    TextView tx_uname;


    /**
     * Replaced wholesale by the server list; its order sets tab view ids, tab indexes and page
     * indexes alike.
     */
    private List<FreeType> userChannelList = new ArrayList<FreeType>(); //用户包含频道列表

    /**
     * 当前选中的栏目
     **/
    private int columnSelectIndex = 0;
    /**
     * 屏幕宽度
     **/
    private int mScreenWidth = 0;
    /**
     * Item宽度
     **/
    private int mItemWidth = 0;
    /**
     * head 头部 搜索按钮
     **/

    ImageView rl_search;

    /**
     * Only appended to in initFragment, so each successful load adds one fragment per channel
     * after any already present.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        StatusBarUtil.setStatusBarTranslucent(this, true);
        setContentView(R.layout.jpkmain);
        mScreenWidth = BaseTools.getWindowsWidth(this);
        // For example, a 1080-pixel-wide screen gives 1080 / 6 = 180 pixels.
        mItemWidth = mScreenWidth / 6;// 一个Item宽度为屏幕的1/6
        // getTypes replaces this client with a new one on every call.
        okHttpClient = new OkHttpClient();
        handler = new Handler();

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Puts the logged-in user into the saved state under "LoginInfo" only when one exists.
        if (MyApplication.getUser_2() != null) {
            Bundle user = outState;
            user.putSerializable("LoginInfo", MyApplication.getUser_2());
        }
        super.onSaveInstanceState(outState);
    }

    private void initView() {

        tx_uname = (TextView) findViewById(R.id.tx_uname);
        tx_uname.setText("精品课");

        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        rl_search = (ImageView) findViewById(R.id.rl_search);
        /**点击进入搜索界面**/
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchitnet = new Intent();
                searchitnet.setClass(HomeLiveActvity.this, SearchAllActivity.class);
                startActivity(searchitnet);
            }
        });


        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);


        setChangelView();
    }

    /**
     * Calls getTypes a second time if the first call throws. Because getTypes only queues the
     * request, this covers errors raised while building or queueing it; network failures arrive
     * later in onFailure and are not retried.
     */
    private void setChangelView() {
        try {
            getTypes();
        } catch (Exception e) {
            try {
                getTypes();
            } catch (Exception e2) {
                Out.Toast(HomeLiveActvity.this, "当前网络有问题，请稍后再试~");
            }
        }
    }


    /**
     * Has no body; the success path still calls it before the tabs are built.
     */
    private void initColumnData() {
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Together with selectTab, this keeps the pager page and the highlighted tab at the
            // same index.
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };


    private void getTypes() {
        String url = URLS.GET_TYPES;
        SharedPreferences sharedPreferenceslogin = getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);

        // Reads the user id through the static BaseActivity.context, so that field must already be
        // set when this runs.
        String uid = BaseActivity.context.getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE).getString("userid", "");


        String reqid, token;
        reqid = sharedPreferenceslogin.getString("rqd", "");
        token = sharedPreferenceslogin.getString("access", "");
        // When the stored token counts as empty by Utils.isNull, the request id and token are both
        // taken from MyApplication, so the pair always comes from one source.
        if (Utils.isNull(token)) {
            reqid = MyApplication.rid;
            token = MyApplication.token;
        }


        FormBody.Builder fb = new FormBody.Builder();
        fb.add("columnId", "2");//精品课堂
        FormBody body = fb.build();

        // The server receives the identity as headers; the form body carries only the column id.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("UserClient-Version", MyApplication.verison)
                .addHeader("app-type", "0")
                .addHeader("userId", uid)
                .addHeader("Request-ID", reqid)
                .addHeader("accessToken", token)
                .post(body)
                .build();

        okHttpClient = new OkHttpClient();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException e) {
                // A failed request only shows a toast; the screen stays with no tabs and is not
                // retried.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Out.Toast(HomeLiveActvity.this, "您的网络可能有点问题，请稍后再试~");
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                try {
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                FreeList freeList = new Gson().fromJson(body, FreeList.class);
                                // A reply that is not JSON, or a null status, data or message, is
                                // caught below and reported as server maintenance.
                                if (freeList.getStatus().equals(MyApplication.OKCODE) || freeList.getStatus().equals(MyApplication.UPDATE_NOMUST)) {
                                    if (freeList.getData().size() > 0) {

                                        // The list must be replaced before initTabColumn and
                                        // initFragment run, because both read it.
                                        userChannelList = freeList.getData();
                                        initColumnData();
                                        initTabColumn();
                                        initFragment();

                                    } else {

                                        // With no channels there is nothing to show, so the screen
                                        // closes and a network-problem toast is shown.
                                        HomeLiveActvity.this.finish();
                                        Out.Toast(HomeLiveActvity.this, "您的网络可能有点问题，请稍后再试~");

                                    }


                                } else {
                                    Out.Toast(HomeLiveActvity.this, freeList.getMessage());
                                }

                            } catch (Exception e) {
                                Out.Toast(HomeLiveActvity.this, "服务器维护中，请稍后再试~");
                            }


                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Removes any earlier tabs, then adds one TextView per channel whose view id is its index, so
     * channel 0 gets id 0. The tab whose index equals columnSelectIndex starts selected.
     */
    private void initTabColumn() {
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
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.black286));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks all tabs to find the tapped view's index and sends the pager there;
                    // that index is valid only because the tabs and fragments are built from the
                    // same list in the same order.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }

                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * Records the index and scrolls so the tab's centre lines up with the screen's centre. For a
     * tab at left 400 that is 120 wide on a 1080-pixel screen, the target is 400 + 60 - 540 = -80.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    private void initFragment() {
        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("text", userChannelList.get(i).getName());
            data.putString("id", userChannelList.get(i).getId());

            // Every fragment receives the first channel's id as "fistid"; reading index 0 is safe
            // because this runs only after the size check above.
            data.putString("fistid", userChannelList.get(0).getId());

            JingpingkesFragment albomsfragment = new JingpingkesFragment();
            albomsfragment.setArguments(data);
            fragments.add(albomsfragment);
        }

        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // Connects page swipes to pageListener so the tab strip follows the pager.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHANNELREQUEST && resultCode == CHANNELRESULT) {
            setChangelView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
