// Stand-in for AppUpdate's ApkUtil (AppUpdate is not served by Maven Central): only the members this app calls.
package com.azhon.appupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApkUtil {
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
