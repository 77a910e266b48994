/*
 * Keeps typed references to the row_linear_progress_amount layout: four TextViews, a
 * LinearProgressIndicator and the ConstraintLayout root. inflate builds the layout and passes it
 * to bind. bind looks up the five child views by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The root is exposed twice, through
 * getRoot and through rowLinearProgressAmount.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.eltavo.app.R;

public final class RowLinearProgressAmountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView balanceTitle;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView remaining;

  @NonNull
  public final TextView remainingTitle;

  /**
   * Set in bind from the same object as rootView, so this field and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout rowLinearProgressAmount;

  private RowLinearProgressAmountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balance, @NonNull TextView balanceTitle,
      @NonNull LinearProgressIndicator progressBar, @NonNull TextView remaining,
      @NonNull TextView remainingTitle, @NonNull ConstraintLayout rowLinearProgressAmount) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceTitle = balanceTitle;
    this.progressBar = progressBar;
    this.remaining = remaining;
    this.remainingTitle = remainingTitle;
    this.rowLinearProgressAmount = rowLinearProgressAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLinearProgressAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLinearProgressAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than parent; parent still
    // supplies layout params, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.row_linear_progress_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLinearProgressAmountBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it holds the missing view's ID; with
    // balance and balance_title present but progressBar absent, the message names progressBar.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_title;
      TextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The found view is cast to LinearProgressIndicator on assignment, so a view of another
      // class under this ID fails with ClassCastException, not through the missing-ID path.
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remaining;
      TextView remaining = ViewBindings.findChildViewById(rootView, id);
      if (remaining == null) {
        break missingId;
      }

      id = R.id.remaining_title;
      TextView remainingTitle = ViewBindings.findChildViewById(rootView, id);
      if (remainingTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so this step cannot break out of the block.
      ConstraintLayout rowLinearProgressAmount = (ConstraintLayout) rootView;

      return new RowLinearProgressAmountBinding((ConstraintLayout) rootView, balance, balanceTitle,
          progressBar, remaining, remainingTitle, rowLinearProgressAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
