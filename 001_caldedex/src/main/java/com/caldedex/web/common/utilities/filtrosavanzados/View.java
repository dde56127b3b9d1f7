/*
 * Builds SQL SELECT text for an advanced filter from registered select columns, tables, join
 * relations, condition columns and sort columns, which the add methods fill before a build method
 * is called. getSelectSentence joins tables with commas and puts every join into WHERE,
 * getSelectSentenceAll chains LEFT JOINs with ON clauses taken from the relations, and
 * getSelectSentenceCount builds a grouped count. Marca and Distribuidor supply the schema prefixes
 * and are read at build time, so they must be set first. The Id flag fields carry state from the
 * select pass to the join pass and are reset at the end of each of the first two builders.
 * getParametroDeSistema reads a configuration value through several database connections.
 */
package com.caldedex.web.common.utilities.filtrosavanzados;

import com.aire.common.utilities.ErrorManager;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * ErrorManager supplies registerError, which getParametroDeSistema uses to record failures instead
 * of throwing them.
 */
public class View extends ErrorManager implements CommonDatabaseConstants {

    protected String name;

    /**
     * Select list, keyed by "alias.name", or just the name when the alias is empty, so adding the
     * same column twice returns the first entry.
     */
    protected ColumnsView columns;

    /**
     * Order By columns, deduplicated by the same key as columns; each one's getSort decides ASC or
     * DESC.
     */
    protected ColumnsView sortColumns;

    /**
     * Filter conditions in insertion order, with no deduplication; the order matters because OR
     * grouping looks at the previous entry.
     */
    public ArrayList<ColumnView> conditionColumns;

    /**
     * Tables keyed by "name alias", or the name alone when the alias is empty; insertion order is
     * the FROM order.
     */
    protected TableViews tables;

    /**
     * Join relations keyed by "field = foreignField", so two relations over the same field texts
     * keep only the first.
     */
    protected TableRelations relations;

    /**
     * Brand schema prefix for tables of type "M" and for the brand lookup tables added by the
     * builders; while empty, names come out as ".Table".
     */
    String Marca = "";

    /**
     * Distributor schema prefix for the prospect table and for tables of any type other than "B"
     * or "M"; getParametroDeSistema also uses it to find the connection pool.
     */
    String Distribuidor = "";

    /**
     * This flag and the four below are set while the select list is scanned, read when the extra
     * joins are added, and reset to false at the end of getSelectSentence and
     * getSelectSentenceAll; getSelectSentenceCount neither sets nor reads them.
     */
    Boolean IdAutov = false;

    Boolean IdProductov = false;

    Boolean IdEjecutivov = false;

    Boolean IdColor = false;

    Boolean IdColorInt = false;

    /**
     * Appended as a Limit clause by every builder, only when greater than zero.
     */
    protected int limit;
    /**
     * Raw SQL text appended to the end of WHERE exactly as given, so it is expected to begin with
     * its own connector such as " and ".
     */
    public  String subcampanas = null;

    /**
     * Delegates with a limit of 0.
     */
    public View(String name) {
        this(name, 0);
    }

    /**
     * Starts with all five collections empty; Marca and Distribuidor stay empty until their
     * setters run.
     */
    public View(String name, int limit) {
        this.name = name;
        this.columns = new ColumnsView();
        this.sortColumns = new ColumnsView();
        this.conditionColumns = new ArrayList<>();
        this.tables = new TableViews();
        this.relations = new TableRelations();
    }

    /**
     * Maps the int code to a DataType through DataType.Text.getConstant, then deduplicates like
     * the DataType overload.
     */
    protected ColumnView addColumn(String id, String tableAlias, String name, String alias, int dataType) {
        return this.addColumn(id, tableAlias, name, alias, DataType.Text.getConstant(dataType));
    }

    /**
     * If the key is already present, returns the existing column unchanged, so a second call with
     * a different alias or type has no effect; e.g. ("a", "Nombre") and ("", "a.Nombre") share the
     * key "a.Nombre".
     */
    protected ColumnView addColumn(String id, String tableAlias, String name, String alias, DataType dataType) {
        if (this.columns.containsKey((tableAlias != null && tableAlias.length() != 0) ? (tableAlias + "." + name) : name))
            return this.columns.get(tableAlias != null && tableAlias.length() != 0 ? tableAlias + "." + name : name);
        return this.columns.addColumn(id, tableAlias, name, alias, dataType);
    }

    /**
     * Int code overload of addSortColumn; the code is converted the same way as in addColumn.
     */
    protected ColumnView addSortColumn(String id, String tableAlias, String name, String alias, int dataType) {
        return this.addSortColumn(id, tableAlias, name, alias, DataType.Text.getConstant(dataType));
    }

    /**
     * Deduplicates sort columns by the same "alias.name" key; on a duplicate, the first column and
     * its settings are kept.
     */
    protected ColumnView addSortColumn(String id, String tableAlias, String name, String alias, DataType dataType) {
        if (this.sortColumns.containsKey((tableAlias != null && tableAlias.length() != 0) ? (tableAlias + "." + name) : name))
            return this.sortColumns.get(tableAlias != null && tableAlias.length() != 0 ? tableAlias + "." + name : name);
        return this.sortColumns.addColumn(id, tableAlias, name, alias, dataType);
    }

    /**
     * Only the two field texts form the key, so a second relation over the same fields returns the
     * first, even when its tables differ.
     */
    protected TableRelation addRelation(String idTable, String table, String tableAlias, String idField, String field, String idForeignTable, String foreignTable, String foreignTableAlias, String idForeignField, String foreignField) {
        if (this.relations.containsKey(field + " = " + foreignField))
            return this.relations.get(field + " = " + foreignField);
        return this.relations.addRelation(idTable, table, tableAlias, idField, field, idForeignTable, foreignTable, foreignTableAlias, idForeignField, foreignField);
    }

    /**
     * Index follows insertion order, which is also the order used to build FROM.
     */
    public TableView getTable(int index) {
        return this.tables.get(index);
    }

    public TableView getTable(String name) {
        return this.tables.get(name);
    }

    public int getTableCount() {
        return this.tables.size();
    }

    /**
     * Int code overload; converts the type and forwards all values unchanged.
     */
    protected void addConditionValueYO(String id, String tableAlias, String columnName, int dataType, ConditionOperator operator, String initValue, String endValue, String condicionYO) {
        this.addConditionValueYO(id, tableAlias, columnName, DataType.Text.getConstant(dataType), operator, initValue, endValue, condicionYO);
    }

    /**
     * Builds a new ColumnView each time, using the column name as its alias; condicionYO "1" later
     * joins this condition to the previous one with OR, and any other value joins it with And.
     */
    protected void addConditionValueYO(String id, String tableAlias, String columnName, DataType dataType, ConditionOperator operator, String initValue, String endValue, String condicionYO) {
        ColumnView column = new ColumnView(id, tableAlias, columnName, columnName, dataType);
        column.setOperator(operator);
        column.setValue(initValue);
        column.setEndValue(endValue);
        column.setCondicionYO(condicionYO);
        this.conditionColumns.add(column);
    }

    /**
     * Returns the existing table when "name alias" is already registered, so the first id and type
     * are kept.
     */
    protected TableView addTable(String id, String name, String alias, String type) {
        if (this.tables.containsKey(name + ((alias != null && alias.length() != 0) ? (" " + alias) : "")))
            return this.tables.get(name + ((alias != null && alias.length() != 0) ? (" " + alias) : ""));
        return this.tables.addTable(id, name, alias, type);
    }

    public void setSubcampanas(String subcampanas) {
        this.subcampanas = subcampanas;
    }

    /**
     * Doubles each backslash and each single quote so the value can sit inside a single-quoted SQL
     * literal; null comes back as null, which string concatenation then writes as the text null.
     */
    private static String sqlLiteral(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }



    /**
     * Comma-join variant: unqualified tables get schema prefixes, relations and conditions go into
     * WHERE, and the flagged id columns are swapped for joined name columns.
     */
    public String getSelectSentence() {
        String select = "", from = "", where = "", order = "";
        ColumnView column;
        boolean  NombreStatus = false;
        boolean activoIdStatus = false, activaDistinct = false;
        boolean activaOr = false, nuevoInv = false;

        for (int
             c = 0; c < this.columns.size(); c++) {
            column = columns.get(c);

            // Adds ", " unless the last two characters already hold a comma; e.g. after "x.A, "
            // nothing more is added.
            if (select.length() > 0)
                select = select + ((select.substring(select.length() - 2).contains(",") ? "" : ", "));




            // The sales id columns are swapped for readable name expressions, and each flag
            // records that its lookup table must be joined after FROM is built; the checks are
            // substring matches, except the two colour checks, which compare the full text
            // including the alias.
            if (column.getQualifiedName().contains("b.IdAuto")) {
                IdAutov = true;
                 select = select + "  auto.Nombre AS 'Auto Ventas' ";
            } else if (column.getQualifiedName().contains("b.IdProducto")) {
                IdProductov = true;
                 select = select + "  productos.nombre AS 'Nombre Producto' ";
            } else if (column.getQualifiedName().contains("b.IdEjecutivo")) {
                IdEjecutivov = true;
                 select = select + "   concat(Ejec.Nombre,' ',Ejec.Paterno,' ', Ejec.Materno) AS 'Ejecutivo Ventas' ";
            } else if ((column.getQualifiedName().equals("b.IdColor As \"Color Venta\""))) {
                IdColor = true;
                select = select + "   colores.Nombre as 'Color Venta' ";
            } else if ((column.getQualifiedName().equals("b.IdColorInterior As \"Color Interior Venta\""))) {
                IdColorInt = true;
                select = select + "   colores2.Nombre as 'Color Interior Venta' ";
            }
            else

                 select = select + column.getQualifiedName();



            if (column.getQualifiedName().contains("e.Nombre")) activoIdStatus = true;
            if (column.getQualifiedName().contains("d.Nombre")) NombreStatus = true;
        }


        TableView table;
        for (int i = 0; i < this.tables.size(); i++) {
            table = this.tables.get(i);
            if (from.length() > 0)
                from = from + ", ";
            // The prospect table always takes the Distribuidor schema, whatever its type.
            if(table.getQualifiedName().equals("Prospectos a")) {
                from = from + Distribuidor+".Prospectos a";
            }else if( (table.getQualifiedName().contains("sicopdbseminuevos.Distribuidores xj")) ){
                from= from+" sicopdb.Distribuidores xj";
            }
            else {
                // Type "B" takes the fixed base schema, "M" takes Marca, and any other type, null
                // included, takes Distribuidor; e.g. type "M", Marca "m1" and "Etapas xu" give
                // "m1.Etapas xu".
                if (!(table.getQualifiedName().contains("."))) {
                    from = from + ((("B".equalsIgnoreCase(table.getType()) ? "CaldedexDB" : (("M".equalsIgnoreCase(table.getType())) ? Marca : Distribuidor)))) + "." + table.getQualifiedName();
                }else{
                    from = from+table.getQualifiedName();
                }
                // Runs the configuration lookup once it is reached and keeps repeating it until it
                // returns "1"; each call opens database connections, and the result picks which
                // schema is used for the Marcas and Autos tables.
                if (!nuevoInv && "1".equals(this.getParametroDeSistema("Habilitar","NuevoInventario"))) {
                    nuevoInv = true;
                }
            }
        }


        TableRelation relation;
        // Each relation's text becomes a WHERE join condition, chained with " And ".
        for (int i = 0; i < this.relations.size(); i++) {
            relation = this.relations.get(i);
            if (where.length() > 0)
                where = where + " And ";
            where = where + relation.getQualifiedRealtion();
            if (relation.getQualifiedRealtion().contains("e.Nombre")) activoIdStatus = true;

        }




        // The first condition gets " And " only when relations already wrote something; each later
        // condition is joined by OR when its condicionYO is "1" and by And otherwise, so later
        // conditions need a non-null condicionYO.
        for (int c = 0; c < this.conditionColumns.size(); c++) {
            column = this.conditionColumns.get(c);
            if (c == 0) {
                if (!(relations.size() == 0 ||where.equals(""))) {
                    where = where + " And ";
                }
            }
            else {
                // An OR turns on parenthesis grouping for this condition only.
                if (column.getCondicionYO().equals("1")) {
                   where = where + " OR ";
                   activaOr=true;
                }
                else {
                    where = where + " And ";
                }
            }


            // Groups an OR with earlier text on the same column; e.g. with "x.a = '1'" already
            // written and an OR on x.a, every x.a becomes "(x.a", then "x.a = '2') " is appended,
            // giving "(x.a = '1' OR x.a = '2') ".
            if(activaOr){
            // When the group is already open, the ")" written after the previous condition is
            // removed, found as its end value followed by "')", so this condition joins the same
            // group.
            if(where.contains("("+column.getQualifiedName(false)))  {
                ColumnView column2;
                column2 = conditionColumns.get(c - 1);
                if(where.contains(sqlLiteral(column2.getEndValue())+"')")){
                    where = where.replace(sqlLiteral(column2.getEndValue())+"')",sqlLiteral(column2.getEndValue())+"'");
                }
            }else {
                if(where.contains(column.getQualifiedName(false).trim())){
                    where = where.replace(column.getQualifiedName(false),"("+column.getQualifiedName(false));
                }
            }
            }

            // Between writes col op 'v' And 'e', Like wraps the value as '%v%', and every other
            // operator writes col op 'v'; the operator text comes from getSQLOperator.
            switch (column.getOperator()) {
                case Between:
                    where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '" + sqlLiteral(column.getValue()) + "' And '" + sqlLiteral(column.getEndValue()) + "'";
                    break;
                case Like:
                    where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '%" + sqlLiteral(column.getValue()) + "%'";
                    break;
                default:
                    where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '" + sqlLiteral(column.getValue()) + "'";
                    break;
            }



            if (column.getQualifiedName(false).contains("e.Nombre")) activoIdStatus = true;
            // Closes the group opened for this OR condition; activaOr is cleared so the next
            // condition starts ungrouped.
            if(activaOr){
                where = where+") ";
            }
            activaOr=false;
            if (column.getQualifiedName(false).contains("d.Nombre")) NombreStatus = true;
        }


        String ordenamiento = "";
        // ordenamiento keeps its last value when a sort is neither Ascending nor Descending, so
        // such a column repeats the direction of the column before it, or has none if it comes
        // first.
        for (int c = 0; c < this.sortColumns.size(); c++) {
            column = this.sortColumns.get(c);
            if (column.getSort().toString().equals("Ascending"))
                ordenamiento = " ASC";
            else if (column.getSort().toString().equals("Descending"))
                ordenamiento = " DESC";

            if (order.length() > 0)
                order = order + ", ";
            order = order + column.getQualifiedName(false) ;

            order=order+ordenamiento;

        }



            // The brand purchase-type lists need the sales table b, so it is added with its
            // prospect join when no Ventas b, in either spelling, is in FROM yet.
            if (from.contains(Marca+".listadetiposdecompra xh") &&  (!from.contains(Distribuidor+".Ventas b") ) && (!from.contains(Distribuidor+".ventas b")) ) {
                from = from + " , " + Distribuidor + ".ventas b ";
                where = where + " and a.IdProspecto = b.IdProspecto ";
            }

            if (from.contains(Marca+".TiposdeCompraFinal xn") &&  (!from.contains(Distribuidor+".Ventas b") ) && (!from.contains(Distribuidor+".ventas b")) ) {
                from = from + " , " + Distribuidor + ".ventas b ";
                where = where + " and a.IdProspecto = b.IdProspecto ";
            }

             // The additional-prospect-data table xn is tied to the prospect table a.
             if (from.contains(Distribuidor+".prospectosdatosadicionales xn")){
                 where = where + " and a.IdProspecto = xn.IdProspecto ";
             }



        // An unqualified Marcas xl is qualified with the schema chosen by the configuration flag,
        // and is tied to Autos r only when that table is present.
        if (from.contains("Marcas xl") && !from.contains("sicopdb.Marcas xl") && !from.contains("sicopdbseminuevos.Marcas xl")  ){
            from = from.replace("Marcas xl", nuevoInv ? "sicopdbseminuevos.Marcas xl " : "sicopdb.Marcas xl ");
            if (from.contains("sicopdb.Autos r") || from.contains("sicopdbseminuevos.Autos r")){
                where = where+" and  r.IdMarca = xl.IdMarca";
            }
            }

        // The rejection-type list brings in the distributor rejections table y, joined to a by
        // prospect id.
        if (from.contains(Marca+".tiposderechazo xf")){
                from = from + " , " + Distribuidor + ".rechazos y ";
                where = where + " and a.IdProspecto = y.IdProspecto ";
        }


        // The car name needs an Autos table: a new alias auto is joined when none is present,
        // otherwise b is tied to the existing r.
        if (IdAutov  && !from.contains(nuevoInv ? "sicopdbseminuevos.Autos" : "sicopdb.Autos")){
            from = from + (nuevoInv ? " , sicopdbseminuevos.autos auto ": " , sicopdb.autos auto ");
            where = where + " and b.IdAuto=auto.IdAuto ";
        }else if(IdAutov){
            where = where + " and b.IdAuto=r.IdAuto ";
        }

        // Each flagged lookup table is appended with its join condition, with no check for an
        // existing copy in FROM.
        if (IdProductov){
            from = from + " , " +Marca+".Productos productos ";
            where = where + " and b.IdProducto=productos.IdProducto ";
        }


        if(IdEjecutivov){
            from = from + " , " +Distribuidor+".Ejecutivos Ejec ";
            where = where + " and b.IdEjecutivo=Ejec.IdEjecutivo ";
        }

        if(IdColor){
            from = from + " , " +Marca+".colores colores ";
            where = where + " and b.IdColor=colores.IdColor ";
        }

        if(IdColorInt){
            from = from + " , " +Marca+".colores colores2 ";
            where = where + " and b.IdColorInterior=colores2.IdColor" ;
        }


        // Whenever xp is in FROM, only rows with a positive MesdeCompra are kept.
        if (from.contains(Distribuidor+".prospectosdatosadicionales xp"))
            where = where+" and   xp.MesdeCompra > 0 ";

        // Status d is added with no join condition whenever the brand Etapas table is present.
        if (from.contains(Marca+".Etapas xu") && !from.contains(".Status d")) {
            from = from + " ,  "+Marca+".Status d ";
        }



        // Some select labels add fixed filters: the invoice-name column keeps only non-empty
        // names, and the three labels below add date filters on alias c.
        if (select.contains("Nombre a Facturar"))
            where = where + " and LENGTH(a.NombreFactura) > 0";


        if (select.contains("Global Connect - Abierto"))
            where = where + " and c.fechacontacto = '19000101'  and c.fechacierre = '19000101' and c.fechaapertura > '19000101' ";

        if (select.contains("Global Connect - Contactados"))
            where = where + " and c.fechacontacto > '19000101'  and c.fechacierre = '19000101' ";

        if (select.contains("Global Connect - Cierre"))
            where = where + " and c.fechacierre > '19000101'";



        // These flags are fields, so they must be cleared here or the next build would add the
        // same joins again.
        IdAutov=false;
         IdProductov=false;
         IdEjecutivov = false;
       IdColor=false;
        IdColorInt=false;

       if(subcampanas != null){
           where = where + subcampanas;
       }


        // Always written as Select Distinct in this builder.
        String ss = "Distinct";
        if(activaDistinct){
            ss = "";
        }
        String s = "Select " + ss + " " + select + " ";
        s = s + "From " + from + " ";
        // Where is always written, so the result is valid SQL only when a relation, a condition or
        // subcampanas text fills it.
        s = s + "Where " + where + " ";
        if (order.length() > 0)
            s = s + "Order By " + order;
        if (this.limit > 0)
            s = s + " Limit " + this.limit;
        return s;
    }



        /**
         * Count variant: table names are used exactly as stored, with no schema prefixes or extra
         * joins, and OR conditions get no parentheses; the GROUP BY gives one Total row per
         * a.IdProspecto, so aliases a and c must be in FROM.
         */
        public String getSelectSentenceCount() {
            String select = "", from = "", where = "", order = "";
            ColumnView column;
            boolean activoIdStatus = false;


            for (int
                 c = 0; c < this.columns.size(); c++) {
                column = columns.get(c);
                if (select.length() > 0)
                    select = select + ", ";
                select = select + column.getQualifiedName();
                if (column.getQualifiedName().contains("e.Nombre")) activoIdStatus = true;
            }


            TableView table;
            // Tables are joined by commas in insertion order, with no schema prefixes.
            for (int i = 0; i < this.tables.size(); i++) {
                table = this.tables.get(i);
                if (from.length() > 0)
                    from = from + ", ";

                from = from + table.getQualifiedName();
            }


            TableRelation relation;
            for (int i = 0; i < this.relations.size(); i++) {
                relation = this.relations.get(i);
                if (where.length() > 0)
                    where = where + " And ";
                where = where + relation.getQualifiedRealtion();
                if (relation.getQualifiedRealtion().contains("e.Nombre")) activoIdStatus = true;

            }

            for (int c = 0; c < this.conditionColumns.size(); c++) {
                column = this.conditionColumns.get(c);
                // The first condition gets " And " whenever relations already wrote WHERE text.
                if (c == 0){
                    if (where.length() > 0)
                        where = where + " And ";

                }
                else {
                    // Same OR/And choice as in getSelectSentence, but without grouping.
                    if (column.getCondicionYO().equals("1")) {
                        where = where + " OR ";
                    }
                    else {
                        where = where + " And ";
                    }
                }

                // Same value rendering as the other builders.
                switch (column.getOperator()) {
                    case Between:
                        where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '" + sqlLiteral(column.getValue()) + "' And '" + sqlLiteral(column.getEndValue()) + "'";
                        break;
                    case Like:
                        where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '%" + sqlLiteral(column.getValue()) + "%'";
                        break;
                    default:
                        where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '" + sqlLiteral(column.getValue()) + "'";
                        break;
                }


                if (column.getQualifiedName(false).contains("e.Nombre")) activoIdStatus = true;


            }


            String ordenamiento = "";
            for (int c = 0; c < this.sortColumns.size(); c++) {
                column = this.sortColumns.get(c);
                if (column.getSort().toString().equals("Ascending"))
                    ordenamiento = " ASC";
                else if (column.getSort().toString().equals("Descending"))
                    ordenamiento = " DESC";

                if (order.length() > 0)
                    order = order + ", ";
                order = order + column.getQualifiedName(false) ;

                order=order+ordenamiento;

            }


           // Appended verbatim, as in getSelectSentence.
           if(subcampanas != null){
               where = where + subcampanas;
           }

            String s = "Select Count(*) as Total ";
            s = s + "From " + from + " ";
            s = s + "Where " + where + " ";
            // Having tests max(c.Registro) as a truth value, so only groups whose max is non-zero
            // and not null are counted.
            s = s+ "group by a.IdProspecto having max(c.Registro) ";

            if (order.length() > 0)
                s = s + "Order By " + order;
            if (this.limit > 0)
                s = s + " Limit " + this.limit;



            return s;
        }



    /**
     * LEFT JOIN variant: each later table finds its ON clause among the relations; joins whose
     * base alias is not yet in FROM wait in fromNuevo until it appears.
     */
    public String getSelectSentenceAll() {
        // fromNuevo holds waiting join text chained with LEFT JOIN, and cac holds the evaluaciones
        // join, which is appended near the end.
        String select = "", from = "", where = "", order = "",fromNuevo = "", cac = "";
        ColumnView column;
        TableRelation relation = null;
        boolean  NombreStatus = false;
        boolean activoIdStatus = false, activaDistinct = false;
        boolean activaOr = false, nuevoInv = false;

        for (int
             c = 0; c < this.columns.size(); c++) {
            column = columns.get(c);

            // Same comma rule as in getSelectSentence.
            if (select.length() > 0)
                select = select + ((select.substring(select.length() - 2).contains(",") ? "" : ", "));




            if (column.getQualifiedName().contains("b.IdAuto")) {
                // the sales car name column is appended after the joins are resolved
                IdAutov = true;
            } else if (column.getQualifiedName().contains("b.IdProducto")) {
                IdProductov = true;
                 select = select + "  productos.nombre AS 'Nombre Producto' ";
            } else if (column.getQualifiedName().contains("b.IdEjecutivo")) {
                IdEjecutivov = true;
                 select = select + "   concat(Ejec.Nombre,' ',Ejec.Paterno,' ', Ejec.Materno) AS 'Ejecutivo Ventas' ";
            } else if ((column.getQualifiedName().equals("b.IdColor As \"Color Venta\""))) {
                IdColor = true;
                select = select + "   colores.Nombre as 'Color Venta' ";
            } else if ((column.getQualifiedName().equals("b.IdColorInterior As \"Color Interior Venta\""))) {
                IdColorInt = true;
                select = select + "   colores2.Nombre as 'Color Interior Venta' ";
            }
            else

                select = select + column.getQualifiedName();



            if (column.getQualifiedName().contains("e.Nombre")) activoIdStatus = true;
            if (column.getQualifiedName().contains("d.Nombre")) NombreStatus = true;
        }

        TableView table;
        for (int i = 0; i < this.tables.size(); i++) {
            table = this.tables.get(i);

            // Adds " LEFT JOIN " unless FROM already ends with "JOIN "; e.g. for "D.Prospectos a
            // LEFT JOIN " the last space is the final character, and the substring from four
            // places before it is "JOIN ".
            if (from.length() > 0 && !from.substring(from.lastIndexOf(" ") - 4).equals("JOIN "))
                from = from + " LEFT JOIN ";

            // Looked up on each table pass until it returns "1", and each call opens database
            // connections.
            if (!nuevoInv && "1".equals(this.getParametroDeSistema("Habilitar","NuevoInventario"))) {
                nuevoInv = true;
            }

            // The prospect table takes the Distribuidor prefix; the first table otherwise goes in
            // as stored and anchors the chain.
            if(table.getQualifiedName().equals("Prospectos a")) {
                from = from + Distribuidor+"." + table.getQualifiedName();
            }else if (from.equals("")){
                from = from + table.getQualifiedName();
            }else{
                for (int j = 0; j < this.relations.size(); j++) {
                    relation = this.relations.get(j);
                    // For the evaluaciones table, the last relation that mentions " xs." supplies
                    // its ON clause.
                    if (table.getQualifiedName().contains("evaluaciones xs")) {
                        if (relation.getQualifiedRealtion().contains(" xs."))
                            cac = table.getQualifiedName() +
                                    " ON " + relation.getQualifiedRealtion();
                    }else{
                        // ljoin is the text after the first space, i.e. the table alias; e.g.
                        // "m1.Etapas xu" gives "xu", which matches a relation containing " xu.".
                        String ljoin = StringUtils.substringAfter(table.getQualifiedName()," ");
                        if(relation.getQualifiedRealtion().contains(" "+ljoin+".")){
                            // lOrder is the text before the first dot of the relation, i.e. its
                            // left alias; e.g. "a.IdEtapa = xu.IdEtapa" gives "a", and the join
                            // can be written only if " a" already occurs in FROM.
                            String lOrder = StringUtils.substringBefore(relation.getQualifiedRealtion(), ".");
                            if(from.contains(" "+lOrder)){
                                // Once a table is in FROM, any further matching relations are
                                // skipped; those relations are written into WHERE later.
                                if(from.contains(table.getQualifiedName())){

                                }else{
                                    from =from+table.getQualifiedName() + " ON " +
                                            relation.getQualifiedRealtion()  ;
                                    // After each new join, checks whether the waiting join's left
                                    // alias is now present; e.g. for "X xh ON b.Id = xh.Id" val is
                                    // " b", so it is released once FROM contains " b.".
                                    String val = StringUtils.substringAfter(fromNuevo, "ON");
                                    val = StringUtils.substringBefore(val, ".");
                                    if(from.contains(val+".")  && !from.contains(fromNuevo)){
                                        from = from +" LEFT JOIN "+fromNuevo ;
                                        fromNuevo="";
                                    }
                                }

                            }else{
                                // joins whose base alias is not yet in FROM are deferred
                                if("".equals(fromNuevo)){
                                    // The first waiting join is stored as is, and later ones are
                                    // chained onto it with LEFT JOIN.
                                    fromNuevo=table.getQualifiedName() +
                                            " ON " + relation.getQualifiedRealtion();
                                }else{
                                    fromNuevo=fromNuevo +" LEFT JOIN "+ table.getQualifiedName() +
                                            " ON " + relation.getQualifiedRealtion();
                                }
                            }
                        }
                    }
                }

                // The purchase-type lists rely on the sales table b, so b is joined by prospect
                // id, and a waiting xh join keyed on b is released at once.
                if (table.getQualifiedName().equals(Marca+".listadetiposdecompra xh") &&  
                        (!from.contains("Ventas b ON a.IdProspecto = b.IdProspecto") ) ) {
                    if (!from.substring(from.lastIndexOf(" ") - 4).equals("JOIN "))
                        from = from + " LEFT JOIN ";
                    from = from + Distribuidor+".Ventas b ON a.IdProspecto = b.IdProspecto";
                    if(fromNuevo.contains(".listadetiposdecompra xh ON b.IdTipoDeCompraInicial = xh.IdTipoDeCompra") &&
                            !from.contains(".listadetiposdecompra xh ON b.IdTipoDeCompraInicial = xh.IdTipoDeCompra") ) {
                        from = from + " LEFT JOIN " + fromNuevo;
                        fromNuevo = "";
                    }

                }

                // Same handling for the final purchase-type table xn and its waiting join.
                if (table.getQualifiedName().equals(Marca+".TiposdeCompraFinal xn")   && 
                        (!from.contains("Ventas b ON a.IdProspecto = b.IdProspecto") ) ) {
                    if (!from.substring(from.lastIndexOf(" ") - 4).equals("JOIN "))
                        from = from + " LEFT JOIN ";
                    from = from + Distribuidor+".Ventas b ON a.IdProspecto = b.IdProspecto";
                    if(fromNuevo.contains(".TiposdeCompraFinal xn ON b.IdTipoDeCompra = xn.IdTipoDeCompra") &&
                            !from.contains(".TiposdeCompraFinal xn ON b.IdTipoDeCompra = xn.IdTipoDeCompra") ) {
                        from = from + " LEFT JOIN " + fromNuevo;
                        fromNuevo = "";
                    }

                }

                // The prospect temperature list relies on the additional-prospect-data table,
                // which is joined as xn when absent.
                if (table.getQualifiedName().equals(Marca+".temperaturaprospectos xo")  &&  (!from.contains("prospectosdatosadicionales xn")) ) {
                    if (!from.substring(from.lastIndexOf(" ") - 4).equals("JOIN "))
                        from = from + " LEFT JOIN ";
                    from = from +  Distribuidor+".prospectosdatosadicionales xn ON  xn.IdProspecto = a.IdProspecto";

                }

                // The rejection-type list relies on the rejections table y, joined by prospect id.
                if (table.getQualifiedName().equals(Marca+".tiposderechazo xf") &&  (!from.contains("ON a.IdProspecto = y.IdProspecto")) ) {
                    if (!from.substring(from.lastIndexOf(" ") - 4).equals("JOIN "))
                        from = from + " LEFT JOIN ";
                    from = from + Distribuidor+".rechazos y  ON a.IdProspecto = y.IdProspecto";

                }







            }
        }
        // Status d is joined with no ON clause.
        if (from.contains(Marca+".Etapas xu") && !from.contains(".Status d")){
            from = from + " LEFT JOIN "+Marca+".Status d ";
        }

        // Releases any join still waiting; when fromNuevo is empty, contains("") is true, so
        // nothing is added.
        if(!from.contains(fromNuevo)){
            if (!from.substring(from.lastIndexOf(" ") - 4).equals("JOIN "))
                from = from + " LEFT JOIN ";
            from = from + fromNuevo ;
            fromNuevo ="";
        }

        // A product name in the select brings in the business-type and product-of-interest tables
        // as a chain, adding only the links that are missing.
        if (select.contains("s.Nombre") && !from.contains(".Productos s")) {
            if (!from.contains(".prospectostiponegocio c"))
                from = from + " LEFT JOIN " + Distribuidor + ".prospectostiponegocio c ON a.IdProspecto = c.IdProspecto";
            if (!from.contains(".prospectostipoproductodeinteres xi"))
                from = from + " LEFT JOIN " + Distribuidor + ".prospectostipoproductodeinteres xi ON c.IdProceso = xi.IdProceso";
            from = from + " LEFT JOIN " + Marca + ".Productos s ON xi.IdProducto = s.IdProducto";
        }

        // Matches any select text containing "xl"; the Marcas join gets an ON clause only when
        // Autos r is present.
        if (select.contains("xl") && !from.contains("sicopdb.Marcas xl") && !from.contains("sicopdbseminuevos.Marcas xl")  ){
            from = from + " LEFT JOIN ";
            from = from + (nuevoInv ? "sicopdbseminuevos.Marcas xl " : "sicopdb.Marcas xl ");
            if (from.contains("sicopdb.Autos r") || from.contains("sicopdbseminuevos.Autos r")){
                from = from +" on  r.IdMarca = xl.IdMarca";
            }
        }

        // The evaluaciones join is appended last, with an extra condition that ties xr to xs.
        if(!"".equals(cac))
            from = from+" LEFT JOIN "+cac +" AND xr.IdEvaluacion = xs.IdEvaluacion";


        // Relations already used as ON clauses are left out of WHERE; the separator check skips
        // adding " And " when WHERE already ends with " And ".
        for (int i = 0; i < this.relations.size(); i++) {
            relation = this.relations.get(i);
            if (where.length() > 0 && !where.substring(where.lastIndexOf(" ") - 4).equals(" And "))
                where = where + " And ";
            if(from.contains(relation.getQualifiedRealtion())){

            }else {
                where = where + relation.getQualifiedRealtion();
            }
            if (relation.getQualifiedRealtion().contains("e.Nombre")) activoIdStatus = true;

        }



        for (int c = 0; c < this.conditionColumns.size(); c++) {
            column = this.conditionColumns.get(c);
            // The first condition gets " And " only when relations exist, WHERE is non-empty and
            // it does not already end with " And ".
            if (c == 0){
                if (!(relations.size() == 0 ||where.equals(""))) {
                    if (!where.substring(where.lastIndexOf(" ") - 4).equals(" And ")) {
                        where = where + " And ";
                    }
                }
            }
            else {
                if (column.getCondicionYO().equals("1")) {
                    where = where + " OR ";
                    activaOr=true;

                }
                else {
                    where = where + " And ";
                }
            }

            // Same OR grouping as in getSelectSentence: a repeated column gets an opening "(" and
            // the condition is closed with ") ".
            if(activaOr){
                if(where.contains("("+column.getQualifiedName(false)))  {
                    ColumnView column2;
                    column2 = conditionColumns.get(c - 1);
                    if(where.contains(sqlLiteral(column2.getEndValue())+"')")){
                        where = where.replace(sqlLiteral(column2.getEndValue())+"')",sqlLiteral(column2.getEndValue())+"'");
                    }
                }else {
                    if(where.contains(column.getQualifiedName(false).trim())){
                        where = where.replace(column.getQualifiedName(false),"("+column.getQualifiedName(false));
                    }
                }
            }

            // Same value rendering as the other builders.
            switch (column.getOperator()) {
                case Between:
                    where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '" + sqlLiteral(column.getValue()) + "' And '" + sqlLiteral(column.getEndValue()) + "'";
                    break;
                case Like:
                    where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '%" + sqlLiteral(column.getValue()) + "%'";
                    break;
                default:
                    where = where + column.getQualifiedName(false) + " " + column.getSQLOperator() + " '" + sqlLiteral(column.getValue()) + "'";
                    break;
            }



            if (column.getQualifiedName(false).contains("e.Nombre")) activoIdStatus = true;
            if(activaOr){
                where = where+") ";
            }
            activaOr=false;
            if (column.getQualifiedName(false).contains("d.Nombre")) NombreStatus = true;
        }


        // Sort direction follows the same carry-over rule as in getSelectSentence.
        String ordenamiento = "";
        for (int c = 0; c < this.sortColumns.size(); c++) {
            column = this.sortColumns.get(c);
            if (column.getSort().toString().equals("Ascending"))
                ordenamiento = " ASC";
            else if (column.getSort().toString().equals("Descending"))
                ordenamiento = " DESC";

            if (order.length() > 0)
                order = order + ", ";
            order = order + column.getQualifiedName(false) ;

            order=order+ordenamiento;

        }


        // The product name join is added only when the sales table b was joined by prospect id.
        if (IdProductov && !from.contains(".Productos productos ON b.IdProducto=productos.IdProducto") && from.contains("Ventas b ON a.IdProspecto = b.IdProspecto")) {
            from = from +" LEFT JOIN "+Marca+".Productos productos ON b.IdProducto=productos.IdProducto ";


        }

        // The car name column is added last, so the separator avoids a double comma: " " when the
        // select list is empty or ends with a comma, " , " otherwise.
        String sepAuto = (select.trim().isEmpty() || select.trim().endsWith(",")) ? " " : " , ";
        // Joins a new autos alias when no Autos table is present; otherwise the name is read from
        // the existing r.
        if (IdAutov  && !from.contains(nuevoInv ? "sicopdbseminuevos.Autos" : "sicopdb.Autos")){
             from = from + (nuevoInv ? "  LEFT JOIN sicopdbseminuevos.autos auto ON b.IdAuto=auto.IdAuto "
                     : " LEFT JOIN sicopdb.autos auto ON b.IdAuto=auto.IdAuto");
            select = select + sepAuto + "auto.Nombre AS 'Auto Ventas' ";
            
        }else if(IdAutov){
            select = select + sepAuto + "r.Nombre AS 'Auto Ventas' ";
        }

        // The executive and colour joins are added only when their alias text is not already in
        // FROM.
        if(IdEjecutivov && !from.contains(".Ejecutivos Ejec")){
            from = from +" LEFT JOIN "+Distribuidor+".Ejecutivos Ejec ON b.IdEjecutivo=Ejec.IdEjecutivo ";
        }

        if(IdColor && !from.contains(".colores colores") ){
            from = from +" LEFT JOIN "+Marca+".colores colores ON b.IdColor=colores.IdColor";
        }

        if(IdColorInt && !from.contains(".colores colores2") ){
            from = from +" LEFT JOIN "+Marca+".colores colores2 ON b.IdColorInterior=colores2.IdColor";
        }
        



        // Clearing the flags keeps them from carrying over into the next build.
        IdAutov=false;
        IdProductov=false;
        IdEjecutivov = false;
        IdColor=false;
        IdColorInt=false;



        // With an empty WHERE, the first five characters, such as a leading " and ", are removed;
        // the field itself is overwritten, so later builds use the shortened text.
        if(subcampanas != null){
            if("".equals(where))
                subcampanas = subcampanas.substring(5,subcampanas.length());
            where = where + subcampanas;
        }

        String ss = "Distinct";
        if(activaDistinct){
            ss = "";
        }
        // Same assembly as getSelectSentence, so Where is always written.
        String s = "Select " + ss + " " + select + " ";
        s = s + "From " + from + " ";
        s = s + "Where " + where + " ";
        if (order.length() > 0)
            s = s + "Order By " + order;
        if (this.limit > 0)
            s = s + " Limit " + this.limit;
        return s;

    }



    /**
     * Returns the list itself, so changes made by a caller affect later builds.
     */
    public ArrayList<ColumnView> getConditionColumns()       {
        return  conditionColumns;
        }


    public String getMarca() {
        return Marca;
    }

    /**
     * Must be set before any build or getParametroDeSistema call, since both read it then.
     */
    public void setMarca(String Marca) {
        this.Marca = Marca;
    }

    public String getDistribuidor() {
        return Distribuidor;
    }

    /**
     * Sets the distributor schema that prefixes tables and selects the connection pool.
     */
    public void setDistribuidor(String Distribuidor) {
        this.Distribuidor = Distribuidor;
    }
      
    
    /**
     * Returns the configuration Valor for proceso and variable, trying the distributor schema,
     * then the brand schema, then the catalog's global table; the result is "" when nothing
     * matches or an exception is caught.
     */
    public String getParametroDeSistema(String proceso, String variable) {
        String s = "";
        try {
            
            String PoolConnection ="", baseDatos = "";
            
            // First finds the connection pool of the server that hosts the Distribuidor database.
            ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
               
                if (connectionManager.executeQuery("SELECT b.PoolDeConexion, a.nombre FROM sicopbdc.basesdedatos a LEFT JOIN sicopbdc.servidores b ON (a.IdServidor = b.IdServidor) WHERE a.Nombre = '"+ sqlLiteral(Distribuidor) +"'")) {
                    while (connectionManager.next()) {
                        // Each matching row appends its pool name wrapped in single quotes, so
                        // several rows run together into one string, and with no row the pool name
                        // stays empty.
                        PoolConnection  = PoolConnection+"'"+connectionManager.getString("PoolDeConexion")+"'";
                        baseDatos = baseDatos + ""+connectionManager.getString("nombre")+"";
                }
                }
            ConnectionManager connection = new ConnectionManager(PoolConnection);
            ConnectionManager connectionSicopbdc = new ConnectionManager("sicopbdc");
        try {
            // distributor value first, then brand, then the global configuration
            if (connection.executeQuery("Select Valor From " + Distribuidor + ".Configuracion Where Proceso = '" + sqlLiteral(proceso) + "' And Variable = '" + sqlLiteral(variable) + "'") && connection.next()) {
                    // Only the first row's Valor is read at each level, and a level that returns
                    // no rows falls through to the next.
                    s = connection.getString("Valor");
                } else if (connection.executeQuery("Select Valor From " + Marca + ".Configuracion Where Proceso = '" + sqlLiteral(proceso) + "' And Variable = '" + sqlLiteral(variable) + "'") && connection.next()) {
                    s = connection.getString("Valor");
                } else if (connectionSicopbdc.executeQuery("Select Valor From sicopbdc.Configuracion Where Proceso = '" + sqlLiteral(proceso) + "' And Variable = '" + sqlLiteral(variable) + "'") && connectionSicopbdc.next()) {
                    s = connectionSicopbdc.getString("Valor");
                }
            }
        catch (Exception e) {
            // Errors from the three lookups are recorded here, and the closes below still run
            // afterwards.
            registerError("getParametroDeSistema.ConnectionManager", e);
            }
            connection.close();
            connectionSicopbdc.close();
        connectionManager.close();
        }
        catch (Exception e) {
            // Errors opening the connections or finding the pool are recorded here, and s is
            // returned unchanged.
            registerError("getParametroDeSistema", e);
            }
        return s;
        }
    
}
