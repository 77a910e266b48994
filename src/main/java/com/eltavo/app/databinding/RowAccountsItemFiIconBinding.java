/*
 * Holds the four views of the row_accounts_item_fi_icon layout under a LinearLayout root: an
 * ImageView and three TextViews. inflate creates the tree. bind resolves fi_logo and then the
 * amount, subtitle and title ids, stopping at the first missing one with a NullPointerException
 * that names it. The three row_accounts_item ids are the same R.id constants that
 * RowAccountsItemBinding looks up, so a change to one of them in resources affects both bindings.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * Also inflated without the binding by the account pickers, which look the same ids up.
 */
public final class RowAccountsItemFiIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fiLogo;

  @NonNull
  public final TextView rowAccountsItemAmount;

  @NonNull
  public final TextView rowAccountsItemSubTitle;

  @NonNull
  public final TextView rowAccountsItemTitle;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private RowAccountsItemFiIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView fiLogo,
      @NonNull TextView rowAccountsItemAmount, @NonNull TextView rowAccountsItemSubTitle,
      @NonNull TextView rowAccountsItemTitle) {
    this.rootView = rootView;
    this.fiLogo = fiLogo;
    this.rowAccountsItemAmount = rowAccountsItemAmount;
    this.rowAccountsItemSubTitle = rowAccountsItemSubTitle;
    this.rowAccountsItemTitle = rowAccountsItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountsItemFiIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountsItemFiIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_accounts_item_fi_icon, parent, false);
    // Attaching here means the new row becomes parent's last child. parent must not be null when
    // attachToParent is true, otherwise this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountsItemFiIconBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // fi_logo is searched first, so a row that lacks both the logo and a text view reports
      // fi_logo.
      id = R.id.fi_logo;
      ImageView fiLogo = ViewBindings.findChildViewById(rootView, id);
      if (fiLogo == null) {
        break missingId;
      }

      id = R.id.row_accounts_item_amount;
      TextView rowAccountsItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowAccountsItemAmount == null) {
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

      // The LinearLayout cast comes last and throws ClassCastException for any other root type,
      // even when all four views were found.
      return new RowAccountsItemFiIconBinding((LinearLayout) rootView, fiLogo,
          rowAccountsItemAmount, rowAccountsItemSubTitle, rowAccountsItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
