/*
 * Holds typed references to the sixteen views of the uds_custom_alert_dialog layout, whose root
 * must be a MaterialCardView. Both inflate overloads inflate that layout and then call bind, and
 * bind may also be used directly on a view that was already inflated. bind looks up each required
 * id in a fixed order. If every id is found, it builds the binding through the private
 * constructor. If any id is missing, it throws NullPointerException naming that id, so no binding
 * is ever returned with a null field.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.badge.UdsBadge;
import com.dorridex.core_design.uds.button.UdsButton;
import com.dorridex.core_design.uds.inputfield.UdsTextField;

public final class CustomAlertDialogBinding {
  /**
   * Typed as the card so getRoot needs no cast; bind produces it by casting the view it was given.
   */
  private final MaterialCardView rootView;

  public final RelativeLayout badgeContainer;

  public final UdsBadge dialogBadge;

  public final Barrier bannerBarrier;

  public final ImageView udsDialogBannerImageView;

  public final LottieAnimationView bannerLottieView;

  public final ImageView closeImageView;

  public final ConstraintLayout dialogLayout;

  public final TextView descriptionTextView;

  public final View divider;

  public final LinearLayout flexibleSection;

  public final UdsTextField inputField;

  public final UdsButton negativeButton;

  public final UdsButton neutralButton;

  public final TextView udsDialogNoteTextView;

  public final UdsButton positiveButton;

  public final TextView udsDialogTitleTextView;

  /**
   * Private, so the only way in is bind, which passes each view only after checking it is
   * non-null.
   */
  private CustomAlertDialogBinding(MaterialCardView rootView,
      RelativeLayout badgeContainer, UdsBadge dialogBadge,
      Barrier bannerBarrier, ImageView udsDialogBannerImageView,
      LottieAnimationView bannerLottieView, ImageView closeImageView,
      ConstraintLayout dialogLayout, TextView descriptionTextView,
      View divider, LinearLayout flexibleSection,
      UdsTextField inputField, UdsButton negativeButton,
      UdsButton neutralButton, TextView udsDialogNoteTextView,
      UdsButton positiveButton, TextView udsDialogTitleTextView) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.dialogBadge = dialogBadge;
    this.bannerBarrier = bannerBarrier;
    this.udsDialogBannerImageView = udsDialogBannerImageView;
    this.bannerLottieView = bannerLottieView;
    this.closeImageView = closeImageView;
    this.dialogLayout = dialogLayout;
    this.descriptionTextView = descriptionTextView;
    this.divider = divider;
    this.flexibleSection = flexibleSection;
    this.inputField = inputField;
    this.negativeButton = negativeButton;
    this.neutralButton = neutralButton;
    this.udsDialogNoteTextView = udsDialogNoteTextView;
    this.positiveButton = positiveButton;
    this.udsDialogTitleTextView = udsDialogTitleTextView;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the returned root has no parent, and the caller must
   * attach or show it.
   */
  public static CustomAlertDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomAlertDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. Passing parent still lets the inflater use it for the root's layout params, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.uds_custom_alert_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent with true throws
      // NullPointerException here before bind runs.
      parent.addView(root);
    }
    // bind receives the card root rather than the parent, so its lookups stay inside this layout.
    return bind(root);
  }

  public static CustomAlertDialogBinding bind(View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    // Each step sets id before searching, and a null result breaks out of this block, skipping the
    // constructor and falling through to the throw. The lookup order decides which id is reported
    // when several are missing. For example, if both udsDialogDivider and udsDialogTitleTextView
    // are absent, the ninth lookup breaks first and only udsDialogDivider is named.
    missingId: {
      id = R.id.udsBadgeContainer;
      RelativeLayout badgeContainer = rootView.findViewById(id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.udsDialogBadge;
      UdsBadge dialogBadge = rootView.findViewById(id);
      if (dialogBadge == null) {
        break missingId;
      }

      id = R.id.udsDialogBannerBarrier;
      Barrier bannerBarrier = rootView.findViewById(id);
      if (bannerBarrier == null) {
        break missingId;
      }

      id = R.id.udsDialogBannerImageView;
      ImageView udsDialogBannerImageView = rootView.findViewById(id);
      if (udsDialogBannerImageView == null) {
        break missingId;
      }

      id = R.id.udsDialogBannerLottieAnimationView;
      LottieAnimationView bannerLottieView = rootView.findViewById(id);
      if (bannerLottieView == null) {
        break missingId;
      }

      id = R.id.udsDialogCloseImageView;
      ImageView closeImageView = rootView.findViewById(id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.udsDialogConstraintLayout;
      ConstraintLayout dialogLayout = rootView.findViewById(id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.udsDialogDescriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.udsDialogDivider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.udsDialogFlexibleSection;
      LinearLayout flexibleSection = rootView.findViewById(id);
      if (flexibleSection == null) {
        break missingId;
      }

      id = R.id.udsDialogInputField;
      UdsTextField inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.udsDialogNegativeButton;
      UdsButton negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.udsDialogNeutralButton;
      UdsButton neutralButton = rootView.findViewById(id);
      if (neutralButton == null) {
        break missingId;
      }

      id = R.id.udsDialogNoteTextView;
      TextView udsDialogNoteTextView = rootView.findViewById(id);
      if (udsDialogNoteTextView == null) {
        break missingId;
      }

      id = R.id.udsDialogPositiveButton;
      UdsButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.udsDialogTitleTextView;
      TextView udsDialogTitleTextView = rootView.findViewById(id);
      if (udsDialogTitleTextView == null) {
        break missingId;
      }

      // Even with all sixteen views found, this cast throws ClassCastException if the view passed
      // to bind is not a MaterialCardView.
      return new CustomAlertDialogBinding((MaterialCardView) rootView, badgeContainer, dialogBadge,
          bannerBarrier, udsDialogBannerImageView, bannerLottieView, closeImageView, dialogLayout,
          descriptionTextView, divider, flexibleSection, inputField, negativeButton, neutralButton,
          udsDialogNoteTextView, positiveButton, udsDialogTitleTextView);
    }
    // Converts the numeric id left by the failed step into its full resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
