/*
 * Exposes the views of the fragment_edit_address layout as public final fields. The
 * NestedScrollView root holds a MaterialButton, a LinearLayout and a set of TextInputLayout and
 * TextInputEditText views for the address parts. inflate parses the layout and passes its root to
 * bind. bind looks up all eighteen children in a fixed order and, only when every one is found,
 * calls the private constructor with them. A single missing child stops the lookups and raises a
 * NullPointerException naming that child's id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class FragmentEditAddressBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, whose return type is narrowed to NestedScrollView
   * so callers need no cast. It is the same view that bind received.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton fragmentAddressButton;

  /**
   * Each TextInputEditText field and the TextInputLayout field of the same name are found by
   * separate ids, each searched from the root, so their nesting in the layout does not affect the
   * lookup.
   */
  @NonNull
  public final TextInputEditText fragmentAddressCanadaStateEditText;

  @NonNull
  public final TextInputLayout fragmentAddressCanadaStateTextinputlayout;

  @NonNull
  public final TextInputEditText fragmentAddressCityEditText;

  @NonNull
  public final TextInputLayout fragmentAddressCityTextinputlayout;

  @NonNull
  public final TextInputEditText fragmentAddressCountryEditText;

  @NonNull
  public final TextInputLayout fragmentAddressCountryTextinputlayout;

  @NonNull
  public final TextInputLayout fragmentAddressLine1Textinputlayout;

  @NonNull
  public final TextInputEditText fragmentAddressLine2EditText;

  @NonNull
  public final TextInputLayout fragmentAddressLine2Textinputlayout;

  @NonNull
  public final TextInputEditText fragmentAddressStateEditText;

  @NonNull
  public final TextInputLayout fragmentAddressStateTextinputlayout;

  @NonNull
  public final TextInputEditText fragmentAddressStreetEditText;

  @NonNull
  public final TextInputEditText fragmentAddressUsaStateEditText;

  @NonNull
  public final TextInputLayout fragmentAddressUsaStateTextinputlayout;

  @NonNull
  public final TextInputEditText fragmentAddressZipEditText;

  @NonNull
  public final TextInputLayout fragmentAddressZipTextinputlayout;

  /**
   * Found below the NestedScrollView root like every other field. findChildViewById calls
   * findViewById on each child of the root, so the view may sit at any depth.
   */
  @NonNull
  public final LinearLayout fragmentEmailUpdateLinearLayout;

  /**
   * Private, so instances come only from bind. Each argument is stored unchanged in the field of
   * the same name. Many neighbouring parameters share a type, so swapping two of them in the call
   * from bind would still compile but bind the wrong views; the order here and in bind must match.
   */
  private FragmentEditAddressBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton fragmentAddressButton,
      @NonNull TextInputEditText fragmentAddressCanadaStateEditText,
      @NonNull TextInputLayout fragmentAddressCanadaStateTextinputlayout,
      @NonNull TextInputEditText fragmentAddressCityEditText,
      @NonNull TextInputLayout fragmentAddressCityTextinputlayout,
      @NonNull TextInputEditText fragmentAddressCountryEditText,
      @NonNull TextInputLayout fragmentAddressCountryTextinputlayout,
      @NonNull TextInputLayout fragmentAddressLine1Textinputlayout,
      @NonNull TextInputEditText fragmentAddressLine2EditText,
      @NonNull TextInputLayout fragmentAddressLine2Textinputlayout,
      @NonNull TextInputEditText fragmentAddressStateEditText,
      @NonNull TextInputLayout fragmentAddressStateTextinputlayout,
      @NonNull TextInputEditText fragmentAddressStreetEditText,
      @NonNull TextInputEditText fragmentAddressUsaStateEditText,
      @NonNull TextInputLayout fragmentAddressUsaStateTextinputlayout,
      @NonNull TextInputEditText fragmentAddressZipEditText,
      @NonNull TextInputLayout fragmentAddressZipTextinputlayout,
      @NonNull LinearLayout fragmentEmailUpdateLinearLayout) {
    this.rootView = rootView;
    this.fragmentAddressButton = fragmentAddressButton;
    this.fragmentAddressCanadaStateEditText = fragmentAddressCanadaStateEditText;
    this.fragmentAddressCanadaStateTextinputlayout = fragmentAddressCanadaStateTextinputlayout;
    this.fragmentAddressCityEditText = fragmentAddressCityEditText;
    this.fragmentAddressCityTextinputlayout = fragmentAddressCityTextinputlayout;
    this.fragmentAddressCountryEditText = fragmentAddressCountryEditText;
    this.fragmentAddressCountryTextinputlayout = fragmentAddressCountryTextinputlayout;
    this.fragmentAddressLine1Textinputlayout = fragmentAddressLine1Textinputlayout;
    this.fragmentAddressLine2EditText = fragmentAddressLine2EditText;
    this.fragmentAddressLine2Textinputlayout = fragmentAddressLine2Textinputlayout;
    this.fragmentAddressStateEditText = fragmentAddressStateEditText;
    this.fragmentAddressStateTextinputlayout = fragmentAddressStateTextinputlayout;
    this.fragmentAddressStreetEditText = fragmentAddressStreetEditText;
    this.fragmentAddressUsaStateEditText = fragmentAddressUsaStateEditText;
    this.fragmentAddressUsaStateTextinputlayout = fragmentAddressUsaStateTextinputlayout;
    this.fragmentAddressZipEditText = fragmentAddressZipEditText;
    this.fragmentAddressZipTextinputlayout = fragmentAddressZipTextinputlayout;
    this.fragmentEmailUpdateLinearLayout = fragmentEmailUpdateLinearLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the root passed to bind. For inflate this is the freshly inflated layout, never
    // parent.
    return rootView;
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater lets it create layout params of parent's type for the root.
    // Passing false still returns the root itself rather than parent. parent is dereferenced below
    // only when attachToParent is true, so it must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child, using the layout params already set by the inflate
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The label lets each of the eighteen failed lookups jump past the return to one shared error
    // path with a single break, instead of repeating the throw.
    missingId: {
      // Lookups run top to bottom and the first null breaks out, so later ids are never searched.
      // If fragment_address_city_editText is missing, id holds that value, and the button and
      // Canada state views already found are dropped.
      id = R.id.fragment_address_button;
      MaterialButton fragmentAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressButton == null) {
        break missingId;
      }

      // The Canada, USA and plain state fields are all required together. The binding picks none
      // of them over the others, and only checks that each exists.
      id = R.id.fragment_address_canada_state_editText;
      TextInputEditText fragmentAddressCanadaStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressCanadaStateEditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_canada_state_textinputlayout;
      TextInputLayout fragmentAddressCanadaStateTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressCanadaStateTextinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_address_city_editText;
      TextInputEditText fragmentAddressCityEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressCityEditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_city_textinputlayout;
      TextInputLayout fragmentAddressCityTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressCityTextinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_address_country_editText;
      TextInputEditText fragmentAddressCountryEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressCountryEditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_country_textinputlayout;
      TextInputLayout fragmentAddressCountryTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressCountryTextinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_address_line1_textinputlayout;
      TextInputLayout fragmentAddressLine1Textinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressLine1Textinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_address_line2_editText;
      TextInputEditText fragmentAddressLine2EditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressLine2EditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_line2_textinputlayout;
      TextInputLayout fragmentAddressLine2Textinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressLine2Textinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_address_state_editText;
      TextInputEditText fragmentAddressStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressStateEditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_state_textinputlayout;
      TextInputLayout fragmentAddressStateTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressStateTextinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_address_street_editText;
      TextInputEditText fragmentAddressStreetEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressStreetEditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_usa_state_editText;
      TextInputEditText fragmentAddressUsaStateEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressUsaStateEditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_usa_state_textinputlayout;
      TextInputLayout fragmentAddressUsaStateTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressUsaStateTextinputlayout == null) {
        break missingId;
      }

      id = R.id.fragment_address_zip_editText;
      TextInputEditText fragmentAddressZipEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressZipEditText == null) {
        break missingId;
      }

      id = R.id.fragment_address_zip_textinputlayout;
      TextInputLayout fragmentAddressZipTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddressZipTextinputlayout == null) {
        break missingId;
      }

      // Last lookup. Passing it means every field is non-null, as their @NonNull annotations
      // state.
      id = R.id.fragment_email_update_linear_layout;
      LinearLayout fragmentEmailUpdateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailUpdateLinearLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView. Any other root type fails here
      // with a ClassCastException even though all children were found.
      return new FragmentEditAddressBinding((NestedScrollView) rootView, fragmentAddressButton,
          fragmentAddressCanadaStateEditText, fragmentAddressCanadaStateTextinputlayout,
          fragmentAddressCityEditText, fragmentAddressCityTextinputlayout,
          fragmentAddressCountryEditText, fragmentAddressCountryTextinputlayout,
          fragmentAddressLine1Textinputlayout, fragmentAddressLine2EditText,
          fragmentAddressLine2Textinputlayout, fragmentAddressStateEditText,
          fragmentAddressStateTextinputlayout, fragmentAddressStreetEditText,
          fragmentAddressUsaStateEditText, fragmentAddressUsaStateTextinputlayout,
          fragmentAddressZipEditText, fragmentAddressZipTextinputlayout,
          fragmentEmailUpdateLinearLayout);
    }
    // The name comes back in package:type/entry form, for example
    // "com.eltavo.app:id/fragment_address_zip_editText".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, since the block otherwise returns. The message is the fixed
    // prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
