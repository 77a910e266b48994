/*
 * Binds the row_adobe_banner layout, a ConstraintLayout root holding an action Button, a close
 * ImageView, header and description TextViews, and an image. inflate creates the tree and
 * delegates to bind, which resolves each child by ID in field order and builds the binding only
 * when all five are present. constraintLayout is not a child: bind sets it to the root, so it and
 * getRoot return the same object. The first missing child stops the search and throws a
 * NullPointerException naming its ID.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowAdobeBannerBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button btnAction;

  @NonNull public final ImageView closeButton;

  /**
   * Same object as rootView; no ID lookup backs it.
   */
  @NonNull public final ConstraintLayout constraintLayout;

  @NonNull public final TextView description;

  @NonNull public final TextView header;

  @NonNull public final ImageView image;

  private RowAdobeBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView description, @NonNull TextView header, @NonNull ImageView image) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.description = description;
    this.header = header;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAdobeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAdobeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params while addView handles attaching, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_adobe_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAdobeBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken from the root with no null check, so it cannot trigger the missing-ID path; a root
      // that is not a ConstraintLayout throws ClassCastException here, before description is
      // checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // If both header and image are missing, the message names header, because the block exits at
      // the first null.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new RowAdobeBannerBinding((ConstraintLayout) rootView, btnAction, closeButton,
          constraintLayout, description, header, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
