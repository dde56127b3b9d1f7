/*
 * Builds an advanced filter dialog for the dashboard with checkbox groups for autos, fuentes,
 * first contact types and closing types, each filled from an active catalog table. Options already
 * saved for a field, as returned by getFiltrosAvanzadosDashBoard, start checked. The groups sit in
 * three equal columns, and the Filtrar button submits to the active prospects table view, carrying
 * the current row and column filter values.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenOptionsTipoDePrimerContactoPage extends FormPage {

    protected static final String appImage = "actions/dashboard.png";
    /**
     * Passed to the FormPage constructor; the frame itself is titled "Filtros avanzados" in
     * initForm.
     */
    protected static final String appTitle = "Tipo de Primer contacto";
    protected static final String appName = "Opciones de busqueda";
    protected static final String appURL = "/dashboard/open/";
    protected static final String appListTitle = "Tipo de Primer Contacto";

    public OpenOptionsTipoDePrimerContactoPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse, appTitle);
        initForm();
    }

    private void initForm() {
        // The frame is created first because the layout and the button are both added to it before
        // it is added to the page.
        initApplicationFrame("Filtros avanzados", false, false);

        addParameter("ApplyFilters", true);
        addParameter("RowFilter");
        addParameter("ColFilter");

        Layout oLayout;
        // The outer layout has one row split into three columns of 33.33% each, and each column
        // holds its own inner layout that ends in a row sized 100%.
        oLayout = new Layout("100%", "100%");

        oLayout.addRow();
        oLayout.addCol("33.33%");

        Layout oLayout2;
        oLayout2 = new Layout("100%", "100%");

        oLayout2.addRow();
        oLayout2.addCol();

        InputCheckbox oCheckboxAutos = new InputCheckbox("IdAutoFilter", "Auto", 2);
        
        // The saved selection list is fetched by field name and replaced before each group, so
        // each option is checked only against its own group's ids.
        ArrayList<String> oArrayList = getFiltrosAvanzadosDashBoard("IdAutoFilter");
        
        ConnectionManager oConnectionManagerAutos = getConnectionManager(getServerPoolName());
        
        // Autos come from the corporate database, limited to active rows of the session brand
        // IdMarca, and an option starts checked when its IdAuto is in the saved list. If the query
        // fails, the group is still added with no options.
        if (oConnectionManagerAutos.executeQuery("SELECT IdAuto, Nombre  FROM " + getCorporateDatabase() + ".autos where Activo=1 and IdMarca='" + getSessionValue("IdMarca") + "';")) {
            while (oConnectionManagerAutos.next()) {
                oCheckboxAutos.addOption(oConnectionManagerAutos.getString("IdAuto"), oConnectionManagerAutos.getString("Nombre"),(oArrayList.contains(oConnectionManagerAutos.getString("IdAuto"))));
            }

        }
        // Each connection is closed right after its loop, before the next catalog query opens
        // another one.
        oConnectionManagerAutos.close();
        oLayout2.add(oCheckboxAutos);

        oLayout2.addRow("100%");
        oLayout.add(oLayout2);

        oLayout.addCol("33.33%");

        // A new inner layout is created for each column; assigning the variable again leaves the
        // layout already added to oLayout in place.
        oLayout2 = new Layout("100%", "100%");

        oLayout2.addRow();
        oLayout2.addCol();

        InputCheckbox oCheckboxFuente = new InputCheckbox("IdFuenteFilter", "Fuente", 2);
        
        oArrayList = getFiltrosAvanzadosDashBoard("IdFuenteFilter");
        
        ConnectionManager oConnectionManagerFuente = getConnectionManager(getServerPoolName());
        
        // Fuentes, first contact types and closing types are read from the brand database with
        // only the Activo=1 filter.
        if (oConnectionManagerFuente.executeQuery("SELECT IdFuente, Nombre  FROM " + getBrandDatabase() + ".fuentes where Activo=1;")) {
            while (oConnectionManagerFuente.next()) {
                oCheckboxFuente.addOption(oConnectionManagerFuente.getString("IdFuente"), oConnectionManagerFuente.getString("Nombre"),(oArrayList.contains(oConnectionManagerFuente.getString("IdFuente"))));
            }

        }
        oConnectionManagerFuente.close();
        oLayout2.add(oCheckboxFuente);

        oLayout2.addRow("100%");
        oLayout.add(oLayout2);

        oLayout.addCol("33.33%");

        oLayout2 = new Layout("100%", "100%");

        oLayout2.addRow();
        oLayout2.addCol();

        InputCheckbox oCheckboxTipoPrimerContacto = new InputCheckbox("IdTipoPrimerContactoFilter", "Tipo de Primer Contacto", 2);
        
        oArrayList = getFiltrosAvanzadosDashBoard("IdTipoPrimerContactoFilter");
        
        ConnectionManager oConnectionManagerTipoPrimerContacto = getConnectionManager(getServerPoolName());
        
        if (oConnectionManagerTipoPrimerContacto.executeQuery("SELECT IdTipoPrimerContacto, Nombre  FROM " + getBrandDatabase() + ".tiposdeprimercontacto where Activo=1;")) {
            while (oConnectionManagerTipoPrimerContacto.next()) {
                oCheckboxTipoPrimerContacto.addOption(oConnectionManagerTipoPrimerContacto.getString("IdTipoPrimerContacto"), oConnectionManagerTipoPrimerContacto.getString("Nombre"),(oArrayList.contains(oConnectionManagerTipoPrimerContacto.getString("IdTipoPrimerContacto"))));
            }

        }
        oConnectionManagerTipoPrimerContacto.close();
        oLayout2.add(oCheckboxTipoPrimerContacto);

        // The closing-type group shares the third column with the first contact group, placed in a
        // second row of the same inner layout.
        oLayout2.addRow();
        oLayout2.addCol();

        InputCheckbox oCheckboxPosibilidadCierre = new InputCheckbox("IdTipoDeCierreFilter", "Posibilidad de Cierre", 1);
        
        oArrayList = getFiltrosAvanzadosDashBoard("IdTipoDeCierreFilter");
        
        ConnectionManager oConnectionManagerTipoCierre = getConnectionManager(getServerPoolName());

        if (oConnectionManagerTipoCierre.executeQuery("SELECT IdTipoDeCierre, Nombre  FROM " + getBrandDatabase() + ".tiposdecierre where Activo=1;")) {
            while (oConnectionManagerTipoCierre.next()) {
                oCheckboxPosibilidadCierre.addOption(oConnectionManagerTipoCierre.getString("IdTipoDeCierre"), oConnectionManagerTipoCierre.getString("Nombre"),(oArrayList.contains(oConnectionManagerTipoCierre.getString("IdTipoDeCierre"))));
            }

        }
        oConnectionManagerTipoCierre.close();
        oLayout2.add(oCheckboxPosibilidadCierre);

        oLayout2.addRow("100%");
        oLayout.add(oLayout2);

        frame.add(oLayout);

        // The button submits to dashboard/detail/tableview/prospectos/activos.html with
        // ModalDialog=1 and the RowFilter and ColumnFilter values taken from the current request.
        Button breload = frame.addButton(getSystemImage("actions/search.png"), "Filtrar", "Aplica los filtros proporcionados", CommonConstants.ButtonsType.Default);
        breload.addParameter("ModalDialog", 1);
        breload.addParameter("RowFilter", getParameter("RowFilter"));
        breload.addParameter("ColumnFilter", getParameter("ColumnFilter"));
        breload.submit("onclick", getURL("dashboard/detail/tableview/prospectos/activos.html"), false);
        // The frame, now holding the layout and the button, is added to the page last.
        super.add(frame);
    }
}
