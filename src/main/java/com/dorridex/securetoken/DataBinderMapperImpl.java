/*
 * Maps data-binding layout resource IDs and root-view tags to binding classes for eight layouts.
 * getDataBinder translates a resource ID through INTERNAL_LAYOUT_ID_LOOKUP into a small internal
 * code. It then requires the view's tag to equal the matching "layout/<name>_0" string before
 * building the binding. getLayoutId runs the reverse path, from tag to resource ID, through
 * InnerLayoutIdLookup. Both tables are filled in static initializers and only read afterwards, so
 * their entries must stay in step with each other and with the switch.
 */
package com.dorridex.securetoken;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.ActivityFraudBinding;
import o.ActivityScreenErrorBinding;
import o.LayoutAccessibilityErrorBinding;
import o.LayoutAccessibilityRelaunchBinding;
import o.LayoutIntegrityErrorBinding;
import o.LayoutOverlayTouchErrorBinding;
import o.LayoutScreenSharingErrorBinding;
import o.LayoutUsbDebuggingErrorBinding;
import o.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout IDs and values are the LAYOUT_* codes 1 to 8. SparseIntArray.get returns 0
   * for a missing key, which is why the codes start at 1 and callers test for a value greater than
   * 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  /**
   * Each code must be unique and positive so it can't be confused with the 0 returned for an
   * unknown layout.
   */
  private static final int LAYOUT_ACTIVITYFRAUD = 1;

  private static final int LAYOUT_ACTIVITYSCREENERROR = 2;

  private static final int LAYOUT_LAYOUTACCESSIBILITYERROR = 3;

  private static final int LAYOUT_LAYOUTACCESSIBILITYRELAUNCH = 4;

  private static final int LAYOUT_LAYOUTINTEGRITYERROR = 5;

  private static final int LAYOUT_LAYOUTOVERLAYTOUCHERROR = 6;

  private static final int LAYOUT_LAYOUTSCREENSHARINGERROR = 7;

  private static final int LAYOUT_LAYOUTUSBDEBUGGINGERROR = 8;

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fraud, LAYOUT_ACTIVITYFRAUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen_error, LAYOUT_ACTIVITYSCREENERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_accessibility_error, LAYOUT_LAYOUTACCESSIBILITYERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_accessibility_relaunch, LAYOUT_LAYOUTACCESSIBILITYRELAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_integrity_error, LAYOUT_LAYOUTINTEGRITYERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_overlay_touch_error, LAYOUT_LAYOUTOVERLAYTOUCHERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_screen_sharing_error, LAYOUT_LAYOUTSCREENSHARINGERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usb_debugging_error, LAYOUT_LAYOUTUSBDEBUGGINGERROR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout ID absent from the table, such as one from another module, yields 0, skips the
    // whole block and ends in the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag fails fast with a RuntimeException instead of reaching the per-layout tag
      // comparison.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFRAUD: {
          // Only the "_0" tag is accepted for each layout. A view passed with the right layout ID
          // but any other tag text throws IllegalArgumentException naming the layout and the
          // received tag.
          if ("layout/activity_fraud_0".equals(tag)) {
            return new ActivityFraudBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fraud is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCREENERROR: {
          if ("layout/activity_screen_error_0".equals(tag)) {
            return new ActivityScreenErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_screen_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACCESSIBILITYERROR: {
          if ("layout/layout_accessibility_error_0".equals(tag)) {
            return new LayoutAccessibilityErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_accessibility_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACCESSIBILITYRELAUNCH: {
          if ("layout/layout_accessibility_relaunch_0".equals(tag)) {
            return new LayoutAccessibilityRelaunchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_accessibility_relaunch is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINTEGRITYERROR: {
          if ("layout/layout_integrity_error_0".equals(tag)) {
            return new LayoutIntegrityErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_integrity_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTOVERLAYTOUCHERROR: {
          if ("layout/layout_overlay_touch_error_0".equals(tag)) {
            return new LayoutOverlayTouchErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_overlay_touch_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSCREENSHARINGERROR: {
          if ("layout/layout_screen_sharing_error_0".equals(tag)) {
            return new LayoutScreenSharingErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_screen_sharing_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUSBDEBUGGINGERROR: {
          if ("layout/layout_usb_debugging_error_0".equals(tag)) {
            return new LayoutUsbDebuggingErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_usb_debugging_error is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout IDs, because every known code either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which keeps views[0] below from
    // indexing out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked for null. No case here builds a
    // binding, so this overload returns null for every input that doesn't throw.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value used for an unknown layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives a null Integer from the map, and the explicit check returns 0 instead
    // of unboxing null into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The table holds only entry 0, "_all", so any other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency, the base adapters mapper, which is returned
    // alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding-variable IDs to their names for convertBrIdToString.
   */
  static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP. Keys are the same tag strings that getDataBinder
   * compares against, and values are R.layout IDs. Adding a layout means updating this map, the
   * sparse table and the switch together.
   */
  static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_fraud_0", R.layout.activity_fraud);
      sKeys.put("layout/activity_screen_error_0", R.layout.activity_screen_error);
      sKeys.put("layout/layout_accessibility_error_0", R.layout.layout_accessibility_error);
      sKeys.put("layout/layout_accessibility_relaunch_0", R.layout.layout_accessibility_relaunch);
      sKeys.put("layout/layout_integrity_error_0", R.layout.layout_integrity_error);
      sKeys.put("layout/layout_overlay_touch_error_0", R.layout.layout_overlay_touch_error);
      sKeys.put("layout/layout_screen_sharing_error_0", R.layout.layout_screen_sharing_error);
      sKeys.put("layout/layout_usb_debugging_error_0", R.layout.layout_usb_debugging_error);
    }
  }
}
