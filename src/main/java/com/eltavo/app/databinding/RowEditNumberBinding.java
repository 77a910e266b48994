/*
 * Gives typed access to the row_edit_number layout: a PFEditTextIme number editor and its label.
 * inflate creates the row and delegates to bind, which resolves editNum and then label by id, and
 * fails on the first one that is absent.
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

import com.eltavo.app.R;
import com.eltavo.app.views.PFEditTextIme;

public final class RowEditNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PFEditTextIme editNum;

  @NonNull
  public final TextView label;

  private RowEditNumberBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PFEditTextIme editNum, @NonNull TextView label) {
    this.rootView = rootView;
    this.editNum = editNum;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row, so the returned view is the row rather than parent;
    // addView attaches it afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_edit_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If editNum is missing, the break leaves id at R.id.editNum and label is never searched;
      // the thrown message then carries that id's resource name in package:type/entry form.
      id = R.id.editNum;
      PFEditTextIme editNum = ViewBindings.findChildViewById(rootView, id);
      if (editNum == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new RowEditNumberBinding((LinearLayoutCompat) rootView, editNum, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
