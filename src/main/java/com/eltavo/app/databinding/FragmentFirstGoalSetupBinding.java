/*
 * Holds the first-goal-setup layout in final fields: a ConstraintLayout root, a MaterialButton and
 * a PFPagerView. Either inflate overload inflates the layout and passes the root to bind. bind
 * looks up the button and then the pager, building the binding only if both exist. Otherwise it
 * throws NullPointerException with the first missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;
import com.eltavo.app.custom.PFPagerView;

public final class FragmentFirstGoalSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  /**
   * Typed as PFPagerView, so the element with ID pager must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PFPagerView pager;

  private FragmentFirstGoalSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton button, @NonNull PFPagerView pager) {
    this.rootView = rootView;
    this.button = button;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstGoalSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstGoalSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the layout root. Attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_first_goal_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstGoalSetupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The button is checked before the pager. If both are missing, id is still R.id.button at
      // the break, so only that ID is reported.
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pager;
      PFPagerView pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when both views were found; the root is cast to ConstraintLayout.
      return new FragmentFirstGoalSetupBinding((ConstraintLayout) rootView, button, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
