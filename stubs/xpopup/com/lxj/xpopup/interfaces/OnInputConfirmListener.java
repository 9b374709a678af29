// Stand-in for XPopup's OnInputConfirmListener (XPopup is not served by Maven Central).
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
