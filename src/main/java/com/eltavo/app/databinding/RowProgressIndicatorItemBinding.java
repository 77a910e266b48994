/*
 * Binds the row_progress_indicator_item layout, a ConstraintLayout root with one ProgressBar,
 * progressIndicator. inflate delegates to bind, which throws a NullPointerException naming
 * progressIndicator if that view is not a descendant of the root.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowProgressIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null for every instance, since bind returns only after finding it.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  private RowProgressIndicatorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgressIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and has no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgressIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using the parent for layout parameters; the addView below attaches when
    // requested.
    View root = inflater.inflate(R.layout.row_progress_indicator_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgressIndicatorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new RowProgressIndicatorItemBinding((ConstraintLayout) rootView, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
