/*
 * Inflates or wraps the row_transactions_card layout, a MaterialCardView root containing a
 * RecyclerView with the ID recycler_view. Both inflate overloads pass the root to bind. bind finds
 * the RecyclerView among the card's children and stores the card twice, as rootView and as
 * rowTransactionsCard. A card without the list makes bind throw, naming recycler_view.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.eltavo.app.R;

/**
 * A view binding class for views and XMLS.
 */
public final class RowTransactionsCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, kept public under the layout's own ID name.
   */
  @NonNull
  public final MaterialCardView rowTransactionsCard;

  private RowTransactionsCardBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialCardView rowTransactionsCard) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rowTransactionsCard = rowTransactionsCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTransactionsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTransactionsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params for the card without attaching it; attachToParent true adds
    // it below and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.row_transactions_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTransactionsCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only one lookup can fail, so any break here means recycler_view was missing.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken by casting the root, not by ID lookup; the cast throws ClassCastException for a
      // non-card root.
      MaterialCardView rowTransactionsCard = (MaterialCardView) rootView;

      return new RowTransactionsCardBinding((MaterialCardView) rootView, recyclerView,
          rowTransactionsCard);
    }
    // The message carries the resource name of recycler_view instead of its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
