/*
 * Gives typed access to the views of the fragment_transfer_summary layout. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each required child by id, wraps the
 * two included sub-layouts in their own binding classes, and stores everything in final fields
 * through the private constructor. Because bind throws at the first missing child, every field of
 * a returned instance is set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentTransferSummaryBinding implements ViewBinding {
  /**
   * Top LinearLayout of the layout. It is the same view that bind receives, cast, and it is what
   * getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton fragmentTransferSummaryMakeTransfer;

  @NonNull
  public final TextView fragmentTransferSummaryMakeTransferSubTitle;

  @NonNull
  public final TextView fragmentTransferSummaryMakeTransferTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the binding for the included disclaimer row, not the row's View, so the row's children
   * are reached through this object.
   */
  @NonNull
  public final RowMessageItemBinding rowDisclaimer;

  @NonNull
  public final ViewPaymentAlertBinding viewPaymentAlert;

  /**
   * The constructor is private, so an instance only comes from bind, directly or through inflate,
   * after every argument has been checked for null.
   */
  private FragmentTransferSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton fragmentTransferSummaryMakeTransfer,
      @NonNull TextView fragmentTransferSummaryMakeTransferSubTitle,
      @NonNull TextView fragmentTransferSummaryMakeTransferTitle,
      @NonNull RecyclerView recyclerView, @NonNull RowMessageItemBinding rowDisclaimer,
      @NonNull ViewPaymentAlertBinding viewPaymentAlert) {
    this.rootView = rootView;
    this.fragmentTransferSummaryMakeTransfer = fragmentTransferSummaryMakeTransfer;
    this.fragmentTransferSummaryMakeTransferSubTitle = fragmentTransferSummaryMakeTransferSubTitle;
    this.fragmentTransferSummaryMakeTransferTitle = fragmentTransferSummaryMakeTransferTitle;
    this.recyclerView = recyclerView;
    this.rowDisclaimer = rowDisclaimer;
    this.viewPaymentAlert = viewPaymentAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it
    // without adding the view. Adding the view happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_transfer_summary, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before each search, so a break leaves it holding the id that failed. For
    // example, if the button and subtitle are found but the title is not, the message names
    // fragment_transfer_summary_make_transfer_title, and the recycler view is never searched.
    missingId: {
      id = R.id.fragment_transfer_summary_make_transfer;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches.
      MaterialButton fragmentTransferSummaryMakeTransfer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTransferSummaryMakeTransfer == null) {
        break missingId;
      }

      id = R.id.fragment_transfer_summary_make_transfer_sub_title;
      TextView fragmentTransferSummaryMakeTransferSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTransferSummaryMakeTransferSubTitle == null) {
        break missingId;
      }

      id = R.id.fragment_transfer_summary_make_transfer_title;
      TextView fragmentTransferSummaryMakeTransferTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTransferSummaryMakeTransferTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.row_disclaimer;
      View rowDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (rowDisclaimer == null) {
        break missingId;
      }
      // The included row is wrapped only after its container view passes the null check.
      RowMessageItemBinding binding_rowDisclaimer = RowMessageItemBinding.bind(rowDisclaimer);

      id = R.id.view_payment_alert;
      View viewPaymentAlert = ViewBindings.findChildViewById(rootView, id);
      if (viewPaymentAlert == null) {
        break missingId;
      }
      ViewPaymentAlertBinding binding_viewPaymentAlert = ViewPaymentAlertBinding.bind(viewPaymentAlert);

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new FragmentTransferSummaryBinding((LinearLayout) rootView,
          fragmentTransferSummaryMakeTransfer, fragmentTransferSummaryMakeTransferSubTitle,
          fragmentTransferSummaryMakeTransferTitle, recyclerView, binding_rowDisclaimer,
          binding_viewPaymentAlert);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
