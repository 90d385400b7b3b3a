package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.textview.MaterialTextView;
import com.dorridex.core_design.LayoutIds;
import com.dorridex.core_design.ViewIds;

import java.util.Objects;

/**
 * Typed references to the large header views. The layout is inflated straight into a parent, so
 * the binding's root is that parent rather than a view of its own.
 */
public final class HeaderLargeViewBinding {
  private final View rootView;

  public final ImageView endImage;

  public final MaterialTextView descriptionTextView;

  public final MaterialTextView noteTextView;

  public final MaterialTextView titleTextView;

  private HeaderLargeViewBinding(View rootView, ImageView endImage,
      MaterialTextView descriptionTextView, MaterialTextView noteTextView,
      MaterialTextView titleTextView) {
    this.rootView = rootView;
    this.endImage = endImage;
    this.descriptionTextView = descriptionTextView;
    this.noteTextView = noteTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * parent is required because the layout's views are added to it directly; a null parent throws
   * with the message "parent".
   */
  public static HeaderLargeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.uds_header_large_view, parent);
    // bind searches all of parent, so views with the same ids already in parent may be returned
    // instead of the ones just added.
    return bind(parent);
  }

  /**
   * Fails on the first absent view, in the order below, naming its id.
   */
  public static HeaderLargeViewBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = ViewIds.udsHeaderLargeEndImage;
      ImageView endImage = rootView.findViewById(id);
      if (endImage == null) {
        break missingId;
      }

      id = ViewIds.udsHeaderLargeViewDescription;
      MaterialTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ViewIds.udsHeaderLargeViewNote;
      MaterialTextView noteTextView = rootView.findViewById(id);
      if (noteTextView == null) {
        break missingId;
      }

      id = ViewIds.udsHeaderLargeViewTitle;
      MaterialTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new HeaderLargeViewBinding(rootView, endImage, descriptionTextView, noteTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
