/*
 * Holds the five views shared by content-page bindings as public final fields, each assigned once
 * by the constructor. A subclass resolves the views and passes them in its parameter order,
 * together with the root and the local field count that go to ViewDataBinding.
 */
package com.dorridex.core_design.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dorridex.core_design.button.CdButton;

public abstract class PageBinding extends ViewDataBinding {

    /**
     * These fields are set only by the constructor, and a subclass must pass the views in this
     * exact parameter order.
     */
    public final TextView headerTextView;
    public final CdButton primaryButton;
    public final CdButton secondaryButton;
    public final TextView titleTextView;
    public final WebView webView;

    protected PageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          TextView headerTextView, CdButton primaryButton, CdButton secondaryButton,
                          TextView titleTextView, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerTextView = headerTextView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleTextView = titleTextView;
        this.webView = webView;
    }
}
