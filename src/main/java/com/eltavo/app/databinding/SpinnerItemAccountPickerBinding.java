/*
 * Wraps the spinner_item_account_picker layout, whose root is itself a TextView, so getRoot and
 * textLabel refer to the same view object. inflate loads the layout and passes the root to bind,
 * which only checks it for null and casts it.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltavo.app.R;

public final class SpinnerItemAccountPickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLabel;

  private SpinnerItemAccountPickerBinding(@NonNull TextView rootView,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemAccountPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemAccountPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the layout params, and adding the view happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_item_account_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemAccountPickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made. The root is cast directly, which throws ClassCastException if the
    // layout root is not a TextView.
    TextView textLabel = (TextView) rootView;

    return new SpinnerItemAccountPickerBinding((TextView) rootView, textLabel);
  }
}
