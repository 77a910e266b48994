/*
 * Binds the row_label_tooltip_value layout to a nested divider binding, a label, a tooltip image
 * and a value text. The inflate overloads build the tree and call bind, which checks divider,
 * label, tooltip and value in that order. The holder is returned only when all four exist. It adds
 * a divider and a value field to the plain tooltip row while keeping the label and tooltip IDs.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelTooltipValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Wraps the child with ID divider, so that divider's own views are reached through this nested
   * binding.
   */
  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView tooltip;

  /**
   * A TextView under the ID value; this is the field the plain tooltip row lacks.
   */
  @NonNull
  public final TextView value;

  private RowLabelTooltipValueBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DividerLineBinding divider, @NonNull TextView label, @NonNull ImageView tooltip,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
    this.tooltip = tooltip;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelTooltipValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach off, returning a free-standing row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelTooltipValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when asked, the attach is done by addView
    // afterwards.
    View root = inflater.inflate(R.layout.row_label_tooltip_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelTooltipValueBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider is wrapped before label, tooltip and value are checked, so the nested binding
      // exists before any later failure.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tooltip;
      ImageView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new RowLabelTooltipValueBinding((LinearLayoutCompat) rootView, binding_divider, label,
          tooltip, value);
    }
    // The reported name follows the order of checks. If tooltip and value are both missing,
    // tooltip is named, because the block breaks there first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
