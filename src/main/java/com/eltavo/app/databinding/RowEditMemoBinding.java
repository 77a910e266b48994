/*
 * Gives typed access to the row_edit_memo layout's PFEditTextIme editor and its label TextView.
 * Both inflate overloads build the view tree and pass it to bind, which looks up each child by id
 * and constructs the binding. bind also accepts a view that was inflated elsewhere.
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

public final class RowEditMemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PFEditTextIme editMemo;

  @NonNull
  public final TextView label;

  private RowEditMemoBinding(@NonNull LinearLayoutCompat rootView, @NonNull PFEditTextIme editMemo,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.editMemo = editMemo;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditMemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditMemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the row itself as the returned root while still
    // letting parent supply layout parameters; attaching, when asked for, happens separately
    // below.
    View root = inflater.inflate(R.layout.row_edit_memo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditMemoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it naming the first missing view,
    // which the exception message below reports.
    missingId: {
      id = R.id.editMemo;
      PFEditTextIme editMemo = ViewBindings.findChildViewById(rootView, id);
      if (editMemo == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new RowEditMemoBinding((LinearLayoutCompat) rootView, editMemo, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
