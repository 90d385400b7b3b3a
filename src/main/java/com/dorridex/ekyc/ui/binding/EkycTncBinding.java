/*
 * Holds typed references to the terms screen, whose root is a CoordinatorLayout containing an app
 * bar, a large header, a WebView and a progress bar. inflate creates the tree and bind resolves
 * each child by ID. bind throws NullPointerException naming the first ID that finds no view.
 * rootView and rootContainer are the same layout object, exposed through getRoot and a public
 * field.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorridex.core_design.uds.bar.UdsAppBar;
import com.dorridex.core_design.uds.widget.UdsHeaderLargeView;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;

public final class EkycTncBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final UdsAppBar appBar;

    @NonNull
    public final UdsHeaderLargeView appBarHeaderLargeView;

    @NonNull
    public final CoordinatorLayout rootContainer;

    @NonNull
    public final WebView tncWebView;

    @NonNull
    public final ProgressBar webViewProgressBar;

    private EkycTncBinding(@NonNull CoordinatorLayout rootView, @NonNull UdsAppBar appBar,
                           @NonNull UdsHeaderLargeView appBarHeaderLargeView,
                           @NonNull CoordinatorLayout rootContainer, @NonNull WebView tncWebView,
                           @NonNull ProgressBar webViewProgressBar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.appBarHeaderLargeView = appBarHeaderLargeView;
        this.rootContainer = rootContainer;
        this.tncWebView = tncWebView;
        this.webViewProgressBar = webViewProgressBar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EkycTncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // The parent is used only for layout params here; the root is attached by hand afterward.
        // A null parent combined with attachToParent true makes addView throw.
        View root = inflater.inflate(R.layout.ekyc_tnc_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkycTncBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup leaves this labeled block and reaches the throw, whose message is built
        // from the ID assigned just before that lookup. For example, a missing tncWebView reports
        // that ID, and webViewProgressBar is not checked.
        missingId:
        {
            id = NavDestinations.appBar;
            UdsAppBar appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = NavDestinations.appBarHeaderLargeView;
            UdsHeaderLargeView appBarHeaderLargeView = rootView.findViewById(id);
            if (appBarHeaderLargeView == null) {
                break missingId;
            }

            // The layout's root must be a CoordinatorLayout; it is checked only after the two app
            // bar lookups succeed, and a wrong type throws ClassCastException.
            CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

            // Looked up as android.webkit.WebView, so the view must be that class or a subclass.
            id = NavDestinations.tncWebView;
            WebView tncWebView = rootView.findViewById(id);
            if (tncWebView == null) {
                break missingId;
            }

            id = NavDestinations.webViewProgressBar;
            ProgressBar webViewProgressBar = rootView.findViewById(id);
            if (webViewProgressBar == null) {
                break missingId;
            }

            return new EkycTncBinding((CoordinatorLayout) rootView, appBar, appBarHeaderLargeView, rootContainer,
                    tncWebView, webViewProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
