/*
 * Builds the filter screen of the quality report and supplies the name lookups that the results
 * page shows. initFormFilters places a form with brand, distributor, survey, status, prefix and
 * start and end date controls in a "Filtros" panel, and below it an iframe named
 * CalidadResultadosFrame. The search button from getBotonBusqueda points that iframe at the
 * results page, which is a subclass of this one. getMarcaEncuestas, getDistribuidor and
 * getEncuestas each open a BDC pool connection, read one name column for an id and close it. They
 * return an empty string when the query fails or finds no row.
 */
package com.caldedex.web.pages.call.center.reports.calidad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{

    /**
     * Image, title and focus control are passed to the superclass constructor; appFocusControl
     * names the Encuesta select created in initFormFilters.
     */
    protected static final String appImage = "actions/preferences.png";
    protected static final String appTitle = "Reporte de calidad";
    protected static final String appName = "ReporteCalidad";
    protected static final String appURL = "reports/calidad/";
    protected static final String appListTitle = "ReporteCalidad";
    protected static final String appFocusControl = "IdEncuesta";

    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
        setAplicacion(appName);
    }

    /**
     * Builds the filter panel and the results iframe and adds the frame to the page. IndexPage
     * calls it right after construction, while ResultsPage does not call it, so results pages
     * carry no filter form.
     */
    public void initFormFilters()
    {
        initApplicationFrame("", false, false);
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        // The form is named CALIDAD; its control names (IdMarca, IdDistribuidor, IdEncuesta,
        // IdStatus, IdPrefijo, Inicio, Fin) are the parameter names ResultsPage reads, so renaming
        // one here needs the same change there.
        form = addForm("CALIDAD");
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("45%");
        InputSelect select = new InputSelect("IdMarca", "Marca", false);
        // Brands come from the sicopbdc source: active brands that appear on at least one
        // distributor, id '000' excluded, sorted by name, with "(TODAS)" as the leading option
        // label.
        select.addOptions(
                "sicopbdc",
                "Select Distinct a.IdMarca, a.Nombre From Marcas a, Distribuidores b Where a.IdMarca = b.IdMarca And a.Activo <> 0 And a.IdMarca Not In ('000') Order By Nombre;",
                "(TODAS)");
        // Changing the brand submits to the distributors dependency page.
        select.submitDependency("onchange", "call/center/dependencies/distribuidores.html");
        form.add(select);
        form.addCol(".3%");
        form.addCol("21.5%");
        form.addRow("40px");
        select = new InputSelect("IdDistribuidor", "Distribuidores", false);
        // The initial distributor options list every distributor whose call-center service flag is
        // nonzero, whatever its brand.
        select.addOptions("sicopbdc", "Select IdDistribuidor, Nombre From Distribuidores where ServicioCallCenter <> 0;", "(TODAS)");
        form.addCol(".3%");
        form.addCol("21.5%");
        form.addRow("40px");
        form.add(select);
        form.addCol(".3%");
        form.addCol("21.5%");
        form.addRow("40px");
        InputSelect Encuesta = new InputSelect("IdEncuesta", "Encuesta", false);
        // Surveys are listed by title; when no valid IdEncuesta arrives, ResultsPage applies no
        // survey condition.
        Encuesta.addOptions("sicopbdc", "Select IdEncuesta, titulo  From sicopbdc.Encuestas Order By Titulo Asc", "(SELECCIONAR)");
        form.add(Encuesta);
        form.addCol(".5%");
        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");
        InputSelect status = new InputSelect("IdStatus", "Status", false);
        // Values "1" and "2" are the codes ResultsPage turns into Status and Calidad conditions;
        // the empty value adds no condition.
        status.addOption("", "(Seleccionar)");
        status.addOption("1", "Calificados");
        status.addOption("2", "Sin Posibilidad");
        form.add(status);
        form.addCol(".5%");
        form.addRow("40px");
        //      Prefijo
        form.addCol(".8%");
        form.addCol("30%");
        InputSelect prefijo = new InputSelect("IdPrefijo", "Prefijo", false);
        // Prefix codes 1 to 3 select a text match on ObservacionesCallcenter in ResultsPage; the
        // empty option leaves that column unfiltered.
        prefijo.addOption("", "(Seleccionar)");
        prefijo.addOption(1, "Interesado");
        prefijo.addOption(2, "Comparando");
        prefijo.addOption(3, "Rechazo");
        form.add(prefijo);
        form.addCol(".5%");
        form.addRow("40px");
        //      Fecha de inicio
        form.addCol(".8%");
        form.addCol("30%");
        // Both dates default to the current year and month with a day number one less than
        // today's. ResultsPage rebuilds them from InicioYear, InicioMonth and InicioDay, and from
        // FinYear, FinMonth and FinDay for the end date.
        form.add(getInputDate("Inicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), getCurrentDay() - 1));
        form.addCol(".5%");
        form.addRow("40px");
        //     Fecha de fin
        form.addCol(".8%");
        form.addCol("30%");
        form.add(getInputDate("Fin", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay() - 1));
        form.addCol(".5%");
        form.addRow("40px");

        // Botón.
        form.addCol(".5%");
        form.addCol("90%");
        form.addCol("3%");
        form.add(getBotonBusqueda());
        form.addCol("2%");
        layout.add(form);
        layout.addRow();
        layout.addCol();
        // This iframe name must equal the target used in getBotonBusqueda, which loads the results
        // into it.
        frame.add(new HTMLIFrame("CalidadResultadosFrame", "report", null, "height: 100%; width: 100%;"));
        super.add(frame);
    }

    /**
     * Releasing the mouse hides the main frame's panel, and clicking navigates the
     * CalidadResultadosFrame iframe to the results page, so the report renders below the filters
     * without leaving this page.
     */
    private Button getBotonBusqueda()
    {
        Button button = new Button("buscar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados");
        button.addEvent("onmouseup", "top.MainFrame.hidePanel();");
        button.navigateTo("onclick", getURL("/call/center/reportes/calidad/results.html"), CommonConstants.TargetType.IFrame, "CalidadResultadosFrame");
        return button;
    }

    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Escapa diagonales y comillas para usar el valor dentro de un literal SQL
    protected static String escapeSql(String value)
    {
        // Null passes through unchanged rather than raising an exception.
        if (value == null)
        {
            return null;
        }
        // Backslashes are doubled and each single quote becomes two, for example O'Neil turns into
        // O''Neil and a\b into a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the name of the brand with this id from sicopbdc.marcas, and ResultsPage shows it in
     * its filter summary.
     */
    public String getMarcaEncuestas(String idMarca)
    {
        String bd = "";
        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        if (connection.executeQuery("Select nombre from sicopbdc.marcas where IdMarca='" + escapeSql(idMarca) + "'") && connection.next())
        {
            bd = connection.getString("nombre");
        }
        connection.close();
        return bd;
    }

    /**
     * Overrides the inherited distributor lookup with a query on sicopbdc.Distribuidores, giving
     * the same empty-string result when nothing matches.
     */
    @Override
    public String getDistribuidor(String id)
    {
        String bd = "";
        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        if (connection.executeQuery("Select nombre from sicopbdc.Distribuidores where IdDistribuidor='" + escapeSql(id) + "'") && connection.next())
        {
            bd = connection.getString("nombre");
        }
        connection.close();
        return bd;
    }

    /**
     * Returns the survey title for an id from sicopbdc.Encuestas; ResultsPage uses it for the
     * Encuesta line of the summary.
     */
    public String getEncuestas(String id)
    {
        String bd = "";
        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        if (connection.executeQuery("Select Titulo from sicopbdc.Encuestas where IdEncuesta='" + escapeSql(id) + "'") && connection.next())
        {
            bd = connection.getString("Titulo");
        }
        connection.close();
        return bd;
    }

}
