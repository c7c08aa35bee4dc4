/*
 * Forwards an ad-view callback to the main activity by logging a verbose line and then posting a
 * message with what 4 to its refreshHandler.
 */
package app.TalviVo.main;

import android.os.Message;
import android.util.Log;

final class AdViewMessageListener implements AdViewListener2 {
    final AppMainActivity activity;

    AdViewMessageListener(AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdViewed() {
        Log.v("DalreTro", "mOnAdViewListener");
        Message msg = new Message();
        msg.what = 4;
        this.activity.refreshHandler.sendMessage(msg);
    }
}
