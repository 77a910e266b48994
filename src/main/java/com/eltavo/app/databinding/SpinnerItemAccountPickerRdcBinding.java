/*
 * Binds spinner_item_account_picker_rdc, whose only view is a TextView root. inflate creates that
 * view and bind wraps it, storing the same object as both rootView and textLabel.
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

public final class SpinnerItemAccountPickerRdcBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLabel;

  private SpinnerItemAccountPickerRdcBinding(@NonNull TextView rootView,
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
  public static SpinnerItemAccountPickerRdcBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attachment, so the root starts detached and
    // has no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemAccountPickerRdcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_account_picker_rdc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemAccountPickerRdcBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the label. If the layout root were another View type, this cast would throw
    // ClassCastException.
    TextView textLabel = (TextView) rootView;

    return new SpinnerItemAccountPickerRdcBinding((TextView) rootView, textLabel);
  }
}
