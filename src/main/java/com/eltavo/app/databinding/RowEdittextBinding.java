/*
 * Binds the row_edittext layout, whose root is a TextInputLayout containing a TextInputEditText.
 * inflate creates the row and calls bind, which looks up the edit text by id and reuses the root
 * itself as the input layout.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class RowEdittextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText rowEditText;

  @NonNull
  public final TextInputLayout rowTextInputLayout;

  private RowEdittextBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText rowEditText, @NonNull TextInputLayout rowTextInputLayout) {
    this.rootView = rootView;
    this.rowEditText = rowEditText;
    this.rowTextInputLayout = rowTextInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row itself because it never attaches it; addView does that only on
    // request.
    View root = inflater.inflate(R.layout.row_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEdittextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.row_edit_text is the only id checked, so the failure path can report only that id.
      id = R.id.row_edit_text;
      TextInputEditText rowEditText = ViewBindings.findChildViewById(rootView, id);
      if (rowEditText == null) {
        break missingId;
      }

      // The input layout comes from casting the root rather than from a lookup, so
      // rowTextInputLayout and getRoot return the same object, and a root of any other type throws
      // ClassCastException here.
      TextInputLayout rowTextInputLayout = (TextInputLayout) rootView;

      return new RowEdittextBinding((TextInputLayout) rootView, rowEditText, rowTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
