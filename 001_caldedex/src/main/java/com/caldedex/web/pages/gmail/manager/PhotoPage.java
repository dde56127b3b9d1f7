/*
 * Serves an executive's photo for a request without a session, then marks the mail carrying it as
 * read. The path after /8.0/workspace/photomail/ splits into executive, mail, dealer, brand and
 * pool parts. The brand plus characters 3 to 5 of the dealer id form the dealer database used for
 * the executive lookup and the mail tables. Mail ids starting with CA set Leido on the campaign
 * mailing row through the dealer's own pool; other ids set Leido and EnviadoLeido on the Correos
 * row.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectosMailing;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoPage extends FormPage
{
    public PhotoPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        
        try
        {
            setValidateSession(false);
            
            String IdEjecutivo = "";
            String IdCorreo = "";
            String IdDistribuidor = "";
            String Marca = "";
            String pool = "";
            
            boolean isExistPic = false;
            boolean isExistPicPNG = false;
            
            // For 45-CA10,555-XYZ123456-AB the parts are IdEjecutivo 45, IdCorreo CA10,555,
            // IdDistribuidor XYZ123456 and Marca AB; pool stays empty without a fifth part.
            StringTokenizer st = new StringTokenizer(request.getRequestURI().replace("/8.0/workspace/photomail/", ""), "-");
            
            while (st.hasMoreTokens())
            {
                if (IdEjecutivo.length() == 0)
                    IdEjecutivo = st.nextToken();
                else if (IdCorreo.length() == 0)
                    IdCorreo = st.nextToken();
                else if (IdDistribuidor.length() == 0)
                    IdDistribuidor = st.nextToken();
                else if (Marca.length() == 0)
                    Marca = st.nextToken();
                else if (pool.length()==0)
                    pool = st.nextToken();
                else
                    break;
            }
            
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            // substring(3, 6) takes three characters, so XYZ123456 with brand AB gives database
            // AB123; a dealer id under six characters throws, and the empty catch ends the
            // request.
            ejecutivosDatos.searchWhithParameters(Marca, Marca + IdDistribuidor.substring(3, 6), IdDistribuidor, IdEjecutivo);
            
            Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), Marca + IdDistribuidor.substring(3, 6));
            new CorreosProspectosMailing(getDatasource(ejecutivosDatos.getServidorCorreo()), Marca + IdDistribuidor.substring(3, 6));
            
            // Tries the executive's jpg, then png, then SINFOTO.jpg; this runs before any mail
            // update.
            isExistPic = processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\" + Marca + "\\" + IdDistribuidor + "\\" + IdEjecutivo + ".jpg");
            
            if (!isExistPic)
            {
                isExistPicPNG = processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\" + Marca + "\\" + IdDistribuidor + "\\" + IdEjecutivo + ".png");
            }
            
            if (!isExistPic && !isExistPicPNG)
                processImageFromFile(getRutaArchivos() + "Webfiles\\Pictures\\SINFOTO.jpg");
            
            // A case-insensitive CA prefix selects the campaign path; an IdCorreo under two
            // characters throws.
            if (IdCorreo.substring(0, 2).equalsIgnoreCase("CA"))
            {
                String PoolConnection = "";
                String baseDatos = "";
                ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
                // Looks up the dealer's connection pool and database name; if several rows come
                // back, the += below joins them end to end.
                if (connectionManager.executeQuery("SELECT b.PoolDeConexion, a.nombre FROM sicopbdc.basesdedatos a LEFT JOIN sicopbdc.servidores b ON (a.IdServidor = b.IdServidor) WHERE a.IdBaseDeDatos = '" + escapeSql(IdDistribuidor) + "'"))
                {
                    while (connectionManager.next())
                    {
                        PoolConnection += ("" + connectionManager.getString("PoolDeConexion") + "");
                        baseDatos += ("" + connectionManager.getString("nombre") + "");
                    }
                    connectionManager.close();
                    ConnectionManager updateConnectionManager = new ConnectionManager(PoolConnection);
                    // Splits on commas into campaign and prospect: CA10,555 gives campaign CA10
                    // and prospect 555; without a comma, items[1] throws.
                    String[] items = IdCorreo.split(",");
                    // The database name is wrapped by quoteIdentifier and both values are escaped,
                    // then Leido is set to 1 on the matching mailing row.
                    if (updateConnectionManager.execute("UPDATE " + quoteIdentifier(Marca + IdDistribuidor.substring(3, 6)) + ".CorreosProspectosMailing SET Leido = 1  WHERE idCampa\u00f1a = '" + escapeSql(items[0]) + "' AND IdProspecto = '" + escapeSql(items[1]) + "'"))
                    {
                        updateConnectionManager.close();
                    }
                }
                else
                {
                    // Reached when the pool lookup returns false; the mail is then marked like a
                    // non-campaign one.
                    connectionManager.close();
                    correos.setNameSuffix(IdEjecutivo);
                    correos.setReferenceDataSource(getDatasource(ejecutivosDatos.getServidorCorreo()));
                    correos.setBIDataSource(getDatasource(ejecutivosDatos.getServerBI()));
                    correos.setBIDatabase(Marca + IdDistribuidor.substring(3, 6));
                    correos.clear();
                    correos.addRow();
                    correos.setValue("IdCorreo", IdCorreo);

                    // Only a row whose EnviadoLeido year is 1900 matches, so the first request
                    // stamps the current time and later ones find nothing and leave that time.
                    if (correos.search("IdCorreo = '" + escapeSql(IdCorreo) + "' And year(EnviadoLeido) = 1900 "))
                    {
                        correos.setValue("Leido", true);
                        correos.setValue("EnviadoLeido", getCurrentSQLDateTime());
                        correos.update(false);
                    }
                }
            }
            else
            {
                // Same marking as the fallback above, with the executive id as table suffix.
                correos.setNameSuffix(IdEjecutivo);
                correos.setReferenceDataSource(getDatasource(ejecutivosDatos.getServidorCorreo()));
                correos.setBIDataSource(getDatasource(ejecutivosDatos.getServerBI()));
                correos.setBIDatabase(Marca + IdDistribuidor.substring(3, 6));
                correos.clear();
                correos.addRow();
                correos.setValue("IdCorreo", IdCorreo);

                if (correos.search("IdCorreo = '" + escapeSql(IdCorreo) + "' And year(EnviadoLeido) = 1900 "))
                {
                    correos.setValue("Leido", true);
                    correos.setValue("EnviadoLeido", getCurrentSQLDateTime());
                    correos.update(false);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    //-- Escapa barras y comillas de un valor que va dentro de un literal SQL.
    private static String escapeSql(String value)
    {
        if (value == null)
            return null;

        return value.replace("\\", "\\\\").replace("'", "''");
    }

    //-- Delimita un nombre de base de datos o tabla entre acentos graves.
    private static String quoteIdentifier(String name)
    {
        // Doubles backticks inside the name, so ab`c becomes `ab``c`.
        return "`" + name.replace("`", "``") + "`";
    }
}
