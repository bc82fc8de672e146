/*
 * Gives one shared entry point for writing and reading the local database. Nearly every method
 * submits a single DAO call as a task to an AppExecutors pool and returns at once. Most writes and
 * the client lookup use networkIO, while cached-address work uses diskIO. Reads deliver their
 * result through a Consumer that runs on the executor thread, not the caller's. addPlanification
 * is the only method that works on the calling thread and returns a value. Whether tasks submitted
 * back to back run in order depends on how AppExecutors sets up each pool.
 */
package com.cylerel.pla.managers;

import com.cylerel.pla.managers.base.Consumer;
import com.cylerel.pla.managers.database.AppDatabase;
import com.cylerel.pla.managers.database.AppExecutors;
import com.cylerel.pla.models.database.dao.PlanificationDao;
import com.cylerel.pla.models.database.entities.CachedAddress;
import com.cylerel.pla.models.database.entities.ConfigDefault;
import com.cylerel.pla.models.database.entities.ConfigMachine;
import com.cylerel.pla.models.database.entities.ConfigMaterialGroup;
import com.cylerel.pla.models.database.entities.ConfigOptional;
import com.cylerel.pla.models.database.entities.ConfigType;
import com.cylerel.pla.models.database.entities.Lot;
import com.cylerel.pla.models.database.entities.Machine;
import com.cylerel.pla.models.database.entities.Manual;
import com.cylerel.pla.models.database.entities.Notification;
import com.cylerel.pla.models.database.entities.Peak;
import com.cylerel.pla.models.database.entities.PeakSuggestion;
import com.cylerel.pla.models.database.entities.Phytosanitary;
import com.cylerel.pla.models.database.entities.Planification;
import com.cylerel.pla.models.database.entities.PlanificationWithRelations;
import com.cylerel.pla.models.database.entities.Question;
import com.cylerel.pla.models.database.entities.QuestionCategory;
import com.cylerel.pla.models.database.entities.Service;
import com.cylerel.pla.models.database.entities.Tutorial;
import com.cylerel.pla.models.database.entities.TutorialCategory;
import com.cylerel.pla.models.database.entities.Workshop;

import java.io.Serializable;
import java.util.List;

public class DataManager implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Created once with the singleton; the asynchronous methods submit to its networkIO or diskIO
     * executor.
     */
    private AppExecutors executors = new AppExecutors();

    /**
     * Private, so the holder's INSTANCE is the only DataManager.
     */
    private DataManager() {
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when DataManagerHolder is first loaded,
     * on the first call here, and JVM class initialization makes that happen once even under
     * concurrent calls.
     */
    public static DataManager getInstance() {
        return DataManagerHolder.INSTANCE;
    }


    public void addAllTutorialCategories(List<TutorialCategory> categories) {
        // The list reference is captured, not copied, so changes the caller makes to it before the
        // task runs are what get written.
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().tutorialCategoryDao().updateData(categories));
    }

    public void addAllTutorials(List<Tutorial> tutorials) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().tutorialDao().updateData(tutorials));
    }

    public void addAllManuals(List<Manual> manuals) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().manualDao().updateData(manuals));
    }

    public void addAllMachines(List<Machine> machines) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().machineDao().updateData(machines));
    }

    public void addMachine(Machine machine) {
        // Single-row insert, unlike the bulk updateData path that addAllMachines uses.
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().machineDao().insert(machine));
    }

    public void addAllWorkshops(List<Workshop> workshops) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().workshopDao().updateData(workshops));
    }

    public void addAllServices(List<Service> services) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().serviceDao().updateData(services));
    }

    public void addAllConfigTypes(List<ConfigType> configTypes) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().configTypeDao().updateData(configTypes));
    }

    public void addAllConfigMachines(List<ConfigMachine> configMachines) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().configMachineDao().updateData(configMachines));
    }

    public void addAllConfigMaterials(List<ConfigMaterialGroup> configMaterialGroups) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().configMaterialGroupDao().updateData(configMaterialGroups));
    }

    public void addAllConfigOptionalsByMaterial(long id, List<ConfigOptional> configOptionals) {
        // The DAO receives the material id together with the list.
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().configOptionalDao().updateDataByMaterial(id, configOptionals));
    }

    public void addAllConfigDefaultByMaterial(long id, List<ConfigDefault> configDefaults) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().configDefaultDao().updateDataByMaterial(id, configDefaults));
    }

    public void addAllPlanifications(List<Planification> planifications) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().planificationDao().updateData(planifications));
    }

    public void removePlanification(Long planificationId) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().planificationDao().deleteById(planificationId));
    }

    /**
     * Runs on the calling thread and blocks it for both queries: it inserts, then reads the row
     * back with its relations using the planification's id.
     */
    public PlanificationWithRelations addPlanification(Planification planification) {
        PlanificationDao dao = AppDatabase.Companion.getInstance().planificationDao();
        dao.insert(planification);
        return dao.getPlanificationById(planification.getId());
    }

    public void addAllLots(List<Lot> lots) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().lotDao().updateData(lots));
    }

    public void addAllPeaks(List<Peak> peaks) {
        // Uses insertAll rather than the updateData call that most bulk methods here use.
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().peakDao().insertAll(peaks));
    }

    public void addPeak(Peak peak) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().peakDao().insert(peak));
    }

    public void addAllPeakSuggestions(long id, List<PeakSuggestion> peakSuggestions) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().peakSuggestionDao().updateData(id, peakSuggestions));
    }

    public void addAllQuestionCategories(List<QuestionCategory> questionCategories) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().questionCategoryDao().updateData(questionCategories));
    }

    public void addAllQuestions(List<Question> questions) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().questionDao().updateData(questions));
    }

    /**
     * Package-private, like insertLot, updateLot and removeNotification(long), so only classes in
     * this package can call it.
     */
    void updateMachine(long id, String name) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().machineDao().updateName(id, name));
    }

    public void addCachedAddress(CachedAddress cachedAddress) {
        // Cached-address writes and reads go to the diskIO executor rather than networkIO.
        executors.diskIO().execute(() -> AppDatabase.Companion.getInstance().cachedAddressDao().insert(cachedAddress));
    }

    void insertLot(Lot lot) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().lotDao().insert(lot));

    }

    void updateLot(Lot lot) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().lotDao().insert(lot));
    }

    public void removeLotById(Long lotId) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().lotDao().deleteById(lotId));
    }

    public void getClients(Consumer<List<String>> consumer) {
        // The consumer runs on the networkIO thread, so any code in it that touches views must
        // post back to the main thread itself.
        executors.networkIO().execute(() -> consumer.accept(AppDatabase.Companion.getInstance().lotDao().getClients()));
    }

    public void getCachedAddressesByTerm(String term, Consumer<List<CachedAddress>> consumer) {
        // Matching on the term happens in the DAO; the consumer again runs on the executor thread.
        executors.diskIO().execute(() -> consumer.accept(AppDatabase.Companion.getInstance().cachedAddressDao().getCachedAddressesByString(term)));
    }

    public void getCachedAddresses(Consumer<List<CachedAddress>> consumer) {
        executors.diskIO().execute(() -> consumer.accept(AppDatabase.Companion.getInstance().cachedAddressDao().getCachedAddresses()));
    }

    public void addNotification(Notification notification) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().notificationDao().insert(notification));
    }

    public void removeNotification(Notification notification) {
        // Deletes by entity; the package-private overload below deletes by server id.
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().notificationDao().delete(notification));
    }

    void removeNotification(long serverId) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().notificationDao().delete(serverId));
    }

    public void removeNotificationsIfNotFromUser(long userId) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().notificationDao().deleteIfNotFromUser(userId));
    }

    public void setNotificationsAsRead() {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().notificationDao().setNotificationsAsRead());
    }

    public void deleteAllNotifications() {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().notificationDao().deleteAll());
    }

    public void addAllPhytosanitary(List<Phytosanitary> phytosanitary) {
        executors.networkIO().execute(() -> AppDatabase.Companion.getInstance().phytosanitaryDao().insertAll(phytosanitary));
    }

    public void wipe() {
        // All deletions run in one task, one after another on the same thread. The method returns
        // before they finish, so a read issued right after may still see old rows. Only these
        // eleven DAOs are cleared; tutorial categories, manuals, planifications, peaks, peak
        // suggestions, questions, question categories, notifications and phytosanitary entries are
        // left as they are.
        executors.networkIO().execute(() -> {
            AppDatabase.Companion.getInstance().cachedAddressDao().deleteAll();
            AppDatabase.Companion.getInstance().tutorialDao().deleteAll();
            AppDatabase.Companion.getInstance().machineDao().deleteAll();
            AppDatabase.Companion.getInstance().serviceDao().deleteAll();
            AppDatabase.Companion.getInstance().lotDao().deleteAll();
            AppDatabase.Companion.getInstance().workshopDao().deleteAll();
            AppDatabase.Companion.getInstance().configTypeDao().deleteAll();
            AppDatabase.Companion.getInstance().configMachineDao().deleteAll();
            AppDatabase.Companion.getInstance().configMaterialGroupDao().deleteAll();
            AppDatabase.Companion.getInstance().configOptionalDao().deleteAll();
            AppDatabase.Companion.getInstance().configDefaultDao().deleteAll();
        });
    }

    private static class DataManagerHolder {
        /**
         * Built during DataManagerHolder's class initialization, which the JVM runs once.
         */
        static final DataManager INSTANCE = new DataManager();
    }
}
