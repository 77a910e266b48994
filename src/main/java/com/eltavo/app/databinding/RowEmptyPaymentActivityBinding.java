/*
 * Wraps the row_empty_payment_activity layout, a LinearLayout holding a MaterialButton, a TextView
 * and an AppCompatImageView, in an object with typed fields. Both inflate overloads end in bind,
 * and callers may also call bind on a view they inflated themselves. bind looks up the three
 * children in a fixed order and throws a NullPointerException naming the first missing id, so a
 * returned binding has every field set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class RowEmptyPaymentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatImageView rowImageView;

  private RowEmptyPaymentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull TextView label,
      @NonNull AppCompatImageView rowImageView) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.label = label;
    this.rowImageView = rowImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEmptyPaymentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEmptyPaymentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only supplies layout params and inflate returns
    // the row itself for bind; the addView below does the attaching and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.row_empty_payment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEmptyPaymentActivityBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonAction;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.row_image_view;
      AppCompatImageView rowImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowImageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RowEmptyPaymentActivityBinding((LinearLayout) rootView, buttonAction, label,
          rowImageView);
    }
    // Reached only by a break; for example, if label were missing, id would be R.id.label and the
    // buttonAction already found is dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
