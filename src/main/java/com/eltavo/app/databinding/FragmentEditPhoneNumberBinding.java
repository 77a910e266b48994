/*
 * Holds the edit-phone-number layout's root and nine child views in final fields, so callers reach
 * them without their own lookups. Either inflate overload inflates the layout and passes its root
 * to bind. bind looks up each child by ID in the order the fields are declared, and it builds the
 * binding only when all nine are found. If one is absent, bind throws NullPointerException naming
 * the first missing ID, and a root that is not a LinearLayoutCompat fails the cast with
 * ClassCastException. Nothing is reassigned after construction, so getRoot returns the same root
 * that bind received.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class FragmentEditPhoneNumberBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, and typed LinearLayoutCompat because bind casts
   * the root to that class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each public field holds a view that bind found under the root; all are final and were checked
   * non-null before the constructor ran, so callers need no null checks.
   */
  @NonNull
  public final MaterialButton fragmentDeletePhoneNumberButton;

  @NonNull
  public final MaterialButton fragmentEditPhoneNumberButton;

  @NonNull
  public final TextInputEditText fragmentEditPhoneNumberCountryCodeEditText;

  @NonNull
  public final TextView fragmentEditPhoneNumberCountryCodeTextView;

  @NonNull
  public final TextInputLayout fragmentEditPhoneNumberCountryCodeTextinputlayout;

  @NonNull
  public final TextInputEditText fragmentEditPhoneNumberEditText;

  @NonNull
  public final TextInputEditText fragmentEditPhoneNumberExtensionEditText;

  @NonNull
  public final TextInputLayout fragmentEditPhoneNumberExtensionTextinputlayout;

  @NonNull
  public final TextInputLayout fragmentEditPhoneNumberTextinputlayout;

  /**
   * Private, so the only instances are those bind creates after every lookup has succeeded; the
   * arguments arrive in field-declaration order.
   */
  private FragmentEditPhoneNumberBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton fragmentDeletePhoneNumberButton,
      @NonNull MaterialButton fragmentEditPhoneNumberButton,
      @NonNull TextInputEditText fragmentEditPhoneNumberCountryCodeEditText,
      @NonNull TextView fragmentEditPhoneNumberCountryCodeTextView,
      @NonNull TextInputLayout fragmentEditPhoneNumberCountryCodeTextinputlayout,
      @NonNull TextInputEditText fragmentEditPhoneNumberEditText,
      @NonNull TextInputEditText fragmentEditPhoneNumberExtensionEditText,
      @NonNull TextInputLayout fragmentEditPhoneNumberExtensionTextinputlayout,
      @NonNull TextInputLayout fragmentEditPhoneNumberTextinputlayout) {
    this.rootView = rootView;
    this.fragmentDeletePhoneNumberButton = fragmentDeletePhoneNumberButton;
    this.fragmentEditPhoneNumberButton = fragmentEditPhoneNumberButton;
    this.fragmentEditPhoneNumberCountryCodeEditText = fragmentEditPhoneNumberCountryCodeEditText;
    this.fragmentEditPhoneNumberCountryCodeTextView = fragmentEditPhoneNumberCountryCodeTextView;
    this.fragmentEditPhoneNumberCountryCodeTextinputlayout = fragmentEditPhoneNumberCountryCodeTextinputlayout;
    this.fragmentEditPhoneNumberEditText = fragmentEditPhoneNumberEditText;
    this.fragmentEditPhoneNumberExtensionEditText = fragmentEditPhoneNumberExtensionEditText;
    this.fragmentEditPhoneNumberExtensionTextinputlayout = fragmentEditPhoneNumberExtensionTextinputlayout;
    this.fragmentEditPhoneNumberTextinputlayout = fragmentEditPhoneNumberTextinputlayout;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayoutCompat, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because otherwise parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching. With attach set to true and a parent given,
    // LayoutInflater.inflate returns the parent instead of the layout's root, and bind would then
    // search and cast the wrong view. Passing parent still lets the inflater build layout params
    // from it.
    View root = inflater.inflate(R.layout.fragment_edit_phone_number, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the parent-derived layout params and still hands bind the
      // layout's own root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPhoneNumberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the ID being looked up, so after a break it names the view that was not
    // found. For example, if both the delete button and the extension layout are missing, the
    // break at the first lookup leaves id at fragment_delete_phone_number_button, and only that ID
    // is reported.
    missingId: {
      id = R.id.fragment_delete_phone_number_button;
      // The result takes the type of the assignment target, so a view with this ID but an
      // unrelated class fails with ClassCastException here rather than reaching the break.
      MaterialButton fragmentDeletePhoneNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDeletePhoneNumberButton == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_button;
      MaterialButton fragmentEditPhoneNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberButton == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_country_code_edit_text;
      TextInputEditText fragmentEditPhoneNumberCountryCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberCountryCodeEditText == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_country_code_text_view;
      TextView fragmentEditPhoneNumberCountryCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberCountryCodeTextView == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_country_code_textinputlayout;
      TextInputLayout fragmentEditPhoneNumberCountryCodeTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberCountryCodeTextinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_editText;
      TextInputEditText fragmentEditPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_extension_editText;
      TextInputEditText fragmentEditPhoneNumberExtensionEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberExtensionEditText == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_extension_textinputlayout;
      TextInputLayout fragmentEditPhoneNumberExtensionTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberExtensionTextinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_edit_phone_number_textinputlayout;
      TextInputLayout fragmentEditPhoneNumberTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEditPhoneNumberTextinputlayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast assumes the layout's top element is
      // a LinearLayoutCompat.
      return new FragmentEditPhoneNumberBinding((LinearLayoutCompat) rootView,
          fragmentDeletePhoneNumberButton, fragmentEditPhoneNumberButton,
          fragmentEditPhoneNumberCountryCodeEditText, fragmentEditPhoneNumberCountryCodeTextView,
          fragmentEditPhoneNumberCountryCodeTextinputlayout, fragmentEditPhoneNumberEditText,
          fragmentEditPhoneNumberExtensionEditText,
          fragmentEditPhoneNumberExtensionTextinputlayout, fragmentEditPhoneNumberTextinputlayout);
    }
    // getResourceName gives the "package:type/entry" form, e.g.
    // "com.eltavo.app:id/fragment_edit_phone_number_editText".
    String missingId = rootView.getResources().getResourceName(id);
    // The labelled block is left only through a break, so this throw runs exactly when a lookup
    // found nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
