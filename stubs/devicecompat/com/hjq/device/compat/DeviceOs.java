// Stand-in for DeviceCompat's DeviceOs (DeviceCompat is not served by Maven Central): only the check this app makes.
package com.hjq.device.compat;

public final class DeviceOs {
    /** True on HarmonyOS, whose BuildEx class reports the OS brand "harmony". */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(buildEx)));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
