/*
 * Binds the image zoom layout, whose LinearLayoutCompat root must hold one PanZoomImageView.
 * inflate builds R.layout.activity_image_zoom and hands the root to bind. bind looks up the image
 * by ID and returns a binding of the root and the image, or throws an exception that names the
 * missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;
import com.eltavo.app.views.PanZoomImageView;

public final class ActivityImageZoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Searched for among the root's descendants, not the root itself, so it may sit at any depth
   * below it.
   */
  @NonNull
  public final PanZoomImageView image;

  private ActivityImageZoomBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PanZoomImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_image_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageZoomBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      id = R.id.image;
      PanZoomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayoutCompat, after
      // the image lookup has already succeeded.
      return new ActivityImageZoomBinding((LinearLayoutCompat) rootView, image);
    }
    // Only the image can be missing here, so the message always ends in the resource name of
    // R.id.image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
