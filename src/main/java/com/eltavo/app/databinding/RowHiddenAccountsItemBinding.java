/*
 * Binds the row_hidden_accounts_item layout, a ConstraintLayout row with a brand strip, title,
 * subtitle and amount text, an overflow image and a nested divider binding. inflate builds the
 * tree and always goes through bind, which resolves the six children in a fixed order and
 * constructs the binding only when each one is found. The first id whose lookup returns null is
 * turned into its resource name and thrown in a NullPointerException, so a broken layout reports
 * one missing view per attempt.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowHiddenAccountsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only generic View methods on the brand strip without a
   * cast.
   */
  @NonNull
  public final View brandStrip;

  /**
   * Wraps the divider_line child through DividerLineBinding.bind instead of exposing the raw view.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final TextView rowAccountsItemAmount;

  @NonNull
  public final TextView rowAccountsItemSubTitle;

  @NonNull
  public final TextView rowAccountsItemTitle;

  @NonNull
  public final ImageView rowVertOverflow;

  private RowHiddenAccountsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View brandStrip, @NonNull DividerLineBinding dividerLine,
      @NonNull TextView rowAccountsItemAmount, @NonNull TextView rowAccountsItemSubTitle,
      @NonNull TextView rowAccountsItemTitle, @NonNull ImageView rowVertOverflow) {
    this.rootView = rootView;
    this.brandStrip = brandStrip;
    this.dividerLine = dividerLine;
    this.rowAccountsItemAmount = rowAccountsItemAmount;
    this.rowAccountsItemSubTitle = rowAccountsItemSubTitle;
    this.rowAccountsItemTitle = rowAccountsItemTitle;
    this.rowVertOverflow = rowVertOverflow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHiddenAccountsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHiddenAccountsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params while
    // still returning the row root, which bind needs.
    View root = inflater.inflate(R.layout.row_hidden_accounts_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHiddenAccountsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.brand_strip;
      View brandStrip = ViewBindings.findChildViewById(rootView, id);
      if (brandStrip == null) {
        break missingId;
      }

      id = R.id.divider_line;
      // Fetched as a plain View because it is wrapped at once by DividerLineBinding.bind before
      // the remaining text and image lookups run.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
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

      // Last check: if only the overflow image is missing, every earlier view was found and id
      // holds R.id.row_vert_overflow when the block is left.
      id = R.id.row_vert_overflow;
      ImageView rowVertOverflow = ViewBindings.findChildViewById(rootView, id);
      if (rowVertOverflow == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new RowHiddenAccountsItemBinding((ConstraintLayout) rootView, brandStrip,
          binding_dividerLine, rowAccountsItemAmount, rowAccountsItemSubTitle, rowAccountsItemTitle,
          rowVertOverflow);
    }
    // id is the one that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
