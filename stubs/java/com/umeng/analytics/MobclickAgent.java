// Stand-in for the UMeng analytics SDK: page sessions are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPause(Context context) {}
    public static void onResume(Context context) {}
}
