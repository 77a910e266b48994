/*
 * Binds spinner_item_transaction_type_picker_nosel, whose root is a TextView that is also used as
 * textLabel. Every instance is built through bind, reached either directly or via inflate, and its
 * two fields are set once and never change.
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

public final class SpinnerItemTransactionTypePickerNoselBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textLabel;

  private SpinnerItemTransactionTypePickerNoselBinding(@NonNull TextView rootView,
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
  public static SpinnerItemTransactionTypePickerNoselBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemTransactionTypePickerNoselBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root and not the parent. When
    // attachToParent is set, the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_item_transaction_type_picker_nosel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemTransactionTypePickerNoselBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root instead of searching its children works because the label is the root
    // itself.
    TextView textLabel = (TextView) rootView;

    return new SpinnerItemTransactionTypePickerNoselBinding((TextView) rootView, textLabel);
  }
}
