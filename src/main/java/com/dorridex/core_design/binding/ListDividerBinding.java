/*
 * Binds the six views of the uds_list_divider layout: an end barrier, an end illustration and an
 * end icon, a header text, a label button and the divider line. inflate needs a non-null parent,
 * adds the layout's views into it, and binds against that parent. bind looks the ids up in order
 * and returns a binding only when all six are present. Otherwise it throws NullPointerException
 * naming the first id that came back null.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;

import com.google.android.material.textview.MaterialTextView;
import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.button.UdsButton;

import java.util.Objects;

public final class ListDividerBinding {
  private final View rootView;

  /**
   * A ConstraintLayout Barrier is still a View, so it is looked up and required like the visible
   * children.
   */
  public final Barrier endBarrier;

  public final ImageView udsListDividerEndBrandIllustration;

  public final ImageView udsListDividerEndIcon;

  public final MaterialTextView udsListDividerHeader;

  public final UdsButton labelButton;

  public final View udsListDividerLine;

  private ListDividerBinding(View rootView, Barrier endBarrier,
      ImageView udsListDividerEndBrandIllustration, ImageView udsListDividerEndIcon,
      MaterialTextView udsListDividerHeader, UdsButton labelButton, View udsListDividerLine) {
    this.rootView = rootView;
    this.endBarrier = endBarrier;
    this.udsListDividerEndBrandIllustration = udsListDividerEndBrandIllustration;
    this.udsListDividerEndIcon = udsListDividerEndIcon;
    this.udsListDividerHeader = udsListDividerHeader;
    this.labelButton = labelButton;
    this.udsListDividerLine = udsListDividerLine;
  }

  public static ListDividerBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Null is rejected up front with the message "parent", since there would be no container to
    // inflate into or search.
    Objects.requireNonNull(parent, "parent");
    // The views are attached to parent because parent is non-null, and the result is ignored in
    // favour of binding parent itself.
    inflater.inflate(R.layout.uds_list_divider, parent);
    // Because the whole parent is searched, ids already present elsewhere in parent can be matched
    // in place of the newly added views.
    return bind(parent);
  }

  public static ListDividerBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      // The barrier is checked first, so a layout lacking it reports udsListDividerEndBarrier even
      // if later views are also missing.
      id = R.id.udsListDividerEndBarrier;
      Barrier endBarrier = rootView.findViewById(id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.udsListDividerEndBrandIllustration;
      ImageView udsListDividerEndBrandIllustration = rootView.findViewById(id);
      if (udsListDividerEndBrandIllustration == null) {
        break missingId;
      }

      id = R.id.udsListDividerEndIcon;
      ImageView udsListDividerEndIcon = rootView.findViewById(id);
      if (udsListDividerEndIcon == null) {
        break missingId;
      }

      id = R.id.udsListDividerHeader;
      MaterialTextView udsListDividerHeader = rootView.findViewById(id);
      if (udsListDividerHeader == null) {
        break missingId;
      }

      // Reported as udsListDividerLabelButton when absent, following the id rather than the field
      // name.
      id = R.id.udsListDividerLabelButton;
      UdsButton labelButton = rootView.findViewById(id);
      if (labelButton == null) {
        break missingId;
      }

      id = R.id.udsListDividerLine;
      View udsListDividerLine = rootView.findViewById(id);
      if (udsListDividerLine == null) {
        break missingId;
      }

      return new ListDividerBinding(rootView, endBarrier, udsListDividerEndBrandIllustration, udsListDividerEndIcon, udsListDividerHeader,
          labelButton, udsListDividerLine);
    }
    // id still holds the value set by the step that broke out, because every step assigns id
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
