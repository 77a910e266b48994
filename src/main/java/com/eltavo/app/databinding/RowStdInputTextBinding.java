/*
 * Inflates or wraps the row_std_input_text layout, whose root is a TextInputLayout holding one
 * TextInputEditText. The inflate overloads hand the inflated root to bind. bind finds the edit
 * text among the root's children and casts the root itself, so the binding holds exactly two views
 * from one tree. If the edit text is absent, bind throws a NullPointerException carrying its
 * resource name.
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

/**
 * A view binding class for views and XMLS.
 */
public final class RowStdInputTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText textInputEditText;

  /**
   * Same object as rootView, exposed under the layout's own ID name.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  private RowStdInputTextBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText textInputEditText, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStdInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStdInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens below, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.row_std_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStdInputTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only one child is required, so the block breaks either at that lookup or not at all.
    missingId: {
      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // No lookup is needed for the root; the cast throws ClassCastException if bind is given a
      // view that is not a TextInputLayout.
      TextInputLayout textInputLayout = (TextInputLayout) rootView;

      return new RowStdInputTextBinding((TextInputLayout) rootView, textInputEditText,
          textInputLayout);
    }
    // Reached only after a break, so id is always the missing view's ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
