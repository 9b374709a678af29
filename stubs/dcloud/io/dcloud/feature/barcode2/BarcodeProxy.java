// Stand-in for the DCloud SDK's BarcodeProxy (not served by Maven Central): holds the app context set by
// DCUniMPSDK.initialize.
package io.dcloud.feature.barcode2;

import android.content.Context;

public class BarcodeProxy {
    public static Context context;
}
