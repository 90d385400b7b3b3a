/*
 * Wraps a layout whose root is itself a BBWebView, so there are no child lookups. rootView and
 * webView are the same object, reached through getRoot or the public field.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorridex.core_design.widget.BBWebView;
import com.dorridex.ekyc.ui.R;

public final class EkycWebViewBinding {
    @NonNull
    private final BBWebView rootView;

    @NonNull
    public final BBWebView webView;

    private EkycWebViewBinding(@NonNull BBWebView rootView, @NonNull BBWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @NonNull
    public BBWebView getRoot() {
        return rootView;
    }

    @NonNull
    public static EkycWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.ekyc_web_view_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkycWebViewBinding bind(@NonNull View rootView) {
        // An explicit check backs the @NonNull annotation, giving a NullPointerException with the
        // message "rootView" instead of a failure later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a BBWebView or a subclass; any other root type throws
        // ClassCastException here.
        BBWebView webView = (BBWebView) rootView;

        return new EkycWebViewBinding((BBWebView) rootView, webView);
    }
}
