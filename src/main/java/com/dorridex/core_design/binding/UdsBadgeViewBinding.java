/*
 * Resolves the badge view's dot image and text views into final fields. inflate always inflates
 * the layout into the given parent and binds the parent, so the search covers the whole parent.
 * bind looks up the dot first and the text second, and the first id that finds nothing is turned
 * into a NullPointerException naming it.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorridex.core_design.R;

import java.util.Objects;

public final class UdsBadgeViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView udsBadgeDotImageView;

    @NonNull
    public final TextView udsBadgeTextView;

    private UdsBadgeViewBinding(@NonNull View rootView, @NonNull ImageView udsBadgeDotImageView,
            @NonNull TextView udsBadgeTextView) {
        this.rootView = rootView;
        this.udsBadgeDotImageView = udsBadgeDotImageView;
        this.udsBadgeTextView = udsBadgeTextView;
    }

    @NonNull
    public static UdsBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent, and the returned view is
        // ignored.
        inflater.inflate(R.layout.uds_badge_view, parent);
        return UdsBadgeViewBinding.bind(parent);
    }

    @NonNull
    public static UdsBadgeViewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId:
        {
            // Checked first, so when both views are absent only this id is reported.
            id = R.id.udsBadgeDotImageView;
            ImageView udsBadgeDotImageView = rootView.findViewById(id);
            if (udsBadgeDotImageView == null) {
                break missingId;
            }

            id = R.id.udsBadgeTextView;
            TextView udsBadgeTextView = rootView.findViewById(id);
            if (udsBadgeTextView == null) {
                break missingId;
            }

            return new UdsBadgeViewBinding(rootView, udsBadgeDotImageView, udsBadgeTextView);
        }
        // getResourceName turns the numeric id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
