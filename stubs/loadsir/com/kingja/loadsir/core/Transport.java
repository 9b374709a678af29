// Stand-in for LoadSir's Transport (LoadSir is not served by Maven Central).
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
