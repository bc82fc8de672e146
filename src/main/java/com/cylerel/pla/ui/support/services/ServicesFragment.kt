/*
 * Shows the list of services and routes row events. ServicesAdapter calls back into this fragment,
 * which either opens a dialog with a service's HTML detail or forwards the selection to the
 * hosting context. ServicesPresenter, made in createPresenter, pushes each new list in through
 * refreshServices. The host must implement OnServiceSelectedListener.
 */
package com.cylerel.pla.ui.support.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylerel.pla.R
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration
import com.cylerel.pla.helpers.dialogs.MessageDialog
import com.cylerel.pla.helpers.html.ImageGetter
import com.cylerel.pla.helpers.html.UlTagHandler
import com.cylerel.pla.models.database.entities.Service
import com.cylerel.pla.utils.HtmlUtils

class ServicesFragment : ServicesContract.View(), ServicesAdapter.ServiceSelectListener {

    /**
     * A field made with the fragment, so when the view is rebuilt, prepareUI attaches the same
     * adapter and its current rows again.
     */
    private val servicesAdapter = ServicesAdapter(this)

    private lateinit var listener: OnServiceSelectedListener

    interface OnServiceSelectedListener {
        fun onServiceSelected(service: Service)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_services, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host lacks OnServiceSelectedListener, so the
        // problem shows at attach rather than on the first tap.
        listener = context as OnServiceSelectedListener
    }

    override fun createPresenter(): ServicesContract.Presenter {
        return ServicesPresenter()
    }

    override fun refreshServices(services: List<Service>) {
        servicesAdapter.refresh(services)
    }

    override fun onServiceDetail(service: Service) {
        // The detail is rendered from HTML with ImageGetter and UlTagHandler. context!! expects
        // the fragment to still be attached when the row is tapped.
        MessageDialog.Builder(context!!)
            .setTitle(service.description)
            .setMessage(
                HtmlUtils.supportFromHtml(
                    service.detail,
                    ImageGetter(context!!),
                    UlTagHandler()
                )
            )
            .setNegativeButton(R.string.action_ok)
            .show(childFragmentManager)
    }

    override fun onServiceSelected(service: Service) {
        listener.onServiceSelected(service)
    }

    private fun prepareUI() {
        // view!! holds because this runs from onViewCreated, after onCreateView has returned the
        // layout.
        val rvServices = view!!.findViewById<RecyclerView>(R.id.rvServices)
        rvServices.addItemDecoration(SimpleDividerItemDecoration(rvServices.context))
        rvServices.layoutManager = LinearLayoutManager(rvServices.context)
        rvServices.adapter = servicesAdapter
    }

    companion object {
        fun newInstance(): ServicesFragment {
            return ServicesFragment()
        }
    }
}
