package com.caldedex.web.common.ui.gadgets;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;
import com.caldedex.web.common.xmlservices.XMLExecuteService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * Clase que representa el gadget de subastas del vendedor
 *
 */
public final class SubastaVendedorGadget extends CommonGridGadget {

    /**
     * Este objeto recibe el request y arma la tabla con el response del servicio
     * "SubastasVendedor" y la deja preparada para despliegue.
     * 
     * @param id Identificador del gadget
     * @param frameTitle Identificador del frame donde se desplegara cada vista de detalle de los datos del contacto seleccionado en la lista
     * @param title Título del gadget
     * @param request HttpServletRequest que recibimos la información
     * @param inicio Este campo es donde viene la fecha de inicio
     * @param fin Este campo es donde viene la fecha de fin
     * @param idStatus Este campo es donde viene el idStatus
     * @param XMLresponse Viene la respuesta del servicio "SubastasVendedor"
     * @param getService Objeto de servicio, no se utiliza
     * @param XMLResponseSummary Vienen las respuestas de los servicios de cada subasta
     */
    public SubastaVendedorGadget(String id, String frameTitle, String title, HttpServletRequest request, String inicio, String fin, String idStatus, String XMLresponse, XMLService getService, String... XMLResponseSummary) {
        this(id, frameTitle, title, request, inicio, fin, idStatus, XMLresponse, getService, false, XMLResponseSummary);
    }

    /**
     * Este método recibe el request y arma la tabla con el response del servicio
     * y la deja preparada para despliegue.
     * 
     * @param id Identificador del gadget
     * @param frameTitle Identificador del frame donde se desplegara cada vista de detalle de los datos del contacto seleccionado en la lista
     * @param title Título del gadget
     * @param request HttpServletRequest que recibimos la información
     * @param inicio Este campo es donde viene la fecha de inicio
     * @param fin Este campo es donde viene la fecha de fin
     * @param idStatus Este campo es donde viene el idStatus
     * @param XMLresponse Viene la respuesta del servicio
     * @param getService Objeto de servicio, no se utiliza
     * @param WebSocketSubasta Recibe true para desactivar los controles del gadget en caso de estar dentro de una Subasta
     * @param XMLResponseSummary Vienen las respuestas de los servicios de cada subasta
     */
    public SubastaVendedorGadget(String id, String frameTitle, String title, HttpServletRequest request, String inicio, String fin, String idStatus, String XMLresponse, XMLService getService, boolean WebSocketSubasta, String... XMLResponseSummary) {
        super(id, frameTitle, title, request);

        if (inicio.isEmpty()) {
            Calendar inicioMenos30 = java.util.Calendar.getInstance();
            inicioMenos30.set(java.util.Calendar.YEAR, getCurrentYear());
            inicioMenos30.set(java.util.Calendar.MONTH, getCurrentMonth() - 1);
            inicioMenos30.set(java.util.Calendar.DAY_OF_MONTH, getCurrentDay());
            inicioMenos30.add(java.util.Calendar.DATE, -30);

            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            inicio = format1.format(inicioMenos30.getTime());
        }

        if (fin.isEmpty()) {
            fin = getCurrentYear() + "-" + (String.valueOf(getCurrentMonth()).length() == 1 ? "0" : "") + getCurrentMonth() + "-" + (String.valueOf(getCurrentDay()).length() == 1 ? "0" : "") + getCurrentDay();
        }

        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setShowPreview(true);
        grid.setRequired(false);

        loadData(XMLresponse, getService);

        if (!WebSocketSubasta) {
            Layout top = new Layout();
            top.addRow();
            top.addCol("20%");
            top.add(new InputDate(id + "Inicio", "Del", inicio));
            top.addCol("20%");
            top.add(new InputDate(id + "Fin", "Al", fin));
            top.addCol("20%");
            top.addRow();
            top.addCol("100%");
            top.addCol();
            Button realizaFiltro = new Button("searchSubasta", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
            realizaFiltro.submit("onclick", getURL("admin/dashboard/subastas/subastasvendedordetail.html"), false, "idFrameCheckListLegalFrameDisplay");
            top.add(realizaFiltro);
            top.addCol();
            Button realizaRefresh = new Button("searchSubasta", getSystemImage("actions/refresh.png"), "", "Permite refrescar el gadget de Subastas.");
            realizaRefresh.submit("onclick", getURL("admin/dashboard/subastas/subastasvendedordetail.html"), false, "idFrameCheckListLegalFrameDisplay").addParameter("Accion", "Refresh");
            top.add(realizaRefresh);

            top.addRow();
            top.addCol();
            top.add(loadSumary(XMLResponseSummary));

            topContainer.add(top);
        }

        Layout bottom = new Layout();
        bottom.addRow();
        bottom.addCol("100%");
        bottom.addCol();
        bottom.add(loadActions(XMLresponse, getService));

        bottomContainer.add(bottom);
    }

    /**
     * Función para leer el response del servicio "SubastaVendedorGadget"
     *
     * @param XMLresponse Vienen la respuesta del servicio
     * @param getService Objeto de servicio, no se utiliza
     * @return b Devuelve True si el gadget pueden cargar correctamente el response del servicio
     */
    public boolean loadData(String XMLresponse, XMLService getService) {
        boolean b = false;
        XMLService service = new XMLService();
        XMLExecuteService execute = new XMLExecuteService();
        execute.getResponseService().parse(XMLresponse);
        service = execute.getResponseService();
        service.getXML();

        switch (service.getStatus().getState()) {
            case Correct:
                for (int t = 0; t < service.getTableCount(); t++) {
                    XMLServiceTable table = service.getTable(t);

                    if (t == 0) {
                        grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Left, 0);
                        grid.addColumn("No", "#", CommonConstants.AlignType.Center, 30);
                        grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 200);
                        if (table.getName().equals("SubastasAsignadas")) {
                            grid.addColumn("AutoInteres", "Auto de Interés", CommonConstants.AlignType.Left, 200);
                        }
                        grid.addColumn("EjecutivoAsignado", "Ejecutivo", CommonConstants.AlignType.Left, 200);
                        grid.addColumn("FechaCaducidad", "FechaCaducidad", CommonConstants.AlignType.Left, 0);
                        grid.addColumn("ObservacionesSubasta", "ObservacionesSubasta", CommonConstants.AlignType.Left, 0);
                    }

                    for (int i = 0; i < table.getRows().size(); i++) {
                        table.getName();
                        table.moveTo(i);
                        grid.addRow();
                        grid.setValue(table.getValue("IdProspecto"));
                        grid.setValue((i + 1));
                        grid.setValue(table.getValue("Prospecto"));
                        if (service.getTable(0).getName().equals("SubastasAsignadas")) {
                            if (table.getName().equals("SubastasAsignadas")) {
                                grid.setValue(table.getValue("AutoInteres"));
                            } else {
                                grid.setValue("");
                            }
                        }
                        grid.setValue(table.getValue("EjecutivoAsignado"));
                        grid.setValue(table.getValue("FechaCaducidad"));
                        grid.setValue(table.getValue("Observaciones"));
                    }
                    b = true;
                }

                break;
            default:
                break;
        }

        return b;
    }

    /**
     * Función para agregar la información de los detalles de las subastas disponibles, recibe las respuestas de los servicios de cada subasta
     * 
     * @param XMLResponse Vienen las respuestas de los servicios de cada subasta
     * @return summary
     */
    protected SummaryView loadSumary(String... XMLResponse) {
        SummaryView summary;
        summary = new SummaryView("SumastasSummary");

        summary.addTable();

        summary.addTableHeader("Categoría", 60);
        summary.addTableHeader("Total", CommonConstants.AlignType.Center, 20);

        for (int k = 0; k < XMLResponse.length; k++) {
            summary.addTableRow();

            String nombreUnitTest = "";

            XMLService service = new XMLService();
            XMLExecuteService execute = new XMLExecuteService();
            execute.getResponseService().parse(XMLResponse[k]);
            service = execute.getResponseService();
            service.getXML();

            switch (service.getStatus().getState()) {
                case Correct:
                    for (int t = 0; t < service.getTableCount(); t++) {
                        XMLServiceTable table = service.getTable(t);
                        if (table.getName().equals("SubastasAsignadas")) {
                            String total = "0";
                            summary.addTableData("Subastas Asignadas");
                            nombreUnitTest = table.getName();
                            total = String.valueOf(table.getRows().size());
                            summary.addTableData(total).submit("onclick", getURL("/admin/dashboard/subastas/subastasvendedordetail.html"))
                                        .addParameter("tittleServicio", "Subastas Asignadas")
                                        .addParameter("nombreServicio", nombreUnitTest).addLink();
                            
                        }
                        if (table.getName().equals("SubastasActivas")) {
                            String total = "0";
                            summary.addTableData("Prospectos Disponibles en Subasta");
                            nombreUnitTest = table.getName();
                            total = String.valueOf(table.getRows().size());
                            summary.addTableData(total).submit("onclick", getURL("/admin/dashboard/subastas/subastasvendedordetail.html"))
                                        .addParameter("tittleServicio", "Prospectos Disponibles en Subasta")
                                        .addParameter("nombreServicio", nombreUnitTest).addLink();
                        }

                    }

                    break;
                default:
                    break;
            }

        }
        return summary;
    }

    /**
     * Función para agregar botones en la tabla principal del Gadget
     * 
     * @param XMLresponse Viene la respuesta del servicio "SubastasVendedor"
     * @param getService Objeto de servicio, no se utiliza
     * @return botonActions
     */
    public Layout loadActions(String XMLresponse, XMLService getService) {
        Layout botonActions = new Layout();
        botonActions.addRow();
        String nombreUnitTest = "";
        XMLService service = new XMLService();
        XMLExecuteService execute = new XMLExecuteService();
        execute.getResponseService().parse(XMLresponse);
        service = execute.getResponseService();
        service.getXML();

        switch (service.getStatus().getState()) {
            case Correct:
                for (int t = 0; t < service.getTableCount(); t++) {
                    XMLServiceTable table = service.getTable(t);
                    if (table.getRows().size() > 0) {

                        if (table.getName().equals("SubastasAsignadas")) {
                            botonActions.addCol("90%");
                            Button button = new Button("ButtonSearchProspecto", getSystemImage("actions/search.png"), "Contacto", "Permite visualizar el detalle del contacto");

                            button.openModalDialog("onClick", "Contacto", getURL("admin/dashboard/subastas/index.html"), 900, 600);
                            botonActions.add(button);
                        }

                        if (table.getName().equals("SubastasActivas")) {
                            botonActions.addCol("80%");
                            Button realizaRechaza = new Button("searchCheckList", getSystemImage("actions/cancel.png"), "Rechazar", "Permite aplicar los filtros proporcionados");
                            realizaRechaza.submit("onclick", getURL("admin/dashboard/subastas/rechazar.html"), false, "idFrameCheckListLegalFrameDisplay")
                                    .addParameter("nombreServicio", "SubastasActivas");
                            botonActions.addCol("10%");
                            botonActions.add(realizaRechaza);

                            Button realizaSubasta = new Button("searchCheckList", getSystemImage("actions/sales.png"), "Entrar en Subasta", "Permite aplicar los filtros proporcionados");
                            realizaSubasta.submit("onclick", getURL("admin/dashboard/subastas/asignar.html"), false, "idFrameCheckListLegalFrameDisplay")
                                    .addParameter("nombreServicio", "SubastasActivas");
                            botonActions.addCol("10%");
                            botonActions.add(realizaSubasta);
                        }
                    }
                }
                break;
            default:
                break;
        }

        return botonActions;
    }

}
