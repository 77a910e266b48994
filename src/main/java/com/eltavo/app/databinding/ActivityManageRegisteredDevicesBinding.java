/*
 * Binds the registered-devices layout, a LinearLayout root holding a message TextView, a
 * RecyclerView and a SwipeRefreshLayout. The inflate overloads build
 * R.layout.activity_manage_registered_devices and pass the root to bind. bind finds all three by
 * ID, in field order, and stops at the first that is absent. It then throws a NullPointerException
 * naming that ID, or returns a binding with the cast root and the three views.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityManageRegisteredDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate TextView, found independently of the list, so both exist at once. Which one is
   * shown is left to the caller.
   */
  @NonNull
  public final TextView activityManagedRegisteredDevicesMessage;

  @NonNull
  public final RecyclerView activityManagedRegisteredDevicesRecyclerView;

  /**
   * Looked up by ID beneath the root, so it is a descendant, not the root itself; getRoot returns
   * the LinearLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The message view and the RecyclerView share no type, but the argument order must still match
   * the field order.
   */
  private ActivityManageRegisteredDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityManagedRegisteredDevicesMessage,
      @NonNull RecyclerView activityManagedRegisteredDevicesRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.activityManagedRegisteredDevicesMessage = activityManagedRegisteredDevicesMessage;
    this.activityManagedRegisteredDevicesRecyclerView = activityManagedRegisteredDevicesRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageRegisteredDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageRegisteredDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False defers attaching to the explicit check, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_manage_registered_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageRegisteredDevicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      id = R.id.activity_managed_registered_devices_message;
      TextView activityManagedRegisteredDevicesMessage = ViewBindings.findChildViewById(rootView, id);
      if (activityManagedRegisteredDevicesMessage == null) {
        break missingId;
      }

      // Only reached once the message view is found. If both the message and the list are missing,
      // the error names the message's ID.
      id = R.id.activity_managed_registered_devices_recycler_view;
      RecyclerView activityManagedRegisteredDevicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityManagedRegisteredDevicesRecyclerView == null) {
        break missingId;
      }

      // Checked last. If only this view is absent, id is R.id.swipe_refresh_layout when the block
      // breaks.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // all three views were found.
      return new ActivityManageRegisteredDevicesBinding((LinearLayout) rootView,
          activityManagedRegisteredDevicesMessage, activityManagedRegisteredDevicesRecyclerView,
          swipeRefreshLayout);
    }
    // For example, a missing RecyclerView yields a message ending in
    // com.eltavo.app:id/activity_managed_registered_devices_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
