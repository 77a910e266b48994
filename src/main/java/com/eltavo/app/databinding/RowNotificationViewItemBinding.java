/*
 * Maps the row_notification_view_item layout's barrier, nested divider binding, subtitle and title
 * onto typed final fields. Each inflate overload inflates without attaching, optionally adds the
 * root to a parent, and calls bind. bind checks the four ids in order and wraps the
 * ConstraintLayout root. If any view is missing, it throws naming the first one absent.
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

/** Notification row that combines primary and secondary text. */
public final class RowNotificationViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** Layout barrier of the row. */
  @NonNull
  public final Barrier barrier;

  /**
   * Nested binding made by DividerLineBinding.bind from the view under R.id.divider.
   */
  @NonNull
  public final DividerLineBinding divider;

  /** Secondary descriptive text. */
  @NonNull
  public final TextView rowSubtitle;

  /** Primary label displayed for the row. */
  @NonNull
  public final TextView rowTitle;

  /**
   * Private; every instance comes from bind with all four references already checked.
   */
  private RowNotificationViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding divider, @NonNull TextView rowSubtitle,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root instead of the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.row_notification_view_item, parent, false);
    if (attachToParent) {
      // Works only with a non-null parent; a null one makes addView throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationViewItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Lookups run barrier, divider, row_subtitle, row_title, and the first null breaks out. With
    // the divider and the title both missing, the message names divider, and the title is never
    // looked up.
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new RowNotificationViewItemBinding((ConstraintLayout) rootView, barrier, binding_divider,
          rowSubtitle, rowTitle);
    }
    // For example, com.eltavo.app:id/row_subtitle when only the subtitle is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
