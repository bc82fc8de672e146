/*
 * Drives a screen of free optional choices, where picking one option can enable, disable or
 * pre-check others. The view model supplies three LiveData streams: optionals, defaults and
 * selected. Optionals are grouped for display and turned into a reverse dependency graph plus an
 * id lookup. Defaults are indexed by the option that requires them. Selected options then walk
 * that graph to enable their dependents, disable siblings' dependents and check defaults.
 * Observers are nested so both maps are filled before any selection is processed.
 */
package com.cylerel.pla.ui.configurator.freeOptionals

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylerel.pla.extensions.addMultiValue
import com.cylerel.pla.helpers.structures.DefaultsHashMap
import com.cylerel.pla.models.database.entities.ConfigDefault
import com.cylerel.pla.models.database.entities.ConfigOptional
import java.util.Collections

class FreeOptionalsPresenter : FreeOptionalsContract.Presenter() {

    /**
     * Key for defaults that have no requirement id; these apply to every option.
     */
    companion object {
        private const val DEFAULT = "DEFAULT"
    }

    private lateinit var viewModel: FreeOptionalsViewModel
    /**
     * Maps a prerequisite businessId to the businessIds of optionals that list it in their
     * dependencies.
     */
    private lateinit var dependencies: DefaultsHashMap<String, List<String>>
    private lateinit var optionalsByBusinessId: HashMap<String, ConfigOptional>
    private var defaults: HashMap<String, List<String>> = hashMapOf()

    override fun setMaterialAndSelectedOptionals(material: Long, selectedOptionals: List<Long>) {
        viewModel = ViewModelProviders.of(viewOrThrow, FreeOptionalsViewModel.Factory(material, selectedOptionals)).get(FreeOptionalsViewModel::class.java)

        // Each observer is registered inside the previous one's callback, so the graph and
        // defaults map are built before selected options use them.
        viewModel.optionals.observe(viewOrThrow, Observer { optionals ->
            optionals?.let {
                if (isViewAttached) {
                    viewOrThrow.refreshOptionals(parseOptionals(it))
                    buildDependenciesGraph(it)
                }
            }

            viewModel.defaults.observe(viewOrThrow, Observer { configDefaults ->
                configDefaults?.let {
                    if (isViewAttached) {
                        buildDefaultsMap(it)
                    }
                }

                viewModel.selected.observe(viewOrThrow, Observer { selectedOptionals ->
                    selectedOptionals?.let {
                        if (isViewAttached) {
                            updateSelectedDependencies(it)
                        }
                    }
                })
            })
        })
    }

    /**
     * Groups optionals under their characteristicDescription; LinkedHashMap keeps the groups in
     * the order they first appear in the list.
     */
    fun parseOptionals(optionals: List<ConfigOptional>): Map<String, List<ConfigOptional>> {
        val result = LinkedHashMap<String, List<ConfigOptional>>()

        for (configOptional in optionals) {
            result.addMultiValue(configOptional.characteristicDescription, configOptional)
        }

        return result
    }

    /**
     * Both maps are rebuilt on every emission. Example: B with dependencies [A] gives
     * dependencies[A] = [B].
     */
    fun buildDependenciesGraph(configOptionals: List<ConfigOptional>) {
        optionalsByBusinessId = hashMapOf()
        dependencies = DefaultsHashMap()

        for (optional in configOptionals) {
            for (dependentOf in optional.dependencies) {
                dependencies.addMultiValue(dependentOf, optional.businessId)
            }

            optionalsByBusinessId[optional.businessId] = optional
        }
    }

    /**
     * A default with a null requirementBusinessId goes under DEFAULT. For example, it is then
     * returned for every option by getDefaults.
     */
    fun buildDefaultsMap(configDefaults: List<ConfigDefault>) {
        defaults = hashMapOf()

        for (cd in configDefaults) {
            val requirementId = cd.requirementBusinessId ?: DEFAULT
            defaults.addMultiValue(requirementId, cd.value)
        }
    }

    /**
     * All dependencies are applied first, then every default found among the loaded optionals is
     * checked. Unlike selectDefaults, this pass does not look at whether the group already has a
     * selection.
     */
    fun updateSelectedDependencies(selected: List<ConfigOptional>) {
        for (configOptional in selected) {
            updateDependencies(configOptional)
        }

        for (configOptional in selected) {
            getDefaults(defaults, configOptional.businessId).forEach { defaultId ->
                if (optionalsByBusinessId[defaultId] != null) {
                    viewOrThrow.checkOption(defaultId, true)
                }
            }
        }
    }

    override fun updateDependencies(selected: ConfigOptional) {
        val dependents = enableDependents(selected)
        disableDependentsInOtherOptionals(selected, dependents)
        selectDefaults(selected)
    }

    /**
     * The `!!` holds because every dependent id was taken from an optional that was also stored in
     * optionalsByBusinessId.
     */
    private fun enableDependents(optional: ConfigOptional): List<String> {
        val dependents = dependencies.getOrDefault(optional.businessId, Collections.emptyList())

        dependents.forEach { dependentId ->
            viewOrThrow.run {
                unCheckGroup(optionalsByBusinessId[dependentId]!!.characteristicDescription)
                enableOptionButton(dependentId, true)
            }
        }

        return dependents
    }

    /**
     * Disables what sibling options in the same characteristic unlock, except for ids the selected
     * option unlocks itself. Example: the selected option unlocks [X] and a sibling unlocks [X,
     * Y], so only Y is disabled.
     */
    private fun disableDependentsInOtherOptionals(optional: ConfigOptional, dependents: List<String>) {
        // Business ids of options in the same material and characteristic share this prefix
        val optionalId = String.format("%s,%s,", optional.material, optional.characteristic)

        // Prefix match: the trailing separator keeps "5,12," from matching a key such as "5,123,".
        dependencies.forEach { entry ->
            if (entry.key.startsWith(optionalId) && entry.key != optional.businessId) {
                disableOptionals(entry.value) { id -> !dependents.contains(id) }
            }
        }
    }

    private fun disableOptionals(businessIdsToDisable: List<String>, condition: (String) -> Boolean) {
        for (id in businessIdsToDisable) {
            if (condition(id)) {
                viewOrThrow.run {
                    unCheckGroup(optionalsByBusinessId[id]!!.characteristicDescription)
                    enableOptionButton(id, false)
                }
            }
        }
    }


    /**
     * Checks a default only if it exists among the loaded optionals and its group has nothing
     * selected, so a user's earlier choice is kept.
     */
    private fun selectDefaults(optional: ConfigOptional) {
        getDefaults(defaults, optional.businessId).forEach { defaultBusinessId ->
            val default = optionalsByBusinessId[defaultBusinessId]

            viewOrThrow.run {
                if (default != null && !groupHasSelection(default.characteristicDescription)) {
                    checkOption(defaultBusinessId, true)
                }
            }
        }
    }

    /**
     * Global defaults come first, then the option's own defaults; an id in both lists appears
     * twice.
     */
    private fun getDefaults(defaultsMap: HashMap<String, List<String>>, businessId: String): List<String> {
        val result = arrayListOf<String>()

        defaultsMap[DEFAULT]?.let { result.addAll(it) }
        defaultsMap[businessId]?.let { result.addAll(it) }

        return result
    }
}
