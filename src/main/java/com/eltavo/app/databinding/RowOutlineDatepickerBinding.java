/*
 * Maps the row_outline_datepicker layout's text field, label and surrounding input layout onto
 * typed final fields. Both inflate overloads finish in bind. bind checks the three ids in order
 * and wraps the ConstraintLayout root. If a view is missing, it throws with the first missing id.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

/**
 * Holds the root and its three child views; only bind constructs it.
 */
public final class RowOutlineDatepickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The text field of the date picker row.
   */
  @NonNull
  public final TextInputEditText description;

  /**
   * The short form label describing the expected input.
   */
  @NonNull
  public final TextView label;

  /**
   * The input layout wrapping the text field.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Private; called only by bind once all three views were found.
   */
  private RowOutlineDatepickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText description, @NonNull TextView label,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.description = description;
    this.label = label;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOutlineDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOutlineDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself for bind to inspect.
    View root = inflater.inflate(R.layout.row_outline_datepicker, parent, false);
    // A null parent here makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOutlineDatepickerBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // The inner text field under R.id.description is checked before its label and before the
    // TextInputLayout that wraps it, so a layout missing both field and wrapper reports
    // description.
    missingId: {
      id = R.id.description;
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new RowOutlineDatepickerBinding((ConstraintLayout) rootView, description, label,
          textInputLayout);
    }
    // Reached only by a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
