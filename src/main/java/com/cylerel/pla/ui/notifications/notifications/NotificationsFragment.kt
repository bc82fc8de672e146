/*
 * Hosts the notifications list screen: it sets up the RecyclerView with the paged adapter,
 * swipe-to-delete and the options menu, and builds its NotificationsPresenter. The presenter
 * pushes each new paged list into updateNotifications, which toggles between the empty placeholder
 * and the list and submits the list. Survey taps go to the hosting NotificationsNavActivity, and
 * both swipes and the clear menu item delete data rather than touching the adapter directly.
 */
package com.cylerel.pla.ui.notifications.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.paging.PagedList
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Notification
import com.cylerel.pla.ui.notifications.NotificationsNavActivity

class NotificationsFragment : NotificationsContract.View(), NotificationsAdapter.NotificationSelectListener {
    /**
     * Created with the fragment and passed this as its select listener, so the same adapter
     * survives view recreation.
     */
    private val notificationsAdapter = NotificationsAdapter(this)

    companion object {
        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {

        // Without this the fragment's menu, and with it the clear action, would not be shown.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUI()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_notifications, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Deletes every notification; the list on screen changes only when a new paged list
            // arrives.
            R.id.action_clear -> presenter.clear()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createPresenter(): NotificationsContract.Presenter {
        return NotificationsPresenter()
    }

    override fun updateNotifications(notifications: PagedList<Notification>) {
        // Exactly one of the empty layout and the list is visible: an empty list shows the
        // placeholder and hides the RecyclerView, otherwise the reverse.
        requireView().findViewById<LinearLayout>(R.id.llEmptyNotifications).let { llEmptyNotifications ->
            llEmptyNotifications.visibility = if (notifications.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        }
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).let { rvNotifications ->
            rvNotifications.visibility = if (notifications.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
        notificationsAdapter.submitList(notifications)
    }

    override fun onNotificationSelected(notification: Notification) {
        // Only survey rows set a click handler, so this is reached only for notifications whose
        // action is "survey".
        getNavActivity().showSurvey(notification)
    }

    private fun prepareUI() {
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).let { rvNotifications ->
            rvNotifications.layoutManager = LinearLayoutManager(rvNotifications.context)
            rvNotifications.adapter = notificationsAdapter
            // No drag directions and both horizontal swipe directions, so rows cannot be reordered
            // and either swipe deletes.
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT){
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // adapterPosition can be NO_POSITION if the row is mid-update; such a swipe
                    // is ignored.
                    val position = viewHolder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // Deletion goes through the adapter to DataManager; the row is not removed
                        // locally here.
                        notificationsAdapter.remove(position)
                    }
                }

            }).attachToRecyclerView(requireView().findViewById(R.id.rvNotifications))
        }

        // The back text ends the hosting activity rather than popping this fragment.
        requireView().findViewById<TextView>(R.id.tvBack).let { tvBack ->
            tvBack.setOnClickListener {
                activity!!.finish()
            }
        }

        activity?.setTitle(R.string.text_activity_notifications)
    }

    private fun getNavActivity(): NotificationsNavActivity {
        // The cast assumes the fragment is hosted by NotificationsNavActivity; any other host
        // throws ClassCastException.
        return activity as NotificationsNavActivity
    }
}
