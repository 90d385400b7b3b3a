/*
 * Binds the shared instruction block: an intro image above a RecyclerView, inside a LinearLayout.
 * The MyKad and selfie instruction bindings reuse it for their included layouts. There is no
 * inflate; callers pass the already-included view to bind, which casts it and looks up both
 * children, throwing on the first one missing.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.ekyc.ui.NavDestinations;

/**
 * View binding for the instruction layout included by the MyKad and selfie
 * instruction screens.
 */
public final class InstructionIncludeBinding {

    /**
     * Same instance as containerLayout; no getter exposes it.
     */
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final ImageView introImageView;

    @NonNull
    public final RecyclerView introRecycleView;

    private InstructionIncludeBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout containerLayout,
            @NonNull ImageView introImageView,
            @NonNull RecyclerView introRecycleView) {

        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.introImageView = introImageView;
        this.introRecycleView = introRecycleView;
    }

    public static InstructionIncludeBinding bind(@NonNull View rootView) {
        @NonNull LinearLayout containerLayout;
        @NonNull ImageView introImageView;
        @NonNull RecyclerView introRecycleView;
        int id;

        // The included view must itself be a LinearLayout; otherwise ClassCastException is thrown
        // before any child lookup.
        containerLayout = (LinearLayout) rootView;

        id = NavDestinations.introImageView;
        introImageView = rootView.findViewById(id);
        if (introImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Only reached once the image lookup has succeeded, so a layout missing both views reports
        // the image first.
        id = NavDestinations.introRecycleView;
        introRecycleView = rootView.findViewById(id);
        if (introRecycleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new InstructionIncludeBinding((LinearLayout) rootView, containerLayout, introImageView, introRecycleView);
    }
}
