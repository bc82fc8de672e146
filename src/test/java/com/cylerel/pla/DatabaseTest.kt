/*
 * Checks the Room queries behind the lots, planifications, notifications and nozzle suggestions.
 * Data goes in through DataManager and is read back from the DAOs' LiveData with await, which
 * waits because the writes land off the main thread. Each test starts from empty tables.
 */
package com.cylerel.pla

import com.cylerel.pla.managers.DataManager
import com.cylerel.pla.managers.database.AppDatabase
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Notification
import com.cylerel.pla.models.database.entities.Peak
import com.cylerel.pla.models.database.entities.PeakSuggestion
import com.cylerel.pla.models.database.entities.Planification
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    private val data = DataManager.getInstance()
    /**
     * A getter, so each use asks AppDatabase for its current instance.
     */
    private val db get() = AppDatabase.getInstance()

    @Before
    fun setUp() {
        TestDevice.settle()
        // Kotlin's run on the Thread starts it and joins it, so clearing finishes before the test
        // body.
        Thread { AppDatabase.getInstance().clearAllTables() }.run { start(); join() }
    }

    private fun lot(id: Long, name: String) = Lot().apply { this.id = id; this.name = name; client = "client $id" }

    /**
     * Only the id, lot, start date and status vary; every other field is fixed or empty.
     */
    private fun planification(id: Long, lotId: Long, from: Date, status: Int) = Planification(
            id = id, lotId = lotId, machineId = 1, products = arrayListOf(), from = from, to = null,
            applicationFrom = null, applicationTo = null, hectares = 1f, status = status, tankSize = null,
            workWidth = null, distanceBetweenPeaks = null, refillTime = null, machineSpeed = null,
            hasInsects = false, hasUndergrowth = false, hasFungus = false, needsNutrition = false, crop = null,
            drop = null, litersPerHectare = null, waterHardness = null, minTemperature = null,
            maxTemperature = null, wind = null, humidity = null, recipeUrl = null)

    @Test
    fun aLotSyncReplacesTheStoredLotsWhichAreFoundByName() {
        data.addAllLots(listOf(lot(1, "North field"), lot(2, "South field")))
        // The second batch replaces the first: ids 1 and 2 go, and 3 and 4 stay.
        data.addAllLots(listOf(lot(3, "North hill"), lot(4, "River")))

        // Waits until id 4 appears, the sign that the second batch has been written.
        val stored = db.lotDao().getLots().await { lots -> lots?.any { it.id == 4L } == true }!!
        assertEquals(listOf(3L, 4L), stored.map { it.id }.sorted())
        // North% is a LIKE prefix; with North field gone, only North hill (id 3) matches.
        val found = db.lotDao().getLotsByName("North%").await { it?.isNotEmpty() == true }!!
        assertEquals(listOf(3L), found.map { it.id })
    }

    @Test
    fun planificationsAreFilteredByStatusDatesAndLotNameWithTheirNamesJoined() {
        data.addAllMachines(listOf(Machine(1, "Sprayer 1", "CH-1", Date(), null)))
        data.addAllLots(listOf(lot(10, "North field"), lot(11, "River")))
        val day = 86_400_000L
        data.addAllPlanifications(listOf(
                planification(1, 10, Date(10 * day), status = 1),
                planification(2, 10, Date(20 * day), status = 1),
                planification(3, 11, Date(10 * day), status = 1),
                planification(4, 10, Date(10 * day), status = 3)))

        // The filter is day 5 to day 15, lot names starting with North, status 1. Planification 1
        // matches; 2 starts on day 20, 3 is on River, and 4 has status 3.
        val found = db.planificationDao().getFilteredPlanifications(Date(5 * day), Date(15 * day), "North%", listOf(1))
                .await { it?.isNotEmpty() == true }!!
        assertEquals(listOf(1L), found.map { it.planification.id })
        assertEquals("Sprayer 1", found[0].machineName)
        assertEquals("North field", found[0].lotName)
        // the active list leaves out the finished (3) and cancelled (4) ones
        assertEquals(listOf(3L, 2L, 1L), db.planificationDao().getPlanifications().await { it?.size == 3 }!!
                .map { it.planification.id })
    }

    @Test
    fun signingInDropsTheNotificationsOfAnotherUser() {
        fun notification(id: Long, userId: Long) = Notification(id, "text", "CH-1", userId, 2, "EVENT", null, "alert", Date(), false)
        data.addNotification(notification(1, userId = 7))
        data.addNotification(notification(2, userId = 8))
        // Only user 7's notifications are kept; the two were made alike, so the count falls from
        // two to one.
        data.removeNotificationsIfNotFromUser(7)

        assertEquals(1, db.notificationDao().countUnRead().await { it == 1 })
    }

    @Test
    fun nozzleSuggestionsComeFavouritesFirstThenBySpeed() {
        fun peak(id: Long, favourite: Boolean) = Peak(id, "M$id", "nozzle", "brand", "ISO", 1.0, 5.0, 1, "flat", "red", "ff0000", favourite)
        data.addAllPeaks(listOf(peak(1, false), peak(2, true), peak(3, false)))
        data.addAllPeakSuggestions(9, listOf(
                PeakSuggestion(9, 1, 8f, 12f, 1f, 3f, false),
                PeakSuggestion(9, 2, 9f, 11f, 1f, 3f, true),
                PeakSuggestion(9, 3, 6f, 10f, 1f, 3f, false)))

        val suggestions = db.peakSuggestionDao().getSuggestionsFromPlanificationId(9).await { it?.size == 3 }!!
        assertEquals(listOf(2L, 3L, 1L), suggestions.map { it.peakId })
    }
}
