package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonComponents;

public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {

    /**
     * Builds the grid that lists the appointments generated from sessions, with its
     * columns, optional call-duration columns, selection target and display settings.
     */
    protected Grid getCitasGeneradasGrid() {
        Grid grid = new Grid("DetalleCitasGeneradasGrid", "Seleccione para ver información detallada", true);
        // These four id columns get a width of 0.0, so they carry row data for selection without
        // taking visible space.
        grid.addColumn("IdSesion", "IdSesion", 0.0);
        grid.addColumn("IdSeguimiento", "IdSeguimiento", 0.0);
        grid.addColumn("IdProspecto", "IdProspecto", 0.0);
        grid.addColumn("IdEjecutivo", "IdEjecutivo", 0.0);
        grid.addColumn("count", "#", CommonConstants.AlignType.Center, 30.0);
        // Only the appointment-state column is a submit target, so clicking it is what opens the
        // selected row's detail.
        grid.addColumn("EstadoCita", "Estado Cita", CommonConstants.AlignType.Center, 150.0, "", CommonConstants.TargetType.Submit);
        grid.addColumn("DuranteSesion", "En Sesión", CommonConstants.AlignType.Center, 130.0);
        grid.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("NombreEjecutivo", "Ejecutivo", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("NombreEjecutivoConfirmar", "Confirmo Cita", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("TipoActividad", "Tipo Seguimiento", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("TipoActividadDetalle", "Tipo Seguimiento Detalle", CommonConstants.AlignType.Center, 200.0);

        grid.addColumn("Programada", "Programada", CommonConstants.AlignType.Center, 200.0);
        grid.addColumn("Observaciones", "Observaciones", CommonConstants.AlignType.Center, 200.0);
        // The call-timing columns appear only when the system parameter
        // Telefonia/MostrarDuracionDeLlamada is exactly "1"; any other value leaves them out. The
        // equals call is made on the returned value, so a null result would throw here.
        if (getParametroDeSistema("Telefonia", "MostrarDuracionDeLlamada").equals("1")) {
            grid.addColumn("fechallamada", "Fecha de Llamada", CommonConstants.AlignType.Center, 180.0);
            grid.addColumn("inicioLlamada", "Inicio de llamada", CommonConstants.AlignType.Center, 180.0);
            grid.addColumn("finLlamada", "Fin de Llamada", CommonConstants.AlignType.Center, 180.0);
        }
        grid.setSelecionContainer("MainFrameInformationDisplay");
        // The query flags tell the summary page where to return and which confirm and reschedule
        // actions to validate.
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D&IsValidSeleccionConfirmar=true&IsValidSeleccionReprogramar=true"));
        grid.setShowPreview(true);
        grid.setRequired(false);
        return grid;
    }

}
