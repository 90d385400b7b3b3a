/*
 * Binds the two ImageViews of the uds_icon_view layout. inflate requires a parent, adds the
 * layout's views into it, and then binds against that parent. bind returns a binding only if both
 * ids are found, and otherwise throws NullPointerException naming the missing id.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorridex.core_design.R;

import java.util.Objects;

public final class IconViewBinding {
  private final View rootView;

  public final ImageView udsFrontLayerIcon;

  public final ImageView udsMainImageContainer;

  private IconViewBinding(View rootView, ImageView udsFrontLayerIcon,
      ImageView udsMainImageContainer) {
    this.rootView = rootView;
    this.udsFrontLayerIcon = udsFrontLayerIcon;
    this.udsMainImageContainer = udsMainImageContainer;
  }

  public static IconViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent fails here with the message "parent" instead of later inside the inflater or
    // bind.
    Objects.requireNonNull(parent, "parent");
    // Attaches the new views to parent, and bind then searches parent, so parent's existing
    // children are searched too.
    inflater.inflate(R.layout.uds_icon_view, parent);
    return bind(parent);
  }

  public static IconViewBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.udsFrontLayerIcon;
      ImageView udsFrontLayerIcon = rootView.findViewById(id);
      if (udsFrontLayerIcon == null) {
        break missingId;
      }

      // If udsFrontLayerIcon was found but this is not, the message names udsMainImageContainer.
      id = R.id.udsMainImageContainer;
      ImageView udsMainImageContainer = rootView.findViewById(id);
      if (udsMainImageContainer == null) {
        break missingId;
      }

      return new IconViewBinding(rootView, udsFrontLayerIcon, udsMainImageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
