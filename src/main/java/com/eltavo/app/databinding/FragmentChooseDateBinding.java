/*
 * Binds the fragment_choose_date layout, a NestedScrollView root holding a DatePicker, a
 * MaterialButton and two TextViews, to public final fields. inflate creates the view tree and
 * returns the result of bind. bind resolves the four IDs in a fixed order and calls the private
 * constructor only when all are present. FragmentChooseDateSpinnerBinding binds the same four IDs,
 * so both layouts must declare them for their bindings to succeed.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentChooseDateBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so getRoot can return that type; the cast in bind enforces it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final DatePicker fragmentChooseDatePicker;

  @NonNull
  public final MaterialButton fragmentChooseDateReviewTransfer;

  @NonNull
  public final TextView fragmentChooseDateSubTitleTextView;

  @NonNull
  public final TextView fragmentChooseDateTextView;

  private FragmentChooseDateBinding(@NonNull NestedScrollView rootView,
      @NonNull DatePicker fragmentChooseDatePicker,
      @NonNull MaterialButton fragmentChooseDateReviewTransfer,
      @NonNull TextView fragmentChooseDateSubTitleTextView,
      @NonNull TextView fragmentChooseDateTextView) {
    this.rootView = rootView;
    this.fragmentChooseDatePicker = fragmentChooseDatePicker;
    this.fragmentChooseDateReviewTransfer = fragmentChooseDateReviewTransfer;
    this.fragmentChooseDateSubTitleTextView = fragmentChooseDateSubTitleTextView;
    this.fragmentChooseDateTextView = fragmentChooseDateTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout parameters for the root come from whoever adds it to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root. Attaching happens next, only when asked, and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseDateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Lookup order is picker, button, subtitle, title. If both text views are missing, only
    // fragment_choose_date_sub_title_text_view is reported, because its lookup comes first.
    missingId: {
      id = R.id.fragment_choose_date_picker;
      DatePicker fragmentChooseDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDatePicker == null) {
        break missingId;
      }

      id = R.id.fragment_choose_date_review_transfer;
      MaterialButton fragmentChooseDateReviewTransfer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDateReviewTransfer == null) {
        break missingId;
      }

      id = R.id.fragment_choose_date_sub_title_text_view;
      TextView fragmentChooseDateSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDateSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.fragment_choose_date_text_view;
      TextView fragmentChooseDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseDateTextView == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root element is not a NestedScrollView, even though
      // all four children were found.
      return new FragmentChooseDateBinding((NestedScrollView) rootView, fragmentChooseDatePicker,
          fragmentChooseDateReviewTransfer, fragmentChooseDateSubTitleTextView,
          fragmentChooseDateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
