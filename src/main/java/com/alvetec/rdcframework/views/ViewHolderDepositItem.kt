/*
 * Binds one deposit item to a RecyclerView row and pushes amount edits back into the shared
 * deposit model. The init block finds the row's views, styles them from the shared UISchema, and
 * wires the amount field so that the Done action, a back-key release, or typing a second decimal
 * digit at the end all call updateModelFromUIAmount. Each bind goes through updateUIFromModel,
 * which stores the item for that later write and sets button states, thumbnails, image borders,
 * the status line and the error tap target. Thumbnails arrive through the two bitmap callbacks
 * passed to getBitmap, which also toggle the camera controls.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.DepositFragmentInterface
import com.alvetec.rdcframework.dialogs.Tooltip
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.ResultsConverters
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositViewModel

/**
 * Custom deposit item layout from XML that is used to perform data binding for a single RecyclerView view item (within the deposit fragment)
 *
 */
internal class ViewHolderDepositItem
/**
 * Binds data to views within a RecyclerView for a deposit item that represents an amount, front-side image, and back-side image
 *
 */
(// Constructor
    context: Context,
    fragment: DepositFragmentInterface,
    depositViewModel: DepositViewModel,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    // Shared singleton model that supplies registration status, debug mode, the selected account
    // index and bitmaps, and receives amount updates.
    private val depositModel: DepositModel
    private val screenDensity: Float
    val buttonTakePhotos: MaterialButton
    /**
     * Returns the first RecyclerView item image view
     *
     * @return Image View the first RecyclerView item image view
     */
    val imageFront: BorderedImageView
    /**
     * Returns the second RecyclerView item image view
     *
     * @return Image View the second RecyclerView item image view
     */
    val imageBack: BorderedImageView
    // Kept so that listeners and callbacks running after init can reach the context, the fragment
    // and the view model.
    private val mContext: Context
    private val mFragment: DepositFragmentInterface
    private val mDepositViewModel: DepositViewModel
    /**
     * Returns the RecyclerView item label view
     *
     * @return Text View the RecyclerView item label view
     */
    val labelAmount: AppCompatTextView
    val editAmount: RDCEditText
    val groupErrors: LinearLayout
    val iconError: ImageView
    val iconErrorInfo: ImageView
    val labelError: AppCompatTextView
    val cameraIconBack: AppCompatImageButton
    /**
     * Returns the progress spinner view
     *
     * @return ProgressBar the progress spinner
     */
    val spinner: ProgressBar

    // Item last passed to updateUIFromModel. updateModelFromUIAmount writes the typed amount
    // against it and does nothing while it is null.
    private var depositItem: DepositItem? = null
    private val schema: UISchema
    // Opens the fragment's error details. It is attached to groupErrors only while the bound item
    // has at least one error or warning, and is cleared otherwise.
    val errorTapListener: View.OnClickListener
    // Receive the thumbnails that updateUIFromModel requests through getBitmap. A null bitmap
    // clears the image and brings back the matching camera control.
    private val frontImageCallback: DepositItem.ImageBitmapCallback
    private val backImageCallback: DepositItem.ImageBitmapCallback

    private fun updateModelFromUIAmount() {
        try {
            if (depositItem == null) {
                return
            }

            var tempString = editAmount.text.toString()

            if (tempString.contains("$")) {
                tempString = schema.currencyFormatter.parse(tempString)
                    ?.toString()!!
            }

            val amt = if (tempString.isNotEmpty()) {
                tempString.toDouble()
            } else {
                0.0
            }

            VIPViewUtils.hideKeyboard(mContext, editAmount)
            editAmount.clearFocus()

            // Nothing is stored when the view model holds no deposit value, but the keyboard has
            // already been dismissed by then.
            val dl = mDepositViewModel.getDeposit()
            val deposit = dl?.value

            deposit?.let {
                depositModel.updateDepositItemAmount(it, depositItem!!, amt)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Shows the spinner while the shared NetworkQueue reports an update running for this item, and
    // hides it otherwise. INVISIBLE keeps the spinner's layout space, so the row does not shift.
    // The item must be non-null, because the !! throws otherwise.
    fun updateSpinner(item: DepositItem?) {
        val q = NetworkQueue.sharedInstance()
        if (q.isItemUpdateRunning(item!!)) {
            spinner.visibility = View.VISIBLE
        } else {
            spinner.visibility = View.INVISIBLE
        }
    }

    // Rebinds every control to the given item. A null item or an unregistered model puts the row
    // into a disabled, empty state and returns early. Otherwise the buttons, thumbnails, amount,
    // image borders and status line are derived from which images are present, the amount, and the
    // error and warning counts. Exceptions are printed and swallowed, so a failure partway through
    // leaves the row partly updated.
    fun updateUIFromModel(item: DepositItem?) {
        depositItem = item;
        try {
            if (depositModel.debugMode) {
                if (depositItem == null) {
                    Log.d("RDCFramework", "ViewHolderDepositItem: updateUIFromModel itemId=null")
                } else {
                    val dbgLogMsg: String = java.lang.String.format(
                        "ViewHolderDepositItem: updateUIFromModel itemId=%d",
                        depositItem!!.itemId
                    )
                    Log.d("RDCFramework", dbgLogMsg)
                }
            }

            // Disabled state: controls are greyed to alpha 0.5 or cleared, and the click listeners
            // are removed. This stops a reused row from acting on a previously bound item.
            if (depositItem == null || depositModel.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED) {
                buttonTakePhotos.isEnabled = false
                buttonTakePhotos.alpha = 0.5f

                cameraIconBack.isEnabled = false
                cameraIconBack.alpha = 0.5f

                imageFront.setOnClickListener(null)
                imageFront.setImageBitmap(null as Bitmap?)
                imageFront.setBorderColor(0)

                imageBack.setOnClickListener(null)
                imageBack.setImageBitmap(null as Bitmap?)
                imageBack.setBorderColor(0)

                editAmount.isEnabled = false
                editAmount.setText("")

                // -1 means no account is selected
                val selectedAccountIndex = depositModel.getSelectedAccountIndex().value
                // The no-account hint appears only when the index is exactly -1. A null index or
                // any real selection leaves the status line blank.
                if (selectedAccountIndex == null || selectedAccountIndex != -1) {
                    iconError.visibility = View.INVISIBLE
                    labelError.text = ""
                } else  {
                    val infoImage =
                        VIPViewUtils.getTintedDrawable(mContext, R.drawable.rdc_info, schema.getColorTextSecondary(mContext))
                    iconError.setImageDrawable(infoImage)
                    iconError.visibility = View.VISIBLE
                    labelError.text = mContext.resources.getString(R.string.rdc_no_account_selected)
                }

                iconErrorInfo.visibility = View.INVISIBLE

                groupErrors.setOnClickListener(null)
                groupErrors.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))

                return
            }

            if (depositItem == null) {
                return
            }

            // Take photos is offered only before any image exists. Once either side is captured,
            // the thumbnail click listeners set below open the camera instead.
            buttonTakePhotos.isEnabled = !depositItem!!.isFrontImagePresent && !depositItem!!.isBackImagePresent
            buttonTakePhotos.alpha = if (buttonTakePhotos.isEnabled) 1.0f else 0.5f

            // The schema setting picks color or black-and-white thumbnails. Results come back
            // through the callbacks built in init.
            if (schema.showColorThumbs) {
                depositModel.getBitmap(depositItem!!, DepositItem.RDCImageType.FRONTCOLOR, 0, frontImageCallback)
                depositModel.getBitmap(depositItem!!, DepositItem.RDCImageType.BACKCOLOR, 0, backImageCallback)
            } else {
                depositModel.getBitmap(depositItem!!, DepositItem.RDCImageType.FRONTBW, 0, frontImageCallback)
                depositModel.getBitmap(depositItem!!, DepositItem.RDCImageType.BACKBW, 0, backImageCallback)
            }

            updateSpinner(item)

            // The back camera icon is usable only after the front is captured and before the back
            // is. For example, front present and back absent gives enabled, while both present
            // gives disabled.
            cameraIconBack.isEnabled = depositItem!!.isFrontImagePresent && !depositItem!!.isBackImagePresent
            cameraIconBack.alpha = if (cameraIconBack.isEnabled) 1.0f else 0.5f

            // Tapping the back thumbnail requires a front image to be present.
            imageBack.isEnabled = depositItem!!.isFrontImagePresent

            editAmount.isEnabled = true

            // A zero or negative amount leaves the field empty instead of showing a formatted
            // zero.
            if (depositItem!!.amount > 0.0) {
                editAmount.setText(
                    schema
                        .currencyFormatter
                        .format(depositItem!!.amount)
                )
            } else {
                editAmount.setText("")
            }

            // The first argument to showCamera is true for the front thumbnail and false for the
            // back. The second argument is false for both.
            imageFront.setOnClickListener {
                EventManager.sendUserEventNotification(EventManager.RDCUserEvents.takePhotosFront)
                mFragment.showCamera(
                    true,
                    false
                )
            }
            imageBack.setOnClickListener {
                EventManager.sendUserEventNotification(EventManager.RDCUserEvents.takePhotosBack)
                mFragment.showCamera(
                    false,
                    false
                )
            }

            // Each side's border follows the priority errors over warnings over success, so an
            // image with both an error and a warning shows the error color. A missing image gets
            // the secondary text color.
            var borderColor: Int
            if (depositItem!!.isFrontImagePresent) {
                borderColor = if (depositItem!!.hasFrontErrors()) {
                    schema.getColorError(mContext)
                } else if (depositItem!!.hasFrontWarnings()) {
                    schema.getColorWarning(mContext)
                } else {
                    schema.getColorSuccess(mContext)
                }
                imageFront.setBorderColor(borderColor)
            } else {
                imageFront.setBorderColor(schema.getColorTextSecondary(mContext))
            }

            if (depositItem!!.isBackImagePresent) {
                borderColor = if (depositItem!!.hasBackErrors()) {
                    schema.getColorError(mContext)
                } else if (depositItem!!.hasBackWarnings()) {
                    schema.getColorWarning(mContext)
                } else {
                    schema.getColorSuccess(mContext)
                }
                imageBack.setBorderColor(borderColor)
            } else {
                imageBack.setBorderColor(schema.getColorTextSecondary(mContext))
            }

            val nError = depositItem!!.countErrors()
            val nWarning = depositItem!!.countWarnings()

            // With no errors or warnings, the status line reports capture progress. The branches
            // are tested in order, so the first missing piece wins. For example, a row with no
            // front image and a zero amount asks for the front, not the amount. Hint icons are
            // drawn at half alpha, and only the complete state uses full alpha.
            if (nError == 0 && nWarning == 0) {
                groupErrors.setOnClickListener(null)
                groupErrors.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        android.R.color.transparent
                    )
                )

                iconErrorInfo.setImageDrawable(null)
                iconErrorInfo.visibility = View.INVISIBLE

                run {
                    if (depositItem!!.isFrontImagePresent && depositItem!!.isBackImagePresent && depositItem!!.amount > 0) {
                        labelError.text = mContext.resources.getString(R.string.rdc_image_ok)

                        val activeImage = VIPViewUtils.getTintedDrawable(
                            mContext,
                            R.drawable.rdc_accept,
                            schema.getColorSuccess(mContext)
                        )
                        iconError.setImageDrawable(activeImage)
                        iconError.visibility = View.VISIBLE
                        iconError.alpha = 1.0f
                    } else if (!depositItem!!.isFrontImagePresent) {
                        labelError.text = mContext.resources.getString(R.string.rdc_image_incomplete)

                        val activeImage = VIPViewUtils.getTintedDrawable(
                            mContext,
                            R.drawable.rdc_info,
                            schema.getColorTextSecondary(mContext)
                        )
                        iconError.setImageDrawable(activeImage)
                        iconError.visibility = View.VISIBLE
                        iconError.alpha = 0.5f
                    } else if (!depositItem!!.isBackImagePresent) {
                        labelError.text = mContext.resources
                            .getString(R.string.rdc_image_back_image_reqd)

                        val activeImage = VIPViewUtils.getTintedDrawable(
                            mContext,
                            R.drawable.rdc_info,
                            schema.getColorTextSecondary(mContext)
                        )
                        iconError.setImageDrawable(activeImage)
                        iconError.visibility = View.VISIBLE
                        iconError.alpha = 0.5f
                    } else if (depositItem!!.amount == 0.0) {
                        labelError.text = mContext.resources
                            .getString(R.string.rdc_image_amount_reqd)

                        val activeImage = VIPViewUtils.getTintedDrawable(
                            mContext,
                            R.drawable.rdc_caution,
                            schema.getColorWarning(mContext)
                        )
                        iconError.setImageDrawable(activeImage)
                        iconError.visibility = View.VISIBLE
                        iconError.alpha = 0.5f
                    } else {
                        iconError.visibility = View.INVISIBLE
                    }
                }

                // Returning here skips the block below, which would otherwise attach the error tap
                // listener.
                return
            }

            // When there is at least one error or warning, the whole group becomes tappable and
            // shows an info icon. Errors take precedence over warnings for the icon, the
            // background tint and the label.
            run {
                groupErrors.setOnClickListener(errorTapListener)

                val activeImage = VIPViewUtils.getTintedDrawable(
                    mContext,
                    R.drawable.rdc_info,
                    schema.getColorValue(mContext)
                )
                iconErrorInfo.setImageDrawable(activeImage)
                iconErrorInfo.visibility = View.VISIBLE

                if (nError > 0) {
                    val stopImage = VIPViewUtils.getTintedDrawable(mContext, R.drawable.rdc_stop, schema.getColorError(mContext))

                    iconError.setImageDrawable(stopImage)
                    iconError.contentDescription = mContext.resources.getString(R.string.rdc_error)
                    // An alpha of 12 out of 255 gives a background tint of roughly 5 percent over
                    // the row.
                    groupErrors.setBackgroundColor(ColorUtils.setAlphaComponent(schema.getColorError(mContext), 12))

                    // With exactly one error, the title comes from that error, not from a warning
                    // listed beside it: the front's if it has one, else the back's.
                    if (nError == 1)
                    {
                        val fErrors = depositItem!!.imageResultsFront

                        val fResult = fErrors.firstOrNull { !ResultsConverters.isWarning(it) }

                        // If neither list yields a non-warning result, labelError keeps the text
                        // it had before this bind.
                        if (fResult != null) {
                            labelError.text =
                                ResultsConverters.getErrorTitle(mContext, true, fResult)
                        } else {
                            val bErrors = depositItem!!.imageResultsBack

                            val bResult = bErrors.firstOrNull { !ResultsConverters.isWarning(it) }

                            if (bResult != null) {
                                labelError.text =
                                    ResultsConverters.getErrorTitle(mContext, false, bResult)
                            }
                        }

                    } else {
                        // The count is passed both as the plural quantity and as the format
                        // argument. For example, three errors select the plural form and fill in
                        // 3.
                        labelError.text = mContext.resources
                            .getQuantityString(R.plurals.rdc_image_errors, nError, nError)
                    }
                }
                else {
                    val cautionImage = VIPViewUtils.getTintedDrawable(mContext, R.drawable.rdc_caution, schema.getColorWarning(mContext))

                    iconError.setImageDrawable(cautionImage)
                    iconError.contentDescription = mContext.resources.getString(R.string.rdc_warning)
                    groupErrors.setBackgroundColor(ColorUtils.setAlphaComponent(schema.getColorWarning(mContext), 12))

                    if (nWarning == 1)
                    {
                        val fWarnings = depositItem!!.imageResultsFront

                        // This branch runs only when nError is 0, so the first front result, or
                        // failing that the first back result, is used without a warning filter.
                        val fResult = fWarnings.firstOrNull()

                        if (fResult != null) {
                            labelError.text =
                                ResultsConverters.getErrorTitle(mContext, true, fResult)
                        } else {
                            val bWarnings = depositItem!!.imageResultsBack

                            val bResult = bWarnings.firstOrNull()

                            if (bResult != null) {
                                labelError.text =
                                    ResultsConverters.getErrorTitle(mContext, false, bResult)
                            }
                        }

                    } else {
                        labelError.text = mContext.resources
                            .getQuantityString(R.plurals.rdc_image_warnings, nWarning, nWarning)
                    }
                }

                // Both the error path and the warning path end with the status icon fully visible.
                iconError.visibility = View.VISIBLE
                iconError.alpha = 1.0f
            }
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Runs once per holder. It caches the shared model and schema, finds and styles the views, and
    // wires listeners that stay attached across rebinds. Per-item state is applied later by
    // updateUIFromModel.
    init {
        depositModel = DepositModel.sharedInstance()
        schema = UISchema.sharedInstance()
        screenDensity = schema.getScreenDensity(context)

        mContext = context
        mFragment = fragment
        mDepositViewModel = depositViewModel

        buttonTakePhotos = itemView.findViewById(R.id.buttonTakePhotos)
        buttonTakePhotos.setTextColor(schema.getColorValue(context))
        buttonTakePhotos.setOnClickListener {
            EventManager.sendUserEventNotification(EventManager.RDCUserEvents.takePhotos)
            mFragment.takePhotos()
        }
        // A ColorStateList with a single empty state set matches every state, so the icon keeps
        // the schema's value color whether it is enabled, pressed or disabled.
        val activeStates = arrayOfNulls<IntArray>(1)
        activeStates[0] = IntArray(0)
        val activeColor = IntArray(1)
        activeColor[0] = schema.getColorValue(context)
        val activeColorList = ColorStateList(activeStates, activeColor)
        buttonTakePhotos.iconTint = activeColorList

        imageFront = itemView.findViewById(R.id.frontImage)
        imageFront.setBackgroundColor(schema.getColorBackgroundSecondary(context))
        imageBack = itemView.findViewById(R.id.backImage)
        imageBack.setBackgroundColor(schema.getColorBackgroundSecondary(context))
        cameraIconBack = itemView.findViewById(R.id.backImageIcon)
        // Starts disabled until updateUIFromModel finds a front image without a back image.
        cameraIconBack.isEnabled = false
        cameraIconBack.setImageDrawable(VIPViewUtils.getTintedDrawable(context, R.drawable.rdc_add_a_photo, schema.getColorValue(context)))

        val frontLabel = itemView.findViewById<AppCompatTextView?>(R.id.frontImageLabel)
        // The caption labels are optional in the layout, so they are styled only when found.
        if (frontLabel != null) {
            VIPViewUtils.setTypeface(frontLabel, schema.fontCaption)
        }

        val backLabel = itemView.findViewById<AppCompatTextView?>(R.id.backImageLabel)
        if (backLabel != null) {
            VIPViewUtils.setTypeface(backLabel, schema.fontCaption)
        }

        labelAmount = itemView.findViewById(R.id.labelAmount)
        editAmount = itemView.findViewById(R.id.editAmount)
        // The Done action commits the amount and consumes the event. Other actions return false,
        // so their default handling continues.
        editAmount.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    updateModelFromUIAmount()
                    return true
                }
                return false
            }
        })
        // Releasing the back key also commits the amount, so an edit is kept when the keyboard is
        // dismissed that way.
        editAmount.setKeyImeListener(object : RDCEditText.KeyImeListener {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                    updateModelFromUIAmount()
                }
            }
        })

	    editAmount.addTextChangedListener(object : TextWatcher {
		    // Set by onTextChanged when an edit completes two decimal places. afterTextChanged
		    // reads it within the same edit.
		    var bHideKeyboard = false

		    override fun afterTextChanged(e: Editable) {
			    if (bHideKeyboard) {
				    updateModelFromUIAmount()
			    }
		    }

		    override fun beforeTextChanged(
			    s: CharSequence,
			    start: Int,
			    count: Int,
			    after: Int
		    ) {
		    }

		    override fun onTextChanged(
			    s: CharSequence,
			    start: Int,
			    before: Int,
			    count: Int
		    ) {
			    // Reset on every change, so only the edit that reaches two decimals triggers a
			    // commit.
			    bHideKeyboard = false

			    val cs = s.toString()
			    if (cs.isEmpty()) {
				    return
			    }

			    // Commit the amount once two decimal places have been typed at the end
			    val parts = cs.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
			    // For example, typing 0 after "12.5" gives "12.50" with start 4 and length 5. The
			    // parts are then 12 and 50, so the flag is set. "12." splits into one part once
			    // the trailing empty piece is dropped. A setText replacement reports start 0, so
			    // rebinding a formatted amount longer than one character does not commit.
			    if (parts.size >= 2) {
				    val cents: Int = parts[1].length
				    if (cents == 2 && start == cs.length - 1) {
					    bHideKeyboard = true
				    }
			    }
		    }
	    })

        groupErrors = itemView.findViewById(R.id.groupErrors)
        iconError = itemView.findViewById(R.id.iconError)
        iconErrorInfo = itemView.findViewById(R.id.iconErrorInfo)
        labelError = itemView.findViewById(R.id.labelError)
        spinner = itemView.findViewById(R.id.spinner)
        // Hidden until updateSpinner sees an update running for the bound item.
        spinner.visibility = View.INVISIBLE

        errorTapListener = View.OnClickListener {
            // Clears the stored tooltip preference under this key before opening the error
            // details.
            Tooltip.clearTooltipPreference(context, "settings.deposit.showErrorDetailsTooltip")
            mFragment.showErrors()
        }

        VIPViewUtils.setTypeface(labelAmount, schema.fontCaption)
        VIPViewUtils.setTypeface(editAmount, schema.fontBody)
        VIPViewUtils.setTypeface(labelError, schema.fontBody)

        labelAmount.setTextColor(schema.getColorTextPrimary(context))
        editAmount.setTextColor(schema.getColorValue(context))
        labelError.setTextColor(schema.getColorTextSecondary(context))

        // A front bitmap takes the place of the take photos button. Without a bitmap, the button
        // returns so capture can start.
        frontImageCallback = object : DepositItem.ImageBitmapCallback {
            override fun callback(bitmap: Bitmap?) {
                if (bitmap != null) {
                    imageFront.setImageBitmap(bitmap)
                    buttonTakePhotos.visibility =
                    View.INVISIBLE
                } else {
                    imageFront.setImageDrawable(null)
                    buttonTakePhotos.visibility = View.VISIBLE
                }
            }
        }

        // Whenever a back bitmap exists, the back slot shows a tinted thumbs-up drawable, not the
        // returned bitmap. mutate gives this drawable its own state, so the color filter and the
        // alpha of 128 (about half opacity) do not change other users of the same resource.
        backImageCallback = object : DepositItem.ImageBitmapCallback {
            override fun callback(bitmap: Bitmap?) {
                if (bitmap != null) {
                    val tint = VIPViewUtils.getColorAttribute(
                        mContext,
                        android.R.attr.textColorSecondary
                    )
                    val drawable = ContextCompat.getDrawable(mContext, R.drawable.rdc_thumbs_up)!!
                    val d = drawable.mutate()
                    d.setColorFilter(PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN))
                    d.alpha = 128
                    imageBack.setImageDrawable(d)
                    cameraIconBack.visibility =
                    View.INVISIBLE
                } else {
                    imageBack.setImageDrawable(null)
                    cameraIconBack.visibility =
                    View.VISIBLE
                }
            }
        }
    }
}
