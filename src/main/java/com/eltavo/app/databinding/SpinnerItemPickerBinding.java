/*
 * Binds spinner_item_picker, a layout made of a single TextView. The binding holds that view
 * twice, as the private root and as the public textLabel, and offers inflate and bind as its two
 * ways in.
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

public final class SpinnerItemPickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLabel;

  private SpinnerItemPickerBinding(@NonNull TextView rootView, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params here. The view joins the parent through addView
    // below, and the binding is built from the inflated view either way.
    View root = inflater.inflate(R.layout.spinner_item_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemPickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Null input fails here with a NullPointerException carrying the message rootView.
      throw new NullPointerException("rootView");
    }

    TextView textLabel = (TextView) rootView;

    return new SpinnerItemPickerBinding((TextView) rootView, textLabel);
  }
}
