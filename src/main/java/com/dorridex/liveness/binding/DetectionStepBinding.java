/*
 * Wraps an already inflated view whose root is a RelativeLayout, finding three child views by id
 * and exposing them as final fields. bind either returns a complete binding or throws, naming the
 * first child it could not find.
 */
package com.dorridex.liveness.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridex.biz.mobi.app.R;

public final class DetectionStepBinding {
  private final RelativeLayout rootView;

  public final ImageView stepImage;

  public final LinearLayout stepLayout;

  public final TextView stepName;

  public final RelativeLayout containerLayout;

  private DetectionStepBinding(RelativeLayout rootView, ImageView stepImage,
      LinearLayout stepLayout, TextView stepName,
      RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.stepImage = stepImage;
    this.stepLayout = stepLayout;
    this.stepName = stepName;
    this.containerLayout = containerLayout;
  }

  /**
   * Looks up the image first, then the linear layout, then the name text, so when several are
   * absent the error names the first of these.
   */
  public static DetectionStepBinding bind(View rootView) {
    // Any missing view breaks out with its id so the error can name the resource.
    int id;
    missingId: {
      id = R.id.detection_step_image;
      ImageView stepImage = rootView.findViewById(id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.detection_step_linear;
      LinearLayout stepLayout = rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.detection_step_name;
      TextView stepName = rootView.findViewById(id);
      if (stepName == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root of another view type
      // fails here with ClassCastException rather than with the missing-view error.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      return new DetectionStepBinding(containerLayout, stepImage, stepLayout, stepName,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
