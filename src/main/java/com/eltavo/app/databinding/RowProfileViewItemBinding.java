/*
 * Binds the row_profile_view_item layout: a ConstraintLayout root with a nested divider binding
 * and two TextViews, row_subtitle and row_title. Both inflate overloads end in bind. bind resolves
 * divider_line, row_subtitle and row_title in that order and throws a NullPointerException naming
 * the first missing one.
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

public final class RowProfileViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The divider_line view that bind finds is wrapped through DividerLineBinding.bind rather than
   * stored raw.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private RowProfileViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull TextView rowSubtitle,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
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
  public static RowProfileViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is left detached, with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProfileViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; attaching, if requested, is done by the
    // addView below.
    View root = inflater.inflate(R.layout.row_profile_view_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProfileViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // Wrapping happens right after the divider is found, before row_subtitle is checked.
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

      return new RowProfileViewItemBinding((ConstraintLayout) rootView, binding_dividerLine,
          rowSubtitle, rowTitle);
    }
    // Resolves the resource name of the id left by the break, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
