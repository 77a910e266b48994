/*
 * Binds the fragment_goal_delete layout: a LinearLayoutCompat root plus a buttons
 * LinearLayoutCompat, cancel and delete MaterialButtons and a RecyclerView. bind resolves the four
 * children in field order and returns an instance only when all are present. Otherwise it throws a
 * NullPointerException whose message carries the resource name of the first absent ID. Both
 * inflate overloads route their inflated root into bind.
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

public final class FragmentGoalDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * buttons and the root share the LinearLayoutCompat type but are distinct views: buttons is
   * found by R.id.buttons, while the root is the view passed to bind.
   */
  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final MaterialButton deleteBtn;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentGoalDeleteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat buttons, @NonNull MaterialButton cancelBtn,
      @NonNull MaterialButton deleteBtn, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancelBtn = cancelBtn;
    this.deleteBtn = deleteBtn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; when attachToParent is true the root is
    // added next, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_goal_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalDeleteBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      // The order buttons, cancel_btn, delete_btn, recycler_view decides which ID the error names;
      // with cancel_btn and recycler_view both absent, the message names cancel_btn.
      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      MaterialButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentGoalDeleteBinding((LinearLayoutCompat) rootView, buttons, cancelBtn,
          deleteBtn, recyclerView);
    }
    // Reached only by a break, where id holds the last ID assigned, the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
