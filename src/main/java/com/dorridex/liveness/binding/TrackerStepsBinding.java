/*
 * Binds a LinearLayout root holding three step text views, found by id in step order. It returns a
 * binding with all three, or throws a NullPointerException naming the first id that was not found.
 */
package com.dorridex.liveness.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.biz.mobi.app.R;

public final class TrackerStepsBinding {
  private final LinearLayout rootView;

  public final TextView step1Text;

  public final TextView step2Text;

  public final TextView step3Text;

  public final LinearLayout containerLayout;

  private TrackerStepsBinding(LinearLayout rootView, TextView step1Text,
      TextView step2Text, TextView step3Text,
      LinearLayout containerLayout) {
    this.rootView = rootView;
    this.step1Text = step1Text;
    this.step2Text = step2Text;
    this.step3Text = step3Text;
    this.containerLayout = containerLayout;
  }

  /**
   * Each lookup searches the whole subtree under rootView, so a view with the matching id nested
   * deeper still satisfies it.
   */
  public static TrackerStepsBinding bind(View rootView) {
    // Any missing view breaks out with its id so the error can name the resource.
    int id;
    missingId: {
      id = R.id.customProgressStep1;
      TextView step1Text = rootView.findViewById(id);
      if (step1Text == null) {
        break missingId;
      }

      id = R.id.customProgressStep2;
      TextView step2Text = rootView.findViewById(id);
      if (step2Text == null) {
        break missingId;
      }

      id = R.id.customProgressStep3;
      TextView step3Text = rootView.findViewById(id);
      if (step3Text == null) {
        break missingId;
      }

      // The cast comes after the three lookups, so a root of another type that has all three texts
      // fails with ClassCastException instead.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new TrackerStepsBinding(containerLayout, step1Text, step2Text, step3Text,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
