/*
 * Gives typed access to the activity_account_details layout: a LinearLayout root holding one
 * RecyclerView. inflate builds the view tree and hands it to bind. bind finds the RecyclerView by
 * id and throws if it is absent, so a returned binding always has both views set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activityAccountDetailsRecyclerView;

  private ActivityAccountDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityAccountDetailsRecyclerView) {
    this.rootView = rootView;
    this.activityAccountDetailsRecyclerView = activityAccountDetailsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block turns every failed lookup into a break that skips the return and lands on
    // the throw. When the view is found, the method returns from inside the block and the throw is
    // never reached.
    missingId: {
      id = R.id.activity_account_details_recycler_view;
      RecyclerView activityAccountDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityAccountDetailsRecyclerView == null) {
        break missingId;
      }

      return new ActivityAccountDetailsBinding((LinearLayout) rootView,
          activityAccountDetailsRecyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in
    // id/activity_account_details_recycler_view, so the message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
