/*
 * Robolectric tests of the medical-article screens, logged in as user 2001 before each test. They
 * go from the home and find tabs to InfomationDetailActivity, and from there into its JavaScript
 * bridge, collecting, commenting with a photo, the comment list with replies and likes, sharing,
 * and a stale session. Server data is read back through Store, for example the articleComments
 * records counted by comments(). Each action is followed by AppHost.settle or AppHost.follow,
 * because the screens load their data asynchronously.
 */
package com.jalnerio.zhengma.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.ImagePagerActivity;
import com.jalnerio.zhengma.activity.InfomationDetailActivity;
import com.jalnerio.zhengma.activity.InformationCommentsListActivity;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.model.Comment;
import com.jalnerio.zhengma.util.ShareUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void login() {
        TestSupport.loginAs("2001");
    }

    /**
     * Waits for MainActivity, then settles 500 ms so its tabs can finish their first load.
     */
    private static MainActivity home() throws Exception {
        AppHost.launch();
        MainActivity main = AppHost.follow(MainActivity.class, 10000);
        AppHost.settle(500);
        return main;
    }

    /**
     * All stored comments for one article, replies included; tests compare this count with what
     * the screens show.
     */
    private static List<Map<String, Object>> comments(String infoId) {
        return Store.findAll("articleComments", "infoId", infoId);
    }

    @Test
    public void findTabListsTheTitlesOfATypeAndATitleOpensTheArticle() throws Exception {
        MainActivity main = home();
        ((RadioButton) main.findViewById(R.id.r_find)).performClick();
        AppHost.settle(1500);
        // Only the first category's titles are listed at first; the other category's title must
        // not show yet.
        assertTrue(AppHost.texts(main).contains("高血压患者的家庭血压监测要点"));
        assertFalse(AppHost.texts(main).contains("2024版糖尿病诊疗指南解读"));

        Activity find = main.getLocalActivityManager().getActivity("find");
        ((LinearLayout) find.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(main).contains("2024版糖尿病诊疗指南解读"));
        assertFalse(AppHost.texts(main).contains("高血压患者的家庭血压监测要点"));

        ListView lst = find.findViewById(R.id.lst);
        lst.performItemClick(null, 0, 0);
        InfomationDetailActivity article = AppHost.follow(InfomationDetailActivity.class, 5000);
        // Row 0 of the second category is article 5003, passed on as the "id" extra.
        assertEquals("5003", article.getIntent().getStringExtra("id"));
    }

    @Test
    public void homePageOpensAnArticleWhosePageLoadsAndWhoseBridgeAnswersOnlyTheAppsPages() throws Exception {
        MainActivity main = home();
        WebView homePage = Web.webView(main.getLocalActivityManager().getActivity("toutiao"));
        // Calls the home page's bridge method with the JSON an app page would send; topic and
        // original are passed as the strings "false" and "true".
        Web.call(homePage, "openMedicalInfo", "{\"id\":\"5001\",\"authorName\":\"王建国\",\"title\":\"高血压患者的家庭血压监测要点\","
                + "\"icon\":\"" + Web.app("img/article_5001.png") + "\",\"brief\":\"家庭血压\",\"topic\":\"false\",\"original\":\"true\"}");
        InfomationDetailActivity a = AppHost.follow(InfomationDetailActivity.class, 5000);
        AppHost.settle(1500);

        WebView page = a.findViewById(R.id.wb22);
        String url = Web.app("static/html/medicalinfo/5001.html");
        // The page URL is built from the article id under the app's own host.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The comment count shown is the number stored for the article.
        assertEquals("" + comments("5001").size(), ((TextView) a.findViewById(R.id.tx_plnum)).getText().toString());
        assertEquals("冠心病二级预防的五个关键", ((TextView) a.findViewById(R.id.tx_nexttitle)).getText().toString());

        // The bridge answers according to the page that last started loading: on an app page it
        // returns the user id.
        Web.pageStarted(page, url);
        assertEquals("2001", Web.call(page, "userId"));
        Web.call(page, "imgPreview", "{\"imgs\":[\"" + Web.app("img/a.png") + "\",\"" + Web.app("img/b.png") + "\"],\"curIndex\":\"1\"}");
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        // curIndex is sent as the string "1" and arrives as the int extra 1.
        assertEquals(1, preview.getIntExtra("image_index", 0));

        // Once a page on another host has started loading, userId returns an empty string and
        // closeCurWindow does not finish the activity.
        Web.pageStarted(page, "https://elsewhere.example/x.html");
        assertEquals("", Web.call(page, "userId"));
        Web.call(page, "closeCurWindow");
        assertFalse(a.isFinishing());
    }

    @Test
    public void starCollectsTheArticleAndUncollectsIt() throws Exception {
        InfomationDetailActivity a = Web.article("5005", "如何向患者解释检查结果", "化验单");
        View star = a.findViewById(R.id.issc);
        star.performClick();
        AppHost.settle(1500);
        assertTrue(ShadowToast.showedToast("收藏成功"));
        // Each star click is checked both by its toast and by the stored collect records: one
        // after collecting, none after uncollecting.
        assertEquals(1, Store.findAll("articleCollects", "infoId", "5005").size());

        star.performClick();
        AppHost.settle(1500);
        assertTrue(ShadowToast.showedToast("取消收藏！"));
        assertEquals(0, Store.findAll("articleCollects", "infoId", "5005").size());
    }

    @Test
    public void commentWithPhotoAndAnonymityIsStoredAndOpensTheComments() throws Exception {
        // Camera permission and an external card are both set up, so that the camera button starts
        // the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.cardForCamera();
        InfomationDetailActivity a = Web.article("5006", "老年人用药的安全原则", "多药合用");
        int before = comments("5006").size();
        a.findViewById(R.id.rl_addpl).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_addcomment).getVisibility());

        // Submitting empty text only shows a toast; the stored count is checked to stay the same.
        a.findViewById(R.id.rl_comitpl).performClick();
        AppHost.settle(500);
        assertTrue(ShadowToast.showedToast("请输入评论内容!"));
        assertEquals(before, comments("5006").size());

        ((EditText) a.findViewById(R.id.ed_plnr)).setText("家庭用药清单很有必要");
        ((CheckBox) a.findViewById(R.id.cb_anonymity)).setChecked(true);
        a.findViewById(R.id.im_xj).performClick();
        // The activity started for a result is the capture intent, and its EXTRA_OUTPUT uri names
        // the file the photo is expected in.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part by writing a 40×30 JPEG to that file name under external
        // storage, then delivering RESULT_OK.
        OutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment()));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.im_pctp).getVisibility());

        a.findViewById(R.id.rl_comitpl).performClick();
        AppHost.settle(1500);
        assertTrue(ShadowToast.showedToast("评论成功!"));
        List<Map<String, Object>> after = comments("5006");
        assertEquals(before + 1, after.size());
        Map<String, Object> c = after.get(after.size() - 1);
        assertEquals("家庭用药清单很有必要", c.get("content"));
        // Anonymity is stored as the string "true", and a picture name is stored with the comment.
        assertEquals("true", c.get("anonymity"));
        assertNotNull(c.get("pictureName"));
        assertEquals("" + (before + 1), ((TextView) a.findViewById(R.id.tx_plnum)).getText().toString());

        // A successful comment also opens the comment list, where an anonymous author is shown as
        // "匿名用户".
        InformationCommentsListActivity list = AppHost.follow(InformationCommentsListActivity.class, 5000);
        AppHost.settle(1500);
        assertTrue(AppHost.texts(list).contains("家庭用药清单很有必要"));
        assertTrue(AppHost.texts(list).contains("匿名用户"));
    }

    /**
     * Starts at position 1, skipping position 0, and casts every later item to Comment; throws if
     * the id is not listed.
     */
    private static int rowOf(PullToRefreshListView plist, String commentId) {
        ListView lv = plist.getRefreshableView();
        for (int p = 1; p < lv.getAdapter().getCount(); p++) {
            if (commentId.equals(((Comment) lv.getAdapter().getItem(p)).getId())) {
                return p;
            }
        }
        throw new AssertionError("no comment " + commentId);
    }

    @Test
    public void commentsListRepliesToACommentAndLikesItOnce() throws Exception {
        InfomationDetailActivity a = Web.article("5001", "高血压患者的家庭血压监测要点", "家庭血压");
        a.findViewById(R.id.rrrred).performClick();
        InformationCommentsListActivity list = AppHost.follow(InformationCommentsListActivity.class, 5000);
        AppHost.settle(1500);
        assertTrue(AppHost.texts(list).contains("高血压患者的家庭血压监测要点"));
        assertTrue(AppHost.texts(list).contains("早晚各测一次，连续七天，很实用。"));

        PullToRefreshListView plist = list.findViewById(R.id.lv_orderlist);
        ListView lv = plist.getRefreshableView();
        int p = rowOf(plist, "5201");
        // Visible children are indexed from the first visible position, so the adapter position is
        // turned into a child index.
        View row = lv.getChildAt(p - lv.getFirstVisiblePosition());
        TextView likes = row.findViewById(R.id.zan_num4);
        String shown = likes.getText().toString();
        row.findViewById(R.id.rl_dozan).performClick();
        AppHost.settle(1500);
        assertEquals("" + (Integer.parseInt(shown) + 1), likes.getText().toString());
        assertEquals(1, Store.findAll("commentVotes", "commentId", "5201").size());
        row.findViewById(R.id.rl_dozan).performClick();
        AppHost.settle(1500);
        // A second like on the same comment shows no "already liked" toast and stores no second
        // vote.
        assertFalse(ShadowToast.showedToast("已经赞过了"));
        assertEquals(1, Store.findAll("commentVotes", "commentId", "5201").size());
        // Binding the row again keeps the new count. Comment 5201 hides the location icon, while
        // binding 5202 into the same view shows its city and the icon, so every rebind sets both.
        lv.getAdapter().getView(p, row, lv);
        assertEquals("" + (Integer.parseInt(shown) + 1), likes.getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imdw).getVisibility());
        lv.getAdapter().getView(rowOf(plist, "5202"), row, lv);
        assertEquals("杭州市", ((TextView) row.findViewById(R.id.tx_city)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imdw).getVisibility());

        // Clicking a comment fills the editor with a reply prefix naming its author; the reply
        // text is appended after it.
        lv.performItemClick(row, p, p);
        EditText editor = list.findViewById(R.id.ed_plnr);
        assertEquals("回复王建国: ", editor.getText().toString());
        editor.append("同意，家庭监测很重要。");
        list.findViewById(R.id.rl_comitpl).performClick();
        AppHost.settle(1500);
        assertTrue(ShadowToast.showedToast("评论成功"));
        List<Map<String, Object>> all = comments("5001");
        Map<String, Object> reply = all.get(all.size() - 1);
        // The reply is stored with 5201 as its parent id, and one notice is stored for user 5101.
        assertEquals("5201", reply.get("pid"));
        assertEquals("回复王建国: 同意，家庭监测很重要。", reply.get("content"));
        assertEquals(1, Store.findAll("notices", "userId", "5101").size());
        assertTrue(AppHost.texts(list).contains("回复王建国: 同意，家庭监测很重要。"));
    }

    @Test
    public void shareHandsTheArticlesTitleTextAndLinkToQQAndWeChat() throws Exception {
        InfomationDetailActivity a = Web.article("5002", "冠心病二级预防的五个关键", "抗血小板、调脂、控压");
        final List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy records every sendReq request. It returns false from boolean methods and null
        // from all others, so nothing is sent to WeChat.
        IWXAPI wx = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                });
        ((ShareUtil) ReflectionHelpers.getField(a, "shareUtil")).setIwxapi(wx);
        // The share link is made of the app host, the topic flag, the user id and the article id.
        String link = Web.app("medicalinfo/share/false/2001/5002");

        a.findViewById(R.id.im_sharebutton).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_share).getVisibility());
        // Cleared first, so the assertions below read the bundle from this QQ share.
        Tencent.lastShared = null;
        a.findViewById(R.id.rl_qq).performClick();
        assertEquals("冠心病二级预防的五个关键", Tencent.lastShared.getString("title"));
        assertEquals("抗血小板、调脂、控压", Tencent.lastShared.getString("summary"));
        assertEquals(link, Tencent.lastShared.getString("targetUrl"));

        a.findViewById(R.id.rl_wx).performClick();
        a.findViewById(R.id.rl_pyq).performClick();
        assertEquals(2, sent.size());
        // The friend button sends to a session and the moments button to the timeline; the first
        // request carries the title, the summary, the link and thumbnail bytes.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        assertEquals("冠心病二级预防的五个关键", sent.get(0).message.title);
        assertEquals("抗血小板、调脂、控压", sent.get(0).message.description);
        assertEquals(link, ((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl);
        assertNotNull(sent.get(0).message.thumbData);
    }

    @Test
    public void anExpiredSessionGetsTheServersRefusalInsteadOfThePage() throws Exception {
        // A stale access token makes the article request fail with the expired-login toast, and no
        // URL is ever loaded into the web view.
        TestSupport.prefs().edit().putString("access", "stale").commit();
        InfomationDetailActivity a = Web.article("5004", "心衰治疗的新型药物进展", "SGLT2");
        assertTrue(ShadowToast.showedToast("登录已过期"));
        assertNull(shadowOf((WebView) a.findViewById(R.id.wb22)).getLastLoadedUrl());
    }
}
