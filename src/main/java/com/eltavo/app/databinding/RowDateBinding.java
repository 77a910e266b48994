/*
 * Wraps the row_date layout, whose root is itself a TextInputLayout holding a date EditText. bind
 * looks up only the EditText by id; the input layout field is the root cast rather than a child,
 * so getRoot and rowDateTextInputLayout return the same object.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class RowDateBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final EditText rowDateEditText;

  @NonNull
  public final TextInputLayout rowDateTextInputLayout;

  /**
   * rootView and rowDateTextInputLayout receive the same view from bind, so changes through either
   * field affect one widget.
   */
  private RowDateBinding(@NonNull TextInputLayout rootView, @NonNull EditText rowDateEditText,
      @NonNull TextInputLayout rowDateTextInputLayout) {
    this.rootView = rootView;
    this.rowDateEditText = rowDateEditText;
    this.rowDateTextInputLayout = rowDateTextInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater and done by the addView below; a parent must be
    // passed when attachToParent is true.
    View root = inflater.inflate(R.layout.row_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDateBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // row_date_edit_text is the only id searched for, so it is the only name the exception can
      // report.
      id = R.id.row_date_edit_text;
      EditText rowDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (rowDateEditText == null) {
        break missingId;
      }

      // No lookup is made for the input layout: the root plays that role, and the cast throws
      // ClassCastException if the root is some other type.
      TextInputLayout rowDateTextInputLayout = (TextInputLayout) rootView;

      return new RowDateBinding((TextInputLayout) rootView, rowDateEditText,
          rowDateTextInputLayout);
    }
    // Reached only when the EditText is absent, with id still holding row_date_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
