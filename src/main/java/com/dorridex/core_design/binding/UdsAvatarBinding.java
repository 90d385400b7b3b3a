/*
 * Resolves the five views of the avatar layout into final typed fields. inflate inflates the
 * layout straight into a given parent and binds that parent, while bind can be called on any
 * existing view tree. bind looks the views up in a fixed order, and the first id that finds
 * nothing is turned into a NullPointerException naming it. An instance exists only if all five
 * lookups returned a view.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorridex.core_design.R;

import java.util.Objects;

public final class UdsAvatarBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout udsAvatarActionIcon;

    @NonNull
    public final ImageView udsAvatarActionIconView;

    @NonNull
    public final TextView udsAvatarChar;

    @NonNull
    public final ConstraintLayout udsAvatarContainer;

    @NonNull
    public final ImageView udsAvatarIcon;

    private UdsAvatarBinding(@NonNull View rootView, @NonNull FrameLayout udsAvatarActionIcon,
            @NonNull ImageView udsAvatarActionIconView, @NonNull TextView udsAvatarChar,
            @NonNull ConstraintLayout udsAvatarContainer, @NonNull ImageView udsAvatarIcon) {
        this.rootView = rootView;
        this.udsAvatarActionIcon = udsAvatarActionIcon;
        this.udsAvatarActionIconView = udsAvatarActionIconView;
        this.udsAvatarChar = udsAvatarChar;
        this.udsAvatarContainer = udsAvatarContainer;
        this.udsAvatarIcon = udsAvatarIcon;
    }

    @NonNull
    public static UdsAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent; the returned view is not kept.
        inflater.inflate(R.layout.uds_avatar, parent);
        // The parent, not the inflated layout, becomes the root searched by bind and stored in
        // rootView.
        return UdsAvatarBinding.bind(parent);
    }

    @NonNull
    public static UdsAvatarBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the first view that
        // was not found.
        missingId:
        {
            // Order of lookups decides which id is reported: if udsAvatarActionIcon and
            // udsAvatarChar are both absent, only udsAvatarActionIcon is named.
            id = R.id.udsAvatarActionIcon;
            FrameLayout udsAvatarActionIcon = rootView.findViewById(id);
            if (udsAvatarActionIcon == null) {
                break missingId;
            }

            id = R.id.udsAvatarActionIconView;
            ImageView udsAvatarActionIconView = rootView.findViewById(id);
            if (udsAvatarActionIconView == null) {
                break missingId;
            }

            id = R.id.udsAvatarChar;
            TextView udsAvatarChar = rootView.findViewById(id);
            if (udsAvatarChar == null) {
                break missingId;
            }

            id = R.id.udsAvatarContainer;
            ConstraintLayout udsAvatarContainer = rootView.findViewById(id);
            if (udsAvatarContainer == null) {
                break missingId;
            }

            id = R.id.udsAvatarIcon;
            ImageView udsAvatarIcon = rootView.findViewById(id);
            if (udsAvatarIcon == null) {
                break missingId;
            }

            // Reached only when all five views were found.
            return new UdsAvatarBinding(rootView, udsAvatarActionIcon, udsAvatarActionIconView,
                    udsAvatarChar, udsAvatarContainer, udsAvatarIcon);
        }
        // The numeric id is turned into its full resource name so the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
