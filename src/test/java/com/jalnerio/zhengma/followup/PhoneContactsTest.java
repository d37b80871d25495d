/*
 * Robolectric tests of the phone-book invite screen and its search screen. A ContentProvider
 * registered under the contacts authority answers with rows written by the test, so
 * PhoneBookFirendsActivity2 reads a known set of seven contacts. The tests check how contacts are
 * grouped by initial, the side index, SMS invites recorded by Robolectric's SmsManager shadow, how
 * reused rows are rebound, and search over both contacts and fans. Each test logs in as user 2001
 * first, and that user's name and id appear in the invite text.
 */
package com.jalnerio.zhengma.followup;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.FansDetailActivity;
import com.jalnerio.zhengma.activity.PhoneBookFirendsActivity2;
import com.jalnerio.zhengma.activity.SearchActivity;
import com.jalnerio.zhengma.bean.FansListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    /** The device's contacts: the Data rows a contacts provider answers, in display-name order. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Every query returns these four columns, whatever projection it asks for.
         */
        static final String[] COLUMNS = {Data.CONTACT_ID, Data.DATA1, Data.MIMETYPE, Data.DISPLAY_NAME};
        /**
         * Each provider instance keeps its own rows; each test registers a new instance in the
         * setup below, so no test sees another test's contacts.
         */
        final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Stores a row in COLUMNS order so query can add it to the cursor unchanged.
            rows.add(new Object[]{v.getAsString(Data.CONTACT_ID), v.getAsString(Data.DATA1), v.getAsString(Data.MIMETYPE),
                    v.getAsString(Data.DISPLAY_NAME)});
            // The returned id is the new row count, so ids start at 1 and are never reused.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Object[]> sorted = new ArrayList<Object[]>(rows);
            Collections.sort(sorted, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    // Plain String.compareTo, so names are ordered by UTF-16 code unit and not by
                    // pinyin; a row with a null display name would throw here.
                    return ((String) a[3]).compareTo((String) b[3]);
                }
            });
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : sorted) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        TestSupport.loginAs("2001");
        // Registers the provider under the contacts authority, so that the app's queries to the
        // Data table reach it.
        Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
        String[][] people = {{"张伟", "13900000001"}, {"李娜", "13900000002"}, {"刘洋", "13900000003"},
                {"王芳", "13900000004"}, {"赵敏", "13900000005"}, {"amy", "13900000006"}, {"10086", "10086"}};
        for (int i = 0; i < people.length; i++) {
            // Each person needs two rows with the same contact id: one for the structured name and
            // one for the phone number.
            add(i, people[i][0], StructuredName.CONTENT_ITEM_TYPE, people[i][0]);
            add(i, people[i][0], Phone.CONTENT_ITEM_TYPE, people[i][1]);
        }
    }

    private static void add(int id, String name, String mimeType, String data) {
        ContentValues v = new ContentValues();
        // Contact ids are shifted by one, so index 0 gets id "1".
        v.put(Data.CONTACT_ID, String.valueOf(id + 1));
        v.put(Data.DISPLAY_NAME, name);
        v.put(Data.MIMETYPE, mimeType);
        v.put(Data.DATA1, data);
        // Goes through the application's ContentResolver, so the rows land in the provider
        // registered above.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, v);
    }

    private static Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PhoneBookFirendsActivity2.class));
    }

    /**
     * Returns the last SMS the shadow recorded, or null if none was sent.
     */
    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * Only looks at child views that are currently attached, so the row must be on screen;
     * otherwise it throws an AssertionError.
     */
    private static View rowNamed(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tx_name);
            if (t != null && name.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void contactsAreGroupedByPinyinInitial() throws Exception {
        ExpandableListView list = open().findViewById(R.id.elist21);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group is turned into a string: its header text, then each child's value,
            // separated by spaces. For example, "L 李娜 刘洋".
            StringBuilder s = new StringBuilder(((TextView) adapter.getGroupView(g, true, null, list).findViewById(R.id.name)).getText());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                s.append(' ').append(adapter.getChild(g, c));
            }
            groups.add(s.toString());
            // Every group must start expanded.
            assertTrue(list.isGroupExpanded(g));
        }
        // Within a group the order is not the provider's code-unit order (刘 sorts before 李 there),
        // so the screen sorts its names itself.
        assertEquals(Arrays.asList("A amy", "L 李娜 刘洋", "W 王芳", "Z 张伟 赵敏", "☆ 10086"), groups);
    }

    @Test
    public void sideIndexJumpsToALetterAndAContactIsInvitedBySms() throws Exception {
        Activity screen = open();
        ExpandableListView list = screen.findViewById(R.id.elist21);
        View index = screen.findViewById(R.id.assort3);
        // 11.5/27 of the index height is the middle of the twelfth of 27 equal slots; the test
        // expects this touch to scroll group 1, the "L" group, to the top.
        float y = index.getHeight() * 11.5f / 27;
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        AppHost.settle(200);
        // The first visible flat position is turned into a packed position to find which group it
        // is in.
        assertEquals(1, ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition())));
        index.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));

        rowNamed(list, "刘洋").findViewById(R.id.tx_send).performClick();
        assertEquals("13900000003", lastSms().getDestinationAddress());
        // The invite text holds the logged-in doctor's name and id (2001).
        assertEquals("我是李文静医生，请用微信添加我，向我咨询整形美容问题，点击查看详情："
                + "http://wx.share-host.example/app/doctor/doctorShare?doctorId=2001", lastSms().getText());
        // After sending, the same row's button changes to the invited label.
        assertEquals("已添加", ((TextView) rowNamed(list, "刘洋").findViewById(R.id.tx_send)).getText().toString());
    }

    @Test
    public void aRowReusedAfterAnInviteShowsTheNextContactUninvitedAndTextsNobodyWithoutANumber() throws Exception {
        // 孙丽 has only a name row and no phone row; 刘丽 has both.
        add(7, "孙丽", StructuredName.CONTENT_ITEM_TYPE, "孙丽");
        add(8, "刘丽", StructuredName.CONTENT_ITEM_TYPE, "刘丽");
        add(8, "刘丽", Phone.CONTENT_ITEM_TYPE, "13900000009");
        Activity screen = open();
        ExpandableListView list = screen.findViewById(R.id.elist21);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = null;
        // First pass: bind 刘洋 with no view to reuse. Second pass: invite 刘洋 through that row, then
        // bind 孙丽 into the same view. This checks that a reused view does not carry over the
        // invited state.
        for (String name : new String[]{"刘洋", "孙丽"}) {
            if (row != null) {
                row.findViewById(R.id.tx_send).performClick();
            }
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    if (name.equals(adapter.getChild(g, c))) {
                        // getChild returns the contact's name, so each name is matched by
                        // equality; the found view is passed back in as convertView.
                        row = adapter.getChildView(g, c, false, row, list);
                    }
                }
            }
        }
        // A contact without a number is shown as "未知" and keeps the uninvited label.
        assertEquals("未知", ((TextView) row.findViewById(R.id.tx_bq)).getText().toString());
        assertEquals("添加", ((TextView) row.findViewById(R.id.tx_send)).getText().toString());
        ShadowSmsManager.TextSmsParams before = lastSms();
        assertEquals("13900000003", before.getDestinationAddress());
        row.findViewById(R.id.tx_send).performClick();
        // Compared by identity: no new message was recorded, so tapping a contact without a number
        // sends nothing.
        assertTrue(lastSms() == before);

        screen.findViewById(R.id.rl_c).performClick();
        // Tapping the search bar only queues an intent; AppHost.start actually opens the activity.
        Activity search = AppHost.start(shadowOf(screen).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.ed_c)).setText("刘");
        // The short settle lets the search text filter the results before they are read.
        AppHost.settle(200);
        ListView results = search.findViewById(R.id.lst_c);
        row = rowNamed(results, "刘丽");
        row.findViewById(R.id.tx_send).performClick();
        assertEquals("13900000009", lastSms().getDestinationAddress());
        // Position 1 is bound into the view that was just used to invite 刘丽; it must show 刘洋's
        // number and the uninvited label.
        row = results.getAdapter().getView(1, row, results);
        assertEquals("13900000003", ((TextView) row.findViewById(R.id.tx_bq)).getText().toString());
        assertEquals("添加", ((TextView) row.findViewById(R.id.tx_send)).getText().toString());
    }

    @Test
    public void searchFindsContactsAndFans() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.rl_c).performClick();
        Activity search = AppHost.start(shadowOf(screen).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.ed_c)).setText("王");
        AppHost.settle(200);
        ListView results = search.findViewById(R.id.lst_c);
        // Of the seven contacts, only 王芳 matches "王".
        assertEquals(1, results.getAdapter().getCount());
        rowNamed(results, "王芳").findViewById(R.id.tx_send).performClick();
        assertEquals("13900000004", lastSms().getDestinationAddress());

        // Parsing the fan list with Gson gives a FansListInfo that is passed to SearchActivity as
        // the "fanslist" extra.
        FansListInfo fans = new Gson().fromJson("{\"status\":\"100\",\"data\":{\"data\":["
                + "{\"name\":\"林小雨\",\"noteName\":\"双眼皮\",\"gender\":\"2\",\"age\":\"26\"},"
                + "{\"name\":\"陈晨\",\"noteName\":\"\",\"gender\":\"1\",\"age\":\"0\"}]}}", FansListInfo.class);
        search = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("fanslist", fans));
        ((EditText) search.findViewById(R.id.ed_c)).setText("双眼");
        AppHost.settle(200);
        results = search.findViewById(R.id.lst_c);
        // The search text matches the note name, and the row is labelled as note name followed by
        // the real name in brackets.
        rowNamed(results, "双眼皮(林小雨)").findViewById(R.id.rl_content).performClick();
        Activity fan = AppHost.start(shadowOf(search).getNextStartedActivity());
        assertTrue(fan instanceof FansDetailActivity);
        // The detail screen shows the name, the note with its label and the age with its unit.
        assertTrue(AppHost.texts(fan).containsAll(Arrays.asList("林小雨", "备注：双眼皮", "26岁")));
    }
}
