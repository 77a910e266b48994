/*
 * Keeps typed references to the row_menu_account_detail_item layout: a ConstraintLayout root with
 * a Barrier, a divider wrapped by DividerLineBinding, and title and description text views.
 * inflate builds the layout, optionally adds it to parent, and passes the root to bind. bind looks
 * up four IDs in order and throws a NullPointerException naming the first missing one. The root is
 * reachable both through getRoot and through rowMenuAccountDetailItem.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMenuAccountDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DividerLineBinding divider;

  /**
   * Holds the same object as rootView, assigned in bind by a cast rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout rowMenuAccountDetailItem;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowMenuAccountDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding divider,
      @NonNull ConstraintLayout rowMenuAccountDetailItem,
      @NonNull TextView rowMenuItemDescriptionTitle, @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.rowMenuAccountDetailItem = rowMenuAccountDetailItem;
    this.rowMenuItemDescriptionTitle = rowMenuItemDescriptionTitle;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuAccountDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuAccountDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the ConstraintLayout root, not parent, and that
    // root is what bind casts.
    View root = inflater.inflate(R.layout.row_menu_account_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuAccountDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the missing view; if barrier and
    // divider are found but row_menu_item_description_title is not, that ID goes into the message.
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
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      // This cast sits between lookups but cannot break out of the block; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout rowMenuAccountDetailItem = (ConstraintLayout) rootView;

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

      return new RowMenuAccountDetailItemBinding((ConstraintLayout) rootView, barrier,
          binding_divider, rowMenuAccountDetailItem, rowMenuItemDescriptionTitle, rowMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
