/*
 * Binds the transaction detail layout, collecting seventeen child views under a LinearLayout root:
 * ten TextViews, two LinearLayouts, two FrameLayouts, two ImageViews and a ProgressBar. inflate
 * inflates the layout and hands its root to bind. bind resolves each child in the order the fields
 * are declared and throws on the first one missing, so an instance always has every reference set.
 * The object keeps no state beyond these references.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityTransactionDetailBinding implements ViewBinding {
  /**
   * The private root returned by getRoot; the seventeen public fields below are all its
   * descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Amounts, descriptions and labels are plain TextViews; bind only checks that each id resolves,
   * not what the view shows.
   */
  @NonNull
  public final TextView activityTransactionsDetailAmount;

  /**
   * Typed as LinearLayout, so ViewGroup methods such as addView are available on it directly.
   */
  @NonNull
  public final LinearLayout activityTransactionsDetailButtons;

  @NonNull
  public final TextView activityTransactionsDetailDescription;

  @NonNull
  public final TextView activityTransactionsDetailDisputeTransaction;

  @NonNull
  public final TextView activityTransactionsDetailMemo;

  @NonNull
  public final LinearLayout activityTransactionsDetailMessages;

  @NonNull
  public final TextView activityTransactionsDetailTime;

  @NonNull
  public final TextView activityTransactionsDetailWhatsThis;

  @NonNull
  public final TextView activityTransactionsFeeAmount;

  @NonNull
  public final TextView activityTransactionsInterestAmount;

  @NonNull
  public final TextView activityTransactionsPrincipalAmount;

  /**
   * The back and front image slots each keep their FrameLayout container and their ImageView as
   * separate fields, and each is looked up on its own.
   */
  @NonNull
  public final FrameLayout backImageContainer;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView frontError;

  @NonNull
  public final FrameLayout frontImageContainer;

  @NonNull
  public final ImageView frontImageView;

  @NonNull
  public final ProgressBar frontSpinner;

  /**
   * Private, so instances come only from bind, which passes none of these arguments as null.
   */
  private ActivityTransactionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityTransactionsDetailAmount,
      @NonNull LinearLayout activityTransactionsDetailButtons,
      @NonNull TextView activityTransactionsDetailDescription,
      @NonNull TextView activityTransactionsDetailDisputeTransaction,
      @NonNull TextView activityTransactionsDetailMemo,
      @NonNull LinearLayout activityTransactionsDetailMessages,
      @NonNull TextView activityTransactionsDetailTime,
      @NonNull TextView activityTransactionsDetailWhatsThis,
      @NonNull TextView activityTransactionsFeeAmount,
      @NonNull TextView activityTransactionsInterestAmount,
      @NonNull TextView activityTransactionsPrincipalAmount,
      @NonNull FrameLayout backImageContainer, @NonNull ImageView backImageView,
      @NonNull TextView frontError, @NonNull FrameLayout frontImageContainer,
      @NonNull ImageView frontImageView, @NonNull ProgressBar frontSpinner) {
    // Plain field assignment; no view is touched or configured during construction.
    this.rootView = rootView;
    this.activityTransactionsDetailAmount = activityTransactionsDetailAmount;
    this.activityTransactionsDetailButtons = activityTransactionsDetailButtons;
    this.activityTransactionsDetailDescription = activityTransactionsDetailDescription;
    this.activityTransactionsDetailDisputeTransaction = activityTransactionsDetailDisputeTransaction;
    this.activityTransactionsDetailMemo = activityTransactionsDetailMemo;
    this.activityTransactionsDetailMessages = activityTransactionsDetailMessages;
    this.activityTransactionsDetailTime = activityTransactionsDetailTime;
    this.activityTransactionsDetailWhatsThis = activityTransactionsDetailWhatsThis;
    this.activityTransactionsFeeAmount = activityTransactionsFeeAmount;
    this.activityTransactionsInterestAmount = activityTransactionsInterestAmount;
    this.activityTransactionsPrincipalAmount = activityTransactionsPrincipalAmount;
    this.backImageContainer = backImageContainer;
    this.backImageView = backImageView;
    this.frontError = frontError;
    this.frontImageContainer = frontImageContainer;
    this.frontImageView = frontImageView;
    this.frontSpinner = frontSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, leaving the root's layout_ attributes unapplied until the
    // caller places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false, so the returned view is the layout root and never the
    // parent. When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_transaction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below. The block
    // cannot complete normally, because its last statement returns.
    missingId: {
      // Ids are checked in field order. If activity_transactions_detail_memo and frontSpinner were
      // both absent, the message would name the memo view and frontSpinner would never be looked
      // up.
      id = R.id.activity_transactions_detail_amount;
      TextView activityTransactionsDetailAmount = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailAmount == null) {
        break missingId;
      }

      id = R.id.activity_transactions_detail_buttons;
      // findChildViewById is generic, so if this id belonged to a view that is not a LinearLayout,
      // the assignment would throw ClassCastException rather than take the missing-id path.
      LinearLayout activityTransactionsDetailButtons = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailButtons == null) {
        break missingId;
      }

      id = R.id.activity_transactions_detail_description;
      TextView activityTransactionsDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailDescription == null) {
        break missingId;
      }

      id = R.id.activity_transactions_detail_dispute_transaction;
      TextView activityTransactionsDetailDisputeTransaction = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailDisputeTransaction == null) {
        break missingId;
      }

      id = R.id.activity_transactions_detail_memo;
      TextView activityTransactionsDetailMemo = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailMemo == null) {
        break missingId;
      }

      id = R.id.activity_transactions_detail_messages;
      LinearLayout activityTransactionsDetailMessages = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailMessages == null) {
        break missingId;
      }

      id = R.id.activity_transactions_detail_time;
      TextView activityTransactionsDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailTime == null) {
        break missingId;
      }

      id = R.id.activity_transactions_detail_whats_this;
      TextView activityTransactionsDetailWhatsThis = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsDetailWhatsThis == null) {
        break missingId;
      }

      id = R.id.activity_transactions_fee_amount;
      TextView activityTransactionsFeeAmount = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsFeeAmount == null) {
        break missingId;
      }

      id = R.id.activity_transactions_interest_amount;
      TextView activityTransactionsInterestAmount = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsInterestAmount == null) {
        break missingId;
      }

      id = R.id.activity_transactions_principal_amount;
      TextView activityTransactionsPrincipalAmount = ViewBindings.findChildViewById(rootView, id);
      if (activityTransactionsPrincipalAmount == null) {
        break missingId;
      }

      // The image slots are looked up the same way as the text views. Container and ImageView are
      // checked separately, so each needs its own id in the layout.
      id = R.id.backImageContainer;
      FrameLayout backImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (backImageContainer == null) {
        break missingId;
      }

      id = R.id.backImageView;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      // frontError is checked between the back image views and the front ones, following field
      // order.
      id = R.id.frontError;
      TextView frontError = ViewBindings.findChildViewById(rootView, id);
      if (frontError == null) {
        break missingId;
      }

      id = R.id.frontImageContainer;
      FrameLayout frontImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (frontImageContainer == null) {
        break missingId;
      }

      id = R.id.frontImageView;
      ImageView frontImageView = ViewBindings.findChildViewById(rootView, id);
      if (frontImageView == null) {
        break missingId;
      }

      id = R.id.frontSpinner;
      ProgressBar frontSpinner = ViewBindings.findChildViewById(rootView, id);
      if (frontSpinner == null) {
        break missingId;
      }

      // All seventeen views were found, so the cast of the root to LinearLayout is the last
      // possible failure. It surfaces as ClassCastException rather than the missing-id message.
      return new ActivityTransactionDetailBinding((LinearLayout) rootView,
          activityTransactionsDetailAmount, activityTransactionsDetailButtons,
          activityTransactionsDetailDescription, activityTransactionsDetailDisputeTransaction,
          activityTransactionsDetailMemo, activityTransactionsDetailMessages,
          activityTransactionsDetailTime, activityTransactionsDetailWhatsThis,
          activityTransactionsFeeAmount, activityTransactionsInterestAmount,
          activityTransactionsPrincipalAmount, backImageContainer, backImageView, frontError,
          frontImageContainer, frontImageView, frontSpinner);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into text such as
    // com.eltavo.app:id/frontError.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no dereference failed, so code catching it
    // finds the resource name in getMessage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
