package com.cylerel.pla.ui.main

class MainPresenter : MainContract.Presenter()
