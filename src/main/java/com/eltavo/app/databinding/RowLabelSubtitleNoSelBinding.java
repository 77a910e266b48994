/*
 * Binds the row_label_subtitle_no_sel layout to a holder with a nested divider binding and two
 * text views. inflate builds the tree and defers to bind, which checks divider_line, row_subtitle
 * and row_title in that order. The holder is built only when all three exist; otherwise the ID of
 * the first missing view becomes the exception message.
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

public final class RowLabelSubtitleNoSelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the divider_line child, so code reaches the divider's own views through this nested
   * binding.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private RowLabelSubtitleNoSelBinding(@NonNull ConstraintLayout rootView,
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
  public static RowLabelSubtitleNoSelBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the returned root is detached and
    // carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSubtitleNoSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflation, rather than by the inflater, so
    // that bind always runs on the layout's own root view.
    View root = inflater.inflate(R.layout.row_label_subtitle_no_sel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSubtitleNoSelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The lookup order sets which ID is reported when several views are absent. Here
      // divider_line wins over the two titles.
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // The nested bind runs before the text views are checked, so it sees the divider even if a
      // later lookup fails.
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new RowLabelSubtitleNoSelBinding((ConstraintLayout) rootView, binding_dividerLine,
          rowSubtitle, rowTitle);
    }
    // The name comes from the id last assigned before the break. If row_title alone is missing,
    // the message ends with row_title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
