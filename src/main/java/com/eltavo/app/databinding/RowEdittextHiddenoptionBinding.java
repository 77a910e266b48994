/*
 * Binds the row_edittext_hiddenoption layout, a TextInputLayout root wrapping the edit text
 * exposed as loginPasswordEditText. inflate builds the row and calls bind. bind looks that field
 * up by R.id.login_password_editText and uses the root, cast to TextInputLayout, for
 * rowTextInputLayout.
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

public final class RowEdittextHiddenoptionBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextInputLayout rowTextInputLayout;

  private RowEdittextHiddenoptionBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextInputLayout rowTextInputLayout) {
    this.rootView = rootView;
    this.loginPasswordEditText = loginPasswordEditText;
    this.rowTextInputLayout = rowTextInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEdittextHiddenoptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEdittextHiddenoptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by addView after inflation, so the view passed to bind is always
    // the row, never parent.
    View root = inflater.inflate(R.layout.row_edittext_hiddenoption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEdittextHiddenoptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This single lookup is the only way bind reaches the missing-view message, and the message
      // then names R.id.login_password_editText.
      id = R.id.login_password_editText;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      // There is no lookup for the input layout: it is the root view itself, so rowTextInputLayout
      // and getRoot refer to one object, and the cast throws ClassCastException if the root is any
      // other type.
      TextInputLayout rowTextInputLayout = (TextInputLayout) rootView;

      return new RowEdittextHiddenoptionBinding((TextInputLayout) rootView,
          loginPasswordEditText, rowTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
