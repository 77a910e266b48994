/*
 * Gives typed access to the views of the activity_forgot_credentials layout: a header and a
 * disclosure text view, a tab layout and a recycler view, plus the LinearLayout root. inflate
 * builds the layout and passes its root to bind, and bind can also be called on a view already
 * inflated from that layout. bind resolves the four children in field order and returns only when
 * all are found. Otherwise it throws, naming the first absent one.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.eltavo.app.R;

public final class ActivityForgotCredentialsBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind fills it and the public rootView field with the same cast
   * view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView activityForgotCredentialsDisclosureTextView;

  @NonNull
  public final TextView activityForgotCredentialsHeaderTextView;

  @NonNull
  public final TabLayout activityForgotCredentialsTabLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootView;

  private ActivityForgotCredentialsBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView activityForgotCredentialsDisclosureTextView,
      @NonNull TextView activityForgotCredentialsHeaderTextView,
      @NonNull TabLayout activityForgotCredentialsTabLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.activityForgotCredentialsDisclosureTextView = activityForgotCredentialsDisclosureTextView;
    this.activityForgotCredentialsHeaderTextView = activityForgotCredentialsHeaderTextView;
    this.activityForgotCredentialsTabLayout = activityForgotCredentialsTabLayout;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityForgotCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false still lets the inflater use it for layout params
   * without adding the view. true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityForgotCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgot_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotCredentialsBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_forgot_credentials_disclosure_text_view;
      TextView activityForgotCredentialsDisclosureTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityForgotCredentialsDisclosureTextView == null) {
        break missingId;
      }

      id = R.id.activity_forgot_credentials_header_text_view;
      TextView activityForgotCredentialsHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityForgotCredentialsHeaderTextView == null) {
        break missingId;
      }

      id = R.id.activity_forgot_credentials_tab_layout;
      TabLayout activityForgotCredentialsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityForgotCredentialsTabLayout == null) {
        break missingId;
      }

      // The recycler view is looked up by the plain recycler_view id rather than a layout-prefixed
      // one, so this layout and the goals layout share the same R constant.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root is cast to LinearLayout, which
      // throws ClassCastException if the layout's root is another type.
      return new ActivityForgotCredentialsBinding((LinearLayout) rootView,
          activityForgotCredentialsDisclosureTextView, activityForgotCredentialsHeaderTextView,
          activityForgotCredentialsTabLayout, recyclerView, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
