/*
 * Wraps the row_header_total layout: a LinearLayout whose two TextViews show a section title and
 * its amount. Callers use either inflate overload, which builds the view tree and then passes it
 * to bind. bind looks up both TextViews by id and builds the binding only when both exist;
 * otherwise it throws. The binding keeps final references, so the same views are reused for as
 * long as the binding lives.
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
 * A section title with its total on the right.
 */
public final class RowHeaderTotalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowHeaderAmount;

  @NonNull
  public final TextView rowHeaderTitle;

  private RowHeaderTotalBinding(@NonNull LinearLayout rootView, @NonNull TextView rowHeaderAmount,
      @NonNull TextView rowHeaderTitle) {
    this.rootView = rootView;
    this.rowHeaderAmount = rowHeaderAmount;
    this.rowHeaderTitle = rowHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHeaderTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHeaderTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_header_total, parent, false);
    // With attachToParent false the caller must add getRoot() to a container itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHeaderTotalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump straight to the error with id still set to the
    // view that was missing.
    missingId: {
      id = R.id.row_header_amount;
      TextView rowHeaderAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderAmount == null) {
        break missingId;
      }

      // Amount is checked before title. If both views are absent, the error names
      // row_header_amount, and the title lookup never runs.
      id = R.id.row_header_title;
      TextView rowHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderTitle == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout means bind fails with a ClassCastException on a tree
      // whose root is another type, even if both ids are present.
      return new RowHeaderTotalBinding((LinearLayout) rootView, rowHeaderAmount, rowHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
