/*
 * Binds the fragment_transfer_menu layout to typed fields. inflate builds the tree and passes its
 * root to bind. bind finds the one RecyclerView under the root and packs the root and the list
 * into an immutable binding, or throws an exception naming the list's ID if it is missing. getRoot
 * returns the FrameLayout given to bind.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class FragmentTransferMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView fragmentTransferMenuRecyclerView;

  private FragmentTransferMenuBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView fragmentTransferMenuRecyclerView) {
    this.rootView = rootView;
    this.fragmentTransferMenuRecyclerView = fragmentTransferMenuRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root is returned, with the parent used only for
    // layout parameters. If attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_transfer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    // Only a failed lookup sets id and leaves this block. Success returns from inside it.
    missingId: {
      RecyclerView fragmentTransferMenuRecyclerView = ViewBindings.findChildViewById(rootView,
          R.id.fragment_transfer_menu_recycler_view);
      if (fragmentTransferMenuRecyclerView == null) {
        id = R.id.fragment_transfer_menu_recycler_view;
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; another root type throws
      // ClassCastException.
      return new FragmentTransferMenuBinding((FrameLayout) rootView,
          fragmentTransferMenuRecyclerView);
    }
    // getResourceName gives the form package:id/name, so the message ends in
    // id/fragment_transfer_menu_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
