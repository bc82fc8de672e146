/*
 * Shows the workshops for one machine both as a list and as map markers, with checkbox filters
 * that hide workshops of either brand. onViewCreated reads the arguments, wires up the list and
 * filters, and requests the map asynchronously. Only once onMapReady runs does it ask the
 * presenter for workshops, which come back through refreshMachine, refreshWorkshops,
 * centerMapIfPossible or showError. Machine and workshop markers share the markers list and
 * boundsBuilder, which later drive filtering and camera fitting. Markers are added only after the
 * map is initialised; before that, refreshes skip them.
 */
package com.cylerel.pla.ui.support.workshops

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylerel.pla.R
import com.cylerel.pla.extensions.applyCustomFont
import com.cylerel.pla.extensions.centerCamera
import com.cylerel.pla.extensions.centerCameraWithTilt
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.extensions.requestPermission
import com.cylerel.pla.extensions.show
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Workshop
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.fragment_workshops.*

class WorkshopsFragment : WorkshopsContract.View(), OnMapReadyCallback, WorkshopsAdapter.WorkshopSelectListener,
    GoogleMap.OnMarkerClickListener {

    // The host activity must implement this, because onAttach casts the context to it and fails
    // with ClassCastException otherwise.
    interface OnWorkshopSelectedListener {
        fun onWorkshopSelected(workshop: Workshop)
    }

    companion object {

        /**
         * The machine is stored as JSON through the putObject alias, and loadArguments reads both
         * values back under the same keys.
         */
        fun newInstance(machine: Machine, supportType: Int): WorkshopsFragment {
            val fragment = WorkshopsFragment()
            val args = Bundle()
            args.putJson(ARG_MACHINE, machine)
            args.putInt(ARG_SUPPORT_TYPE, supportType)

            fragment.arguments = args
            return fragment
        }

        private const val ARG_MACHINE = "ARG_MACHINE"
        private const val ARG_SUPPORT_TYPE = "ARG_SUPPORT_TYPE"
        /**
         * Saves whether the first camera fit is still pending, so a recreated fragment does not
         * jump the camera again.
         */
        private const val BUNDLE_SHOULD_CENTER_MAP = "BUNDLE_SHOULD_CENTER_MAP"

        /**
         * Matched in onRequestPermissionsResult to recognise the location request made in
         * setMapSettings.
         */
        private const val PERMISSION_REQUEST_LOCATION = 0
    }

    private lateinit var listener: OnWorkshopSelectedListener

    private lateinit var machine: Machine
    private var machineLocation: LatLng? = null
    // Set in loadArguments, which runs before the lazy adapter is first touched in setViews.
    private var supportType: Int? = null
    private lateinit var workshopsLayoutManager: LinearLayoutManager
    private var shouldCenterMap = true
    // Collects every marker position, both machine and workshops, so the camera can fit them all.
    // It is never reset, so repeated refreshes keep adding points.
    private val boundsBuilder: LatLngBounds.Builder = LatLngBounds.Builder()
    // Also holds the machine marker, whose tag is null, so code that reads tags as Workshop skips
    // it.
    private val markers: MutableList<Marker> = mutableListOf()

    private lateinit var map: GoogleMap
    // Lazy, so supportType is read on first access; the !! relies on loadArguments having run by
    // then.
    private val workshopsAdapter: WorkshopsAdapter by lazy { WorkshopsAdapter(supportType!!, this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workshops, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_SHOULD_CENTER_MAP, shouldCenterMap)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnWorkshopSelectedListener
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            // An empty grantResults, as from a cancelled request, leaves the location layer off.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                @Suppress("MissingPermission")
                map.isMyLocationEnabled = true
            }
        }
    }

    override fun createPresenter(): WorkshopsContract.Presenter {
        return WorkshopsPresenter()
    }

    // The message is ignored. The error group is shown in place of the list, and tvRetry in it
    // calls presenter.retry.
    override fun showError(error: String?) {
        gError.show()
        rvWorkshops.hide(true)
    }

    override fun refreshMachine(machineLocation: LatLng) {
        // Kept even when the map is not ready, so fabLocation can still centre on it later.
        this.machineLocation = machineLocation
        showMachineInMap()
    }

    private fun showMachineInMap() {
        // Without a map, no marker is added and the location is not added to the bounds.
        if (::map.isInitialized) {

            val marker =
                map.addMarker(
                    MarkerOptions()
                        .position(machineLocation!!)
                        .title(machine.description)
                        .icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.ic_person_pin_circle_black_36dp))
                )
            // Opens the title bubble at once, so the machine is labelled without a tap.
            marker.showInfoWindow()
            markers.add(marker)
            boundsBuilder.include(machineLocation)
        }
    }

    override fun refreshWorkshops(workshops: List<Workshop>) {
        gError.hide(true)
        rvWorkshops.show()

        workshopsAdapter.refresh(workshops)
        showWorkshopsInMap(workshops)
    }

    private fun showWorkshopsInMap(workshops: List<Workshop>) {
        if (::map.isInitialized) {

            // Initial visibility combines the current checkbox states with the service-schedule
            // rule.
            val isUnChekedPla = !cbPla.isChecked

            val isUnChekedDeutz = !cbDeutz.isChecked
            val isPLAServiceSchedule = isServiceSchedule()

            for (workshop in workshops) {
                workshop.location?.let {

                    val isUnCheckedAndWorkshopIsPla = isUnChekedPla && workshop.belongsToPla()
                    val isUnCheckedAndWorkshopIsDeutz = isUnChekedDeutz && workshop.belongsToDeutz()
                    // In service-schedule mode, only service agents stay visible. Example:
                    // supportType 1 and a workshop that is not a service agent gives a hidden
                    // marker whatever the checkboxes say.
                    val isPlaSchedule = isPLAServiceSchedule && !workshop.isServiceAgent

                    val marker = map.addMarker(
                        MarkerOptions()
                            .position(it)
                            .icon(workshop.mapIcon)
                            .title(workshop.name)
                            .visible(!(isUnCheckedAndWorkshopIsPla || isUnCheckedAndWorkshopIsDeutz || isPlaSchedule))
                    )
                    // The tag links the marker back to its workshop for onMarkerClick and
                    // updateWorkshopsInMap.
                    marker.tag = workshop

                    markers.add(marker)
                    // Hidden markers still count toward the bounds, so the camera fit includes
                    // filtered-out workshops.
                    boundsBuilder.include(it)
                }
            }
        }
    }

    // Support type 1 is the service schedule
    private fun isServiceSchedule(): Boolean = supportType == 1

    override fun centerMapIfPossible() {
        // Only the first call moves the camera; after that the user's own panning is left alone.
        if (shouldCenterMap) {
            val bounds = boundsBuilder.build()
            map.centerCamera(bounds)
            shouldCenterMap = false
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        setMapSettings()

        // Workshops are fetched only now, so the markers for them can be drawn on a ready map.
        presenter.getWorkshopsByMachineLocation(machine.id)
    }

    private fun setMapSettings() {
        fabLocation.show()
        map.setOnMarkerClickListener(this)

        map.applyCustomFont(context!!)

        map.uiSettings.isCompassEnabled = true
        // The built-in button is off; fabLocation centres on the machine instead.
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isMapToolbarEnabled = false

        // When requestPermission returns true, the layer is enabled here. Otherwise a later grant
        // is handled in onRequestPermissionsResult.
        if (requestPermission(
                this,
                R.string.text_permission_location,
                Manifest.permission.ACCESS_FINE_LOCATION,
                PERMISSION_REQUEST_LOCATION)) {

            @Suppress("MissingPermission")
            map.isMyLocationEnabled = true
        }
    }

    override fun onWorkshopExpanded(workshop: Workshop, position: Int) {
        // Puts the expanded item at the top of the list while the camera tilts onto that workshop.
        workshopsLayoutManager.scrollToPositionWithOffset(position, 0)
        map.centerCameraWithTilt(workshop.location)
    }

    override fun onWorkshopCollapsed(workshop: Workshop, position: Int) {
        // Collapsing returns the camera to the fit of all collected positions.
        val bounds = boundsBuilder.build()
        map.centerCamera(bounds)
    }

    override fun onWorkshopSelected(workshop: Workshop) {
        listener.onWorkshopSelected(workshop)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // The machine marker has a null tag, so tapping it scrolls nothing.
        val workshop = marker.tag as Workshop?
        workshop?.let {
            val position = workshopsAdapter.getWorkshopPosition(workshop)
            // The list is scrolled to the matching workshop with a 20-pixel offset.
            workshopsLayoutManager.scrollToPositionWithOffset(position, 20)
        }
        // Returning false keeps the map's default behaviour of centring on the marker and opening
        // its info window.
        return false
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        loadArguments()
        setViews()
        setFilters()
        setMap()

        // Restored after setup so a recreated fragment keeps the first-fit flag from its earlier
        // instance.
        if (savedInstanceState != null) {
            shouldCenterMap = savedInstanceState.getBoolean(BUNDLE_SHOULD_CENTER_MAP)
        }
    }

    private fun loadArguments() {
        val args = arguments!!
        // Both values must have been stored by newInstance. getInt yields 0 if the support type is
        // missing.
        machine = args.getObject(ARG_MACHINE, Machine::class.java)!!
        supportType = args.getInt(ARG_SUPPORT_TYPE)
    }

    private fun setFilters() {
        // The brand filters are hidden in service-schedule mode.
        llFilter.visibility = if (isServiceSchedule()) View.GONE else View.VISIBLE

        // The adapter starts with the same filter state as the checkboxes.
        workshopsAdapter.showPla = cbPla.isChecked
        workshopsAdapter.showDeutz = cbDeutz.isChecked

        cbPla.setOnCheckedChangeListener { _, isChecked ->
            workshopsAdapter.showPla = isChecked
            updateWorkshopsInMap()
        }

        cbDeutz.setOnCheckedChangeListener { _, isChecked ->
            workshopsAdapter.showDeutz = isChecked
            updateWorkshopsInMap()
        }
    }

    // Recomputes marker visibility from the two checkboxes alone. Markers with no workshop tag,
    // such as the machine's, are left untouched.
    private fun updateWorkshopsInMap() {
        val isCheckedPla = cbPla.isChecked
        val isCheckedDeutz = cbDeutz.isChecked
        for (marker in markers) {
            val workshop = marker.tag as Workshop? ?: continue
            val isUnCheckedAndWorkshopIsPla = !isCheckedPla && workshop.belongsToPla()
            val isUnCheckedAndWorkshopIsDeutz = !isCheckedDeutz && workshop.belongsToDeutz()
            marker.isVisible = !(isUnCheckedAndWorkshopIsPla || isUnCheckedAndWorkshopIsDeutz)
        }

        // The warning appears only when both filters are off.
        gWarning.visibility = if (isCheckedPla || isCheckedDeutz) View.GONE else View.VISIBLE
    }

    private fun setMap() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.fMap) as SupportMapFragment
        // onMapReady is called later, once the map has loaded.
        mapFragment.getMapAsync(this)

        // Does nothing until refreshMachine has supplied a location.
        fabLocation.setOnClickListener { machineLocation?.let { map.centerCamera(it) } }
    }

    private fun setViews() {
        tvRetry.setOnClickListener { presenter.retry() }

        // Kept in a field because onWorkshopExpanded and onMarkerClick scroll through it.
        workshopsLayoutManager = LinearLayoutManager(context)
        rvWorkshops.apply {
            addItemDecoration(SimpleDividerItemDecoration(context))
            layoutManager = workshopsLayoutManager
            adapter = workshopsAdapter
        }
    }
}
