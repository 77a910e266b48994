/*
 * Binds the row_accounts_item layout: a LinearLayout root holding a plain View, three TextViews
 * and an included layout, which is wrapped in its own DividerLineBinding. bind finds each id in
 * order. For divider_line it hands the included root to DividerLineBinding.bind before it searches
 * for the three TextViews. When every lookup succeeds, the constructor stores all five results in
 * one object, and the views inside the include are reached through dividerLine.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * brandStrip is a plain View coloured per account; the divider is an included DividerLineBinding.
 */
public final class RowAccountsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so a widget of any class with id brand_strip satisfies bind; for this field no
   * type check can fail.
   */
  @NonNull
  public final View brandStrip;

  /**
   * Holds a binding object rather than a View, unlike the other fields.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowAccountsItemAmount;

  @NonNull
  public final TextView rowAccountsItemSubTitle;

  @NonNull
  public final TextView rowAccountsItemTitle;

  private RowAccountsItemBinding(@NonNull LinearLayout rootView, @NonNull View brandStrip,
      @NonNull DividerLineBinding dividerLine, @NonNull TextView rowAccountsItemAmount,
      @NonNull TextView rowAccountsItemSubTitle, @NonNull TextView rowAccountsItemTitle) {
    this.rootView = rootView;
    this.brandStrip = brandStrip;
    this.dividerLine = dividerLine;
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
  public static RowAccountsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_accounts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountsItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.brand_strip;
      View brandStrip = ViewBindings.findChildViewById(rootView, id);
      if (brandStrip == null) {
        break missingId;
      }

      // Kept as a plain View because it is only passed on to DividerLineBinding.bind and is never
      // stored itself.
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // Only the included layout's root is looked up here; its own bind finds the views
      // inside it.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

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

      // The wrapped binding_dividerLine is stored, not the raw included view. A root that is not a
      // LinearLayout fails the cast with ClassCastException.
      return new RowAccountsItemBinding((LinearLayout) rootView, brandStrip, binding_dividerLine,
          rowAccountsItemAmount, rowAccountsItemSubTitle, rowAccountsItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
