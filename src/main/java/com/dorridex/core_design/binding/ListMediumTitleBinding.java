/*
 * Binds the eleven views of the uds_list_medium_title layout: title, description, note and label
 * texts, a left icon, a centre-left illustration, a centre button, two end FrameLayout regions and
 * two barriers. inflate needs a non-null parent, adds the layout's views into it, and binds
 * against that parent. bind looks up each id in a fixed order and returns a binding only when all
 * eleven are present. Otherwise it throws NullPointerException naming the first missing id.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.button.UdsButton;
import com.dorridex.core_design.uds.icon.UdsIconView;

import java.util.Objects;

public final class ListMediumTitleBinding {
  /**
   * Holds the view bind searched, which after inflate is the caller's parent rather than a layout
   * root.
   */
  private final View rootView;

  public final UdsButton udsListMediumTitleCenterButton;

  public final ImageView udsListMediumTitleCenterLeftIllustration;

  public final TextView udsListMediumTitleDescription;

  /**
   * endCenterRegion and endTopRegion are FrameLayouts, and each is bound as a whole container with
   * no lookup of its children.
   */
  public final FrameLayout endCenterRegion;

  /**
   * Barriers are looked up like any other view, so the layout must define both this one and
   * startRegionBarrier.
   */
  public final Barrier endRegionBarrier;

  public final FrameLayout endTopRegion;

  public final TextView udsListMediumTitleLabel;

  /**
   * Typed as UdsIconView rather than ImageView, so the view with this id must be that class or a
   * subclass.
   */
  public final UdsIconView udsListMediumTitleLeftIcon;

  public final TextView udsListMediumTitleNote;

  public final Barrier startRegionBarrier;

  public final TextView udsListMediumTitleTitle;

  private ListMediumTitleBinding(View rootView, UdsButton udsListMediumTitleCenterButton,
      ImageView udsListMediumTitleCenterLeftIllustration, TextView udsListMediumTitleDescription,
      FrameLayout endCenterRegion, Barrier endRegionBarrier,
      FrameLayout endTopRegion, TextView udsListMediumTitleLabel, UdsIconView udsListMediumTitleLeftIcon,
      TextView udsListMediumTitleNote, Barrier startRegionBarrier, TextView udsListMediumTitleTitle) {
    this.rootView = rootView;
    this.udsListMediumTitleCenterButton = udsListMediumTitleCenterButton;
    this.udsListMediumTitleCenterLeftIllustration = udsListMediumTitleCenterLeftIllustration;
    this.udsListMediumTitleDescription = udsListMediumTitleDescription;
    this.endCenterRegion = endCenterRegion;
    this.endRegionBarrier = endRegionBarrier;
    this.endTopRegion = endTopRegion;
    this.udsListMediumTitleLabel = udsListMediumTitleLabel;
    this.udsListMediumTitleLeftIcon = udsListMediumTitleLeftIcon;
    this.udsListMediumTitleNote = udsListMediumTitleNote;
    this.startRegionBarrier = startRegionBarrier;
    this.udsListMediumTitleTitle = udsListMediumTitleTitle;
  }

  public static ListMediumTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Null is refused with the message "parent", because the layout is added into parent and
    // parent is then searched.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this inflate attaches the views to parent, and bind searches parent
    // instead of the returned view.
    inflater.inflate(R.layout.uds_list_medium_title, parent);
    return bind(parent);
  }

  /**
   * Accepts any view, since rootView is stored uncast. The only requirement is that its tree
   * contains all eleven ids.
   */
  public static ListMediumTitleBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    // The lookups follow the order of the constructor's parameters. If, for example, both
    // udsListMediumTitleLabel and udsListMediumTitleTitle are missing, the seventh lookup breaks
    // first and only udsListMediumTitleLabel is reported.
    missingId: {
      id = R.id.udsListMediumTitleCenterButton;
      UdsButton udsListMediumTitleCenterButton = rootView.findViewById(id);
      if (udsListMediumTitleCenterButton == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleCenterLeftIllustration;
      ImageView udsListMediumTitleCenterLeftIllustration = rootView.findViewById(id);
      if (udsListMediumTitleCenterLeftIllustration == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleDescription;
      TextView udsListMediumTitleDescription = rootView.findViewById(id);
      if (udsListMediumTitleDescription == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleEndCenterRegion;
      FrameLayout endCenterRegion = rootView.findViewById(id);
      if (endCenterRegion == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleEndRegionBarrier;
      Barrier endRegionBarrier = rootView.findViewById(id);
      if (endRegionBarrier == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleEndTopRegion;
      FrameLayout endTopRegion = rootView.findViewById(id);
      if (endTopRegion == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleLabel;
      TextView udsListMediumTitleLabel = rootView.findViewById(id);
      if (udsListMediumTitleLabel == null) {
        break missingId;
      }

      // If the found view is not a UdsIconView, this assignment throws ClassCastException rather
      // than breaking out with the missing-id error.
      id = R.id.udsListMediumTitleLeftIcon;
      UdsIconView udsListMediumTitleLeftIcon = rootView.findViewById(id);
      if (udsListMediumTitleLeftIcon == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleNote;
      TextView udsListMediumTitleNote = rootView.findViewById(id);
      if (udsListMediumTitleNote == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleStartRegionBarrier;
      Barrier startRegionBarrier = rootView.findViewById(id);
      if (startRegionBarrier == null) {
        break missingId;
      }

      id = R.id.udsListMediumTitleTitle;
      TextView udsListMediumTitleTitle = rootView.findViewById(id);
      if (udsListMediumTitleTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null, so no field of the binding is
      // null.
      return new ListMediumTitleBinding(rootView, udsListMediumTitleCenterButton, udsListMediumTitleCenterLeftIllustration, udsListMediumTitleDescription,
          endCenterRegion, endRegionBarrier, endTopRegion, udsListMediumTitleLabel, udsListMediumTitleLeftIcon, udsListMediumTitleNote, startRegionBarrier,
          udsListMediumTitleTitle);
    }
    // Turns the id left by the failed step into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
