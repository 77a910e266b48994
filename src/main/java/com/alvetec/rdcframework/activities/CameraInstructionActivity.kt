/*
 * Shows full-screen camera instructions for one kind (front, back or preview), chosen by a string
 * intent extra, inside a themed layout with a do-not-show checkbox and a continue button. onCreate
 * reads the kind first and applies the UISchema theme before inflating the layout. It then adds
 * the matching fragment and wires the checkbox to the per-side show-instruction preference and to
 * EventManager notifications. The continue button and the home menu item both just finish the
 * activity.
 */
package com.alvetec.rdcframework.activities

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.Lifecycle
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.RDCConstants
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.views.UISchema

class CameraInstructionActivity: AppCompatActivity(), MenuProvider {

    /**
     * Defaults to FRONT when the extra is missing; this value picks the fragment, the preference
     * key and the events sent.
     */
    private var mInstructionKind = RDCInstructionKind.FRONT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get intent extras
        intent.extras?.getString(RDCConstants.RDC_INTENT_EXTRA_INSTRUCTION_KIND)?.let {
            // valueOf needs the extra to match an RDCInstructionKind constant name exactly; any
            // other string throws IllegalArgumentException.
            mInstructionKind = RDCInstructionKind.valueOf(it)
        }

        // theme
        val uiSchema = UISchema.sharedInstance()
        // setTheme must run before setContentView to affect the inflated views; an id of 0 or less
        // keeps the activity's existing theme.
        if (uiSchema.themeResourceId > 0)
            setTheme(uiSchema.themeResourceId)

        setContentView(R.layout.rdc_activity_camera_instruction)

        // hide status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later, the status bar is hidden through the window's insets
            // controller, and the safe call skips this when no controller is returned.
            window.insetsController?.hide(android.view.WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // footer background color
        val cameraInstructions = findViewById<ConstraintLayout>(R.id.cameraInstructions)
        val footerLayout = cameraInstructions.findViewById<LinearLayout>(R.id.footer)
        footerLayout.setBackgroundColor(uiSchema.getColorPrimary(this))

        val checkDoNotShow = cameraInstructions.findViewById<CheckBox>(R.id.checkDoNotShow)
        checkDoNotShow.setTextColor(uiSchema.getColorBarLabel(this))
        uiSchema.fontCaption?.let {
            checkDoNotShow.typeface = it
        }

        // Adds the fragment only on a fresh start, because after recreation the FragmentManager
        // restores the one already added, and adding again would stack a second fragment.
        if (savedInstanceState == null) {
            // create and add the Camera Instructions in the fragment container
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            when (mInstructionKind) {
                RDCInstructionKind.FRONT -> {
                    val fragment = CameraInstructionFrontFragment()
                    fragmentTransaction.add(R.id.fragmentContainer, fragment)
                }
                RDCInstructionKind.BACK -> {
                    val fragment = CameraInstructionBackFragment()
                    fragmentTransaction.add(R.id.fragmentContainer, fragment)
                }
                RDCInstructionKind.PREVIEW -> {
                    val fragment = CameraInstructionsPreviewFragment()
                    fragmentTransaction.add(R.id.fragmentContainer, fragment)
                }
            }
            fragmentTransaction.commit()
        }

        // color for the check box
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        // Colors follow the order of states: the checked state gets the bar-button color, and the
        // empty state set matches every other state, so those get the label color.
        val colors = intArrayOf(
            uiSchema.getColorBarButton(this),
            uiSchema.getColorBarLabel(this)
        )
        val myList = ColorStateList(states, colors)

        CompoundButtonCompat.setButtonTintList(checkDoNotShow, myList)
        when (mInstructionKind) {
            RDCInstructionKind.FRONT, RDCInstructionKind.BACK -> {
                // show/hide check box
                val sharedPrefs = getSharedPreferences(RDCConstants.RDC_SETTINGS_FILE, MODE_PRIVATE)
                // The box shows the inverse of the stored flag, so show=true (the default) appears
                // unchecked.
                checkDoNotShow.isChecked = !sharedPrefs.getBoolean(
                    if (mInstructionKind == RDCInstructionKind.FRONT)
                        RDCConstants.RDC_PREFERENCE_DEPOSIT_SHOW_FRONT_INSTRUCTION
                    else
                        RDCConstants.RDC_PREFERENCE_DEPOSIT_SHOW_BACK_INSTRUCTION,
                    true
                )
                // The listener is attached after the initial isChecked, so setting up the starting
                // state sends no event and writes nothing.
                checkDoNotShow.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        EventManager.sendUserEventNotification(
                            if (mInstructionKind == RDCInstructionKind.FRONT)
                                EventManager.RDCUserEvents.setFrontInstructionDoNotShowOn
                            else
                                EventManager.RDCUserEvents.setBackInstructionDoNotShowOn
                        )
                    } else {
                        EventManager.sendUserEventNotification(
                            if (mInstructionKind == RDCInstructionKind.FRONT)
                                EventManager.RDCUserEvents.setFrontInstructionDoNotShowOff
                            else
                                EventManager.RDCUserEvents.setBackInstructionDoNotShowOff
                        )
                    }
                    val prefsEditor = sharedPrefs.edit()
                    // Stores the negation: checking "do not show" writes false, and
                    // AlignmentImageAnimationListener reads that same key when it decides whether
                    // to show a tooltip.
                    prefsEditor.putBoolean(
                        if (mInstructionKind == RDCInstructionKind.FRONT)
                            RDCConstants.RDC_PREFERENCE_DEPOSIT_SHOW_FRONT_INSTRUCTION
                        else
                            RDCConstants.RDC_PREFERENCE_DEPOSIT_SHOW_BACK_INSTRUCTION,
                        !isChecked
                    )
                    // apply writes asynchronously, so the listener does not block the UI thread.
                    prefsEditor.apply()
                }
            }
            RDCInstructionKind.PREVIEW -> {
                // INVISIBLE keeps the checkbox's space in the layout, unlike GONE.
                checkDoNotShow.visibility = View.INVISIBLE
            }
        }

        // check AlwaysShowCameraInstructions is true, hide check box
        if (DepositModel.sharedInstance().alwaysShowCameraInstructions) {
            // Overrides the per-kind setup above: when alwaysShowCameraInstructions is set, the
            // box is hidden for every kind, though its listener and checked state stay in place.
            checkDoNotShow.visibility = View.INVISIBLE
        }

        // button to dismiss activity
        val buttonContinue = cameraInstructions.findViewById<Button>(R.id.buttonContinue)
        uiSchema.fontButton?.let {
            buttonContinue.typeface = it
        }
        buttonContinue.setTextColor(uiSchema.getColorOnPrimary(this))
        buttonContinue.setOnClickListener {
            finish()
        }

        // Registers this activity as its own menu provider, active only while resumed, so
        // onMenuItemSelected receives the home/up press.
        this.addMenuProvider(this, this, Lifecycle.State.RESUMED)

    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // don't display menu items
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // android.R.id.home is the action bar's home/up button
        if(menuItem.itemId == android.R.id.home) {
            // Home/up finishes the activity like the continue button; returning true marks the
            // item handled, while false leaves other items to other handlers.
            finish()
            return true
        }
        return false
    }

}
