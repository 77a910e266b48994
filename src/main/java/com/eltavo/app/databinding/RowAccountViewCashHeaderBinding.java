/*
 * Maps the row_account_view_cash_header layout onto seven typed fields under a LinearLayoutCompat
 * root: four TextViews, two ImageViews and a nested LinearLayoutCompat. inflate turns the layout
 * into views and forwards the root to bind. bind walks the seven ids in a fixed order, keeps each
 * view it finds, and throws on the first one that is absent. A binding therefore exists only for a
 * tree that holds all seven views, and every field points into that one tree.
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

import com.eltavo.app.R;

/**
 * layoutBalanceFooter is a direct child of the LinearLayoutCompat root, because the adapter
 * reads its layout params as LinearLayoutCompat.LayoutParams to drop its top margin.
 */
public final class RowAccountViewCashHeaderBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayoutCompat, so callers need no cast to reach that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView balanceStatus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final LinearLayoutCompat layoutBalanceFooter;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RowAccountViewCashHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView balance, @NonNull TextView balanceStatus, @NonNull ImageView icon,
      @NonNull ImageView infoIcon, @NonNull LinearLayoutCompat layoutBalanceFooter,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceStatus = balanceStatus;
    this.icon = icon;
    this.infoIcon = infoIcon;
    this.layoutBalanceFooter = layoutBalanceFooter;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountViewCashHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountViewCashHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_account_view_cash_header, parent, false);
    // The root is added after inflation as parent's last child. This builds the same tree as
    // attaching during inflation, but it keeps the returned root for bind instead of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountViewCashHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each assignment below also checks the view's class. A view with the right id but the wrong
    // type throws ClassCastException rather than taking the break.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_status;
      TextView balanceStatus = ViewBindings.findChildViewById(rootView, id);
      if (balanceStatus == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others, and must match the layout's id
      // character for character; renaming one without the other makes bind throw.
      id = R.id.layoutBalanceFooter;
      LinearLayoutCompat layoutBalanceFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalanceFooter == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast is done only after all seven lookups succeed. A root that is not a
      // LinearLayoutCompat throws ClassCastException here.
      return new RowAccountViewCashHeaderBinding((LinearLayoutCompat) rootView, balance,
          balanceStatus, icon, infoIcon, layoutBalanceFooter, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
