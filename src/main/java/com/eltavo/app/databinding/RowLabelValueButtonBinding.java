/*
 * Binds the row_label_value_button layout, rooted in a ConstraintLayout, to six members: a
 * Barrier, a nested divider binding, an image button, a label, a progress bar and a value text.
 * The inflate overloads create the tree and hand it to bind. bind checks barrier, divider,
 * imageButton, label, progress and value in that order, returning the holder only after all six
 * are found. The first absent ID ends the lookups and names itself in the exception.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelValueButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is a layout helper, yet it is looked up and required like any other view, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DividerLineBinding divider;

  /**
   * An ImageView under the camel-case ID imageButton, unlike the snake-case IDs of the other
   * views.
   */
  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final TextView label;

  /**
   * A ProgressBar under the ID progress; the lookup must find that type or a subclass of it.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView value;

  private RowLabelValueButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull DividerLineBinding divider, @NonNull ImageView imageButton, @NonNull TextView label,
      @NonNull ProgressBar progress, @NonNull TextView value) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.imageButton = imageButton;
    this.label = label;
    this.progress = progress;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelValueButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelValueButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off gives the root suitable layout params while leaving the
    // attach to addView.
    View root = inflater.inflate(R.layout.row_label_value_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelValueButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The barrier is checked first of the six views, so it is reported ahead of any later
      // missing view.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The raw divider view is replaced in the holder by this nested binding.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.imageButton;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new RowLabelValueButtonBinding((ConstraintLayout) rootView, barrier, binding_divider,
          imageButton, label, progress, value);
    }
    // id tracks the lookups in order. For example, with the first four views present and progress
    // missing, the break leaves id at progress, and value is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
