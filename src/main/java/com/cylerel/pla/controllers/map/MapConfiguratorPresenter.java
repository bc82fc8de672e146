package com.cylerel.pla.controllers.map;

import com.cylerel.pla.managers.NetworkManager;
import com.cylerel.pla.mobilelab.architecture.BasePresenter;
import com.cylerel.pla.mobilelab.utils.DateUtils;
import com.cylerel.pla.models.MachineHeaderDto;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Presenter for the map configurator: turns the chosen hour range or date range into a map-mode
 * request for the configurator handler.
 */
public class MapConfiguratorPresenter extends BasePresenter<MapConfiguratorFragment> {

    /**
     * Property passed to showMap in real-time mode; its meaning is defined by the receiving
     * handler.
     */
    private static final String DEFAULT_PROPERTY_FOR_REAL_TIME = "20";

    // Modo de mapa en tiempo real, se calcula en base al intervalo de tiempo seleccionado
    public static final int REAL_TIME_MAP_MODE = 1;

    // Modo de mapa historico, se consulta el servicio con la máquina seleccionada y fechas
    public static final int HISTORICAL_MAP_MODE = 3;

    // Valores de horas para el primer tab
    private List<Integer> hours = Arrays.asList(1, 2, 3, 4, 8, 12, 24, 48);

    @Override
    public void onViewAttached() {
        // Tab 1 gets the same hour list that realTimeHoursChanged indexes, so tab positions must
        // stay aligned with this list.
        view.initializeTab1(hours);
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Tab 2 starts preset to the last hour, local time, ending now.
        calendar.add(Calendar.HOUR, -1);
        Date before = calendar.getTime();
        view.initializeTab2(before, now);
    }

    // Actualiza la posición de la máquina en el mapa.
    public void updateMachinePosition() {
        view.getConfiguratorHandler().showMachinePosition();
    }

    // Cuando se seleccionen fechas para mostrar en el mapa, manualmente, se ejecuta esta llamada.
    // Recarga el mapa en modo histórico para las fechas seleccionadas.
    public void reloadMap(MachineHeaderDto machineInfo, Date from, Date to) {
        // Dates go to the service as strings in the shared NetworkManager format, unlike
        // realTimeHoursChanged these are not converted to GMT first.
        String dateFrom = com.cylerel.pla.managers.NetworkManager.getDateFormatter().format(from);
        String dateTo = com.cylerel.pla.managers.NetworkManager.getDateFormatter().format(to);
        view.getConfiguratorHandler().showMap(HISTORICAL_MAP_MODE, machineInfo.getKey(), dateFrom, dateTo);
    }

    // Cuando se cambie el valor de horas en el tiempo real.
    public void realTimeHoursChanged(int position) {
        // Fecha actual en GMT.
        Date toDate = DateUtils.toGMT(new Date());
        // Subtracting on a Calendar keeps day and month rollover right, e.g. 01:00 minus 2 hours
        // gives 23:00 of the previous day.
        Calendar senderCalendar = Calendar.getInstance();
        senderCalendar.setTime(toDate);
        // Toma las horas según el índice seleccionado.
        int hours = this.hours.get(position);
        // Resta las horas a la fecha actual.
        senderCalendar.add(Calendar.HOUR, hours * -1);
        // Establece la fecha.
        Date fromDate = senderCalendar.getTime();
        // Formatea las fechas para el servicio.
        String dateFrom = com.cylerel.pla.managers.NetworkManager.getDateFormatter().format(fromDate);
        // Both ends come from the GMT-shifted time, so the range is exactly the chosen number of
        // hours wide.
        String dateTo = com.cylerel.pla.managers.NetworkManager.getDateFormatter().format(toDate);
        // Mostrar en mapa
        view.getConfiguratorHandler().showMap(REAL_TIME_MAP_MODE, DEFAULT_PROPERTY_FOR_REAL_TIME, dateFrom, dateTo);
    }

    public void clearMap() {
        view.getConfiguratorHandler().clearMap();
    }

}
