/*
 * Binds the activity_account_view layout, a ConstraintLayout root holding a FragmentContainerView
 * and a RecyclerView. inflate produces the tree and calls bind, which looks up both children by id
 * and builds the binding only if both exist. The binding keeps references only; it adds no
 * fragments or adapters.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityAccountViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView accountActions;

  @NonNull
  public final RecyclerView activityRecyclerView;

  private ActivityAccountViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView accountActions,
      @NonNull RecyclerView activityRecyclerView) {
    this.rootView = rootView;
    this.accountActions = accountActions;
    this.activityRecyclerView = activityRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false still lets the inflater build layout params for it.
    // addView below does the attaching only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The fragment container is checked first, so a layout missing both children reports
      // accountActions, not activity_recycler_view.
      id = R.id.accountActions;
      FragmentContainerView accountActions = ViewBindings.findChildViewById(rootView, id);
      if (accountActions == null) {
        break missingId;
      }

      id = R.id.activity_recycler_view;
      RecyclerView activityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new ActivityAccountViewBinding((ConstraintLayout) rootView, accountActions,
          activityRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
