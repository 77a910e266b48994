/*
 * Lays out the shortcuts settings from the list of row kinds passed to update, and fills its two
 * card rows with nested lists driven by the two ShortcutsCardAdapter instances, which updateCards
 * feeds. The count given to update shows in the active header and decides whether the other card's
 * rows are faded. Dragging in the active card swaps entries in its local list and reports each
 * swap through onShortcutMoved. Tapping the toggle on any row goes to shortcutSelected. Card rows
 * are not rebound by update, so call update before updateCards for the fade to use the new count.
 */
package com.eltavo.app.modules.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderLabelSwitch
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowEditShortcutBinding
import com.eltavo.app.databinding.RowEditShortcutsHeaderBinding
import com.eltavo.app.databinding.RowEditShortcutsSectionHeaderBinding
import com.eltavo.app.databinding.RowLabelSwitchBinding
import com.eltavo.app.models.Shortcut

/**
 * The shortcuts settings: a switch for the whole feature, then a card of the active shortcuts
 * (tap to remove, drag to reorder) and one of the others (tap to add, up to MAX_ACTIVE).
 */
class EditShortcutsAdapter(val context: Context, private val callbacks: EditShortcutsAdapterCallbacks) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Top-level row kinds in display order; each kind's id doubles as its view type.
     */
    private var rows = listOf<EditShortcutsRowType>()
    /**
     * Set by update and read when holders bind: the active header shows it as n/MAX_ACTIVE, and
     * the other card fades its rows once it reaches MAX_ACTIVE.
     */
    private var activeCount = 0
    /**
     * Both card adapters are created once and reused, so a recreated card row holder gets back the
     * same list and the same drag helper.
     */
    private val activeCard = ShortcutsCardAdapter(true)
    private val inactiveCard = ShortcutsCardAdapter(false)

    // The rows are few and rebuilt whole on each change.
    @SuppressLint("NotifyDataSetChanged")
    fun update(newRows: List<EditShortcutsRowType>, activeCount: Int) {
        rows = newRows
        this.activeCount = activeCount
        notifyDataSetChanged()
    }

    /**
     * Inactive rows read activeCount when bound, so calling update before this keeps their faded
     * state in step with the new count.
     */
    fun updateCards(
        activeRows: List<EditShortcutsCardRowType>, activeShortcuts: List<Shortcut>,
        inactiveRows: List<EditShortcutsCardRowType>, inactiveShortcuts: List<Shortcut>
    ) {
        activeCard.update(activeRows, activeShortcuts)
        inactiveCard.update(inactiveRows, inactiveShortcuts)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The row kind's id is the view type, which onCreateViewHolder matches back against the kinds.
     */
    override fun getItemViewType(position: Int): Int = rows[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            EditShortcutsRowType.ShortcutHeaderRow.id, EditShortcutsRowType.InactiveShortcutsHeaderWarningRow.id ->
                ViewHolderText(RowEditShortcutsHeaderBinding.inflate(layoutInflater, parent, false))
            EditShortcutsRowType.EnableShortcutsCardRow.id ->
                ViewHolderLabelSwitch(RowLabelSwitchBinding.inflate(layoutInflater, parent, false))
            EditShortcutsRowType.ActiveShortcutsHeaderRow.id, EditShortcutsRowType.InactiveShortcutHeaderRow.id ->
                ViewHolderSectionHeader(RowEditShortcutsSectionHeaderBinding.inflate(layoutInflater, parent, false))
            else -> {
                // Any other kind is a card row holding a nested RecyclerView; only the active card
                // gets the drag helper, so the other card cannot be reordered.
                val binding = RowCardRecyclerBinding.inflate(layoutInflater, parent, false)
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                if (viewType == EditShortcutsRowType.ActiveShortcutsCardRow.id) {
                    binding.recyclerView.adapter = activeCard
                    // The helper is shared, so attaching it to a newly created card's RecyclerView
                    // moves it off the previous one.
                    activeCard.dragHelper.attachToRecyclerView(binding.recyclerView)
                } else {
                    binding.recyclerView.adapter = inactiveCard
                }
                ViewHolderCard(binding)
            }
        }

    /**
     * Card rows need nothing here, since their nested adapters are filled through updateCards.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (rows[position]) {
            EditShortcutsRowType.ShortcutHeaderRow ->
                (holder as ViewHolderText).text.text = context.getString(R.string.editShortcutsTitle)
            EditShortcutsRowType.InactiveShortcutsHeaderWarningRow ->
                (holder as ViewHolderText).text.text = context.getString(R.string.n_active, MAX_ACTIVE.toString())
            EditShortcutsRowType.EnableShortcutsCardRow -> with(holder as ViewHolderLabelSwitch) {
                title.text = context.getString(R.string.shortcuts)
                // The listener is cleared before isChecked is set, so restoring the stored state
                // on a rebind doesn't report a toggle back to callbacks.
                switch.setOnCheckedChangeListener(null)
                switch.isChecked = callbacks.getIsEnabled()
                switch.setOnCheckedChangeListener { _, isChecked -> callbacks.toggleEnabled(isChecked) }
            }
            EditShortcutsRowType.ActiveShortcutsHeaderRow -> with(holder as ViewHolderSectionHeader) {
                title.text = context.getString(R.string.active)
                subtitle.visibility = View.GONE
                // With 4 active shortcuts this reads 4/6.
                count.text = "$activeCount/$MAX_ACTIVE"
            }
            EditShortcutsRowType.InactiveShortcutHeaderRow -> with(holder as ViewHolderSectionHeader) {
                title.text = context.getString(R.string.other)
                subtitle.visibility = View.GONE
                // Both section headers share a view type, so a holder recycled from the active
                // header would otherwise keep its count.
                count.text = null
            }
            else -> {}
        }
    }

    class ViewHolderText(binding: RowEditShortcutsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val text = binding.textView
    }

    class ViewHolderSectionHeader(binding: RowEditShortcutsSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val title = binding.titleText
        val subtitle = binding.subtitleText
        val count = binding.countText
    }

    /**
     * Holds only the root; its RecyclerView keeps the adapter set in onCreateViewHolder.
     */
    class ViewHolderCard(binding: RowCardRecyclerBinding) : RecyclerView.ViewHolder(binding.root)

    class ViewHolderShortcut(binding: RowEditShortcutBinding) : RecyclerView.ViewHolder(binding.root) {
        val title = binding.title
        val icon = binding.icon
        val toggleIcon = binding.toggleIcon
        val dragIcon = binding.dragIcon
        val fadeView = binding.fadeView
    }

    /**
     * One card's shortcuts; active picks the toggle icon, whether the drag handle shows, and
     * whether rows can fade once the active list is full.
     */
    inner class ShortcutsCardAdapter(private val active: Boolean) : RecyclerView.Adapter<ViewHolderShortcut>() {
        /**
         * A local copy that drag steps reorder in place, so the list matches the screen between
         * updates.
         */
        private var shortcuts = mutableListOf<Shortcut>()

        // A shortcut is dragged by its handle; each step swaps it with its neighbour, as the
        // view model does.
        val dragHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            // Long press is off, so a drag starts only from the handle's touch listener in
            // onBindViewHolder.
            override fun isLongPressDragEnabled(): Boolean = false

            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val fromIndex = from.bindingAdapterPosition
                val toIndex = to.bindingAdapterPosition
                // A holder being removed or laid out has no adapter position (negative), and the
                // move is refused then.
                if (fromIndex < 0 || toIndex < 0) return false
                // Swaps the two entries: the right side reads shortcuts[toIndex], then also stores
                // the old fromIndex value at toIndex. Moving 0 to 1 in [A, B, C] gives [B, A, C].
                shortcuts[fromIndex] = shortcuts[toIndex].also { shortcuts[toIndex] = shortcuts[fromIndex] }
                notifyItemMoved(fromIndex, toIndex)
                // Every step goes to the host in the order it happens, so replaying the steps in
                // turn gives the same final order.
                callbacks.onShortcutMoved(fromIndex, toIndex)
                return true
            }

            // No swipe directions are enabled in the callback above, so nothing needs doing here.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })

        @SuppressLint("NotifyDataSetChanged")
        fun update(rows: List<EditShortcutsCardRowType>, newShortcuts: List<Shortcut>) {
            // Keeps only as many shortcuts as there are rows: with 3 rows and 5 shortcuts the card
            // shows the first 3, and with fewer shortcuts than rows it shows just the shortcuts.
            shortcuts = newShortcuts.take(rows.size).toMutableList()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = shortcuts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderShortcut =
            ViewHolderShortcut(RowEditShortcutBinding.inflate(layoutInflater, parent, false))

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: ViewHolderShortcut, position: Int) {
            val shortcut = shortcuts[position]
            holder.title.text = shortcut.getTitleDisplayable()
            holder.icon.setImageDrawable(shortcut.getImageResource(context))
            holder.toggleIcon.setImageResource(if (active) R.drawable.ic_baseline_check_circle_24 else R.drawable.add_circle_svg)
            holder.dragIcon.visibility = if (active) View.VISIBLE else View.GONE
            // No more can be added once MAX_ACTIVE are active.
            val full = !active && activeCount >= MAX_ACTIVE
            // An inactive row is faded and its add button disabled while 6 are active, so a
            // seventh can't be added; active rows never fade and can still be removed.
            holder.fadeView.visibility = if (full) View.VISIBLE else View.GONE
            holder.toggleIcon.isEnabled = !full
            // The listener is set again on each bind, so a recycled holder reports its current
            // shortcut rather than the one it showed before.
            holder.toggleIcon.setOnClickListener { callbacks.shortcutSelected(shortcut) }
            holder.dragIcon.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) dragHelper.startDrag(holder)
                // Returning false leaves the touch to the view's normal handling; ACTION_DOWN
                // alone starts the drag, which the helper then follows.
                false
            }
        }
    }

    companion object {
        /**
         * Cap on active shortcuts, used in the header count, the warning text and the fading of
         * inactive rows.
         */
        private const val MAX_ACTIVE = 6
    }
}
