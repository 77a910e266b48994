/*
 * Binds the fragment_future_look_main layout, whose LinearLayoutCompat root holds a
 * LockableScrollView and four included sections: about, data, loading and setup. Each section is
 * found as a plain View and then passed to its own binding's bind, so this class exposes nested
 * binding objects rather than the section roots. Both inflate overloads end in bind. A missing ID
 * at this level throws a NullPointerException here, while a missing child inside a section is
 * reported by that section's bind.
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
import com.eltavo.app.custom.LockableScrollView;

public final class FragmentFutureLookMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding rather than a View, so the about section's views are reached through this
   * object, and the section root comes from its getRoot.
   */
  @NonNull
  public final FutureLookAboutViewBinding activityFutureLookAboutView;

  @NonNull
  public final FutureLookDataViewBinding activityFutureLookDataView;

  @NonNull
  public final FutureLookLoadingViewBinding activityFutureLookLoadingView;

  /**
   * The only child held as a plain view; typed as the app's LockableScrollView, so the layout must
   * use that class for this ID.
   */
  @NonNull
  public final LockableScrollView activityFutureLookScrollView;

  @NonNull
  public final FutureLookSetupViewBinding activityFutureLookSetupView;

  private FragmentFutureLookMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FutureLookAboutViewBinding activityFutureLookAboutView,
      @NonNull FutureLookDataViewBinding activityFutureLookDataView,
      @NonNull FutureLookLoadingViewBinding activityFutureLookLoadingView,
      @NonNull LockableScrollView activityFutureLookScrollView,
      @NonNull FutureLookSetupViewBinding activityFutureLookSetupView) {
    this.rootView = rootView;
    this.activityFutureLookAboutView = activityFutureLookAboutView;
    this.activityFutureLookDataView = activityFutureLookDataView;
    this.activityFutureLookLoadingView = activityFutureLookLoadingView;
    this.activityFutureLookScrollView = activityFutureLookScrollView;
    this.activityFutureLookSetupView = activityFutureLookSetupView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFutureLookMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFutureLookMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the LinearLayoutCompat itself; the attach below
    // happens only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_future_look_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFutureLookMainBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.activity_future_look_about_view;
      View activityFutureLookAboutView = ViewBindings.findChildViewById(rootView, id);
      if (activityFutureLookAboutView == null) {
        break missingId;
      }
      // Runs before the data view is even looked up, so a missing child inside the about section
      // is reported ahead of a missing data view; its exception is not caught here and bypasses
      // the message built at the end.
      FutureLookAboutViewBinding binding_activityFutureLookAboutView = FutureLookAboutViewBinding.bind(activityFutureLookAboutView);

      id = R.id.activity_future_look_data_view;
      View activityFutureLookDataView = ViewBindings.findChildViewById(rootView, id);
      if (activityFutureLookDataView == null) {
        break missingId;
      }
      FutureLookDataViewBinding binding_activityFutureLookDataView = FutureLookDataViewBinding.bind(activityFutureLookDataView);

      id = R.id.activity_future_look_loading_view;
      View activityFutureLookLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (activityFutureLookLoadingView == null) {
        break missingId;
      }
      FutureLookLoadingViewBinding binding_activityFutureLookLoadingView = FutureLookLoadingViewBinding.bind(activityFutureLookLoadingView);

      id = R.id.activity_future_look_scroll_view;
      // Looked up directly as a typed view with no nested bind, unlike the four sections.
      LockableScrollView activityFutureLookScrollView = ViewBindings.findChildViewById(rootView, id);
      if (activityFutureLookScrollView == null) {
        break missingId;
      }

      id = R.id.activity_future_look_setup_view;
      View activityFutureLookSetupView = ViewBindings.findChildViewById(rootView, id);
      if (activityFutureLookSetupView == null) {
        break missingId;
      }
      FutureLookSetupViewBinding binding_activityFutureLookSetupView = FutureLookSetupViewBinding.bind(activityFutureLookSetupView);

      // Passes the nested bindings rather than the raw section views, so only the root and the
      // scroll view are stored as plain views.
      return new FragmentFutureLookMainBinding((LinearLayoutCompat) rootView,
          binding_activityFutureLookAboutView, binding_activityFutureLookDataView,
          binding_activityFutureLookLoadingView, activityFutureLookScrollView,
          binding_activityFutureLookSetupView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
