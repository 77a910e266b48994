/*
 * Keeps typed references to the views of the row_label_value_no_sel layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads inflate the layout, optionally add it to a parent,
 * and pass the root to bind. bind finds the divider and two text views by ID and builds the
 * instance. A required view that cannot be found ends in a NullPointerException naming its ID.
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

public final class RowLabelValueNoSelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowLabelValueNoSelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull TextView rowMenuItemDescriptionTitle,
      @NonNull TextView rowMenuItemTitle) {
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
  public static RowLabelValueNoSelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelValueNoSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // while still returning the row's own root, which bind needs; the addView below does the
    // attaching instead.
    View root = inflater.inflate(R.layout.row_label_value_no_sel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelValueNoSelBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so a break leaves id on the first missing view;
    // if divider_line is found but the description title is not, the message names
    // row_menu_item_description_title.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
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

      return new RowLabelValueNoSelBinding((LinearLayoutCompat) rootView, binding_dividerLine,
          rowMenuItemDescriptionTitle, rowMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
