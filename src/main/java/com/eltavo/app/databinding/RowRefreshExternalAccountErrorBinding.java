/*
 * Wraps the row_refresh_external_account_error layout, whose root RelativeLayout is the only view
 * it exposes. inflate builds the tree and hands the root to bind, which checks the root for null
 * and stores it in both fields.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltavo.app.R;

public final class RowRefreshExternalAccountErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind assigns the root to both fields, so there is no
   * child lookup here that could fail.
   */
  @NonNull
  public final RelativeLayout refreshAccountErrorLayout;

  private RowRefreshExternalAccountErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout refreshAccountErrorLayout) {
    this.rootView = rootView;
    this.refreshAccountErrorLayout = refreshAccountErrorLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRefreshExternalAccountErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRefreshExternalAccountErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_refresh_external_account_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRefreshExternalAccountErrorBinding bind(@NonNull View rootView) {
    // There is no child lookup that would fail on a null root, so this explicit check is the
    // guard. The @NonNull annotation alone does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout refreshAccountErrorLayout = (RelativeLayout) rootView;

    return new RowRefreshExternalAccountErrorBinding((RelativeLayout) rootView,
        refreshAccountErrorLayout);
  }
}
