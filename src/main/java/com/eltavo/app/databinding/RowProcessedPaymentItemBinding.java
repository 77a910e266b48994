/*
 * Binds the processed-payment row: inflate builds row_processed_payment_item, and bind finds the
 * amount, balance, title and vendor text views and keeps them with the root. The four lookups run
 * in that order, each storing its id before searching. The first that finds nothing ends the
 * block, and its id becomes the resource name in a NullPointerException. A holder exists only when
 * all four views were found and the root is a LinearLayout.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A processed payment: title and amount over payee and balance.
 */
public final class RowProcessedPaymentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowTransactionAmount;

  @NonNull
  public final TextView rowTransactionBalance;

  @NonNull
  public final TextView rowTransactionTitle;

  @NonNull
  public final TextView rowTransactionVendor;

  /**
   * Private: callers go through bind, which guarantees every field is non-null.
   */
  private RowProcessedPaymentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowTransactionAmount, @NonNull TextView rowTransactionBalance,
      @NonNull TextView rowTransactionTitle, @NonNull TextView rowTransactionVendor) {
    this.rootView = rootView;
    this.rowTransactionAmount = rowTransactionAmount;
    this.rowTransactionBalance = rowTransactionBalance;
    this.rowTransactionTitle = rowTransactionTitle;
    this.rowTransactionVendor = rowTransactionVendor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProcessedPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied, since no parent
    // is there to build params from them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProcessedPaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_processed_payment_item, parent, false);
    // When false, the root is returned unattached and the caller adds getRoot() where it belongs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProcessedPaymentItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Example: if row_transaction_balance and row_transaction_vendor are both missing, the
    // exception names row_transaction_balance, the second lookup.
    missingId: {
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

      // Throws ClassCastException if the root is another view type, even with all four children
      // found.
      return new RowProcessedPaymentItemBinding((LinearLayout) rootView, rowTransactionAmount,
          rowTransactionBalance, rowTransactionTitle, rowTransactionVendor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
