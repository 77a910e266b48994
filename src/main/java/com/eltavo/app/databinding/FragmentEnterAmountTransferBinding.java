/*
 * Holds the enter-amount-transfer layout in final fields: a NestedScrollView root, a NumberPadView
 * and two TextViews. Either inflate overload inflates the layout and passes its root to bind. bind
 * finds the three children by ID in a fixed order and builds the binding only when all are
 * present. Otherwise it throws NullPointerException naming the first missing ID, and a root of
 * another class fails the NestedScrollView cast.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;
import com.eltavo.app.custom.NumberPadView;

public final class FragmentEnterAmountTransferBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as NumberPadView, so bind requires the element with this ID to be that class or a
   * subclass.
   */
  @NonNull
  public final NumberPadView customViewEnterAmountNumberPad;

  @NonNull
  public final TextView fragmentEnterAmountMessageTextView;

  @NonNull
  public final TextView fragmentEnterAmountTitleTextView;

  private FragmentEnterAmountTransferBinding(@NonNull NestedScrollView rootView,
      @NonNull NumberPadView customViewEnterAmountNumberPad,
      @NonNull TextView fragmentEnterAmountMessageTextView,
      @NonNull TextView fragmentEnterAmountTitleTextView) {
    this.rootView = rootView;
    this.customViewEnterAmountNumberPad = customViewEnterAmountNumberPad;
    this.fragmentEnterAmountMessageTextView = fragmentEnterAmountMessageTextView;
    this.fragmentEnterAmountTitleTextView = fragmentEnterAmountTitleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterAmountTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form supplies no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterAmountTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root. A true flag with a parent would
    // return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_enter_amount_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterAmountTransferBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run number pad, then message, then title. If the pad is missing, id stays
      // custom_view_enter_amount_number_pad and the other two are never searched.
      id = R.id.custom_view_enter_amount_number_pad;
      NumberPadView customViewEnterAmountNumberPad = ViewBindings.findChildViewById(rootView, id);
      if (customViewEnterAmountNumberPad == null) {
        break missingId;
      }

      id = R.id.fragment_enter_amount_message_text_view;
      TextView fragmentEnterAmountMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEnterAmountMessageTextView == null) {
        break missingId;
      }

      id = R.id.fragment_enter_amount_title_text_view;
      TextView fragmentEnterAmountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEnterAmountTitleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a NestedScrollView.
      return new FragmentEnterAmountTransferBinding((NestedScrollView) rootView,
          customViewEnterAmountNumberPad, fragmentEnterAmountMessageTextView,
          fragmentEnterAmountTitleTextView);
    }
    // If only the title is missing, the message ends with
    // "com.eltavo.app:id/fragment_enter_amount_title_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
