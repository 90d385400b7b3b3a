/*
 * Binds the Lottie loader animation and its text from the uds_loader_layout layout. inflate
 * requires a parent, adds the views into it, and binds against that parent. bind throws
 * NullPointerException naming the first of the two ids that is missing.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorridex.core_design.R;

import java.util.Objects;

public final class LoaderLayoutBinding {
  private final View rootView;

  public final LottieAnimationView udsLoader;

  public final TextView loaderText;

  private LoaderLayoutBinding(View rootView, LottieAnimationView udsLoader,
      TextView loaderText) {
    this.rootView = rootView;
    this.udsLoader = udsLoader;
    this.loaderText = loaderText;
  }

  public static LoaderLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Null parent fails here with the message "parent", before inflating.
    Objects.requireNonNull(parent, "parent");
    // Attaches the views to parent, and bind then searches parent and all its children.
    inflater.inflate(R.layout.uds_loader_layout, parent);
    return bind(parent);
  }

  public static LoaderLayoutBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.udsLoader;
      LottieAnimationView udsLoader = rootView.findViewById(id);
      if (udsLoader == null) {
        break missingId;
      }

      // The field is named loaderText, but the id is udsLoaderText, and that id is what the error
      // names if this lookup fails.
      id = R.id.udsLoaderText;
      TextView loaderText = rootView.findViewById(id);
      if (loaderText == null) {
        break missingId;
      }

      return new LoaderLayoutBinding(rootView, udsLoader, loaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
