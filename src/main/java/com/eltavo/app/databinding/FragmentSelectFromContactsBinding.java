/*
 * Binds the fragment_select_from_contacts layout. inflate creates the tree and passes its root to
 * bind, which resolves the empty-list text, the RecyclerView and the SwipeRefreshLayout and stores
 * them in an immutable holder. The root ConstraintLayout is exposed twice, through getRoot() and
 * through container, and both refer to the same object. bind stops at the first view it cannot
 * find and throws an exception naming that ID, so a partly filled binding is never returned.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class FragmentSelectFromContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind fills this from the cast root, so it is the same instance that
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView noContactsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSelectFromContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView noContactsView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.noContactsView = noContactsView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectFromContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectFromContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself, with the parent
    // only providing layout parameters. If attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_select_from_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectFromContactsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is set before each lookup, so on a break it still holds the ID that failed. For
      // example, if noContactsView is found but recycler_view is not, the exception names
      // recycler_view.
      id = R.id.noContactsView;
      TextView noContactsView = ViewBindings.findChildViewById(rootView, id);
      if (noContactsView == null) {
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

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown before any binding exists.
      return new FragmentSelectFromContactsBinding((ConstraintLayout) rootView, container,
          noContactsView, recyclerView, swipeRefreshLayout);
    }
    // Only the first missing view is reported, because the block is left at the first null and
    // later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
