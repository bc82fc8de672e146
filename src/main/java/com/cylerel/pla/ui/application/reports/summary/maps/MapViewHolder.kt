/*
 * Shows one report map row: a title, then a bitmap either taken from the MapInfo or fetched
 * through SyncManager.syncMaps and decoded from the response stream. The holder keeps the running
 * request in pendingMap so a later bind can cancel it. A loading bar, an error text and the
 * details block are toggled so that only one state shows at a time.
 */
package com.cylerel.pla.ui.application.reports.summary.maps

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.hide
import com.cylerel.pla.extensions.show
import com.cylerel.pla.managers.SyncManager

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.row_summary_map.view.*

import timber.log.Timber

class MapViewHolder private constructor(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private var pendingMap: Disposable? = null

    fun bindTo(mapInfo: MapInfo) {
        // Cancels an unfinished download from an earlier binding, which would otherwise put
        // another map's bitmap into this recycled row.
        pendingMap?.dispose()
        itemView.tvTitle.text = itemView.context.getString(R.string.text_report_map, mapInfo.title)
        // The map image is downloaded only once and then kept in the MapInfo
        if (mapInfo.image == null) {
            // Clears views left visible by the previous binding.
            itemView.clMapDetails.hide()
            itemView.tvError.hide()
            pendingMap = SyncManager.getInstance()
                    .syncMaps(mapInfo.body)
                    .doOnSubscribe { itemView.pbLoading.show() }
                    .doOnTerminate { itemView.pbLoading.hide() }
                    .subscribe({ body ->
                        mapInfo.image = BitmapFactory.decodeStream(body.byteStream())
                        itemView.ivMap.setImageBitmap(mapInfo.image)
                        itemView.clMapDetails.show()
                    }, { throwable ->
                        Timber.e(throwable)
                        // On failure the image stays null, so the next bind retries.
                        itemView.tvError.show()
                    })
        } else {
            itemView.pbLoading.hide()
            itemView.tvError.hide()
            itemView.ivMap.setImageBitmap(mapInfo.image)
            itemView.clMapDetails.show()
        }
    }

    companion object {

        fun create(parent: ViewGroup): MapViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.row_summary_map, parent, false)
            return MapViewHolder(view)
        }

    }

}
