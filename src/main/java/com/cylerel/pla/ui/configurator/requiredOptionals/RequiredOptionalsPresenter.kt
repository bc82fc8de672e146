/*
 * Shows a material's required optionals grouped by characteristic description and keeps their
 * enabled, checked and default states consistent as the user selects options. setMaterial must run
 * first, because subscribe and updateDependencies read the lateinit view model, dependency map and
 * defaults map that it sets up. Each optionals emission refreshes the view and rebuilds two
 * lookups: business id to optional, and dependency key to the business ids of the optionals that
 * list it. Each defaults emission rebuilds a map of default values keyed by requirement business
 * id or DEFAULT. A selection enables its dependents, disables the dependents of sibling options,
 * then fills in defaults.
 */
package com.cylerel.pla.ui.configurator.requiredOptionals

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.extensions.addMultiValue
import com.cylerel.pla.helpers.structures.DefaultsHashMap
import com.cylerel.pla.models.database.entities.ConfigDefault
import com.cylerel.pla.models.database.entities.ConfigOptional
import io.reactivex.Completable
import timber.log.Timber

class RequiredOptionalsPresenter : RequiredOptionalsContract.Presenter() {

    /**
     * Finds an optional, and so its group description, from a business id; rebuilt on every
     * optionals emission.
     */
    private lateinit var optionalsByBusinessId: HashMap<String, ConfigOptional>
    /**
     * Keys are compared both to a selected business id and to a "material,characteristic," prefix.
     */
    private lateinit var dependencies: DefaultsHashMap<String, List<String>>
    private lateinit var defaults: HashMap<String, List<String>>
    private lateinit var viewModel: RequiredOptionalsViewModel

    override fun setMaterial(material: Long) {
        viewModel = ViewModelProviders.of(
            viewOrThrow, RequiredOptionalsViewModel.Factory(material)
        )[RequiredOptionalsViewModel::class.java]
        viewModel.optionals.observe(viewOrThrow,
            Observer { if (isViewAttached){
                it?.let {
                    viewOrThrow.apply {
                        refreshOptionals(parseOptionals(it))
                        // The progress indicator stays visible while the list is empty, for
                        // example until the sync fills the data.
                        showProgress(it.isEmpty())
                        // Until the first non-null emission, the lookup maps are uninitialized and
                        // updateDependencies would fail.
                        buildDependenciesGraph(it)
                    }
                }
            } })
        viewModel.defaults.observe(viewOrThrow,
            Observer { if (isViewAttached) it?.let { buildDefaultsMap(it) } })
    }

    private fun parseOptionals(optionals: List<ConfigOptional>): Map<String, List<ConfigOptional>> =
        linkedMapOf<String, List<ConfigOptional>>().apply {
            optionals.forEach {
                addMultiValue(it.characteristicDescription, it)
            }
        }

    private fun buildDependenciesGraph(configOptionals: List<ConfigOptional>) {
        optionalsByBusinessId = HashMap()
        dependencies = DefaultsHashMap()
        for (configOptional in configOptionals) {
            for (dependency in configOptional.dependencies) {
                dependencies.addMultiValue(
                    dependency,
                    configOptional.businessId
                )
            }
            optionalsByBusinessId[configOptional.businessId] = configOptional
        }
    }

    private fun buildDefaultsMap(configDefaults: List<ConfigDefault>) {
        defaults = HashMap()
        for (configDefault in configDefaults) {
            // A default with no requirement goes under DEFAULT, so it applies to every selection.
            val key = if (configDefault.requirementBusinessId == null)
                DEFAULT
            else
                configDefault.requirementBusinessId!!
            defaults.addMultiValue(key, configDefault.value)
        }
    }

    override fun subscribe() {
    	subscribeTo(viewModel.observable)
    }

    private fun subscribeTo(observable: Completable?) {
        observable?.let {
            autoDispose(
                it.doOnTerminate {
                    viewOrThrow.showProgress(false)
                    // Clearing the view model's Completable makes a later subscribe on this view
                    // model skip it, so the sync runs at most once.
                    viewModel.observable = null
                }
                    .subscribe({
                        Timber.i("Completed")
                    }, {
                        Timber.e(it)
                        viewOrThrow.showError(it.message)
                    })
            )
        }
    }

    override fun updateDependencies(selected: ConfigOptional) {
        val dependents = enableDependents(selected)
        disableDependentsInOtherOptionals(selected, dependents)
        selectDefaults(selected)
    }

    /**
     * The returned ids let the caller keep these dependents out of the sibling disabling that
     * follows.
     */
    private fun enableDependents(selected: ConfigOptional): List<String> =
        dependencies.getOrDefault(selected.businessId, emptyList<String>()).apply {
            forEach {
                // The !! throws if a dependent business id has no loaded optional.
                viewOrThrow.unCheckGroup(optionalsByBusinessId[it]!!.characteristicDescription)
                viewOrThrow.enableOptionButton(it, true)
            }
        }

    private fun disableDependentsInOtherOptionals(selected: ConfigOptional, enabled: List<String>) {
        // Material 12 with characteristic "COL" gives the prefix "12,COL,". Every key starting
        // with that prefix, other than the selected business id, belongs to a sibling option.
        val selectedCharPrefix = String.format("%s,%s,", selected.material, selected.characteristic)
        for (dependentCharPrefix in dependencies.keys) {
            if (dependentCharPrefix.startsWith(selectedCharPrefix)
                && dependentCharPrefix != selected.businessId
            ) {
                val businessIdsToDisable = dependencies[dependentCharPrefix]
                businessIdsToDisable?.let {
                    disableOptionals(businessIdsToDisable,
                        { !enabled.contains(it) })
                }

            }
        }
    }

    private fun disableOptionals(businessIdsToDisable: List<String>,
                                 condition: (String) -> Boolean) {
        businessIdsToDisable.forEach {
            if (condition.invoke(it)) {
                viewOrThrow.unCheckGroup(optionalsByBusinessId[it]!!.characteristicDescription)
                viewOrThrow.enableOptionButton(it, false)
            }
        }
    }

    private fun selectDefaults(selected: ConfigOptional) {
        getDefaults(defaults, selected.businessId).forEach {
            // Ids with no loaded optional are skipped, and a default is checked only in a group
            // the user has not already filled.
            optionalsByBusinessId[it].let {
                if (it != null && !viewOrThrow.groupHasSelection(it.characteristicDescription))
                    viewOrThrow.checkOption(it.businessId, true)
            }
        }
    }

    private fun getDefaults(defaults: HashMap<String, List<String>>, businessId: String):
            List<String> = mutableListOf<String>().apply {
        defaults[DEFAULT]?.let {
            addAll(it)
        }
        defaults[businessId]?.let {
            addAll(it)
        }
    }

    companion object {
        private const val DEFAULT = "DEFAULT"
    }
}
