/*
 * Holds typed references to the setup card's title, three point texts and account-selection text,
 * all found beneath a MaterialCardView root. The inflate overloads create the view from the layout
 * and pass it to bind. bind looks up each child in turn and stops at the first absent one,
 * reporting its resource name in a NullPointerException. The binding keeps no state beyond these
 * final fields.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

public final class FutureLookSetupViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView firstPoint;

  @NonNull
  public final AppCompatTextView secondPoint;

  @NonNull
  public final AppCompatTextView selectAccount;

  @NonNull
  public final AppCompatTextView thirdPoint;

  @NonNull
  public final AppCompatTextView title;

  private FutureLookSetupViewBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView firstPoint, @NonNull AppCompatTextView secondPoint,
      @NonNull AppCompatTextView selectAccount, @NonNull AppCompatTextView thirdPoint,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.firstPoint = firstPoint;
    this.secondPoint = secondPoint;
    this.selectAccount = selectAccount;
    this.thirdPoint = thirdPoint;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureLookSetupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FutureLookSetupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.future_look_setup_view, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureLookSetupViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming exactly the view that
    // was missing. Lookups run in a fixed order, so if second_point and title are both absent, the
    // message names second_point.
    missingId: {
      id = R.id.first_point;
      AppCompatTextView firstPoint = ViewBindings.findChildViewById(rootView, id);
      if (firstPoint == null) {
        break missingId;
      }

      id = R.id.second_point;
      AppCompatTextView secondPoint = ViewBindings.findChildViewById(rootView, id);
      if (secondPoint == null) {
        break missingId;
      }

      id = R.id.select_account;
      AppCompatTextView selectAccount = ViewBindings.findChildViewById(rootView, id);
      if (selectAccount == null) {
        break missingId;
      }

      id = R.id.third_point;
      AppCompatTextView thirdPoint = ViewBindings.findChildViewById(rootView, id);
      if (thirdPoint == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; another root type throws
      // ClassCastException here.
      return new FutureLookSetupViewBinding((MaterialCardView) rootView, firstPoint, secondPoint,
          selectAccount, thirdPoint, title);
    }
    // Turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
