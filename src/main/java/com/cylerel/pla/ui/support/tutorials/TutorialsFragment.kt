/*
 * Hosts the tutorials of a single type, chosen by the tag passed to newInstance. On view creation
 * it restores the saved search term, resolves type and title from its arguments, asks the
 * presenter to load tutorials, and attaches CategoriesAdapter, which it filters again on every
 * change to the search field. When categories arrive, refreshCategories gives the adapter the type
 * and the data, then reapplies the current term. Tapping a tutorial opens its link in an external
 * viewer, but only when the link passes an http or https check.
 */
package com.cylerel.pla.ui.support.tutorials

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import com.cylerel.pla.R
import com.cylerel.pla.models.database.entities.CategoryWithTutorials
import com.cylerel.pla.models.database.entities.Tutorial
import com.cylerel.pla.models.database.utils.TutorialTypeCode
import com.jakewharton.rxbinding2.widget.RxTextView

import kotlinx.android.synthetic.main.fragment_tutorials.*

class TutorialsFragment: TutorialsContract.View(), TutorialsAdapter.OnClickListener {

    companion object {
        private const val ARG_TAG = "ARG_TAG"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val BUNDLE_TERM = "BUNDLE_TERM"

        /**
         * The tag must be one of the three handled by getTypeCodeByTag, or prepareUI throws
         * IllegalArgumentException.
         */
        fun newInstance(tagPager: String, title: String): TutorialsFragment {
            val fragment = TutorialsFragment()
            val bundle = Bundle().apply {
                putString(ARG_TAG, tagPager)
                putString(ARG_TITLE, title)
            }
            fragment.arguments = bundle

            return fragment
        }
    }

    private val categoriesAdapter: CategoriesAdapter = CategoriesAdapter(this)
    private var term: CharSequence = ""

    private var type: Int? = null

    private var title: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? =
            inflater.inflate(R.layout.fragment_tutorials, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUI(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with (outState) {
            putCharSequence(BUNDLE_TERM, term)
            // Saved as an Int under ARG_TAG, while the arguments bundle holds the tag String under
            // the same key; the two bundles are separate.
            type?.let { putInt(ARG_TAG, it) }
            putString(ARG_TITLE, title)
        }
    }

    override fun createPresenter(): TutorialsContract.Presenter {
        return TutorialsPresenter()
    }

    override fun refreshCategories(relations: List<CategoryWithTutorials>) {
        // Set before refresh and filter so performFiltering compares against this fragment's type.
        categoriesAdapter.setFilteredType(type!!)
        // With no categories, the search bar is hidden and a message naming the title is shown
        // instead.
        if (relations.isEmpty()) {
            tvEmpty_tutorial.text = getString(R.string.text_tutorials_empty, title)
            tvEmpty_tutorial.visibility = View.VISIBLE
            lSearchBar.visibility = View.GONE
        } else {
            lSearchBar.visibility = View.VISIBLE
            tvEmpty_tutorial.visibility = View.GONE

            categoriesAdapter.refresh(relations)

            // Reapplies the current term, so a search typed or restored before the data arrived
            // still narrows the new list.
            categoriesAdapter.filter.filter(term)
        }
    }

    override fun onClick(tutorial: Tutorial) {
        val url: String = tutorial.url
        // Only http and https links that match the web URL pattern are opened; any other tap does
        // nothing.
        val isUrlValid: Boolean = Patterns.WEB_URL.matcher(url).matches() &&
                (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
        if (isUrlValid) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(tutorial.url)))
        }
    }

    private fun prepareUI(savedInstanceState: Bundle?) {
        loadSavedState(savedInstanceState)

        ivClear.setOnClickListener { etSearch.text = null }

        // Read after loadSavedState, so the arguments decide type and title, and the saved bundle
        // only supplies the term.
        type = getTypeCodeByTag(arguments?.getString(ARG_TAG))
        title = arguments?.getString(ARG_TITLE)

        presenter.loadTutorials(type!!)

        rvTutorials.adapter = categoriesAdapter

        // RxTextView emits the current text on subscription and then on each change. Every
        // emission stores the term, swaps the clear and search icons, and filters the list.
        RxTextView.textChanges(etSearch).subscribe {
            term = it
            ivClear.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
            ivIcon.visibility = if (it.isEmpty()) View.VISIBLE else View.INVISIBLE
            categoriesAdapter.filter.filter(it)
        }
    }

    private fun loadSavedState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            term = it.getCharSequence(BUNDLE_TERM)!!
            type = it.getInt(ARG_TAG)
            title = it.getString(ARG_TITLE)
        }
    }

    private fun getTypeCodeByTag(tagPager: String?): Int {
        return when (tagPager) {
            "TAG_FERTILIZADORAS" -> TutorialTypeCode.FERTILIZERS_CODE.code
            "TAG_SEMBRADORAS" -> TutorialTypeCode.SEEDER_CODE.code
            "TAG_PULVERIZADORAS" -> TutorialTypeCode.SPRAYER_CODE.code
            else -> throw IllegalArgumentException("Invalid tag type")
        }
    }

}
