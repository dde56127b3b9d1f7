/*
 * Answers the small posts of the business-type selects and the sale's form with a response script
 * alone. The constructor reads TipoProceso once, and each case redraws a container, sets controls,
 * refills a select's options, shows a message or navigates. Nothing is kept past the request.
 * ACTUALIZARDATOSVENTA is the one case that writes, through the Ventas table. getIdProceso serves
 * the two cases that point the form at the prospect's process of the new business type.
 */
package com.caldedex.web.pages.multi.negocio.accion;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Ventas;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The business-type changes and the sale's data that the report filters, the prospect's forms and the follow-up modal post here, one for each TipoProceso. */
public class ProcessPage extends SeekopCommonMultiNegocio{

    public ProcessPage(HttpServletRequest request,HttpServletResponse response){

        super(request,response);

        // A switch on a null String throws, so a missing TipoProceso must not reach it as null.
        // String.valueOf turns a null into "null", which matches no case and falls to default,
        // leaving the response empty.
        switch(String.valueOf(getParameter("TipoProceso"))){
            case "CHANGETIPONEGOCIOREPORTS":
                // Used-car business types get the reports' catalog layout, with the reports flag
                // set before the layout is built. Every other type gets the interest catalogs of
                // Marca, or of an empty brand when Marca is not valid.
                if(isNegocioSeminuevo(getParameter("IdTipoNegocio"))){
                    setReportes(true);
                    getResponseScript().setContainerContent("ContainerProductoDeInteres",getLayoutCatalogosSeminuevosReportes().getContent());
                }else
                    getResponseScript().setContainerContent("ContainerProductoDeInteres",getCatalogosInteres(isValidParameter("Marca") ? getParameter("Marca") : "").getContent());
            break;

            case "CHANGETIPONEGOCIODIRECTORY":
                // The same split for the directory's car of interest: used-car types get their own
                // product fields, and any other type gets the regular ones.
                getResponseScript().setContainerContent("DatosAutoDeInteresContiner",(isNegocioSeminuevo(getParameter("IdTipoNegocio")) ? getProductoInteresSeminuevos() : getProductoInteres("",true)).getContent());
            break;

            case "CHANGETIPONEGOCIORELATION":{
                // The reassignment box is rebuilt as one full-width cell holding the two-list
                // relation control. Its available side is filled from the executives' query for
                // the chosen business type. The whole DivReasignar content is replaced, so earlier
                // moves in it are dropped.
                Layout layout = new Layout("100%");
                layout.addRow();
                layout.addCol();
                InputRelation inputRelation = getInputRelation("ColumnsReasignar","Ejecutivo disponibles","Ejecutivos asignados");
                inputRelation.addSourceOptions(getServerPoolName(),getSentenceTiposNegocioejecutivos(getParameter("IdTipoNegocio")));
                layout.add(inputRelation);
                getResponseScript().setContainerContent("DivReasignar",layout.getContent());
            break;
            }

            case "CHANGETIPONEGOCIO":
                // The hidden IdProceso follows the select: it takes the prospect's active process
                // of the new type, or an empty value when there is none.
                getResponseScript().setControlValue("IdProceso",getIdProceso());
            break;

            case "CHANGETIPONEGOCIOENCUESTA":
                getResponseScript().setControlValue("IdProceso",getIdProceso());
                // cleanOptions and addOption act on the control made active here, so this call
                // must come first. The select then holds a blank prompt followed by the matching
                // surveys.
                getResponseScript().setActiveControl("IdEncuesta");
                getResponseScript().cleanOptions();
                getResponseScript().addOption("","(SELECCIONE UNA ENCUESTA)");
                // A survey matches when it belongs to the chosen business type and either to the
                // prospect's car or to IdAuto '0', sorted by name. If the prospect has no row, the
                // subselect yields nothing and only the '0' surveys remain.
                for(List<String> encuesta : queryRows(getServerPoolName(),"Select IdEncuesta, Nombre From " + getSessionValue("BaseDeDatos") + ".Encuestas Where (IdAuto = (Select IdAuto From "
                        + getDealerDatabase() + ".Prospectos Where IdProspecto = ?) Or IdAuto = '0') And IdTipoNegocio = ? Order By Nombre",getParameter("IdProspecto"),getParameter("IdTipoNegocio")))
                    getResponseScript().addOption(encuesta.get(0),encuesta.get(1));
                // The previous choice is cleared and its questions removed, so no survey of the
                // old business type stays on screen.
                getResponseScript().setControlValue("IdEncuesta","");
                getResponseScript().cleanContainer("EncuestasContiner");
            break;

            case "PEDIDOVALID":{
                // The order must belong to the prospect: a row comes back only when both IdPedido
                // and IdProspecto match, so another prospect's order reads as none chosen.
                List<String> pedido = queryFirstRow(getServerPoolName(),"Select IdPedido, Status From " + getDealerDatabase() + ".Pedidos Where IdPedido = ? And IdProspecto = ?",getParameter("IdPedido"),getParameter("IdProspecto"));
                // No row asks the user to choose an order, and status "9" is reported as
                // cancelled. Any other status opens the order's edit page with the order key from
                // the row and the return parameters passed on as received.
                if(pedido == null || "9".equals(pedido.get(1))){
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Pedido");
                    getResponseScript().addError(pedido == null ? "Debe seleccionar un pedido." : "El pedido esta cancelado.");
                    getResponseScript().showMessage();
                }else
                    getResponseScript().navigateTo(getURL("prospectos/ordenventa/edit.html?IdPedido=" + pedido.get(0) + "&IdProspecto=" + getParameter("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&openDesktopPage=" + getParameter("openDesktopPage") + "&Pedido=" + getParameter("Pedido") + "&IdTipoNegocio=" + getParameter("IdTipoNegocio")),false);
            break;
            }

            case "SETDATOSCLIENTE":
                // The client's names arrive under get-prefixed parameter names, such as getNombre,
                // and are written to the controls without the prefix. Telefono0 keeps its name.
                getResponseScript().setControlValue("Nombre",getParameter("getNombre"));
                getResponseScript().setControlValue("SegundoNombre",getParameter("getSegundoNombre"));
                getResponseScript().setControlValue("Paterno",getParameter("getPaterno"));
                getResponseScript().setControlValue("Materno",getParameter("getMaterno"));
                getResponseScript().setControlValue("Telefono0",getParameter("Telefono0"));
            break;

            case "DATOSBYD":
                // The configuration code goes to both the visible and the hidden control, because
                // ACTUALIZARDATOSVENTA reads only the hidden one.
                getResponseScript().setControlValue("ConfigureCodeSelect",getParameter("ConfigureCodeSelect"));
                getResponseScript().setControlValue("ConfigureCodeSelectHidden",getParameter("ConfigureCodeSelect"));
                getResponseScript().setControlValue("IdColor",getParameter("idColorSelectBYD"));
                getResponseScript().setControlValue("IdColorInterior",getParameter("idColorInteriorSelectBYD"));
            break;

            case "ACTUALIZARDATOSVENTA":{
                // The sale is looked up by both IdVenta and IdProspecto. A failed search clears
                // the table, so isEmpty below tells that no sale of this prospect matched.
                Ventas ventas = new Ventas(getDatasource(getServerPoolName()),getDealerDatabase());
                ventas.addRow();
                ventas.setValue("IdVenta", getParameter("IdVenta"));
                ventas.setValue("IdProspecto", getParameter("IdProspecto"));
                if (!ventas.search())
                    ventas.clear();
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Datos de la venta");
                // A missing sale and a missing configuration code stop with the same prompt, and
                // nothing is written.
                if(ventas.isEmpty() || !isValidParameter("ConfigureCodeSelectHidden"))
                    getResponseScript().addError("Debe seleccionar una configuracion de la venta.");
                else{
                    // Only the reference and the two colors are changed; the other columns stay as
                    // the search loaded them.
                    ventas.setValue("Referencia",getParameter("ConfigureCodeSelectHidden"));
                    ventas.setValue("IdColor",getParameter("IdColor"));
                    ventas.setValue("IdColorInterior",getParameter("IdColorInterior"));
                    if(ventas.update(false))
                        getResponseScript().addInfo("Se actualizaron los datos de la venta.");
                    else
                        getResponseScript().addError("Error al procesar la peticion.");
                }
                // One showMessage serves every branch, so the title set above frames the error,
                // the notice or the failure alike.
                getResponseScript().showMessage();
            break;
            }

            default:
            break;
        }
    }

    /** The prospect's active process of the business type chosen. */
    private String getIdProceso(){
        // Only active rows count, and the newest by Registro wins when the prospect has several
        // rows of the same business type.
        List<String> proceso = queryFirstRow(getServerPoolName(),"Select IdProceso From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? And IdTipoNegocio = ? And Activo = 1 Order By Registro Desc Limit 1",getParameter("IdProspecto"),getParameter("IdTipoNegocio"));
        // Returns an empty value, never null, when there is no such row or its IdProceso is null.
        return proceso == null || proceso.get(0) == null ? "" : proceso.get(0);
    }
}
