/*
 * Binds the company list screen: a RecyclerView of entries, a content Group, a divider, a footer
 * text and an inner ConstraintLayout, all beneath a ContainerView root. inflate creates
 * ekyc_company_list_layout and calls bind. bind resolves each required child once and throws
 * before construction if any is missing. The root is cast and stored twice: as the private
 * rootView behind getRoot, and as the public contentContainer.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

/**
 * View binding for the ekyc_company_list_layout layout.
 */
public final class CompanyListBinding {

    /**
     * Same instance as contentContainer.
     */
    private final ContainerView rootView;

    @NonNull
    public final RecyclerView companyListRecycleView;

    @NonNull
    public final ContainerView contentContainer;

    /**
     * A constraint Group changes properties such as visibility on all the views it references at
     * once, so toggling it affects several children together.
     */
    @NonNull
    public final Group contentGroup;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView footerTextView;

    @NonNull
    public final ConstraintLayout parentLayout;

    private CompanyListBinding(
            @NonNull ContainerView rootView,
            @NonNull RecyclerView companyListRecycleView,
            @NonNull ContainerView contentContainer,
            @NonNull Group contentGroup,
            @NonNull View divider,
            @NonNull TextView footerTextView,
            @NonNull ConstraintLayout parentLayout) {

        this.rootView = rootView;
        this.companyListRecycleView = companyListRecycleView;
        this.contentContainer = contentContainer;
        this.contentGroup = contentGroup;
        this.divider = divider;
        this.footerTextView = footerTextView;
        this.parentLayout = parentLayout;
    }

    /**
     * Lookups run in field order, and the first absent ID throws NullPointerException with its
     * resource name. The root is cast to ContainerView only after the RecyclerView check has
     * passed.
     */
    public static CompanyListBinding bind(@NonNull View rootView) {
        @NonNull RecyclerView companyListRecycleView;
        @NonNull ContainerView contentContainer;
        @NonNull Group contentGroup;
        @NonNull View divider;
        @NonNull TextView footerTextView;
        @NonNull ConstraintLayout parentLayout;
        int id;

        id = NavDestinations.companyListRecycleView;
        companyListRecycleView = rootView.findViewById(id);
        if (companyListRecycleView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        contentContainer = (ContainerView) rootView;

        id = NavDestinations.contentGroup;
        contentGroup = rootView.findViewById(id);
        if (contentGroup == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Typed as a plain View, so any kind of view carrying this ID satisfies the lookup.
        id = NavDestinations.devider;
        divider = rootView.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.footerTextView;
        footerTextView = rootView.findViewById(id);
        if (footerTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // parentLayout is a descendant found by ID and is distinct from the ContainerView root.
        id = NavDestinations.parentLayout;
        parentLayout = rootView.findViewById(id);
        if (parentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new CompanyListBinding((ContainerView) rootView, companyListRecycleView, contentContainer,
                contentGroup, divider, footerTextView, parentLayout);
    }


    @NonNull
    public static CompanyListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; a parent, if any, only shapes the layout params.
        View root = inflater.inflate(R.layout.ekyc_company_list_layout, parent, false);
        // A true flag needs a non-null parent. The view is added after the parent's existing
        // children.
        if (attachToParent) {
            parent.addView(root);
        }

        return CompanyListBinding.bind(root);
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }
}
