/*
 * Inflates or wraps the row_toggle_btn layout, a FrameLayout holding a MaterialButtonToggleGroup
 * and two MaterialButtons. Both inflate overloads pass the root to bind. bind looks up
 * toggleBtnLeft, then toggleBtnRight, then toggleGroup, each as a child of the root. The binding
 * is built only when all three are found, and the first missing one is named in the thrown
 * exception.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.eltavo.app.R;

/**
 * A view binding class for views and XMLS.
 */
public final class RowToggleBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton toggleBtnLeft;

  @NonNull
  public final MaterialButton toggleBtnRight;

  /**
   * Looked up by its own ID like the buttons, so it is a view under the root, separate from
   * rootView.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  private RowToggleBtnBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton toggleBtnLeft,
      @NonNull MaterialButton toggleBtnRight, @NonNull MaterialButtonToggleGroup toggleGroup) {
    this.rootView = rootView;
    this.toggleBtnLeft = toggleBtnLeft;
    this.toggleBtnRight = toggleBtnRight;
    this.toggleGroup = toggleGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowToggleBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowToggleBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding to it is done below and only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.row_toggle_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowToggleBtnBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookup order fixes which ID is reported: with both buttons missing, the loop-free chain
    // stops at toggleBtnLeft.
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

      // The group comes last, so a missing group is reported only when both buttons were found.
      id = R.id.toggleGroup;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even though all three
      // children were found.
      return new RowToggleBtnBinding((FrameLayout) rootView, toggleBtnLeft, toggleBtnRight,
          toggleGroup);
    }
    // id holds the last ID tried before the break, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
