/*
 * Runs the deposit screen: a RecyclerView whose inner adapter lays out a fixed sequence of rows
 * (account picker, item pager, an optional thumbnail scrubber, action buttons and a footer) and
 * rebinds them as the view model's deposit LiveData changes. Observers attached in onCreateView
 * feed deposit and item changes into the adapter and trigger the camera, tooltips and toolbar menu
 * refreshes. A broadcast receiver refreshes the menu when a registration query completes and, once
 * per companion flag, opens the terms screen. Camera capture goes through a permission launcher
 * and an activity-result callback that stores images through the view model and can chain from
 * front to back. Submission checks the deposit limit, optionally hands a copy of the deposit to a
 * delegate, confirms in a dialog and then launches DepositSubmitActivity.
 */
package com.alvetec.rdcframework.activities

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.api.RDCDepositContinuationMethod
import com.alvetec.rdcframework.api.RDCDepositItem
import com.alvetec.rdcframework.api.RDCDepositSubmit
import com.alvetec.rdcframework.api.RDCFramework
import com.alvetec.rdcframework.dialogs.Tooltip
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.BadgeDrawable
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewHolder
import com.alvetec.rdcframework.views.VIPViewUtils
import com.alvetec.rdcframework.views.ViewHolderDepositAccount
import com.alvetec.rdcframework.views.ViewHolderDepositActions
import com.alvetec.rdcframework.views.ViewHolderDepositItemPager
import com.alvetec.rdcframework.views.ViewHolderImageScrubber
import java.io.Serializable
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

/**
 * The main app screen that holds all of the user's deposit items and allows them to take photos,
 * navigate screens, and submit deposits.
 */
class DepositFragment : Fragment(), DepositFragmentInterface, MenuProvider {

    /**
     * Members of the companion object belong to the class rather than to one fragment, so tcShown
     * and autoMode keep their values across fragment instances, including a fragment recreated
     * after a configuration change.
     */
    companion object {
        // Extras of a camera result that carries the photos themselves
        const val EXTRA_IMAGE_FRONT = "com.alvetec.deposit.imageFront"
        const val EXTRA_IMAGE_BACK = "com.alvetec.deposit.imageBack"
        /**
         * Set to true just before showTerms is called, and nothing in this class sets it back to
         * false, so the automatic terms screen opens at most once while the class stays loaded.
         * Both readers lock on the class object, so the check and the set happen together.
         */
        private var tcShown: Boolean = false
        /**
         * Remembers the auto flag from the last showCamera call, so that after the user grants
         * camera permission the front capture restarts in the same mode.
         */
        private var autoMode: Boolean = false
    }

    /**
     * Registered in onCreate with CameraResultCallback; the Activity Result API requires
     * registration before the fragment reaches STARTED.
     */
    protected lateinit var cameraActivityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Its callback ignores the result code and only rebinds all rows after the submit screen
     * closes.
     */
    protected lateinit var depositSubmitActivityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var mAdapter: DepositListAdapter
    private var mListDeposit: RecyclerView? = null
    private var mLayoutView: FrameLayout? = null
    /**
     * Records which capture the permission request was for: 100 for the front image and 101 for
     * the back. showCamera sets it, and the requestPermissionLauncher callback reads it to decide
     * which side to reopen.
     */
    private var permissionRequestCode = 100  // default request code (front camera)
    /**
     * Holds the last tooltip built by either tooltip method so that onDestroy can dismiss it.
     */
    private var tooltip: Tooltip? = null

    private lateinit var mSchema: UISchema
    /**
     * This holder and the pager and actions holders below are captured by onCreateViewHolder so
     * the animation timer and the tooltip methods can reach their views. Each stays null until the
     * RecyclerView creates that row.
     */
    private var mDepositAccount: ViewHolderDepositAccount? = null
    private var mDepositItemPager: ViewHolderDepositItemPager? = null
    private var mDepositActions: ViewHolderDepositActions? = null
    /**
     * Created in onResume only when animations are enabled, and cancelled and cleared in onPause.
     */
    private var mAnimationTimer: Timer? = null
    /**
     * The item list from the previous items-observer callback. The observer compares it with the
     * new list to detect a changed deposit, an added item or a new back image.
     */
    private var mDepositItems: List<DepositItem>? = null
    /**
     * The latest value from the deposit observer, used by the timer, the tooltips and submission.
     * The adapter holds its own separate copy, set through swapDeposit.
     */
    private var mDeposit: Deposit? = null

    /**
     * The hosting activity, cast in onCreate; the cast throws unless the host is an
     * AppCompatActivity.
     */
    private lateinit var mContext: AppCompatActivity
    lateinit var mViewModel: DepositViewModel
    lateinit var mModel: DepositModel

    /**
     * BroadcastReceiver that listens for the broadcast when a registration query has completed and
     * the user may or may not be registered to deposit.
     */
    private val mBroadcastReceiverDepositRegQuery: BroadcastReceiver = object : BroadcastReceiver() {
        // The UI work is posted to the main-thread executor. Terms open only when the fragment is
        // resumed; a broadcast that arrives while paused leaves that to onResume, which runs the
        // same guarded check.
        override fun onReceive(context: Context, intent: Intent) {
            if (mModel.debugMode) {
                Log.d(
                    "RDCFramework",
                    String.format("DepositFragment.mBroadcastReceiverDepositRegQuery:  regStatus %s", mModel.registrationStatus.toString())
                )
            }
            AppExecutors.sharedInstance().mainThread().execute {
                mContext.invalidateOptionsMenu()
                mAdapter.notifyDataSetChanged()
                // Same lock as in onResume, so the receiver and onResume cannot both see tcShown
                // as false and open the terms screen twice.
                synchronized (DepositFragment::class.java) {
                    if (isResumed() && mModel.registrationStatus == DepositModel.RDCRegistrationStatus.UNREGISTERED && !tcShown) {
                        tcShown = true
                        showTerms()
                    }
                }
            }
        }
    }

    /**
     * Manages the RecyclerView holding all of the UI components in the Fragment.
     */
    private inner class DepositListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View types are fixed ids. The row constants below map list positions to those types; in
         * the default layout the two sets happen to use the same numbers.
         */
        private val VIEW_TYPE_DEPOSIT_ACCOUNT_HEADER = 0
        private val VIEW_TYPE_DEPOSIT_ACCOUNT = 1
        private val VIEW_TYPE_DEPOSIT_ITEM_HEADER = 2
        private val VIEW_TYPE_DEPOSIT_ITEM = 3
        private val VIEW_TYPE_DEPOSIT_SCRUBBER_HEADER = 4
        private val VIEW_TYPE_DEPOSIT_SCRUBBER = 5
        private val VIEW_TYPE_DEPOSIT_ACTIONS = 6
        private val VIEW_TYPE_FOOTER = 7
        /**
         * Default layout: 0 account header, 1 account picker, 2 item header, 3 item pager, 4
         * scrubber header, 5 scrubber, 6 actions, 7 footer. The footer is always the last position
         * (mRows - 1) and has no row constant.
         */
        private val ROW_DEPOSIT_ACCOUNT_HEADER = 0
        private val ROW_DEPOSIT_ACCOUNT = 1
        private val ROW_DEPOSIT_ITEM_HEADER = 2
        private val ROW_DEPOSIT_ITEM = 3
        /**
         * Declared var because getItemCount rewrites it on every call; in single-item mode it
         * becomes -1, a value no position can match.
         */
        private var ROW_DEPOSIT_SCRUBBER_HEADER = 4
        private var ROW_DEPOSIT_SCRUBBER = 5
        /**
         * Public so that swapDeposit and showAddItemTooltip can scroll to the actions row wherever
         * it currently sits.
         */
        var ROW_DEPOSIT_ACTIONS = 6
        /**
         * The adapter's own deposit reference, passed to the actions holder on each bind.
         */
        private var mDeposit: Deposit? = null
        /**
         * Cached by getItemCount and used by getItemViewType to find the footer position.
         */
        private var mRows = 0

        /**
         * Replaces the deposit shown by the adapter.
         *
         * @param deposit The Deposit object containing deposit items and an account name to display
         * in the account picker.
         */
        fun swapDeposit(deposit: Deposit?) {
            if (mModel.debugMode) {
                val depositStatus = if (deposit == null) "null" else "not null"
                val memberName = if (deposit == null) "null" else if (deposit.deposit == null) "deposit null" else deposit.deposit!!.member
                Log.d("RDCFramework", String.format("DepositFragment: adapter.swapDeposit %s, deposit.member %s", depositStatus, memberName))
            }
            // A missing deposit, or one whose inner record is null, counts as id 0. A full rebind
            // happens when the new deposit is null, is not initialized, or has a different id. For
            // example, a new object with the same id 5 that is initialized triggers no notify, so
            // bound rows keep their state; the deposit observer marks id 0 deposits uninitialized
            // so that they always rebind.
            val prevDepositId = if (mDeposit == null || mDeposit!!.deposit == null) 0L else mDeposit!!.deposit!!.depositId
            val depositId = if (deposit == null || deposit.deposit == null) 0L else deposit.deposit!!.depositId
            mDeposit = deposit
            if (deposit == null || !deposit.isInitialized || prevDepositId != depositId) {
                notifyDataSetChanged()
            }
            // Once the deposit can be submitted, the list scrolls toward the actions row when that
            // row is not yet past the last fully visible position. For example, if the last fully
            // visible position is 3 and actions is row 6, the list scrolls to 6; the <= test also
            // scrolls when the row is exactly the last fully visible one.
            if (mDeposit != null && mDeposit!!.canSubmit()) {
                val linearLayoutManager: LinearLayoutManager? =
                    mListDeposit?.layoutManager as? LinearLayoutManager
                if (linearLayoutManager != null) {
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() <= mAdapter.ROW_DEPOSIT_ACTIONS) {
                        mListDeposit!!.smoothScrollToPosition(mAdapter.ROW_DEPOSIT_ACTIONS)
                    }
                }
            }
        }

        /**
         * Recomputes the row layout on every call, so a change to singleItemMode takes effect on
         * the next layout pass. The count is the actions row plus the actions row itself plus the
         * footer: 6 + 1 + 1 = 8 by default, and 4 + 1 + 1 = 6 in single-item mode, where position
         * 5 becomes the footer.
         */
        override fun getItemCount(): Int {
            ROW_DEPOSIT_SCRUBBER_HEADER = 4
            ROW_DEPOSIT_SCRUBBER = 5
            ROW_DEPOSIT_ACTIONS = 6
            if (mModel.singleItemMode == true) {
                ROW_DEPOSIT_SCRUBBER_HEADER = -1
                ROW_DEPOSIT_SCRUBBER = -1
                ROW_DEPOSIT_ACTIONS = 4
            }
            mRows = ROW_DEPOSIT_ACTIONS + 1 + 1

            return mRows
        }

        override fun getItemViewType(position: Int): Int {
            val viewType: Int
            // The footer test comes first, so the last position is always the footer, whatever the
            // row constants are. The -1 scrubber constants never match because positions are zero
            // or greater.
            viewType = if (position == mRows - 1) {
                VIEW_TYPE_FOOTER
            } else if (position == ROW_DEPOSIT_ACCOUNT_HEADER) {
                VIEW_TYPE_DEPOSIT_ACCOUNT_HEADER
            } else if (position == ROW_DEPOSIT_ACCOUNT) {
                VIEW_TYPE_DEPOSIT_ACCOUNT
            } else if (position == ROW_DEPOSIT_ITEM_HEADER) {
                VIEW_TYPE_DEPOSIT_ITEM_HEADER
            } else if (position == ROW_DEPOSIT_ITEM) {
                VIEW_TYPE_DEPOSIT_ITEM
            } else if (position == ROW_DEPOSIT_SCRUBBER_HEADER) {
                VIEW_TYPE_DEPOSIT_SCRUBBER_HEADER
            } else if (position == ROW_DEPOSIT_SCRUBBER) {
                VIEW_TYPE_DEPOSIT_SCRUBBER
            } else if (position == ROW_DEPOSIT_ACTIONS) {
                VIEW_TYPE_DEPOSIT_ACTIONS
            } else {
                // Reached only for a position that no row covers, which cannot happen within 0
                // until mRows while the count and the constants come from the same getItemCount
                // call.
                throw IllegalArgumentException("unexpected position: $position")
            }
            return viewType
        }

        /**
         * Builds one holder per view type. The account, pager and actions holders are also stored
         * in fragment fields; if the RecyclerView creates a holder of the same type again, the
         * newer one replaces the stored reference.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var viewHolder: RecyclerView.ViewHolder
            if (viewType == VIEW_TYPE_DEPOSIT_ACCOUNT_HEADER) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_header, parent, false
                ) 
                viewHolder = VIPViewHolder.ViewHolderSectionHeader(view)
                (viewHolder as VIPViewHolder.ViewHolderSectionHeader).textLabel.setText(resources.getString(R.string.rdc_accounts_section))
            } else if (viewType == VIEW_TYPE_DEPOSIT_ACCOUNT) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_deposit_account, parent, false
                ) 
                viewHolder = ViewHolderDepositAccount(mContext, this@DepositFragment, mViewModel, view)
                mDepositAccount = viewHolder
            } else if (viewType == VIEW_TYPE_DEPOSIT_ITEM_HEADER) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_header_item, parent, false
                ) 
                val headerItem = VIPViewHolder.ViewHolderSectionHeaderItem(view)
                viewHolder = headerItem
                // Keep the header text in sync with the selected item
                mViewModel.getSelectedItemHeader(mContext).observe(viewLifecycleOwner, Observer<String> { header ->
                    headerItem.textLabel.text = header
                })
                // Logs the delete event, then deletes whichever item the view model reports as
                // current. If there is no current item, the click only sends the event.
                headerItem.buttonDeleteItem.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.deleteItem)
                        val depositItem = mViewModel.getCurrentItem()
                        if (depositItem != null) {
                            mViewModel.deleteDepositItem(depositItem)
                        }
                    }
                })
            } else if (viewType == VIEW_TYPE_DEPOSIT_ITEM) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_deposit_item_pager, parent, false
                ) 
                viewHolder = ViewHolderDepositItemPager(mContext, this@DepositFragment, mViewModel, view)
                mDepositItemPager = viewHolder
            } else if (viewType == VIEW_TYPE_DEPOSIT_SCRUBBER_HEADER) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_header, parent, false
                ) 
                val header = VIPViewHolder.ViewHolderSectionHeader(view)
                viewHolder = header
                // Blank until the totals LiveData delivers its first value.
                header.textLabel.setText("")
                // Show the deposit totals in the header
                mViewModel.getDepositTotals(mContext).observe(viewLifecycleOwner, Observer<String> { totals ->
                    header.textLabel.text = totals
                })
            } else if (viewType == VIEW_TYPE_DEPOSIT_SCRUBBER) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_horizontal_scrubber, parent, false
                ) 
                viewHolder = ViewHolderImageScrubber(mContext, this@DepositFragment, mViewModel, view)
            } else if (viewType == VIEW_TYPE_DEPOSIT_ACTIONS) {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_deposit_actions, parent, false
                ) 
                viewHolder = ViewHolderDepositActions(this@DepositFragment, mViewModel, view)
                mDepositActions = viewHolder
            } else if (viewType == VIEW_TYPE_FOOTER) {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_footer, parent, false) 
                    viewHolder = VIPViewHolder.ViewHolderFooterLogos(view)
            } else {
                throw IllegalArgumentException("unexpected viewType: $viewType")
            }
            return viewHolder
        }

        /**
         * Only the account, pager and actions holders are refreshed here. The header rows get
         * their text through the observers attached in onCreateViewHolder, and the scrubber and
         * footer rows are not touched on bind.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ViewHolderDepositAccount) {
                viewHolder.updateUIFromModel()
            }
            if (viewHolder is ViewHolderDepositItemPager) {
                viewHolder.updateUI()
            }
            if (viewHolder is ViewHolderDepositActions) {
                viewHolder.updateUIFromModel(mDeposit)
            }
        }
    }

    /**
     * The model receives the activity as its application context before its shared instance is
     * fetched, and the adapter is built before the view model. The adapter reads mModel and
     * mViewModel only when RecyclerView calls it, which happens after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity as AppCompatActivity
        DepositModel.setApplicationContext(mContext)
        mModel = DepositModel.sharedInstance()
        mSchema = UISchema.sharedInstance()
        mAdapter = DepositListAdapter(mContext)
        // Scoped to this fragment, so the view model survives configuration changes of the
        // fragment but is not shared with the activity or sibling fragments.
        mViewModel = ViewModelProvider(this).get(DepositViewModel::class.java)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        val broadcastFilterDepositRegQuery = IntentFilter("com.alvetec.deposit.RegQueryComplete")
        ContextCompat.registerReceiver(mContext, mBroadcastReceiverDepositRegQuery, broadcastFilterDepositRegQuery,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Both launchers are registered here because the Activity Result API rejects registration
        // after the fragment has been created; the permission launcher meets the same rule by
        // being a property initializer.
        cameraActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CameraResultCallback()
        )

        // Create a launcher to handle the result for DepositSubmitActivity
        depositSubmitActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View?
        mLayoutView = inflater.inflate(R.layout.rdc_fragment_deposit, container, false) as FrameLayout?
        mListDeposit = mLayoutView?.findViewById(R.id.listDeposit)
        mListDeposit?.layoutManager = LinearLayoutManager(mContext)
        // Dividers are added only when the UI schema asks for them.
        if (mSchema.showDividers) mListDeposit?.addItemDecoration(
            DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        )
        mListDeposit?.adapter = mAdapter

        // If the DepositModel is going to broadcast changes to registration status (e.g.  RegQuery)
        // then those changes need to be captured and handled to show certain parts of the UI
        // as part of the registration process.
        val broadcastFilterDepositRegQuery = IntentFilter("com.alvetec.deposit.RegQueryComplete")
        ContextCompat.registerReceiver(mContext, mBroadcastReceiverDepositRegQuery, broadcastFilterDepositRegQuery,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // setupObservers binds to viewLifecycleOwner, so each new view gets fresh observers and
        // the old ones end when the previous view is destroyed.
        rootView = mLayoutView

        // Observe LiveData changes
        setupObservers()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The menu provider is active only while the fragment is RESUMED and is removed with the
        // view, so onCreateMenu runs only for a resumed fragment.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onStart() {
        super.onStart()
        val pm = mContext.packageManager

        // if device doesn't have a camera, alert the user
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Shown on every start on a device without a camera, and it stays until dismissed
            // because the duration is indefinite.
            Snackbar.make(mLayoutView!!, mContext.resources.getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE).show()
        }
    }

    override fun onResume() {
        // The timer fires immediately and then every 10000 ms. TimerTask runs on the timer's own
        // thread, so the view work is posted to the main thread.
        if (mSchema.showAnimations == true) {
            mAnimationTimer = Timer()
            mAnimationTimer!!.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    AppExecutors.sharedInstance().mainThread().execute { // Select the View to animate.
                        var view: View? = null
                        // Only one control is picked per tick. Without a deposit it is the account
                        // picker; otherwise the first match wins: take-photos when neither image
                        // is present, the back camera icon when only the front is present, the
                        // amount field when both images are present and the amount is 0.0, and the
                        // submit button when the deposit can be submitted. Each of the first three
                        // also requires its control to be enabled.
                        if (mDeposit == null) {
                            // Get the accounts button
                            if (mDepositAccount != null) view = mDepositAccount!!.picker
                        } else {
                            // Determine if we should animate a field in the currently visible DepositItem.
                            val depositItem = mViewModel.getCurrentItem()
                            val viewHolderDepositItem = if (mDepositItemPager == null) null else mDepositItemPager!!.viewHolderCurrentItem
                            // Skips this tick when the pager has no current item holder or the
                            // view model has no current item.
                            if (viewHolderDepositItem == null || depositItem == null) return@execute
                            if (depositItem.isFrontImagePresent == false && depositItem.isBackImagePresent == false && viewHolderDepositItem.buttonTakePhotos.isEnabled) {
                                // Get the take pictures button
                                view = viewHolderDepositItem.buttonTakePhotos
                            } else if (depositItem.isFrontImagePresent && depositItem.isBackImagePresent == false && viewHolderDepositItem.imageBack.isEnabled) {
                                // Get the back camera icon
                                view = viewHolderDepositItem.cameraIconBack
                            } else if (depositItem.isFrontImagePresent && depositItem.isBackImagePresent && depositItem.amount == 0.0 && viewHolderDepositItem.editAmount.isEnabled) {
                                // Get the amount field
                                view = viewHolderDepositItem.editAmount
                            } else if (mDeposit!!.canSubmit() && mDepositActions != null) {
                                // Animate the submit button
                                view = mDepositActions!!.buttonSubmit
                            }
                        }
                        if (view != null) {
                            // Shakes the view vertically by 5, then 2.5, then 1.25 pixels and ends
                            // back at 0 translation, over 600 ms.
                            val animator = ObjectAnimator.ofFloat(view, "translationY", -5.0f, 5.0f, -2.5f, 2.5f, -1.25f, 1.25f, 0f)
                            animator.duration = 600
                            animator.start()
                        }
                    }
                }
            }, 0, 10000)
        }

        // Uses the same lock and flag as the broadcast receiver, so terms open here only if the
        // receiver has not already opened them.
        synchronized(DepositFragment::class.java) {
            // Show the TC
            if (mModel.registrationStatus == DepositModel.RDCRegistrationStatus.UNREGISTERED
                && !tcShown) {
                tcShown = true
                showTerms()
            }
        }
        super.onResume()
    }

    override fun onPause() {
        // A cancelled Timer cannot be scheduled again, which is why onResume always builds a new
        // one and the field is cleared here.
        if (mAnimationTimer != null) {
            mAnimationTimer!!.cancel()
        }
        mAnimationTimer = null
        super.onPause()
    }

    override fun onDestroyView() {
        mContext.unregisterReceiver(mBroadcastReceiverDepositRegQuery)
        super.onDestroyView()
    }

    override fun onDestroy() {
        tooltip?.dismiss()
        // All framework data is deleted, and then everything released, only when clearOnExit is
        // set and the activity is gone or finishing. A configuration change, where the activity is
        // not finishing, keeps the data.
        if (mModel.clearOnExit == true && (activity == null || activity!!.isFinishing)) {
            RDCFramework.deleteAll(mContext) { RDCFramework.releaseAll() }
        }
        super.onDestroy()
    }

    /**
     * Defines the items that are presented in the Toolbar menu.
     *
     * @param menu         The menu to be populated with items
     * @param menuInflater The inflater used to inflate items into the menu
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Menu items
        var targetIndex = 1
        // Registered users get the history item with id 1101, badged with
        // heldForReviewDepositCount (0 when the LiveData has no value yet). For any other status,
        // 1101 is removed. targetIndex orders the items: history at 1 and terms at 2 when
        // registered.
        if (mModel.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED) {
            val holdForReviewCount: Int = mModel.heldForReviewDepositCount.value ?: 0
            val menuItemDepositHistory = menu.add(0, 1101, targetIndex, "Deposit Review")
            menuItemDepositHistory.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // With a custom action view, taps land on the view instead of the menu item, so the
            // click listener below opens the history directly.
            menuItemDepositHistory.setActionView(R.layout.rdc_layout_actionbar_badge)
            val actionView = menuItemDepositHistory.actionView
            if (actionView != null) {
                val menuItemView = actionView.findViewById<ImageView>(R.id.buttonAction)
                menuItemView.contentDescription = resources.getString(R.string.rdc_deposit_history)
                // The folder icon is tinted with the bar button color when the schema defines one,
                // and with the bar label color otherwise.
                val tintedBitmap: Bitmap = if (mSchema.hasBarButtonColor() == true) {
                    VIPViewUtils.getTintedBitmap(mContext, R.drawable.rdc_folder, mSchema.getColorBarButton(mContext))
                } else {
                    VIPViewUtils.getTintedBitmap(mContext, R.drawable.rdc_folder, mSchema.getColorBarLabel(mContext))
                }
                menuItemView.setImageDrawable(BadgeDrawable(mContext, resources, tintedBitmap, holdForReviewCount))
                actionView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showDepositHistory()
                    }
                })
            }
            targetIndex++
        } else {
            menu.removeItem(1101)
        }

        // Terms and conditions
        if (mModel.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED) {
            // The terms item (id 1102) is added only if it is not already in the menu, so repeated
            // menu builds do not duplicate it. It stays in the overflow because it is never shown
            // as an action.
            if (menu.findItem(1102) == null) menu.add(0, 1102, targetIndex, resources.getString(R.string.rdc_deposit_tc))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    /**
     * Handles clicks on menu items.
     *
     * @param menuItem The menu item that was clicked
     * @return boolean indicating whether the click was handled
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Ids match those given in onCreateMenu; 1101 opens history and 1102 opens terms. Any
        // other id returns false so other providers can handle it.
        when (menuItem.itemId) {
            1101 -> {
                showDepositHistory()
                return true
            }
            1102 -> {
                showTerms()
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * Connects Observers to the deposit, deposit items and held-for-review count LiveData objects.
     */
    private fun setupObservers() {
        // If getDeposit returns null, no observer is attached and the screen never receives
        // deposit updates.
        mViewModel.getDeposit()?.observe(viewLifecycleOwner, object : Observer<Deposit?> {
            override fun onChanged(deposit: Deposit?) {
                if (mModel.debugMode) {
                    Log.d(
                        "RDCFramework", String.format(
                            "DepositFragment: model.deposit.observe onChanged deposit=%s member=%s depositId=%d items=%d",
                            deposit?.toString() ?: "NULL",
                            if (deposit == null) "" else deposit.deposit!!.member,
                            if (deposit == null) 0L else deposit.deposit!!.depositId,
                            if (deposit == null) 0 else deposit.items!!.size
                        )
                    )
                }
                val selectedAccount = mModel.selectedAccount.value
                // A deposit with id 0 is marked uninitialized, which forces swapDeposit into a
                // full rebind.
                if (deposit != null && deposit.depositId == 0L) deposit.isInitialized = false
                // With an account selected but no deposit, the model is asked to insert one and
                // the selection goes back to the first item.
                if (selectedAccount != null && deposit == null) {
                    mModel.insertDeposit()
                    mViewModel.setSelectedItemIndex(0)
                }

                // Update the views
                mDeposit = deposit
                // Rebuilds the toolbar menu so its items reflect the current state.
                mContext.invalidateOptionsMenu()
                mAdapter.swapDeposit(deposit)
            }
        })
        // Compares each new list with mDepositItems to decide which follow-up action to take. A
        // null list is ignored entirely and mDepositItems is left as it was.
        mViewModel.getDepositItems()?.observe(viewLifecycleOwner, object : Observer<List<DepositItem>?> {
            override fun onChanged(depositItems: List<DepositItem>?) {
                if (mModel.debugMode) {
                    Log.d(
                        "RDCFramework", String.format(
                            "DepositFragment: mViewModel.getDepositItems().observe onChanged #items %d -> %d",
                            if (mDepositItems == null) 0 else mDepositItems!!.size, if (depositItems == null) 0 else depositItems.size
                        )
                    )
                }
                if (depositItems == null) return

                // If this is a different deposit, just replace all items.
                if (mDepositItems != null && mDepositItems!!.size > 0 && depositItems.size > 0
                    && (mDepositItems!![0].member != depositItems[0].member)) {
                    mDepositItems = depositItems
                    return
                }

                // Jump to this item?
                if (depositItems.size > 1 && mDepositItems != null && depositItems.size > mDepositItems!!.size) {
                    mViewModel.setSelectedItemIndexUI(depositItems.size - 1)

                    // Jump directly to the camera?
                    takePhotos()
                }

                // updates to an existing item?
                if (mDepositItems != null && depositItems.size == 1 && mDepositItems!!.size == 1) {
                    val nextDepositItem = depositItems[0]
                    val currentDepositItem = mDepositItems!![0]
                    if (!nextDepositItem.hasErrors() && nextDepositItem.isFrontImagePresent && nextDepositItem.isBackImagePresent
                        && nextDepositItem.backHash != currentDepositItem.backHash) {
                        if (Tooltip.getTooltipPreference(mContext, "settings.deposit.showAddItemTooltip")) showAddItemTooltip()
                    }
                }

                // If the back image is present on the selected deposit item and there are validation errors
                // or warnings, show a tooltip to review them.
                if (mDepositItemPager != null) {
                    // The !! throws if the selected index LiveData has no value. An index at or
                    // beyond the list size, left over from a deleted item, is skipped.
                    val index: Int = mViewModel.getSelectedItemIndex().value!!
                    if (index < depositItems.size) {
                        val depositItem = depositItems[index]
                        if (depositItem.isBackImagePresent && (depositItem.hasErrors() || depositItem.hasWarnings())) showErrorInfoTooltip()
                    }
                }
                mDepositItems = depositItems
            }
        })
        // A new count only forces the menu to rebuild, which redraws the badge from the model's
        // current value.
        mModel.heldForReviewDepositCount.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(heldForReviewCount: Int) {
                if (mModel.debugMode) {
                    Log.d("RDCFramework", String.format("DepositFragment: mModel.heldForReviewDepositCount.observe onChanged -> %d", heldForReviewCount))
                }
                mContext.invalidateOptionsMenu()
            }
        })
    }

    /**
     * Move to the top of the deposit list.
     */
    fun scrollToTop() {
        // Does nothing when the fragment is not attached, since the scroller needs a context.
        if (context == null) {
            return
        }
        try {
            // Scrolls so that the target row snaps to the top of the list
            val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = 0
            if (mListDeposit != null && mListDeposit!!.layoutManager != null) mListDeposit!!.layoutManager!!.startSmoothScroll(smoothScroller)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Presents terms and conditions to users.
     */
    private fun showTerms() {
        // Terms require a valid current account; otherwise a toast appears and nothing opens. Both
        // automatic callers set tcShown first, so a toast still uses up the one-time automatic
        // showing.
        val currentAccount = mModel.getCurrentAccount().value
        if (currentAccount == null || !currentAccount.isValid) {
            Toast.makeText(mContext, resources.getString(R.string.rdc_notloggedin), Toast.LENGTH_LONG).show()
            return
        }
        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.viewTerms)
        val intent = Intent(mContext, RegistrationActivity::class.java)
        startActivity(intent)
    }

    /**
     * Presents the camera to take a photo of a front or back image of a check.
     *
     * @param isFront  Whether we are taking the front image of the check
     * @param autoMode Whether the camera capture is set to auto or manual
     */
    override fun showCamera(isFront: Boolean, autoMode: Boolean) {
        // Checks run in order: camera feature, front image before back, camera permission, and
        // only then the launch. Any exception is printed, and no capture starts.
        if (mModel.debugMode) {
            Log.d(
                "RDCFramework", String.format(
                    "DepositFragment: showCamera %s autoMode=%s",
                    if (isFront) "FRONT" else "BACK",
                    if (autoMode) "YES" else "NO"
                )
            )
        }
        // Stored before the checks, so that a permission grant restarts the front capture with
        // this mode.
        DepositFragment.autoMode = autoMode
        try {
            val pm = mContext.packageManager
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                if (mLayoutView != null) {
                    Snackbar.make(mLayoutView!!, mContext.resources.getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE).show()
                }
                return
            }
            val item = mViewModel.getCurrentItem()
            // Back capture is refused while the current item has no front image. If there is no
            // current item at all, the check does not apply.
            if (item != null && !isFront && !item.isFrontImagePresent) {
                if (mLayoutView != null) Snackbar.make(mLayoutView!!, mContext.resources.getString(R.string.rdc_front_image_required), Snackbar.LENGTH_LONG).show()
                return
            }

            // Make sure we have permission to access the camera
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 100 marks a front request and 101 a back request. The method returns after
                // launching the request, and the permission callback calls showCamera again once
                // access is granted.
                permissionRequestCode = if (isFront) {
                    100
                } else {
                    101
                }
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                return
            }

            // Start the camera activity
            val cameraActivityIntent = Intent(mContext, CameraActivity::class.java)
            // CameraResultCallback reads these same keys from the returned intent, with defaults
            // of true, true and -1 when they are absent.
            cameraActivityIntent.putExtra("com.alvetec.deposit.isFront", isFront)
            cameraActivityIntent.putExtra("com.alvetec.deposit.autoMode", autoMode)
            cameraActivityIntent.putExtra("com.alvetec.deposit.selectedItemIndex", mViewModel.getSelectedItemIndex().value as Serializable?)
            cameraActivityResultLauncher.launch(cameraActivityIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Called when the user requests to view deposit errors.
     */
    override fun showErrors() { // Present errors activity
        // Passes the selected item index so the error screen knows which item's errors to show.
        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.viewItemErrors)
        val intent = Intent(mContext, ErrorActivity::class.java)
        intent.putExtra("com.alvetec.deposit.selectedItemIndex", mViewModel.getSelectedItemIndex().value as Serializable?)
        startActivity(intent)
    }

    /**
     * Called when the user clicks on the "Take Photos"
     *
     */
    override fun takePhotos() {
        // Always starts with the front image in auto mode; the result callback can then chain to
        // the back camera.
        if (mModel.debugMode) Log.d("RDCFramework", "DepositFragment: takePhotos")
        showCamera(true, true)
    }

    /**
     * Called when the user requests to submit a deposit, or when auto-deposits are being processed.
     */
    override fun submitDeposit() {
        // Returns without any message when there is no deposit or no current account.
        val account: RDCDepositAccount? = mModel.getCurrentAccount().value
        if (mDeposit == null) return
        if (account == null) return

        // Check to make sure the deposit isn't above the deposit limit
        if (!mModel.allowDepositsExceedingLimit && (mDeposit!!.getDepositAmount() > mModel.depositLimit)) {
            showDepositLimitDialog()
            return
        }

        // Check to see if any submit interceptor is registered
        val depositSubmitDelegate = mModel.depositSubmitDelegate
        if(depositSubmitDelegate != null) {
            val depositSubmit = RDCDepositSubmit()
            val executor = AppExecutors.sharedInstance().diskIO()
            // The submit object is filled on the disk IO executor because getImageSync loads image
            // data synchronously. The interceptor is notified from there on the main thread, so the
            // main thread never waits for the images; a copy that fails notifies no one.
            if (executor is ExecutorService) {
                // Copy the deposit and its items into the submit object off the main thread
                executor.submit(Callable<Unit> {
                    // Each copied item carries the MICR fields, the amount, both result sets and
                    // the two front images. A null item list leaves the submit object with no
                    // items.
                    depositSubmit.member = account.member
                    depositSubmit.account = account.account
                    depositSubmit.amount = mDeposit!!.getDepositAmount()
                    mDeposit!!.items?.forEach { item ->
                        val depositItem = RDCDepositItem()
                        depositItem.micrAuxOnUs = item.micrAuxOnUs
                        depositItem.micrRouting = item.micrRouting
                        depositItem.micrField4 = item.micrField4
                        depositItem.micrAccount = item.micrAccount
                        depositItem.micrTrancode = item.micrTrancode
                        depositItem.amount = item.amount
                        depositItem.resultsFront = item.resultsFront
                        depositItem.resultsBack = item.resultsBack
                        depositItem.imageFrontBW = mModel.getImageSync(item, DepositItem.RDCImageType.FRONTBW)
                        depositItem.imageFrontColor = mModel.getImageSync(item, DepositItem.RDCImageType.FRONTCOLOR)
                        depositSubmit.items.add(depositItem)
                    }
                    AppExecutors.sharedInstance().mainThread().execute {
                        // Notify the registered interceptor, unless the screen has gone meanwhile
                        if (!isAdded) return@execute
                        // DENY ends the submission. ACCEPT continues with no action id or
                        // description, and HOLD passes the continuation's action id and
                        // description. Both pass its memo and shouldConfirm flag on.
                        depositSubmitDelegate.depositSubmit(requireActivity(), depositSubmit) { depositContinuation ->
                            when (depositContinuation.continuationMethod) {
                                RDCDepositContinuationMethod.DENY -> {
                                    // CANCEL -- no-op
                                }
                                RDCDepositContinuationMethod.ACCEPT, RDCDepositContinuationMethod.HOLD -> {
                                    continueSubmitDeposit(
                                        account,
                                        if (depositContinuation.continuationMethod == RDCDepositContinuationMethod.ACCEPT) null else depositContinuation.actionId,
                                        if (depositContinuation.continuationMethod != RDCDepositContinuationMethod.ACCEPT) depositContinuation.actionDescription else null,
                                        depositContinuation.memo,
                                        depositContinuation.shouldConfirm
                                    )
                                }
                            }
                        }
                    }
                })
            }
        } else {
            // No interceptor registered: confirm and submit
            continueSubmitDeposit(
                account,
                null,
                null,
                null,
                true
            )
        }
    }

    /**
     * Continues the submission after the deposit interceptor (if any) has accepted or held the
     * deposit; if the interceptor denies it, this method is not called.
     */
    private fun continueSubmitDeposit(account: RDCDepositAccount,
                                      actionId: String?,
                                      actionDescription: String?,
                                      memo: String?,
                                      shouldConfirm: Boolean) {

        // Log the event
        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.submitDeposit)

        // Update the action id
        if (actionId != null) {
            // These values are written into the deposit before any confirmation, so cancelling the
            // dialog leaves them set. Null arguments keep the existing values.
            mDeposit!!.deposit!!.actionId = actionId
        }

        // Update the action description
        if (actionDescription != null) {
            mDeposit!!.deposit!!.actionDescription = actionDescription
        }

        // Set the memo
        if (mModel.enableMemo == true && memo != null) {
            // The memo is applied only when memos are enabled; otherwise a memo from the delegate
            // is dropped.
            mDeposit!!.deposit!!.memo= memo
        }
        // The confirmation cannot be dismissed with Back. Its message is formatted with Locale.US
        // from the account title, item count and currency-formatted amount, then parsed as HTML.
        // The memo field is shown only when memos are enabled.
        if (shouldConfirm) {
            val dialogBuilder = AlertDialog.Builder(mContext)
            val dialogView = LayoutInflater.from(mContext).inflate(R.layout.rdc_dialog_edittext, null)
            if (mModel.enableMemo == true) dialogBuilder.setView(dialogView)
            dialogBuilder.setTitle(resources.getString(R.string.rdc_submit_deposit))
                .setMessage(
                    HtmlCompat.fromHtml(String.format(Locale.US, resources.getString(R.string.rdc_submit_confirm),
                            account.accountTitle,
                            mDeposit!!.getDepositCount(),
                            mSchema.currencyFormatter.format(mDeposit!!.getDepositAmount())
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                )
                .setCancelable(false)
                .setPositiveButton(
                    resources.getString(R.string.rdc_submit)
                ) { dialog, id ->
                    if (mModel.enableMemo == true) {
                        val editMemo = dialogView.findViewById<AppCompatEditText>(R.id.editMemo)
                        // The text typed in the dialog replaces any memo the delegate supplied
                        // just above.
                        mDeposit!!.deposit!!.memo = editMemo.text.toString()
                    }
                    dialog.cancel()
                    performSubmitDeposit()
                }
                .setNegativeButton(resources.getString(R.string.rdc_cancel)) { dialog, id ->
                    EventManager.sendUserEventNotification(EventManager.RDCUserEvents.submitDepositCancel)
                    // Cancelling only logs the event; action id, description and memo set earlier
                    // remain on the deposit.
                    dialog.cancel()
                }
            dialogBuilder.create().show()
        } else {
            performSubmitDeposit()
        }
    }

    /**
     * Submits the deposit after the user has confirmed.
     */
    private fun performSubmitDeposit() {
        // The edited deposit, with its action id, description and memo, is saved to the model
        // before the submit screen is launched.
        mModel.updateDeposit(mDeposit!!)
        val depositSubmitActivityIntent = Intent(mContext, DepositSubmitActivity::class.java)
        depositSubmitActivityResultLauncher.launch(depositSubmitActivityIntent)
    }

    private fun showDepositHistory() {
        // Logs the history event before opening the history screen, for both the menu item and the
        // badge action view.
        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.viewHistory)
        val intent = Intent(mContext, DepositHistoryActivity::class.java)
        startActivity(intent)
    }

    /**
     * Show a tooltip explaining to the user that the add menu item can be used to add additional
     * deposit items.
     */
    private fun showAddItemTooltip() {
        // Skips the tooltip when the actions row or its add button does not exist, when any
        // tooltip is already visible, or in single-item mode, where no add-item action applies.
        if (mDepositActions == null || mDepositActions!!.buttonAddItem == null) return

        val tooltipVisible: Boolean = Tooltip.isTooltipVisible
        if (tooltipVisible) return

        if (mModel.singleItemMode==true) return

        // Show the tooltip
        if (mListDeposit != null) mListDeposit!!.smoothScrollToPosition(mAdapter.ROW_DEPOSIT_ACTIONS)
        if (mDepositActions != null && mDepositActions!!.buttonAddItem != null) mDepositActions!!.buttonAddItem!!.postDelayed(Runnable {
            try {
                // The delayed check again requires the fragment to be attached and no tooltip to
                // be visible, and reads the preference with a default of true, so the tooltip
                // appears until its preference is turned off. Any exception while building it is
                // swallowed.
                if (isAdded() == false) return@Runnable
                // Check preference settings to see if we have shown this before
                val settings = mContext.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                if (!Tooltip.isTooltipVisible
                    && settings.getBoolean("settings.deposit.showAddItemTooltip", true)) {
                    tooltip = Tooltip.TooltipBuilder(mContext)
                        .setAssociatedPreference("settings.deposit.showAddItemTooltip")
                        .setLeftDrawable(R.drawable.rdc_add)
                        .addMessageText(getString(R.string.rdc_add_items_tooltip_message))
                        .setPointerPosition(0.40f)
                        .setAnchor(mDepositActions!!.buttonAddItem!!)
                        .build()
                }
            } catch (e: Exception) {
            }
        }, 700)
    }

    /**
     * Present a tooltip explaining to the user that they can view errors by clicking on the warning
     * icon.
     */
    private fun showErrorInfoTooltip() {
        // Needs the pager and its current item holder, because the tooltip anchors to that
        // holder's error icon, and is skipped while another tooltip is visible.
        if (mDepositItemPager == null) return
        val tooltipVisible: Boolean = Tooltip.isTooltipVisible
        if (tooltipVisible) return

        if (mDepositItemPager!!.viewHolderCurrentItem == null) return
        mDepositItemPager!!.viewHolderCurrentItem!!.iconErrorInfo.postDelayed(Runnable {
            try {
                // After 700 ms the same attachment, visibility and preference checks run again,
                // this time with the error-details preference key. Exceptions are swallowed.
                if (isAdded() == false) return@Runnable
                // Check preference settings to see if we have shown this before
                val settings = mContext.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                if (!Tooltip.isTooltipVisible
                    && settings.getBoolean("settings.deposit.showErrorDetailsTooltip", true)) {
                    tooltip = Tooltip.TooltipBuilder(mContext)
                        .setAssociatedPreference("settings.deposit.showErrorDetailsTooltip")
                        .setLeftDrawable(R.drawable.rdc_info)
                        .addMessageText(resources.getString(R.string.rdc_error_details_tooltip))
                        .setPointerPosition(0.90f)
                        .setAnchor(mDepositItemPager!!.viewHolderCurrentItem!!.iconErrorInfo)
                        .build()
                }
            } catch (e: Exception) {
            }
        }, 700)
    }

    /**
     * Presents an alert dialog letting the user know that the entered deposit would exceed the deposit
     * limit preference and therefore cannot be submitted from within the framework.
     */
    private fun showDepositLimitDialog() {
        // Cannot be dismissed with Back; the single OK button only closes the dialog, and the
        // deposit is not submitted.
        AlertDialog.Builder(mContext)
            .setTitle(resources?.getString(R.string.rdc_deposit_limit_exceeded_title))
            .setIcon(VIPViewUtils.getTintedDrawable(mContext, R.drawable.rdc_info, mSchema.getColorTextPrimary(mContext)))
            .setMessage(resources?.getString(R.string.rdc_deposit_limit_exceeded))
            .setCancelable(false)
            .setPositiveButton(resources?.getString(R.string.rdc_ok)
            ) { dialog, id -> dialog.cancel() }
            .show()
    }

    /**
     * Initialized when the fragment is constructed, which meets the rule that launchers are
     * registered before the fragment is created.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // After a grant, code 100 reopens the front camera with the stored autoMode, and code
            // 101 reopens the back camera in manual mode.
            if (permissionRequestCode == 100) {
                showCamera(true, autoMode)
            } else if (permissionRequestCode == 101) {
                showCamera(false, false)
            }
        } else {
            // On denial, a snackbar explains that camera permission is missing, provided the
            // layout still exists.
            if (mLayoutView != null) {
                val snackbar = Snackbar.make(mLayoutView!!, mContext.getString(R.string.rdc_no_camera_permission), Snackbar.LENGTH_LONG)
                snackbar.setAction(mContext.resources.getString(R.string.rdc_ok)) { snackbar.dismiss() }
                snackbar.show()
            }
        }
    }

    private inner class CameraResultCallback : ActivityResultCallback<ActivityResult> {
        /**
         * Reads the side, mode and item index from the returned intent. A result without data does
         * nothing, not even a cancel event.
         */
        override fun onActivityResult(result: ActivityResult) {
            val resultCode = result.resultCode
            val data = result.data
            if (data == null) return
            val isFront = data.getBooleanExtra("com.alvetec.deposit.isFront", true)
            val autoMode = data.getBooleanExtra("com.alvetec.deposit.autoMode", true)
            val selectedIndex = data.getIntExtra("com.alvetec.deposit.selectedItemIndex", -1)
            if (resultCode == Activity.RESULT_CANCELED) {
                // Events carry a one-based item number, selectedIndex + 1, so the default of -1 is
                // reported as 0.
                if (isFront) EventManager.sendUserEventNotification(EventManager.RDCUserEvents.frontCancel, selectedIndex+1)
                else EventManager.sendUserEventNotification(EventManager.RDCUserEvents.backCancel, selectedIndex+1)
            } else if (resultCode == Activity.RESULT_OK) {
                if (isFront) EventManager.sendUserEventNotification(EventManager.RDCUserEvents.frontSelect, selectedIndex+1)
                else EventManager.sendUserEventNotification(EventManager.RDCUserEvents.backSelect, selectedIndex+1)
                val frontImage = data.getByteArrayExtra(EXTRA_IMAGE_FRONT)
                val backImage = data.getByteArrayExtra(EXTRA_IMAGE_BACK)
                if (mModel.debugMode) {
                    Log.d(
                        "RDCFramework", String.format(
                            "showCamera: onActivityResult isFront=%s autoMode=%s frontImage=%d bytes backImage=%d bytes",
                            if (isFront) "YES" else "NO",
                            if (autoMode) "YES" else "NO",
                            frontImage?.size ?: 0,
                            backImage?.size ?: 0
                        )
                    )
                }
                // Either image array may be null; both are handed to the view model together.
                mViewModel.insertOrUpdateImage(frontImage, backImage)

                // Jump directly to the back camera?
                if (isFront) {
                    if (autoMode) {
                        mDepositActions?.buttonSubmit?.postDelayed(
                            { showCamera(false, mSchema.getCameraAutoEnabledBack()) },
                            500
                        )
                    }
                }
            }
        }
    }

}
