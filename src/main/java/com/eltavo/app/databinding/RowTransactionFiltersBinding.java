/*
 * Inflates or wraps the row_transaction_filters layout, a ConstraintLayout holding two TextViews
 * with the IDs clear and label. inflate passes the tree to bind. bind looks up clear first and
 * label second, and returns a binding only if both are present. A missing view ends the method
 * with an exception naming it.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A view binding class for views and XMLS.
 */
public final class RowTransactionFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain TextView reference; whatever it does on click is set up by callers, not here.
   */
  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView label;

  private RowTransactionFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull TextView clear,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.clear = clear;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTransactionFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTransactionFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root suitable layout params without attaching it; attaching happens
    // below and fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_transaction_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTransactionFiltersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With both views missing, the break happens at clear, so the message names clear rather than
    // label.
    missingId: {
      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new RowTransactionFiltersBinding((ConstraintLayout) rootView, clear, label);
    }
    // getResourceName expands the int ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
