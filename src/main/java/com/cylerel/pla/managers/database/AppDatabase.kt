/*
 * Defines the app's single Room database. The @Database annotation lists the twenty entity classes
 * that become tables, the abstract accessors let Room generate one DAO implementation per table,
 * and Converters supplies the column mappings for non-primitive fields. The companion's instance
 * property and getInstance() both read the holder object, so the Room builder runs once, on first
 * access, and every later call returns that same database object.
 */
package com.cylerel.pla.managers.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.cylerel.pla.PlaApplication
import com.cylerel.pla.models.database.dao.CachedAddressDao
import com.cylerel.pla.models.database.dao.ConfigDefaultDao
import com.cylerel.pla.models.database.dao.ConfigMachineDao
import com.cylerel.pla.models.database.dao.ConfigMaterialGroupDao
import com.cylerel.pla.models.database.dao.ConfigOptionalDao
import com.cylerel.pla.models.database.dao.ConfigTypeDao
import com.cylerel.pla.models.database.dao.LotDao
import com.cylerel.pla.models.database.dao.MachineDao
import com.cylerel.pla.models.database.dao.ManualDao
import com.cylerel.pla.models.database.dao.NotificationDao
import com.cylerel.pla.models.database.dao.PeakDao
import com.cylerel.pla.models.database.dao.PeakSuggestionDao
import com.cylerel.pla.models.database.dao.PhytosanitaryDao
import com.cylerel.pla.models.database.dao.PlanificationDao
import com.cylerel.pla.models.database.dao.QuestionCategoryDao
import com.cylerel.pla.models.database.dao.QuestionDao
import com.cylerel.pla.models.database.dao.ServiceDao
import com.cylerel.pla.models.database.dao.TutorialCategoryDao
import com.cylerel.pla.models.database.dao.TutorialDao
import com.cylerel.pla.models.database.dao.WorkshopDao
import com.cylerel.pla.models.database.entities.CachedAddress
import com.cylerel.pla.models.database.entities.ConfigDefault
import com.cylerel.pla.models.database.entities.ConfigMachine
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup
import com.cylerel.pla.models.database.entities.ConfigOptional
import com.cylerel.pla.models.database.entities.ConfigType
import com.cylerel.pla.models.database.entities.Lot
import com.cylerel.pla.models.database.entities.Machine
import com.cylerel.pla.models.database.entities.Manual
import com.cylerel.pla.models.database.entities.Notification
import com.cylerel.pla.models.database.entities.Peak
import com.cylerel.pla.models.database.entities.PeakSuggestion
import com.cylerel.pla.models.database.entities.Phytosanitary
import com.cylerel.pla.models.database.entities.Planification
import com.cylerel.pla.models.database.entities.Question
import com.cylerel.pla.models.database.entities.QuestionCategory
import com.cylerel.pla.models.database.entities.Service
import com.cylerel.pla.models.database.entities.Tutorial
import com.cylerel.pla.models.database.entities.TutorialCategory
import com.cylerel.pla.models.database.entities.Workshop

/**
 * Raising version is what makes Room treat an installed database as outdated. Because no
 * migrations are registered, the builder below then wipes the stored data, and exportSchema =
 * false means no schema JSON is written.
 */
@Database(entities = [
    Machine::class,
    ConfigType::class,
    ConfigDefault::class,
    ConfigOptional::class,
    ConfigMachine::class,
    ConfigMaterialGroup::class,
    Manual::class,
    Lot::class,
    Service::class,
    Tutorial::class,
    TutorialCategory::class,
    Notification::class,
    PeakSuggestion::class,
    Question::class,
    QuestionCategory::class,
    Peak::class,
    Workshop::class,
    Planification::class,
    CachedAddress::class,
    Phytosanitary::class], version = 7, exportSchema = false)
/**
 * Registering Converters at database level makes its mappings usable by every entity and DAO
 * declared here.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase(){

    /**
     * Room's annotation processor generates the bodies of these accessors and checks each DAO
     * query against the tables above at compile time.
     */
    abstract fun configTypeDao(): ConfigTypeDao
    abstract fun configDefaultDao(): ConfigDefaultDao
    abstract fun configOptionalDao(): ConfigOptionalDao
    abstract fun configMachineDao(): ConfigMachineDao
    abstract fun configMaterialGroupDao(): ConfigMaterialGroupDao
    abstract fun peakDao(): PeakDao
    abstract fun manualDao(): ManualDao
    abstract fun machineDao(): MachineDao
    abstract fun lotDao(): LotDao
    abstract fun tutorialDao(): TutorialDao
    abstract fun tutorialCategoryDao(): TutorialCategoryDao
    abstract fun serviceDao(): ServiceDao
    abstract fun notificationDao(): NotificationDao
    abstract fun peakSuggestionDao(): PeakSuggestionDao
    abstract fun questionDao(): QuestionDao
    abstract fun questionCategoryDao(): QuestionCategoryDao
    abstract fun workshopDao(): WorkshopDao
    abstract fun planificationDao(): PlanificationDao
    abstract fun cachedAddressDao(): CachedAddressDao
    abstract fun phytosanitaryDao(): PhytosanitaryDao

    companion object {
        /**
         * This is the file name Room opens in the app's database directory; changing it starts a
         * new, empty database rather than renaming the old one.
         */
        private const val DATABASE_NAME = "Pla-db"

        val instance: AppDatabase
            @JvmName("instance") get() = AppDatabaseHolder.INSTANCE

        /**
         * This function form returns the same object as the property, for callers that prefer a
         * call.
         */
        fun getInstance(): AppDatabase = instance
    }

    /**
     * Kotlin initialises this object on its first use, and JVM class initialisation runs once, so
     * concurrent first calls all receive one database object.
     */
    private object AppDatabaseHolder {
        /**
         * PlaApplication.getContext() is read only at this first access. When the stored version
         * differs from 7 and no migration path exists, fallbackToDestructiveMigration drops and
         * recreates the tables, so an install upgraded from version 6 starts with empty tables.
         */
        internal val INSTANCE =
                Room
                        .databaseBuilder(
                                PlaApplication.getContext(),
                                AppDatabase::class.java,
                                DATABASE_NAME
                        ).fallbackToDestructiveMigration()
                .build()
    }
}
