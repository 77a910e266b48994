/*
 * Binds the fragment_choose_alert_days layout, a LinearLayout root containing a TextView, a
 * MaterialButton and a NumberPicker. Inflation passes the new root to bind, which finds the three
 * children in the order text view, button, picker. It stores them through the private constructor,
 * so the public final fields are never null. The first ID not found ends the lookups and is
 * reported in a NullPointerException.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentChooseAlertDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the ID fragment_choose_account_text_view, so the field name follows that ID rather
   * than this layout's name.
   */
  @NonNull
  public final TextView fragmentChooseAccountTextView;

  @NonNull
  public final MaterialButton fragmentChooseDays;

  @NonNull
  public final NumberPicker numberPicker;

  private FragmentChooseAlertDaysBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentChooseAccountTextView,
      @NonNull MaterialButton fragmentChooseDays, @NonNull NumberPicker numberPicker) {
    this.rootView = rootView;
    this.fragmentChooseAccountTextView = fragmentChooseAccountTextView;
    this.fragmentChooseDays = fragmentChooseDays;
    this.numberPicker = numberPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseAlertDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseAlertDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout parameters here. Passing false keeps the returned
    // view the inflated root, and a request to attach with no parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_choose_alert_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseAlertDaysBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.fragment_choose_account_text_view;
      TextView fragmentChooseAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseAccountTextView == null) {
        break missingId;
      }

      id = R.id.fragment_choose_days;
      MaterialButton fragmentChooseDays = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDays == null) {
        break missingId;
      }

      // Example: if only number_picker is absent, the first two lookups succeed, id is left at
      // R.id.number_picker, and the exception names that ID.
      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      return new FragmentChooseAlertDaysBinding((LinearLayout) rootView,
          fragmentChooseAccountTextView, fragmentChooseDays, numberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
