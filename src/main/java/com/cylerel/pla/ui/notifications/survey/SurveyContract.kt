/*
 * Links the survey screen's view and presenter. The presenter sends a survey body and looks up a
 * machine by chassis, and the view responds with a confirmation or refreshed machine data.
 */
package com.cylerel.pla.ui.notifications.survey

import com.cylerel.pla.models.api.request.SurveyBody
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.ui.base.BaseFragment
import com.cylerel.pla.ui.base.BasePresenter

interface SurveyContract {

    abstract class View : BaseFragment<View, Presenter>() {

        internal abstract fun showConfirmation()

        internal abstract fun updateMachineData(machine: Machine)

    }

    abstract class Presenter : BasePresenter<Presenter, View>() {

        internal abstract fun sendSurvey(survey: SurveyBody)

        internal abstract fun loadMachine(chassis: String)
    }

}
