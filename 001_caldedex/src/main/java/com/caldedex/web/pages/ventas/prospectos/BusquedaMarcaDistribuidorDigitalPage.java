/*
 * Reloads the option lists of a prospect search or capture form for one brand and sends them back
 * as response script commands. The brand comes from the IdMarca or Marca request parameter,
 * falling back to the digital distributor's brand, and it filters almost every query. Two system
 * parameters gate the work. The first enables the source, campaign, purchase, close, sale,
 * rejection, person type and brand lists. The second enables the executive lists built by
 * getSentenceEjecutivos. When an origen parameter is present, other control ids are targeted, and
 * origen "directorio" adds status and distributor lists.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BusquedaMarcaDistribuidorDigitalPage extends CALDEDEXCommonCodeUnified
{
    public BusquedaMarcaDistribuidorDigitalPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        // TipoFuente stays "0" unless the session brand is one of the three listed, and it is
        // passed on to the contact type and source queries.
        String TipoFuente= "0";
        // Para estas marcas se muestran las fuentes online
        if(getSessionValue("IdMarca").equals("010") || getSessionValue("IdMarca").equals("129") || getSessionValue("IdMarca").equals("111")) {
            TipoFuente= "1";
        }

        // Buscamos el IdMarca que llega
        String IdMarca=	(isValidParameter("IdMarca")) ? getParameter("IdMarca"):
                (isValidParameter("Marca")) ? getParameter("Marca"):
                        getIdMarcaDistribuidorDigital();

        // Only the exact value "1" enables this block. Any other value, or null, skips every list
        // down to the executive section.
        if("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital"))) {
            // With origen present, the same lists target differently named controls, e.g.
            // IdTipoDePrimerContacto instead of IdTipoPrimerContacto, so the handler can feed
            // either set of controls.
            String componente = "IdTipoPrimerContacto";
            if (isValidParameter("origen")) {
                componente = "IdTipoDePrimerContacto";
            }
            getResponseScript().setActiveControl(componente);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceTiposDePrimerContacto(TipoFuente, getSessionValue("IdUsuario"), IdMarca), (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
            getResponseScript().setControlValue(componente,"");

            if("directorio".equals(getParameter("origen"))) {
                getResponseScript().setActiveControl("IdFuente");
                getResponseScript().cleanOptions();
                // When FuentesBDC is "1", the source query gets an empty brand instead of IdMarca.
                getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceFuenteDirectorio("", TipoFuente, "1".equals(getParametroDeSistema("Habilitar", "FuentesBDC")) ? "" : IdMarca), (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
                getResponseScript().setControlValue("IdFuente", "");
            }
            else{
                getResponseScript().setActiveControl("IdFuente");
                getResponseScript().cleanOptions();
                getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceFuenteDirectorio("", TipoFuente, "1".equals(getParametroDeSistema("Habilitar", "FuentesBDC")) ? "" : IdMarca), (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
                getResponseScript().setControlValue("IdFuente", "");
            }
            
            getResponseScript().setActiveControl("IdSubcampana");
            getResponseScript().cleanOptions();
            // Subcampaigns come from the dealer database and include only active rows of the
            // brand, sorted by name. escapeSql doubles any quote in the brand first.
            getResponseScript().addOptions(getServerPoolName(),
                    "Select IdSubcampana, Nombre  From " + getDealerDatabase() + ".listadesubcampanas where Activo=1 And IdMarca='" + escapeSql(IdMarca) + "' order by Nombre asc", (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
            getResponseScript().setControlValue("IdSubcampana", "");

            componente = "IdTipoDeCompra";
            if (isValidParameter("origen")) {
                componente = "IdFormaDePago";
            }
            getResponseScript().setActiveControl(componente);
            getResponseScript().cleanOptions();
            // Purchase types come from the brand database, unlike subcampaigns, which come from
            // the dealer database.
            getResponseScript().addOptions(getServerPoolName(),
                    "Select IdTipoDeCompra, Nombre  From " + getBrandDatabase() + ".tiposdecompra Where IdMarca='" + escapeSql(IdMarca) + "' order by Nombre asc", (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
            getResponseScript().setControlValue(componente, "");

            componente = "IdTipoDeCierre";
            if (isValidParameter("origen")) {
                componente = "IdPosibilidad";
            }
            getResponseScript().setActiveControl(componente);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(),
                    sentences.getSentenceTipoDeCierre(IdMarca), (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
            getResponseScript().setControlValue(componente, "");

            // Sale types are loaded only when the session flag HabilitarSeminuevos is false, and
            // only those assigned to the logged-in executive in EjecutivosTiposDeVenta. Otherwise
            // the control is left untouched.
            if(!getSessionBoolean("HabilitarSeminuevos")) {
                getResponseScript().setActiveControl("IdTipoDeVenta");
                getResponseScript().cleanOptions();
                getResponseScript().addOptions(getServerPoolName(),
                        "Select IdTipoDeVenta, Nombre From " + getBrandDatabase() + ".tiposdeventa Where Activo <> 0 And IdTipoDeVenta In (Select IdTipoDeVenta From " + getDealerDatabase() + ".EjecutivosTiposDeVenta Where Idejecutivo = '" + getSessionValue("IdUsuario") + "') And IdMarca='" + escapeSql(IdMarca) + "'  Order By Nombre", (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
                getResponseScript().setControlValue("IdTipoDeVenta", "");
            }

            componente = "IdTipoRechazo";
            if (isValidParameter("origen")) {
                componente = "IdTipoDeRechazo";
            }
            getResponseScript().setActiveControl(componente);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), "Select IdTipoDeRechazo, Nombre  From " + getBrandDatabase() + ".tiposderechazo Where IdMarca='" + escapeSql(IdMarca) + "' order by Nombre asc", (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)") );
            getResponseScript().setControlValue(componente, "");

            // CARGAMOS EL COMBO DE DE TIPO DE PERSONA
            String IdMarcaFiltro= "";
            // Person types and rejection reasons fall back to the session brand when no brand was
            // resolved. For example, an empty IdMarca with session brand X filters by X, while the
            // other lists still use the empty value.
            if(IdMarca.isEmpty()){
                IdMarcaFiltro= getSessionValue("IdMarca");
            } else {
                IdMarcaFiltro= IdMarca;
            }

            getResponseScript().setActiveControl("IdTipoPersona");
            getResponseScript().cleanOptions();
            // Person types are ordered by the Orden column rather than by name, and they always
            // use "(SELECCIONAR)" whatever the modulo parameter.
            getResponseScript().addOptions(getServerPoolName(), "Select IdTipoPersona, Nombre From sicopdb.tiposdepersona Where Activo <> 0 And IdMarca='" + escapeSql(IdMarcaFiltro) +"' Order By Orden", "(SELECCIONAR)");
            getResponseScript().setControlValue("IdTipoPersona", "");

            // CARGAMOS EL COMOBO DE MOTIVO DE RECHAZO
            getResponseScript().setActiveControl("IdMotivoDeRechazo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), "Select a.IdMotivoDeRechazo, a.Nombre From "+ getBrandDatabase()+".MotivosDeRechazo a Where a.IdMarca='" + escapeSql(IdMarcaFiltro) +"' Order By a.Nombre;", "(SELECCIONAR)");
            getResponseScript().setControlValue("IdMotivoDeRechazo", "");

            // Cargamos el combo de Marcas para que el usuario pueda seleccionar con la que quiere trabajar
            if(!isValidParameter("ComboMarca")) {
                // The brand restriction is built only when a brand was resolved. Below, it is
                // appended only when no IdDistribuidorDigital parameter is sent.
                String whereIdMaca = IdMarca.isEmpty() ? "" : " And a.IdMarca='" + escapeSql(IdMarca) + "' ";

                getResponseScript().setActiveControl("IdMarca");
                getResponseScript().cleanOptions();
                // The BDC database and pool are looked up from the IdDistribuidorDigital
                // parameter.
                String baseDeDatos = getBaseDeDatosBDC(getParameter("IdDistribuidorDigital"));
                String pool = getPoolNameBDC(getParameter("IdDistribuidorDigital"));
                boolean stellantis = false;
                // The Stellantis flag is read only when a database name was found. The third
                // argument is that name without its last three characters, e.g. a 10-character
                // name gives its first 7.
                if(!baseDeDatos.isEmpty()) stellantis= "1".equals(getParametroDeSistema(pool,baseDeDatos, baseDeDatos.substring(0, baseDeDatos.length() - 3), "Habilitar", "Stellantis"));
                if(stellantis){
                    // The filter flag and the executive id are set on the sentences object before
                    // getSentenceMultiMarca builds the brand query.
                    sentences.setIsFiltroDistMarcas(stellantis);
                    sentences.setIdEjecutivo(getSessionValue("IdUsuario"));
                    getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMultiMarca(getParameter("IdDistribuidorDigital")), "(SELECCIONAR)");
                }else {
                    // Otherwise brands come from the catalog joined with the distributor's brand
                    // links. The distributor is the IdDistribuidorDigital parameter if it is
                    // valid, else the session distributor.
                    getResponseScript().addOptions(getServerPoolName(), "Select a.IdMarca, a.Nombre" + " From " + getCorporateCatalogsSeminuevos() + ".Marcas a, " + "sicopdb.DistribuidoresMarcas b" + " Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + escapeSql(isValidParameter("IdDistribuidorDigital") ? getParameter("IdDistribuidorDigital") : getSessionValue("IdDistribuidor")) + "' And a.Activo <> 0 " + (isValidParameter("IdDistribuidorDigital") ? "" : whereIdMaca) + "  Order By a.Nombre;", "(SELECCIONAR)");
                }
                // The combo is preselected with the raw IdMarca parameter, not the resolved
                // IdMarca. A brand taken from Marca or from the fallback is therefore not
                // preselected.
                getResponseScript().setControlValue("IdMarca", getParameter("IdMarca"));
            }

            // The digital distributor container is rebuilt only when both cambioMarca and modulo
            // are sent, using the list built for the resolved brand.
            if(isValidParameter("cambioMarca") && isValidParameter("modulo")){
                getResponseScript().cleanContainer("DistribuidoresDigitalesContainer");
                getResponseScript().setContainerContent("DistribuidoresDigitalesContainer", getDistribuidoresDigitalesMarca(IdMarca).getContent());
            }
        }

        // The executive lists need the BusquedaEjecutivoDigital flag set to "1" and the
        // ejecutivosBDC parameter not true. They run independently of the first block.
        if("1".equals(getParametroDeSistema("Habilitar", "BusquedaEjecutivoDigital")) && !getParameterBoolean("ejecutivosBDC")) {
            // Control choice: modulo gives IdExecutive, otherwise origen gives IdEjecutivo,
            // otherwise IdPropietario.
            String componente = isValidParameter("modulo") ? "IdExecutive" : isValidParameter("origen") ? "IdEjecutivo" : "IdPropietario";
            getResponseScript().setActiveControl(componente);
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), getSentenceEjecutivos(IdMarca), (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)"));
            getResponseScript().setControlValue(componente, "");

            // The directorio origin adds the previous executive, status, substatus, rejection type
            // and distributor lists.
            if ("directorio".equals(getParameter("origen"))) {
                String whereIdMaca = IdMarca.isEmpty() ? "" : " And a.IdMarca='" + IdMarca + "' ";

                getResponseScript().setActiveControl("IdEjecutivoAnterior");
                getResponseScript().cleanOptions();
                getResponseScript().addOptions(getServerPoolName(), getSentenceEjecutivos(IdMarca), (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)"));
                getResponseScript().setControlValue("IdEjecutivoAnterior", "");

                // CARGAMOS EL COMBO DE STATUS
                getResponseScript().setActiveControl("IdStatus");
                getResponseScript().cleanOptions();
                // Only statuses of the brand flagged BPM=1 are listed.
                getResponseScript().addOptions(getServerPoolName(), "Select a.IdStatus, a.Nombre From " + getBrandDatabase() + ".Status a where IdMarca='" + escapeSql(IdMarca) + "' And BPM=1  Order By a.Nombre", (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)"));
                getResponseScript().setControlValue("IdStatus", "");

                // CARGAMOS EL COMBO DE SUBSTATUSS
                getResponseScript().setActiveControl("IdSubstatus");
                getResponseScript().cleanOptions();
                // Each substatus is labelled "status- substatus", e.g. "Open- New". Rows are
                // ordered by status id, status order and substatus order, so the substatuses of
                // one status stay together.
                getResponseScript().addOptions(getServerPoolName(), "Select a.IdSubstatus, Concat(b.Nombre, '- ', a.Nombre) As Nombre , b.IdStatus  From " + getBrandDatabase() + ".Substatus a, " + getBrandDatabase() + ".status b where a.IdStatus=b.IdStatus and b.IdMarca='" + escapeSql(IdMarca) + "'  Order By b.IdStatus, b.orden, a.orden;", (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)"));
                getResponseScript().setControlValue("IdSubstatus", "");

                // CARGAMOS EL COMBO DE TIPO DE RECHAZO
                getResponseScript().setActiveControl("IdTipoDeRechazo");
                getResponseScript().cleanOptions();
                getResponseScript().addOptions(getServerPoolName(), "Select IdTipoDeRechazo, Nombre  From " + getBrandDatabase() + ".tiposderechazo Where IdMarca='" + escapeSql(IdMarca) + "' order by Nombre asc", (isValidParameter("modulo") ? "(TODOS)" : "(SELECCIONAR)"));
                getResponseScript().setControlValue("IdTipoDeRechazo", "");

                //Distribuidor Digital
                getResponseScript().setActiveControl("IdDistribuidor");
                getResponseScript().cleanOptions();
                // Lists the digital distributors linked to the session distributor.
                getResponseScript().addOptions(getServerPoolName(), "Select a.IdDistribuidor, a.Nombre From sicopdb.Distribuidores a, sicopdb.DistribuidoresDigitales b Where a.IdDistribuidor = b.IdDistribuidorDigital And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'  Order By a.Nombre", "(SELECCIONAR)");
                // Keeps the distributor sent in the request selected; otherwise the selection is
                // cleared.
                if (isValidParameter("IdDistribuidor")) {
                    getResponseScript().setControlValue("IdDistribuidor", getParameter("IdDistribuidor"));
                } else {
                    getResponseScript().setControlValue("IdDistribuidor", "");
                }
            }
        }
        getResponseScript().setControlValue("","");
    }
    /**
     * "Where" is followed by an optional group condition ending in "And", then a distributor
     * condition that closes with the active filter and the ordering, so the clause is always
     * complete.
     */
    private String getSentenceEjecutivos(String IdMarca) {
        String IdGrupo = getSessionValue("IdGrupo");

        String sentencia = "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As NombreCompleto " + "From " + getDealerDatabase() + ".Ejecutivos Where";

        // The group filter is added only when the session group id is non-null and differs,
        // ignoring case, from the constant compared here.
        if (IdGrupo != null && !IdGrupo.equalsIgnoreCase("0000000000")) {
            sentencia += " IdGrupo = '" + IdGrupo + "' And ";
        }

        // With a distributor parameter the match is exact: origen "directorio" uses
        // IdDistribuidor, and anything else uses IdDistribuidorDigital. Without one, it matches
        // distributors whose id starts with the brand, e.g. brand "ABC" gives IdDistribuidor like
        // 'ABC%'.
        if (isValidParameter("IdDistribuidorDigital") || isValidParameter("IdDistribuidor")){
            sentencia += " IdDistribuidor='" + escapeSql("directorio".equals(getParameter("origen")) ? getParameter("IdDistribuidor") : getParameter("IdDistribuidorDigital")) + "' And " + " Activo <> 0 Order By NombreCompleto";
        }else {
            sentencia += " IdDistribuidor like '" + escapeSql(IdMarca) + "%' And " + " Activo <> 0 Order By NombreCompleto";
        }

        return (sentencia);
    }

    /**
     * Doubles backslashes and single quotes for use inside quoted literals, e.g. O'Neil becomes
     * O''Neil. Null passes through as null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}// END CLASS
