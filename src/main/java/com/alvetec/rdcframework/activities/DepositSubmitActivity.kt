/*
 * Shows the progress and outcome of committing one deposit as a short list whose rows change once
 * the answer arrives. On creation the screen restores its flags from the saved bundle. If it is
 * still processing and no deposit has been sent yet, it waits for the first deposit from
 * DepositViewModel and hands it, with a SubmitState, to NetworkQueue for commit. SubmitState posts
 * the answer to LiveData, which the activity routes into submitCallback. That callback reads the
 * results from the shared DepositModel, updates the flags, and then refreshes the title, list and
 * menu on the main thread. The activity result starts as error and becomes success only after a
 * commit whose model deposit id is nonzero.
 */
package com.alvetec.rdcframework.activities

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewHolder
import com.alvetec.rdcframework.views.VIPViewUtils

import java.util.Locale

/**
 * Acts as its own MenuProvider, so the close item is built and handled here, according to the
 * processing flag.
 */
class DepositSubmitActivity : AppCompatActivity(), MenuProvider {

    /**
     * Holds this activity so the callback object and the inner adapter can reach its title,
     * resources and menu.
     */
    private lateinit var mContext: DepositSubmitActivity
    private lateinit var mModel: DepositModel
    private lateinit var mSchema: UISchema
    /**
     * The deposit being committed, taken from SubmitState after recreation or from the first
     * LiveData value; it is deleted from the model once the commit succeeds.
     */
    var mDeposit: Deposit? = null

    private var mAdapterSubmit: SubmitListAdapter? = null

    /**
     * These six fields are the whole visible state; they are saved in onSaveInstanceState and
     * restored in onCreate, so a recreated screen draws the same rows without asking the model
     * again.
     */
    private var mDepositIsProcessing = false
    private var mDepositSuccessful = false
    private var mSubmitError: String? = null
    /**
     * Zero means no reference was received; the adapter prints this value only when
     * mDepositSuccessful is true.
     */
    private var mDepositId: Long = 0
    private var mDepositDisposition: String? = null
    private var mDepositDispositionMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = this

        // The context is handed to DepositModel before its shared instance is fetched on the next
        // line.
        DepositModel.setApplicationContext(mContext)
        mModel = DepositModel.sharedInstance()

        mSchema = UISchema.sharedInstance()

        // The theme is set before setContentView so the layout inflates with it; an id of zero or
        // less leaves the manifest theme in place.
        if (mSchema.themeResourceId > 0) {
            setTheme(mSchema.themeResourceId)
        }

        // Defaults for a fresh start: processing, not yet successful, and an error result, so
        // leaving before an answer reports failure.
        mDepositIsProcessing = true
        mDepositSuccessful = false
        setResult(DEPOSIT_RESULT_ERROR)
        if (savedInstanceState != null) {
            // The fallback values match the fresh-start defaults above, so a bundle missing a key
            // behaves like a first launch.
            mDepositIsProcessing = savedInstanceState.getBoolean(STATE_PROCESSING, true)
            mDepositSuccessful = savedInstanceState.getBoolean(STATE_SUCCESSFUL, false)
            mSubmitError = savedInstanceState.getString(STATE_ERROR)
            mDepositId = savedInstanceState.getLong(STATE_DEPOSIT_ID, 0L)
            mDepositDisposition = savedInstanceState.getString(STATE_DISPOSITION)
            mDepositDispositionMessage = savedInstanceState.getString(STATE_DISPOSITION_MESSAGE)
            // A new instance begins with the error result set above, so a deposit already recorded
            // as successful must set success again.
            if (mDepositSuccessful) setResult(DEPOSIT_RESULT_SUCCESS)
        }

        setContentView(R.layout.rdc_activity_deposit_submit)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        VIPViewUtils.setToolbarSchema(mContext, toolbar)

        // The title is chosen by priority: processing first, then success, otherwise error.
        mContext.title = resources.getString(
            if (mDepositIsProcessing) R.string.rdc_processing
            else if (mDepositSuccessful) R.string.rdc_processed else R.string.rdc_error
        )

        val list = findViewById<RecyclerView>(R.id.listDepositSubmit)
        list.layoutManager = LinearLayoutManager(mContext)
        mAdapterSubmit = SubmitListAdapter(mContext)
        list.adapter = mAdapterSubmit

        // Submit the deposit once it becomes available, then stop observing. The commit and its
        // answer live in SubmitState, so a screen recreated while processing neither sends the
        // deposit again nor misses the answer.
        val model = ViewModelProvider(this).get(DepositViewModel::class.java)
        val liveData = model.getDeposit()
        val state = ViewModelProvider(this).get(SubmitState::class.java)
        mDeposit = state.deposit
        // Observes only while processing and before any deposit was sent; after a rotation,
        // state.deposit is already set, so no second commit goes out. A null LiveData means no
        // commit is started here.
        if (mDepositIsProcessing && state.deposit == null) liveData?.observe(
            this,
            object : Observer<Deposit> {
                override fun onChanged(deposit: Deposit) {
                    // The observer is removed first so that later emissions of the same LiveData
                    // cannot trigger another commit.
                    liveData?.removeObserver(this)
                    mDeposit = deposit
                    state.deposit = deposit
                    // Passing state as the callback lets the answer land in the ViewModel, which
                    // outlives this activity instance.
                    NetworkQueue.sharedInstance().sendDepositCommit(deposit, state)
                }
            }
        )
        // LiveData hands its latest value to a new observer, so a screen recreated after the
        // answer was posted still receives it; a null value means success.
        if (mDepositIsProcessing) state.answer.observe(this) { error ->
            if (error == null) submitCallback.onSuccess() else submitCallback.onError(error)
        }

        // Tied to the lifecycle, so the menu items are present only while the activity is at least
        // resumed.
        addMenuProvider(this, this, Lifecycle.State.RESUMED)

        // Back only closes the screen once the submit has finished processing
        onBackPressedDispatcher.addCallback(this) { if (!mDepositIsProcessing!!) finish() }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_PROCESSING, mDepositIsProcessing)
        outState.putBoolean(STATE_SUCCESSFUL, mDepositSuccessful)
        outState.putString(STATE_ERROR, mSubmitError)
        outState.putLong(STATE_DEPOSIT_ID, mDepositId)
        outState.putString(STATE_DISPOSITION, mDepositDisposition)
        outState.putString(STATE_DISPOSITION_MESSAGE, mDepositDispositionMessage)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

        // The close item exists only after processing ends; the invalidateOptionsMenu calls in
        // submitCallback rerun this so the item appears with the answer.
        if (!mDepositIsProcessing!!) {
            // Item id 1103 links this item to the matching branch in onMenuItemSelected.
            val barButtonItem = menu.add(Menu.NONE, 1103, 0, resources.getString(R.string.rdc_close))
            // Uses the schema's bar button colour to tint the icon when one is set, and the plain
            // drawable otherwise.
            if (mSchema.hasBarButtonColor()) {
                barButtonItem.icon =
                    VIPViewUtils.getTintedDrawable(mContext, R.drawable.rdc_close, mSchema.getColorBarButton(mContext))
            } else {
                barButtonItem.setIcon(R.drawable.rdc_close)
            }
            barButtonItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

        // Handle item selection.
        return when (menuItem.itemId) {
            // Returning true marks the click as consumed; any other item returns false and is left
            // to other handlers.
            1103 -> {
                onClose()
                true
            }

            else -> false
        }
    }


    private fun onClose() {
        finish()
    }

    /**
     * Receives the commit answer through the state.answer observer; the flags are set on the
     * calling thread, and all view work is posted to the main thread executor.
     */
    val submitCallback: NetworkQueue.NetworkQueueCallback = object : NetworkQueue.NetworkQueueCallback {
        override fun onSuccess() {

            mDepositIsProcessing = false
            // Success needs a nonzero deposit id from the model; with id 0 the flag stays false
            // and the screen falls to the error layout, with no error message to list.
            if (mModel.depositId != 0L) {
                mDepositSuccessful = true;
                mDepositId = mModel.depositId;
                mDepositDisposition = mModel.depositDisposition;
                mDepositDispositionMessage = mModel.depositDispositionMessage;
            }

            AppExecutors.sharedInstance().mainThread().execute(Runnable {

                if (mDepositSuccessful) {
                    mContext.title = mContext.resources.getString(R.string.rdc_processed);
                    // mDeposit is set by this point, either from SubmitState or by the observer
                    // that started the commit.
                    mModel.deleteDeposit(mDeposit!!);
                    setResult(DEPOSIT_RESULT_SUCCESS);
                } else {
                    mContext.title = mContext.resources.getString(R.string.rdc_error);
                }
                // The count is recomputed before notifying: it goes from 2 to 4, which adds the
                // details and button rows.
                mAdapterSubmit!!.setRowCount()
                mAdapterSubmit!!.notifyDataSetChanged()
                mContext.invalidateOptionsMenu()
            });
        }

        override fun onError(error: Exception) {

            mDepositIsProcessing = false
            // The message feeds the bullet in the details row and is saved in the bundle across
            // recreation.
            mSubmitError = error.message
            AppExecutors.sharedInstance().mainThread().execute(Runnable {
                mContext.title = mContext.resources.getString(R.string.rdc_error)
                mAdapterSubmit!!.setRowCount()
                mAdapterSubmit!!.notifyDataSetChanged()
                mContext.invalidateOptionsMenu()
            })
        }
    }

    /**
     * Builds the rows from the activity's flags; it keeps no data of its own apart from the row
     * count.
     */
    private inner class SubmitListAdapter internal constructor(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Cached count that changes only through setRowCount, which must run before each
         * notifyDataSetChanged.
         */
        private var mRows: Int = 0

        private val VIEW_TYPE_STATUS = 0
        private val VIEW_TYPE_DETAILS = 1
        private val VIEW_TYPE_BUTTON = 2
        private val VIEW_TYPE_FOOTER = 3

        init {
            setRowCount()
        }

        /**
         * Processing shows 2 rows (status, footer); a finished submit shows 4 (status, details,
         * button, footer).
         */
        fun setRowCount() {
            mRows = if (mDepositIsProcessing) {
                2
            } else {
                4
            }
        }

        override fun getItemCount(): Int {
            return mRows
        }

        override fun getItemViewType(position: Int): Int {

            // The footer check comes first: with 2 rows, position 1 is the footer rather than the
            // details row.
            if (position == mRows - 1) {
                return VIEW_TYPE_FOOTER
            }
            when (position) {
                0 -> return VIEW_TYPE_STATUS
                1 -> return VIEW_TYPE_DETAILS
                2 -> return VIEW_TYPE_BUTTON
            }
            // This type has no branch in onCreateViewHolder, which throws for it.
            return -1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val holder: RecyclerView.ViewHolder
            if (viewType == VIEW_TYPE_STATUS) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_row_spinner_icon_label, parent, false)
                holder = ViewHolderSpinnerImageLabel(v, null)
            } else if (viewType == VIEW_TYPE_DETAILS) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_row_text, parent, false)
                holder = VIPViewHolder.ViewHolderLabel(v)
            } else if (viewType == VIEW_TYPE_BUTTON) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_button, parent, false)
                holder = VIPViewHolder.ViewHolderButton(v)
            } else if (viewType == VIEW_TYPE_FOOTER) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_footer, parent, false)
                holder = VIPViewHolder.ViewHolderFooterLogosNoRegulatory(v)
            } else {
                throw IllegalArgumentException("unexpected viewType: $viewType")
            }

            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if (holder is ViewHolderSpinnerImageLabel) {
                // While processing, the spinner replaces the icon; INVISIBLE keeps the icon's
                // space so the label does not shift.
                if (mDepositIsProcessing) {
                    holder.mSpinner.setVisibility(View.VISIBLE)
                    holder.mImageIcon.setVisibility(View.INVISIBLE)
                    val string = SpannableString(mContext.resources.getString(R.string.rdc_processing))
                    string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, 0)
                    holder.mTextLabel.setText(string)
                } else {
                    holder.mSpinner.setVisibility(View.INVISIBLE)
                    holder.mImageIcon.setVisibility(View.VISIBLE)
                    var string: SpannableString?
                    if (mDepositSuccessful) {
                        string = null
                        // The disposition is compared ignoring case, and a null disposition
                        // matches neither branch; with any other value, no icon is set and the
                        // label keeps its previous text.
                        if (mDepositDisposition.equals("Accepted", ignoreCase = true)) {
                            holder.mImageIcon.setImageDrawable(
                                VIPViewUtils.getTintedDrawable(
                                    mContext,
                                    R.drawable.rdc_check_circle,
                                    UISchema.sharedInstance().getColorSuccess(mContext)
                                )
                            );
                            // Grows the icon from scale 0 to 1 so the outcome animates in.
                            VIPViewUtils.scaleAndRotateAnimation(holder.mImageIcon, 0.0f, 1.0f);
                            string = SpannableString(resources.getString(R.string.rdc_disposition_accepted));
                        } else if (mDepositDisposition.equals("Held for Review", ignoreCase = true)) {
                            holder.mImageIcon.setImageDrawable(
                                VIPViewUtils.getTintedDrawable(
                                    mContext,
                                    R.drawable.rdc_review,
                                    UISchema.sharedInstance().getColorWarning(mContext)
                                )
                            );
                            VIPViewUtils.scaleAndRotateAnimation(holder.mImageIcon, 0.0f, 1.0f);
                            string = SpannableString(
                                resources.getString(R.string.rdc_disposition_held_for_review)
                            );
                        }
                        // The label is only replaced when one of the two dispositions matched.
                        if (string != null) {
                            string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, 0);
                            holder.mTextLabel.setText(string);
                        }

                    } else {
                        // Any unsuccessful outcome, whether an error or a missing deposit id,
                        // shows the stop icon in the schema's error colour.
                        holder.mImageIcon.setImageDrawable(
                            VIPViewUtils.getTintedDrawable(
                                mContext,
                                R.drawable.rdc_stop,
                                UISchema.sharedInstance().getColorError(mContext)
                            )
                        )
                        val string = SpannableString(mContext.resources.getString(R.string.rdc_error))
                        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, 0)
                        holder.mTextLabel.setText(string)
                    }
                }
            } else if (holder is VIPViewHolder.ViewHolderLabel) {
                holder.textLabel.setGravity(Gravity.CENTER)
                if (mDepositSuccessful) {
                    // With id 42 this gives "<p>Deposit reference #42</p>", followed by the
                    // disposition message in its own paragraph; Locale.US keeps the digits ASCII.
                    val line1 = String.format(Locale.US, "<p>Deposit reference #%d</p>", mDepositId)
                    val line2 = mDepositDispositionMessage
                    holder.textLabel.setText(HtmlCompat.fromHtml("$line1<p>$line2</p>", HtmlCompat.FROM_HTML_MODE_LEGACY))
                } else {
                    // On failure the details row shows a single bullet with the error message, or
                    // empty text when no message was stored.
                    val list = StringBuilder()
                    if (mSubmitError != null) {
                        val line = "&#8226; ${mSubmitError}<br/>"
                        list.append(line)
                    }
                    holder.textLabel.setText(HtmlCompat.fromHtml(list.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                }
            }

            if (holder is VIPViewHolder.ViewHolderButton) {
                holder.button.setEnabled(true)
                // The button closes the screen through the same onClose as the menu item; the
                // button row exists only once processing has ended.
                holder.button.setOnClickListener { v -> onClose() }
            }
        }
    }

    /** The commit's answer, null for success; kept across recreation of the screen. */
    class SubmitState : ViewModel(), NetworkQueue.NetworkQueueCallback {
        /**
         * A non-null value tells a recreated activity that the commit has already been sent.
         */
        var deposit: Deposit? = null
        /**
         * postValue lets NetworkQueue deliver the answer from any thread, and the observer
         * receives it on the main thread.
         */
        val answer = MutableLiveData<Exception?>()

        override fun onSuccess() = answer.postValue(null)

        override fun onError(error: Exception) = answer.postValue(error)
    }

    /**
     * The adapter passes a null listener, so clicks on this row do nothing.
     */
    private class ViewHolderSpinnerImageLabel(l: View, val mListener: VIPViewHolder.IViewHolderClickHandler?) : RecyclerView.ViewHolder(l),
        View.OnClickListener {

        /**
         * All three views are looked up once in init, and onBindViewHolder toggles them for each
         * state.
         */
        val mSpinner: ProgressBar
        val mImageIcon: ImageView
        val mTextLabel: TextView

        init {

            mSpinner = l.findViewById(R.id.progressBar)
            mImageIcon = l.findViewById(R.id.iconRow)
            mTextLabel = l.findViewById(R.id.textLabel)
            l.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (mListener != null) {
                mListener.onClick(v, absoluteAdapterPosition)
            }
        }
    }

    companion object {

        /**
         * Result codes passed to setResult, so the caller can tell whether the deposit went
         * through.
         */
        const val DEPOSIT_RESULT_ERROR = 0
        const val DEPOSIT_RESULT_SUCCESS = 1

        /**
         * Bundle keys for the six state fields written in onSaveInstanceState and read back in
         * onCreate.
         */
        private const val STATE_PROCESSING = "state_processing"
        private const val STATE_SUCCESSFUL = "state_successful"
        private const val STATE_ERROR = "state_error"
        private const val STATE_DEPOSIT_ID = "state_deposit_id"
        private const val STATE_DISPOSITION = "state_disposition"
        private const val STATE_DISPOSITION_MESSAGE = "state_disposition_message"
    }
}
