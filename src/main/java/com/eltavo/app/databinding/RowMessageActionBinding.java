/*
 * Binds the row_message_action layout, whose LinearLayoutCompat root holds an action button, icon,
 * label, progress indicator and added/error text views. Callers either inflate the layout,
 * optionally adding it to a parent, or bind an existing root. bind resolves all six children
 * before constructing, so an incomplete layout fails immediately with the missing view's resource
 * name instead of later in use.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMessageActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView txtAdded;

  @NonNull
  public final TextView txtError;

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private RowMessageActionBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btnAction,
      @NonNull ImageView icon, @NonNull TextView label, @NonNull ProgressBar progressIndicator,
      @NonNull TextView txtAdded, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.icon = icon;
    this.label = label;
    this.progressIndicator = progressIndicator;
    this.txtAdded = txtAdded;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes, so the three-argument
    // form is the one to use when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_message_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageActionBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in declaration order, btnAction first and txtError last. Each overwrites id
    // beforehand, so the exception reports whichever is missing first, e.g. R.id.progressIndicator
    // when the first three are present and it is not.
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.txtAdded;
      TextView txtAdded = ViewBindings.findChildViewById(rootView, id);
      if (txtAdded == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new RowMessageActionBinding((LinearLayoutCompat) rootView, btnAction, icon, label,
          progressIndicator, txtAdded, txtError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
