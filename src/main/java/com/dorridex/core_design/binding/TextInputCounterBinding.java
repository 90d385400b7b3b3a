/*
 * Wraps the text input counter layout, whose root must be a ConstraintLayout, and its title view.
 * Unlike the other bindings, inflate creates a detached root, optionally adds it to the parent,
 * and binds from that root itself.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.dorridex.core_design.R;

/**
 * This class holds all the view objects of uds_text_input_counter.xml
 */
public final class TextInputCounterBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout rootLayout;

  public final MaterialTextView udsCounterBlockTitle;

  private TextInputCounterBinding(ConstraintLayout rootView,
      ConstraintLayout rootLayout, MaterialTextView udsCounterBlockTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.udsCounterBlockTitle = udsCounterBlockTitle;
  }

  public static TextInputCounterBinding bind(View rootView) {
    // Throws ClassCastException if the root is not a ConstraintLayout; rootLayout and rootView end
    // up as the same object.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;

    int id = R.id.udsCounterBlockTitle;
    MaterialTextView udsCounterBlockTitle = rootView.findViewById(id);
    if (udsCounterBlockTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TextInputCounterBinding((ConstraintLayout) rootView, rootLayout, udsCounterBlockTitle);
  }

  public static TextInputCounterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; parent only supplies layout
    // parameters here.
    View root = inflater.inflate(R.layout.uds_text_input_counter, parent, false);
    // parent may be null only when this is false, since addView would otherwise be called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
