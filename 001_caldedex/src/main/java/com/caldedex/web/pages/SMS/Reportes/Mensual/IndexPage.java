/*
 * Builds the monthly SMS report screen. After loading its stylesheets it creates a frame holding
 * the empty result grid, then a filter panel whose form offers brand, distributor, year and month
 * selects and a search button. The button targets reporteMensualSMS.html, whose response fills the
 * grid. Changing the brand submits IdMarca to camposdistribuidor.html.
 */
package com.caldedex.web.pages.SMS.Reportes.Mensual;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        addLink(getStyle("grid.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("calendar.css"));
        addLink(getStyle("toolbar.css"));
        addLink(getStyle("recordcard.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("tabs.css"));

        // Resolves to the private no-argument initForm below, not to the inherited
        // initForm(TransactionType).
        initForm();
    }

    private void initForm() {

        Button button;

        initApplicationFrame("Reporte de SMS por Distribuidor", false, false);

        new Layout("100%", "100%");
        Layout table = new Layout("100%", "100%");
        table.addRow();
        table.addCol();
        // The grid from FormPage, id ProspectoCierre, is the one the report response fills.
        table.add(processDrilReporteNclientes());
        frame.add(table);

        initApplicationFrame("Resultado", false, false);

        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");

        // The fields IdDistribuidor, IdAnno and IdMes of this form are the parameters
        // ReporteMensualSMSPage reads; IdMarca is not read there.
        form = addForm("EnCierre");
        form.addRow();
        form.addCol("100%");

        InputSelect select = new InputSelect("IdMarca", "Marca", "", true);
        // A brand is listed only when it is active and has an active distributor with a row in
        // DistribuidoresConfiguracionSMS. Grouping by IdMarca lists each brand once, even when
        // several such distributors exist.
        select.addOptions(getBDCPoolName(), "SELECT B.IdMarca, B.Nombre FROM "
                + getBDCDatabaseName() + ".distribuidores A INNER JOIN " + getBDCDatabaseName()
                + ".marcas B ON(A.IdMarca=B.IdMarca) INNER JOIN " + getBDCDatabaseName()
                + ".DistribuidoresConfiguracionSMS C ON(A.IdDistribuidor = C.IdDistribuidor) WHERE A.Activo = 1 AND B.ACTIVO=1 group by b.IdMarca;", "(SELECCIONAR)");
        select.addParameter("IdTablaSelectOrder", "IdMarca");
        select.addParameter("ReporteSMS", "1");
        select.submitDependency("onchange", getURL("SMS/camposdistribuidor.html"), "IdMarca");
        form.add(select);
        form.addRow();
        form.addCol("100%");

        select = new InputSelect("IdDistribuidor", "Distribuidor", "", true);
        String query = "";

        // The list starts with every distributor whose Activo is non-zero, whatever brand is
        // chosen.
        query += " SELECT IdDistribuidor, Nombre FROM " + getBDCDatabaseName() + ".distribuidores where Activo<>0; ";
        select.addOptions(getBDCPoolName(), query, "(SELECCIONAR)");
        select.addParameter("IdTablaSelectOrderDistribuidor", "IdDistribuidor");

        form.add(select);

        // Select con el año actual y los 4 años anteriores
        form.addRow();
        form.addCol("100%");
        // Defaults to the current year; if getCurrentYear returns Y, the loop adds Y, Y-1, Y-2,
        // Y-3 and Y-4 in that order.
        select = new InputSelect("IdAnno", "Año", String.valueOf(getCurrentYear()), false);

        for (int i = 0; i < 5; i++) {
            select.addOption(String.valueOf(getCurrentYear() - i), String.valueOf(getCurrentYear() - i));
            
        }
        form.add(select);

        form.addRow();
        form.addCol("100%");
        // poner el mes actual
        select = new InputSelect("IdMes", "Mes", String.valueOf(getCurrentMonth()), false);

        // Month values are unpadded numbers from 1 to 12; the report page turns 3 into 03 when it
        // builds the table name.
        select.addOption(1, "Enero");
        select.addOption(2, "Febrero");
        select.addOption(3, "Marzo");
        select.addOption(4, "Abril");
        select.addOption(5, "Mayo");
        select.addOption(6, "Junio");
        select.addOption(7, "Julio");
        select.addOption(8, "Agosto");
        select.addOption(9, "Septiembre");
        select.addOption(10, "Octubre");
        select.addOption(11, "Noviembre");
        select.addOption(12, "Diciembre");
        form.add(select);

        form.addRow();
        form.addCol("90%");
        form.addCol("10%");

        // Targets the report page, which clears and refills the ProspectoCierre grid.
        button = new Button(
                "buscar",
                getSystemImage("actions/search.png"),
                "Aplica los filtros").submit("onclick",
                        getURL("/SMS/Reportes/Mensual/reporteMensualSMS.html"),
                false);

        form.add(button);
        layout.add(form);
        layout.addRow();
        layout.addCol();
        super.add(frame);
    }

}
