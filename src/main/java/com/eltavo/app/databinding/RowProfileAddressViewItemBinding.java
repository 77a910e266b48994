/*
 * Binds the row_profile_address_view_item layout: under a ConstraintLayout root it requires a
 * Barrier, a divider wrapped as DividerLineBinding, an ImageView and two TextViews. inflate only
 * inflates the layout and hands the root to bind. bind looks each view up once and builds the
 * instance only after all five resolve.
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

public final class RowProfileAddressViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Checked first, so a layout lacking the barrier id fails bind before any other lookup runs.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Holds the binding produced by DividerLineBinding.bind for the divider_line view, not the view
   * itself.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView rowAccessory;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private RowProfileAddressViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding dividerLine,
      @NonNull ImageView rowAccessory, @NonNull TextView rowSubtitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dividerLine = dividerLine;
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
  public static RowProfileAddressViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProfileAddressViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the parent is used only to build layout parameters;
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.row_profile_address_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not it was attached, the new root is checked by bind before it is returned.
    return bind(root);
  }

  @NonNull
  public static RowProfileAddressViewItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break carries out the id of whichever view was
    // absent. Only the first absent view in this order is ever reported.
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

      // Reached only when all five views resolved. The root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new RowProfileAddressViewItemBinding((ConstraintLayout) rootView, barrier,
          binding_dividerLine, rowAccessory, rowSubtitle, rowTitle);
    }
    // The message names the view by resource name, e.g. "com.eltavo.app:id/row_accessory".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the type callers must catch to handle a layout that lacks a
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
