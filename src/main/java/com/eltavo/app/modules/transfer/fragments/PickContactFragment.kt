/*
 * Lists device contacts that have a mobile phone row or a non-empty email row and lets the user
 * pick one for a transfer. A CursorLoader reads the Contacts Data table, and a toolbar SearchView
 * restarts it with a display-name LIKE filter. Each loaded cursor goes to ContactsAdapter.update,
 * which keeps one entry per lookup key, sorts by name and dispatches a DiffUtil result. Tapping a
 * row re-queries that contact's phone and email rows off the main thread, adds given and family
 * names, and opens SelectContactMethodFragment. When that sheet reports RESULT_OK, the back stack
 * is popped.
 */
package com.eltavo.app.modules.transfer.fragments

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderContact
import com.eltavo.app.databinding.FragmentSelectFromContactsBinding
import com.eltavo.app.databinding.RowContactBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.transfer.fragments.PickContactFragment.ContactsQuery.ContactCols
import com.eltavo.app.viewmodels.P2PViewModel
import com.squareup.picasso.Picasso
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is its own loader callback and menu provider, so getContacts, onSearch and
 * onViewCreated all pass `this`.
 */
class PickContactFragment : BaseSecureFragment(), LoaderManager.LoaderCallbacks<Cursor>,
    MenuProvider {

    companion object {
        const val TAG = "PickContactFragment"
        /**
         * Used both as the fragment result request key and as the key of the int inside the result
         * bundle.
         */
        const val TAG_RESULT = "PickContactFragmentResult"
    }

    /**
     * Obtained from the activity's ViewModelProvider, so it is scoped to the activity rather than
     * to this fragment.
     */
    private lateinit var p2pViewModel: P2PViewModel

    private lateinit var contactsRecycler: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var noContactsView: TextView
    private lateinit var contactsAdapter: ContactsAdapter

    /**
     * Null until the first search, so onQueryTextChange can ignore the SearchView's initial empty
     * text; both null and "" make onCreateLoader use the unfiltered SELECTION.
     */
    private var searchString: String? = null
    /**
     * Kept so the submit listener can collapse the search action view after a query.
     */
    private var searchMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        p2pViewModel =
            ViewModelProvider(requireActivity()).get(P2PViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? BaseActivity)?.setToolbarTitle(R.string.add_from_contacts)
        val binding = FragmentSelectFromContactsBinding.inflate(layoutInflater, container, false)

        contactsRecycler = binding.recyclerView
        swipeRefreshLayout = binding.swipeRefreshLayout
        noContactsView = binding.noContactsView

        // initialize the contacts adapter and populate recyclerview
        activity?.let {
            // Adapter, layout manager, divider and the first load are set up only while an
            // activity is attached, because each needs it as a Context.
            contactsAdapter = ContactsAdapter(it)
            contactsRecycler.layoutManager = LinearLayoutManager(it)
            contactsRecycler.adapter = contactsAdapter
            contactsRecycler.addItemDecoration(DividerItemDecoration(it, DividerItemDecoration.VERTICAL))

            // Starts the loader; onLoadFinished later fills the adapter and stops the refresh
            // spinner.
            getContacts()
        }

        // setup the swipe layout colors
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorBrand))
        // Pull-to-refresh runs the same getContacts path as the first load.
        swipeRefreshLayout.setOnRefreshListener { getContacts() }

        // Publishes a cancelled result up front, so a listener for TAG_RESULT sees RESULT_CANCELED
        // unless another result is set later.
        setFragmentResult(TAG_RESULT, bundleOf(TAG_RESULT to RESULT_CANCELED))

        return binding.root
    }

    /**
     * The menu provider is tied to the view lifecycle and state RESUMED, so the search item is
     * shown only while the view is resumed and is removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // register the menu provider with the activity for the view's lifecycle
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Turns the spinner on before loading; only onLoadFinished turns it off.
     */
    private fun getContacts() {
        swipeRefreshLayout.isRefreshing = true

        // Initialize the loader with a special ID and the defined callbacks
        LoaderManager.getInstance(this).initLoader(ContactsQuery.QUERY_ID, null, this)
    }

    /**
     * Only QUERY_ID is accepted and any other id throws. The selection follows searchString: with
     * "ann" the loader binds "%ann%" into SELECTION_SEARCH and matches names containing "ann",
     * while null or empty uses SELECTION with no arguments. It also throws when no activity is
     * attached.
     */
    override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<Cursor> {
        if (loaderId != ContactsQuery.QUERY_ID) throw IllegalStateException()

        return activity?.let {
            if (searchString.isNullOrEmpty()) {
                CursorLoader(
                    it,
                    ContactsQuery.CONTENT_URI,  // URI
                    ContactsQuery.PROJECTION,  // Projection
                    ContactsQuery.SELECTION,  // Selection
                    null,  // Selection args (none)
                    ContactsQuery.SORT_ORDER
                ) // Sort order
            } else {
                CursorLoader(
                    it,
                    ContactsQuery.CONTENT_URI,  // URI
                    ContactsQuery.PROJECTION,  // Projection
                    ContactsQuery.SELECTION_SEARCH,  // Selection
                    arrayOf("%$searchString%"),  // Selection args (display name pattern)
                    ContactsQuery.SORT_ORDER
                ) // Sort order
            }
        } ?: run {
            throw IllegalStateException()
        }
    }

    /**
     * Results from loaders with other ids are ignored, and the spinner stays on for them.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {
        // This swaps the new cursor into the adapter.
        if (loader.id == ContactsQuery.QUERY_ID) {
            contactsAdapter.update(cursor)
            swipeRefreshLayout.isRefreshing = false

        }
    }

    /**
     * Passing null makes update build an empty list, which also shows the no-contacts view.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        // When the loader is being reset, clear the cursor from the adapter. This allows the
        // cursor resources to be freed.
        contactsAdapter.update(null)
    }

    /**
     * The findItem guard stops a second search item from being added when the menu is recreated
     * while it already holds one.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (menu.findItem(MenuIds.Search.id) == null) {
            searchMenuItem = menu.add(Menu.NONE, MenuIds.Search.id, Menu.NONE, resources.getString(R.string.search_contacts))
            searchMenuItem?.setIcon(R.drawable.ic_baseline_search_24)
            // COLLAPSE_ACTION_VIEW makes the item expand from its icon into the SearchView and
            // collapse back.
            searchMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

            // toolbar() is force-unwrapped, so it throws here if that call returns null.
            val searchView = SearchView(toolbar()!!.context)
            searchMenuItem?.setActionView(searchView)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting hides the keyboard, collapses the search view and then searches with
                // the submitted text.
                override fun onQueryTextSubmit(query: String): Boolean {
                    (activity as? BaseActivity)?.hideKeyboard()
                    searchMenuItem?.collapseActionView()
                    onSearch(query)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Each text change searches unless there has been no search yet and the text
                    // is empty, or the text equals the current search. Trace: null and "" does
                    // nothing, "a" searches, "a" again does nothing, and "" later searches with ""
                    // and reloads the unfiltered list.
                    if (searchString != null || newText.isNotEmpty()) {
                        if (searchString == null || newText != searchString) {
                            onSearch(newText)
                        }
                    }
                    return true
                }
            })
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

    /**
     * restartLoader discards the current loader, so onCreateLoader runs again and reads the new
     * searchString; initLoader would keep the old one.
     */
    private fun onSearch(query: String) {
        searchString = query
        LoaderManager.getInstance(this).restartLoader(ContactsQuery.QUERY_ID, null, this)
    }

    /**
     * An inner class, so it can reach the fragment's views, lifecycleScope and fragment managers
     * directly.
     */
    inner class ContactsAdapter constructor(context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val layoutInflater = LayoutInflater.from(context)
        private val picassoLoader = Picasso.get()
        private var cursor: Cursor? = null
        /**
         * Entries sorted by display name and keyed by lookup key; adapter positions index straight
         * into this array.
         */
        var contactsData: Array<Map.Entry<String, ContactsListDataModel>> = arrayOf()

        /**
         * A contact can match several Data rows, one per mobile number or email. Only the first
         * row seen for each lookup key is kept, so hasPhone and hasEmail reflect that row only. A
         * contact with a mobile number and an email gives two rows but one entry, and exactly one
         * flag is true because the selection admits only those two mimetypes.
         */
        fun update(newCursor: Cursor?) {
            val oldContactsData = contactsData
            // The previous array is kept in oldContactsData for the diff before contactsData is
            // cleared and rebuilt.
            contactsData = arrayOf()

            // prepare the contact data, one entry per lookup key
            val contactsMap: HashMap<String, ContactsListDataModel> = HashMap()
            newCursor?.let { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val key = cursor.getString(ContactCols.LookupKey.index)
                        // A later row for a lookup key that already has an entry is skipped.
                        if (contactsMap[key] == null) {
                            contactsMap[key] = ContactsListDataModel().apply {
                                id = cursor.getLong(ContactCols.ID.index)
                                displayName =
                                    cursor.getString(ContactCols.DisplayName.index)
                                // A null thumbnail leaves photoUri null, and onBindViewHolder then
                                // shows the default person icon.
                                cursor.getString(ContactCols.PhotoUri.index)?.let {
                                    photoUri = it.toUri()
                                }
                                hasPhone = cursor.getString(ContactCols.MimeType.index) == CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                                hasEmail = cursor.getString(ContactCols.MimeType.index) == CommonDataKinds.Email.CONTENT_ITEM_TYPE
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }

            // The map loses the cursor's order, so entries are re-sorted by display name
            // uppercased with Locale.ROOT, which is the same on every device locale. This order
            // can differ from SORT_KEY_PRIMARY.
            contactsData = contactsMap.entries.toList()
                .sortedBy { (_, contact) ->
                    contact.displayName.uppercase(Locale.ROOT)
                }
                .toTypedArray()

            // use diffUtils to update the data
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldContactsData.size
                // contactsMap.size equals contactsData.size, since contactsData is built from the
                // map's entries.
                override fun getNewListSize(): Int = contactsMap.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // Items are matched by lookup key, so a contact that survives a reload is
                    // treated as the same row even if it moved.
                    return contactsData[newItemPosition].key == oldContactsData[oldItemPosition].key
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Reporting contents as always equal means a row that keeps its key can move
                    // but is never rebound by this diff.
                    return true
                }
            })

            // save the cursor
            cursor = newCursor

            // set the view
            if (contactsMap.size == 0) {
                // An empty result, including the null cursor from onLoaderReset, shows the
                // no-contacts text. INVISIBLE hides the list but keeps its layout space.
                noContactsView.visibility = View.VISIBLE
                contactsRecycler.visibility = View.INVISIBLE
            } else {
                noContactsView.visibility = View.GONE
                contactsRecycler.visibility = View.VISIBLE
            }

            // dispatch the updates to the view
            diffResult.dispatchUpdatesTo(this)
        }

        /**
         * Driven by contactsData, which is replaced before the diff is dispatched, so counts match
         * the dispatched updates.
         */
        override fun getItemCount(): Int {
            return contactsData.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ViewHolderContact(
                RowContactBinding.inflate(layoutInflater, parent, false)
            )
        }

        /**
         * The lookup key and contact are read at bind time, and the click listener captures that
         * key for this position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val key = contactsData[position].key
            val contact = contactsData[position].value
            (holder as? ViewHolderContact)?.let { contactsHolder ->
                contactsHolder.displayName.text = contact.displayName
                // Cancels any pending image load for this recycled badge, so a late photo from a
                // previous row cannot replace the new one.
                picassoLoader.cancelRequest(contactsHolder.contactBadge)
                contact.photoUri?.let {
                    picassoLoader.load(it).into(contactsHolder.contactBadge)
                } ?: contactsHolder.contactBadge.setImageResource(R.drawable.ic_baseline_person_24)
                // The badge's overlay is cleared and the badge is made non-focusable and
                // non-clickable, so taps on it go to the row's click listener.
                contactsHolder.contactBadge.setOverlay(null)
                contactsHolder.contactBadge.isFocusable = false
                contactsHolder.contactBadge.isClickable = false

                contactsHolder.itemView.setOnClickListener {
                    onContactSelected(key)
                }
            }
        }

        /**
         * Runs on Dispatchers.IO in the fragment's lifecycleScope. It re-queries every Data row
         * for the lookup key with the same SELECTION, so each mobile number and each non-empty
         * email becomes one ContactsDataModel. For each row it also queries the structured name,
         * then shows the bottom sheet on the main thread. Any exception is printed and no sheet
         * appears.
         */
        private fun onContactSelected(key: String) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // The raw "lookup" column is the lookup key, so the query returns only that
                    // contact's rows in SORT_ORDER.
                    val cursor = requireActivity().contentResolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        ContactsQuery.PROJECTION,
                        "lookup = ? AND ${ContactsQuery.SELECTION}",
                        arrayOf(key),
                        ContactsQuery.SORT_ORDER
                    )

                    cursor?.use { contactCursor ->
                        val contactsList = mutableListOf<P2PViewModel.ContactsDataModel>()

                        if (contactCursor.moveToFirst()) {
                            do {
                                val contactsDataModel = P2PViewModel.ContactsDataModel()

                                with(contactsDataModel) {
                                    id = contactCursor.getLong(ContactCols.ID.index)
                                    contactUri = ContactsContract.Contacts.getLookupUri(
                                        id,
                                        contactCursor.getString(ContactCols.LookupKey.index)
                                    )
                                    displayName = contactCursor.getString(ContactCols.DisplayName.index)

                                    // A row that is not a phone row is an email row, since the
                                    // selection admits no other mimetype. The other field is set
                                    // to null so each model carries only one method.
                                    if (contactCursor.getString(ContactCols.MimeType.index) == CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                                        phone = contactCursor.getString(ContactCols.Phone.index)
                                        email = null
                                    } else {
                                        email = contactCursor.getString(ContactCols.Email.index)
                                        phone = null
                                    }

                                    contactCursor.getString(ContactCols.PhotoUri.index)?.let {
                                        photoUri = it.toUri()
                                    }

                                    // Read from the PhoneType column for every row, email rows
                                    // included.
                                    contactType = contactCursor.getInt(ContactCols.PhoneType.index)

                                    // look up the structured first and last name of the contact
                                    val nameCursor = requireContext().contentResolver.query(
                                        ContactsContract.Data.CONTENT_URI,
                                        arrayOf(
                                            CommonDataKinds.StructuredName.GIVEN_NAME, CommonDataKinds.StructuredName.FAMILY_NAME
                                        ),
                                        "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.Data.LOOKUP_KEY} = ?",
                                        arrayOf(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, key),
                                        null
                                    )

                                    // Only the first structured-name row is read. takeIf guards
                                    // against getColumnIndex returning -1, which would make
                                    // getString fail.
                                    nameCursor?.use { nameCursor ->
                                        if (nameCursor.moveToFirst()) {
                                            nameCursor.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME).takeIf { it >= 0 }?.let { index ->
                                                firstName = nameCursor.getString(index)
                                            }
                                            nameCursor.getColumnIndex(CommonDataKinds.StructuredName.FAMILY_NAME).takeIf { it >= 0 }?.let { index ->
                                                lastName = nameCursor.getString(index)
                                            }
                                        }

                                        nameCursor.close()
                                    }
                                }
                                contactsList.add(contactsDataModel)
                            } while (contactCursor.moveToNext())
                        }

                        contactCursor.close()

                        // Switches to the main thread because showBottomSheet shows a fragment and
                        // registers a result listener.
                        withContext(Dispatchers.Main) {
                            showBottomSheet(contactsList)
                        }
                    }
                } catch (ex: Exception) {
                    // This also catches requireActivity or requireContext failing once the
                    // fragment has detached, so the tap then does nothing visible.
                    ex.printStackTrace()
                }
            }
        }

        /**
         * An empty list shows nothing. The result listener is registered on the activity's
         * supportFragmentManager with this fragment as lifecycle owner, so a later tap replaces it
         * under the same key. RESULT_OK pops the back stack, and any other value, including a
         * missing one, does nothing.
         */
        fun showBottomSheet(contactsList: List<P2PViewModel.ContactsDataModel>) {
            if (contactsList.isEmpty()) {
                return
            }

            val bottomSheetFragment = SelectContactMethodFragment(contactsList)
            bottomSheetFragment.show(
                parentFragmentManager,
                "SelectContactMethodFragment"
            )

            activity?.let { parentActivity ->
                parentActivity.supportFragmentManager.setFragmentResultListener(
                    "SelectContactMethodFragmentResult",
                    this@PickContactFragment
                ) { key, bundle ->
                    when (bundle.getInt("SelectContactMethodFragmentResult", RESULT_CANCELED)) {
                        RESULT_OK -> {
                            // pop this fragment off the stack
                            parentActivity.supportFragmentManager.popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the query shared by the loader and by onContactSelected, so list rows and detail rows
     * come from the same selection and projection.
     */
    interface ContactsQuery {
        companion object {
            // An identifier for the loader
            const val QUERY_ID = 1

            // A content URI for the Contacts table
            val CONTENT_URI: Uri = ContactsContract.Data.CONTENT_URI

            /**
             * The order of these columns defines the indices in ContactCols, and the two must
             * change together.
             */
            val PROJECTION: Array<String> = arrayOf(
                ContactsContract.Data._ID,
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Data.DISPLAY_NAME_PRIMARY,
                ContactsContract.Data.PHOTO_THUMBNAIL_URI,
                CommonDataKinds.Email.ADDRESS,
                CommonDataKinds.Phone.NUMBER,
                CommonDataKinds.Phone.TYPE,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.SORT_KEY_PRIMARY
            )

            // The query selection criteria
            const val SELECTION = "\n" +
                    "                    display_name <> '' AND in_visible_group = 1 AND\n" +
                    "                    ((has_phone_number = 1 AND mimetype = 'vnd.android.cursor.item/phone_v2' AND data2 = '2') OR\n" +
                    "                    (data1 <> '' AND mimetype = 'vnd.android.cursor.item/email_v2'))\n" +
                    "                "

            /**
             * Identical to SELECTION plus a display_name LIKE clause, which binds the single
             * selection argument built in onCreateLoader.
             */
            const val SELECTION_SEARCH = "\n" +
                    "                    display_name <> '' AND in_visible_group = 1 AND\n" +
                    "                    ((has_phone_number = 1 AND mimetype = 'vnd.android.cursor.item/phone_v2' AND data2 = '2') OR\n" +
                    "                    (data1 <> '' AND mimetype = 'vnd.android.cursor.item/email_v2')) AND \n" +
                    "                    (display_name LIKE ?)\n" +
                    "                    "

            /**
             * Sorts the loader and detail queries by the provider's primary sort key. The adapter
             * re-sorts the list afterward.
             */
            const val SORT_ORDER = ContactsContract.Data.SORT_KEY_PRIMARY
        }

        // column positions within PROJECTION
        enum class ContactCols(val index: Int) {
            /**
             * Each index is that column's position in PROJECTION, and the cursors are read by
             * these positions rather than by column name.
             */
            ID(0),
            LookupKey(1),
            DisplayName(2),
            PhotoUri(3),
            Email(4),
            Phone(5),
            PhoneType(6),
            MimeType(7),
            SortKey(8)
        }
    }

    /**
     * Holds the list row built from the first Data row of a contact. Defaults are an empty name,
     * no photo and both flags false.
     */
    inner class ContactsListDataModel() {
        var id: Long = 0
        var displayName: String = ""
        var photoUri: Uri? = null
        var hasPhone: Boolean = false
        var hasEmail: Boolean = false
    }
}
