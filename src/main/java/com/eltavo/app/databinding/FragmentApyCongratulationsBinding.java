/*
 * Binds the fragment_apy_congratulations layout, whose LinearLayout root must contain a
 * MaterialButton with ID buttonContinue and an ImageView with ID promo_icon. The inflate overloads
 * create the view tree and pass its root to bind. bind checks both children before the private
 * constructor stores them, so callers get either a complete binding or a NullPointerException.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentApyCongratulationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final ImageView promoIcon;

  private FragmentApyCongratulationsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonContinue, @NonNull ImageView promoIcon) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.promoIcon = promoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApyCongratulationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApyCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Because attachToRoot is false, the call
    // returns the new root, which bind needs, and the optional addView then attaches it.
    View root = inflater.inflate(R.layout.fragment_apy_congratulations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApyCongratulationsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.buttonContinue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.promo_icon;
      ImageView promoIcon = ViewBindings.findChildViewById(rootView, id);
      if (promoIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. Any other root type fails
      // here with a ClassCastException, even after both lookups succeeded.
      return new FragmentApyCongratulationsBinding((LinearLayout) rootView, buttonContinue,
          promoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
