/*
 * Serves XML data requests against per-distributor databases: a request XMLService carries
 * identifiers, a password and tables with columns and filters, and results go into a separate
 * response XMLService. The connection lookups resolve the connection pool, schema, brand, license
 * and time zone into shared fields. validateTable then picks the schema that holds each table and
 * stores its column metadata, which getWhere and processSelectDataRequest read to build and run
 * the query. The password check compares the request password with a hex MD5 digest of request
 * identifiers, license and the current date. It also reads inventory images from disk as Base64
 * and formats the current date and time in the resolved zone.
 */
package com.caldedex.web.common.xmlservices;

import com.aire.common.utilities.ErrorManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.xml.constants.DataTypeConstants;
import com.caldedex.web.common.xml.constants.StateConstants;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceColumns;
import com.caldedex.web.common.xml.services.XMLServiceFilters;
import com.caldedex.web.common.xml.services.XMLServiceTable;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Most database methods here catch their exceptions and hand them to the inherited registerError
 * instead of throwing, so failure shows up only as a false or empty result plus a status message.
 */
public class XMLExecuteService extends ErrorManager  implements StateConstants{
	/**
	 * Last digest built by generateMD5Code; selectData and related entry points treat null or
	 * empty as "not validated yet" and run validateData first.
	 */
	private String MD5Code	= null;
	private XMLService service;
	private XMLService	response;
	/**
	 * Shared between calls: set by validateTable, then read by getWhere to match filter columns,
	 * then replaced by the select's own result metadata.
	 */
	private ResultSetMetaData metaData;

	/**
	 * marca, baseDeDatos, horario, licencia and poolName are filled by the connection lookups, and
	 * validateTable may switch baseDeDatos to another schema.
	 */
	private String marca;
	private String baseDeDatos;
	private String horario;
	private String licencia;
	private String poolName;
	
	private boolean		mobile = false;
	private boolean		multiple = true;
	/**
	 * Built lazily by getServers and then reused.
	 */
	private ArrayList<String>servers;
	
	/**
	 * Used as a raw prefix of the image paths, so it must already end with a separator.
	 */
	private String filePath;
	
	/**
	 * Leaves service null, so a request must be supplied some other way before any validation or
	 * select runs.
	 */
	public XMLExecuteService(boolean mobile, boolean multipleTables) {
		response	= new XMLService();
		
		this.mobile		= mobile;
		multiple			= multipleTables;
	}

	public XMLExecuteService() {
		// Default connection is PC NOT Mobile
		this(false, true);
	}

	public XMLExecuteService(XMLService service) {
		// Default connection is PC NOT Mobile, Multiple tables requests
		this(service, false, true);
	}

	public XMLExecuteService(XMLService service, boolean mobile) {
		// Multiple tables requests
		this(service, mobile, true);
	}

	public XMLExecuteService(XMLService service, boolean mobile, boolean multipleTables) {
		this(mobile, multipleTables);
		this.service = service;
	}
	
	/**
	 * A preset license lets the hash methods proceed even when validateData returns false, because
	 * they accept either condition.
	 */
	public void setLicencia(String license) {
		licencia	= license;
	}

	public void setFilePath(String filePath) {
		this.filePath	= filePath;
	}
	
	/**
	 * Runs for its side effects: the lookup it calls fills poolName, marca, baseDeDatos, licencia
	 * and horario. In mobile mode the result is that of validateMobileConnection, and the email
	 * error message is set only when the request has no pool name.
	 */
	private boolean validateData() {
		boolean isValid = false;
		
		if (mobile) {
			if (getRequestService().getPoolname() != null && getRequestService().getPoolname().length() != 0) {
				isValid	= validateMobileConnection();
			} else {
				if (validateMobileConnection()) {
					isValid	= true;
				} else {
					service.getStatus().setMessage("El eMail proporcionado no existe o es incorrecto.");
				}
			}
		} else {
			if (validateConnection()) {
			} else {
				service.getStatus().setMessage("El distribuidor no existe o es incorrecto.");
			}
		}
		
		return isValid;
	}
	
	/**
	 * Builds the select list from the requested columns' SQL names, or "*" when none were
	 * requested; e.g. columns A and B give "A, B, ", and dropping the last two characters leaves
	 * "A, B".
	 */
	private String getColumnList(XMLServiceTable table) {
		XMLServiceColumns	columns	= table.getColumns();
		String																			lista		= "";
		
		if (columns.size() == 0) {
			return "*";
		}
		
		for(int i = 0; i < columns.size(); i++) {
			lista						+= columns.getColumn(i).getSQLName() + ", ";
		}
		
		return lista.substring(0, lista.length() - 2);
	}
	
	/**
	 * Probes up to three schemas in turn: the resolved database, then the brand name, then
	 * sicopdb. The first one where the table returns a row wins and becomes baseDeDatos. A table
	 * counts as found only if it has at least one row, and its metadata is kept for getWhere.
	 */
	private boolean validateTable(XMLServiceTable table) {
		boolean							isValid	= false;
		ConnectionManager			command	= null;
		
		try {
			command										= new ConnectionManager(poolName);
			
			try {
				if (command.executeQuery("Select * From " + baseDeDatos + "." + table.getName() + " Limit 1") && command.next()) {
					isValid						= true;
					metaData					= command.getResultSetMetaData();
				} else {
					if (command.executeQuery("Select * From " + marca + "." + table.getName() + " Limit 1") && command.next()) {
						isValid					= true;
						baseDeDatos					= marca;
						metaData				= command.getResultSetMetaData();
					} else {
						if (command.executeQuery("Select * From sicopdb." + table.getName() + " Limit 1") && command.next()) {
							isValid						= true;
							baseDeDatos					= "sicopdb";
							metaData				= command.getResultSetMetaData();
						} else {
							table.getStatus().setMessage("La tabla proporcionada: " + table.getName() + " no existe, el nombre es incorrecto o alguno de los campos proporcionados no existe.");
						}
					}
				}
				
			} catch(Exception e) {
				super.registerError("validateTable.CommandManager", e);
			}
			
			command.close();
		} catch(Exception e) {
			super.registerError("validateTable", e);
		}
		
		return isValid;
	}
	
	/**
	 * First query reads the catalog for the distributor's pool, database and brand, keyed by
	 * distributor id when it is non-empty and by brand id otherwise. The second query runs on the
	 * newly found pool to read license and schedule.
	 */
	private boolean validateConnection() {
		boolean							isValid	= false;
		ConnectionManager			command	= null;
		
		try {
			command										= new ConnectionManager(poolName);
			
			try {
				String s	= "Select e.PoolDeConexion As Servidor, d.Nombre As BaseDeDatos, m.Nombre As Marca From sicopbdc.Distribuidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Marcas m Where c.IdBaseDeDatos = d.IdBaseDeDatos And d.IdServidor = e.IdServidor And m.IdMarca = c.IdMarca And " + ((service.getIdDistribuidor() != null && service.getIdDistribuidor().length() != 0) ? "c.IdDistribuidor = '" + service.getIdDistribuidor() + "'" : "c.IdMarca = '" + service.getIdMarca() + "'" + "") + " Limit 1";
				if (command.executeQuery(s)) {
					if(command.next()) {
						isValid = true;
						
						// These assignments switch later connections to the distributor's own pool
						// and schema.
						poolName	= command.getString("Servidor");
						marca				= command.getString("Marca");
						baseDeDatos	= command.getString("BaseDeDatos");
						
						ConnectionManager digitalTemp = new ConnectionManager(poolName);
						try {
							String s2 = "Select c.Horario, a.Licencia from sicopdb.Distribuidores a, sicopdb.Marcas c where a.IdMarca = c.IdMarca And a.IdDistribuidor = '" + service.getIdDistribuidor() + "' Limit 1";
							
							if (digitalTemp.executeQuery(s2) && digitalTemp.next()) {
								licencia = digitalTemp.getString("Licencia");
								horario	= digitalTemp.getString("Horario");
							} else {
								// With no matching row, fixed defaults are used so getCurrentDate
								// and the hash still have values.
								licencia = "S/D";
								horario = "America/Mexico_City";
							}
							
						} catch (Exception e) {
							super.registerError("validateConnection.CommandManager", e);
						}
						digitalTemp.close();
					}
				}
				
			} catch(Exception e) {
				super.registerError("validateConnection.CommandManager", e);
			}
			
			command.close();
		} catch(Exception e) {
			super.registerError("validateConnection", e);
		}
		
		return isValid;
	}
	
	/**
	 * Same two-step lookup as validateConnection. Here the second query also falls back to the
	 * brand id when there is no distributor id.
	 */
	private boolean validateMobileConnection() {
		boolean							isValid	= false;
		ConnectionManager			command	= null;
		
		try {
			command										= new ConnectionManager(poolName);
			
			try {
				String s	= "Select e.PoolDeConexion As Servidor, d.Nombre As BaseDeDatos, m.Nombre As Marca From sicopbdc.Distribuidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Marcas m Where c.IdBaseDeDatos = d.IdBaseDeDatos And d.IdServidor = e.IdServidor And m.IdMarca = c.IdMarca And " + ((service.getIdDistribuidor() != null && service.getIdDistribuidor().length() != 0) ? "c.IdDistribuidor = '" + service.getIdDistribuidor() + "'" : "c.IdMarca = '" + service.getIdMarca() + "'" + "") + " Limit 1";
				if (command.executeQuery(s)) {
					if(command.next()) {
						isValid					= true;
						
						poolName				= command.getString("Servidor");
						marca					= command.getString("Marca");
						baseDeDatos				= command.getString("BaseDeDatos");
						
						ConnectionManager digitalTemp = new ConnectionManager(poolName);
						try {
							String s2 = "Select c.Horario, a.Licencia from sicopdb.Distribuidores a, sicopdb.Marcas c where a.IdMarca = c.IdMarca And " + ((service.getIdDistribuidor() != null && service.getIdDistribuidor().length() != 0) ? "a.IdDistribuidor = '" + service.getIdDistribuidor() + "'" : "a.IdMarca = '" + service.getIdMarca() + "'" + "") + " Limit 1";
							
							if (digitalTemp.executeQuery(s2) && digitalTemp.next()) {
								licencia	= digitalTemp.getString("Licencia");
								horario		= digitalTemp.getString("Horario");
							} else {
								licencia	= "S/D";
								horario		= "America/Mexico_City";
							}
							
						} catch (Exception e) {
							super.registerError("validateConnection.CommandManager", e.toString());
						}
						digitalTemp.close();
					}
				}
				
			} catch(Exception e) {
				super.registerError("validateConnection.CommandManager", e.toString());
			}
			
			command.close();
		} catch(Exception e) {
			super.registerError("validateConnection", e.toString());
		}
		
		return isValid;
	}
	
	/**
	 * Adds a condition only for filters whose column name matches a metadata column, ignoring
	 * case, and takes the SQL type from that column's type name. For example, two matches give "
	 * Where f1 And f2 And ", and cutting the last five characters removes the trailing " And ".
	 * This needs metaData from validateTable first.
	 */
	private String getWhere(XMLServiceTable table) {
		XMLServiceFilters	filters	= table.getFilters();
		String																				filtro	= " Where ";
		
		if (filters.size() == 0) {
			return "";
		}
		
		try {
			for(int i = 0; i < filters.size(); i++) {
				for(int c = 1; c <= metaData.getColumnCount(); c++) {
					if(filters.getFilter(i).getColumn().equalsIgnoreCase(metaData.getColumnName(c))) {
						filtro						+= filters.getFilter(i).getSQLFilter(DataTypeConstants.DataType.Text.getDataType(metaData.getColumnTypeName(c))) + " And ";
					}
				}
			}
		} catch(Exception e) {
			super.registerError("getWhere", e.toString());
		}

		return filtro.substring(0, filtro.length() - 5);
	}
	
	/**
	 * Caps every select at 500 rows and reads from the schema chosen by validateTable.
	 */
	private String getSentence(XMLServiceTable table) {
		return "Select " + getColumnList(table) + " From " + baseDeDatos + "." + table.getName() + getWhere(table) + " Limit 500";
	}
	
	/**
	 * Same statement as the private overload, but against the caller's schema instead of
	 * baseDeDatos.
	 */
	public String getSentence(XMLServiceTable table, String database) {
		return "Select " + getColumnList(table) + " From " + database + "." + table.getName() + getWhere(table) + " Limit 500";
	}
	
	/**
	 * Copies the request identifiers into the response and adds a response table named after the
	 * request table. It defines one response column per result column from label, mapped type and
	 * display size. Each row's values are then read by column name and XML-escaped. Returns true
	 * once the query ran, even with zero rows; the status message tells the two cases apart.
	 */
	private boolean processSelectDataRequest(XMLServiceTable table) {
		boolean						isValid			= false;
		ConnectionManager			command	= null;
		
		try {
			command										= new ConnectionManager(poolName);
			
			response.setIdMarca(service.getIdMarca());
			response.setIdDistribuidor(service.getIdDistribuidor());
			response.setIdInterface(service.getIdInterface());
			response.setRegistryId(service.getRegistryId());
			response.setPassword(service.getPassword());
			
			try {

				if (command.executeQuery(getSentence(table))) {
					
					XMLServiceTable	responseTable	= response.addTable(table.getName());
					
					// Create template
					metaData		= command.getResultSetMetaData();
					for(int c = 1; c <= metaData.getColumnCount(); c++) {
						responseTable.addColumn(metaData.getColumnLabel(c), DataTypeConstants.DataType.Text.getDataType(metaData.getColumnTypeName(c)), metaData.getColumnDisplaySize(c));
					}
					
					isValid			= true;
					
					if (command.next()) {
						XMLServiceColumns		columns	= responseTable.getColumns();
						String													nm	= "";
						
						do {
							responseTable.addRow();
							
							for(int i = 0; i < columns.size(); i++) {
								nm														= columns.getColumn(i).getName();
								responseTable.setValue(nm, StringEscapeUtils.escapeXml(command.getString(nm)));
							}
							
						} while(command.next());
						responseTable.getStatus().setMessage("Solicitud procesada con exito");
					} else {
						responseTable.getStatus().setMessage("No hay registros que coincidan con el criterio de filtrado");
					}
				}
				
			} catch(Exception e) {
				super.registerError("processRequest.CommandManager", e.toString());
			}
			
			command.close();
		} catch(Exception e) {
			super.registerError("processRequest", e.toString());
		}
		
		return isValid;
	}
	
	private boolean processUpdateDataRequest(XMLServiceTable table) {
		boolean						isValid			= false;
		ConnectionManager			command	= null;
		
		try {
			command										= new ConnectionManager(poolName);
			
			try {
				for(int r = 0; r < table.getRows().size(); r++) {
					
				}
			} catch(Exception e) {
				super.registerError("processRequest.CommandManager", e.toString());
			}
			
			command.close();
		} catch(Exception e) {
			super.registerError("processRequest", e.toString());
		}
		
		return isValid;
	}
	
	/**
	 * Key string is a fixed prefix, interface id and brand id. allData adds email (mobile) or
	 * distributor id, then license; mobile always adds registry id. The date comes from the JVM
	 * default zone, not horario. Each digest byte becomes two lowercase hex digits, high nibble
	 * first. For example, byte 0xA7 gives alto 10 and bajo 7, so "a7", for 32 characters in all.
	 * If hashing fails, the previous MD5Code is returned, or "" if none exists.
	 */
	private String generateMD5Code(boolean allData) {
		if (validateData() || (licencia != null && licencia.length() > 0)) {
			try {
				MessageDigest		digest			= null;
				
				String					password		= "caldedex.";
				password													+= service.getIdInterface() + ".";
				password													+= service.getIdMarca() + ".";
				
				if (allData) {
					if (mobile) {
						password												+= service.geteMail() + ".";
					} else {
						password												+= service.getIdDistribuidor() + ".";
					}
					password											+= licencia + ".";
				}
				
				if (mobile) {
					password												+= service.getRegistryId() + ".";
				}
				
				password													+= GregorianCalendar.getInstance().get(GregorianCalendar.YEAR) + ".";
				password													+= (GregorianCalendar.getInstance().get(GregorianCalendar.MONTH) + 1) + ".";
				password													+= GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH);
				
				digest			= MessageDigest.getInstance("MD5");
				
				int						alto				= 0;
				int						bajo				= 0;
				char []				hex					= {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
				byte []				MD5Bytes		= digest.digest(password.getBytes());
				StringBuilder MD5Temp		= new StringBuilder(2 * MD5Bytes.length);
				
				for(int i = 0; i < MD5Bytes.length; i++) {
					// Masking with the int constants drops the sign extension of negative bytes,
					// so both indexes stay within 0 to 15.
					bajo									= (int)(MD5Bytes[i] & 0x0F);
					alto									= (int)((MD5Bytes[i] & 0xF0) >> 4);
					MD5Temp.append(hex[alto]);
					MD5Temp.append(hex[bajo]);
				}
				
				MD5Code			= MD5Temp.toString();
			} catch(Exception e) {
				System.out.println("getMD5HashCode: " + e.toString());
			}
		}
		
		return (MD5Code == null ? "" : MD5Code);
	}
	
	private boolean isValidData(XMLServiceTable table) {
		boolean						isValid		= false;
		
		if(validateTable(table)) {
			isValid								= true;
		}
		
		return isValid;
	}
	
	/**
	 * Returns the Vencimiento column for the given user id from the catalog on the current pool,
	 * or "" when no row matches.
	 */
	public String getFechaVerificacion(String id){
		// 1-Validar el vencimiento de Verificacion
		String queryVencimiento 		= "SELECT Vencimiento FROM sicopbdc.usuarios where IdUsuario='"+id+"'";
		String vencimiento 					= "";
		ConnectionManager baseDatos = new ConnectionManager(poolName);

		if(baseDatos.executeQuery(queryVencimiento) && baseDatos.next()){
			vencimiento 	= baseDatos.getString("Vencimiento");
		}
		  
		baseDatos.close();

		return vencimiento;
	}

	/**
	 * Checks for the file at filePath + pictures\branch\distributorId\inventario\imageId. Any
	 * exception counts as missing.
	 */
	protected boolean existImageFile(String branch, String distributorId, String imageId) {
		boolean isValid	= false;
		
		try {
			File imageFile		= new File(filePath + "pictures\\" + branch + "\\" + distributorId + "\\inventario\\" + imageId);
			
			isValid							= imageFile.exists();
		} catch (Exception e) {
			isValid							= false;
		}
		
		return isValid;
	}
	
	/**
	 * Reads the file into a buffer sized by its length and returns it Base64-encoded, or "" on any
	 * exception, for example a missing file.
	 */
	protected String getEncodedImageFileToBase64(String branch, String distributorId, String imageId) {
		try {
			File imageFile		= new File(filePath + "pictures\\" + branch + "\\" + distributorId + "\\inventario\\" + imageId);
			FileInputStream fin														= new FileInputStream(imageFile);
			byte imageData[]															= new byte[(int)imageFile.length()];
			
			fin.read(imageData);
			
			return Base64.encodeBase64String(imageData);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Looks up the email from the table's eMail filter in sicopdb.dispositivosmovilesdisponibles
	 * on the other instance's pool. It writes a single row with Valido "1" if found and "0"
	 * otherwise into that instance's response table DispositivosMovilesDisponibles. A query that
	 * runs still returns true even when the email is absent.
	 */
	private boolean selectDispositivosMovilesDisponiblesValidos(XMLExecuteService xmlExecuteService, XMLServiceTable table) {
		boolean									isValid							= false;
		
		XMLServiceTable	tableResult	= xmlExecuteService.getResponseService().addTable("DispositivosMovilesDisponibles");
		
		String queryDispositivos 		= "";
		String email 								= "";
		
		ConnectionManager baseDatos = null;
		
		email = table.getFilters().getFilter("eMail").getBeginValue();
		
		try {
			baseDatos 							= new ConnectionManager(xmlExecuteService.getPoolName());
			
			queryDispositivos 			= "SELECT email FROM sicopdb.dispositivosmovilesdisponibles WHERE email = '" + email + "' Limit 1";
			
			if(baseDatos.executeQuery(queryDispositivos) && baseDatos.next()){
				tableResult.addRow();
				tableResult.setValue("Valido", "1");
			} else {
				tableResult.addRow();
				tableResult.setValue("Valido", "0");
			}
			
			isValid							= true;
			
			table.getStatus().setState(StateType.Correct);
			
			baseDatos.close();
		} catch (Exception e) {
			tableResult.getStatus().setMessage("Error procesando solicitud");
			tableResult.getStatus().setState(StateType.Incorrect);
		} finally {
			baseDatos.close();
		}
		
		return isValid;
	}
	
	/**
	 * Order matters: validateData fills pool and schema, isValidData picks the schema and
	 * metadata, and only then can the select build its WHERE clause. The table is marked Correct
	 * only when both steps succeed.
	 */
	public boolean selectTableData(XMLServiceTable table) {
		boolean							isValid		= true;
		
		if (MD5Code == null || MD5Code.length() == 0) {
			validateData();
		}
		
		if(isValidData(table) && processSelectDataRequest(table)) {
			table.getStatus().setState(StateType.Correct);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Validation runs on this instance, but the query uses the pool and response of the instance
	 * passed in.
	 */
	public boolean selectDispositivosMovilesDisponiblesValidosData(XMLExecuteService xmlExecuteService, XMLServiceTable table) {
		boolean							isValid		= true;
		
		if (MD5Code == null || MD5Code.length() == 0) {
			validateData();
		}
		
		if(selectDispositivosMovilesDisponiblesValidos(xmlExecuteService, table)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * In multiple mode every request table is processed, and one failure makes the result false;
	 * otherwise only table 0 is processed. The response gets the success state and message only
	 * while the result is true.
	 */
	public boolean selectData() {
		boolean							isValid		= true;
		
		if (MD5Code == null || MD5Code.length() == 0) {
			validateData();
		}
		
		if(multiple) {
			for(int i = 0; i < service.getTableCount(); i++) {
				if (!selectTableData(service.getTable(i))) {
					isValid			= false;
				}
			}
		} else {
			selectTableData(service.getTable(0));
		}
		
		if (isValid) {
			response.getStatus().setState(StateType.Correct);
			response.getStatus().setMessage("Peticion procesada con exito.");
		}
		
		return isValid;
	}
	
	/**
	 * Gates all tables on the password check, then runs the update step for each table whose
	 * schema lookup succeeds.
	 */
	public boolean updateData() {
		boolean							isValid		= false;
		
		if(isValid()) {
			for(int i = 0; i < service.getTableCount(); i++) {
				XMLServiceTable		table	= service.getTable(i);
				
				if(isValidData(table)) {
					if (processUpdateDataRequest(table)) {
						table.getStatus().setState(StateType.Correct);
					}
				}
			}
		}
		
		return isValid;
	}
	
	public final String getMD5Code() {
		return getMD5Code(true);
	}
	
	public final String getMD5Code(boolean allData) {
		return generateMD5Code(allData);
	}
	
	/**
	 * Rebuilds the full key the way generateMD5Code(true) does in non-mobile mode, always with
	 * distributor id and license. It renders the digest as a positive BigInteger in base 16, which
	 * omits leading zero digits, then compares that string with the request password.
	 */
	public boolean isValidMD5Code() {
		MessageDigest		digest		= null;
		boolean					isValid		= false;
		String					MD5				= "";
		
		if (validateData() || (licencia != null && licencia.length() > 0)) {
			try {
				String s	= "caldedex.";
				s += service.getIdInterface() + ".";
				s += service.getIdMarca() + ".";
				s += service.getIdDistribuidor() + ".";
				s += licencia + ".";
				s += GregorianCalendar.getInstance().get(GregorianCalendar.YEAR) + ".";
				s += (GregorianCalendar.getInstance().get(GregorianCalendar.MONTH) + 1) + ".";
				s += GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH);
				
				digest	= MessageDigest.getInstance("MD5");
				char hex[]						= {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
				
				digest.update(s.getBytes(), 0, s.length());
				
				MD5		= new BigInteger(1, digest.digest()).toString(16);
			} catch(Exception e) {
				System.out.println("getMD5HashCode: " + e.toString());
			}
		}
		
		return (service.getPassword().compareTo(MD5) == 0);
	}
	
	/**
	 * Accepts a password hashed either with the full key or with the reduced key.
	 */
	public boolean isValid() {
		return (isValid(true) || isValid(false));
	}
	
	/**
	 * Compares the request password with a freshly generated digest. With allData true, a mismatch
	 * stores the wrong-password message on the response.
	 */
	public boolean isValid(boolean allData) {
		boolean					isValid		= false;
		
		isValid	= (service.getPassword().compareTo(generateMD5Code(allData)) == 0);
		
		if (!isValid && allData) {
			response.getStatus().setMessage("El password no es correcto.");
		} else {
			isValid																		= true;
			response.getStatus().setState(StateType.Correct);
			response.getStatus().setMessage("Password correcto, procesando solicitud.");
		}
		
		return isValid;
	}
	
	/**
	 * Returns the same list of ten pool names on every call.
	 */
	public ArrayList<String> getServers() {
		if(servers == null) {
			servers												= new ArrayList<String>();
			
			servers.add("HERMESSERVER3306");
			servers.add("KRAKENSERVER3306");
			servers.add("KRAKENSERVER3307");
			servers.add("MAXIMUSSERVER");
			servers.add("MAXIMUSSERVER3308");
			servers.add("MAXIMUSSERVER3309");
			servers.add("MAXIMUSSERVER3310");
			servers.add("MAXIMUSSERVER3311");
			servers.add("PROMETEOSERVER3306");
			servers.add("COSMOSERVER3307");
		}
		
		return servers;
	}
	
	public String getPoolName() {
		return poolName;
	}
	
	public String getMarca() {
		return marca;
	}
	
	public String getDatabase() {
		return baseDeDatos;
	}
	
	public XMLService getRequestService() {
		return service;
	}
	
	public XMLService getResponseService() {
		return response;
	}
	
	public void setMobile(boolean mobile) {
		this.mobile	= mobile;
	}
	
	public void setMultipleTable(boolean multipleTables) {
		this.multiple	= multipleTables;
	}
	
	public String getHorario() {
		return horario;
	}
	
	/**
	 * Formats yyyy-MM-dd in the horario zone, so one of the lookups must have set horario. The
	 * month is 0-based in Calendar, so index 0 becomes 1 and is padded to "01".
	 */
	public String getCurrentDate() {
		GregorianCalendar		calendar	= new GregorianCalendar(TimeZone.getTimeZone(horario));
		int									m					= calendar.get(GregorianCalendar.MONTH) + 1;
		int									d					= calendar.get(GregorianCalendar.DAY_OF_MONTH);
		
		return calendar.get(GregorianCalendar.YEAR) + "-" + (m < 10 ? "0" : "") + m + "-" + (d < 10 ? "0" : "") + d;
	}
	
	/**
	 * Zero-pads each field; e.g. h 9, m 5, s 30 gives "09:05:30".
	 */
	public String getCurrentTime() {
		GregorianCalendar		calendar	= new GregorianCalendar(TimeZone.getTimeZone(horario));
		int									h					= calendar.get(GregorianCalendar.HOUR_OF_DAY);
		int									m					= calendar.get(GregorianCalendar.MINUTE);
		int									s					= calendar.get(GregorianCalendar.SECOND);
		
		return (h < 10 ? "0" : "") + h + ":" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
	}
	
	public String getCurrentDateTime() {
		return getCurrentDate() + " " + getCurrentTime();
	}
}
