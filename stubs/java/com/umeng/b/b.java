// Stand-in for the UMeng update check: there is never an update to offer.
package com.umeng.b;

import android.content.Context;

public class b {
    public static void a(Context context) {}
}
