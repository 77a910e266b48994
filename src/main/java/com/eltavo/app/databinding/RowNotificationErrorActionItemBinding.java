/*
 * Maps the two views of the row_notification_error_action_item layout, an accessory image and a
 * title, onto typed final fields. Inflation goes through bind. bind checks both ids and wraps the
 * ConstraintLayout root. If either id is missing, it throws naming the first one absent.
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

/** Row for error-state actions with a title and an accessory icon. */
public final class RowNotificationErrorActionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ImageView found under R.id.row_accessory; it is checked before the title.
   */
  @NonNull
  public final ImageView rowAccessory;

  @NonNull
  public final TextView rowTitle;

  /**
   * Private so instances come only from bind, after both views were found.
   */
  private RowNotificationErrorActionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rowAccessory, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowAccessory = rowAccessory;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationErrorActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationErrorActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself for bind.
    View root = inflater.inflate(R.layout.row_notification_error_action_item, parent, false);
    // parent must not be null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationErrorActionItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // If row_accessory is missing, the break skips the row_title lookup entirely, so only
    // row_accessory is reported.
    missingId: {
      id = R.id.row_accessory;
      ImageView rowAccessory = ViewBindings.findChildViewById(rootView, id);
      if (rowAccessory == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new RowNotificationErrorActionItemBinding((ConstraintLayout) rootView, rowAccessory,
          rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
