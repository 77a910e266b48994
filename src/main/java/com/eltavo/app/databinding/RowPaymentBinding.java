/*
 * Binds the scheduled-payment row: inflate builds row_payment, and bind gathers the amount, the
 * frequency text and icon, and the from and to accounts into one holder. All five views must be
 * present under a LinearLayout root. bind stops at the first missing id, checking in the order the
 * fields are declared, and reports it by resource name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A scheduled payment: accounts, amount and how often.
 */
public final class RowPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView frequency;

  @NonNull
  public final ImageView frequencyIcon;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView to;

  /**
   * Private: only bind creates a holder, and only with all five views found.
   */
  private RowPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView frequency, @NonNull ImageView frequencyIcon, @NonNull TextView from,
      @NonNull TextView to) {
    this.rootView = rootView;
    this.amount = amount;
    this.frequency = frequency;
    this.frequencyIcon = frequencyIcon;
    this.from = from;
    this.to = to;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPaymentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Example: a layout lacking both frequency_icon and to fails at frequency_icon, since it is
    // checked third and to is checked last.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.frequency;
      TextView frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.frequency_icon;
      ImageView frequencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (frequencyIcon == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // If the root is any type other than LinearLayout, this cast throws ClassCastException after
      // all lookups have passed.
      return new RowPaymentBinding((LinearLayout) rootView, amount, frequency, frequencyIcon, from,
          to);
    }
    // getResourceName gives the full package:type/entry name of the missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
