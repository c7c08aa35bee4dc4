// Stand-in for the UMeng analytics SDK (its obfuscated entry class): events are dropped,
// and online configuration answers null, so stored settings are kept.
package com.umeng.a;

import android.content.Context;

public class a_2 {
    public static void a() {}
    public static void b() {}
    public static void c(Context context) {}
    public static void a(Context context, String event) {}
    public static String b(Context context, String key) { return null; }
}
