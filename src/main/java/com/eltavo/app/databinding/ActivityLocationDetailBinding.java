/*
 * Binds the location detail layout, a LinearLayout root holding one required RecyclerView. Both
 * inflate overloads build R.layout.activity_location_detail and end in bind. bind looks up the
 * list by ID, then either wraps it with the cast root or throws a NullPointerException naming the
 * ID. Callers get the list through the public field and the root through getRoot.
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

public final class ActivityLocationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view exposed. If the layout lacks it, bind throws instead of returning a
   * binding with a null field.
   */
  @NonNull
  public final RecyclerView activityLocationDetailRecyclerView;

  private ActivityLocationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityLocationDetailRecyclerView) {
    this.rootView = rootView;
    this.activityLocationDetailRecyclerView = activityLocationDetailRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so attachToParent alone decides whether addView
    // runs.
    View root = inflater.inflate(R.layout.activity_location_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      id = R.id.activity_location_detail_recycler_view;
      RecyclerView activityLocationDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activityLocationDetailRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityLocationDetailBinding((LinearLayout) rootView,
          activityLocationDetailRecyclerView);
    }
    // The message ends in the name of activity_location_detail_recycler_view, the only ID checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
