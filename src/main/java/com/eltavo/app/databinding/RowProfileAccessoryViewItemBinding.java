/*
 * Binds the row_profile_accessory_view_item layout: a ConstraintLayout root with a Barrier, a
 * nested divider binding, an ImageView and two TextViews. Construction goes only through bind,
 * called directly or through inflate. It succeeds only when all five ids resolve and otherwise
 * throws with the name of the first missing one.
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

public final class RowProfileAccessoryViewItemBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the same view that was passed to bind, cast to
   * ConstraintLayout, not a new one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView rowAccessory;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  /**
   * Private, so every instance comes from bind after its null checks.
   */
  private RowProfileAccessoryViewItemBinding(@NonNull ConstraintLayout rootView,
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
  public static RowProfileAccessoryViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProfileAccessoryViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout parameters only. Attach is forced false so that attaching happens
    // once, through addView, when requested.
    View root = inflater.inflate(R.layout.row_profile_accessory_view_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProfileAccessoryViewItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order barrier, divider_line, row_accessory, row_subtitle, row_title, and
    // each sets id first, so breaking out leaves id on the first absent view. With both
    // row_subtitle and row_title missing, row_subtitle is named.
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

      return new RowProfileAccessoryViewItemBinding((ConstraintLayout) rootView, barrier,
          binding_dividerLine, rowAccessory, rowSubtitle, rowTitle);
    }
    // Resolves the name for the message, e.g. "com.eltavo.app:id/row_subtitle".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, which is what callers handling a malformed
    // layout must catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
