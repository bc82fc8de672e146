/*
 * Keeps the wizard's current step index and turns step requests into fragment loads on the view.
 */
package com.cylerel.pla.ui.configurator

import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity.Companion.TAG_FREE_OPTIONALS
import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity.Companion.TAG_MACHINES
import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity.Companion.TAG_MATERIAL_GROUPS
import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity.Companion.TAG_REQUIRED_OPTIONALS
import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity.Companion.TAG_SUMMARY
import com.cylerel.pla.ui.configurator.ConfiguratorNavActivity.Companion.TAG_TYPES

class ConfiguratorNavPresenter : ConfiguratorNavContract.Presenter() {
    companion object {
        /**
         * This order defines the wizard. nextStep loads the tag that follows the current one, and
         * prepareFlow maps a restored tag back to its index through indexOf.
         */
        private val FLOW = arrayOf(
                TAG_TYPES,
                TAG_MATERIAL_GROUPS,
                TAG_MACHINES,
                TAG_REQUIRED_OPTIONALS,
                TAG_FREE_OPTIONALS,
                TAG_SUMMARY
        )
    }

    private var currentStep = 0

    override fun prepareDefaultFragment() {
        viewOrThrow.loadFragment(TAG_TYPES)
    }

    override fun prepareFlow(currentTag: String) {
        currentStep = FLOW.indexOf(currentTag)
        viewOrThrow.setToolbarTitle(currentTag)
    }

    override fun nextStep() {
        // On the last step (summary, index 5), 5 + 1 is not below 6, so a further nextStep does
        // nothing.
        if (currentStep + 1 < FLOW.size) viewOrThrow.loadFragment(FLOW[++currentStep])
    }

    override fun previousStep() {
        // Only the index moves here; the activity has already popped its back stack before calling
        // this.
        currentStep--
    }
}
