// Stand-in for AppUpdate's DownloadManager (AppUpdate is not served by Maven Central): only the members this app calls.
// download() asks the user, then fetches the APK into the app's external cache dir on a background thread.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.utils.ApkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadManager {
    private final Context context;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private String apkUrl, apkName = "update.apk", apkDescription, apkVersionName;
    private int apkVersionCode;

    private DownloadManager(Context context) {
        this.context = context;
    }

    /** A fresh manager for the given screen, so no old screen is kept alive. */
    public static DownloadManager getInstance(Context context) {
        return new DownloadManager(context);
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    /** No download notification is shown here. */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public void download() {
        if (apkVersionCode <= ApkUtil.getVersionCode(context)) return;
        OnButtonClickListener listener = configuration.getButtonClickListener();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(apkVersionName).setMessage(apkDescription)
                .setCancelable(!configuration.isForcedUpgrade())
                .setPositiveButton("升级", (d, which) -> {
                    if (listener != null) listener.onButtonClick(OnButtonClickListener.UPDATE);
                    fetch();
                });
        if (!configuration.isForcedUpgrade()) dialog.setNegativeButton("取消", (d, which) -> {
            if (listener != null) listener.onButtonClick(OnButtonClickListener.CANCEL);
        });
        dialog.show();
    }

    /**
     * After a download the library by default goes on to install the APK; this stub only writes
     * the file, and a failed download is only logged.
     */
    private void fetch() {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, apkName);
        new Thread(() -> {
            try (InputStream in = new URL(apkUrl).openConnection().getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                Log.e("AppUpdate", "download failed: " + apkUrl, e);
            }
        }).start();
    }
}
