/*
 * Binds the update-goal layout, a LinearLayout root with one FrameLayout child, to typed fields.
 * Both inflate overloads delegate to bind, which requires that single child and throws with its
 * resource name if it is absent.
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

public final class ActivityUpdateGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child bind checks for. Any other views in the layout are not exposed.
   */
  @NonNull
  public final FrameLayout activityUpdateGoalPlaceholder;

  private ActivityUpdateGoalBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityUpdateGoalPlaceholder) {
    this.rootView = rootView;
    this.activityUpdateGoalPlaceholder = activityUpdateGoalPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it after
    // inflating with attach set to false.
    View root = inflater.inflate(R.layout.activity_update_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateGoalBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its ID.
    int id;
    // With a single lookup, a break can only mean activity_update_goal_placeholder was not found.
    // The root is cast to LinearLayout only on the success path.
    missingId: {
      id = R.id.activity_update_goal_placeholder;
      FrameLayout activityUpdateGoalPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdateGoalPlaceholder == null) {
        break missingId;
      }

      return new ActivityUpdateGoalBinding((LinearLayout) rootView, activityUpdateGoalPlaceholder);
    }
    // The resource name of the one required ID is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
