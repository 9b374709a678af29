// Stand-in for LoadSir (not served by Maven Central): only the members this app calls.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private final List<Callback> callbacks;

    private LoadSir(List<Callback> callbacks) {
        this.callbacks = callbacks;
    }

    /** Wraps the target (an Activity's content view, or a View) so its state pages can stand in for it. */
    public <T> LoadService<T> register(Object target, Callback.OnReloadListener onReloadListener) {
        return new LoadService<>(target, callbacks, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public LoadSir build() {
            return new LoadSir(callbacks);
        }
    }
}
