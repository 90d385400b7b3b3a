/*
 * Gives the camera preview screen typed access to two parallel sets of views: a front set (header,
 * intro card, viewfinder overlay) and a matching Back set. Callers can therefore show or fill
 * either side by field rather than by ID. inflate creates the ekyc_camera_preview tree and passes
 * its root to bind. bind casts the root to ContainerView, resolves the six children in a fixed
 * order and throws on the first one that is absent. Because all checks run before the constructor,
 * a returned binding never holds a null field, and getRoot returns the same ContainerView stored
 * as containerView.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.dorridex.core_design.uds.list.UdsListMediumTitleIcon;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

/**
 * View binding for the ekyc_camera_preview layout.
 */
public final class CameraPreviewBinding {

    /**
     * Same instance as containerView; exposed through getRoot.
     */
    private final ContainerView rootView;

    /**
     * The layout root itself, not a nested child.
     */
    @NonNull
    public final ContainerView containerView;

    @NonNull
    public final UdsListMediumTitleIcon headerView;

    @NonNull
    public final UdsListMediumTitleIcon headerViewBack;

    @NonNull
    public final MaterialCardView introCardView;

    @NonNull
    public final MaterialCardView introCardViewBack;

    @NonNull
    public final ImageView udsCameraOverlayViewFinder;

    @NonNull
    public final ImageView udsCameraOverlayViewFinderBack;

    private CameraPreviewBinding(
            @NonNull ContainerView rootView,
            @NonNull ContainerView containerView,
            @NonNull UdsListMediumTitleIcon headerView,
            @NonNull UdsListMediumTitleIcon headerViewBack,
            @NonNull MaterialCardView introCardView,
            @NonNull MaterialCardView introCardViewBack,
            @NonNull ImageView udsCameraOverlayViewFinder,
            @NonNull ImageView udsCameraOverlayViewFinderBack) {

        this.rootView = rootView;
        this.containerView = containerView;
        this.headerView = headerView;
        this.headerViewBack = headerViewBack;
        this.introCardView = introCardView;
        this.introCardViewBack = introCardViewBack;
        this.udsCameraOverlayViewFinder = udsCameraOverlayViewFinder;
        this.udsCameraOverlayViewFinderBack = udsCameraOverlayViewFinderBack;
    }

    /**
     * The order of the checks decides which error a broken layout produces. The ContainerView cast
     * runs first, so a root of the wrong type fails with ClassCastException before any missing
     * child is reported.
     */
    public static CameraPreviewBinding bind(@NonNull View rootView) {
        @NonNull ContainerView containerView;
        @NonNull UdsListMediumTitleIcon headerView;
        @NonNull UdsListMediumTitleIcon headerViewBack;
        @NonNull MaterialCardView introCardView;
        @NonNull MaterialCardView introCardViewBack;
        @NonNull ImageView udsCameraOverlayViewFinder;
        @NonNull ImageView udsCameraOverlayViewFinderBack;
        // Holds the ID currently being looked up, so the thrown message names that exact resource.
        int id;

        containerView = (ContainerView) rootView;

        id = NavDestinations.headerView;
        headerView = rootView.findViewById(id);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Each Back view is looked up independently of its front twin. Both must be present in the
        // layout, even if a screen only shows one side.
        id = NavDestinations.headerViewBack;
        headerViewBack = rootView.findViewById(id);
        if (headerViewBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.introCardView;
        introCardView = rootView.findViewById(id);
        if (introCardView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.introCardViewBack;
        introCardViewBack = rootView.findViewById(id);
        if (introCardViewBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.udsCameraOverlayViewFinder;
        udsCameraOverlayViewFinder = rootView.findViewById(id);
        if (udsCameraOverlayViewFinder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.udsCameraOverlayViewFinderBack;
        udsCameraOverlayViewFinderBack = rootView.findViewById(id);
        if (udsCameraOverlayViewFinderBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new CameraPreviewBinding((ContainerView) rootView, containerView, headerView, headerViewBack,
                introCardView, introCardViewBack, udsCameraOverlayViewFinder, udsCameraOverlayViewFinderBack);
    }


    @NonNull
    public static CameraPreviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A parent, if given, only supplies layout params here; the inflater never attaches the
        // view itself.
        View root = inflater.inflate(R.layout.ekyc_camera_preview, parent, false);
        // Attaching after inflation keeps bind working on the layout root. A true flag with a null
        // parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return CameraPreviewBinding.bind(root);
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }
}
