/*
 * Binds the row_ach_hold_message layout, a LinearLayout root holding one ImageView and one
 * TextView, to two final fields. Both inflate methods end in bind. bind resolves icon_left and
 * then row_message, and returns a binding only when both are present.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * An icon beside the hold message.
 */
public final class RowAchHoldMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final TextView rowMessage;

  private RowAchHoldMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconLeft,
      @NonNull TextView rowMessage) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.rowMessage = rowMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAchHoldMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAchHoldMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_ach_hold_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAchHoldMessageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If neither view is present, only icon_left is reported, because the block is left at the
    // first null.
    missingId: {
      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.row_message;
      TextView rowMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowMessage == null) {
        break missingId;
      }

      // Any root other than a LinearLayout fails this cast with ClassCastException instead of
      // reaching the NullPointerException below.
      return new RowAchHoldMessageBinding((LinearLayout) rootView, iconLeft, rowMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
