/*
 * Binds the row_insights_goals layout, a MaterialCardView root that holds a single RecyclerView.
 * Both inflate overloads create the tree and pass it to bind, which throws a NullPointerException
 * naming the list's id if it is missing and otherwise returns a binding holding the card and the
 * list.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class RowInsightsGoalsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The list inside the card; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rowInsightsGoalsRecyclerView;

  private RowInsightsGoalsBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView rowInsightsGoalsRecyclerView) {
    this.rootView = rootView;
    this.rowInsightsGoalsRecyclerView = rowInsightsGoalsRecyclerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInsightsGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInsightsGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the card root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.row_insights_goals, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInsightsGoalsBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the code after the labeled block can name it; with one child
    // this is always row_insights_goals_recycler_view.
    int id;
    missingId: {
      id = R.id.row_insights_goals_recycler_view;
      RecyclerView rowInsightsGoalsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowInsightsGoalsRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; another root type throws
      // ClassCastException.
      return new RowInsightsGoalsBinding((MaterialCardView) rootView,
          rowInsightsGoalsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
