package com.cylerel.pla.ui.commercial

import androidx.lifecycle.ViewModel

import com.cylerel.pla.models.api.CommercialDto

import io.reactivex.Observable

/**
 * Holds state that must outlive the fragment's recreation.
 */
class CommercialViewModel : ViewModel() {

    /**
     * Pending commercial sync; the presenter clears it when the sync terminates.
     */
    var commercialObservable: Observable<CommercialDto>? = null
}
