/*
 * Hosts a horizontal, snapping strip of deposit item thumbnails inside one RecyclerView row. The
 * holder observes the view model's deposit items and selected index on the fragment's view
 * lifecycle. Item changes are pushed into the inner adapter, and then the strip moves to the
 * current selection. Tapping a thumbnail only writes its index to the view model, and the index
 * observer then scrolls and restyles the strip through navigateTo. The holder's observers and the
 * inner adapter share mDepositItems and mSelected.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.DepositFragmentInterface
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.viewmodel.DepositViewModel

class ViewHolderImageScrubber(
    context: Context,
    depositFragmentInterface: DepositFragmentInterface,
    private val mDepositViewModel: DepositViewModel,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val schema: UISchema = UISchema.sharedInstance()
    /**
     * Scales the 108 requested for thumbnails into pixels; for example, a density of 2.0 requests
     * 216.
     */
    private val screenDensity: Float = schema.getScreenDensity(context)
    private val mRecyclerView: RecyclerView = itemView.findViewById(R.id.horizontalScrubber)
    private val mAdapter: AdapterHorizontalScrubber
    /**
     * Stays null until the first non-null list arrives, and while null the adapter shows a single
     * placeholder row.
     */
    private var mDepositItems: List<DepositItem>? = null
    /**
     * The position last navigated to; navigateTo compares against it to choose a smooth or instant
     * scroll and to restyle the previous row.
     */
    private var mSelected = 0

    /**
     * A single thumbnail cell whose image taps are forwarded with the holder's adapter position to
     * the supplied handler.
     */
    class ViewHolderImageScrubberItem(
        itemView: View,
        vipViewHolderClickHandler: VIPViewHolder.IViewHolderClickHandler?
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View) {
            mListener?.onClick(v, getAdapterPosition())
        }

        private val mListener: VIPViewHolder.IViewHolderClickHandler?
        val imageFront: BorderedImageView
        val label: AppCompatTextView

        init {
            mListener = vipViewHolderClickHandler
            val schema = UISchema.sharedInstance()
            imageFront = itemView.findViewById<View>(R.id.frontImage) as BorderedImageView
            imageFront.setOnClickListener(this)
            label = itemView.findViewById<View>(R.id.textSubtitle) as AppCompatTextView
            VIPViewUtils.setTypeface(label, schema.fontCaption)
        }
    }

    private inner class AdapterHorizontalScrubber(private val mContext: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val mModel: DepositModel = DepositModel.sharedInstance()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The handler ignores the caller and the view, so a tap changes selection only through
            // the view model, and the visible change arrives later through the observer in init.
            val vh: RecyclerView.ViewHolder = ViewHolderImageScrubberItem(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_scrubber_item, parent, false
                ),
                VIPViewHolder.IViewHolderClickHandler { caller, position ->
                    mDepositViewModel.setSelectedItemIndexUI(position)
                } //This updates selectedItemIndex, which we are observing
            )
            return vh
        }

        /**
         * Stable ids are enabled in init, so this must return each item's own id; the placeholder
         * row gets 0.
         */
        override fun getItemId(position: Int): Long {
            val depositItem = mDepositItems?.get(position)
            return depositItem?.itemId ?: 0.toLong()
        }

        override fun getItemCount(): Int {
            return if (mDepositItems == null) {
                // There is always at least one item in the scrubber, even if the items from live
                // data have not yet loaded. In the meantime updateUI shows it with a warning border
                // and a hidden label
                1
            } else mDepositItems!!.size
        }

        override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
            updateUI(h as ViewHolderImageScrubberItem, position)
        }

        private fun updateUI(vhhsi: ViewHolderImageScrubberItem, position: Int) {
            if (mDepositItems == null) {
                vhhsi.imageFront.setBorderColor(schema.getColorWarning(mContext))
                vhhsi.label.visibility = View.INVISIBLE
                vhhsi.imageFront.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } else {
                // Data rows index mDepositItems directly by adapter position, so the adapter count
                // and this list must stay in step.
                val item: DepositItem = mDepositItems!![position]
                vhhsi.imageFront.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                vhhsi.imageFront.setContentDescription(
                    mContext.getString(
                        R.string.rdc_image_thumb_accessible,
                        position + 1
                    )
                )
                // Only a positive amount gets a formatted label; zero or a negative amount hides
                // it and also leads updateUISelection to a warning border.
                if (item.amount > 0) {
                    vhhsi.label.setText(schema.currencyFormatter.format(item.amount))
                    vhhsi.label.visibility = View.VISIBLE
                } else {
                    vhhsi.label.visibility = View.INVISIBLE
                }
                // The callback sets the bitmap on whichever cell this holder shows when it fires,
                // and a null bitmap clears the image.
                mModel.getBitmap(
                    item,
                    DepositItem.RDCImageType.FRONTCOLOR,
                    (108 * screenDensity).toInt(),
                    object : DepositItem.ImageBitmapCallback {
                        override fun callback(bitmap: Bitmap?) {
                            vhhsi.imageFront.setImageBitmap(bitmap) // Bitmap may be null
                        }
                    })
                updateUISelection(vhhsi, position)
            }
        }

        private fun updateUISelection(vhhsi: ViewHolderImageScrubberItem, position: Int) {
            val item: DepositItem = mDepositItems?.get(position) ?: return
            // The checks run in order and the first match wins: no back image is a warning, then
            // errors, then warnings, a non-positive amount or a missing front image, else success.
            // For example, an item with a back image, no errors and an amount of 0 gets a warning.
            if (!item.isBackImagePresent) {
                // No back image yet
                vhhsi.imageFront.setBorderColor(schema.getColorWarning(mContext))
            } else if (item.hasErrors()) {
                vhhsi.imageFront.setBorderColor(schema.getColorError(mContext))
            } else if (item.hasWarnings() || !(item.amount > 0) || !item.isFrontImagePresent) {
                vhhsi.imageFront.setBorderColor(schema.getColorWarning(mContext))
            } else {
                vhhsi.imageFront.setBorderColor(schema.getColorSuccess(mContext))
            }
            val depositAlpha: Float
            // Dimming applies only once a deposit exists. The row whose position equals the
            // selected index is fully opaque and the rest are 0.5; with no deposit every row is
            // opaque.
            depositAlpha =
                if (null != mDepositViewModel.getDeposit()?.value) {
                    if (null != mDepositViewModel.getSelectedItemIndex().value && mDepositViewModel.getSelectedItemIndex().value!!.equals(
                            position
                        )
                    ) 1f else 0.5f
                } else {
                    1f
                }
            vhhsi.imageFront.alpha = depositAlpha
        }

        /**
         * Brings the strip to a position and refreshes border and alpha on the cells that are
         * currently bound, then records the position as selected.
         */
        fun navigateTo(position: Int) {
            if (position != mSelected) {
                mRecyclerView.smoothScrollToPosition(position)
                // Restyles the previously selected row so that it drops to half alpha; it is
                // skipped when that row is not currently bound.
                if (mSelected >= 0) {
                    val vhhsi = mRecyclerView.findViewHolderForAdapterPosition(mSelected) as ViewHolderImageScrubberItem?
                    vhhsi?.let { updateUISelection(it, mSelected) }
                }
            } else {
                mRecyclerView.scrollToPosition(position)
            }
            // A smooth scroll plays a nice little animation, but may not move fast enough to trigger
            // our onBindViewHolder, so we in other cases we just scrollToPosition, then we'll do our
            // updates straight after that
            val vhhsi = mRecyclerView.findViewHolderForAdapterPosition(position) as ViewHolderImageScrubberItem?
            vhhsi?.let { updateUISelection(it, position) }
            mSelected = position
        }

    }

    init {
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecyclerView.setHasFixedSize(true)
        mAdapter = AdapterHorizontalScrubber(context)
        // This relies on getItemId returning each item's itemId.
        mAdapter.setHasStableIds(true)
        // Snapping settles the strip on one thumbnail after a fling.
        LinearSnapHelper().attachToRecyclerView(mRecyclerView)
        mRecyclerView.adapter = mAdapter

        //Observe the selected item & jump focus to it
        mSelected = mDepositViewModel.getSelectedItemIndex().value!!
        // The selected index must already hold a value when this holder is built, or the non-null
        // assertion throws.
        mRecyclerView.smoothScrollToPosition(mSelected)
        // The fragment's view, not the fragment, bounds this holder, so the observers end with it
        mDepositViewModel.getSelectedItemIndex().observe(
            (depositFragmentInterface as Fragment).viewLifecycleOwner,
            object : Observer<Int?> {
                override fun onChanged(index: Int?) {
                    // Every selection change, including one started by a tap in this strip, goes
                    // through navigateTo.
                    mAdapter.navigateTo(index!!)
                }
            })

        //Monitor any changes in the deposit items
        val liveData = mDepositViewModel.getDepositItems()
        liveData?.observe((depositFragmentInterface as Fragment).viewLifecycleOwner, object : Observer<List<DepositItem>?> {
            override fun onChanged(depositItems: List<DepositItem>?) {
                if (depositItems == null) {
                    return  // No update for now
                }
                // The first list replaces the placeholder row with a full refresh. Later lists are
                // diffed against the previous list before the field is swapped, so rebinding
                // during dispatch reads the new list.
                if (mDepositItems == null) {
                    mDepositItems = depositItems
                    mAdapter.notifyDataSetChanged()
                } else {
                    val diffs: DiffUtil.DiffResult = DepositItem.calculateDiffs(mDepositItems!!, depositItems)
                    mDepositItems = depositItems
                    diffs.dispatchUpdatesTo(mAdapter)
                }
                // The selection is reapplied after every data change so that borders and alpha
                // match the new items.
                mAdapter.navigateTo(mDepositViewModel.getSelectedItemIndex().value!!)
            }
        })
    }
}
