/*
 * Fetches agency data for an administrator email from an external agency API. getDatosAgencia
 * builds the request path and gets a date string. It joins the canonical parts from the Auth
 * helper, signs them, and sends a GET over OkHttp with an ACS-H Authorization header. The body is
 * returned only on status 200; any other status or a caught error gives an empty string. getMD5 is
 * a separate digest helper.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import Clases.EnviarInfo;

import autocosmos.Auth;

import com.google.api.client.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.ParseException;

public class SenAutocomos {
    
    /**
     * Base URL that the request path is appended to.
     */
    String URL="https://api.autocosmos.com.mx";
    
    AuthAutocosmos auth=new AuthAutocosmos(); 
    EnviarInfo pu=new EnviarInfo();
    
    public String getDatosAgencia(String token,String email) {
        String content="";
        String Path="/v2/Agencias?adminMail="+email.trim()+"";
        try {
            // The same date string goes into both the signed canonical text and the Date header,
            // so the signature matches the header that is sent.
            String date=auth.GetDate();
            // The canonical parts are joined with newline characters before signing.
            String canonical=StringUtils.join(Auth.GetCanonicalPartsWithSignature("GET", "", "application/json", date, token, Path), '\n');
            System.out.println(URL+Path); 
            String Result="";
            try{
             // If signing throws SignatureException, Result stays empty and the request still goes
             // out with an empty signature after the key.
             Result=auth.GetSignature(canonical);  
            }catch(SignatureException ex){ System.out.println(""+ex.toString());}
            // The header has the form "ACS-H <app key>:<signature>".
            Result="ACS-H "+auth.getAPP_KEY()+":"+Result;
                 try{
                     int status=0;
                     StringBuilder Response1 =new StringBuilder();
                     // https.protocols is a JVM-wide system property, so setting it also affects
                     // later JDK HTTPS connections, not just this call.
                     System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
                     SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                     sslContext.init(null, null, new SecureRandom());
                     OkHttpClient client = new OkHttpClient();
                     Request requestp = new Request.Builder().url(URL+Path).get()
                                        .addHeader("Authorization", Result)
                                        .addHeader("Content-Type", "application/json")
                                        .addHeader("Date", date)
                                        .addHeader("X-ACS-User-Signature", token)
                                        .build();
                    Response responser = client.newCall(requestp).execute();
                    status=responser.code();
                    System.out.println("Status:"+status);
                    // Only status 200 fills content; any other status leaves it empty and shows up
                    // only in the printed status.
                    switch (status) {
                    case 200:
                        Response1.append(responser.body().string());
                        content=Response1.toString();
                        break; 
                    }

                }catch(IOException | KeyManagementException |NoSuchAlgorithmException e){}
                System.out.println(content);
            }catch(UnsupportedCharsetException ex){System.out.println(ex.getCause());
             } catch (ParseException ex) {
            Logger.getLogger(SenAutocomos.class.getName()).log(Level.SEVERE, null, ex);
        }
        return content;
    }
    
    /**
     * Hashes the UTF-8 bytes of message with whichever algorithm is named and returns them
     * Base64-encoded; "MD5" yields 16 bytes, which encode to 24 characters.
     */
    private String getMD5(String message, String algorithm){
        byte[] hashedBytes=null;
      try {
          MessageDigest digest = MessageDigest.getInstance(algorithm);
          hashedBytes = digest.digest(message.getBytes("UTF-8"));
          return Base64.encodeBase64String(hashedBytes);
      } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
          // On failure the exception's toString text is returned in place of a digest.
          return ex.toString();
      }
     }    
}
