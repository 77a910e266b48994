/*
 * Wraps the loading layout's root, a LinearLayoutCompat with no child references, so callers can
 * inflate it or bind an existing view and then reach it through getRoot. Both inflate overloads
 * end in bind, which only checks for null and casts.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.eltavo.app.R;

public final class FutureLookLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private FutureLookLoadingViewBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureLookLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FutureLookLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params from that parent
    // and still return the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.future_look_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureLookLoadingViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FutureLookLoadingViewBinding((LinearLayoutCompat) rootView);
  }
}
