/*
 * Binds the fragment_choose_date_spinner layout to the same four fields as
 * FragmentChooseDateBinding: a DatePicker, a MaterialButton and two TextViews under a
 * NestedScrollView root. Only the inflated layout differs. bind looks up the same IDs in the same
 * order, so a root from either layout passes here if it has these four children. The inflate
 * overloads hand the new root to bind, and a missing ID ends binding with a NullPointerException
 * naming it.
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

public final class FragmentChooseDateSpinnerBinding implements ViewBinding {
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

  /**
   * Private, so instances come only from bind, after every argument was checked non-null.
   */
  private FragmentChooseDateSpinnerBinding(@NonNull NestedScrollView rootView,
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
  public static FragmentChooseDateSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseDateSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed with attachToRoot false supplies layout parameters only. The inflated root
    // is returned and, if asked, attached by addView next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_date_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseDateSpinnerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // id is assigned before every lookup so that after a break it holds the ID that failed. For
      // example, a layout lacking only fragment_choose_date_text_view passes three lookups, and
      // the message names that fourth ID.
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

      return new FragmentChooseDateSpinnerBinding((NestedScrollView) rootView,
          fragmentChooseDatePicker, fragmentChooseDateReviewTransfer, fragmentChooseDateSubTitleTextView,
          fragmentChooseDateTextView);
    }
    // Runs only after a break; getResourceName gives the readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
