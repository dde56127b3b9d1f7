/*
 * Builds a dashboard gadget that lists prospects with visits scheduled in a date range, for an
 * administrator to reschedule. The constructor fills in default dates, lays out the filter inputs
 * and action buttons, and then runs the query from getSentenceReagendarAdministrador. It adds one
 * grid row per returned prospect. For each row, getSentenceNoshow opens its own connection to
 * count that prospect's missed follow-ups. When the filter value is 0, prospects with fewer than
 * two are dropped. Filter values are placed in the SQL text through escapeSql and toSqlList.
 */
package com.caldedex.web.common.ui.gadgets;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * topContainer, bottomContainer and grid are not declared here, so they come from
 * CommonGridGadget; the constructor fills all three.
 */
public class GadgetReagendarAdministrador extends CommonGridGadget {
    // Escapa barras y comillas de valores que van entre comillas dentro de la sentencia SQL
    private static String escapeSql(String value) {
        // A null value is returned as is, and the callers' string concatenation then writes the
        // word null between the quotes, as in 'null'.
        if (value == null) return null;
        // Doubles each backslash and each single quote, so O'Brien becomes O''Brien and a\b
        // becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    // Convierte una lista separada por comas en valores entre comillas para una cláusula IN
    private static String toSqlList(String value) {
        // A null list gives the bare word null, so the clause reads IN (null).
        if (value == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (String item : value.split(",")) {
            String v = item.trim();
            // Surrounding quotes are stripped before escaping, so items that arrive already quoted
            // are not quoted twice.
            if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) v = v.substring(1, v.length() - 1);
            if (sb.length() > 0) sb.append(",");
            sb.append("'").append(escapeSql(v)).append("'");
        }
        // Example: "'A', B" splits into "'A'" and " B", which trim and unquote to A and B, giving
        // 'A','B'.
        return sb.toString();
    }

    /**
     * Returns only the SQL text; the constructor executes it. Status -1 adds no extra condition, 1
     * keeps follow-ups not marked Exitosa = 1, and 2 keeps visits in status I. Any other value,
     * including 0, adds nothing here and is handled by the constructor's no-show count.
     */
    protected String getSentenceReagendarAdministrador(String Status, String IdEncuesta, String Inicio, String Fin, String IdEjecutivo, String TipoActividadDetalle, String TipoActividad){
        String Sentence = "    SELECT \n ";
        Sentence += "    b.IdProspecto,\n";
        Sentence += "    a.IdSeguimiento,\n";
        Sentence += "   '"+escapeSql(IdEncuesta)+"' As IdEncuesta, \n ";
        Sentence += "    CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno)  as Ejecutivo,\n";
        Sentence += "    CONCAT(b.Nombre,\n";
        Sentence += "            ' ',\n";
        Sentence += "            b.segundoNombre,\n";
        Sentence += "            ' ',\n";
        Sentence += "            b.Paterno,\n";
        Sentence += "            ' ',\n";
        Sentence += "            b.Materno) AS Prospecto,\n";
        Sentence += "    d.Descripcion,\n";
        Sentence += "DATE_FORMAT(a.Programada, '%d/%m/%Y') AS Fecha, \n";
        Sentence += "DATE_FORMAT(a.Programada, '%Y-%m-%d') AS Programada \n";
        Sentence += "FROM\n";
        // Prospect, follow-up, visit and executive tables come from the dealer database, while the
        // status descriptions come from the brand database.
        Sentence += getDealerDatabase() + ".prospectos b,\n";
        Sentence += getDealerDatabase() + ".seguimientos c,\n";
        Sentence += getDealerDatabase() + ".prospectosvisitasdeldia a,\n";
        Sentence += getBrandDatabase() + ".statusprospectosvisitas d,\n";
        Sentence += getDealerDatabase() + ".ejecutivos e\n";
        Sentence += "WHERE\n";
        // Appending 00:00:00 and 23:59:59 makes the range cover both end days in full.
        Sentence += " a.Programada between '"+escapeSql(Inicio)+" 00:00:00' and '"+escapeSql(Fin)+" 23:59:59'\n";
        if (!IdEjecutivo.equals("")) Sentence += "  AND  b.IdPropietario = '"+escapeSql(IdEjecutivo)+"'\n";
        Sentence += " AND b.IdPropietario = e.IdEjecutivo\n";
        Sentence += " AND b.IdPropietario = c.IdPropietario\n";
        Sentence += " AND c.IdSeguimiento = a.IdSeguimiento\n";
        Sentence += " AND a.IdProspecto = b.IdProspecto\n";
        Sentence += " AND a.Status = d.Status\n";
        if (!Status.equalsIgnoreCase("-1")){
            if (Status.equals("1")){
                Sentence += "        AND c.Exitosa <> 1\n";
            }
            // Sin calificar: la visita sigue en su estado inicial
            if (Status.equals("2")){
                Sentence += "        AND a.Status = 'I'\n";
            }
        }
        Sentence += " AND (a.Status = 'N' Or a.Status = 'I')\n";
        Sentence += " AND c.IdTipoActividad IN ("+toSqlList(TipoActividad)+") \n ";
        // Grouping by prospect yields one row per prospect even when several visits fall in the
        // range.
        Sentence += " GROUP BY b.IdProspecto\n";
        Sentence += " ORDER BY  Prospecto ASC;";
        return Sentence;
    }
   
    /**
     * Returns the number of distinct follow-ups for one prospect that were never completed
     * (Cumplida = 1900) or were completed without Exitosa = 1. Follow-ups whose detail type equals
     * TipoActividadDetalle are not counted. It returns 0 when the query fails or finds nothing.
     */
    protected int getSentenceNoshow(String IdProspecto, String TipoActividadDetalle, String TipoActividad){
        String sentence = " select count(DISTINCT b.IdSeguimiento) As Faltas\n" ;
        sentence += "FROM\n" ;
        sentence += getDealerDatabase() + ".prospectosvisitasdeldia a,\n" ;
        sentence += getDealerDatabase() + ".seguimientos b\n" ;
        sentence += "WHERE\n" ;
        sentence += " b.IdSeguimiento = a.IdSeguimiento\n" ;
        sentence += "AND (b.Cumplida = 1900 or (b.Cumplida<>1900 and b.Exitosa <> 1))" ;
        sentence += "AND b.IdTipoActividadDetalle <> '" + escapeSql(TipoActividadDetalle) + "'\n" ;
        sentence += "AND  b.IdProspecto = '" + escapeSql(IdProspecto) + "'\n" ;
        sentence += "AND b.IdTipoActividad IN ("+toSqlList(TipoActividad)+") \n";
        int sAdministrador = 0;
        try {
            ConnectionManager manager = new ConnectionManager(getServerPoolName());
            try {
                // The COUNT query returns a single row, so the loop reads the value once.
                if (manager.executeQuery(sentence)){
                    while (manager.next()){
                        sAdministrador = manager.getInt("Faltas");
                    }
                }
            }catch (Exception ex){
                registerError("initGrid.ConnectionManager", ex);
            }
            manager.close();
        }catch (Exception ex){
            registerError("initGrid", ex);
        }
        return sAdministrador;
    }

    public GadgetReagendarAdministrador(String gadgetIdentifier, String gadgetTitle, String gdtTableTitle, HttpServletRequest request, String inicio, String fin, String Status, String IdEncuesta, String IdEjecutivo, String TipoActividadDetalle, String TipoActividad) {
        super(gadgetIdentifier, gadgetTitle, gdtTableTitle, request);
        // With no start date, the first day of the current month is used; Calendar.MONTH counts
        // from zero, hence the minus one.
        if(inicio.isEmpty()){
            // Sin fecha de inicio se usa el primer día del mes actual
            Calendar lcInicio = Calendar.getInstance();
            lcInicio.set(Calendar.YEAR, getCurrentYear());
            lcInicio.set(Calendar.MONTH, getCurrentMonth()-1);
            lcInicio.set(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            inicio = sdf.format(lcInicio.getTime());
        }
        // With no end date, today is built as year-MM-dd with zero padding, so month 3 and day 7
        // give the suffix -03-07.
        if(fin.isEmpty())  fin = (String.valueOf(getCurrentYear()) + "-" + (String.valueOf(getCurrentMonth()).length() == 1 ? "0" : "") + String.valueOf(getCurrentMonth()) + "-" + (String.valueOf(getCurrentDay()).length() == 1 ? "0" : "") + String.valueOf(getCurrentDay())) ;

        InputDate inpI = new InputDate("InicioS", "Fecha Inicio", inicio);
        InputDate inpF = new InputDate("FinS", "Fecha Fin", fin);

        // The option values are the Status codes read by the query and the constructor: -1 all, 2
        // not yet rated, 1 one no-show, and 0 two or more no-shows.
        InputSelect Ncall = new InputSelect("Filtro", "Mostrar", Status, false);
        Ncall.addOption("-1", "TODOS");
        Ncall.addOption("2", "SIN CALIFICAR");
        Ncall.addOption("1", "1 NO SHOW");
        Ncall.addOption("0", "2 MAS NO SHOW");
        
        InputSelect Ejecu = new InputSelect("IdEjecutivo", "Ejecutivo", IdEjecutivo, false);
        Ejecu.addOption("", "(TODOS)");
        String ssFormsLayoutLookupSentence = "";
        ssFormsLayoutLookupSentence += "  Select  a.IdEjecutivo, concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)  as Ejecutivo\n";
        ssFormsLayoutLookupSentence += " From \n";
        ssFormsLayoutLookupSentence += getDealerDatabase() + ".Ejecutivos a\n";
        ssFormsLayoutLookupSentence += " Where   \n a.activo <>0   \n";
        ssFormsLayoutLookupSentence += " order by Ejecutivo Asc;";
        Ejecu.addOptions(getServerPoolName(), ssFormsLayoutLookupSentence);
       
        Button actualizar = new Button("Aplicar Filtro", getSystemImage("actions/filters.png"), "", "Aplicar Filtros");
        Button Llegok = new Button("SI LLEGO", getSystemImage("actions/ok.png"), "Si asistió", "Asistio");
        Button AplEnc = new Button("ApEncuesta", getSystemImage("actions/attachment.png"), "Aplicar Encuesta","Encuesta de guía de llamada.");
       
        // The filter reloads the list in its own frame, while the attendance and survey buttons
        // post to a separate frame.
        actualizar.submit("onclick", getURL("admin/dashboard/reagendar/administrador/filtroshow.html"), false, "idFrameReagendarAdministradorFrameDisplay");
        Llegok.submit("onclick", getURL("admin/dashboard/reagendar/administrador/updatereagendar.html"), false, "idFrameReagendaAdminFrameDisplay");
        AplEnc.submit("onclick", getURL("admin/dashboard/reagendar/administrador/redirect.html"), false, "idFrameReagendaAdminFrameDisplay");
        
        Button CorrectI = new Button("CorrectCita", getSystemImage("actions/asistencia.png"), "Ver encuesta", "Permite indicar la cita como correcta");
        // The survey button adds Reagendar=1 to its request.
        CorrectI.submit("onclick", getURL("/dashboard/redirect/tipo/encuestas.html"), false).addParameter("Reagendar", "1");
        
        // The top row holds the date range, both filters and the apply button; the bottom row
        // holds the attendance and survey actions.
        Layout lyTop = new Layout();lyTop.addRow();
        lyTop.addCol("20%");lyTop.add(inpI);
        lyTop.addCol("20%");lyTop.add(inpF);
        lyTop.addCol("30%");lyTop.add(Ncall);
        lyTop.addCol("40%");lyTop.add(Ejecu);
        lyTop.addCol("30%");
        lyTop.addCol("2%");lyTop.add(actualizar);
        topContainer.add(lyTop);
        
        Layout lyBOTTOM = new Layout();lyBOTTOM.addRow();
        lyBOTTOM.addCol("40%");
        lyBOTTOM.addCol("5%");lyBOTTOM.add(Llegok);
        lyBOTTOM.addCol("5%");lyBOTTOM.add(AplEnc);
        lyBOTTOM.addCol("5%");
        bottomContainer.add(lyBOTTOM);
       
        grid.setRequired(false);
        
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setShowPreview(true);
        
        // The ten columns must stay in the same order as the ten setValue calls below, since
        // values are assigned by position.
        grid.addColumn("IdNumero", "#", CommonConstants.AlignType.Center,  30);
        grid.addColumn("IdProspecto", "Clave", 0);
        grid.addColumn("IdSeguimiento", "Seguimiento", 0);
        grid.addColumn("IdEncuesta", "IdEncuesta", 0);
        grid.addColumn("Prospecto", "Nombre", CommonConstants.AlignType.Left, 300);
        grid.addColumn("Descripcion", "Status", CommonConstants.AlignType.Center, 0);
        grid.addColumn("Fecha", "Programada", CommonConstants.AlignType.Center, 200);
        grid.addColumn("fecha", "fecha", CommonConstants.AlignType.Center, 0);
        grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Center, 300);
        grid.addColumn("NoShow","No Show", CommonConstants.AlignType.Center, 50);
        
        // The row number only advances for rows actually added, so numbering has no gaps when the
        // two-or-more filter skips prospects.
        int i = 1;
        try {
            ConnectionManager manager = new ConnectionManager(getServerPoolName());
            try {
                if (manager.executeQuery(getSentenceReagendarAdministrador(Status, IdEncuesta, inicio, fin, IdEjecutivo, TipoActividadDetalle, TipoActividad))){
                    while (manager.next()){
                        // 2 o más no show: solo los prospectos con más de una falta
                        if (Status.equals("0") && getSentenceNoshow(manager.getString("IdProspecto"), TipoActividadDetalle, TipoActividad) < 2) continue;
                        grid.addRow();
                        // The running counter fills the # column.
                        grid.setValue(String.valueOf(i));
                        grid.setValue(manager.getString("IdProspecto"));
                        grid.setValue(manager.getString("IdSeguimiento"));
                        grid.setValue(manager.getString("IdEncuesta"));
                        grid.setValue(manager.getString("Prospecto"));
                        grid.setValue(manager.getString("Descripcion"));
                        grid.setValue(manager.getString("Fecha"));
                        // The Programada field, formatted year-month-day, fills the column
                        // declared as fecha.
                        grid.setValue(manager.getString("Programada"));
                        grid.setValue(manager.getString("Ejecutivo"));
                        // The no-show count runs one extra query per row; with filter 0 the same
                        // count was already computed once for the skip test.
                        grid.setValue(String.valueOf(getSentenceNoshow(manager.getString("IdProspecto"), TipoActividadDetalle, TipoActividad )));
                        i=i+1;
                    }
                }
            }catch (Exception ex){
                registerError("initGrid.ConnectionManager", ex);
            }
            // close() is reached after the inner catch, so the connection is released whether or
            // not the query succeeded.
            manager.close();
        }catch (Exception ex){
            registerError("initGrid", ex);
        }
        
    }
}
