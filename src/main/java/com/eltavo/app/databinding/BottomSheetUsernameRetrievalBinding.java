/*
 * Wraps the bottom_sheet_username_retrieval layout in typed references: the LinearLayout root, a
 * nested LinearLayout section, a title text view, a value text view and a Material login button.
 * inflate builds the tree and passes the root to bind. bind checks each of the four children by ID
 * and constructs the binding only when all exist; otherwise it throws with the missing view's
 * resource name.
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

public final class BottomSheetUsernameRetrievalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout child separate from the root; getRoot never returns this one.
   */
  @NonNull
  public final LinearLayout bottomUsernameSection;

  @NonNull
  public final TextView bottomUsernameTitle;

  @NonNull
  public final TextView bottomUsernameValue;

  @NonNull
  public final MaterialButton rowLoginButton;

  private BottomSheetUsernameRetrievalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomUsernameSection, @NonNull TextView bottomUsernameTitle,
      @NonNull TextView bottomUsernameValue, @NonNull MaterialButton rowLoginButton) {
    // Each reference is assigned once here and never changes afterwards.
    this.rootView = rootView;
    this.bottomUsernameSection = bottomUsernameSection;
    this.bottomUsernameTitle = bottomUsernameTitle;
    this.bottomUsernameValue = bottomUsernameValue;
    this.rowLoginButton = rowLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetUsernameRetrievalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetUsernameRetrievalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the same path serves both cases; a non-null parent only shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.bottom_sheet_username_retrieval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetUsernameRetrievalBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A missing bottom_username_value, for instance, breaks out with id set to
    // R.id.bottom_username_value. In that case row_login_button is never looked up.
    missingId: {
      id = R.id.bottom_username_section;
      LinearLayout bottomUsernameSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomUsernameSection == null) {
        break missingId;
      }

      id = R.id.bottom_username_title;
      TextView bottomUsernameTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomUsernameTitle == null) {
        break missingId;
      }

      id = R.id.bottom_username_value;
      TextView bottomUsernameValue = ViewBindings.findChildViewById(rootView, id);
      if (bottomUsernameValue == null) {
        break missingId;
      }

      id = R.id.row_login_button;
      MaterialButton rowLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (rowLoginButton == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the root is some other view type.
      return new BottomSheetUsernameRetrievalBinding((LinearLayout) rootView, bottomUsernameSection,
          bottomUsernameTitle, bottomUsernameValue, rowLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
