/*
 * Binds the closable banner row: inflate builds row_pencil_banner, and bind finds the close
 * button, icon and message and keeps them in public final fields. The holder only gives access to
 * the views; what happens on close depends on whatever listener is set on closeButton.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A one-line banner that can be closed.
 */
public final class RowPencilBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null once bound; bind fails rather than leave it unset.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * Only bind calls this, after each of the three views was found.
   */
  private RowPencilBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull ImageView icon, @NonNull TextView message) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPencilBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; layout_ attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPencilBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_pencil_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPencilBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // close_button is looked up first, so a layout missing both it and message names close_button
    // in the exception.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Fails with ClassCastException, not the missing-view message, if the root is not a
      // LinearLayout.
      return new RowPencilBannerBinding((LinearLayout) rootView, closeButton, icon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
