/*
 * Resolves the two child views of the badge layout and keeps the layout's root, which must be a
 * ConstraintLayout. inflate inflates the layout without attaching it, adds it to parent only when
 * asked, then binds the inflated root itself. bind checks the border view and then the text view,
 * and the first one missing becomes a NullPointerException naming its id.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorridex.core_design.R;

public final class UdsBadgeBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View udsBadgeBorderView;

    @NonNull
    public final TextView udsBadgeTextView;

    private UdsBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull View udsBadgeBorderView,
            @NonNull TextView udsBadgeTextView) {
        this.rootView = rootView;
        this.udsBadgeBorderView = udsBadgeBorderView;
        this.udsBadgeTextView = udsBadgeTextView;
    }

    @NonNull
    public static UdsBadgeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build layout params suited to
        // parent. When attachToParent is true, the view is added in a separate step below.
        View root = inflater.inflate(R.layout.uds_badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The inflated root, not parent, is searched and becomes rootView.
        return UdsBadgeBinding.bind(root);
    }

    @NonNull
    public static UdsBadgeBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.udsBadgeBorderView;
            View udsBadgeBorderView = rootView.findViewById(id);
            if (udsBadgeBorderView == null) {
                break missingId;
            }

            id = R.id.udsBadgeTextView;
            TextView udsBadgeTextView = rootView.findViewById(id);
            if (udsBadgeTextView == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a root that is not a
            // ConstraintLayout gives a ClassCastException, not the missing-view error.
            return new UdsBadgeBinding((ConstraintLayout) rootView, udsBadgeBorderView,
                    udsBadgeTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
