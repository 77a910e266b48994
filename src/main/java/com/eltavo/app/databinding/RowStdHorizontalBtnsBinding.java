/*
 * Inflates or wraps the row_std_horizontal_btns layout and keeps typed references to its two
 * buttons and its LinearLayout root. Both inflate overloads end in bind, which looks up btnNeg and
 * then btnPos under the root. It builds the binding only when both are found; otherwise it throws,
 * naming the first ID that was missing.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

/**
 * A view binding class for views and XMLS.
 */
public final class RowStdHorizontalBtnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNeg;

  @NonNull
  public final MaterialButton btnPos;

  /**
   * Same object as rootView: bind takes it from a cast of the root rather than an ID lookup.
   */
  @NonNull
  public final LinearLayout rowStdDoubleBtns;

  private RowStdHorizontalBtnsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnNeg, @NonNull MaterialButton btnPos,
      @NonNull LinearLayout rowStdDoubleBtns) {
    this.rootView = rootView;
    this.btnNeg = btnNeg;
    this.btnPos = btnPos;
    this.rowStdDoubleBtns = rowStdDoubleBtns;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStdHorizontalBtnsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a root with no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStdHorizontalBtnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while attaching stays here; if attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.row_std_horizontal_btns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStdHorizontalBtnsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set, so if btnNeg is found and
    // btnPos is not, the message names btnPos.
    missingId: {
      id = R.id.btnNeg;
      MaterialButton btnNeg = ViewBindings.findChildViewById(rootView, id);
      if (btnNeg == null) {
        break missingId;
      }

      id = R.id.btnPos;
      MaterialButton btnPos = ViewBindings.findChildViewById(rootView, id);
      if (btnPos == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of a view passed to bind is not a
      // LinearLayout.
      LinearLayout rowStdDoubleBtns = (LinearLayout) rootView;

      return new RowStdHorizontalBtnsBinding((LinearLayout) rootView, btnNeg, btnPos,
          rowStdDoubleBtns);
    }
    // getResourceName gives the full package:type/entry name, which is more readable in the
    // exception than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
