/*
 * Shows a filter form for planifications with a from date, a to date and a lot name, and returns
 * the chosen values to the caller. newInstance packs the current filter into extras, and prepareUI
 * copies them into the fields. applyFilters sends the edited values back under the same three keys
 * with RESULT_OK once the presenter's validate accepts the dates. Lot suggestions arrive later
 * through refreshLots, and the close icon or back key returns RESULT_CANCELED with no extras.
 */
package com.cylerel.pla.ui.application.planifications.planifications.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import com.cylerel.pla.R
import com.cylerel.pla.extensions.hideSoftKeyboard
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.models.database.entities.Lot
import kotlinx.android.synthetic.main.activity_planification_filter.*

class PlanificationFilterActivity : PlanificationFilterContract.View() {

    private var selectedLot: Lot? = null


    companion object {
        const val DATE_FROM_EXTRA = "DATE_FROM_EXTRA"
        const val DATE_TO_EXTRA = "DATE_TO_EXTRA"
        const val LOT_EXTRA = "LOT_EXTRA"

        /**
         * Builds the launch intent using the same keys that applyFilters writes into its result,
         * so one set of keys is read both ways. REORDER_TO_FRONT brings an already running
         * instance forward instead of stacking a second one.
         */
        fun newInstance(context: Context, filter: PlanificationFilter): Intent {
            val intent = Intent(context, PlanificationFilterActivity::class.java)
                .apply {
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
            intent.putExtra(DATE_FROM_EXTRA, filter.dateFrom)
            intent.putExtra(DATE_TO_EXTRA, filter.dateTo)
            intent.putExtra(LOT_EXTRA, filter.lotName)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_planification_filter)
        prepareUI()
    }

    private fun prepareUI() {
        tvCleanFilters.setOnClickListener { cleanFilters() }
        // Tapping the field opens the suggestion list without typing, and threshold 1 filters
        // suggestions after a single character.
        actvLots.setOnClickListener {
            actvLots.showDropDown()
        }
        actvLots.threshold = 1

        bApplyFilters.setOnClickListener { applyFilters() }
        detDateFrom.setHint(R.string.text_report_period_from)
        detDateTo.setHint(R.string.text_report_period_to)
        detDateFrom.setHintDarker()
        detDateTo.setHintDarker()

        detDateFrom.text = intent.getStringExtra(DATE_FROM_EXTRA)
        detDateTo.text = intent.getStringExtra(DATE_TO_EXTRA)
        actvLots.setText(intent.getStringExtra(LOT_EXTRA))

        // Done closes the keyboard and the suggestion list and returns true to consume the action;
        // any other action returns false so the default handling still runs.
        actvLots.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideSoftKeyboard()
                    actvLots.dismissDropDown()
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }

        ivClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun cleanFilters() {
        detDateFrom.clear()
        detDateTo.clear()
        actvLots.setText(null)
        selectedLot = null
    }

    // Does not call super, so both the close icon and the back key finish with RESULT_CANCELED and
    // an empty intent.
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun createPresenter() = PlanificationFilterPresenter()

    override fun refreshLots(lots: List<Lot>) {
        val adapter = ArrayAdapter(
                this,
                R.layout.simple_spinner_item, lots)
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)

        actvLots.setAdapter(adapter)
    }

    override fun showDateToError(resId: Int) {
        detDateTo.setError(resId)
    }

    private fun applyFilters() {
        // orEmpty turns a null field text into an empty string, so validate always gets non-null
        // arguments. The lot text is not validated and is returned as actvLots.trim() gives it.
        val dateFrom = detDateFrom.text.orEmpty()
        val dateTo = detDateTo.text.orEmpty()
        if (presenter.validate(dateFrom, dateTo)) {
            val resultIntent = Intent()
            resultIntent.putExtra(DATE_FROM_EXTRA, dateFrom)
            resultIntent.putExtra(DATE_TO_EXTRA, dateTo)
            resultIntent.putExtra(LOT_EXTRA, actvLots.trim())
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}
