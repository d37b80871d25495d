/*
 * Gives every screen the same start-up, view lookup, toast, navigation and request helpers. The
 * top bar found in the layout reports its left button to leftClick, which closes the screen. Its
 * right button goes to rightClick, which subclasses override for their save or submit action.
 */
package com.jalnerio.zhengma.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.manager.RequestManager;
import com.jalnerio.zhengma.util.Out;
import com.jalnerio.zhengma.view.MyProgressDialog;
import com.jalnerio.zhengma.view.TopBar;

/**
 * Subclasses call setContentView before super.onCreate; onCreate then finds the top bar and runs
 * initView() and loadData().
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, TopBar.TopBarClickListener {

    protected static final String TAG = "zhengma";

    /**
     * Static, so it points to whichever screen ran onCreate most recently.
     */
    public static Context context;

    protected TopBar mTopBar;

    protected WebView bwebview;

    protected MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The top bar is looked up here before initView runs, which is why the layout must already
        // be set. A layout without a TopBar at topbar leaves mTopBar null, so a subclass that
        // calls mTopBar needs one.
        View topBar = findViewById(R.id.topbar);
        if (topBar instanceof TopBar) {
            mTopBar = (TopBar) topBar;
            mTopBar.setTopBarClickListener(this);
        }
        initView();
        loadData();
    }

    protected abstract void initView();

    protected abstract void loadData();

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Wires the view to this activity's onClick, so subclasses compare v against their stored
     * fields there. An id missing from the layout throws NullPointerException.
     */
    protected <T extends View> T getViewWithClick(int id) {
        T view = getView(id);
        view.setOnClickListener(this);
        return view;
    }

    public SharedPreferences getMyShareperance() {
        return getSharedPreferences(MyApplication.LOGIN_INFO, MODE_PRIVATE);
    }

    public void Toast(final String msg) {
        // Posts to the UI thread, so OkHttp callbacks can call this straight from their background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(BaseActivity.this, msg, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void Out(String msg) {
        Out.out(msg);
    }

    public void JumpActWithNoData(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void JumpAct(Context from, Class<?> cls) {
        from.startActivity(new Intent(from, cls));
    }

    public void JumpActAsResult(Activity from, Class<?> cls, int requestCode) {
        from.startActivityForResult(new Intent(from, cls), requestCode);
    }

    protected void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Out.out("volley error==" + error);
            }
        };
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {
    }
}
