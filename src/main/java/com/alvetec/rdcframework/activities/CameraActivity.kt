/*
 * Runs the capture screen for one side of one deposit item: it waits for the shared deposit, shows
 * instructions or a short alignment hint, takes a photo through CameraPreview, and processes it
 * with VIPLibrary. Control flows from takePicture to the preview, then setPhoto stores the
 * captured bytes and pictureTaken starts processPhoto on the image-processing executor. The
 * results go into the bitmap and byte fields, and back on the main thread the activity shows
 * either a preview for review or an error dialog. acceptPhoto copies the bytes into DepositModel,
 * queues an upload on the disk-I/O executor and finishes with CAMERA_RESULT_SUCCESS. bitmapInput
 * is shared by the processing and slider threads under bitmapLock, and in auto mode the activity
 * captures the front and then the back before finishing.
 */
package com.alvetec.rdcframework.activities

import android.app.ActivityOptions
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.slider.Slider
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.dialogs.Tooltip
import com.alvetec.rdcframework.dialogs.WorkingDialog
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCImageSide
import com.alvetec.rdcframework.model.ResultsConverters
import com.alvetec.rdcframework.network.DepositItemUpdateOperation.RDCDepositItemUpdateOperationType
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.utility.EventManager.RDCUserEvents
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.CameraOverlay
import com.alvetec.rdcframework.views.CameraPreview
import com.alvetec.rdcframework.views.FocusRectView
import com.alvetec.rdcframework.views.FrontCheckView
import com.alvetec.rdcframework.views.RearCheckView
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils.getTintedDrawable
import com.alvetec.rdcframework.views.VIPViewUtils.getWindowWidth
import com.alvetec.rdcframework.views.VIPViewUtils.setTypeface
import com.alvetec.viplibrary.RearEndorsementTest.IURearEndorsement
import com.alvetec.viplibrary.VIPLibrary

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements CameraCallbacks so pictureTaken and pictureFailed can be delivered to it. setPhoto
 * must be called before pictureTaken, because processPhoto only works when bitmapInput is already
 * set.
 */
class CameraActivity : AppCompatActivity(), CameraCallbacks {
    /**
     * Image processor, created in onCreate. It turns the raw bitmap into the black-and-white and
     * color results.
     */
    private lateinit var mVIP: VIPLibrary
    /**
     * Backed by the private "RDCSettings" file, which holds the camera mode and the per-side
     * instruction flags read in startCamera.
     */
    lateinit var sharedPrefs: SharedPreferences
    lateinit var mCameraPreview: CameraPreview
    lateinit var mFocusRectView: FocusRectView
    lateinit var mCameraMode: AppCompatToggleButton
    /**
     * Created lazily by startCamera and added above the preview. It stays null until the deposit
     * arrives, which is why every use checks it first.
     */
    var mOverlay: CameraOverlay? = null
    private lateinit var mLayoutView: RelativeLayout
    lateinit var mLayoutAlignment: ConstraintLayout
    private lateinit var mPhotoPreviewView: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mButtonFlash: ImageButton
    private lateinit var mButtonInfo: ImageButton
    private lateinit var mToolbarCameraTop: LinearLayout
    private lateinit var mToolbarCameraBottom: LinearLayout
    private lateinit var mToolbarPreview: LinearLayout
    private lateinit var mSliderBrightness: Slider
    private lateinit var mButtonReject: ImageButton
    private lateinit var mButtonInfoPreview: ImageButton
    private lateinit var mButtonAccept: Button
    private lateinit var mDepositViewModel: DepositViewModel
    /**
     * The item chosen by the selectedItemIndex extra once the deposit loads. The back side passes
     * its rectFront to the processor, and savePhotosToModel does nothing while this is null.
     */
    private var mDepositItem: DepositItem? = null

    /**
     * Set from the isFront extra, and it decides every front/back branch. In auto mode acceptPhoto
     * changes it from FRONT to BACK.
     */
    var mImageSide: RDCImageSide? = null
    var photoSize = Rect()
    var sizePreview = Rect()
    /**
     * Viewport passed to VIPLibrary.processPhoto. The preview viewport below is treated as
     * fractions of sizePreview.
     */
    var rectViewportPhoto = RectF()
    var rectViewportPreview = RectF()
    private lateinit var mDepositModel: DepositModel
    private lateinit var mSchema: UISchema

    /**
     * Current flash state used by setNextFlashMode: 0 is off, 1 is auto and 2 is on. It starts at
     * 0, which matches the flash-off icon set in onCreate.
     */
    private var mFlashMode = 0
    /**
     * Decoded camera photo. The slider reprocesses it repeatedly until acceptPhoto recycles it and
     * sets it to null.
     */
    private var bitmapInput: Bitmap? = null
    /**
     * Processor outputs kept as bitmaps for display. The black-and-white one is preferred for the
     * preview, and the color one feeds the rear endorsement test.
     */
    private var bwBitmap: Bitmap? = null
    private var colorBitmap: Bitmap? = null
    /**
     * Encoded image bytes from the processor. savePhotosToModel hands them to DepositModel.
     */
    private var bwImageData: ByteArray? = null
    private var colorImageData: ByteArray? = null
    private var tooltip: Tooltip? = null
    /**
     * From the autoMode extra. When true, accepting the front switches straight to capturing the
     * back instead of finishing.
     */
    private var mAutoMode = false
    /**
     * Guards bitmapInput between adjustContrast on the image-processing executor and acceptPhoto,
     * which recycles it.
     */
    private val bitmapLock = Any()

    /**
     * Launches the instruction screen for the front and back. Its result callback always shows the
     * alignment hint, whatever result code comes back.
     */
    protected lateinit var cameraInstructionActivityResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Window features must be requested before any content is set, so this runs ahead of
            // super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDepositModel = DepositModel.sharedInstance()
            mSchema = UISchema.sharedInstance()

            super.onCreate(savedInstanceState)
            // A positive theme id from the shared schema replaces the manifest theme. It is
            // applied before setContentView so the layout inflates with it.
            if (mSchema.themeResourceId > 0) {
                setTheme(mSchema.themeResourceId)
            }
            setContentView(R.layout.rdc_activity_camera)
            // API 30 and up hides the status bar through the insets controller, while older
            // versions fall back to the fullscreen window flag.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                window.insetsController?.hide(android.view.WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            // Keeps the screen from dimming while the user lines up the check.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mDepositViewModel = ViewModelProvider(this).get(DepositViewModel::class.java)
            // LiveData delivers only once the activity is started, so this callback runs after
            // onCreate has found all views and read the extras used by startCamera.
            mDepositViewModel.getDeposit()?.observe(this, object : Observer<Deposit?> {
                override fun onChanged(deposit: Deposit?) {
                    // we will use this later when we save data
                    if (deposit != null) {
                        // Removing the observer after the first non-null deposit makes item
                        // selection and startCamera happen once. Later deposit changes do not
                        // restart the camera.
                        mDepositViewModel.getDeposit()?.removeObserver(this)
                        val extras = intent.extras
                        if (extras != null) {
                            // A missing index reads as 0, so the first item is used. An index
                            // outside the list makes get throw.
                            val selected = extras.getInt("com.alvetec.deposit.selectedItemIndex")
                            mDepositItem = deposit.items?.get(selected)
                            if (mDepositModel.debugMode) {
                                Log.d(
                                    "RDCFramework",
                                    String.format(
                                        "CameraActivity: selected=%d depositItem=%d hasFront=%s",
                                        intent.extras!!.getInt("com.alvetec.deposit.selectedItemIndex"),
                                        mDepositItem!!.itemId,
                                        if (mDepositItem!!.isFrontImagePresent) "YES" else "NO",
                                    )
                                )
                            }
                        } else {
                            finish()
                        }

                        // Called with false, so the instruction screen may open first, depending
                        // on the settings.
                        startCamera(false)
                    }
                }
            })
            // Extras missing here throw on the next line, and the outer catch turns that into a
            // toast.
            mAutoMode = intent.getBooleanExtra("com.alvetec.deposit.autoMode", false)
            // The side defaults to FRONT when the isFront extra is absent.
            mImageSide =
                if (intent.extras!!.getBoolean("com.alvetec.deposit.isFront", true)) RDCImageSide.FRONT else RDCImageSide.BACK
            mVIP = VIPLibrary()

            // Access the RDC Settings file
            sharedPrefs = getSharedPreferences("RDCSettings", MODE_PRIVATE)

            // Save reference to all UI elements for easy access
            mLayoutView = findViewById(R.id.layoutView)
            mLayoutAlignment = mLayoutView.findViewById(R.id.layoutAlignment)
            mToolbarCameraTop = findViewById(R.id.layoutToolbarTop)
            mToolbarCameraBottom = findViewById(R.id.layoutToolbarCamera)
            mToolbarPreview = findViewById(R.id.layoutToolbarPreview)
            mTitle = findViewById(R.id.textLabel)
            mButtonFlash = findViewById(R.id.buttonFlash)
            mCameraMode = findViewById(R.id.switchCameraMode)
            mButtonInfo = findViewById(R.id.buttonInfo)
            mCameraPreview = findViewById(R.id.cameraPreview)
            mPhotoPreviewView = findViewById(R.id.imageZoom)
            mButtonAccept = findViewById(R.id.buttonAcceptPreview)
            mButtonReject = findViewById(R.id.buttonDeletePreview)
            mButtonInfoPreview = findViewById(R.id.buttonInfoPreview)
            mSliderBrightness = findViewById(R.id.contrastSlider)
            val sliderLeftImage = findViewById<ImageView>(R.id.sliderLeftImage)
            val sliderRightImage = findViewById<ImageView>(R.id.sliderRightImage)

            // Set theme colors
            mToolbarCameraTop.setBackgroundColor(mSchema.getColorPrimary(this))
            mToolbarCameraBottom.setBackgroundColor(mSchema.getColorPrimary(this))
            mToolbarPreview.setBackgroundColor(mSchema.getColorPrimary(this))
            mCameraMode.setTextColor(mSchema.getColorOnPrimary(this))
            mTitle.setTextColor(mSchema.getColorBarLabel(this))

            val textLabelInfo = findViewById<TextView>(R.id.textLabelInfo)
            textLabelInfo.setTextColor(mSchema.getColorBarLabel(this))

            mButtonFlash.setImageDrawable(getTintedDrawable(this, R.drawable.rdc_flash_off, mSchema.getColorOnPrimary(this)))
            mButtonInfo.setImageDrawable(getTintedDrawable(this, R.drawable.rdc_info, mSchema.getColorOnPrimary(this)))

            mButtonInfoPreview.setImageDrawable(getTintedDrawable(this, R.drawable.rdc_info, mSchema.getColorOnPrimary(this)))

            mButtonReject.setImageDrawable(getTintedDrawable(this, R.drawable.rdc_delete, mSchema.getColorOnPrimary(this)))

            mButtonAccept.setTextColor(mSchema.getColorOnPrimary(this))

            sliderLeftImage.setImageDrawable(getTintedDrawable(this, R.drawable.rdc_darkness, mSchema.getColorBarLabel(this)))
            sliderRightImage.setImageDrawable(getTintedDrawable(this, R.drawable.rdc_brightness, mSchema.getColorBarLabel(this)))

            // For Material Slider
            val sliderThumbTintList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(mSchema.getColorOnPrimary(this))
            )

            val sliderTrackActiveTintList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ContextCompat.getColor(this, R.color.rdcSliderTrackActive))
            )

            val sliderTrackInactiveTintList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ContextCompat.getColor(this, R.color.rdcSliderTrackInactive))
            )

            mSliderBrightness.thumbTintList = sliderThumbTintList
            mSliderBrightness.trackActiveTintList = sliderTrackActiveTintList
            mSliderBrightness.trackInactiveTintList = sliderTrackInactiveTintList

            setTypeface(mTitle, mSchema.fontBody)
            setTypeface(textLabelInfo, mSchema.fontCaption)
            mSchema.fontCaption?.let { mCameraMode.typeface = it }
            mSchema.fontButton?.let { mButtonAccept.typeface = it }

            // Configure the brightness/contrast slider
            mSliderBrightness.addOnChangeListener { slider, value: Float, fromUser ->
                if (fromUser) {
                    // Only user drags reprocess the photo. Setting the value in code, as
                    // showPreview does, does not trigger a reprocess.
                    adjustContrast(value)
                }
            }

            // Set listener to switch flash mode on touch
            mButtonFlash.setOnClickListener {
                setNextFlashMode()
            }

            // Set up the camera mode toggle
            val cameraModeSetting = sharedPrefs.getInt("settings.deposit.cameraMode", VIP_CAMERA_MODE_MANUAL)
            // The toggle shows automatic only when the stored mode equals
            // VIP_CAMERA_MODE_AUTOMATIC, and manual is the default.
            mCameraMode.isChecked = (cameraModeSetting == VIP_CAMERA_MODE_AUTOMATIC)
            // Each change is saved to preferences, reported as a user event and forwarded to the
            // overlay when it exists.
            mCameraMode.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                val editor = sharedPrefs.edit()
                if (isChecked) {
                    EventManager.sendUserEventNotification(RDCUserEvents.setCameraModeAutomatic)
                    editor.putInt("settings.deposit.cameraMode", VIP_CAMERA_MODE_AUTOMATIC)
                    if (mOverlay != null) {
                        mOverlay!!.setCameraMode(VIP_CAMERA_MODE_AUTOMATIC)
                    }
                } else {
                    EventManager.sendUserEventNotification(RDCUserEvents.setCameraModeManual)
                    editor.putInt("settings.deposit.cameraMode", VIP_CAMERA_MODE_MANUAL)
                    if (mOverlay != null) {
                        mOverlay!!.setCameraMode(VIP_CAMERA_MODE_MANUAL)
                    }
                }
                // apply writes asynchronously, so the new mode is kept without blocking the UI
                // thread.
                editor.apply()
            }
            sharedPrefs.getInt("settings.deposit.cameraMode", VIP_CAMERA_MODE_MANUAL)

            // Initialize focus rectangle
            mFocusRectView = FocusRectView(this)
            // Fixed 72 by 72 pixel marker. showFocusRect moves it by changing its margins, so
            // these start at 0.
            val focusRectWidth: Int = 72
            val focusRectHeight: Int = 72
            val focusRectLayoutParams = RelativeLayout.LayoutParams(focusRectWidth, focusRectHeight)
            focusRectLayoutParams.leftMargin = 0
            focusRectLayoutParams.topMargin = 0
            mFocusRectView.layoutParams = focusRectLayoutParams
            // The marker stays hidden until showFocusRect fades it in.
            mFocusRectView.visibility = View.INVISIBLE
            mLayoutView.addView(mFocusRectView)

            // Calls Tooltip.clearTooltipPreference with this side's key, then reopens the
            // instructions for the current side.
            mButtonInfo.setOnClickListener {
                Tooltip.clearTooltipPreference(
                    this,
                    if (mImageSide == RDCImageSide.FRONT) "settings.deposit.showFrontTooltip" else "settings.deposit.showBackTooltip"
                )
                showCameraInstruction(if (mImageSide == RDCImageSide.FRONT) RDCInstructionKind.FRONT else RDCInstructionKind.BACK)
            }

            // When the instruction screen returns, the alignment hint plays whatever the result
            // was.
            cameraInstructionActivityResultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    showAlignmentImage()
                }

            // Back navigation reports a cancel event and finishes without setting a result.
            onBackPressedDispatcher.addCallback(this) {
                EventManager.sendUserEventNotification(RDCUserEvents.takePhotosCancel)
                finish()
            }

        } catch (e: Exception) {
            // Any failure during setup, including missing extras, only shows a toast. The activity
            // stays open in whatever state it reached.
            Toast.makeText(this, "Error Loading Camera Window: " + e.message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards resume to the overlay only after startCamera has created it.
        if (mOverlay != null) {
            mOverlay!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the camera preview on every pause. resetCamera is what restarts it.
        mCameraPreview.onStopPreview()
        if (mOverlay != null) {
            mOverlay!!.onPause()
        }
    }

    override fun onDestroy() {
        // Dismisses any tooltip still open so it does not outlive the activity window.
        tooltip?.dismiss()
        super.onDestroy()
    }

    //show the camera overlay and position all of the views on the screen
    private fun startCamera(isResume: Boolean) {
        // The overlay is created once and shares the preview's layout params, so it covers the
        // same area and is drawn on top of the preview.
        if (mOverlay == null) {
            mOverlay = CameraOverlay(this)
            mOverlay!!.layoutParams = mCameraPreview.layoutParams
            mLayoutView.addView(mOverlay)
        }
        // Instructions are shown when the model forces them, or when this side's preference has
        // not been set to false (it defaults to true).
        val showInstructions = mDepositModel.alwaysShowCameraInstructions ||
                sharedPrefs.getBoolean(
                    if (mImageSide == RDCImageSide.FRONT) "settings.deposit.showFrontInstruction" else "settings.deposit.showBackInstruction",
                    true
                )

        // A resume after rejecting a photo, or disabled instructions, goes straight to the
        // alignment hint. Otherwise the hint waits for the instruction screen to return.
        if (isResume || !showInstructions) {
            showAlignmentImage()
        } else {
            showCameraInstruction(if (mImageSide == RDCImageSide.FRONT) RDCInstructionKind.FRONT else RDCInstructionKind.BACK)
        }
        mTitle.text = if (mImageSide == RDCImageSide.FRONT) resources.getString(R.string.rdc_front_label) else resources.getString(
            R.string.rdc_back_label
        )
    }

    /**
     * Opens CameraInstructionActivity with the kind as a string extra.
     */
    private fun showCameraInstruction(instructionKind: RDCInstructionKind) {
        val intent = Intent(this, CameraInstructionActivity::class.java)
        intent.putExtra("com.alvetec.deposit.instructionKind", instructionKind.toString())
        // FRONT and BACK go through the result launcher so the alignment hint follows. PREVIEW
        // uses a scene transition and triggers nothing on return.
        when (instructionKind) {
            RDCInstructionKind.FRONT -> {
                EventManager.sendUserEventNotification(RDCUserEvents.viewCameraInstructionFront)
                cameraInstructionActivityResultLauncher.launch(intent)
            }
            RDCInstructionKind.BACK -> {
                EventManager.sendUserEventNotification(RDCUserEvents.viewCameraInstructionBack)
                cameraInstructionActivityResultLauncher.launch(intent)
            }
            RDCInstructionKind.PREVIEW -> {
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
            }
        }
    }

    /**
     * Does nothing until the overlay exists.
     */
    private fun showAlignmentImage() {
        if (mOverlay != null) {
            // Turns detection off during the hint. Touch is re-enabled only in manual mode,
            // because automatic mode does not capture on a tap.
            mOverlay!!.setCameraMode(VIP_CAMERA_MODE_OFF)
            if (!mCameraMode.isChecked) {
                mOverlay!!.setEnableTouch()
            }
            // Converts the fractional viewport to pixels. For example, a 1080-wide preview with
            // left 0.1 and right 0.9 gives 108 to 972, a width of 864. Empty rects give 0.
            val left = (sizePreview.width() * rectViewportPreview.left).toInt()
            val right = (sizePreview.width() * rectViewportPreview.right).toInt()
            val top = (sizePreview.height() * rectViewportPreview.top).toInt()
            val bottom = (sizePreview.height() * rectViewportPreview.bottom).toInt()
            val width = right - left
            val height = bottom - top
            val textView = mLayoutView.findViewById<TextView>(R.id.textAlign)
            setTypeface(textView, mSchema.fontBody)
            // Replaces any previous outline with a half-transparent front or rear check drawing,
            // so repeated calls do not stack views.
            if (mImageSide == RDCImageSide.FRONT) {
                textView.setText(R.string.rdc_align_fit)
                val checkOverlay = mLayoutView.findViewById<FrameLayout>(R.id.checkOverlay)
                val frontCheckView = FrontCheckView(this, false)
                frontCheckView.alpha = 0.5f
                checkOverlay.removeAllViews()
                checkOverlay.addView(frontCheckView)
            } else {
                textView.setText(R.string.rdc_sign_align)
                val checkOverlay = mLayoutView.findViewById<FrameLayout>(R.id.checkOverlay)
                val rearCheckView = RearCheckView(this)
                rearCheckView.alpha = 0.5f
                checkOverlay.removeAllViews()
                checkOverlay.addView(rearCheckView)
            }
            //animate the alignment image
            val zoomFill = ScaleAnimation(
                0.6f, 1f, 0.6f, 1f, width / 2f, height / 2f
            )
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            // Zooms from 60% to full size around the viewport centre while fading in over 400 ms.
            // The hint becomes visible when this starts.
            val set = AnimationSet(true)
            set.addAnimation(zoomFill)
            set.addAnimation(fadeIn)
            set.duration = 400
            set.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    mLayoutAlignment.visibility = View.VISIBLE
                }

                // After the zoom-in, the hint waits 1200 ms and then fades out over 1400 ms.
                // AlignmentImageAnimationListener receives that fade-out's callbacks.
                override fun onAnimationEnd(animation: Animation) {
                    val fadeOut = AlphaAnimation(1.0f, 0.0f)
                    fadeOut.duration = 1400
                    fadeOut.startOffset = 1200
                    fadeOut.setAnimationListener(AlignmentImageAnimationListener(this@CameraActivity))
                    mLayoutAlignment.startAnimation(fadeOut)
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // do nothing
                }
            })
            mLayoutAlignment.startAnimation(set)
        }
    }

    //display the hand holding instructions to help the user take a better picture.
    fun showTooltip() {
        try {
            // Keeps the built tooltip so dismissTooltip and onDestroy can close it. Any exception
            // while building is swallowed, leaving no tooltip.
            tooltip = Tooltip.TooltipBuilder(this)
                .setAssociatedPreference(
                    if (mImageSide == RDCImageSide.FRONT) "settings.deposit.showFrontTooltip" else "settings.deposit.showBackTooltip"
                )
                .setLeftDrawable(R.drawable.rdc_info)
                .addMessageText(
                    getString(
                        if (mImageSide == RDCImageSide.FRONT) R.string.rdc_front_instructions_tooltip_message
                        else R.string.rdc_back_instructions_tooltip_message
                    )
                )
                .setPointerPosition(if (mImageSide == RDCImageSide.FRONT) 0.90f else 0.92f)
                .setAnchor(mButtonInfo)
                .build()
        } catch (e: Exception) { // ignore any exceptions
        }
    }

    /**
     * Safe to call repeatedly: it dismisses only a showing tooltip and always drops the reference.
     * takePicture calls it before each capture.
     */
    private fun dismissTooltip() {
        tooltip?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        tooltip = null
    }

    //set the bitmap image returned by a successful user taken picture.
    fun setPhoto(rawImageBytes: ByteArray) {
        // Stores the decoded photo for processPhoto. Bytes that fail to decode leave bitmapInput
        // null, and processing then skips the photo.
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        options.inInputShareable = true
        bitmapInput = BitmapFactory.decodeByteArray(rawImageBytes, 0, rawImageBytes.size, options)
    }

    //process the image and show the result or its errors
    private fun processPhoto() {
        // The working dialog is shown on the caller's thread and dismissed only in the main-thread
        // block that runs when bitmapInput was set.
        WorkingDialog.showDialog(this, resources.getString(R.string.rdc_processing))
        val errors = ArrayList<String>()
        val activity = this
        // Heavy processing runs on the image-processing executor. All view work is posted back
        // through mainThread.
        AppExecutors.sharedInstance().imageProcessing().execute {
            try {
                if (bitmapInput != null) {
                    errors.clear()
                    // The front side passes no reference rectangle, and the back passes the
                    // front's rectangle. Processing uses the default 0.5 level, the same value the
                    // slider is reset to.
                    val results = mVIP.processPhoto(
                        bitmapInput!!,
                        if (mImageSide == RDCImageSide.FRONT) null else mDepositItem!!.rectFront,
                        rectViewportPhoto,
                        DEFAULT_BRIGHTNESS_LEVEL
                    )

                    var jsonArray: JSONArray? = null
                    if (results.has("errors")) {
                        jsonArray = results.getJSONArray("errors")
                    }
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            errors.add(jsonArray.getString(i))
                        }
                    }
                    // Results are stored only when there are no errors, so a failed photo leaves
                    // the previous result fields untouched.
                    if (errors.size == 0) {
                        activity.savePhotosLocal(results)
                    }
                    // The color result is used when present, otherwise the raw input.
                    val bitmapAugmented = colorBitmap ?: bitmapInput
                    AppExecutors.sharedInstance().mainThread().execute {
                        WorkingDialog.dismiss()
                        // A preview is shown for the front or for any failure. A clean back photo
                        // skips the preview and is accepted directly below.
                        if (mImageSide == RDCImageSide.FRONT || errors.size > 0) try {
                            if (bwBitmap != null) {
                                activity.showPreview(bwBitmap!!)
                            } else {
                                val density = mSchema.getScreenDensity(activity)
                                val windowWidth = getWindowWidth(activity)
                                // Scales the photo down to the window width in pixels, never up.
                                // For example, density 2.0 and width 540 give 1080 / 3000 = 0.36,
                                // so a 3000x2000 photo becomes 1080x720.
                                var scale = density * windowWidth / bitmapAugmented!!.width
                                if (scale > 1) {
                                    scale = 1f
                                }
                                val bmpResize = Bitmap.createScaledBitmap(
                                    bitmapAugmented,
                                    (bitmapAugmented.width * scale).toInt(),
                                    (bitmapAugmented.height * scale).toInt(),
                                    false
                                )
                                activity.showPreview(bmpResize)
                            }
                            // The preview buttons are rebound on each photo so their handlers act
                            // on the current capture.
                            mButtonInfoPreview.setOnClickListener {
                                showCameraInstruction(RDCInstructionKind.PREVIEW)
                            }
                            mButtonReject.setOnClickListener {
                                EventManager.sendUserEventNotification(RDCUserEvents.takePhotosDelete)
                                activity.resetCamera(true)
                            }
                            mButtonAccept.setOnClickListener {
                                EventManager.sendUserEventNotification(RDCUserEvents.takePhotosAccept)
                                activity.acceptPhoto()
                            }
                        } catch (err: Exception) {
                            // ignore any errors here
                        }

                        // Each error key maps through the side's dictionary to a string resource
                        // name. Unknown keys use SystemError.
                        if (errors.size > 0) {
                            val packagename = activity.packageName
                            val messages = StringBuilder()
                            for (key in errors) {
                                // getIdentifier returns 0 for an unknown name, and such errors are
                                // then left out of the message.
                                var errorResource = 0
                                errorResource =
                                    if (activity.mImageSide == RDCImageSide.FRONT) {
                                        val message = ResultsConverters.dictErrorsFront[key]
                                        resources.getIdentifier(message ?: "SystemError", "string", packagename)
                                    } else {
                                        val message = ResultsConverters.dictErrorsBack[key]
                                        resources.getIdentifier(message ?: "SystemError", "string", packagename)
                                    }
                                if (errorResource > 0) {
                                    messages.append(String.format("%s<br />", resources.getString(errorResource)))
                                }
                            }
                            val message = messages
                                .append("<br />")
                                .append(resources.getString(R.string.rdc_take_new_photo)).toString()
                            // The messages are joined with <br /> tags, so they are parsed as HTML
                            // for line breaks.
                            val sMessage: Spanned = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

                            // Show the dialog
                            val builder = AlertDialog.Builder(activity)
                                .setTitle(resources.getString(R.string.rdc_error))
                                .setMessage(sMessage)
                                .setIcon(
                                    getTintedDrawable(
                                        activity, R.drawable.rdc_caution, mSchema.getColorWarning(activity)
                                    )
                                )
                                .setCancelable(false)
                                .setPositiveButton(
                                    resources.getString(R.string.rdc_ok)
                                ) { dialog: DialogInterface, _: Int ->
                                    dialog.cancel()
                                    // OK restarts the camera as a reject, skipping the
                                    // instructions.
                                    activity.resetCamera(true)
                                }
                            val alert = builder.create()
                            alert.show()
                            // Leaves the main-thread block so a failed back photo is not accepted.
                            return@execute
                        }
                        // A back photo without errors is accepted immediately, with no review
                        // step.
                        if (mImageSide == RDCImageSide.BACK) {
                            activity.acceptPhoto()
                        }
                    }
                }
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }
    }

    /**
     * Passes the model's endorsement list, threshold and vision API settings to VIPLibrary. It is
     * called only from the disk-I/O executor in acceptPhoto, so it runs off the main thread.
     */
    private fun testRearEndorsement(bitmap: Bitmap): IURearEndorsement {
        var retval: IURearEndorsement
        try {
            retval = VIPLibrary.restrictiveEndorsementTest(bitmap, mDepositModel.endorsements, mDepositModel.endorsementThreshold, mDepositModel.visionApiUrl, mDepositModel.visionApiKey)
            if (mDepositModel.debugMode) {
                Log.d("RDCFramework", String.format("CameraActivity: testRearEndorsement %s", retval))
            }
        } catch (err: Exception) {
            err.printStackTrace()
            // Any exception is reported as NOT_TESTED rather than as a pass or a fail.
            retval = IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED
        }
        return retval
    }

    //reset the camera screen after a user has accepted or rejected a photo.
    private fun resetCamera(isReject: Boolean) {
        // The preview image fades out only if it is showing, and is cleared at the end of the
        // fade.
        if (mPhotoPreviewView.visibility != View.INVISIBLE) {
            val fadeOut = AlphaAnimation(1.0f, 0.0f)
            fadeOut.duration = 400
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    mPhotoPreviewView.setImageBitmap(null)
                    mPhotoPreviewView.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // do nothing
                }
            })
            mPhotoPreviewView.startAnimation(fadeOut)
        }
        // The preview restarts before the fade-ins so the live feed is already running as the
        // views appear.
        mCameraPreview.onStartPreview(true)
        val previewFadeIn = AlphaAnimation(0.0f, 1.0f)
        previewFadeIn.duration = 600
        mToolbarCameraTop.startAnimation(previewFadeIn)
        mCameraPreview.startAnimation(previewFadeIn)
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 800
        // The toolbars and overlay touch come back as the fade starts. The listener only runs when
        // the overlay exists, because the animation is started only on it.
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (mOverlay != null) {
                    mOverlay!!.visibility = View.VISIBLE
                }
                mToolbarCameraTop.visibility = View.VISIBLE
                if (mOverlay != null) {
                    mOverlay!!.setEnableTouch()
                }
                mToolbarCameraBottom.visibility = View.VISIBLE
                mToolbarPreview.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                // After the fade, startCamera runs with isReject, so a rejected photo skips the
                // instructions while the automatic switch to the back may show them.
                startCamera(isReject)
            }

            override fun onAnimationRepeat(animation: Animation) {
                // do nothing
            }
        })
        if (mOverlay != null) {
            mOverlay!!.startAnimation(fadeIn)
        }
    }

    /*
      BRIGHTNESS ADJUST
  */

    //  1) PREVIEW - real time brightness adjustment via the brightness/contrast slider
    private fun adjustContrast(contrast: Float) {
        // Reprocesses the same input at the slider level and shows the new black-and-white result.
        // It runs off the main thread, so a fast drag queues several runs.
        val errors = ArrayList<String>()
        val activity = this
        AppExecutors.sharedInstance().imageProcessing().execute {
            try {
                // Holding the lock keeps acceptPhoto from recycling the bitmap during processing.
                // After accept, bitmapInput is null and this does nothing.
                synchronized(bitmapLock) {
                if (bitmapInput != null) {
                    errors.clear()
                    val results = mVIP.processPhoto(
                        bitmapInput!!,
                        if (mImageSide == RDCImageSide.FRONT) null else mDepositItem!!.rectFront,
                        rectViewportPhoto,
                        contrast
                    )
                    var jsonArray: JSONArray? = null
                    if (results.has("errors")) {
                        jsonArray = results.getJSONArray("errors")
                    }
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            errors.add(jsonArray.getString(i))
                        }
                    }
                    // Only an error-free run replaces the stored results, so accepting keeps the
                    // last clean contrast level.
                    if (errors.size == 0) {
                        activity.savePhotosLocal(results)
                    }
                    // Only the black-and-white image is updated. When there is none, the preview
                    // keeps its previous picture.
                    AppExecutors.sharedInstance().mainThread().execute {
                        if (bwBitmap != null) {
                            try {
                                mPhotoPreviewView.setImageBitmap(bwBitmap)
                            } catch (err: Exception) {
                                err.printStackTrace()
                            }
                        }
                    }
                }
                }
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }
    }

    //set the vipImage values locally for later use within the model
    private fun savePhotosLocal(results: JSONObject) {
        // Clears all four fields first, so keys missing from these results leave nulls instead of
        // data from an earlier photo.
        try {
            bwBitmap = null
            colorBitmap = null
            bwImageData = null
            colorImageData = null
            if (results.has("imageColor")) {
                colorBitmap = results["imageColor"] as Bitmap
            }
            if (results.has("imageBW")) {
                bwBitmap = results["imageBW"] as Bitmap
            }
            if (results.has("imageColorData")) {
                colorImageData = results["imageColorData"] as ByteArray
            }
            if (results.has("imageBWData")) {
                bwImageData = results["imageBWData"] as ByteArray
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    //clear data from the local class with memory leaks in mind
    private fun clearPhotosLocal() {
        bwBitmap = null
        colorBitmap = null
        bwImageData = null
        colorImageData = null
    }

    //save the vip data generated by a photo into the VIPDepositItems currently in
    //the model to ensure this data gets submitted properly.
    private fun savePhotosToModel() {
        // Clears the side's old results, then stores the new bytes through DepositModel.
        try {
            if (mDepositItem != null) {
                if (mImageSide == RDCImageSide.FRONT) {
                    mDepositItem!!.clearResultsFront()
                    mDepositModel.setFrontImages(mDepositItem!!, bwImageData, colorImageData)
                } else {
                    mDepositItem!!.clearResultsBack()
                    mDepositModel.setBackImages(mDepositItem!!, bwImageData, colorImageData)
                }
                // The local copies are dropped once the model holds them, which is why acceptPhoto
                // saves the color bitmap beforehand.
                clearPhotosLocal()
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    //methods that should run after a user has accepted a photo.
    private fun acceptPhoto() { // clear the reference in this view
        // Order matters: the view stops showing the bitmap, then the input is recycled under the
        // lock, then the results move into the model.
        try {
            mPhotoPreviewView.setImageBitmap(null)
            // With the lock held, a slider adjustment on the processing executor either finishes
            // with the bitmap before it is recycled or finds it null afterwards.
            synchronized(bitmapLock) {
            if (bitmapInput != null) {
                bitmapInput!!.recycle()
                bitmapInput = null
                System.gc()
            }
            }

            // keep the color image for the endorsement test, savePhotosToModel() clears it
            val backColorBitmap = colorBitmap

            // put the data in the deposit item
            savePhotosToModel()
            // Front uploads queue on the disk-I/O executor with the current deposit value, and are
            // skipped when the deposit is null.
            if (mImageSide == RDCImageSide.FRONT) {
                AppExecutors.sharedInstance().diskIO().execute {
                    // upload the image
                    val deposit = mDepositViewModel.getDeposit()?.value
                    if (deposit != null) {
                        NetworkQueue.sharedInstance().sendDepositItemUpdate(
                            deposit,
                            mDepositItem!!,
                            RDCDepositItemUpdateOperationType.FRONTIMAGEONLY,
                            null
                        )
                    }
                }
                // In auto mode the activity does not finish. It switches to the back side, clears
                // the flag so this happens only once, and restarts the camera.
                if (mAutoMode) {
                    mImageSide = RDCImageSide.BACK
                    mAutoMode = false
                    resetCamera(false)
                    return
                }
            } else {
                AppExecutors.sharedInstance().diskIO().execute {
                    // first check for rear endorsement
                    if (null != backColorBitmap && null != mDepositModel.visionApiKey && 0 != mDepositModel.visionApiKey!!.length) {
                        mDepositModel.iuRearEndorsement = testRearEndorsement(backColorBitmap)
                    } else {
                        mDepositModel.iuRearEndorsement = IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED
                    }
                    val deposit = mDepositViewModel.getDeposit()?.value
                    if (deposit != null) {
                        NetworkQueue.sharedInstance().sendDepositItemUpdate(
                            deposit,
                            mDepositItem!!,
                            RDCDepositItemUpdateOperationType.BACKIMAGEONLY,
                            null
                        )
                    }
                }
            }
            // The result and finish happen right away. The upload and endorsement work continue on
            // the executor without being waited for.
            setResult(CAMERA_RESULT_SUCCESS, Intent("com.alvetec.deposit.image"))
            finish()
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Shows the focus-failure toast right away, then after 2 seconds re-enables touch and restores
     * the mode chosen by the toggle.
     */
    override fun pictureFailed() {
        Toast.makeText(this, resources.getString(R.string.rdc_focus_failed), Toast.LENGTH_SHORT)
            .show()
        Handler(Looper.getMainLooper()).postDelayed({
            if (mOverlay != null) {
                mOverlay!!.setEnableTouch()
                mOverlay!!.setCameraMode(if (!mCameraMode.isChecked) VIP_CAMERA_MODE_MANUAL else VIP_CAMERA_MODE_AUTOMATIC)
            }
        }, 2000)
    }

    /**
     * The mode is passed unchanged to CameraPreview.onTakePicture.
     */
    fun takePicture(event: MotionEvent?, mode: Int) {
        // Without a touch event, focus goes to 80% across and halfway down the preview.
        val pointFocus =
            event?.let { Point(it.x.toInt(), it.y.toInt()) }
                ?: Point((mCameraPreview.width * 0.8).toInt(), mCameraPreview.height / 2)

        // show the user where the auto focus area will be
        dismissTooltip()
        // Tooltip dismissal comes first so it does not cover the focus marker.
        val focusArea = calculateFocusArea(pointFocus.x, pointFocus.y)

        //show the focus rectangle
        showFocusRect(pointFocus, true)

        // takingPicture true keeps the focus animation from re-enabling touch during capture.
        mCameraPreview.onTakePicture(focusArea, mode)
    }

    /**
     * Turns overlay detection off and stops the preview before the slow processing, so no new
     * frame reaches the overlay meanwhile.
     */
    override fun pictureTaken() {
        try {
            if (mOverlay != null) {
                mOverlay!!.setCameraMode(VIP_CAMERA_MODE_OFF)
            }
            mCameraPreview.onStopPreview()
            processPhoto()
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    //show a small preview of the newly taken picture that the user can interact with.
    fun showPreview(photo: Bitmap) {
        // Resets the slider to 0.5 without firing adjustContrast, since only user changes
        // reprocess, matching the level processPhoto used.
        EventManager.sendUserEventNotification(RDCUserEvents.viewCameraPreview)

        try {
            mSliderBrightness.value = DEFAULT_BRIGHTNESS_LEVEL
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            fadeIn.duration = 400

            val fadeOut = AlphaAnimation(1.0f, 0.0f)
            fadeOut.duration = 400
            mToolbarCameraTop.startAnimation(fadeOut)
            mToolbarCameraBottom.startAnimation(fadeOut)
            // One fade-out is shared by both toolbars and the overlay. When it ends, the camera
            // toolbars and overlay hide and the preview toolbar appears.
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    if (mOverlay != null) {
                        mOverlay!!.visibility = View.INVISIBLE
                    }
                    mToolbarCameraTop.visibility = View.INVISIBLE
                    mToolbarCameraBottom.visibility = View.INVISIBLE
                    mToolbarPreview.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // do nothing
                }
            })
            mPhotoPreviewView.scaleType = ImageView.ScaleType.FIT_CENTER
            mPhotoPreviewView.setImageBitmap(photo)
            mPhotoPreviewView.startAnimation(fadeIn)
            mPhotoPreviewView.visibility = View.VISIBLE
            mPhotoPreviewView.bringToFront()
            if (mOverlay != null) {
                mOverlay!!.startAnimation(fadeOut)
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    // maps a preview point to a 200x200 focus area in the -1000..1000 camera coordinate space
    private fun calculateFocusArea(x: Int, y: Int): Rect {
        // Maps 0..width to -1000..1000 and clamps the left edge to 800 so the 200-wide area fits.
        // For example, x = 500 on a 1000-wide view gives 0, and x = 1000 gives 800.
        val left = Math.min(Math.max((x / mCameraPreview.width.toFloat() * 2000f - 1000f).toInt().toDouble(), -1000.0), 800.0).toInt()
        val top = Math.min(Math.max((y / mCameraPreview.height.toFloat() * 2000f - 1000f).toInt().toDouble(), -1000.0), 800.0).toInt()
        // The point becomes the top-left corner of the area, not its centre.
        return Rect(left, top, left + 200, top + 200)
    }

    /**
     * Centres the marker on the point in parent coordinates by adding the preview's offset, then
     * fades it in over 1 s and out over 400 ms.
     */
    internal fun showFocusRect(pointFocus: Point, takingPicture: Boolean) {
        try {
            val layoutParams = mFocusRectView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = mCameraPreview.left + pointFocus.x - mFocusRectView.width / 2
            layoutParams.topMargin = mCameraPreview.top + pointFocus.y - mFocusRectView.height / 2
            mFocusRectView.layoutParams = layoutParams
            mFocusRectView.bringToFront()
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            fadeIn.duration = 1000
            fadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // For taps that are not a capture, manual mode re-enables overlay touch as the
                    // marker appears.
                    if (!takingPicture && !mCameraMode.isChecked) {
                        mOverlay!!.setEnableTouch()
                    }
                    mFocusRectView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    val fadeOut = AlphaAnimation(1.0f, 0.0f)
                    fadeOut.duration = 400
                    fadeOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            mFocusRectView.visibility = View.INVISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                            // do nothing
                        }
                    })
                    mFocusRectView.startAnimation(fadeOut)
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // do nothing
                }
            })
            mFocusRectView.startAnimation(fadeIn)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Passes the detected corners, average luma and focus score to the overlay and redraws it. It
     * does nothing before the overlay exists.
     */
    fun updateFrame(
        pointTL: Point,
        pointTR: Point,
        pointBL: Point,
        pointBR: Point,
        averageLuma: Float,
        focusScore: Float
    ) {
        try {
            if (mOverlay != null) {
                mOverlay!!.updateFrame(
                    pointTL, pointTR, pointBL,
                    pointBR, averageLuma, focusScore
                )
                mOverlay!!.invalidate()
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /*
        FLASH
    */

    private fun setNextFlashMode() {
        // Each branch lists the modes to try in cycle order starting after the current one, so off
        // goes to auto, auto to on, and on back to off.
        val flashModes: Array<String>
        val flashEvents: Array<RDCUserEvents>
        val flashDrawables: IntArray
        val flashContentDescriptions: Array<String>
        when (mFlashMode) {
            0 -> {
                flashModes = arrayOf("auto", "on", "off")
                flashEvents = arrayOf(
                    RDCUserEvents.setCameraFlashAuto, RDCUserEvents.setCameraFlashOn, RDCUserEvents.setCameraFlashOff
                )
                flashDrawables = intArrayOf(
                    R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on, R.drawable.rdc_flash_off
                )
                flashContentDescriptions = arrayOf(
                    resources.getString(R.string.rdc_flash_mode_auto),
                    resources.getString(R.string.rdc_flash_mode_on),
                    resources.getString(R.string.rdc_flash_mode_off)
                )
            }
            1 -> {
                flashModes = arrayOf("on", "off", "auto")
                flashEvents = arrayOf(
                    RDCUserEvents.setCameraFlashOn, RDCUserEvents.setCameraFlashOff, RDCUserEvents.setCameraFlashAuto
                )
                flashDrawables = intArrayOf(
                    R.drawable.rdc_flash_on, R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto
                )
                flashContentDescriptions = arrayOf(
                    resources.getString(R.string.rdc_flash_mode_on),
                    resources.getString(R.string.rdc_flash_mode_off),
                    resources.getString(R.string.rdc_flash_mode_auto)
                )
            }
            2 -> {
                flashModes = arrayOf("off", "auto", "on")
                flashEvents = arrayOf(
                    RDCUserEvents.setCameraFlashOff, RDCUserEvents.setCameraFlashAuto, RDCUserEvents.setCameraFlashOn
                )
                flashDrawables = intArrayOf(
                    R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on
                )
                flashContentDescriptions = arrayOf(
                    resources.getString(R.string.rdc_flash_mode_off),
                    resources.getString(R.string.rdc_flash_mode_auto),
                    resources.getString(R.string.rdc_flash_mode_on)
                )
            }
            else -> return
        }

        // Takes the first mode the preview accepts, so unsupported modes are skipped. For example,
        // from off with no auto support it goes to on. If none are accepted, the state and icon
        // stay the same.
        for (i in flashModes.indices) {
            if (mCameraPreview.onSetFlashMode(flashModes[i])) {
                EventManager.sendUserEventNotification(flashEvents[i])
                mButtonFlash.setImageDrawable(
                    getTintedDrawable(this, flashDrawables[i], mSchema.getColorOnPrimary(this))
                )
                mButtonFlash.contentDescription = flashContentDescriptions[i]
                // 0 = off, 1 = auto, 2 = on
                mFlashMode =
                    if (flashModes[i] == "off") 0 else if (flashModes[i] == "auto") 1 else 2
                break
            }
        }
    }

    /**
     * The mode constants are shared with the overlay through setCameraMode.
     */
    companion object {
        /**
         * Level used for the first processing pass and for resetting the slider. It must stay
         * within the slider's value range.
         */
        private const val DEFAULT_BRIGHTNESS_LEVEL = 0.5f


        /**
         * Toggle on stores AUTOMATIC and off stores MANUAL. OFF disables detection during the hint
         * and processing.
         */
        const val VIP_CAMERA_MODE_AUTOMATIC = 0
        const val VIP_CAMERA_MODE_MANUAL = 1
        const val VIP_CAMERA_MODE_OFF = 2

        // Activity result code
        const val CAMERA_RESULT_SUCCESS = 1
    }
}
