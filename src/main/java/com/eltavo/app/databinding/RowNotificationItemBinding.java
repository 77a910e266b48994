/*
 * Maps the row_notification_item layout's single title view onto a typed final field. The inflate
 * overloads funnel into bind. bind throws if the title is absent and otherwise wraps the
 * ConstraintLayout root.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/** Notification row with a single title. */
public final class RowNotificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** Primary label displayed for the row. */
  @NonNull
  public final TextView rowMenuItemTitle;

  /**
   * Private; bind calls it only after finding the title.
   */
  private RowNotificationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than the parent.
    View root = inflater.inflate(R.layout.row_notification_item, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationItemBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; the check and throw sit inline.
    int id = R.id.row_menu_item_title;
    TextView rowMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
    if (rowMenuItemTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // Example message: "Missing required view with ID:
      // com.eltavo.app:id/row_menu_item_title".
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // ClassCastException if the root is not a ConstraintLayout.
    return new RowNotificationItemBinding((ConstraintLayout) rootView, rowMenuItemTitle);
  }
}
