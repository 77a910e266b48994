package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * The balance, remaining credit and usage bar come from the included row_linear_progress_amount.
 */
public final class RowAccountViewCreditHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RowLinearProgressAmountBinding linearProgressAmount;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RowAccountViewCreditHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RowLinearProgressAmountBinding linearProgressAmount, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.linearProgressAmount = linearProgressAmount;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountViewCreditHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountViewCreditHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_account_view_credit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountViewCreditHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.linear_progress_amount;
      View linearProgressAmount = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressAmount == null) {
        break missingId;
      }
      // Only the included layout's root is looked up here; its own bind finds the views
      // inside it.
      RowLinearProgressAmountBinding binding_linearProgressAmount = RowLinearProgressAmountBinding.bind(linearProgressAmount);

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

      return new RowAccountViewCreditHeaderBinding((LinearLayout) rootView, icon,
          binding_linearProgressAmount, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
