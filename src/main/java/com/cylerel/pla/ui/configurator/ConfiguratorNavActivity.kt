/*
 * Hosts a six-step configurator wizard, showing one fragment per step in flContent. Each step's
 * fragment reports its choice through a listener callback. The callback stores the choice and asks
 * the presenter for the next step, and the presenter answers with loadFragment. Back navigation
 * pops the back stack, and onBackStackChanged restores currentTag and the title from the top
 * entry. The tag and the picks survive recreation through the instance state Bundle.
 */
package com.cylerel.pla.ui.configurator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cylerel.pla.R
import com.cylerel.pla.extensions.addOrShow
import com.cylerel.pla.extensions.addToBackStack
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.hideIfAdded
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup
import com.cylerel.pla.models.database.entities.ConfigType
import com.cylerel.pla.ui.configurator.configMachines.ConfigMachinesFragment
import com.cylerel.pla.ui.configurator.freeOptionals.FreeOptionalsFragment
import com.cylerel.pla.ui.configurator.materialGroups.MaterialGroupsFragment
import com.cylerel.pla.ui.configurator.requiredOptionals.RequiredOptionalsFragment
import com.cylerel.pla.ui.configurator.summary.SummaryFragment
import com.cylerel.pla.ui.configurator.types.TypesFragment

class ConfiguratorNavActivity : ConfiguratorNavContract.View(),
        FragmentManager.OnBackStackChangedListener,
        TypesFragment.OnTypeSelectedListener,
        MaterialGroupsFragment.OnMaterialGroupSelectedListener,
        ConfigMachinesFragment.OnMachineSelectedListener,
        RequiredOptionalsFragment.OnRequiredOptionalsSelectedListener,
        FreeOptionalsFragment.OnFreeOptionalsSelectedListener {

    /**
     * The tags name the steps and also serve as fragment tags, back stack entry names and the
     * presenter's flow entries.
     */
    companion object {
        const val TAG_TYPES = "TAG_TYPES"
        const val TAG_MATERIAL_GROUPS = "TAG_MATERIAL_GROUPS"
        const val TAG_MACHINES = "TAG_MACHINES"
        const val TAG_REQUIRED_OPTIONALS = "TAG_REQUIRED_OPTIONALS"
        const val TAG_FREE_OPTIONALS = "TAG_FREE_OPTIONALS"
        const val TAG_SUMMARY = "TAG_SUMMARY"

        private const val BUNDLE_TAG = "BUNDLE_TAG"
        private const val BUNDLE_TYPE = "BUNDLE_TYPE"
        private const val BUNDLE_MATERIAL_GROUP = "BUNDLE_MATERIAL_GROUP"
        private const val BUNDLE_MACHINE = "BUNDLE_MACHINE"
        private const val BUNDLE_REQUIRED_OPTIONALS = "BUNDLE_REQUIRED_OPTIONALS"
        private const val BUNDLE_FREE_OPTIONALS = "BUNDLE_FREE_OPTIONALS"

        fun newInstance(context: Context): Intent {
            val intent = Intent(context, ConfiguratorNavActivity::class.java)

            // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
            // starting a new one, so a wizard in progress keeps its state.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }
    }

    /**
     * currentTag is the step on screen. The nullable picks are filled in step order, so each is
     * set only after its step has reported a choice.
     */
    private var currentTag = TAG_TYPES
    private var type: ConfigType? = null
    private var materialGroup: ConfigMaterialGroup? = null
    private var machine: ConfigMachine? = null
    private var requiredOptionals: List<Long>? = null
    private var freeOptionals: List<Long>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configurator)
        prepareUI(savedInstanceState)
    }

    /**
     * super pops the back stack first, then the presenter's step index is moved back to match.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (supportFragmentManager.backStackEntryCount >= 0) {
            presenter.previousStep()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_TAG, currentTag)

        outState.putJson(BUNDLE_TYPE, type)
        outState.putJson(BUNDLE_MATERIAL_GROUP, materialGroup)
        outState.putJson(BUNDLE_MACHINE, machine)
        // The id lists are written only when set, so a missing key reads back as null in
        // loadSavedState.
        requiredOptionals?.let {  outState.putLongArray(BUNDLE_REQUIRED_OPTIONALS, it.toLongArray()) }
        freeOptionals?.let { outState.putLongArray(BUNDLE_FREE_OPTIONALS, it.toLongArray()) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun createPresenter(): ConfiguratorNavContract.Presenter {
        return ConfiguratorNavPresenter()
    }

    /**
     * The parameter shadows the field: currentTag is the step to show, and this.currentTag is the
     * visible one to hide. The field is not changed here; onBackStackChanged sets it. If a
     * fragment with the target tag already exists, nothing happens.
     */
    override fun loadFragment(currentTag: String) {
        if (supportFragmentManager.findFragmentByTag(currentTag) == null) {
            val oldFragment = supportFragmentManager.findFragmentByTag(this.currentTag)
            val newFragment = getFragmentByTag(currentTag)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.addOrShow(R.id.flContent, newFragment, currentTag)
            transaction.hideIfAdded(oldFragment)
            transaction.addToBackStack(currentTag != TAG_TYPES, currentTag)
            transaction.commit()
        }
    }

    /**
     * Each fragment is built from earlier picks, and the !! assumes those steps have run. For
     * example, the summary gets the required ids followed by the free ids, so [3, 7] and [9]
     * become [3, 7, 9]. An unknown tag falls back to the types step.
     */
    private fun getFragmentByTag(tag: String): Fragment {
        return when(tag) {
            TAG_MACHINES -> ConfigMachinesFragment.newInstance(type!!, materialGroup!!)
            TAG_MATERIAL_GROUPS -> MaterialGroupsFragment.newInstance(type!!)
            TAG_REQUIRED_OPTIONALS -> RequiredOptionalsFragment.newInstance(machine!!)
            TAG_FREE_OPTIONALS -> FreeOptionalsFragment.newInstance(machine!!, requiredOptionals!!)
            TAG_SUMMARY -> SummaryFragment.newInstance(type!!, machine!!,
                    requiredOptionals!! + freeOptionals!!)
            else -> TypesFragment.newInstance()
        }
    }

    override fun onBackStackChanged() {
        val fragmentManager = supportFragmentManager
        // Each entry's name is the tag it was added with. An empty stack gives 0 - 1 < 0, which
        // means the first step.
        currentTag = if(fragmentManager.backStackEntryCount - 1 >= 0) {
            fragmentManager
                    .getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
                    .name!!
        } else TAG_TYPES
        setToolbarTitle(currentTag)
    }

    /**
     * Middle-step titles come from the pick that led there, so those picks must already be set
     * when this runs.
     */
    override fun setToolbarTitle(tag: String) {
        title = when(tag) {
            TAG_TYPES -> getString(R.string.text_activity_configurator)
            TAG_MATERIAL_GROUPS -> type!!.description
            TAG_MACHINES -> materialGroup!!.description
            TAG_REQUIRED_OPTIONALS, TAG_FREE_OPTIONALS -> machine!!.denomination
            TAG_SUMMARY -> getString(R.string.text_configurator_summary)
            else -> getString(R.string.text_activity_configurator)
        }
    }

    override fun onTypeSelected(type: ConfigType) {
        this.type = type
        presenter.nextStep()
    }

    override fun onMaterialGroupSelected(materialGroup: ConfigMaterialGroup) {
        this.materialGroup = materialGroup
        presenter.nextStep()
    }

    override fun onMachineSelected(machine: ConfigMachine) {
        this.machine = machine
        presenter.nextStep()
    }

    override fun onRequiredOptionalsSelected(optionals: List<Long>) {
        this.requiredOptionals = optionals
        presenter.nextStep()
    }

    override fun onFreeOptionalsSelected(optionals: List<Long>) {
        this.freeOptionals = optionals
        presenter.nextStep()
    }

    /**
     * The listener is registered before any fragment loads, so the first transaction already
     * updates currentTag. After recreation only the fields and the presenter's index are rebuilt;
     * no fragment is loaded here.
     */
    private fun prepareUI(savedInstanceState: Bundle?) {
        supportFragmentManager.addOnBackStackChangedListener(this)
        if (savedInstanceState == null) {
            presenter.prepareDefaultFragment()
        } else {
            loadSavedState(savedInstanceState)
            presenter.prepareFlow(currentTag)
        }
    }

    private fun loadSavedState(savedInstanceState: Bundle) {
        // onSaveInstanceState always writes BUNDLE_TAG, which is what the !! depends on.
        currentTag = savedInstanceState.getString(BUNDLE_TAG)!!
        type = savedInstanceState.getObject(BUNDLE_TYPE, ConfigType::class.java)
        materialGroup = savedInstanceState.getObject(BUNDLE_MATERIAL_GROUP, ConfigMaterialGroup::class.java)
        machine = savedInstanceState.getObject(BUNDLE_MACHINE, ConfigMachine::class.java)
        requiredOptionals = savedInstanceState.getLongArray(BUNDLE_REQUIRED_OPTIONALS)?.toList()
        freeOptionals = savedInstanceState.getLongArray(BUNDLE_FREE_OPTIONALS)?.toList()
    }
}
