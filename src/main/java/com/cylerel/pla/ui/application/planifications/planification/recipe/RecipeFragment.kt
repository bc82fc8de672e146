/*
 * Shows one planification's recipe as a form and, in edit mode, copies the user's input back into
 * it. prepareUI reads the id and edit flag from the arguments and asks the presenter for the
 * planification and the phytosanitary list. The presenter answers through refreshPlanification and
 * populatePhytosanitaryList, which can arrive in either order, so the list is cached and only
 * pushed into the adapter once the adapter exists. refreshPlanification enables or disables every
 * widget by the flag and fills them. isValid writes widget state into the entity it is given, then
 * defers to the presenter's validate.
 */
package com.cylerel.pla.ui.application.planifications.planification.recipe

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.cylerel.pla.R
import com.cylerel.pla.extensions.parseToFloat
import com.cylerel.pla.extensions.toBytes
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.Product
import com.cylerel.pla.ui.application.planifications.planification.PlanificationPagerAdapter
import com.mvc.imagepicker.ImagePicker
import kotlinx.android.synthetic.main.fragment_planification_recipe.*

class RecipeFragment : RecipeContract.View(), PlanificationPagerAdapter.PlanificationSection, ProductsAdapter.ProductSelectListener {

    companion object {
        private const val ARG_PLANIFICATION_ID = "ARG_PLANIFICATION_ID"
        private const val ARG_IS_EDITION = "ARG_IS_EDITION"

        /**
         * Values go into the arguments Bundle rather than fields so the framework restores them
         * when it re-creates the fragment.
         */
        fun newInstance(planificationId: Long, isEdition: Boolean): RecipeFragment {
            val fragment = RecipeFragment()
            val args = Bundle()
            args.putLong(ARG_PLANIFICATION_ID, planificationId)
            args.putBoolean(ARG_IS_EDITION, isEdition)
            fragment.arguments = args
            return fragment
        }
    }

    // Both are set only in prepareUI, so every later `!!` on them assumes prepareUI has already
    // run.
    private var planificationId: Long? = null
    private var isEdition: Boolean? = null
    // Holds the picture returned by the picker until isValid copies it into the entity.
    private var image: Bitmap? = null
    // Rebuilt on each refreshRecipe, so isValid and onProductDeleted need a planification to have
    // been loaded first.
    private lateinit var productsAdapter: ProductsAdapter
    // Kept so a list that arrives before the adapter exists can still be handed to it when
    // refreshRecipe builds it.
    private var phytosanitaryList: MutableList<String>? = null

    override fun createPresenter(): RecipeContract.Presenter = RecipePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_planification_recipe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_planification, menu)
        // The add-picture action appears only in edit mode.
        menu.findItem(R.id.action_add_picture).isVisible = isEdition!!
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_add_picture) {
            // The picker's result comes back through onActivityResult.
            ImagePicker.pickImage(this, getString(R.string.action_planification_add_picture))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves any previously picked image in place.
        if (resultCode == Activity.RESULT_OK) {
            image = ImagePicker.getImageFromResult(context, requestCode, resultCode, data)
        }
    }

    override fun refreshPlanification(planification: Planification) {
        // The fragment's own mode overrides whatever the stored entity carries, so both refresh
        // steps read the same flag.
        planification.isEdition = this.isEdition!!
        refreshEdition(planification)
        refreshRecipe(planification)
    }

    private fun refreshEdition(planification: Planification) {
        sCrops.isEnabled = planification.isEdition
        sDropSizes.isEnabled = planification.isEdition
        cbInsects.isEnabled = planification.isEdition
        cbUndergrowth.isEnabled = planification.isEdition
        cbFungus.isEnabled = planification.isEdition
        cbNutrition.isEnabled = planification.isEdition
        etLitersPerHectare.isEnabled = planification.isEdition
        etWaterHardness.isEnabled = planification.isEdition
        etMinTemperature.isEnabled = planification.isEdition
        etMaxTemperature.isEnabled = planification.isEdition
        etWind.isEnabled = planification.isEdition
        etHumidity.isEnabled = planification.isEdition
        bAddNewProduct.visibility = if (planification.isEdition) View.VISIBLE else View.GONE
    }

    private fun refreshRecipe(planification: Planification) {
        // The index is dereferenced only when crop is set, so a set crop with a null cropIndex
        // would throw.
        planification.crop?.let { sCrops.setSelection(planification.cropIndex!!) }
        planification.drop?.let { _ ->
            sDropSizes.setSelection(planification.dropSizeIndex!!)
        }
        cbInsects.isChecked = planification.hasInsects
        cbUndergrowth.isChecked = planification.hasUndergrowth
        cbFungus.isChecked = planification.hasFungus
        cbNutrition.isChecked = planification.needsNutrition

        etLitersPerHectare.setText(planification.litersPerHectareAsString)
        etWaterHardness.setText(planification.waterHardnessAsString)
        etMinTemperature.setText(planification.minTemperatureAsString)
        etMaxTemperature.setText(planification.maxTemperatureAsString)
        etWind.setText(planification.windAsString)
        etHumidity.setText(planification.humidityAsString)

        // The fragment is the product listener only in edit mode; otherwise null is passed. Each
        // refresh replaces the adapter, discarding any rows held only by the previous one.
        productsAdapter = ProductsAdapter(if (planification.isEdition) this else null, phytosanitaryList)
        productsAdapter.refresh(planification.products)
        rvProducts.adapter = productsAdapter
        bAddNewProduct.setOnClickListener {
            productsAdapter.addEmptyProduct()
        }
    }

    // Fields are written into the entity before validation, so they stay changed even when this
    // returns false.
    override fun isValid(planification: Planification): Boolean {
        planification.hasInsects = cbInsects.isChecked
        planification.hasUndergrowth = cbUndergrowth.isChecked
        planification.hasFungus = cbFungus.isChecked
        planification.needsNutrition = cbNutrition.isChecked
        planification.litersPerHectare = etLitersPerHectare.trim().parseToFloat()
        planification.waterHardness = etWaterHardness.trim().parseToFloat()
        planification.minTemperature = etMinTemperature.trim().parseToFloat()
        planification.maxTemperature = etMaxTemperature.trim().parseToFloat()
        planification.wind = etWind.trim().parseToFloat()
        planification.humidity = etHumidity.trim().parseToFloat()
        planification.crop = sCrops.selectedItem.toString()
        // The spinner position is stored as a dose id through Product.fromIndexToDoseId, not as
        // the position itself.
        planification.drop = Product.fromIndexToDoseId(sDropSizes.selectedItemPosition)
        planification.products = productsAdapter.products
        // Only a picture picked in this session is written; with none, recipeImage is kept.
        image?.let { planification.recipeImage = it.toBytes() }
        return presenter.validate(planification)
    }

    override fun onProductDeleted(product: Product) {
        productsAdapter.remove(product)
    }

    private fun prepareUI() {
        // Throws if the fragment was not created through newInstance.
        arguments!!.let {
            planificationId = it.getLong(ARG_PLANIFICATION_ID)
            isEdition = it.getBoolean(ARG_IS_EDITION)
        }
        presenter.loadPlanification(planificationId!!)
        presenter.loadPhytosanitaryList()
    }

    override fun populatePhytosanitaryList(phytosanitaryList: MutableList<String>) {
        this.phytosanitaryList = phytosanitaryList
        // Guards against the list arriving before the first planification has created the adapter.
        if (this::productsAdapter.isInitialized) {
            productsAdapter.setPhytosanitaryList(phytosanitaryList)
        }
    }

}
