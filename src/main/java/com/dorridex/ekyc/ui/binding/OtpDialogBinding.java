/*
 * Binds the OTP dialog layout: a CoordinatorLayout root holding an OTP input field and the
 * FrameLayout around it. inflate builds ekyc_otp_dialog_layout and calls bind. bind casts the root
 * and looks up both children, throwing on the first one missing, so a returned binding has no null
 * fields. The root is kept as both rootView and coordinatorLayout and is returned by getRoot.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorridex.core_design.uds.inputfield.otp.UdsOtpInputField;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;

/**
 * View binding for the ekyc_otp_dialog_layout layout.
 */
public final class OtpDialogBinding {

    /**
     * Same instance as coordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final UdsOtpInputField tokenOtpInputField;

    @NonNull
    public final FrameLayout tokenOtpInputFieldLayout;

    private OtpDialogBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull UdsOtpInputField tokenOtpInputField,
            @NonNull FrameLayout tokenOtpInputFieldLayout) {

        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.tokenOtpInputField = tokenOtpInputField;
        this.tokenOtpInputFieldLayout = tokenOtpInputFieldLayout;
    }

    public static OtpDialogBinding bind(@NonNull View rootView) {
        @NonNull CoordinatorLayout coordinatorLayout;
        @NonNull UdsOtpInputField tokenOtpInputField;
        @NonNull FrameLayout tokenOtpInputFieldLayout;
        int id;

        // Runs before any lookup, so a root of the wrong type fails with ClassCastException rather
        // than with a missing-view error.
        coordinatorLayout = (CoordinatorLayout) rootView;

        id = NavDestinations.tokenOtpInputField;
        tokenOtpInputField = rootView.findViewById(id);
        if (tokenOtpInputField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // This ID is separate from the input field's own ID; both the field and its FrameLayout
        // must exist.
        id = NavDestinations.tokenOtpInputFieldlayout;
        tokenOtpInputFieldLayout = rootView.findViewById(id);
        if (tokenOtpInputFieldLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new OtpDialogBinding((CoordinatorLayout) rootView, coordinatorLayout, tokenOtpInputField,
                tokenOtpInputFieldLayout);
    }


    @NonNull
    public static OtpDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; a given parent only contributes layout params.
        View root = inflater.inflate(R.layout.ekyc_otp_dialog_layout, parent, false);
        // A true flag needs a non-null parent; otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }

        return OtpDialogBinding.bind(root);
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
