/*
 * Binds the choose-date layout, which exposes no child views: bind only checks that the root is
 * non-null and casts it to LinearLayout, and both inflate overloads end there.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltavo.app.R;

public final class ActivityChooseDateBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private ActivityChooseDateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; the attach happens below, once, when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseDateBinding bind(@NonNull View rootView) {
    // With no ids to look up, the only check is for a null root, reported as NullPointerException
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityChooseDateBinding((LinearLayout) rootView);
  }
}
