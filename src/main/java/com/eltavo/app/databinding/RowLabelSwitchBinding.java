/*
 * Binds the row_label_switch layout, rooted in a ConstraintLayout, to a title TextView and a
 * SwitchCompat toggle. inflate builds the tree and calls bind, which looks up row_title and then
 * row_toggle. It returns a holder only when both are found; otherwise it throws with the missing
 * view's resource name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowLabelSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowTitle;

  /**
   * The toggle is typed as SwitchCompat, so the row_toggle lookup must find that widget or a
   * subclass of it.
   */
  @NonNull
  public final SwitchCompat rowToggle;

  private RowLabelSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView rowTitle,
      @NonNull SwitchCompat rowToggle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
    this.rowToggle = rowToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the attach is done separately just below, when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_label_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSwitchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // row_title is checked before row_toggle, so if both are absent the message names row_title.
      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.row_toggle;
      SwitchCompat rowToggle = ViewBindings.findChildViewById(rootView, id);
      if (rowToggle == null) {
        break missingId;
      }

      // This casts to ConstraintLayout, so the layout's root must be of that type.
      return new RowLabelSwitchBinding((ConstraintLayout) rootView, rowTitle, rowToggle);
    }
    // The message uses the id set just before the failed lookup. If only the toggle is missing, it
    // names row_toggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
