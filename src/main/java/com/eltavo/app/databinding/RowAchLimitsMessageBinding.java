/*
 * Holds typed references to the views of the row_ach_limits_message layout, whose root is a
 * MaterialCardView. Both inflate overloads build the view tree and hand it to bind, and bind can
 * also wrap a tree inflated elsewhere. bind looks up each of the four children by ID in a fixed
 * order and constructs the binding only when all are present, so no public field is ever null.
 * Otherwise it throws, naming the first missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class RowAchLimitsMessageBinding implements ViewBinding {
  @NonNull private final MaterialCardView rootView;

  @NonNull public final LinearLayoutCompat card;

  @NonNull public final ImageView iconLeft;

  @NonNull public final ImageView iconRight;

  @NonNull public final TextView rowMessage;

  private RowAchLimitsMessageBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayoutCompat card, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull TextView rowMessage) {
    this.rootView = rootView;
    this.card = card;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.rowMessage = rowMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAchLimitsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAchLimitsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, while attaching is done separately
    // below; setting attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_ach_limits_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAchLimitsMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the missing view: if card
    // resolves but icon_left does not, the message ends with icon_left's resource name.
    missingId: {
      id = R.id.card;
      LinearLayoutCompat card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.row_message;
      TextView rowMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new RowAchLimitsMessageBinding((MaterialCardView) rootView, card, iconLeft, iconRight,
          rowMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
