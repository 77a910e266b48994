/*
 * Keeps typed references to the row_menu_account_detail_accessory_item layout, rooted at a
 * RelativeLayout. It holds a divider wrapped by DividerLineBinding, the rowAccessory ImageView, an
 * inner LinearLayout, and title and description text views. inflate builds the layout, optionally
 * attaches it, and hands the root to bind. bind checks the five IDs in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMenuAccountDetailAccessoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView rowAccessory;

  /**
   * Unlike the root, this LinearLayout is found by ID as a view inside the RelativeLayout.
   */
  @NonNull
  public final LinearLayout rowMenuAccountDetailItem;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowMenuAccountDetailAccessoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull ImageView rowAccessory,
      @NonNull LinearLayout rowMenuAccountDetailItem,
      @NonNull TextView rowMenuItemDescriptionTitle, @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowAccessory = rowAccessory;
    this.rowMenuAccountDetailItem = rowMenuAccountDetailItem;
    this.rowMenuItemDescriptionTitle = rowMenuItemDescriptionTitle;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuAccountDetailAccessoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuAccountDetailAccessoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the inflated RelativeLayout instead of parent; the
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.row_menu_account_detail_accessory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuAccountDetailAccessoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so a break leaves id on the failing view; with
    // divider_line and row_accessory found but row_menu_account_detail_item absent, the message
    // names that inner layout.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // DividerLineBinding.bind runs only after the divider view has been found, so a missing
      // divider is reported by its own ID.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.row_accessory;
      ImageView rowAccessory = ViewBindings.findChildViewById(rootView, id);
      if (rowAccessory == null) {
        break missingId;
      }

      id = R.id.row_menu_account_detail_item;
      LinearLayout rowMenuAccountDetailItem = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuAccountDetailItem == null) {
        break missingId;
      }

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

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new RowMenuAccountDetailAccessoryItemBinding((RelativeLayout) rootView,
          binding_dividerLine, rowAccessory, rowMenuAccountDetailItem, rowMenuItemDescriptionTitle,
          rowMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
