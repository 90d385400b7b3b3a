/*
 * Binds the four views of the uds_header_large_view layout: an end image and three
 * MaterialTextViews. inflate adds the layout's views into a required parent and then binds against
 * that parent. bind looks up each id in order and either returns a complete binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.textview.MaterialTextView;
import com.dorridex.core_design.R;

import java.util.Objects;

public final class HeaderLargeViewBinding {
  /**
   * Holds whatever view bind searched, which after inflate is the caller's parent rather than a
   * root owned by this layout.
   */
  private final View rootView;

  public final ImageView udsHeaderLargeEndImage;

  public final MaterialTextView udsHeaderLargeViewDescription;

  public final MaterialTextView udsHeaderLargeViewNote;

  public final MaterialTextView udsHeaderLargeViewTitle;

  private HeaderLargeViewBinding(View rootView, ImageView udsHeaderLargeEndImage,
      MaterialTextView udsHeaderLargeViewDescription, MaterialTextView udsHeaderLargeViewNote,
      MaterialTextView udsHeaderLargeViewTitle) {
    this.rootView = rootView;
    this.udsHeaderLargeEndImage = udsHeaderLargeEndImage;
    this.udsHeaderLargeViewDescription = udsHeaderLargeViewDescription;
    this.udsHeaderLargeViewNote = udsHeaderLargeViewNote;
    this.udsHeaderLargeViewTitle = udsHeaderLargeViewTitle;
  }

  public static HeaderLargeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Fails at once with the message "parent", because the views are placed into the parent and
    // there would be nowhere to search otherwise.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent because parent is non-null. Its
    // return value is dropped, since bind searches parent directly.
    inflater.inflate(R.layout.uds_header_large_view, parent);
    // findViewById on parent searches all of its children, so a view with a matching id that was
    // already inside parent may be found instead of the new one.
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any view whose tree contains the four ids can be bound.
   */
  public static HeaderLargeViewBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.udsHeaderLargeEndImage;
      ImageView udsHeaderLargeEndImage = rootView.findViewById(id);
      if (udsHeaderLargeEndImage == null) {
        break missingId;
      }

      id = R.id.udsHeaderLargeViewDescription;
      MaterialTextView udsHeaderLargeViewDescription = rootView.findViewById(id);
      if (udsHeaderLargeViewDescription == null) {
        break missingId;
      }

      id = R.id.udsHeaderLargeViewNote;
      MaterialTextView udsHeaderLargeViewNote = rootView.findViewById(id);
      if (udsHeaderLargeViewNote == null) {
        break missingId;
      }

      id = R.id.udsHeaderLargeViewTitle;
      MaterialTextView udsHeaderLargeViewTitle = rootView.findViewById(id);
      if (udsHeaderLargeViewTitle == null) {
        break missingId;
      }

      return new HeaderLargeViewBinding(rootView, udsHeaderLargeEndImage, udsHeaderLargeViewDescription, udsHeaderLargeViewNote,
          udsHeaderLargeViewTitle);
    }
    // Only reached by a break above, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
