/*
 * Binds the row_profile_header layout: three TextViews, row_profile_subtitle,
 * row_profile_subtitle2 and row_profile_title, under a ConstraintLayout root, with no divider.
 * inflate hands the inflated root to bind. bind resolves the three ids in that order and throws a
 * NullPointerException naming the first one not found.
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

public final class RowProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowProfileSubtitle;

  /**
   * A separate required view from rowProfileSubtitle, so both ids must exist in the layout.
   */
  @NonNull
  public final TextView rowProfileSubtitle2;

  @NonNull
  public final TextView rowProfileTitle;

  /**
   * Private, so only bind creates instances, after every view has been found.
   */
  private RowProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowProfileSubtitle, @NonNull TextView rowProfileSubtitle2,
      @NonNull TextView rowProfileTitle) {
    this.rootView = rootView;
    this.rowProfileSubtitle = rowProfileSubtitle;
    this.rowProfileSubtitle2 = rowProfileSubtitle2;
    this.rowProfileTitle = rowProfileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached but with the parent, so the root gets layout parameters from it; addView
    // does the attaching when asked.
    View root = inflater.inflate(R.layout.row_profile_header, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block leaves id at the absent view. If row_profile_subtitle2 and
    // row_profile_title were both missing, row_profile_subtitle2 is reported.
    missingId: {
      id = R.id.row_profile_subtitle;
      TextView rowProfileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowProfileSubtitle == null) {
        break missingId;
      }

      id = R.id.row_profile_subtitle2;
      TextView rowProfileSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (rowProfileSubtitle2 == null) {
        break missingId;
      }

      id = R.id.row_profile_title;
      TextView rowProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowProfileTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new RowProfileHeaderBinding((ConstraintLayout) rootView, rowProfileSubtitle,
          rowProfileSubtitle2, rowProfileTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
