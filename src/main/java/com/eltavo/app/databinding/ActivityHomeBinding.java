/*
 * Gives the home screen layout's views as typed fields, so callers need no lookups by ID. Either
 * inflate overload builds R.layout.activity_home and passes its root to bind. bind finds the
 * fragment container and the bottom navigation under the root, then casts the root itself to
 * CoordinatorLayout. The binding keeps the root plus three views, and mainContent is the same
 * object as the root.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.eltavo.app.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final BottomNavigationView homeNavigation;

  /**
   * Same object as rootView, because bind passes the one cast root for both, so a change made
   * through either name acts on the same view.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull BottomNavigationView homeNavigation,
      @NonNull CoordinatorLayout mainContent) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.homeNavigation = homeNavigation;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but false lets the parent's layout params shape the root, while attaching
    // happens only in the explicit addView below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      // Views are checked in this order, so when the block is left, id holds the first one that is
      // missing.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_navigation;
      BottomNavigationView homeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigation == null) {
        break missingId;
      }

      // The root doubles as mainContent. This cast and the one below throw ClassCastException if
      // the layout's root is not a CoordinatorLayout.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      return new ActivityHomeBinding((CoordinatorLayout) rootView, fragmentContainer,
          homeNavigation, mainContent);
    }
    // Reached only through a break. For example, a layout without home_navigation gives a message
    // ending in com.eltavo.app:id/home_navigation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
