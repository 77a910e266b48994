/*
 * Binds the row_label_subtitle_right_icons_no_sel layout, whose root is a LinearLayoutCompat, to a
 * nested divider binding, a right-hand icon and two text views. The inflate overloads create the
 * tree and call bind. bind checks divider, row_icon_right, row_subtitle and row_title in that
 * order and builds the holder only when every lookup succeeds. Unlike the ConstraintLayout rows,
 * this layout names its divider child "divider" rather than "divider_line".
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelSubtitleRightIconsNoSelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding for the divider child, looked up by the ID divider, not divider_line.
   */
  @NonNull
  public final DividerLineBinding divider;

  /**
   * An ImageView, so the row_icon_right lookup must find an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView rowIconRight;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private RowLabelSubtitleRightIconsNoSelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DividerLineBinding divider, @NonNull ImageView rowIconRight,
      @NonNull TextView rowSubtitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.rowIconRight = rowIconRight;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelSubtitleRightIconsNoSelBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSubtitleRightIconsNoSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params suited to that container while
    // deferring the attach to addView.
    View root = inflater.inflate(R.layout.row_label_subtitle_right_icons_no_sel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSubtitleRightIconsNoSelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // divider is checked first, so if it and the icon are both missing, only the divider is
      // named in the exception.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider view is wrapped at once, and the wrapper replaces the raw View in the holder.
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.row_icon_right;
      ImageView rowIconRight = ViewBindings.findChildViewById(rootView, id);
      if (rowIconRight == null) {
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

      // The root must be a LinearLayoutCompat for this cast; otherwise it throws
      // ClassCastException.
      return new RowLabelSubtitleRightIconsNoSelBinding((LinearLayoutCompat) rootView,
          binding_divider, rowIconRight, rowSubtitle, rowTitle);
    }
    // id holds the ID that failed. For example, with divider present but row_icon_right absent,
    // the message names row_icon_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
