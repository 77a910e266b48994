/*
 * Binds the credentials-confirmation layout, which has one required FrameLayout,
 * fragment_frame_layout, under a LinearLayout root. Both inflate overloads pass the inflated root
 * to bind, which looks up the frame, throws NullPointerException with its resource name if absent,
 * and otherwise builds a binding with fixed fields.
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

public final class ActivityCredentialsConfirmBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor from the view bind found, and never replaced.
   */
  @NonNull
  public final FrameLayout fragmentFrameLayout;

  private ActivityCredentialsConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentFrameLayout) {
    this.rootView = rootView;
    this.fragmentFrameLayout = fragmentFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCredentialsConfirmBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCredentialsConfirmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the attach below runs once and only when attachToParent
    // is true, needing a non-null parent then.
    View root = inflater.inflate(R.layout.activity_credentials_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCredentialsConfirmBinding bind(@NonNull View rootView) {


    // A missing fragment_frame_layout throws NullPointerException naming the full resource, for
    // example "com.eltavo.app:id/fragment_frame_layout".
    int id = R.id.fragment_frame_layout;
    FrameLayout fragmentFrameLayout = ViewBindings.findChildViewById(rootView, id);
    if (fragmentFrameLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityCredentialsConfirmBinding(
            (LinearLayout) rootView, fragmentFrameLayout);
  }
}
