/*
 * Holds direct references to the views of the bottom_sheet_plaid_about layout: its LinearLayout
 * root, a close button, an icon and three text views. Both inflate overloads inflate the layout
 * and hand its root to bind, which can also be called on a tree inflated elsewhere. bind looks up
 * every child before calling the private constructor, so any instance it returns has all five
 * views non-null.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class BottomSheetPlaidAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView plaidBottomSheetHeader;

  @NonNull
  public final TextView plaidBottomSheetText;

  @NonNull
  public final TextView plaidBottomSheetTitle;

  /**
   * Private, so bind is the only way to obtain a checked instance.
   */
  private BottomSheetPlaidAboutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageView icon,
      @NonNull TextView plaidBottomSheetHeader, @NonNull TextView plaidBottomSheetText,
      @NonNull TextView plaidBottomSheetTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.icon = icon;
    this.plaidBottomSheetHeader = plaidBottomSheetHeader;
    this.plaidBottomSheetText = plaidBottomSheetText;
    this.plaidBottomSheetTitle = plaidBottomSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPlaidAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPlaidAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so a given parent only supplies layout parameters.
    // Attaching happens below and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_plaid_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPlaidAboutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the ID that failed,
    // and the code below the block reports that view. The order decides which one is named: with
    // btnClose and icon both absent, btnClose is reported.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.plaid_bottom_sheet_header;
      TextView plaidBottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (plaidBottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.plaid_bottom_sheet_text;
      TextView plaidBottomSheetText = ViewBindings.findChildViewById(rootView, id);
      if (plaidBottomSheetText == null) {
        break missingId;
      }

      id = R.id.plaid_bottom_sheet_title;
      TextView plaidBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (plaidBottomSheetTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new BottomSheetPlaidAboutBinding((LinearLayout) rootView, btnClose, icon,
          plaidBottomSheetHeader, plaidBottomSheetText, plaidBottomSheetTitle);
    }
    // getResourceName maps the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
