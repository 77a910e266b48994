/*
 * Gives typed access to the views of the fragment_future_look_edit_income_expense layout: a
 * LinearLayout root and ten named children, namely a disclaimer card and its TextView, a
 * RecyclerView, add, cancel, delete and update MaterialButtons, and three LinearLayouts. Callers
 * either inflate the layout through one of the two inflate methods, both of which end in bind, or
 * pass an already inflated view straight to bind. bind resolves every child once and fails fast
 * with a NullPointerException naming the first absent ID, so a returned instance has all fields
 * set. The fields are final, so the references stay fixed for the object's life.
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
import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class FragmentFutureLookEditIncomeExpenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The card and the TextView at the end of the field list are separate references, so the card's
   * visibility and the text's content can be changed independently.
   */
  @NonNull
  public final MaterialCardView disclaimerCardview;

  @NonNull
  public final MaterialButton fragmentFutureLookAddButton;

  @NonNull
  public final LinearLayout fragmentFutureLookAddLayout;

  @NonNull
  public final MaterialButton fragmentFutureLookCancelButton;

  @NonNull
  public final MaterialButton fragmentFutureLookDeleteButton;

  @NonNull
  public final LinearLayout fragmentFutureLookDeleteLayout;

  @NonNull
  public final LinearLayout fragmentFutureLookEditLayout;

  /**
   * Typed as RecyclerView, so the view with this ID must be a RecyclerView or a subclass;
   * otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RecyclerView fragmentFutureLookRecyclerView;

  @NonNull
  public final MaterialButton fragmentFutureLookUpdateButton;

  @NonNull
  public final TextView futureLookIncomeExpenseDisclaimer;

  /**
   * Private, so instances come only from bind, which has already checked every child for null; the
   * constructor just stores the references.
   */
  private FragmentFutureLookEditIncomeExpenseBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView disclaimerCardview,
      @NonNull MaterialButton fragmentFutureLookAddButton,
      @NonNull LinearLayout fragmentFutureLookAddLayout,
      @NonNull MaterialButton fragmentFutureLookCancelButton,
      @NonNull MaterialButton fragmentFutureLookDeleteButton,
      @NonNull LinearLayout fragmentFutureLookDeleteLayout,
      @NonNull LinearLayout fragmentFutureLookEditLayout,
      @NonNull RecyclerView fragmentFutureLookRecyclerView,
      @NonNull MaterialButton fragmentFutureLookUpdateButton,
      @NonNull TextView futureLookIncomeExpenseDisclaimer) {
    this.rootView = rootView;
    this.disclaimerCardview = disclaimerCardview;
    this.fragmentFutureLookAddButton = fragmentFutureLookAddButton;
    this.fragmentFutureLookAddLayout = fragmentFutureLookAddLayout;
    this.fragmentFutureLookCancelButton = fragmentFutureLookCancelButton;
    this.fragmentFutureLookDeleteButton = fragmentFutureLookDeleteButton;
    this.fragmentFutureLookDeleteLayout = fragmentFutureLookDeleteLayout;
    this.fragmentFutureLookEditLayout = fragmentFutureLookEditLayout;
    this.fragmentFutureLookRecyclerView = fragmentFutureLookRecyclerView;
    this.fragmentFutureLookUpdateButton = fragmentFutureLookUpdateButton;
    this.futureLookIncomeExpenseDisclaimer = futureLookIncomeExpenseDisclaimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentFutureLookEditIncomeExpenseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFutureLookEditIncomeExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, because with true the inflater would return parent
    // instead of the layout's own root, and bind needs that root. parent still supplies layout
    // params. When attachToParent is true the root is added below, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_future_look_edit_income_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field order, disclaimer card first and disclaimer text last, so if
   * several are missing the error names the earliest.
   */
  @NonNull
  public static FragmentFutureLookEditIncomeExpenseBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    // Each failed lookup breaks to the throw after this block, while full success returns from
    // inside it, so the code after the block runs only on failure.
    missingId: {
      // id is set before each lookup so that, at the break, it still holds the ID that failed.
      id = R.id.disclaimer_cardview;
      MaterialCardView disclaimerCardview = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerCardview == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_add_button;
      MaterialButton fragmentFutureLookAddButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookAddButton == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_add_layout;
      LinearLayout fragmentFutureLookAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookAddLayout == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_cancel_button;
      MaterialButton fragmentFutureLookCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookCancelButton == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_delete_button;
      MaterialButton fragmentFutureLookDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookDeleteButton == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_delete_layout;
      LinearLayout fragmentFutureLookDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookDeleteLayout == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_edit_layout;
      LinearLayout fragmentFutureLookEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookEditLayout == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_recycler_view;
      RecyclerView fragmentFutureLookRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_future_look_update_button;
      MaterialButton fragmentFutureLookUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFutureLookUpdateButton == null) {
        break missingId;
      }

      id = R.id.future_look_income_expense_disclaimer;
      TextView futureLookIncomeExpenseDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (futureLookIncomeExpenseDisclaimer == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws a ClassCastException here, after all children were found.
      return new FragmentFutureLookEditIncomeExpenseBinding((LinearLayout) rootView,
          disclaimerCardview, fragmentFutureLookAddButton, fragmentFutureLookAddLayout,
          fragmentFutureLookCancelButton, fragmentFutureLookDeleteButton,
          fragmentFutureLookDeleteLayout, fragmentFutureLookEditLayout,
          fragmentFutureLookRecyclerView, fragmentFutureLookUpdateButton,
          futureLookIncomeExpenseDisclaimer);
    }
    // getResourceName turns the int ID into its package:type/entry name, so a missing update
    // button gives a message ending in id/fragment_future_look_update_button rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
