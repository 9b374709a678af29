// Stand-in for XPopup's SmartGlideImageLoader (XPopup is not served by Maven Central): loads a URL or file path off the main thread.
package com.lxj.xpopup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SmartGlideImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        String path = String.valueOf(uri);
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // the image stays empty, as when a load fails
            }
            Bitmap shown = bitmap;
            imageView.post(() -> imageView.setImageBitmap(shown));
        }).start();
    }
}
