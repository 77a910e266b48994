/*
 * Binds the row_actions layout, a LinearLayout root around one RecyclerView. Both inflate
 * overloads route through bind, which locates the RecyclerView by ID and wraps it together with
 * the root. If the RecyclerView is absent, bind throws a NullPointerException carrying its
 * resource name, so the field is never null in a constructed binding.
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

public final class RowActionsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RecyclerView rowInsightsActionsRecyclerView;

  private RowActionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rowInsightsActionsRecyclerView) {
    this.rootView = rootView;
    this.rowInsightsActionsRecyclerView = rowInsightsActionsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment, when requested, happens through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_insights_actions_recycler_view;
      RecyclerView rowInsightsActionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowInsightsActionsRecyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout, after the
      // child lookup has already succeeded.
      return new RowActionsBinding((LinearLayout) rootView, rowInsightsActionsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
