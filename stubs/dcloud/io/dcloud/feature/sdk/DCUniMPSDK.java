// Stand-in for the DCloud uni-MP SDK (not served by Maven Central; its runtime is a host program): initialize sets the
// app context the SDK's helpers read, and the app's event callback is kept. No mini-program runtime runs here.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.feature.barcode2.BarcodeProxy;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private IOnUniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config) {
        AndroidResources.context = BarcodeProxy.context = context.getApplicationContext();
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }
}
