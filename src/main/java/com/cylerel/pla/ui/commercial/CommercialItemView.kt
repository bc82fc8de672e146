/*
 * Builds the card for one commercial item inside a row. It inflates commercial_item_view, loads
 * the item image and puts the item title in the text view. Tapping the card opens
 * CommercialItemDialog with the same item and code.
 */
package com.cylerel.pla.ui.commercial

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.cylerel.pla.R
import com.cylerel.pla.mobilelab.utils.ImageUtils
import com.cylerel.pla.models.api.CommercialItemDto

/**
 * The view is created only from code, with its item, so it has no XML constructor, and the lint
 * check for that is silenced.
 */
@SuppressLint("ViewConstructor")
class CommercialItemView(context: Context, commercialItem: CommercialItemDto, eventCode : Int, fragmentManager: FragmentManager)
    : ConstraintLayout(context, null, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.commercial_item_view, this, true)

        ImageUtils.loadIntoImageView(commercialItem.imageUrl, findViewById(R.id.ivCommercialImage))
        findViewById<TextView>(R.id.tvDescription).apply {
            text = commercialItem.title
        }

        findViewById<CardView>(R.id.cvCommercialItemContainer).setOnClickListener {

            CommercialItemDialog(commercialItem, eventCode).show(fragmentManager)
        }

        // Uses LinearLayout params because the fragment adds cards to a LinearLayout row. The 36
        // is a right margin in pixels that spaces out neighbouring cards.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0,0, 36,0)
        this.layoutParams = layoutParams
    }
}
