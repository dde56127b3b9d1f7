package com.caldedex.web.common;

public class CALDEDEXCommonSentences {

    /**
     * Nombre de la base de datos de Corporativo
     */
    private static final String corporateDatabase = "sicopdb";
    /**
     * Nombre de la base de datos de la Marca a la que pertenece el
     * distribuidor
     */
    private final String brandDatabase;
    /**
     * Nombre de la base de datos del Distribuidor actual
     */
    private final String dealerDatabase;
    /**
     * Id del Distribuidor actual
     */
    private final String IdDealerDatabase;

    /**
     * Indica si es multimarca
     */
    private final boolean multimarca;
    /**
     * Indica si es semiNuevos
     */
    private final boolean semiNuevos;
    /**
     * Condicion adicional que se aplica a los productos
     */
    private final String clave;
    private boolean isBDC;
    private boolean isFiltroDistMarcas = false; // Indica si el los filtros deben de mostrar las combinaciones distribuidor - marca x usuario

    private String idEjecutivo = "";
  

    String nuevoSicopdb;
    private String noPudeLocalizar = "", idTipoNegocio = "";

    
    public String getNoPudeLocalizar() {
		return noPudeLocalizar;
	}

	public void setNoPudeLocalizar(String noPudeLocalizar) {
		this.noPudeLocalizar = noPudeLocalizar;
	}

	/**
     * Constructor
     *
     * @param marca Nombre de la base de datos de la marca.
     * @param distribuidor Nombre de la base de datos del distribuidor.
     * @param multimarca Si es mutimarca o no.
     * @param IdDistribuidor ID del distribuidor al que pertenece el usuario.
     */
    public CALDEDEXCommonSentences(String marca, String distribuidor, boolean multimarca, String IdDistribuidor, boolean semiNuevos, String nuevoSicopdb, String clave) {
        brandDatabase = marca;
        dealerDatabase = distribuidor;
        IdDealerDatabase = IdDistribuidor;
        this.multimarca = multimarca;
        this.semiNuevos = semiNuevos;

        this.nuevoSicopdb = nuevoSicopdb;

        this.clave = clave;
 

    }

    /**
     * Obtiene los contactos de la lista de actividades de acuerdo a los
     * caracteres que se escriban
     *
     * @param Contacto caracteres ingresados
     * @return Cadena de consulta
     */
    public String getSentenceContactos(String Contacto) {
        String s;

        s = "Select Distinct NombreCompleto As NContacto, " + "  NombreCompleto"
                + " As Contacto" + " FROM " + dealerDatabase
                + ".listadeactividadespendientes " + "WHERE "
                + " NombreCompleto" + " like '%" + Contacto + "%' Limit 20 ";

        return s;

    }

    /**
     * Obtiene el query para obtener el catalogo de los ejecutivos.
     *
     * @param IdEjecutivo.
     * @return Cadena de consulta.
     */
    public String getSentenceEjecutivos(String IdEjecutivo, boolean b) {
        String s = "Select";
        s += "  IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Nombre ";
        s += "From ";
        s += "  " + dealerDatabase + ".Ejecutivos ";
        s += "Where ";
        s += "  " + (b ? "" : "Not ") + "IdEjecutivo In (";
        s += "    Select IdEjecutivoCompartir From " + dealerDatabase + ".EjecutivosCompartirCartera Where IdEjecutivo = '" + IdEjecutivo + "'";
        s += "  ) ";
        s += "Order By ";
        s += "  Concat(Nombre, ' ', Paterno, ' ', Materno)";

        return s;
    }

    /**
     * Genera el filtrado de los registros.
     *
     * @param activos si es activo o no.
     * @return Estado de activo.
     */
    protected String getActivo(boolean activos) {
        return (activos ? "<>" : "=") + " 0 ";
    }

    protected String replaceComma(String value) {
        return value.replaceAll(", ", "', '").replaceAll(",", "', '");
    }

    /**
     * Obtiene los ejecutivos y a que distribuidor pertenecen.
     *
     * @return Cadena de consulta.
     */
    public String getSentence() {
        String s = "";

        s += " Select ";
        s += " a.IdEjecutivo, ";
        s += " Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) As Ejecutivo, ";
        s += " TipoEnvio, ";
        s += " UltimoEnvioEmailQuejas, ";
        s += " ActivoEnvio ";
        s += " From ";
        s += " " + dealerDatabase + ".Ejecutivos a, ";
        s += " sicopdb.Usuarios b ";
        s += " Where ";
        s += " a.IdEjecutivo = b.IdUsuario ";
        s += " And b.IdPerfil = 1 ";
        s += " And b.IdBaseDeDatos = '" + IdDealerDatabase + "' ";

        return s;
    }

    /**
     * Obtiene el query para obtener los tipos de negocio.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceTiposDeNegocio(String idUsuario) {
        String s = "Select ";
        s += "a.IdTipoNegocio, a.Nombre ";
        s += "From ";
        s += "" + corporateDatabase + ".TiposNegocio a ";
        s += "Where ";
        s += "a.Activo <> 0 And a.IdTipoNegocio in (Select IdTipoNegocio From " + dealerDatabase + ".ejecutivostiposnegocio Where Idejecutivo = '" + idUsuario + "')";
        s += "Order By a.Nombre;";
        return s;
    }

    /**
     * Obtiene el query para obtener el catalogo de las marcas.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceMarca() {
        StringBuilder sb = new StringBuilder();
        if (multimarca) {
            sb.append("Select a.IdMarca, a.Nombre "
                    + " From  ");
            sb.append((semiNuevos || multimarca) ? nuevoSicopdb : corporateDatabase);
            sb.append(".Marcas a, ");
            sb.append("" + corporateDatabase + ".DistribuidoresMarcas b "
                    + "Where a.IdMarca = b.IdMarca "
                    + "And b.IdDistribuidor = '");
            sb.append(IdDealerDatabase);
            sb.append("' ");
        } else {
            sb.append("Select IdMarca, Nombre From ");
            sb.append((semiNuevos || multimarca) ? nuevoSicopdb : corporateDatabase);
            sb.append(".Marcas Where Activo <> 0 And "
                    + "habilitarseminuevos = 1 Order By Nombre");
        }
        return sb.toString();
    }

    /**
     * Obtiene el query para obtener el catalogo de las marcas de interfaces.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceMarcaInterfaces() {
        StringBuilder sb = new StringBuilder();

        sb.append("Select IdMarca, Nombre "
                + " From  ");
        sb.append("sicopbdc.Marcas "
                + " where activo=1 group by idmarca order by Nombre");

        return sb.toString();
    }

    /**
     * Obtiene el query para obtener el catalogo de los tipos de cierre.
     *
     * @return cadena de consulta
     */
    public String getSentenceTipoDeCierre() {
        return getSentenceTipoDeCierre("");
    }

    /**
     * Obtiene el query para obtener el catalogo de los tipos de cierre.
     *
     * @param idMarca
     * @return cadena de consulta
     */
    public String getSentenceTipoDeCierre(String idMarca) {
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        StringBuilder sb = new StringBuilder();
        sb.append("Select IdTipoDeCierre, Nombre From ");
        sb.append(brandDatabase);
        sb.append(".tiposdecierre where Seleccionable = 1 ");
        sb.append(w);
        sb.append(" and activo <> 0 Order By Nombre");

        return sb.toString();
    }

    /**
     * Obtiene el catalogo de las ocupaciones
     *
     * @return cadena de consulta
     */
    public String getSentenceOcupacion() {
        StringBuilder sb = new StringBuilder();
        sb.append("Select IdOcupacion, Nombre From ");
        sb.append(brandDatabase);
        sb.append(".Ocupacion where activo <> 0 Order By Nombre");

        return sb.toString();
    }

    /**
     * Obtiene el catalogo de NivelSocioEconomico
     *
     * @return cadena de consulta
     */
    public String getSentenceNivelSocioEconomico() {
        StringBuilder sb = new StringBuilder();
        sb.append("Select IdNivelSocioEconomico, Nombre From ");
        sb.append(brandDatabase);
        sb.append(".NivelSocioEconomico where activo <> 0 Order By Nombre");

        return sb.toString();
    }

    /**
     * Obtiene el query para obtener el catalogo de los tipos de venta.
     *
     * @return cadena de consulta
     */
    public String getSentenceTipoDeVenta() {
        return getSentenceTipoDeVenta("");
    }

    /**
     * Obtiene el query para obtener el catalogo de los tipos de venta.
     *
     * @param idMarca
     * @return cadena de consulta
     */
    public String getSentenceTipoDeVenta(String idMarca) {
        StringBuilder sb = new StringBuilder();
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        sb.append("Select IdTipoDeVenta, Nombre From ");
        sb.append(brandDatabase);
        sb.append(".tiposdeventa Where Activo <> 0 ");
        sb.append(w);
        sb.append(" Order By Nombre ");
        return sb.toString();
    }

    /**
     * Obtiene el query para obtener el catalogo de las interfaces.
     *
     * @param IdBaseDeDatos.
     * @param IdInterfaz.
     * @return Cadena de consulta.
     */
    public String getSentenceInterface(String IdBaseDeDatos, String IdInterfaz) {
        String s = "SELECT a."
                + "IdInterfaz, a.Nombre FROM " + corporateDatabase + ".interfaces a, " + corporateDatabase + ".distribuidoresinterfaces b where a.IdInterfaz=b.IdInterfaz And IdDistribuidor='" + IdBaseDeDatos;
        if (!"".equals(IdInterfaz)) {
            s += "' And a.IdInterfaz='" + IdInterfaz;
            s += "' order by a.Nombre;";
        } else {
            s += "' And Activo=0 order by a.Nombre;";
        }
        return s;
    }

    /**
     * Obtiene el catalogo de las lineas activas.
     *
     * @param idMarca ID de la marca.
     * @return Cadena de consulta.
     */
    public String geSentenceLineas(String idMarca) {
        return geSentenceLineas(idMarca, true);
    }

    public String geSentenceAutosSeminuevos(String idMarca) {
        return geSentenceAutosSeminuevos(idMarca, true);
    }

    public String geSentenceAutosSeminuevos(String idMarca, boolean activos) {
        String s = "Select ";
        s += "IdAuto, Nombre ";
        s += "From ";
        s += "" + corporateDatabase + ".Autos  ";
        s += "Where ";
        s += "Activo " + getActivo(activos) + " And ";
        s += "IdMarca = '" + idMarca + "' ";
        s += "Order By ";
        s += "Nombre";

        return s;
    }

    public String geSentenceAutosSeminuevosNew(String idMarca, String modelo, boolean nuevoInventario) {
        return geSentenceAutosSeminuevosNew(idMarca, modelo, true, nuevoInventario);
    }

    public String geSentenceAutosSeminuevosNew(String idMarca, String modelo, boolean activos, boolean nuevoInventario) {
        String s = "select a.IdAuto, a.Nombre from " + nuevoSicopdb + ".autos a, " + nuevoSicopdb + ".modelosproductos b where a.IdAuto=b.IdAuto and a.idmarca='" + idMarca + "' and b.modelo='" + modelo + "' ";
        s += " And Activo " + getActivo(activos) + " Group by a.IdAuto";

        return s;
    }

    public String geSentenceAutosSeminuevosNew(String idMarca, String modelo, String idAuto) {
        return geSentenceAutosSeminuevosNew(idMarca, modelo, idAuto, false);
    }

    public String geSentenceAutosSeminuevosNew(String idMarca, String modelo, String idAuto, boolean sicopdbsem) {
        if (sicopdbsem) {
            nuevoSicopdb = "sicopdbseminuevos";
        }
        String s = "select a.IdAuto, a.Nombre from " + nuevoSicopdb + ".autos a, " + nuevoSicopdb + ".productos b where a.IdAuto=b.IdAuto and a.idmarca='" + idMarca + "' and b.idmodelo='" + modelo + "' ";
        s += " And a.Activo " + getActivo(true) + " union select a.IdAuto, Nombre from " + nuevoSicopdb + ".autos a  where a.IdAuto='" + idAuto + "'";
        s += " Group by a.IdAuto";

        return s;
    }

    public String geSentenceAutosSeminuevosServicio(String idMarca, String auto, boolean activos, boolean nuevoInventario) {
        return "select IdAuto from " + nuevoSicopdb + ".autos where " + " idmarca='" + idMarca + "' and Nombre='" + auto + "' ";
    }

    public String geSentenceAutosSeminuevosEncuestas(String idMarca) {
        return geSentenceAutosSeminuevosEncuestas(idMarca, true);
    }

    public String geSentenceAutosSeminuevosEncuestas(String idMarca, boolean activos) {
        String s = "select a.IdAuto, a.Nombre from " + nuevoSicopdb + ".autos a, " + nuevoSicopdb + ".modelosproductos b where a.IdAuto=b.IdAuto and a.idmarca='" + idMarca + "' ";
        s += " And Activo " + getActivo(activos) + " Group by a.IdAuto";

        return s;
    }

    public String geSentenceMarcasSeminuevosNewCatalogs() {
        return "SELECT DISTINCT Modelo, Modelo FROM sicopdbseminuevos.modelos "
                + "WHERE Activo = 1 ORDER BY Modelo DESC;";
    }

    /**
     * Obtiene el catalogo de las marcas activas.
     *
     * @param idDistribuidor ID del distribuidor.
     * @return Cadena de consulta.
     */
    public String getSentenceMarca(String idDistribuidor) {
        String s = "Select Distinct IdMarca, Nombre From "
                + (semiNuevos || multimarca ? nuevoSicopdb : corporateDatabase)
                + ".Marcas Where ";

        s += "Activo <> 0 ";

        s += " And version='' Order By Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de las lineas o autos activos de una marca.
     *
     * @param idMarca ID de la marca.
     * @return Cadena de consulta.
     */
    public String getSentenceAuto(String idMarca) {
        return "Select IdAuto, Nombre From "
                + (semiNuevos || multimarca ? nuevoSicopdb : corporateDatabase)
                + ".Autos Where IdMarca = '" + idMarca + "' "
                + "And Activo <> 0 Order By Nombre ";
    }

    /**
     * Obtiene el query para obtener el catalogo de los autos con financiamiento
     * activos para una marca.
     *
     * @param IdMarca ID de la marca.
     * @param IdUnidad ID de la unidad.
     * @return Cadena de consulta.
     */
    public String getSentenceAutoFinanciamineto(String IdMarca, String IdUnidad) {
        return "select\n distinct e.IdAuto,e.nombre \n"
                + "from\n" + brandDatabase + ".tiposdeplan a," + brandDatabase
                + ".productos d," + brandDatabase + ".planes b," + brandDatabase
                + ".planesproductos c,"
                + ((semiNuevos || multimarca) ? nuevoSicopdb : corporateDatabase) + ".autos e\n"
                + "Where\n"
                + " a.IdTipoPlan = b.IdTipoPlan and\n"
                + " b.IdPlan = c.IdPlan and\n"
                + " c.IdProducto = d.IdProducto and d.idauto = e.idauto and "
                + "d.activo <> 0 and e.activo <> 0 and e.idauto in ("
                + getStringAutosPlanes(IdMarca, IdUnidad)
                + ") Order by d.nombre;";
    }

    /**
     * Obtiene los autos de un plan.
     *
     * @param IdMarca ID de la marca.
     * @param IdUnidad ID de la unidad.
     * @return Cadena de consulta.
     */
    private String getStringAutosPlanes(String IdMarca, String IdUnidad) {
        return "Select IdAuto From "
                + (semiNuevos || multimarca ? nuevoSicopdb : corporateDatabase)
                + ".Autos Where Activo <> 0 And "
                + "IdMarca = '" + IdMarca + "' "
                + "And IdAuto In (Select IdAuto From " + brandDatabase + ".unidadesdenegocioAutos Where IdUnidad = '" + IdUnidad + "')";
    }

    /**
     * Obtiene el query para obtener el catalogo de los modelos de un auto.
     *
     * @param IdAuto ID del auto.
     * @return Cadena de consulta.
     */
    public String getSentenceModeloMultiMarca(String IdAuto) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT modelo, modelo FROM ");
        sb.append(corporateDatabase);
        sb.append(".modelosproductos Where IdAuto = '");
        sb.append(IdAuto);
        sb.append("' Group by modelo Order By modelo;");

        return sb.toString();
    }

    /**
     * Obtiene el query para obtener el catalogo de los modelos de un auto.
     *
     * @param IdAuto ID delauto.
     * @return Cadena de consulta.
     */
    public String getSentenceModelo(String IdAuto) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT modelo, modelo FROM ");
        sb.append(brandDatabase);
        sb.append(".modelosproductos Where IdAuto = '");
        sb.append(IdAuto);
        sb.append("' Group by modelo Order By modelo;");

        return sb.toString();
    }

    //semiNuevos
    /**
     * Obtiene el query para obtener el catalogo de los modelos de un auto.
     *
     * @param IdAuto ID delauto.
     * @return Cadena de consulta.
     */
    public String getSentenceModeloSemiNuevos(String IdAuto) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT modelo, modelo FROM ");
        sb.append(corporateDatabase);
        sb.append(".modelosproductos Where IdAuto = '");
        sb.append(IdAuto);
        sb.append("' Group by modelo Order By modelo;");

        return sb.toString();
    }

    /**
     * Obtiene el query para obtener el catalogo de los modelos de una marca.
     *
     * @param IdMarca ID de la marca.
     * @return Cadena de consulta.
     */
    public String getSentenceModeloSemiNuevosNew(String IdMarca, boolean nuevoInventario) {
        return getSentenceModeloSemiNuevosNew(IdMarca, nuevoInventario, false);
    }

    /**
     * Obtiene el query para obtener el catalogo de los modelos de una marca.
     *
     * @param IdMarca ID de la marca.
     * @return Cadena de consulta.
     */
    public String getSentenceModeloSemiNuevosNew(String IdMarca, boolean nuevoInventario, boolean sicopdbsem) {
        if (sicopdbsem) {
            nuevoSicopdb = "sicopdbseminuevos";
        }
        StringBuilder sb = new StringBuilder();

        sb.append("select modelo, modelo from ").append(nuevoSicopdb).append(".marcas a, ").append(nuevoSicopdb)
                .append(".autos b, ").append(nuevoSicopdb).append(".modelosproductos c where a.IdMarca=b.IdMarca and b.IdAuto=c.IdAuto and ")
                .append("b.idmarca='").append(IdMarca).append("' Group by modelo;");

        return sb.toString();
    }

    /**
     * Obtiene el catalogo de los productos activos de un auto.
     *
     * @param IdAuto ID del auto
     * @param modelo Modelo del auto
     * @return Cadena con la consulta lista.
     */
    public String getSentenceProducto(String IdAuto, String modelo) {
        String s = "";

        s = "SELECT IdProducto, Nombre FROM " + brandDatabase + ".`productos` Where IdAuto = '" + IdAuto + "' And Activo <> 0 Group by Nombre Order By Nombre";

        return s;
    }

    public String getSentenceProductoPlanes(String IdAuto) {
        return getSentenceProductoPlanes(IdAuto, null);
    }

    /**
     * Obtiene el query en donde se obtiene la lista de los productos de un plan
     *
     * @param IdAuto ID del auto
     * @param idPlan Id del plan, valor por defecto en null
     * @return Cadena de consulta
     */
    public String getSentenceProductoPlanes(String IdAuto, String idPlan) {
        return "Select distinct a.IdProducto, a.Nombre From "
                + brandDatabase + ".Productos a, " + brandDatabase
                + ".PlanesProductos b Where a.IdProducto = b.IdProducto And "
                + "a.IdAuto = '" + IdAuto + "'"
                + (idPlan == null ? "" : " And b.IdPlan = '" + idPlan + "'")
                + " Order By a.Nombre";
    }

    /**
     * Obtiene el catalogo de los productos de un auto y modelo.
     *
     * @param IdAuto.
     * @return Cadena con la consulta lista.
     */
    public String getSentenceProductoMultiMarca(String IdAuto, String modelo) {

        return "SELECT \n"
                + "    a.IdProducto, a.Nombre\n"
                + "FROM\n"
                + "    sicopdb.`productos` a,\n"
                + "    sicopdb.modelosproductos b\n"
                + "WHERE\n"
                + "    a.IdAuto = b.IdAuto\n"
                + "        AND a.IdProducto = b.IdProducto\n"
                + "        And modelo='" + modelo + "'\n"
                + "        AND b.IdAuto = '" + IdAuto + "'\n"
                + "        AND a.Activo <> 0\n"
                + "GROUP BY a.Nombre\n"
                + "ORDER BY a.Nombre";
    }

    /**
     * Obtiene el query para obtener el catalogo de los productos de un plan.
     *
     * @param IdAuto ID del auto.
     * @return Cadena de consulta.
     */
    public String getSentenceProductoAutoFin(String IdAuto) {
        String s = "";

        s = "SELECT IdProducto, Nombre FROM " + brandDatabase + ".`listadeproductos` Where IdAuto = '" + IdAuto + "' And Activo <> 0 Order By Nombre";

        return s;
    }

    /**
     * Obtiene el query para obtener el catalogo de los planes de un producto.
     *
     * @param IdMarca ID de la marca.
     * @param IdProducto ID del producto.
     * @return Cadena de consulta.
     */
    public String getSentencePlanes(String IdMarca, String IdProducto) {
        String s = "";

        s = "SELECT b.IdPlan, Concat(a.Descripcion,' ', case tasa when 1 then 'Taza' else '' End,' ',Plazo,' ', Notas) As Nombre FROM " + brandDatabase + ".tiposdeplan a, " + brandDatabase + ".planes b, " + brandDatabase + ".planesproductos c Where a.IdTipoPlan = b.IdTipoPlan And b.IdPlan = c.IdPlan And b.IdMarca = '" + IdMarca + "' And c.IdProducto = '" + IdProducto + "' And Autofinanciamiento = 1 Order By Nombre";

        return s;
    }

    /**
     * Obtiene el query para obtener el catalogo de los productos de un auto y
     * modelo.
     *
     * @param IdAuto.
     * @return Cadena de consulta.
     */
    public String getSentenceProductoSemiNuevos(String IdAuto, String modelo) {

        String s = "Select ";

        s += "  a.IdProducto, a.Nombre ";

        s += "From ";

        s += "  " + corporateDatabase + ".Productos a, ";

        s += "  " + corporateDatabase + ".ModelosProductos b ";

        s += "Where ";

        s += "  a.IdProducto = b.IdProducto And ";

        s += "  a.IdAuto = '" + IdAuto + "' And ";

        s += "  a.Activo <> 0 And ";

        s += "  b.modelo='" + modelo + "'";

        s += " Order By ";

        s += "  a.Nombre";

        return s;
    }

    public String getSentenceProductoSemiNuevosNew(String IdMarca, String IdAuto, String modelo, boolean nuevoInventario) {
        return "select a.IdProducto , a.Nombre from "
                + nuevoSicopdb + ".productos a, "
                + nuevoSicopdb + ".autos b, "
                + nuevoSicopdb
                + ".modelosproductos c where a.IdAuto=b.IdAuto and b.IdAuto=c.IdAuto and a.IdAuto=c.IdAuto and a.IdProducto=c.IdProducto and a.idmarca='"
                + IdMarca + "' and c.modelo='" + modelo + "' and a.IdAuto='" + IdAuto + "' and a." + clave + ";";
    }

    /**
     * Obtiene el catalogo de los productos seminuevos de una marca, auto y
     * modelo.
     *
     * @param IdMarca
     * @param IdAuto
     * @param modelo
     * @param nuevoInventario
     * @return Cadena de consulta.
     */
    public String getSentenceProductoSemiNuevos(String IdMarca, String IdAuto, String modelo, boolean nuevoInventario) {
       
        
        return "select a.IdProducto , a.Nombre from "
                + "sicopdbseminuevos.productos a, "
                + "sicopdbseminuevos.autos b, "
                + "sicopdbseminuevos.modelosproductos c where a.IdAuto=b.IdAuto and b.IdAuto=c.IdAuto and a.IdAuto=c.IdAuto and a.IdProducto=c.IdProducto and a.idmarca='"
                + IdMarca + "' and c.modelo='" + modelo + "' and a.IdAuto='" + IdAuto + "' and a." + clave + ";";
    }
    
    public String getSentenceProductoSemiNuevosNewCatalogos(String IdMarca, String IdAuto, String modelo, boolean nuevoInventario) {
        return "SELECT IdProducto, Nombre  FROM sicopdbseminuevos.Productos a WHERE  a.IdMarca = '" + IdMarca + "' AND a.IdAuto = '" 
                    + IdAuto + "'    AND IdModelo = '" + modelo + "' and " + clave + ";";
    }

    /**
     * Obtiene el catalogo de los colores de un producto.
     *
     * @param idProducto ID del producto.
     * @return Cadena de consulta.
     */
    public String getSentenceColor(String idProducto) {
        return "Select a.IdColor, a.Nombre  From "
                + ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".Colores a, "
                + ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".ProductosColores b "
                + "Where a.IdColor = b.IdColor "
                + "And Interior = 0 And IdProducto = '" + idProducto + "' Order By a.Nombre;";
    }

    /**
     * Obtiene el catalogo de los colores de un producto.
     *
     * @param idProducto ID del producto.
     * @param interior Verifica que sobre el color interior o exterior.
     * @return Cadena de consulta.
     */
    public String getSentenceColorMultiMarca(String idProducto, boolean interior, String idColor) {
        String interiorSTR;
        if (interior) {
            interiorSTR = "1";
        } else {
            interiorSTR = "0";
        }
        return "Select IdColor, Nombre  From "
                + "sicopdb.Colores Where Interior = " + interiorSTR + " and idcolor='" + idColor + "' union "
                + "Select a.IdColor, a.Nombre  From "
                + "sicopdb.Colores a, "
                + "sicopdb.ProductosColores b "
                + "Where a.IdColor = b.IdColor " + "And Interior = " + interiorSTR
                + " And IdProducto = '" + idProducto + "' Order By Nombre;";
    }

    /**
     * Obtiene el catalogo de los colores de un producto.
     *
     * @param idProducto ID del producto.
     * @param idMarca.
     * @param idcolor.
     * @param nuevoInventario
     * @return Cadena de consulta.
     */
    public String getSentenceColorSeminuevos(String idProducto, String idMarca, String idcolor, boolean nuevoInventario) {
        return "Select IdColor, Nombre  From "
                + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb")
                + ".Colores Where idcolor='" + idcolor + "' union "
                + "Select IdColor, Nombre From "
                + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb")
                + ".Colores Where Interior = 0 And IdMarca='" + idMarca + "' Order By Nombre;";
    }

    /**
     * Obtiene el catalogo de los colores de los productos.
     *
     * @param nuevoInventario
     * @return Cadena de consulta.
     */
    public String getSentenceColorValuacion(boolean nuevoInventario) {
        return "SELECT a.IdColor, a.Nombre FROM " + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb") + ".colores a, " + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb") + ".productoscolores b where a.IdColor= b.IdColor Group by a.Nombre Order By Nombre;";
    }

    /**
     * Obtiene el catalogo de los colores interiores de un producto.
     *
     * @param idProducto ID del producto.
     * @param idMarca.
     * @param idcolor.
     * @param nuevoInventario
     * @return Cadena de consulta.
     */
    public String getSentenceColorInteriorSeminuevos(String idProducto, String idMarca, String idcolor, boolean nuevoInventario) {
        return "Select IdColor, Nombre  From "
                + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb")
                + ".Colores Where idcolor='" + idcolor + "' union "
                + "Select IdColor, Nombre  From "
                + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb")
                + ".Colores Where Interior = 1 And IdMarca='" + idMarca + "' Order By Nombre;";
    }

    /**
     * Obtiene el catalogo de los colores interiores de un producto.
     *
     * @param idProducto ID del producto.
     * @param idColorInterior.
     * @return Cadena de consulta.
     */
    public String getSentenceColorInterior(String idProducto, String idColorInterior) {
        return "Select IdColor, Nombre  From "
                + brandDatabase
                + ".Colores Where idcolor='" + idColorInterior + "' union "
                + "Select a.IdColor, a.Nombre  From "
                + brandDatabase + ".Colores a, "
                + brandDatabase + ".ProductosColores b "
                + "Where a.IdColor = b.IdColor "
                + "And Interior = 1 And IdProducto = '" + idProducto + "' Order By Nombre;";
    }

    /**
     * Obtiene el catalogo de los colores interiores de un producto.
     *
     * @param idProducto ID del producto.
     * @return Cadena de consulta.
     */
    public String getSentenceColorInteriorMultiMarca(String idProducto) {
        return "Select a.IdColor, a.Nombre  From "
                + "sicopdb.Colores a, "
                + "sicopdb.ProductosColores b "
                + "Where a.IdColor = b.IdColor "
                + "And Interior = 1 And IdProducto = '" + idProducto + "' Order By a.Nombre;";
    }

    /**
     * Obtiene el catalogo de las lineas de una marca.
     *
     * @param idMarca ID de la marca.
     * @param activos Activo o no.
     * @return Cadena de consulta.
     */
    public String geSentenceLineas(String idMarca, boolean activos) {
        String s = "Select ";

        s += "IdAuto, Nombre ";
        s += "From ";
        s += "" + corporateDatabase + ".Autos a ";
        s += "Where ";
        s += "a.Activo " + getActivo(activos) + " And ";
        s += "a.IdMarca = '" + idMarca + "' ";
        s += "Order By ";
        s += "a.Nombre";

        return s;
    }

    public String geSentenceAutosSeminuevosNew(String idMarca, boolean activos) {
        String s = "Select ";

        s += "IdAuto, Nombre ";
        s += "From ";
        s += "" + corporateDatabase + ".Autos  ";
        s += "Where ";
        s += "Activo " + getActivo(activos) + " And ";
        s += "IdMarca = '" + idMarca + "' ";
        s += "Order By ";
        s += "Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de los productos de una marca.
     *
     * @param idAuto ID del auto.
     * @param modelo Modelo del auto.
     * @return Cadena de consulta.
     */
    public String getSentenceProductosAutomotriz(String idAuto, String modelo) {
        return getSentenceProductosAutomotriz(idAuto, modelo, true);
    }

    /**
     * Obtiene el catalogo de los productos de una marca.
     *
     * @param idAuto ID del auto.
     * @param activos Activo o no.
     * @return Cadena de consulta.
     */
    public String getSentenceProductosAutomotriz(String idAuto, String modelo, boolean activos) {
        String s = "Select ";

        s += "a.IdProducto, a.Nombre ";
        s += "From ";
        s += "" + ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".Productos a, ";
        s += "" + ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".ModelosProductos b ";
        s += "Where ";
        s += "a.IdProducto = b.IdProducto And ";
        s += "a.IdAuto = '" + idAuto + "' And ";
        s += "b.Modelo = '" + modelo + "' And ";
        s += "a.Activo " + getActivo(activos) + " ";
        s += "Order By ";
        s += "a.Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de los tipos de primer contacto de acuerdo al perfil
     * del ejecutivo.
     *
     * @param tipoFuente Tipo de fuente.
     * @param IdUsuario ID del ejecutivo.
     * @return Cadena de consulta.
     */
    public String getSentenceTiposDePrimerContacto(String tipoFuente, String IdUsuario) {
        return getSentenceTiposDePrimerContacto(tipoFuente, IdUsuario, "", false, "");
    }

    /**
     * Obtiene el catalogo de los tipos de primer contacto de acuerdo al perfil
     * del ejecutivo.
     *
     * @param tipoFuente Tipo de fuente.
     * @param IdUsuario ID del ejecutivo.
     * @param idMarca.
     * @return Cadena de consulta.
     */
    public String getSentenceTiposDePrimerContacto(String tipoFuente, String IdUsuario, String idMarca) {
        return getSentenceTiposDePrimerContacto(tipoFuente, IdUsuario, idMarca, false, "");
    }

    /**
     * Obtiene el catalogo de los tipos de primer contacto de acuerdo al perfil
     * del ejecutivo.
     *
     * @param tipoFuente Tipo de fuente.
     * @param IdUsuario ID del ejecutivo.
     * @param cartera
     * @param reactive
     * @return Cadena de consulta.
     */
    public String getSentenceTiposDePrimerContacto(String tipoFuente, String IdUsuario, boolean reactive, String cartera) {
        return getSentenceTiposDePrimerContacto(tipoFuente, IdUsuario, "", reactive, cartera);
    }

    /**
     * Obtiene el catalogo de los tipos de primer contacto de acuerdo al perfil
     * del ejecutivo.
     *
     * @param tipoFuente Tipo de fuente.
     * @param IdUsuario ID del ejecutivo.
     * @param cartera
     * @param idMarca.
     * @param reactive
     * @return Cadena de consulta.
     */
    public String getSentenceTiposDePrimerContacto(String tipoFuente, String IdUsuario, String idMarca, boolean reactive, String cartera) {
        String s = "";
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        String wReactive = "";

        if (reactive || !cartera.isEmpty()) {
            wReactive = " Union Select IdTipoPrimerContacto, Nombre From " + brandDatabase + ".TiposDePrimerContacto Where  IdTipoPrimerContacto = '" + cartera + "'";
        }

        if (isIsBDC()) {
        }

        if ("0".equals(tipoFuente)) {
            s = "Select IdTipoPrimerContacto, Nombre From " + brandDatabase
                    + ".TiposDePrimerContacto Where Seleccionable = 1 " + w
                    + " And IdTipoPrimerContacto in (SELECT IdTipoPrimerContacto FROM " + dealerDatabase + ".ejecutivostipodeprimercontacto where idEjecutivo='" + IdUsuario + "') "
                    + wReactive
                    + " Order By Nombre";

        } else if ("1".equals(tipoFuente)) {
            s = "Select IdTipoPrimerContacto, Nombre From " + brandDatabase
                    + ".TiposDePrimerContacto Where Seleccionable = 1 " + w
                    + " And Activo <> 0 And IdTipoPrimerContacto in (SELECT IdTipoPrimerContacto FROM " + dealerDatabase + ".ejecutivostipodeprimercontacto where idEjecutivo='" + IdUsuario + "') "
                    + wReactive
                    + " Order By Nombre";
        }
        return s;

    }

    public String getSentenceEjecutivosAgenda(String idGrupo, int idPerfil, String idEjecutivo, boolean habilitarDigital, boolean isEncuesta) {

        String s;

        if (idPerfil == 1 || idPerfil == 2 || ((idPerfil == 3 || idPerfil == 24) && !habilitarDigital)) {
            s = "Select IdEjecutivo, NombreCompleto From "
                    + dealerDatabase + ".ListaDeEjecutivos Where";

            if (((idGrupo != null) && (!idGrupo.equalsIgnoreCase("0000000000")) && !isEncuesta)) {
                s += " IdGrupo = '" + idGrupo + "' And ";
            }
            if (idPerfil == 3 || idPerfil == 24) {
                s += " IdEjecutivo = '" + idEjecutivo + "' And ";
            }
            s += " Activo <> 0 Order By NombreCompleto";
        } else {
            s = "Select Distinct IdEjecutivo, Nombre From "
                    + dealerDatabase
                    + ".EjecutivosConCarteraCompartida Where "
                    + "IdEjecutivoCompartir = '" + idEjecutivo + "' And IdEjecutivo <> '0000000000' Order By Nombre";
        }
        return s;
    }

    /**
     * Obtiene el catalogo de los ejecutivos de acuerdo a su grupo.
     *
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEjecutivos(String idGrupo) {
        return getSentenceEjecutivos(idGrupo, "");
    }

    /**
     * Obtiene el catalogo de los ejecutivos de acuerdo a su grupo y si tiene la
     * opcion de digital.
     *
     * @param digital Si es digital o no.
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEjecutivos(String idGrupo, String digital) {
        String s = "Select IdEjecutivo, NombreCompleto From "
                + dealerDatabase
                + ".ListaDeEjecutivos Where";

        if (((idGrupo != null) && (!idGrupo.equalsIgnoreCase("0000000000")))) {
            s += " IdGrupo = '" + idGrupo + "' And ";
        }

        if ("1".equals(digital)) {
            s += " IdDistribuidor = '" + IdDealerDatabase + "' And ";
        }

        s += " Activo <> 0 Order By NombreCompleto";
        return s;
    }

    public String getSentenceEjecutivosDigital(String idGrupo, boolean digital, String IdEjecutivo, boolean habilitarDigital) {
        return getSentenceEjecutivosDigital(idGrupo, digital, IdEjecutivo, habilitarDigital, "");
    }

    /**
     * Obtiene el catalogo de los ejecutivos de acuerdo a su grupo y si tiene la
     * opcion de digital.
     *
     * @param digital Si es digital o no.
     * @param idGrupo ID del grupo.
     * @param idsEjecutivos
     * @param IdEjecutivo
     * @param habilitarDigital
     * @return Cadena de consulta.
     */
    public String getSentenceEjecutivosDigital(String idGrupo, boolean digital, String IdEjecutivo, boolean habilitarDigital, String idsEjecutivos) {
        return getSentenceEjecutivosDigital(idGrupo, digital, IdEjecutivo, habilitarDigital, "", false);
    }

    /**
     * Obtiene el catalogo de los ejecutivos de acuerdo a su grupo y si tiene la
     * opcion de digital.
     *
     * @param digital Si es digital o no.
     * @param idGrupo ID del grupo.
     * @param idsEjecutivos
     * @param IdEjecutivo
     * @param habilitarDigital
     * @param banDistri
     * @return Cadena de consulta.
     */
    public String getSentenceEjecutivosDigital(String idGrupo, boolean digital, String IdEjecutivo, boolean habilitarDigital, String idsEjecutivos, boolean banDistri) {
        String s = "Select IdEjecutivo, NombreCompleto From "
                + dealerDatabase
                + ".ListaDeEjecutivos Where";
        String whereEjecutivos = idsEjecutivos.isEmpty() ? "" : " And IdEjecutivo In ('" + idsEjecutivos + ")";

        if (((idGrupo != null) && (!idGrupo.equalsIgnoreCase("0000000000")))) {
            s += " IdGrupo = '" + idGrupo + "' And ";
        }

        if (digital) {
            s += " Digital = 1 And ";
        } else {
            s += "";
        }

        if (habilitarDigital) {
            s += " IdDistribuidor='" + IdDealerDatabase + "' And ";
        }

        s += " IdEjecutivo<>'" + IdEjecutivo + "'"
                + " And Activo <> 0 And RepresentarReporteROP <> 0 " + whereEjecutivos + "  ";
        if (!getIdTipoNegocio().isEmpty()) {
            s += " And IdEjecutivo in (Select IdEjecutivo From " + dealerDatabase + ".ejecutivostiposnegocio Where IdTipoNegocio = '" + getIdTipoNegocio() + "')";
        }
        if (banDistri) {
            s += "Order By IdGrupo desc, NombreCompleto";
        } else {
            s += "Order By NombreCompleto";
        }

        return s;

    }

    /**
     * Obtiene el catalogo de las formas de compra de acuerdo a un tipo de
     * negocio.
     *
     * @param idTipoDeNegocio ID de un tipo de negocio.
     * @return Cadena de consulta.
     */
    public String getSentenceFormasDeCompra(String idTipoDeNegocio) {
        String s = "Select ";

        s += "a.IdFormaDeCompra, a.Nombre ";
        s += "From ";
        s += "" + corporateDatabase + ".FormasDeCompra a, ";
        s += "" + brandDatabase + ".TiposNegocioFormasDeCompra b ";
        s += "Where ";
        s += "a.IdFormaDeCompra = b.IdFormaDeCompra And ";
        s += "b.IdTipoNegocio = '" + idTipoDeNegocio + "' And ";
        s += "a.Activo <> 0 ";
        s += "Order By ";
        s += "a.Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de los tipos de compra de acuerdo a un tipo de
     * negocio.
     *
     * @param idTipoDeNegocio ID de un tipo de negocio.
     * @return Cadena de consulta.
     */
    public String getSentenceTiposDeCompra(String idTipoDeNegocio) {
        return getSentenceTiposDeCompra(idTipoDeNegocio, "");
    }

    /**
     * Obtiene el catalogo de los tipos de compra de acuerdo a un tipo de
     * negocio.
     *
     * @param idTipoDeNegocio ID de un tipo de negocio.
     * @param idMarca.
     * @return Cadena de consulta.
     */
    public String getSentenceTiposDeCompra(String idTipoDeNegocio, String idMarca) {

        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "' ";

        String s = "Select ";

        s += "a.IdTipoDeCompra, a.Nombre ";
        s += "From ";
        s += "" + brandDatabase + ".TiposDeCompra a, ";
        s += "" + brandDatabase + ".TiposNegocioFormasDeCompra b ";
        s += "Where ";
        s += "a.IdFormaDeCompra = b.IdFormaDeCompra And ";
        s += "b.IdTipoNegocio = '" + idTipoDeNegocio + "' And ";
        s += "a.Activo <> 0 " + w;
        s += "Order By ";
        s += "a.Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de los distribuidores por id de la marca.
     *
     * @param IdMarca ID de la marca.
     * @return Cadena de consulta.
     */
    public String getSentenceDistribuidor(String IdMarca) {
        return "Select IdDistribuidor, Nombre From " + corporateDatabase + ".Distribuidores Where Activo <> 0 And IdMarca='" + IdMarca + "' Order By Nombre";
    }

    /**
     * Obtiene el catalogo de los distribuidores por id de la marca.
     *
     * @param IdMarca ID de la marca.
     * @return Cadena de consulta.
     */
    public String getSentenceDistribuidorInterfaces(String IdMarca) {
        return "Select IdDistribuidor, Nombre From sicopbdc.Distribuidores Where Activo <> 0 And IdMarca='" + IdMarca + "' Order By Nombre";
    }

    /**
     * Obtiene el catalogo de las fuentes activas.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceFuentes() {
        return getSentenceFuentes("");
    }

    /**
     * Obtiene el catalogo de las fuentes activas.
     *
     * @param idMarca.
     * @return Cadena de consulta.
     */
    public String getSentenceFuentes(String idMarca) {
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        if (isIsBDC()) {
        }
        String s = "Select ";

        s += "IdFuente, Nombre ";
        s += "From ";
        s += "" + brandDatabase + ".Fuentes ";
        s += "Where ";
        s += "Activo <> 0 And Seleccionable= 1 " + w;
        s += "Order By ";
        s += "Nombre";

        return s;
    }

    /**
     * Obtiene los paises.
     *
     * @return Cadena de consulta.
     */
    public String getSentencePais() {
        return "select IdPais, Nombre from " + corporateDatabase + ".paises ";
    }

    /**
     * Obtiene el catalogo de los estados de acuerdo al codigo postal de un
     * prospecto.
     *
     * @param CP Codigo postal.
     * @param tipo si el catalogo interno o externo
     * @return Cadena de consulta.
     */
    public String getSentenceEstado(String CP, String tipo) {
        String s = "select Distinct d_estado,d_estado from " + corporateDatabase + ".codigospostales ";

        if ("0".equals(tipo)) {
            s += " where  d_codigo = '" + CP + "' ";
        }

        s += " order by d_estado asc;";

        return s;
    }

    /**
     * Obtiene el catalogo de los municipios de acuerdo al estado.
     *
     * @param CP Codigo postal.
     * @param tipo si el catalogo interno o externo
     * @param estado
     * @return Cadena de consulta.
     */
    public String getSentenceMunicipio(String CP, String estado, String tipo) {
        String s = "select Distinct d_mnpio, d_mnpio from " + corporateDatabase + ".codigospostales ";
        if ("0".equals(tipo)) {
            s += " where   d_estado = '" + estado + "' ";
        }
        s += " Order By d_mnpio Asc;";

        return s;
    }

    /**
     * Obtiene el catalogo de las colonias por municipio o codigo postal de un
     * prospecto.
     *
     * @param CP Codigo postal.
     * @param estado de la base de datos
     * @param municipio
     * @return Cadena de consulta.
     */
    public String getSentenceColonia(String CP, String estado, String municipio) {
        String s = "SELECT Distinct d_asenta, d_asenta FROM " + corporateDatabase + ".codigospostales ";

        if (!"".equals(municipio)) {
            s += "where d_mnpio = '" + municipio + "'";
        } else {
            s += " WHERE d_codigo = '" + CP + "' ";
        }
        s += " Order By d_asenta Asc;";
        return s;
    }

    /**
     * Obtiene el catalogo de las campañas.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceCampanas() {
        String s = "Select ";

        s += "IdCampana, Nombre ";
        s += "From ";
        s += "" + brandDatabase + ".Campanas ";
        s += "Where ";
        s += "Activo <> 0 ";
        s += "Order By ";
        s += "Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de las sub campañas de acuerdo a un id de fuente dado
     *
     * @param idFuente ID de la fuente
     * @return Cadena de consulta
     */
    public String getSentenceSubcampanas(String idFuente) {
        return getSentenceSubcampanas(idFuente, "");
    }

    /**
     * Obtiene el catalogo de las sub campañas de acuerdo a un id de fuente dado
     *
     * @param idFuente ID de la fuente
     * @param idMarca.
     * @return Cadena de consulta
     */
    public String getSentenceSubcampanas(String idFuente, String idMarca) {
        String w = "";
        if (isIsBDC()) {
        }
        return "SELECT IdSubcampana, Nombre FROM " + dealerDatabase + ".listadesubcampanas where IdSubcampana "
                + "In (Select IdSubcampana From " + dealerDatabase + ".fuentessubcampanas Where  IdFuente = '" + idFuente + "')"
                + " And Seleccionable = 1 " + w;
    }

    /**
     * Obtiene el catalogo de las fuentes activas de acuerdo a su tipo de
     * primer contacto.
     *
     * @param IdTipoDePrimerContacto ID del tipo de primer contacto.
     * @param tipoFuente
     * @return Cadena de consulta.
     */
    public String getSentenceFuente(String IdTipoDePrimerContacto, String tipoFuente) {
        return getSentenceFuente(IdTipoDePrimerContacto, tipoFuente, "");
    }

    /**
     * Obtiene el catalogo de las fuentes activas de acuerdo a su tipo de
     * primer contacto.
     *
     * @param IdTipoDePrimerContacto ID del tipo de primer contacto.
     * @param tipoFuente
     * @param idMarca.
     * @return Cadena de consulta.
     */
    public String getSentenceFuente(String IdTipoDePrimerContacto, String tipoFuente, String idMarca) {
        String s = "";
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";

        if ("0".equals(tipoFuente)) {
            s = "Select IdFuente, Nombre From "
                    + brandDatabase + ".Fuentes Where Activo <> 0 " + w
                    + " And Seleccionable = 1 "
                    + "Order By Nombre";
        } else if ("1".equals(tipoFuente)) {
            s = "SELECT a.IdFuente,b.Nombre FROM " + brandDatabase + ".tiposdeprimercontactofuentes a,";
            s += "" + brandDatabase + ".Fuentes b Where b.Activo <> 0 " + w
                    + " And b.Seleccionable = 1 "
                    + "and a.IdFuente=b.IdFuente and a.IdTipoPrimerContacto='";
            s += "" + IdTipoDePrimerContacto + "' Order By b.Nombre;";
        }
        return s;

    }

    /**
     * Obtiene el catalogo de las fuentes activas.
     *
     * @param IdTipoDePrimerContacto
     * @param tipoFuente.
     * @param idMarca.
     * @return Cadena de consulta.
     */
    public String getSentenceFuenteDirectorio(String IdTipoDePrimerContacto, String tipoFuente, String idMarca) {
        String s = "";
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        if ("0".equals(tipoFuente)) {
            s = "Select IdFuente, Nombre From "
                    + brandDatabase + ".Fuentes Where Activo <> 0 " + w
                    + " Order By Nombre";
        } else if ("1".equals(tipoFuente)) {
            s = "SELECT a.IdFuente,b.Nombre FROM " + brandDatabase + ".tiposdeprimercontactofuentes a,";
            s += "" + brandDatabase + ".Fuentes b Where b.Activo <> 0 " + w
                    + " and a.IdFuente=b.IdFuente and a.IdTipoPrimerContacto='";
            s += "" + IdTipoDePrimerContacto + "' Order By b.Nombre;";
        }
        return s;

    }

    /**
     * Obtiene el marcas.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceMarcas() {

        return getSentenceMarcas("");

    }

    /**
     * Obtiene el marcas.
     *
     * @param idMarca
     * @return Cadena de consulta.
     */
    public String getSentenceMarcas(String idMarca) {

        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";

        String s = "Select ";

        s += "a.IdMarca, a.Nombre ";
        s += "From ";
        s += "" + corporateDatabase + ".Marcas a ";
        s += "Where ";
        s += "a.Activo <> 0 ";
        s += w;
        s += "Order By ";
        s += "a.Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de las marcas activas de un distribuidor.
     *
     * @param idDistribuidor ID del distribuidor.
     * @return Cadena de consulta.
     */
    public String getSentenceMultiMarca(String idDistribuidor) {

        String s = "Select ";

        s += "a.IdMarca, a.Nombre ";
        s += "From ";
        s += "" + ((!semiNuevos && !multimarca) ? corporateDatabase : nuevoSicopdb) + ".Marcas a, ";
        s += "" + corporateDatabase + ".DistribuidoresMarcas b ";
        s += "Where ";
        s += "a.IdMarca = b.IdMarca ";
        s += "And b.IdDistribuidor = '" + idDistribuidor + "' ";

        if (isIsFiltroDistMarcas()) {
            s += " And   a.IdMarca In (Select \n"
                    + "            IdMarca\n"
                    + "        From\n"
                    + "            " + dealerDatabase + ".EjecutivosMarcas \n"
                    + "        Where\n"
                    + "            IdEjecutivo = '" + getIdEjecutivo() + "')\n";

        }

        return s;

    }

    /**
     * Obtiene el catalogo de las marcas activas de un distribuidor.
     *
     * @param idDistribuidor ID del distribuidor.
     * @param IdPais.
     * @param nuevoInventario.
     * @return Cadena de consulta.
     */
    public String getSentenceMarcasSeminuevos(String idDistribuidor, String IdPais, boolean nuevoInventario) {
        return getSentenceMarcasSeminuevos(idDistribuidor, IdPais, "", nuevoInventario);
    }

    /**
     * Obtiene el catalogo de las marcas activas de un distribuidor.
     *
     * @param idDistribuidor ID del distribuidor.
     * @param IdPais.
     * @param idMarcas.
     * @param nuevoInventario.
     * @return Cadena de consulta.
     */
    public String getSentenceMarcasSeminuevos(String idDistribuidor, String IdPais, String idMarcas, boolean nuevoInventario) {
        StringBuilder w = new StringBuilder();
        if (!"".equals(idMarcas)) {
            w.append(" And a.IdMarca In (").append(idMarcas).append(")");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Select a.IdMarca, a.Nombre "
                + " From  ");

        sb.append((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb");
        sb.append(".Marcas a, ");
        sb.append("" + corporateDatabase + ".DistribuidoresMarcas b "
                + "Where a.IdMarca = b.IdMarca "
                + "And b.IdDistribuidor = '");
        sb.append(idDistribuidor);
        sb.append("' And IdPais='").append(IdPais).append("' ").append(w.toString()).append(" Order by a.Nombre ASC");
        return sb.toString();
    }

    /**
     * Obtiene el catalogo de las marcas activas de un distribuidor.
     *
     * @param idDistribuidor ID del distribuidor.
     * @param IdPais.
     * @param nuevoInventario.
     * @param nombre.
     * @return Cadena de consulta.
     */
    public String getSentenceMarcasSeminuevosServicio(String idDistribuidor, String IdPais, boolean nuevoInventario, String nombre) {
        StringBuilder w = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        sb.append("Select a.IdMarca, a.Nombre "
                + " From  ");

        sb.append((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb");
        sb.append(".Marcas a, ");
        sb.append("" + corporateDatabase + ".DistribuidoresMarcas b "
                + "Where a.IdMarca = b.IdMarca "
                + "And b.IdDistribuidor = '");
        sb.append(idDistribuidor);
        sb.append("' And IdPais='").append(IdPais).append("' ").append(w.toString()).append(" And Nombre='").append(nombre).append("' ").append(" Order by a.Nombre ASC");
        return sb.toString();
    }

    public String getSentenceInvanterioMarcas(String dealerDatabaseInventario, boolean nuevoInventario) {
        return "SELECT \n"
                + "    NoSerie, c.Nombre\n"
                + "FROM\n"
                + "    " + ((nuevoInventario) ? dealerDatabaseInventario : dealerDatabase) + ".inventario a,\n"
                + "    " + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb") + ".productos b,\n"
                + "    " + ((nuevoInventario) ? "sicopdbseminuevos" : "sicopdb") + ".marcas c\n"
                + "WHERE\n"
                + "    a.IdProducto = b.IdProducto\n"
                + "        AND b.IdMarca = c.IdMarca\n"
                + "        AND a.activo = 1\n"
                + "        AND a.vendido = 0 Order By Nombre;";
    }

    /**
     * Obtiene el catalogo de las aseguradoras activas.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceAseguradora() {
        return "Select * From sicopbdc.aseguradoras where Activo = 1;";
    }

    /**
     * Obtiene el catalogo de los seguros.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceSeguros() {
        return "Select * From sicopbdc.seguros;";
    }

    /**
     * Obtiene el catalogo de los cobertura activos.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceCobertura() {
        String s = "SELECT * FROM sicopbdc.cobertura";
        s += " where Activo=1;";
        return s;
    }

    /**
     * Obtiene el catalogo de los plazos.
     *
     * @return Cadena de consulta.
     */
    public String getSentencePlazo() {
        return "SELECT * FROM sicopbdc.plazos;";
    }

    /**
     * Obtiene el catalogo de los modelos activos de un auto.
     *
     * @param idAuto ID del auto.
     * @return Cadena de consulta.
     */
    public String getSentenceModelosAutomotriz(String idAuto) {
        String s = "Select Distinct ";

        s += "a.Modelo, a.Modelo, a.Modelo as Nombre ";
        s += "From ";
        s += ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".ModelosProductos a, ";
        s += ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".Productos b ";
        s += "Where ";
        s += "a.IdProducto = b.IdProducto And ";
        s += "b.IdAuto = '" + idAuto + "' And ";
        s += "b.Activo <> 0 ";
        s += "Order By ";
        s += "a.Modelo Desc";

        return s;
    }

    public String getSentenceModelosAutomotrizVIN(String idAuto, String modelo) {
        String s = "Select Distinct ";

        s += "a.Modelo, a.Modelo as Nombre ";
        s += "From ";
        s += ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".ModelosProductos a, ";
        s += ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".Productos b ";
        s += "Where ";
        s += "a.IdProducto = b.IdProducto And ";
        s += "b.IdAuto = '" + idAuto + "' And ";
        s += "b.Activo <> 0 ";
        s += "Union Select " + modelo + "," + modelo;

        return s;
    }

    /**
     * Obtiene el catalogo de los colores de un auto.
     *
     * @param idProducto ID delproducto.
     * @param interior Indica si es exterior o interior.
     * @return Cadena de consulta.
     */
    public String getSentenceColoresAutomotriz(String idProducto, boolean interior) {
        String s = "Select ";

        s += "a.IdColor, a.Nombre ";
        s += "From ";
        s += "" + ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".Colores a, ";
        s += "" + ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".ProductosColores b ";
        s += "Where ";
        s += "a.IdColor = b.IdColor And ";
        s += "b.IdProducto = '" + idProducto + "' And ";
        s += "a.Interior " + getActivo(interior) + " And ";
        s += "a.Activo <> 0 ";
        s += "Order By ";
        s += "a.Nombre;";

        return s;
    }

    /**
     * Obtiene un color por su ID.
     *
     * @param idColor ID del color.
     * @return Cadena de consulta.
     */
    public String getSentenceColoresAutomotrizColor(String idColor) {
        String s = "Select ";

        s += "a.IdColor, a.Nombre ";
        s += "From ";
        s += "" + ((!semiNuevos && !multimarca) ? brandDatabase : nuevoSicopdb) + ".Colores a ";
        s += "Where ";
        s += "IdColor = '" + idColor + "' ";

        return s;
    }

    /**
     * Obtiene el catalogo de los status de acuerdo a un tipo de negocio y una
     * unidad de negocio.
     *
     * @param idTipoDeNegocio ID de un tipo de negocio.
     * @param idUnidad ID de una unidad de negocio.
     * @return Cadena de consulta.
     */
    public String getSentenceStatus(String idTipoDeNegocio, String idUnidad) {

        return "Select IdStatus, Nombre From " + brandDatabase + ".Status "
                + "Where IdStatus In (Select IdStatus From "
                + brandDatabase + ".UnidadesDeNegocioStatus Where IdUnidad = '" + idUnidad + "') "
                + "And Activo <> 0 And Editable <> 0 And IdTipoNegocio='" + idTipoDeNegocio + "' "
                + "Order By Orden";

    }

    /**
     * Obtiene el catalogo de los motivos de rechazo activos.
     *
     * @param idTipoDeNegocio ID de un tipo de negocio.
     * @param marca Marca.
     * @return Cadena de consulta.
     */
    public String getSentenceTipoDeRechazo(String idTipoDeNegocio, String marca, int validacion, String NoVaAComprar) {
        return getSentenceTipoDeRechazo(idTipoDeNegocio, marca, validacion, NoVaAComprar, "", "");
    }

    /**
     * Obtiene el catalogo de los motivos de rechazo activos.
     *
     * @param idTipoDeNegocio ID de un tipo de negocio.
     * @param marca Marca.
     * @param idMarca.
     * @param aFuturo
     * @return Cadena de consulta.
     */
    public String getSentenceTipoDeRechazo(String idTipoDeNegocio, String marca, int validacion, String NoVaAComprar, String idMarca, String aFuturo) {
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        String s = "";

        s += "Select ";

        s += "IdMotivoDeRechazo, Nombre ";
        s += "From ";
        s += "" + marca + ".MotivosDeRechazo ";
        s += "Where ";
        s += "Activo <> 0 And ";
        switch (validacion) {
            case 0:
                s += "IdMotivoDeRechazo In ('" + NoVaAComprar + "') And IdMotivoDeRechazo Not in ('" + getNoPudeLocalizar() + "') ";
                break;
            case 1:
                s += "IdMotivoDeRechazo Not In ('" + NoVaAComprar + "') And IdMotivoDeRechazo Not in ('" + aFuturo + "') And IdMotivoDeRechazo Not in ('" + getNoPudeLocalizar() + "') ";
                break;
            case 2:
                s += "IdMotivoDeRechazo In ('" + aFuturo + "') And IdMotivoDeRechazo Not in ('" + getNoPudeLocalizar() + "') ";
                break;
            case 3:
                s += "IdMotivoDeRechazo In ('" + NoVaAComprar + "') ";
        }

        s += " And IdTipoNegocio='" + idTipoDeNegocio + "' " + w;

        s += " Order By ";
        s += "Nombre";

        return s;

    }

    /**
     * Obtiene la lista de los seguimientos.
     *
     * @param modulo Tipo de consulta.
     * @param IdTipoNegocio ID del tipo de negocio.
     * @param IdProspecto ID del prospecto.
     * @param IdSeguimiento ID del seguimiento.
     * @param IdMensaje ID del mensaje.
     * @return Cadena de la consulta.
     */
    public String getSentenceSeguimientos(String modulo, String IdTipoNegocio, String IdProspecto, String IdSeguimiento, String IdMensaje) {
        return getSentenceSeguimientos(modulo, IdTipoNegocio, IdProspecto, IdSeguimiento, IdMensaje, "");
    }

    /**
     * Obtiene la lista de los seguimientos.
     *
     * @param modulo Tipo de consulta.
     * @param IdTipoNegocio ID del tipo de negocio.
     * @param IdProspecto ID del prospecto.
     * @param IdSeguimiento ID del seguimiento.
     * @param IdMensaje ID del mensaje.
     * @param whereAuto
     * @return Cadena de la consulta.
     */
    public String getSentenceSeguimientos(String modulo, String IdTipoNegocio, String IdProspecto, String IdSeguimiento, String IdMensaje, String whereAuto) {
        String s = "";

        if (null != modulo) {
            switch (modulo) {

                case "Mannager":
                    s = "Select distinct IdSeguimiento, IdTipoActividadDetalle, TipoActividadDetalle, Status, "
                            + "Observaciones, ObservacionesCumplimiento, Ejecutivo, Programada, Year(cumplida) As YearCumplida, Evaluacion, Reprogramaciones, Auto, Modelo "
                            + getSentenceSeguimientosSelect()
                            + "From " + dealerDatabase
                            + ".ListaDeSeguimientos "
                            + "Where IdProspecto = '" + IdProspecto + "' "
                            + "And IdTipoNegocio='" + IdTipoNegocio + "' " + whereAuto
                            + " Order By Programada Desc ";
                    break;

                case "Cumplir":
                case "Reprogramar":
                    s = "Select distinct IdSeguimiento, IdTipoActividadDetalle, TipoActividadDetalle, Status, "
                            + "Observaciones, ObservacionesCumplimiento, Ejecutivo, Programada, Year(cumplida) As YearCumplida, Auto, Modelo "
                            + getSentenceSeguimientosSelect()
                            + "From " + dealerDatabase
                            + ".ListaDeSeguimientos "
                            + "Where IdProspecto = '" + IdProspecto + "' "
                            + "And Not IdSeguimiento In ('" + IdSeguimiento + "') "
                            + "And IdTipoNegocio='" + IdTipoNegocio + "' "
                            + "Order By Programada Desc ";
                    break;

                case "Agenda":
                    s = "Select distinct a.IdSeguimiento, IdTipoActividadDetalle, a.TipoActividadDetalle,a. Status, "
                            + "a.Observaciones, a.ObservacionesCumplimiento, a.Ejecutivo, a.Programada, Year(a.cumplida) As YearCumplida, Auto, Modelo "
                            + getSentenceSeguimientosSelect() + "From "
                            + dealerDatabase + ".ListaDeSeguimientos a, "
                            + dealerDatabase + ".mensajes b "
                            + "where a.IdSeguimiento = b.Referencia "
                            + "and b.IdMensaje = '" + IdMensaje + "' "
                            + "And a.IdTipoNegocio='" + IdTipoNegocio + "' "
                            + "Order By Programada Desc ";
                    break;
                default:
                    s = "Select distinct IdSeguimiento, IdTipoActividadDetalle, TipoActividadDetalle, Status, "
                            + "Observaciones, ObservacionesCumplimiento, Ejecutivo, Programada, Year(cumplida) As YearCumplida, Auto, Modelo "
                            + getSentenceSeguimientosSelect()
                            + "From " + dealerDatabase
                            + ".ListaDeSeguimientos "
                            + "Where IdProspecto = '" + IdProspecto + "' "
                            + "And IdTipoNegocio='" + IdTipoNegocio + "' "
                            + "Order By Programada Desc ";
                    break;
            }
        }

        return s;
    }

    /**
     * Obtiene los datos generales de un seguimiento.
     *
     * @return Cadena de la consulta.
     */
    public String getSentenceSeguimientosSelect() {
        String s;
        s = ", Date_Format(Programada, '%d/%m/%Y %H:%i') As ProgramadaFormat, "
                + "Date_Format(Cumplida, '%d/%m/%Y') As CumplidaFormat, "
                + "Case When Cumplida='1900-01-01 00:00:00.0' Then 'No' Else 'Si' End As CumplidaCase, "
                + "Case When Exitosa = 0 Then 'No' Else 'Si' End As ExitosaCase, "
                + "Case When Cumplida='1900-01-01 00:00:00.0' Then '' Else Date_Format(Cumplida, '%d/%m/%Y %H:%i') End As FechaCumplimientoCase, "
                + "IdAuto ";
        return s;
    }

    /**
     * Obtiene los datos del catalogo de motivos de rechazo.
     *
     * @param marca Marca.
     * @param idTipoDeNegocio ID del tipo de negocio.
     * @param IdTipoDeRechazo ID del tipo de rechazo.
     * @return Cadena de consulta.
     */
    public String getSentenceMotivoDeRechazo(String marca, String idTipoDeNegocio, String IdTipoDeRechazo) {
        return getSentenceMotivoDeRechazo(marca, idTipoDeNegocio, IdTipoDeRechazo, "");
    }

    /**
     * Obtiene los datos del catalogo de motivos de rechazo.
     *
     * @param marca Marca.
     * @param idTipoDeNegocio ID del tipo de negocio.
     * @param IdTipoDeRechazo ID del tipo de rechazo.
     * @param idMarca.
     * @return Cadena de consulta.
     */
    public String getSentenceMotivoDeRechazo(String marca, String idTipoDeNegocio, String IdTipoDeRechazo, String idMarca) {
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        String s = "";

        s += "Select ";

        s += "IdTipoDeRechazo, Nombre ";
        s += "From ";
        s += "" + marca + ".TiposDeRechazo ";
        s += "Where ";
        s += "Activo <> 0 And ";
        s += "IdTipoDeRechazo In ";
        s += "(Select IdTipoDeRechazo From "
                + marca + ".MotivosDeRechazoTiposDeRechazo Where "
                + "IdMotivoDeRechazo = '" + IdTipoDeRechazo + "') ";
        s += "And IdTipoNegocio='" + idTipoDeNegocio + "' " + w;
        s += "Order By ";
        s += "Nombre";

        return s;

    }

    /**
     * Obtiene el catalogo de las marcas de un rechazo.
     *
     * @param idTipoDeNegocio ID del tipo de negocio.
     * @param idMarca ID de la marca.
     * @param idMotivoDeRechazo ID del motivo de rechazo.
     * @param idPais ID del pais.
     * @param mismaMarca
     * @param habilitarSeminuevos
     * @return Cadena de consulta.
     */
    public String getSentenceMarcaDeRechazo(String idTipoDeNegocio, String idMarca, String idPais, String idMotivoDeRechazo, String mismaMarca, boolean habilitarSeminuevos) {
        return getSentenceMarcaDeRechazo(idTipoDeNegocio, idMarca, idPais, idMotivoDeRechazo, mismaMarca, habilitarSeminuevos, "", "");
    }

    /**
     * Obtiene el catalogo de las marcas de un rechazo.
     *
     * @param idTipoDeNegocio ID del tipo de negocio.
     * @param idMarca ID de la marca.
     * @param idMotivoDeRechazo ID del motivo de rechazo.
     * @param idPais ID del pais.
     * @param mismaMarca
     * @param habilitarSeminuevos
     * @param idDistribuidor ID del distribuidor.
     * @param idMarcas ID de la marca.
     * @return Cadena de consulta.
     */
    public String getSentenceMarcaDeRechazo(String idTipoDeNegocio, String idMarca, String idPais, String idMotivoDeRechazo, String mismaMarca, boolean habilitarSeminuevos, String idDistribuidor, String idMarcas) {
        StringBuilder w = new StringBuilder();
        if (!"".equals(idMarcas)) {
            w.append(" And IdMarca In (").append(idMarcas).append(") ");
        }

        String s = "Select ";

        s += "IdMarca, Nombre ";
        s += "From ";
        s += "" + (((!semiNuevos && !multimarca) ? corporateDatabase : nuevoSicopdb)) + ".Marcas ";
        s += "Where ";
        s += "Activo <> 0 And ";
        s += "IdPais = '" + idPais + "' ";
        if (semiNuevos || (multimarca && idMotivoDeRechazo.equalsIgnoreCase(mismaMarca))) {
            s += "And IdMarca in (Select IdMarca from " + corporateDatabase + ".DistribuidoresMarcas where IdDistribuidor='" + idDistribuidor + "')";
        } else {
            if (idMotivoDeRechazo.equalsIgnoreCase(mismaMarca)) {
                s += (((!semiNuevos && !multimarca) ? "And IdMarca = '" + idMarca + "' " : ""));
            }
        }

        s += "And Seleccionable = 1 " + w;
        s += "Order By ";
        s += "Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de los autos de una marca de rechazo.
     *
     * @param idPais ID del pais.
     * @param idMarcaRechazo ID de la marca.
     * @return Cadena de consulta.
     */
    public String getSentenceAutoDeRechazo(String idPais, String idMarcaRechazo) {
        String s = "";
        s += "SELECT IdAuto, a.Nombre FROM " + ((!semiNuevos && !multimarca) ? corporateDatabase : nuevoSicopdb) + ".`listadeautos` a, " + ((!semiNuevos && !multimarca) ? corporateDatabase : nuevoSicopdb) + ".marcas b Where a.IdMarca = b.IdMarca And a.IdMarca = '" + idMarcaRechazo + "' And IdPais = '" + idPais + "' Order By a.Nombre";

        return s;
    }

    /**
     * Obtiene el catalogo de los tipos de actividad activos.
     *
     * @return Cadena de consulta.
     */
    public String geSentenceTipoActividadActividadesGrupales() {
        return "Select IdTipoActividad, Nombre From " + brandDatabase + ".tipoactividad Where Activo <> 0 Order By Nombre";
    }

    /**
     * Obtiene el catalogo de los tipos de actividad al hacer un seguimiento no
     * exitoso.
     *
     * @param idUnidad ID de una unidad de negocio.
     * @param idStatus
     * @param idTipoNegocio
     * @return Cadena de consulta.
     */
    public String geSentenceTipoActividad(String idUnidad, String idStatus, String idTipoNegocio) {
        return geSentenceTipoActividad(idUnidad, idStatus, idTipoNegocio, "");
    }

    /**
     * Obtiene el catalogo de los tipos de actividad al hacer un seguimiento no
     * exitoso.
     *
     * @param idUnidad ID de una unidad de negocio.
     * @param idTipoNegocio
     * @param idMarca.
     * @param idStatus.
     * @return Cadena de consulta.
     */
    public String geSentenceTipoActividad(String idUnidad, String idStatus, String idTipoNegocio, String idMarca) {

        String s = "Select Distinct"
                + " a.IdTipoActividad, a.Nombre, c.Tipo From "
                + dealerDatabase + ".listadetipoactividad a, "
                + "" + brandDatabase + ".statustipoactividad b,  "
                + "" + brandDatabase + ".tipoactividad c ";

        s += "Where "
                + "a.IdTipoActividad In (Select "
                + "IdTipoActividad From " + brandDatabase
                + ".UnidadesDeNegocioTipoActividad Where IdUnidad = '" + idUnidad + "') "
                + "And a.IdTipoNegocio='" + idTipoNegocio + "' ";

        if (idStatus != null) {
            s += "And a.IdTipoActividad In (Select IdTipoActividad From "
                    + "" + brandDatabase + ".statustipoactividad Where IdStatus = '"
                    + idStatus + "') ";
        }

        s += "And a.Activo <> 0 And a.IdTipoActividad = b.IdTipoActividad AND a.IdTipoActividad = c.IdTipoActividad Order By a.Nombre;";

        return s;
    }

    /**
     * Obtiene el catalogo de los tipos de actividad detalle para los
     * seguimiento grupales.
     *
     * @param idPerfil Id del perfil.
     * @return Cadena de consulta.
     */
    public String geSentenceTipoActividadDetalleActividadesGrupales(String idPerfil) {
        String s;
        if (idPerfil.equalsIgnoreCase("8")) {
            s = "Select IdTipoActividadDetalle, Nombre From "
                    + dealerDatabase + ".listadetipoactividaddetalle "
                    + "Where Not Tipo In ('P') and activo <> 0 Order By Nombre";
        } else {
            s = "Select IdTipoActividadDetalle, Nombre From "
                    + brandDatabase + ".listadetipoactividaddetalle "
                    + "Where Not Tipo In ('P') and activo <> 0 Order By Nombre";
        }

        return s;
    }

    /**
     * Obtiene el catalogo de los tipos de actividad detalle para los
     * seguimiento grupales.
     *
     * @param dataBase.
     * @return Cadena de consulta.
     */
    public String geSentenceTipoActividadDetalleActividadesGrupalesMulti(String dataBase) {
        return "Select IdTipoActividadDetalle, Nombre From " + dataBase + ".tipoactividaddetalle Where Uso In (31) Order By Nombre";
    }

    /**
     * Obtiene el catalogo de los tipos de actividad detalle al hacer un
     * seguimiento no exitoso.
     *
     * @param idTipoNegocio
     * @param idUnidad ID de una unidad de negocio.
     * @param idStatus.
     * @return Cadena de consulta.
     */
    public String geSentenceTipoActividadDetalle(String idUnidad, String idStatus, String idTipoNegocio) {
        return geSentenceTipoActividadDetalle(idUnidad, idStatus, idTipoNegocio, "");
    }

    /**
     * Obtiene el catalogo de los tipos de actividad detalle al hacer un
     * seguimiento no exitoso.
     *
     * @param idUnidad ID de una unidad de negocio.
     * @param idTipoNegocio
     * @param idStatus.
     * @param idMarca.
     * @return Cadena de consulta.
     */
    public String geSentenceTipoActividadDetalle(String idUnidad, String idStatus, String idTipoNegocio, String idMarca) {
        String s = "Select a.IdTipoActividadDetalle, Nombre From "
                + dealerDatabase + ".ListaDeTipoActividadDetalle a, "
                + brandDatabase + ".statustipoactividadDetalle b "
                + "Where a.IdTipoActividadDetalle In "
                + "(Select IdTipoActividadDetalle From " + brandDatabase
                + ".UnidadesDeNegocioTipoActividadDetalle Where IdUnidad = '"
                + idUnidad + "') "
                + "And IdTipoNegocio='" + idTipoNegocio + "' ";

        if (idStatus != null) {
            s += "And a.IdTipoActividadDetalle In (Select "
                    + "IdTipoActividadDetalle From " + brandDatabase
                    + ".statustipoactividadDetalle Where IdStatus = '"
                    + idStatus + "') ";
        }

        s += "And Activo <> 0 And a.IdTipoActividadDetalle = "
                + "b.IdTipoActividadDetalle Group by a.IdTipoActividadDetalle Order By b.Orden;";

        return s;
    }

    /**
     * Obtiene los datos de conexion al correo de un ejecutivo.
     *
     * @param IdEjecutivo ID del ejecutivo
     * @return Cadena de consulta
     */
    public String getSentenceEjecutivoDatosEmail(String IdEjecutivo) {
        String s = "";

        s += " Select ";
        s += " a.IdEjecutivo, ";
        s += " Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) As Ejecutivo, ";
        s += " Telefono As TelefonoEjecutivo, ";
        s += " Celular, ";
        s += " b.Nombre As Distribuidor, ";
        s += " Calle, ";
        s += " Colonia, ";
        s += " CP As CodigoPostal, ";
        s += " Delegacion, ";
        s += " Lada As LadaDistribuidor, ";
        s += " Telefonos As TelefonoDistribuidor, ";
        s += " PaginaWEB, ";
        s += " IdCuentaCorreo, ";
        s += " c.Nombre As NombreCorreo, ";
        s += " c.eMail, ";
        s += " c.User, ";
        s += " c.Password, c.ServidorPOP, c.ServidorSMTP, c.PuertoPOP, c.PuertoSMTP, c.Registro As RegistroCuentaCorreo, d.Pool As ServidorCorreo, c.FirmaCorreo ";
        s += " From ";
        s += " sicopbdc.Ejecutivos a, ";
        s += " sicopbdc.Distribuidores b, ";
        s += " sicopbdc.cuentasdecorreo c, ";
        s += " sicopbdc.servidorescorreo d ";
        s += " Where ";
        s += " a.IdDistribuidor = b.IdDistribuidor ";
        s += " And a.IdEjecutivo = c.IdUsuario ";
        s += " And c.IdServidorCorreo = d.IdServidorCorreo ";
        s += " And a.IdEjecutivo = '" + IdEjecutivo + "'  ";

        return s;
    }

    /**
     * Obtiene la lista de prospectos cuyo nombre coincide con la busqueda
     *
     * @param k Query de entrada
     * @param IdPerfil ID del perfil
     * @param IdEjecutivo ID del ejecutivo
     * @return cadena de consulta
     */
    public String getSentenceProspectosPopUp(String k, int IdPerfil, String IdEjecutivo) {
        String s = "";

        s += " Select Distinct ";
        s += " IdProspecto, ";
        s += " Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) As Prospecto, ";
        s += " b.IdEjecutivo, ";
        s += " a.Ejecutivo, ";
        s += " a.Telefono1, ";
        s += " a.Oficina1, ";
        s += " a.eMail, ";
        s += " Date_Format(a.PrimerContacto, '%d/%m/%Y') As PrimerContacto ";
        s += " From ";
        s += "" + dealerDatabase + ".ListadeProspectos a, ";
        s += "" + dealerDatabase + ".ListaDeEjecutivos b ";
        s += " Where ";
        s += " a.IdPropietario = b.IdEjecutivo And ";
        s += " Concat(a.Nombre,' ', a.Paterno, ' ', a.Materno) Like '%" + k + "%' ";
        if (IdPerfil == 3) {
            s += " And b.IdEjecutivo = '" + IdEjecutivo + "' ";
        }
        s += " Order By ";
        s += " Prospecto ";
        s += " Limit 20 ";

        return s;
    }

    /**
     * Obtiene el email de los prospectos
     *
     * @param k Query de entrada
     * @param IdPerfil ID del perfil
     * @param IdEjecutivo ID del ejecutivo
     * @param searchBy tipo de busqueda
     * @return Cadena de consulta
     */
    public String geteMailProspectosSentence(String k, int IdPerfil, String IdEjecutivo, int searchBy) {
        String s = "";

        s += " SELECT ";
        s += " IdProspecto, eMail As eMail, Concat(Nombre,' ', Paterno,' ', Materno) As Prospecto ";
        s += " FROM ";
        s += "" + dealerDatabase + ".Prospectos ";
        s += " Where ";
        s += " eMail not In ('' , ' ', '*', '**') And ";
        s += " eMail Not In (Select eMail From sicopdb.omitirmails) And ";
        if (searchBy == 1) {
            s += " eMail Like '%" + k + "%' ";
        } else if (searchBy == 2) {
            s += " Concat(Nombre,' ',  Paterno,' ', Materno) Like '%" + k + "%' ";

        }
        if (IdPerfil == 3) {
            s += " And IdPropietario = '" + IdEjecutivo + "' ";
        }
        s += " union SELECT ";
        s += " IdProspecto, eMailOficina As eMail, Concat(Nombre,' ', Paterno,' ', Materno) As Prospecto ";
        s += " FROM ";
        s += "" + dealerDatabase + ".Prospectos ";
        s += " Where ";
        s += " eMailOficina not In ('' , ' ', '*', '**') And ";
        s += " eMailOficina Not In (Select eMail From sicopdb.omitirmails) And ";

        if (searchBy == 1) {
            s += " eMailOficina Like '%" + k + "%' ";
        } else if (searchBy == 2) {
            s += " Concat(Nombre,' ', Paterno,' ', Materno) Like '%" + k + "%' ";

        }

        if (IdPerfil == 3) {
            s += " And IdPropietario = '" + IdEjecutivo + "' ";
        }
        s += " Order By  ";
        if (searchBy == 1) {
            s += " eMail  ";
        } else if (searchBy == 2) {
            s += " Prospecto  ";

        }
        s += " Limit 20  ";

        return s;
    }

    /**
     * Obtiene la lista de los asuntos
     *
     * @param k Query de entrada
     * @param IdCuentaCorreo ID de la cuenta de correo
     * @return Cadena de consulta
     */
    public String geteMailAsuntoSentence(String k, String IdCuentaCorreo) {
        String s = "";

        s += " Select ";
        s += " IdCorreo, Asunto, IdCuentaCorreo ";
        s += " From ";
        s += "" + dealerDatabase + ".Correos ";
        s += " Where ";
        s += " IdCuentaCorreo = '" + IdCuentaCorreo + "' And ";
        s += " Asunto Like '%" + k + "%'";

        return s;
    }

    /**
     * Obtiene los prospectos.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoProspectos(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select count(distinct(IdProspecto)) As total ";

        s += " from ";
        s += "  " + dealerDatabase + ".Prospectos a ";
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }
        s += " where ";
        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  a.IdPropietario = '" + idEjecutivo + "' And ";
        }
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += "  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' And ";
        }
        s += "  a.PrimerContacto Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";

        return s;
    }

    /**
     * Obtiene el inactivo de los prospectos.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoInactivos(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select count(distinct(IdProspecto)) As total ";

        s += " from ";
        s += "  " + dealerDatabase + ".Prospectos a ";
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }
        s += " where ";
        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  a.IdPropietario = '" + idEjecutivo + "' And ";
        }
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += "  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' And ";
        }
        s += " inactivo = 1 And  a.PrimerContacto Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";

        return s;
    }

    /**
     * Obtiene los prospectos con demos.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoConDemos(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select COUNT(DISTINCT (IdProspecto)) AS TotalCon ";

        s += " from ";
        s += "  " + dealerDatabase + ".Prospectos a ";
        if (null != idGrupo && idGrupo.length() != 0) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }
        s += " where ";
        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += " a.IdPropietario = '" + idEjecutivo + "' And  ";
        }
        if (null != idGrupo && idGrupo.length() != 0) {
            s += "  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' And ";
        }
        s += "  a.PrimerContacto Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";

        s += "And IdProspecto in(Select IdProspecto from " + dealerDatabase + ".demostraciones)";

        return s;
    }

    /**
     * Obtiene los prospectos sin demos.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoSinDemos(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select COUNT(DISTINCT (IdProspecto)) AS TotalSin ";

        s += " from ";
        s += "  " + dealerDatabase + ".Prospectos a ";
        if (null != idGrupo && idGrupo.length() != 0) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }
        s += " where ";
        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += " a.IdPropietario = '" + idEjecutivo + "' And ";
        }
        if (null != idGrupo && idGrupo.length() != 0) {
            s += "  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' And ";
        }
        s += "  a.PrimerContacto Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";

        s += "And IdProspecto not in(Select IdProspecto from " + dealerDatabase + ".demostraciones)";

        return s;
    }

    /**
     * Obtiene las actividades programadas.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoProgramadas(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select COUNT(distinct  a.IdProspecto) AS Total ";

        s += " from ";
        s += "  " + dealerDatabase + ".seguimientos a, " + dealerDatabase + ".prospectos p ";
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }

        s += " where ";
        s += "  a.IdProspecto =p.IdProspecto ";

        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  and a.IdPropietario = '" + idEjecutivo + "' ";
        }
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += " And  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' ";
        }

        s += " and a.Programada Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";
        return s;
    }

    /**
     * Obtiene las actividades cumplidas.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoCumplidas(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select COUNT(distinct a.IdProspecto) AS Total ";

        s += " from ";
        s += "  " + dealerDatabase + ".seguimientos a, " + dealerDatabase + ".prospectos p ";
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }

        s += " where ";
        s += " a.IdProspecto  =p.IdProspecto ";

        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  and a.IdPropietario = '" + idEjecutivo + "' ";
        }
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += " And  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' ";
        }

        s += "  and a.Programada Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' And Cumplida<>'1900-01-01 00:00:00'";

        return s;
    }

    /**
     * Obtiene las actividades exitosas.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoExitosas(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select COUNT(distinct a.IdProspecto) AS Total ";

        s += " from ";
        s += "  " + dealerDatabase + ".seguimientos a, " + dealerDatabase + ".prospectos p ";
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }

        s += " where ";
        s += " a.IdProspecto  =p.IdProspecto ";

        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  and a.IdPropietario = '" + idEjecutivo + "' ";
        }
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += " And  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' ";
        }
        s += "  and a.Programada Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' And Cumplida<>'1900-01-01 00:00:00' and Exitosa =1";

        return s;
    }

    /**
     * Obtiene las actividades pendientes.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idGrupo ID del grupo.
     *
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoPendientes(String inicio, String fin, String idEjecutivo, String idGrupo) {
        String s = "Select COUNT(distinct a.IdProspecto) AS Total ";

        s += " from ";
        s += "  " + dealerDatabase + ".seguimientos a, " + dealerDatabase + ".prospectos p ";
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += ",  " + dealerDatabase + ".Ejecutivos b ";
        }

        s += " where ";
        s += " a.IdProspecto  =p.IdProspecto ";

        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  and a.IdPropietario = '" + idEjecutivo + "' ";
        }
        if (null != idGrupo && idGrupo.length() != 0 && !"0000000000".equals(idGrupo)) {
            s += " And  a.IdPropietario = b.IdEjecutivo And ";
            s += "  b.IdGrupo = '" + idGrupo + "' ";
        }

        s += "  and a.Programada Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' And Cumplida='1900-01-01 00:00:00'";

        return s;
    }

    /**
     * Obtiene el Procedure la comunicacion.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idUsuario ID del ejecutivo
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoComunicaciones(String idUsuario, String inicio, String fin) {
        return "Call " + dealerDatabase + ".CalcularAnalisisComunicaciones"
                + "('" + idUsuario + "', '" + inicio + " 00:00:00', '" + fin + " 23:59:59')";
    }

    /**
     * Obtiene las estadisticas de uso del correo.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @param idEjecutivosSinCuentaCorreo Ejecutivos habilitados sin cuenta
     * registrada
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoCorreo(String inicio, String fin, String idEjecutivo, String idEjecutivosSinCuentaCorreo) {
        String s = "Select ";
        s += "  Sum(a.Recibidos) As Recibidos, ";
        s += "  Sum(a.Revisados) As Revisados, Avg(a.RevisadosTiempoPromedio) As RevisadosTiempoPromedio, ";
        s += "  Sum(a.Respondidos) As Respondidos, Avg(a.RespondidosTiempoPromedio) As RespondidosTiempoPromedio, ";
        s += "  Sum(a.Enviados) As Enviados, ";
        s += "  Sum(a.EnviadosLeidos) As EnviadosLeidos, Avg(a.EnviadosTiempoPromedioLeidos) As EnviadosTiempoPromedioLeidos ";
        s += "From ";
        s += "  " + dealerDatabase + ".AnalisisCorreo a ";
        s += "Where ";
        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  a.IdEjecutivo = '" + idEjecutivo + "' And ";
        } else {
            s += "   a.IdEjecutivo In (Select IdUsuario From sicopdb.usuarios Where IdBaseDeDatos = '" + IdDealerDatabase + "') And ";
        }
        s += "  a.Fecha Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";

        return s;
    }

    /**
     * Obtiene las estadisticas de uso de la telefonia.
     *
     * @param inicio Fecha de inicio.
     * @param fin Fecha de fin.
     * @param idEjecutivo ID del ejecutivo
     * @return Cadena de consulta.
     */
    public String getSentenceEstadisticasDeUsoTelefonia(String inicio, String fin, String idEjecutivo) {
        String s = "Select ";
        s += "  Sum(a.Entrantes) As Entrantes, ";
        s += "  Sum(a.EntrantesContestadas) As EntrantesContestadas, Avg(a.EntrantesDuracionPromedio) As EntrantesDuracionPromedio, ";
        s += "  Sum(a.Salientes) As Salientes,";
        s += "  sum(a.SalientesIntentosExitosos) as SalientesIntentosExitosos, Avg(a.SalientesDuracionPromedio) As SalientesDuracionPromedio ";
        s += "From ";
        s += "  " + dealerDatabase + ".AnalisisTelefonia a, " + dealerDatabase + ".Ejecutivos b ";
        s += "Where ";
        s += "  a.IdEjecutivo = b.IdEjecutivo And ";
        if (idEjecutivo != null && idEjecutivo.length() != 0) {
            s += "  a.IdEjecutivo = '" + idEjecutivo + "' And ";
        }
        s += "  a.Fecha Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";

        return s;
    }

    /**
     * Obtiene el query para las tablas del inventario.
     *
     * @param modelo Modelo.
     * @return Cadena con la consulta
     */
    public String getQueryMarcas(String modelo) {
        return " SELECT \n"
                + "  DISTINCT a.IdMarcaCaldedex as IdMarca, m.Nombre \n"
                + "FROM\n"
                + "    sicopdbseminuevos.equivalenciaslibroazul a,\n"
                + "    sicopdbseminuevos.Marcas m \n"
                + "WHERE\n"
                + "a.IdMarcaCaldedex = m.idMarca AND\n"
                + "    a.Anio = '" + modelo + "'   ORDER BY m.Nombre;";
    }

    /**
     * Obtiene el query para las tablas del inventario.
     *
     * @param modelo Modelo.
     * @param idMarca ID de la marca.
     * @return Cadena con la consulta
     */
    public String getQueryAutos(String modelo, String idMarca) {
        return "Select a.IdAuto, a.Nombre from sicopdbseminuevos.autos a,\n"
                + "     sicopdbseminuevos.modelosproductos b \n"
                + "     where a.IdAuto=b.IdAuto and a.idmarca='" + idMarca + "' \n"
                + "     and b.modelo='" + modelo + "'  And Activo <> 0 Group by a.IdAuto;";
    }

    /**
     * Obtiene el query para las tablas del inventario.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param idDistribuidor ID del distribuidor.
     * @return Cadena con la consulta
     */
    public String getQueryModelosInventario(String dataBase, String idDistribuidor) {
        return "SELECT DISTINCT Modelo, Modelo FROM " + dataBase
                + ".inventario WHERE Vendido = 0 AND Activo = 1 ORDER BY Modelo DESC;";
    }

    /**
     * Obtiene el query para las tablas del inventario.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param idDistribuidor ID del distribuidor.
     * @param modelo Modelo del auto
     * @return Cadena con la consulta
     */
    public String getQueryMarcasInventario(String dataBase, String modelo, String idDistribuidor) {
        return getQueryMarcasInventario(dataBase, modelo, idDistribuidor, false);
    }

    /**
     * Obtiene el query para las tablas del inventario.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param idDistribuidor ID del distribuidor.
     * @param modelo Modelo del auto
     * @param productos si son productos
     * @return Cadena con la consulta
     */
    public String getQueryMarcasInventario(String dataBase, String modelo, String idDistribuidor, boolean productos) {
        return getQueryMarcasInventario(dataBase, modelo, idDistribuidor, productos, false);
    }

    /**
     * Obtiene el query para las tablas del inventario.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param idDistribuidor ID del distribuidor.
     * @param modelo Modelo del auto
     * @param productos si son productos
     * @param sicopdbsem
     * @return Cadena con la consulta
     */
    public String getQueryMarcasInventario(String dataBase, String modelo, String idDistribuidor, boolean productos, boolean sicopdbsem) {
        if (sicopdbsem) {
            nuevoSicopdb = "sicopdbseminuevos";
        }
        String s = "SELECT DISTINCT\n"
                + "	c.IdMarca,\n"
                + "    c.Nombre\n"
                + "FROM \n"
                + "" + dataBase + ".inventario a,\n";
        if (productos) {
            s += " " + nuevoSicopdb + ".productos b,\n";
        }
        s += " " + nuevoSicopdb + ".marcas c\n"
                + "WHERE \n";
        if (productos) {
            s += "	a.IdProducto = b.IdProducto AND "
                    + " b.IdMarca = c.IdMarca AND ";
        } else {
            s += " a.IdMarca = c.IdMarca AND ";
        }
        s += " a.Modelo = '" + modelo + "' AND "
                + "    a.Vendido = '0' AND \n"
                + "    a.Activo != '0'   \n"
                + "ORDER BY c.Nombre;";

        return s;
    }

    /**
     * Obtiene el query para las tablas del inventario de los autos.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param modelo Modelo del auto
     * @param idMarca ID de la marca a la que pertenece el auto.
     * @param idDistribuidor ID del distribuidor.
     * @return Cadena con la consulta
     */
    public String getQueryAutosInventario(String dataBase, String modelo, String idMarca, String idDistribuidor) {
        return getQueryAutosInventario(dataBase, modelo, idMarca, idDistribuidor, false, false);
    }

    /**
     * Obtiene el query para las tablas del inventario de los autos.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param modelo Modelo del auto
     * @param idMarca ID de la marca a la que pertenece el auto.
     * @param idDistribuidor ID del distribuidor.
     * @param autos si son los autos
     * @return Cadena con la consulta
     */
    public String getQueryAutosInventario(String dataBase, String modelo, String idMarca, String idDistribuidor, boolean autos) {
        return getQueryAutosInventario(dataBase, modelo, idMarca, idDistribuidor, autos, false);
    }

    /**
     * Obtiene el query para las tablas del inventario de los autos.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param modelo Modelo del auto
     * @param idMarca ID de la marca a la que pertenece el auto.
     * @param idDistribuidor ID del distribuidor.
     * @param sicopdbsem
     * @param autos si son los autos
     * @return Cadena con la consulta
     */
    public String getQueryAutosInventario(String dataBase, String modelo, String idMarca, String idDistribuidor, boolean autos, boolean sicopdbsem) {
        if (sicopdbsem) {
            nuevoSicopdb = "sicopdbseminuevos";
        }
        String s = "SELECT DISTINCT\n"
                + "	c.IdAuto,\n"
                + "	c.Nombre\n"
                + " FROM \n"
                + "" + dataBase + ".inventario a,\n";
        if (autos) {
            s += "" + nuevoSicopdb + ".productos b,\n";
        }
        s += "" + nuevoSicopdb + ".autos c\n"
                + " WHERE \n";
        if (autos) {
            s += "	a.IdProducto = b.IdProducto AND\n"
                    + "    b.IdMarca = c.IdMarca AND\n"
                    + " b.IdAuto = c.IdAuto AND\n";
        } else {
            s += "    a.IdMarca = c.IdMarca AND a.IdAuto = c.IdAuto AND\n ";
        }
        s += "       a.Modelo = '" + modelo + "' AND\n"
                + "    c.IdMarca = '" + idMarca + "' AND\n"
                + "    a.Vendido = '0' AND \n"
                + "    a.Activo != '0'  \n"
                + " ORDER BY c.Nombre;";

        return s;
    }

    /**
     * Obtiene el query para las tablas del inventario de los productos.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param modelo Modelo del auto
     * @param idMarca ID de la marca auto.
     * @param idAuto ID  del auto.
     * @param idDistribuidor ID del distribuidor.
     * @return Cadena con la consulta
     */
    public String getQueryProductosInvenatrio(String dataBase, String modelo, String idMarca, String idAuto,
            String idDistribuidor) {
        return getQueryProductosInvenatrio(dataBase, modelo, idMarca, idAuto, idDistribuidor, false, false);
    }

    /**
     * Obtiene el query para las tablas del inventario de los productos.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param modelo Modelo del auto
     * @param idMarca ID de la marca auto.
     * @param idAuto ID  del auto.
     * @param idDistribuidor ID del distribuidor.
     * @param productos
     * @return Cadena con la consulta
     */
    public String getQueryProductosInvenatrio(String dataBase, String modelo, String idMarca, String idAuto,
            String idDistribuidor, boolean productos) {
        return getQueryProductosInvenatrio(dataBase, modelo, idMarca, idAuto, idDistribuidor, productos, false);
    }

    /**
     * Obtiene el query para las tablas del inventario de los productos.
     *
     * @param dataBase Base de datos de donde se obtendrn los valores.
     * @param modelo Modelo del auto
     * @param idMarca ID de la marca auto.
     * @param idAuto ID  del auto.
     * @param idDistribuidor ID del distribuidor.
     * @param sicopdbsem
     * @param productos
     * @return Cadena con la consulta
     */
    public String getQueryProductosInvenatrio(String dataBase, String modelo, String idMarca, String idAuto,
            String idDistribuidor, boolean productos, boolean sicopdbsem) {
        if (sicopdbsem) {
            nuevoSicopdb = "sicopdbseminuevos";
        }
        String s = " SELECT DISTINCT\n"
                + "	b.IdProducto,\n"
                + "	b.Nombre\n"
                + "FROM \n"
                + "" + dataBase + ".inventario a,\n"
                + "    " + nuevoSicopdb + ".productos b\n"
                + "WHERE \n"
                + "	a.IdProducto = b.IdProducto AND\n"
                + "    a.Modelo = '" + modelo + "' AND\n";
        if (productos) {
            s += "    b.IdMarca = '" + idMarca + "' AND\n"
                    + "    b.IdAuto = '" + idAuto + "' AND\n";
        } else {
            s += "    a.IdMarca = '" + idMarca + "' AND\n"
                    + "    a.IdAuto = '" + idAuto + "' AND\n";
        }
        s += "    a.Vendido = '0' AND \n"
                + "    a.Activo != '0'  \n"
                + "ORDER BY b.Nombre;";

        return s;
    }

    /**
     * Obtiene las marcas de un auto
     *
     * @param modelo modelo del auto
     * @return Cadena de consulta
     */
    public String getQueryMarcasAtm(String modelo) {
        String q;

        q = "SELECT DISTINCT\n"
                + "	b.IdMarca,\n"
                + "    b.Nombre\n"
                + "FROM\n"
                + "    sicopdbseminuevos.productos a,\n"
                + "    sicopdbseminuevos.marcas b\n"
                + "WHERE\n"
                + "	a.IdMarca = b.IdMarca AND\n"
                + "    a.Activo = 1 AND \n"
                + "    a." + clave;

        if (!"".equals(modelo)) {
            q += "    AND a.idModelo = '" + modelo + "'\n";
        }

        q += "ORDER BY Nombre ASC;";

        return q;
    }

    public boolean isIsBDC() {
        return isBDC;
    }

    public void setIsBDC(boolean isBDC) {
        this.isBDC = isBDC;
    }

    public boolean isIsFiltroDistMarcas() {
        return isFiltroDistMarcas;
    }

    public void setIsFiltroDistMarcas(boolean isFiltroDistMarcas) {
        this.isFiltroDistMarcas = isFiltroDistMarcas;
    }

    public String getIdEjecutivo() {
        return idEjecutivo;
    }

    public void setIdEjecutivo(String idEjecutivo) {
        this.idEjecutivo = idEjecutivo;
    }


    public String getIdTipoNegocio() {
        return idTipoNegocio;
    }

    public void setIdTipoNegocio(String idTipoNegocio) {
        this.idTipoNegocio = idTipoNegocio;
    }
}
