/*
 * Presenter for HourStatDetailsFragment that adds nothing to BasePresenter.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStats;

import com.cylerel.pla.mobilelab.architecture.BasePresenter;

public class HourStatDetailsPresenter extends BasePresenter<HourStatDetailsFragment> {

    public HourStatDetailsPresenter() {

    }

}
