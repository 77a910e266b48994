/*
 * Wraps the row_menu_item_footer layout, whose root FrameLayout is itself the only exposed view;
 * inflate builds the layout and bind wraps it without any child lookups.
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

public final class RowMenuItemFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since the footer view is the layout root.
   */
  @NonNull
  public final FrameLayout rowMenuFooter;

  private RowMenuItemFooterBinding(@NonNull FrameLayout rootView,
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
  public static RowMenuItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_menu_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuItemFooterBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only guard against a null
    // root before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout rowMenuFooter = (FrameLayout) rootView;

    return new RowMenuItemFooterBinding((FrameLayout) rootView, rowMenuFooter);
  }
}
