/*
 * Binds the row_icon_label_switch layout, a ConstraintLayout row with an icon, a title, a switch
 * and a nested divider binding. Both inflate overloads end in bind, which resolves divider, icon,
 * row_title and row_toggle in that order and throws a NullPointerException naming the first
 * missing id. Only when all four are found is the instance built.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowIconLabelSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView rowTitle;

  /**
   * findChildViewById is generic, so the value is cast to SwitchCompat at the call in bind; a
   * row_toggle view of another class fails there with ClassCastException.
   */
  @NonNull
  public final SwitchCompat rowToggle;

  private RowIconLabelSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding divider, @NonNull ImageView icon, @NonNull TextView rowTitle,
      @NonNull SwitchCompat rowToggle) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.rowTitle = rowTitle;
    this.rowToggle = rowToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIconLabelSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIconLabelSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the row root, while parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.row_icon_label_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIconLabelSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider view is wrapped in its own binding right after it is found, before the other
      // lookups.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.row_toggle;
      SwitchCompat rowToggle = ViewBindings.findChildViewById(rootView, id);
      if (rowToggle == null) {
        break missingId;
      }

      // All four children exist; the cast then requires the root to be a ConstraintLayout.
      return new RowIconLabelSwitchBinding((ConstraintLayout) rootView, binding_divider, icon,
          rowTitle, rowToggle);
    }
    // Because id is reassigned just before each lookup, it names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
