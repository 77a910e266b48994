/*
 * Binds the fragment_membership_menu layout, a LinearLayout root holding one required list; both
 * inflate overloads lead into bind, which can also be used on a tree inflated elsewhere and throws
 * if the list id cannot be found below the root.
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

/**
 * The membership tab is one menu list.
 */
public final class FragmentMembershipMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view kept; bind guarantees it is present before the constructor runs.
   */
  @NonNull
  public final RecyclerView fragmentMembershipMenuRecyclerView;

  private FragmentMembershipMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentMembershipMenuRecyclerView) {
    this.rootView = rootView;
    this.fragmentMembershipMenuRecyclerView = fragmentMembershipMenuRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMembershipMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the placement of getRoot's view to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMembershipMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_membership_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMembershipMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // With a single lookup, any missing-view error from this binding names
      // fragment_membership_menu_recycler_view.
      id = R.id.fragment_membership_menu_recycler_view;
      RecyclerView fragmentMembershipMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMembershipMenuRecyclerView == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException rather than the missing-view error.
      return new FragmentMembershipMenuBinding((LinearLayout) rootView,
          fragmentMembershipMenuRecyclerView);
    }
    // Reached only when the lookup above returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
