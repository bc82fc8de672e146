/*
 * Shows a survey for a notification received as a parcelable argument, where the user picks a star
 * rating and writes a comment, then passes both to the presenter to send. When the view is
 * created, it reads the notification and fills the subtitle with the notification's date and
 * chassis. It also asks the presenter for the matching machine, so the subtitle can switch to that
 * machine's description. A successful send opens a confirmation dialog whose button leaves the
 * screen.
 */
package com.cylerel.pla.ui.notifications.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.cylerel.pla.R
import com.cylerel.pla.extensions.formatToDate
import com.cylerel.pla.extensions.getStringArray
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.models.api.request.SurveyBody
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Notification

import kotlinx.android.synthetic.main.fragment_notification_survey.*

class SurveyFragment : SurveyContract.View(), MessageDialog.OnClickListener {

    companion object {
        private const val ARG_NOTIFICATION = "ARG_NOTIFICATION"

        /**
         * Stores the notification under ARG_NOTIFICATION. A fragment created without this argument
         * throws in loadArguments.
         */
        fun newInstance(notification: Notification): SurveyFragment {
            return SurveyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_NOTIFICATION, notification)
                }
            }
        }
    }

    private var notificationId: Long? = null
    private var ticketId: Long? = null
    private lateinit var ratingArrayLabels: Array<String>
    private lateinit var notification: Notification
    // Stays null until the presenter delivers a machine, and populateSubTitle shows the chassis
    // instead until then.
    private var machineDescription: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_notification_survey, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun createPresenter(): SurveyContract.Presenter = SurveyPresenter()

    override fun showConfirmation() {
        MessageDialog.Builder(activity!!)
                .setTitle(R.string.text_survey_confirm_title)
                .setMessage(R.string.text_survey_confirm_message)
                .setPositiveButton(R.string.action_confirm, this)
                .show(childFragmentManager)
    }

    override fun updateMachineData(machine: Machine) {
        machineDescription = machine.description
        populateSubTitle()
    }

    private fun populateSubTitle() {
        // When no description has arrived, the chassis must be non-null or this throws.
        tvRatingSub.text = getString(R.string.text_notification_rate_sub, notification.created.formatToDate(), machineDescription ?: notification.chassis!!)
    }

    // Any response from the confirmation dialog closes the screen through a back press.
    override fun onClick(view: android.view.View, responseCode: Int) {
        activity!!.onBackPressed()
    }

    private fun prepareUI() {
        // This must run first because notification is lateinit and every following step reads it.
        loadArguments()

        activity?.setTitle(R.string.text_survey_title)
        notificationId = notification.id
        ticketId = notification.ticketId
        populateSubTitle()
        presenter.loadMachine(notification.chassis!!)
        ratingArrayLabels = this.getStringArray(R.array.rating_survey)
        bSend.setOnClickListener {
            // Both ids come from the notification and must be non-null, or the click throws.
            presenter.sendSurvey(SurveyBody(notificationId!!, ticketId!!, rbRating.rating, etComment.trim()))
        }

        // Labels are indexed from the first star; no star has no label
        rbRating.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            tvLabelRating.text = ratingArrayLabels.getOrNull(rating.toInt() - 1)
        }
    }

    private fun loadArguments(){
        notification = arguments!!.getParcelable(ARG_NOTIFICATION)!!
    }
}
