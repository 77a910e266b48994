/*
 * Keeps typed references to the row_menu_detail_item layout: a LinearLayoutCompat root with a
 * divider wrapped by DividerLineBinding and title and description text views. inflate builds the
 * layout, attaches it only on request, and passes the root to bind. bind finds the three views by
 * ID and throws a NullPointerException naming the first missing one.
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

public final class RowMenuDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowMenuDetailItemBinding(@NonNull LinearLayoutCompat rootView,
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
  public static RowMenuDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the LinearLayoutCompat itself instead of
    // parent, and bind depends on receiving that root.
    View root = inflater.inflate(R.layout.row_menu_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a break it holds the first missing view; if only
    // row_menu_item_title is absent, the message names that ID.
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

      // Requires the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new RowMenuDetailItemBinding((LinearLayoutCompat) rootView, binding_dividerLine,
          rowMenuItemDescriptionTitle, rowMenuItemTitle);
    }
    // getResourceName gives the readable resource name for the int ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
