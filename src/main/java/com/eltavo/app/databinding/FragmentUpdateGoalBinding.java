/*
 * Binds the fragment_update_goal layout, exposing three MaterialButtons, a RecyclerView and the
 * top LinearLayout. inflate builds the view tree and passes it to bind. bind checks the children
 * in the order add, delete, recycler view, update, and builds an instance only when all four are
 * present. Otherwise it throws a NullPointerException that names the first absent id.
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

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentUpdateGoalBinding implements ViewBinding {
  /**
   * root and rootView are both set from the same view in bind, so they refer to one LinearLayout.
   * getRoot returns root.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton fragmentUpdateGoalAdd;

  @NonNull
  public final MaterialButton fragmentUpdateGoalDelete;

  @NonNull
  public final RecyclerView fragmentUpdateGoalRecyclerView;

  @NonNull
  public final MaterialButton fragmentUpdateGoalUpdate;

  /**
   * Public handle on the top layout. It is not found by a child search; it is the view that bind
   * received.
   */
  @NonNull
  public final LinearLayout rootView;

  private FragmentUpdateGoalBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton fragmentUpdateGoalAdd,
      @NonNull MaterialButton fragmentUpdateGoalDelete,
      @NonNull RecyclerView fragmentUpdateGoalRecyclerView,
      @NonNull MaterialButton fragmentUpdateGoalUpdate, @NonNull LinearLayout rootView) {
    this.root = root;
    this.fragmentUpdateGoalAdd = fragmentUpdateGoalAdd;
    this.fragmentUpdateGoalDelete = fragmentUpdateGoalDelete;
    this.fragmentUpdateGoalRecyclerView = fragmentUpdateGoalRecyclerView;
    this.fragmentUpdateGoalUpdate = fragmentUpdateGoalUpdate;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentUpdateGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container. The result stays unattached until the caller adds getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and is added by hand only when asked. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_update_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateGoalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookups run in a fixed order, so if both delete and update are missing, only the delete
    // id is reported.
    missingId: {
      id = R.id.fragment_update_goal_add;
      MaterialButton fragmentUpdateGoalAdd = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUpdateGoalAdd == null) {
        break missingId;
      }

      id = R.id.fragment_update_goal_delete;
      MaterialButton fragmentUpdateGoalDelete = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUpdateGoalDelete == null) {
        break missingId;
      }

      id = R.id.fragment_update_goal_recycler_view;
      RecyclerView fragmentUpdateGoalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUpdateGoalRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_update_goal_update;
      MaterialButton fragmentUpdateGoalUpdate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUpdateGoalUpdate == null) {
        break missingId;
      }

      // No search is made for this view. findChildViewById looks only at descendants, so the root
      // itself is cast instead, and the cast throws ClassCastException if the root is of another
      // type.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new FragmentUpdateGoalBinding((LinearLayout) rootView, fragmentUpdateGoalAdd,
          fragmentUpdateGoalDelete, fragmentUpdateGoalRecyclerView, fragmentUpdateGoalUpdate,
          rootView1);
    }
    // Reached only through a break. It converts the failed id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
