/*
 * Binds the row_warning_item layout to typed fields. inflate loads the layout and hands its root
 * to bind. bind then finds a divider, which it wraps in DividerLineBinding, and after that an
 * image and a title under the ConstraintLayout root. bind either returns a fully populated
 * instance or throws, so callers never see a binding with some fields missing.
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

public final class RowWarningItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView rowMenuItemImage;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowWarningItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull ImageView rowMenuItemImage,
      @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.rowMenuItemImage = rowMenuItemImage;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static RowWarningItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWarningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The real parent is passed with attachToRoot false so the inflater builds layout params for
    // that parent while still returning the new root. The view is added by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_warning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWarningItemBinding bind(@NonNull View rootView) {
    // id keeps the last ID looked up, so after a break it names the first view that was absent.
    // For example, a layout lacking row_menu_item_image throws with a resource name ending in
    // id/row_menu_item_image.
    int id;
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.row_menu_item_image;
      ImageView rowMenuItemImage = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemImage == null) {
        break missingId;
      }

      id = R.id.row_menu_item_title;
      TextView rowMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout.
      return new RowWarningItemBinding((ConstraintLayout) rootView, binding_dividerLine,
          rowMenuItemImage, rowMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
