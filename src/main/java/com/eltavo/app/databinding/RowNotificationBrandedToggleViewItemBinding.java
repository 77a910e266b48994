/*
 * Maps the views of the row_notification_branded_toggle_view_item layout onto typed final fields,
 * so callers reach the title, subtitle, toggle and nested divider binding without repeated
 * lookups. Both inflate overloads end in bind. bind checks the four required ids in a fixed order
 * and either wraps the ConstraintLayout root or throws, naming the first id it could not find. An
 * instance keeps only the references it receives at construction.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/** Branded row with title, subtitle and a trailing toggle. */
public final class RowNotificationBrandedToggleViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the divider, built by DividerLineBinding.bind from the view found under
   * R.id.divider_line.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  /** Secondary descriptive text. */
  @NonNull
  public final TextView rowSubtitle;

  /** Primary label displayed on the branded row. */
  @NonNull
  public final TextView rowTitle;

  /** Trailing toggle. */
  @NonNull
  public final SwitchCompat rowToggle;

  /**
   * Private, so every instance comes from bind, which has already rejected a null for each of
   * these references.
   */
  private RowNotificationBrandedToggleViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull TextView rowSubtitle,
      @NonNull TextView rowTitle, @NonNull SwitchCompat rowToggle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
    this.rowToggle = rowToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationBrandedToggleViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationBrandedToggleViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent; a
    // given parent only supplies layout params, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.row_notification_branded_toggle_view_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationBrandedToggleViewItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Normal completion returns from inside this block, so the code after it runs only after a
    // break, with id still set to the lookup that failed; for example, with row_title and
    // row_toggle both absent, checking stops at row_title and the message names row_title.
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

      id = R.id.row_toggle;
      SwitchCompat rowToggle = ViewBindings.findChildViewById(rootView, id);
      if (rowToggle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the passed root is not a ConstraintLayout.
      return new RowNotificationBrandedToggleViewItemBinding((ConstraintLayout) rootView,
          binding_dividerLine, rowSubtitle, rowTitle, rowToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads, for example, "Missing required view with ID:
    // com.eltavo.app:id/row_toggle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
