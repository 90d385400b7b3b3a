/*
 * Resolves data-binding classes for this module's layouts and lists the other mappers the binding
 * runtime should also consult. A layout resource id is first turned into a small internal id
 * through a sparse array, and the view's tag is then checked against the expected layout tag. Only
 * bottom_sheet_login yields a binding, a LoginBinding; any other layout returns null.
 */
package com.dorridex.infinity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, which the
   * lookups treat as unknown.
   */
  private static final int LAYOUT_BOTTOMSHEETLOGIN = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorridex.biz.mobi.app.R.layout.bottom_sheet_login, LAYOUT_BOTTOMSHEETLOGIN);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dorridex.core_design.DataBinderMapperImpl());
    result.add(new com.dorridex.ekyc.ui.DataBinderMapperImpl());
    result.add(new com.dorridex.liveness.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETLOGIN: {
          // The tag must match exactly; any other non-null tag raises IllegalArgumentException,
          // which names the received tag.
          if ("layout/bottom_sheet_login_0".equals(tag)) {
            return new com.dorridex.infinity.login.LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_login is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For several root views, this mapper only checks that the first view carries a tag and then
    // returns null for every layout.
    if(views == null || views.length == 0) {
      return null;
    }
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
    if (tag == null) {
      return 0;
    }
    // Reverse lookup from tag to layout resource id, answering 0 for an unknown or null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/bottom_sheet_login_0", com.dorridex.biz.mobi.app.R.layout.bottom_sheet_login);
    }
  }
}
