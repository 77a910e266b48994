/*
 * Wraps the row_edit_amount_outlined layout, exposing a PFEditTextIme, a label and a
 * TextInputLayout as final fields under a LinearLayoutCompat root. Unlike the date row, the
 * TextInputLayout here is a child found by id, not the root. bind resolves all three in a fixed
 * order and throws on the first one absent, so a built binding always holds three non-null views.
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

public final class RowEditAmountOutlinedBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PFEditTextIme editAmount;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Private, leaving bind as the only way to build one, after all three lookups succeed.
   */
  private RowEditAmountOutlinedBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PFEditTextIme editAmount, @NonNull TextView label,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.editAmount = editAmount;
    this.label = label;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditAmountOutlinedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditAmountOutlinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout parameters here; addView below attaches, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_edit_amount_outlined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditAmountOutlinedBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // Order is editAmount, label, textInputLayout; with label and textInputLayout both missing,
      // only label is named.
      id = R.id.editAmount;
      PFEditTextIme editAmount = ViewBindings.findChildViewById(rootView, id);
      if (editAmount == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Found as a descendant of the root by id, so the layout must give that view its own id
      // instead of making it the root.
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; another type throws ClassCastException.
      return new RowEditAmountOutlinedBinding((LinearLayoutCompat) rootView, editAmount, label,
          textInputLayout);
    }
    // Only the first missing id is reported, so fixing it may expose the next one on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
