/*
 * Binds the locator layout: a LinearLayout root with a FragmentContainerView and a SearchView that
 * must both be present. inflate builds R.layout.activity_locator and passes the root to bind. bind
 * checks each child by ID in turn and stops at the first gap. It then throws with that view's
 * resource name, or returns a binding that holds the root and both views.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityLocatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FragmentContainerView, so whatever it shows is added as a fragment by the caller, not by
   * this class.
   */
  @NonNull
  public final FragmentContainerView activityLocatorMap;

  @NonNull
  public final SearchView activityLocatorSearch;

  private ActivityLocatorBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView activityLocatorMap,
      @NonNull SearchView activityLocatorSearch) {
    this.rootView = rootView;
    this.activityLocatorMap = activityLocatorMap;
    this.activityLocatorSearch = activityLocatorSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params, but attaching waits for the attachToParent check.
    View root = inflater.inflate(R.layout.activity_locator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      id = R.id.activity_locator_map;
      FragmentContainerView activityLocatorMap = ViewBindings.findChildViewById(rootView, id);
      if (activityLocatorMap == null) {
        break missingId;
      }

      // Checked after the container. If both are missing, the error names only
      // activity_locator_map.
      id = R.id.activity_locator_search;
      SearchView activityLocatorSearch = ViewBindings.findChildViewById(rootView, id);
      if (activityLocatorSearch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLocatorBinding((LinearLayout) rootView, activityLocatorMap,
          activityLocatorSearch);
    }
    // id still holds the failed lookup's ID, which is turned into a full name such as
    // com.eltavo.app:id/activity_locator_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
