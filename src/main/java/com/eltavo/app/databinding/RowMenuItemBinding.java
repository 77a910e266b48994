/*
 * Keeps typed references to the row_menu_item layout: a LinearLayout root with a divider wrapped
 * by DividerLineBinding and one title TextView. inflate builds the layout, attaches it only on
 * request, and passes the root to bind. bind looks up divider, then row_menu_item_title, and
 * throws a NullPointerException naming whichever is missing first.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowMenuItemBinding(@NonNull LinearLayout rootView, @NonNull DividerLineBinding divider,
      @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the LinearLayout root rather than parent, so
    // bind can cast it.
    View root = inflater.inflate(R.layout.row_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Checking divider first means that when both views are absent the message names divider,
    // since id still holds that value at the break.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.row_menu_item_title;
      TextView rowMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemTitle == null) {
        break missingId;
      }

      return new RowMenuItemBinding((LinearLayout) rootView, binding_divider, rowMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
