/*
 * Maps a layout resource id plus an inflated view to a data-binding object for one layout, and
 * maps a view's tag string back to that layout id. getDataBinder turns the layout id into a local
 * case number through layoutIds, checks the root view's tag, and only then builds
 * ContentPageBinding. getLayoutId goes the other way through the LayoutIdLookup table.
 * collectDependencies returns one more mapper, taken from the androidx baseAdapters package.
 */
package com.dorridex.core_design;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorridex.core_design.binding.ContentPageBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not handled here,
     * and the only real entry must use a case number of 1 or more.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.cd_terms_dialog, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

 @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View view, int layoutId) {
        // An unknown layoutId gives 0, skips every check and reaches the null return rather than
        // throwing.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag check runs before the switch, so any handled layout whose root view has no
            // tag throws, whatever its case number.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case 1: {
                    // Only this exact tag string is accepted; any other tag on this layout throws
                    // instead of returning null.
                    if("layout/cd_terms_dialog_0".equals(tag)) {
                        return new ContentPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for cd_terms_dialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId) {
        // This array form builds no binding: it can only throw, when the first view of a handled
        // layout has no tag, or return null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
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
        // A null tag and a tag missing from the table both give 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than 0 gives null, because SparseArray.get returns null for a missing key.
        String tmpVal = BrIdLookup.brIdNames.get(localId);
        return tmpVal;
    }

    /**
     * As a nested holder, this class runs its static block, and so fills its table, on first use
     * by Java's class initialisation, not when the outer class loads.
     */
    private static class BrIdLookup {
        static final SparseArray<String> brIdNames = new SparseArray<String>(1);
        static {
                    brIdNames.put(0, "_all");
        }
    }

    /**
     * Filled on first use like BrIdLookup; it holds the reverse of the layoutIds entry, from tag
     * string to layout id.
     */
    private static class LayoutIdLookup {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);
        static {
                    tagToLayoutId.put("layout/cd_terms_dialog_0", R.layout.cd_terms_dialog);
        }
    }




}
