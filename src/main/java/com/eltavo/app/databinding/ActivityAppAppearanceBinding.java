/*
 * Binds the appearance-mode layout: a RadioGroup and three RadioButtons for dark, light and
 * device-settings modes, each found by id under a LinearLayout root. Both inflate overloads end in
 * bind, which looks up each view in turn and throws NullPointerException naming the first one
 * absent; otherwise it builds a binding whose fields stay fixed.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityAppAppearanceBinding implements ViewBinding {

    /**
     * There is no public root field, so callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioGroup appAppearanceMode;

    @NonNull
    public final RadioButton darkModeBtn;

    @NonNull
    public final RadioButton deviceSettingsBtn;

    @NonNull
    public final RadioButton lightModeBtn;

    private ActivityAppAppearanceBinding(@NonNull LinearLayout rootView,
            @NonNull RadioGroup appAppearanceMode, @NonNull RadioButton darkModeBtn,
            @NonNull RadioButton deviceSettingsBtn, @NonNull RadioButton lightModeBtn) {
        this.rootView = rootView;
        this.appAppearanceMode = appAppearanceMode;
        this.darkModeBtn = darkModeBtn;
        this.deviceSettingsBtn = deviceSettingsBtn;
        this.lightModeBtn = lightModeBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppAppearanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, using parent only for layout params, then adds the root once
        // if attachToParent is true; true with a null parent throws NullPointerException in
        // addView.
        View root = inflater.inflate(R.layout.activity_app_appearance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppAppearanceBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // The group and its buttons are looked up by separate ids, so finding the group does
            // not mean the buttons are present.
            id = R.id.app_appearance_mode;
            RadioGroup appAppearanceMode = ViewBindings.findChildViewById(rootView, id);
            if (appAppearanceMode == null) {
                break missingId;
            }

            id = R.id.dark_mode_btn;
            RadioButton darkModeBtn = ViewBindings.findChildViewById(rootView, id);
            if (darkModeBtn == null) {
                break missingId;
            }

            id = R.id.device_settings_btn;
            RadioButton deviceSettingsBtn = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsBtn == null) {
                break missingId;
            }

            id = R.id.light_mode_btn;
            RadioButton lightModeBtn = ViewBindings.findChildViewById(rootView, id);
            if (lightModeBtn == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityAppAppearanceBinding((LinearLayout) rootView, appAppearanceMode,
                    darkModeBtn, deviceSettingsBtn, lightModeBtn);
        }
        // id holds the last id tried, the missing one, and getResourceName turns it into the full
        // name, for example "com.eltavo.app:id/dark_mode_btn".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
