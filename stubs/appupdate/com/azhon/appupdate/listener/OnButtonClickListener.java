// Stand-in for AppUpdate's OnButtonClickListener (AppUpdate is not served by Maven Central).
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    void onButtonClick(int id);
}
