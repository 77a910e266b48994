/*
 * Binds the row_selectable_account layout: a CheckBox next to an included accounts row. inflate
 * builds the tree and passes its root to bind. bind finds the CheckBox and the included row by id,
 * then builds a nested RowAccountsItemBinding from that row, so callers reach the inner row's
 * views through rowAccountsItem.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowSelectableAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox btnEnable;

  /**
   * This is a nested binding, not a view; its root is the child with the id row_accounts_item.
   */
  @NonNull
  public final RowAccountsItemBinding rowAccountsItem;

  private RowSelectableAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox btnEnable, @NonNull RowAccountsItemBinding rowAccountsItem) {
    this.rootView = rootView;
    this.btnEnable = btnEnable;
    this.rowAccountsItem = rowAccountsItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSelectableAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSelectableAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_selectable_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSelectableAccountBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // id is set before each lookup. If the CheckBox is absent, the exception names btnEnable; if
    // only the included row is absent, it names row_accounts_item.
    missingId: {
      id = R.id.btnEnable;
      CheckBox btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.row_accounts_item;
      View rowAccountsItem = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsItem == null) {
        break missingId;
      }
      // The nested binding is built only once the included row has been found; that class binds
      // the row's own children.
      RowAccountsItemBinding binding_rowAccountsItem = RowAccountsItemBinding.bind(rowAccountsItem);

      return new RowSelectableAccountBinding((ConstraintLayout) rootView, btnEnable,
          binding_rowAccountsItem);
    }
    // This line runs only after a break, and it puts the resource name of the id not found into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
