/*
 * Binds the fragment_payment_activity layout, a LinearLayout root holding two RecyclerViews, to
 * final fields. Both inflate methods end in bind. bind finds banner_toggle_recycler_view and then
 * recycler_view under the root, and returns a binding only when both exist. The two lists share
 * one type, so callers tell them apart only by which field they read.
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
 * The banner toggles sit above the payment list and do not scroll with it.
 */
public final class FragmentPaymentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same type as recyclerView below, so the type checker does not catch a swap of the two.
   */
  @NonNull
  public final RecyclerView bannerToggleRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPaymentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bannerToggleRecyclerView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bannerToggleRecyclerView = bannerToggleRecyclerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_payment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If banner_toggle_recycler_view is missing, the block is left before recycler_view is
    // searched. id still holds the banner id, and the error names it.
    missingId: {
      id = R.id.banner_toggle_recycler_view;
      RecyclerView bannerToggleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerToggleRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both lookups have passed here. The LinearLayout cast is the last check and throws
      // ClassCastException for any other root type.
      return new FragmentPaymentActivityBinding((LinearLayout) rootView, bannerToggleRecyclerView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
