/*
 * Gives typed access to the spinner_item layout, a lone TextView exposed both as the root and as
 * textLabel. Callers either inflate the layout or bind an existing view, and both paths end in
 * bind, which checks for null and casts.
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

public final class SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLabel;

  private SpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent.addView is called directly, so a null parent there would
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView, ahead of the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textLabel = (TextView) rootView;

    return new SpinnerItemBinding((TextView) rootView, textLabel);
  }
}
