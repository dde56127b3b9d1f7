/*
 * Builds a modal page for copying restrictions between executives, with a two-column layout. On
 * the left is a clickable grid of the other executives of the session's distributor, and on the
 * right a restrictions div. An Aceptar button submits the form to the save-restrictions page. Each
 * grid cell submits its IdEjecutivo to the per-executive restrictions page. getResricciones
 * renders disabled Si/No options per restriction, with one frame per application. Every query
 * opens a pooled connection and closes it after reading.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EjecutivosModalPage extends CALDEDEXCommonCodeUnified
{
    /**
     * appImage, appTitle and appFocusControl are handed to the superclass constructor.
     */
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Seguimientos";
    protected static final String appName = "Seguimientos";
    protected static final String appURL = "multi/seguimiento/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "NombreCompleto";
    private String idDistribuidor = "";

    public EjecutivosModalPage (HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
        initApplicationFrame("Resultados - Ejecutivos", false, false);
        form = addForm("GridProspectosForm");
        // Full width and half height, with one 10px row split into two 50% columns: the grid on
        // the left and the restrictions div on the right.
        Layout layout = new Layout("100%", "50%");
        layout.addRow("10px");
        layout.addCol("50%");
        layout.add(initGridEjecutivo("Lista de Ejecutivos", getStringEjecutivos(getParameter("IdEjecutivo"))));
        layout.addCol("50%");
        layout.add(divRestricciones(getSessionValue("IdUsuario"), true));
        form.add(layout);
        // Both ids are URL-encoded before being appended, so spaces or an & inside them cannot
        // break the query string.
        frame.addButton(null, "Aceptar", "Permite copiar restricciones.").submit("onclick", getURL("usuarios/saverestricciones.html?IdEj="+ encodeUrl(getParameter("IdEjecutivo")) +"&ResponseContainerId=" + encodeUrl(getParameter("ResponseContainerId"))), false);
        frame.add(form);
        super.add(frame);
    }

    /**
     * Lists each executive of the session's distributor (IdBaseDeDatos) except the given one,
     * sorted by a name built from Nombre, Paterno and Materno. An empty surname is replaced by a
     * single space. For example, Nombre A, Paterno B and an empty Materno give "A B  ". Both
     * inlined values are escaped first.
     */
    protected String getStringEjecutivos(String IdEjecutivo)
    {
    return "SELECT CONCAT(Nombre, ' ', CASE WHEN LENGTH(Paterno) > 0 THEN CONCAT(Paterno, ' ') ELSE ' ' END,  CASE WHEN LENGTH(Materno) > 0 THEN CONCAT(Materno) ELSE ' ' END) As NombreEjecutivo, IdEjecutivo  FROM " +getDealerDatabase()+ ".ejecutivos  WHERE IdEjecutivo <> '" +escapeSql(IdEjecutivo)+ "' And IdDistribuidor='" + escapeSql(getSessionValue("IdBaseDeDatos")) + "' ORDER BY NombreEjecutivo";
    }

    /**
     * Runs the query on the server pool and turns each row into a linked cell showing
     * NombreEjecutivo. If the query fails, the grid is returned with its header only. The
     * connection is closed either way.
     */
    public TableView initGridEjecutivo(String title, String query)
    {
        TableView grid = new TableView("ejecutivosGrid");

        grid.addColumn("IdEjecutivo", "Nombre Ejecutivo", 200.0, CommonConstants.AlignType.Center);

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if(connection.executeQuery(query))
        {
            while(connection.next())
            {
                grid.addRow();
                HTMLTd cell = grid.setValue(connection.getString("NombreEjecutivo"));
                // The cell carries the row's IdEjecutivo, so a click submits that id to
                // usuarios/restriccionesjecutivo.html.
                cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
                cell.submit("onclick", getURL("usuarios/restriccionesjecutivo.html"), false);
                cell.addLink();
            }
        }
        connection.close();
        return grid;
    }

    /**
     * Wraps a layout in the div with id divRest. Only when inicial is false does the restrictions
     * frame for IdEjecutivo go inside it; the constructor passes true, so the div starts empty.
     */
    public HTMLDiv divRestricciones(String IdEjecutivo, boolean inicial)
    {
    HTMLDiv div = new HTMLDiv("divRest");
    Layout rest = new Layout();
        if (!inicial)
          rest.add(getResricciones(IdEjecutivo));
        div.add(rest);
        return div;
    }

    /**
     * Builds an outer frame holding one inner frame per distinct Aplicacion in Restricciones,
     * numbered ApplicacionFrame0, ApplicacionFrame1 and so on by f. Each inner frame lists that
     * application's restrictions, ordered by Accion.
     */
    protected Frame getResricciones(String IdUsuario)
    {
        // Obtener las aplicaciones
    Frame frameR = new Frame("MainDataFrame", "frame", "Restricciones");
    frameR.add(new HTMLInput("UsuariosRestricciones", null, "type='hidden' value='1'"));
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if(connection.executeQuery("Select Distinct Aplicacion From " + getDealerDatabase() + ".Restricciones Order By Aplicacion"))
        {
        int f = 0;
            while(connection.next())
            {
        String nom = "";
        Frame frameC;
        String ap = "";
                // The Ejecutivos application is titled Asesores comerciales when the session
                // IdPais is CO, ignoring case, and Ejecutivos otherwise. Every other application
                // is titled with its own name.
                if (connection.getString("Aplicacion").equals("Ejecutivos"))
                {
                  if (getSessionValue("IdPais").equalsIgnoreCase("CO"))
                  {
                    nom = " Asesores comerciales";
                    frameC =  frameC = new Frame("ApplicacionFrame"+ f, "frame", "Restricciones en: " + nom);
                    ap = connection.getString("Aplicacion");
                  }
                  else
                  {
                    nom = " Ejecutivos";
                    frameC =  new Frame("ApplicacionFrame"+ f, "frame", "Restricciones en: " + nom);
                    ap = connection.getString("Aplicacion");
                  }
                }
                else
                {
                  ap = connection.getString("Aplicacion");
                  frameC = new Frame("ApplicacionFrame"+ f, "frame", "Restricciones en: " + ap);
                }
                Layout layout = new Layout("100%");
                // A second connection runs the detail query while the outer one is still iterating
                // applications; it is closed once this application's rows are read.
                ConnectionManager detail = getConnectionManager(getServerPoolName());
                if(detail.executeQuery("Select Distinct IdRestriccion, Accion From " + getDealerDatabase() + ".Restricciones Where Aplicacion = '" + escapeSql(ap) + "' Order By Accion"))
                {
                    while(detail.next())
                    {
                  // Only while f is 0, inside the first application's frame, each restriction row
                  // also adds a hidden layout with hidden IdEjecutivoRest options valued
                  // IdUsuario.
                  if (f < 1)
                  {
                    Layout lay = new Layout("100%");
                    lay.addRow();
                    lay.addCol("50%");
                    InputOptions opt = new InputOptions("IdEjecutivoRest", "¿Permitir?", IdUsuario,2);
                    opt.addOption(IdUsuario, "Si").addStyle("display", "none");
                    opt.addOption(IdUsuario, "No").addStyle("display", "none");
                    lay.add(opt);
                    lay.addStyle("display", "none");
                    layout.add(lay);
                  }
                        // Restriction APLICA0017 is shown only when the session flag
                        // HabilitarCatalogos is true; every other restriction is always listed.
                        if ("APLICA0017".equals(detail.getString("IdRestriccion")))
                        {
                           if (getSessionBoolean("HabilitarCatalogos"))
                           {
                        	   String ac = detail.getString("Accion").toLowerCase();
                        	   layout.addRow();
                        	   layout.addCol("50%");
                        	   // The group is named RS plus the restriction id, such as
                        	   // RSAPLICA0017. It is preselected to 1 when getRestriccion allows
                        	   // the lowercase action for this user, and to 0 otherwise. Both
                        	   // choices are disabled.
                        	   InputOptions options = new InputOptions("RS" + detail.getString("IdRestriccion"), "¿Permitir " + ac + "?", getRestriccion(ap, ac, IdUsuario) ? "1" : "0", 2);
                        	   options.addOption("1", "Si").addAttribute("disabled", "disabled");
                        	   options.addOption("0", "No").addAttribute("disabled", "disabled");
                        	   layout.add(options);
                        	   layout.addCol("50%");
                           }
                        }
                        else
                        {
                      	String ac = detail.getString("Accion").toLowerCase();
                        	layout.addRow();
                        	layout.addCol("50%");
                        	InputOptions options = new InputOptions("RS" + detail.getString("IdRestriccion"), "¿Permitir " + ac + "?", getRestriccion(ap, ac, IdUsuario) ? "1" : "0", 2);
                        	options.addOption("1", "Si").addAttribute("disabled", "disabled");
                        	options.addOption("0", "No").addAttribute("disabled", "disabled");
                        	layout.add(options);
                        	layout.addCol("50%");
                        }
                    }
                }
                detail.close();
                frameC.add(layout);
                frameR.add(frameC);
                f++;
            }
        }
        connection.close();
        return frameR;
    }

    /**
     * Doubles each backslash and each single quote for a single-quoted SQL literal, so a\b'c
     * becomes a\\b''c. Null passes through and becomes the text null once concatenated.
     */
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Encodes as UTF-8 form data: a space becomes + and & becomes %26, and null is returned
     * unchanged. The checked exception can only occur without UTF-8, which every Java platform
     * must support.
     */
    private static String encodeUrl(String value)
    {
        try
        {
            return value == null ? null : URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
