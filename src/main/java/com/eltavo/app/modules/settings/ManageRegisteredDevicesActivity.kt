/*
 * Lists the user's registered devices and lets them deregister one after a yes/no confirmation.
 * The device list comes from the view model and is fetched in three places: in onCreate, on
 * pull-to-refresh, and on every non-null site profile emission. The devices observer passes each
 * list to the inner adapter, which diffs it against the current rows, and swaps between the list
 * and an empty-state message. Swiping a row, tapping its overflow icon or long-pressing it all end
 * in onClickedDeregisterPhone, whose dialog calls deregisterPhone on the view model. The rows on
 * screen change only when the view model later emits a new devices list.
 */
package com.eltavo.app.modules.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSubtitleLeftRightIconsNoSel
import com.eltavo.app.databinding.ActivityManageRegisteredDevicesBinding
import com.eltavo.app.databinding.RowLabelSubtitleLeftRightIconsNoSelBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.Device
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.SwipeToDeleteCallback
import com.eltavo.app.utils.SwipeToDeleteInterface

class ManageRegisteredDevicesActivity : BaseSecureActivity() {
    companion object {
        private const val TAG = "ManageRegisteredDevicesActivity"
        /**
         * Builds an explicit intent for this activity and adds no extras, so callers need nothing
         * beyond a Context.
         */
        fun intentWithBundle(context: Context): Intent {
            val intent = Intent(context, ManageRegisteredDevicesActivity::class.java)
            return intent
        }
    }

    /**
     * The view model is created lazily through a factory that receives serviceCallManager from the
     * base activity, and it is held in this activity's ViewModelStore, so it survives
     * configuration changes.
     */
    private val viewModel: ManageRegisteredDevicesViewModel by viewModels {
        ManageRegisteredDevicesViewModelFactory(serviceCallManager)
    }
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var messageTextView: TextView
    private lateinit var adapter: ManageRegisteredDevicesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityManageRegisteredDevicesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.registered_devices)
        swipeRefreshLayout = binding.swipeRefreshLayout
        recyclerView = binding.activityManagedRegisteredDevicesRecyclerView
        messageTextView = binding.activityManagedRegisteredDevicesMessage
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                this,
                R.color.colorBrand
            )
        )
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                this,
                R.color.colorBackground
            )
        )
        // Only starts a fetch; the spinner is cleared by the isBusy observer, not by this
        // listener.
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.fetchDevices()
        }
        recyclerView.layoutManager = LinearLayoutManager(this@ManageRegisteredDevicesActivity)
        // Every non-null site profile emission refetches, so a profile that arrives after onCreate
        // still reloads the list.
        dataManager.siteProfile.observe(this) { siteProfile ->
            if (siteProfile != null) {
                viewModel.fetchDevices()
            }
        }
        adapter = ManageRegisteredDevicesAdapter()
        recyclerView.adapter = adapter
        // Bridges the swipe gesture to the confirmation dialog. The swiped position indexes the
        // adapter's current deviceList, so that list must match what is shown.
        val stdi = object : SwipeToDeleteInterface {
            override fun itemDeleted(position: Int) {
                adapter.let {
                    onClickedDeregisterPhone(it.deviceList[position], position)
                }
            }

            override fun allowSwipe(position: Int): Boolean {
                // The row at position 0 cannot be swiped. With three devices, only rows 1 and 2
                // react to a swipe.
                return position != 0
            }

        }
        // The callback is given the adapter, this activity and the bridge, and ItemTouchHelper
        // then routes touch events on the list to it.
        val swipeToDeleteCallback = SwipeToDeleteCallback(adapter, this, stdi)
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        setupObservers()
        viewModel.fetchDevices()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds an info action that always shows in the toolbar. Its id is matched in
        // onOptionsItemSelected.
        menu?.add(0, MenuIds.Info.id, 0, resources.getString(R.string.more_info))
            ?.setIcon(R.drawable.ic_info)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MenuIds.Info.id) {
            // Anchors the tooltip to the toolbar view whose id equals the menu item's id, and
            // returns true so the base class does not handle the click as well.
            AlertUtils.showTooltip(
                this,
                findViewById(item.itemId),
                getString(R.string.registered_devices),
                getString(R.string.trusted_device_description)
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupObservers() {
        // A null list is treated as empty. The adapter is updated first, and then either the list
        // or the message is shown, depending on whether any devices exist.
        viewModel.devices.observe(this) { devices ->
            adapter.update(devices ?: emptyList())
            if (devices.isNullOrEmpty()) {
                swipeRefreshLayout.hide()
                messageTextView.show()
                messageTextView.text = getString(R.string.no_registered_devices)
            } else {
                swipeRefreshLayout.show()
                messageTextView.hide()
            }
        }
        // The refresh spinner follows the view model's busy flag, covering both pull-to-refresh
        // and fetches started in code.
        viewModel.isBusy.observe(this) { isBusy ->
            swipeRefreshLayout.isRefreshing = isBusy
        }
    }

    /**
     * The swipe path passes the real row position, so dismissing the dialog rebinds that row. The
     * popup menu path relies on the default of -1. A null name falls back to the unknown-device
     * string, and the message also shows the short last-seen text.
     */
    fun onClickedDeregisterPhone(device: Device, position: Int = -1) {
        val deviceName = device.name ?: getString(R.string.unknown_device)
        AlertUtils.showYesNoDialog(this,
            getString(R.string.unregister_device),
            getString(
                R.string.are_sure_unregister,
                deviceName,
                device.lastSeenShortDisplayable()
            ),
            getString(R.string.unregister),
            getString(R.string.cancel),
            object : IAlertDialogCallback {
                override fun didShowAlert() {
                }

                // Nothing is removed locally. The row disappears only when the devices observer
                // receives a list without this registrationId.
                override fun positiveButtonClicked(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    viewModel.deregisterPhone(device.registrationId)
                }

                // Cancel and negative do the same thing: rebinding the swiped row makes it
                // reappear instead of staying swiped away.
                override fun cancelButtonClicked(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    adapter.notifyItemChanged(position)
                }

                override fun negativeButtonClicked(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    adapter.notifyItemChanged(position)
                }
            })
    }

    /**
     * An inner class, so it can use the activity's getString, PopupMenu context and
     * onClickedDeregisterPhone.
     */
    inner class ManageRegisteredDevicesAdapter() :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(this@ManageRegisteredDevicesActivity)
        /**
         * Replaced as a whole by update. The swipe bridge reads it by position, so it always
         * reflects the last dispatched list.
         */
        var deviceList = mutableListOf<Device>()

        fun update(newDeviceList: List<Device>) {
            // Rows are matched by registrationId. Their contents are equal only when name,
            // registrationId, lastSeen and registrationDate all match. A null name compares as an
            // empty string, so null and "" count as unchanged, and a null registrationDate
            // compares as -1.
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = deviceList.size
                override fun getNewListSize(): Int = newDeviceList.size
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldModel = deviceList[oldItemPosition]
                    val newModel = newDeviceList[newItemPosition]
                    return oldModel.registrationId == newModel.registrationId
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val oldModel = deviceList[oldItemPosition]
                    val newModel = newDeviceList[newItemPosition]
                    return ((oldModel.name ?: "") == (newModel.name ?: ""))
                            .and(oldModel.registrationId == newModel.registrationId)
                            .and(oldModel.lastSeen == newModel.lastSeen)
                            .and((oldModel.registrationDate ?: -1L) == (newModel.registrationDate ?: -1L))
                }
            })
            // Must be assigned before dispatchUpdatesTo, because the binds that dispatch triggers
            // read deviceList at the new positions.
            deviceList = newDeviceList.toMutableList()
            result.dispatchUpdatesTo(this)

        }
        override fun getItemCount(): Int {
            return deviceList.size
        }

        override fun getItemViewType(position: Int): Int {
            // Every position reports the device row type, so onBindViewHolder takes the device
            // branch for each row.
            return ManageRegisteredDevicesRowType.ManageRegisteredDevicesDeviceRow.id
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            if (viewType == ManageRegisteredDevicesRowType.ManageRegisteredDevicesDeviceRow.id) {
                val binding: RowLabelSubtitleLeftRightIconsNoSelBinding =
                    RowLabelSubtitleLeftRightIconsNoSelBinding.inflate(layoutInflater,
                        parent,
                        false)
                viewHolder = ViewHolderLabelSubtitleLeftRightIconsNoSel(binding)
            } else {
                val binding: RowMenuItemFooterBinding =
                    RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                viewHolder = ViewHolderFooter(binding)
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only device holders are bound; any other holder is left as inflated.
            if (holder is ViewHolderLabelSubtitleLeftRightIconsNoSel) {
                bindManageRegisteredDevicesDevice(holder, deviceList[position])
            }
        }

        private fun bindManageRegisteredDevicesDevice(
            holder: ViewHolderLabelSubtitleLeftRightIconsNoSel,
            device: Device
        ) {
            holder.title.text = device.name ?: this@ManageRegisteredDevicesActivity.getString(R.string.unknown_device)
            // The full last-seen text is shown here, while the confirmation dialog uses the short
            // form.
            holder.subtitle.text = device.lastSeenDisplayable()
            holder.iconLeft.loadDrawable(getDeviceDrawable(device))
            holder.iconRight.loadDrawable(R.drawable.ic_baseline_more_vert_24)
            // Both listeners open the same popup: the overflow icon anchors it to the icon, and a
            // long press anchors it to the title. The long-press listener returns the popup's
            // true, which consumes the long click.
            holder.iconRight.setOnClickListener {
                deregisterDeviceMenu(holder.iconRight, device)
            }
            holder.itemView.setOnLongClickListener {
                deregisterDeviceMenu(holder.title, device)
            }
        }

        /**
         * Picks the icon by an exact, case-sensitive match on the device name. For example,
         * "Android" or a null name falls through to the generic devices icon. Some names share an
         * icon, such as IPHONE and IPOD.
         */
        private fun getDeviceDrawable(device: Device): Int {
            when (device.name) {
                "ANDROID" -> {
                    return R.drawable.ic_outline_phone_android_24
                }
                "IPAD" -> {
                    return R.drawable.ic_outline_tablet_mac_24
                }
                "IPHONE" -> {
                    return R.drawable.ic_outline_phone_iphone_24
                }
                "IPOD" -> {
                    return R.drawable.ic_outline_phone_iphone_24
                }
                "PLAYSTATION" -> {
                    return R.drawable.ic_outline_videogame_asset_24
                }
                "CHROMEOS" -> {
                    return R.drawable.ic_outline_laptop_chromebook_24
                }
                "MAC" -> {
                    return R.drawable.ic_outline_laptop_mac_24
                }
                "HANDHELD_OTHER" -> {
                    return R.drawable.ic_outline_smartphone_24
                }
                "WINDOWS_MOBILE" -> {
                    return R.drawable.ic_outline_smartphone_24
                }
                "WINDOWS" -> {
                    return R.drawable.ic_outline_laptop_windows_24
                }
                "LINUX" -> {
                    return R.drawable.ic_outline_desktop_windows_24
                }
                "UNIX" -> {
                    return R.drawable.ic_outline_desktop_windows_24
                }
                else -> return R.drawable.ic_outline_devices_24
            }
        }

        /**
         * Only the unregister item opens the confirmation dialog, with the default position. The
         * listener returns true for every item, and this method always returns true so it can be
         * used directly as the long-click result.
         */
        private fun deregisterDeviceMenu(view: View, device: Device): Boolean {
            val popup = PopupMenu(this@ManageRegisteredDevicesActivity, view)
            popup.menuInflater.inflate(R.menu.menu_context_unregister, popup.menu)
            popup.setOnMenuItemClickListener { item: MenuItem? ->
                if (item?.itemId == R.id.menu_unregister) {
                    onClickedDeregisterPhone(device)
                }
                true
            }
            popup.show()
            return true
        }
    }
}
