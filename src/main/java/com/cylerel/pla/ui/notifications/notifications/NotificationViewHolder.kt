/*
 * Binds one notification row: description, a creation time relative to now, a title picked from
 * the notification type, an unread dot and, for survey notifications only, an arrow and a click
 * handler that calls back to the listener. create inflates the row layout, and bindTo resets every
 * view it touches on each call, so a recycled holder keeps nothing from its previous row.
 */
package com.cylerel.pla.ui.notifications.notifications

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.Notification
import com.cylerel.pla.models.database.utils.NotificationType

class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTo(notification: Notification, listener: NotificationsAdapter.NotificationSelectListener) {
        // Survey rows are recognised by the action string alone, whatever their typeId, and this
        // flag drives the dot, the arrow and clickability below.
        val isSurvey = notification.action == "survey"

        itemView.findViewById<TextView>(R.id.tvDescription).text = notification.shortText
        // The creation time in milliseconds becomes text relative to now; false asks for the form
        // without a preposition.
        itemView.findViewById<TextView>(R.id.tvDate).text = DateUtils.getRelativeTimeSpanString(
                itemView.context,
                notification.created.time,
                false
        ).toString()

        // An unknown typeId falls to the generic title; a SERVICE notification whose action is
        // "survey" gets the survey title, and any other action, null included, gets the service
        // title.
        val typeName = when (notification.typeId) {
            NotificationType.SERVICE.typeId -> getServiceNotificationTitleByAction(notification.action)
            NotificationType.EVENT.typeId -> PlaApplication.getString(R.string.text_title_event)
            NotificationType.NEWS.typeId -> PlaApplication.getString(R.string.text_title_news)
            else -> PlaApplication.getString(R.string.text_title_notification)
        }

        itemView.findViewById<TextView>(R.id.ivTitle).text = typeName
        // E.g. an unread news item shows the dot, while an unread survey hides it; INVISIBLE keeps
        // the dot's space so the row layout does not shift.
        itemView.findViewById<ImageView>(R.id.ivIsRead).visibility = if (notification.isRead || isSurvey) View.INVISIBLE else View.VISIBLE

        // GONE removes the arrow's space entirely on non-survey rows.
        itemView.findViewById<ImageView>(R.id.ivArrow).visibility = if (isSurvey) View.VISIBLE else View.GONE

        if (isSurvey) {
            itemView.setOnClickListener {
                listener.onNotificationSelected(notification)
            }
        } else {
            // recycled rows must not keep a listener from a previous survey row
            itemView.setOnClickListener(null)
        }
    }

    private fun getServiceNotificationTitleByAction(action: String?): String {
        return if (action == "survey") PlaApplication.getString(R.string.text_title_survey)
        else PlaApplication.getString(R.string.text_title_service)
    }

    companion object {
        fun create(parent: ViewGroup) : NotificationViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_notification, parent, false)
            return NotificationViewHolder(itemView)
        }
    }
}
