/*
 * Gives typed access to the views of the custom_liveness_layout resource. inflate builds the view
 * tree and hands it to bind, which finds each required child by id. bind delegates the two step
 * containers to DetectionStepBinding and the tracker container to TrackerStepsBinding, then stores
 * everything in one binding whose fields are all final. A missing view, at this level or inside a
 * nested binding, ends in a NullPointerException naming the resource id, and getRoot returns the
 * root view that was passed to bind.
 */
package com.dorridex.liveness.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridex.biz.mobi.app.R;
import com.dorridex.liveness.FaceMask;
import com.dorridex.liveness.view.CustomCircleProgressBar;
import com.dorridex.liveness.view.CustomOverlay;

public final class LivenessLayoutBinding {
  private final RelativeLayout rootView;

  public final TextureView cameraPreview;

  public final CustomCircleProgressBar progressBar;

  public final LinearLayout headLayout;

  public final DetectionStepBinding firstStepLayout;

  public final RelativeLayout contentLayout;

  public final DetectionStepBinding secondStepLayout;

  public final FaceMask faceMask;

  public final CustomOverlay previewOverlay;

  public final TextView promptText;

  public final TrackerStepsBinding trackerLayout;

  private LivenessLayoutBinding(RelativeLayout rootView,
      TextureView cameraPreview, CustomCircleProgressBar progressBar,
      LinearLayout headLayout, DetectionStepBinding firstStepLayout,
      RelativeLayout contentLayout, DetectionStepBinding secondStepLayout,
      FaceMask faceMask, CustomOverlay previewOverlay,
      TextView promptText, TrackerStepsBinding trackerLayout) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.progressBar = progressBar;
    this.headLayout = headLayout;
    this.firstStepLayout = firstStepLayout;
    this.contentLayout = contentLayout;
    this.secondStepLayout = secondStepLayout;
    this.faceMask = faceMask;
    this.previewOverlay = previewOverlay;
    this.promptText = promptText;
    this.trackerLayout = trackerLayout;
  }

  /**
   * Returns the same object stored as contentLayout, since bind passes the root for both.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is handed to the inflater only to shape the root's layout parameters, and attaching
   * is left to addView below. The parent must therefore be non-null whenever attachToParent is
   * true.
   */
  public static LivenessLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_liveness_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in a fixed order: preview, progress bar, head layout, first step, second step,
   * face mask, overlay, prompt text, tracker. The first absent one is the one reported.
   */
  public static LivenessLayoutBinding bind(View rootView) {
    // Any missing view breaks out with its id so the error can name the resource.
    int id;
    missingId: {
      id = R.id.camerapreview;
      TextureView cameraPreview = rootView.findViewById(id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.customCircleProgressBar;
      CustomCircleProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.headViewLinear;
      LinearLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.liveness_layout_first_layout;
      View firstStepLayout = rootView.findViewById(id);
      if (firstStepLayout == null) {
        break missingId;
      }
      // The nested bind runs before later ids are checked. A child missing inside the first step
      // container therefore throws from DetectionStepBinding with that child's id, even if views
      // further down this layout are also missing.
      DetectionStepBinding binding_firstStepLayout = DetectionStepBinding.bind(firstStepLayout);

      // The root is cast here, between the two step lookups. A root that is not a RelativeLayout
      // but holds every view up to the first step fails with ClassCastException before the second
      // step is checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.liveness_layout_second_layout;
      View secondStepLayout = rootView.findViewById(id);
      if (secondStepLayout == null) {
        break missingId;
      }
      DetectionStepBinding binding_secondStepLayout = DetectionStepBinding.bind(secondStepLayout);

      id = R.id.mFaceMask;
      FaceMask faceMask = rootView.findViewById(id);
      if (faceMask == null) {
        break missingId;
      }

      id = R.id.previewOverlay;
      CustomOverlay previewOverlay = rootView.findViewById(id);
      if (previewOverlay == null) {
        break missingId;
      }

      id = R.id.promptText;
      TextView promptText = rootView.findViewById(id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.trackerLayout;
      View trackerLayout = rootView.findViewById(id);
      if (trackerLayout == null) {
        break missingId;
      }
      TrackerStepsBinding binding_trackerLayout = TrackerStepsBinding.bind(trackerLayout);

      return new LivenessLayoutBinding(contentLayout, cameraPreview, progressBar,
          headLayout, binding_firstStepLayout, contentLayout, binding_secondStepLayout, faceMask,
          previewOverlay, promptText, binding_trackerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
