/*
 * Wraps the activity_future_look layout: a LinearLayout root and a FrameLayout placeholder found
 * under it by id. inflate creates the layout and hands it to bind, and bind either returns the
 * binding or throws a NullPointerException that names the placeholder id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityFutureLookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityFutureLookPlaceholder;

  private ActivityFutureLookBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityFutureLookPlaceholder) {
    this.rootView = rootView;
    this.activityFutureLookPlaceholder = activityFutureLookPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFutureLookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false. When it is true, the view is added to
   * parent after inflation rather than by the inflater.
   */
  @NonNull
  public static ActivityFutureLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_future_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFutureLookBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      // The placeholder is the sole required child, so its absence is the only way this method
      // reaches the exception below.
      id = R.id.activity_future_look_placeholder;
      FrameLayout activityFutureLookPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityFutureLookPlaceholder == null) {
        break missingId;
      }

      return new ActivityFutureLookBinding((LinearLayout) rootView, activityFutureLookPlaceholder);
    }
    // The message carries the full resource name of the id, for example one ending in
    // id/activity_future_look_placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
