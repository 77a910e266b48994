/*
 * Binds the row_notification_accessory_item layout, exposing two barriers, a divider as its own
 * DividerLineBinding, an accessory image, and title and subtitle text views under a
 * ConstraintLayout root. inflate builds the layout and hands its root to bind. bind resolves all
 * six children in a fixed order and throws on the first missing one, so every field of a returned
 * binding refers to a found view.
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

public final class RowNotificationAccessoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierVertical;

  /**
   * Built in bind from the divider view, after the two barriers are found.
   */
  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final ImageView rowAccessory;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private RowNotificationAccessoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Barrier barrierVertical, @NonNull DividerLineBinding divider,
      @NonNull ImageView rowAccessory, @NonNull TextView rowSubtitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierVertical = barrierVertical;
    this.divider = divider;
    this.rowAccessory = rowAccessory;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationAccessoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationAccessoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root, not the parent.
    View root = inflater.inflate(R.layout.row_notification_accessory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationAccessoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order barrier, barrierVertical, divider, row_accessory, row_subtitle,
    // row_title. Because id is reassigned before each search, a layout with both barriers but no
    // divider breaks with id equal to R.id.divider, and the later views are never searched.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrierVertical;
      Barrier barrierVertical = ViewBindings.findChildViewById(rootView, id);
      if (barrierVertical == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Only runs once the divider view is known to be non-null.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.row_accessory;
      ImageView rowAccessory = ViewBindings.findChildViewById(rootView, id);
      if (rowAccessory == null) {
        break missingId;
      }

      id = R.id.row_subtitle;
      TextView rowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSubtitle == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new RowNotificationAccessoryItemBinding((ConstraintLayout) rootView, barrier,
          barrierVertical, binding_divider, rowAccessory, rowSubtitle, rowTitle);
    }
    // The message carries the resource name of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
