/*
 * Replaces the session user's saved directory filters with the values in the submitted form. The
 * user's existing rows are looked up and deleted in one transaction. Then each non-empty form
 * value becomes its own FiltrosDirectorio row, with IdUsuario, IdControl naming the field and
 * Filtro holding the value. When the session is invalid nothing is read or written, though a modal
 * dialog is still hidden first.
 */
package com.caldedex.web.pages.directorio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.FiltrosDirectorio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{
	public InsertPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		if(getParameterBoolean("IsModal"))
		{
			getResponseScript().hideModalDialog();
		}
		// se desasignan todos los filtros del usuario
		FiltrosDirectorio filtros = new FiltrosDirectorio(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
		if (isValidSession())
		{

			if(filtros.search("IdUsuario = '" + this.getSessionValue("IdUsuario") + "'"))
			{
				// The delete statements come back as one semicolon-separated string, and they are
				// run one at a time on a shared connection.
				String[] s = filtros.getDeleteSentences().split(";");
				ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
				boolean guardo = false;
				// guardo ends true only if every statement succeeded; the first failure stops the
				// loop with it false, which leads to rollback instead of commit.
				for (int i = 0; i < s.length; i++)
				{
					
					if (!connection.execute(s[i]))
					{
						guardo = false;
						break;
					}
					guardo = true;
				}
				if(guardo)
				{
					connection.commit();
					// filtros is cleared only after a successful commit.
					filtros.clear();	
				}
				else 
				{
					connection.rollback();
				}

				connection.close();
			}
			// se agregan todos los filtros posibles con los datos del formulario.
			this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { filtros });
			// se agregan los diferentes tipos de filtros
			String[] Tipos = getParameterValues("IdMostrarTipo");
			// A missing IdMostrarTipo yields null and skips the loop; blank entries are skipped
			// one by one, and each kept type is stored as both IdControl and Filtro.
			if(getParameterValues("IdMostrarTipo") != null)
			{
				int numeroTipos = getParameterValues("IdMostrarTipo").length;
				for (int i = 0; i < numeroTipos; i++)
				{
					if(Tipos[i] != null && !Tipos[i].equals(""))
					{
						filtros.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
						filtros.setValue("IdControl", Tipos[i]);
						filtros.setValue("Filtro", Tipos[i]);
						// The same filtros object is overwritten and inserted again for each
						// filter, so each insert(false) adds one row.
						filtros.insert(false);
					}
				}
			}
			// se agregan los filtros comunes de texto o desplegables
			String[] s = new String[] { "IdProspecto", "DatosPrivados", "Nombre", "SegundoNombre", "Paterno", "Materno", "Email", "Telefono",
					"MostrarProspectos", "Marca", "IdAuto", "IdModelo", "IdProducto", "IdColor", "RFC", "Empresa", "IdTipoPersona",
					"IdTipoPrimerContacto", "IdFuente", "IdSubcampana", "TipoNegocio", "IdDistribuidor", "IdEjecutivo", "IdEjecutivoAnterior",
					"Encuesta", "TipoEncuesta", "IdGrupo", "TipoRechazo", "MotivoRechazo", "IdTipoDeVenta", "IdTipoDeCompra", "CalenturaMin",
					"CalenturaMax", "IdPosibilidad", "StatusCredito", "Valuacion", "Ordenar", "Mostrar", "IdTipoFiltro", "IdNivelSocioEconomico",
					"IdOcupacion", "IdDemostracion", "IdStatus", "Importante"
			};
			for (int i = 0; i < s.length; i++)
			{
				// Only fields that are present and non-empty become filters; for example
				// Nombre=Ana gives IdControl Nombre and Filtro Ana.
				if (getParameter(s[i]) != null && getParameter(s[i]).equals("") == false)
				{
					filtros.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
					filtros.setValue("IdControl", s[i]);
					filtros.setValue("Filtro", getParameter(s[i]));
					filtros.insert(false);
				}
			}
			// se concatenan las fechas con el siguiente formato para poder insertar el filtro
			String fInicialYear = getParameter("IdFechaInicioYear");
			String fInicialMonth = getParameter("IdFechaInicioMonth");
			String fInicialDay = getParameter("IdFechaInicioDay");
			// Parts are joined as year-month-day, so Y, M, D give 'Y-M-D 00:00:00'; the end date
			// uses 23:59:59 so its whole day is included.
			String fechaDe = fInicialYear + "-" + fInicialMonth + "-" + fInicialDay + " 00:00:00";

			String fFinalYear = getParameter("IdFechaFinYear");
			String fFinalMonth = getParameter("IdFechaFinMonth");
			String fFinalDay = getParameter("IdFechaFinDay");
			String fechaAl = fFinalYear + "-" + fFinalMonth + "-" + fFinalDay + " 23:59:59";

			// si la fecha es diferente a blanco se inserta el filtro por la fecha inicio
			if ((fInicialYear + "-" + fInicialMonth + "-" + fInicialDay).equals("--0") == false)
			{
				filtros.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
				filtros.setValue("IdControl", "IdFechaInicio");
				filtros.setValue("Filtro", fechaDe);
				filtros.insert(false);
			}
			// si la fecha es diferente a blanco se inserta el filtro por la fecha Fin
			if ((fFinalYear + "-" + fFinalMonth + "-" + fFinalDay).equals("--0") == false)
			{
				filtros.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
				filtros.setValue("IdControl", "IdFechaFin");
				filtros.setValue("Filtro", fechaAl);
				filtros.insert(false);
			}
			// se concatenan las fechas de nacimiento con el siguiente formato para poder insertar filtro
			if (getParameter("FechaNacimientoYear").equals("") == false)
			{
				filtros.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
				filtros.setValue("IdControl", "FechaNacimientoYear");
				filtros.setValue("Filtro", getParameter("FechaNacimientoYear"));
				filtros.insert(false);
			}
			if (getParameter("FechaNacimientoMonth").equals("") == false)
			{
				filtros.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
				filtros.setValue("IdControl", "FechaNacimientoMonth");
				filtros.setValue("Filtro", getParameter("FechaNacimientoMonth"));
				filtros.insert(false);
			}
			if (getParameter("FechaNacimientoDay").equals("0") == false && getParameter("FechaNacimientoDay").equals("") == false)
			{
				filtros.setValue("IdUsuario", this.getSessionValue("IdUsuario"));
				filtros.setValue("IdControl", "FechaNacimientoDay");
				filtros.setValue("Filtro", getParameter("FechaNacimientoDay"));
				filtros.insert(false);
			}
		}
			
	}
}
