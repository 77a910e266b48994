/*
 * Shows, for one item of the deposit held by the view model, a scrolling list of the check's front
 * and back result codes. The activity observes the deposit and, on each non-null value, builds an
 * ErrorAdapter for the item chosen by the intent's index extra. The adapter first lays out a flat
 * list of row kinds and counts how many rows belong to the front. That count later decides, for
 * each bound row, whether it is front or back and where its result code sits in the matching
 * results list. The toolbar's Up button closes the screen.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.ResultsConverters
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewHolder
import com.alvetec.rdcframework.views.VIPViewUtils

/**
 * Displays a list of warnings and errors for a deposit item.
 *
 * If there are warnings and no errors, the end note in the photo is a generic "review image and retake".
 * If there is an error, the end note in the photo is "Retake front photo"
 */
class ErrorActivity : AppCompatActivity(), MenuProvider {

    private lateinit var mSchema: UISchema

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mSchema = UISchema.sharedInstance()

        // The shared schema's theme is applied only when its id is positive. It is set before
        // setContentView so the inflated layout picks it up; otherwise the manifest theme stays.
        if (mSchema.themeResourceId > 0) {
            setTheme(mSchema.themeResourceId)
        }

        setContentView(R.layout.rdc_activity_deposit_errors)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        VIPViewUtils.setToolbarSchema(this, toolbar)

        title = resources.getString(R.string.rdc_image_errors_warnings)

        val recyclerView = findViewById<RecyclerView>(R.id.error_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val viewModel: DepositViewModel = ViewModelProvider(this).get(DepositViewModel::class.java)
        // If getDeposit returns null, nothing is observed and the list stays empty. Each non-null
        // emission replaces the adapter, so all rows are rebuilt from scratch.
        viewModel.getDeposit()?.observe(this, object : Observer<Deposit?> {
            override fun onChanged(deposit: Deposit?) {
                if (deposit == null) return

                // The item index comes from the launching intent and falls back to 0 when the
                // extra is missing, which shows the first item.
                val index = intent.extras?.getInt("com.alvetec.deposit.selectedItemIndex") ?: 0
                deposit.items?.get(index)?.let {
                    recyclerView.adapter = ErrorAdapter(it)
                }
            }
        })
        // Registered with this activity as lifecycle owner and RESUMED as the minimum state, so Up
        // presses are handled only while the screen is resumed.
        this.addMenuProvider(this, this, Lifecycle.State.RESUMED)
    }

    /**
     * Only the toolbar's Up button is handled here; returning false passes every other item on to
     * other menu handlers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

    }

    /**
     * Maps each list position to a row kind through mData, which is built once from the item's
     * results in init. Front rows come first, then back rows, then a single watermark row.
     */
    inner class ErrorAdapter(private val depositItem: DepositItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // View types for the rows of the list
        private var VIEW_TYPE_HEADER = 0
        private val VIEW_TYPE_WATERMARK = 1
        private val VIEW_TYPE_INFO = 2
        private val VIEW_TYPE_IMG = 3
        private val VIEW_TYPE_ERROR_FOOTER = 4
        private val VIEW_TYPE_WARNING_FOOTER = 5
        /**
         * Holds one row-kind entry per row; its size is the item count and its index is the
         * adapter position.
         */
        private val mData: MutableList<Int> = ArrayList()
        /**
         * Counts the rows in the front section: header, image, one row per front result, and the
         * footer. It stays 0 when there are no front results, so every row then counts as back.
         */
        private var numFrontRows = 0

        /**
         * Example: two front results including an error and one back result with an error give
         * HEADER, IMG, INFO, INFO, ERROR_FOOTER, HEADER, IMG, INFO, ERROR_FOOTER, WATERMARK, with
         * numFrontRows 5.
         */
        init {
            //FRONT results
            if (depositItem.resultsFront.isNotEmpty()) {
                //front header
                mData.add(VIEW_TYPE_HEADER)

                //img
                mData.add(VIEW_TYPE_IMG)
                numFrontRows = 2

                //front info section
                for (s in depositItem.resultsFront) {
                    mData.add(VIEW_TYPE_INFO)
                    numFrontRows++
                }

                //front footer
                mData.add(if (depositItem.hasFrontErrors()) VIEW_TYPE_ERROR_FOOTER else VIEW_TYPE_WARNING_FOOTER)
                numFrontRows++
            }

            //BACK results
            if (depositItem.resultsBack.isNotEmpty()) {
                //back header
                mData.add(VIEW_TYPE_HEADER)

                //img
                if (depositItem.hasBackErrors()) {
                    // The back section gets its image and footer only when the back has errors.
                    // Back results that are all warnings therefore show just the header and info
                    // rows.
                    mData.add(VIEW_TYPE_IMG)
                }
                //back info section
                for (s in depositItem.resultsBack) {
                    mData.add(VIEW_TYPE_INFO)
                }

                if (depositItem.hasBackErrors()) {
                    mData.add(VIEW_TYPE_ERROR_FOOTER)
                }
            }

            //watermark
            mData.add(VIEW_TYPE_WATERMARK)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_WATERMARK -> {
                    val foot = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_footer, parent, false)
                    VIPViewHolder.ViewHolderFooterLogosNoRegulatory(foot)
                }
                VIEW_TYPE_HEADER -> {
                    val header = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_header, parent, false)
                    VIPViewHolder.ViewHolderSectionHeader(header)
                }
                VIEW_TYPE_IMG -> {
                    val img = LayoutInflater.from(parent.context).inflate(R.layout.rdc_error_img, parent, false)
                    VIPViewHolder.ErrorImgViewHolder(img)
                }
                VIEW_TYPE_INFO -> {
                    val info = LayoutInflater.from(parent.context).inflate(R.layout.rdc_error_info, parent, false)
                    VIPViewHolder.ErrorInfoViewHolder(info)
                }
                // Both footer kinds share one layout; setFooterContent chooses the text at bind
                // time.
                VIEW_TYPE_ERROR_FOOTER, VIEW_TYPE_WARNING_FOOTER -> {
                    val warning = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_row_text, parent, false)
                    VIPViewHolder.ViewHolderLabel(warning)
                }
                else -> {
                    // Reached only if mData holds a value outside the six row kinds.
                    throw IllegalArgumentException("unexpected viewType $viewType")
                }
            }
        }

        /**
         * Each branch tests the holder class, and isFront tells it which side's data to use. The
         * watermark holder matches no branch and needs no binding.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is VIPViewHolder.ViewHolderSectionHeader) {
                holder.textLabel.text = if (isFront(position)) {
                    "FRONT"
                } else {
                    "BACK"
                }
            } else if (holder is VIPViewHolder.ErrorImgViewHolder) {
                generateBWCheckImage(isFront(position), holder.myImage)
            } else if (holder is VIPViewHolder.ErrorInfoViewHolder) {
                setInfoContent(isFront(position), holder, position)
            } else if (holder is VIPViewHolder.ViewHolderLabel) {
                setFooterContent(isFront(position), holder)
            }
            //else ViewHolderFooterLogosNoRegulatory has no model
        }

        private fun setInfoContent(isFront: Boolean, infoViewHolder: VIPViewHolder.ErrorInfoViewHolder, position: Int) {
            // The offset is the position of the section's first info row. In the example above,
            // back position 7 gives an offset of 5 + 1 + 1 = 7, which reads resultsBack[0]; front
            // position 3 gives 3 - 2 = 1, which reads resultsFront[1].
            val offset = if (isFront) {
                //1 for the header, 1 for the image
                2
            } else {
                //number of front rows, 1 for the header, 1 for the image if there is one
                numFrontRows + 1 + if (depositItem.hasBackErrors()) 1 else 0
            }
            val errorCode = (if (isFront) depositItem.resultsFront else depositItem.resultsBack)[position - offset]
            infoViewHolder.title.text =
                ResultsConverters.getErrorTitle(applicationContext, isFront, errorCode)
            infoViewHolder.description.text =
                HtmlCompat.fromHtml(
                    ResultsConverters.getErrorStringBody(applicationContext, depositItem, isFront, errorCode),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

            // The same isWarning test on the result code chooses the icon, its tint and its spoken
            // description, so all three always agree.
            val warningIcon = if (ResultsConverters.isWarning(errorCode)) {
                    R.drawable.rdc_caution
                } else {
                    R.drawable.rdc_stop
                }

            val warningIconDrawable = ContextCompat.getDrawable(applicationContext, warningIcon)

            val color = if (ResultsConverters.isWarning(errorCode)) {
                mSchema.getColorWarning(applicationContext)
            } else {
                mSchema.getColorError(applicationContext)
            }

            infoViewHolder.icon.setImageDrawable(warningIconDrawable)
            // The drawable set just above is wrapped and tinted with the schema's warning or error
            // colour.
            DrawableCompat.setTint(
                DrawableCompat.wrap(infoViewHolder.icon.drawable), color
            )
            infoViewHolder.icon.contentDescription = this@ErrorActivity.getString(if (ResultsConverters.isWarning(errorCode)) { R.string.rdc_warning } else { R.string.rdc_error } )
        }

        private fun setFooterContent(isFront: Boolean, footer: VIPViewHolder.ViewHolderLabel) {
            if (isFront) { //front
                // A front footer follows any front results, so its text depends on whether they
                // include an error. The back footer exists only when the back has errors, so it
                // always asks for a retake.
                footer.textLabel.text = if (depositItem.hasFrontErrors()) {
                    this@ErrorActivity.getString(R.string.rdc_retake_front_photo)
                } else {
                    this@ErrorActivity.getString(R.string.rdc_review_img_and_retake)
                }
            } else { //back
                footer.textLabel.setText(R.string.rdc_retake_back_photo)
            }

            footer.textLabel.setTextColor(mSchema.getColorTextPrimary(this@ErrorActivity))
            // An alpha of 12 out of 255 turns the warning colour into a faint background tint
            // behind the footer text.
            footer.itemView.setBackgroundColor(ColorUtils.setAlphaComponent(mSchema.getColorWarning(this@ErrorActivity),  12))
        }

        private fun isFront(position: Int): Boolean {
            // Front rows occupy positions 0 to numFrontRows - 1; every later position, including
            // the watermark, counts as back.
            return position < numFrontRows
        }

        private fun generateBWCheckImage(isFront: Boolean, myImage: ImageView) {
            val callback: DepositItem.ImageBitmapCallback = object : DepositItem.ImageBitmapCallback {
                override fun callback(bitmap: Bitmap?) {
                    myImage.setImageBitmap(bitmap)
                }
            }
            // The bitmap arrives through the callback, which sets it on the ImageView. The content
            // description below is set right away and does not wait for the callback.
            DepositModel.sharedInstance()
                .getBitmap(depositItem, if (isFront) DepositItem.RDCImageType.FRONTBW else DepositItem.RDCImageType.BACKBW, 0, callback)
            myImage.contentDescription =
                this@ErrorActivity.getString(if (isFront) R.string.rdc_bw_front_check_img_description else R.string.rdc_bw_back_check_img_description)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun getItemViewType(position: Int): Int {
            // The stored entry is passed to onCreateViewHolder as its viewType.
            return mData[position]
        }

    }
}
