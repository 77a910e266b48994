/*
 * Shows an account screen's action buttons and animates a main action button into a small menu of
 * two sub-actions over a full-height overlay. The option list observed on the activity-scoped view
 * model decides which buttons appear, what they say and which activity callbacks they fire.
 * Opening and closing each start three animations together: a view Animation on the toolbar, a
 * background-colour Animation on the overlay, and an AnimatorSet that slides and fades the
 * buttons. The overlay's enabled flag records whether the menu is open and is flipped only when an
 * AnimatorSet ends. Both directions check that flag first, so each runs only from the opposite
 * state.
 */
package com.eltavo.app.modules.account

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentAccountActionsBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.invisible
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseFragment
import com.eltavo.app.utils.BackgroundColorAnimation
import com.eltavo.app.utils.ViewUtils

class AccountActionsFragment : BaseFragment() {
    /**
     * Null when the host activity does not implement AccountActionsCallbacks, and every click
     * handler then does nothing.
     */
    private var actionsCallback: AccountActionsCallbacks? = null
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance that the host
     * activity and its other fragments get.
     */
    private lateinit var viewModel: AccountViewViewModel
    private lateinit var binding: FragmentAccountActionsBinding
    /**
     * Holds the modal background colour with alpha forced to 0, and is the colour the overlay
     * starts at and fades back to on close.
     */
    private var backgroundColor: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountActionsBinding.inflate(LayoutInflater.from(context))
        actionsCallback = activity as? AccountActionsCallbacks
        viewModel = ViewModelProvider(requireActivity()).get(AccountViewViewModel::class.java)

        backgroundColor = ContextCompat.getColor(requireContext(), R.color.colorBackgroundModals)
        // Keeps the red, green and blue of the modal colour but sets alpha to 0, so the overlay is
        // fully transparent yet keeps the same hue.
        backgroundColor = Color.argb(
            0,
            Color.red(backgroundColor),
            Color.green(backgroundColor),
            Color.blue(backgroundColor)
        )

        binding.layoutView.setBackgroundColor(backgroundColor)
        // Both buttons start out of view, and the options observer decides which ones to show.
        binding.btnOtherActions.hide()
        binding.transfer.invisible()

        // False means the menu is closed; openExpandableBtnMenu and closeExpandableBtnMenu test
        // this flag and their end listeners flip it.
        binding.layoutView.isEnabled = false

        // Taps on the overlay close the menu only while it is open, because the flag becomes true
        // only when the opening animation finishes.
        binding.layoutView.setOnClickListener {
            if (binding.layoutView.isEnabled)
                closeExpandableBtnMenu()
        }
        binding.transfer.setOnClickListener { openExpandableBtnMenu() }
        binding.menuClose.setOnClickListener { closeExpandableBtnMenu() }
        setObservers()

        // All tinting is skipped when the fragment has no context.
        context?.let {
            val accountAccentColor = viewModel.getAccountAccentColor(it)
            binding.transfer.setTextColor(
                ContextCompat.getColor(
                    binding.transfer.context,
                    android.R.color.white
                )
            )

            binding.transfer.backgroundTintList =
                ColorStateList.valueOf(accountAccentColor)
            binding.menuClose.iconTint = ColorStateList.valueOf(accountAccentColor)
            binding.menuClose.strokeColor = ColorStateList.valueOf(accountAccentColor)

            binding.transfer.setBackgroundColor(accountAccentColor)
            binding.transferIn.setBackgroundColor(accountAccentColor)
            binding.transferOut.setBackgroundColor(accountAccentColor)

            // The two rows are enabled and, through the negated attribute, not enabled;
            // ColorStateList uses the first row that matches the view's state.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            // The disabled colour is the accent at alpha 128 of 255, about half opacity: an accent
            // of 0xFF2196F3 becomes 0x802196F3.
            val colors = intArrayOf(
                accountAccentColor,
                Color.argb(128, Color.red(accountAccentColor), Color.green(accountAccentColor), Color.blue(accountAccentColor))
            )
            val colorStateList = ColorStateList(states, colors)
            // btnOtherActions is disabled while the menu is open, so its text and stroke switch to
            // the half-opacity colour for that time.
            binding.btnOtherActions.setTextColor(colorStateList)
            binding.btnOtherActions.strokeColor = colorStateList
        }
        return binding.root
    }

    private fun setObservers() {
        // Runs for each new option list while the view lifecycle is active: it hides buttons that
        // have no matching option and then configures one button per option.
        viewModel.expandableButtonOptions.observe(viewLifecycleOwner, {
            if (!it.contains(AccountActionsOptions.OtherActions)) {
                binding.btnOtherActions.hide()
            }
            if (!it.contains(AccountActionsOptions.MakePayment) && !it.contains(AccountActionsOptions.Transfer)) {
                binding.transfer.hide()
            }
            // Transfer and MakePayment both write to the same three buttons, so when both are
            // present the one later in the list sets the labels and click handlers.
            it.forEach { option ->
                when (option) {
                    AccountActionsOptions.Transfer -> showTransferExpandableButton()
                    AccountActionsOptions.MakePayment -> showMakePaymentExpandableButton()
                    AccountActionsOptions.OtherActions -> showOtherActionsButton()
                }
            }
        })
    }

    /**
     * Collapses a menu that was left open when the fragment returns to the foreground, and does
     * nothing if the menu is already closed.
     */
    override fun onResume() {
        super.onResume()
        closeExpandableBtnMenu()
    }

    /**
     * Expands the menu, and returns early if the overlay flag says the menu is already open.
     */
    private fun openExpandableBtnMenu() {
        if (binding.layoutView.isEnabled) {
            return
        }

        context?.let {
            // Alpha is set to zero before the views are shown, so they fade in instead of flashing
            // at full opacity.
            binding.menuClose.alpha = 0f
            binding.transferIn.alpha = 0f
            binding.transferOut.alpha = 0f
            // The main button and btnOtherActions stay disabled while the menu is open, and the
            // closing path enables them again.
            binding.transfer.isEnabled = false

            binding.menuClose.show()
            binding.transferIn.show()
            binding.transferOut.show()
            binding.btnOtherActions.isEnabled = false

            //Set animation
            val distanceY = -1 * resources.getDimension(R.dimen.button_height)
            // Height of the action bar, or 0 when the fragment has no activity.
            val height = activity?.let { activity ->
                ViewUtils.getAttributedDimension(
                    activity,
                    android.R.attr.actionBarSize
                ).toInt()
            } ?: run {
                0
            }
            // The overlay is stretched to the application window height minus the action bar, so
            // it covers the screen below the bar and catches taps that close the menu.
            val windowHeight = PFApplication.getApplication().windowHeight - height
            val viewLayoutParams = binding.layoutView.layoutParams
            viewLayoutParams.height = windowHeight
            binding.layoutView.layoutParams = viewLayoutParams

            val interpolator = OvershootInterpolator()

            val colors = ContextCompat.getColor(binding.layoutToolbar.context, R.color.colorBackgroundModals)

            val background =  Color.argb(
                0,
                Color.red(colors),
                Color.green(colors),
                Color.blue(colors)
            )

            // The expanded toolbar height fits three buttons and two vertical margins; for
            // example, 48 px buttons and 16 px margins give 3*48 + 2*16 = 176 px.
            val toolbarAnimation = AccountActionsFragmentAnimation(
                binding.layoutToolbar,
                (resources.getDimension(R.dimen.button_height) * 3 + resources.getDimension(R.dimen.standard_vertical_margin) * 2).toInt(),
                background
            )

            // Long division gives the toolbar 87 ms of the 175 ms, so it finishes before the
            // buttons settle.
            toolbarAnimation.duration = animationDuration / 2
            toolbarAnimation.interpolator = AccelerateInterpolator()

            // Animates the overlay toward the modal colour read from resources at its full alpha.
            val viewAnimation = BackgroundColorAnimation(binding.layoutView, ContextCompat.getColor(binding.layoutView.context, R.color.colorBackgroundModals))
            viewAnimation.duration = animationDuration
            viewAnimation.interpolator = AccelerateInterpolator()

            // Each ObjectAnimator is given only an end value, so it starts from the property's
            // current value.
            val translationDebt =
                ObjectAnimator.ofFloat(binding.transferIn, "translationY", distanceY * 2).apply {
                    this.interpolator = interpolator
                }

            val translationSavings =
                ObjectAnimator.ofFloat(binding.transferOut, "translationY", distanceY).apply {
                    this.interpolator = interpolator
                }

            val alphaCloseView = ObjectAnimator.ofFloat(binding.menuClose, "alpha", 1f).apply {
                this.interpolator =
                    AccelerateInterpolator()
            }
            val alphaMainButton = ObjectAnimator.ofFloat(binding.transfer, "alpha", 0f).apply {
                this.interpolator =
                    AccelerateInterpolator()
            }
            val alphaDebt = ObjectAnimator.ofFloat(binding.transferIn, "alpha", 1f).apply {
                this.interpolator = AccelerateInterpolator()
            }
            val alphaSavings = ObjectAnimator.ofFloat(binding.transferOut, "alpha", 1f).apply {
                this.interpolator = AccelerateInterpolator()
            }

            // The set's duration overrides each child's duration, while each child keeps its own
            // interpolator.
            val animatorSet = AnimatorSet().apply {
                playTogether(
                    translationDebt, translationSavings,
                    alphaCloseView,
                    alphaMainButton, alphaDebt, alphaSavings
                )
                duration = animationDuration
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    // The open state is recorded only here: the main button is hidden, the close
                    // button becomes usable, focus is announced on the first sub-action, and the
                    // overlay flag turns true.
                    override fun onAnimationEnd(animation: Animator) {
                        binding.transfer.invisible()
                        binding.menuClose.isEnabled = true
                        binding.transferIn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

                        binding.layoutView.isEnabled = true
                        val bgColor = ContextCompat.getColor(binding.layoutToolbar.context, R.color.colorBackgroundModals)

                        // Once expanded, the toolbar background is set to the transparent modal
                        // colour.
                        binding.layoutToolbar.setBackgroundColor(Color.argb(
                            0,
                            Color.red(bgColor),
                            Color.green(bgColor),
                            Color.blue(bgColor)
                        ))
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }

            // The sub-actions and the close button can receive focus and reach screen readers only
            // while the menu is open, and closing turns both settings off.
            binding.transferIn.isFocusable = true
            binding.transferOut.isFocusable = true
            binding.menuClose.isFocusable = true

            binding.transferIn.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.transferOut.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.menuClose.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

            // All three animations start together, and the open flag stays false until the
            // AnimatorSet's end listener runs.
            binding.layoutToolbar.startAnimation(toolbarAnimation)
            binding.layoutView.startAnimation(viewAnimation)
            animatorSet.start()
        }
    }

    /**
     * Collapses the menu, and returns early unless the overlay flag says the menu is open, which
     * makes the call from onResume harmless when the menu is already closed.
     */
    private fun closeExpandableBtnMenu() {
        if (!binding.layoutView.isEnabled) {
            return
        }

        context?.let {
            binding.menuClose.isEnabled = false
            // The main button is shown at once but stays disabled until the animation ends.
            binding.transfer.show()
            binding.btnOtherActions.isEnabled = true

            // Collapsed toolbar height is two vertical margins plus the larger current measured
            // height of btnOtherActions and the main button.
            val height = (resources.getDimension(R.dimen.standard_vertical_margin) * 2).toInt() + maxOf(binding.btnOtherActions.height, binding.transfer.height)

            // Animates the toolbar back to the collapsed height and the regular background colour.
            val toolbarAnimation = AccountActionsFragmentAnimation(
                binding.layoutToolbar,
                height,
                ContextCompat.getColor(binding.layoutToolbar.context, R.color.colorBackground)
            )

            // Fades the overlay back to the transparent colour computed in onCreateView.
            val viewAnimation = BackgroundColorAnimation(binding.layoutView, backgroundColor)
            viewAnimation.duration = animationDuration
            viewAnimation.interpolator = DecelerateInterpolator()

            toolbarAnimation.duration = animationDuration
            toolbarAnimation.interpolator = DecelerateInterpolator()

            val translationDebt =
                ObjectAnimator.ofFloat(binding.transferIn, "translationY", 0F)

            val translationSavings =
                ObjectAnimator.ofFloat(binding.transferOut, "translationY", 0f)

            val alphaCloseView = ObjectAnimator.ofFloat(binding.menuClose, "alpha", 0f)
            val alphaMainButton = ObjectAnimator.ofFloat(binding.transfer, "alpha", 1f)
            val alphaDebt = ObjectAnimator.ofFloat(binding.transferIn, "alpha", 0f)
            val alphaSavings = ObjectAnimator.ofFloat(binding.transferOut, "alpha", 0f)
            val alphaOtherOptions = ObjectAnimator.ofFloat(binding.btnOtherActions, "alpha", 1f)

            val animatorSet = AnimatorSet().apply {
                playTogether(
                    translationDebt, translationSavings,
                    alphaCloseView, alphaMainButton, alphaDebt, alphaSavings, alphaOtherOptions
                )
                duration = animationDuration
                // Unlike the opening set, this set-level interpolator is applied to all seven
                // child animators.
                interpolator = DecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // The overlay shrinks back to wrap its content so it no longer covers the
                        // screen, and this step is skipped if the view has no layout params.
                        val layoutParams = binding.layoutView.layoutParams
                        layoutParams?.let {
                            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            binding.layoutView.layoutParams = it
                        }
                        binding.menuClose.invisible()
                        binding.transferIn.hide()
                        binding.transferOut.hide()

                        // The flag returns to closed only here, so openExpandableBtnMenu keeps
                        // returning early until the collapse has finished.
                        binding.layoutView.isEnabled = false
                        binding.transfer.isEnabled = true
                        binding.transfer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }

            binding.transferIn.isFocusable = false
            binding.transferOut.isFocusable = false
            binding.menuClose.isFocusable = false

            binding.transferIn.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            binding.transferOut.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            binding.menuClose.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            binding.layoutView.startAnimation(viewAnimation)
            binding.layoutToolbar.startAnimation(toolbarAnimation)
            animatorSet.start()
        }
    }

    /**
     * Labels the main button and both sub-actions for transfers, and wires the sub-actions to the
     * transfer-in and transfer-out callbacks.
     */
    private fun showTransferExpandableButton() {
        // The button is shown only while it is enabled; while the menu is open it is disabled and
        // stays out of view.
        if (binding.transfer.isEnabled)
            binding.transfer.show()

        // The sub-actions stay invisible until the menu opens.
        binding.transferIn.invisible()
        binding.transferOut.invisible()

        context?.let {
            binding.transfer.text = it.getString(R.string.transfer)
            binding.transferIn.text = it.getString(R.string.transfer_in)
            binding.transferOut.text = it.getString(R.string.transfer_out)
        }

        binding.transferIn.setOnClickListener { actionsCallback?.onClickTransferIn() }
        binding.transferOut.setOnClickListener { actionsCallback?.onClickTransferOut() }
    }

    /**
     * Uses the same three buttons as the transfer variant, but with payment labels, and routes the
     * sub-actions to the recurring and one-time payment callbacks.
     */
    private fun showMakePaymentExpandableButton() {
        if (binding.transfer.isEnabled)
            binding.transfer.show()

        binding.transferIn.invisible()
        binding.transferOut.invisible()

        context?.let {
            binding.transfer.text = it.getString(R.string.make_a_payment)
            binding.transferIn.text = it.getString(R.string.transactionRecurring)
            binding.transferOut.text = it.getString(R.string.one_time)
        }

        binding.transferIn.setOnClickListener { actionsCallback?.onClickPaymentRecurring() }
        binding.transferOut.setOnClickListener { actionsCallback?.onClickPaymentOneTime() }
    }

    private fun showOtherActionsButton() {
        // isShown is false if this view or any of its ancestors is not visible, and in that case
        // the button is shown and its listener is set again.
        if (binding.btnOtherActions.isShown) return
        binding.btnOtherActions.show()
        binding.btnOtherActions.setOnClickListener { actionsCallback?.onClickOtherActions() }
    }

    companion object {
        fun newInstance(): AccountActionsFragment {
            return AccountActionsFragment()
        }

        /**
         * Duration in milliseconds, used by every animator and view animation here and halved for
         * the opening toolbar animation.
         */
        const val animationDuration: Long = 175
    }
}
