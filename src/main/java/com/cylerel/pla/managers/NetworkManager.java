/*
 * Wraps the Retrofit endpoint interface supplied by RetrofitFactory and turns each API call into
 * an asynchronous request whose outcome goes to a NetworkCallback. Most methods build a Call from
 * the endpoint and pass it to executeCall. executeCall enqueues the call and sends a successful
 * response body to onSuccess, and sends both non-successful HTTP responses and transport failures
 * to onError. createLot follows the same pattern but also logs the request URL, request body and
 * response message. One shared instance is reached through getInstance, and recreate replaces it
 * with a new one that fetches the endpoint from the factory again.
 */
package com.cylerel.pla.managers;

import com.cylerel.pla.managers.network.VelravexInterface;
import com.cylerel.pla.managers.network.NetworkCallback;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.managers.network.builder.RetrofitFactory;
import com.cylerel.pla.mobilelab.utils.DateUtils;
import com.cylerel.pla.models.HourStatsResultDto;
import com.cylerel.pla.models.api.LotDto;
import com.cylerel.pla.models.api.MachineDto;
import com.cylerel.pla.models.database.entities.Lot;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NetworkManager implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static formatter shared by every instance and exposed through getDateFormatter. It gives
     * dash-separated year, month, day, hour, minute and second with US locale rules, so output
     * does not change with the device language.
     */
    private static SimpleDateFormat dateFormatter =
            new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);

    public static NetworkManager getInstance() {
        return NetworkManagerHolder.INSTANCE;
    }

    /**
     * Code that already holds the previous instance keeps using it. Only later getInstance calls
     * see the replacement.
     */
    public static void recreate() {
        NetworkManagerHolder.recreate();
    }

    /**
     * The holder class is initialised on first access, so the first NetworkManager is created
     * lazily. INSTANCE is not final so that recreate can overwrite it, and getInstance returns
     * whichever instance was assigned last.
     */
    private static class NetworkManagerHolder {
        static NetworkManager INSTANCE = new NetworkManager();

        static void recreate() {
            INSTANCE = new NetworkManager();
        }
    }

    private VelravexInterface velravexApiInterface;

    /**
     * The endpoint is resolved only once, here, so a later change in the factory takes effect only
     * after recreate builds a new instance.
     */
    private NetworkManager() {
        velravexApiInterface = RetrofitFactory.INSTANCE.getVelravexEndpoint();
    }

    public void getMachines(NetworkCallback<List<MachineDto>> callback) {
        executeCall(velravexApiInterface.getMachines(), callback);
    }

    /**
     * Package-private; SyncManager.syncMachine calls it and updates the local copy only after the
     * server accepts the new name.
     */
    void updateMachine(long machineId, String name, NetworkCallback<MachineDto> callback) {
        executeCall(velravexApiInterface.updateMachine(machineId, name), callback);
    }

    /**
     * Every filter is sent as a string, and an empty string means the filter is not applied. A
     * null date gives "", and lotId -1 gives "" while lotId 42 gives "42". The local formatter
     * hides the static one and truncates to the hour. Each date is converted with DateUtils.toGMT
     * before formatting.
     */
    public void getHourStats(long machineID, Date dateFrom, Date dateTo, long lotId, NetworkCallback<HourStatsResultDto> callback) {
        String dateFromStr = "";
        String dateToStr = "";
        String idLotStr = "";
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.US);
        if (dateFrom != null) {
            dateFromStr = dateFormatter.format(DateUtils.toGMT(dateFrom));
        }
        if (dateTo != null) {
            dateToStr = dateFormatter.format(DateUtils.toGMT(dateTo));
        }
        if (lotId != -1) {
            idLotStr = String.valueOf(lotId);
        }
        executeCall(velravexApiInterface.getHourStats(machineID, dateFromStr, dateToStr, idLotStr), callback);
    }

    public void getLot(long lotId, NetworkCallback<LotDto> callback) {
        executeCall(velravexApiInterface.getLot(lotId), callback);
    }

    /**
     * Only the name, client, user area and polygon are copied into a new LotDto. The lot id
     * travels as a separate argument to the endpoint, not inside the body.
     */
    public void updateLot(Lot lot, NetworkCallback<LotDto> callback) {
        LotDto lotDto = new LotDto();
        lotDto.setName(lot.getName());
        lotDto.setClient(lot.client);
        lotDto.setUserArea(lot.userArea);
        lotDto.setPolygons(lot.polygon);
        executeCall(velravexApiInterface.updateLot(lot.id, lotDto), callback);
    }

    /**
     * Unlike executeCall, this logs every completed response through Timber before it dispatches
     * to the callback.
     */
    public void createLot(LotDto lot, final NetworkCallback<LotDto> callback) {
        Call<LotDto> call = velravexApiInterface.createLot(lot);
        call.enqueue(new Callback<LotDto>() {
            @Override
            public void onResponse(Call<LotDto> call, Response<LotDto> response) {
                Timber.d("VelravexRequest: " + call.request().url().toString() +
                        "\nBody: " + call.request().body() +
                        "\nResponse: " + response.message());
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // A non-successful HTTP status is reported with a null throwable, which
                    // separates it from a transport failure in onFailure, where the throwable is
                    // passed on.
                    callback.onError(new NetworkError(null));
                }
            }

            @Override
            public void onFailure(Call<LotDto> call, Throwable t) {
                callback.onError(new NetworkError(t));
            }
        });
    }

    public void getLastInfo(long machineId, NetworkCallback<JsonObject> callback) {
        executeCall(velravexApiInterface.getLastInfo(machineId), callback);
    }

    public void getMap(long machineId, int zoom, String point, String overlap, NetworkCallback<JsonObject> callback) {
        executeCall(velravexApiInterface.getMap(machineId, zoom, point, overlap), callback);
    }

    /**
     * Shared path for most calls. The call is enqueued, so this method returns at once. The
     * callback then receives exactly one onSuccess or onError for the call: onSuccess for a 2xx
     * response (the body may be null), onError with a null cause for other statuses, and onError
     * with the exception on failure.
     */
    private <T> void executeCall(Call<T> call, final NetworkCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new NetworkError(null));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onError(new NetworkError(t));
            }
        });
    }

    /**
     * Returns the static second-precision formatter, not the hour-precision one that getHourStats
     * builds for each call.
     */
    public static SimpleDateFormat getDateFormatter() {
        return dateFormatter;
    }

}
