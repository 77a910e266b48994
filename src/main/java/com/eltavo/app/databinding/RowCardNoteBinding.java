/*
 * Binds the row_card_note layout, whose root is cast to LinearLayout, so a different root type
 * throws ClassCastException. bind finds each view by id in a fixed order. The included divider is
 * found as a plain View and turned into its own DividerLineBinding, which this binding stores
 * instead of the raw view. Any absent id ends bind with a NullPointerException that names it.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

/**
 * The card's colours are set per severity by the holder; the divider is an included
 * DividerLineBinding below the card.
 */
public final class RowCardNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * This is a nested binding rather than a View: reach the divider's root with
   * dividerLine.getRoot() and its inner views through that binding.
   */
  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView rowMessage;

  private RowCardNoteBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView card,
      @NonNull DividerLineBinding dividerLine, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull TextView link, @NonNull TextView rowMessage) {
    this.rootView = rootView;
    this.card = card;
    this.dividerLine = dividerLine;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.link = link;
    this.rowMessage = rowMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCardNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_card_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardNoteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first missing id in the order card, divider_line, icon_left, icon_right, link,
    // row_message decides the message; for example, with link and row_message both absent, id is
    // R.id.link when the break runs.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.divider_line;
      // Typed as View, since only the included layout's own binding knows its root type.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // Only the included layout's root is looked up here; its own bind finds the views
      // inside it.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      // The divider is bound before this lookup, so if DividerLineBinding.bind throws, the icon,
      // link and message lookups never run.
      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.row_message;
      TextView rowMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowMessage == null) {
        break missingId;
      }

      // binding_dividerLine, not the raw divider view, goes into the constructor, so callers get
      // typed access to the include.
      return new RowCardNoteBinding((LinearLayout) rootView, card, binding_dividerLine, iconLeft,
          iconRight, link, rowMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
