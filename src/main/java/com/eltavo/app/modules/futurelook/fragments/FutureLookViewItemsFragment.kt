/*
 * Shows the current incomes and expenses from the shared view model in a RecyclerView, and sends
 * item taps and Add menu choices to a host callback. onAttach takes the callback from the host
 * context, and onCreate builds the adapter, whose click handlers forward to that callback.
 * onCreateView attaches the adapter and observes both LiveData streams. Each stream caches its own
 * list and rebuilds every row from both cached lists. The menu is registered in onViewCreated, is
 * tied to the view lifecycle and appears only while the fragment is resumed.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.FutureLookAdapter
import com.eltavo.app.adapters.FutureLookAdapterCallbacks
import com.eltavo.app.adapters.FutureLookAdapterRow
import com.eltavo.app.adapters.FutureLookRowType
import com.eltavo.app.databinding.FragmentFutureLookIncomeExpenseBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.models.Expense
import com.eltavo.app.models.Income

/**
 * The [FutureLookViewItemsFragment] does the following:
 *   1. Displays Incomes and Expenses in the current view
 *   2. Gives add options for Incomes/Expenses
 *   3. Gives the ability to select an Income/Expense to edit
 *
 * Interacts with:
 *   [FutureLookViewItemsCallback]
 */
class FutureLookViewItemsFragment : FutureLookBaseFragment(), MenuProvider {

    /**
     * Null when the host context does not implement FutureLookViewItemsCallback; every use is a
     * safe call, so taps and menu picks then do nothing.
     */
    private var callback: FutureLookViewItemsCallback? = null

    private lateinit var binding: FragmentFutureLookIncomeExpenseBinding
    private lateinit var adapter: FutureLookAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * These cached lists start empty, so if incomes arrive before expenses, the expenses section
     * shows its empty placeholder until its own stream emits.
     */
    private var incomes : List<Income> = ArrayList()
    private var expenses : List<Expense> = ArrayList()

    companion object {
        private const val TAG = "FutureLookViewItemsFragment"

        fun newInstance() = FutureLookViewItemsFragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentTitle = getString(R.string.income_and_expenses)
        // The adapter is built before any view exists, so the same instance outlives view
        // recreation; onCreateView reattaches it to each new RecyclerView.
        adapter = FutureLookAdapter(mContext, object : FutureLookAdapterCallbacks {

            override fun onClickIncome(income: Income) {
                callback?.didClickIncome(income)
            }

            override fun onClickExpense(expense: Expense) {
                callback?.didClickExpense(expense)
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFutureLookIncomeExpenseBinding.inflate(inflater, container, false)

        recyclerView = binding.recyclerView
        recyclerView.adapter = adapter

        (activity as? AppCompatActivity)?.supportActionBar?.title = fragmentTitle

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so a
        // destroyed binding is never touched.
        futureLookViewModel.validIncomesLiveData.observe(viewLifecycleOwner) { incomesList ->
            incomes = incomesList ?: ArrayList()
            // Both observers send identical arguments built from the two cached lists, so either
            // stream changing yields the same full refresh.
            adapter.update(
                getRowsToShow(),
                null,
                incomes,
                expenses,
                ArrayList(),
                ArrayList(),
                -1,
                ArrayList()
            )
        }
        futureLookViewModel.validExpensesLiveData.observe(viewLifecycleOwner) { expensesList ->
            expenses = expensesList ?: ArrayList()
            adapter.update(
                getRowsToShow(),
                null,
                incomes,
                expenses,
                ArrayList(),
                ArrayList(),
                -1,
                ArrayList()
            )
        }

        checkSession()

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering at RESUMED against viewLifecycleOwner adds the menu on resume and removes it
        // when the view is destroyed, so a recreated view does not stack a second provider.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast leaves callback null instead of throwing when the host does not implement
        // the interface.
        this.callback = context as? FutureLookViewItemsCallback
    }



    /*********************************
     * Menu Selection
     *********************************/

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The Add entry is a submenu whose icon is always shown in the action bar; its two
        // children carry the ids that onMenuItemSelected matches.
        menu
            .addSubMenu(Menu.NONE, MenuIds.Add.id, Menu.NONE, getString(R.string.add))
            ?.let { addMenu ->
                addMenu.item.setIcon(R.drawable.ic_baseline_add_24px).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                addMenu.add(Menu.NONE, MenuIds.AddIncome.id, Menu.NONE, getString(R.string.add_new_income))
                addMenu.add(Menu.NONE, MenuIds.AddExpense.id, Menu.NONE, getString(R.string.add_new_expense))
            }
    }

    /**
     * Returns true only for the two add ids; any other item returns false, so other menu handlers
     * can process it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            MenuIds.AddIncome.id -> {
                callback?.didClickAddIncome()
                true
            }
            MenuIds.AddExpense.id -> {
                callback?.didClickAddExpense()
                true
            }
            else -> false
        }



    /*********************************
     * Helper Functions
     *********************************/

    private fun getRowsToShow() : List<FutureLookAdapterRow> {
        // Rows hold indexes into the cached lists, not the items. For example, 2 incomes and 0
        // expenses give five rows: incomes header, income 0, income 1, expenses header and
        // expenses-empty.
        val rows = ArrayList<FutureLookAdapterRow>()

        rows.add(FutureLookAdapterRow(FutureLookRowType.FutureLookIncomesHeader))

        if (incomes.isEmpty()) {
            rows.add(FutureLookAdapterRow(FutureLookRowType.FutureLookIncomesEmpty))

        } else {
            // Each index points into the incomes list passed to adapter.update in the same call,
            // so the rows and the lists must come from the same snapshot.
            for (i in incomes.indices) {
                rows.add(FutureLookAdapterRow(FutureLookRowType.FutureLookEditIncomeItem, i))
            }
        }
        rows.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpensesHeader))

        if (expenses.isEmpty()) {
            rows.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpensesEmpty))
        } else {
            for (i in expenses.indices) {
                rows.add(FutureLookAdapterRow(FutureLookRowType.FutureLookEditExpenseItem, i))
            }
        }

        return rows
    }

}
