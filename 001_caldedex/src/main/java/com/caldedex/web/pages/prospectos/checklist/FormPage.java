/*
 * Renders the simultaneous-activities checklist for one prospect. It shows one checkbox row for
 * each activity type of the prospect's business type that has a positive heat percentage and is
 * not already listed by getSearchIdTipoActividadDetalleSeguimientos. Each checkbox row is followed
 * by a hidden row holding a div that the checkbox's click submission targets. Finalizar posts the
 * form to endprocess.html and Posponer posts it to posponer.html. The class also provides the
 * postponement marker insert that EndProcessPage calls.
 */
package com.caldedex.web.pages.prospectos.checklist;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTr;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
	protected static final String appImage = "actions/tabular.png";
	protected static final String appTitle = "Registro de Actividades Simultaneas";
	protected static final String appName = "Registro de Actividades Simultaneas";
	protected static final String appURL = "prospectos/checklist";
	protected static final String appListTitle = appTitle;
	protected static final String appFocusControl = "IdPropietario";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}
	
	public void initForm(CommonConstants.TransactionType transaction)
	{
		initForm(transaction, appName, appListTitle, false, false);	
		addForm();
		form.addFrame("");
		form.addRow();

		form.addCol("50%");
		HTMLTable table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: " + "100%" + "; width: " + "100%" + ";");
		
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		String background = "";
		String display = "";
		String checked;
		HTMLTr row;
		
		// IdProspecto is taken from the loaded record, while the other values are forwarded as
		// they arrived, so the Finalizar and Posponer submits carry the same context.
		addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
		addParameter("UrlReturn", getParameter("UrlReturn"));
		addParameter("valuar", getParameter("valuar"));
		addParameter("Tipo", getParameter("Tipo"));
		addParameter("openDesktopPage", getParameter("openDesktopPage"));
		
		table.addRow();
		table.addCol(null,null,"class='listcolumntextrow'","width: 100%;",null,"");
		table.addCol(null,null,"class='listcolumntextrow'","width: 5%;",null,"");
		
		String IdStatus;
		
		// A status of 0000000000 or empty is replaced by the system parameter Status/Inicial
		// before it is used to decide which boxes start checked.
		if("0000000000".equals(prospecto.getValue("IdStatus")) || "".equals(prospecto.getValue("IdStatus"))) IdStatus = getParametroDeSistema("Status", "Inicial");
		else IdStatus = prospecto.getValue("IdStatus");
		
		// Business type falls back in order: the prospect's latest stored type, then the
		// IdTipoNegocio request value, then the session value.
		String IdTipoNegocio = getSearchIdTipoNegocio(prospecto);
		
		if("".equals(IdTipoNegocio)) 
		{
			if("".equals(getParameter("IdTipoNegocio"))) IdTipoNegocio = getSessionValue("IdTipoNegocio");
			else IdTipoNegocio = getParameter("IdTipoNegocio");
		}
		String TipoActividadDetalle= getSearchIdTipoActividadDetalleSeguimientos(); 
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ");
		sb.append(getSessionValue("Marca"));
		sb.append(".tipoactividaddetalle where porcentajecalentura>0 And IdTipoNegocio='");
		sb.append(escapeSql(IdTipoNegocio));
		// The helper's list is used from its second character on inside NOT IN; when the list is
		// empty the filter is left out, because an empty NOT IN () is not valid SQL.
		if(!"".equals(TipoActividadDetalle))
		{
			sb.append("' And IdTipoActividadDetalle not in (");
			sb.append(TipoActividadDetalle.substring(1, TipoActividadDetalle.length()));
			sb.append(") order by orden Asc;");
		}
		else
		{
			sb.append("' order by orden Asc;");
		}

		if(command.executeQuery(sb.toString()))
		{
			// Starting at #E6E6E6 and toggling before each row gives #D8D8D8, #E6E6E6, #D8D8D8 for
			// the first three activities.
			background = "#E6E6E6";
			while(command.next())
			{
				checked = "";
				display = "none";
				if("#D8D8D8".equals(background)) background = "#E6E6E6";
				else background = "#D8D8D8";
				 
				// A box starts checked when getSearchTipoActividadDetalle returns anything for
				// this activity and the resolved status.
				if(!"".equals(getSearchTipoActividadDetalle(command.getString("IdTipoActividadDetalle"), IdStatus)))
				{
					checked = "checked";
				}	
				
				row = table.addRow(null, "class='listdatarow'");
				table.addCol(null, null,"class='listdatarow'","width: 100%; background-color: " + background + "", null, command.getString("Nombre"));
				// EndProcessPage reads back the checkbox name, C plus the activity id. Clicking
				// the box submits to viewcontainer.html with the activity id and names X plus the
				// id, which is the div placed in the hidden row below.
				table.addCol(null, null,"class='listdatarow'","width: 5%; text-align:center;  background-color: " + background + "", null)
				.add(new HTMLInput("C" + command.getString("IdTipoActividadDetalle"),"name='C" + command.getString("IdTipoActividadDetalle") +"' type='checkbox' " + checked)
				.submit("onclick",getURL("prospectos/checklist/viewcontainer.html"), false, "X" + command.getString("IdTipoActividadDetalle"))
				.addParameter("IdProspecto",getParameter("IdProspecto"))
				.addParameter("IdTipoActividadDetalleC",command.getString("IdTipoActividadDetalle")));
				
				row = table.addRow(null,"class='listdatarow'");
				// The detail row starts hidden because display is reset to none on every pass.
				table.addCol("F" + command.getString("IdTipoActividadDetalle"),"class='listdatarow'", "width: 100%; display: " + display + " ;")
				.addParameter("IdProspecto",getParameter("IdProspecto"))
				.addParameter("IdTipoActividadDetalle",command.getString("IdTipoActividadDetalle"))
				.add(new HTMLDiv("X" + command.getString("IdTipoActividadDetalle"),"class='listdatadisplay'"));
			}
		}
		command.close();
		form.add(table);
		form.addCol("50%");
		frame.add(form);
		
		frame.addButton(getSystemImage("actions/prospect.png"), "Finalizar", "Finaliza Registro de Actividades Simultaneas", CommonConstants.ButtonsType.Normal)
		.submit("onclick", getURL("prospectos/checklist/endprocess.html"));
		
		frame.addButton(getSystemImage("actions/prospect.png"), "Posponer", "Pospone Registro de Actividades Simultaneas", CommonConstants.ButtonsType.Normal)
		.submit("onclick", getURL("prospectos/checklist/posponer.html"));
		
		super.add(frame);
	}
	
	/**
	 * Returns the IdTipoNegocio of the prospect's row with the latest primercontacto, or an empty
	 * string when the query fails or finds none.
	 */
	public String getSearchIdTipoNegocio(Prospectos prospecto)
	{
		String IdTipoNegocio = "";
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT IdTipoNegocio FROM ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectostiponegocio where idprospecto='");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("' order by primercontacto Desc limit 1;");
		
		if(command.executeQuery(sb.toString()) && command.next())
		{
			IdTipoNegocio = command.getString("IdTipoNegocio");
		}
		command.close();
		return IdTipoNegocio;
	}
	
	/**
	 * Writes one checklist row with the 0000000000 activity id, counter 1 and Calentura 0 under
	 * the prospect's id, first contact and status, and returns whether the insert succeeded.
	 */
	public boolean getUpdatePosponer(Prospectos prospecto)
	{
		StringBuilder sb2 = new StringBuilder(); 
		ConnectionManager command = new ConnectionManager(getServerPoolName());
	
		sb2.append("Insert Into ");
		sb2.append(getSessionValue("BaseDeDatos"));
		sb2.append(".prospectoschecklist(IdProspecto, PrimerContacto, IdTipoActividadDetalle, ContadorActividadDetalle, Calentura, IdStatus) Values('");
		sb2.append(prospecto.getValue("IdProspecto"));
		sb2.append("', '");
		sb2.append(prospecto.getValue("PrimerContacto"));
		sb2.append("', '0000000000', 1, '0', '");
		sb2.append(prospecto.getValue("IdStatus"));
		sb2.append("');");

		boolean ban = command.execute(sb2.toString());
		
		command.close();
		return ban;
	}
	
	private static String escapeSql(String value)
	{
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
