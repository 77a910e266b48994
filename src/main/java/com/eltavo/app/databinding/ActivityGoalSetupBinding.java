/*
 * Wraps the activity_goal_setup layout: its LinearLayout root and a FrameLayout placeholder found
 * beneath it by id. inflate creates the layout and passes the root to bind. bind returns a binding
 * only if the placeholder exists, otherwise it throws.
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

public final class ActivityGoalSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout goalSetupPlaceholder;

  private ActivityGoalSetupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout goalSetupPlaceholder) {
    this.rootView = rootView;
    this.goalSetupPlaceholder = goalSetupPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoalSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoalSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching, so it returns the layout root instead of
    // parent, while parent still lends its layout params.
    View root = inflater.inflate(R.layout.activity_goal_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoalSetupBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.goal_setup_placeholder;
      FrameLayout goalSetupPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (goalSetupPlaceholder == null) {
        break missingId;
      }

      return new ActivityGoalSetupBinding((LinearLayout) rootView, goalSetupPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as a NullPointerException although nothing null was dereferenced, so callers must
    // catch that type to handle a missing placeholder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
