/*
 * Holds direct references to the views of the row_menu_item_description layout so callers skip
 * repeated lookups. inflate builds the layout and passes its root to bind, and bind can also wrap
 * a root inflated elsewhere. bind checks every required child before the private constructor runs,
 * so each field of a returned instance is non-null.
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

public final class RowMenuItemDescriptionBinding implements ViewBinding {
  /**
   * Layout root; bind casts the given view to ConstraintLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Wrapped in its own DividerLineBinding, built from the divider view found in bind.
   */
  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final TextView rowMenuItemDescriptionDesc;

  @NonNull
  public final ImageView rowMenuItemDescriptionIcon;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  private RowMenuItemDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding divider,
      @NonNull TextView rowMenuItemDescriptionDesc, @NonNull ImageView rowMenuItemDescriptionIcon,
      @NonNull TextView rowMenuItemDescriptionTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.rowMenuItemDescriptionDesc = rowMenuItemDescriptionDesc;
    this.rowMenuItemDescriptionIcon = rowMenuItemDescriptionIcon;
    this.rowMenuItemDescriptionTitle = rowMenuItemDescriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuItemDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuItemDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can size the root with the
    // parent's layout params yet still return the layout's own root, which bind needs. Attaching
    // happens separately below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_menu_item_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuItemDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view; for
    // example, if the barrier exists but the divider does not, id is R.id.divider and the message
    // names that view.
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

      id = R.id.row_menu_item_description_desc;
      TextView rowMenuItemDescriptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemDescriptionDesc == null) {
        break missingId;
      }

      id = R.id.row_menu_item_description_icon;
      ImageView rowMenuItemDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.row_menu_item_description_title;
      TextView rowMenuItemDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemDescriptionTitle == null) {
        break missingId;
      }

      return new RowMenuItemDescriptionBinding((ConstraintLayout) rootView, barrier,
          binding_divider, rowMenuItemDescriptionDesc, rowMenuItemDescriptionIcon,
          rowMenuItemDescriptionTitle);
    }
    // getResourceName gives the full package:type/name string for the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
