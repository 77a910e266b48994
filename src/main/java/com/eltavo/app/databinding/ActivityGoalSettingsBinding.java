/*
 * Wraps the activity_goal_settings layout, giving typed access to its LinearLayout root and the
 * goalSettingsPlaceholder FrameLayout under it. inflate builds the layout and passes its root to
 * bind. bind looks the placeholder up by id and either returns the binding or throws naming that
 * id.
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

public final class ActivityGoalSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout goalSettingsPlaceholder;

  private ActivityGoalSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout goalSettingsPlaceholder) {
    this.rootView = rootView;
    this.goalSettingsPlaceholder = goalSettingsPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left unattached and its layout_ attributes have no
   * container to apply to until the caller adds it.
   */
  @NonNull
  public static ActivityGoalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_goal_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoalSettingsBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.goal_settings_placeholder;
      FrameLayout goalSettingsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (goalSettingsPlaceholder == null) {
        break missingId;
      }

      return new ActivityGoalSettingsBinding((LinearLayout) rootView, goalSettingsPlaceholder);
    }
    // Turns the numeric id into its full resource name for the message, such as one ending in
    // id/goal_settings_placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
