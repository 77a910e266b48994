/*
 * Binds the bottom_sheet_reset_password_success layout, whose LinearLayout root contains two text
 * views and a Material login button, to typed fields. inflate creates the view tree and passes its
 * root to bind. bind finds the three children by ID and only then builds the object, throwing when
 * one is missing. The fields are final and set once, so they refer to the same views for the
 * binding's whole life.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class BottomSheetResetPasswordSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSubtitle;

  @NonNull
  public final TextView bottomTitle;

  @NonNull
  public final MaterialButton rowLoginButton;

  private BottomSheetResetPasswordSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSubtitle, @NonNull TextView bottomTitle,
      @NonNull MaterialButton rowLoginButton) {
    this.rootView = rootView;
    this.bottomSubtitle = bottomSubtitle;
    this.bottomTitle = bottomTitle;
    this.rowLoginButton = rowLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true the view is added
    // explicitly, and parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_reset_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetResetPasswordSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // If bottom_subtitle is found but bottom_title is not, control leaves the block with id equal
    // to R.id.bottom_title, and that name goes into the exception.
    missingId: {
      id = R.id.bottom_subtitle;
      TextView bottomSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSubtitle == null) {
        break missingId;
      }

      id = R.id.bottom_title;
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.row_login_button;
      MaterialButton rowLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (rowLoginButton == null) {
        break missingId;
      }

      return new BottomSheetResetPasswordSuccessBinding((LinearLayout) rootView, bottomSubtitle,
          bottomTitle, rowLoginButton);
    }
    // Reached only through a break, never after the return inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
