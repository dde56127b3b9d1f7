/*
 * Vista turns lists of field ids into an advanced-filter query on top of View. It looks up each
 * field's table, column, alias and data type in the Tablas, Campos and TiposDeDato catalog of the
 * configured schema, then registers select, condition and sort columns through the inherited add
 * methods. getSelectSentence and getSelectSentenceCount then read every registered table, resolve
 * joins from TablasRelaciones and let the base class render the SQL, so the process methods must
 * run first. lCamposselect, contadorGralSelect, idCamposGetSentences and multimarca are state
 * shared across calls, and the save methods write the finished state out through the Busquedas
 * record objects.
 */
package com.caldedex.web.common.utilities.filtrosavanzados;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.BusquedasCampos;
import com.caldedex.web.common.database.caldedex.BusquedasCondiciones;
import com.caldedex.web.common.database.caldedex.BusquedasOrden;
import com.caldedex.web.common.database.caldedex.BusquedasTablas;

import java.util.ArrayList;

import javax.sql.DataSource;

/**
 * Keeps the caller's pool, schemas and distributor, and adds catalog lookups and join resolution
 * to the column and table bookkeeping inherited from View.
 */
public class Vista extends View implements CommonDatabaseConstants {
    /**
     * Each ConnectionManager opened here is created from this pool name.
     */
    private final String poolName;
    /**
     * Schema holding per-brand catalogs such as productos and colores; it is also the schema for
     * table type 2 and for "M" in getDataBaseTable.
     */
    private final String brand;
    /**
     * Schema holding the Tablas, Campos, TiposDeDato and TablasRelaciones catalog and ejecutivos;
     * it is also the schema for table type 3 and for "D".
     */
    private final String database;
    /**
     * Only read by the habilitarmultimarca lookup in getSelectSentence.
     */
    private final String iddistribuidor;

    /**
     * Field ids supplied through setIdCamposGetSentences; getSentenceRelation lists them ahead of
     * the select ids when it builds its field filter.
     */
    ArrayList<String> idCamposGetSentences;
    /**
     * Ids of the selected fields in the order they were added, kept at positions given by
     * contadorGralSelect.
     */
    ArrayList<String> lCamposselect;
    String[] idCamposSelectGetSentences;
    
    /**
     * Next insert position in lCamposselect; it must not exceed the list size, since
     * ArrayList.add(index, value) throws otherwise, and setContadorGralSelect can move it.
     */
    int contadorGralSelect;
    
    boolean Marca;
    boolean Distribuidor;
    /**
     * Set to true by getSelectSentence and never set back to false, so one enabled distributor
     * lookup lasts for the object's life.
     */
    boolean multimarca = false;

    /**
     * Handed to the base class only by getSelectSentence, and only when it is not null.
     */
    public String subcampanas;

    /**
     * All four arguments are kept unchanged; the id lists start empty and the select counter at
     * zero.
     */
    public Vista(String poolName, String brand, String database, String idDistribuidor) {
        super("FiltrosAvanzados", 100);
        this.poolName = poolName;
        this.brand = brand;
        this.database = database;
        this.iddistribuidor = idDistribuidor;
        idCamposGetSentences = new ArrayList<String>();
        idCamposSelectGetSentences = null;
        lCamposselect = new ArrayList<String>();
        contadorGralSelect = 0;
    }

    // Escapes a value to be embedded inside a single-quoted SQL literal
    private String escapeSql(String value) {
        // A null value comes back as null, which string concatenation writes as the text null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
        // becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Fetches one field's metadata, limited to active tables and active, selectable fields; the
     * callers read only the first row, which is the one with the lowest table and field priority.
     */
    private String getSentenceTablas(String idCampo){
        String s = "Select Distinct  ";
        s += "  a.IdTabla, a.Nombre As Tabla, a.Alias As AliasTabla, b.IdCampo, b.Nombre As Campo, b.Alias As AliasCampo, c.Tipo As TipoDeDato, a.DB ";
        s += "From ";
        s += "   "+database+".Tablas a, "+database+".Campos b, "+database+".TiposDeDato c ";
        s += "Where ";
        s += "  a.IdTabla = b.IdTabla And ";
        s += "  b.IdTipoDeDato = c.IdTipoDeDato And ";
        s += "  a.Activo <> 0 And ";
        s += "  b.Activo <> 0 And ";
        s += "  b.Seleccionable <> 0 And ";
        // The escaped id is the only entry in the IN list, so at most one field matches.
        s += "  b.IdCampo In ('"+escapeSql(idCampo)+"') ";
        s += "Order By ";
        s += "  a.Prioridad, b.Prioridad ";
        return s;
    }

    /**
     * Default select columns: the fields of table TB001 in group Datos Principales, ordered by the
     * field's orden before the priorities.
     */
    private String getSentenceCamposDefault(){
        String s = "Select Distinct  ";
        s += "  a.IdTabla, a.Nombre As Tabla, a.Alias As AliasTabla, b.IdCampo, b.Nombre As Campo, b.Alias As AliasCampo, c.Tipo As TipoDeDato, a.DB ";
        s += "From ";
        s += "   "+database+".Tablas a, "+database+".Campos b, "+database+".TiposDeDato c ";
        s += "Where ";
        s += "  a.IdTabla = b.IdTabla And ";
        s += "  b.IdTipoDeDato = c.IdTipoDeDato And ";
        s += "  a.Activo <> 0 And ";
        s += "  b.Activo <> 0 And ";
        s += "  b.Seleccionable <> 0  ";
        s += " And a.IdTabla In ('TB001') and b.Grupo='Datos Principales' ";
        s += "Order By ";
        s += " b.orden, a.Prioridad, b.Prioridad ";
        return s;
    }

    /**
     * Builds the relation query for the quoted, comma-separated table ids in tables; tablesName
     * holds the matching quoted names and n is how many tables were listed. It first joins the
     * where ids and then the select ids into CamposaConsultar, adds companion tables and fields by
     * fixed rules, and then writes the SQL.
     */
    private String getSentenceRelation(String tables,String tablesName, int n){
        String CamposaConsultar = "";
        boolean SoloProspectos = false;

        String [] idCamposSelect = new String[lCamposselect.size()];
        idCamposSelect = lCamposselect.toArray(idCamposSelect);

        String [] idCamposwhere = new String[getIdCamposGetSentences().size()];
        idCamposwhere = getIdCamposGetSentences().toArray(idCamposwhere);

        // Example: where ids [TB00100002] and select ids [TB00300001] give
        // 'TB00100002','TB00300001', and SoloProspectos turns true because the second id lacks
        // TB001.
        for (int i = 0; i < idCamposwhere.length; i++) {
          if (CamposaConsultar == "") {
            CamposaConsultar +=  "'" + escapeSql(idCamposwhere[i])+ "'";
            if (!idCamposwhere[i].contains("TB001")) {
                SoloProspectos = true;
            }
          } else {
            CamposaConsultar += ",'" + escapeSql(idCamposwhere[i])+ "'";
            if(!idCamposwhere[i].contains("TB001")){
                SoloProspectos = true;
            }
          }
        }

        for (int i = 0; i < idCamposSelect.length; i++) {
          if (CamposaConsultar == "") {
              CamposaConsultar +=  "'" + escapeSql(idCamposSelect[i])+ "'";
              if (!idCamposSelect[i].contains("TB001")) {
                  SoloProspectos = true;
              }
          } else {
              CamposaConsultar += ",'" + escapeSql(idCamposSelect[i])+ "'";
              if(!idCamposSelect[i].contains("TB001")){
                  SoloProspectos = true;
              }
            }
          }

        // Each rule below tests the tables list as the earlier rules left it, so order matters:
        // TB047 can add TB046, and the later TB046 rule then adds TB037 and TB018, but the TB037
        // rule has already run by then. Field ids are appended so that the foreign-table filter at
        // the end still admits the companion tables.
        if (tables.contains("TB004")) {
            tables += ",'TB003'";
            CamposaConsultar += ",'TB00300003'";
        }
        if(tables.contains("TB005")) {
            if (!tables.contains("TB003")) {
                tables += ",'TB003'";
            }
            CamposaConsultar += ",'TB00300004'";
        }
        if(tables.contains("TB017")) {
            if (!tables.contains("TB003")) {
                tables += ",'TB003'";
            }
                CamposaConsultar += ",'TB00300005'";
        }
        // This rule tests table names rather than ids: any listed name containing Demo adds field
        // TB03000001.
        if (tablesName.contains("Demo")) {
            if (!tablesName.contains("Demo")) {
                tables += ",'TB030'";
            }
                CamposaConsultar += ",'TB03000001'";
        }
        if (tables.contains("TB029")) {
            if (!tables.contains("TB016")) {
                tables += ",'TB016'";
            }
                CamposaConsultar += ",'TB01600003'";
        }
        if (tables.contains("TB032")) {
            tables += ",'TB025'";
        }
        // TB034 and TB040 each pull in TB002, but only once, because of the contains check.
        if (tables.contains("TB034")) {
            if (!tables.contains("TB002")) {
                tables += ", 'TB002'";
            }
        }
        if (tables.contains("TB040")) {
            if (!tables.contains("TB002")) {
                tables += ", 'TB002'";
            }
        }
        if (tables.contains("TB019")) {
            if (!tables.contains("TB035")) {
                tables += ", 'TB035'";
                    CamposaConsultar += ",'TB03500002'";
            }
            if (!tables.contains("TB003")) {
                tables += ", 'TB003'";
                CamposaConsultar += ",'TB00300007'";
            }
        }
        //Validar Multimarca
        if (tables.contains("TB037")) {
            // getSelectSentence reads this flag just before it calls here; getSelectSentenceCount
            // does not refresh it and uses whatever an earlier call left.
            if (multimarca == true) {
                    if (!tables.contains("TB018")) {
                        tables += ", 'TB018'";
                        CamposaConsultar += ",'TB01800001'";
                    }
            }else {
                if (!tables.contains("TB036")) {
                        tables += ", 'TB036'";
                    CamposaConsultar += ",'TB03600001'";
                }
            }
        }
        if (tables.contains("TB040")) {
            if (!tables.contains("TB041")) {
                tables += ",'TB041'";
            }
            CamposaConsultar += ",'TB04000001'";
        }
        if (tables.contains("TB045")) {
            if (!tables.contains("TB044")) {
                tables += ",'TB044'";
            }
            if (!tables.contains("TB043")) {
                tables += ",'TB043'";
            }
            CamposaConsultar += ",'TB04300002', 'TB04400002'";
        }
        if (tables.contains("TB047")) {
            if (!tables.contains("TB046")) {
                tables += ",'TB046'";
                CamposaConsultar += ",'TB04600003'";
            }
            if (!tables.contains("TB004")) {
                tables += ",'TB004'";
                CamposaConsultar += ",'TB00400003'";
            }
        }
        if (tables.contains("TB048")) {
            if (!tables.contains("TB050")) {
                tables += ",'TB050'";
                CamposaConsultar += ",'TB05000002'";
            }
        }
        // TB050 is added whenever neither TB049 nor TB050 is already in the list.
        if (!tables.contains("TB049")) {
            if (!tables.contains("TB050")) {
                tables += ",'TB050'";
                CamposaConsultar += ",'TB05000003'";
            }
        }
        if (tables.contains("TB046")) {
            if (!tables.contains("TB037")) {
                tables += ", 'TB037'";
                CamposaConsultar += ",'TB03700001'";
            }
            if (!tables.contains("TB018")) {
                tables += ", 'TB018'";
                CamposaConsultar += ",'TB01800001'";
            }
        }

        // Each row pairs a table and its key field with a foreign table and field, taken from
        // TablasRelaciones and joined through Tablas and Campos twice.
        String s = "Select ";
        s += "  a.IdTabla, a.Nombre As Tabla, a.Alias As AliasTabla, a.Tipo As TipoTabla, d.IdCampo, d.Nombre As Campo, ";
        s += "  c.IdTabla As IdTablaForanea, c.Nombre As TablaForanea, c.Alias As AliasTablaForanea, c.Tipo As TipoTablaForanea,";
        s += "  e.IdCampo As IdCampoForaneo, e.Nombre As CampoForaneo, a.DB ";
        s += "From ";
        s += "  " + database + ".Tablas a, ";
        s += "  " + database + ".TablasRelaciones b, ";
        s += "  " + database + ".Tablas c, ";
        s += "  " + database + ".Campos d, ";
        s += "  " + database + ".Campos e ";
        s += "Where";
        s += "  a.IdTabla = b.IdTabla And";
        s += "  b.IdTablaForanea = c.IdTabla And";
        s += "  b.IdCampo = d.IdCampo And";
        s += "  b.IdCampoForaneo = e.IdCampo And ";
        s += "  a.IdTabla In (" + tables + ")   ";
        // With a single table only relations pointing to TB003 are kept; with more tables the
        // foreign side is unrestricted here.
        if( n > 1 ){
            s += "  ";
        }
        else{
            s += " And  b.IdTablaForanea In ('TB003') ";
        }
        // Unless some table name contains Ventas, relations into TB002 are left out.
        if (!tablesName.contains("Ventas")) {
            s += " And  b.IdTablaForanea Not In ('TB002')  ";
        }
        // When any requested field lies outside TB001, foreign tables are limited to those that
        // own one of the collected field ids.
        if (SoloProspectos) {
            s += "and b.IdTablaForanea in(select idtabla from " +database+".campos where idCampo IN ("+CamposaConsultar+")) ";
        }

        s += "Order By ";
        s += "  d.orden, c.Prioridad, e.Prioridad ";
        return s;
    }

    /**
     * Maps a TipoTabla code to a schema name: 1 gives sicopdbseminuevos when nuevoInv is set and
     * sicopdb otherwise, 2 gives the brand, 3 the database, and 0 or any other code gives
     * sicopbdc.
     */
    protected String getDatabase(int tipo, boolean nuevoInv) {
        switch( tipo ) {
            case 1:
                if( nuevoInv ){
                    return "sicopdbseminuevos";
                }
                else{
                    return "sicopdb";
                }
            case 2:
                return this.brand;
            case 3:
                return this.database;
            case 0:
            default:
                return "sicopbdc";
        }
    }

    /**
     * Runs one catalog query per id and registers the first row's table and column; an id with no
     * row is skipped without notice. The first exception ends the loop, is logged, and leaves
     * later ids unregistered.
     */
    public void processSelect(String[] idCampo) {
        // Brand and database are passed to the base class before any column is added.
        super.setMarca(brand);
        super.setDistribuidor(database);
        try {

            ConnectionManager connection = new ConnectionManager(this.poolName);
            try {
                for( int c = 0; c < idCampo.length; c++ ){
                    if( connection.executeQuery(getSentenceTablas(idCampo[c])) ){
                        if( connection.next() ){
                            addTable(connection.getString("IdTabla"), connection.getString("Tabla"), connection.getString("AliasTabla"), connection.getString("DB"));
                            addColumn(
                                connection.getString("IdCampo"),
                                connection.getString("AliasTabla"), connection.getString("Campo"), connection.getString("AliasCampo"),
                                connection.getInt("TipoDeDato")
                            );

                            // Example: with the counter at 0 the id goes to position 0 and the
                            // counter becomes 1, so repeated calls append in order.
                            lCamposselect.add(contadorGralSelect, connection.getString("IdCampo"));
                            contadorGralSelect++;
                        }
                    }
                }
            }
            catch( Exception e ) {
                registerError("processSelect.ConnectionManager", e);
            }

            // Runs after the inner catch, so the connection is closed even when a query fails
            // partway.
            connection.close();
        }
        catch( Exception e ) {
            registerError("processSelect", e);
        }
    }

    /**
     * Unlike the per-id version, this one registers every row of the default-column query, not
     * just the first.
     */
    public void processSelect() {
        super.setMarca(brand);
        super.setDistribuidor(database);
        try {

            ConnectionManager connection = new ConnectionManager(this.poolName);
            try {
                if( connection.executeQuery(getSentenceCamposDefault()) ) {
                    while( connection.next() ) {
                        addTable(connection.getString("IdTabla"), connection.getString("Tabla"), connection.getString("AliasTabla"), connection.getString("DB"));
                        addColumn( connection.getString("IdCampo"),
                                connection.getString("AliasTabla"), connection.getString("Campo"), connection.getString("AliasCampo"),
                                connection.getInt("TipoDeDato") );

                        lCamposselect.add(contadorGralSelect, connection.getString("IdCampo"));
                        contadorGralSelect++;
                    }
                }
            }
            catch( Exception e ) {
                registerError("processSelect.ConnectionManager", e);
            }

            connection.close();
        }
        catch( Exception e ) {
            registerError("processSelect", e);
        }
    }

    /**
     * The arrays are parallel by position: operador[c], valores[c], valoresFinales[c] and
     * valoresCondiciones[c] belong to idCampo[c]. A shorter array or a non-numeric operator
     * throws, is logged, and stops the loop. Nothing happens when idCampo is null.
     */
    public void processWhereYO(String[] idCampo, String[] operador, String[] valores, String[] valoresFinales, String[] valoresCondiciones ){
        if( idCampo != null ){
            try {
                ConnectionManager connection = new ConnectionManager(this.poolName);
                try {
                    // Earlier conditions are dropped, so each call replaces rather than extends
                    // the filter.
                    conditionColumns.clear();
                    for( int c = 0; c < idCampo.length; c++ ){
                        if( connection.executeQuery(getSentenceTablas(idCampo[c])) ){
                            if( connection.next() ){
                                addTable(connection.getString("IdTabla"), connection.getString("Tabla"), connection.getString("AliasTabla"), connection.getString("DB"));

                                // For these five fields the user sends display names, which
                                // getCatalogoVentas turns into stored ids for both the start and
                                // end values, each through its own connection.
                                if( connection.getString("IdCampo").equals("TB00200006")
                                        || connection.getString("IdCampo").equals("TB00200007")
                                        || connection.getString("IdCampo").equals("TB00200008")
                                        || connection.getString("IdCampo").equals("TB00200009")
                                        || connection.getString("IdCampo").equals("TB00200010") ){

                                    // The parsed operator code is turned into a condition operator
                                    // through ConditionOperator.Equal.getConstant.
                                    addConditionValueYO(connection.getString("IdCampo"), connection.getString("AliasTabla"), connection.getString("Campo"),
                                            connection.getInt("TipoDeDato"),
                                            CommonDatabaseConstants.ConditionOperator.Equal.getConstant(Integer.parseInt(operador[c])), getCatalogoVentas(connection.getString("IdCampo"),valores[c]), getCatalogoVentas(connection.getString("IdCampo"),valoresFinales[c]), valoresCondiciones[c]);
                                }
                                else{

                                    addConditionValueYO(connection.getString("IdCampo"), connection.getString("AliasTabla"), connection.getString("Campo"),
                                            connection.getInt("TipoDeDato"),
                                            CommonDatabaseConstants.ConditionOperator.Equal.getConstant(Integer.parseInt(operador[c])), valores[c], valoresFinales[c], valoresCondiciones[c]);

                                }
                            }
                        }
                    }
                }
                catch( Exception e ) {
                    registerError("processWhere.ConnectionManager", e);
                }
                connection.close();
            }
            catch( Exception e ) {
                registerError("processWhere", e);
            }
        }
    }



    /**
     * Turns a display value into the matching id for one of five sales fields: an executive's full
     * name joined with single spaces, a car name in sicopdb.autos, and product, color or interior
     * color names in the brand schema. It returns the first match, or an empty string when nothing
     * matches or the query fails.
     */
    public String getCatalogoVentas(String campo, String valor){
        String Retorno = "";
        String Query = "";

        // For any other field id no lookup query is built.
        if (campo.equals("TB00200006")) {
            Query = "Select IdEjecutivo as ID from "+database+".ejecutivos where concat(Nombre,' ',Paterno,' ', Materno) ='" + escapeSql(valor) + "' ";
        }
        else if (campo.equals("TB00200007")) {
            Query = "Select IdAuto as ID from sicopdb.autos where  Nombre='" + escapeSql(valor) + "' ";
        }
        else if (campo.equals("TB00200008")) {
            Query = "Select IdProducto as ID from "+brand+".productos where  Nombre='" + escapeSql(valor) + "' ";
        }
        else if (campo.equals("TB00200009")) {
            Query = "Select IdColor as ID from "+brand+".colores where  Nombre='" + escapeSql(valor) + "' ";
        }
        else if (campo.equals("TB00200010")) {
            Query = "Select IdColor as ID from "+brand+".colores where  Nombre='" + escapeSql(valor) + "' and Interior=1 ";
        }

        ConnectionManager connection = new ConnectionManager(this.poolName);
        try {
            if (connection.executeQuery(Query)){
                if (connection.next()) {
                    Retorno = connection.getString("ID");
                }
            }
        } catch (Exception e) {
            registerError("processWhere.ConnectionManager", e);
            return Retorno;
        } finally {
            // The finally block closes the connection on success, on a caught error and on the
            // early return.
            connection.close();
        }
        return Retorno;
    }

    /**
     * Adds one sort column per id that the catalog finds, with direccion[c] parsed as an integer
     * for its sort; a missing or non-numeric direction throws, is logged and ends the loop.
     */
    public void processOrderBy(String[] idCampo, String[] direccion){
        if( idCampo != null ){
            try {
                ConnectionManager connection = new ConnectionManager(this.poolName);
                try {
                    ColumnView column;
                    for( int c = 0; c < idCampo.length; c++ ){
                        if( connection.executeQuery(getSentenceTablas(idCampo[c])) ){
                            if( connection.next() ){
                                addTable(connection.getString("IdTabla"), connection.getString("Tabla"), connection.getString("AliasTabla"), connection.getString("DB"));
                                column = addSortColumn(
                                        connection.getString("IdCampo"),
                                        connection.getString("AliasTabla"), connection.getString("Campo"), connection.getString("AliasCampo"),
                                        connection.getInt("TipoDeDato") );
                                column.setSort(Integer.parseInt(direccion[c]));
                            }
                        }
                    }
                }
                catch( Exception e ) {
                    registerError("processOrderBy.ConnectionManager", e);
                }

                connection.close();
            }
            catch( Exception e ) {
                registerError("processOrderBy", e);
            }
        }
    }

    /**
     * getTable gives null when no table is registered under that key, and then nothing changes.
     */
    private void setDatabase( TableView table, int tipo, boolean nuevoInv ){
        if( table != null ){
            table.setDatabase(getDatabase(tipo, nuevoInv));
        }
    }

    /**
     * Loads the distributor's multimarca flag, resolves joins between all registered tables,
     * assigns each table its schema, and then returns the base class's full or normal select.
     * mostrarTodo must not be null, because equals is called on it.
     */
    public String getSelectSentence( String mostrarTodo, boolean nuevoInv ){
        try {
            ConnectionManager connection = new ConnectionManager(this.poolName);
            ConnectionManager connectionMulti = new ConnectionManager(this.poolName);
             connectionMulti.executeQuery("SELECT habilitarmultimarca FROM Sicopdb.Distribuidores where iddistribuidor = '"+ escapeSql(this.iddistribuidor)+"';");
            // Any returned row whose value is "1" turns multimarca on.
            while (connectionMulti.next()) {
                if("1".equals(connectionMulti.getString("habilitarmultimarca"))){
                    this.multimarca = true;
                }
            }
            try {
                String list = "";
                String listName = "";
                int size = 0;
                // Example: tables TB001 and TB003 give the list 'TB001', 'TB003', with size 2,
                // once the trailing comma and space are cut below.
                for (TableView table: tables.values()) {
                    list += "'" + table.getId() + "', ";
                    listName += "'" + table.getName()+ "', ";
                    size++;
                }
                TableViews temp = (TableViews)this.tables.clone();
                // With no registered tables the substring end becomes -2 and throws, which the
                // catch below logs, so no relations are resolved.
                if( connection.executeQuery(getSentenceRelation(list.substring(0, list.length() - 2), listName.substring(0, listName.length() - 2), size)) ){
                    while( connection.next() ){
                        boolean nInv = nuevoInv;
                        // A relation that touches Distribuidores always uses the regular inventory
                        // schema, because with nInv false type 1 resolves to sicopdb.
                        if( "Distribuidores".equalsIgnoreCase(connection.getString("Tabla")) || "Distribuidores".equalsIgnoreCase(connection.getString("TablaForanea")) ){
                            nInv = false;
                        }
                        // Registered tables are keyed by name, a space and alias, so the lookup
                        // has to rebuild the key the same way.
                        setDatabase(getTable(connection.getString("Tabla")+" "+connection.getString("AliasTabla")), connection.getInt("TipoTabla"), nInv);
                        // Only with more than one table are foreign tables added and relations
                        // registered; a single table just gets its schema set.
                        if( size > 1 ){
                            // The key check stops a foreign table from being added twice when
                            // several relations point to it.
                            if( !this.tables.containsKey(connection.getString("TablaForanea")+" "+connection.getString("AliasTablaForanea")) ){
                                this.tables.addTable(connection.getString("IdTablaForanea"), connection.getString("TablaForanea"), connection.getString("AliasTablaForanea"), connection.getString("TipoTabla"));
                            }
                            setDatabase(getTable(connection.getString("TablaForanea")+" "+connection.getString("AliasTablaForanea")), connection.getInt("TipoTablaForanea"), nInv);
                            addRelation(connection.getString("IdTabla"), connection.getString("Tabla"), "", connection.getString("IdCampo"), connection.getString("Campo"),
                                    connection.getString("IdTablaForanea"), connection.getString("TablaForanea"), "", connection.getString("IdCampoForaneo"), connection.getString("CampoForaneo"));
                        }
                    }
                }
            }
            catch( Exception e ) {
                registerError("getSelectSentence.ConnectionManager", e);
            }
            connection.close();
            connectionMulti.close();
        }
        catch( Exception e ) {
            registerError("getSelectSentence", e);
        }
        // These settings reach the base class even when the relation lookup failed.
        super.setMarca(brand);
        super.setDistribuidor(database);
        if(subcampanas != null){
            super.setSubcampanas(subcampanas);
        }

        // A value of "1" asks for getSelectSentenceAll; any other value gives the normal select.
        if(mostrarTodo.equals("1")){
            return super.getSelectSentenceAll();
        }

        return super.getSelectSentence();
    }
    
    /**
     * Resolves relations the same way as getSelectSentence, but it skips the multimarca lookup and
     * the Distribuidores override, and it does not pass brand, database or subcampanas to the base
     * class before building the count query.
     */
    public String getSelectSentenceCount( boolean nuevoInv ){
        try {
            ConnectionManager connection = new ConnectionManager(this.poolName);
            try {
                String list = "";
                String listName = "";
                int size = 0;
                for (TableView table: tables.values()) {
                    list += "'" + table.getId() + "', ";
                    listName += "'" + table.getName()+ "', ";
                    size++;
                }

                TableViews temp = (TableViews)this.tables.clone();
                if( connection.executeQuery(getSentenceRelation(list.substring(0, list.length() - 2), listName.substring(0, listName.length() - 2), size)) ){
                    while( connection.next() ){
                        setDatabase(getTable(connection.getString("Tabla")+" "+connection.getString("AliasTabla")), connection.getInt("TipoTabla"), nuevoInv);
                        if( size > 1 ){
                            if( !this.tables.containsKey(connection.getString("TablaForanea")+" "+connection.getString("AliasTablaForanea")) ){
                                this.tables.addTable(connection.getString("IdTablaForanea"), connection.getString("TablaForanea"), connection.getString("AliasTablaForanea"), connection.getString("TipoTabla"));
                            }
                            setDatabase(getTable(connection.getString("TablaForanea")+" "+connection.getString("AliasTablaForanea")), connection.getInt("TipoTablaForanea"), nuevoInv);
                            addRelation(connection.getString("IdTabla"), connection.getString("Tabla"), "", connection.getString("IdCampo"), connection.getString("Campo"),
                                    connection.getString("IdTablaForanea"), connection.getString("TablaForanea"), "", connection.getString("IdCampoForaneo"), connection.getString("CampoForaneo"));
                        }
                    }
                }
            }
            catch( Exception e ) {
                registerError("getSelectSentence.ConnectionManager", e);
            }
            connection.close();
        }
        catch( Exception e ) {
            registerError("getSelectSentence", e);
        }
        return super.getSelectSentenceCount();
    }

    public ColumnsView getColumns() {
        // The live column map is returned, so changes the caller makes affect this view.
        return this.columns;
    }

    /**
     * Returns column aliases by position, leaving the slot null for prospect id and name columns
     * while still advancing the index, so positions line up with the column order. Example:
     * [a.IdProspecto, b.Email] gives [null, Email's alias].
     */
    public String[] getCampos(){
        String idcampos[] = new String[this.columns.size()];
        int i = 0;
        for (ColumnView column : this.columns.values()) {
            if( column.getName().equalsIgnoreCase("a.IdProspecto") ||
                column.getName().equalsIgnoreCase("a.SegundoNombre") ||
                column.getName().equalsIgnoreCase("a.Nombre")        ||
                column.getName().equalsIgnoreCase("a.Paterno")       ||
                column.getName().equalsIgnoreCase("a.Materno")       ||
                column.getName().equalsIgnoreCase("Concat(a.Nombre, Case When Length(a.SegundoNombre) = 0 Then '' Else ' ' End, a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno)") ){
            }
            else{
                idcampos[i] = column.getAlias();
            }
            i++;
        }
        return idcampos;
    }
    
    /**
     * The same record object is refilled and inserted once per column, with Orden counting up from
     * 0 in iteration order.
     */
    public void saveBusquedasCampos(BusquedasCampos busquedasCampos, DataSource dataSource, String idBusqueda){
        int i = 0;
        for (ColumnView column : this.columns.values()) {
            busquedasCampos.setValue("IdBusqueda", idBusqueda);
            busquedasCampos.setValue("IdCampo", column.getId());
            busquedasCampos.setValue("Orden", i);
            busquedasCampos.insert();
            i++;
        }
    }
    
    /**
     * Only the sort texts Ascending and Descending set DireccionOrder, to 0 and 1.
     */
    public void saveBusquedaOrden(BusquedasOrden busquedasOrden, DataSource dataSource, String idBusqueda){
        String order = "";
        for (ColumnView sortColumn: this.sortColumns.values()) {
            busquedasOrden.setValue("IdBusqueda", idBusqueda);
            busquedasOrden.setValue("IdCampoOrder", sortColumn.getId());
            order = sortColumn.getSort().toString();
            if(order.equals("Ascending")){
                busquedasOrden.setValue("DireccionOrder", 0);
            }
            else if(order.equals("Descending")){
                busquedasOrden.setValue("DireccionOrder", 1);
            }
            busquedasOrden.insert();
        }
    }
    
    /**
     * Condicion stores the numeric code from getCondicionalOperador, and the operator and data
     * type are stored as their type values.
     */
    public void saveBusquedasCondiciones(BusquedasCondiciones busquedasCondiciones, DataSource dataSource, String idBusqueda){
        for (ColumnView conditionColumn : this.conditionColumns) {
            busquedasCondiciones.setValue("IdBusqueda", idBusqueda);
            busquedasCondiciones.setValue("IdCampo", conditionColumn.getId());
            busquedasCondiciones.setValue("Condicion", getCondicionalOperador(conditionColumn.getSQLOperator()));
            busquedasCondiciones.setValue("Operador", conditionColumn.getOperator().getType());
            busquedasCondiciones.setValue("TipoValor", conditionColumn.getDataType().getType());
            busquedasCondiciones.setValue("Inicio", conditionColumn.getValue());
            busquedasCondiciones.setValue("Fin", conditionColumn.getEndValue());
            busquedasCondiciones.setValue("CondicionYO", conditionColumn.getCondicionYO());
            busquedasCondiciones.insert();
        }
    }
    
    /**
     * One row is inserted for each registered table, including foreign tables added during join
     * resolution.
     */
    public void saveBusquedasTablas(BusquedasTablas busquedasTablas, DataSource dataSource, String idBusqueda){
        for (TableView table : this.tables.values()) {
            busquedasTablas.setValue("IdBusqueda", idBusqueda);
            busquedasTablas.setValue("IdTabla", table.getId());
            busquedasTablas.insert();
        }
    }
    
    /**
     * Case-insensitive: "d" or "D" gives the database, "m" or "M" the brand, and anything else an
     * empty string; a null argument throws.
     */
    public String getDataBaseTable(String db){
        String s = "";
        if(db.equalsIgnoreCase("D")){
            s = this.database;
        }
        else if(db.equalsIgnoreCase("M")){
            s = this.brand;
        }
        return s;
    }
    
    /**
     * The checks are separate and at most one matches. Example: "<=" gives 6. An unknown operator,
     * including "LIKE" in upper case, gives 0, the same as "=", and no input gives 1.
     */
    public int getCondicionalOperador(String condicion){
        int regreso = 0;

        if(condicion.equals("=")){
            regreso = 0;
        }
        if(condicion.equals("<>")){
            regreso = 2;
        }
        if(condicion.equals(">")){
            regreso = 3;
        }
        if(condicion.equals(">=")){
            regreso = 4;
        }
        if(condicion.equals("<")){
            regreso = 5;
        }
        if(condicion.equals("<=")){
            regreso = 6;
        }
        if(condicion.equals("like")){
            regreso = 7;
        }
        
        return regreso;
    }

    public ArrayList<String> getIdCamposGetSentences() {
        // The live list is returned; getSentenceRelation reads it on each call.
        return this.idCamposGetSentences;
    }

    public void setIdCamposGetSentences(ArrayList<String> idCamposGetSentences) {
        this.idCamposGetSentences = idCamposGetSentences;
    }

    public int getContadorGralSelect() {
        return this.contadorGralSelect;
    }

    public void setContadorGralSelect(int contadorGralSelect) {
        // Keep this no larger than the number of collected select ids, or the next processSelect
        // insert throws and is logged.
        this.contadorGralSelect = contadorGralSelect;
    }

    /**
     * @return the subcampanas
     */
    public String getSubcampanas() {
        return subcampanas;
    }

    /**
     * @param subcampanas the subcampanas to set
     */
    @Override
    public void setSubcampanas(String subcampanas) {
        // This only stores the value; the base class gets it when getSelectSentence runs.
        this.subcampanas = subcampanas;
    }
}
