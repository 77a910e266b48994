/*
 * Binds the row_profile_accessory_no_title_view_item layout, whose ConstraintLayout root holds a
 * Barrier, a nested divider binding, an ImageView and one TextView. inflate always delegates to
 * bind. bind checks the four ids in the order barrier, divider_line, row_accessory, row_title and
 * throws a NullPointerException naming the first one that is absent.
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

public final class RowProfileAccessoryNoTitleViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is required like the visible views, so a layout without the barrier id fails bind
   * even when everything else is present.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView rowAccessory;

  @NonNull
  public final TextView rowTitle;

  private RowProfileAccessoryNoTitleViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding dividerLine,
      @NonNull ImageView rowAccessory, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dividerLine = dividerLine;
    this.rowAccessory = rowAccessory;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProfileAccessoryNoTitleViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProfileAccessoryNoTitleViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, and the requested attach is done by the following addView.
    View root = inflater.inflate(R.layout.row_profile_accessory_no_title_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProfileAccessoryNoTitleViewItemBinding bind(@NonNull View rootView) {
    int id;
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
      // The divider view is wrapped before row_accessory is looked up, so DividerLineBinding.bind
      // runs even when a later lookup fails.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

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

      // The cast is the last check: a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new RowProfileAccessoryNoTitleViewItemBinding((ConstraintLayout) rootView, barrier,
          binding_dividerLine, rowAccessory, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
