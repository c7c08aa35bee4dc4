/*
 * Opens the points screen under Robolectric with a chosen balance, presses its four block buttons
 * and reads back the title, the shared AdBonusManager's adsRemoved flag and the visibility of the
 * primary button. Each test starts through start, which sets the balance before open builds the
 * activity. backToUnpaid puts the balance back to zero after each test, so the next test starts
 * with none.
 */
package app.TalviVo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.waps.AppConnect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the points screen behind the unpaid points-wall stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BonusScreenTest {
    /**
     * Runs after every test, even one that fails, so the balance of 100 set by
     * spendsOnlyPointsItHas never carries into a later test.
     */
    @After
    public void backToUnpaid() {
        AppConnect.setTestBalance(0);
    }

    /**
     * The balance is set before the activity is built, because spendsOnlyPointsItHas expects the
     * first title to show it already.
     */
    private static AppBonusManagerActivity start(int balance) {
        AppConnect.setTestBalance(balance);
        return open();
    }

    private static AppBonusManagerActivity open() {
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs whatever those steps posted before any view is read.
        AppBonusManagerActivity activity = Robolectric.buildActivity(AppBonusManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(AppBonusManagerActivity activity) {
        return ((TextView) activity.findViewById(R.id.bonus_title)).getText().toString();
    }

    @Test
    public void unpaidStandInShowsNoPointsAndNothingRemovesAds() {
        // At zero points every button is pressed, and nothing may change: the title stays at zero,
        // ads stay on and the primary button stays visible.
        AppBonusManagerActivity activity = start(0);
        assertEquals("Points: 0", title(activity));
        activity.findViewById(R.id.block_1_rv_btn).performClick();
        activity.findViewById(R.id.block_2_rv_btn).performClick();
        activity.findViewById(R.id.block_3_primary_btn).performClick();
        activity.findViewById(R.id.block_3_secondary_btn).performClick();
        // Lets work posted by the clicks finish before the unchanged state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Points: 0", title(activity));
        assertFalse(AdBonusManager.getInstance().adsRemoved);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.block_3_primary_btn).getVisibility());
    }

    @Test
    public void spendsOnlyPointsItHas() {
        AppBonusManagerActivity activity = start(100);
        assertEquals("Points: 100", title(activity));
        // With 100 points the secondary button alone must not remove ads.
        activity.findViewById(R.id.block_3_secondary_btn).performClick();
        assertFalse(AdBonusManager.getInstance().adsRemoved);
        activity.findViewById(R.id.block_3_primary_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdBonusManager.getInstance().adsRemoved);
        assertEquals(View.GONE, activity.findViewById(R.id.block_3_primary_btn).getVisibility());
        TextView msg = (TextView) activity.findViewById(R.id.block_3_msg);
        assertTrue(msg.getText().toString().startsWith("Ads removed until 20"));
        // A freshly opened screen shows the balance after the purchase: 100 minus the 60 that
        // removing ads cost gives 40.
        assertEquals("Points: 40", title(open()));
    }
}
