/*
 * Binds the MyKad instruction screen, whose ContainerView root holds one included instruction
 * block. bind casts the root, finds the include's view by ID and wraps it in a nested
 * InstructionIncludeBinding. Callers reach the intro image and list through myKadInclude. inflate
 * builds ekyc_mykad_instruction_fragment and then calls bind.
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
 * View binding for the ekyc_mykad_instruction_fragment layout.
 */
public final class MyKadInstructionBinding {

    /**
     * Same instance as containerView; returned by getRoot.
     */
    private final ContainerView rootView;

    @NonNull
    public final ContainerView containerView;

    @NonNull
    public final InstructionIncludeBinding myKadInclude;

    private MyKadInstructionBinding(
            @NonNull ContainerView rootView,
            @NonNull ContainerView containerView,
            @NonNull InstructionIncludeBinding myKadInclude) {

        this.rootView = rootView;
        this.containerView = containerView;
        this.myKadInclude = myKadInclude;
    }

    public static MyKadInstructionBinding bind(@NonNull View rootView) {
        @NonNull ContainerView containerView;
        @NonNull InstructionIncludeBinding myKadInclude;
        int id;

        containerView = (ContainerView) rootView;

        id = NavDestinations.myKadInclude;
        // Found first as a plain View, so a missing include produces this binding's error. Any
        // problem inside the include is then reported by InstructionIncludeBinding.bind, either as
        // a missing child or as a ClassCastException if the include root is not a LinearLayout.
        View myKadIncludeView = rootView.findViewById(id);
        if (myKadIncludeView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        myKadInclude = InstructionIncludeBinding.bind(myKadIncludeView);

        return new MyKadInstructionBinding((ContainerView) rootView, containerView, myKadInclude);
    }


    @NonNull
    public static MyKadInstructionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.ekyc_mykad_instruction_fragment, parent, false);
        // Requires a non-null parent when true; without attaching, the parent only supplies layout
        // params.
        if (attachToParent) {
            parent.addView(root);
        }

        return MyKadInstructionBinding.bind(root);
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }
}
