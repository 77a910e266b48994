/*
 * Gives typed access to the fragment_p2p_select_recipients layout: a FrameLayout root holding a
 * TextView, a RecyclerView and a SwipeRefreshLayout. inflate builds the view tree and hands its
 * root to bind. bind looks the three views up by id, one after another, and constructs the binding
 * only when all three are found. A missing view ends the lookup at that point and becomes a
 * NullPointerException that names its id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * noPayeesView overlays the list and is shown only when there are no recipients.
 */
public final class FragmentP2pSelectRecipientsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noPayeesView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind calls this, and only after each argument has been found, so the public fields never
   * hold null.
   */
  private FragmentP2pSelectRecipientsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView noPayeesView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.noPayeesView = noPayeesView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentP2pSelectRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pSelectRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_p2p_select_recipients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pSelectRecipientsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in the order no_payees_view, recycler_view, swipe_refresh_layout. If the
    // last two were both absent, only recycler_view would be named, because the first break leaves
    // the block.
    missingId: {
      id = R.id.no_payees_view;
      TextView noPayeesView = ViewBindings.findChildViewById(rootView, id);
      if (noPayeesView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // All three lookups have passed by this point. rootView must itself be a FrameLayout; any
      // other root type fails this cast with ClassCastException.
      return new FragmentP2pSelectRecipientsBinding((FrameLayout) rootView, noPayeesView,
          recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
