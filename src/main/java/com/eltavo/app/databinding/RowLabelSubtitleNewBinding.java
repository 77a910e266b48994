/*
 * Binds the views of the row_label_subtitle_new layout to typed fields, so callers do not look up
 * each view themselves. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up badge, divider_line, row_subtitle and row_title in that order and stops at the first
 * one that is absent. The divider child is wrapped in its own DividerLineBinding, so the views
 * inside it are reached through that nested object.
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

public final class RowLabelSubtitleNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * A nested binding built from the divider_line child rather than a plain View, so its inner
   * views are reached through this object.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private RowLabelSubtitleNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull DividerLineBinding dividerLine, @NonNull TextView rowSubtitle,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.badge = badge;
    this.dividerLine = dividerLine;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelSubtitleNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSubtitleNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false here and done by addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.row_label_subtitle_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSubtitleNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // This is reached only after divider_line was found, so bind here always receives a non-null
      // view.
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RowLabelSubtitleNewBinding((ConstraintLayout) rootView, badge, binding_dividerLine,
          rowSubtitle, rowTitle);
    }
    // id still holds the last ID tried. For example, if badge is found but divider_line is not,
    // the loop breaks with id set to divider_line, and the message carries that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
