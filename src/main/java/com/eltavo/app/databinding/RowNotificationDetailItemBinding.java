/*
 * Maps the views of the row_notification_detail_item layout (a barrier, a nested divider binding
 * and two text views) onto typed final fields. The inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, then delegate to bind. bind checks the four ids in
 * order and returns a binding around the ConstraintLayout root. If any id is missing, it throws
 * naming the first one absent.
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

/** Widget that presents a titled notification detail item. */
public final class RowNotificationDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** Layout barrier of the row. */
  @NonNull
  public final Barrier barrier;

  /**
   * Nested binding produced by DividerLineBinding.bind from the view found under
   * R.id.divider_line.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  /** Secondary descriptive text. */
  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  /** Primary label displayed for the row. */
  @NonNull
  public final TextView rowMenuItemTitle;

  /**
   * Private; bind is the only caller and passes only non-null references.
   */
  private RowNotificationDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding dividerLine,
      @NonNull TextView rowMenuItemDescriptionTitle, @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dividerLine = dividerLine;
    this.rowMenuItemDescriptionTitle = rowMenuItemDescriptionTitle;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind then inspects;
    // the parent only contributes layout params.
    View root = inflater.inflate(R.layout.row_notification_detail_item, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationDetailItemBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Order is barrier, divider_line, row_menu_item_description_title, row_menu_item_title; with
    // the barrier and the title both missing, the barrier check breaks first, so the message names
    // barrier.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new RowNotificationDetailItemBinding((ConstraintLayout) rootView, barrier,
          binding_dividerLine, rowMenuItemDescriptionTitle, rowMenuItemTitle);
    }
    // Reached only after a break, so id is the first view in lookup order that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
