/*
 * Binds the fragment_view_contactinfo layout, whose top NestedScrollView contains a logo
 * ImageView, a title TextView, a message TextView and a RecyclerView. inflate produces the view
 * tree and bind checks the four children in turn. If one is absent, bind throws a
 * NullPointerException named after that id. Otherwise it returns an instance whose fields point at
 * the found views.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class FragmentViewContactinfoBinding implements ViewBinding {
  /**
   * Scroll container at the top of the layout, returned by getRoot. This view, not its children,
   * is what gets added to a parent.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView fragmentOnboardContactinfoLogo;

  @NonNull
  public final TextView fragmentOnboardContactinfoMessage;

  @NonNull
  public final RecyclerView fragmentOnboardContactinfoRecyclerView;

  @NonNull
  public final TextView fragmentOnboardContactinfoTitle;

  private FragmentViewContactinfoBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView fragmentOnboardContactinfoLogo,
      @NonNull TextView fragmentOnboardContactinfoMessage,
      @NonNull RecyclerView fragmentOnboardContactinfoRecyclerView,
      @NonNull TextView fragmentOnboardContactinfoTitle) {
    this.rootView = rootView;
    this.fragmentOnboardContactinfoLogo = fragmentOnboardContactinfoLogo;
    this.fragmentOnboardContactinfoMessage = fragmentOnboardContactinfoMessage;
    this.fragmentOnboardContactinfoRecyclerView = fragmentOnboardContactinfoRecyclerView;
    this.fragmentOnboardContactinfoTitle = fragmentOnboardContactinfoTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewContactinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewContactinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so that the inflater does not add the view itself. Adding happens only in
    // the branch below, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_view_contactinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewContactinfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if the logo and message are present but the recycler view is absent, id holds
    // fragment_onboard_contactinfo_recycler_view when the break runs, and the title is never
    // looked up.
    missingId: {
      id = R.id.fragment_onboard_contactinfo_logo;
      ImageView fragmentOnboardContactinfoLogo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardContactinfoLogo == null) {
        break missingId;
      }

      id = R.id.fragment_onboard_contactinfo_message;
      TextView fragmentOnboardContactinfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardContactinfoMessage == null) {
        break missingId;
      }

      id = R.id.fragment_onboard_contactinfo_recycler_view;
      RecyclerView fragmentOnboardContactinfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardContactinfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_onboard_contactinfo_title;
      TextView fragmentOnboardContactinfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardContactinfoTitle == null) {
        break missingId;
      }

      // The cast to NestedScrollView throws ClassCastException when bind is given a root of
      // another type.
      return new FragmentViewContactinfoBinding((NestedScrollView) rootView,
          fragmentOnboardContactinfoLogo, fragmentOnboardContactinfoMessage,
          fragmentOnboardContactinfoRecyclerView, fragmentOnboardContactinfoTitle);
    }
    // Reached only by a break. The resource name of the failed id becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
