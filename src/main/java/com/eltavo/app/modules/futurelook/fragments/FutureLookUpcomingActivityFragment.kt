/*
 * Lists the expected upcoming activity taken from the view model's future-look data, with a header
 * and then one row per activity, or a placeholder when there is none. Each emission from
 * futureLookLiveData is turned into the activity list by getExpectedActivity, stored, and used to
 * rebuild all rows. A new adapter is made each time the view is created and is kept only by the
 * observer lambda. The title is set in onCreate and copied to the action bar when the view is
 * made.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.FutureLookAdapter
import com.eltavo.app.adapters.FutureLookAdapterCallbacks
import com.eltavo.app.adapters.FutureLookAdapterRow
import com.eltavo.app.adapters.FutureLookRowType
import com.eltavo.app.databinding.FragmentFutureLookIncomeExpenseBinding
import com.eltavo.app.models.ExpectedActivityItem

class FutureLookUpcomingActivityFragment : FutureLookBaseFragment() {

    private lateinit var binding: FragmentFutureLookIncomeExpenseBinding
    private lateinit var recyclerView: RecyclerView

    private var expectedActivities: List<ExpectedActivityItem> = emptyList()

    companion object {
        fun newInstance() = FutureLookUpcomingActivityFragment()
        private const val TAG = "FutureLookUpcomingActivityFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getString needs the fragment attached to a context, which holds by onCreate.
        fragmentTitle = getString(R.string.up_coming_activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentFutureLookIncomeExpenseBinding.inflate(inflater, container, false)

        recyclerView = binding.recyclerView
        // A local adapter, so a recreated view gets a new, empty adapter until the next emission
        // fills it.
        val adapter = FutureLookAdapter(mContext, object: FutureLookAdapterCallbacks {})
        recyclerView.adapter = adapter

        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.title = fragmentTitle


        futureLookViewModel.futureLookLiveData.observe(viewLifecycleOwner) {

            // Null emissions are skipped, so the rows last shown stay as they were.
            if (it != null) {
                expectedActivities = futureLookViewModel.getExpectedActivity(it)
                // Only the expected-activity slot gets data, and every other slot gets empty
                // lists, null or -1.
                adapter.update(getRowsToShow(), null, ArrayList(), ArrayList(), expectedActivities, ArrayList(), -1, ArrayList())
            }
        }

        checkSession()
        return binding.root
    }

    /**
     * Rows carry indexes into expectedActivities. Three activities give a header and rows 0 to 2,
     * which is 4 rows, while none gives a header and a placeholder.
     */
    private fun getRowsToShow(): List<FutureLookAdapterRow> {

        var rowsToShow = mutableListOf<FutureLookAdapterRow>()

        rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpectedActivitiesHeader))

        if (expectedActivities.isEmpty()) {
            rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpectedActivitiesEmpty))
        } else {
            for (i in expectedActivities.indices) {
                rowsToShow.add(FutureLookAdapterRow(FutureLookRowType.FutureLookExpectedActivityItem, index = i))
            }
        }

        return rowsToShow
    }
}
