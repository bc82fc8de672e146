/*
 * Shows configuration types in a two-column grid and passes a tapped type on to the hosting
 * context. The presenter pushes lists through refreshTypes into the adapter, and the adapter's
 * taps come back through onTypeSelected.
 */
package com.cylerel.pla.ui.configurator.types

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.ConfigType

class TypesFragment : TypesContract.View(), TypesAdapter.TypeSelectListener {
    private lateinit var listener: OnTypeSelectedListener
    private val typesAdapter: TypesAdapter = TypesAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config_types, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    /**
     * The host context must implement OnTypeSelectedListener, or this cast throws. onAttach runs
     * before the view exists, so listener is set before any tap can reach onTypeSelected.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnTypeSelectedListener
    }

    override fun createPresenter(): TypesContract.Presenter = TypesPresenter()

    override fun refreshTypes(types: List<ConfigType>) = typesAdapter.refresh(types)

    override fun onTypeSelected(type: ConfigType) = listener.onTypeSelected(type)

    /**
     * Called from onViewCreated, where view is already non-null, so the !! holds there.
     */
    private fun prepareUI() {
        view!!.findViewById<RecyclerView>(R.id.rvTypes).also {
            it.layoutManager = GridLayoutManager(it.context, 2)
            it.adapter = typesAdapter
        }
    }

    interface OnTypeSelectedListener {
        fun onTypeSelected(type: ConfigType)
    }

    companion object {
        fun newInstance() = TypesFragment()
    }
}
