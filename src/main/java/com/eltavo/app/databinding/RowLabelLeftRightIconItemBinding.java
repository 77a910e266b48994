/*
 * Binds the row_label_left_right_icon_item layout, whose LinearLayout root holds a left ImageView,
 * a right ImageView and a label TextView. The one-argument inflate forwards to the three-argument
 * form with no parent. That form inflates, attaches if asked, and calls bind. bind resolves the
 * three views by id in a fixed order and passes them to the private constructor. Callers set
 * images and text through the public final fields and place the row through getRoot().
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A label between two icons; the right icon is often a chevron or a check.
 */
public final class RowLabelLeftRightIconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final TextView label;

  /**
   * Private, so a binding can only come from bind, which checks that every argument was found.
   */
  private RowLabelLeftRightIconItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull TextView label) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelLeftRightIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelLeftRightIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_label_left_right_icon_item, parent, false);
    // parent is dereferenced only on this branch; inflate(inflater, null, false) never touches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelLeftRightIconItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in the order icon_left, icon_right, label. If icon_right is absent, id is
    // R.id.icon_right at the break, and label is never searched for.
    missingId: {
      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null, which is what lets the fields be
      // marked @NonNull.
      return new RowLabelLeftRightIconItemBinding((LinearLayout) rootView, iconLeft, iconRight,
          label);
    }
    // The int id becomes a readable resource name so the exception tells which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
