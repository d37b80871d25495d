/*
 * Walks a logged-in doctor through certification, starting from the Me tab. The step-two screen
 * takes one certificate photo from the gallery and one from the camera and submits both. An
 * incomplete profile goes through step one first, and a refused certification shows its reason and
 * lets its photo be deleted. Each test checks both the screen and the doctor's rows held in Store.
 * The @Before hook mounts external storage and clears FileProvider's cached roots so the camera
 * output can be written.
 */
package com.jalnerio.zhengma.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.DoctorAuthenStep1Activity;
import com.jalnerio.zhengma.activity.DoctorAuthenticateActivityStep2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void cardForCamera() {
        TestSupport.cardForCamera();
    }

    /**
     * Joins the type of each of the doctor's certificate rows in stored order. One row of type 1
     * and one of type 2 give "12", and no rows give an empty string.
     */
    private static String cards(String doctorId) {
        String types = "";
        for (Map<String, Object> c : Store.findAll("certificates", "doctorId", doctorId)) {
            types += c.get("type");
        }
        return types;
    }

    @Test
    public void certificatePhotosGoUpForReview() throws Exception {
        TestSupport.loginAs("4002");
        Ui.tap(Ui.meTab(), R.id.doc_renzheng);
        DoctorAuthenticateActivityStep2 step2 = Ui.open(DoctorAuthenticateActivityStep2.class);

        final String picked = Ui.picture("certificate").getPath();
        // The gallery result is this content URI. The cursor registered for it answers column 1
        // with the picture's file path and any other column with null.
        Uri gallery = Uri.parse("content://com.android.gallery3d.provider/picasa/item/1");
        shadowOf(step2.getContentResolver()).setCursor(gallery, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return column == 1 ? picked : null;
            }

            @Override
            public void close() {
            }
        });
        // The licence row opens a choice panel. Its gallery button starts a pick for a result, and
        // the test answers that pick with the URI above.
        Ui.tap(step2, R.id.rl_yishizhiyezheng);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.rl_zhiyezhengmb).getVisibility());
        Ui.tap(step2, R.id.tv_userinfo_dialog_xc);
        Intent pick = shadowOf(step2).getNextStartedActivityForResult().intent;
        shadowOf(step2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gallery));

        Ui.tap(step2, R.id.rl_gongzuozheng);
        // On the camera route the screen names an output URI in EXTRA_OUTPUT. The test copies the
        // work-card picture into external storage under that URI's last path segment, then returns
        // RESULT_OK with no data.
        Ui.tap(step2, R.id.tv_userinfo_dialog_pz);
        Intent camera = shadowOf(step2).getNextStartedActivityForResult().intent;
        List<String> path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPathSegments();
        Files.copy(Ui.picture("workcard").toPath(), new File(Environment.getExternalStorageDirectory(), path.get(path.size() - 1)).toPath());
        shadowOf(step2).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.im_zhiyezheng2).getVisibility());
        assertEquals(View.VISIBLE, step2.findViewById(R.id.im_gongzuozheng2).getVisibility());

        // Submitting, then waiting 1.5 seconds, leaves two certificate rows of types 1 and 2, sets
        // the doctor's auth to "1" and shows im_rzzzt.
        step2.rightClick();
        AppHost.settle(1500);
        assertEquals("12", cards("4002"));
        assertEquals("1", Ui.doctor("4002").get("auth"));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.im_rzzzt).getVisibility());
    }

    @Test
    public void anIncompleteProfileIsCompletedFirst() throws Exception {
        TestSupport.loginAs("4003");
        Ui.tap(Ui.meTab(), R.id.doc_renzheng);
        DoctorAuthenStep1Activity step1 = Ui.open(DoctorAuthenStep1Activity.class);
        // Submitting with nothing filled in only shows a toast. Once the hospital, title and
        // avatar are set, submitting starts step two and finishes step one.
        step1.rightClick();
        assertTrue(ShadowToast.showedToast("请填写完整内容！"));
        Ui.edit(step1, R.id.rl_hosptil, "中山大学附属第三医院");
        Ui.title(step1, "主治医师");
        Ui.avatar(step1, 320);
        step1.rightClick();
        Ui.started(DoctorAuthenticateActivityStep2.class);
        assertTrue(step1.isFinishing());
        // The chosen title is stored as tagId 4103, and the avatar path starts with
        // img/head_4003_.
        Map<String, Object> d = Ui.doctor("4003");
        assertEquals("[中山大学附属第三医院, 4103, true]", "[" + d.get("hospital") + ", " + d.get("tagId") + ", "
                + ((String) d.get("headicon")).startsWith("img/head_4003_") + "]");
    }

    @Test
    public void aRefusedCertificationShowsWhyAndItsPhotoCanBeRemoved() throws Exception {
        TestSupport.loginAs("4006");
        Ui.tap(Ui.meTab(), R.id.doc_renzheng);
        DoctorAuthenticateActivityStep2 step2 = Ui.open(DoctorAuthenticateActivityStep2.class);
        // Waits for the screen to load the earlier refused submission, whose reason text and
        // existing licence photo must then show.
        AppHost.settle(800);
        assertEquals("执业证照片不清晰，请重新上传", Ui.text(step2, R.id.tx_error));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.im_zhiyezheng2).getVisibility());
        // Deleting the photo leaves the doctor with no certificate rows and brings back the empty
        // im_zhiyezheng image.
        Ui.tap(step2, R.id.im_deletezyz);
        assertEquals("", cards("4006"));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.im_zhiyezheng).getVisibility());
    }
}
