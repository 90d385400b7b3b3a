/*
 * Holds typed references to a ContainerView root and three UdsTextField inputs for gender, name
 * and number. inflate builds the layout and delegates to bind. bind casts the root, then resolves
 * the three fields by ID and throws on the first one missing. The root appears as both rootView,
 * via getRoot, and rootContainer, which are the same object.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorridex.core_design.uds.inputfield.UdsTextField;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

public final class EkycVerifyMyKadBinding {
    @NonNull
    private final ContainerView rootView;

    @NonNull
    public final ContainerView rootContainer;

    @NonNull
    public final UdsTextField genderInMyKadField;

    @NonNull
    public final UdsTextField nameInMyKadField;

    @NonNull
    public final UdsTextField nricNoInMyKadField;

    private EkycVerifyMyKadBinding(@NonNull ContainerView rootView, @NonNull ContainerView rootContainer,
                                   @NonNull UdsTextField genderInMyKadField,
                                   @NonNull UdsTextField nameInMyKadField,
                                   @NonNull UdsTextField nricNoInMyKadField) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.genderInMyKadField = genderInMyKadField;
        this.nameInMyKadField = nameInMyKadField;
        this.nricNoInMyKadField = nricNoInMyKadField;
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static EkycVerifyMyKadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflating against parent without attaching applies the parent's layout params.
        // Attachment happens only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.ekyc_verify_my_kad_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkycVerifyMyKadBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a ContainerView fails with
            // ClassCastException before any field is checked.
            ContainerView rootContainer = (ContainerView) rootView;

            // A null result breaks to the throw with id still set to this constant. The order
            // gender, name, number decides which ID is reported when several are missing.
            id = NavDestinations.genderInMyKad;
            UdsTextField genderInMyKadField = rootView.findViewById(id);
            if (genderInMyKadField == null) {
                break missingId;
            }

            id = NavDestinations.nameInMyKad;
            UdsTextField nameInMyKadField = rootView.findViewById(id);
            if (nameInMyKadField == null) {
                break missingId;
            }

            id = NavDestinations.nricNoInMyKad;
            UdsTextField nricNoInMyKadField = rootView.findViewById(id);
            if (nricNoInMyKadField == null) {
                break missingId;
            }
            return new EkycVerifyMyKadBinding((ContainerView) rootView, rootContainer, genderInMyKadField,
                    nameInMyKadField, nricNoInMyKadField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
