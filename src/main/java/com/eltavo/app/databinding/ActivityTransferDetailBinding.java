/*
 * Binds the views of the transfer-detail layout to typed fields so callers can reach them without
 * their own ID lookups. Both inflate overloads inflate the layout and end in bind, and bind can
 * also be called on an already inflated root. bind looks up six required children under the root,
 * builds the binding only when all of them are found, and otherwise throws with the missing view's
 * resource name. Each field is final and set once in the private constructor.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class ActivityTransferDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ScrollView only after every child is found, so a
   * root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final RecyclerView listTransferDetails;

  @NonNull
  public final TextView textviewBalance;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewTitlePaymentType;

  private ActivityTransferDetailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonEdit,
      @NonNull RecyclerView listTransferDetails, @NonNull TextView textviewBalance,
      @NonNull TextView textviewDate, @NonNull TextView textviewTitlePaymentType) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonEdit = buttonEdit;
    this.listTransferDetails = listTransferDetails;
    this.textviewBalance = textviewBalance;
    this.textviewDate = textviewDate;
    this.textviewTitlePaymentType = textviewTitlePaymentType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityTransferDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params suited to parent,
    // and the attach below is done by hand. With attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_transfer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and reaches the error path with id still holding the ID being
    // looked up. For example, if button_cancel is found but button_edit is not, id is
    // R.id.button_edit and only that view is named, even if later ones are missing too.
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_edit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.list_transferDetails;
      RecyclerView listTransferDetails = ViewBindings.findChildViewById(rootView, id);
      if (listTransferDetails == null) {
        break missingId;
      }

      id = R.id.textview_balance;
      TextView textviewBalance = ViewBindings.findChildViewById(rootView, id);
      if (textviewBalance == null) {
        break missingId;
      }

      id = R.id.textview_date;
      TextView textviewDate = ViewBindings.findChildViewById(rootView, id);
      if (textviewDate == null) {
        break missingId;
      }

      id = R.id.textview_titlePaymentType;
      TextView textviewTitlePaymentType = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitlePaymentType == null) {
        break missingId;
      }

      return new ActivityTransferDetailBinding((ScrollView) rootView, buttonCancel, buttonEdit,
          listTransferDetails, textviewBalance, textviewDate, textviewTitlePaymentType);
    }
    // getResourceName turns the numeric ID into its full name, in the package:id/entry form, so
    // the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
