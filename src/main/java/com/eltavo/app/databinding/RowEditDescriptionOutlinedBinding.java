/*
 * Wraps the row_edit_description_outlined layout, exposing a PFEditTextIme named description, a
 * label and a TextInputLayout as final fields under a LinearLayoutCompat root. The ids label and
 * textInputLayout match those in the outlined amount row, but each binding searches only under its
 * own root, so the shared names do not clash. bind checks all three in order and builds the object
 * only if none is missing.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;
import com.eltavo.app.views.PFEditTextIme;

public final class RowEditDescriptionOutlinedBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PFEditTextIme description;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Private so that bind, with its non-null checks, is the only constructor caller.
   */
  private RowEditDescriptionOutlinedBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PFEditTextIme description, @NonNull TextView label,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.description = description;
    this.label = label;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditDescriptionOutlinedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached and without a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditDescriptionOutlinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below while a given parent still supplies layout
    // parameters; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.row_edit_description_outlined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditDescriptionOutlinedBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // Order is description, label, textInputLayout; if description and label were both missing,
      // only description would be named.
      id = R.id.description;
      PFEditTextIme description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The TextInputLayout is a child found by id, not the root, so the layout must give it that
      // id.
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root and throws ClassCastException for any other
      // type.
      return new RowEditDescriptionOutlinedBinding((LinearLayoutCompat) rootView, description,
          label, textInputLayout);
    }
    // The resource name of the first missing id goes into the message, so later gaps show up only
    // after that one is fixed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
