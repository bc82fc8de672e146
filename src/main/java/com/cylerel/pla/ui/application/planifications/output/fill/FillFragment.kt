/*
 * Shows a numbered list of tank-filling steps for a planification handed over through fragment
 * arguments. Once the view exists, prepareUI reads the planification back, and showContent fills
 * each step TextView via setFormattedText. Steps are numbered consecutively, and the second step
 * appears only for hard water. The third step appends the product list from the presenter's
 * buildApplicationOrder. Tapping tvHelp shows or hides tvHelpDisplay and scrolls to it when it
 * appears.
 */
package com.cylerel.pla.ui.application.planifications.output.fill

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import com.cylerel.pla.R
import com.cylerel.pla.extensions.getObject
import com.cylerel.pla.extensions.putObject as putJson
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.utils.HtmlUtils

/**
 * Fill planification fragment.
 */

class FillFragment : FillContract.View() {
    /*----------------------------------------------------------*
    |   STATIC                                                  |
    *----------------------------------------------------------*/

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the planification, and prepareUI, which
         * reads it back.
         */
        private const val ARG_PLANIFICATION = "ARG_PLANIFICATION"

        /**
         * Create the fragment through this method. prepareUI unwraps the argument with !!, so a
         * fragment built without it throws.
         */
        fun newInstance(planification: Planification): FillFragment {
            val frag = FillFragment()
            val b = Bundle()
            b.putJson(ARG_PLANIFICATION, planification)
            frag.arguments = b

            return frag
        }
    }

    /*----------------------------------------------------------*
    |   OVERRIDE METHODS                                        |
    *----------------------------------------------------------*/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_planification_output_fill, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because it finds widgets through view, which is
        // set only after onCreateView returns.
        prepareUI()
    }

    override fun createPresenter(): FillContract.Presenter {
        return FillPresenter()
    }

    /*----------------------------------------------------------*
    |   UI                                                      |
    *----------------------------------------------------------*/

    private fun prepareUI() {
        val planification = arguments!!.getObject<Planification>(ARG_PLANIFICATION, Planification::class.java)!!
        showContent(planification)

        val tvHelp = view!!.findViewById<TextView>(R.id.tvHelpDisplay)
        tvHelp.text = getString(R.string.text_filling_order_reference_value)

        view!!.findViewById<TextView>(R.id.tvHelp).setOnClickListener {
            changeVisibility(view!!.findViewById<TextView>(R.id.tvHelpDisplay))
        }
    }

    /*----------------------------------------------------------*
    |   PRIVATE METHODS                                         |
    *----------------------------------------------------------*/

    private fun showContent(planification: Planification){
        val formattedFormulations = presenter.buildApplicationOrder(planification)
        // Running step number. Each shown step takes the current value and advances it, so numbers
        // stay consecutive when the second step is hidden.
        var position = 1

        // FirstStep
        view!!.findViewById<TextView>(R.id.tvFirstStep).text = setFormattedText(position++,
                getString(R.string.text_filling_order_step_first_big),
                getString(R.string.text_filling_order_step_first_text))

        // SecondStep
        view!!.findViewById<TextView>(R.id.tvSecondStep).visibility = if (planification.isWaterHardnessHard) View.VISIBLE else View.GONE
        // With hard water the steps are numbered 1 to 5. Otherwise this adds 0, so the third,
        // fourth and fifth steps become 2, 3 and 4.
        position += if (view!!.findViewById<TextView>(R.id.tvSecondStep).visibility == View.VISIBLE) {
            view!!.findViewById<TextView>(R.id.tvSecondStep).text = setFormattedText(position,
                    getString(R.string.text_filling_order_step_second_big),
                    getString(R.string.text_filling_order_step_second_text))
            1
        } else {
            0
        }

        // ThirdStep
        view!!.findViewById<TextView>(R.id.tvThirdStep).text = setFormattedText(position++,
                getString(R.string.text_filling_order_step_third_big),
                getString(R.string.text_filling_order_step_third_text),
                formattedFormulations)

        // FourthStep
        view!!.findViewById<TextView>(R.id.tvFourthStep).text = setFormattedText(position++,
                getString(R.string.text_filling_order_step_fourth_big),
                getString(R.string.text_filling_order_step_fourth_text))

        // FifthStep
        view!!.findViewById<TextView>(R.id.tvFifthStep).text = setFormattedText(position,
                getString(R.string.text_filling_order_step_fifth_big),
                getString(R.string.text_filling_order_step_fifth_text))
    }

    /**
     * Toggles between VISIBLE and GONE. Any other state, such as INVISIBLE, counts as hidden and
     * becomes VISIBLE.
     */
    private fun changeVisibility(view: View){
        view.visibility = if (view.visibility == View.VISIBLE) { View.GONE } else { View.VISIBLE }

        if(view.visibility == View.VISIBLE)
            // Posted 200 ms later so the newly shown view has been laid out and top holds its
            // position. top is measured relative to the view's parent.
            this.view!!.findViewById<ScrollView>(R.id.svLayout).postDelayed({
                this.view!!.findViewById<ScrollView>(R.id.svLayout).smoothScrollTo(0, view.top)
            }, 200)
    }

    /*----------------------------------------------------------*
   |   PUBLIC METHODS                                          |
   *----------------------------------------------------------*/

    fun setFormattedText(counter: Int, bigAndBold: String, secondNormalText: String, thridNormalText: String = ""): SpannableStringBuilder{
        // The result reads 'counter. ' + bigAndBold + ' ' + secondNormalText + thridNormalText.
        // For example, counter 3 and 'Mix' give '3. Mix …', with bold and 1.2x size on characters
        // 3 to 6 only.
        val spannableBuilder = SpannableStringBuilder(counter.toString())
                .append(". ") // to have space
        // set to bold
        val start = spannableBuilder.length
        spannableBuilder.append(bigAndBold)
        // INCLUSIVE_EXCLUSIVE keeps text appended at the span's end outside it, so the later
        // appends stay plain and normal size.
        spannableBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                spannableBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // set big font
        spannableBuilder.setSpan(
                RelativeSizeSpan(1.2f),
                start,
                spannableBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val spannableBuilder1 = spannableBuilder.append(" ").append(secondNormalText)

        // thridNormalText goes through HtmlUtils.supportFromHtml before being appended. It carries
        // the presenter's HTML list for the third step and defaults to empty elsewhere.
        val text2 = spannableBuilder1.append(HtmlUtils.supportFromHtml(thridNormalText))
        return text2
    }

}
