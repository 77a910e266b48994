/*
 * Binds the row_achievements layout: a LinearLayoutCompat root containing a label TextView and a
 * RecyclerView. inflate builds the tree and passes it to bind, which looks up the two children by
 * ID and fails with a NullPointerException naming the first one absent. rowAchievements is never
 * looked up; it is the root view itself, so it and getRoot return the same object.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowAchievementsBinding implements ViewBinding {
  @NonNull private final LinearLayoutCompat rootView;

  @NonNull public final TextView label;

  @NonNull public final RecyclerView recyclerView;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a child lookup.
   */
  @NonNull public final LinearLayoutCompat rowAchievements;

  private RowAchievementsBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView label,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayoutCompat rowAchievements) {
    this.rootView = rootView;
    this.label = label;
    this.recyclerView = recyclerView;
    this.rowAchievements = rowAchievements;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, which receives the root only after
    // inflation.
    View root = inflater.inflate(R.layout.row_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAchievementsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is used, so id still names recycler_view,
      // and a root that is not a LinearLayoutCompat throws ClassCastException.
      LinearLayoutCompat rowAchievements = (LinearLayoutCompat) rootView;

      return new RowAchievementsBinding((LinearLayoutCompat) rootView, label, recyclerView,
          rowAchievements);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
