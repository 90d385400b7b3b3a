/*
 * Binds the three views of the uds_list_label layout: an end FrameLayout, an icon and a text.
 * inflate adds the layout into a required parent and then binds against that parent. bind returns
 * a binding when all three ids are found, and otherwise throws NullPointerException naming the
 * first missing id.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.core_design.R;

import java.util.Objects;

public final class ListLabelBinding {
  private final View rootView;

  public final FrameLayout endRegion;

  public final ImageView udsListLabelIcon;

  public final TextView udsListLabelText;

  private ListLabelBinding(View rootView, FrameLayout endRegion,
      ImageView udsListLabelIcon, TextView udsListLabelText) {
    this.rootView = rootView;
    this.endRegion = endRegion;
    this.udsListLabelIcon = udsListLabelIcon;
    this.udsListLabelText = udsListLabelText;
  }

  public static ListLabelBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent fails here with the message "parent" before any inflating happens.
    Objects.requireNonNull(parent, "parent");
    // Attaches the new views under parent, and bind below then searches parent as a whole.
    inflater.inflate(R.layout.uds_list_label, parent);
    return bind(parent);
  }

  public static ListLabelBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      // endRegion is looked up by udsListLabelEndRegion, and that id, not the field name, appears
      // in the error if it is absent.
      id = R.id.udsListLabelEndRegion;
      FrameLayout endRegion = rootView.findViewById(id);
      if (endRegion == null) {
        break missingId;
      }

      id = R.id.udsListLabelIcon;
      ImageView udsListLabelIcon = rootView.findViewById(id);
      if (udsListLabelIcon == null) {
        break missingId;
      }

      id = R.id.udsListLabelText;
      TextView udsListLabelText = rootView.findViewById(id);
      if (udsListLabelText == null) {
        break missingId;
      }

      // All three lookups succeeded, so every field of the returned binding is non-null.
      return new ListLabelBinding(rootView, endRegion, udsListLabelIcon, udsListLabelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
