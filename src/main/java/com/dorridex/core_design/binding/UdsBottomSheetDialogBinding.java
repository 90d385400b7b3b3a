/*
 * Resolves the bottom sheet dialog layout: a header, a content area, a button and a footer, plus
 * the root itself as the container. inflate inflates without attaching, adds the view to parent
 * only on request, then binds the inflated root. bind requires the root to be a ConstraintLayout.
 * The root is cast in the middle of the lookups, and the root and container fields end up holding
 * the same view. The first missing child id becomes a NullPointerException naming it.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.button.UdsButton;
import com.dorridex.core_design.uds.dropdown.UdsBottomSheetHeader;

public final class UdsBottomSheetDialogBinding {

    /**
     * Holds the same object as bottomSheetContainer, since bind passes the cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final UdsBottomSheetHeader bottomSheetHeader;

    /**
     * Not found by id: this is the root view itself, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout bottomSheetContainer;

    @NonNull
    public final ConstraintLayout contentFrameLayout;

    @NonNull
    public final UdsButton udsBottomSheetButton;

    @NonNull
    public final FrameLayout udsBottomSheetFooter;

    private UdsBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull UdsBottomSheetHeader bottomSheetHeader,
            @NonNull ConstraintLayout bottomSheetContainer,
            @NonNull ConstraintLayout contentFrameLayout, @NonNull UdsButton udsBottomSheetButton,
            @NonNull FrameLayout udsBottomSheetFooter) {
        this.rootView = rootView;
        this.bottomSheetHeader = bottomSheetHeader;
        this.bottomSheetContainer = bottomSheetContainer;
        this.contentFrameLayout = contentFrameLayout;
        this.udsBottomSheetButton = udsBottomSheetButton;
        this.udsBottomSheetFooter = udsBottomSheetFooter;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UdsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null for inflation, but attachToParent true then needs a non-null parent,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.uds_bottom_sheet_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return UdsBottomSheetDialogBinding.bind(root);
    }

    @NonNull
    public static UdsBottomSheetDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.bottomSheetHeader;
            UdsBottomSheetHeader bottomSheetHeader = rootView.findViewById(id);
            if (bottomSheetHeader == null) {
                break missingId;
            }

            id = R.id.contentFrameLayout;
            ConstraintLayout contentFrameLayout = rootView.findViewById(id);
            if (contentFrameLayout == null) {
                break missingId;
            }

            id = R.id.udsBottomSheetButton;
            UdsButton udsBottomSheetButton = rootView.findViewById(id);
            if (udsBottomSheetButton == null) {
                break missingId;
            }

            // The cast happens after the first three lookups and before the footer lookup. So a
            // root of another type throws ClassCastException even when the footer is missing, and
            // the footer's id is never reported in that case.
            ConstraintLayout bottomSheetContainer = (ConstraintLayout) rootView;

            id = R.id.udsBottomSheetFooter;
            FrameLayout udsBottomSheetFooter = rootView.findViewById(id);
            if (udsBottomSheetFooter == null) {
                break missingId;
            }

            // The cast root is passed twice: once as rootView and once as bottomSheetContainer.
            return new UdsBottomSheetDialogBinding(bottomSheetContainer, bottomSheetHeader,
                    bottomSheetContainer, contentFrameLayout, udsBottomSheetButton,
                    udsBottomSheetFooter);
        }
        // Only the four id lookups can reach this point; a wrong root type fails earlier with the
        // cast.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
