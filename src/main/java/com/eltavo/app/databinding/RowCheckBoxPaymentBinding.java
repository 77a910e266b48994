/*
 * Wraps the row_check_box_payment layout, exposing its amount, check box, frequency text and icon,
 * and from and to texts as final fields beside the ConstraintLayout root. Both inflate overloads
 * funnel into bind, which looks up each id in a fixed order and builds the instance only once all
 * six are present, so a caller never receives a partly filled binding.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.eltavo.app.R;

public final class RowCheckBoxPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final TextView frequency;

  @NonNull
  public final ImageView frequencyIcon;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView to;

  /**
   * Private, so the only way in is through bind, which guarantees each argument is non-null.
   */
  private RowCheckBoxPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull MaterialCheckBox checkbox, @NonNull TextView frequency,
      @NonNull ImageView frequencyIcon, @NonNull TextView from, @NonNull TextView to) {
    this.rootView = rootView;
    this.amount = amount;
    this.checkbox = checkbox;
    this.frequency = frequency;
    this.frequencyIcon = frequencyIcon;
    this.from = from;
    this.to = to;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCheckBoxPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters here and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCheckBoxPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given, so the parent only lends
    // layout parameters; the explicit addView below does the attaching, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_check_box_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCheckBoxPaymentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // Lookups run amount, checkbox, frequency, frequency_icon, from, to; if both frequency and
      // to were absent, the search stops at frequency and only that id is reported.
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new RowCheckBoxPaymentBinding((ConstraintLayout) rootView, amount, checkbox, frequency,
          frequencyIcon, from, to);
    }
    // Only the first missing id appears in the message, so a layout with several gaps reveals them
    // one run at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
