/*
 * Binds the recipient name row: inflate builds its view tree from the row_payee layout and hands
 * it to bind. bind finds the contacts button and both name fields with their input layouts, then
 * wraps them in one holder, so callers read the public fields instead of looking views up again.
 * bind succeeds only when all five views are under the root and the root is a LinearLayout;
 * otherwise it throws before any holder exists.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

/**
 * The name fields of a recipient, with a button to fill them from the contacts.
 */
public final class RowPayeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addFromContacts;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameLayout;

  /**
   * Private, so every instance comes from bind with all five views already checked non-null.
   */
  private RowPayeeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton addFromContacts,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameLayout,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameLayout) {
    this.rootView = rootView;
    this.addFromContacts = addFromContacts;
    this.firstName = firstName;
    this.firstNameLayout = firstNameLayout;
    this.lastName = lastName;
    this.lastNameLayout = lastNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPayeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPayeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_payee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPayeeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // failed. With first_name and last_name both absent, the error names first_name because it is
    // checked earlier.
    missingId: {
      id = R.id.add_from_contacts;
      MaterialButton addFromContacts = ViewBindings.findChildViewById(rootView, id);
      if (addFromContacts == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, so a
      // changed root type fails here rather than in the lookups.
      return new RowPayeeBinding((LinearLayout) rootView, addFromContacts, firstName,
          firstNameLayout, lastName, lastNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
