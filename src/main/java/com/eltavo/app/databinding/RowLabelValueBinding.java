/*
 * Binds the row_label_value layout, rooted in a LinearLayoutCompat, to a nested divider binding
 * and two text views. inflate builds the tree and calls bind. bind checks divider_line,
 * row_menu_item_description_title and row_menu_item_title in that order, and throws with the first
 * missing view's resource name. The fields take their names from these IDs, not from "label" and
 * "value".
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding for the divider_line child, holding that divider's own views.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  /**
   * Bound to row_menu_item_description_title; this ID is checked before row_menu_item_title.
   */
  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowLabelValueBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DividerLineBinding dividerLine,
      @NonNull TextView rowMenuItemDescriptionTitle, @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowMenuItemDescriptionTitle = rowMenuItemDescriptionTitle;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that addView does the attaching and bind always gets the inflated root
    // itself.
    View root = inflater.inflate(R.layout.row_label_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelValueBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // bind runs only after divider_line was found, so it never receives null.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.row_menu_item_description_title;
      TextView rowMenuItemDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.row_menu_item_title;
      TextView rowMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemTitle == null) {
        break missingId;
      }

      // This casts the root to LinearLayoutCompat, which the layout must use as its top view.
      return new RowLabelValueBinding((LinearLayoutCompat) rootView, binding_dividerLine,
          rowMenuItemDescriptionTitle, rowMenuItemTitle);
    }
    // For example, if the divider and the description title are present but row_menu_item_title is
    // not, id is row_menu_item_title at the break, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
