package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class RedirectVentaPage extends com.caldedex.web.pages.call.manager.auto.FormPage { 
	
	public RedirectVentaPage(final HttpServletRequest request, final HttpServletResponse response) { 
		super(request, response);
		
		// Loaded before the branch on type because S through U update this row.
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos( getDatasource( getPoolNameSource() ), getDealerDatabase() );
		encuestasProspectos.addRow();
		encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
		encuestasProspectos.searchById();
 
		EncuestasLlamadas encuestasLlamadas = new EncuestasLlamadas( getDatasource( getPoolNameSource() ), getDealerDatabase() );
		encuestasLlamadas.addRow();
		// Ordered by Inicio descending with Limit 1, so only the newest call of this survey is
		// loaded.
		encuestasLlamadas.search("IdDetalleEncuesta='"+getSessionVariable("IdDetalleEncuesta")+"'","Inicio Desc Limit 1");
		// An empty IdDetalleEncuesta means no call row matched, so one is created.
		if( encuestasLlamadas.getValue("IdDetalleEncuesta").length() == 0 ) {
			encuestasLlamadas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
			encuestasLlamadas.setValue("Inicio", getCurrentSQLDateTime());
			String telephone = "";
			String extension = "";
			String prefijo = "";
			int puerto = 0;
			// The Telefonia Puerto system parameter must parse as an int, or this throws outside
			// any catch and the page fails.
			puerto = Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto"));
			prefijo = getParametroDeSistema("Telefonia", "Prefijo");
			 
	        // If CallStateCardTelephone is absent, or equals "Telefono" in any case, the Telefono
	        // parameter is stored; otherwise its own value is taken as the number.
	        if(isValidParameter("CallStateCardTelephone")) {
		        if(getParameter("CallStateCardTelephone").equalsIgnoreCase("Telefono")) {
		        	telephone = getParameter("Telefono");
		        } else {
		        	telephone = (getParameter("CallStateCardTelephone"));
		        }
	        } else {
	        	telephone = getParameter("Telefono");
	        }
			
			
			encuestasLlamadas.setValue("Telefono",telephone);
			encuestasLlamadas.insert(); 
		}
		// type is compared exactly; any other value opens nothing and only reaches the final
		// control reset.
		if(getParameter("type").equals("V")) {		 
			getResponseScript().openModalDialog(
					"Venta", 
					getURL( "/call/center/consola/encuestaventaindex.html?IdProspecto=" + getSessionVariable("IdProspecto") )
				);				
		} else if( getParameter("type").equals("R") ) {
			
				getResponseScript().openModalDialog(
						"Rechazo", 
						getURL("/prospectos/rechazos/index.html?IdProspecto="+getSessionVariable("IdProspecto")+"&closeModalDialog=true") 
					);
			
		} else if( getParameter("type").equals("S") ) {
			
				// The flag is 1 when the request carries any value for IdTipoDeEvaluacion plus the
				// suffix stored under MonitorBDC; with a suffix of 5 and IdTipoDeEvaluacion5=2
				// sent, SiShow becomes 1, and with no such parameter it becomes 0.
				boolean mostrar = false;
				
				String [] parametersShow = getParameterValues("IdTipoDeEvaluacion"+getParametroDeSistema("MonitorBDC", "validacioneShowEvaluacion"));
				if(parametersShow == null) {
					mostrar = true;
				} else {
					mostrar = false;
				}
				try {
					int valorShow = 0;
					if(mostrar) {
						valorShow = 0;
					} else {
						valorShow = 1;
					}
			 		// Both rows get the same flag so the prospect survey and its call agree.
			 		encuestasProspectos.setValue("SiShow", valorShow);
			 		 encuestasProspectos.getUpdateSentences();      
			 		encuestasProspectos.update();
			 		
			 		
			 		encuestasLlamadas.setValue("SiShow", valorShow);
			 		encuestasLlamadas.update();
			 		
				 	String sql = "";
					 
				} catch (Exception e) {
					// A failing update is logged and the control is cleared anyway.
					registerError("getEncuestaReprogramar.ConnectionManager", e);
				}
				getResponseScript().setControlValue("", "");
			
		} else if( getParameter("type").equals("N") ) {
			 
			boolean mostrar = false;
			
			String [] parametersShow = getParameterValues("IdTipoDeEvaluacion"+getParametroDeSistema("MonitorBDC", "validacioneNoShowEvaluacion"));
			if(parametersShow == null) {
				mostrar = true;
			} else {
				mostrar = false;
			}
				try {			
 
					int valorNoShow = 0;
					if(mostrar) {
						valorNoShow = 0;
					} else {
						valorNoShow = 1;
					}
			 		encuestasProspectos.setValue("NoShow", valorNoShow);
			 		encuestasProspectos.update();
			 		encuestasLlamadas.setValue("NoShow", valorNoShow);
			 		encuestasLlamadas.update();
			 		 
				 	String sql = "";
				 
				} catch (Exception e) {
					registerError("getEncuestaReprogramar.ConnectionManager", e);
				}
				getResponseScript().setControlValue("", "");
			 
		}else if( getParameter("type").equals("C") ) {
			 
			boolean mostrar = false;
			
			String [] parameterscierre = getParameterValues("IdTipoDeEvaluacion"+getParametroDeSistema("MonitorBDC", "validacioneCierreEvaluacion"));
			if(parameterscierre == null) {
				mostrar = true;
			} else {
				mostrar = false;
			}
				try {
					int valorCierre = 0;
					if(mostrar) {
						valorCierre = 0;
					} else {
						valorCierre = 1;
					}
			 		encuestasProspectos.setValue("Cierre", valorCierre);
			 		encuestasLlamadas.setValue("Cierre", valorCierre);
			 		
			 		encuestasProspectos.update();
			 		encuestasLlamadas.update();
				 
				 	String sql = ""; 	
				 
				} catch (Exception e) {
					registerError("getEncuestaReprogramar.ConnectionManager", e);
				}
				getResponseScript().setControlValue("", "");
			 
		}else if( getParameter("type").equals("Q") ) {
			boolean mostrar = false;
			
			String [] parametersQuejas = getParameterValues("IdTipoDeEvaluacion"+getParametroDeSistema("MonitorBDC", "validacioneQuejasEvaluacion"));
			if(parametersQuejas == null) {
				mostrar = true;
			} else {
				mostrar = false;
			}
				try {
					int valorQuejas = 0;
					if(mostrar) {
						valorQuejas = 0;
					} else {
						valorQuejas = 1;
					}
			 		encuestasProspectos.setValue("Queja", valorQuejas);
			 		encuestasLlamadas.setValue("Queja", valorQuejas);
			 		encuestasProspectos.update();
			 		encuestasLlamadas.update();
				 
				 	String sql = ""; 	
				 
				} catch (Exception e) {
					registerError("getEncuestaReprogramar.ConnectionManager", e);
				}
				getResponseScript().setControlValue("", "");
			 
		}else if( getParameter("type").equals("I") ) {
			boolean mostrar = false;
			
			String [] parametersIncorrectos = getParameterValues("IdTipoDeEvaluacion"+getParametroDeSistema("MonitorBDC", "validacioneIncorrectosEvaluacion"));
			if(parametersIncorrectos == null) {
				mostrar = true;
			} else {
				mostrar = false;
			}
				try {
					int valorIncorrectos = 0;
					if(mostrar) {
						valorIncorrectos = 0;
					} else {
						valorIncorrectos = 1;
					}
			 		encuestasProspectos.setValue("Incorrecto", valorIncorrectos);
			 		encuestasLlamadas.setValue("Incorrecto", valorIncorrectos);
			 		encuestasProspectos.update();
			 		encuestasLlamadas.update();
				 
				 	String sql = ""; 	
				 
				} catch (Exception e) {
					registerError("getEncuestaReprogramar.ConnectionManager", e);
				}
				getResponseScript().setControlValue("", "");
			 
		}
		// This is a separate if rather than part of the chain above, but type holds a single
		// value, so it cannot also match an earlier branch.
		if( getParameter("type").equals("U") )
		{
			boolean mostrar = false;
			
			String [] parametersUrgentes = getParameterValues("IdTipoDeEvaluacion"+getParametroDeSistema("MonitorBDC", "validacioneUrgentesEvaluacion"));
			if(parametersUrgentes == null) {
				mostrar = true;
			} else {
				mostrar = false;
			}
				try {
					int valorUrgentes = 0;
					if(mostrar) {
						valorUrgentes = 0;
					} else {
						valorUrgentes = 1;
					}
			 		encuestasProspectos.setValue("Urgente", valorUrgentes);
			 		encuestasLlamadas.setValue("Urgente", valorUrgentes);
			 		encuestasProspectos.update();
			 		encuestasLlamadas.update();
				 
				 	String sql = ""; 	
				 
				} catch (Exception e) {
					registerError("getEncuestaReprogramar.ConnectionManager", e);
				}
		}
		 // Runs for every type, including V, R and unknown values.
		 getResponseScript().setControlValue("", "");
		
	} 

}
