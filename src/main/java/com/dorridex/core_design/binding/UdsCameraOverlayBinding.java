/*
 * Binds the camera overlay layout's single viewfinder image into a final field. inflate inflates
 * the layout into the given parent and binds the parent. bind fails with a NullPointerException
 * naming the viewfinder's id if it is absent.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorridex.core_design.R;

import java.util.Objects;

public final class UdsCameraOverlayBinding {

    @NonNull
    private final View rootView;

    /**
     * Found by id udsCameraOverlayViewFinder, not by this field's name.
     */
    @NonNull
    public final ImageView viewFinder;

    private UdsCameraOverlayBinding(@NonNull View rootView, @NonNull ImageView viewFinder) {
        this.rootView = rootView;
        this.viewFinder = viewFinder;
    }

    @NonNull
    public static UdsCameraOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent". The layout is then attached to
        // parent, and parent becomes the searched root.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.uds_camera_overlay, parent);
        return UdsCameraOverlayBinding.bind(parent);
    }

    @NonNull
    public static UdsCameraOverlayBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the required view if it is missing.
        int id;
        // With one lookup, a break can only mean the viewfinder was not found.
        missingId:
        {
            id = R.id.udsCameraOverlayViewFinder;
            ImageView viewFinder = rootView.findViewById(id);
            if (viewFinder == null) {
                break missingId;
            }

            return new UdsCameraOverlayBinding(rootView, viewFinder);
        }
        // The missing id is turned into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
