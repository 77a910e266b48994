/*
 * Wraps the activity_hidden_accounts layout: a LinearLayout root and the RecyclerView found under
 * it by the activity_account_recycler_view id. inflate builds the layout and hands it to bind.
 * bind returns the binding when that RecyclerView exists and otherwise throws with the id's
 * resource name.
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

public final class ActivityHiddenAccountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named after its id, activity_account_recycler_view, not after the hidden_accounts layout, so a
   * search by the layout's prefix will not find it.
   */
  @NonNull
  public final RecyclerView activityAccountRecyclerView;

  private ActivityHiddenAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityAccountRecyclerView) {
    this.rootView = rootView;
    this.activityAccountRecyclerView = activityAccountRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHiddenAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The view is added with addView after inflation
   * rather than by the inflater.
   */
  @NonNull
  public static ActivityHiddenAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hidden_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHiddenAccountsBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_account_recycler_view;
      RecyclerView activityAccountRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityAccountRecyclerView == null) {
        break missingId;
      }

      return new ActivityHiddenAccountsBinding((LinearLayout) rootView,
          activityAccountRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
