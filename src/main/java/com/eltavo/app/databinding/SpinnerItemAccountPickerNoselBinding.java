/*
 * Binds the spinner_item_account_picker_nosel layout, a single TextView root that also serves as
 * textLabel, so setting text through either field changes the same view. bind does no ID lookup,
 * so it cannot fail with a missing-view error. It fails only on a null root or a root of the wrong
 * type.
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

public final class SpinnerItemAccountPickerNoselBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLabel;

  private SpinnerItemAccountPickerNoselBinding(@NonNull TextView rootView,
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
  public static SpinnerItemAccountPickerNoselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemAccountPickerNoselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view manually below avoids attaching it twice, while the
    // root still gets layout params built from parent.
    View root = inflater.inflate(R.layout.spinner_item_account_picker_nosel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemAccountPickerNoselBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textLabel = (TextView) rootView;

    return new SpinnerItemAccountPickerNoselBinding((TextView) rootView, textLabel);
  }
}
