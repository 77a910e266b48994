/*
 * Gives typed, final references to the root and five views of the row_autopay layout, so a holder
 * binds once and reads fields instead of searching the view tree again. The inflate overloads
 * create the layout and pass it to bind, and bind also accepts a view inflated elsewhere. bind
 * looks the views up in a fixed order and throws a NullPointerException naming the first absent
 * id; it casts the root to LinearLayout, so a layout with another root type fails with
 * ClassCastException.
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

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

/**
 * The captions show an active autopay; btnSetAutoPay replaces them when there is none.
 */
public final class RowAutopayBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is the view a caller adds to a container
   * or hands to a list holder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final MaterialButton btnSetAutoPay;

  @NonNull
  public final TextView captionAmount;

  @NonNull
  public final TextView captionDate;

  @NonNull
  public final TextView title;

  private RowAutopayBinding(@NonNull LinearLayout rootView, @NonNull TextView badge,
      @NonNull MaterialButton btnSetAutoPay, @NonNull TextView captionAmount,
      @NonNull TextView captionDate, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.btnSetAutoPay = btnSetAutoPay;
    this.captionAmount = captionAmount;
    this.captionDate = captionDate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAutopayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have nothing to build layout params from,
    // so the container it is later added to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAutopayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_autopay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAutopayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks to the throw below with id still set to that view; for example,
    // with caption_amount absent, badge and btnSetAutoPay are found, id is left at
    // R.id.caption_amount, and the error names it.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.btnSetAutoPay;
      MaterialButton btnSetAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAutoPay == null) {
        break missingId;
      }

      id = R.id.caption_amount;
      TextView captionAmount = ViewBindings.findChildViewById(rootView, id);
      if (captionAmount == null) {
        break missingId;
      }

      id = R.id.caption_date;
      TextView captionDate = ViewBindings.findChildViewById(rootView, id);
      if (captionDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowAutopayBinding((LinearLayout) rootView, badge, btnSetAutoPay, captionAmount,
          captionDate, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
