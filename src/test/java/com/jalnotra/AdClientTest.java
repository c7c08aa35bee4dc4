/*
 * Drives BaseAdView's ad requests, report retries and response parsing against a local ad server
 * that records every request it gets as text. Each request builds a fresh activity and view, runs
 * an AdRequestTask directly on the test thread and then idles the main looper, so the results the
 * task posts are delivered before the assertions. ExampleAdView records every onAdMessage as "what
 * obj" and keeps the AdInfo passed to onAdReady. The retry test works on the static
 * BaseAdView.retryCounts map and clears it first, so counts left by earlier runs cannot change the
 * result.
 */
package com.jalnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.jalnotra.model.AdInfo;
import com.jalnotra.model.AdRequest;
import com.jalnotra.util.AdUtil;
import com.jalnotra.util.DigestUtil;

import adstub.AdServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library's caller: an ad view that requests ads from the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdClientTest {

    /**
     * Messages stay in arrival order, so the tests can compare the whole list as one string.
     */
    static class ExampleAdView extends BaseAdView {
        final List<String> messages = new ArrayList<String>();
        AdInfo shown;
        /**
         * Returned from onAdReady; setting it to false makes the view refuse the ad, which the
         * library reports as CREATE_BITMAP_FAILED.
         */
        boolean accept = true;

        ExampleAdView(Context context) {
            super(context);
        }

        @Override
        public boolean onAdReady(Object obj) {
            shown = (AdInfo) obj;
            return accept;
        }

        @Override
        public void onAdMessage(Message message) {
            messages.add(message.what + " " + message.obj);
        }
    }

    private AdServerStandIn server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private ExampleAdView request(String params) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExampleAdView view = new ExampleAdView(activity);
        // run() is called directly rather than on a thread, so the request has finished when it
        // returns and only the main looper still has to be idled.
        new AdRequestTask(view, params, "http://127.0.0.1:" + server.getPort() + "/ad").run();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void adsFromTheServerReachOnAdReady() throws Exception {
        server = new AdServerStandIn(0, "First=http://127.0.0.1/a", "Second=http://127.0.0.1/b/");
        AdRequest request = new AdRequest(0, "app", "zone", "user", "320x50", "1");
        ExampleAdView view = request("app=app&sign=" + BaseAdView.buildSign(request));

        // Two ads come back but only the first reaches onAdReady; its report URL is its link
        // followed by "/show", and the second ad stays in remainingAds.
        assertEquals("[0 OK]", view.messages.toString());
        assertEquals("[\"ad1\"]", view.shown.getAdId());
        assertEquals("http://127.0.0.1/a", view.shown.getAdLink());
        assertEquals("http://127.0.0.1/a/show", view.shown.getReportUrl());
        assertEquals(1, view.remainingAds.size());
        // The click URL is the second ad's link followed by "agent/click".
        assertEquals("http://127.0.0.1/b/agent/click", AdUtil.clickUrl);
        assertEquals("GET /ad?app=app&sign=" + DigestUtil.digest("appzoneuser320x501SIGN_KEY_PLATFORM_0"),
                server.requests.get(0));
    }

    @Test
    public void failuresAreReportedAsCodeOne() throws Exception {
        server = new AdServerStandIn(0);
        // A server holding no ads gives code 1 with NO_FILL.
        assertEquals("[1 NO_FILL]", request("app=app").messages.toString());

        server.stop();
        server = new AdServerStandIn(0, "Only=http://127.0.0.1/o");
        ExampleAdView refused = new ExampleAdView(Robolectric.buildActivity(Activity.class).setup().get());
        refused.accept = false;
        new AdRequestTask(refused, "", "http://127.0.0.1:" + server.getPort() + "/ad").run();
        // No ad is served under /missing, so this request ends in GET_AD_FAILED; both failures use
        // code 1, in the order the tasks ran.
        new AdRequestTask(refused, "", "http://127.0.0.1:" + server.getPort() + "/missing").run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1 CREATE_BITMAP_FAILED, 1 GET_AD_FAILED]", refused.messages.toString());
    }

    @Test
    public void aFailedReportIsRetriedAtMostFourTimes() throws Exception {
        server = new AdServerStandIn(0);
        String base = "http://127.0.0.1:" + server.getPort();
        BaseAdView.retryCounts = null;

        // With the flag true the report goes out as a POST carrying the parameters as its body, as
        // the first recorded request shows.
        new AdRetryTask("k=done", base + "/report", true).run();
        for (int i = 0; i < 5; i++) {
            // each run stands for the 30-second retry timer firing again
            new RetryTimerTask(new AdRetryTask("k=lost", base + "/gone", false)).run();
        }

        assertEquals("POST /report k=done", server.requests.get(0));
        // 5 is the one POST plus the four retries.
        assertEquals(5, server.requests.size());
        for (int i = 1; i < 5; i++) {
            assertEquals("GET /gone?k=lost", server.requests.get(i));
        }
        // After its last attempt the lost report's key is gone from the map, while the key of the
        // report that succeeded stays.
        assertFalse(BaseAdView.retryCounts.containsKey("k=lost"));
        assertTrue(BaseAdView.retryCounts.containsKey("k=done"));
    }

    @Test
    public void parseResponseKeepsTheMessageOnlyWhenRefused() {
        // The message is kept only when res is 0; with res 1 it is dropped, and text that is not
        // JSON gives result 0.
        assertEquals("busy", BaseAdView.parseResponse("{\"res\":0,\"mg\":\"busy\"}").getMessage());
        assertNull(BaseAdView.parseResponse("{\"res\":1,\"mg\":\"busy\",\"ad\":\"[]\"}").getMessage());
        assertEquals(0, BaseAdView.parseResponse("not json").getResult());
    }
}
