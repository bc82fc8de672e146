/*
 * Exposes server synchronisation operations to the app, mostly as RxJava streams. Most methods
 * wrap a request object in ApiClient.INSTANCE.execute. Many then drop the emitted values with
 * ignoreElements so the caller only learns of completion or error. Almost every stream switches
 * delivery to the Android main thread with observeOn. Operations built with mergeArray subscribe
 * to their requests together, while operations built with flatMap start the second request only
 * after the first emits. The syncMachines, syncMachine, insertLot and updateLot methods instead go
 * through NetworkManager callbacks and write the result into DataManager before calling the
 * caller's consumers.
 */
package com.cylerel.pla.managers;

import com.cylerel.pla.managers.base.Consumer;
import com.cylerel.pla.managers.network.NetworkCallback;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.managers.network.factories.ItemsResult;
import com.cylerel.pla.managers.network.requests.velravex.AnalysisRequest;
import com.cylerel.pla.managers.network.requests.velravex.LotDeleteRequest;
import com.cylerel.pla.managers.network.requests.velravex.LotsRequest;
import com.cylerel.pla.managers.network.requests.velravex.MachineLatestInfoRequest;
import com.cylerel.pla.managers.network.requests.velravex.MachineRequest;
import com.cylerel.pla.managers.network.requests.velravex.MachinesRequest;
import com.cylerel.pla.managers.network.requests.velravex.MapImageRequest;
import com.cylerel.pla.managers.network.requests.velravex.PeakUpdateRequest;
import com.cylerel.pla.managers.network.requests.velravex.PeaksRequest;
import com.cylerel.pla.managers.network.requests.velravex.PlanificationCreateRequest;
import com.cylerel.pla.managers.network.requests.velravex.PlanificationDeleteRequest;
import com.cylerel.pla.managers.network.requests.velravex.PlanificationRecipeRequest;
import com.cylerel.pla.managers.network.requests.velravex.PlanificationRequest;
import com.cylerel.pla.managers.network.requests.velravex.PlanificationUpdateRequest;
import com.cylerel.pla.managers.network.requests.velravex.PlanificationsRequest;
import com.cylerel.pla.managers.network.requests.velravex.StatisticsHourRequest;
import com.cylerel.pla.managers.network.requests.pla.CommercialRequest;
import com.cylerel.pla.managers.network.requests.pla.ConfigDefaultsRequest;
import com.cylerel.pla.managers.network.requests.pla.ConfigMachinesRequest;
import com.cylerel.pla.managers.network.requests.pla.ConfigMaterialGroupsRequest;
import com.cylerel.pla.managers.network.requests.pla.ConfigOptionalsRequest;
import com.cylerel.pla.managers.network.requests.pla.ConfigTypesRequest;
import com.cylerel.pla.managers.network.requests.pla.MachineDetailsRequest;
import com.cylerel.pla.managers.network.requests.pla.ManualsRequest;
import com.cylerel.pla.managers.network.requests.pla.QuestionCategoryRequest;
import com.cylerel.pla.managers.network.requests.pla.QuestionsRequest;
import com.cylerel.pla.managers.network.requests.pla.ReportLotRequest;
import com.cylerel.pla.managers.network.requests.pla.ReportMachineRequest;
import com.cylerel.pla.managers.network.requests.pla.SendQuestionRequest;
import com.cylerel.pla.managers.network.requests.pla.ServicesRequest;
import com.cylerel.pla.managers.network.requests.pla.SurveyRequest;
import com.cylerel.pla.managers.network.requests.pla.TicketRequest;
import com.cylerel.pla.managers.network.requests.pla.TutorialCategoriesRequest;
import com.cylerel.pla.managers.network.requests.pla.TutorialsRequest;
import com.cylerel.pla.managers.network.requests.pla.WorkshopsRequest;
import com.cylerel.pla.models.api.AnalysisDto;
import com.cylerel.pla.models.api.CommercialDto;
import com.cylerel.pla.models.api.HourStatsDto;
import com.cylerel.pla.models.api.LatestInfoDto;
import com.cylerel.pla.models.api.LotDto;
import com.cylerel.pla.models.api.MachineDetailsDto;
import com.cylerel.pla.models.api.MachineDto;
import com.cylerel.pla.models.api.PeakDto;
import com.cylerel.pla.models.api.PlanificationDto;
import com.cylerel.pla.models.api.request.LotReportBody;
import com.cylerel.pla.models.api.request.MachineReportBody;
import com.cylerel.pla.models.api.request.MapBody;
import com.cylerel.pla.models.api.request.SendQuestionBody;
import com.cylerel.pla.models.api.request.SurveyBody;
import com.cylerel.pla.models.api.request.TicketBody;
import com.cylerel.pla.models.database.entities.Lot;
import com.cylerel.pla.models.database.entities.Machine;
import com.cylerel.pla.models.database.entities.Planification;
import com.cylerel.pla.models.database.entities.PlanificationWithRelations;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class SyncManager implements Serializable {

    private static final long serialVersionUID = 1L;

    public static SyncManager getInstance() {
        return SyncManagerHolder.INSTANCE;
    }

    /**
     * Created on the first getInstance call. Unlike NetworkManager's holder, this instance is
     * final and cannot be replaced.
     */
    private static class SyncManagerHolder {
        private final static SyncManager INSTANCE = new SyncManager();
    }

    private SyncManager() {
    }

    /**
     * Each emitted response removes the survey's alert notification from DataManager, and then the
     * values are dropped. If the request fails, doOnNext never runs and the notification stays.
     * This side effect runs before observeOn, on whatever thread execute emits on.
     */
    public Completable syncSurvey(final SurveyBody surveyBody) {
        return ApiClient.INSTANCE.execute(new SurveyRequest(surveyBody))
                .doOnNext(r -> DataManager.getInstance().removeNotification(surveyBody.getAlertId()))
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the Completable methods, this passes the parsed details on to the subscriber.
     */
    public Observable<MachineDetailsDto> syncMachineDetails(String machineName) {
        return ApiClient.INSTANCE.execute(new MachineDetailsRequest(machineName))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * mergeArray subscribes to both requests at once, completes only after both complete, and ends
     * with the first error that either raises.
     */
    public Completable syncTutorials() {
        return Completable.mergeArray(
                ApiClient.INSTANCE.execute(new TutorialCategoriesRequest()).ignoreElements(),
                ApiClient.INSTANCE.execute(new TutorialsRequest()).ignoreElements())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncManuals() {
        return ApiClient.INSTANCE.execute(new ManualsRequest()).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncMachinesAsync() {
        return ApiClient.INSTANCE.execute(new MachinesRequest()).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MachineDto> getMachineMeta(long machineId) {
        return ApiClient.INSTANCE.execute(new MachineRequest(machineId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncLotsAsync() {
        return ApiClient.INSTANCE.execute(new LotsRequest()).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncPeaksAsync(String machineId) {
        return ApiClient.INSTANCE.execute(new PeaksRequest(machineId)).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncPeakAsync(PeakDto peakDto) {
        return ApiClient.INSTANCE.execute(new PeakUpdateRequest(peakDto))
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncWorkshops() {
        return ApiClient.INSTANCE.execute(new WorkshopsRequest()).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LatestInfoDto> getMachineLatestInfo(Long machineId) {
        return ApiClient.INSTANCE.execute(new MachineLatestInfoRequest(machineId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncServices() {
        return ApiClient.INSTANCE.execute(new ServicesRequest()).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncTicket(TicketBody ticketBody) {
        return ApiClient.INSTANCE.execute(new TicketRequest(ticketBody)).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same merge pattern: types and machines are requested together, and neither waits for the
     * other.
     */
    public Completable syncConfigTypesAndConfigMachines() {
        return Completable.mergeArray(
                ApiClient.INSTANCE.execute(new ConfigTypesRequest()).ignoreElements(),
                ApiClient.INSTANCE.execute(new ConfigMachinesRequest()).ignoreElements())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncConfigMaterials() {
        return ApiClient.INSTANCE.execute(new ConfigMaterialGroupsRequest()).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both requests use the same materialId. The Completable completes only when both have
     * finished.
     */
    public Completable syncConfigOptionalsAndDefaultsByMaterial(Long materialId) {
        return Completable.mergeArray(
                ApiClient.INSTANCE.execute(new ConfigOptionalsRequest(materialId)).ignoreElements(),
                ApiClient.INSTANCE.execute(new ConfigDefaultsRequest(materialId)).ignoreElements())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three requests run concurrently with no ordering between them. The caller sees
     * completion only after machines, lots and planifications have all finished.
     */
    public Completable syncPlanifications() {
        return Completable.mergeArray(
                ApiClient.INSTANCE.execute(new MachinesRequest()).ignoreElements(),
                ApiClient.INSTANCE.execute(new LotsRequest()).ignoreElements(),
                ApiClient.INSTANCE.execute(new PlanificationsRequest()).ignoreElements())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable removePlanification(Planification planification) {
        return ApiClient.INSTANCE.execute(new PlanificationDeleteRequest(planification.getId()))
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The planification is created in two chained steps. First the machine details are fetched.
     * Then its tank size, work width and peak distance are written into the caller's
     * planificationDto, which is mutated in place. The create request is built inside flatMap so
     * that it carries those values. If the details request fails, the create request is never
     * sent.
     */
    public Observable<PlanificationWithRelations> syncPlanification(String machineUUID, PlanificationDto planificationDto) {
        return ApiClient.INSTANCE.execute(new MachineDetailsRequest(machineUUID))
                .flatMap(dto -> {
                    planificationDto.setTankSize(dto.getTankSize());
                    planificationDto.setWorkWidth(dto.getWorkWidth());
                    planificationDto.setDistanceBetweenPeaks(dto.getDistanceBetweenPeaks());
                    return ApiClient.INSTANCE.execute(new PlanificationCreateRequest(planificationDto));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates the planification, then uploads the recipe image stored on the same dto if it has
     * one.
     */
    public Observable<PlanificationWithRelations> syncPlanification(PlanificationDto planificationDto) {
        return syncRecipeImage(ApiClient.INSTANCE.execute(new PlanificationCreateRequest(planificationDto)), planificationDto.getRecipeImage());
    }

    /**
     * Unlike the create overload, this sends an update request and takes the image bytes as a
     * separate argument instead of reading them from the dto.
     */
    public Observable<PlanificationWithRelations> syncPlanification(PlanificationDto planificationDto, byte[] recipeImageBytes) {
        return syncRecipeImage(ApiClient.INSTANCE.execute(new PlanificationUpdateRequest(planificationDto)), recipeImageBytes);
    }

    /**
     * With null bytes, the stream only gets the main-thread switch. Otherwise, for each
     * planification emitted, its id from the create or update result is used to upload the image.
     * The upload's response body is thrown away and the original planificationWithRelations is
     * emitted again, so subscribers see the same type either way. An upload error fails the whole
     * stream, even though the create or update request has already completed.
     */
    private Observable<PlanificationWithRelations> syncRecipeImage(Observable<PlanificationWithRelations> planificationWithRelationsObservable, byte[] recipeImageBytes) {
        if (recipeImageBytes != null) {
            planificationWithRelationsObservable = planificationWithRelationsObservable
                    .flatMap(planificationWithRelations -> {
                        long planificationId = planificationWithRelations.getPlanification().getId();
                        return ApiClient.INSTANCE.execute(new PlanificationRecipeRequest(planificationId, recipeImageBytes))
                                .map(responseBody -> planificationWithRelations);
                    });
        }
        return planificationWithRelationsObservable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one planification by id. Its result is not passed to the caller, and only completion
     * or error is reported.
     */
    public Completable syncPlanification(long planificationId) {
        return ApiClient.INSTANCE.execute(new PlanificationRequest(planificationId)).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The ids and dates go unchanged into the request object. Unlike NetworkManager.getHourStats,
     * no formatting or -1 handling is done here.
     */
    public Observable<AnalysisDto> syncAnalysis(Long machineId, Long lotId, Date dateFrom, Date dateTo) {
        return ApiClient.INSTANCE.execute(new AnalysisRequest(machineId, lotId, dateFrom, dateTo))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ItemsResult<HourStatsDto>> syncHourStats(Long machineId, Long lotId, Date dateFrom, Date dateTo) {
        return ApiClient.INSTANCE.execute(new StatisticsHourRequest(machineId, lotId, dateFrom, dateTo))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the raw response body, so the subscriber must read the bytes, for example the image
     * data.
     */
    public Observable<ResponseBody> syncMaps(MapBody mapBody) {
        return ApiClient.INSTANCE.execute(new MapImageRequest(mapBody))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncQuestionCategoryAsync() {
        return ApiClient.INSTANCE.execute(new QuestionCategoryRequest()).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable syncQuestionsAsync(String categoryId) {
        return ApiClient.INSTANCE.execute(new QuestionsRequest(categoryId)).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable sendQuestionAsync(SendQuestionBody sendQuestionBody) {
        return ApiClient.INSTANCE.execute(new SendQuestionRequest(sendQuestionBody)).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CommercialDto> syncCommercial() {
        return ApiClient.INSTANCE.execute(new CommercialRequest())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Callback-based path through NetworkManager. Each MachineDto is converted with
     * Machine.Companion.fromDto, and the full list is stored in DataManager before onNext receives
     * it. An empty server list still calls addAllMachines and onNext with an empty list. Both
     * consumers may be null, and each is checked before use.
     */
    public void syncMachines(Consumer<List<Machine>> onNext, Consumer<NetworkError> onError) {
        NetworkManager.getInstance().getMachines(new NetworkCallback<List<MachineDto>>() {
            @Override
            public void onSuccess(List<MachineDto> model) {
                List<Machine> machines = new ArrayList<>();
                for (MachineDto machineDto : model) {
                    machines.add(Machine.Companion.fromDto(machineDto));
                }
                DataManager.getInstance().addAllMachines(machines);
                if (onNext != null) {
                    onNext.accept(machines);
                }
            }

            @Override
            public void onError(NetworkError error) {
                if (onError != null) {
                    onError.accept(error);
                }
            }
        });

    }

    /**
     * On success, the local machine is updated with the id and name passed in, not with values
     * from the returned model. onNext receives the server's MachineDto. Null consumers are
     * skipped.
     */
    public void syncMachine(final long machineId, final String machineName, Consumer<MachineDto> onNext, Consumer<NetworkError> onError) {
        NetworkManager.getInstance().updateMachine(machineId, machineName, new NetworkCallback<MachineDto>() {
            @Override
            public void onSuccess(MachineDto model) {
                DataManager.getInstance().updateMachine(machineId, machineName);
                if (onNext != null) {
                    onNext.accept(model);
                }
            }

            @Override
            public void onError(NetworkError error) {
                if (onError != null) {
                    onError.accept(error);
                }
            }
        });

    }

    /**
     * The stored Lot is built from the LotDto the server returns, not from the input dto. Both
     * consumers are called without a null check, so callers must pass non-null ones.
     */
    public void insertLot(LotDto lotDto, Consumer<Lot> onNext, Consumer<NetworkError> onError) {
        NetworkManager.getInstance().createLot(lotDto, new NetworkCallback<LotDto>() {
            @Override
            public void onSuccess(LotDto model) {
                Lot lot = Lot.fromDto(model);
                DataManager.getInstance().insertLot(lot);
                onNext.accept(lot);
            }

            @Override
            public void onError(NetworkError error) {
                onError.accept(error);
            }
        });
    }


    /**
     * On success, the caller's own Lot object is saved to DataManager and handed to onNext, and
     * the returned LotDto is ignored. Both consumers must be non-null.
     */
    public void updateLot(Lot lot, Consumer<Lot> onNext, Consumer<NetworkError> onError) {
        NetworkManager.getInstance().updateLot(lot, new NetworkCallback<LotDto>() {
            @Override
            public void onSuccess(LotDto model) {
                DataManager.getInstance().updateLot(lot);
                onNext.accept(lot);
            }

            @Override
            public void onError(NetworkError error) {
                onError.accept(error);
            }
        });
    }

    /**
     * The delete request is sent by the lot's id only, and only completion or error reaches the
     * caller.
     */
    public Completable removeLot(Lot lot) {
        return ApiClient.INSTANCE.execute(new LotDeleteRequest(lot.id)).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The report comes back as a raw ResponseBody, and reading its content is left to the
     * subscriber.
     */
    public Observable<ResponseBody> requestMachineReport(MachineReportBody machineReportBody) {
        return ApiClient.INSTANCE.execute(new ReportMachineRequest(machineReportBody))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestLotReport(LotReportBody lotReportBody) {
        return ApiClient.INSTANCE.execute(new ReportLotRequest(lotReportBody))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
