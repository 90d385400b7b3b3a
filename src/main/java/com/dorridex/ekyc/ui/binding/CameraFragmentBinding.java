/*
 * Wraps the camera screen's inflated layout and gives callers direct, typed references to its
 * capture button, close button, header title, overlay and camera preview. inflate builds the view
 * tree from ekyc_camera_fragment and then calls bind. bind looks up each child once and throws at
 * the first required view it cannot find, so a binding that is returned always has every field
 * set. The root view doubles as the coordinatorLayout field, and getRoot returns that same
 * instance.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorridex.core_design.uds.button.UdsCameraButton;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.CameraOverlayView;

/**
 * View binding for the ekyc_camera_fragment layout.
 */
public final class CameraFragmentBinding {

    /**
     * Same instance as coordinatorLayout; this is what getRoot returns.
     */
    private final CoordinatorLayout rootView;

    @NonNull
    public final UdsCameraButton cameraButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView headerTitleTextView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final CameraOverlayView overlayView;

    @NonNull
    public final PreviewView viewFinder;

    private CameraFragmentBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull UdsCameraButton cameraButton,
            @NonNull ImageView closeButton,
            @NonNull TextView headerTitleTextView,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull CameraOverlayView overlayView,
            @NonNull PreviewView viewFinder) {

        this.rootView = rootView;
        this.cameraButton = cameraButton;
        this.closeButton = closeButton;
        this.headerTitleTextView = headerTitleTextView;
        this.coordinatorLayout = coordinatorLayout;
        this.overlayView = overlayView;
        this.viewFinder = viewFinder;
    }

    /**
     * Every lookup is checked before the constructor runs. A missing ID throws
     * NullPointerException whose message carries the full resource name from getResources(), and
     * the remaining views are never looked up.
     */
    public static CameraFragmentBinding bind(@NonNull View rootView) {
        @NonNull UdsCameraButton cameraButton;
        @NonNull ImageView closeButton;
        @NonNull TextView headerTitleTextView;
        @NonNull CoordinatorLayout coordinatorLayout;
        @NonNull CameraOverlayView overlayView;
        @NonNull PreviewView viewFinder;
        // Reused for each lookup, so when a check fails it still holds the ID of the view that was
        // missing, and that ID goes into the message.
        int id;

        id = NavDestinations.cameraButton;
        cameraButton = rootView.findViewById(id);
        if (cameraButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.closeButton;
        closeButton = rootView.findViewById(id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.headerTitletextView;
        headerTitleTextView = rootView.findViewById(id);
        if (headerTitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root itself is the coordinator layout rather than a child. A root of another type
        // throws ClassCastException here, but only after the first three lookups have passed.
        coordinatorLayout = (CoordinatorLayout) rootView;

        id = NavDestinations.overlayView;
        overlayView = rootView.findViewById(id);
        if (overlayView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.viewFinder;
        viewFinder = rootView.findViewById(id);
        if (viewFinder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new CameraFragmentBinding((CoordinatorLayout) rootView, cameraButton, closeButton, headerTitleTextView,
                coordinatorLayout, overlayView, viewFinder);
    }


    @NonNull
    public static CameraFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent, if given, only supplies layout params.
        // Attaching is done separately below so that bind always receives the layout's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.ekyc_camera_fragment, parent, false);
        // When attachToParent is true the parent must be non-null, even though it is marked
        // Nullable; otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }

        return CameraFragmentBinding.bind(root);
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
