/*
 * Wraps the row_future_look_summary_header layout, a LinearLayout holding three
 * AppCompatTextViews, in an object with typed fields. Both inflate overloads end in bind, which
 * can also take an already inflated view. bind resolves available_balance, balance and title in
 * that order and throws a NullPointerException naming the first missing id, so a returned binding
 * has all three set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowFutureLookSummaryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView availableBalance;

  @NonNull
  public final AppCompatTextView balance;

  @NonNull
  public final AppCompatTextView title;

  private RowFutureLookSummaryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView availableBalance, @NonNull AppCompatTextView balance,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.availableBalance = availableBalance;
    this.balance = balance;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFutureLookSummaryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFutureLookSummaryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated row as the returned view for bind, and the addView below attaches
    // it; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.row_future_look_summary_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFutureLookSummaryHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.available_balance;
      AppCompatTextView availableBalance = ViewBindings.findChildViewById(rootView, id);
      if (availableBalance == null) {
        break missingId;
      }

      id = R.id.balance;
      AppCompatTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new RowFutureLookSummaryHeaderBinding((LinearLayout) rootView, availableBalance,
          balance, title);
    }
    // id names the failed lookup; for example, it is R.id.balance when available_balance was found
    // but balance was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
