/*
 * Wraps the row_future_look_info_title layout, a LinearLayout holding three AppCompatTextViews for
 * caption, description and title, in an object with typed fields. Both inflate overloads finish in
 * bind, which can also be used on an already inflated view. bind resolves caption, description and
 * title in that order and throws a NullPointerException naming the first id not found, so a
 * returned binding has all three set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowFutureLookInfoTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView title;

  private RowFutureLookInfoTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView caption, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.caption = caption;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFutureLookInfoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated detached and without parent-derived layout params; the
    // caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFutureLookInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that inflate returns the row itself for bind
    // rather than the parent; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.row_future_look_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFutureLookInfoTitleBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.caption;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowFutureLookInfoTitleBinding((LinearLayout) rootView, caption, description,
          title);
    }
    // Reached only by a break; for example, with caption found but description missing, id is
    // R.id.description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
