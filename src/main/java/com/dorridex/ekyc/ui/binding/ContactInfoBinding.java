/*
 * Binds the contact details form, giving typed access to four UdsTextField inputs (business
 * registration, company name, email and mobile) inside a ContainerView root. inflate builds
 * ekyc_contact_info_fragment and delegates to bind. bind looks up each field by ID and throws on
 * the first one that is missing, so no field of a returned binding is null. The root is stored as
 * both rootView and containerView and is returned by getRoot.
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

/**
 * View binding for the ekyc_contact_info_fragment layout.
 */
public final class ContactInfoBinding {

    private final ContainerView rootView;

    @NonNull
    public final UdsTextField businessRegField;

    @NonNull
    public final UdsTextField companyNameField;

    @NonNull
    public final ContainerView containerView;

    @NonNull
    public final UdsTextField emailAddressField;

    @NonNull
    public final UdsTextField mobileNumberField;

    private ContactInfoBinding(
            @NonNull ContainerView rootView,
            @NonNull UdsTextField businessRegField,
            @NonNull UdsTextField companyNameField,
            @NonNull ContainerView containerView,
            @NonNull UdsTextField emailAddressField,
            @NonNull UdsTextField mobileNumberField) {

        this.rootView = rootView;
        this.businessRegField = businessRegField;
        this.companyNameField = companyNameField;
        this.containerView = containerView;
        this.emailAddressField = emailAddressField;
        this.mobileNumberField = mobileNumberField;
    }

    /**
     * The lookup order is business registration, company name, root cast, email, then mobile. A
     * broken layout reports only the first failure in that order.
     */
    public static ContactInfoBinding bind(@NonNull View rootView) {
        @NonNull UdsTextField businessRegField;
        @NonNull UdsTextField companyNameField;
        @NonNull ContainerView containerView;
        @NonNull UdsTextField emailAddressField;
        @NonNull UdsTextField mobileNumberField;
        // Carries the ID of the current lookup into the error message.
        int id;

        id = NavDestinations.businessReg;
        businessRegField = rootView.findViewById(id);
        if (businessRegField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.companyName;
        companyNameField = rootView.findViewById(id);
        if (companyNameField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root itself is the container. A root that is not a ContainerView throws
        // ClassCastException here, after the first two fields have already been found.
        containerView = (ContainerView) rootView;

        id = NavDestinations.emailAddress;
        emailAddressField = rootView.findViewById(id);
        if (emailAddressField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.mobileNumber;
        mobileNumberField = rootView.findViewById(id);
        if (mobileNumberField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new ContactInfoBinding((ContainerView) rootView, businessRegField, companyNameField, containerView,
                emailAddressField, mobileNumberField);
    }


    @NonNull
    public static ContactInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach the view; the parent only provides layout params.
        View root = inflater.inflate(R.layout.ekyc_contact_info_fragment, parent, false);
        // If attachToParent is true and the parent is null, this throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return ContactInfoBinding.bind(root);
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }
}
