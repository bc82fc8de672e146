package com.cylerel.pla.ui.peaks

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cylerel.pla.extensions.default_
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Peak

import io.reactivex.Completable

class PeaksViewModel : ViewModel() {
    var showProgress = false

    /**
     * "%%" is the match-anything pattern, so the term filter passes every peak until a term is
     * set.
     */
    private val term: MutableLiveData<String> = MutableLiveData<String>().default_("%%")
    private val isFav: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default_(false)
    /**
     * Has no default, so isoFilter's !! throws if getPeaks runs before setIsoCompareFilter has
     * been called.
     */
    private val isoCompare = MutableLiveData<Boolean>()

    var peaks: LiveData<List<Peak>> = AppDatabase.getInstance().peakDao().getPeaks()

    var observable: Completable? = SyncManager.getInstance().syncPeaksAsync("")

    fun setTermFilter(filter: String) {
        term.value = filter
    }

    private val isoFilter: String
        get() = if (isoCompare.value!!) "iso" else "%%"

    fun setIsoCompareFilter(isOnlyIso: Boolean) {
        isoCompare.value = isOnlyIso
    }

    private val favFilter: List<Boolean?>
        get() = if (isFav.value!!) listOf(true) else listOf(true, false)

    fun setFavFilter(isFavourite: Boolean) {
        isFav.value = isFavourite
    }

    fun getPeaks(lifecycleOwner: LifecycleOwner): LiveData<List<Peak>> {
        // The previous query's observers are removed before the field is replaced, so the owner
        // stops receiving the old filter's results.
        peaks.removeObservers(lifecycleOwner)
        peaks = AppDatabase.getInstance().peakDao().getPeaks(term.value!!, isoFilter, favFilter)
        return peaks
    }
}
