/*
 * Inflates or wraps the row_two_tab_options_label layout, a ConstraintLayout holding two
 * MaterialButtons, a RadioGroup and a TextView label. The inflate overloads route the root to
 * bind. bind looks up btnOptionLeft, btnOptionRight, group and label in that order. It constructs
 * the binding only when all four are found under the root, and otherwise throws, naming the first
 * missing one.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

/**
 * A view binding class for views and XMLS.
 */
public final class RowTwoTabOptionsLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOptionLeft;

  @NonNull
  public final MaterialButton btnOptionRight;

  /**
   * Typed as a RadioGroup, so bind fails with ClassCastException if the view with ID group is some
   * other kind.
   */
  @NonNull
  public final RadioGroup group;

  @NonNull
  public final TextView label;

  private RowTwoTabOptionsLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOptionLeft, @NonNull MaterialButton btnOptionRight,
      @NonNull RadioGroup group, @NonNull TextView label) {
    this.rootView = rootView;
    this.btnOptionLeft = btnOptionLeft;
    this.btnOptionRight = btnOptionRight;
    this.group = group;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTwoTabOptionsLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTwoTabOptionsLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params while attaching is left to the check below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_two_tab_options_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTwoTabOptionsLabelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup assigns id before searching, so a break leaves id at the first view that was not
    // found.
    missingId: {
      id = R.id.btnOptionLeft;
      MaterialButton btnOptionLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionLeft == null) {
        break missingId;
      }

      id = R.id.btnOptionRight;
      MaterialButton btnOptionRight = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionRight == null) {
        break missingId;
      }

      id = R.id.group;
      RadioGroup group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // The label is checked last, so it is reported missing only when both buttons and the group
      // exist.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout.
      return new RowTwoTabOptionsLabelBinding((ConstraintLayout) rootView, btnOptionLeft,
          btnOptionRight, group, label);
    }
    // id holds the failing lookup's ID, expanded to its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
