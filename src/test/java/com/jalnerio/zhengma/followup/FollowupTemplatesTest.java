/*
 * Tests the follow-up template screens for doctor 2001: importing a system template by category,
 * viewing, editing and deleting an own template, and creating one. It also checks that templates
 * with missing input are refused. Screens are started directly, or from the intent the previous
 * screen started for a result, and their result is handed back with receiveResult as the system
 * would. Assertions compare the texts shown with rows in the Store, where docTplJobs rows point to
 * their docTpls template through tplId. The static helpers start a screen and wait, press the top
 * bar's right button, force list layout and pick a period in the wheel dialog.
 */
package com.jalnerio.zhengma.followup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.EditSurgerReturingForFansActivity;
import com.jalnerio.zhengma.activity.SurgertyReturingContentReViewActivity;
import com.jalnerio.zhengma.activity.SurgeryReturingReViewActivity;
import com.jalnerio.zhengma.activity.SurgeryReturningAddMyselfActivity;
import com.jalnerio.zhengma.activity.SurgeryReturningAddSystemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apphost.AppHost;
import kankan.wheel.widget.WheelView2;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowupTemplatesTest {

    /**
     * Every test runs as doctor 2001, whose templates are looked up by doctorId.
     */
    @Before
    public void login() {
        TestSupport.loginAs("2001");
    }

    /**
     * The 1500 ms settle lets the data the screen loads appear before any assertion reads its
     * texts.
     */
    static Activity start(Intent intent) throws Exception {
        Activity a = AppHost.start(intent);
        AppHost.settle(1500);
        return a;
    }

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * The top bar's child at index 2 acts as the right button, which saves or opens the editor on
     * these screens.
     */
    static void rightClick(Activity a) throws Exception {
        ((ViewGroup) a.findViewById(R.id.topbar)).getChildAt(2).performClick();
        AppHost.settle(1500);
    }

    /**
     * A ListView builds child views only after measure and layout. getChildAt counts visible rows
     * only, so the position is shifted by the first visible position, and a row outside the
     * laid-out area comes back null.
     */
    static View row(ListView lst, int position) {
        lst.measure(0, 0);
        lst.layout(0, 0, 1000, 4000);
        return lst.getChildAt(position - lst.getFirstVisiblePosition());
    }

    /** Picks a period in the wheel dialog the row opens: value index, unit index (天, 周, 月). */
    static void pickPeriod(View periodRow, int value, int unit) {
        // The dialog is fetched as the latest shown one, so the click must show it at once.
        periodRow.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView2) d.findViewById(R.id.passw_1)).setCurrentItem(value);
        ((WheelView2) d.findViewById(R.id.passw_2)).setCurrentItem(unit);
        d.findViewById(R.id.positive_btn).performClick();
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @Test
    public void importsASystemTemplateOfACategory() throws Exception {
        Activity list = start(intent(SurgeryReturningAddSystemActivity.class));
        // The first category's templates are listed at start. Tapping the second category (child
        // index 1) must replace them with that category's templates.
        assertTrue(AppHost.texts(list).containsAll(Arrays.asList("眼部整形", "鼻部整形", "双眼皮术后随访", "眼袋术后随访")));

        ((LinearLayout) list.findViewById(R.id.ll_sv)).getChildAt(1).findViewById(R.id.rl_content).performClick();
        AppHost.settle(1500);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.contains("隆鼻术后随访"));
        assertFalse(texts.contains("双眼皮术后随访"));

        // Row 0 opens the template view for a result, and open keeps its intent so the result can
        // be handed back at the end.
        row((ListView) list.findViewById(R.id.lst), 0).findViewById(R.id.rl_yesnrno_no2).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        Activity view = start(open.intent);
        texts = AppHost.texts(view);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("隆鼻术后随访", "术后24小时", "鼻部冰敷", "术后1周", "取出鼻夹板")));

        // Row 1 is the template's second item; its detail screen is started without asking for a
        // result.
        row((ListView) view.findViewById(R.id.lst), 1).findViewById(R.id.rl_yesnrno_no2).performClick();
        Activity item = AppHost.start(shadowOf(view).getNextStartedActivity());
        assertTrue(item instanceof SurgertyReturingContentReViewActivity);
        assertTrue(AppHost.texts(item).containsAll(Arrays.asList("术后1周", "取出鼻夹板", "请到院取出鼻夹板并清理鼻腔。")));

        // Counting first keeps the check independent of other templates 2001 already owns. The
        // import appends one template, and the two jobs must be copied under the new id.
        int before = Store.findAll("docTpls", "doctorId", "2001").size();
        view.findViewById(R.id.rl_okadd).performClick();
        AppHost.settle(1500);
        assertTrue(view.isFinishing());
        List<Map<String, Object>> mine = Store.findAll("docTpls", "doctorId", "2001");
        assertEquals(before + 1, mine.size());
        Map<String, Object> imported = mine.get(mine.size() - 1);
        assertEquals("隆鼻术后随访", imported.get("title"));
        assertEquals(2, Store.findAll("docTplJobs", "tplId", imported.get("id")).size());

        // Handing the view's result back must make the list finish as well, with result code 23.
        shadowOf(list).receiveResult(open.intent, shadowOf(view).getResultCode(), null);
        assertTrue(list.isFinishing());
        assertEquals(23, shadowOf(list).getResultCode());
    }

    @Test
    public void myTemplateIsEditedThenDeleted() throws Exception {
        // The template and one job are seeded straight into the Store; period 2.0 with unit month
        // must show as 术后2个月.
        Map<String, Object> tpl = Store.insert("docTpls", map("doctorId", "2001", "title", "吸脂术后随访"));
        Map<String, Object> job = Store.insert("docTplJobs", map("tplId", tpl.get("id"), "period", 2.0, "unit", "month",
                "title", "塑身衣", "content", "坚持穿塑身衣。"));

        Activity view = start(intent(SurgeryReturingReViewActivity.class).putExtra("scid", (String) tpl.get("id")));
        assertTrue(AppHost.texts(view).containsAll(Arrays.asList("编辑", "吸脂术后随访", "术后2个月", "塑身衣", "删除模板")));

        rightClick(view);
        ShadowActivity.IntentForResult open = shadowOf(view).getNextStartedActivityForResult();
        Activity edit = start(open.intent);
        assertTrue(edit instanceof EditSurgerReturingForFansActivity);
        // The child at index 1 of l_dttjkj is used as the seeded job's title field, so the
        // assertion depends on that layout order.
        LinearLayout items = edit.findViewById(R.id.l_dttjkj);
        ((EditText) items.getChildAt(1)).setText("塑身衣与按摩");
        rightClick(edit);
        assertEquals("塑身衣与按摩", Store.find("docTplJobs", "id", job.get("id")).get("title"));
        // Saving must update the existing job row, found by its id rather than by a new insert,
        // and return result code 19.
        assertEquals(19, shadowOf(edit).getResultCode());

        // Handing result 19 back must make the view reload, showing the new title in place of the
        // old one.
        shadowOf(view).receiveResult(open.intent, 19, null);
        AppHost.settle(1500);
        List<String> texts = AppHost.texts(view);
        assertTrue(texts.contains("塑身衣与按摩"));
        assertFalse(texts.contains("塑身衣"));

        // Delete asks for confirmation. Confirming removes the template and every job with its
        // tplId, and the view finishes with result code 23.
        view.findViewById(R.id.rl_okadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppHost.settle(1500);
        assertNull(Store.find("docTpls", "id", tpl.get("id")));
        assertTrue(Store.findAll("docTplJobs", "tplId", tpl.get("id")).isEmpty());
        assertEquals(23, shadowOf(view).getResultCode());
        assertTrue(view.isFinishing());
    }

    @Test
    public void createsMyTemplateWithItemsAndPeriods() throws Exception {
        Activity add = start(intent(SurgeryReturningAddMyselfActivity.class));
        ((EditText) add.findViewById(R.id.ed_search)).setText("隆胸术后随访");
        // Value index 3 with unit index 1 must read 3周, so here the wheel index equals the number
        // shown.
        pickPeriod(add.findViewById(R.id.rl_zq), 3, 1);
        assertEquals("3周", ((TextView) add.findViewById(R.id.tx_zq)).getText().toString());
        ((EditText) add.findViewById(R.id.tx_sfname)).setText("复查");
        ((EditText) add.findViewById(R.id.tx_messagecontent)).setText("请回院复查。");

        LinearLayout rows = add.findViewById(R.id.l_dttjkj);
        // Adds three item rows. The first two are deleted, leaving c as the only child.
        for (int i = 0; i < 3; i++) {
            add.findViewById(R.id.rl_addnext).performClick();
        }
        View a = rows.getChildAt(0), b = rows.getChildAt(1), c = rows.getChildAt(2);
        a.findViewById(R.id.im_delete).performClick();
        b.findViewById(R.id.im_delete).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals(c, rows.getChildAt(0));
        // The surviving row must be relabelled 术后事项2 once the rows before it are gone.
        assertEquals("术后事项2", ((TextView) c.findViewById(R.id.tx_sxnum)).getText().toString());
        // Value index 11 with unit index 2 must show as 术后11个月 on the view screen.
        pickPeriod(c.findViewById(R.id.rl_zq), 11, 2);
        ((EditText) c.findViewById(R.id.tx_sfname)).setText("按摩");
        ((EditText) c.findViewById(R.id.tx_messagecontent)).setText("开始按摩。");

        // A successful save shows this toast, returns result 19 and stores the template under
        // 2001, where it can be found by its title.
        rightClick(add);
        assertTrue(ShadowToast.showedToast("创建成功！"));
        assertEquals(19, shadowOf(add).getResultCode());
        Map<String, Object> tpl = Store.find("docTpls", "title", "隆胸术后随访");
        assertEquals("2001", tpl.get("doctorId"));

        Activity view = start(intent(SurgeryReturingReViewActivity.class).putExtra("scid", (String) tpl.get("id")));
        List<String> texts = AppHost.texts(view);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("术后3周", "复查", "术后11个月", "按摩")));
    }

    @Test
    public void templateWithoutNameOrCompleteItemIsRefused() throws Exception {
        // The size of the whole table proves that neither refused save inserts anything.
        int before = Store.table("docTpls").size();
        Activity add = start(intent(SurgeryReturningAddMyselfActivity.class));
        // The period and item are filled in but the name is empty, so the first save is refused.
        pickPeriod(add.findViewById(R.id.rl_zq), 1, 0);
        ((EditText) add.findViewById(R.id.tx_sfname)).setText("复查");
        ((EditText) add.findViewById(R.id.tx_messagecontent)).setText("请回院复查。");
        rightClick(add);
        assertTrue(ShadowToast.showedToast("请填写完整信息！"));

        // Resetting makes the second check fail unless a new toast appears.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.ed_search)).setText("双眼皮随访");
        // The name is now set, but the newly added item row is empty, so the save is refused again
        // and the screen stays open.
        add.findViewById(R.id.rl_addnext).performClick();
        rightClick(add);
        assertTrue(ShadowToast.showedToast("请填写完整信息！"));
        assertFalse(add.isFinishing());
        assertEquals(before, Store.table("docTpls").size());
    }
}
