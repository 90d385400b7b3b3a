/*
 * Resolves the check box layout's check box, bottom section, end illustration, list container and
 * list select input into final fields. inflate always inflates the layout into the given parent
 * and binds the parent. bind looks the five views up in a fixed order and turns the first missing
 * id into a NullPointerException naming it. Most field names differ from their ids, which all
 * carry a udsCheckBox prefix.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.list.UdsListSelectInput;

import java.util.Objects;

public final class UdsCheckBoxBinding {

    @NonNull
    private final View rootView;

    /**
     * Found by id udsCheckBox, while the other fields are found by ids that add their own suffix
     * to that prefix.
     */
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final LinearLayout bottomSection;

    @NonNull
    public final ImageView udsCheckBoxEndIllustration;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final UdsListSelectInput listSelectInput;

    private UdsCheckBoxBinding(@NonNull View rootView, @NonNull CheckBox checkBox,
            @NonNull LinearLayout bottomSection, @NonNull ImageView udsCheckBoxEndIllustration,
            @NonNull LinearLayout listContainer,
            @NonNull UdsListSelectInput listSelectInput) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.bottomSection = bottomSection;
        this.udsCheckBoxEndIllustration = udsCheckBoxEndIllustration;
        this.listContainer = listContainer;
        this.listSelectInput = listSelectInput;
    }

    @NonNull
    public static UdsCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before inflation.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent, and bind then searches the whole
        // parent.
        inflater.inflate(R.layout.uds_check_box, parent);
        return UdsCheckBoxBinding.bind(parent);
    }

    @NonNull
    public static UdsCheckBoxBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the first view that
        // was not found.
        missingId:
        {
            // Checked first: if both the check box and the bottom section are missing, only
            // udsCheckBox is reported.
            id = R.id.udsCheckBox;
            CheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.udsCheckBoxBottomSection;
            LinearLayout bottomSection = rootView.findViewById(id);
            if (bottomSection == null) {
                break missingId;
            }

            id = R.id.udsCheckBoxEndIllustration;
            ImageView udsCheckBoxEndIllustration = rootView.findViewById(id);
            if (udsCheckBoxEndIllustration == null) {
                break missingId;
            }

            id = R.id.udsCheckBoxListContainer;
            LinearLayout listContainer = rootView.findViewById(id);
            if (listContainer == null) {
                break missingId;
            }

            // Last lookup; once it succeeds, all five fields are known to be non-null.
            id = R.id.udsCheckBoxListSelectInput;
            UdsListSelectInput listSelectInput = rootView.findViewById(id);
            if (listSelectInput == null) {
                break missingId;
            }

            return new UdsCheckBoxBinding(rootView, checkBox, bottomSection, udsCheckBoxEndIllustration,
                    listContainer, listSelectInput);
        }
        // getResourceName turns the numeric id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
