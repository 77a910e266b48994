/*
 * Wraps the root FrameLayout of the actionbar_refresh_action layout as a typed binding. Both
 * inflate overloads end in bind, which checks only for null and casts the root, so no child views
 * are looked up.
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

public final class ActionbarRefreshActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActionbarRefreshActionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarRefreshActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarRefreshActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the parent supply layout params. The parent
    // gets the view through addView only when asked, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_refresh_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarRefreshActionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActionbarRefreshActionBinding((FrameLayout) rootView);
  }
}
