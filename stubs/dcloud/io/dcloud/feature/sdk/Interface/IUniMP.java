// Stand-in for the DCloud uni-MP SDK's IUniMP (not served by Maven Central): a running mini program.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    boolean closeUniMP();

    boolean sendUniMPEvent(String event, Object data);
}
