/*
 * Tests the contacts page through the user's own steps: each test launches the app against a new
 * server seeded from the same file, acts with taps, long presses and dialog buttons, then compares
 * the rows shown and the server's groups. Steps that reach the server wrap the action in redraw or
 * idleUntil, since the answer comes back on a pool thread and the page sets a new adapter only
 * then.
 */
package info.emm.ui;

import static android.os.Looper.getMainLooper;
import static info.emm.ui.Start.launch;
import static info.emm.ui.Start.list;
import static info.emm.ui.Start.redraw;
import static info.emm.ui.Start.row;
import static info.emm.ui.Start.rows;
import static info.emm.ui.Start.server;
import static info.emm.ui.Start.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import info.emm.messenger.MessagesController;
import info.emm.yuanchengcloudyiliao.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContactsServer;

@RunWith(RobolectricTestRunner.class)
public class TopContactsActivityTest {
    private ActivityController<LaunchActivity> controller;
    private LaunchActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        // Returns only once the page has drawn the groups fetched on resume.
        controller = launch();
        activity = controller.get();
        list = list(activity);
    }

    @After
    public void tearDown() {
        // Each launch starts its own server, so each test begins with the seeded groups.
        server.stop();
    }

    /**
     * Group names as the server holds them for the owner, in order.
     */
    private List<String> serverGroups() {
        List<String> names = new ArrayList<>();
        for (ContactsServer.Group group : server.groups(Start.OWNER)) {
            names.add(group.groupname);
        }
        return names;
    }

    private void longPress(int group, int child) {
        // Calls the page's listener directly with the row found by its tags, passing 0 for
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, group, child), 0, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Types the text into the EditDialog shown last and presses 确定 or 取消. */
    private void edit(String text, int button) {
        // The field is found by the android.R.id.edit id that EditDialog gives it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(button).performClick();
        // Runs what the button's listener posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsGroupsInOrderUnderTheActionBar() {
        // Closed groups show only their own rows, in the seeded order.
        assertEquals(asList("同事", "家人", "朋友"), rows(list));
        ActionBar actionBar = activity.getActionBar();
        assertEquals("添加联系人", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void onlyOneGroupIsOpenAtATime() {
        // Opening 家人 closes 同事, and tapping 家人 again closes it, so at most one group's members are
        // shown.
        tap(list, row(list, 0, -1));
        assertEquals(asList("同事", "张伟", "李娜", "王芳", "家人", "朋友"), rows(list));
        tap(list, row(list, 1, -1));
        assertEquals(asList("同事", "家人", "刘洋", "陈静", "朋友"), rows(list));
        tap(list, row(list, 1, -1));
        assertEquals(asList("同事", "家人", "朋友"), rows(list));
    }

    @Test
    public void upClosesTheFirstPage() {
        // On the first page the back stack is empty, so finishFragment finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addGroupPostsOnlyOnConfirmAndClosesThePage() throws Exception {
        // 取消 leaves the page open; 确定 sends the new group and closes the page once the answer is
        // in, so the wait is on isFinishing.
        activity.findViewById(R.id.tv_add).performClick();
        edit("同学", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_add).performClick();
        edit("同学", AlertDialog.BUTTON_POSITIVE);
        Start.idleUntil(activity::isFinishing);
        assertEquals(asList("同事", "家人", "朋友", "同学"), serverGroups());
        // The added group comes last and has no members.
        assertTrue(server.groups(Start.OWNER).get(3).users.isEmpty());
    }

    @Test
    public void renameThenDeleteEveryGroup() throws Exception {
        longPress(0, -1);
        // The long-press menu's second item renames, and its first deletes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit("新名", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        longPress(0, -1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Waits for the new adapter the page sets after the server confirms the rename.
        redraw(list, () -> edit("同窗", AlertDialog.BUTTON_POSITIVE));
        assertEquals(asList("同窗", "家人", "朋友"), rows(list));
        assertEquals(asList("同窗", "家人", "朋友"), serverGroups());
        // Deleting the first group three times leaves 2, 1 and then 0 groups, both shown and on
        // the server.
        for (int left = 2; left >= 0; left--) {
            longPress(0, -1);
            redraw(list, () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0));
            assertEquals(left, rows(list).size());
            assertEquals(left, serverGroups().size());
        }
    }

    @Test
    public void removeMemberOnlyOnConfirm() throws Exception {
        tap(list, row(list, 0, -1));
        // Child 1 of the first group is 李娜; 取消 in the confirm dialog leaves her in.
        longPress(0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否移出该组？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        longPress(0, 1);
        redraw(list, () -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // After the new adapter the groups show closed, so this tap opens 同事 again.
        tap(list, row(list, 0, -1));
        assertEquals(asList("同事", "张伟", "王芳", "家人", "朋友"), rows(list));
        assertEquals(2, server.groups(Start.OWNER).get(0).users.size());
        // The member left second is 王芳, user 2003.
        assertEquals("2003", server.groups(Start.OWNER).get(0).users.get(1).get("userid"));
    }

    @Test
    public void memberOpensProfileAndUpReturns() throws Exception {
        tap(list, row(list, 0, -1));
        // The member at child 1 opens a profile tagged user_2002.
        tap(list, row(list, 0, 1));
        TextView profile = (TextView) activity.getFragmentManager().findFragmentByTag("user_2002").getView();
        assertEquals("用户ID: 2002\n公司ID: 31\n部门ID: 42", profile.getText().toString());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up pops the profile, and the contacts page comes back and sets a new adapter.
        redraw(list, () -> shadowOf(getMainLooper()).idle());
        assertFalse(activity.isFinishing());
        // The list is looked up anew because the page's views are rebuilt when it comes back.
        assertEquals(asList("同事", "家人", "朋友"), rows(list(activity)));
    }

    @Test
    public void shownAgainTheGroupsAreFetchedAnew() throws Exception {
        ContactsServer.Group group = new ContactsServer.Group();
        group.groupname = "同学";
        // The group is added only on the server, so it can appear only through a new fetch on
        // resume.
        server.groups(Start.OWNER).add(group);
        redraw(list, () -> controller.pause().resume());
        assertEquals(asList("同事", "家人", "朋友", "同学"), rows(list));
    }

    @Test
    public void unreachableServerLeavesThePageAsItWas() throws Exception {
        server.stop();
        // No retries and a one-second timeout make the failed request end quickly.
        TopContactsActivity.client.setMaxRetriesAndTimeout(0, 1000);
        // Null serves as a marker: once companies is non-null again, the load has been handled.
        MessagesController.getInstance().companies = null;
        controller.pause().resume();
        Start.idleUntil(() -> MessagesController.getInstance().companies != null);
        assertTrue(MessagesController.getInstance().companies.isEmpty());
        // After a failed load the company list is empty and the rows stay as they were.
        assertEquals(asList("同事", "家人", "朋友"), rows(list));
    }
}
