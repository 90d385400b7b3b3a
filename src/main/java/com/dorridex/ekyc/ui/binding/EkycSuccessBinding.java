/*
 * Holds typed references to the views of the success layout, so callers reach them without
 * repeated lookups. inflate builds the view tree and hands it to bind. bind finds each required
 * child by ID and either returns a filled instance or throws, naming the first ID it could not
 * find. rootView, returned by getRoot, and the public rootContainer refer to the same object.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.core_design.uds.button.UdsButton;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

public final class EkycSuccessBinding {
    @NonNull
    private final ContainerView rootView;

    @NonNull
    public final ContainerView rootContainer;

    @NonNull
    public final ImageView successIcon;

    @NonNull
    public final RecyclerView textRecyclerView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final UdsButton verifyContinueButton;

    private EkycSuccessBinding(@NonNull ContainerView rootView, @NonNull ContainerView rootContainer,
                               @NonNull ImageView successIcon, @NonNull RecyclerView textRecyclerView,
                               @NonNull TextView titleTextView, @NonNull UdsButton verifyContinueButton) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.successIcon = successIcon;
        this.textRecyclerView = textRecyclerView;
        this.titleTextView = titleTextView;
        this.verifyContinueButton = verifyContinueButton;
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static EkycSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater give the root the parent's
        // layout params without adding it; adding is done by hand below. parent must be non-null
        // whenever attachToParent is true, since addView is called on it directly.
        View root = inflater.inflate(R.layout.ekyc_success_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkycSuccessBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block past the return, so only the throw
        // below runs, with id still holding the ID of that lookup. For example, if titleTextView
        // is absent, the message names that resource and verifyContinueButton is never searched.
        missingId:
        {
            // The layout's root must itself be a ContainerView; any other root type fails here
            // with ClassCastException instead of the missing-view error.
            ContainerView rootContainer = (ContainerView) rootView;

            id = NavDestinations.successIconImageView;
            ImageView successIcon = rootView.findViewById(id);
            if (successIcon == null) {
                break missingId;
            }

            id = NavDestinations.textRecycleView;
            RecyclerView textRecyclerView = rootView.findViewById(id);
            if (textRecyclerView == null) {
                break missingId;
            }

            id = NavDestinations.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            id = NavDestinations.verifyContinueButton;
            UdsButton verifyContinueButton = rootView.findViewById(id);
            if (verifyContinueButton == null) {
                break missingId;
            }

            return new EkycSuccessBinding((ContainerView) rootView, rootContainer, successIcon,
                    textRecyclerView, titleTextView, verifyContinueButton);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
