/*
 * Drives the reports wizard end to end under Robolectric for a signed-in user. Each test opens the
 * application area, picks a report type, steps through the wizard with Next, and checks the
 * summary and the PDF that the share chooser hands on. Every step's views stay in the tree while
 * hidden, so all lookups go through shown. Each tap is followed by TestDevice.idle, and lists that
 * the server fills are awaited with eventually before their rows are read.
 */
package com.cylerel.pla

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerel.pla.models.database.entities.Machine
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The reports wizard of the application area, from its menu to the shared PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ReportsTest : SignedInTest() {

    /**
     * Runs before each test, because sharedPdf reads the report back from the external storage
     * directory.
     */
    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** The view with this id that the screen shows (the steps stay in the tree, hidden, behind the shown one). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> shown(nav: Activity, id: Int): T {
        // This is a depth-first search that stops at the first hidden view. isShown is false when
        // the view or any ancestor is not visible, so a hidden step and all its children are
        // skipped. Among the shown matches, the first in child order wins.
        fun find(view: View): View? = when {
            !view.isShown -> null
            view.id == id -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // The search starts at this activity's decor view, so views in a dialog's own window are
        // never found here.
        return find(nav.window.decorView) as T
    }

    /**
     * Idling after the tap lets posted work, such as a step change, run before the caller looks up
     * the next view.
     */
    private fun click(nav: Activity, id: Int) {
        shown<View>(nav, id).performClick()
        TestDevice.idle()
    }

    /** Taps [type] on the report menu, then the indicator's next step. */
    private fun start(type: Int): Activity {
        val nav = openApplication(R.id.subMenuReports)
        // type is a row index on the report menu: the tests below pass 0 for the lot report and 1
        // for the machine report.
        rows(nav, R.id.rvOptions)[type].performClick()
        TestDevice.idle()
        click(nav, R.id.bNext)
        return nav
    }

    /** The period's start: yesterday at this minute. */
    private val from = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }

    /**
     * Seconds are fixed at 00 because the time picker only sets the hour and minute. For example,
     * a start at 14:05:37 gives a string ending in T14:05:00, which matches the requestDate or
     * from line in the PDF.
     */
    private fun reportDate(at: Calendar) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00", Locale.getDefault()).format(at.time)

    /** The period step: from yesterday at this minute to an hour from now, through both pickers. */
    private fun period(nav: Activity) {
        // Each date field first goes through pickDate and then a time picker. The latest dialog is
        // that time picker, and its positive button writes the chosen hour and minute.
        fun pick(field: Int, at: Calendar) {
            pickDate(shown<View>(nav, field), at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH])
            (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
                updateTime(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            TestDevice.idle()
        }
        pick(R.id.etDateFrom, from)
        // The end lies an hour after now, so the period runs a little over 25 hours from the
        // start.
        pick(R.id.etDateTo, Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) })
        click(nav, R.id.bNext)
        click(nav, R.id.bNext)
    }

    /** The variables step with every variable (and, for a lot, every map) chosen, and the observation. */
    private fun variablesAndObservation(nav: Activity, maps: Boolean) {
        // Select-all is tapped only once the variables have loaded, so that every row is ticked.
        eventually { rows(nav, R.id.rvVariables).isNotEmpty() }
        click(nav, R.id.cbSelect)
        // The switch is set directly rather than clicked. Only the lot report asks for maps, and
        // its PDF is then expected to list the quality map.
        if (maps) shown<Switch>(nav, R.id.sShowMap).isChecked = true
        click(nav, R.id.bNext)
        click(nav, R.id.bNext)
        // This text reappears in the lot report's PDF as its observations line.
        shown<EditText>(nav, R.id.etObservations).setText("Windy afternoon")
        click(nav, R.id.bNext)
        click(nav, R.id.bNext)
    }

    /** Taps the summary's PDF button and reads the file that the share intent hands on. */
    private fun sharedPdf(nav: Activity): String {
        click(nav, R.id.bPdf)
        // The PDF is produced asynchronously, so the test polls until an activity start is queued.
        eventually { shadowOf(nav).peekNextStartedActivity() != null }
        val chooser = shadowOf(nav).nextStartedActivity
        // The queued start is a chooser, and the real ACTION_SEND intent is wrapped in its
        // EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the URI's last segment is used, joined to the PLA folder of external storage.
        // ISO-8859-1 maps every byte to one character, so the PDF's plain-text fragments can be
        // found with contains.
        return File(Environment.getExternalStorageDirectory(), "PLA/" + uri.lastPathSegment).readText(Charsets.ISO_8859_1)
    }

    @Test
    fun aLotReportShowsTheServersStatisticsAndSharesItsPdf() {
        val nav = start(0)
        period(nav)

        eventually { rows(nav, R.id.rvLots).isNotEmpty() }
        // The lot is chosen by its description rather than its position; if no row matches, first
        // throws.
        rows(nav, R.id.rvLots).first { it.findViewById<TextView>(R.id.tvDescription).text == "North field" }.performClick()
        TestDevice.idle()
        click(nav, R.id.bNext)

        shown<EditText>(nav, R.id.etAddressedTo).setText("Juan Perez")
        shown<EditText>(nav, R.id.etMachinist).setText("Pedro Gomez")
        val today = Calendar.getInstance()
        pickDate(shown<View>(nav, R.id.etRequestedDate), today[Calendar.YEAR], today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH])
        shown<EditText>(nav, R.id.etLitersPerHectare).setText("80")
        // Adding a product inserts a blank row, and the first row then gets a name and a dose.
        click(nav, R.id.bAddNewProduct)
        rows(nav, R.id.rvProducts)[0].run {
            findViewById<EditText>(R.id.etName).setText("Glyphosate")
            findViewById<EditText>(R.id.etDose).setText("2")
        }
        val machines = shown<Spinner>(nav, R.id.sMachine)
        // The spinner's items are Machine entities. The wanted one's position is found by scanning
        // count, and a missing machine makes first throw.
        machines.setSelection((0 until machines.count).first { (machines.getItemAtPosition(it) as Machine).description == "MAP 3 North" })
        TestDevice.idle()
        click(nav, R.id.bNext)
        click(nav, R.id.bNext)
        variablesAndObservation(nav, maps = true)

        // the summary: the surface the machine applied on the lot in the period, and its two hours there
        eventually { shown<TextView>(nav, R.id.tvAppliedSurface)?.text == "19.60" && TestDevice.texts(nav).containsAll(listOf("92", "84")) }
        val table = TestDevice.texts(nav)
        // 71 appears only in the machine report below, so its absence here shows the summary is
        // limited to the chosen lot. On failure, the message prints every text on screen.
        assertTrue(table.toString(), table.containsAll(listOf("92", "84")) && "71" !in table)
        val pdf = sharedPdf(nav)
        // Each fragment is checked separately, with the whole PDF text in its failure message. The
        // list fragments are left unclosed, so extra entries after the expected one still pass.
        listOf("lotName: North field", "machineName: MAP 3 North", "requestDate: " + reportDate(from),
                "requiredFields: [\"avgQuality\"", "maps: [\"quality\"", "observations: Windy afternoon",
                "Hours recorded in the period: 2, applied 19.6 ha").forEach { assertTrue("$it in $pdf", it in pdf) }
    }

    @Test
    fun aMachineReportShowsTheHourStatisticsAndSharesItsPdf() {
        val nav = start(1)
        period(nav)

        eventually { rows(nav, R.id.rvMachines).isNotEmpty() }
        rows(nav, R.id.rvMachines).first { it.findViewById<TextView>(R.id.tvDescription).text == "MAP 3 North" }.performClick()
        TestDevice.idle()
        click(nav, R.id.bNext)
        // No maps are chosen here, so the PDF is checked only for its machine, period start and
        // fields.
        variablesAndObservation(nav, maps = false)

        // the summary: the machine's three hours in the period, on both lots
        eventually { TestDevice.texts(nav).containsAll(listOf("92", "84", "71")) }
        // containsAll ignores order and repeats, so each value only has to appear somewhere among
        // the screen's texts.
        assertTrue(TestDevice.texts(nav).toString(), TestDevice.texts(nav).containsAll(listOf("92", "84", "71")))
        val pdf = sharedPdf(nav)
        listOf("machineName: MAP 3 North", "from: " + reportDate(from), "requiredFields: [\"avgQuality\"",
                "Hours recorded in the period: 3, applied 28.3 ha").forEach { assertTrue("$it in $pdf", it in pdf) }
    }

    @Test
    fun aPeriodLeftEmptyIsRefused() {
        val nav = start(0)
        // Next is tapped with neither date picked.
        click(nav, R.id.bNext)
        assertEquals(app.getString(R.string.error_reports_date), shown<TextInputLayout>(nav, R.id.tilDateFrom).error)
        assertEquals(app.getString(R.string.error_reports_date), shown<TextInputLayout>(nav, R.id.tilDateTo).error)
        // The period field is still shown, which means the wizard refused to leave the step.
        assertTrue("still on the period step", shown<View>(nav, R.id.etDateFrom).isShown)
    }
}
