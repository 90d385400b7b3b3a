/*
 * Binds the five views of the uds_list_select_input layout: a button and title, description, label
 * and note texts. inflate requires a non-null parent, adds the layout's views into it, and then
 * binds against that parent. bind looks up each id in order and either returns a complete binding
 * or throws NullPointerException naming the first id that was not found.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.button.UdsButton;

import java.util.Objects;

public final class ListSelectInputBinding {
  /**
   * After inflate this is the parent itself, because bind is given parent rather than a root of
   * this layout.
   */
  private final View rootView;

  public final UdsButton udsListSelectInputButton;

  public final TextView udsListSelectInputDescription;

  public final TextView udsListSelectInputLabel;

  public final TextView udsListSelectInputNote;

  public final TextView udsListSelectInputTitle;

  private ListSelectInputBinding(View rootView, UdsButton udsListSelectInputButton,
      TextView udsListSelectInputDescription, TextView udsListSelectInputLabel, TextView udsListSelectInputNote,
      TextView udsListSelectInputTitle) {
    this.rootView = rootView;
    this.udsListSelectInputButton = udsListSelectInputButton;
    this.udsListSelectInputDescription = udsListSelectInputDescription;
    this.udsListSelectInputLabel = udsListSelectInputLabel;
    this.udsListSelectInputNote = udsListSelectInputNote;
    this.udsListSelectInputTitle = udsListSelectInputTitle;
  }

  public static ListSelectInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Fails immediately with the message "parent" when no parent is supplied, since the views must
    // be placed into one.
    Objects.requireNonNull(parent, "parent");
    // The non-null parent makes this call attach the views to it, and the return value is not
    // used.
    inflater.inflate(R.layout.uds_list_select_input, parent);
    // bind searches all of parent, so a same-id view already in parent may be matched instead of
    // the new one.
    return bind(parent);
  }

  public static ListSelectInputBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      // The button is checked first, so a layout missing both the button and the title reports
      // only udsListSelectInputButton.
      id = R.id.udsListSelectInputButton;
      UdsButton udsListSelectInputButton = rootView.findViewById(id);
      if (udsListSelectInputButton == null) {
        break missingId;
      }

      // As a plain TextView lookup, any TextView subclass with this id is accepted.
      id = R.id.udsListSelectInputDescription;
      TextView udsListSelectInputDescription = rootView.findViewById(id);
      if (udsListSelectInputDescription == null) {
        break missingId;
      }

      id = R.id.udsListSelectInputLabel;
      TextView udsListSelectInputLabel = rootView.findViewById(id);
      if (udsListSelectInputLabel == null) {
        break missingId;
      }

      id = R.id.udsListSelectInputNote;
      TextView udsListSelectInputNote = rootView.findViewById(id);
      if (udsListSelectInputNote == null) {
        break missingId;
      }

      id = R.id.udsListSelectInputTitle;
      TextView udsListSelectInputTitle = rootView.findViewById(id);
      if (udsListSelectInputTitle == null) {
        break missingId;
      }

      // Every lookup above returned non-null, so each of the five fields is set.
      return new ListSelectInputBinding(rootView, udsListSelectInputButton, udsListSelectInputDescription, udsListSelectInputLabel, udsListSelectInputNote, udsListSelectInputTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
