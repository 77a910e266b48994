/*
 * Binds the confirmation layout, whose one required child is a FrameLayout with id
 * fragment_frame_layout under a LinearLayout root. inflate inflates without attaching, adds the
 * root to parent only on request, and hands it to bind, which checks that the frame exists before
 * building the binding.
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

public final class ActivityConfirmationBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Found once in bind and kept for the binding's life, so it always refers to the view present at
   * bind time.
   */
  @NonNull
  public final FrameLayout fragmentFrameLayout;

  private ActivityConfirmationBinding(@NonNull LinearLayout rootView,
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
  public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView below attaches at most once; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmationBinding bind(@NonNull View rootView) {


    // A layout without fragment_frame_layout throws NullPointerException with the full resource
    // name, for example "com.eltavo.app:id/fragment_frame_layout".
    int id = R.id.fragment_frame_layout;
    FrameLayout fragmentFrameLayout = ViewBindings.findChildViewById(rootView, id);
    if (fragmentFrameLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the frame was found; the cast throws ClassCastException for a root that is
    // not a LinearLayout.
    return new ActivityConfirmationBinding(
            (LinearLayout) rootView, fragmentFrameLayout);
  }
}
