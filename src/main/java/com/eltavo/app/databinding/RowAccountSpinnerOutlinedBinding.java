/*
 * Binds an outlined account menu row: a label text and an AutoCompleteTextView inside a
 * LinearLayoutCompat root. The menu widget is held as a plain AutoCompleteTextView, so any
 * dropdown setup is left to callers through that field. bind resolves the label, then the menu,
 * and fails with the missing one's resource name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowAccountSpinnerOutlinedBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final AutoCompleteTextView menu;

  private RowAccountSpinnerOutlinedBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView label, @NonNull AutoCompleteTextView menu) {
    this.rootView = rootView;
    this.label = label;
    this.menu = menu;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountSpinnerOutlinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountSpinnerOutlinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; the view returned is the row's own root.
    View root = inflater.inflate(R.layout.row_account_spinner_outlined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountSpinnerOutlinedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both ids are absent, the label is reported because it is checked first.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.menu;
      AutoCompleteTextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // Reached only after both lookups succeeded; the root cast assumes a LinearLayoutCompat.
      return new RowAccountSpinnerOutlinedBinding((LinearLayoutCompat) rootView, label, menu);
    }
    // getResourceName converts the stored int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
