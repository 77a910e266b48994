/*
 * Binds the fragment_preferred_contact layout to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up the one RecyclerView under that root and packs the root
 * and the list into an immutable binding object. When the view already exists, callers can use
 * bind directly, and getRoot then returns the same root bind received.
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

public final class FragmentPreferredContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentPreferredContactRecyclerView;

  private FragmentPreferredContactBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentPreferredContactRecyclerView) {
    this.rootView = rootView;
    this.fragmentPreferredContactRecyclerView = fragmentPreferredContactRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferredContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferredContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and the
    // returned view stays the layout root. Attaching happens separately below, and it needs a
    // non-null parent when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_preferred_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferredContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    // Success returns from inside the labeled block, so only a failed lookup reaches the shared
    // exception after it.
    missingId: {
      RecyclerView fragmentPreferredContactRecyclerView = ViewBindings.findChildViewById(rootView,
          R.id.fragment_preferred_contact_recycler_view);
      if (fragmentPreferredContactRecyclerView == null) {
        id = R.id.fragment_preferred_contact_recycler_view;
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentPreferredContactBinding((LinearLayout) rootView,
          fragmentPreferredContactRecyclerView);
    }
    // getResourceName yields a name of the form package:id/name, so the message ends in
    // id/fragment_preferred_contact_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
