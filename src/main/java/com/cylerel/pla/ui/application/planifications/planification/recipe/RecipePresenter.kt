/*
 * Connects the recipe view to RecipeViewModel's LiveData and checks products before a save. attach
 * must run before either load call, since both use the lateinit view model. Each observer is bound
 * to the view's lifecycle, and an emission reaches the view only while it is attached and the
 * value is non-null.
 */
package com.cylerel.pla.ui.application.planifications.planification.recipe

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Planification

class RecipePresenter : RecipeContract.Presenter() {

    private lateinit var viewModel: RecipeViewModel

    override fun attach(view: RecipeContract.View, lifecycle: Lifecycle) {
        super.attach(view, lifecycle)
        // The view model is scoped to the fragment, and the cast makes attach throw for any view
        // that is not a Fragment.
        viewModel = ViewModelProviders.of(view as Fragment).get(RecipeViewModel::class.java)
    }

    override fun loadPlanification(planificationId: Long) {
        viewModel.getPlanification(planificationId).observe(getViewOrThrow(), Observer { planification ->
            if (isViewAttached() && planification != null) {
                getViewOrThrow().refreshPlanification(planification)
            }
        })
    }

    /**
     * Stops at the first product missing a name or a dose and shows one error; an empty product
     * list passes. For products [name "A", dose null] then [name ""], only the dose error for the
     * first is shown and false is returned.
     */
    override fun validate(planification: Planification): Boolean {
        val view = getViewOrThrow()
        planification.products.forEach {
            if (it.name.isNullOrBlank()) {
                view.showFormattedError(view.getString(R.string.text_planification_product_name),
                        R.string.validation_empty)
                return false
            }
            if (it.dose == null) {
                view.showFormattedError(view.getString(R.string.text_planification_product_dose),
                        R.string.validation_empty)
                return false
            }
        }
        return true
    }

    override fun loadPhytosanitaryList() {
        viewModel.getPhitosanitaryList().observe(getViewOrThrow(), Observer { phytosanitaryList ->
            if (isViewAttached() && phytosanitaryList != null) {
                getViewOrThrow().populatePhytosanitaryList(phytosanitaryList)
            }
        })
    }
}
