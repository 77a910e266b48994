/*
 * Maps the row_offers layout's action title, image, subtitle and title onto typed final fields,
 * with a MaterialCardView as the root. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, and call bind. bind checks all four ids in order. It either
 * builds the binding or throws naming the first missing id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

/**
 * Holds the card root and its four child views; instances are created only through bind.
 */
public final class RowOffersBinding implements ViewBinding {
  /**
   * The card returned by getRoot; it is the view that callers add to or remove from a container.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The action title displayed on the offer row
   */
  @NonNull
  public final TextView rowActionTitle;

  /**
   * The image displayed on the offer row
   */
  @NonNull
  public final AppCompatImageView rowImageView;

  /**
   * The subtitle of the row
   */
  @NonNull
  public final TextView rowSubTitle;

  /**
   * The primary data point displayed on the row
   */
  @NonNull
  public final TextView rowTitle;

  /**
   * Private, so only bind creates instances, after none of the views turned out null.
   */
  private RowOffersBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView rowActionTitle, @NonNull AppCompatImageView rowImageView,
      @NonNull TextView rowSubTitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowActionTitle = rowActionTitle;
    this.rowImageView = rowImageView;
    this.rowSubTitle = rowSubTitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the card gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false ensures the card itself, not the parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.row_offers, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOffersBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found.
    int id;
    // Order is row_action_title, row_image_view, row_sub_title, row_title; if the image and the
    // title are both missing, the image check breaks first and only row_image_view is reported.
    missingId: {
      id = R.id.row_action_title;
      TextView rowActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowActionTitle == null) {
        break missingId;
      }

      id = R.id.row_image_view;
      AppCompatImageView rowImageView = ViewBindings.findChildViewById(rootView, id);
      if (rowImageView == null) {
        break missingId;
      }

      id = R.id.row_sub_title;
      TextView rowSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSubTitle == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // ClassCastException if the root is not a MaterialCardView, unlike the ConstraintLayout
      // rows.
      return new RowOffersBinding((MaterialCardView) rootView, rowActionTitle, rowImageView,
          rowSubTitle, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: "Missing required view with ID: com.eltavo.app:id/row_image_view".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
