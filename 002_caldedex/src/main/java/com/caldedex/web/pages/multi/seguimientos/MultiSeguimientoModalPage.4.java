package com.caldedex.web.pages.multi.seguimientos;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {
	
	private String queryProspectosMDM() {
	String sqlquery ="SELECT \n"
	+ "    Prospecto,\n"
	+ "    DATE_FORMAT(Programada, '%d-%m-%Y %H:%i') AS Programada,\n"
	+ "    b.TipoActividadDetalle,\n"
	+ "    b.IdProspecto,\n"
	+ "    b.IdSeguimiento\n"
	+ "FROM\n"
	+ "    " + getDealerDatabase() + ".encuestasprospectos a,\n"
	+ "    " + getDealerDatabase() + ".listadeseguimientos b\n"
	+ "WHERE\n"
	+ "    a.idprospecto = b.idprospecto\n";
	
	// escape request values before placing them inside SQL string literals
	String vinSearch = escapeLiteral(getParameter("VinSearch"));
	String placasSearch = escapeLiteral(getParameter("PlacasSearch"));
	sqlquery += (isValidParameter("VinSearch")?"and (a.vin='" + vinSearch + "' or a.Observaciones like '%Vin: " + vinSearch + "%')":"and (a.Observaciones like '%Placas: " + placasSearch + "%')");
	sqlquery+= "        AND IdTipoActividadDetalle IN (SELECT \n"
	+"            IdTipoActividadDetalle\n"
	+"        FROM\n"
	+"            " + dataBaseConfiguration("marca", true) + ".TipoActividadDetalle\n"
	+"        WHERE\n"
	+"            uso IN (73))\n"
	+"        AND YEAR(Cumplida) = 1900 And b.Programada >= CURDATE() - INTERVAL 120 DAY\n"
	+"ORDER BY Programada DESC;";

	return sqlquery;
	}
	
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	private void initFormScore(Prospectos prospecto) {
		initForm(transaction, "Seguimientos", "Score", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		Layout layout = new Layout();
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		
		layout.addRow();
		layout.addCol();
		
		int cntCols = 0;
		Layout main = new Layout();
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		if (connection.executeQuery("Select * from " + getDealerDatabase() + ".PROSPECTOPERFIL where IdProspecto='" + escapeLiteral(prospecto.getValue("IdProspecto")) + "'")) {
			if (connection.next()) {
				
				layout.addRow();
				//div Score
				main.addRow();
				main.addCol("10%");
				main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px;  text-align: center; line-height: 50px;", null, "Score"));
				main.addCol("25%");
				
				HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
				String cssClass = "cardgreySeekOp";
				
				CardToolsTip tip = new CardToolsTip("CardToolsTip", cssClass, "", connection.getString("SCORE") + "&nbsp;pts.", "", true, null, "#FFFFFF");
				table.addCol(null, null, null, "width: 80%;", null, "&nbsp;");
				table.addCol(null, null, null, "width: 80%;", null, tip.getContent());
				table.addCol(null, null, null, "width: 20%;", null, getElementHTMLImg(getPointsScore(Integer.valueOf(connection.getString("SCORE")).intValue())).getContent());
				
				main.add(table);
				main.addCol("65%");
				
				layout.addCol();
				layout.add(main);
				layout.addRow();
				
				//div momento de compra 
				if (!connection.getString("MOMENTO_COMPRA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Momento de compra"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("MOMENTO_COMPRA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Medio De contacto
				if (!connection.getString("MEDIO_CONTACTO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Medio de contacto"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("MEDIO_CONTACTO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Forma de pago
				if (!connection.getString("FORMA_PAGO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Forma de pago"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("FORMA_PAGO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Pago inicial
				if (!connection.getString("PAGO_INICIAL").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Pago inicial"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("PAGO_INICIAL") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Historial crediticio
				if (!connection.getString("HISTORIAL_CREDITICIO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Historial de certificacion"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("HISTORIAL_CREDITICIO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Fecha de visita
				if (!connection.getString("FECHA_VISITA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Fecha de visita"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("FECHA_VISITA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Como nos conocio
				if (!connection.getString("COMO_NOS_CONOCIO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Como nos conocio"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("COMO_NOS_CONOCIO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Auto a cuenta
				if (!connection.getString("AUTO_A_CUENTA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Auto a cuenta"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("AUTO_A_CUENTA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				
				//div Horario de visita
				if (!connection.getString("HORARIO_VISITA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Horario visita"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("HORARIO_VISITA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
				

			//si 2 articulos ya imprimidos, manda un renglon
			if (2 == cntCols)
			{
					layout.addRow();
					cntCols = 0;
			}
			main = new Layout();
			main.addRow();
			main.addCol();
			main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
			main.addCol("100%");
			main.addRow();
			main.addCol();
			main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
			main.addCol("100%");
			layout.addCol("50%");
			layout.add(main);

		}
	}
	connection.close();
	cntCols = 0;
	
		//--------------- Query: ProspectosDatosAdicionales -----------
			connection = new ConnectionManager(getServerPoolName());
			if (connection.executeQuery("Select * From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto='" + escapeLiteral(prospecto.getValue("IdProspecto")) + "';")) {
				if (connection.next()) {
					
					layout.addRow();
					//tiempoDeCompra
					if (!connection.getString("tiempoDeCompra").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Tiempo De Compra"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("tiempoDeCompra") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//propietarioDelAuto
					if (!connection.getString("propietarioDelAuto").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Propietario Del Auto"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("propietarioDelAuto") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//autoCambio
					if (!connection.getString("autoCambio").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Auto a Cambio"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("autoCambio") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//enganche
					if (!connection.getString("enganche").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Enganche"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("enganche") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//cpInteres
					if (!connection.getString("cpInteres").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "CP de Interes"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("cpInteres") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//idDistribuidorInteres
					if (!connection.getString("idDistribuidorInteres").isEmpty()) {
						Distribuidores distribuidor = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
						distribuidor.search("IdDistribuidor='" + escapeLiteral(connection.getString("idDistribuidorInteres")) + "'");
						
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Distribuidor de Interes"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + distribuidor.getValue("Nombre") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
				//fechaCitaInteres
				if (!"1900-01-01".equals(connection.getString("fechaCitaInteres")) && !"".equals(connection.getString("fechaCitaInteres"))) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Fecha cita de interes"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("fechaCitaInteres") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//horacitaInteres
				if (!"00:00:00".equals(connection.getString("horacitaInteres")) && !"".equals(connection.getString("horacitaInteres"))) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Hora cita de interes"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("horacitaInteres") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
					
					
				main = new Layout();
				main.addRow();
				main.addCol();
				main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
				main.addCol("100%");
				main.addRow();
				main.addCol();
				main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
				main.addCol("100%");
				layout.addCol("50%");
				layout.add(main);
			}
		}
		connection.close();
		
		frame.add(layout);
		super.add(frame);
	}
	
	private void initFormCloseWa() {
		initForm(transaction, "Seguimientos", "", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

		document.addEndInitialization("top.silentRequest(window, this, '/8.0/workspace/multi/seguimiento/process.html?TipoProceso=CLOSEWA', false)");
		super.add(frame);
	}

}
