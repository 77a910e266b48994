/*
 * Wraps the inflated layout of a form with account, member and name text fields, add and delete
 * buttons, a title and an included message row, and keeps each view in a final field so callers
 * skip repeated lookups. Both inflate overloads end in bind, and bind can also be called on a view
 * inflated elsewhere. bind looks up every required view in a fixed order and either builds the
 * binding or throws NullPointerException naming the first view it could not find. Once built, the
 * fields never change, so a binding holds the same views for its whole life.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

/**
 * Exposes the layout's views as public final fields, while the root is held privately and reached
 * through getRoot.
 */
public final class ActivityAddInternalPayeeBinding implements ViewBinding {

    /**
     * Holds the same LinearLayout as rootView, because bind passes the cast root view for both,
     * and getRoot returns this one.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextInputEditText activityAddInternalPayeeAccountEditText;

    @NonNull
    public final TextInputLayout activityAddInternalPayeeAccountTextinputlayout;

    @NonNull
    public final MaterialButton activityAddInternalPayeeAddButton;

    @NonNull
    public final MaterialButton activityAddInternalPayeeDeleteButton;

    @NonNull
    public final TextInputEditText activityAddInternalPayeeMemberEditText;

    @NonNull
    public final TextInputLayout activityAddInternalPayeeMemberTextinputlayout;

    @NonNull
    public final TextInputEditText activityAddInternalPayeeNameEditText;

    @NonNull
    public final TextInputLayout activityAddInternalPayeeNameTextinputlayout;

    @NonNull
    public final TextView activityAddInternalPayeeTitle;

    /**
     * Not a plain view: bind wraps the view with id disclaimer in its own RowMessageItemBinding,
     * so the row's inner views are reached through this object.
     */
    @NonNull
    public final RowMessageItemBinding disclaimer;

    /**
     * Public handle on the root, the same object as the private root field, so callers may use
     * either.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Private, so instances come only from bind, which checks every view before calling this
     * constructor.
     */
    private ActivityAddInternalPayeeBinding(@NonNull LinearLayout root,
            @NonNull TextInputEditText activityAddInternalPayeeAccountEditText,
            @NonNull TextInputLayout activityAddInternalPayeeAccountTextinputlayout,
            @NonNull MaterialButton activityAddInternalPayeeAddButton,
            @NonNull MaterialButton activityAddInternalPayeeDeleteButton,
            @NonNull TextInputEditText activityAddInternalPayeeMemberEditText,
            @NonNull TextInputLayout activityAddInternalPayeeMemberTextinputlayout,
            @NonNull TextInputEditText activityAddInternalPayeeNameEditText,
            @NonNull TextInputLayout activityAddInternalPayeeNameTextinputlayout,
            @NonNull TextView activityAddInternalPayeeTitle, @NonNull RowMessageItemBinding disclaimer,
            @NonNull LinearLayout rootView) {
        this.root = root;
        this.activityAddInternalPayeeAccountEditText = activityAddInternalPayeeAccountEditText;
        this.activityAddInternalPayeeAccountTextinputlayout = activityAddInternalPayeeAccountTextinputlayout;
        this.activityAddInternalPayeeAddButton = activityAddInternalPayeeAddButton;
        this.activityAddInternalPayeeDeleteButton = activityAddInternalPayeeDeleteButton;
        this.activityAddInternalPayeeMemberEditText = activityAddInternalPayeeMemberEditText;
        this.activityAddInternalPayeeMemberTextinputlayout = activityAddInternalPayeeMemberTextinputlayout;
        this.activityAddInternalPayeeNameEditText = activityAddInternalPayeeNameEditText;
        this.activityAddInternalPayeeNameTextinputlayout = activityAddInternalPayeeNameTextinputlayout;
        this.activityAddInternalPayeeTitle = activityAddInternalPayeeTitle;
        this.disclaimer = disclaimer;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAddInternalPayeeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root gets no layout params from a parent and the
        // caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddInternalPayeeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can build layout params for the root, and false
        // here keeps the inflater from attaching, so the attach happens once, just below.
        View root = inflater.inflate(R.layout.activity_add_internal_payee, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind works the same whether or not the root was attached, since the lookups search only
        // below the root.
        return bind(root);
    }

    @NonNull
    public static ActivityAddInternalPayeeBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.activity_add_internal_payee_account_editText;
            // Views are looked up in this order, so when several are absent the error names the
            // first in this sequence, here the account edit text.
            TextInputEditText activityAddInternalPayeeAccountEditText = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeAccountEditText == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_account_textinputlayout;
            TextInputLayout activityAddInternalPayeeAccountTextinputlayout = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeAccountTextinputlayout == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_add_button;
            MaterialButton activityAddInternalPayeeAddButton = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeAddButton == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_delete_button;
            MaterialButton activityAddInternalPayeeDeleteButton = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeDeleteButton == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_member_editText;
            TextInputEditText activityAddInternalPayeeMemberEditText = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeMemberEditText == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_member_textinputlayout;
            TextInputLayout activityAddInternalPayeeMemberTextinputlayout = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeMemberTextinputlayout == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_name_editText;
            TextInputEditText activityAddInternalPayeeNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeNameEditText == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_name_textinputlayout;
            TextInputLayout activityAddInternalPayeeNameTextinputlayout = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeNameTextinputlayout == null) {
                break missingId;
            }

            id = R.id.activity_add_internal_payee_title;
            TextView activityAddInternalPayeeTitle = ViewBindings.findChildViewById(rootView, id);
            if (activityAddInternalPayeeTitle == null) {
                break missingId;
            }

            // The disclaimer is first looked up as a plain View, so a missing include is reported
            // like any other missing id before its inner binding is built.
            id = R.id.disclaimer;
            View disclaimer = ViewBindings.findChildViewById(rootView, id);
            if (disclaimer == null) {
                break missingId;
            }
            // RowMessageItemBinding.bind checks the included row's own views and can throw in its
            // turn.
            RowMessageItemBinding binding_disclaimer = RowMessageItemBinding.bind(disclaimer);

            // A second cast of the same root for the public rootView field; both casts throw
            // ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout rootView1 = (LinearLayout) rootView;

            return new ActivityAddInternalPayeeBinding((LinearLayout) rootView,
                    activityAddInternalPayeeAccountEditText, activityAddInternalPayeeAccountTextinputlayout,
                    activityAddInternalPayeeAddButton, activityAddInternalPayeeDeleteButton,
                    activityAddInternalPayeeMemberEditText, activityAddInternalPayeeMemberTextinputlayout,
                    activityAddInternalPayeeNameEditText, activityAddInternalPayeeNameTextinputlayout,
                    activityAddInternalPayeeTitle, binding_disclaimer, rootView1);
        }
        // getResourceName gives the full name, for example "com.eltavo.app:id/disclaimer",
        // so the message names the absent layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through break missingId, when id still holds the last id tried, which is
        // the one not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
