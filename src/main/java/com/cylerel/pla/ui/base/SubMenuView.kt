/*
 * A menu row view that inflates its layout into itself and styles it from XML attributes:
 * background, title text and color, arrow tint, and an optional bold all-caps title. Styling
 * happens only in init and only when attributes are given.
 */
package com.cylerel.pla.ui.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.cylerel.pla.R

class SubMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0):
        ConstraintLayout(context, attrs, defStyleAttr)
{
    init {
        LayoutInflater.from(context).inflate(R.layout.sub_menu_view,
                this, true)

        // When created from code with no attrs, the layout's own styling stays unchanged.
        attrs?.let {

            // The numeric indices below are positions in the R.styleable.SubMenuView array. Each
            // getResourceId falls back to the given default when the attribute is absent.
            val typeArray = context.obtainStyledAttributes(it, R.styleable.SubMenuView,
                    defStyleAttr, 0)

            // Setting Background
            val backgroundResourceId = typeArray.getResourceId(1,
                    R.color.white)

            findViewById<ConstraintLayout>(R.id.rlMain).setBackgroundResource(backgroundResourceId)

            // Setting Title
            findViewById<TextView>(R.id.tvTitle).text = typeArray.getString(4)

            // Setting Text Color
            val textColorId = typeArray.getResourceId(3,
                    R.color.darkGray)

            findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(context, textColorId))

            // Setting Arrow Color
            val arrowColorId = typeArray.getResourceId(0,
                    R.color.otherDarkGray)

            val color = ContextCompat.getColor(context, arrowColorId)

            // ColorStateList.valueOf tints the arrow with one color for every state.
            ImageViewCompat.setImageTintList(findViewById<AppCompatImageView>(R.id.ivArrow),
                    ColorStateList.valueOf(color))

            // Setting Case
            val isCapital = typeArray.getBoolean(2, false)

            if (isCapital) {
                findViewById<TextView>(R.id.tvTitle).isAllCaps = true
                // A null typeface with BOLD uses the default bold font, replacing any font set on
                // the title.
                findViewById<TextView>(R.id.tvTitle).setTypeface(null, Typeface.BOLD)
            }

            // Recycle after the last read; the array must not be used after this.
            typeArray.recycle()
        }
    }

}
