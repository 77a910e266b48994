/*
 * Binds the account-detail bottom sheet layout to typed fields: an account-number section and a
 * routing-number section, each with a title and a value text view. Both inflate overloads inflate
 * the layout and end in bind, which can also be called on an existing root. bind finds six
 * required children in a fixed order, builds the binding only when all exist, and otherwise throws
 * with the first missing view's resource name. The root is cast to LinearLayout only after every
 * lookup succeeds.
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

public final class BottomSheetAccountDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is only set from bind's cast of the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomAccountNumber;

  /**
   * Looked up by its own ID, separately from the title and number text views. bind does not check
   * whether those text views sit inside this layout, since each lookup searches below the root.
   */
  @NonNull
  public final LinearLayout bottomAccountNumberSection;

  @NonNull
  public final TextView bottomAccountNumberTitle;

  @NonNull
  public final TextView bottomRoutingNumber;

  /**
   * Bound the same way as the account-number section, with its own ID check.
   */
  @NonNull
  public final LinearLayout bottomRoutingNumberSection;

  @NonNull
  public final TextView bottomRoutingNumberTitle;

  /**
   * Parameters follow the field order, and bind supplies them after each has passed its null
   * check.
   */
  private BottomSheetAccountDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomAccountNumber,
      @NonNull LinearLayout bottomAccountNumberSection,
      @NonNull TextView bottomAccountNumberTitle,
      @NonNull TextView bottomRoutingNumber,
      @NonNull LinearLayout bottomRoutingNumberSection,
      @NonNull TextView bottomRoutingNumberTitle) {
    this.rootView = rootView;
    this.bottomAccountNumber = bottomAccountNumber;
    this.bottomAccountNumberSection = bottomAccountNumberSection;
    this.bottomAccountNumberTitle = bottomAccountNumberTitle;
    this.bottomRoutingNumber = bottomRoutingNumber;
    this.bottomRoutingNumberSection = bottomRoutingNumberSection;
    this.bottomRoutingNumberTitle = bottomRoutingNumberTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it. parent is
    // also used by the inflater to build the root's layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_account_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAccountDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The account views are checked before the routing views. For example, if
    // bottom_account_number_title is missing, the two views already found are discarded, id is
    // R.id.bottom_account_number_title, and no routing view is searched.
    missingId: {
      id = R.id.bottom_account_number;
      TextView bottomAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (bottomAccountNumber == null) {
        break missingId;
      }

      id = R.id.bottom_account_number_section;
      // The declared type is the cast target of the generic lookup, so a view with this ID that is
      // not a LinearLayout throws ClassCastException instead of breaking out.
      LinearLayout bottomAccountNumberSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomAccountNumberSection == null) {
        break missingId;
      }

      id = R.id.bottom_account_number_title;
      TextView bottomAccountNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomAccountNumberTitle == null) {
        break missingId;
      }

      id = R.id.bottom_routing_number;
      TextView bottomRoutingNumber = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoutingNumber == null) {
        break missingId;
      }

      id = R.id.bottom_routing_number_section;
      LinearLayout bottomRoutingNumberSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoutingNumberSection == null) {
        break missingId;
      }

      id = R.id.bottom_routing_number_title;
      TextView bottomRoutingNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoutingNumberTitle == null) {
        break missingId;
      }

      return new BottomSheetAccountDetailBinding((LinearLayout) rootView, bottomAccountNumber,
          bottomAccountNumberSection, bottomAccountNumberTitle, bottomRoutingNumber,
          bottomRoutingNumberSection, bottomRoutingNumberTitle);
    }
    // id holds the ID whose lookup returned null, and its full resource name is put into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
