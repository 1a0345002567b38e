// Stand-in for com.kingja.loadsir (LoadSir library, not served by any registry we use),
// written from its callers in this project; only what they use.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One state page (loading, error, ...) shown by a LoadService in place of its target. */
public abstract class Callback {

    /** Called when the user taps a state page that does not consume the tap. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;

    /** @return the layout resource of this state page */
    protected abstract int onCreateView();

    /** @return true to consume a tap on this page so that no reload happens */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Inflates this page once into {@code parent}'s context and wires the tap to {@code listener}. */
    public View getRootView(ViewGroup parent, OnReloadListener listener) {
        if (rootView == null) {
            Context context = parent.getContext();
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            rootView.setOnClickListener(v -> {
                if (onReloadEvent(context, v)) {
                    return;
                }
                if (listener != null) {
                    listener.onReload(v);
                }
            });
        }
        return rootView;
    }
}
