/*
 * Renders the full report page at construction: stylesheets are linked, then initForm runs the
 * report query immediately and places the results grid in a "Prospectos" frame. A second frame,
 * "Resultado", holds a filters panel with car and salesperson selects, start and end date inputs
 * and a search button. The input names IdAutos, IdVendedor, ValFecha and ValFechaF are the
 * parameters getReporteProspectos reads, so the grid reflects whatever filters arrived with this
 * request.
 */
package com.caldedex.web.reportes.prospectosm;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosCierre extends FormPage{

    public ProspectosCierre(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("grid.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("calendar.css"));
        addLink(getStyle("toolbar.css"));
        addLink(getStyle("recordcard.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("tabs.css"));
        initForm();
    }

    private void initForm() {
        // The grid is built here from the current request, before any filter controls exist on the
        // page.
        initApplicationFrame("Prospectos", true, false);
        new Layout("100%", "100%");
        Layout controls = new Layout("100%", "100%");
        controls.addRow();
        controls.addCol();
        controls.add(processDrilReporteNclientes());
        frame.add(controls);
        /*Adicion de los filtros*/
        initApplicationFrame("Resultado", false, false);
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        form = addForm("EnCierre");

        form.addRow();
        form.addCol("50%");
        
       
        // Lists only cars that appear on at least one prospect, one entry per idauto, ordered by
        // car name, with a "(SELECCIONAR)" entry.
        InputSelect inputSelect = new InputSelect("IdAutos", "Auto", false);
        inputSelect.addOptions(getServerPoolName(), "SELECT a.idauto, a.Nombre From " + getDealerDatabase() + ".prospectos p,"
                + "" + getCorporateDatabase() + ".autos a where(a.idauto = p.idauto) group by a.idauto order by  a.Nombre", "(SELECCIONAR)");
        form.add(inputSelect);
        
        
        form.addCol("50%");
        // Lists every executive in the dealer database by full name, ordered by first name; the
        // submitted value is idEjecutivo, which the report matches against p.idPropietario.
        InputSelect inputSelec = new InputSelect("IdVendedor", "Vendedor", false);
        inputSelec.addOptions(getServerPoolName(), "SELECT idEjecutivo, "
                + "CONCAT(Nombre, ' ', Paterno, ' ',Materno)as NombreCompleto  "
                + "From " + getDealerDatabase() + ".ejecutivos  order by  Nombre", "(SELECCIONAR)");
        form.add(inputSelec);
        
        form.addRow();
        form.addCol("100%");
        // The defaults of day 1 of the current month and today match the fallbacks in
        // getReporteProspectos.
        form.add(getInputDate("ValFecha", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        
        form.addRow();
        form.addCol("100%");
        form.add(getInputDate("ValFechaF", "Fecha Fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        
        form.addRow();
        form.addCol("80%");
        form.addCol("20%");
        // Submits the "EnCierre" form with boton=buscar to
        // /reportes/prospectosreporte/Reporte.html, directing the result into the
        // AnalisisDeMercadoResultsContainer container.
        form.add(new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros").addParameter("boton", "buscar").
                submit("onclick", getURL("/reportes/prospectosreporte/Reporte.html"), false, "AnalisisDeMercadoResultsContainer"));
        layout.add(form);
        layout.addRow();
        layout.addCol();
        super.add(frame);
        
    }
}
