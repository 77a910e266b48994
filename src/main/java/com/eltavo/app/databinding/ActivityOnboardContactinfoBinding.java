/*
 * Binds the onboarding contact-info layout, a LinearLayout root with one required FrameLayout.
 * inflate builds R.layout.activity_onboard_contactinfo and passes the root to bind. bind finds the
 * FrameLayout by ID, casts the root, and returns a binding, or throws a NullPointerException
 * naming the missing ID. The root is stored twice: privately as root for getRoot and publicly as
 * rootView.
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

public final class ActivityOnboardContactinfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same LinearLayout as the public rootView field, so the names
   * differ but the view is one.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout activityOnboardContactinfoPlaceholder;

  /**
   * Public field holding the root itself, not a child, since bind passes the cast root here too.
   */
  @NonNull
  public final LinearLayout rootView;

  private ActivityOnboardContactinfoBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout activityOnboardContactinfoPlaceholder,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.activityOnboardContactinfoPlaceholder = activityOnboardContactinfoPlaceholder;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the private root, which bind sets to the same object as rootView.
    return root;
  }

  @NonNull
  public static ActivityOnboardContactinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardContactinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps attaching under the flag below while the parent provides layout params.
    View root = inflater.inflate(R.layout.activity_onboard_contactinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardContactinfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      id = R.id.activity_onboard_contactinfo_placeholder;
      FrameLayout activityOnboardContactinfoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardContactinfoPlaceholder == null) {
        break missingId;
      }

      // A second cast of the root for the public rootView field. It throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new ActivityOnboardContactinfoBinding((LinearLayout) rootView,
          activityOnboardContactinfoPlaceholder, rootView1);
    }
    // Only the placeholder can be missing, so the message always names
    // activity_onboard_contactinfo_placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
