/*
 * Binds the five views of the uds_list_bullet layout: an indentation Space, a symbol container, an
 * image and a text symbol, and the bullet text. inflate places the layout into a required,
 * non-null parent and then binds against that parent. bind checks each id in a fixed order and
 * either returns a full binding or throws NullPointerException naming the first missing id.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.dorridex.core_design.R;

import java.util.Objects;

public final class ListBulletBinding {
  /**
   * After inflate this is the parent passed in, since bind is called with parent rather than with
   * a layout root.
   */
  private final View rootView;

  public final Space udsListBulletIndentation;

  public final ConstraintLayout udsListBulletSymbolContainer;

  public final ImageView symbolImage;

  public final MaterialTextView symbolText;

  public final MaterialTextView udsListBulletText;

  private ListBulletBinding(View rootView, Space udsListBulletIndentation,
      ConstraintLayout udsListBulletSymbolContainer, ImageView symbolImage,
      MaterialTextView symbolText, MaterialTextView udsListBulletText) {
    this.rootView = rootView;
    this.udsListBulletIndentation = udsListBulletIndentation;
    this.udsListBulletSymbolContainer = udsListBulletSymbolContainer;
    this.symbolImage = symbolImage;
    this.symbolText = symbolText;
    this.udsListBulletText = udsListBulletText;
  }

  public static ListBulletBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Rejects a null parent with the message "parent", because the layout is attached into it and
    // then searched through it.
    Objects.requireNonNull(parent, "parent");
    // A non-null parent makes this inflate attach the views to it, and the returned view is not
    // needed because bind searches parent.
    inflater.inflate(R.layout.uds_list_bullet, parent);
    return bind(parent);
  }

  /**
   * Both symbolImage and symbolText are required, so a layout variant lacking either one fails to
   * bind.
   */
  public static ListBulletBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.udsListBulletIndentation;
      Space udsListBulletIndentation = rootView.findViewById(id);
      if (udsListBulletIndentation == null) {
        break missingId;
      }

      id = R.id.udsListBulletSymbolContainer;
      ConstraintLayout udsListBulletSymbolContainer = rootView.findViewById(id);
      if (udsListBulletSymbolContainer == null) {
        break missingId;
      }

      // The field name and the id differ here. The id is what the error reports, so a missing
      // image yields udsListBulletSymbolImageView in the message.
      id = R.id.udsListBulletSymbolImageView;
      ImageView symbolImage = rootView.findViewById(id);
      if (symbolImage == null) {
        break missingId;
      }

      id = R.id.udsListBulletSymbolTextView;
      MaterialTextView symbolText = rootView.findViewById(id);
      if (symbolText == null) {
        break missingId;
      }

      id = R.id.udsListBulletText;
      MaterialTextView udsListBulletText = rootView.findViewById(id);
      if (udsListBulletText == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. For example, if the fourth lookup
      // fails, the throw below names udsListBulletSymbolTextView and no binding is made.
      return new ListBulletBinding(rootView, udsListBulletIndentation, udsListBulletSymbolContainer, symbolImage, symbolText,
          udsListBulletText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
