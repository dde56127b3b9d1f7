package com.caldedex.web.pages.coaching;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosMarcas;

public class FormPage extends CALDEDEXCommonComponents {

	protected EjecutivosMarcas ejecutivosmarcas = new EjecutivosMarcas (getDatasource(getServerPoolName()), getDealerDatabase());

	private String sqlLiteral(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	private String sqlIdentifier(Object value) {
		return String.valueOf(value).replace("`", "``");
	}




/**
 * public String getCoachingSentenceProspectosDelDia (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)
 * 
 * With vertodos the detailed listing is built, otherwise only the count.
 */
public String getCoachingSentenceProspectosDelDia (boolean aplicaFiltro, String ultimaRevision, boolean vertodos) {
	String mt = "";
	String InactivosSentence = "";
	String DigitalesSentence = "";
	if (isValidParameter("InactivosOptions")) {
		if ("2".equals(getParameter("InactivosOptions")))
				InactivosSentence = "";
			else {
				if ("1".equals(getParameter("InactivosOptions")))
					InactivosSentence = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' and year(Cumplida)=1900) And ";
				else
					InactivosSentence = " a.Inactivo = 0 And ";
		}
	}
	if (isValidParameter("DigitalesOptions")) {
		if ("2".equals(getParameter("DigitalesOptions")))
			DigitalesSentence = "";
		else {
			if ("1".equals(getParameter("DigitalesOptions")))
				DigitalesSentence = " a.Lead = 1 And ";
			else
				DigitalesSentence = " a.Lead = 0 And ";
		}
	}		
	if (vertodos) {
		mt = "Select Distinct ";
		mt += "  a.IdProspecto, ";
		mt += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
		mt += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
		mt += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
		mt += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
		mt += "  d.Nombre As Auto, ";
		mt += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
		mt += "  e.Nombre As Producto, ";
		mt += "  f.Nombre As Fuente, ";
		mt += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, a.IdStatus ";
	} else
		mt = "Select count(Distinct a.IdProspecto) as count ";
	mt += "From ";
	mt += "  " + getDealerDatabase()    + ".Prospectos a, ";
	mt += "  " + getDealerDatabase()    + ".Seguimientos b, ";
	mt += "  " + getDealerDatabase()    + ".ProspectosTipoNegocio c, ";
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'"))
		mt += "  " + getDealerDatabase()    + ".EjecutivosMarcas m, ";
	mt += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
	mt += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos e, ";
	mt += "  " + getBrandDatabase()     + ".Fuentes f, ";
	mt += "  " + getBrandDatabase()     + ".TiposDeCierre g ";
	mt += "Where ";
	mt += "  a.IdProspecto = b.IdProspecto And ";
	mt += InactivosSentence;
	mt += DigitalesSentence;
	mt += "  a.IdProspecto = c.IdProspecto And ";
	mt += "  c.IdAuto = d.IdAuto And ";
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'")) {
		mt += " m.IdEjecutivo =  '" +  sqlLiteral(getSessionValue("IdUsuario")) + "' AND ";
		mt += " d.IdMarca = m.IdMarca AND ";
	}

	mt += "  c.IdProducto = e.IdProducto And ";
	mt += "  c.IdFuente = f.IdFuente And ";
	mt += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
	if (isValidParameter("IdEjecutivo")) {
		mt += " And (a.IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' Or a.IdCompartido='" + sqlLiteral(getParameter("IdEjecutivo")) + "') ";
	}
	if (aplicaFiltro) {
		if (isValidParameter("IdProspecto")) {
			mt += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
		}
	}
	if (ultimaRevision != null) {
		mt += " And c.PrimerContacto Between '" + sqlLiteral(ultimaRevision) + " 00:00:00' And Concat(Cast(Now() As Date), ' 23:59:59') ";
		}
		if (vertodos) {
		mt += "Group By ";
		mt += "  a.IdProspecto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, c.PrimerContacto, a.Inactivo, d.Nombre, e.Nombre, f.Nombre, g.Nombre ";
	}
	mt += "Order By ";
	mt += "  g.Nombre, c.PrimerContacto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";
	return mt;
}; // End of public String getCoachingSentenceProspectosDelDia (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)





/**
 * public String getCoachingSentenceEmail (String ultimaRevision)
 * 
 *
 */
public String getCoachingSentenceEmail (String ultimaRevision) {
	String mt = "";
	mt  = "SELECT sum(Recibidos) As Recibidos, sum(Revisados) As Revisados, sum(Respondidos) As Respondidos,   sum(Enviados) As Enviados, sum(EnviadosLeidos) As EnviadosLeidos,   sum(RevisadosTiempoPromedio) As RevisadosTiempoPromedio, sum(RespondidosTiempoPromedio) As RespondidosTiempoPromedio,   sum(EnviadosTiempoPromedioLeidos) As EnviadosTiempoPromedioLeidos   FROM " + getDealerDatabase() + ".analisiscorreo WHERE IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "'   And IdEjecutivo In (Select IdUsuario From sicopdb.usuarios Where IdPerfil = 3 And IdBaseDeDatos = '" + sqlLiteral(getSessionValue("IdDistribuidor")) + "')  And Fecha Between     '" + sqlLiteral(ultimaRevision) + "' And     Now() ";
	return mt;
};//end of public String getCoachingSentenceEmail (String ultimaRevision)


public String getCoachingSentenceTelefonia (String ultimaRevision){
        String mt = "";

	mt  = "SELECT sum(entrantes) As entrantes, sum(entrantesContestadas) As entrantesContestadas,   sum(salientes) As salientes, sum(entrantesDuracionPromedio) As entrantesDuracionPromedio,   sum(salientesDuracionPromedio) As salientesDuracionPromedio    FROM " + getDealerDatabase() + ".analisistelefonia WHERE IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "'   And Fecha Between     '" + sqlLiteral(ultimaRevision) + "' And     Now() ";

	return mt;

}//end of public String getCoachingSentenceTelefonia (String ultimaRevision)



public double getCoachingMailRespondidos() {
	double mt = 0;
        try {
            ConnectionManager cm = getConnectionManager(getServerPoolName());
            try {
                String sentenceEmail = getCoachingSentenceEmailRespondidos();
                if (cm.executeQuery(sentenceEmail)) {
		    if (cm.next()) 
			mt = cm.getDouble("total");
                }
            } catch(Exception ex) {
                registerError("getCoachingMailRespondidos.ConnectionManager", ex) ;
            }
            cm.close();
        } catch (Exception ex) {
            registerError("getCoachingMailRespondidos", ex) ;
        }
	return mt;



}; // End of public double getCoachingMailRespondidos()

/**
  * public String getCoachingSentenceEmailRespondidos ()
  *
  */
    public String getCoachingSentenceEmailRespondidos ()
    {
	String mt = "";
	mt = "Select\n";
	mt += "count(bandeja) as total\n";
	mt += "From\n";
	mt += "    " + getDealerDatabase() + ".`Correos" + sqlIdentifier(getParameter("IdEjecutivo")) + "` a,\n";
	mt += "    " + getDealerDatabase() + ".`correosprospectos" + sqlIdentifier(getParameter("IdEjecutivo")) + "` d\n";
	mt += "Where\n";
	mt += "  Enviado Between";
	mt += "   Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And";
	mt += "   Concat(Cast(Now() As Date), ' 23:59:59')";
	mt += "   And a.idcorreo=d.idcorreo and bandeja =1         And c.IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "'\n";
	mt += "group by bandeja";
	return mt;
	
	
    };

/**
  * public String getCoachingSentenceProspectosDestacados (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)
  *
  */
    public String getCoachingSentenceProspectosDestacados (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)
    {
	String mt = "";
	if (isValidParameter("IdEjecutivo")) {
		ejecutivosmarcas.search("IdEjecutivo = '" + sqlLiteral(getParameter("IdEjecutivo")) + "'");
	}
	String InactivosSentence = "";
	String DigitalesSentence = "";
	if (isValidParameter("InactivosOptions")) {
		if ("2".equals(getParameter("InactivosOptions")))
				InactivosSentence = "";
			else {
				if ("1".equals(getParameter("InactivosOptions")))
					InactivosSentence = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' and year(Cumplida)=1900) And ";
				else
					InactivosSentence = " a.Inactivo = 0 And ";
		}
	}
	if (isValidParameter("DigitalesOptions")) {
		if ("2".equals(getParameter("DigitalesOptions")))
			DigitalesSentence = "";
		else {
			if ("1".equals(getParameter("DigitalesOptions")))
				DigitalesSentence = " a.Lead = 1 And ";
			else
				DigitalesSentence = " a.Lead = 0 And ";
		}
	}		
	if (vertodos) {
		mt = "Select Distinct ";
		mt += "  a.IdProspecto, c.PrimerContacto As SinFormatPrimerContacto, ";
		mt += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
		mt += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
		mt += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
		mt += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
		mt += "  d.Nombre As Auto, ";
		mt += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
		mt += "  e.Nombre As Producto, ";
		mt += "  f.Nombre As Fuente, ";
		mt += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, a.IdStatus ";
	} else
		mt = "Select count(Distinct a.IdProspecto) as count ";

	mt += "From ";
	mt += "  " + getDealerDatabase()    + ".Prospectos a, ";
	mt += "  " + getDealerDatabase()    + ".Seguimientos b, ";
	mt += "  " + getDealerDatabase()    + ".ProspectosTipoNegocio c, ";
	mt += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
	mt += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos e, ";
	mt += "  " + getBrandDatabase()     + ".Fuentes f, ";
	mt += "  " + getBrandDatabase()     + ".TiposDeCierre g, ";
	
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'"))
   		mt += "  " + getDealerDatabase()    + ".EjecutivosMarcas m, ";

	mt += "  " + getDealerDatabase()    + ".prospectoscategorias h ";
	mt += "Where ";
	mt += "  a.IdProspecto = b.IdProspecto And ";
	mt += InactivosSentence;
	mt += DigitalesSentence;
	mt += "  a.IdProspecto = c.IdProspecto And ";
	
	
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'")) {
		mt += " m.IdEjecutivo =  '" +  sqlLiteral(getSessionValue("IdUsuario")) + "' AND ";
		mt += " d.IdMarca = m.IdMarca AND ";
	}

	mt += "  a.IdProspecto = h.IdProspecto And ";
	mt += "  b.IdProspecto = h.IdProspecto And ";
	mt += "  c.IdProspecto = h.IdProspecto And ";
	mt += "  c.IdAuto = d.IdAuto And ";
	mt += "  c.IdProducto = e.IdProducto And ";
	mt += "  c.IdFuente = f.IdFuente And ";
	mt += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
	mt += " And h.IdUsuario = '" + sqlLiteral(getSessionValue("IdUsuario")) + "' ";
	if (isValidParameter("IdEjecutivo")) {
		mt += " And h.IdEjecutivo = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' ";
	}
	if (aplicaFiltro) {
		if (isValidParameter("IdProspecto")) {
			mt += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
		}
	}
	if (vertodos) {
		mt += "Group By ";
		mt += "  a.IdProspecto ";
	}
	mt += "Order By ";
	mt += "  g.Nombre, c.PrimerContacto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";

	return mt;

	
    }; // End of public String getCoachingSentenceProspectosDestacados (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)

/**
 * public String getCoachingSentenceEmails (boolean vertodos, String ultimaRevision)
 * 
 *
 */
public String getCoachingSentenceEmails (boolean vertodos, String ultimaRevision) {
	String mt = "";
	if (vertodos)
		mt  = "Select Count(Distinct a.IdCorreo) AS Count ";
	else {
		mt  = "Select a.IdCorreo, a.Asunto, Case bandeja when 1 then Date_Format(a.enviado, '%d/%m/%Y %H:%i') Else  Date_Format(a.recibido, '%d/%m/%Y %H:%i')  End As Fecha, "; 
		mt += " CASE \n"; 
		mt += "WHEN YEAR(Enviado) <> 1900 THEN 'Enviado' \n";
  		mt += " WHEN YEAR(Recibido) <> 1900 THEN 'Recibido' \n";
 		mt += " WHEN YEAR(Revisado) <> 1900 THEN 'Revisado' \n";
 		mt += " WHEN YEAR(Respondido) <> 1900 THEN 'Respondido' \n"; 
		mt += "\tEnd As Status, ";
		mt += "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido, e.email, a.bandeja "; 
	}

	mt += "From\n";
	mt += "    " + getDealerDatabase() + ".`correos" + sqlIdentifier(getParameter("IdEjecutivo")) + "` a,\n";
	mt += "    " + getDealerDatabase() + ".`correosdirecciones" + sqlIdentifier(getParameter("IdEjecutivo")) + "` e\n";
	mt += "Where\n";
	mt += "    a.IdCorreo = e.IdCorreo\n";
	mt += "    And a.Registro Between ";
	mt += "    '" + sqlLiteral(ultimaRevision) + "' And ";
	mt += "    Now() ";
	mt += "And     e.Tipo = 0  ";
	if (!vertodos)
		mt += " group by a.idcorreo ";
	mt += " Order by a.Registro DESC limit 30; ";
	return mt;
} // End of public String getCoachingSentenceEmails (boolean vertodos, String ultimaRevision)

/**
 * public String getCoachingSentenceTelefonia (boolean vertodos, String ultimaRevision)
 * 
 *
 */
public String getCoachingSentenceTelefonia (boolean vertodos, String ultimaRevision) {
	String mt = "";
	if (vertodos)
		mt  = "SELECT Count(IdEjecutivo) AS Count ";
	else
		mt  = "SELECT *, Date_Format(Inicio, '%d/%m/%Y %H:%i') As InicioFormat, Date_Format(Fin, '%d/%m/%Y %H:%i') As FinFormat "; 
		 

	mt += "FROM " + getDealerDatabase() + ".bitacoradetelefonia ";
	
	mt += " Where inicio Between ";
	mt += "    '" + sqlLiteral(ultimaRevision) + "' And ";
	mt += "    Now() ";
	mt += "    And IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "';";
	
	return mt;
} // End of public String getCoachingSentenceTelefonia (boolean vertodos, String ultimaRevision)

/**
 * public String getCoachingSentenceActividades (boolean aplicaFiltro, String ultimaRevision, CumplimientoDeActividadesType cumplimiento, boolean vertodos)
 *
 */
public String getCoachingSentenceActividades (boolean aplicaFiltro, String ultimaRevision, CumplimientoDeActividadesType cumplimiento, boolean vertodos) {
	return getCoachingSentenceActividades (aplicaFiltro, ultimaRevision, ultimaRevision, cumplimiento, vertodos);
} // End of public String getCoachingSentenceActividades (boolean aplicaFiltro, String ultimaRevision, CumplimientoDeActividadesType cumplimiento, boolean vertodos)


/**
 * public String getCoachingSentenceActividades (boolean aplicaFiltro, String fechaInicial, String fechaFinal, CumplimientoDeActividadesType cumplimiento, boolean vertodos)
 *
 */
public String getCoachingSentenceActividades (boolean aplicaFiltro, String fechaInicial, String fechaFinal, CumplimientoDeActividadesType cumplimiento, boolean vertodos) {
	String mt = "";
	String InactivosSentence = "";
	String DigitalesSentence = "";
	if (isValidParameter("InactivosOptions")) {
		if ("2".equals(getParameter("InactivosOptions")))
				InactivosSentence = "";
			else {
				if ("1".equals(getParameter("InactivosOptions")))
					InactivosSentence = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' and year(Cumplida)=1900) And ";
				else
					InactivosSentence = " a.Inactivo = 0 And ";
		}
	}
	if (isValidParameter("DigitalesOptions")) {
		if ("2".equals(getParameter("DigitalesOptions")))
			DigitalesSentence = "";
		else {
			if ("1".equals(getParameter("DigitalesOptions")))
				DigitalesSentence = " a.Lead = 1 And ";
			else
				DigitalesSentence = " a.Lead = 0 And ";
		}
	}
	if (vertodos) {
		mt = "Select Distinct ";
		mt += "  a.IdProspecto, ";
		mt += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
		mt += "  Date_Format(Max(c.PrimerContacto), '%d/%m/%Y') As PrimerContacto, ";
		mt += "  Date_Format(b.Programada, '%d/%m/%Y %H:%i') As Programada, ";
		mt += "  d.Nombre As Auto, ";
		mt += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
		mt += "  e.Nombre As Producto, ";
		mt += "  f.Nombre As Fuente, ";
		mt += "  g.Nombre As Posibilidad, ";
		mt += "  h.Nombre As TipoActividad, a.IdSubcampana, a.IdTipoPrimerContacto, a.IdStatus, h.IdTipoActividad ";
	} else
		mt = "Select count(Distinct a.IdProspecto) as count ";

	mt += "From ";
	mt += "  " + getDealerDatabase()    + ".Prospectos a, ";
	mt += "  " + getDealerDatabase()    + ".Seguimientos b, ";
	mt += "  " + getDealerDatabase()    + ".ProspectosTipoNegocio c, ";
	mt += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
	mt += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos e, ";
	mt += "  " + getBrandDatabase()     + ".Fuentes f, ";
	mt += "  " + getBrandDatabase()     + ".TiposDeCierre g, ";
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'"))
	mt += "  " + getDealerDatabase()    + ".EjecutivosMarcas m, ";

	mt += "  " + getBrandDatabase()     + ".TipoActividad h ";
	mt += "Where ";
	mt += "  a.IdProspecto = b.IdProspecto And ";
	mt += InactivosSentence;
	mt += DigitalesSentence;
	mt += "  a.IdProspecto = c.IdProspecto And ";
	mt += "  c.IdAuto = d.IdAuto And ";
	mt += "  c.IdProducto = e.IdProducto And ";
	mt += "  c.IdFuente = f.IdFuente And ";
	
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'")) {
			mt += " m.IdEjecutivo =  '" +  sqlLiteral(getSessionValue("IdUsuario")) + "' AND ";
			mt += " d.IdMarca = m.IdMarca AND ";
		}

	
	mt += "  a.IdTipoDeCierre = g.IdTipoDeCierre And ";
	mt += "  b.IdTipoActividad = h.IdTipoActividad  And ";
	mt += "  b.IdStatus <>'" + getParametroDeSistema("Status", "Venta") + "' ";
	if (isValidParameter("IdEjecutivo")) {
		mt += " And (b.IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "') ";
	}
	if (aplicaFiltro) {
		if (isValidParameter("IdProspecto")) {
			mt += " And b.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
		}
	}
	if (fechaInicial != null) {
		mt += " And b.Programada Between '" + sqlLiteral(fechaInicial) + " 00:00:00' And '" + sqlLiteral(fechaFinal) + " 23:59:59' ";
	}

	switch (cumplimiento) {
		case Cumplidas:
			mt += " And Year(b.Cumplida) <> 1900 ";
			break;

		case NoCumplidas:
			mt += " And Year(b.Cumplida) = 1900 ";
			break;


	}; // End of switch (cumplimiento) 
	if (vertodos) {
		mt += "Group By ";
		mt += "  a.IdProspecto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, a.Inactivo, d.Nombre, e.Nombre, f.Nombre, g.Nombre ";
	}
	mt += "Order By ";
	mt += "  g.Nombre, c.PrimerContacto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";
	return mt;
}; // End of public String getCoachingSentenceActividades (boolean aplicaFiltro, String fechaInicial, String fechaFinal, CumplimientoDeActividadesType cumplimiento, boolean vertodos)


}
