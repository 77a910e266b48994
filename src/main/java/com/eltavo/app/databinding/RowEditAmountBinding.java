/*
 * Wraps the row_edit_amount layout, exposing a PFEditTextIme field and an AppCompatTextView label
 * under a LinearLayoutCompat root. Both inflate overloads pass the inflated root to bind, which
 * checks both ids before building the object, so neither field is ever null.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;
import com.eltavo.app.views.PFEditTextIme;

public final class RowEditAmountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PFEditTextIme editAmount;

  @NonNull
  public final AppCompatTextView labelAmount;

  /**
   * Private so that only bind can create an instance, after its non-null checks.
   */
  private RowEditAmountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PFEditTextIme editAmount, @NonNull AppCompatTextView labelAmount) {
    this.rootView = rootView;
    this.editAmount = editAmount;
    this.labelAmount = labelAmount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditAmountBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView does it, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_edit_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditAmountBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // editAmount is checked before labelAmount, so a layout missing both reports editAmount.
      id = R.id.editAmount;
      PFEditTextIme editAmount = ViewBindings.findChildViewById(rootView, id);
      if (editAmount == null) {
        break missingId;
      }

      id = R.id.labelAmount;
      AppCompatTextView labelAmount = ViewBindings.findChildViewById(rootView, id);
      if (labelAmount == null) {
        break missingId;
      }

      // The cast assumes a LinearLayoutCompat root and throws ClassCastException for any other
      // root type.
      return new RowEditAmountBinding((LinearLayoutCompat) rootView, editAmount, labelAmount);
    }
    // The failing id is turned into its resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
