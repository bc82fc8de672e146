/*
 * Holds the tutorial query state for one screen. It also starts the sync Completable at
 * construction, which the presenter subscribes to once.
 */
package com.cylerel.pla.ui.support.tutorials

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylerel.pla.extensions.default_
import com.cylerel.pla.managers.SyncManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.CategoryWithTutorials
import io.reactivex.Completable

class TutorialsViewModel : ViewModel() {

    var showProgress = false

    private val type = MutableLiveData<Int>().default_(-1)
    var isFirstLoad = true

    var observable: Completable? = SyncManager.getInstance().syncTutorials()

    var tutorials: LiveData<List<CategoryWithTutorials>> = AppDatabase.getInstance().tutorialDao().getTutorials(typeFilter)

    @Suppress("UNCHECKED_CAST")
    private val typeFilter: List<Int>
        get() = listOf(type.value) as List<Int>

    fun setTypeFilter(filter: Int) {
        type.value = filter
    }

    fun getTutorials(lifecycleOwner: LifecycleOwner): LiveData<List<CategoryWithTutorials>> {
        // Detaches this owner from the previous query before it is replaced. Without this, stale
        // results would keep reaching the view.
        tutorials.removeObservers(lifecycleOwner)

        // Re-queries with whatever filter setTypeFilter last stored.
        tutorials =  AppDatabase.getInstance().tutorialDao().getTutorials(typeFilter)
        return tutorials
    }
}
