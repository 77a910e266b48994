/*
 * Binds the choose-date spinner layout, which exposes only its LinearLayout root: both inflate
 * overloads pass the inflated root to bind, which rejects null and casts it.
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

public final class ActivityChooseDateSpinnerBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private ActivityChooseDateSpinnerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseDateSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseDateSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; addView below attaches the root when asked, and
    // needs a non-null parent then.
    View root = inflater.inflate(R.layout.activity_choose_date_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseDateSpinnerBinding bind(@NonNull View rootView) {
    // The only check bind makes, since this layout has no required child ids.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityChooseDateSpinnerBinding((LinearLayout) rootView);
  }
}
