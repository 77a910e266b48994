/*
 * Inflates or wraps a bottom-sheet layout holding paired daily and monthly groups of text views
 * and constraint layouts, plus close controls, a title, a date line, a disclosure text and a
 * warning icon, and exposes each as a public final field. Both inflate overloads end in bind,
 * which runs eighteen id lookups in a fixed order and builds the object only when every one
 * succeeds. The root is cast to LinearLayout and stored twice, as the private root and as the
 * public linearLayout field. The first failed lookup ends binding with a NullPointerException
 * naming that id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

/**
 * Fields are set once by the private constructor, and bind is its only caller, so a returned
 * instance never holds a null view; nothing here sets text, visibility or listeners, which is left
 * to the code using the binding.
 */
public final class BottomSheetAchLimitAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView dailyDescription;

  @NonNull
  public final ConstraintLayout dailyLayout;

  @NonNull
  public final TextView dailyLimit;

  @NonNull
  public final TextView dailyLimitDescription;

  @NonNull
  public final ConstraintLayout dailyLoadingLayout;

  @NonNull
  public final TextView dailyTitle;

  @NonNull
  public final TextView limitsDisclosure;

  /**
   * Not looked up as a child: bind fills it with the root view itself, so linearLayout and
   * getRoot() return the same instance.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView monthlyDescription;

  @NonNull
  public final ConstraintLayout monthlyLayout;

  @NonNull
  public final TextView monthlyLimit;

  @NonNull
  public final TextView monthlyLimitDescription;

  @NonNull
  public final ConstraintLayout monthlyLoadingLayout;

  @NonNull
  public final TextView monthlyTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDate;

  @NonNull
  public final ImageView warningIcon;

  /**
   * Only bind calls this, after checking every view; each argument maps one to one to the field of
   * the same name.
   */
  private BottomSheetAchLimitAboutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull MaterialButton closeButton,
      @NonNull TextView dailyDescription, @NonNull ConstraintLayout dailyLayout,
      @NonNull TextView dailyLimit, @NonNull TextView dailyLimitDescription,
      @NonNull ConstraintLayout dailyLoadingLayout, @NonNull TextView dailyTitle,
      @NonNull TextView limitsDisclosure, @NonNull LinearLayout linearLayout,
      @NonNull TextView monthlyDescription, @NonNull ConstraintLayout monthlyLayout,
      @NonNull TextView monthlyLimit, @NonNull TextView monthlyLimitDescription,
      @NonNull ConstraintLayout monthlyLoadingLayout, @NonNull TextView monthlyTitle,
      @NonNull TextView title, @NonNull TextView titleDate, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.closeButton = closeButton;
    this.dailyDescription = dailyDescription;
    this.dailyLayout = dailyLayout;
    this.dailyLimit = dailyLimit;
    this.dailyLimitDescription = dailyLimitDescription;
    this.dailyLoadingLayout = dailyLoadingLayout;
    this.dailyTitle = dailyTitle;
    this.limitsDisclosure = limitsDisclosure;
    this.linearLayout = linearLayout;
    this.monthlyDescription = monthlyDescription;
    this.monthlyLayout = monthlyLayout;
    this.monthlyLimit = monthlyLimit;
    this.monthlyLimitDescription = monthlyLimitDescription;
    this.monthlyLoadingLayout = monthlyLoadingLayout;
    this.monthlyTitle = monthlyTitle;
    this.title = title;
    this.titleDate = titleDate;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAchLimitAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout parameters from, so the root's
    // own layout_width and layout_height attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAchLimitAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root that bind expects;
    // attaching is then done by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_ach_limit_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAchLimitAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow this order, so when several ids are absent the earliest one here is
      // reported; for example, with both daily_limit and title missing, the message names
      // daily_limit.
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.daily_description;
      TextView dailyDescription = ViewBindings.findChildViewById(rootView, id);
      if (dailyDescription == null) {
        break missingId;
      }

      id = R.id.daily_layout;
      ConstraintLayout dailyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyLayout == null) {
        break missingId;
      }

      id = R.id.daily_limit;
      TextView dailyLimit = ViewBindings.findChildViewById(rootView, id);
      if (dailyLimit == null) {
        break missingId;
      }

      id = R.id.daily_limit_description;
      TextView dailyLimitDescription = ViewBindings.findChildViewById(rootView, id);
      if (dailyLimitDescription == null) {
        break missingId;
      }

      id = R.id.daily_loading_layout;
      ConstraintLayout dailyLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyLoadingLayout == null) {
        break missingId;
      }

      id = R.id.daily_title;
      TextView dailyTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyTitle == null) {
        break missingId;
      }

      id = R.id.limits_disclosure;
      TextView limitsDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (limitsDisclosure == null) {
        break missingId;
      }

      // No lookup and no break here; a root that passes the nine lookups above but is not a
      // LinearLayout fails at this cast with a ClassCastException instead of a missing-id error.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.monthly_description;
      TextView monthlyDescription = ViewBindings.findChildViewById(rootView, id);
      if (monthlyDescription == null) {
        break missingId;
      }

      id = R.id.monthly_layout;
      ConstraintLayout monthlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthlyLayout == null) {
        break missingId;
      }

      id = R.id.monthly_limit;
      TextView monthlyLimit = ViewBindings.findChildViewById(rootView, id);
      if (monthlyLimit == null) {
        break missingId;
      }

      id = R.id.monthly_limit_description;
      TextView monthlyLimitDescription = ViewBindings.findChildViewById(rootView, id);
      if (monthlyLimitDescription == null) {
        break missingId;
      }

      id = R.id.monthly_loading_layout;
      ConstraintLayout monthlyLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthlyLoadingLayout == null) {
        break missingId;
      }

      id = R.id.monthly_title;
      TextView monthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthlyTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleDate;
      TextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; the root appears twice in the
      // argument list, as rootView and as linearLayout.
      return new BottomSheetAchLimitAboutBinding((LinearLayout) rootView, btnClose, closeButton,
          dailyDescription, dailyLayout, dailyLimit, dailyLimitDescription, dailyLoadingLayout,
          dailyTitle, limitsDisclosure, linearLayout, monthlyDescription, monthlyLayout,
          monthlyLimit, monthlyLimitDescription, monthlyLoadingLayout, monthlyTitle, title,
          titleDate, warningIcon);
    }
    // id still holds the lookup that broke out of the block; getResourceName gives the
    // package:type/entry form, so a missing warning_icon yields a message ending in
    // id/warning_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
