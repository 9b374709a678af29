// Stand-in for XXPermissions (not served by Maven Central): only the members this app calls. Permissions not yet granted
// are asked for through the activity's result registry, and the callback gets the answer.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        boolean granted = true;
        for (String p : permissions) granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            callback.onGranted(permissions, true);
            return;
        }
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    answer(result, callback);
                });
        launcher[0].launch(permissions.toArray(new String[0]));
    }

    private void answer(Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (String p : permissions) (Boolean.TRUE.equals(result.get(p)) ? granted : denied).add(p);
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (denied.isEmpty()) return;
        boolean doNotAskAgain = true;
        for (String p : denied) doNotAskAgain &= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
        callback.onDenied(denied, doNotAskAgain);
    }

    /** Opens this app's settings page, where the user can grant what was denied. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored in this stub, which opens the app's details page;
        // XXPermissions itself picks a settings page suited to the permissions it is given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
