// Stand-in for RxPermissions (not served by Maven Central): only the members this app calls. Permissions not yet granted
// are asked for through the activity's result registry, and the Observable answers whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions) granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        if (granted) return Observable.just(true);
        return Observable.create(emitter -> {
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("RxPermissions" + System.nanoTime(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        emitter.onNext(result.size() == permissions.length && !result.containsValue(false));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
