package com.cylerel.pla.controllers.telemetryDetails;

import com.cylerel.pla.mobilelab.architecture.BasePresenter;

/**
 * Has no logic; present to satisfy BaseActivity's presenter type (the hosted fragments load the
 * data).
 */
public class TelemetryDetailsPresenter extends BasePresenter<TelemetryDetailsActivity> {
}
