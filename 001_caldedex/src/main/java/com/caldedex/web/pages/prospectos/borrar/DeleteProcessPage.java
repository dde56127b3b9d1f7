/*
 * Deletes one prospect and every row keyed to it, after archiving a copy. The constructor reads
 * IdProspecto, doubles its backslashes and single quotes, and loads the matching Prospectos row.
 * Only when that search succeeds does it call getDispositions and write the archive row through
 * insertProspectoBorrado. It then runs one DELETE per related table, each on its own
 * ConnectionManager that is closed straight after, and finally deletes the Prospectos row itself.
 * The return parameter then decides whether the desktop window reloads its parent and closes, or
 * navigates to a listing page. A failed search only shows an error message.
 */
package com.caldedex.web.pages.prospectos.borrar;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosBorrados;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor, and the class keeps no fields of its own, so constructing
 * it is what performs the delete.
 */
public class DeleteProcessPage extends FormPage {

    /**
     * Passes the servlet request and response to FormPage, then looks up, archives, deletes and
     * redirects in that order. Results reach the client through getResponseScript() and one
     * session attribute.
     */
    public DeleteProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // A missing parameter leaves this null. The null check below then skips escaping, and
        // string concatenation writes the four letters null between the quotes, so the search
        // looks for that literal text.
        String IdProspecto = getParameter("IdProspecto");
        // The id is embedded in SQL string literals below
        if (IdProspecto != null) {
            // Backslashes are doubled, then single quotes. For example, an input of a'b\c becomes
            // a''b\\c before it is placed between the quotes of the search and of every WHERE
            // clause below.
            IdProspecto = IdProspecto.replace("\\", "\\\\").replace("'", "''");
        }
        // The table is bound to the pool's datasource and to the dealer database name. Every
        // DELETE below uses the same name as its table prefix, except prospectosinteresados.
        Prospectos tabla = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
        // search takes a bare WHERE condition. The code that follows reads the record from tabla,
        // so tabla must hold the found row before getDispositions or insertProspectoBorrado run.
        if (tabla.search("IdProspecto='" + IdProspecto + "'")) {
        	// getDispositions receives the found record and the code 6 before any row is removed,
        	// while the prospect's data still exists in every table.
        	getDispositions(tabla,"6");
        	// The archive row is inserted before any DELETE runs, so a copy of the prospect is
        	// already in ProspectosBorrados by the time its rows start disappearing.
        	insertProspectoBorrado(tabla);
            // Each related table is cleared with its own ConnectionManager, created from the same
            // pool name and closed right after its single execute call. Every statement matches on
            // the escaped IdProspecto, so a table with no rows for this prospect has nothing to
            // delete.
            ConnectionManager pedidos = new ConnectionManager(getServerPoolName());
            pedidos.execute("Delete From " + getDealerDatabase() + ".Pedidos Where IdProspecto = '" + IdProspecto + "'");
            pedidos.close();
            ConnectionManager d = new ConnectionManager(getServerPoolName());
            d.execute("Delete From " + getDealerDatabase() + ".Demostraciones Where IdProspecto = '" + IdProspecto + "'");
            d.close();
            
            ConnectionManager s = new ConnectionManager(getServerPoolName());
            s.execute("Delete From " + getDealerDatabase() + ".Seguimientos Where IdProspecto = '" + IdProspecto + "'");
            s.close();
            
            ConnectionManager pv = new ConnectionManager(getServerPoolName());
            pv.execute("Delete From " + getDealerDatabase() + ".prospectosvisitas Where IdProspecto = '" + IdProspecto + "'");
            pv.close();
            
            ConnectionManager pp = new ConnectionManager(getServerPoolName());
            pp.execute("Delete From " + getDealerDatabase() + ".prospectosproductos Where IdProspecto = '" + IdProspecto + "'");
            pp.close();
            
            ConnectionManager pc = new ConnectionManager(getServerPoolName());
            pc.execute("Delete From " + getDealerDatabase() + ".prospectoscontactos Where IdProspecto = '" + IdProspecto + "'");
            pc.close();

            ConnectionManager pr = new ConnectionManager(getServerPoolName());
            pr.execute("Delete From " + getDealerDatabase() + ".rechazos Where IdProspecto = '" + IdProspecto + "'");
            pr.close();
            
            ConnectionManager ptn = new ConnectionManager(getServerPoolName());
            ptn.execute("Delete From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = '" + IdProspecto + "'");
            ptn.close();

            ConnectionManager pckl = new ConnectionManager(getServerPoolName());
            pckl.execute("Delete From " + getDealerDatabase() + ".prospectoschecklist Where IdProspecto = '" + IdProspecto + "'");
            pckl.close();

            ConnectionManager subasta = new ConnectionManager(getServerPoolName());
            subasta.execute("Delete From " + getDealerDatabase() + ".prospectossubastas Where IdProspecto = '" + IdProspecto + "'");
            subasta.close();

            ConnectionManager valuaciones = new ConnectionManager(getServerPoolName());
            valuaciones.execute("Delete From " + getDealerDatabase() + ".Valuacion Where IdProspecto = '" + IdProspecto + "'");
            valuaciones.close();

            ConnectionManager prospectosMDMIds = new ConnectionManager(getServerPoolName());
            prospectosMDMIds.execute("Delete From " + getDealerDatabase() + ".ProspectosMDMIds Where IdProspecto = '" + IdProspecto + "'");
            prospectosMDMIds.close();
            
            ConnectionManager prospectosInteresados = new ConnectionManager(getServerPoolName());
            // This is the only DELETE that targets getDataBaseInventario() instead of
            // getDealerDatabase(). Its rows therefore live in the database that call names, not in
            // the dealer database used everywhere else.
            prospectosInteresados.execute("Delete From " + getDataBaseInventario() + ".prospectosinteresados Where IdProspecto = '" + IdProspecto + "'");
            prospectosInteresados.close();

            // The Prospectos row goes last, after the twelve dealer-database tables and the one
            // table in the other database have been cleared. A new dependent table needs its own
            // block placed before this one.
            ConnectionManager p = new ConnectionManager(getServerPoolName());
            p.execute("Delete From " + getDealerDatabase() + ".Prospectos Where IdProspecto = '" + IdProspecto + "'");
            p.close();
            String urlReturn;
            // UrlReturnS takes priority whenever isValidParameter accepts it, and only otherwise
            // is UrlReturn read. A request carrying both is therefore steered by UrlReturnS.
            if(isValidParameter("UrlReturnS")){
            	urlReturn=getParameter("UrlReturnS");
            }else {
            	urlReturn=getParameter("UrlReturn");
            }
            // Three cases lead to reload-and-close: the value D, the value A, or a token from
            // getToken that does not begin with an equals sign. indexOf returns -1 when = is
            // absent and a positive index when it appears later. A token abc gives -1 and reloads;
            // only a token starting with =, such as =x giving 0, falls through to navigation.
            if ("D".equals(urlReturn) || "A".equals(urlReturn) || getToken(urlReturn).indexOf("=") != 0) {
                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
            } else {
                // The manager page is the default target. Only the exact value C swaps in the
                // messages listing; any other value that reaches this branch keeps the default.
                String returnToPage = "prospectos/manager/index.html";
                if ("C".equals(urlReturn)) {
                    returnToPage = "prospectos/mensajes/listado/index.html";
                } 
                getResponseScript().navigateTo(getURL(returnToPage));
            }
        } else {
            // Reached whenever search returns false, for example when no row has this id. Nothing
            // is archived or deleted, and showMessage displays the queued error.
            getResponseScript().addError("Error al generar la petici\u00f3n.");
            getResponseScript().showMessage();
        }
    }

	/**
	 * Copies the loaded prospect into a new ProspectosBorrados row and inserts it. All but three
	 * columns are read from the source column of the same name, so a column added to Prospectos
	 * reaches the archive only if a matching setValue line is added here.
	 */
	private void insertProspectoBorrado(Prospectos prospectos) {
		// Uses the same pool datasource and dealer database name as the Prospectos table read in
		// the constructor.
		ProspectosBorrados prospectosborrados =new ProspectosBorrados(getDatasource(getServerPoolName()),getDealerDatabase());
		// addRow opens the one new row that every following setValue fills and that insert writes
		// at the end.
		prospectosborrados.addRow();
		// The prospect's own id is stored under IdProspectoBorrado. It is the first of three
		// columns not filled from a same-named source column.
		prospectosborrados.setValue("IdProspectoBorrado", prospectos.getValue("IdProspecto"));
		// IdBorrado is filled from the session value IdUsuario, not from any prospect column.
		prospectosborrados.setValue("IdBorrado", getSessionValue("IdUsuario"));
		// NombreCompleto comes from getNombreCompleto() instead of a stored column, so the archive
		// keeps whatever full name that method builds at deletion time. The separate name parts
		// follow as raw values.
		prospectosborrados.setValue("NombreCompleto", prospectos.getNombreCompleto());
		// From here on each line is a straight copy: the archive and source columns share one
		// name, and getValue's result is stored unchanged.
		prospectosborrados.setValue("Nombre", prospectos.getValue("Nombre"));
		prospectosborrados.setValue("SegundoNombre", prospectos.getValue("SegundoNombre"));
		prospectosborrados.setValue("Paterno", prospectos.getValue("Paterno"));
		prospectosborrados.setValue("Materno", prospectos.getValue("Materno"));
		prospectosborrados.setValue("Genero", prospectos.getValue("Genero"));
		prospectosborrados.setValue("FechaNacimiento", prospectos.getValue("FechaNacimiento"));
		prospectosborrados.setValue("IdRangoEdad", prospectos.getValue("IdRangoEdad"));
		prospectosborrados.setValue("IdPais", prospectos.getValue("IdPais"));
		prospectosborrados.setValue("Calle", prospectos.getValue("Calle"));
		prospectosborrados.setValue("CalleNo", prospectos.getValue("CalleNo"));
		prospectosborrados.setValue("CalleNoInt", prospectos.getValue("CalleNoInt"));
		prospectosborrados.setValue("Colonia", prospectos.getValue("Colonia"));
		prospectosborrados.setValue("Municipio", prospectos.getValue("Municipio"));
		prospectosborrados.setValue("Ciudad", prospectos.getValue("Ciudad"));
		prospectosborrados.setValue("CP", prospectos.getValue("CP"));
		prospectosborrados.setValue("Telefono1", prospectos.getValue("Telefono1"));
		prospectosborrados.setValue("Telefono2", prospectos.getValue("Telefono2"));
		prospectosborrados.setValue("Celular", prospectos.getValue("Celular"));
		prospectosborrados.setValue("Fax", prospectos.getValue("Fax"));
		prospectosborrados.setValue("eMail", prospectos.getValue("eMail"));
		prospectosborrados.setValue("eMailEnvio", prospectos.getValue("eMailEnvio"));
		prospectosborrados.setValue("IdVerifyEmailStatus", prospectos.getValue("IdVerifyEmailStatus"));
		prospectosborrados.setValue("Empresa", prospectos.getValue("Empresa"));
		// The office block repeats the home address fields in the same order, each with an Oficina
		// suffix.
		prospectosborrados.setValue("IdPaisOficina", prospectos.getValue("IdPaisOficina"));
		prospectosborrados.setValue("CalleOficina", prospectos.getValue("CalleOficina"));
		prospectosborrados.setValue("CalleNoOficina", prospectos.getValue("CalleNoOficina"));
		prospectosborrados.setValue("CalleNoIntOficina", prospectos.getValue("CalleNoIntOficina"));
		prospectosborrados.setValue("ColoniaOficina", prospectos.getValue("ColoniaOficina"));
		prospectosborrados.setValue("MunicipioOficina", prospectos.getValue("MunicipioOficina"));
		prospectosborrados.setValue("CiudadOficina", prospectos.getValue("CiudadOficina"));
		prospectosborrados.setValue("CPOficina", prospectos.getValue("CPOficina"));
		prospectosborrados.setValue("Oficina1", prospectos.getValue("Oficina1"));
		prospectosborrados.setValue("Ext1", prospectos.getValue("Ext1"));
		prospectosborrados.setValue("Oficina2", prospectos.getValue("Oficina2"));
		prospectosborrados.setValue("Ext2", prospectos.getValue("Ext2"));
		prospectosborrados.setValue("FaxOficina", prospectos.getValue("FaxOficina"));
		prospectosborrados.setValue("eMailOficina", prospectos.getValue("eMailOficina"));
		prospectosborrados.setValue("eMailOficinaEnvio", prospectos.getValue("eMailOficinaEnvio"));
		prospectosborrados.setValue("IdVerifyEmailOficinaStatus", prospectos.getValue("IdVerifyEmailOficinaStatus"));
		prospectosborrados.setValue("CURP", prospectos.getValue("CURP"));
		prospectosborrados.setValue("NombreFactura", prospectos.getValue("NombreFactura"));
		prospectosborrados.setValue("SegundoNombreFactura", prospectos.getValue("SegundoNombreFactura"));
		prospectosborrados.setValue("PaternoFactura", prospectos.getValue("PaternoFactura"));
		prospectosborrados.setValue("MaternoFactura", prospectos.getValue("MaternoFactura"));
		prospectosborrados.setValue("RFC", prospectos.getValue("RFC"));
		prospectosborrados.setValue("IdTipoPersona", prospectos.getValue("IdTipoPersona"));
		prospectosborrados.setValue("RFCFacturacion", prospectos.getValue("RFCFacturacion"));
		prospectosborrados.setValue("IdTipoPersonaFacturacion",prospectos.getValue( "IdTipoPersonaFacturacion"));
		// The billing block mirrors the home address again, this time with a Facturacion suffix.
		prospectosborrados.setValue("IdPaisFacturacion", prospectos.getValue("IdPaisFacturacion"));
		prospectosborrados.setValue("CalleFacturacion", prospectos.getValue("CalleFacturacion"));
		prospectosborrados.setValue("CalleNoFacturacion", prospectos.getValue("CalleNoFacturacion"));
		prospectosborrados.setValue("CalleNoIntFacturacion", prospectos.getValue("CalleNoIntFacturacion"));
		prospectosborrados.setValue("ColoniaFacturacion", prospectos.getValue("ColoniaFacturacion"));
		prospectosborrados.setValue("MunicipioFacturacion", prospectos.getValue("MunicipioFacturacion"));
		prospectosborrados.setValue("CiudadFacturacion", prospectos.getValue("CiudadFacturacion"));
		prospectosborrados.setValue("CPFacturacion", prospectos.getValue("CPFacturacion"));
		prospectosborrados.setValue("Observaciones", prospectos.getValue("Observaciones"));
		prospectosborrados.setValue("PrimerContacto", prospectos.getValue("PrimerContacto"));
		prospectosborrados.setValue("IdAuto", prospectos.getValue("IdAuto"));
		prospectosborrados.setValue("IdProducto", prospectos.getValue("IdProducto"));
		prospectosborrados.setValue("Placas", prospectos.getValue("Placas"));
		prospectosborrados.setValue("IdColor", prospectos.getValue("IdColor"));
		prospectosborrados.setValue("Modelo", prospectos.getValue("Modelo"));
		prospectosborrados.setValue("IdClaseFlota", prospectos.getValue("IdClaseFlota"));
		prospectosborrados.setValue("IdTipoDeServicio", prospectos.getValue("IdTipoDeServicio"));
		prospectosborrados.setValue("FlotaUnidades", prospectos.getValue("FlotaUnidades"));
		prospectosborrados.setValue("FlotaManeja", prospectos.getValue("FlotaManeja"));
		prospectosborrados.setValue("IdPlan", prospectos.getValue("IdPlan"));
		prospectosborrados.setValue("Contrato", prospectos.getValue("Contrato"));
		prospectosborrados.setValue("Conoce", prospectos.getValue("Conoce"));
		prospectosborrados.setValue("Manejado", prospectos.getValue("Manejado"));
		prospectosborrados.setValue("IdFuente", prospectos.getValue("IdFuente"));
		prospectosborrados.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
		prospectosborrados.setValue("IdEvento", prospectos.getValue("IdEvento"));
		prospectosborrados.setValue("IdStatus", prospectos.getValue("IdStatus"));
		prospectosborrados.setValue("IdTipoPrimerContacto", prospectos.getValue("IdTipoPrimerContacto"));
		prospectosborrados.setValue("IdNivelDeInfluencia", prospectos.getValue("IdNivelDeInfluencia"));
		prospectosborrados.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
		prospectosborrados.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
		prospectosborrados.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
		prospectosborrados.setValue("IdSector", prospectos.getValue("IdSector"));
		prospectosborrados.setValue("IdPuesto", prospectos.getValue("IdPuesto"));
		prospectosborrados.setValue("IdEstadoCivil", prospectos.getValue("IdEstadoCivil"));
		prospectosborrados.setValue("IdTitulo", prospectos.getValue("IdTitulo"));
		prospectosborrados.setValue("IdTratamiento", prospectos.getValue("IdTratamiento"));
		prospectosborrados.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
		prospectosborrados.setValue("IdReasignado", prospectos.getValue("IdReasignado"));
		prospectosborrados.setValue("IdReasignadoDe", prospectos.getValue("IdReasignadoDe"));
		prospectosborrados.setValue("FechaReasignacion", prospectos.getValue("FechaReasignacion"));
		prospectosborrados.setValue("Referencia", prospectos.getValue("Referencia"));
		prospectosborrados.setValue("IdShift", prospectos.getValue("IdShift"));
		prospectosborrados.setValue("IdMarcaAnterior", prospectos.getValue("IdMarcaAnterior"));
		prospectosborrados.setValue("IdAutoActual", prospectos.getValue("IdAutoActual"));
		prospectosborrados.setValue("ModeloActual", prospectos.getValue("ModeloActual"));
		prospectosborrados.setValue("IdProductoActual", prospectos.getValue("IdProductoActual"));
		prospectosborrados.setValue("Valuacion", prospectos.getValue("Valuacion"));
		prospectosborrados.setValue("Toma", prospectos.getValue("Toma"));
		prospectosborrados.setValue("Folio", prospectos.getValue("Folio"));
		prospectosborrados.setValue("IdCompartir", prospectos.getValue("IdCompartir"));
		prospectosborrados.setValue("Piso", prospectos.getValue("Piso"));
		prospectosborrados.setValue("IdTipoDeQueja", prospectos.getValue("IdTipoDeQueja"));
		prospectosborrados.setValue("Recepcion", prospectos.getValue("Recepcion"));
		prospectosborrados.setValue("Recibido", prospectos.getValue("Recibido"));
		prospectosborrados.setValue("Demostracion", prospectos.getValue("Demostracion"));
		prospectosborrados.setValue("Inactivo", prospectos.getValue("Inactivo"));
		prospectosborrados.setValue("FechaInactivo", prospectos.getValue("FechaInactivo"));
		prospectosborrados.setValue("Pozo", prospectos.getValue("Pozo"));
		prospectosborrados.setValue("Activo", prospectos.getValue("Activo"));
		prospectosborrados.setValue("FechaPozo", prospectos.getValue("FechaPozo"));
		prospectosborrados.setValue("Registro", prospectos.getValue("Registro"));
		prospectosborrados.setValue("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
		prospectosborrados.setValue("AtendidoPor", prospectos.getValue("AtendidoPor"));
		prospectosborrados.setValue("IdCreado", prospectos.getValue("IdCreado"));
		prospectosborrados.setValue("Modificado", prospectos.getValue("Modificado"));
		prospectosborrados.setValue("IdModificado", prospectos.getValue("IdModificado"));
		prospectosborrados.setValue("UltimoSeguimientoCumplido", prospectos.getValue("UltimoSeguimientoCumplido"));
		prospectosborrados.setValue("Venta", prospectos.getValue("Venta"));
		prospectosborrados.setValue("Sincronizado", prospectos.getValue("Sincronizado"));
		prospectosborrados.setValue("IdSubStatus", prospectos.getValue("IdSubStatus"));
		prospectosborrados.setValue("FechaFirmaContrato", prospectos.getValue("FechaFirmaContrato"));
		prospectosborrados.setValue("FechaAdjudicacion", prospectos.getValue("FechaAdjudicacion"));
		prospectosborrados.setValue("Privacidad", prospectos.getValue("Privacidad"));
		prospectosborrados.setValue("Duplicado", prospectos.getValue("Duplicado"));
		prospectosborrados.setValue("Lead", prospectos.getValue("Lead"));
		prospectosborrados.setValue("Mobile", prospectos.getValue("Mobile"));
		// The lowercase idStatusCredito spelling is used on both sides. Keep the two names
		// identical when editing this line.
		prospectosborrados.setValue("idStatusCredito", prospectos.getValue("idStatusCredito"));
		prospectosborrados.setValue("Importante", prospectos.getValue("Importante"));
		prospectosborrados.setValue("LeadEnviado", prospectos.getValue("LeadEnviado"));
		prospectosborrados.setValue("Valuado", prospectos.getValue("Valuado"));
		prospectosborrados.setValue("IdStatusPedido", prospectos.getValue("IdStatusPedido"));
		prospectosborrados.setValue("CheckFinalizado", prospectos.getValue("CheckFinalizado"));
		prospectosborrados.setValue("Digital", prospectos.getValue("Digital"));
		prospectosborrados.setValue("IdCompartido", prospectos.getValue("IdCompartido"));
		prospectosborrados.setValue("FechaCompartido", prospectos.getValue("FechaCompartido"));
		prospectosborrados.setValue("IdOcupacion", prospectos.getValue("IdOcupacion"));
		prospectosborrados.setValue("IdNivelSocioEconomico", prospectos.getValue("IdNivelSocioEconomico"));
		prospectosborrados.setValue("telefonoPrincipal", prospectos.getValue("telefonoPrincipal"));
		prospectosborrados.setValue("emailPrincipal", prospectos.getValue("emailPrincipal"));
		prospectosborrados.setValue("Ext3", prospectos.getValue("Ext3"));
		prospectosborrados.setValue("Ext4", prospectos.getValue("Ext4"));
		prospectosborrados.setValue("Ext5", prospectos.getValue("Ext5"));
		prospectosborrados.setValue("TelefonoTipo0", prospectos.getValue("TelefonoTipo0"));
		prospectosborrados.setValue("TelefonoTipo1", prospectos.getValue("TelefonoTipo1"));
		prospectosborrados.setValue("TelefonoTipo2", prospectos.getValue("TelefonoTipo2"));
		prospectosborrados.setValue("TelefonoTipo3", prospectos.getValue("TelefonoTipo3"));
		prospectosborrados.setValue("TelefonoTipo4", prospectos.getValue("TelefonoTipo4"));
		prospectosborrados.setValue("TipoDocumento", prospectos.getValue("TipoDocumento"));
		prospectosborrados.setValue("Estado", prospectos.getValue("Estado"));
		prospectosborrados.setValue("EstadoOficina", prospectos.getValue("EstadoOficina"));
		prospectosborrados.setValue("EstadoFacturacion", prospectos.getValue("EstadoFacturacion"));
		prospectosborrados.setValue("TituloProspecto", prospectos.getValue("TituloProspecto"));
		prospectosborrados.setValue("TipoDocumentoFacturacion", prospectos.getValue("TipoDocumentoFacturacion"));
		prospectosborrados.setValue("Bloqueado", prospectos.getValue("Bloqueado"));
		prospectosborrados.setValue("PrecioOfrecido", prospectos.getValue("PrecioOfrecido"));
		prospectosborrados.setValue("Telefono1Valido", prospectos.getValue("Telefono1Valido"));
		prospectosborrados.setValue("Telefono2Valido", prospectos.getValue("Telefono2Valido"));
		prospectosborrados.setValue("Oficina1Valido", prospectos.getValue("Oficina1Valido"));
		prospectosborrados.setValue("Oficina2Valido", prospectos.getValue("Oficina2Valido"));
		prospectosborrados.setValue("CelularValido", prospectos.getValue("CelularValido"));
		prospectosborrados.setValue("EmailValido", prospectos.getValue("EmailValido"));
		prospectosborrados.setValue("EmailOficinaValido", prospectos.getValue("EmailOficinaValido"));
		prospectosborrados.setValue("Asignado", prospectos.getValue("Asignado"));
		// The FavouriteTelefhone and TelephoneCafilicado columns are numbered 0 to 4 and copied
		// one per line. All ten must be listed for the archive to carry them.
		prospectosborrados.setValue("FavouriteTelefhone0", prospectos.getValue("FavouriteTelefhone0"));
		prospectosborrados.setValue("FavouriteTelefhone1", prospectos.getValue("FavouriteTelefhone1"));
		prospectosborrados.setValue("FavouriteTelefhone2", prospectos.getValue("FavouriteTelefhone2"));
		prospectosborrados.setValue("FavouriteTelefhone3", prospectos.getValue("FavouriteTelefhone3"));
		prospectosborrados.setValue("FavouriteTelefhone4", prospectos.getValue("FavouriteTelefhone4"));
		prospectosborrados.setValue("TelephoneCafilicado0", prospectos.getValue("TelephoneCafilicado0"));
		prospectosborrados.setValue("TelephoneCafilicado1", prospectos.getValue("TelephoneCafilicado1"));
		prospectosborrados.setValue("TelephoneCafilicado2", prospectos.getValue("TelephoneCafilicado2"));
		prospectosborrados.setValue("TelephoneCafilicado3", prospectos.getValue("TelephoneCafilicado3"));
		prospectosborrados.setValue("TelephoneCafilicado4", prospectos.getValue("TelephoneCafilicado4"));
		prospectosborrados.setValue("IdOrigen", prospectos.getValue("IdOrigen"));
		prospectosborrados.setValue("IdPauta", prospectos.getValue("IdPauta"));
		prospectosborrados.setValue("IdOfertaComercial", prospectos.getValue("IdOfertaComercial"));
		prospectosborrados.setValue("DuplicadoBDC", prospectos.getValue("DuplicadoBDC"));
		prospectosborrados.setValue("TipoCalleParticular", prospectos.getValue("TipoCalleParticular"));
		prospectosborrados.setValue("TipoCalleOficina", prospectos.getValue("TipoCalleOficina"));
		prospectosborrados.setValue("TipoCalleFacturacion", prospectos.getValue("TipoCalleFacturacion"));
		prospectosborrados.setValue("CURPFacturacion", prospectos.getValue("CURPFacturacion"));
		prospectosborrados.setValue("IdTipoActividadGiro", prospectos.getValue("IdTipoActividadGiro"));
		prospectosborrados.setValue("Reactivacion", prospectos.getValue("Reactivacion"));
		// Creacion is copied from the prospect as it is, not set to a new value at archive time.
		prospectosborrados.setValue("Creacion",prospectos.getValue( "Creacion"));

		// The constructor continues to the deletes once this returns; no value from insert is
		// used.
		prospectosborrados.insert();
		
	}
}
