/*
 * Binds the fragment_insights layout, whose single required view is the list looked up as
 * insights_recycler_view under a LinearLayout root; inflate builds the tree and bind checks for
 * that view before constructing the binding.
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

/**
 * The insights tab is one list.
 */
public final class FragmentInsightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by bind and never null; no adapter is attached here, so rows appear only after the
   * holder sets one.
   */
  @NonNull
  public final RecyclerView insightsRecyclerView;

  private FragmentInsightsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView insightsRecyclerView) {
    this.rootView = rootView;
    this.insightsRecyclerView = insightsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing to attach to and no container layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_insights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsightsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Only one id is searched, so a failure always names insights_recycler_view.
      id = R.id.insights_recycler_view;
      RecyclerView insightsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (insightsRecyclerView == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentInsightsBinding((LinearLayout) rootView, insightsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
