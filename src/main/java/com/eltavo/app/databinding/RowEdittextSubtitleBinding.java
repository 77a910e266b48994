/*
 * Binds the row_edittext_subtitle layout: a LinearLayout root holding a TextInputLayout, a
 * TextInputEditText and a subtitle TextView. inflate builds the row and calls bind, which finds
 * all three children by id before constructing the binding. Unlike RowEdittextBinding, the input
 * layout here is a child found by id, so it is a different object from getRoot.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class RowEdittextSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText rowEditText;

  @NonNull
  public final TextView rowSubTitleTextView;

  @NonNull
  public final TextInputLayout rowTextInputLayout;

  private RowEdittextSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText rowEditText, @NonNull TextView rowSubTitleTextView,
      @NonNull TextInputLayout rowTextInputLayout) {
    this.rootView = rootView;
    this.rowEditText = rowEditText;
    this.rowSubTitleTextView = rowSubTitleTextView;
    this.rowTextInputLayout = rowTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEdittextSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEdittextSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row itself; addView attaches it afterwards only if asked.
    View root = inflater.inflate(R.layout.row_edittext_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEdittextSubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run rowEditText, then rowSubTitleTextView, then rowTextInputLayout; if the
      // subtitle is missing, id still holds R.id.row_sub_title_text_view at the break, so that is
      // the name reported.
      id = R.id.row_edit_text;
      TextInputEditText rowEditText = ViewBindings.findChildViewById(rootView, id);
      if (rowEditText == null) {
        break missingId;
      }

      id = R.id.row_sub_title_text_view;
      TextView rowSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.row_text_input_layout;
      TextInputLayout rowTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowTextInputLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new RowEdittextSubtitleBinding((LinearLayout) rootView, rowEditText,
          rowSubTitleTextView, rowTextInputLayout);
    }
    // getResourceName converts the stored id into a package:type/entry string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
