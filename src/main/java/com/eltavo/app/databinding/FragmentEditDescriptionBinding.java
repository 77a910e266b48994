/*
 * Holds typed references to four children of the fragment_edit_description layout under a
 * NestedScrollView root: a MaterialButton, a TextInputLayout, a TextInputEditText and a
 * LinearLayout. bind finds all four by id and only then builds the object. Both inflate overloads
 * reach bind after parsing the layout, so a returned instance never lacks a view.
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

public final class FragmentEditDescriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton fragmentDescriptionUpdateButton;

  @NonNull
  public final TextInputEditText fragmentDescriptionUpdateEditText;

  @NonNull
  public final LinearLayout fragmentDescriptionUpdateLinearLayout;

  @NonNull
  public final TextInputLayout fragmentDescriptionUpdateTextinputlayout;

  /**
   * Private, so bind is the only way to build one, and it passes views already checked to be
   * non-null.
   */
  private FragmentEditDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton fragmentDescriptionUpdateButton,
      @NonNull TextInputEditText fragmentDescriptionUpdateEditText,
      @NonNull LinearLayout fragmentDescriptionUpdateLinearLayout,
      @NonNull TextInputLayout fragmentDescriptionUpdateTextinputlayout) {
    this.rootView = rootView;
    this.fragmentDescriptionUpdateButton = fragmentDescriptionUpdateButton;
    this.fragmentDescriptionUpdateEditText = fragmentDescriptionUpdateEditText;
    this.fragmentDescriptionUpdateLinearLayout = fragmentDescriptionUpdateLinearLayout;
    this.fragmentDescriptionUpdateTextinputlayout = fragmentDescriptionUpdateTextinputlayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only so the root's layout params match parent's type. With
    // false it returns the root rather than parent. When attachToParent is true, parent is
    // dereferenced and must be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The four ids are searched in this order and the first miss ends the search. If the button
      // is found but the edit text is not, id is left at fragment_description_update_editText, and
      // neither the LinearLayout nor the text input layout is searched.
      id = R.id.fragment_description_update_button;
      MaterialButton fragmentDescriptionUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDescriptionUpdateButton == null) {
        break missingId;
      }

      id = R.id.fragment_description_update_editText;
      TextInputEditText fragmentDescriptionUpdateEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDescriptionUpdateEditText == null) {
        break missingId;
      }

      id = R.id.fragment_description_update_linear_layout;
      LinearLayout fragmentDescriptionUpdateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDescriptionUpdateLinearLayout == null) {
        break missingId;
      }

      id = R.id.fragment_description_update_textinputlayout;
      TextInputLayout fragmentDescriptionUpdateTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDescriptionUpdateTextinputlayout == null) {
        break missingId;
      }

      // Runs only when all four lookups succeed. The cast expects a NestedScrollView root and
      // throws ClassCastException for any other root type.
      return new FragmentEditDescriptionBinding((NestedScrollView) rootView,
          fragmentDescriptionUpdateButton, fragmentDescriptionUpdateEditText,
          fragmentDescriptionUpdateLinearLayout, fragmentDescriptionUpdateTextinputlayout);
    }
    // The reported name has the full form, for example
    // "com.eltavo.app:id/fragment_description_update_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
