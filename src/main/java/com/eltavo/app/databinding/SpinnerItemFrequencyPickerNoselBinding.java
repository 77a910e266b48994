/*
 * Wraps spinner_item_frequency_picker_nosel, whose root TextView doubles as textLabel. inflate
 * builds the view, optionally adds it to a parent, and then defers to bind. bind turns the root
 * into the binding with a null check and a cast.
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

public final class SpinnerItemFrequencyPickerNoselBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLabel;

  private SpinnerItemFrequencyPickerNoselBinding(@NonNull TextView rootView,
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
  public static SpinnerItemFrequencyPickerNoselBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemFrequencyPickerNoselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_frequency_picker_nosel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemFrequencyPickerNoselBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up pointing at this one cast view, because there is no separate label child
    // to look up.
    TextView textLabel = (TextView) rootView;

    return new SpinnerItemFrequencyPickerNoselBinding((TextView) rootView, textLabel);
  }
}
