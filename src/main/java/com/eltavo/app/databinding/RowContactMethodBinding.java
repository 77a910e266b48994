/*
 * Wraps the row_contact_method layout, exposing two text views and an icon under a
 * ConstraintLayout root as final fields. Every instance comes through bind, whether by inflating
 * the layout first or by passing an existing root, and bind checks all three ids before building
 * the object, so each field holds a live child of the root.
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

public final class RowContactMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactMethodText;

  @NonNull
  public final TextView contactMethodType;

  @NonNull
  public final ImageView icon;

  /**
   * Private so that bind stays the single place where the non-null checks are made.
   */
  private RowContactMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactMethodText, @NonNull TextView contactMethodType,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.contactMethodText = contactMethodText;
    this.contactMethodType = contactMethodType;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not applied at inflation; the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is done by the
    // explicit addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_contact_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactMethodBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // Checked in the order contactMethodText, contactMethodType, icon; the first one missing
      // stops the search and stays in id for the message.
      id = R.id.contactMethodText;
      TextView contactMethodText = ViewBindings.findChildViewById(rootView, id);
      if (contactMethodText == null) {
        break missingId;
      }

      id = R.id.contactMethodType;
      TextView contactMethodType = ViewBindings.findChildViewById(rootView, id);
      if (contactMethodType == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for anything else.
      return new RowContactMethodBinding((ConstraintLayout) rootView, contactMethodText,
          contactMethodType, icon);
    }
    // getResourceName maps the int id to a readable name so the failure points at the exact child
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
