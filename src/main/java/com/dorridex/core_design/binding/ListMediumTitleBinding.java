package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.dorridex.core_design.LayoutIds;
import com.dorridex.core_design.ViewIds;
import com.dorridex.core_design.uds.button.UdsButton;
import com.dorridex.core_design.uds.icon.UdsIconView;

import java.util.Objects;

/**
 * Typed references to the medium-title list row: title, label, description and note texts; a left
 * icon and illustration; a center button; two end regions; and the start and end barriers. The
 * root is the parent the layout is added to.
 */
public final class ListMediumTitleBinding {
  private final View rootView;

  public final UdsButton centerButton;

  public final ImageView centerLeftIllustration;

  public final TextView description;

  public final FrameLayout endCenterRegion;

  public final Barrier endRegionBarrier;

  public final FrameLayout endTopRegion;

  public final TextView label;

  public final UdsIconView leftIcon;

  public final TextView note;

  public final Barrier startRegionBarrier;

  public final TextView title;

  private ListMediumTitleBinding(View rootView, UdsButton centerButton,
      ImageView centerLeftIllustration, TextView description,
      FrameLayout endCenterRegion, Barrier endRegionBarrier,
      FrameLayout endTopRegion, TextView label, UdsIconView leftIcon,
      TextView note, Barrier startRegionBarrier, TextView title) {
    this.rootView = rootView;
    this.centerButton = centerButton;
    this.centerLeftIllustration = centerLeftIllustration;
    this.description = description;
    this.endCenterRegion = endCenterRegion;
    this.endRegionBarrier = endRegionBarrier;
    this.endTopRegion = endTopRegion;
    this.label = label;
    this.leftIcon = leftIcon;
    this.note = note;
    this.startRegionBarrier = startRegionBarrier;
    this.title = title;
  }

  public static ListMediumTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent throws with the message "parent", because the layout is attached to it
    // immediately.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.uds_list_medium_title, parent);
    // bind searches the whole parent, so a parent already holding this row may yield the earlier
    // row's views.
    return bind(parent);
  }

  /**
   * All eleven views are required, including both barriers. A layout missing any of them fails
   * here, and the first absent id in this order is reported.
   */
  public static ListMediumTitleBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = ViewIds.udsListMediumTitleCenterButton;
      UdsButton centerButton = rootView.findViewById(id);
      if (centerButton == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleCenterLeftIllustration;
      ImageView centerLeftIllustration = rootView.findViewById(id);
      if (centerLeftIllustration == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleDescription;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleEndCenterRegion;
      FrameLayout endCenterRegion = rootView.findViewById(id);
      if (endCenterRegion == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleEndRegionBarrier;
      Barrier endRegionBarrier = rootView.findViewById(id);
      if (endRegionBarrier == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleEndTopRegion;
      FrameLayout endTopRegion = rootView.findViewById(id);
      if (endTopRegion == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleLabel;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // leftIcon must be a UdsIconView, not a plain ImageView.
      id = ViewIds.udsListMediumTitleLeftIcon;
      UdsIconView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleNote;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleStartRegionBarrier;
      Barrier startRegionBarrier = rootView.findViewById(id);
      if (startRegionBarrier == null) {
        break missingId;
      }

      id = ViewIds.udsListMediumTitleTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ListMediumTitleBinding(rootView, centerButton, centerLeftIllustration, description,
          endCenterRegion, endRegionBarrier, endTopRegion, label, leftIcon, note, startRegionBarrier,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
