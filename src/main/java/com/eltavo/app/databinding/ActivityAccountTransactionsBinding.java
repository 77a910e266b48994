/*
 * Typed holder for the activity_account_transactions layout: a LinearLayout root with a
 * RecyclerView, an error TextView and a date-range caption TextView. bind looks the three children
 * up in a fixed order and constructs the binding only once all are found. Callers get a binding
 * from inflate, or from bind on a tree they already have.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityAccountTransactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activityAccountTransactions;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView pickerDateRangeCaption;

  private ActivityAccountTransactionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityAccountTransactions, @NonNull TextView errorMessage,
      @NonNull TextView pickerDateRangeCaption) {
    this.rootView = rootView;
    this.activityAccountTransactions = activityAccountTransactions;
    this.errorMessage = errorMessage;
    this.pickerDateRangeCaption = pickerDateRangeCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountTransactionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in the order the fields are passed to the constructor. The first missing one
      // stops the search, so later ids go unchecked and only that id is reported.
      id = R.id.activity_account_transactions;
      RecyclerView activityAccountTransactions = ViewBindings.findChildViewById(rootView, id);
      if (activityAccountTransactions == null) {
        break missingId;
      }

      // Example: if the RecyclerView is found but error_message is not, id now holds
      // R.id.error_message when the break fires. The thrown message then ends with that id's
      // resource name, not the RecyclerView's.
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.picker_date_range_caption;
      TextView pickerDateRangeCaption = ViewBindings.findChildViewById(rootView, id);
      if (pickerDateRangeCaption == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no null is stored in the @NonNull fields.
      return new ActivityAccountTransactionsBinding((LinearLayout) rootView,
          activityAccountTransactions, errorMessage, pickerDateRangeCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
