/*
 * Binds row_simple_info, a LinearLayoutCompat root with a label and a content text view. inflate
 * builds the tree and hands the root to bind, which finds both views by id and builds an instance
 * only when both exist.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowSimpleInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView textviewContent;

  @NonNull
  public final TextView textviewLabel;

  private RowSimpleInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView textviewContent, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.textviewContent = textviewContent;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSimpleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters only; attaching is done by addView afterwards, so bind
   * receives the inflated root.
   */
  @NonNull
  public static RowSimpleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_simple_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSimpleInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Content is searched before label, so if both are absent the exception names
    // textview_content.
    missingId: {
      id = R.id.textview_content;
      TextView textviewContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewContent == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; a root of any other type, such as a plain
      // LinearLayout, throws ClassCastException.
      return new RowSimpleInfoBinding((LinearLayoutCompat) rootView, textviewContent,
          textviewLabel);
    }
    // This line runs only after a break and names the first id not found in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
