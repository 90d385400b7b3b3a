/*
 * Binds the introduction screen: a MaterialCardView listing the MyKad and selfie steps under a
 * divider header, a terms checkbox with a separate text view, and an error text, all under a
 * ContainerView root. inflate creates ekyc_intro_fragment and hands the root to bind. bind checks
 * eight views in a fixed order and throws before construction if any is missing, so a returned
 * binding holds no nulls. containerView and the private rootView are the same object, and getRoot
 * returns it.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.dorridex.core_design.uds.list.UdsListDivider;
import com.dorridex.core_design.uds.list.UdsListMediumTitle;
import com.dorridex.core_design.uds.widget.UdsCheckBox;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

/**
 * View binding for the ekyc_intro_fragment layout.
 */
public final class IntroFragmentBinding {

    /**
     * Same instance as containerView.
     */
    private final ContainerView rootView;

    @NonNull
    public final UdsListDivider cardHeaderDivider;

    @NonNull
    public final TextView checkBoxText;

    @NonNull
    public final ContainerView containerView;

    @NonNull
    public final TextView errorTextView;

    @NonNull
    public final MaterialCardView introCardView;

    @NonNull
    public final UdsListMediumTitle introMyKadListItem;

    @NonNull
    public final UdsListMediumTitle introSelfieListItem;

    @NonNull
    public final UdsCheckBox tncCheckBox;

    private IntroFragmentBinding(
            @NonNull ContainerView rootView,
            @NonNull UdsListDivider cardHeaderDivider,
            @NonNull TextView checkBoxText,
            @NonNull ContainerView containerView,
            @NonNull TextView errorTextView,
            @NonNull MaterialCardView introCardView,
            @NonNull UdsListMediumTitle introMyKadListItem,
            @NonNull UdsListMediumTitle introSelfieListItem,
            @NonNull UdsCheckBox tncCheckBox) {

        this.rootView = rootView;
        this.cardHeaderDivider = cardHeaderDivider;
        this.checkBoxText = checkBoxText;
        this.containerView = containerView;
        this.errorTextView = errorTextView;
        this.introCardView = introCardView;
        this.introMyKadListItem = introMyKadListItem;
        this.introSelfieListItem = introSelfieListItem;
        this.tncCheckBox = tncCheckBox;
    }

    /**
     * The checks run in this order: card divider, checkbox text, root cast, error text, card,
     * MyKad item, selfie item, checkbox. A layout with several problems reports only the first.
     */
    public static IntroFragmentBinding bind(@NonNull View rootView) {
        @NonNull UdsListDivider cardHeaderDivider;
        @NonNull TextView checkBoxText;
        @NonNull ContainerView containerView;
        @NonNull TextView errorTextView;
        @NonNull MaterialCardView introCardView;
        @NonNull UdsListMediumTitle introMyKadListItem;
        @NonNull UdsListMediumTitle introSelfieListItem;
        @NonNull UdsCheckBox tncCheckBox;
        // Reused across lookups; its value when a check fails names the missing view.
        int id;

        // The view with this ID must be a UdsListDivider. Another type makes the assignment from
        // the generic findViewById throw ClassCastException.
        id = NavDestinations.cardHeader;
        cardHeaderDivider = rootView.findViewById(id);
        if (cardHeaderDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Looked up under NavDestinations.checkBox but typed as TextView, so the view with that ID
        // must be a TextView or a subclass. A separate view, tncCheckBox, is the one typed
        // UdsCheckBox.
        id = NavDestinations.checkBox;
        checkBoxText = rootView.findViewById(id);
        if (checkBoxText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // A root that is not a ContainerView throws ClassCastException here, after two lookups
        // have already passed.
        containerView = (ContainerView) rootView;

        id = NavDestinations.errorTextView;
        errorTextView = rootView.findViewById(id);
        if (errorTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.introCardView;
        introCardView = rootView.findViewById(id);
        if (introCardView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.introMyKadListItem;
        introMyKadListItem = rootView.findViewById(id);
        if (introMyKadListItem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = NavDestinations.introSelfieListItem;
        introSelfieListItem = rootView.findViewById(id);
        if (introSelfieListItem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The last check. Only after it passes is a binding constructed, so callers never see a
        // partly filled instance.
        id = NavDestinations.tncCheckBox;
        tncCheckBox = rootView.findViewById(id);
        if (tncCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new IntroFragmentBinding((ContainerView) rootView, cardHeaderDivider, checkBoxText, containerView,
                errorTextView, introCardView, introMyKadListItem, introSelfieListItem, tncCheckBox);
    }


    @NonNull
    public static IntroFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; a supplied parent only provides layout params.
        View root = inflater.inflate(R.layout.ekyc_intro_fragment, parent, false);
        // Requires a non-null parent; otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }

        return IntroFragmentBinding.bind(root);
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }
}
