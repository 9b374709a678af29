// Stand-in for XPopup's XPopupImageLoader (XPopup is not served by Maven Central).
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
