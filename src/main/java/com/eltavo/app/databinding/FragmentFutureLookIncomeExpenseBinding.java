/*
 * Binds the fragment_future_look_income_expense layout, whose FrameLayout root holds one
 * RecyclerView. inflate inflates the layout, attaches the root when asked, then hands it to bind,
 * which finds the list or throws a NullPointerException naming its ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class FragmentFutureLookIncomeExpenseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFutureLookIncomeExpenseBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFutureLookIncomeExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFutureLookIncomeExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's root, not parent; the
    // optional attach happens next and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_future_look_income_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFutureLookIncomeExpenseBinding bind(@NonNull View rootView) {
    // Looks up the required child; a missing ID is reported below.
    int id;
    missingId: {
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        // Unlike the multi-child form, id is assigned only on the failure path, which is enough
        // because the read after the block is reached only through this break.
        id = R.id.recycler_view;
        break missingId;
      }

      // Throws a ClassCastException if the bound view is not a FrameLayout.
      return new FragmentFutureLookIncomeExpenseBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
