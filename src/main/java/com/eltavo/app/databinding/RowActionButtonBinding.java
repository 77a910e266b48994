/*
 * Binds the row_action_button layout, a FrameLayout root wrapping a single MaterialButton with the
 * ID buttonAction. inflate builds the tree and delegates to bind, which finds the button among the
 * root's descendants and wraps both. If the button is absent, bind throws a NullPointerException
 * carrying the ID's resource name.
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

public final class RowActionButtonBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final MaterialButton buttonAction;

  private RowActionButtonBinding(@NonNull FrameLayout rootView,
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
  public static RowActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added after inflating, so bind still gets the root;
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.row_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActionButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonAction;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException instead of the
      // missing-ID error.
      return new RowActionButtonBinding((FrameLayout) rootView, buttonAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
