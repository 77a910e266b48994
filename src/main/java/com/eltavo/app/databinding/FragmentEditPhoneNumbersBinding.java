/*
 * Holds the edit-phone-numbers layout, a LinearLayout root with one RecyclerView, in final fields.
 * inflate inflates the layout and hands its root to bind. bind looks up the RecyclerView by ID and
 * returns the binding, or it throws NullPointerException naming that ID when the view is absent.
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

public final class FragmentEditPhoneNumbersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentEditPhoneNumbersRecyclerView;

  private FragmentEditPhoneNumbersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentEditPhoneNumbersRecyclerView) {
    this.rootView = rootView;
    this.fragmentEditPhoneNumbersRecyclerView = fragmentEditPhoneNumbersRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPhoneNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPhoneNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout's own LinearLayout root and not the
    // parent. Attaching, if requested, follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_phone_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPhoneNumbersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // There is one lookup, so a break here always means the recycler view ID was not found under
    // rootView.
    missingId: {
      id = R.id.fragment_edit_phone_numbers_recycler_view;
      RecyclerView fragmentEditPhoneNumbersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumbersRecyclerView == null) {
        break missingId;
      }

      // Casting assumes the layout's root element is a LinearLayout; any other class throws
      // ClassCastException.
      return new FragmentEditPhoneNumbersBinding((LinearLayout) rootView,
          fragmentEditPhoneNumbersRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
