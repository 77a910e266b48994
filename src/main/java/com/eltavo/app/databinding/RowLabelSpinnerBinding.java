/*
 * Binds the row_label_spinner layout, a LinearLayout that holds a label TextView and a spinner
 * ProgressBar. Both inflate paths finish in bind, which requires the two children and builds the
 * binding from them. Callers show or hide spinner and set the label through the final fields. The
 * binding does no work of its own after bind returns.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A loading row: the label beside a spinning indicator.
 */
public final class RowLabelSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Private, so callers must go through inflate or bind, which supply views that are known to
   * exist.
   */
  private RowLabelSpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.label = label;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_label_spinner, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSpinnerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The label is looked up before the spinner. A layout missing both reports label, because the
    // break happens before the spinner is ever searched for.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a missing view is
      // reported before a wrong root type.
      return new RowLabelSpinnerBinding((LinearLayout) rootView, label, spinner);
    }
    // getResourceName maps the int id back to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
