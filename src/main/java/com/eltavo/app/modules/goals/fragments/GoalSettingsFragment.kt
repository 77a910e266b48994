/*
 * Shows the settings of the goal held in the activity-scoped GoalViewModel as a list of rows, with
 * save and delete buttons that forward to the host activity's GoalSettingsCallbacks. onAttach
 * stores the callback and onCreate fetches the view model before onCreateView reads both, so the
 * adapter receives whatever callback was attached. If the view model has no modified goal, no
 * adapter is built and the buttons get no text or listeners here. After setup, each saveEnabled
 * change sets the save button's enabled state and pushes fresh rows to the adapter.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.eltavo.app.R
import com.eltavo.app.adapters.goals.GoalSettingsAdapter
import com.eltavo.app.databinding.FragmentGoalSettingsBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.modules.goals.GoalViewModel

class GoalSettingsFragment : BaseSecureFragment() {

    private var callback: GoalSettingsCallbacks? = null
    private var adapter: GoalSettingsAdapter? = null

    private lateinit var buttonSave: MaterialButton
    private lateinit var goalViewModel: GoalViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using the activity as owner gives every fragment that does the same one shared
        // GoalViewModel instance.
        goalViewModel = ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(GoalViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGoalSettingsBinding.inflate(layoutInflater, container, false)
        buttonSave = binding.saveBtn
        val buttonDelete = binding.deleteBtn

        toolbar()?.let {
            it.title = getString(R.string.goal_settings)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        val goal = goalViewModel.getModifiedGoal()
        if (goal != null) {
            adapter = GoalSettingsAdapter(mContext, goal.goalAmount, callback)
        }
        adapter?.let {
            binding.recyclerView.adapter = it

            buttonSave.text = mContext.getString(R.string.save_changes)
            // Until saveEnabled has a value, the initial state comes from a direct isValid check.
            buttonSave.isEnabled = goalViewModel.saveEnabled.value ?: goalViewModel.isValid()
            buttonSave.setOnClickListener {
                // Take focus away from the row inputs before saving
                binding.recyclerView.requestFocus()
                callback?.saveGoalSettings()
            }

            buttonDelete.text = mContext.getString(R.string.delete_goal)
            buttonDelete.setOnClickListener { callback?.deleteGoal() }

            setupViewModelObservers()
            // Fills the list once now, and the saveEnabled observer refreshes it on later changes.
            it.update(goalViewModel.getSettingsRows())
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement GoalSettingsCallbacks, so the save and
        // delete clicks then do nothing.
        callback = context as? GoalSettingsCallbacks
    }

    private fun setupViewModelObservers() {
        goalViewModel.saveEnabled.observe(viewLifecycleOwner, {
            buttonSave.isEnabled = it
            adapter?.update(goalViewModel.getSettingsRows())
        })
    }

    companion object {

        const val TAG = "GoalDashboardFragment"

        fun newInstance(): GoalSettingsFragment {
            return GoalSettingsFragment()
        }
    }
}
