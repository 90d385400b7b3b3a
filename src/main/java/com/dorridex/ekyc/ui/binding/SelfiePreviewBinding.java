/*
 * Binds the selfie preview screen, giving typed access to one ImageView inside a ContainerView
 * root. inflate builds ekyc_selfie_preview_fragment and calls bind. bind casts the root and throws
 * NullPointerException naming the resource if the image view is missing.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

/**
 * View binding for the ekyc_selfie_preview_fragment layout.
 */
public final class SelfiePreviewBinding {

    /**
     * Same instance as containerView; returned by getRoot.
     */
    private final ContainerView rootView;

    @NonNull
    public final ContainerView containerView;

    @NonNull
    public final ImageView selfiePreview;

    private SelfiePreviewBinding(
            @NonNull ContainerView rootView,
            @NonNull ContainerView containerView,
            @NonNull ImageView selfiePreview) {

        this.rootView = rootView;
        this.containerView = containerView;
        this.selfiePreview = selfiePreview;
    }

    public static SelfiePreviewBinding bind(@NonNull View rootView) {
        @NonNull ContainerView containerView;
        @NonNull ImageView selfiePreview;
        int id;

        // Runs before the lookup, so a root that is not a ContainerView throws ClassCastException
        // first.
        containerView = (ContainerView) rootView;

        id = NavDestinations.selfiePreview;
        selfiePreview = rootView.findViewById(id);
        if (selfiePreview == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new SelfiePreviewBinding((ContainerView) rootView, containerView, selfiePreview);
    }


    @NonNull
    public static SelfiePreviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; a parent, if given, only supplies layout params.
        View root = inflater.inflate(R.layout.ekyc_selfie_preview_fragment, parent, false);
        // A true flag needs a non-null parent; otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }

        return SelfiePreviewBinding.bind(root);
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }
}
