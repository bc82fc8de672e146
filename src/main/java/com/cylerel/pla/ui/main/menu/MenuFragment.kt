/*
 * Shows the main menu: four entries each open another activity, a label shows the app version from
 * the presenter, and an icon marks unread chats. Unread state comes from a MainViewModel observed
 * from onCreate, while click handlers and the label are set up once the view exists in
 * onViewCreated. The host activity must be a MainActivity, since the menu asks it to show the
 * title icon and hide back navigation.
 */
package com.cylerel.pla.ui.main.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.cylerel.pla.R
import com.cylerel.pla.ui.commercial.CommercialActivity
import com.cylerel.pla.ui.main.MainActivity
import com.cylerel.pla.ui.main.MainViewModel
import com.cylerel.pla.ui.monitorplatform.MonitorPlatformActivity
import com.cylerel.pla.ui.questions.message.NewQuestionActivity
import com.cylerel.pla.ui.support.SupportNavActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

class MenuFragment : MenuContract.View() {

    companion object {

        fun newInstance(): MenuFragment {
            return MenuFragment()
        }

    }

    //region Attributes
    private lateinit var viewModel: MainViewModel
    //endregion

    //region LifeCycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment, so the observer is tied to the fragment's own
        // lifecycle rather than to its view.
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel.getUnreadChats().observe(this, { areChatsUnread ->
            updateChatAlertIcon(areChatsUnread)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }
    //endregion

    //region Override methods
    override fun createPresenter(): MenuContract.Presenter {
        return MenuPresenter()
    }
    //endregion

    //region Private methods
    private fun prepareUI() {

        requireView().findViewById<LinearLayout>(R.id.llConfigurator).setOnClickListener {
            startActivity(CommercialActivity.newInstance(requireContext()))
        }

        requireView().findViewById<LinearLayout>(R.id.llSupport).setOnClickListener {
            startActivity(SupportNavActivity.newInstance(requireContext()))
        }

        requireView().findViewById<LinearLayout>(R.id.llApplication).setOnClickListener {
            startActivity(MonitorPlatformActivity.newInstance(requireContext()))
        }

        requireView().findViewById<FloatingActionButton>(R.id.fabMyQuestions).setOnClickListener {
            startActivity(NewQuestionActivity.newInstance(requireContext()))
        }

        requireView().findViewById<TextView>(R.id.tvVersion).text = presenter.getVersionName()

        (activity as MainActivity).apply {
            // The cast throws ClassCastException if the fragment is hosted by any other activity.
            setIconAsTitle()
            removeBack()
        }

    }

    private fun updateChatAlertIcon(areChatsUnread: Boolean) {
        // Uses the nullable view because an update can arrive while no view exists, and then
        // nothing changes. INVISIBLE keeps the icon's space in the layout, so the row does not
        // shift when it toggles.
        this.view?.findViewById<ImageView>(R.id.ivChatAlert)?.apply {
            visibility = if (areChatsUnread) View.VISIBLE else View.INVISIBLE
        }
    }
    //endregion
}
