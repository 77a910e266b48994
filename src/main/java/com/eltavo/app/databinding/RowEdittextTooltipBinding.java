/*
 * Binds the row_edittext_tooltip layout: a LinearLayoutCompat row holding an ImageView named
 * buttonInfo, a TextInputLayout and a TextInputEditText. inflate builds the row and calls bind,
 * which resolves the three children by id and only then constructs the binding. Callers reach them
 * through the public final fields.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class RowEdittextTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView buttonInfo;

  @NonNull
  public final TextInputEditText rowEditText;

  @NonNull
  public final TextInputLayout rowTextInputLayout;

  private RowEdittextTooltipBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView buttonInfo, @NonNull TextInputEditText rowEditText,
      @NonNull TextInputLayout rowTextInputLayout) {
    this.rootView = rootView;
    this.buttonInfo = buttonInfo;
    this.rowEditText = rowEditText;
    this.rowTextInputLayout = rowTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEdittextTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEdittextTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that this method's result is the row itself; addView
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_edittext_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEdittextTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // buttonInfo is searched first, so a layout missing both it and the edit text reports
      // R.id.buttonInfo; each later lookup overwrites id before it searches.
      id = R.id.buttonInfo;
      ImageView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.row_edit_text;
      TextInputEditText rowEditText = ViewBindings.findChildViewById(rootView, id);
      if (rowEditText == null) {
        break missingId;
      }

      // Here the input layout is found by id beneath the root rather than taken from the root, so
      // it is a separate object from getRoot.
      id = R.id.row_text_input_layout;
      TextInputLayout rowTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowTextInputLayout == null) {
        break missingId;
      }

      return new RowEdittextTooltipBinding((LinearLayoutCompat) rootView, buttonInfo, rowEditText,
          rowTextInputLayout);
    }
    // The resource name is resolved only after a failure, converting the int id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
