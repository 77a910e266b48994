/*
 * Gives typed access to the two children of the fragment_choose_name_value_pair layout, a TextView
 * and a RecyclerView under a LinearLayout root. Both inflate overloads end in bind. bind finds
 * each child by id and only then calls the private constructor, so any instance holds all its
 * views, and a missing child raises a NullPointerException instead.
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

import com.eltavo.app.R;

public final class FragmentChooseNameValuePairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fragmentChooseNameValueTextView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentChooseNameValuePairBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentChooseNameValueTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragmentChooseNameValueTextView = fragmentChooseNameValueTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseNameValuePairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseNameValuePairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while passing false builds the root's layout params from
    // parent but returns the root itself rather than parent. Attaching is then done by hand, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_name_value_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseNameValuePairBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_choose_name_value_text_view;
      TextView fragmentChooseNameValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseNameValueTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast requires the layout's root to be a
      // LinearLayout, or a ClassCastException is thrown here.
      return new FragmentChooseNameValuePairBinding((LinearLayout) rootView,
          fragmentChooseNameValueTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
