/*
 * Binds the shared scaffolding layout: an app bar with a large header, a CoordinatorLayout, a
 * NestedScrollView host area, and primary and secondary buttons. Unlike the other bindings in this
 * package, inflate puts ekyc_container_layout straight into the given parent and then binds that
 * parent. The binding's root is therefore the caller's ViewGroup rather than a view owned by the
 * layout. bind resolves all six views by ID below the given root and throws on the first one
 * missing. No getRoot is provided.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.dorridex.core_design.uds.bar.UdsAppBar;
import com.dorridex.core_design.uds.button.UdsButton;
import com.dorridex.core_design.uds.widget.UdsHeaderLargeView;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;

import java.util.Objects;

/**
 * View binding for the ekyc_container_layout layout, which is inflated
 * directly into its parent and bound from there.
 */
public final class ContainerLayoutBinding {

    /**
     * The view that bind was called with; after inflate this is the caller's parent, not a view
     * from the layout.
     */
    private final View rootView;

    @NonNull
    public final UdsAppBar appBar;

    @NonNull
    public final UdsHeaderLargeView appBarHeaderLargeView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * A NestedScrollView, which accepts only one direct child.
     */
    @NonNull
    public final NestedScrollView hostContainer;

    @NonNull
    public final UdsButton nextButton;

    @NonNull
    public final UdsButton secondaryButton;

    private ContainerLayoutBinding(
            @NonNull View rootView,
            @NonNull UdsAppBar appBar,
            @NonNull UdsHeaderLargeView appBarHeaderLargeView,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull NestedScrollView hostContainer,
            @NonNull UdsButton nextButton,
            @NonNull UdsButton secondaryButton) {

        this.rootView = rootView;
        this.appBar = appBar;
        this.appBarHeaderLargeView = appBarHeaderLargeView;
        this.coordinatorLayout = coordinatorLayout;
        this.hostContainer = hostContainer;
        this.nextButton = nextButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Even the coordinator layout is found by ID here rather than cast from the root, so rootView
     * may be of any View type. findViewById also matches rootView itself if it carries a searched
     * ID.
     */
    @NonNull
    public static ContainerLayoutBinding bind(@NonNull View rootView) {
        @NonNull UdsAppBar appBar;
        @NonNull UdsHeaderLargeView appBarHeaderLargeView;
        @NonNull CoordinatorLayout coordinatorLayout;
        @NonNull NestedScrollView hostContainer;
        @NonNull UdsButton nextButton;
        @NonNull UdsButton secondaryButton;
        // Reused across lookups so the error message names whichever view was missing.
        int id;

        id = NavDestinations.appBar;
        appBar = rootView.findViewById(id);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.appBarHeaderLargeView;
        appBarHeaderLargeView = rootView.findViewById(id);
        if (appBarHeaderLargeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.coordinatorLayout;
        coordinatorLayout = rootView.findViewById(id);
        if (coordinatorLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.hostContainer;
        hostContainer = rootView.findViewById(id);
        if (hostContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.nextBtn;
        nextButton = rootView.findViewById(id);
        if (nextButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.secondaryButton;
        secondaryButton = rootView.findViewById(id);
        if (secondaryButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new ContainerLayoutBinding(rootView, appBar, appBarHeaderLargeView, coordinatorLayout,
                hostContainer, nextButton, secondaryButton);
    }


    /**
     * There is no attach flag. The two-argument inflate call always attaches the inflated views to
     * a non-null parent.
     */
    @NonNull
    public static ContainerLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked before inflating because bind uses the parent as its search root. A null parent
        // throws NullPointerException with the message parent.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.ekyc_container_layout, parent);
        // The return value of inflate is not used. With attaching it is the parent itself, so
        // binding the parent searches the same tree.
        return ContainerLayoutBinding.bind(parent);
    }
}
