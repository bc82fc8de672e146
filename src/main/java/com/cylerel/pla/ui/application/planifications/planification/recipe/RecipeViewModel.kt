/*
 * Gives the recipe screen database-backed LiveData. Each call asks the database singleton for a
 * new query; the view model itself holds no state, so repeated calls create separate LiveData
 * objects.
 */
package com.cylerel.pla.ui.application.planifications.planification.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Planification

class RecipeViewModel : ViewModel() {

    fun getPlanification(planificationId: Long): LiveData<Planification> {
        return AppDatabase.getInstance().planificationDao().getAsyncPlanificationById(planificationId)
    }

    fun getPhitosanitaryList(): LiveData<MutableList<String>> {
        return AppDatabase.getInstance().phytosanitaryDao().getPhytosanitaries()
    }
}
