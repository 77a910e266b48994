/*
 * Shows a list of past deposits and lets the user open a PDF report for a deposit, or delete a
 * deposit that is held for review, with a chance to undo. History arrives from
 * DepositHistoryViewModel's LiveData and goes through swapHistory into the adapter's list, and
 * mRows adds one footer row after the deposits. Both a swipe and a long-press menu lead to
 * promptDeleteHistory. It removes the row from the screen at once and asks the view model to
 * delete the deposit 4250 ms later unless undo was pressed. While the undo snackbar is visible,
 * isDeleting blocks further swipes and pull-to-refresh is turned off. A tap requests a report,
 * downloads the PDF it points to and passes a FileProvider URI to an external viewer.
 */
package com.alvetec.rdcframework.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.dialogs.WorkingDialog
import com.alvetec.rdcframework.model.DepositHistory
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositHistoryViewModel
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewHolder
import com.alvetec.rdcframework.views.VIPViewUtils

import org.json.JSONObject

import java.io.File

/**
 * Handles only the toolbar's up button through MenuProvider; onCreateMenu adds no items.
 */
class DepositHistoryActivity : AppCompatActivity(), MenuProvider {
    /**
     * Null if the layout has no labelEmpty view, so every use checks it first; it shows either the
     * loading text or the empty-list text.
     */
    private var mListEmptyView: AppCompatTextView? = null
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mAdapterDeposits: DepositHistoryListAdapter
    /**
     * Assigned before super.onCreate, so the adapter and view holders can use it from the first
     * layout pass.
     */
    protected lateinit var mContext: DepositHistoryActivity
    protected lateinit var mSchema: UISchema
    protected lateinit var mRecyclerView: RecyclerView
    private lateinit var mHistoryViewModel: DepositHistoryViewModel

    /**
     * The order matters: the theme has to be set before setContentView so that the inflated views
     * pick it up. The adapter has to exist before the view model is observed, because the observer
     * calls into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = this

        super.onCreate(savedInstanceState)

        DepositModel.setApplicationContext(this)
        mSchema = UISchema.sharedInstance()

        // A resource id of 0 or less means the schema gives no theme, so the manifest theme stays
        // in effect.
        if (mSchema.themeResourceId > 0) {
            setTheme(mSchema.themeResourceId)
        }

        setContentView(R.layout.rdc_activity_history)

        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        VIPViewUtils.setToolbarSchema(this, toolbar)
        mContext.title = mContext.resources.getString(R.string.rdc_deposit_history)

        mListEmptyView  = findViewById<AppCompatTextView>(R.id.labelEmpty)?.apply {

            setTextColor(mSchema.getColorTextSecondary(mContext))
            VIPViewUtils.setTypeface(this, mSchema.fontBody)
        }

        mRecyclerView = findViewById(R.id.listDeposits)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        // Dividers are added only when the schema asks for them.
        if (mSchema.showDividers) {
            mRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    mContext,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        // The adapter's init runs setRowCount while its list is still null, so the empty label
        // shows the loading text until the first history arrives.
        mAdapterDeposits = DepositHistoryListAdapter(this)
        mRecyclerView.adapter = mAdapterDeposits

        mHistoryViewModel = ViewModelProvider(this).get(
            DepositHistoryViewModel::class.java
        )

        // Each emission refreshes the whole list and then calls swapHistory. swapHistory does a
        // full refresh the first time and dispatches DiffUtil updates keyed on depositId after
        // that.
        mHistoryViewModel.depositHistory.observe(this) { depositHistory: List<DepositHistory> ->
            mAdapterDeposits.notifyDataSetChanged()
            mAdapterDeposits.swapHistory(depositHistory)
        }

        // Whether a row can be swiped is decided per row in getMovementFlags; only held-for-review
        // rows can be swiped, and only while no undo snackbar is showing.
        val swipeToDeleteCallback: ItemTouchHelper.Callback = SwipeToDeleteCallback(
            mAdapterDeposits,
            applicationContext
        )
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)

        mSwipeRefreshLayout = findViewById(R.id.swipeContainer)
        mSwipeRefreshLayout.setColorSchemeColors(mSchema.getColorOnPrimary(this))
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(mSchema.getColorPrimary(this))
        // A pull-to-refresh asks the view model to fetch the history again and hands it the
        // layout.
        mSwipeRefreshLayout.setOnRefreshListener { mHistoryViewModel.fetchHistory(mSwipeRefreshLayout) }

        // With Lifecycle.State.RESUMED the provider is active only while this activity is resumed.
        addMenuProvider(this, this, Lifecycle.State.RESUMED)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    /**
     * Up navigation closes the activity. Any other item returns false so that other handlers can
     * still process it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return false
    }

    override fun onDestroy() {
        // Cleans up the report PDFs downloaded by getDepositReport before the activity is torn
        // down.
        NetworkQueue.sharedInstance().cleanupPDFDownloads()

        super.onDestroy()
    }

    /**
     * Row i for i < size is deposit i, and the last row is a footer. The footer exists only when
     * there is at least one deposit, so a null or empty list gives zero rows.
     */
    inner class DepositHistoryListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Cached row count kept by setRowCount; it must be recomputed after every change to
         * mDepositHistory and before any notify call.
         */
        private var mRows = 0
        /**
         * getItemViewType maps the exact status strings "Accepted", "Held for Review" and
         * "Deleted" to the first three constants.
         */
        val VIEW_TYPE_DETAIL_ACCEPTED = 0
        val VIEW_TYPE_DETAIL_HELD_FOR_REVIEW = 1
        val VIEW_TYPE_DETAIL_DELETED = 2
        val VIEW_TYPE_FOOTER = 3

        /**
         * Null until the first swapHistory. That null state lets setRowCount tell "still loading"
         * apart from "no deposits".
         */
        var mDepositHistory: ArrayList<DepositHistory>? = null
        /**
         * True from the moment the undo snackbar is shown until it is dismissed; getMovementFlags
         * reads it to refuse new swipes.
         */
        var isDeleting : Boolean = false

        init {
            this.setRowCount()
        }

        /**
         * On the first call the list is copied and the whole view is refreshed.
         */
        fun swapHistory(depositHistory: List<DepositHistory>) {
            if (mDepositHistory == null) {
                mDepositHistory = ArrayList(depositHistory)
                this.setRowCount()

                this.notifyDataSetChanged()
            } else {
                // calculateDiff runs synchronously and its callback reads the old mDepositHistory.
                // That is why the list is replaced only after the diff has been computed. Contents
                // are compared by depositId alone, so two entries with the same id count as
                // unchanged.
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize(): Int {
                        return mDepositHistory!!.size
                    }

                    override fun getNewListSize(): Int {
                        return depositHistory.size
                    }

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        return mDepositHistory!![oldItemPosition].depositId == depositHistory[newItemPosition].depositId
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val newDeposit = depositHistory[newItemPosition]
                        val oldDeposit = mDepositHistory!![oldItemPosition]

                        return newDeposit.depositId == oldDeposit.depositId
                    }

                })

                mDepositHistory = ArrayList(depositHistory)
                this.setRowCount()

                // The row count is updated before the diff is dispatched, so getItemCount already
                // reports the new size when RecyclerView applies the updates.
                diffResult.dispatchUpdatesTo(this)
            }
        }

        /**
         * Three cases. A null list gives 0 rows and the loading text. An empty list gives 0 rows
         * and the empty-history text. Five deposits give 6 rows, with the label hidden and the
         * footer at position 5.
         */
        private fun setRowCount() {
            if (mDepositHistory == null) {
                if (mListEmptyView != null) {
                    mListEmptyView!!.text = mContext.resources.getString(R.string.rdc_loading)
                }

                if (mListEmptyView != null) {
                    mListEmptyView!!.visibility = View.VISIBLE
                }

                mRows = 0
                return
            }


            mRows = mDepositHistory!!.size

            if (mListEmptyView != null) {
                if (mRows == 0) {
                    if (mListEmptyView != null) {
                        mListEmptyView!!.text =
                            mContext.resources.getString(R.string.rdc_list_empty_deposit_history)
                    }
                    if (mListEmptyView != null) {
                        mListEmptyView!!.visibility = View.VISIBLE
                    }
                } else {
                    if (mListEmptyView != null) {
                        mListEmptyView!!.visibility = View.GONE
                    }
                }
            }

            if (mRows > 0) {
                // Add one for the footer
                mRows++
            }
        }

        override fun getItemCount(): Int {
            return mRows
        }

        /**
         * The last position is always the footer. With 3 deposits, mRows is 4 and position 3
         * returns VIEW_TYPE_FOOTER. Any status other than the three known strings returns -1, and
         * onCreateViewHolder rejects that value.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == mRows - 1) {
                return VIEW_TYPE_FOOTER
            }

            val deposit = mDepositHistory!![position]

            return when (deposit.depositStatus) {
                "Accepted" -> VIEW_TYPE_DETAIL_ACCEPTED
                "Held for Review" -> VIEW_TYPE_DETAIL_HELD_FOR_REVIEW
                "Deleted" -> VIEW_TYPE_DETAIL_DELETED
                else -> -1
            }
        }

        /**
         * All three deposit statuses share one layout and one click handler; the footer uses its
         * own layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder

            when (viewType) {
                VIEW_TYPE_DETAIL_ACCEPTED, VIEW_TYPE_DETAIL_DELETED, VIEW_TYPE_DETAIL_HELD_FOR_REVIEW -> {
                    holder = ViewHolderDepositHistory(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.rdc_list_deposit_history_item, parent, false
                            ),
                        object : VIPViewHolder.IViewHolderClickHandler {
                            override fun onClick(caller: View, position: Int) {

                                // Ignores a tap at position 0 while the list is empty, so no index
                                // is read from an empty list.
                                if (position == 0) {
                                    if (mDepositHistory!!.size == 0) {
                                        return
                                    }
                                }

                                val deposit = mDepositHistory!![position]
                                // A tap on any deposit row, whatever its status, requests that
                                // deposit's report.
                                getDepositReport(deposit)
                            }
                        }
                    )
                }

                VIEW_TYPE_FOOTER -> {
                    holder = VIPViewHolder.ViewHolderFooterLogosNoRegulatory(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.rdc_list_footer, parent, false
                            )
                    )
                }

                else -> {
                    // Reached for the -1 that getItemViewType returns for an unknown status, so
                    // such a status ends in this exception.
                    throw IllegalArgumentException("unexpected viewType: $viewType")
                }
            }

            return holder
        }

        /**
         * Only deposit rows are bound here; the footer holder needs no data.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolderDepositHistory) {
                try {
                    val deposit = mDepositHistory!![position]
                    holder.updateUIFromModel(deposit)

                    // The long-press delete menu is offered only for deposits held for review.
                    if (deposit.depositStatus == "Held for Review") {
                        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(view: View): Boolean {
                                val menu = PopupMenu(mContext, view)
                                menu.getMenuInflater().inflate(R.menu.menu_context_delete, menu.menu)
                                menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                                    override fun onMenuItemClick(item: MenuItem): Boolean {
                                        // The position is read when the menu item is clicked,
                                        // so it reflects inserts and removals since bind time.
                                        this@DepositHistoryListAdapter.promptDeleteHistory(
                                            holder,
                                            holder.bindingAdapterPosition
                                        )
                                        return false
                                    }
                                })
                                menu.show()
                                return true
                            }
                        })
                    }
                    else {
                        // Holders are reused for rows with a different status, so the listener has
                        // to be cleared here. Otherwise a recycled holder would offer delete on an
                        // accepted or deleted deposit.
                        holder.itemView.setOnLongClickListener(null)
                    }
                } catch (e: Exception) {
                    // Any failure while binding, including a bad index, is printed and the row
                    // stays as it was.
                    e.printStackTrace()
                }
            }
        }

        /**
         * Used by undo to put a removed deposit back at its old position and to raise the
         * held-for-review count again. The !! means the count must already hold a value.
         */
        fun insertHistoryRecord(position: Int, history: DepositHistory) {
            if (mDepositHistory != null) {
                mDepositHistory!!.add(position, history)
            }

            val model = DepositModel.sharedInstance()
            model.heldForReviewDepositCount.postValue(model.heldForReviewDepositCount.value!! + 1)

            this.setRowCount()

            // A size of 1 means the list has just gone from empty to one item. The footer and the
            // hidden empty label change too, so the whole view is refreshed instead of inserting
            // one row.
            if (mDepositHistory?.size == 1) {
                notifyDataSetChanged()
            }
            else {
                notifyItemInserted(position)
            }
        }

        /**
         * The delete event is sent before the range check, so it is sent even when the position is
         * out of range and nothing is removed.
         */
        fun deleteHistoryRecord(position: Int) {
            EventManager.sendUserEventNotification(EventManager.RDCUserEvents.deleteHistoryItem)

            if (position >= (mDepositHistory?.size ?: 0)) {
                return
            }

            mDepositHistory?.removeAt(position)

            val model = DepositModel.sharedInstance()
            // A count with no value is treated as 0, so it would be posted as -1; a count of 2
            // becomes 1.
            model.heldForReviewDepositCount.postValue((model.heldForReviewDepositCount.value ?: 0) - 1)

            this.setRowCount()

            // When the last deposit goes, mRows falls from 2 to 0 and the footer disappears as
            // well. In that case the whole view is refreshed instead of notifying about one
            // removal.
            if ((mDepositHistory?.size ?: 0) > 0) {
                notifyItemRemoved(position)
            }
            else {
                notifyDataSetChanged()
            }
        }

        /**
         * The row is removed locally at once. The deletion reaches the view model only 4250 ms
         * later, just after the 4000 ms snackbar, and only if undo was not pressed. If there is no
         * current account, the snackbar still appears but nothing is removed and no deletion is
         * scheduled.
         */
        fun promptDeleteHistory(holder: RecyclerView.ViewHolder, position: Int) {
            // A one-element array gives the undo action and the delayed runnable one shared flag
            // that both can change.
            val didUndoDelete: BooleanArray = booleanArrayOf(false)
            // Captured before deleteHistoryRecord removes it, so undo can reinsert it and the
            // delayed call can delete it. The position must be a valid index into the list.
            val deletedItem: DepositHistory = mAdapterDeposits.mDepositHistory!![position]

            val snackBar = Snackbar
                .make(
                    holder.itemView, mContext.resources
                        .getString(R.string.rdc_deposit_deleted), 4000
                )
                .setAction(mContext.resources.getString(R.string.rdc_undo)) {
                    EventManager.sendUserEventNotification(EventManager.RDCUserEvents.deleteUndoHistoryItem)
                    didUndoDelete[0] = true
                    // Reinserts at the original position and scrolls there. The already scheduled
                    // runnable then sees the flag and skips the server delete.
                    this@DepositHistoryListAdapter.insertHistoryRecord(position, deletedItem)
                    mRecyclerView.scrollToPosition(position)
                }

            snackBar.addCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar) {
                    // While the snackbar is visible, isDeleting stops getMovementFlags from
                    // allowing another swipe.
                    isDeleting = true
                    super.onShown(sb)
                }

                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    isDeleting = false
                    super.onDismissed(transientBottomBar, event)
                }
            })
            snackBar.show()

            val vendor =
                DepositModel.sharedInstance().getCurrentAccount().value

            if (vendor != null) {
                // Posted to the main looper so that it can touch the swipe layout when it runs.
                Handler(Looper.getMainLooper()).postDelayed({
                    // If undo has been hit by the time of the countdown isn't done
                    // don't call data change
                    if (!didUndoDelete[0]) {
                        // Fire the view model method
                        mHistoryViewModel.deleteDeposit(vendor, deletedItem, null)
                    }

                    // Refresh is turned back on whether or not the user pressed undo.
                    mSwipeRefreshLayout.isEnabled = true
                }, 4250)

                // Pull-to-refresh stays off for the whole undo window.
                mSwipeRefreshLayout.isEnabled = false
                this.deleteHistoryRecord(position)
            }
        }

        /**
         * A working dialog covers the whole request. It is dismissed on the main thread as soon as
         * the report request succeeds or fails, before the PDF download begins.
         */
        fun getDepositReport(deposit: DepositHistory) {
            WorkingDialog.showDialog(mContext, this@DepositHistoryActivity.resources.getString(R.string.rdc_loading))

            val dismissDialog = Runnable {
                WorkingDialog.dismiss()
            }

            NetworkQueue.sharedInstance().sendDepositReport(
                deposit.depositId,
                deposit.depositStatus,
                object : NetworkQueue.NetworkQueueCallbackWithResults {
                    override fun onSuccess(json: JSONObject) {
                        AppExecutors.sharedInstance().mainThread().execute(dismissDialog)

                        // getString throws when the response has no "URL"; that exception and any
                        // other failure to start the download are printed and dropped.
                        try {
                            NetworkQueue.sharedInstance().getPDF(
                                json.getString("URL"),
                                object : NetworkQueue.NetworkQueueCallbackWithFile {
                                    override fun onSuccess(file: File) {
                                        try {
                                            // The authority is the app's package name followed by
                                            // ".RDCFileProvider", so a provider with that
                                            // authority has to be declared for the URI to resolve.
                                            val uri = FileProvider.getUriForFile(
                                                this@DepositHistoryActivity,
                                                String.format(
                                                    "%s.RDCFileProvider",
                                                    this@DepositHistoryActivity.getPackageName()
                                                ),
                                                file
                                            )

                                            val intent = Intent(Intent.ACTION_VIEW)
                                            intent.setDataAndType(uri, "application/pdf")
                                            // The read grant lets the external viewer open the
                                            // content URI; CLEAR_TOP is set along with it.
                                            intent.flags =
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION

                                            this@DepositHistoryActivity.startActivity(
                                                intent
                                            )
                                        } catch (ex: ActivityNotFoundException) {
                                            // Shows a toast on the main thread when no installed
                                            // app can display a PDF.
                                            AppExecutors.sharedInstance().mainThread()
                                                .execute {
                                                    Toast.makeText(
                                                        this@DepositHistoryActivity,
                                                        this@DepositHistoryActivity.resources.getString(
                                                            R.string.rdc_no_pdf_viewer
                                                        ), Toast.LENGTH_LONG
                                                    ).show()

                                                }
                                        }
                                    }

                                    // A failed download shows an error built from the exception
                                    // message.
                                    override fun onError(error: Exception) {
                                        VIPViewUtils.showError(
                                            this@DepositHistoryActivity,
                                            "",
                                            error.message
                                        )
                                    }
                                })
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onError(error: Exception) {
                        AppExecutors.sharedInstance().mainThread().execute(dismissDialog)

                        Log.w("RDCFramework", error.toString())
                        VIPViewUtils.showError(this@DepositHistoryActivity, "", error.message)
                    }
                })
        }
    }

    /**
     * The whole row is the click target. Fonts and colors come from the schema and are set once
     * here, since they are the same for every deposit.
     */
    private inner class ViewHolderDepositHistory(
        l: View,
        val mListener: VIPViewHolder.IViewHolderClickHandler?
    ) : RecyclerView.ViewHolder(l), View.OnClickListener {

        val mImageIcon: ImageView = l.findViewById(R.id.iconRow)
        val label: AppCompatTextView
        val value: AppCompatTextView
        val subtitle: AppCompatTextView
        val valueSubtitle: AppCompatTextView

        init {
            l.setOnClickListener(this)

            label = l.findViewById<AppCompatTextView>(R.id.textLabel)
            value = l.findViewById<AppCompatTextView>(R.id.valueLabel)
            subtitle = l.findViewById<AppCompatTextView>(R.id.textSubtitle)
            valueSubtitle = l.findViewById<AppCompatTextView>(R.id.valueSubtitle)

            val schema = UISchema.sharedInstance()
            VIPViewUtils.setTypeface(label, schema.fontBody)
            VIPViewUtils.setTypeface(value, schema.fontBody)
            VIPViewUtils.setTypeface(subtitle, schema.fontCaption)
            VIPViewUtils.setTypeface(valueSubtitle, schema.fontCaption)

            val context = l.getContext()

            label.setTextColor(schema.getColorTextPrimary(context))
            value.setTextColor(schema.getColorTextPrimary(context))
            subtitle.setTextColor(schema.getColorTextSecondary(context))
            valueSubtitle.setTextColor(schema.getColorTextSecondary(context))
        }

        /**
         * Sends the view event and reports the holder's absoluteAdapterPosition at click time.
         * This does nothing when no listener was given.
         */
        override fun onClick(v: View) {
            if (null != mListener) {
                EventManager.sendUserEventNotification(EventManager.RDCUserEvents.viewHistoryItem)

                mListener.onClick(v, absoluteAdapterPosition)
            }
        }

        /**
         * The label is "<status text> #<depositId>", with the status matched ignoring case. The
         * icon below is chosen by an exact, case-sensitive match of the status.
         */
        fun updateUIFromModel(deposit: DepositHistory) {
            if (deposit.depositStatus.equals("Accepted", ignoreCase = true)) {
                label.text = mContext.resources.getString(R.string.rdc_disposition_accepted) + " #" + deposit.depositId
            }
            else if (deposit.depositStatus.equals("Held for Review", ignoreCase = true)) {
                label.text = mContext.resources.getString(R.string.rdc_disposition_held_for_review) + " #" + deposit.depositId
            }
            else if (deposit.depositStatus.equals("Deleted", ignoreCase = true)) {
                label.text = mContext.resources.getString(R.string.rdc_disposition_deleted) + " #" + deposit.depositId
            }

            // The item-count text uses deposit.items both to pick the plural form and as the value
            // shown.
            subtitle.text = String.format(mContext.resources.getString(R.string.rdc_submitted), deposit.releaseTimestamp)
            value.text = mSchema.currencyFormatter.format(deposit.amount)
            valueSubtitle.text =
                this@DepositHistoryActivity.resources.getQuantityString(R.plurals.rdc_items, deposit.items, deposit.items)

            if (deposit.depositStatus == "Deleted") {
                mImageIcon.setImageDrawable(
                    VIPViewUtils.getTintedDrawable(
                        mContext, R.drawable.rdc_delete, mSchema.getColorError(
                            mContext
                        )
                    )
                )
                // Deleted deposits show no item count, which replaces the text set just above.
                valueSubtitle.text = ""
            } else if (deposit.depositStatus == "Held for Review") {
                mImageIcon.setImageDrawable(
                    VIPViewUtils.getTintedDrawable(
                        mContext, R.drawable.rdc_review, mSchema.getColorWarning(
                            mContext
                        )
                    )
                )
            } else if (deposit.depositStatus == "Accepted") {
                mImageIcon.setImageDrawable(
                    VIPViewUtils.getTintedDrawable(
                        mContext, R.drawable.rdc_accept, mSchema.getColorSuccess(
                            mContext
                        )
                    )
                )
            }
        }
    }

    /**
     * Drag is turned off, and swipes are allowed in either direction. Each frame of a swipe paints
     * a band in the badge color with a delete icon inside it. The Int fields are scratch values
     * rewritten on every draw.
     */
    private inner class SwipeToDeleteCallback(
        val adapter: DepositHistoryListAdapter,
        val context: Context // you can use this for resources, optionally
    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

        /**
         * The icon is a 75 px square; getIconRect centers it vertically within the band.
         */
        val iconWidth = 75
        val iconHeight = 75
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        var iconLeft = 0
        var iconRight = 0
        var iconTop = 0
        var iconBottom = 0
        var padding = 0

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

        /**
         * A row can be swiped only when no undo snackbar is open and the row is held for review.
         * The footer and every other status get 0, so they cannot be swiped.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val position = viewHolder.absoluteAdapterPosition

            return makeMovementFlags(
                0,
                if (!adapter.isDeleting &&
                    adapter.getItemViewType(position)
                    == adapter.VIEW_TYPE_DETAIL_HELD_FOR_REVIEW) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                else 0
            )
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Uses bindingAdapterPosition so that the index matches the adapter's current list.
            adapter.promptDeleteHistory(viewHolder, viewHolder.bindingAdapterPosition)
        }

        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
            actionState: Int, isCurrentlyActive: Boolean
        ) {
            // The item is drawn by the default behavior first. The band and icon that follow show
            // through the space left where the item has slid away.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

            // A dX of 0 counts as LEFT and gives a band of zero width, so nothing is drawn.
            val swipeDir = if (dX > 0) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT
            // The paint and the tinted drawable are created again on every frame.
            val paint = Paint()
            val deleteIcon: Drawable?

            paint.color = mSchema.getColorBadgeBackground(context)

            deleteIcon = VIPViewUtils.getTintedDrawable(
                context, R.drawable.rdc_delete, mSchema.getColorBadgeText(
                    context
                )
            )

            val background: Rect = getBackgroundRect(swipeDir, dX, viewHolder)
            c.drawRect(background, paint)

            deleteIcon?.bounds = getIconRect(background, swipeDir)

            // While the band is still narrow, the icon bounds have zero or negative size, and
            // drawing is skipped.
            if (deleteIcon?.bounds?.width() ?: 0 > 0 && deleteIcon?.bounds?.height() ?: 0 > 0) {
                deleteIcon?.draw(c)
            }
        }

        /**
         * For a right swipe the band runs from the item's left edge to left + dX. For a left
         * swipe dX is negative, so with right = 1080 and dX = -300 the band is 780 to 1080.
         */
        fun getBackgroundRect(swipeDir: Int, dX: Float, viewHolder: RecyclerView.ViewHolder): Rect {
            top = viewHolder.itemView.top
            bottom = viewHolder.itemView.bottom

            if (swipeDir == ItemTouchHelper.RIGHT) {
                left = viewHolder.itemView.left
                right = viewHolder.itemView.left + dX.toInt()
            } else {
                left = viewHolder.itemView.right + dX.toInt()
                right = viewHolder.itemView.right
            }

            return Rect(left, top, right, bottom)
        }

        /**
         * padding centers the 75 px icon vertically. For a 200 px row it is 100 - 37 = 63, giving
         * iconTop 63 and iconBottom 137. Once the band is wide enough, a right swipe pins
         * iconRight to iconLeft + iconWidth (138 for a band at 0). A left swipe keeps iconRight at
         * right - padding and sets iconLeft 75 px to its left.
         */
        fun getIconRect(redRect: Rect, swipeDir: Int): Rect {
            this.padding = redRect.height() / 2 - iconHeight / 2

            this.iconTop = redRect.top + padding
            this.iconBottom = redRect.bottom - padding
            this.iconLeft = redRect.left + padding
            this.iconRight = redRect.right - padding

            // For a 200 px row swiped right, padding is 63 and iconLeft is 63. Up to a band edge
            // of 201, iconRight is right - 63, so the icon grows from nothing at 126 to 74 px wide
            // at 200. Past 201 it is pinned at 63 to 138.
            if (swipeDir == ItemTouchHelper.RIGHT) {
                if (redRect.right > this.iconLeft + iconWidth + padding) this.iconRight =
                    this.iconLeft + iconWidth
            } else {
                // A left swipe mirrors this: the icon stays 63 px from the item's right edge and
                // grows leftward until it reaches its full 75 px.
                if (redRect.left < this.iconRight - iconWidth - padding) this.iconLeft =
                    this.iconRight - iconWidth
            }

            return Rect(this.iconLeft, this.iconTop, this.iconRight, this.iconBottom)
        }
    }
}
