/*
 * Binds the custom_number_pad layout, a LinearLayout root holding a text view for an amount and
 * thirteen Material buttons: nine digit keys, a zero key, a period key, a backspace key and a
 * set-amount key. inflate builds the tree and hands the root to bind. bind looks up all fourteen
 * children by ID in a fixed sequence and creates the binding only if every one is found. A missing
 * child stops the sequence and produces a NullPointerException naming it, so a partially filled
 * binding is never returned.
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

public final class CustomNumberPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Digit keys one to nine each get a numbered field; zero has its own field further down, not a
   * numbered one.
   */
  @NonNull
  public final MaterialButton customViewNumberPad1;

  @NonNull
  public final MaterialButton customViewNumberPad2;

  @NonNull
  public final MaterialButton customViewNumberPad3;

  @NonNull
  public final MaterialButton customViewNumberPad4;

  @NonNull
  public final MaterialButton customViewNumberPad5;

  @NonNull
  public final MaterialButton customViewNumberPad6;

  @NonNull
  public final MaterialButton customViewNumberPad7;

  @NonNull
  public final MaterialButton customViewNumberPad8;

  @NonNull
  public final MaterialButton customViewNumberPad9;

  /**
   * The only TextView among the fourteen children; every other child field is a MaterialButton.
   */
  @NonNull
  public final TextView customViewNumberPadAmountTextView;

  @NonNull
  public final MaterialButton customViewNumberPadBackspace;

  /**
   * Separate from the digit fields; bind finds it between backspace and set amount.
   */
  @NonNull
  public final MaterialButton customViewNumberPadPeriod;

  @NonNull
  public final MaterialButton customViewNumberPadSetAmount;

  /**
   * Declared last, after the non-digit keys, and looked up last in bind as well.
   */
  @NonNull
  public final MaterialButton customViewNumberPadZero;

  /**
   * Parameters follow the field order exactly. Because all but one are MaterialButton, swapping
   * two button arguments would still compile but store views under the wrong fields.
   */
  private CustomNumberPadBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton customViewNumberPad1, @NonNull MaterialButton customViewNumberPad2,
      @NonNull MaterialButton customViewNumberPad3, @NonNull MaterialButton customViewNumberPad4,
      @NonNull MaterialButton customViewNumberPad5, @NonNull MaterialButton customViewNumberPad6,
      @NonNull MaterialButton customViewNumberPad7, @NonNull MaterialButton customViewNumberPad8,
      @NonNull MaterialButton customViewNumberPad9,
      @NonNull TextView customViewNumberPadAmountTextView,
      @NonNull MaterialButton customViewNumberPadBackspace,
      @NonNull MaterialButton customViewNumberPadPeriod,
      @NonNull MaterialButton customViewNumberPadSetAmount,
      @NonNull MaterialButton customViewNumberPadZero) {
    // Assignments only; the constructor makes no checks and relies on bind having found every
    // argument.
    this.rootView = rootView;
    this.customViewNumberPad1 = customViewNumberPad1;
    this.customViewNumberPad2 = customViewNumberPad2;
    this.customViewNumberPad3 = customViewNumberPad3;
    this.customViewNumberPad4 = customViewNumberPad4;
    this.customViewNumberPad5 = customViewNumberPad5;
    this.customViewNumberPad6 = customViewNumberPad6;
    this.customViewNumberPad7 = customViewNumberPad7;
    this.customViewNumberPad8 = customViewNumberPad8;
    this.customViewNumberPad9 = customViewNumberPad9;
    this.customViewNumberPadAmountTextView = customViewNumberPadAmountTextView;
    this.customViewNumberPadBackspace = customViewNumberPadBackspace;
    this.customViewNumberPadPeriod = customViewNumberPadPeriod;
    this.customViewNumberPadSetAmount = customViewNumberPadSetAmount;
    this.customViewNumberPadZero = customViewNumberPadZero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout cast in bind, not a looked-up child.
    return rootView;
  }

  @NonNull
  public static CustomNumberPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout parameters come from whoever later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNumberPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; the explicit addView below does that, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.custom_number_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNumberPadBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Fourteen lookups run in the IDs' alphabetical order: digits one to nine, the amount text
    // view, backspace, period, set amount, zero. If both custom_view_number_pad_1 and
    // custom_view_number_pad_zero are missing, only the first is reported, since the break happens
    // at the first null.
    missingId: {
      id = R.id.custom_view_number_pad_1;
      MaterialButton customViewNumberPad1 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad1 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_2;
      MaterialButton customViewNumberPad2 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad2 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_3;
      MaterialButton customViewNumberPad3 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad3 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_4;
      MaterialButton customViewNumberPad4 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad4 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_5;
      MaterialButton customViewNumberPad5 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad5 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_6;
      MaterialButton customViewNumberPad6 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad6 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_7;
      MaterialButton customViewNumberPad7 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad7 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_8;
      MaterialButton customViewNumberPad8 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad8 == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_9;
      MaterialButton customViewNumberPad9 = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPad9 == null) {
        break missingId;
      }

      // If the view with this ID is not a TextView, the generic lookup's result fails its cast
      // here with ClassCastException.
      id = R.id.custom_view_number_pad_amount_text_view;
      TextView customViewNumberPadAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPadAmountTextView == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_backspace;
      MaterialButton customViewNumberPadBackspace = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPadBackspace == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_period;
      MaterialButton customViewNumberPadPeriod = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPadPeriod == null) {
        break missingId;
      }

      id = R.id.custom_view_number_pad_set_amount;
      MaterialButton customViewNumberPadSetAmount = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPadSetAmount == null) {
        break missingId;
      }

      // The final lookup; passing it means all thirteen buttons and the text view were found.
      id = R.id.custom_view_number_pad_zero;
      MaterialButton customViewNumberPadZero = ViewBindings.findChildViewById(rootView, id);
      if (customViewNumberPadZero == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException before
      // any binding is returned.
      return new CustomNumberPadBinding((LinearLayout) rootView, customViewNumberPad1,
          customViewNumberPad2, customViewNumberPad3, customViewNumberPad4, customViewNumberPad5,
          customViewNumberPad6, customViewNumberPad7, customViewNumberPad8, customViewNumberPad9,
          customViewNumberPadAmountTextView, customViewNumberPadBackspace, customViewNumberPadPeriod,
          customViewNumberPadSetAmount, customViewNumberPadZero);
    }
    // id keeps the last ID assigned, for example R.id.custom_view_number_pad_period when that
    // lookup returned null. getResourceName turns it into package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
