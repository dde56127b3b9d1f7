/*
 * Redraws the rescheduling administrator gadget for the filter the user applied. The dates, the
 * no-show filter and the executive come from the request, while the survey id and the two activity
 * types come from system parameters. The rendered layout then replaces the contents of the
 * gadget's display container.
 */
package com.caldedex.web.pages.admin.dashboard.reagendaradministrador;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.ui.gadgets.GadgetReagendarAdministrador;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/reagendar/administrador/filtroshow.html: the rescheduling gadget's "Aplicar Filtro" redraws the gadget's
 * list for the dates (InicioS, FinS), the no-show filter (Filtro) and the executive chosen.
 */
public class FiltroShowPage extends CALDEDEXCommonComponents
{
    public FiltroShowPage( HttpServletRequest request, HttpServletResponse response )
    {
        super( request, response );

        // The three getParametroDeSistema calls each pass a name and a group, and are made on
        // every request. The argument order must match the gadget's constructor, because most of
        // its arguments are plain strings.
        GadgetReagendarAdministrador gadgetReaAdmin = new GadgetReagendarAdministrador( "idFrameReagendarAdministrador", "Prospectos a Reagendar", "Selecciona un elemento de la lista",
                request, getParameterDate( "InicioS" ), getParameterDate( "FinS" ), getParameter( "Filtro" ), getParametroDeSistema( "Areagendar", "IdEncuesta" ), getParameter( "IdEjecutivo" ),
                getParametroDeSistema( "Digitalizacion", "TipoActividadDetalle" ), getParametroDeSistema( "Visitas", "TipoActividad" ) );

        // The container is cleared first so the new list replaces the old one.
        getResponseScript().cleanContainer( "idFrameReagendarAdministradorFrameDisplay" );
        getResponseScript().setContainerContent( "idFrameReagendarAdministradorFrameDisplay", gadgetReaAdmin.getLayout().getContent() );
    }
}
