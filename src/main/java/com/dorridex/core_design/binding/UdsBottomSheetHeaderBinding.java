/*
 * Resolves the bottom sheet header's two image buttons, the left button's frame, the title text
 * and a constraint Barrier into final fields. inflate always inflates the layout into the given
 * parent and binds the parent. bind looks the views up in a fixed order and reports the first
 * missing id through a NullPointerException. The Barrier is found by id
 * udsBottomSheetHeaderIconTitleBarrier, and the constructor takes it last even though it is the
 * first field declared.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;

import com.dorridex.core_design.R;

import java.util.Objects;

public final class UdsBottomSheetHeaderBinding {

    @NonNull
    private final View rootView;

    /**
     * Declared first but passed last to the constructor; its id is
     * udsBottomSheetHeaderIconTitleBarrier.
     */
    @NonNull
    public final Barrier iconTitleBarrier;

    @NonNull
    public final ImageView leftButton;

    @NonNull
    public final FrameLayout leftButtonLayout;

    @NonNull
    public final ImageView rightButton;

    @NonNull
    public final TextView titleTextView;

    /**
     * The parameter order here follows the lookup order in bind, not the order of the field
     * declarations.
     */
    private UdsBottomSheetHeaderBinding(@NonNull View rootView, @NonNull ImageView leftButton,
            @NonNull FrameLayout leftButtonLayout, @NonNull ImageView rightButton,
            @NonNull TextView titleTextView, @NonNull Barrier iconTitleBarrier) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.leftButtonLayout = leftButtonLayout;
        this.rightButton = rightButton;
        this.titleTextView = titleTextView;
        this.iconTitleBarrier = iconTitleBarrier;
    }

    @NonNull
    public static UdsBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before inflation.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent. bind then searches parent, so
        // parent becomes rootView.
        inflater.inflate(R.layout.uds_bottom_sheet_header, parent);
        return UdsBottomSheetHeaderBinding.bind(parent);
    }

    @NonNull
    public static UdsBottomSheetHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId:
        {
            // Lookups go left button, its frame, right button, title, barrier; the first one
            // absent is the one named in the error.
            id = R.id.leftButton;
            ImageView leftButton = rootView.findViewById(id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.leftButtonLayout;
            FrameLayout leftButtonLayout = rootView.findViewById(id);
            if (leftButtonLayout == null) {
                break missingId;
            }

            id = R.id.rightButton;
            ImageView rightButton = rootView.findViewById(id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            // Even a layout-only helper like this Barrier must be present, or binding fails.
            id = R.id.udsBottomSheetHeaderIconTitleBarrier;
            Barrier iconTitleBarrier = rootView.findViewById(id);
            if (iconTitleBarrier == null) {
                break missingId;
            }

            return new UdsBottomSheetHeaderBinding(rootView, leftButton, leftButtonLayout,
                    rightButton, titleTextView, iconTitleBarrier);
        }
        // getResourceName gives the readable name of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
