/*
 * Builds a page that shows two prospects flagged as duplicates side by side, picks which one is
 * predominant, and offers buttons to unlock, merge or dismiss them. initForm reads the pair from
 * the request and chooses the predominant record by one of three rule sets: a brand list, a system
 * switch, or stage and sub-campaign checks. It then renders three columns: predominant data,
 * duplicate data with a per-field action select, and an editable merged record. The panel builders
 * share the idProspectoUno, idProspectoDos and fca fields, so they must run in the order initForm
 * calls them.
 */
package com.caldedex.web.pages.prospectos.duplicados.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.marca.Etapas;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page for the duplicate-prospect screen. It inherits request access, form and frame building,
 * parameter helpers and database access from CALDEDEXCommonCodeUnified. It keeps its working state
 * in three instance fields, so each instance is built around one request and response pair and
 * renders that request's page.
 */
public class FormPage extends CALDEDEXCommonCodeUnified 
{   
    /**
     * appImage, appTitle and appFocusControl go to the superclass constructor. appName and
     * appListTitle are passed to initForm, and appName also titles the frame that holds the form.
     */
    protected static final String appImage = "actions/duplicados.png";
    protected static final String appTitle = "Prospectos Duplicados";
    protected static final String appName = "Prospectos Duplicados";
    protected static final String appURL = "prospectos/duplicados";
    protected static final String appListTitle = "Prospectos Duplicados";
    protected static final String appFocusControl = "IdPropietario";
    
    /**
     * Passes the request and response to the base page together with the fixed image, title and
     * focus-control constants. Nothing is rendered here; the page is built only when initForm is
     * called.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);		
    }

    /**
     * Holds the duplicate prospect's id. getDatosSegundo writes it and getDatosUnir reads it, so
     * the merge panel sees an empty id unless the duplicate panel was built first.
     */
    private String idProspectoDos = "";
    /**
     * Holds the predominant prospect's id. getDatosPrimero writes it and getDatosSegundo reads it,
     * to load the predominant record and preselect the phone and e-mail actions against its free
     * slots.
     */
    private String idProspectoUno = "";
    /**
     * Set by isFCA before any other decision. initForm reads it to choose the day-based rule set,
     * and both data panels read it to hide the Principal checkbox when it is true.
     */
    private boolean fca = false;

    // Prepara el formulario
    public void initForm(CommonConstants.TransactionType transaction) throws ParseException 
    {
            // Builds the whole page. It resolves the two prospect ids, orders them into
            // predominant and duplicate, renders the three columns, and adds action buttons
            // according to profile and restrictions. A ParseException from getFecha is not caught
            // here and ends the call. Both flags are passed to the base initForm as false.
            boolean openDesktopPage = false;
            boolean reload = false;

            initForm(transaction, appName, appListTitle, openDesktopPage, reload);

            // Stores the value "D" under the session key ReturnURLThird before the form is
            // created, so it is set for every request that reaches this page.
            request.getSession().setAttribute("ReturnURLThird", "D");

            // Set style sheet
            addLink(getStyle("tabs.css"));

            // Crea la Forma
            addForm();
            // Creates the form, then a frame titled with appName, then the first row and a 160px
            // column, before any content is added.
            form.addFrame(appName);
            form.addRow();
            form.addCol("160px");

            // The id comes from either the IdProspecto parameter or a message lookup. It is an
            // empty string when neither parameter is valid.
            String IdProspecto = getSearchIdProspecto();
            Layout layout = new Layout("100%", "100%");
            boolean botones = true;

            // Re-adds the resolved id and the incoming navigation values as form parameters, so
            // requests posted from this page carry them forward.
            addParameter("IdProspecto", IdProspecto);
            addParameter("UrlReturn", getParameter("UrlReturn"));
            addParameter("Tipo", getParameter("Tipo"));
            addParameter("openDesktopPage", getParameter("openDesktopPage"));

            // Selecciona el prospecto a mostrar
            String IdPrimerProspectoTemp = IdProspecto;
            // An explicit IdProspectoSelect parameter, such as a choice made in the autocomplete,
            // overrides the automatically found duplicate. An empty result means there is no
            // second prospect, and the else branch further down handles that case.
            String IdSegundoProspectoTemp = isValidParameter("IdProspectoSelect") ? getParameter("IdProspectoSelect") : getPrimerDuplicado(IdProspecto);

            // Label of the unlock button. That button is added only when botones is true, and the
            // singular text is assigned only together with botones = false, so the button always
            // shows this plural text.
            String mensajeBoton = "No son prospectos duplicados";
            String IdPrimerProspecto;
            String IdSegundoProspecto;
            // When true, the Fuente and SubCampana controls in the duplicate and merge panels are
            // rendered disabled. The brand-list path always sets it. The sub-campaign path sets it
            // only when exactly one of the two prospects passes getSubcampanas.
            boolean disabled = false;

            // Must run before the branch below reads fca. It also has to run before the data
            // panels are built, because they hide the Principal checkbox based on the same flag.
            isFCA(IdPrimerProspectoTemp, IdSegundoProspectoTemp);

            // Both registration timestamps are loaded only when a second prospect exists. getFecha
            // throws ParseException if a prospect has no Registro row.
            if(!"".equals(IdSegundoProspectoTemp))
            {
                    Date fechaPrimer = getFecha(IdPrimerProspectoTemp);
                    Date fechaSegundo = getFecha(IdSegundoProspectoTemp);

                    // Brand-list rule set. Each prospect is first tested with getDuplicadoDias,
                    // and the outcome decides between an earliest-wins rule with a status check, a
                    // single-compliant rule, and a latest-wins fallback.
                    if(fca)
                    {
                            // Each flag is true when the days since that prospect's first contact
                            // do not exceed the day limit of its first-contact type.
                            boolean cumpleUno = getDuplicadoDias(IdPrimerProspectoTemp);
                            boolean cumpleDos = getDuplicadoDias(IdSegundoProspectoTemp);

                            // Both prospects are within their limits. The earlier-registered
                            // prospect becomes predominant, unless its status Tipo is "R" or "S",
                            // in which case the other one does. Example: first registered before
                            // second with a status Tipo of "A" gives first as predominant; with
                            // Tipo "R", second becomes predominant.
                            if(cumpleUno && cumpleDos)
                            {
                                    if(fechaPrimer.before(fechaSegundo))
                                    {
                                            // Agrega el registro como principal
                                            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                            // Only the earlier prospect's status is checked in
                                            // this branch; the later one's status does not affect
                                            // the outcome.
                                            prospecto.search("IdProspecto='"+escapeSql(IdPrimerProspectoTemp)+"'");
                                            Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                            // The Status lookup uses the configured pool and brand
                                            // database and appends the getMarcaProspecto filter.
                                            // This differs from the panel builders, which read
                                            // Status from getBrandDatabase without that filter.
                                            status.search(" IdStatus='"+prospecto.getValue("IdStatus")+"' "+getMarcaProspecto());

                                            if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                            {
                                                    IdPrimerProspecto = IdSegundoProspectoTemp;
                                                    IdSegundoProspecto = IdPrimerProspectoTemp;
                                            }
                                            else
                                            {
                                                    IdPrimerProspecto = IdPrimerProspectoTemp;
                                                    IdSegundoProspecto = IdSegundoProspectoTemp;
                                            }
                                    }
                                    else
                                    {
                                            // Agrega el registro como principal
                                            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                            // This branch is reached when the first prospect is
                                            // not strictly earlier, which includes identical
                                            // timestamps, so on a tie the second prospect is
                                            // treated as the earlier one.
                                            prospecto.search("IdProspecto='"+escapeSql(IdSegundoProspectoTemp)+"'");
                                            Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                            status.search(" IdStatus='"+prospecto.getValue("IdStatus")+"' "+getMarcaProspecto());

                                            if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                            {
                                                    IdPrimerProspecto = IdPrimerProspectoTemp;
                                                    IdSegundoProspecto = IdSegundoProspectoTemp;
                                            }
                                            else
                                            {
                                                    IdPrimerProspecto = IdSegundoProspectoTemp;
                                                    IdSegundoProspecto = IdPrimerProspectoTemp;
                                            }
                                    }
                            }
                            else
                            {
                                    // Only one prospect is within its limit. That compliant
                                    // prospect becomes predominant unless its status Tipo is "R"
                                    // or "S", in which case the other prospect becomes
                                    // predominant.
                                    if(cumpleUno)
                                    {
                                            // Agrega el registro como principal
                                            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                            prospecto.search("IdProspecto='"+escapeSql(IdPrimerProspectoTemp)+"'");
                                            Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                            status.search(" IdStatus='"+prospecto.getValue("IdStatus")+"' "+getMarcaProspecto());

                                            if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                            {
                                                    IdPrimerProspecto = IdSegundoProspectoTemp;
                                                    IdSegundoProspecto = IdPrimerProspectoTemp;
                                            }
                                            else
                                            {
                                                    IdPrimerProspecto = IdPrimerProspectoTemp;
                                                    IdSegundoProspecto = IdSegundoProspectoTemp;
                                            }
                                    }
                                    else
                                    {
                                            if(cumpleDos)
                                            {
                                                    // Agrega el registro como principal
                                                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                                    prospecto.search("IdProspecto='"+escapeSql(IdSegundoProspectoTemp)+"'");
                                                    Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                                    status.search(" IdStatus='"+prospecto.getValue("IdStatus")+"' "+getMarcaProspecto());

                                                    if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                                    {
                                                            IdPrimerProspecto = IdPrimerProspectoTemp;
                                                            IdSegundoProspecto = IdSegundoProspectoTemp;
                                                    }
                                                    else
                                                    {
                                                            IdPrimerProspecto = IdSegundoProspectoTemp;
                                                            IdSegundoProspecto = IdPrimerProspectoTemp;
                                                    }
                                            }
                                            else
                                            {
                                                    // Neither prospect is within its limit, so the
                                                    // later-registered one becomes predominant. On equal
                                                    // timestamps after() is false, so the second
                                                    // prospect wins.
                                                    if(fechaPrimer.after(fechaSegundo))
                                                    {
                                                            // Agrega el registro como principal
                                                            IdPrimerProspecto = IdPrimerProspectoTemp;
                                                            IdSegundoProspecto = IdSegundoProspectoTemp;
                                                    }
                                                    else
                                                    {
                                                            // Agrega el registro como principal
                                                            IdPrimerProspecto = IdSegundoProspectoTemp;
                                                            IdSegundoProspecto = IdPrimerProspectoTemp;
                                                    }
                                            }
                                    }
                            }
                            // Every outcome of the brand-list rule set locks the Fuente and
                            // SubCampana actions, whichever prospect ended up predominant.
                            disabled = true;
                    }
                    else if("1".equals(getParametroDeSistema("Habilitar", "DuplicadosGM")))
                    {
                            // Applies when the DuplicadosGM switch equals "1". It uses the same
                            // earliest-wins rule as the both-compliant case, with the same "R"/"S"
                            // status swap, but without the day check, and it leaves disabled
                            // false.
                            if(fechaPrimer.before(fechaSegundo))
                            {
                                    // Agrega el registro como Principal
                                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                    prospecto.search("IdProspecto='"+escapeSql(IdPrimerProspectoTemp)+"'");
                                    Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                    status.search(" IdStatus='"+prospecto.getValue("IdStatus")+"' "+getMarcaProspecto());

                                    if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                    {
                                            IdPrimerProspecto = IdSegundoProspectoTemp;
                                            IdSegundoProspecto = IdPrimerProspectoTemp;
                                    }
                                    else
                                    {
                                            IdPrimerProspecto = IdPrimerProspectoTemp;
                                            IdSegundoProspecto = IdSegundoProspectoTemp;
                                    }
                            }
                            else
                            {
                                    // Agrega el registro como Principal
                                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                    prospecto.search("IdProspecto='"+escapeSql(IdSegundoProspectoTemp)+"'");
                                    Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                    status.search(" IdStatus='"+prospecto.getValue("IdStatus")+"' "+getMarcaProspecto());

                                    if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                    {
                                            IdPrimerProspecto = IdPrimerProspectoTemp;
                                            IdSegundoProspecto = IdSegundoProspectoTemp;
                                    }
                                    else
                                    {
                                            IdPrimerProspecto = IdSegundoProspectoTemp;
                                            IdSegundoProspecto = IdPrimerProspectoTemp;
                                    }
                            }

                    }
                    else
                    {
                            // Stage-based ranking, used when neither of the rule sets above
                            // applies and multi-follow-up mode is on. Each prospect is ranked by
                            // the stage of its latest follow-up, and the higher rank becomes
                            // predominant.
                            if(isMultiSeguimiento())
                            {
                                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                    // Takes only the newest follow-up, ordered by Registro
                                    // descending and limited to one row. Its activity detail
                                    // supplies both the status and the stage id used below.
                                    seguimientos.search("IdProspecto='"+escapeSql(IdPrimerProspectoTemp)+"' Order by Registro DESC limit 1");
                                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",true));
                                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '"+seguimientos.getValue("IdTipoActividadDetalle")+"' "+getMarcaProspecto());
                                    Status status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                    status.search(" IdStatus='"+tipoActividadDetalle.getValue("IdStatus")+"' "+getMarcaProspecto());

                                    int etapa1, etapa2;

                                    // A latest status of Tipo "R" or "S" ranks the prospect as 0,
                                    // which places it below any stage whose Orden is positive.
                                    if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                    {
                                            etapa1 = 0;
                                    }
                                    else
                                    {
                                            Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                            etapas.search("IdEtapa='"+tipoActividadDetalle.getValue("IdEtapa")+"'");
                                            etapa1 = etapas.getInt("Orden");
                                    }

                                    seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                    seguimientos.search("IdProspecto='"+escapeSql(IdSegundoProspectoTemp)+"' Order by Registro DESC limit 1");
                                    tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",true));
                                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '"+seguimientos.getValue("IdTipoActividadDetalle")+"' "+getMarcaProspecto());
                                    status = new Status(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                    status.search(" IdStatus='"+tipoActividadDetalle.getValue("IdStatus")+"' "+getMarcaProspecto());


                                    if("R".equals(status.getValue("Tipo")) || "S".equals(status.getValue("Tipo")))
                                    {
                                            etapa2 = 0;
                                    }
                                    else
                                    {
                                            Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool",false)), dataBaseConfiguration("marca",false));
                                            etapas.search("IdEtapa='"+tipoActividadDetalle.getValue("IdEtapa")+"'");
                                            etapa2 = etapas.getInt("Orden");
                                    }

                                    // The higher Orden wins. A tie keeps the request's own
                                    // prospect as predominant. Example: etapa1 = 2 and etapa2 = 5
                                    // makes the second prospect predominant; 3 and 3 keeps the
                                    // first.
                                    if(etapa1 > etapa2)
                                    {
                                            IdPrimerProspecto = IdPrimerProspectoTemp;
                                            IdSegundoProspecto = IdSegundoProspectoTemp;
                                    }
                                    else
                                    {
                                            if(etapa2 > etapa1)
                                            {
                                                    IdPrimerProspecto = IdSegundoProspectoTemp;
                                                    IdSegundoProspecto = IdPrimerProspectoTemp;
                                            }
                                            else
                                            {
                                                    IdPrimerProspecto = IdPrimerProspectoTemp;
                                                    IdSegundoProspecto = IdSegundoProspectoTemp;
                                            }
                                    }
                            }
                            else
                            {

                                    // Sub-campaign ranking, used when multi-follow-up mode is off.
                                    // If getSubcampanas is true for both prospects or for neither,
                                    // the later-registered one wins, and equal timestamps favour
                                    // the second prospect. If it is true for exactly one, that one
                                    // wins and the Fuente and SubCampana actions are locked.
                                    if(getSubcampanas(IdPrimerProspectoTemp) && getSubcampanas(IdSegundoProspectoTemp))
                                    {
                                            if(fechaPrimer.after(fechaSegundo))
                                            {
                                                    // Agrega el registro como principal
                                                    IdPrimerProspecto = IdPrimerProspectoTemp;
                                                    IdSegundoProspecto = IdSegundoProspectoTemp;
                                            }
                                            else
                                            {
                                                    // Agrega el registro como principal
                                                    IdPrimerProspecto = IdSegundoProspectoTemp;
                                                    IdSegundoProspecto = IdPrimerProspectoTemp;
                                            }
                                    }
                                    else if(getSubcampanas(IdPrimerProspectoTemp))
                                    {
                                            // Agrega el registro como principal
                                            IdPrimerProspecto = IdPrimerProspectoTemp;
                                            // The first prospect alone passes getSubcampanas, so
                                            // it becomes predominant and disabled is set to lock
                                            // the source and sub-campaign actions.
                                            IdSegundoProspecto = IdSegundoProspectoTemp;
                                            disabled = true;
                                    }
                                    else if(getSubcampanas(IdSegundoProspectoTemp))
                                    {
                                            // Agrega el registro como principal
                                            IdPrimerProspecto = IdSegundoProspectoTemp;
                                            // Mirror of the case above for the second prospect,
                                            // which is placed in the predominant slot.
                                            IdSegundoProspecto = IdPrimerProspectoTemp;
                                            disabled = true;
                                    }
                                    else if(fechaPrimer.after(fechaSegundo))
                                    {
                                            // Agrega el registro como principal
                                            IdPrimerProspecto = IdPrimerProspectoTemp;
                                            // Neither prospect passes getSubcampanas, so
                                            // registration order decides, exactly as in the case
                                            // where both pass.
                                            IdSegundoProspecto = IdSegundoProspectoTemp;
                                    }
                                    else
                                    {
                                            // Agrega el registro como principal
                                            IdPrimerProspecto = IdSegundoProspectoTemp;
                                            IdSegundoProspecto = IdPrimerProspectoTemp;
                                    }
                            }
                    }
            }
            else
            {
                    // No duplicate was found. The request's prospect is shown alone, the duplicate
                    // panel gets an empty id, and botones = false makes that panel offer a search
                    // field and suppresses the unlock button.
                    IdPrimerProspecto = IdProspecto;
                    IdSegundoProspecto = "";
                    botones = false;
                    mensajeBoton = "No es prospecto duplicado";
            }


            // Origen de datos inicial
            layout.addRow();
            // The similarity text is computed from the final ordered pair. When there is no
            // duplicate, the second id passed is empty.
            String mensaje = "Los prospectos tienen "+getPorcentajeDeSemejanza(IdPrimerProspecto, IdSegundoProspecto)+" de coincidencia.";
            layout.addCol("100%");
            layout.add(new HTMLLabel(null, null, null, "font-weight:bold; color: #000000;", null, mensaje));
            // A 70% row holds the three 33% columns: predominant tabs, duplicate tabs and the
            // merge panel.
            layout.addRow("70%");
            layout.addCol("33%");

            // Tab container ids are built from the inherited id plus a suffix. Tabs1 and Tabs2
            // keep the two prospects' tab sets distinct on the same page.
            Tabs tabs = new Tabs(id  + "Tabs1", CommonConstants.PositionType.Top);
            tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);
            // Building the predominant panel sets idProspectoUno. It must happen before the
            // duplicate panel is built, which reads that field.
            tabs.add(getControlFormPrimer(IdPrimerProspecto));

            // The follow-ups tab loads through a URL with Duplicados=1. The id is concatenated
            // without encoding, so it is sent exactly as stored.
            tabs.addTab(
                            getSystemImage("actions/record.png"), 
                            "Seguimientos", 
                            "",
                            "Contiene los seguimientos del prospecto.", 
                            getURL("prospectos/manager/seguimientos.html?IdProspecto=" + IdPrimerProspecto+"&Duplicados=1"));

            layout.add(tabs); 	

            // On mobile, starting a new row between the columns stacks them vertically instead of
            // placing them side by side.
            if("1".equals(getIsMobile()))
            {
                    layout.addRow();
            }

            layout.addCol("33%");
            tabs = new Tabs(id  + "Tabs2", CommonConstants.PositionType.Top);
            tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);
            // botones tells the duplicate panel whether a real duplicate exists, and disabled
            // locks its source and sub-campaign selects. Building it sets idProspectoDos, which
            // the merge panel needs next.
            tabs.add(getControlFormSegundo(IdSegundoProspecto, botones, disabled));
            tabs.addTab(
                            getSystemImage("actions/record.png"), 
                            "Seguimientos", 
                            "",
                            "Contiene los seguimientos del prospecto.", 
                            getURL("prospectos/manager/seguimientos.html?IdProspecto=" + IdSegundoProspecto +"&Duplicados=1"));

            layout.add(tabs); 

            if("1".equals(getIsMobile()))
            {
                    layout.addRow();
            } 

            layout.addCol("33%");
            // The merge panel is built last because it reads idProspectoDos, which is only set
            // while the duplicate panel is built. Its prefilled values come from the predominant
            // prospect.
            layout.add(getControlFormUnion(IdPrimerProspecto, disabled));
            form.add(layout);

            // Agrega los controles de navegación
            if("1".equals(getIsMobile()))
            {
                String returnUrl;
                // The null check must come before the switch, because a switch on a null String
                // throws NullPointerException. Any value other than "B" or "A" falls back to the
                // workspace page.
                if(null == getParameter("returnUrl"))
                {
                    returnUrl = "mobile/workspace.html";
                }
                else
                {
                    switch(getParameter("returnUrl"))
                    {
                        case "B": // Buscar
                            returnUrl = "mobile/prospecto/search.html";
                            break;
                        case "A": // Agenda
                            returnUrl = "mobile/scheduler/index.html";
                            break;
                        default:
                            returnUrl = "mobile/workspace.html";
                    }
                }

                // The chosen return page is stored in the session under ReturnUrl, and the back
                // button navigates there.
                request.getSession().setAttribute("ReturnUrl", returnUrl);
                frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa al menu principal").navigateTo("onclick", getURL(returnUrl), false);
            }

            // Action buttons appear only for sessions whose IdPerfil is 1 or 14. Each button
            // additionally requires its own Duplicados restriction.
            if(getSessionInteger("IdPerfil") == 1 || getSessionInteger("IdPerfil") == 14)
            {
                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospecto.search("IdProspecto='"+escapeSql(IdSegundoProspecto)+"'");
                    // Merging is hidden only when both conditions hold: the Borrar/ProspectoLeads
                    // parameter is "1", and the duplicate's IdFuente equals the Fuente/Internet
                    // parameter. In every other case validarBorradoLeads is true.
                    boolean validarBorradoLeads = !"1".equals(getParametroDeSistema("Borrar", "ProspectoLeads")) || !getParametroDeSistema("Fuente", "Internet").equals(prospecto.getValue("IdFuente"));

                    // Unlock is offered only when a duplicate is shown, so a single-prospect page
                    // never gets it. The button posts the ordered ids and the navigation
                    // parameters to unlock.html.
                    if(botones && getRestriccion("Duplicados", "Desbloquea el prospecto duplicado"))
                    {
                            frame.addButton(
                                            getSystemImage("actions/cancel.png"), 
                                            mensajeBoton, 
                                            "Desbloquea el prospecto duplicado", 
                                            CommonConstants.ButtonsType.Normal)
                                            .submit("onclick", getURL("prospectos/duplicados/unlock.html"))
                                            .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                                            .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                                            .addParameter("IdProspectoSegundo", IdSegundoProspecto)
                                            .addParameter("UrlReturn", getParameter("UrlReturn"))
                                            .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                                            .addParameter("returnUrl", getParameter("returnUrl"));
                    }

                    // Posts the ordered pair to unirprospectos.html. The merge inputs and action
                    // selects rendered above are part of the submitted form.
                    if(validarBorradoLeads && getRestriccion("Duplicados", "Unir prospectos"))
                    {
                            frame.addButton(
                                            getSystemImage("actions/duplicated.png"), 
                                            "Unir prospectos", 
                                            "Une los prospectos duplicados", 
                                            CommonConstants.ButtonsType.Normal)
                                            .submit("onclick", getURL("prospectos/duplicados/bdc/unirprospectos.html"))
                                              .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                                              .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                                            .addParameter("IdProspectoSegundo", IdSegundoProspecto)
                                            .addParameter("UrlReturn", getParameter("UrlReturn"))
                                            .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                                            .addParameter("returnUrl", getParameter("returnUrl"));
                    }

                    // Counts against the id from the request, not against the reordered
                    // predominant id. The button appears when that id occurs in more than one row
                    // of the duplicate-pairs table.
                    if(getCountProspecto(IdProspecto)>1 && getRestriccion("Duplicados", "Ninguno es duplicado"))
                    {
                            frame.addButton(
                                            getSystemImage("actions/cancel.png"), 
                                            "Ninguno es duplicado", 
                                            "Desbloquea todos los prospectos duplicados asociados al prospecto", 
                                            CommonConstants.ButtonsType.Normal)
                                            .submit("onclick", getURL("prospectos/duplicados/noneduplicate.html"))
                                            .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                                            .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                                            .addParameter("IdProspectoSegundo", IdSegundoProspecto)
                                            .addParameter("UrlReturn", getParameter("UrlReturn"))
                                            .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                                            .addParameter("returnUrl", getParameter("returnUrl"));
                    }

            }
            // The buttons were already attached to the inherited frame above, so only the form is
            // added here before the frame is placed on the page.
            frame.add(form);
            super.add(frame);
    }

    /**
     * Sets fca to true when the brand of either prospect appears in the ReglasDuplicados/Marcas
     * list. The first prospect is checked first, and the second is queried only if the first does
     * not match. Results go to the field rather than a return value.
     */
    private void isFCA(String idProspectoUno, String idProspectoDos)
    {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='"+escapeSql(idProspectoUno)+"'");
            Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
            // The distributor is taken from the prospect's IdDistribuidor. If that field is empty,
            // the session's IdBaseDeDatos is used instead, and the lookup runs against the
            // sicopbdc datasource.
            distribuidores.search("IdDistribuidor='"+(prospectos.isEmpty("IdDistribuidor") ? getSessionValue("IdBaseDeDatos") : prospectos.getValue("IdDistribuidor"))+"'");
            String idMarcas = getParametroDeSistema("Marcas", "ReglasDuplicados");

            // The brand comes from the distributor row. If no distributor is found, the session's
            // IdMarca is used.
            fca = getTokenidMarca(idMarcas, (distribuidores.isEmpty()) ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca")); 

            if (!fca)
            {
                    prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospectos.search("IdProspecto='"+escapeSql(idProspectoDos)+"'");
                    distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                    distribuidores.search("IdDistribuidor='"+(prospectos.isEmpty("IdDistribuidor") ? getSessionValue("IdBaseDeDatos") : prospectos.getValue("IdDistribuidor"))+"'");
                    fca = getTokenidMarca(idMarcas, (distribuidores.isEmpty()) ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca")); 
            }
    }

    /**
     * Splits a comma-separated list and returns true on the first exact, case-sensitive match.
     * Tokens are not trimmed. Example: list "3,7,12" with "7" gives true; list "3, 7" with "7"
     * gives false, because the token is " 7". An empty list gives false.
     */
    private boolean getTokenidMarca(String idMarcas, String idMarca)
    {
            StringTokenizer st = new StringTokenizer(idMarcas, ",");
            boolean ban = false;
            while (st.hasMoreTokens()) 
            {
                    if(idMarca.equals(st.nextToken()))
                    {
                            ban = true;
                            break;
                    }
            } 
            return ban;
    }


    /**
     * Returns true when the absolute number of days between the prospect's PrimerContacto and
     * today is at most the Dias value of its first-contact type. Example: 10 days with Dias 15
     * gives true; 20 days gives false.
     */
    private boolean getDuplicadoDias(String idProspecto)
    {
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.search("IdProspecto='"+escapeSql(idProspecto)+"'");
            // LocalDate.parse accepts only an ISO date such as yyyy-MM-dd. A value with a time
            // part, or an empty value, throws DateTimeParseException.
            LocalDate myDate = LocalDate.parse(prospecto.getValue("PrimerContacto"));
            LocalDate currentDate = LocalDate.now();
            long dias;
            long numberOFDays = ChronoUnit.DAYS.between(myDate, currentDate);

            // Taking the absolute value makes a first-contact date in the future count the same as
            // one the same number of days in the past.
            if(numberOFDays < 0)
                    dias = (numberOFDays*-1);
            else
                    dias = numberOFDays;

            TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            contacto.search("IdTipoPrimerContacto='"+prospecto.getValue("IdTipoPrimerContacto")+"'");
            // The day limit is read from the brand database through getBrandDatabase, using the
            // prospect's IdTipoPrimerContacto.
            int diasReactivar = contacto.getInt("Dias");

            return diasReactivar>=dias;
    }


    /**
     * Reads the prospect's Registro column from the schema named by the session's BaseDeDatos and
     * parses it with the pattern yyyy-MM-dd HH:mm:ss. If no row matches, the empty string reaches
     * parse, which throws ParseException.
     */
    private java.util.Date getFecha(String IdProspecto) throws ParseException
    {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = "";

            ConnectionManager command = getConnectionManager(getServerPoolName());
            StringBuilder sb = new StringBuilder();
            sb.append("Select  Registro From "); 
            sb.append(getSessionValue("BaseDeDatos"));
            sb.append(".Prospectos Where IdProspecto='");
            sb.append(escapeSql(IdProspecto));
            sb.append("';"); 
            command.executeQuery(sb.toString());

            if (command.next())
            {
                    date = command.getString("Registro");
            }

            // The connection is closed before parsing, so a parse failure does not leave it open.
            command.close();
            return df.parse(date);
    }


    /**
     * Returns the prospect's Lead flag as read by getBoolean on the dealer-database record.
     */
    private boolean isLead(String idProspecto)
    {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='"+escapeSql(idProspecto)+"'");
            return prospectos.getBoolean("Lead");
    }

    /**
     * Returns true whenever FechaCompartido differs from the single literal value it is compared
     * with, and that includes an empty value.
     */
    private boolean isAssig(String idProspecto)
    {
            boolean ban = false;
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='"+escapeSql(idProspecto)+"'");
            if(!"1900-01-01".equals(prospectos.getValue("FechaCompartido")))
                    ban = true;

            return ban;
    }

    // Crea la view de la Forma
    private Frame getControlFormPrimer(String IdProspecto)
    {
            // Wraps the predominant prospect's read-only panel in a frame with the fixed id
            // PrimerFrame.
            Frame frameDatos = new Frame("PrimerFrame", getSystemImage("actions/duplicated.png"), "Prospecto predominante");
            frameDatos.add(getDatosPrimero(IdProspecto));
            return frameDatos;
    }

    /**
     * Wraps the duplicate panel in a frame with the fixed id SegundoFrame. The duplicate and
     * disabled flags are passed through unchanged.
     */
    private Frame getControlFormSegundo(String IdProspecto, boolean duplicado, boolean disabled)
    {
            Frame frameDatos = new Frame("SegundoFrame", getSystemImage("actions/duplicated.png"), "Prospecto duplicado");
            frameDatos.add(getDatosSegundo(IdProspecto, duplicado, disabled));
            return frameDatos;
    }

    /**
     * Wraps the editable merge panel in a frame with the fixed id UnionFrame. The panel's values
     * are taken from the given predominant id.
     */
    private Frame getControlFormUnion(String IdProspecto, boolean disabled)
    {
            Frame frameDatos = new Frame("UnionFrame", getSystemImage("actions/prospect.png"), "Union de prospectos");
            frameDatos.add(getDatosUnir(IdProspecto, disabled));
            return frameDatos;
    }

    // Crea el panel de datos del prospecto
    private Layout getDatosPrimero(String IdProspecto)
    {
            // Stores the id for getDatosSegundo. The predominant panel is rendered entirely as
            // read-only viewers, in 41px rows.
            idProspectoUno = IdProspecto;
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='"+escapeSql(IdProspecto)+"'");
            Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivo.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
            Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
            // Sub-campaigns are looked up in the brand database first, and the dealer database is
            // tried only if the brand lookup finds nothing.
            SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
            subCampana.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");

            if(subCampana.isEmpty())
            {
                    subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                    subCampana.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");
            }

            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            status.search("IdStatus='"+prospectos.getValue("IdStatus")+"'");

            // The predominant side's Principal option starts checked, while the duplicate side's
            // starts unchecked. Clicking either one submits to select/principal.html.
            InputCheckbox box = new InputCheckbox("Prospecto1", "Principal", 1);
            box.addOption("0", "", true).submit("onclick", getURL("prospectos/duplicados/bdc/select/principal.html"), false);

            DisplayContainer container = new DisplayContainer("ContainerProspecto1");
            // The checkbox is shown only when the ReactivacionGM switch is not "1" and fca is
            // false. Otherwise the container is added empty, so the column keeps its width.
            if(!"1".equals(getParametroDeSistema("Habilitar", "ReactivacionGM")) && !fca)
                    container.add(box);

            Layout layout = new Layout("100%");
            layout.addRow("41px");
            layout.addCol("33.3%");
            layout.add(new Viewer("ClavePrimerProspecto", "Clave", prospectos.getValue("IdProspecto")));
            layout.addCol("33.3%");
            layout.add(new Viewer("StatusPrimerProspecto", "Status", status.getValue("Nombre")));
            layout.addCol("33.3%");
            layout.add(container);
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("EjecutivoPrimerProspecto", "Ejecutivo", ejecutivo.isEmpty() ? "" : ejecutivo.getNombreCompleto()));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("NombrePrimerProspecto", "Nombre", prospectos.getValue("Nombre")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Nombre2PrimerProspecto", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("PaternoPrimerProspecto", "Paterno", prospectos.getValue("Paterno")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("MaternoPrimerProspecto", "Materno", prospectos.getValue("Materno")));
            layout.addRow("41px");
            layout.addCol("100%");
            // The Fuente lookup is deferred until its row is built. It uses the prospect's
            // IdFuente against the brand database.
            fuentes.search("IdFuente='"+prospectos.getValue("IdFuente")+"'");
            layout.add(new Viewer("FuentePrimerProspecto", "Fuente", fuentes.getValue("Nombre")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("SubcCampanaPrimerProspecto", "SubCampana", subCampana.getValue("Nombre")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Telefono1PrimerProspecto", "Telefono 1", prospectos.getValue("Telefono1")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Ext3PrimerProspecto", "Ext", prospectos.getValue("Ext3")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Telefono2PrimerProspecto", "Telefono 2", prospectos.getValue("Telefono2")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Ext4PrimerProspecto", "Ext", prospectos.getValue("Ext4")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CelularPrimerProspecto", "Telefono 3", prospectos.getValue("Celular")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Ext5PrimerProspecto", "Ext", prospectos.getValue("Ext5")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Oficina1PrimerProspecto", "Telefono 4", prospectos.getValue("Oficina1")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Ext1PrimerProspecto", "Ext", prospectos.getValue("Ext1")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Oficina2PrimerProspecto", "Telefono 5", prospectos.getValue("Oficina2")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Ext2PrimerProspecto", "Ext", prospectos.getValue("Ext2")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("eMailPrimerProspecto", "eMail", prospectos.getValue("eMail")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("eMailOficinaPrimerProspecto", "eMail Oficina", prospectos.getValue("eMailOficina")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CallePrimerProspecto", "Calle Particular", prospectos.getValue("Calle")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CalleNoPrimerProspecto", "No. Particular", prospectos.getValue("CalleNo")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("ColoniaPrimerProspecto", "Colonia Particular", prospectos.getValue("Colonia")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CiudadPrimerProspecto", "Ciudad Particular", prospectos.getValue("Ciudad")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("MunicipioPrimerProspecto", "Municipio Particular", prospectos.getValue("Municipio")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CPPrimerProspecto", "C.P. Particular", prospectos.getValue("CP")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CalleOficinaPrimerProspecto", "Calle Oficina", prospectos.getValue("CalleOficina")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CalleNoOficinaPrimerProspecto", "No. Oficina", prospectos.getValue("CalleNoOficina")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("ColoniaOficinaPrimerProspecto", "Colonia Oficina", prospectos.getValue("ColoniaOficina")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CiudadOficinaPrimerProspecto", "Ciudad Oficina", prospectos.getValue("CiudadOficina")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("MunicipioOficinaPrimerProspecto", "Municipio Oficina", prospectos.getValue("MunicipioOficina")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("CPOficinaPrimerProspecto", "C.P. Oficina", prospectos.getValue("CPOficina")));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("EmpresaPrimerProspecto", "Empresa", prospectos.getValue("Empresa")));
            return layout;
    }

    // Crea el panel de datos del prospecto
    private Layout getDatosSegundo(String IdProspecto, boolean duplicado, boolean disabled)
    {
            // Stores the id for getDatosUnir. It also loads the predominant record from
            // idProspectoUno, so that getValue can preselect actions against that record's free
            // phone and e-mail slots.
            idProspectoDos = IdProspecto;
            Prospectos prospectosUno = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectosUno.search("IdProspecto='"+escapeSql(idProspectoUno)+"'");
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='"+escapeSql(IdProspecto)+"'");
            Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivo.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
            Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
            SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
            subCampana.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");

            if(subCampana.isEmpty())
            {
                    subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                    subCampana.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");
            }

            Layout layout = new Layout("100%");

            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            status.search("IdStatus='"+prospectos.getValue("IdStatus")+"'");
            InputCheckbox box = new InputCheckbox("Prospecto2", "Principal", 1);
            // The same select/principal.html target as the predominant checkbox, but unchecked by
            // default.
            box.addOption("0", "", false).submit("onclick", getURL("prospectos/duplicados/bdc/select/principal.html"), false);

            DisplayContainer container = new DisplayContainer("ContainerProspecto2");
            if(!"1".equals(getParametroDeSistema("Habilitar", "ReactivacionGM")) && !fca)
                    container.add(box);

            // When there is no real duplicate, a wider header row adds an autocomplete that
            // searches prospects. Its selection URL fills the duplicate slot with the chosen
            // prospect.
            if(!duplicado)
            {
                    InputAutoComplete autoComplete = new InputAutoComplete("Prospecto", "Prospecto", getURL("prospectos/duplicados/prospectossearchpopup.html"), 100, "", false);
                    autoComplete.setSelectionURL(getURL("prospectos/duplicados/setdatosprospectosearch.html"));
                    autoComplete.setTextColumnId("Prospecto");


                    layout.addRow("40px");
                    layout.addCol("60%");
                    layout.add(autoComplete);
                    layout.addCol("20%");
                    layout.add(new Viewer("ClaveSegundoProspecto", "Clave", prospectos.getValue("IdProspecto")));
                    layout.addCol("20%");
                    layout.add(new Viewer("StatusSegundoProspecto", "Status", status.getValue("Nombre")));
                    layout.addCol("5%");
                    layout.add(container);
            }
            else
            {
                    layout.addRow("40px");
                    layout.addCol("33.3%");
                    layout.add(new Viewer("ClaveSegundoProspecto", "Clave", prospectos.getValue("IdProspecto")));
                    layout.addCol("33.3%");
                    layout.add(new Viewer("StatusSegundoProspecto", "Status", status.getValue("Nombre")));
                    layout.addCol("33.3%");
                    layout.add(container);
            }

            layout.addRow("40px");
            layout.addCol("70%");
            // Each duplicate field row pairs a 70% viewer with a 30% action select, in 40px rows.
            // The select ids follow the pattern IdAccion plus the field name plus
            // SegundoProspecto.
            layout.add(new Viewer("EjecutivoSegundoProspecto", "Ejecutivo", ejecutivo.isEmpty() ? "" : ejecutivo.getNombreCompleto()));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionEjecutivoSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("NombreSegundoProspecto", "Nombre", prospectos.getValue("Nombre")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionNombreSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Nombre2SegundoProspecto", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionNombre2SegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("PaternoSegundoProspecto", "Paterno", prospectos.getValue("Paterno")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionPaternoSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("MaternoSegundoProspecto", "Materno", prospectos.getValue("Materno")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionMaternoSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            fuentes.search("IdFuente='"+prospectos.getValue("IdFuente")+"'");
            // When there is no real duplicate, Fuente and SubCampana show empty text instead of
            // names looked up for an empty id.
            layout.add(new Viewer("FuenteSegundoProspecto", "Fuente", (!duplicado) ? "" : fuentes.getValue("Nombre")));
            InputSelect inputSelect = getInputSelect("IdAccionFuenteSegundoProspecto");
            // Disabling is added as an HTML attribute. In standard HTML form submission, a
            // disabled select is left out of the posted data.
            if(disabled)
                    inputSelect.addAttribute("disabled", "disabled");
            layout.addCol("30%");
            layout.add(inputSelect);
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("SubCampanaSegundoProspecto", "SubCampana", (!duplicado) ? "" : subCampana.getValue("Nombre")));
            layout.addCol("30%");
            inputSelect = getInputSelect("IdAccionSubCampanaSegundoProspecto");
            if(disabled)
                    inputSelect.addAttribute("disabled", "disabled");
            layout.add(inputSelect);
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Telefono1SegundoProspecto", "Telefono 1", prospectos.getValue("Telefono1")));
            layout.addCol("30%");
            // getValue preselects a move target. It picks the predominant record's first free slot
            // and marks that slot "EN USO" on the loaded object, so later calls skip it. Call
            // order therefore matters: Telefono1, Telefono2 and Celular each take the next empty
            // slot among Telefono1, Telefono2 and Celular on the predominant record.
            layout.add(getInputSelect("IdAccionTelefono1SegundoProspecto", getValue(prospectosUno, "Telefono1", prospectos.getValue("Telefono1"))));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Ext3SegundoProspecto", "Ext", prospectos.getValue("Ext3")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionExt3SegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Telefono2SegundoProspecto", "Telefono 2", prospectos.getValue("Telefono2")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionTelefono2SegundoProspecto", getValue(prospectosUno, "Telefono2", prospectos.getValue("Telefono2"))));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Ext4SegundoProspecto", "Ext", prospectos.getValue("Ext4")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionExt4SegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CelularSegundoProspecto", "Teleono 3", prospectos.getValue("Celular")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCelularSegundoProspecto", getValue(prospectosUno, "Celular", prospectos.getValue("Celular"))));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Ext5SegundoProspecto", "Ext", prospectos.getValue("Ext5")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionExt5SegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Oficina1SegundoProspecto", "Telefono 4", prospectos.getValue("Oficina1")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionOficina1SegundoProspecto", getValue(prospectosUno, "Oficina1", prospectos.getValue("Oficina1"))));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Ext1SegundoProspecto", "Ext", prospectos.getValue("Ext1")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionExt1SegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Oficina2SegundoProspecto", "Telefono 5", prospectos.getValue("Oficina2")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionOficina2SegundoProspecto", getValue(prospectosUno, "Oficina2", prospectos.getValue("Oficina2"))));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("Ext2SegundoProspecto", "Ext", prospectos.getValue("Ext2")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionExt2SegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("eMailSegundoProspecto", "eMail", prospectos.getValue("eMail")));
            layout.addCol("30%");
            // E-mail preselection: "9" when the predominant eMail is empty or "@", otherwise "8"
            // when eMailOficina is empty or "@". A value claimed by the eMail row is marked "EN
            // USO" and is not offered again to the eMailOficina row.
            layout.add(getInputSelect("IdAccioneMailSegundoProspecto", getValue(prospectosUno, "eMail", prospectos.getValue("eMail"))));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("eMailOficinaSegundoProspecto", "eMail Oficina", prospectos.getValue("eMailOficina")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccioneMailOficinaSegundoProspecto", getValue(prospectosUno, "eMailOficina", prospectos.getValue("eMailOficina"))));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CalleSegundoProspecto", "Calle Particular", prospectos.getValue("Calle")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCalleSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CalleNoSegundoProspecto", "No. Particular", prospectos.getValue("CalleNo")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCalleNoSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("ColoniaSegundoProspecto", "Colonia Particular", prospectos.getValue("Colonia")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionColoniaSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CiudadSegundoProspecto", "Ciudad Particular", prospectos.getValue("Ciudad")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCiudadSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("MunicipioSegundoProspecto", "Municipio Particular", prospectos.getValue("Municipio")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionMunicipioSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CPSegundoProspecto", "C.P. Particular", prospectos.getValue("CP")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCPSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CalleOficinaSegundoProspecto", "Calle Oficina", prospectos.getValue("CalleOficina")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCalleOficinaSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CalleNoOficinaSegundoProspecto", "No. Oficina", prospectos.getValue("CalleNoOficina")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCalleNoOficinaSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("ColoniaOficinaSegundoProspecto", "Colonia Oficina", prospectos.getValue("ColoniaOficina")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionColoniaOficinaSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CiudadOficinaSegundoProspecto", "Ciudad Oficina", prospectos.getValue("CiudadOficina")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCiudadOficinaSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("MunicipioOficinaSegundoProspecto", "Municipio Oficina", prospectos.getValue("MunicipioOficina")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionMunicipioOficinaSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("CPOficinaSegundoProspecto", "C.P. Oficina", prospectos.getValue("CPOficina")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionCPOficinaSegundoProspecto"));
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(new Viewer("EmpresaSegundoProspecto", "Empresa", prospectos.getValue("Empresa")));
            layout.addCol("30%");
            layout.add(getInputSelect("IdAccionEmpresaSegundoProspecto"));
            return layout;
    }

    // Crea el panel de datos de la union de prospecto 
    protected Layout getDatosUnir(String IdProspecto, boolean disabled) 
    {
            // Builds the editable merged record from the predominant prospect, with duplicate data
            // filling the gaps. Blank phones are filled one by one from the duplicate's phones in
            // the order of getTelfono. Blank or "@" e-mails are filled from the duplicate's
            // e-mails. prospectosDos is loaded from idProspectoDos, so the duplicate panel must be
            // built first.
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='"+escapeSql(IdProspecto)+"'");
            Prospectos prospectosDos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectosDos.search("IdProspecto='"+escapeSql(idProspectoDos)+"'");
            Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivo.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
            Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
            SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
            subCampana.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");

            if(subCampana.isEmpty())
            {
                    subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                    subCampana.search("IdSubcampana='"+prospectos.getValue("IdSubcampana")+"'");
            }

            Layout layout = new Layout("100%");
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("Clave", "Clave", prospectos.getValue("IdProspecto")));

            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new Viewer("EjecutivoUnionProspecto", "Ejecutivo", ejecutivo.isEmpty() ? "" : ejecutivo.getNombreCompleto()));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("NombreUnionProspecto", "Nombre", 100, prospectos.getValue("Nombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Nombre2UnionProspecto", "Segundo Nombre", 100, prospectos.getValue("SegundoNombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("PaternoUnionProspecto", "Paterno", 100, prospectos.getValue("Paterno"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("MaternoUnionProspecto", "Materno", 100, prospectos.getValue("Materno"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            fuentes.search("IdFuente='"+prospectos.getValue("IdFuente")+"'");

            // Source and sub-campaign are text inputs here. Both are disabled under the same
            // condition as the duplicate panel's selects for these fields.
            InputText inputText = new InputText("FuenteUnionProspecto", "Fuente", 100, fuentes.getValue("Nombre"), false, CommonConstants.InputCaptureType.AnyCharacter);

            if(disabled)
                    inputText.addAttribute("disabled", "disabled");

            layout.add(inputText);
            layout.addRow("41px");
            layout.addCol("100%");

            inputText = new InputText("SubCampanaUnionProspecto", "SubCampana", 100, subCampana.getValue("Nombre"), false, CommonConstants.InputCaptureType.AnyCharacter);

            if(disabled)
                    inputText.addAttribute("disabled", "disabled");

            layout.add(inputText);
            layout.addRow("41px");
            layout.addCol("100%");
            // Each blank phone takes the next phone from the duplicate, and getTelfono clears the
            // one it took. Example: if the predominant Telefono1 and Celular are blank and the
            // duplicate has Telefono1 "A" and Oficina1 "B", Telefono1 receives "A" and Celular
            // receives "B".
            layout.add(new InputText("Telefono1UnionProspecto", "Telefono 1", 100, ("".equals(prospectos.getValue("Telefono1")) ? getTelfono(prospectosDos) : prospectos.getValue("Telefono1")), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Ext3UnionProspecto", "Ext", 100, prospectos.getValue("Ext3"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Telefono2UnionProspecto", "Telefono 2", 100, ("".equals(prospectos.getValue("Telefono2")) ? getTelfono(prospectosDos) : prospectos.getValue("Telefono2")), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Ext4UnionProspecto", "Ext", 100, prospectos.getValue("Ext4"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CelularUnionProspecto", "Telefono 3", 100, ("".equals(prospectos.getValue("Celular")) ? getTelfono(prospectosDos) : prospectos.getValue("Celular")), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Ext5UnionProspecto", "Ext", 100, prospectos.getValue("Ext5"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Oficina1UnionProspecto", "Telefono 4", 100, ("".equals(prospectos.getValue("Oficina1")) ? getTelfono(prospectosDos) : prospectos.getValue("Oficina1")), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Ext1UnionProspecto", "Ext", 100, prospectos.getValue("Ext1"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Oficina2UnionProspecto", "Telefono 5", 100, ("".equals(prospectos.getValue("Oficina2")) ? getTelfono(prospectosDos) : prospectos.getValue("Oficina2")), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("Ext2UnionProspecto", "Ext", 100, prospectos.getValue("Ext2"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            // A value of exactly "@" counts as missing here, just like an empty string, so the
            // duplicate's e-mail is offered in its place.
            layout.add(new InputText("eMailUnionProspecto", "eMail", 100, (("".equals(prospectos.getValue("eMail")) || "@".equals(prospectos.getValue("eMail"))) ? geteMail(prospectosDos) : prospectos.getValue("eMail")), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("eMailOficinaUnionProspecto", "eMail Oficina", 100, (("".equals(prospectos.getValue("eMailOficina")) || "@".equals(prospectos.getValue("eMailOficina"))) ? geteMail(prospectosDos) : prospectos.getValue("eMailOficina")), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CalleUnionProspecto", "Calle Particular", 100, prospectos.getValue("Calle"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CalleNoUnionProspecto", "No. Particular", 100, prospectos.getValue("CalleNo"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("ColoniaUnionProspecto", "Colonia Particular", 100, prospectos.getValue("Colonia"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CiudadUnionProspecto", "Ciudad Particular", 100, prospectos.getValue("Ciudad"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("MunicipioUnionProspecto", "Municipio Particular", 100, prospectos.getValue("Municipio"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CPUnionProspecto", "C.P. Particular", 100, prospectos.getValue("CP"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CalleOficinaUnionProspecto", "Calle Oficina", 100, prospectos.getValue("CalleOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CalleNoOficinaUnionProspecto", "No. Oficina", 100, prospectos.getValue("CalleNoOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("ColoniaOficinaUnionProspecto", "Colonia Oficina", 100, prospectos.getValue("ColoniaOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CiudadOficinaUnionProspecto", "Ciudad Oficina", 100, prospectos.getValue("CiudadOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("MunicipioOficinaUnionProspecto", "Municipio Oficina", 100, prospectos.getValue("MunicipioOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("CPOficinaUnionProspecto", "C.P. Oficina", 100, prospectos.getValue("CPOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
            layout.addRow("41px");
            layout.addCol("100%");
            layout.add(new InputText("EmpresaUnionProspecto", "Empresa", 100, prospectos.getValue("Empresa"), false, CommonConstants.InputCaptureType.AnyCharacter));
            return layout;
    }	

    /**
     * Convenience overload with no preselected value; it delegates to the two-argument version
     * with an empty value.
     */
    private InputSelect getInputSelect(String accion)
    {
            return getInputSelect(accion, "");
    }

    @Override
    protected InputSelect getInputSelect(String accion, String value)
    {

            // Every select offers 0 "(Sin accion)" and 1 "Remplazar". The remaining options depend
            // on the field id.
            InputSelect select = new InputSelect(accion, "Accion", value, false);
            select.addOption("0", "(Sin accion)");
            select.addOption("1", "Remplazar");

            // The listed fields (phones, e-mails, extensions, postal codes, Ejecutivo, Fuente and
            // SubCampana) never get "Mezclar". Only the phone and e-mail fields receive extra
            // move-to options in the branches below.
            if(accion.equals("IdAccionTelefono1SegundoProspecto") || accion.equals("IdAccionTelefono2SegundoProspecto") || accion.equals("IdAccionCelularSegundoProspecto") || accion.equals("IdAccionOficina1SegundoProspecto") || accion.equals("IdAccioneMailOficinaSegundoProspecto") || accion.equals("IdAccioneMailSegundoProspecto") || accion.equals("IdAccionOficina2SegundoProspecto") || accion.equals("IdAccionCPSegundoProspecto") || accion.equals("IdAccionCPOficinaSegundoProspecto") || accion.equals("IdAccionEjecutivoSegundoProspecto") || accion.equals("IdAccionFuenteSegundoProspecto") || accion.equals("IdAccionSubCampanaSegundoProspecto") || accion.equals("IdAccionExt1SegundoProspecto") || accion.equals("IdAccionExt2SegundoProspecto") || accion.equals("IdAccionExt3SegundoProspecto") || accion.equals("IdAccionExt4SegundoProspecto") || accion.equals("IdAccionExt5SegundoProspecto"))
            {
                    // Each phone field is offered the other four phone slots and never its own.
                    // The codes are 3 to 7 for Telefono 1 to Telefono 5, matching the values
                    // getValue returns.
                    if(accion.equals("IdAccionTelefono1SegundoProspecto"))
                    {
                            select.addOption("4", "Telefono 2");
                            select.addOption("5", "Telefono 3");
                            select.addOption("6", "Telefono 4");
                            select.addOption("7", "Telefono 5");
                    }
                    else if(accion.equals("IdAccionTelefono2SegundoProspecto"))
                    {
                            select.addOption("3", "Telefono 1");
                            select.addOption("5", "Telefono 3");
                            select.addOption("6", "Telefono 4");
                            select.addOption("7", "Telefono 5");
                    }
                    else if(accion.equals("IdAccionCelularSegundoProspecto"))
                    {
                            select.addOption("3", "Telefono 1");
                            select.addOption("4", "Telefono 2");
                            select.addOption("6", "Telefono 4");
                            select.addOption("7", "Telefono 5");
                    }
                    else if(accion.equals("IdAccionOficina1SegundoProspecto"))
                    {
                            select.addOption("3", "Telefono 1");
                            select.addOption("4", "Telefono 2");
                            select.addOption("5", "Telefono 3");
                            select.addOption("7", "Telefono 5");
                    }
                    else if(accion.equals("IdAccionOficina2SegundoProspecto"))
                    {
                            select.addOption("3", "Telefono 1");
                            select.addOption("4", "Telefono 2");
                            select.addOption("5", "Telefono 3");
                            select.addOption("6", "Telefono 4");
                    }
                    else if(accion.equals("IdAccioneMailSegundoProspecto"))
                    {
                            // The two e-mail fields each offer a move to the other one: 8 targets
                            // the office e-mail and 9 the main e-mail.
                            select.addOption("8", "EMail Oficina");
                    }
                    else if(accion.equals("IdAccioneMailOficinaSegundoProspecto"))
                    {
                            select.addOption("9", "EMail");
                    }
            }
            else
            {
                    // Fields outside the list above, such as names and addresses, get 2 "Mezclar"
                    // as a third option.
                    select.addOption("2", "Mezclar");	
            }

            // Every change submits to change.html and passes the select's own id as the id
            // parameter, so the handler knows which field changed.
            select.submitDependency("onchange", getURL("prospectos/duplicados/change.html")).addParameter("id",accion);
            return select;
    }

    /**
     * Returns the duplicate's first non-empty phone, checked in the order Telefono1, Telefono2,
     * Oficina1, Oficina2, Celular. It blanks that field on the passed record so the next call
     * moves on to the next phone, and returns "" once all are empty.
     */
    private String getTelfono(Prospectos prospectos)
    {
            String telefono = "";
            if(!"".equals(prospectos.getValue("Telefono1")))
            {
                    telefono = prospectos.getValue("Telefono1");
                    prospectos.setValue("Telefono1", "");
            }
            else if(!"".equals(prospectos.getValue("Telefono2")))
            {
                    telefono = prospectos.getValue("Telefono2");
                    prospectos.setValue("Telefono2", "");
            }
            else if(!"".equals(prospectos.getValue("Oficina1")))
            {
                    telefono = prospectos.getValue("Oficina1");
                    prospectos.setValue("Oficina1", "");
            }
            else if(!"".equals(prospectos.getValue("Oficina2")))
            {
                    telefono = prospectos.getValue("Oficina2");
                    prospectos.setValue("Oficina2", "");
            }
            else if(!"".equals(prospectos.getValue("Celular")))
            {
                    telefono = prospectos.getValue("Celular");
                    prospectos.setValue("Celular", "");
            }

            return telefono;
    }

    /**
     * Returns the action code to preselect for a duplicate field. The default is "0" when the
     * duplicate's value is empty or no free slot remains. Phone fields look for a free slot among
     * Telefono1, Telefono2 and Celular (3, 4, 5), office fields among Oficina1 and Oficina2 (6,
     * 7), and any other field is treated as an e-mail (9 or 8). Each chosen slot is marked "EN
     * USO".
     */
    private String getValue(Prospectos prospectos, String campo, String valueProspecto)
    {
            String value = "0";

            // An empty duplicate value has nothing to move, so "0" is returned and the predominant
            // record is left unmarked.
            if(!"".equals(valueProspecto))
            {
                    if("Telefono1".equals(campo) || "Telefono2".equals(campo) || "Celular".equals(campo))
                    {
                            if("".equals(prospectos.getValue("Telefono1")))
                            {
                                    value = "3";
                                    prospectos.setValue("Telefono1", "EN USO");
                            }
                            else if("".equals(prospectos.getValue("Telefono2")))
                            {
                                    value = "4";
                                    prospectos.setValue("Telefono2", "EN USO");
                            }
                            else if("".equals(prospectos.getValue("Celular")))
                            {
                                    value = "5";
                                    prospectos.setValue("Celular", "EN USO");
                            }
                    }
                    else if("Oficina1".equals(campo) || "Oficina2".equals(campo))
                    {
                            // The office phones only compete for the two office slots. Once both
                            // are filled or marked, the result stays "0".
                            if("".equals(prospectos.getValue("Oficina1")))
                            {
                                    value = "6";
                                    prospectos.setValue("Oficina1", "EN USO");
                            }
                            else if("".equals(prospectos.getValue("Oficina2")))
                            {
                                    value = "7";
                                    prospectos.setValue("Oficina2", "EN USO");
                            }
                    }
                    else
                    {
                            // An e-mail slot counts as free when it is empty or exactly "@". The
                            // main eMail is checked before the office one.
                            if("".equals(prospectos.getValue("eMail")) || "@".equals(prospectos.getValue("eMail")))
                            {
                                    value = "9";
                                    prospectos.setValue("eMail", "EN USO");
                            }
                            else if("".equals(prospectos.getValue("eMailOficina")) || "@".equals(prospectos.getValue("eMailOficina")))
                            {
                                    value = "8";
                                    prospectos.setValue("eMailOficina", "EN USO");
                            }
                    }
            }

            return value;
    }

    /**
     * Returns the duplicate's eMail, or its eMailOficina if eMail is empty. It blanks the field it
     * took, so a second call returns the other e-mail, or "" once both are empty.
     */
    private String geteMail(Prospectos prospectos)
    {
            String email = "";
            if(!"".equals(prospectos.getValue("eMail")))
            {
                    email = prospectos.getValue("eMail");
                    prospectos.setValue("eMail", "");
            }
            else if(!"".equals(prospectos.getValue("eMailOficina")))
            {
                    email = prospectos.getValue("eMailOficina");
                    prospectos.setValue("eMailOficina", "");
            }

            return email;
    }

    /**
     * Counts the rows of the duplicate-pairs table in the session's BaseDeDatos schema where the
     * id appears in either column. It returns 0 when the query yields no row.
     */
    private int getCountProspecto(String IdProspecto) throws ParseException
    {
            int count = 0;

            ConnectionManager command = getConnectionManager(getServerPoolName());
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT Count(IdProspecto) As Count FROM "); 
            sb.append(getSessionValue("BaseDeDatos"));
            // Matching on both IdProspecto and IdProspectoDuplicado counts the pairs in which the
            // prospect is either side.
            sb.append(".prospectosduplicadosids where (IdProspecto='");
            sb.append(escapeSql(IdProspecto));
            sb.append("' Or IdProspectoDuplicado = '");
            sb.append(escapeSql(IdProspecto));
            sb.append("');"); 

            command.executeQuery(sb.toString());
            if (command.next())
            {
                    count = command.getInt("Count");			
            }

            command.close();
            return count;
    }

    // Obtiene el identificador del prospecto
    private String getSearchIdProspecto()
    {
            // Resolves the page's prospect id. The IdProspecto parameter is used first; otherwise
            // a message's Referencia is taken as a follow-up id and mapped to its prospect. If
            // neither parameter is valid, the result is "".
            String idProspecto;

            if(isValidParameter("IdProspecto"))
            {
                // Only a "?" after the first character triggers getToken; a value that starts with
                // "?" is used unchanged.
                if(getParameter("IdProspecto").indexOf("?")>0)
                {
                    idProspecto = getToken(getParameter("IdProspecto"));
                }
                else
                {
                    idProspecto = getParameter("IdProspecto");
                }
            }
            else if(isValidParameter("IdMensaje"))
            {
                    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    // The Referencia value returned for the message is used as an IdSeguimiento,
                    // and the prospect id is then read from that follow-up record.
                    String idSeg = getIdProspectoMensaje(getParameter("IdMensaje"));
                    seguimiento.search("IdSeguimiento='"+escapeSql(idSeg)+"'");
                    idProspecto = seguimiento.getValue("IdProspecto");
            }
             else
            {
                idProspecto = "";
            }

            return idProspecto;
    }

    private String getIdProspectoMensaje(String idMensaje)
    {
            String idProspecto = "";

            // This lookup constructs its ConnectionManager directly, whereas the other queries in
            // this class obtain theirs through getConnectionManager.
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            StringBuilder sb = new StringBuilder();
            sb.append("Select Referencia From ");
            sb.append(getSessionValue("BaseDeDatos"));
            sb.append(".Mensajes a Where IdMensaje = '");
            sb.append(escapeSql(idMensaje));
            sb.append("';");

            // Referencia is read only when executeQuery reports success and a row exists.
            // Otherwise "" is returned, which makes the follow-up lookup match no id.
            if(command.executeQuery(sb.toString()) && command.next())
            {
                    idProspecto = command.getString("Referencia");
            }

            command.close();

            return idProspecto;
    }

    // Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
    private String escapeSql(String value)
    {
            // Null stays null. Backslashes are doubled, then single quotes are doubled, for use
            // inside a single-quoted SQL literal. Example: a\b'c becomes a\\b''c.
            return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
