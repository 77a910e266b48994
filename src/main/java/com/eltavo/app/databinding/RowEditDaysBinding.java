/*
 * Wraps the row_edit_days layout, exposing an EditText and an AppCompatTextView label under a
 * LinearLayoutCompat root. Both inflate paths end in bind, which finds both children by id and
 * throws if either is absent, so a returned binding holds two non-null views.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowEditDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Private, so bind's checks are the only route to an instance.
   */
  private RowEditDaysBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText edit,
      @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.edit = edit;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does, so a null parent with attachToParent true
    // fails at that call.
    View root = inflater.inflate(R.layout.row_edit_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditDaysBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // edit is looked up before label, so when both are missing the error names edit.
      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast expects a LinearLayoutCompat root; another root type throws ClassCastException.
      return new RowEditDaysBinding((LinearLayoutCompat) rootView, edit, label);
    }
    // The int id is turned back into its resource name so the message shows which child is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
