// Stand-in for the UMeng feedback SDK: opening the feedback screen does nothing.
package com.umeng.fb;

import android.content.Context;

public class c_2 {
    public c_2(Context context) {}
    public void d() {}
}
