/*
 * Runs the header step of a report. It shows a lot's name, surface and map polygon, a machine,
 * crop, dates, products, problem checkboxes and a recipe picture, then writes the user's entries
 * back. prepareUI wires the views and ends with load, which passes the lot id and optional
 * planification id from the arguments to the presenter. The presenter fills the screen through
 * refreshLot, refreshMachines and refreshPlanification. refreshMachines must run before
 * refreshPlanification, which reads machinesAdapter. When the step is confirmed, validate copies
 * the views into the ReportConfiguration and a PlanificationDto, and the presenter decides whether
 * the step is valid.
 */
package com.cylerel.pla.ui.application.reports.header

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.clear
import com.cylerel.pla.extensions.drawPolygon
import com.cylerel.pla.extensions.formatToDate
import com.cylerel.pla.extensions.getLongOrNull
import com.cylerel.pla.extensions.loadFromPeriod
import com.cylerel.pla.extensions.parseToDate
import com.cylerel.pla.extensions.setDefaultSelection
import com.cylerel.pla.extensions.toBytes
import com.cylerel.pla.extensions.toProductDtos
import com.cylerel.pla.extensions.trim
import com.cylerel.pla.extensions.updateImageFromBitmap
import com.cylerel.pla.mobilelab.utils.ImageUtils
import com.cylerel.pla.models.api.PlanificationDto
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.Product
import com.cylerel.pla.ui.application.reports.ReportConfiguration
import com.cylerel.pla.ui.application.reports.ReportsNavContract
import com.cylerel.pla.ui.application.reports.ReportsNavFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonObject
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.mvc.imagepicker.ImagePicker

import java.util.Calendar

import org.json.JSONObject

import timber.log.Timber

class HeaderFragment : HeaderContract.View(), ReportsNavContract.ReportStep, ProductsAdapter.ProductSelectListener {

    /**
     * Set only by refreshMachines; reading it earlier, as refreshPlanification does, throws
     * because it is lateinit.
     */
    private lateinit var machinesAdapter: MachinesAdapter
    /**
     * Gets this fragment as its listener, so a delete in a product row comes back through
     * onProductDeleted.
     */
    private val productsAdapter: ProductsAdapter = ProductsAdapter(this)

    /**
     * Assigned only after buildGeoLayer has drawn a polygon, so it is initialized whenever feature
     * is non-null.
     */
    private lateinit var layer: GeoJsonLayer
    private var feature: GeoJsonFeature? = null
    private lateinit var googleMap: GoogleMap

    /**
     * Casts the parent on every access and throws if the fragment is hosted by anything other than
     * ReportsNavFragment.
     */
    private val navFragment: ReportsNavFragment
        get() = parentFragment as ReportsNavFragment

    /**
     * The picked recipe picture, null until a pick returns RESULT_OK; validate turns it into bytes
     * for the DTO.
     */
    private var image: Bitmap? = null

    private lateinit var fMap: SupportMapFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A non-null feature means buildGeoLayer succeeded, so the lateinit layer is safe to read
        // here; clearing it drops the polygon with the view.
        if (feature != null) {
            layer.clear(feature!!)
            feature = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        run {
            // A cancelled pick leaves both the stored image and the shown picture as they were.
            if (resultCode != Activity.RESULT_OK) {
                return@run
            }
            image = ImagePicker.getImageFromResult(context, requestCode, resultCode, data)
            image?.let {
                requireView().findViewById<ImageView>(R.id.ivAddPicture).updateImageFromBitmap(it)
            }
        }
    }

    override fun createPresenter(): HeaderContract.Presenter {
        return HeaderPresenter()
    }

    override fun validate(configuration: ReportConfiguration): Boolean {

        // Updating configuration

        configuration.addressedTo = requireView().findViewById<EditText>(R.id.etAddressedTo).trim()
        configuration.machinist = requireView().findViewById<EditText>(R.id.etMachinist).trim()
        configuration.lot.name = requireView().findViewById<EditText>(R.id.etLot).trim()
        // Converts the typed hectares to square metres for userArea: "2.5" becomes "25000.0".
        // Non-numeric text becomes an empty string.
        configuration.lot.userArea = requireView().findViewById<EditText>(R.id.etSurface).trim().toFloatOrNull()?.let { (it * 10000).toString() }.orEmpty()


        // Assumes the spinner holds Machine items; with no selection the cast of null throws.
        configuration.machine = requireView().findViewById<AppCompatSpinner>(R.id.sMachine).selectedItem as Machine

        // Although named planId, this is the lot id and is sent as lotId.
        val planId = configuration.lot.id
        val machines = listOf(configuration.machine.id)

        var date = requireView().findViewById<EditText>(R.id.etRequestedDate).trim()
        val requestedDate = date.parseToDate()

        // The planned area keeps the raw hectare value, unlike userArea above, and is null when
        // the field is not a number.
        val plannedArea = requireView().findViewById<EditText>(R.id.etSurface).trim().toFloatOrNull()

        var dto = PlanificationDto(
                lotId = planId,
                machineIds = machines,
                from = requestedDate,
                hectares = plannedArea)

        dto.crop = getSelectedCrop()
        dto.litersPerHectare = requireView().findViewById<EditText>(R.id.etLitersPerHectare).trim().toFloatOrNull()
        dto.products = productsAdapter.getProducts().toProductDtos()
        dto.hasFungus = requireView().findViewById<AppCompatCheckBox>(R.id.cbFungus).isChecked
        dto.hasInsects = requireView().findViewById<AppCompatCheckBox>(R.id.cbInsects).isChecked
        dto.needsNutrition = requireView().findViewById<AppCompatCheckBox>(R.id.cbNutrition).isChecked
        dto.hasUndergrowth = requireView().findViewById<AppCompatCheckBox>(R.id.cbUndergrowth).isChecked
        dto.recipeImage = image?.toBytes()

        configuration.planificationDto = dto

        // The configuration is updated even when the presenter rejects it.
        return presenter.isValid(configuration)
    }

    private fun getSelectedCrop(): String {
        val sCrops = requireView().findViewById<AppCompatSpinner>(R.id.sCrops)
        // The last spinner entry is the free-text choice. With 5 crops, position 4 returns the
        // etSpecificCrop text; any other position returns the item itself.
        return if (sCrops.selectedItemPosition == sCrops.adapter.count - 1) {
            requireView().findViewById<EditText>(R.id.etSpecificCrop).text
        } else {
            sCrops.selectedItem
        }.toString()
    }

    override fun onProductDeleted(product: Product) {
        productsAdapter.remove(product)
    }

    override fun refreshLot(lot: Lot) {
        requireView().findViewById<EditText>(R.id.etLot).setText(lot.name)
        requireView().findViewById<EditText>(R.id.etSurface).setText(lot.hectares)

        // The map callback is asynchronous, so the polygon appears after the text fields are set.
        fMap.getMapAsync {
            googleMap = it
            googleMap.uiSettings.isMapToolbarEnabled = false
            val polygon = lot.polygon
            if (polygon != null) {
                buildGeoLayer(polygon, googleMap)
            }
        }
    }

    private fun buildGeoLayer(polygon: JsonObject, googleMap: GoogleMap) {
        try {
            // Converts the Gson object to text and reparses it as org.json, which GeoJsonLayer
            // takes. On failure the error is logged and layer and feature stay unchanged.
            val layer = GeoJsonLayer(googleMap, JSONObject(polygon.toString()))
            feature = layer.drawPolygon(googleMap)
            this.layer = layer
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun refreshPlanification(planification: Planification) {
        requireView().findViewById<EditText>(R.id.etRequestedDate).setText(planification.from.formatToDate())
        requireView().findViewById<EditText>(R.id.etApplicationDate).setText(planification.dateOfApplication.formatToDate())
        requireView().findViewById<EditText>(R.id.etLitersPerHectare).setText(planification.litersPerHectareAsString)
        planification.crop?.let {
            val sCrops = requireView().findViewById<AppCompatSpinner>(R.id.sCrops)
            // If a crop is present but cropIndex is null, the !! throws.
            sCrops.setSelection(planification.cropIndex!!)
        }

        requireView().findViewById<AppCompatSpinner>(R.id.sMachine).setDefaultSelection(machinesAdapter.indexOf(planification.machineId))
        // Each checkbox value is set inside post, so it is applied from the view's message queue
        // after the current call returns.
        requireView().findViewById<AppCompatCheckBox>(R.id.cbInsects).post { requireView().findViewById<AppCompatCheckBox>(R.id.cbInsects).isChecked = planification.hasInsects }
        requireView().findViewById<AppCompatCheckBox>(R.id.cbUndergrowth).post { requireView().findViewById<AppCompatCheckBox>(R.id.cbUndergrowth).isChecked = planification.hasUndergrowth }
        requireView().findViewById<AppCompatCheckBox>(R.id.cbFungus).post { requireView().findViewById<AppCompatCheckBox>(R.id.cbFungus).isChecked = planification.hasFungus }
        requireView().findViewById<AppCompatCheckBox>(R.id.cbNutrition).post { requireView().findViewById<AppCompatCheckBox>(R.id.cbNutrition).isChecked = planification.needsNutrition }

        productsAdapter.refresh(planification.products)
        ImageUtils.loadIntoImageView(planification.recipeUrl, requireView().findViewById(R.id.ivAddPicture))
    }

    override fun refreshMachines(machines: List<Machine>) {
        // Throws if the fragment is no longer attached when the machines arrive.
        machinesAdapter = MachinesAdapter(context!!, machines)
        requireView().findViewById<AppCompatSpinner>(R.id.sMachine).adapter = machinesAdapter
    }

    private fun prepareUI() {
        // fMap must be looked up before load at the end of this method, because the presenter's
        // refreshLot uses it.
        fMap = childFragmentManager.findFragmentById(R.id.fMap) as SupportMapFragment
        requireView().findViewById<AppCompatSpinner>(R.id.sCrops)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, l: Long) {
                // Shows the specific-crop label and field only for the last entry, the same rule
                // getSelectedCrop uses to read it.
                val visibility = if (position == requireView().findViewById<AppCompatSpinner>(R.id.sCrops).adapter.count - 1) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tvSpecificCropLabel).visibility = visibility
                requireView().findViewById<EditText>(R.id.etSpecificCrop).visibility = visibility
            }
        }


        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = productsAdapter
        requireView().findViewById<EditText>(R.id.etRequestedDate).setOnClickListener { showDateDialog(requireView().findViewById(R.id.etRequestedDate)) }
        requireView().findViewById<Button>(R.id.bAddNewProduct).setOnClickListener { productsAdapter.addEmptyProduct() }
        requireView().findViewById<ImageView>(R.id.ivAddPicture).setOnClickListener {
            ImagePicker.pickImage(this, getString(R.string.action_planification_add_picture))
        }
        requireView().findViewById<Button>(R.id.bNext).setOnClickListener { navFragment.confirmStep() }
        // Called last so that every view, listener and fMap is ready before the presenter calls
        // back; arguments must have been set by newInstance.
        load(arguments!!)
    }

    private fun showDateDialog(editText: EditText) {
        val dateTime = Calendar.getInstance().apply {
            // Starts the dialog at the date already typed, read with the dd/MM/yyyy pattern.
            loadFromPeriod(editText.trim(), "dd/MM/yyyy")
        }

        DatePickerDialog(ContextThemeWrapper(editText.context, R.style.PlaUI_DatePicker),
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    dateTime.set(Calendar.YEAR, year)
                    // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                    // without adjustment.
                    dateTime.set(Calendar.MONTH, month)
                    dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    editText.setText(dateTime.time.formatToDate())
                },
                dateTime.get(Calendar.YEAR),
                dateTime.get(Calendar.MONTH),
                dateTime.get(Calendar.DAY_OF_MONTH))
                .show()
    }

    private fun load(bundle: Bundle) {
        // getLong returns 0 when the key is absent; newInstance always puts it.
        val lotId: Long = bundle.getLong(ARG_LOT_ID)
        // Null when no planification was given to newInstance, since the key is written only for a
        // non-null planification.
        val planificationId: Long? = bundle.getLongOrNull(ARG_PLANIFICATION_ID)
        presenter.loadHeader(lotId, planificationId)
    }

    companion object {

        private const val ARG_PLANIFICATION_ID = "ARG_PLANIFICATION_ID"
        private const val ARG_LOT_ID = "ARG_LOT_ID"

        /**
         * Stores only ids in the arguments, and load reads them back in prepareUI.
         */
        fun newInstance(lot: Lot, planification: Planification?) = HeaderFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_LOT_ID, lot.id)
                planification?.let { putLong(ARG_PLANIFICATION_ID, it.id) }
            }
        }
    }

}
