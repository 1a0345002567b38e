// Stand-in for com.kingja.loadsir (LoadSir library, not served by any registry we use),
// written from its callers in this project; only what they use.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

/** Entry point: wraps a view so that state pages can be shown in its place. */
public class LoadSir {

    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /** Puts a container in {@code target}'s place in its parent; the target starts shown. */
    public LoadService<?> register(View target, Callback.OnReloadListener listener) {
        return new LoadService<Object>(target, listener);
    }
}
