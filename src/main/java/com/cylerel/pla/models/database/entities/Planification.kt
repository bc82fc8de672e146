/*
 * Holds one planned application as a Room row: lot, machine, products, dates, status, machine
 * settings and field conditions. fromDto builds it from the API object. The AsString getters and
 * flags format and classify the stored values. processOutput fills @Ignore fields and per-product
 * liters, and each step reads what the step before it set. Before calling it, hectares,
 * litersPerHectare, tankSize, machineSpeed and every product dose must be non-null, and so must
 * workWidth when machineSpeed is positive, or a !! throws.
 */
package com.cylerel.pla.models.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.cylerel.pla.R
import com.cylerel.pla.extensions.indexInArray
import com.cylerel.pla.extensions.metersToCentimeters
import com.cylerel.pla.extensions.toProducts
import com.cylerel.pla.extensions.toStringOrEmpty
import com.cylerel.pla.models.api.PlanificationDto
import java.util.Comparator
import java.util.Date

@Entity(tableName = "planifications")
data class Planification(
        @PrimaryKey var id: Long,
        @ColumnInfo(name = "lot_id") var lotId: Long,
        @ColumnInfo(name = "machine_id") var machineId: Long,
        var products: ArrayList<Product>,
        @ColumnInfo(name = "date_from") var from: Date,
        @ColumnInfo(name = "date_to") var to: Date?,
        @ColumnInfo(name = "application_from") var applicationFrom: Date?,
        @ColumnInfo(name = "application_to") var applicationTo: Date?,
        var hectares: Float?,
        var status: Int,
        @ColumnInfo(name = "tank_size") var tankSize: Float?,
        @ColumnInfo(name = "work_width") var workWidth: Float?,
        @ColumnInfo(name = "distance_between_peaks") var distanceBetweenPeaks: Float?,
        @ColumnInfo(name = "refill_time") var refillTime: Float?,
        @ColumnInfo(name = "machine_peed") var machineSpeed: Float?,
        @ColumnInfo(name = "has_insects") var hasInsects: Boolean,
        @ColumnInfo(name = "has_undergrowth") var hasUndergrowth: Boolean,
        @ColumnInfo(name = "has_fungus") var hasFungus: Boolean,
        @ColumnInfo(name = "needs_nutrition") var needsNutrition: Boolean,
        var crop: String?,
        var drop: Int?,
        @ColumnInfo(name = "liters_per_hectare") var litersPerHectare: Float?,
        @ColumnInfo(name = "water_hardness") var waterHardness: Float?,
        @ColumnInfo(name = "min_temperature") var minTemperature: Float?,
        @ColumnInfo(name = "max_temperature") var maxTemperature: Float?,
        var wind: Float?,
        var humidity: Float?,
        @ColumnInfo(name = "recipe_url") var recipeUrl: String?
) {

    // region Variables

    @Ignore
    var recipeImage: ByteArray? = null

    val tankSizeAsString: String?
        get() = tankSize.toStringOrEmpty(NUMERIC_FORMAT)

    val workWidthAsString: String?
        get() = workWidth.toStringOrEmpty(NUMERIC_FORMAT)

    // The safe call keeps a null distance null. Otherwise meters are converted to centimeters
    // before the value is formatted with NUMERIC_FORMAT.
    val distanceBetweenPeaksAsString: String?
        get() = distanceBetweenPeaks?.metersToCentimeters().toStringOrEmpty(NUMERIC_FORMAT)

    val refillTimeAsString: String?
        get() = refillTime.toStringOrEmpty(NUMERIC_FORMAT)

    val machineSpeedAsString: String?
        get() = machineSpeed.toStringOrEmpty(NUMERIC_FORMAT)

    val litersPerHectareAsString: String?
        get() = litersPerHectare.toStringOrEmpty(NUMERIC_FORMAT)

    val waterHardnessAsString: String?
        get() = waterHardness.toStringOrEmpty(NUMERIC_FORMAT)

    val minTemperatureAsString: String?
        get() = minTemperature.toStringOrEmpty(NUMERIC_FORMAT)

    val maxTemperatureAsString: String?
        get() = maxTemperature.toStringOrEmpty(NUMERIC_FORMAT)

    val windAsString: String?
        get() = wind.toStringOrEmpty(NUMERIC_FORMAT)

    val humidityAsString: String?
        get() = humidity.toStringOrEmpty(NUMERIC_FORMAT)

    // Only values strictly above 150 count as hard, so 150 and null both give false.
    val isWaterHardnessHard: Boolean
        get() = if (waterHardness != null) waterHardness!! > 150 else false

    val cropIndex: Int?
        get() = crop?.indexInArray(R.array.crop_options)

    // The drop value is shifted down by 2 to get a position, so drop 2 gives index 0 and drop 5
    // gives 3.
    val dropSizeIndex: Int?
        get() = if (drop == null) null else drop!! - 2

    // A single null or non-positive value among hectares, drop, litersPerHectare,
    // distanceBetweenPeaks and machineSpeed makes this false, and so does an empty products list.
    fun hasPeaks(): Boolean =
            products.isNotEmpty()
                    && (hectares != null && hectares!! > 0)
                    && (drop != null && drop!! > 0)
                    && (litersPerHectare != null && litersPerHectare!! > 0)
                    && (distanceBetweenPeaks != null && distanceBetweenPeaks!! > 0)
                    && (machineSpeed != null && machineSpeed!! > 0)

    // Both finished codes count, whether FINISHED or FINISHED_MANUALLY.
    val isFinished: Boolean
        get() = status == FINISHED || status == FINISHED_MANUALLY

    // Only FINISHED uses applicationFrom, which throws if it is null. FINISHED_MANUALLY and every
    // other status use the planned from date.
    val dateOfApplication: Date
        get() = if (status == FINISHED) applicationFrom!! else from

    // Room does not persist the @Ignore fields from here down. All of them except isEdition are
    // written by processOutput.
    @Ignore
    var isEdition: Boolean = false

    @Ignore
    var totalLiters: Float? = null

    @Ignore
    var neededTanks: Float? = null

    @Ignore
    var hectaresPerTank: Float? = null

    @Ignore
    var hectaresLastTank: Float? = null

    @Ignore
    var applicationTime: Float? = null

    // endregion

    // region Methods

    // For sorting in a list
    /*
        Comparison method:
        return value > 0: first should appear after second
        return value = 0: do whatever
        return value < 0: first should appear before second
    */
    companion object {
        /**
         * id, lotId, from, hectares and status go through !!, so a null in any of them throws. The
         * machine is the first entry of machineIds, which fails on an empty list. The cast to
         * Number accepts any numeric type before toLong.
         */
        fun fromDto(planificationDto: PlanificationDto) = Planification(
                planificationDto.id!!,
                planificationDto.lotId!!,
                (planificationDto.machineIds[0] as Number).toLong(),
                planificationDto.products.toProducts(),
                planificationDto.from!!,
                planificationDto.to,
                planificationDto.applicationFrom,
                planificationDto.applicationTo,
                planificationDto.hectares!!,
                planificationDto.status!!,
                planificationDto.tankSize,
                planificationDto.workWidth,
                planificationDto.distanceBetweenPeaks,
                planificationDto.refillTime,
                planificationDto.machineSpeed,
                planificationDto.hasInsects,
                planificationDto.hasUndergrowth,
                planificationDto.hasFungus,
                planificationDto.needsNutrition,
                planificationDto.crop,
                planificationDto.drop,
                planificationDto.litersPerHectare,
                planificationDto.waterHardness,
                planificationDto.minTemperature,
                planificationDto.maxTemperature,
                planificationDto.wind,
                planificationDto.humidity,
                planificationDto.recipeUrl)

        private const val NUMERIC_FORMAT = "%.2f"

        /**
         * The result is inverted, so later dates come first. A March from is ordered before a
         * January from because the comparator returns -1.
         */
        val BY_DATE: Comparator<Planification> = Comparator { firstPlanification, secondPlanification ->
            val firstFrom = firstPlanification.from
            val secondFrom = secondPlanification.from
            when {
                firstFrom.after(secondFrom) -> -1 // First date is after second date
                firstFrom.before(secondFrom) -> 1 // First date is before second date
                else -> 0 // Both dates are equal
            }
        }

        /**
         * These codes are the values stored in status.
         */
        const val PENDING = 0

        const val IN_PROGRESS = 1

        const val PAUSED = 2

        const val FINISHED = 3

        const val FINISHED_MANUALLY = 4
    }

    // The order is required. Hectares per tank sets neededTanks and hectaresLastTank, application
    // time reads neededTanks, and product liters read both tank values.
    fun processOutput() {
        calculateHectaresPerTank()
        calculateApplicationTimeIfPossible()
        calculateProductsLitersPerTank()
    }

    // Example with 12 ha, 200 L/ha, a 1000 L tank and products totalling 12 L. totalLiters is
    // 2388, neededTanks is 2.4, hectaresPerTank is 5, full tanks are 2, the last tank is 0.4 and
    // hectaresLastTank is 2.
    private fun calculateHectaresPerTank() {
        // Calculate the needed product liters
        val totalLitersForAllProducts = getTotalLitersForAllProducts()
        // totalLiters excludes the product liters, so the next line adds them back. The tank count
        // therefore depends on the full hectares times litersPerHectare volume.
        totalLiters = hectares!! * litersPerHectare!! - totalLitersForAllProducts
        neededTanks = (totalLitersForAllProducts + totalLiters!!) / tankSize!!
        hectaresPerTank = tankSize!! / litersPerHectare!!
        val fullTanises = Math.floor((hectares!! / hectaresPerTank!!).toDouble()).toFloat()
        // At or below one tank, the whole fraction is the last tank, so 0.6 tanks at 5 ha per tank
        // gives 3 ha.
        val lastTanis = if (neededTanks!! > 1) neededTanks!! - fullTanises else neededTanks!!
        hectaresLastTank = lastTanis * hectaresPerTank!!
    }

    // As a side effect this stores dose times hectares on each product. An empty list returns 0.
    private fun getTotalLitersForAllProducts(): Float {
        var liters = 0f
        for (product in products) {
            product.totalNeededLiters = product.dose!! * hectares!!
            liters += product.totalNeededLiters!!
        }
        return liters
    }

    private fun calculateApplicationTimeIfPossible() {
        // If speed or width is not positive, nothing is computed and applicationTime keeps its
        // earlier value.
        if (machineSpeed!! > 0) {
            if (workWidth!! > 0) {
                // The speed is scaled by 1000/60, so a speed of 6 gives 100.
                val performance = (machineSpeed!! * 1000 / 60).toDouble()
                // Side length of the lot, taken as a square
                val side = Math.sqrt((10000 * hectares!!).toDouble())
                // This is the number of passes across the side, so 200 with width 10 gives 20.
                val distance = side / workWidth!!
                // Each pass takes side/performance, plus 0.2 per pass. With the numbers above that
                // is 200/100 × 20 + 4 = 44.
                val timeForApplication = side / performance * distance + 0.2 * distance
                var timeForReolad = 0f
                // Refill time is added per tank from neededTanks, so 2.4 tanks × 5 adds 12, for a
                // total of 56.
                if (refillTime != null) {
                    timeForReolad = neededTanks!! * refillTime!!
                }
                applicationTime = (timeForApplication + timeForReolad).toFloat()
            }
        }
    }

    // Example with a dose of 1, 5 ha per tank and a 2 ha last tank. This gives 5 L per tank and 2
    // L in the last tank.
    private fun calculateProductsLitersPerTank() {
        for (product in products) {
            product.litersPerTank = product.dose!! * hectaresPerTank!!
            product.litersPerLastTank = product.dose!! * hectaresLastTank!!
        }
    }

    // endregion
}
