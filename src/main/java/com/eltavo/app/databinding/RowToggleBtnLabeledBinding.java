/*
 * Inflates or wraps the row_toggle_btn_labeled layout, whose ConstraintLayout root holds two
 * toggle buttons, their MaterialButtonToggleGroup and a TextView label. inflate produces the tree
 * and passes it to bind. bind checks the four children in a fixed order: toggleBtnLeft,
 * toggleBtnRight, toggleGroup, then toggleLabel. It constructs the binding only when every lookup
 * succeeds, and otherwise throws naming the first one that failed. The instance is immutable after
 * construction and refers to a single inflated tree.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.eltavo.app.R;

/**
 * A view binding class for views and XMLS.
 */
public final class RowToggleBtnLabeledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton toggleBtnLeft;

  @NonNull
  public final MaterialButton toggleBtnRight;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  /**
   * Unlike the unlabeled toggle rows, this layout also requires a label view, so a layout without
   * it fails in bind.
   */
  @NonNull
  public final TextView toggleLabel;

  private RowToggleBtnLabeledBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton toggleBtnLeft, @NonNull MaterialButton toggleBtnRight,
      @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull TextView toggleLabel) {
    this.rootView = rootView;
    this.toggleBtnLeft = toggleBtnLeft;
    this.toggleBtnRight = toggleBtnRight;
    this.toggleGroup = toggleGroup;
    this.toggleLabel = toggleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowToggleBtnLabeledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowToggleBtnLabeledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate with the parent for layout params but attachToRoot false; the addView below attaches
    // it only when asked, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.row_toggle_btn_labeled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowToggleBtnLabeledBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every lookup sets id before searching, so whichever check breaks leaves the matching ID for
    // the message.
    missingId: {
      id = R.id.toggleBtnLeft;
      MaterialButton toggleBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtnLeft == null) {
        break missingId;
      }

      id = R.id.toggleBtnRight;
      MaterialButton toggleBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtnRight == null) {
        break missingId;
      }

      id = R.id.toggleGroup;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      // Last in the chain: if only toggleLabel is absent, the message names toggleLabel after the
      // three earlier lookups passed.
      id = R.id.toggleLabel;
      TextView toggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabel == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new RowToggleBtnLabeledBinding((ConstraintLayout) rootView, toggleBtnLeft,
          toggleBtnRight, toggleGroup, toggleLabel);
    }
    // Turns the numeric ID into a name such as an entry of the form package:id/toggleLabel for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
