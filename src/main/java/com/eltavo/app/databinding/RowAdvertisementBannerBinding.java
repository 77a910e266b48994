/*
 * Binds the row_advertisement_banner layout, a FrameLayout root holding a close ImageView, an
 * image and a ProgressBar. inflate builds the tree and hands it to bind, which checks the close
 * button, the image and the progress indicator in that order. Only when all three are found is the
 * binding built; otherwise a NullPointerException names the first missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowAdvertisementBannerBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView closeButton;

  @NonNull public final ImageView image;

  @NonNull public final ProgressBar progressIndicator;

  private RowAdvertisementBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView image,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.image = image;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAdvertisementBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAdvertisementBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the layout root for bind; a true
    // attachToParent then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.row_advertisement_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAdvertisementBannerBinding bind(@NonNull View rootView) {
    int id;
    // id follows the current lookup, so with image present but progressIndicator absent, the
    // message ends with progressIndicator's resource name in the package:type/entry form that
    // getResourceName returns.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new RowAdvertisementBannerBinding((FrameLayout) rootView, closeButton, image,
          progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
