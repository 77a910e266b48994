/*
 * Maps the views of the row_notification_branded_view_item layout onto typed final fields: two
 * text views and a nested divider binding. Both inflate overloads hand the inflated root to bind.
 * bind looks up each required id in turn and builds the binding only when all three are present.
 * Otherwise it throws, naming the first missing id.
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

/** Branded row with title, subtitle and a divider line. */
public final class RowNotificationBrandedViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested divider binding, produced from the view under R.id.divider_line before the text views
   * are looked up.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  /** Secondary descriptive text. */
  @NonNull
  public final TextView rowSubtitle;

  /** Primary label displayed on the branded row. */
  @NonNull
  public final TextView rowTitle;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private RowNotificationBrandedViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull TextView rowSubtitle,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationBrandedViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationBrandedViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind needs; the parent, if any,
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.row_notification_branded_view_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationBrandedViewItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Lookup order is divider_line, row_subtitle, row_title; if only the divider is absent, the
    // break happens before DividerLineBinding.bind runs and the message names divider_line.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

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

      // ClassCastException results if the root view is not a ConstraintLayout.
      return new RowNotificationBrandedViewItemBinding((ConstraintLayout) rootView,
          binding_dividerLine, rowSubtitle, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name has the form package:type/entry, for example
    // com.eltavo.app:id/row_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
