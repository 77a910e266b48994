/*
 * Wraps the activity_goal_dashboard layout: a LinearLayout root holding a FrameLayout placeholder
 * found by id. inflate creates the layout and hands it to bind. bind returns the binding when the
 * placeholder exists and otherwise throws a NullPointerException carrying the id's resource name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityGoalDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout goalDashboardPlaceholder;

  private ActivityGoalDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout goalDashboardPlaceholder) {
    this.rootView = rootView;
    this.goalDashboardPlaceholder = goalDashboardPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoalDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null. The view is then added at the end of
   * parent's children by addView.
   */
  @NonNull
  public static ActivityGoalDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_goal_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoalDashboardBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.goal_dashboard_placeholder;
      FrameLayout goalDashboardPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (goalDashboardPlaceholder == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new ActivityGoalDashboardBinding((LinearLayout) rootView, goalDashboardPlaceholder);
    }
    // Reached only when the placeholder lookup returned null, so id still holds
    // goal_dashboard_placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
