/*
 * Inflates or wraps the row_validation_rule layout: a ConstraintLayout with an ImageView named
 * icon and a TextView named validationRuleText. inflate builds the tree and passes it to bind.
 * bind finds icon first and validationRuleText second, and returns a binding only when both exist.
 * If either is missing, bind throws a NullPointerException naming the first missing ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A view binding class for views and XMLS.
 */
public final class RowValidationRuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain ImageView reference; any drawable or tint changes are made by callers, not here.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView validationRuleText;

  private RowValidationRuleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView validationRuleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.validationRuleText = validationRuleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowValidationRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowValidationRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the branch below
    // attaches, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.row_validation_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowValidationRuleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If icon is missing, the block breaks before validationRuleText is looked up, so only icon is
    // reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.validationRuleText;
      TextView validationRuleText = ViewBindings.findChildViewById(rootView, id);
      if (validationRuleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root of the view passed to bind is not a
      // ConstraintLayout.
      return new RowValidationRuleBinding((ConstraintLayout) rootView, icon, validationRuleText);
    }
    // Turns the missing view's int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
