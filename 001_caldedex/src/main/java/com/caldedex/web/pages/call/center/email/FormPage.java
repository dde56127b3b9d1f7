/*
 * Builds an email dialog for the logged-in executive's prospects: a grid of prospects picked by
 * dashboard filters, and a compose form with recipient, subject, attachments, a template selector
 * and a signature. getSentenceProspectos turns the request parameters ColumnFilter, RowFilter,
 * TipoIndicador, ColFilterId and RowFilterId into one SQL query. processProspectosEmailGrid runs
 * that query, fills the grid and stores a list of ProspectosEmail in the session under
 * "ProspectosEmail". getComposeEmail fills the recipient from the session prospect and loads
 * template content through getContenido, which replaces bracket variables. The template combo
 * resubmits the page with the same filter parameters, so the rebuilt page keeps the same filters.
 */
package com.caldedex.web.pages.call.center.email;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.pages.email.prospectos.ProspectosEmail;
import com.caldedex.web.pages.gmail.manager.ConvertirVariable;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.HTMLFirma;
import com.caldedex.web.pages.gmail.manager.ListaDeProspectos;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
	/**
	 * Page constants; IndexPage passes appImage and appTitle to this class's constructor.
	 */
	protected static final String appImage                 = "actions/email.png";
	protected static final String appTitle                 = "Envío de Email";
	protected static final String appName                  = "ProspectosEmail";   // Nombre de la Entidad
	protected static final String appURL                   = "email/prospectos/"; // Carpeta de los Archivos
	protected static final String appListTitle             = "ProspectosEmail";   // Título del Listado
	protected static final String appFocusControl          = null;

	/**
	 * Counts the rows read by processProspectosEmailGrid; it is only incremented, so it adds up
	 * over repeated calls on the same instance.
	 */
	protected double  total                     = 0;

    protected String idProspecto;

	protected SubCampana subCampana;
	protected TipoDePrimerContacto tipoDePrimerContacto;

	public FormPage(HttpServletRequest request, HttpServletResponse response, String image, String title)
	{
		super(request, response, image, title);
	}

	/**
	 * Puts the prospect grid in a full-size table cell; the larger left padding (8px left, 4px
	 * right) suits it for the left pane.
	 */
	public HTMLTable getProspectosEmailComponent()
	{
		HTMLTable masterComponent = new HTMLTable(null, "scorecomponent", null, "height: 100%; width: 100%;");

		masterComponent.addCol();
		masterComponent.addRow();
		masterComponent.addCol(null, "prospectoscomponent", null, "height: 100%; padding: 8px 4px 8px 8px; width: 100%;").add(processProspectosEmailGrid());

		return masterComponent;
	}

	/**
	 * Returns only the two bounds of a SQL Between, because the caller has already appended
	 * "Between". The checks use contains and run in order, so "P12" matches P1. For example, "P2"
	 * gives midnight 30 days ago through 23:59:59 16 days ago. Any other key gives the full
	 * 180-day window.
	 */
	protected String getDateFilter(String periodo)
	{
		if (periodo.contains("P1"))
		{ // De hoy a 15 días atrás
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -15 Day) And Concat(Cast(Now() As Date), ' 23:59:59')  ";
		}
		else if (periodo.contains("P2"))
		{ // De 16 a 30 días atrás
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -30 Day) And AddDate(Concat(Cast(Now() As Date), ' 23:59:59'), Interval -16 Day)  ";
		}
		else if (periodo.contains("P3"))
		{ // De 31 a 60 días atrás
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -60 Day) And AddDate(Concat(Cast(Now() As Date), ' 23:59:59'), Interval -31 Day)  ";
		}
		else if (periodo.contains("P4"))
		{ // De 61 a 180 días atrás
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -180 Day) And AddDate(Concat(Cast(Now() As Date), ' 23:59:59'), Interval -61 Day)  ";
		}
		else
		{ // Todos
			return "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -180 Day) And Concat(Cast(Now() As Date), ' 23:59:59')  ";
		}
	}

	/**
	 * Doubles backslashes first, then single quotes, so "O'Brien" becomes "O''Brien" and "a\b"
	 * becomes "a\\b". Null returns null, which string concatenation turns into the text null.
	 */
	private static String escapeSqlLiteral(String value)
	{
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Maps a dashboard indicator to a condition on table a. An empty value, and any indicator
	 * outside the four listed (Tiempo, for example), adds nothing. For example, Fuente with "7"
	 * gives " And a.IdFuente = '7'  ". A null value throws on length().
	 */
	protected String getFilter(CALDEDEXCommonFragments.IndicadoresDashboard indicador, String value)
    {
		switch(indicador)
		{
			case Auto:
				if (value.length() == 0) return "";
				return " And a.IdAuto = '" + escapeSqlLiteral(value) + "'  ";
			case Fuente:
				if (value.length() == 0) return "";
				return " And a.IdFuente = '" + escapeSqlLiteral(value) + "'  ";
			case PosibilidadDeCierre:
				if (value.length() == 0) return "";
				return " And a.IdTipoDeCierre = '" + escapeSqlLiteral(value) + "'  ";
			case TipoDePrimerContacto:
				if (value.length() == 0) return "";
				return " And a.IdTipoPrimerContacto = '" + escapeSqlLiteral(value) + "'  ";
			default:
				return "";
		}
    }

	public String getSentenceProspectos()
	{
		return getSentenceProspectos(false);
	}
	/**
	 * With isDemo true it builds only a list of prospect ids that have a demonstration on or after
	 * their first contact; the tipo 2 branch uses that list inside NOT IN.
	 */
	public String getSentenceProspectos(boolean isDemo)
	{
		// Axis indicators come from integer parameters through getConstant; with no parameter, the
		// column defaults to Tiempo and the row defaults to Auto.
		CALDEDEXCommonFragments.IndicadoresDashboard column = isValidParameter("ColumnFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger("ColumnFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo;
		CALDEDEXCommonFragments.IndicadoresDashboard row = isValidParameter("RowFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger("RowFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Auto;

		int tipo = getParameterInteger("TipoIndicador"); // 2 = Sin Demo, 3 = Inactivos

		String s = "Select ";

		// DISTINCT is needed because the join to Demostraciones can give one row per demo for the
		// same prospect.
		if (isDemo)
		{
			s += "  distinct a.IdProspecto ";
		}
		else
		{
            s += "  distinct a.IdProspecto";
            s += ", Concat(b.Nombre, ' ', b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno) As NombreCompleto";
            s += ", a.PrimerContacto";
            s += ", b.eMail";
			s += ", b.eMailOficina ";
			s += ", c.Nombre As Auto";
			s += ", Concat(f.Nombre, ' ', f.Paterno, ' ', f.Materno) As Ejecutivo ";
            s += ", e.Nombre As Fuente ";
			s += ", i.Nombre As TipoDeCierre";
			s += ", g.Nombre As Status";
			s += ", h.Nombre As TipoPrimerContacto";
		}

		s += " From ";
		// The comma-separated tables are joined by the Where conditions below. Because these are
		// inner joins, a prospect missing any lookup row (car, source, executive, status, contact
		// type, close type) is left out.
		s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio a, ";
        s += "  " + getDealerDatabase() + ".Prospectos b ";
		s += ",  " + getCorporateDatabase() + ".Autos c ";
		if (isDemo)
		{
			s += ",  " + getDealerDatabase() + ".Demostraciones d ";
		}
        s += ",  " + getBrandDatabase() + ".Fuentes e ";
        s += ",  " + getDealerDatabase() + ".Ejecutivos f ";
		s += ", " + getBrandDatabase() + ".Status g ";
		s += ",  " + getBrandDatabase() + ".TiposDePrimerContacto h ";
		s += ",  " + getBrandDatabase() + ".TiposDeCierre i ";
		s += " Where ";
		s += "  a.IdProspecto = b.IdProspecto  ";
		s += " And a.IdAuto = c.IdAuto  ";
		if (isDemo)
		{
			s += " And a.IdProspecto = d.IdProspecto  ";
			s += " And d.Fecha >= a.PrimerContacto  "; // Fecha de Demo mayor o igual que el primer contacto
		}
		else
		{
			switch(tipo)
			{
				case 2:
					// The nested call reads the same request parameters, so the subquery applies
					// the same date, axis, owner and active filters as the outer query.
					s += " And Not a.IdProspecto In (" + getSentenceProspectos(true) + ")  ";
					break;
			}
		}
		s += " And a.IdFuente = e.IdFuente  ";
		s += " And b.IdPropietario = f.IdEjecutivo  ";
		s += " And a.IdStatus = g.IdStatus  ";
		s += " And b.IdTipoPrimerContacto = h.IdTipoPrimerContacto  ";
		s += " And a.IdTipoDeCierre = i.IdTipoDeCierre  ";
		// Exactly one of the three branches below supplies both Between bounds, so the date
		// condition is always complete.
		s += " And a.PrimerContacto Between ";
		if (column == CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo)
		{
			// The filter ids have the fixed words "Col", "Prospectos", "SinDemostracion" and
			// "Inactivos" removed to leave the bare key; for example "ColProspectosP2" becomes
			// "P2" for getDateFilter.
			s += getDateFilter(getParameter("ColFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
			s += getFilter(row, getParameter("RowFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
		}
		else
		{
			if (row == CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo)
			{
				s += getDateFilter(getParameter("RowFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
				s += getFilter(column, getParameter("ColFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
			}
			else
			{
				// When neither axis is Tiempo, the same 180-day window as getDateFilter's default
				// is used, and both axes become equality filters.
				s += "AddDate(Concat(Cast(Now() As Date), ' 00:00:00'), Interval -180 Day) And Concat(Cast(Now() As Date), ' 23:59:59')  "; // Todos
				s += getFilter(column, getParameter("ColFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
				s += getFilter(row, getParameter("RowFilterId").replace("Col", "").replace("Prospectos", "").replace("SinDemostracion", "").replace("Inactivos", ""));
			}
		}

		switch (tipo)
		{
			// Tipo 3 keeps only inactive prospects; it also applies inside the demo subquery,
			// because that query is built by this same method.
			case 3:
				s += " And b.Inactivo <> 0  ";
				break;
		}

        s += getProspectosActivosSentenceFilters();
        
		// Limits results to prospects whose owner is the session user.
		s += " And b.IdPropietario = '" + getSessionValue("IdUsuario") + "' ";

		// Only the outer query is ordered; the demo subquery feeds an IN list, where order has no
		// effect.
		if (isDemo == false)
		{
			s += " Order By ";
			s += "  Concat(b.Nombre, ' ', b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno)";
		}

		return s;
	}

	/**
	 * Runs the prospect query and adds one grid row per result. Values go in the same order as the
	 * columns in getProspectosEmailGrid, with the hidden IdProspecto first. Errors are logged and
	 * the grid is still returned, possibly empty or partly filled.
	 */
	public Grid processProspectosEmailGrid()
	{
		Grid l = getProspectosEmailGrid();

		try
		{
			ConnectionManager connectionManager = getConnectionManager(getServerPoolName());

            ArrayList<ProspectosEmail> carrito = new ArrayList<>();

			try
			{
				if (connectionManager.executeQuery(getSentenceProspectos()))
				{
					// One-based row number shown in the "#" column.
					int i = 1;

					while(connectionManager.next())
					{
						this.total++;

                        ProspectosEmail pro = new ProspectosEmail();

                        pro.IdProspecto = connectionManager.getString("IdProspecto");
                        pro.email = connectionManager.getString("email");
						pro.emailOficina =connectionManager.getString("emailOficina");

						l.addRow();                                                                                               
						l.setValue(connectionManager.getString("IdProspecto"));
						l.setValue(getIntegerFormat(i));
						l.setValue(connectionManager.getString("NombreCompleto"));
						l.setValue(connectionManager.getString("PrimerContacto"));
						l.setValue(connectionManager.getString("Auto"));
						l.setValue(connectionManager.getString("Status"));
						l.setValue(connectionManager.getString("TipoPrimerContacto"));
						l.setValue(connectionManager.getString("TipoDeCierre"));
						l.setValue(connectionManager.getString("Fuente"));

						i++;

                        carrito.add(pro);
					}

					// Replaces any earlier session list; this is set only when the query ran, so a
					// failed query leaves the previous list in place.
					request.getSession().setAttribute("ProspectosEmail", carrito);
				}
			}
			catch(Exception e)
			{
				registerError("processProspectosEmailGrid.ConnectionManager", e);
			}

			// Runs after the inner try, so the connection is closed even when the query or the row
			// reading throws.
			connectionManager.close();
		}
		catch(Exception e)
		{
			registerError("processProspectosEmailGrid", e);
		}

		return l;
	}

    protected Grid getProspectosEmailGrid()
	{
		// The column order must match the setValue order in processProspectosEmailGrid; the 0
		// width keeps the key column hidden.
		Grid l = new Grid("ProspectosEmailGrid", "Seleccione para ver información detallada", true);

		l.addColumn("IdProspecto",         "Clave", 0);
		l.addColumn("count",               "#", CommonConstants.AlignType.Center, 32);
		l.addColumn("NombreCompleto",      "Prospectos", CommonConstants.AlignType.Left, 240);
		l.addColumn("PrimerContacto",      "Primer Contacto", CommonConstants.AlignType.Center, 80);
		l.addColumn("Auto",                "Auto", 160);
		l.addColumn("Status",              "Status", 200);
		l.addColumn("TipoPrimerContacto",  "Tipo de Primer Contacto", 200);
		l.addColumn("TipoDeCierre",        "Posibilidad de Cierre", 200);
		l.addColumn("Fuente",              "Fuente", 200);

		// Selecting a row loads the prospect summary page into the ProspectosEmailGridPreview
		// container.
		l.setSelecionContainer("ProspectosEmailGridPreview");
		l.setSelectionURL(getURL("/dashboard/summaryprospectos.html?UrlReturn=Dash"));
		l.setShowPreview(true);
		l.setRequired(false);

		return l;
	}

	protected final HTMLDiv getProspectosEmailContainer()
	{
		HTMLDiv contenedor = new HTMLDiv("ProspectosEmailContainer", "prospectosemailcontainer", null, "height: 100%; width: 100%;");

		contenedor.add(getProspectosEmailComponent());

		return contenedor;
	}
	/**
	 * Wraps the compose form in the container that IndexPage adds when the executive has a mail
	 * account.
	 */
	protected final HTMLDiv getComposeEmailContainer()
	{
		HTMLDiv contenedor = new HTMLDiv("ComposeEmailContainer", "composeemailcontainer", null, "height: 100%; width: 100%;");

		contenedor.add(getComposeEmailComponent());

		return contenedor;
	}

	public HTMLTable getComposeEmailComponent()
	{
        HTMLTable masterComponent = new HTMLTable(null, "scorecomponent", null, "height: 100%; width: 100%;");

        masterComponent.addCol();
        masterComponent.addRow();
        masterComponent.addCol(null, "prospectoscomponent", null, "height: 100%; padding: 8px 8px 8px 4px; width: 100%;").add(getComposeEmail());

        return masterComponent;
    }

	protected Layout getComposeEmail()
	{
		Layout formLayout = new Layout("100%", "100%");

		// The object's hash code is used as the temporary id that groups this form's uploaded
		// attachments.
		int temporalId = hashCode();

		// content stays empty, so contentEditor below holds only the line breaks and the
		// signature.
		String content = "";
		String from = "";
		String subject = "";
		String replyLine = "";

		formLayout.addRow();
		formLayout.addCol();        
		HTMLTable titulo = new HTMLTable(null, "", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 30%;");
        titulo.addRow();
        titulo.addCol(null, null, null, null, null,"<font face=Tahoma size=3>Envio de correo</font>" );
		formLayout.add(titulo);
		formLayout.addRow();
		formLayout.addCol();
		// Fills the recipient from the session prospect: tipo 0 returns its eMail, or eMailOficina
		// when eMail is empty.
		formLayout.add(getInputText("From", "Para:", CommonConstants.OrientationType.Horizontal, 250, getEncuestasProspectoDatosFromMail(getSessionVariable("IdProspecto"), 0)));
		formLayout.add(getInputText("Subject", "Asunto:", CommonConstants.OrientationType.Horizontal, 250, ""));

		formLayout.addRow("100%");
		formLayout.addCol().addStyle("Background", "#FFFFFF");

		UploadFiles file = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("email/manager/upload.html"));

		file.setTemporalId(temporalId);
		file.addAction(getSystemImage("actions/delete.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
		file.addAttribute("title", "Arrastre aquí para adjuntar");

		// The executive's mail data is loaded here to build the signature HTML appended under the
		// message.
		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, this.response);

        ejecutivosDatos.search();

		HTMLFirma firma = new HTMLFirma(request, response);
		replyLine = "</br></br>";
		replyLine += firma.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
		String contentEditor = replyLine + content.replaceFirst("<META(.+?)>", "").replaceFirst("<html(.+?)>", "").replaceFirst("<head(.+?)>", "").replace("</head>", "").replace("</html>", "").replace("&#8220;", "\"").replace("&#8221;", "\"");

		// With no template selected, getContenido returns contentEditor unchanged. Otherwise it
		// returns the template body with its variables replaced. In both cases the result is
		// stripped of META, html and head wrapper tags before it goes into the editor.
		Editor editor = getEditor(getContenido(
			getParameter("IdPlantilla"),
			contentEditor
		).replaceFirst("<META(.+?)>", "").replaceFirst("<meta(.+?)>", "").replaceFirst("<html(.+?)>", "").replaceFirst("<head(.+?)>", "").replace("</head>", "").replace("</html>", "").replace("\u00c2\u00a0", "  "));
		editor.addSpace("10px");

		// Puts the template combo into the editor toolbar, so changing it reloads the form.
		editor.setElement(getInputSelectPlantillas(), "onchange", "200px", CommonConstants.EditorActions.FontName);

		formLayout.add(editor);

		return formLayout;
	}

	/**
	 * Lists active templates by title. On change it resubmits the index page into
	 * ModalDialogDisplay and carries the filter values both as parameters and as attributes, so
	 * the reloaded page rebuilds the same query.
	 */
	public InputSelect getInputSelectPlantillas()
    {
		InputSelect combo = new InputSelect("IdPlantilla", "Plantillas", getParameter("IdPlantilla"), false);

		combo.addOptions(
			getServerPoolName(),
			"Select IdPlantilla, Titulo From " + getDealerDatabase() + ".PlantillasEmail Where Activo <> 0 Order By Titulo;",
			"(Seleccionar Plantilla)"
		);

		combo.addParameter("ColumnFilter", getParameterInteger("ColumnFilter"));
		combo.addParameter("RowFilter", getParameterInteger("RowFilter"));

		combo.addAttribute("ColumnFilter", getParameterInteger("ColumnFilter"));
		combo.addAttribute("RowFilter", getParameterInteger("RowFilter"));

		combo.addAttribute("TipoIndicador", getParameterInteger("TipoIndicador"));
		combo.addAttribute("ColFilterId", getParameter("ColFilterId"));
		combo.addAttribute("RowFilterId", getParameter("RowFilterId"));

		combo.addParameter("TipoIndicador", getParameterInteger("TipoIndicador"));
		combo.addParameter("ColFilterId", getParameter("ColFilterId"));
		combo.addParameter("RowFilterId", getParameter("RowFilterId"));

		combo.submit("onchange", getURL("call/center/email/index.html"), false, "ModalDialogDisplay");

		return combo;
    }

	/**
	 * An empty idPlantilla returns contenido as it is. Otherwise the result is the template's
	 * Contenido, or null when no row is found or the query fails. Variables are replaced only when
	 * a template row was read.
	 */
	public String getContenido(String idPlantilla, String contenido)
	{
        boolean reemplazo = false;            
		String s = null;

		if (idPlantilla.length() == 0)
		{
			s = contenido;
		}
		else
		{
			try
			{
				ConnectionManager connectionManager = getConnectionManager(getServerPoolName());

				try
				{                   
					if (connectionManager.executeQuery("select * from " +  getDealerDatabase() + ".plantillasemail Where IdPlantilla = '" + escapeSqlLiteral(idPlantilla) + "';"))
					{
						if (connectionManager.next())
						{
							s = connectionManager.getString("Contenido");
                            reemplazo = true;                            
						}
					}
				}
				catch(Exception e)
				{
					registerError("getPlantilla.ConnectionManager", e);
				}

				connectionManager.close();
			}
			catch(Exception e)
			{
				registerError("getPlantilla", e);
			}
        }       
        if(reemplazo) s= processReplaceVaribles(s, getParameter("From"));       
		return s;
	}

	/**
	 * Content with no square bracket is returned unchanged. Otherwise the placeholders are
	 * converted using the session IdProspecto, and the prospect is first looked up by id when that
	 * id is not empty.
	 */
	public String processReplaceVaribles(String contenido, String email)
	{
		String s;
		ListaDeProspectos prospecto = new ListaDeProspectos(request, response);
		ConvertirVariable convert = new ConvertirVariable(request, response);
		if(contenido.contains("[") || contenido.contains("]"))
		{
			String idprospecto = getSessionVariable("IdProspecto");
			if(idprospecto.length() > 0)
			{
				prospecto.searchById(idprospecto);
				s = convert.getDatoVariable(contenido, idprospecto);
			}
			else
			{
				s = convert.getDatoVariable(contenido, idprospecto);
			}
		}
		else
		{
			s = contenido;
		}        
		return s;
	}

	/**
	 * Looks up prospects whose eMail or eMailOficina contains the given text. Because the loop
	 * overwrites datos, the last matching row wins. obtener 1 returns the full name, 2 returns
	 * IdProspecto, and any other value returns "".
	 */
	private String getProspectoDatosFromMail(String mail, int obtener)
	{
		String datos = "";

		ConnectionManager connectionManager = getConnectionManager(getServerPoolName());            

		// The database name comes from the session value "BaseDeDatos", not from
		// getDealerDatabase.
		if (connectionManager.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".Prospectos Where eMail like '%"+ escapeSqlLiteral(mail) +"%' Or eMailOficina Like '%"+ escapeSqlLiteral(mail) +"%' "))
		{
			if (connectionManager.next())
			{
				do
				{
					if(obtener == 1)
					{
						datos = connectionManager.getString("Nombre") +" "+ connectionManager.getString("Paterno") +" "+ connectionManager.getString("Materno");
					}
					else if(obtener == 2)
					{
						datos = connectionManager.getString("IdProspecto");
					}
				}
				while (connectionManager.next());
			}
		}

		connectionManager.close();

		return datos;
	}

	/**
	 * Looks up one prospect by id. Tipo 0 returns the personal email, falling back to the office
	 * email; any other tipo returns the full name. The result is "" when no row matches.
	 */
	private String getEncuestasProspectoDatosFromMail(String idProspecto, int tipo)
	{
		String datos = "";

		ConnectionManager connectionManager = getConnectionManager(getServerPoolName());            

		if (connectionManager.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".Prospectos Where IdProspecto = '"+ escapeSqlLiteral(idProspecto) +"' "))
		{
			if (connectionManager.next())
			{
				do
				{
					if(tipo == 0)
					{
						if(connectionManager.getString("eMail").length() > 0)
						{
							datos = connectionManager.getString("eMail");//Correo
						}
						else
						{
							datos = connectionManager.getString("eMailOficina");//Correo oficina
						}
					}
					else
					{
						datos = connectionManager.getString("Nombre") +" "+ connectionManager.getString("Paterno") +" "+ connectionManager.getString("Materno");//Nombre prospecto 
					}
				}
				while (connectionManager.next());
			}
		}

		connectionManager.close();

		return datos;
	}
}
