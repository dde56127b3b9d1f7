/*
 * Loads one executive's contact details, distributor address and mail account settings from the
 * BDC database and exposes them as bean properties. A single SQL builder joins executives,
 * distributors, mail accounts, mail servers and database records for one executive id. The search
 * methods search, searchWhithParameters and searchById all run that query and copy the same
 * columns into the shared fields. Callers must run one of them before reading the getters;
 * otherwise they see the initial empty strings and false flags. Database failures in search and
 * searchById go to registerError instead of propagating.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The connection, session, parameter and error helpers used by the search methods are inherited
 * from FormPage, since none is declared here.
 */
public class EjecutivoDatoseMailSoporte extends FormPage {

    /**
     * Every text field starts as an empty string and is overwritten only when a search returns a
     * row, so an empty or failed lookup leaves these defaults, or values from an earlier search,
     * in place.
     */
    private String Ejecutivo = "";
    private String TelefonoEjecutivo = "";
    private String Celular = "";
    private String Distribuidor = "";
    private String Calle = "";
    private String Colonia = "";
    private String CodigoPostal = "";
    private String Delegacion = "";
    private String LadaDistribuidor = "";
    private String TelefonoDistribuidor = "";
    private String PaginaWEB = "";
    private String IdCuentaCorreo = "";
    private String NombreCorreo = "";
    private String eMail = "";
    private String User = "";
    private String Password = "";
    private String ServidorPOP = "";
    private String PuertoPOP = "";
    private String ServidorSMTP = "";
    private String PuertoSMTP = "";
    private String Registro = "";
    /**
     * FirmaCorreo and StartTLS are read with getBoolean from c.FirmaCorreo and c.STARTTLS, and
     * stay false until a search returns a row.
     */
    private boolean FirmaCorreo = false;
    private String ServidorCorreo = "";
    /**
     * Filled from the BasesDeDatos name linked through the distributor's IdBaseDeDatos; it has a
     * getter but no setter, so only a search changes it.
     */
    private String baseDeDatos = "";
    private boolean StartTLS = false;

    public EjecutivoDatoseMailSoporte(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    /**
     * Builds the lookup query for one executive id. The comma-separated FROM list with WHERE
     * equalities acts as an inner join. A row comes back only when the executive has a
     * distributor, a mail account whose IdUsuario equals the executive id, a matching mail server
     * and a database record; if any link is absent, the result is empty.
     */
    private String getSentenceEjecutivoDatosEmail(String IdEjecutivo) {
        String s = "";
        // escape backslashes and quotes so the id stays inside the SQL literal
        String id = IdEjecutivo == null ? null : IdEjecutivo.replace("\\", "\\\\").replace("'", "''");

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
        // Column aliases here must match the names the search methods read: Registro is read as
        // RegistroCuentaCorreo and d.Pool as ServidorCorreo. Renaming one side breaks the
        // getString call on the other.
        s += " c.Password, c.ServidorPOP, c.ServidorSMTP, c.PuertoPOP, c.PuertoSMTP, c.Registro As RegistroCuentaCorreo, d.Pool As ServidorCorreo, c.FirmaCorreo, ";
        s += " e.Nombre As BaseDeDatos, c.STARTTLS ";
        s += " From ";
        s += " sicopbdc.Ejecutivos a, ";
        s += " sicopbdc.Distribuidores b, ";
        s += " sicopbdc.cuentasdecorreo c, ";
        s += " sicopbdc.servidorescorreo d, ";
        s += " sicopbdc.BasesDeDatos e ";
        s += " Where ";
        s += " a.IdDistribuidor = b.IdDistribuidor ";
        s += " And a.IdEjecutivo = c.IdUsuario ";
        s += " And c.IdServidorCorreo = d.IdServidorCorreo ";
        s += " And b.IdBaseDeDatos = e.IdBaseDeDatos ";
        // The id is always quoted. After the escaping above, an id such as 12'3 becomes the
        // literal '12''3', and a null id becomes the text null inside the quotes through Java
        // string concatenation.
        s += " And a.IdEjecutivo = '" + id + "'  ";

        return s;
    }

    /**
     * Uses the id stored in the session under IdUsuario, so the result describes whichever user
     * that session value names.
     */
    public void search() {
        search(getSessionValue("IdUsuario"));
    }

    /**
     * Runs the query and copies every returned row into the fields. With several rows the loop
     * keeps overwriting, so the last row's values remain. Errors from the query or from reading
     * columns are reported under search.ConnectionManager and still reach close(). Failures
     * getting or closing the connection are reported under search.
     */
    public void search(String idEjecutivo) {
        try {
            ConnectionManager connection = getConnectionManager(getBDCDatabaseName());

            try {
                if (connection.executeQuery(getSentenceEjecutivoDatosEmail(idEjecutivo))) {
                    while (connection.next()) {
                        Ejecutivo = connection.getString("Ejecutivo");
                        TelefonoEjecutivo = connection.getString("TelefonoEjecutivo");
                        Celular = connection.getString("Celular");
                        Distribuidor = connection.getString("Distribuidor");
                        Calle = connection.getString("Calle");
                        Colonia = connection.getString("Colonia");
                        CodigoPostal = connection.getString("CodigoPostal");
                        Delegacion = connection.getString("Delegacion");
                        LadaDistribuidor = connection.getString("LadaDistribuidor");
                        TelefonoDistribuidor = connection.getString("TelefonoDistribuidor");
                        PaginaWEB = connection.getString("PaginaWEB");
                        IdCuentaCorreo = connection.getString("IdCuentaCorreo");
                        NombreCorreo = connection.getString("NombreCorreo");
                        eMail = connection.getString("eMail");
                        User = connection.getString("User");
                        Password = connection.getString("Password");
                        ServidorPOP = connection.getString("ServidorPOP");
                        PuertoPOP = connection.getString("PuertoPOP");
                        ServidorSMTP = connection.getString("ServidorSMTP");
                        PuertoSMTP = connection.getString("PuertoSMTP");
                        Registro = connection.getString("RegistroCuentaCorreo");
                        ServidorCorreo = connection.getString("ServidorCorreo");
                        FirmaCorreo = connection.getBoolean("FirmaCorreo");
                        baseDeDatos = connection.getString("BaseDeDatos");
                        StartTLS = connection.getBoolean("STARTTLS");
                    }

                }
            } catch (Exception e) {
                registerError("search.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("search", e);
        }
    }

    /**
     * Looks up IdUsuario with the shared query and copies every row into the fields, the last row
     * winning. There is no try block here, so an exception from the connection manager reaches the
     * caller instead of registerError.
     */
    public void searchWhithParameters(String Marca, String BaseDeDatos, String IdBaseDeDatos, String IdUsuario) {

        ConnectionManager connection = getConnectionManager(getBDCDatabaseName());

        if (connection.executeQuery(getSentenceEjecutivoDatosEmail(IdUsuario))) {
            while (connection.next()) {
                Ejecutivo = connection.getString("Ejecutivo");
                TelefonoEjecutivo = connection.getString("TelefonoEjecutivo");
                Celular = connection.getString("Celular");
                Distribuidor = connection.getString("Distribuidor");
                Calle = connection.getString("Calle");
                Colonia = connection.getString("Colonia");
                CodigoPostal = connection.getString("CodigoPostal");
                Delegacion = connection.getString("Delegacion");
                LadaDistribuidor = connection.getString("LadaDistribuidor");
                TelefonoDistribuidor = connection.getString("TelefonoDistribuidor");
                PaginaWEB = connection.getString("PaginaWEB");
                IdCuentaCorreo = connection.getString("IdCuentaCorreo");
                NombreCorreo = connection.getString("NombreCorreo");
                eMail = connection.getString("eMail");
                User = connection.getString("User");
                Password = connection.getString("Password");
                ServidorPOP = connection.getString("ServidorPOP");
                PuertoPOP = connection.getString("PuertoPOP");
                ServidorSMTP = connection.getString("ServidorSMTP");
                PuertoSMTP = connection.getString("PuertoSMTP");
                Registro = connection.getString("RegistroCuentaCorreo");
                ServidorCorreo = connection.getString("ServidorCorreo");
                FirmaCorreo = connection.getBoolean("FirmaCorreo");
                baseDeDatos = connection.getString("BaseDeDatos");
                StartTLS = connection.getBoolean("STARTTLS");
            }
        }
        connection.close();

    }

    /**
     * Takes the executive id from the request parameter IdEjecutivo and delegates to
     * searchById(String).
     */
    public boolean searchById() {
        return searchById(getParameter("IdEjecutivo"));
    }

    /**
     * Reads only the first row. Returns true when that row was found and fully copied, and false
     * when the query failed, returned no rows or threw. Callers can use the flag to tell whether
     * the getters hold fresh data; errors are reported with searchById tags, as in search.
     */
    public boolean searchById(String idEjecutivo) {
        boolean b = false;

        try {
            ConnectionManager connection = getConnectionManager(getBDCDatabaseName());
            try {
                if (connection.executeQuery(getSentenceEjecutivoDatosEmail(idEjecutivo))) {
                    if (connection.next()) {
                        Ejecutivo = connection.getString("Ejecutivo");
                        TelefonoEjecutivo = connection.getString("TelefonoEjecutivo");
                        Celular = connection.getString("Celular");
                        Distribuidor = connection.getString("Distribuidor");
                        Calle = connection.getString("Calle");
                        Colonia = connection.getString("Colonia");
                        CodigoPostal = connection.getString("CodigoPostal");
                        Delegacion = connection.getString("Delegacion");
                        LadaDistribuidor = connection.getString("LadaDistribuidor");
                        TelefonoDistribuidor = connection.getString("TelefonoDistribuidor");
                        PaginaWEB = connection.getString("PaginaWEB");
                        IdCuentaCorreo = connection.getString("IdCuentaCorreo");
                        NombreCorreo = connection.getString("NombreCorreo");
                        eMail = connection.getString("eMail");
                        User = connection.getString("User");
                        Password = connection.getString("Password");
                        ServidorPOP = connection.getString("ServidorPOP");
                        PuertoPOP = connection.getString("PuertoPOP");
                        ServidorSMTP = connection.getString("ServidorSMTP");
                        PuertoSMTP = connection.getString("PuertoSMTP");
                        Registro = connection.getString("RegistroCuentaCorreo");
                        FirmaCorreo = connection.getBoolean("FirmaCorreo");
                        ServidorCorreo = connection.getString("ServidorCorreo");
                        baseDeDatos = connection.getString("BaseDeDatos");
                        StartTLS = connection.getBoolean("STARTTLS");
                        // Set only after the last column is copied, so an exception from any
                        // getString call leaves the result false, even though some fields were
                        // already overwritten.
                        b = true;
                    }
                }
            } catch (Exception e) {
                registerError("searchById.ConnectionManager", e);
            }
            // Reached after the inner catch, so the connection is closed whether or not the query
            // or column reads failed.
            connection.close();
        } catch (Exception e) {
            registerError("searchById", e);
        }
        return b;
    }

    /**
     * Returns the full name built in SQL by joining Nombre, Paterno and Materno with single
     * spaces; for example, Ana, Ruiz and Soto give Ana Ruiz Soto.
     */
    public String getEjecutivo() {
        return Ejecutivo;
    }

    public void setEjecutivo(String Ejecutivo) {
        this.Ejecutivo = Ejecutivo;
    }

    public String getTelefonoEjecutivo() {
        return TelefonoEjecutivo;
    }

    public void setTelefonoEjecutivo(String TelefonoEjecutivo) {
        this.TelefonoEjecutivo = TelefonoEjecutivo;
    }

    public String getCelular() {
        return Celular;
    }

    public void setCelular(String Celular) {
        this.Celular = Celular;
    }

    /**
     * Holds b.Nombre, the distributor's name, read under the alias Distribuidor.
     */
    public String getDistribuidor() {
        return Distribuidor;
    }

    public void setDistribuidor(String Distribuidor) {
        this.Distribuidor = Distribuidor;
    }

    public String getCalle() {
        return Calle;
    }

    public void setCalle(String Calle) {
        this.Calle = Calle;
    }

    public String getColonia() {
        return Colonia;
    }

    public void setColonia(String Colonia) {
        this.Colonia = Colonia;
    }

    public String getCodigoPostal() {
        return CodigoPostal;
    }

    public void setCodigoPostal(String CodigoPostal) {
        this.CodigoPostal = CodigoPostal;
    }

    public String getDelegacion() {
        return Delegacion;
    }

    public void setDelegacion(String Delegacion) {
        this.Delegacion = Delegacion;
    }

    public String getLadaDistribuidor() {
        return LadaDistribuidor;
    }

    public void setLadaDistribuidor(String LadaDistribuidor) {
        this.LadaDistribuidor = LadaDistribuidor;
    }

    public String getTelefonoDistribuidor() {
        return TelefonoDistribuidor;
    }

    public void setTelefonoDistribuidor(String TelefonoDistribuidor) {
        this.TelefonoDistribuidor = TelefonoDistribuidor;
    }

    public String getPaginaWEB() {
        return PaginaWEB;
    }

    public void setPaginaWEB(String PaginaWEB) {
        this.PaginaWEB = PaginaWEB;
    }

    public String getIdCuentaCorreo() {
        return IdCuentaCorreo;
    }

    public void setIdCuentaCorreo(String IdCuentaCorreo) {
        this.IdCuentaCorreo = IdCuentaCorreo;
    }

    /**
     * Holds c.Nombre, the mail account's name, which is separate from the executive name returned
     * by getEjecutivo.
     */
    public String getNombreCorreo() {
        return NombreCorreo;
    }

    public void setNombreCorreo(String NombreCorreo) {
        this.NombreCorreo = NombreCorreo;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String User) {
        this.User = User;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setServidorPOP(String ServidorPOP) {
        this.ServidorPOP = ServidorPOP;
    }

    public String getServidorPOP() {
        return ServidorPOP;
    }

    public void setServidorSMTP(String ServidorSMTP) {
        this.ServidorSMTP = ServidorSMTP;
    }

    public String getServidorSMTP() {
        return ServidorSMTP;
    }

    public void setPuertoPOP(String PuertoPOP) {
        this.PuertoPOP = PuertoPOP;
    }

    public String getPuertoPOP() {
        return PuertoPOP;
    }

    public void setPuertoSMTP(String PuertoSMTP) {
        this.PuertoSMTP = PuertoSMTP;
    }

    public String getPuertoSMTP() {
        return PuertoSMTP;
    }

    public void setRegistro(String Registro) {
        this.Registro = Registro;
    }

    /**
     * Holds c.Registro, read from the result under the alias RegistroCuentaCorreo.
     */
    public String getRegistro() {
        return Registro;
    }

    public void setServidorCorreo(String ServidorCorreo) {
        this.ServidorCorreo = ServidorCorreo;
    }

    /**
     * Holds the mail server's Pool column, read under the alias ServidorCorreo.
     */
    public String getServidorCorreo() {
        return ServidorCorreo;
    }

    public boolean isFirmaCorreo() {
        return FirmaCorreo;
    }

    public void setFirmaCorreo(boolean FirmaCorreo) {
        this.FirmaCorreo = FirmaCorreo;
    }

    public boolean isStartTLS() {
        return StartTLS;
    }

    public void setStartTLS(boolean StartTLS) {
        this.StartTLS = StartTLS;
    }

    public String getBaseDeDatos() {
        return baseDeDatos;
    }
}
