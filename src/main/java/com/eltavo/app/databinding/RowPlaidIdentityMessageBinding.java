/*
 * Binds the two-line message row: inflate builds row_plaid_identity_message, and bind finds the
 * message and title text views and wraps them with the root in a holder. bind needs both views
 * under a LinearLayout root. It throws naming the first one missing, checking message before
 * title.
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

import com.eltavo.app.R;

/**
 * A title over the message about the linked account's identity.
 */
public final class RowPlaidIdentityMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowMessage;

  @NonNull
  public final TextView rowTitle;

  /**
   * Private; bind is the only path in, so rowMessage and rowTitle are always set.
   */
  private RowPlaidIdentityMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowMessage, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowMessage = rowMessage;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Always the view bind was given.
    return rootView;
  }

  @NonNull
  public static RowPlaidIdentityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlaidIdentityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_plaid_identity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlaidIdentityMessageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With both ids absent, the exception names row_message, the first one looked up.
    missingId: {
      id = R.id.row_message;
      TextView rowMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowMessage == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // A ClassCastException here means the layout's root is not a LinearLayout.
      return new RowPlaidIdentityMessageBinding((LinearLayout) rootView, rowMessage, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
