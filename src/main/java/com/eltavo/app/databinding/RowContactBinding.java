/*
 * Wraps the row_contact layout, whose LinearLayout root holds a QuickContactBadge and a text
 * label, both exposed as final fields. Inflating and binding run in one path: inflate builds the
 * view tree and bind resolves the two children by id, throwing if either is absent.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuickContactBadge contactBadge;

  @NonNull
  public final TextView textLabel;

  /**
   * Reached only from bind, so both child fields are known to be non-null.
   */
  private RowContactBinding(@NonNull LinearLayout rootView,
      @NonNull QuickContactBadge contactBadge, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.contactBadge = contactBadge;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, while a non-null parent still supplies
    // layout parameters; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.row_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in 'id'.
    int id;
    missingId: {
      // The badge is looked up first, so if both ids are missing the error names contactBadge.
      id = R.id.contactBadge;
      QuickContactBadge contactBadge = ViewBindings.findChildViewById(rootView, id);
      if (contactBadge == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise a ClassCastException
      // is thrown.
      return new RowContactBinding((LinearLayout) rootView, contactBadge, textLabel);
    }
    // The numeric id is turned back into its resource name so the message shows which child the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
