/*
 * Binds the row_notification_branded_detail_item layout, exposing a divider under the id
 * divider_line, wrapped as DividerLineBinding, and two title text views on a ConstraintLayout
 * root. bind checks the three children in order and throws NullPointerException naming the first
 * missing one. Otherwise the private constructor receives only non-null views.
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

public final class RowNotificationBrandedDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the divider_line id, unlike the memo and description rows, which use divider.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowNotificationBrandedDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine,
      @NonNull TextView rowMenuItemDescriptionTitle, @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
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
  public static RowNotificationBrandedDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationBrandedDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the returned root is always the inflated layout,
    // attached below only on request.
    View root = inflater.inflate(R.layout.row_notification_branded_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationBrandedDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout with divider_line and the description title but no row_menu_item_title
    // breaks with id set to R.id.row_menu_item_title, so that name appears in the exception
    // message.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // Wraps the divider as soon as it is found, before the title lookups run.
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

      return new RowNotificationBrandedDetailItemBinding((ConstraintLayout) rootView,
          binding_dividerLine, rowMenuItemDescriptionTitle, rowMenuItemTitle);
    }
    // getResourceName converts the id left by the break into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
