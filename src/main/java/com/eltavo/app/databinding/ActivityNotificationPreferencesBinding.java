/*
 * Binds the notification preferences layout: a LinearLayout root that must contain one
 * FrameLayout. inflate builds R.layout.activity_notification_preferences and passes the root to
 * bind. bind finds the FrameLayout by ID and returns a binding holding it and the root. If it is
 * absent, bind throws a NullPointerException naming the ID, so callers never see a null field.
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

public final class ActivityNotificationPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An empty-named FrameLayout slot. Whatever fills it is added by the caller through this field.
   */
  @NonNull
  public final FrameLayout activityNotificationPreferencesPlaceholder;

  private ActivityNotificationPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityNotificationPreferencesPlaceholder) {
    this.rootView = rootView;
    this.activityNotificationPreferencesPlaceholder = activityNotificationPreferencesPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's layout params, but attaching is decided only by
    // attachToParent.
    View root = inflater.inflate(R.layout.activity_notification_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPreferencesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      // The only required child. Its absence sends control to the error below with this ID.
      id = R.id.activity_notification_preferences_placeholder;
      FrameLayout activityNotificationPreferencesPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityNotificationPreferencesPlaceholder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityNotificationPreferencesBinding((LinearLayout) rootView,
          activityNotificationPreferencesPlaceholder);
    }
    // For example, a missing placeholder yields a message ending in
    // com.eltavo.app:id/activity_notification_preferences_placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
