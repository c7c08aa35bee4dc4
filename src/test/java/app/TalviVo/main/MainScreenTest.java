/*
 * Drives the main activity under Robolectric with no PC link by default. The tests click tiles,
 * tabs, dialogs and menu items, then check which activity each click starts by reading the
 * shadow's queue of started intents. ControlMode and ConnectionInfo are shared singletons, so
 * every test starts and ends with mode 0 and connection type -1, and the activity is built only
 * after that reset. Tests that need a link start a PcStandIn through PcLink and stop it in a
 * finally block. After clicks that show dialogs or change state, the main looper is idled so
 * posted work has run.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import pcstub.PcStandIn;

/** Issue 4, jobs 1-6: the main screen and the function row, without a connection. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Built by start() before each test, and built again partway through a test whose first
     * activity finishes.
     */
    private AppMainActivity activity;

    /**
     * The singletons are reset before the build, so onCreate sees the disconnected state rather
     * than whatever an earlier test left behind.
     */
    @Before
    public void start() {
        ControlMode.getInstance().setMode(0, 0);
        ConnectionInfo.getInstance(null).connectionType = -1;
        activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    /**
     * Restores the same values, so other test classes in the same process also begin disconnected.
     */
    @After
    public void leaveModeAsFound() {
        ControlMode.getInstance().setMode(0, 0);
        ConnectionInfo.getInstance(null).connectionType = -1;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off the queue. It returns null when nothing was started,
     * Object.class when the intent names no component, and otherwise the class the component
     * names.
     */
    private Class<?> started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? Object.class
                : classOf(intent.getComponent().getClassName());
    }

    /**
     * A missing class becomes an AssertionError, so the test fails rather than stopping with an
     * error.
     */
    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Presses a button of the newest alert dialog, then idles so the click's posted work has run
     * before the caller calls started().
     */
    private static AlertDialog clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
        return dialog;
    }

    @Test
    public void startShowsPcTabWithTilesAndCopiesTheZip() throws Exception {
        assertEquals(View.VISIBLE, view(R.id.aBTable).getVisibility());
        assertEquals(View.GONE, view(R.id.bBTable).getVisibility());
        assertEquals(View.GONE, view(R.id.header).getVisibility());
        assertEquals("Connect to a PC", text(R.id.toggleButton));
        assertEquals("Mouse", text(R.id.aTextView1));
        assertEquals("Shortcuts", text(R.id.aTextView11));
        assertEquals(View.INVISIBLE, view(R.id.aTextView12).getVisibility());
        // The zip must exist under external storage and open as a valid archive with at least one
        // entry; the ZipFile constructor throws if the file is absent or is not a zip.
        File zip = new File(Environment.getExternalStorageDirectory(), "DalreTro/DalreTro.zip");
        try (ZipFile file = new ZipFile(zip)) {
            assertTrue(file.size() > 0);
        }
    }

    @Test
    public void connectButtonOpensDeviceScreen() {
        view(R.id.toggleButton).performClick();
        assertEquals(NetworkManagerActivity.class, started());
    }

    @Test
    public void eachIndexOpensTheScreenItsLabelNames() {
        Class<?>[] screens = {RemoteMouseActivity.class, RemoteMediaActivity.class, RemoteJoystickActivity.class,
                RemoteFullKeyboardActivity.class, RemotePPTShowActivity.class, RemoteSystemManagerActivity.class,
                RemoteFileManagerActivity.class, RemoteVisualActivity.class, RemoteNumpadActivity.class,
                RemoteCustomControlActivity.class, RemoteShortcutsActivity.class};
        // Indices 0 to 10 map in order onto the eleven screens in the array, and each launch must
        // report true.
        for (int i = 0; i < screens.length; i++) {
            assertTrue(FunctionMenuBuilder.getInstance().launchFunction(activity, i));
            // The intent is only peeked here, not taken, so started() can still consume it; the
            // same intent then builds the screen, so the screen gets the same extras.
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            assertEquals(screens[i], started());
            // not connected, as "launch anyway" starts it: the screen comes up and stays
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // After idling, a screen that closed itself because no link exists would fail the next
            // assertion, with its class name as the message.
            idle();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void afterConnectingToggleChangesAndTileOpensItsScreen() throws Exception {
        // The finally block stops the PcStandIn even when an assertion fails, so later tests never
        // meet one still running.
        PcStandIn pc = PcLink.start();
        try {
            PcLink.connect(pc);
            idle();
            // After the link is up, the toggle must show that string resource.
            assertEquals(activity.getString(0x7f06001e), text(R.id.toggleButton));
            view(R.id.aTextView8).performClick();
            assertEquals(RemoteVisualActivity.class, started());
        } finally {
            PcLink.stop(pc);
        }
    }

    @Test
    public void androidDeviceConnectionShowsAppListInsteadOfTableB() throws Exception {
        // These flags make the PcStandIn answer as an Android device with two apps, so the grid
        // must end up with exactly two entries.
        PcStandIn pc = PcLink.start("--android", "--apps", "Notes,Camera");
        try {
            PcLink.connect(pc);
            idle();
            // The connection itself sets mode 2 here. Clicking the first tab later must not move
            // it off 2.
            assertEquals(2, ControlMode.getInstance().getMode());
            assertEquals(View.GONE, view(R.id.bBTable).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.adSection).getVisibility());
            assertTrue(pc.waitFor("AppInfoReq", 5000));
            android.widget.GridView apps = (android.widget.GridView) view(R.id.appList);
            // Polls for up to five seconds, idling the main looper every 20 ms so adapter updates
            // posted from the connection's thread get applied.
            for (long end = System.currentTimeMillis() + 5000; apps.getCount() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(2, apps.getCount());
            view(R.id.mode1tab).performClick();
            assertEquals(2, ControlMode.getInstance().getMode());
        } finally {
            PcLink.stop(pc);
        }
    }

    @Test
    public void notConnectedTileAsksToConnectOrOpensAnyway() {
        // With no link, a tile shows a dialog first. The positive button leads to the device
        // screen, and the negative button opens the tile's own screen anyway.
        view(R.id.aTextView2).performClick();
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(NetworkManagerActivity.class, started());
        view(R.id.aTextView2).performClick();
        idle();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(RemoteMediaActivity.class, started());
    }

    @Test
    public void tabsSwitchTables() {
        // Switching tabs swaps which table is visible and sets the shared mode to 2; the mode is
        // not checked after going back to the first tab.
        view(R.id.mode2tab).performClick();
        assertEquals(View.GONE, view(R.id.aBTable).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bBTable).getVisibility());
        assertEquals(2, ControlMode.getInstance().getMode());
        view(R.id.mode1tab).performClick();
        assertEquals(View.VISIBLE, view(R.id.aBTable).getVisibility());
        assertEquals(View.GONE, view(R.id.bBTable).getVisibility());
    }

    @Test
    public void aboutAndHelpDialogsAndOptionsMenu() {
        // The about dialog is opened from table A. Help lives on table B, so the second tab is
        // selected before it.
        view(R.id.aTextView13).performClick();
        idle();
        TextView about = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content);
        assertTrue(about.getText().toString().startsWith("TalviVo Remote"));
        view(R.id.mode2tab).performClick();
        view(R.id.bTextView8).performClick();
        idle();
        TextView help = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content);
        assertEquals(activity.getString(R.string.help_content), help.getText().toString());

        // Menu item 11 is handled without closing the activity, while item 22 finishes it.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Feedback", menu.getItem(0).getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(11)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(22)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void functionRowCloseFinishesAndIconsLaunch() {
        // A no-op listener is passed, because the assertions only look at the row's children.
        View.OnClickListener reset = v -> { };
        LinearLayout row = (LinearLayout) FunctionMenuBuilder.getInstance()
                .buildFunctionRow(activity, R.string.func_mouse, reset).findViewById(R.id.scroll_view_linear_layout);
        // Eleven children are expected. Clicking the third starts the media screen and also
        // finishes the current activity.
        assertEquals(1 + 1 + 9, row.getChildCount());
        row.getChildAt(2).performClick();
        assertEquals(RemoteMediaActivity.class, started());
        assertTrue(activity.isFinishing());

        // The first activity has finished, so start() resets the singletons again and builds a
        // fresh one.
        start();
        LinearLayout side = (LinearLayout) FunctionMenuBuilder.getInstance()
                .buildIconRow(activity, R.string.func_powerpoint).findViewById(R.id.scroll_view_linear_layout);
        // buildIconRow gives ten children. Its first child starts nothing and finishes the
        // activity.
        assertEquals(1 + 9, side.getChildCount());
        side.getChildAt(0).performClick();
        assertNull(started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oldBluetoothServerGetsUpgradeNotice() {
        // Connection type 1 with mode 1 and value 20500 makes the function row compare each
        // target's required value with this one.
        ConnectionInfo.getInstance(activity).connectionType = 1;
        ControlMode.getInstance().setMode(1, 20500);
        LinearLayout row = (LinearLayout) FunctionMenuBuilder.getInstance()
                .buildFunctionRow(activity, R.string.func_mouse, null).findViewById(R.id.scroll_view_linear_layout);
        row.getChildAt(6).performClick(); // index 6 needs 30300
        idle();
        // The icon that needs more starts nothing and keeps the activity open; the notice text is
        // read from the dialog's view.
        assertNull(started());
        assertFalse(activity.isFinishing());
        TextView notice = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ad_text_coded1);
        assertEquals(activity.getString(R.string.func_upgrade_notice), notice.getText().toString());
        row.getChildAt(5).performClick(); // index 5 needs only 20500
        assertEquals(RemoteSystemManagerActivity.class, started());
    }
}
