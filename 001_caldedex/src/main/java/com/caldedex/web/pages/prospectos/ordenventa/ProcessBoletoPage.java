/*
 * Handles one action on a prospect's sale order, chosen by the "ProcesoBoleto" code. It opens a
 * modal dialog, or submits to a page under prospectos/ordenventa, passing IdProspecto and, for
 * most actions, IdPedido in the query string. The dialog titles use "Boleto" when the session
 * country is AR and "Pedido" otherwise. In AR, adding an order first needs the prospect's sale
 * type to match one of two system parameters and the "Generar Pedido/Orden de venta" check to
 * pass. If either fails, an info message is shown instead.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDeVenta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

	public class ProcessBoletoPage extends CALDEDEXCommonComponents
	{
		/**
		 * Field initializers run after super(request, response) returns and before the constructor
		 * body, so the session is available here and the label is set before dispatch.
		 */
		private final String label = this.getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido";
		
		/**
		 * Constructor de la clase ProcessBoletoPage
		 * 
		 * @param request
		 * @param response
		 */
		public ProcessBoletoPage(HttpServletRequest request, HttpServletResponse response) {
			super(request, response);
			
			Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
			// The prospect is loaded for every action, though only the "A" branch reads it.
			prospectos.search("IdProspecto='" + this.escapeSqlLiteral(this.getParameter("IdProspecto")) + "'");
			
			// The recognized codes are E, G, Co, Ca, A and V; any other or missing code writes
			// nothing to the response.
			if("E".equals(this.getParameter("ProcesoBoleto"))) {
				this.getResponseScript().openModalDialog("Editar " + this.label, this.getURL("prospectos/ordenventa/edit.html?IdProspecto="+this.getParameter("IdProspecto")+"&IdPedido="+this.getParameter("IdPedido")+""));
			}
			else if("G".equals(this.getParameter("ProcesoBoleto"))) {
				// "G" submits to the order generation page instead of opening a dialog.
				this.getResponseScript().submit(this.getURL("prospectos/ordenventa/generarpedido.html?IdProspecto="+this.getParameter("IdProspecto")+"&IdPedido="+this.getParameter("IdPedido")+""));
			}
			else if("Co".equals(this.getParameter("ProcesoBoleto"))) {
				this.getResponseScript().openModalDialog("Consultar " + this.label, this.getURL("prospectos/ordenventa/consultar.html?IdProspecto="+this.getParameter("IdProspecto")+"&IdPedido="+this.getParameter("IdPedido")+""));
			}
			else if("Ca".equals(this.getParameter("ProcesoBoleto"))) {
				this.getResponseScript().openModalDialog("Cancelar" + this.label, this.getURL("prospectos/ordenventa/cancelar.html?IdProspecto="+this.getParameter("IdProspecto")+"&IdPedido="+this.getParameter("IdPedido")+""));	
			}
			else if("A".equals(this.getParameter("ProcesoBoleto"))) {
				// Se agrega validacion solo para Argentina
				if(this.getSessionValue("IdPais").equalsIgnoreCase("AR") ) {
					// The add dialog opens in AR only when the sale type matches and
					// getRestriccion returns true; each failure shows its own message.
					if(this.isGenerarPedidoTipoVenta(prospectos.getValue("IdTipoDeVenta")) ) {
						if(this.getRestriccion("Aplicaciones", "Generar Pedido/Orden de venta")) {	
							this.getResponseScript().openModalDialog("Agregar" + this.label, this.getURL("prospectos/ordenventa/add.html?IdProspecto="+this.getParameter("IdProspecto")+""));
						}
						else {
							this.getResponseScript().cleanMessage();
							this.getResponseScript().addInfo("No tienes permisos para agregar un boleto.");
							this.getResponseScript().showMessage();					
						}
					}
					else {
						this.getResponseScript().cleanMessage();
						this.getResponseScript().addInfo("Solo se puede agregar boletos con tipo de venta tradicional.");
						this.getResponseScript().showMessage();
					}
				}
				else {
					// Outside AR the add dialog opens with no sale-type or permission check.
					this.getResponseScript().openModalDialog("Agregar" + this.label, this.getURL("prospectos/ordenventa/add.html?IdProspecto="+this.getParameter("IdProspecto")+""));
				}
			}
			else if("V".equals(this.getParameter("ProcesoBoleto"))) {
				// "V" also forwards the ModalDialog parameter to the sales page.
				this.getResponseScript().openModalDialog("Venta" + this.label, this.getURL("prospectos/ventas/index.html?IdProspecto="+this.getParameter("IdProspecto")+"&IdPedido="+this.getParameter("IdPedido")+"&ModalDialog="+this.getParameter("ModalDialog")+""));	
			}
		}

		private String escapeSqlLiteral(String value)
		{
			return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
		}

		/**
		 * Looks up the sale type's Clave in the brand database and returns true when it matches,
		 * ignoring case, either GenerarPedido/TipoVenta or GenerarPedido/VentasEspeciales; for
		 * example, Clave "tr" matches a parameter "TR".
		 */
		private boolean isGenerarPedidoTipoVenta(String IdTipoDeVenta) 
		{
			boolean b = false;
			
			TiposDeVenta tiposDeVenta = new TiposDeVenta(this.getDatasource(this.getServerPoolName()),this.getBrandDatabase());
			tiposDeVenta.search("IdTipoDeVenta='" + IdTipoDeVenta + "'");
			if(tiposDeVenta.getValue("Clave").equalsIgnoreCase(this.getParametroDeSistema("GenerarPedido", "TipoVenta")) ||
			   tiposDeVenta.getValue("Clave").equalsIgnoreCase(this.getParametroDeSistema("GenerarPedido", "VentasEspeciales"))
			) {
				b = true;
			}
			return b;
		}
	}
