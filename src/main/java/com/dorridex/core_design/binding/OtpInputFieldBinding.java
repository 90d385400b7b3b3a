/*
 * Looks up every view of the OTP input field layout by resource ID and keeps them as final public
 * references, so callers reach them without repeated lookups. bind tries eight required IDs in a
 * fixed order and stops at the first one not found. The failure is reported as a
 * NullPointerException that carries that ID's resource name. inflate attaches the layout to a
 * required parent and then binds against the parent, so lookups search everything under it.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorridex.core_design.R;
import com.dorridex.core_design.uds.inputfield.UdsImageTextView;
import com.dorridex.core_design.uds.loader.UdsLoader;
import com.dorridex.core_design.uds.widget.UdsPinField;

import java.util.Objects;

/**
 * This class holds all the view objects of uds_otp_input_field.xml
 */
public final class OtpInputFieldBinding {
  /**
   * The view bind searched from; after inflate this is the parent, not the inflated layout.
   */
  private final View rootView;

  public final ConstraintLayout otpInputLayout;

  public final AppCompatButton btAction;

  public final UdsImageTextView headerText;

  public final AppCompatImageView leftDrawable;

  public final UdsLoader otpLoader;

  public final UdsPinField otpPinField;

  public final AppCompatTextView prefix;

  public final View viewBreak;

  private OtpInputFieldBinding(View rootView, ConstraintLayout otpInputLayout,
      AppCompatButton btAction, UdsImageTextView headerText,
      AppCompatImageView leftDrawable, UdsLoader otpLoader,
      UdsPinField otpPinField, AppCompatTextView prefix,
      View viewBreak) {
    this.rootView = rootView;
    this.otpInputLayout = otpInputLayout;
    this.btAction = btAction;
    this.headerText = headerText;
    this.leftDrawable = leftDrawable;
    this.otpLoader = otpLoader;
    this.otpPinField = otpPinField;
    this.prefix = prefix;
    this.viewBreak = viewBreak;
  }

  public static OtpInputFieldBinding bind(View rootView) {
    int id;
    // The labeled block sends every failed check to one error path below, while id still holds the
    // ID just tried, so the message names the first missing view (e.g. if udsHeaderText is absent,
    // later IDs are never looked up).
    missingId: {
      id = R.id.otpInputLayout;
      ConstraintLayout otpInputLayout = rootView.findViewById(id);
      if (otpInputLayout == null) {
        break missingId;
      }

      id = R.id.udsBtAction;
      AppCompatButton btAction = rootView.findViewById(id);
      if (btAction == null) {
        break missingId;
      }

      id = R.id.udsHeaderText;
      UdsImageTextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.udsLeftDrawable;
      AppCompatImageView leftDrawable = rootView.findViewById(id);
      if (leftDrawable == null) {
        break missingId;
      }

      id = R.id.udsOtpLoader;
      UdsLoader otpLoader = rootView.findViewById(id);
      if (otpLoader == null) {
        break missingId;
      }

      id = R.id.udsOtpPinField;
      UdsPinField otpPinField = rootView.findViewById(id);
      if (otpPinField == null) {
        break missingId;
      }

      id = R.id.udsPrefix;
      AppCompatTextView prefix = rootView.findViewById(id);
      if (prefix == null) {
        break missingId;
      }

      id = R.id.viewBreak;
      View viewBreak = rootView.findViewById(id);
      if (viewBreak == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new OtpInputFieldBinding(rootView, otpInputLayout, btAction, headerText, leftDrawable,
          otpLoader, otpPinField, prefix, viewBreak);
    }
    // getResourceName turns the int ID into its full resource name for the message; it throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static OtpInputFieldBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Checked first because the layout is attached to parent and all lookups then search from it;
    // a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload attaches the new views to parent; its return
    // value is not needed since bind searches parent.
    inflater.inflate(R.layout.uds_otp_input_field, parent);
    return bind(parent);
  }
}
