/*
 * Creates one follow-up activity for every prospect in the user's current result list, all
 * scheduled for the same submitted date. The date is validated and must not be in the past. The
 * prospect ids are then read from either the advanced-filter results or the per-user results
 * table. Each prospect gets a Seguimientos row copied from its own fields and the request
 * parameters. The combined success flag decides whether the command transaction is committed or
 * rolled back. After that, the response script navigates according to the return parameter.
 */
package com.caldedex.web.pages.prospectos.actividades.grupales;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends SeekopCommonMultiNegocio {

/**
 * Holds whether every insert so far succeeded, and it alone decides whether to commit.
 */
boolean b=false;
    /**
     * All work runs in the constructor. Errors are reported through the response script, except
     * parse errors, which are only logged.
     */
    public InsertPage(HttpServletRequest request,HttpServletResponse response)
    {
        super(request, response);
        if(isFechaValida(this.getFecha()))
        { try {
                // When UrlReturn is "D", getDataDirectory runs before anything else.
                if("D".equals(getParameter("UrlReturn"))){
                    this.getDataDirectory(0,false);}

                // The submitted date is parsed at minute precision.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                java.util.Date fechaNow = new Date();
                java.util.Date fechaProgramada= dateFormat.parse(this.getFecha());


                // A time in the current minute is rejected. For example, with now at 10:30:15, a
                // programmed 10:30 is 10:30:00, which is before now.
                if(getValidacionFechas(fechaNow, fechaProgramada))
                {
                    String fecha = this.getFecha();
                    ConnectionManager command = new ConnectionManager(this.getServerPoolName());
                    String IdSession="";
                    // The session id is capped at its first 100 characters.
                    if (request.getSession(false).getId().length() > 100) {
                        IdSession = request.getSession(false).getId().substring(0, 100);
                    } else {
                        IdSession = request.getSession(false).getId();
                    }
                     String consulta="";
                    // Proceso 3 reads ids from FiltrosAvanzadosResultadosProspectos. Any other
                    // value reads the per-user table ProspectosResultados plus IdUsuario, joined
                    // to Prospectos and keeping only rows with Bloqueado = 0.
                    if(this.getParameterInteger("Proceso")==3 && this.isValidParameter("Proceso"))
                    {
                         consulta= "Select IdProspecto From "+ this.getDealerDatabase() +".FiltrosAvanzadosResultadosProspectos Where IdUsuario = '"+this.getSessionValue("IdUsuario")+"'";
                    }
                    else
                    {
                        consulta="Select a.IdProspecto, b.Digital From "+ this.getDealerDatabase() +".ProspectosResultados"+this.getSessionValue("IdUsuario")+" a, "+this.getDealerDatabase()+".Prospectos b Where IdUsuario = '"+this.getSessionValue("IdUsuario")+"'" +" And a.IdProspecto = b.IdProspecto And b.Bloqueado = 0 "+ ";";
                    }
                    // The transaction is opened before the id query. It is closed by commit or
                    // rollback depending on b.
                    command.beginTransaction();
                    command.executeQuery(consulta);
                    // i starts at 1, so the first row's result is not combined with b's initial
                    // false.
                    int i = 1;
                    Prospectos prospectos;
                    while (command.next()) {

                        Seguimientos seguimientos = new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                        seguimientos.addRow();
                        prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                        prospectos.search("IdProspecto='" + command.getString("IdProspecto") + "'");
                        // The "D" prefix is applied only when the prospect's IdOrigen is
                        // non-empty, differs from "000000", and differs from the session
                        // IdBaseDeDatos.
                        if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen"))) {
                            if (!this.getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
                                seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
                            }
                        }
                        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));

                        // IdSeguimiento is blanked, then initialised for insert after any prefix
                        // dependency has been attached.
                        seguimientos.setValue("IdSeguimiento", "");
                        seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));

                        seguimientos.setValue("Tipo", "N");
                        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                        prospectoTipoNegocio.setTimeZone(this.getSessionValue("ZonaHoraria"));
                        // Takes the newest active business-type record. If there is none, it uses
                        // the newest record of any state. IdProceso comes from whichever record is
                        // found.
                        prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Activo = 1 ", " Registro Desc Limit 1");
                        if (prospectoTipoNegocio.isEmpty()) {
                            prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' ", " Registro Desc Limit 1");
                        }
                        seguimientos.setValue("IdProceso", prospectoTipoNegocio.getValue("IdProceso"));
                        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
                        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                        seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
                        seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
                        seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                        seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
                        seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
                        // In multi-follow-up mode, the activity type is looked up from the detail
                        // record in the configuration database. Otherwise it comes straight from
                        // the IdTipoActividad parameter.
                        if(this.isMultiSeguimiento())
                          {
                            TipoActividadDetalle tipoActividadDetalle= new TipoActividadDetalle(this.getDatasource(this.getServerPoolName()),this.dataBaseConfiguration() );
                            tipoActividadDetalle.search(" IdTipoActividadDetalle = '"+escapeSqlLiteral(this.getParameter("IdTipoActividadDetalle"))+"' ");
                            seguimientos.setValue("IdTipoActividad",tipoActividadDetalle.getValue("IdTipoActividad"));
                        } else{
                        seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
                    }
                         seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                        seguimientos.setValue("Contacto", prospectos.getNombreCompleto());

                        seguimientos.setValue("Programada", fecha);
                        initSeguimientosAviso(seguimientos,fecha);
                        seguimientos.setValue("Observaciones", getParameter("Observaciones"));
                        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                        seguimientos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
                        seguimientos.setValue("Sincronizado", false);
                        seguimientos.setValue("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Venta"));

                        // Origen is 1 for mobile requests and 20 for profile "20". In all other
                        // cases it is left unset.
                        if ("1".equals(this.getIsMobile())) {
                            seguimientos.setValue("Origen", 1);
                        } else {
                            if ("20".equals(getSessionValue("IdPerfil"))) {
                                seguimientos.setValue("Origen", 20);
                            }
                        }

                        // b stays true only while every row's insert has succeeded.
                        b=seguimientos.insert() && (i == 1 || b);
                        if ((b))
                        {
                             // Inactivo is cleared and saved for every prospect, whether or not
                             // its insert succeeded. After a success it is saved twice.
                             prospectos.setValue("Inactivo", false);
                            prospectos.update();
                        }
                        prospectos.setValue("Inactivo", false);
                        prospectos.update();

                        i++;
                    }
                    // With no result rows, b keeps its initial false, so the transaction rolls
                    // back and an error is shown.
                    if(b)
                    {
                        command.commit();
                        String urlReturn = "";
                        // UrlReturn is preferred over UrlReturnS. "D" or "A" reloads and closes
                        // the request desktop, "C" goes to the messages list, and anything else
                        // goes to the manager index.
                        if (this.isValidParameter("UrlReturn"))
                        {
                            urlReturn = this.getParameter("UrlReturn");
                        }
                        else
                        {
                            urlReturn= this.getParameter("UrlReturnS");
                        }
                        if ("D".equals(urlReturn) || "A".equals(urlReturn))
                        {
                            request.getSession().setAttribute("ReloadRequestDesktop", "1");
                            this.getResponseScript().reloadRequestDesktopParentPage();
                            this.getResponseScript().closeRequestDesktopPage();
                        }
                        else
                        {
                            String returnToPage="";
                            if ("C".equals(urlReturn))
                            {
                                returnToPage = "prospectos/mensajes/listado/index.html";
                            }
                            else
                            {
                                returnToPage = "prospectos/manager/index.html";
                            }
                            this.getResponseScript().navigateTo(this.getURL(returnToPage));
                        }
                    }
                    else{
                        // Rolls back the command transaction and shows a generic error. close runs
                        // here and again after the branch.
                        command.rollback();
                        this.getResponseScript().cleanMessage();
                        this.getResponseScript().setMessageTitle("Seguimientos");
                        this.getResponseScript().addError("Error al generar la peticion.");
                        this.getResponseScript().showMessage();
                        command.close();
                    }
                    command.close();
                }
                else
                {
                    // Reached when the programmed time is earlier than now.
                    this.getResponseScript().cleanMessage();
                    this.getResponseScript().setMessageTitle("Seguimientos");
                    this.getResponseScript().addError("No se puede generar actividades con días anteriores.");
                    this.getResponseScript().showMessage();
                }

            } catch (ParseException ex) {
                // An unparsable date is only logged, and no response message is set.
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        else{
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle("Seguimientos");
            this.getResponseScript().addError("La fecha: "+this.getFecha()+" es invalida, favor de verificar.");
            this.getResponseScript().showMessage();
        }
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    /**
     * Returns true when the programmed date is after now or equal to it to the millisecond.
     */
    private boolean getValidacionFechas(Date fechaNow, Date fechaProgramada) {
        boolean ban=false;
        ban=fechaProgramada.after(fechaNow)||fechaProgramada.equals(fechaNow);

      return ban;
    }

    /**
     * Returns null for null. Otherwise backslashes are doubled, then single quotes, so 1'2 becomes
     * 1''2.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
