/*
 * Loads one executive's contact details, distributor address and mail-account settings from a
 * single joined query into page fields, which are then read through getters. A private method
 * builds the query with the escaped executive id quoted into its WHERE clause. The search methods
 * run it on the connection for the BDC database name and copy each column into the matching field.
 * They differ in where the id comes from (session, request parameter or argument), whether
 * exceptions are caught, and whether every row or only the first is read. A search must run before
 * the getters return database values; until then fields hold their initial defaults.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EjecutivoDatoseMail extends FormPage {

	/**
	 * Each String field starts empty and is replaced only when a search reads a row, so a search
	 * that matches nothing leaves earlier values in place.
	 */
	private String Ejecutivo                = "";
	private String TelefonoEjecutivo        = "";
	private String Celular                  = "";
	private String Distribuidor             = "";
	private String Calle                    = "";
	private String Colonia                  = "";
	private String CodigoPostal             = "";          
	private String Delegacion               = "";
	private String LadaDistribuidor         = "";
	private String TelefonoDistribuidor     = "";
	private String PaginaWEB                = "";
	private String IdCuentaCorreo           = "";
	private String NombreCorreo             = "";
	private String eMail                    = "";
	private String User                     = "";
	private String Password                 = "";
	private String ServidorPOP              = "";
	private String PuertoPOP                = "";
	private String ServidorSMTP             = "";
	private String PuertoSMTP               = "";
	/**
	 * Filled from the column aliased RegistroCuentaCorreo, not from a column named Registro.
	 */
	private String Registro                 = "";
	private boolean FirmaCorreo             = false;
	private String ServidorCorreo           = "";
	private String baseDeDatos              = "";
	private boolean StartTLS                = false;
	/**
	 * Unlike FirmaCorreo and StartTLS, this flag, LoginCorrecto and SSL default to true, so
	 * reading them before a successful search reports them as set.
	 */
	private boolean MantenerCorreosServidor = true;
	private boolean LoginCorrecto           = true;
	/**
	 * Read with getInt, so unlike the other mail settings it is numeric rather than a flag or
	 * text.
	 */
	private int     SincronizarPassword     = 0;
	/**
	 * Holds the PoolDeConexion column of the servidores row linked through the distributor's
	 * database, not a mail server.
	 */
	private String serverBI                 = "";
	private String SSO                      = "";
	private boolean SSL						= true;
	
	
	/**
	 * Only hands request and response to FormPage; no query runs until one of the search methods
	 * is called.
	 */
	public EjecutivoDatoseMail(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}	
	
	// Builds the query joining executive, distributor, mail account, mail server and database data
	private String getSentenceEjecutivoDatosEmail(String IdEjecutivo){
		String Sentence = "";
		// Backslashes are doubled and then single quotes are doubled before the id goes inside
		// quotes, so a'b\c becomes a''b\\c. A null id stays null, and the concatenation below then
		// writes the text 'null' into the condition.
		String id = IdEjecutivo == null ? null : IdEjecutivo.replace("\\", "\\\\").replace("'", "''");
		
		Sentence += " Select ";
		Sentence += " a.IdEjecutivo, ";
		// Name parts are joined with single spaces into one Ejecutivo column.
		Sentence += " Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) As Ejecutivo, ";
		Sentence += " Telefono As TelefonoEjecutivo, ";
		Sentence += " Celular, ";
		Sentence += " b.Nombre As Distribuidor, ";
		Sentence += " Calle, ";
		Sentence += " Colonia, ";
		Sentence += " CP As CodigoPostal, ";
		Sentence += " Delegacion, ";
		Sentence += " Lada As LadaDistribuidor, ";
		Sentence += " Telefonos As TelefonoDistribuidor, ";
		Sentence += " PaginaWEB, ";
		Sentence += " IdCuentaCorreo, ";
		Sentence += " c.Nombre As NombreCorreo, ";
		Sentence += " c.eMail, ";
		Sentence += " c.User, ";
		// RegistroCuentaCorreo is the alias the search methods read back, so renaming it here
		// means changing every getString("RegistroCuentaCorreo") call as well.
		Sentence += " c.Password, c.ServidorPOP, c.ServidorSMTP, c.PuertoPOP, c.PuertoSMTP, c.Registro As RegistroCuentaCorreo, d.Pool As ServidorCorreo, c.FirmaCorreo, ";
		Sentence += " e.Nombre As BaseDeDatos, c.STARTTLS, c.MantenerCorreosServidor, c.LoginCorrecto, c.SincronizarPassword, f.PoolDeConexion, c.SSL, c.SSO ";
		Sentence += " From ";
		// Comma-separated tables with WHERE equalities act as inner joins. An executive with no
		// matching distributor, mail account, mail server, database or server row returns no rows
		// at all.
		Sentence += " sicopbdc.Ejecutivos a, ";
		Sentence += " sicopbdc.Distribuidores b, ";
		Sentence += " sicopbdc.cuentasdecorreo c, ";
		Sentence += " sicopbdc.servidorescorreo d, ";
		Sentence += " sicopbdc.BasesDeDatos e, ";
		Sentence += " sicopbdc.servidores f ";
		Sentence += " Where ";
		Sentence += " a.IdDistribuidor = b.IdDistribuidor ";
		// The mail account is tied to the executive by IdUsuario. An executive with several
		// accounts produces one row per account.
		Sentence += " And a.IdEjecutivo = c.IdUsuario ";
		Sentence += " And c.IdServidorCorreo = d.IdServidorCorreo ";
		Sentence += " And b.IdBaseDeDatos = e.IdBaseDeDatos ";
		Sentence += " And f.IdServidor = e.IdServidor ";
		Sentence += " And a.IdEjecutivo = '" + id + "'  ";
		
		return Sentence;
	}
	
	
	/**
	 * Uses the logged-in user's session value IdUsuario as the executive id.
	 */
	public void search(){
		search(getSessionValue("IdUsuario"));
	}

	/**
	 * Copies every returned row into the same fields, so with several mail accounts the last row
	 * read wins. The query has no ORDER BY, so which row that is depends on the database. Nothing
	 * is returned, so callers cannot tell a match from no match.
	 */
	public void search(String idEjecutivo){
		try{
			ConnectionManager connection = getConnectionManager(getBDCDatabaseName());				
			// The inner catch logs query and read failures under search.ConnectionManager and
			// still lets the close below run. The outer catch logs failures from
			// getConnectionManager or close itself.
			try {
				if(connection.executeQuery(getSentenceEjecutivoDatosEmail(idEjecutivo))){
					// Fields are overwritten one by one, so an exception partway through a row
					// leaves a mix of new and old values.
					while (connection.next()){  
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
						Password =connection.getString("Password");
						ServidorPOP =connection.getString("ServidorPOP");
						PuertoPOP =connection.getString("PuertoPOP");
						ServidorSMTP = connection.getString("ServidorSMTP");
						PuertoSMTP = connection.getString("PuertoSMTP");
						Registro = connection.getString("RegistroCuentaCorreo");
						ServidorCorreo = connection.getString("ServidorCorreo");
						FirmaCorreo = connection.getBoolean("FirmaCorreo");
						baseDeDatos = connection.getString("BaseDeDatos");
						StartTLS = connection.getBoolean("STARTTLS");
						MantenerCorreosServidor = connection.getBoolean("MantenerCorreosServidor");
						LoginCorrecto = connection.getBoolean("LoginCorrecto");
						SincronizarPassword = connection.getInt("SincronizarPassword");
						serverBI = connection.getString("PoolDeConexion");
						SSL = connection.getBoolean("SSL");
						SSO = connection.getString("SSO");
					}
				}		        			
			} catch(Exception e) {
				registerError("search.ConnectionManager",e);			
			}
			// Runs after both a normal finish and a caught read error, because the inner catch
			// does not rethrow.
			connection.close();			
		} catch(Exception e){
			registerError("search",e);			
		}
	}
	
	/**
	 * Builds its query from IdUsuario alone and copies rows exactly as search(String) does. It has
	 * no try/catch, so any exception from the connection reaches the caller and skips the close
	 * call below.
	 */
	public void searchWhithParameters(String Marca, String BaseDeDatos, String IdBaseDeDatos,
			  						  String IdUsuario){
		ConnectionManager connection = getConnectionManager(getBDCDatabaseName());
		
		if (connection.executeQuery(getSentenceEjecutivoDatosEmail(IdUsuario))){
			while (connection.next()){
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
				MantenerCorreosServidor = connection.getBoolean("MantenerCorreosServidor");
				LoginCorrecto = connection.getBoolean("LoginCorrecto");
				SincronizarPassword = connection.getInt("SincronizarPassword");
				serverBI = connection.getString("PoolDeConexion");
				SSL = connection.getBoolean("SSL");
				SSO = connection.getString("SSO");
			}
		}
		
		connection.close();
	}
	
	/**
	 * Prefers the IdEjecutivo request parameter when isValidParameter accepts it; otherwise it
	 * falls back to the session's IdUsuario. This lets a page show another executive's data when
	 * the parameter is given.
	 */
	public boolean searchById(){
		return searchById(isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo"):getSessionValue("IdUsuario"));
	}
	
	/**
	 * Returns true only when at least one row was found and all of its columns were copied.
	 * Returns false when nothing matches or any exception is logged.
	 */
	public boolean searchById(String idEjecutivo){
		boolean exec = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCDatabaseName());
			
			try {
				if (connection.executeQuery(getSentenceEjecutivoDatosEmail(idEjecutivo))){
					// Uses if rather than while, so with several mail accounts only the first row
					// returned is loaded, unlike search, which keeps the last.
					if (connection.next()){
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
						PuertoSMTP =  connection.getString("PuertoSMTP");
						Registro = connection.getString("RegistroCuentaCorreo");
						baseDeDatos = connection.getString("BaseDeDatos");
						SSL = connection.getBoolean("SSL");
						FirmaCorreo = connection.getBoolean("FirmaCorreo");
						ServidorCorreo = connection.getString("ServidorCorreo");
						StartTLS = connection.getBoolean("STARTTLS");
						MantenerCorreosServidor = connection.getBoolean("MantenerCorreosServidor");
						LoginCorrecto = connection.getBoolean("LoginCorrecto");
						SincronizarPassword = connection.getInt("SincronizarPassword");
						serverBI = connection.getString("PoolDeConexion");
						SSO = connection.getString("SSO");
						
						// Set only after every field is copied, so a failing getter leaves the
						// result false even though earlier fields already changed.
						exec = true;
					}
				}
			} catch(Exception e) {
				registerError("searchById.ConnectionManager",e);			
			}
			// Closes the connection after both success and a caught read failure. A failure in
			// close itself is logged by the outer catch and the method returns whatever exec was
			// set to.
			connection.close();
		} catch(Exception e){
			registerError("searchById",e);			
		}
		
		return exec;
	}
	
	/**
	 * Returns the full name built by Concat, or an empty string if no search has matched yet.
	 */
	public String getEjecutivo() {
		return Ejecutivo;
	}
	
	public void setEjecutivo(String ejecutivo) {
		Ejecutivo = ejecutivo;
	}

	public String getTelefonoEjecutivo() {
		return TelefonoEjecutivo;
	}

	public void setTelefonoEjecutivo(String telefonoEjecutivo) {
		TelefonoEjecutivo = telefonoEjecutivo;
	}

	public String getCelular() {
		return Celular;
	}

	public void setCelular(String celular) {
		Celular = celular;
	}

	public String getDistribuidor() {
		return Distribuidor;
	}

	public void setDistribuidor(String distribuidor) {
		Distribuidor = distribuidor;
	}

	public String getCalle() {
		return Calle;
	}

	public void setCalle(String calle) {
		Calle = calle;
	}

	public String getColonia() {
		return Colonia;
	}

	public void setColonia(String colonia) {
		Colonia = colonia;
	}

	public String getCodigoPostal() {
		return CodigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		CodigoPostal = codigoPostal;
	}

	public String getDelegacion() {
		return Delegacion;
	}

	public void setDelegacion(String delegacion) {
		Delegacion = delegacion;
	}

	public String getLadaDistribuidor() {
		return LadaDistribuidor;
	}

	public void setLadaDistribuidor(String ladaDistribuidor) {
		LadaDistribuidor = ladaDistribuidor;
	}

	public String getTelefonoDistribuidor() {
		return TelefonoDistribuidor;
	}

	public void setTelefonoDistribuidor(String telefonoDistribuidor) {
		TelefonoDistribuidor = telefonoDistribuidor;
	}

	public String getPaginaWEB() {
		return PaginaWEB;
	}

	public void setPaginaWEB(String paginaWEB) {
		PaginaWEB = paginaWEB;
	}

	public String getIdCuentaCorreo() {
		return IdCuentaCorreo;
	}

	public void setIdCuentaCorreo(String idCuentaCorreo) {
		IdCuentaCorreo = idCuentaCorreo;
	}

	public String getNombreCorreo() {
		return NombreCorreo;
	}

	public void setNombreCorreo(String nombreCorreo) {
		NombreCorreo = nombreCorreo;
	}

	/**
	 * The odd get/set naming follows the field name eMail rather than the usual camel-case form.
	 */
	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public String getUser() {
		return User;
	}

	public void setUser(String user) {
		User = user;
	}

	/**
	 * Returns the Password column exactly as read by the search, with no transformation.
	 */
	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setServidorPOP(String servidorPOP) {
		ServidorPOP = servidorPOP;
	}

	public String getServidorPOP() {
		return ServidorPOP;
	}

	public void setServidorSMTP(String servidorSMTP) {
		ServidorSMTP = servidorSMTP;
	}

	public String getServidorSMTP() {
		return ServidorSMTP;
	}
	
	public void setPuertoPOP(String puertoPOP) {
		this.PuertoPOP = puertoPOP;
	}

	/**
	 * Ports are kept as the text the search read, not parsed to numbers.
	 */
	public String getPuertoPOP() {
		return PuertoPOP;
	}

	public void setPuertoSMTP(String puertoSMTP) {
		PuertoSMTP = puertoSMTP;
	}

	public String getPuertoSMTP() {
		return PuertoSMTP;
	}

	public void setRegistro(String registro) {
		Registro = registro;
	}

	public String getRegistro() {
		return Registro;
	}

	public void setServidorCorreo(String servidorCorreo) {
		ServidorCorreo = servidorCorreo;
	}

	/**
	 * Holds the Pool column of the linked servidorescorreo row.
	 */
	public String getServidorCorreo() {
		return ServidorCorreo;
	}
	 
	public boolean isFirmaCorreo() {
		return FirmaCorreo;
	}
	 
	public void setFirmaCorreo(boolean firmaCorreo) {
		  FirmaCorreo = firmaCorreo;
	}
	 
	public boolean isStartTLS() {
		return StartTLS;
	}
	 
	public void setStartTLS(boolean startTLS) {
		StartTLS = startTLS;
	}
	
	public boolean isMantenerCorreosServidor() {
		return MantenerCorreosServidor;
	}
	 
	public void setMantenerCorreosServidor(boolean mantenerCorreosServidor) {
		MantenerCorreosServidor = mantenerCorreosServidor;
	}

	/**
	 * Has no setter, so it can change only through a search, which fills it from the BasesDeDatos
	 * name linked to the distributor.
	 */
	public String getBaseDeDatos() {
		return baseDeDatos;
	}
	
	public boolean isLoginCorrecto() {
		return LoginCorrecto;
	}
	 
	public void setLoginCorrecto(boolean loginCorrecto) {
		LoginCorrecto = loginCorrecto;
	}
	 
	/**
	 * Returns 0 until a search reads the SincronizarPassword column.
	 */
	public int getSincronizarPassword() {
		return SincronizarPassword;
	}
	 
	public void setSincronizarPassword(int sincronizarPassword) {
		SincronizarPassword = sincronizarPassword;
	}
	 
	/**
	 * Returns the PoolDeConexion value loaded by the last search, or whatever setServerBI stored
	 * after it.
	 */
	public String getServerBI() {
		return serverBI;
	}
	 
	public void setServerBI(String serverBI) {
		this.serverBI = serverBI;
	}
	 
	public void setSSL(boolean sSL) {
		SSL = sSL;
	}
	 
	public boolean isSSL() {
		return SSL;
	}
	 
	/**
	 * Has no setter, so SSO changes only when a search reads the SSO column; before that it is
	 * empty.
	 */
	public String getSSO() {
		return SSO;
	}	
}
