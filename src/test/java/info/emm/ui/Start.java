package info.emm.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import info.emm.LocalData.Config;
import info.emm.messenger.UserConfig;
import info.emm.utils.Utilities;
import info.emm.yuanchengcloudyiliao.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.ContactsServer;

/**
 * The start (README): the stand-in server seeded from stubs/contacts.json, its owner signed in,
 * LaunchActivity under Robolectric; prints the page's rows and writes target/contacts.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String OWNER = "1001";
    static ContactsServer server;

    /** Starts the server and the app; returns once the page has drawn the update it fetches when shown. */
    static ActivityController<LaunchActivity> launch() throws Exception {
        server = new ContactsServer("stubs/contacts.json");
        Config.setServer(server.address());
        UserConfig.clientUserId = Integer.parseInt(OWNER);
        Utilities.accountBean = null;
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).create();
        idleUntil(() -> list(controller.get()) != null);
        // The page is drawn while the activity is not resumed yet; resumed, it fetches the update anew.
        redraw(list(controller.get()), () -> controller.start().postCreate(null).resume().visible());
        return controller;
    }

    static ExpandableListView list(LaunchActivity activity) {
        return activity.findViewById(R.id.expandlist);
    }

    /** Runs the action, then the main looper until the page has set a new adapter, and lays it out. */
    static void redraw(ExpandableListView list, Runnable action) throws Exception {
        ExpandableListAdapter before = list.getExpandableListAdapter();
        action.run();
        idleUntil(() -> list.getExpandableListAdapter() != before);
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper's tasks one at a time until done, for ten seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(getMainLooper());
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            if (looper.isIdle()) {
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            } else {
                looper.runOneTask();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The row shown for that group and child (-1: the group's own row), or null. */
    static View row(ExpandableListView list, int group, int child) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ((int) row.getTag(R.id.img_child) == group && (int) row.getTag(R.id.tv_child_text) == child) {
                return row;
            }
        }
        return null;
    }

    /** The text of every row shown, in order. */
    static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_child_text)).getText().toString();
    }

    static void tap(ExpandableListView list, View row) {
        list.performItemClick(row, list.getPositionForView(row), 0);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        LaunchActivity activity = launch().get();
        ExpandableListView list = list(activity);
        for (int group = 0; row(list, group, -1) != null; group++) {
            tap(list, row(list, group, -1));
            System.out.println(text(row(list, group, -1)));
            for (int child = 0; row(list, group, child) != null; child++) {
                System.out.println("    " + text(row(list, group, child)));
            }
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/contacts.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
