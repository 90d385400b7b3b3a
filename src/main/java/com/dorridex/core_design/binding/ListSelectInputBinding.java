package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.core_design.LayoutIds;
import com.dorridex.core_design.ViewIds;
import com.dorridex.core_design.uds.button.UdsButton;

import java.util.Objects;

/**
 * Typed references to a selectable list input: a button with title, label, description and note
 * texts. The root is the parent receiving the layout.
 */
public final class ListSelectInputBinding {
  private final View rootView;

  public final UdsButton button;

  public final TextView description;

  public final TextView label;

  public final TextView note;

  public final TextView title;

  private ListSelectInputBinding(View rootView, UdsButton button,
      TextView description, TextView label, TextView note,
      TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.label = label;
    this.note = note;
    this.title = title;
  }

  public static ListSelectInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent is required because inflate adds the views to it directly; null throws with the
    // message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.uds_list_select_input, parent);
    // Lookups cover all of parent, so views with matching ids already in it may be found instead.
    return bind(parent);
  }

  /**
   * Every view is required; the first missing one, in this order, is named by id.
   */
  public static ListSelectInputBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = ViewIds.udsListSelectInputButton;
      UdsButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.udsListSelectInputDescription;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.udsListSelectInputLabel;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.udsListSelectInputNote;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = ViewIds.udsListSelectInputTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ListSelectInputBinding(rootView, button, description, label, note, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
