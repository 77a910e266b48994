/*
 * Wraps the row_expected_activity_item layout, a ConstraintLayout with an accessory ImageView,
 * three TextViews and an included divider_line, in an object with typed fields. The included
 * divider is exposed as its own DividerLineBinding, built from the view found under divider_line,
 * rather than as a plain view. Both inflate overloads end in bind, which resolves the five ids in
 * a fixed order and throws a NullPointerException naming the first missing one. A returned binding
 * therefore has every field set, including the nested binding.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowExpectedActivityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included layout, not the view itself; its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView rowAccessory;

  @NonNull
  public final TextView rowItemAmount;

  @NonNull
  public final TextView rowItemSubTitle;

  @NonNull
  public final TextView rowItemTitle;

  private RowExpectedActivityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull ImageView rowAccessory,
      @NonNull TextView rowItemAmount, @NonNull TextView rowItemSubTitle,
      @NonNull TextView rowItemTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowAccessory = rowAccessory;
    this.rowItemAmount = rowItemAmount;
    this.rowItemSubTitle = rowItemSubTitle;
    this.rowItemTitle = rowItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowExpectedActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExpectedActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_expected_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExpectedActivityItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // Built right after the divider view is found and before the later lookups, so this runs
      // even when a later id is missing and the method then throws.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.row_accessory;
      ImageView rowAccessory = ViewBindings.findChildViewById(rootView, id);
      if (rowAccessory == null) {
        break missingId;
      }

      id = R.id.row_item_amount;
      TextView rowItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowItemAmount == null) {
        break missingId;
      }

      id = R.id.row_item_sub_title;
      TextView rowItemSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowItemSubTitle == null) {
        break missingId;
      }

      id = R.id.row_item_title;
      TextView rowItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new RowExpectedActivityItemBinding((ConstraintLayout) rootView, binding_dividerLine,
          rowAccessory, rowItemAmount, rowItemSubTitle, rowItemTitle);
    }
    // id holds the first failed lookup; for example, if row_item_amount is missing, id is
    // R.id.row_item_amount and the divider binding already made is dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
