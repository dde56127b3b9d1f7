/*
 * Loads one prospect's display data, with the vehicle, brand, owning executive and dealer, through
 * a single SQL query and keeps the columns in string fields that callers read through getters.
 * searchById picks one of two query builders by the citaBDC flag, runs it on the server pool's
 * connection and copies the row into the fields. The builders splice the dealer, brand and catalog
 * database names into the table names and embed the id as a quoted literal after escapeSql. Errors
 * go to registerError, so a failed lookup leaves the fields as they were.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListaDeProspectos extends FormPage
{
    /**
     * Every field stays null until searchById finds a row, and each later successful lookup
     * overwrites it; the setters change the fields without touching the database.
     */
    private String IdProspecto;
    private String Prospecto;
    private String Ejecutivo;
    private String Auto;
    private String Producto;
    private String Marca;
    private String TelefonoEjecutivo;
    private String EmailEjecutivo;
    private String Distribuidor;
    private String PaginaWeb;    
    private String CelularEjecutivo;

    public ListaDeProspectos(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }

    public void searchById(String idProspecto)
    {
        // Defaults to the regular query rather than the BDC appointment one.
        searchById (idProspecto, false);
    }
    
    public void searchById(String idProspecto, boolean citaBDC)
    {
        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());

            try
            {
                // With citaBDC true, getSentenceListaDeProspectosCitaBDC is used; rows are read
                // only when executeQuery returns true.
                if (connection.executeQuery(citaBDC ? getSentenceListaDeProspectosCitaBDC(idProspecto) : getSentenceListaDeProspectos(idProspecto)))
                {
                    // Each returned row overwrites all eleven fields, so with several rows the
                    // fields hold the last one; with no rows they keep their previous values.
                    while (connection.next())
                    {
                        IdProspecto = connection.getString("IdProspecto");
                        Prospecto = connection.getString("Prospecto");
                        Ejecutivo = connection.getString("Ejecutivo");
                        Auto = connection.getString("Auto");
                        Producto = connection.getString("Producto");
                        Marca = connection.getString("Marca");
                        TelefonoEjecutivo = connection.getString("TelefonoEjecutivo");
                        EmailEjecutivo = connection.getString("EmailEjecutivo");
                        Distribuidor = connection.getString("Distribuidor");
                        PaginaWeb = connection.getString("PaginaWeb");
                        CelularEjecutivo = connection.getString("CelularEjecutivo");
                    }
                }
            }
            catch (Exception e)
            {
                registerError("searchById", e);
            }

            // The connection is closed after the inner try, so after a query or read error,
            // already logged there, this close is still reached.
            connection.close();
        }
        catch (Exception e)
        {
            // Reached when getting the connection or closing it fails.
            registerError("searchById", e);
        }
    }

    public String getSentenceListaDeProspectos(String idProspecto)
    {
        // The full name joins first, second, paternal and maternal names with single spaces
        // between them.
        String s = "  SELECT IdProspecto, ";
        s += " concat(a.Nombre, ";
        s += " ' ', ";
        s += " a.SegundoNombre, ";
        s += " ' ', ";
        s += " a.Paterno, ";
        s += " ' ', ";
        s += " a.Materno) ";
        s += " AS Prospecto, ";
        s += " Ejecutivo, ";
        s += " Auto, ";
        s += " b.nombre AS Producto, ";
        s += " c.nombre AS Marca, ";
        s += " d.telefono AS TelefonoEjecutivo, ";
        s += " e.email AS eMailEjecutivo, ";
        s += " f.nombre AS Distribuidor, ";
        s += " f.paginaWeb, ";
        s += " d.celular AS CelularEjecutivo ";
        s += " FROM " + getDealerDatabase() + ".listadeprospectos a, ";
        // With the HabilitarMultomarca session flag on, products come from the brand database;
        // otherwise they come from sicopdb.
        s += " " + (getSessionBoolean("HabilitarMultomarca") ? getBrandDatabase() : "sicopdb") + ".listadeproductos b, ";
        s += " sicopdb.marcas c, ";
        s += " " + getDealerDatabase() + ".ejecutivos d, ";
        s += " sicopdb.usuarios e, ";
        s += " sicopdb.distribuidores f ";
        s += " WHERE     a.IdAuto = b.IdAuto ";
        s += " AND b.idmarca = c.idmarca ";
        // Joins the prospect owner to the executives table, then that executive to the user record
        // whose database id selects the dealer row.
        s += " AND a.idpropietario = d.idejecutivo ";
        s += " AND a.IdProducto = b.IdProducto ";
        s += " AND d.idejecutivo = e.idusuario ";
        // The id goes inside single quotes after escapeSql; a null id makes escapeSql return null,
        // which string concatenation writes as the text null.
        s += " AND e.idbasededatos = f.iddistribuidor AND IdProspecto = '" + escapeSql(idProspecto) + "'; ";
        return s;
    }

    public String getSentenceListaDeProspectosCitaBDC(String idProspecto)
    {
        // Differs from the regular query in three ways: it adds DISTINCT plus GROUP BY
        // IdProspecto, reads brands from the corporate seminuevos catalog database, and has no
        // users table, so it selects no executive email column.
        String s = "  SELECT Distinct IdProspecto, ";
        s += " concat(a.Nombre, ";
        s += " ' ', ";
        s += " a.SegundoNombre, ";
        s += " ' ', ";
        s += " a.Paterno, ";
        s += " ' ', ";
        s += " a.Materno) ";
        s += " AS Prospecto, ";
        s += " Ejecutivo, ";
        s += " Auto, ";
        s += " b.nombre AS Producto, ";
        s += " c.nombre AS Marca, ";
        s += " d.telefono AS TelefonoEjecutivo, ";
        s += " f.nombre AS Distribuidor, ";
        s += " f.paginaWeb, ";
        s += " d.celular AS CelularEjecutivo ";
        s += " FROM " + getDealerDatabase() + ".listadeprospectos a, ";
        s += " " + (getSessionBoolean("HabilitarMultomarca") ? getBrandDatabase() : "sicopdb") + ".listadeproductos b, ";
        s += " " + getCorporateCatalogsSeminuevos() + ".marcas c, ";
        s += " " + getDealerDatabase() + ".ejecutivos d, ";
        s += " sicopdb.distribuidores f ";
        s += " WHERE     a.IdAuto = b.IdAuto ";
        s += " AND b.idmarca = c.idmarca ";
        s += " AND a.idpropietario = d.idejecutivo ";
        s += " AND a.IdProducto = b.IdProducto ";
        s += " AND IdProspecto = '" + escapeSql(idProspecto) + "' group by IdProspecto; ";
        return s;
    }

    //-- Escapa barras y comillas de un valor que va dentro de un literal SQL.
    private static String escapeSql(String value)
    {
        if (value == null)
            return null;

        // Doubles each backslash and turns each single quote into two, so O'Brien becomes O''Brien
        // and a\b becomes a\\b, keeping the value inside its literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public String getIdProspecto()
    {
        return IdProspecto;
    }

    public void setIdProspecto(String IdProspecto)
    {
        this.IdProspecto = IdProspecto;
    }

    public String getProspecto()
    {
        return Prospecto;
    }

    public void setProspecto(String Prospecto)
    {
        this.Prospecto = Prospecto;
    }

    public String getEjecutivo()
    {
        return Ejecutivo;
    }

    public void setEjecutivo(String Ejecutivo)
    {
        this.Ejecutivo = Ejecutivo;
    }

    public String getAuto()
    {
        return Auto;
    }

    public void setAuto(String Auto)
    {
        this.Auto = Auto;
    }

    public String getProducto()
    {
        return Producto;
    }

    public void setProducto(String Producto)
    {
        this.Producto = Producto;
    }

    public String getMarca()
    {
        return Marca;
    }

    public void setMarca(String Marca)
    {
        this.Marca = Marca;
    }

    public String getTelefonoEjecutivo()
    {
        return TelefonoEjecutivo;
    }

    public void setTelefonoEjecutivo(String TelefonoEjecutivo)
    {
        this.TelefonoEjecutivo = TelefonoEjecutivo;
    }

    public String getEmailEjecutivo()
    {
        return EmailEjecutivo;
    }

    public void setEmailEjecutivo(String EmailEjecutivo)
    {
        this.EmailEjecutivo = EmailEjecutivo;
    }

    public String getDistribuidor()
    {
        return Distribuidor;
    }

    public void setDistribuidor(String Distribuidor)
    {
        this.Distribuidor = Distribuidor;
    }

    public String getPaginaWeb()
    {
        return PaginaWeb;
    }

    public void setPaginaWeb(String PaginaWeb)
    {
        this.PaginaWeb = PaginaWeb;
    }

    public String getCelularEjecutivo()
    {
        return CelularEjecutivo;
    }

    public void setCelularEjecutivo(String CelularEjecutivo)
    {
        this.CelularEjecutivo = CelularEjecutivo;
    }
}
