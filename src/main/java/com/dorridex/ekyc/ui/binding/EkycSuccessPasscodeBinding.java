/*
 * Holds typed references to the views of the success passcode layout: header texts, a passcode
 * view, two separators around an "or" label, a timer button and a continue button. inflate builds
 * the tree from its layout and passes the root to bind. bind resolves every child by ID in a fixed
 * order and fails on the first one absent. The root is stored both as the private rootView and as
 * the public rootContainer, one object under two names.
 */
package com.dorridex.ekyc.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.dorridex.core_design.uds.button.UdsButton;
import com.dorridex.core_design.uds.widget.UdsPasscodeView;
import com.dorridex.ekyc.ui.R;
import com.dorridex.ekyc.ui.NavDestinations;
import com.dorridex.ekyc.ui.util.ContainerView;

public final class EkycSuccessPasscodeBinding {
    @NonNull
    private final ContainerView rootView;

    @NonNull
    public final TextView cardHeaderNoteTextView;

    @NonNull
    public final TextView cardHeaderTextView;

    @NonNull
    public final TextView cardSubHeaderTextView;

    @NonNull
    public final ContainerView rootContainer;

    /**
     * Typed as plain View, so any view class carrying this ID satisfies the lookup; startSeparator
     * is the same.
     */
    @NonNull
    public final View endSeparator;

    @NonNull
    public final TextView orTextView;

    @NonNull
    public final UdsPasscodeView passcodeView;

    @NonNull
    public final View startSeparator;

    @NonNull
    public final AppCompatButton timerButton;

    @NonNull
    public final UdsButton verifyContinueButton;

    private EkycSuccessPasscodeBinding(@NonNull ContainerView rootView,
                                       @NonNull TextView cardHeaderNoteTextView,
                                       @NonNull TextView cardHeaderTextView,
                                       @NonNull TextView cardSubHeaderTextView,
                                       @NonNull ContainerView rootContainer, @NonNull View endSeparator,
                                       @NonNull TextView orTextView,
                                       @NonNull UdsPasscodeView passcodeView, @NonNull View startSeparator,
                                       @NonNull AppCompatButton timerButton,
                                       @NonNull UdsButton verifyContinueButton) {
        this.rootView = rootView;
        this.cardHeaderNoteTextView = cardHeaderNoteTextView;
        this.cardHeaderTextView = cardHeaderTextView;
        this.cardSubHeaderTextView = cardSubHeaderTextView;
        this.rootContainer = rootContainer;
        this.endSeparator = endSeparator;
        this.orTextView = orTextView;
        this.passcodeView = passcodeView;
        this.startSeparator = startSeparator;
        this.timerButton = timerButton;
        this.verifyContinueButton = verifyContinueButton;
    }

    @NonNull
    public ContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static EkycSuccessPasscodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent supplies layout params without adding the root; when attachToParent is true,
        // parent must be non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.ekyc_success_passcode_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkycSuccessPasscodeBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup jumps out of this labeled block to the throw after it, with id naming
        // the view that was searched last. Since lookups run top to bottom, only the first missing
        // view is ever reported: if passcodeView is absent, startSeparator, timerButton and
        // verifyContinueButton are not searched.
        missingId:
        {
            id = NavDestinations.cardHeaderNoteTextView;
            TextView cardHeaderNoteTextView = rootView.findViewById(id);
            if (cardHeaderNoteTextView == null) {
                break missingId;
            }

            id = NavDestinations.cardHeaderTextView;
            TextView cardHeaderTextView = rootView.findViewById(id);
            if (cardHeaderTextView == null) {
                break missingId;
            }

            id = NavDestinations.cardSubHeaderTextView;
            TextView cardSubHeaderTextView = rootView.findViewById(id);
            if (cardSubHeaderTextView == null) {
                break missingId;
            }

            // The cast comes after the three header lookups. A root missing the header note is
            // therefore reported as a missing ID, even when the root is also not a ContainerView.
            // A root of the wrong type that has all three headers fails here with
            // ClassCastException.
            ContainerView rootContainer = (ContainerView) rootView;

            id = NavDestinations.endSeparator;
            View endSeparator = rootView.findViewById(id);
            if (endSeparator == null) {
                break missingId;
            }

            id = NavDestinations.orTextView;
            TextView orTextView = rootView.findViewById(id);
            if (orTextView == null) {
                break missingId;
            }

            id = NavDestinations.passcodeView;
            UdsPasscodeView passcodeView = rootView.findViewById(id);
            if (passcodeView == null) {
                break missingId;
            }

            id = NavDestinations.startSeparator;
            View startSeparator = rootView.findViewById(id);
            if (startSeparator == null) {
                break missingId;
            }

            // The ID constant is timerBtAction while the field is timerButton; the view found must
            // be an AppCompatButton or a subclass of it.
            id = NavDestinations.timerBtAction;
            AppCompatButton timerButton = rootView.findViewById(id);
            if (timerButton == null) {
                break missingId;
            }

            id = NavDestinations.verifyContinueButton;
            UdsButton verifyContinueButton = rootView.findViewById(id);
            if (verifyContinueButton == null) {
                break missingId;
            }

            return new EkycSuccessPasscodeBinding((ContainerView) rootView, cardHeaderNoteTextView, cardHeaderTextView,
                    cardSubHeaderTextView, rootContainer, endSeparator, orTextView, passcodeView, startSeparator,
                    timerButton, verifyContinueButton);
        }
        // Reached only through a break, so id always holds a constant that was looked up and
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
