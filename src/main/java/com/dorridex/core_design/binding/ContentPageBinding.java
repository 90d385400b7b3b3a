/*
 * Gives a data-binding view of a content page: at construction, mapBindings resolves the root and
 * five child views into a six-slot array using idToIndex, and the slots are handed to PageBinding
 * as typed fields. Binding state is one dirty-flag word, read and written under this object's
 * lock. No values are ever bound, so executeBindings only clears the flag that invalidateAll sets.
 */
package com.dorridex.core_design.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorridex.core_design.button.CdButton;

public class ContentPageBinding extends PageBinding {

    /**
     * Null tells mapBindings that the layout has no included sub-layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        // Child views take slots 1 to 5 and slot 0 is kept for the root layout, which is why
        // mapBindings is asked for 6 slots.
        idToIndex.put(com.dorridex.core_design.R.id.titleTextView, 1);
        idToIndex.put(com.dorridex.core_design.R.id.headerTextView, 2);
        idToIndex.put(com.dorridex.core_design.R.id.webView, 3);
        idToIndex.put(com.dorridex.core_design.R.id.secondaryButton, 4);
        idToIndex.put(com.dorridex.core_design.R.id.primaryButton, 5);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ContentPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, idToIndex));
    }

    private ContentPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in PageBinding's parameter order, not slot order: header is slot 2,
        // primary 5, secondary 4, title 1 and web view 3. Changing idToIndex means changing these
        // indexes too.
        super(bindingComponent, root, 0, (TextView) bindings[2], (CdButton) bindings[5],
                (CdButton) bindings[4], (TextView) bindings[1], (WebView) bindings[3]);
        rootLayout = (LinearLayout) bindings[0];
        // The root's mapping tag is cleared once it is resolved, and setRootTag then tags root
        // with this binding.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to the views; clearing the flag is the whole rebind, after which
            // hasPendingBindings turns false.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count passed up is 0), so no change
        // ever asks for a rebind.
        return false;
    }
}
