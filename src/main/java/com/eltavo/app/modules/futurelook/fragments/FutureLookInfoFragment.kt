/*
 * Shows the user's incomes and expenses as one list in a RecyclerView and passes a Continue tap on
 * to the host activity. Two LiveData observers each store their latest list and then rebuild every
 * row from both stored lists. Until the other list arrives, it is drawn as its empty placeholder.
 * The adapter is made once in onCreate and attached again each time the view is created. Continue
 * only does something if the host implements FutureLookInfoCallback.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.adapters.FutureLookAdapter
import com.eltavo.app.adapters.FutureLookAdapterCallbacks
import com.eltavo.app.adapters.FutureLookAdapterRow
import com.eltavo.app.adapters.FutureLookRowType
import com.eltavo.app.databinding.FragmentFutureLookInfoBinding
import com.eltavo.app.models.Expense
import com.eltavo.app.models.Income

class FutureLookInfoFragment : FutureLookBaseFragment() {
    private lateinit var binding: FragmentFutureLookInfoBinding
    private lateinit var recyclerView: RecyclerView
    /**
     * Made in onCreate rather than onCreateView, so one adapter lives as long as the fragment
     * instance and outlasts view re-creation.
     */
    private lateinit var adapter: FutureLookAdapter

    /**
     * Stays null when the host does not implement the interface, and then Continue taps are
     * ignored.
     */
    private var callback: FutureLookInfoCallback? = null

    /**
     * Starts empty so a render driven by one observer can still build the other section, as its
     * placeholder row.
     */
    private var incomes: List<Income> = emptyList()
    private var expenses: List<Expense> = emptyList()

    companion object {
        fun newInstance() = FutureLookInfoFragment()
        private const val TAG = "FutureLookInfoFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentTitle = "FutureLook Information"

        // The callbacks object overrides nothing, so this screen reacts to no row taps.
        adapter = FutureLookAdapter(mContext, object: FutureLookAdapterCallbacks {})
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        binding = FragmentFutureLookInfoBinding.inflate(inflater, container, false)

        recyclerView = binding.recyclerView
        recyclerView.adapter = adapter


        binding.button.setOnClickListener {
            didPressContinue()
        }

        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.title = fragmentTitle


        // A null emission becomes an empty list. Only the income and expense slots of update get
        // data, and the other slots get empty lists, null and -1.
        futureLookViewModel.validIncomesLiveData.observe(viewLifecycleOwner) {
            incomes = it ?: mutableListOf()

            adapter.update(getRowsToShow(), null, incomes, expenses, ArrayList(), ArrayList(), -1, ArrayList())
        }

        futureLookViewModel.validExpensesLiveData.observe(viewLifecycleOwner) {
            expenses = it ?: mutableListOf()

            adapter.update(getRowsToShow(), null, incomes, expenses, ArrayList(), ArrayList(), -1, ArrayList())
        }

        checkSession()
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the host lacks the interface.
        callback = context as? FutureLookInfoCallback
    }

    private fun didPressContinue() {
        callback?.didClickContinue()
    }

    /**
     * Item rows hold only an index into incomes or expenses, so the adapter must read the same
     * lists passed with the rows. For example, 2 incomes and 0 expenses give title, incomes
     * header, income 0, income 1, expenses header and expenses empty, which is 6 rows.
     */
    private fun getRowsToShow(): List<FutureLookAdapterRow> {

        var rowsToShow = mutableListOf<FutureLookAdapterRow>()

        rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookInfoTitle))

        rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookIncomesHeader))

        if (incomes.isEmpty()) {
            rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookIncomesEmpty))
        } else {
            for (i in incomes.indices) {
                rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookIncomeItem, index = i))
            }
        }

        rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpensesHeader))

        if (expenses.isEmpty()) {
            rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpensesEmpty))
        } else {
            for (i in expenses.indices) {
                rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpenseItem, index = i))
            }
        }

        return rowsToShow
    }

    interface FutureLookInfoCallback {
        fun didClickContinue()
    }
}
