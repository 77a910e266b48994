package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;
import com.eltavo.app.custom.GoalStatusView;

/**
 * The card is the root, so card and the root are one view; GoalStatusView draws the goal.
 */
public final class RowGoalCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final GoalStatusView rowGoalStatusView;

  private RowGoalCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull GoalStatusView rowGoalStatusView) {
    this.rootView = rootView;
    this.card = card;
    this.rowGoalStatusView = rowGoalStatusView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGoalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGoalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_goal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGoalCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.row_goal_status_view;
      GoalStatusView rowGoalStatusView = ViewBindings.findChildViewById(rootView, id);
      if (rowGoalStatusView == null) {
        break missingId;
      }

      // The root carries this id, so it is the root itself rather than a lookup.
      MaterialCardView card = (MaterialCardView) rootView;

      return new RowGoalCardBinding((MaterialCardView) rootView, card, rowGoalStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
