/*
 * Holds typed references to the views of the fragment_p2p_recipient_edit layout, whose root is a
 * LinearLayout holding one RecyclerView. Both inflate methods turn the layout into views and pass
 * the root on to bind, and a caller that already has the root can call bind itself. bind looks the
 * RecyclerView up by id and returns an instance only when it is found; otherwise it throws.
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
 * The recipient's fields are rows of the list.
 */
public final class FragmentP2pRecipientEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activityRecipientRecycler;

  /**
   * Private, so each instance comes from bind, which has already checked that the RecyclerView is
   * non-null.
   */
  private FragmentP2pRecipientEditBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityRecipientRecycler) {
    this.rootView = rootView;
    this.activityRecipientRecycler = activityRecipientRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentP2pRecipientEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pRecipientEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_p2p_recipient_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pRecipientEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.activity_recipient_recycler;
      RecyclerView activityRecipientRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activityRecipientRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for example when
      // bind is given the root of another layout.
      return new FragmentP2pRecipientEditBinding((LinearLayout) rootView,
          activityRecipientRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
