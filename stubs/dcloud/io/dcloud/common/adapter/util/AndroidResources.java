// Stand-in for the DCloud SDK's AndroidResources (not served by Maven Central): strings of the app context set by
// DCUniMPSDK.initialize.
package io.dcloud.common.adapter.util;

import android.content.Context;

public class AndroidResources {
    public static Context context;

    public static String getString(int id) {
        return context.getString(id);
    }
}
