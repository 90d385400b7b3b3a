/*
 * Binds the selfie instruction screen, a ContainerView root holding one included instruction
 * block. bind casts the root, finds the include by ID and wraps it in a nested
 * InstructionIncludeBinding, exposed as selfieInclude. inflate creates
 * ekyc_selfie_instruction_fragment and then binds it.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

/**
 * View binding for the ekyc_selfie_instruction_fragment layout.
 */
public final class SelfieInstructionBinding {

    /**
     * Same instance as containerView; returned by getRoot.
     */
    private final ContainerView rootView;

    @NonNull
    public final ContainerView containerView;

    @NonNull
    public final InstructionIncludeBinding selfieInclude;

    private SelfieInstructionBinding(
            @NonNull ContainerView rootView,
            @NonNull ContainerView containerView,
            @NonNull InstructionIncludeBinding selfieInclude) {

        this.rootView = rootView;
        this.containerView = containerView;
        this.selfieInclude = selfieInclude;
    }

    public static SelfieInstructionBinding bind(@NonNull View rootView) {
        @NonNull ContainerView containerView;
        @NonNull InstructionIncludeBinding selfieInclude;
        int id;

        // Runs first, so a root of the wrong type fails with ClassCastException before the include
        // is looked up.
        containerView = (ContainerView) rootView;

        id = NavDestinations.selfieInclude;
        // Found as a plain View so that a missing include is reported here. Failures inside the
        // include come from InstructionIncludeBinding.bind.
        View selfieIncludeView = rootView.findViewById(id);
        if (selfieIncludeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        selfieInclude = InstructionIncludeBinding.bind(selfieIncludeView);

        return new SelfieInstructionBinding((ContainerView) rootView, containerView, selfieInclude);
    }


    @NonNull
    public static SelfieInstructionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.ekyc_selfie_instruction_fragment, parent, false);
        // Requires a non-null parent when true; otherwise the parent only supplies layout params.
        if (attachToParent) {
            parent.addView(root);
        }

        return SelfieInstructionBinding.bind(root);
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }
}
