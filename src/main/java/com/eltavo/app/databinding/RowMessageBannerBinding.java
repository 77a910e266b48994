/*
 * Binds the row_message_banner layout: close button, icon, message and title, plus the
 * RelativeLayout root exposed a second time as relativeLayout. bind finds the four children under
 * the root and fails with the first missing id's resource name. Otherwise it returns a binding
 * whose fields are all set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMessageBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by lookup.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView title;

  private RowMessageBannerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull ImageView icon, @NonNull TextView message, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.icon = icon;
    this.message = message;
    this.relativeLayout = relativeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns the banner root itself, which bind requires.
    View root = inflater.inflate(R.layout.row_message_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageBannerBinding bind(@NonNull View rootView) {
    int id;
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

      // The root needs no lookup, so id is not updated here and the break path cannot point at it.
      // If the root is not a RelativeLayout, this cast throws ClassCastException before the title
      // lookup.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowMessageBannerBinding((RelativeLayout) rootView, closeButton, icon, message,
          relativeLayout, title);
    }
    // Only breaks reach this line; e.g. a layout lacking the title leaves id at R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
