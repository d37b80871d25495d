/*
 * Robolectric tests for a course's comments, likes, favourites and QQ share on the player screen.
 * Each test checks the screen and also the records in the stub server's Store. Each test logs in
 * and opens course 3101. The comment helper climbs from a shown user name up to its
 * VedioCommentsView, and voters reads a comment's stored voters as text.
 */
package com.jalnerio.zhengma.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.view.VedioCommentsView;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseSocialTest {

    @Before
    public void login() {
        Video.login();
    }

    /** The comment under the course that shows this user's name. */
    private static VedioCommentsView comment(Activity a, String userName) {
        // Finds the name in the comment area ll_qstvpl, then climbs parents until it reaches the
        // row view.
        View v = Video.shown(a.findViewById(R.id.ll_qstvpl), userName);
        while (!(v instanceof VedioCommentsView)) {
            v = (View) v.getParent();
        }
        return (VedioCommentsView) v;
    }

    private static String voters(String commentId) {
        // String.valueOf turns the stored voters into text, so contains checks a substring such as
        // "2001".
        return String.valueOf(Store.find("courseComments", "id", commentId).get("voters"));
    }

    @Test
    public void aReplyWithAPhotoIsPostedAndShownUnderItsComment() throws Exception {
        TestSupport.cardForCamera();
        PlayNewActivity p = Video.play("3101").get();
        Video.shown(p, "2条评论内容 >");
        // Replying to 陈晓's comment sets the box hint to "回复陈晓: ".
        comment(p, "陈晓").getAdhf().performClick();
        EditText box = p.findViewById(R.id.ed_plnr);
        assertEquals("回复陈晓: ", box.getHint().toString());

        p.findViewById(R.id.im_xj).performClick();
        // The camera icon starts ACTION_IMAGE_CAPTURE for result, with an output URI. The test
        // writes a 64×48 JPEG at quality 90 to external storage under that URI's last segment,
        // then returns RESULT_OK, and the preview im_pctp becomes visible.
        Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment()));
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, p.findViewById(R.id.im_pctp).getVisibility());

        box.setText("老年患者目标140/90以下");
        Video.tap(p, "发表");
        Video.toasted("评论成功");
        // The stored reply points at comment 3302, the one that was replied to, under the name
        // 李文静. A pictureSize above 0 shows the photo was uploaded.
        Map<String, Object> reply = Store.find("courseComments", "content", "老年患者目标140/90以下");
        assertEquals("3302", reply.get("pid"));
        assertEquals("李文静", reply.get("userName"));
        assertTrue(((Number) reply.get("pictureSize")).intValue() > 0);
        // The reply is shown as "name:content".
        Video.shown(p, "李文静:老年患者目标140/90以下");
    }

    @Test
    public void anEmptyCommentIsRefusedAndALikeCountsOnce() throws Exception {
        PlayNewActivity p = Video.play("3101").get();
        Video.tap(p, "写评论...");
        // Posting from an empty box is refused with a toast.
        Video.tap(p, "发表");
        Video.toasted("评论内容不能为空");

        VedioCommentsView row = comment(p, "王建华");
        // The like count rises from 1 to 2 and "2001" is added to the voters. The like icon is
        // then disabled, so it cannot count twice.
        assertEquals("1", row.getTZum().getText().toString());
        row.getR_dozan().performClick();
        AppHost.until(() -> "2".equals(row.getTZum().getText().toString()), 3000);
        assertTrue(voters("3301").contains("2001"));
        assertFalse(row.getI_zan().isEnabled());

        Video.tap(p, "2条评论内容 >");
        View item = Video.shown(p.findViewById(R.id.rl_morepl), "陈晓");
        Video.shown(p.findViewById(R.id.rl_morepl), "全部评论2条");
        // Climbs from the name to the row that is a direct child of the all-comments list.
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.rl_dozan).performClick();
        TextView count = item.findViewById(R.id.zan_num4);
        AppHost.until(() -> "1".equals(count.getText().toString()), 3000);
        assertTrue(voters("3302").contains("2001"));
        ListView all = (ListView) item.getParent();
        // Binds the row again through the adapter with the same position and view, as scrolling
        // would, and the count must still read 1.
        all.getAdapter().getView(all.getPositionForView(item), item, all);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void aRowOnTheSecondPageOfAllCommentsIsRepliedTo() throws Exception {
        // Adds 11 comments to the 2 existing ones, so the link reads "13条评论内容 >".
        TestSupport.addComments("3101", 11);
        PlayNewActivity p = Video.play("3101").get();
        Video.tap(p, "13条评论内容 >");
        PullToRefreshListView all = p.findViewById(R.id.lv_orderlist);
        // One pull appends the second page, giving all 13 rows.
        Video.pull(all, true);
        assertEquals(13, Video.rows(all));
        // Position 12 is the 13th row, which is on the second page. Tapping it must set the reply
        // hint to that row's user.
        all.getRefreshableView().performItemClick(null, 12, 12);
        assertEquals("回复医生2: ", ((EditText) p.findViewById(R.id.ed_plnr)).getHint().toString());
    }

    @Test
    public void aCourseIsFavouritedUnfavouritedAndShared() throws Exception {
        PlayNewActivity p = Video.play("3101").get();
        // The first tap stores a favourite for user 2001 and switches the background to yessc. The
        // second tap deletes the record.
        p.findViewById(R.id.im_sc).performClick();
        Video.toasted("收藏成功！");
        AppHost.until(() -> shadowOf(p.findViewById(R.id.im_sc).getBackground()).getCreatedFromResId() == R.drawable.yessc, 3000);
        assertEquals("2001", Store.find("favorites", "courseId", "3101").get("userId"));
        p.findViewById(R.id.im_sc).performClick();
        Video.toasted("取消收藏成功！");
        assertEquals(null, Store.find("favorites", "courseId", "3101"));

        // The share icon shows the panel, and choosing QQ hides it. The shared title and the
        // targetUrl ending in id=3101 are read from Tencent.lastShared.
        p.findViewById(R.id.im_share).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_share).getVisibility());
        Video.tap(p, "QQ");
        assertEquals(View.GONE, p.findViewById(R.id.rl_share).getVisibility());
        assertEquals("高血压的分级诊疗与用药", Tencent.lastShared.getString("title"));
        assertTrue(Tencent.lastShared.getString("targetUrl").endsWith("vodinfo-share.html?id=3101"));
    }
}
