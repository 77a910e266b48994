/*
 * Wraps the row_footer_large layout, whose only bound view is its FrameLayout root. Unlike
 * bindings that search for children, bind looks nothing up: it casts the root and stores it twice.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltavo.app.R;

public final class RowFooterLargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView, since bind passes the one cast view for both.
   */
  @NonNull
  public final FrameLayout rowMenuFooter;

  private RowFooterLargeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rowMenuFooter) {
    this.rootView = rootView;
    this.rowMenuFooter = rowMenuFooter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFooterLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFooterLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_footer_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFooterLargeBinding bind(@NonNull View rootView) {
    // Explicit null check, since no lookup here would fail first; a root that is not a FrameLayout
    // throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    FrameLayout rowMenuFooter = (FrameLayout) rootView;

    return new RowFooterLargeBinding((FrameLayout) rootView, rowMenuFooter);
  }
}
