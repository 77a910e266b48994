/*
 * Binds the fragment_goal_settings layout: a LinearLayoutCompat root with a buttons
 * LinearLayoutCompat, delete and save MaterialButtons and a RecyclerView. Both inflate overloads
 * end in bind. bind checks the four children in the order buttons, delete_btn, recycler_view,
 * save_btn, and either returns an instance with every field set or throws a NullPointerException
 * naming the first ID not found.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentGoalSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final MaterialButton deleteBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * saveBtn is the last child checked, so it is reported missing only when the other three were
   * all found.
   */
  @NonNull
  public final MaterialButton saveBtn;

  private FragmentGoalSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat buttons, @NonNull MaterialButton deleteBtn,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton saveBtn) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.deleteBtn = deleteBtn;
    this.recyclerView = recyclerView;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as this layout's top view for bind; the optional attach is
    // done afterwards by hand.
    View root = inflater.inflate(R.layout.fragment_goal_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      MaterialButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      // recycler_view is the same ID name other layouts use, but the lookup is scoped to rootView,
      // so only this layout's list is bound.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_btn;
      MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat fails with a ClassCastException if bind is given a view of
      // another type; reaching it means all four lookups succeeded.
      return new FragmentGoalSettingsBinding((LinearLayoutCompat) rootView, buttons, deleteBtn,
          recyclerView, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
