/*
 * Binds the login screen's layout to typed view fields. The public constructor finds 20 views in
 * the inflated tree and passes them, cast to their widget types, to DeviceInfo2. No variables or
 * observed fields are bound, so a rebind only moves a dirty flag: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
 * The flag is read and written only under the instance lock.
 */
package com.dorridex.infinity.login;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorridex.biz.mobi.app.R;

public class LoginBinding extends DeviceInfo2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIndexById;

  /**
   * Starts with every bit set, so hasPendingBindings is true from the start; the constructor's
   * invalidateAll then sets it to 1.
   */
  private long dirtyFlags = -1L;

  static {
    includedLayouts = null;

    viewIndexById = new SparseIntArray();
    viewIndexById.put(R.id.tvWelcome, 1);
    viewIndexById.put(R.id.pickLanguage, 2);
    viewIndexById.put(R.id.pickLocation, 3);
    viewIndexById.put(R.id.edOrganisationId, 4);
    viewIndexById.put(R.id.tvChange, 5);
    viewIndexById.put(R.id.edUserId, 6);
    viewIndexById.put(R.id.edPassword, 7);
    viewIndexById.put(R.id.cbRemember, 8);
    viewIndexById.put(R.id.btLogin, 9);
    viewIndexById.put(R.id.tvHavingTrouble, 10);
    viewIndexById.put(R.id.layBot, 11);
    viewIndexById.put(R.id.laySoftToken, 12);
    viewIndexById.put(R.id.icSoftTocken, 13);
    viewIndexById.put(R.id.actionItemDivider0, 14);
    viewIndexById.put(R.id.layScan, 15);
    viewIndexById.put(R.id.icScan, 16);
    viewIndexById.put(R.id.actionItemDivider1, 17);
    viewIndexById.put(R.id.layAccount, 18);
    viewIndexById.put(R.id.icActivate, 19);
  }

  @SuppressWarnings("unchecked")
  public LoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 20 is the size of the bindings array, one slot for each index from 0 to 19 read by the
    // private constructor.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 20, includedLayouts, viewIndexById));
  }

  private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index must agree with viewIndexById and with the parameter order DeviceInfo2 expects.
    // For example, btLogin is stored at 9 and passed as the CdButton, and slot 0 is passed as the
    // NestedScrollView.
    super(bindingComponent, root, 0,
        (android.view.View) bindings[14],
        (android.view.View) bindings[17],
        (com.dorridex.core_design.button.CdButton) bindings[9],
        (android.widget.CheckBox) bindings[8],
        (com.dorridex.core_design.inputfield.InfinityCdTextField) bindings[4],
        (com.dorridex.core_design.inputfield.InfinityCdTextField) bindings[7],
        (com.dorridex.core_design.inputfield.InfinityCdTextField) bindings[6],
        (android.widget.ImageView) bindings[19],
        (android.widget.ImageView) bindings[16],
        (android.widget.ImageView) bindings[13],
        (android.widget.LinearLayout) bindings[18],
        (android.widget.LinearLayout) bindings[11],
        (android.widget.LinearLayout) bindings[15],
        (android.widget.LinearLayout) bindings[12],
        (androidx.core.widget.NestedScrollView) bindings[0],
        (com.dorridex.core_design.inputfield.itempicker.InfinityCdItemPickerField) bindings[2],
        (com.dorridex.core_design.inputfield.itempicker.InfinityCdItemPickerField) bindings[3],
        (android.widget.TextView) bindings[5],
        (android.widget.TextView) bindings[10],
        (android.widget.TextView) bindings[1]
    );
    // Clears the tag on the root scroll view before the binding attaches itself to the root.
    this.scrollView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules its first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for any variable id.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so a field change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so clearing the flag is the whole pass;
      // hasPendingBindings stays false until the next invalidateAll.
      this.dirtyFlags = 0;
    }
  }
}
