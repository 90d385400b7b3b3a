/*
 * Finds the container, the two radio tabs and their radio group of the OTP tab layout by ID and
 * holds them as final fields. bind checks four IDs in order and throws a NullPointerException
 * naming the first one missing. inflate attaches the layout to a non-null parent and binds from
 * that parent.
 */
package com.dorridex.core_design.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorridex.core_design.R;

import java.util.Objects;

/**
 * This class holds all the view objects of uds_otp_tab_view.xml
 */
public final class OtpTabViewBinding {

  private final View rootView;

  public final FrameLayout container;

  public final RadioButton leftTab;

  public final RadioButton rightTab;

  public final RadioGroup tabView;

  private OtpTabViewBinding(View rootView, FrameLayout container,
      RadioButton leftTab, RadioButton rightTab, RadioGroup tabView) {
    this.rootView = rootView;
    this.container = container;
    this.leftTab = leftTab;
    this.rightTab = rightTab;
    this.tabView = tabView;
  }

  public static OtpTabViewBinding bind(View rootView) {
    int id;
    // Each null check breaks out to the shared error path; id is updated before every lookup so it
    // always names the view that failed.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.leftTab;
      RadioButton leftTab = rootView.findViewById(id);
      if (leftTab == null) {
        break missingId;
      }

      id = R.id.rightTab;
      RadioButton rightTab = rootView.findViewById(id);
      if (rightTab == null) {
        break missingId;
      }

      id = R.id.tabView;
      RadioGroup tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      return new OtpTabViewBinding(rootView, container, leftTab, rightTab, tabView);
    }
    // Only reached through a break, so id is the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static OtpTabViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Required because the views are inflated into parent and looked up from it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.uds_otp_tab_view, parent);
    return bind(parent);
  }
}
