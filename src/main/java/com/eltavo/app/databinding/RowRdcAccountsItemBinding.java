/*
 * Holds typed references to the views of the row_rdc_accounts_item layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required child by id, wraps the divider child in its own
 * DividerLineBinding, and builds an instance only when every child was found. After that, callers
 * read the public final fields and getRoot, and these references never change.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowRdcAccountsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * This is a nested binding rather than a plain view; its root is the child found under the id
   * divider_line.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowAccountsItemAmount;

  @NonNull
  public final TextView rowAccountsItemAmountSubtitle;

  @NonNull
  public final TextView rowAccountsItemSubTitle;

  @NonNull
  public final TextView rowAccountsItemTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the fields is ever
   * null.
   */
  private RowRdcAccountsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull DividerLineBinding dividerLine,
      @NonNull TextView rowAccountsItemAmount, @NonNull TextView rowAccountsItemAmountSubtitle,
      @NonNull TextView rowAccountsItemSubTitle, @NonNull TextView rowAccountsItemTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dividerLine = dividerLine;
    this.rowAccountsItemAmount = rowAccountsItemAmount;
    this.rowAccountsItemAmountSubtitle = rowAccountsItemAmountSubtitle;
    this.rowAccountsItemSubTitle = rowAccountsItemSubTitle;
    this.rowAccountsItemTitle = rowAccountsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRdcAccountsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout parameters, with attach set to false. When
   * attachToParent is true, addView attaches the root afterwards, so bind always receives the
   * inflated row and never the parent.
   */
  @NonNull
  public static RowRdcAccountsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_rdc_accounts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRdcAccountsItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Each step stores its id before searching. A break therefore leaves id naming the first view
    // not found, in the order barrier, divider_line, amount, amount subtitle, sub title, title.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // The nested binding is built from the divider view before the remaining lookups run. Its
      // own children are bound by DividerLineBinding.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.row_accounts_item_amount;
      TextView rowAccountsItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsItemAmount == null) {
        break missingId;
      }

      id = R.id.row_accounts_item_amount_subtitle;
      TextView rowAccountsItemAmountSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsItemAmountSubtitle == null) {
        break missingId;
      }

      id = R.id.row_accounts_item_sub_title;
      TextView rowAccountsItemSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsItemSubTitle == null) {
        break missingId;
      }

      id = R.id.row_accounts_item_title;
      TextView rowAccountsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsItemTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RowRdcAccountsItemBinding((ConstraintLayout) rootView, barrier,
          binding_dividerLine, rowAccountsItemAmount, rowAccountsItemAmountSubtitle,
          rowAccountsItemSubTitle, rowAccountsItemTitle);
    }
    // This line runs only after a break. getResourceName turns the stored numeric id into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
