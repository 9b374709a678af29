// Stand-in for the DCloud uni-MP SDK's DCUniMPJSCallback (not served by Maven Central): the app only names the type.
package io.dcloud.feature.unimp;

public class DCUniMPJSCallback {
}
