/*
 * Gives typed access to four filter CheckBoxes (checks, credits, debits, transfers) inside a
 * LinearLayout popup root. Inflation creates the view tree, then bind resolves every box by id.
 * The returned object only holds these references, so reading or changing check states happens
 * through the public fields. A layout missing any box fails binding with a NullPointerException
 * naming that id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class PopupTransactionFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox filterChecks;

  @NonNull
  public final CheckBox filterCredits;

  @NonNull
  public final CheckBox filterDebits;

  @NonNull
  public final CheckBox filterTransfers;

  private PopupTransactionFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox filterChecks, @NonNull CheckBox filterCredits,
      @NonNull CheckBox filterDebits, @NonNull CheckBox filterTransfers) {
    this.rootView = rootView;
    this.filterChecks = filterChecks;
    this.filterCredits = filterCredits;
    this.filterDebits = filterDebits;
    this.filterTransfers = filterTransfers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTransactionFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTransactionFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent exists, so the return value is the popup's
    // root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.popup_transaction_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTransactionFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor and falls through to the error path, with
    // id holding the last id tried.
    missingId: {
      id = R.id.filter_checks;
      CheckBox filterChecks = ViewBindings.findChildViewById(rootView, id);
      if (filterChecks == null) {
        break missingId;
      }

      id = R.id.filter_credits;
      CheckBox filterCredits = ViewBindings.findChildViewById(rootView, id);
      if (filterCredits == null) {
        break missingId;
      }

      id = R.id.filter_debits;
      CheckBox filterDebits = ViewBindings.findChildViewById(rootView, id);
      if (filterDebits == null) {
        break missingId;
      }

      id = R.id.filter_transfers;
      CheckBox filterTransfers = ViewBindings.findChildViewById(rootView, id);
      if (filterTransfers == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null, which is what lets the fields be
      // marked @NonNull.
      return new PopupTransactionFilterBinding((LinearLayout) rootView, filterChecks,
          filterCredits, filterDebits, filterTransfers);
    }
    // Builds a readable name in package:type/entry form, e.g. com.eltavo.app:id/filter_debits when
    // the debits box is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
