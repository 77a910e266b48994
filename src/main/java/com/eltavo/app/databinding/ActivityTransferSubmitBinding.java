/*
 * Binds the transfer-submit layout, a ConstraintLayout root holding a RecyclerView, to typed
 * fields. Both inflate overloads delegate to bind, which casts the root, looks up the list, and
 * either builds the binding or throws naming the missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityTransferSubmitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the cast root to both. It is public,
   * while rootView is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityTransferSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layout = layout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it. parent is
    // still passed here so the inflater can derive layout params from it.
    View root = inflater.inflate(R.layout.activity_transfer_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferSubmitBinding bind(@NonNull View rootView) {
    // The root itself serves as the "layout" view; only the list has to be looked up.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    // The cast of the root to ConstraintLayout runs before this block, so a root of another type
    // fails with ClassCastException before the list is searched. A missing list breaks out with id
    // set to R.id.recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityTransferSubmitBinding((ConstraintLayout) rootView, layout, recyclerView);
    }
    // The resource name, rather than the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
