/*
 * Binds the edit-account layout: cancel and update buttons, an edit text and a TextInputLayout,
 * under a LinearLayout root. Both inflate overloads end in bind, which looks up the four views in
 * order, breaks out of a labelled block at the first one missing and throws NullPointerException
 * with its full resource name. On success it builds a binding that holds the root twice, as the
 * private root and the public rootView.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class ActivityEditAccountBinding implements ViewBinding {

  /**
   * The same LinearLayout as rootView, since bind passes the cast root for both; getRoot returns
   * this one.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton activityEditAccountCancel;

  /**
   * Typed as a plain EditText, so bind accepts any EditText subclass under this id.
   */
  @NonNull
  public final EditText activityEditAccountEditText;

  @NonNull
  public final TextInputLayout activityEditAccountTextinputlayout;

  @NonNull
  public final MaterialButton activityEditAccountUpdate;

  /**
   * Public handle on the root, identical to the private root field.
   */
  @NonNull
  public final LinearLayout rootView;

  private ActivityEditAccountBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton activityEditAccountCancel, @NonNull EditText activityEditAccountEditText,
      @NonNull TextInputLayout activityEditAccountTextinputlayout,
      @NonNull MaterialButton activityEditAccountUpdate, @NonNull LinearLayout rootView) {
    this.root = root;
    this.activityEditAccountCancel = activityEditAccountCancel;
    this.activityEditAccountEditText = activityEditAccountEditText;
    this.activityEditAccountTextinputlayout = activityEditAccountTextinputlayout;
    this.activityEditAccountUpdate = activityEditAccountUpdate;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach; the addView below does that
    // once, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run cancel, edit text, layout, update, so when several are absent the error names
      // the earliest in this order.
      id = R.id.activity_edit_account_cancel;
      MaterialButton activityEditAccountCancel = ViewBindings.findChildViewById(rootView, id);
      if (activityEditAccountCancel == null) {
        break missingId;
      }

      id = R.id.activity_edit_account_editText;
      EditText activityEditAccountEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityEditAccountEditText == null) {
        break missingId;
      }

      id = R.id.activity_edit_account_textinputlayout;
      TextInputLayout activityEditAccountTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditAccountTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_account_update;
      MaterialButton activityEditAccountUpdate = ViewBindings.findChildViewById(rootView, id);
      if (activityEditAccountUpdate == null) {
        break missingId;
      }

      // A second cast of the same root for the public field; both throw ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout rootView1 = (LinearLayout) rootView;

      // Reached only when all four lookups succeeded, so every field of the new binding is
      // non-null.
      return new ActivityEditAccountBinding((LinearLayout) rootView, activityEditAccountCancel,
          activityEditAccountEditText, activityEditAccountTextinputlayout,
          activityEditAccountUpdate, rootView1);
    }
    // getResourceName gives the full name, for example
    // "com.eltavo.app:id/activity_edit_account_update".
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after a break, with id still holding the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
