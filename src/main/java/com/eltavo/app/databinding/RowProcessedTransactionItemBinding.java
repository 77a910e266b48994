/*
 * Binds the row_processed_transaction_item layout to typed fields: a nested divider binding and
 * four TextViews under a LinearLayoutCompat root. Both inflate overloads end in bind. bind looks
 * each view up once and throws on the first id it cannot find, so a built instance never holds a
 * null view.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowProcessedTransactionItemBinding implements ViewBinding {
  /**
   * bind casts the incoming view to this type, so a root of any other type throws
   * ClassCastException after all the lookups have passed.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowTransactionAmount;

  @NonNull
  public final TextView rowTransactionBalance;

  @NonNull
  public final TextView rowTransactionTitle;

  @NonNull
  public final TextView rowTransactionVendor;

  private RowProcessedTransactionItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull TextView rowTransactionAmount,
      @NonNull TextView rowTransactionBalance, @NonNull TextView rowTransactionTitle,
      @NonNull TextView rowTransactionVendor) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowTransactionAmount = rowTransactionAmount;
    this.rowTransactionBalance = rowTransactionBalance;
    this.rowTransactionTitle = rowTransactionTitle;
    this.rowTransactionVendor = rowTransactionVendor;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProcessedTransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProcessedTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for the root, but attach is
    // always false here and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.row_processed_transaction_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProcessedTransactionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the absent view. The order
    // is fixed: if row_transaction_title and row_transaction_vendor were both absent, only
    // row_transaction_title is reported.
    missingId: {
      id = R.id.divider_line;
      // findChildViewById searches the root's children and their subtrees, never the root itself.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.row_transaction_amount;
      TextView rowTransactionAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowTransactionAmount == null) {
        break missingId;
      }

      id = R.id.row_transaction_balance;
      TextView rowTransactionBalance = ViewBindings.findChildViewById(rootView, id);
      if (rowTransactionBalance == null) {
        break missingId;
      }

      id = R.id.row_transaction_title;
      TextView rowTransactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTransactionTitle == null) {
        break missingId;
      }

      id = R.id.row_transaction_vendor;
      TextView rowTransactionVendor = ViewBindings.findChildViewById(rootView, id);
      if (rowTransactionVendor == null) {
        break missingId;
      }

      return new RowProcessedTransactionItemBinding((LinearLayoutCompat) rootView, binding_dividerLine,
          rowTransactionAmount, rowTransactionBalance, rowTransactionTitle, rowTransactionVendor);
    }
    // The message carries the full resource name, e.g.
    // "com.eltavo.app:id/row_transaction_vendor".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a plain NullPointerException, so that is the type callers must catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
