/*
 * Wraps the views of the row_header_total_loading layout in one object with typed references to a
 * title, an amount, an amount label, a progress bar and a nested divider binding. Both inflate
 * overloads create the view tree and hand it to bind, which finds each required child by id and
 * builds the instance only when all five are present. A missing child ends in a
 * NullPointerException naming that id, so a layout that loses or renames a view fails at bind
 * time.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowHeaderTotalLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of DividerLineBinding.bind on the child with id divider, not the raw view.
   */
  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView rowHeaderAmount;

  @NonNull
  public final TextView rowHeaderAmountLabel;

  @NonNull
  public final TextView rowHeaderTitle;

  private RowHeaderTotalLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding divider, @NonNull ProgressBar progressIndicator,
      @NonNull TextView rowHeaderAmount, @NonNull TextView rowHeaderAmountLabel,
      @NonNull TextView rowHeaderTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.progressIndicator = progressIndicator;
    this.rowHeaderAmount = rowHeaderAmount;
    this.rowHeaderAmountLabel = rowHeaderAmountLabel;
    this.rowHeaderTitle = rowHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHeaderTotalLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHeaderTotalLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the parent supply layout params for the root;
    // attaching here instead would make inflate return the parent, and bind would then receive the
    // wrong view.
    View root = inflater.inflate(R.layout.row_header_total_loading, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHeaderTotalLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider is checked and wrapped before any other lookup, so its absence is reported
      // first; if a later view is missing, this nested binding is dropped.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.row_header_amount;
      TextView rowHeaderAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderAmount == null) {
        break missingId;
      }

      id = R.id.row_header_amount_label;
      TextView rowHeaderAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderAmountLabel == null) {
        break missingId;
      }

      id = R.id.row_header_title;
      TextView rowHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new RowHeaderTotalLoadingBinding((ConstraintLayout) rootView, binding_divider,
          progressIndicator, rowHeaderAmount, rowHeaderAmountLabel, rowHeaderTitle);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null;
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
