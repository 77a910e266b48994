/*
 * Wraps the fragment_edit_email layout, a LinearLayoutCompat root holding a MaterialButton, a
 * TextInputLayout and a TextInputEditText, in an object with one final field per child. inflate
 * parses the layout and calls bind, which looks up the three children by id in order. The private
 * constructor runs only when all three are present, and otherwise a NullPointerException names the
 * first id not found.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class FragmentEditEmailBinding implements ViewBinding {
  /**
   * The root type here is LinearLayoutCompat, which getRoot returns directly. bind casts to this
   * type, so the layout root must be one.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton fragmentEmailUpdateButton;

  @NonNull
  public final TextInputEditText fragmentEmailUpdateEditText;

  @NonNull
  public final TextInputLayout fragmentEmailUpdateTextinputlayout;

  private FragmentEditEmailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton fragmentEmailUpdateButton,
      @NonNull TextInputEditText fragmentEmailUpdateEditText,
      @NonNull TextInputLayout fragmentEmailUpdateTextinputlayout) {
    this.rootView = rootView;
    this.fragmentEmailUpdateButton = fragmentEmailUpdateButton;
    this.fragmentEmailUpdateEditText = fragmentEmailUpdateEditText;
    this.fragmentEmailUpdateTextinputlayout = fragmentEmailUpdateTextinputlayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params built for parent yet returns the root
    // itself. The manual addView then attaches it, and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_edit_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Stops at the first miss. With only the button present, id is left at
      // fragment_email_update_editText, and the text input layout is never searched.
      id = R.id.fragment_email_update_button;
      MaterialButton fragmentEmailUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailUpdateButton == null) {
        break missingId;
      }

      id = R.id.fragment_email_update_editText;
      TextInputEditText fragmentEmailUpdateEditText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailUpdateEditText == null) {
        break missingId;
      }

      id = R.id.fragment_email_update_textinputlayout;
      TextInputLayout fragmentEmailUpdateTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentEmailUpdateTextinputlayout == null) {
        break missingId;
      }

      // Reached only when all three views were found. A root that is not a LinearLayoutCompat
      // fails the cast with a ClassCastException.
      return new FragmentEditEmailBinding((LinearLayoutCompat) rootView, fragmentEmailUpdateButton,
          fragmentEmailUpdateEditText, fragmentEmailUpdateTextinputlayout);
    }
    // The name has the form package:id/entry, for example
    // "com.eltavo.app:id/fragment_email_update_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
