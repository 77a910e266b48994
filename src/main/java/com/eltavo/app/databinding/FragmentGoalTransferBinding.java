/*
 * Binds the fragment_goal_transfer layout: a LinearLayoutCompat root with a continue
 * MaterialButton and a RecyclerView. Both inflate overloads end in bind, which finds btnContinue
 * and then recyclerView, and throws a NullPointerException naming the first absent ID.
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

public final class FragmentGoalTransferBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentGoalTransferBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnContinue, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is this layout's own top view; with attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_goal_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalTransferBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      // IDs here are camelCase (btnContinue, recyclerView), so R.id.recyclerView is a different
      // resource from the recycler_view used by the other goal layouts.
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentGoalTransferBinding((LinearLayoutCompat) rootView, btnContinue, recyclerView);
    }
    // For example, if only recyclerView is absent, id still holds R.id.recyclerView and the
    // message ends in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
