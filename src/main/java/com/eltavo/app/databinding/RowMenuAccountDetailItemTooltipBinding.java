/*
 * Keeps typed references to the row_menu_account_detail_item_tooltip layout: a ConstraintLayout
 * root with a Barrier, a divider wrapped by DividerLineBinding, an ImageView, and title and
 * description text views. inflate builds the layout, adds it to parent only on request, and passes
 * the root to bind. bind checks five IDs in a fixed order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMenuAccountDetailItemTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final ImageView rowMenuItemAvailableBalanceInfoIcon;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowMenuAccountDetailItemTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding divider,
      @NonNull ImageView rowMenuItemAvailableBalanceInfoIcon,
      @NonNull TextView rowMenuItemDescriptionTitle, @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.rowMenuItemAvailableBalanceInfoIcon = rowMenuItemAvailableBalanceInfoIcon;
    this.rowMenuItemDescriptionTitle = rowMenuItemDescriptionTitle;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuAccountDetailItemTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuAccountDetailItemTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than parent; parent, when given, still
    // supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.row_menu_account_detail_item_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuAccountDetailItemTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Storing each ID before its lookup leaves id on the failing view after a break; with barrier
    // and divider present but the ImageView absent, the message names
    // row_menu_item_available_balance_info_icon.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider is checked for null before DividerLineBinding.bind, so its absence is reported
      // by ID here rather than inside that call.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.row_menu_item_available_balance_info_icon;
      // The result is cast to ImageView on assignment, so a view of another class under this ID
      // throws ClassCastException instead of taking the missing-ID path.
      ImageView rowMenuItemAvailableBalanceInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemAvailableBalanceInfoIcon == null) {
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

      return new RowMenuAccountDetailItemTooltipBinding((ConstraintLayout) rootView, barrier,
          binding_divider, rowMenuItemAvailableBalanceInfoIcon, rowMenuItemDescriptionTitle,
          rowMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
