/*
 * Binds the row_action_button_destructive layout: a FrameLayout root whose single MaterialButton
 * child has the buttonAction ID. inflate produces the tree and hands it to bind. bind wraps the
 * root and button, or throws a NullPointerException with the buttonAction resource name when the
 * button is not among the root's descendants.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class RowActionButtonDestructiveBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final MaterialButton buttonAction;

  private RowActionButtonDestructiveBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonAction) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActionButtonDestructiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActionButtonDestructiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root, which bind
    // needs; the caller's parent, which must be non-null when attachToParent is true, receives it
    // next.
    View root = inflater.inflate(R.layout.row_action_button_destructive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActionButtonDestructiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonAction;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new RowActionButtonDestructiveBinding((FrameLayout) rootView, buttonAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
