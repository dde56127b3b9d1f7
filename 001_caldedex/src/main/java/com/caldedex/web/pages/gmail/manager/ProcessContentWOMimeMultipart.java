/*
 * Turns the raw text of mail parts into displayable output through static helpers that share no
 * state. processSimpleText decodes quoted-printable text line by line. processBase64HTML and
 * processBase64File act only on text that begins with "--_" and cut out the part they need using
 * fixed header markers. processBase64HTML first runs replaceISO over the whole text and then
 * decodes the base64 HTML body as UTF-8. processBase64File builds an HTML download link: images
 * and PDFs are embedded as data URIs, while office, archive and CSV attachments are written to
 * disk and linked through a server path.
 */
package com.caldedex.web.pages.gmail.manager;

import com.sun.xml.messaging.saaj.packaging.mime.MessagingException;
import com.sun.xml.messaging.saaj.packaging.mime.internet.MimeUtility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;

public class ProcessContentWOMimeMultipart {

    /**
     * Procesa categoria message/rfc822 en texto
     * @param TXT Conjunto de palabras por procesar.
     * @return Un string con el texto correspondiente al correo
     * @throws IOException TXT El texto no fue convertido a String
     */
    public static String processSimpleText(String TXT) throws IOException {

        // getBytes() with no argument encodes with the platform default charset, and the
        // InputStreamReader below decodes with that same default, so the decoded bytes are read
        // back in it rather than in any charset the message declares.
        InputStream is = new ByteArrayInputStream(TXT.getBytes());

        BufferedReader br = null;
        try {
            // MimeUtility.decode only wraps the stream, so decoding happens as readLine pulls
            // bytes through it; a MessagingException raised while setting up the decoder is logged
            // at SEVERE and not rethrown.
            br = new BufferedReader(new InputStreamReader(
                    MimeUtility.decode(is, "quoted-printable")));
        } catch (MessagingException ex) {
            Logger.getLogger(ProcessContentWOMimeMultipart.class.getName()).log(Level.SEVERE, null, ex);
        }
        String line;
        StringWriter writer = new StringWriter();
        // readLine drops line terminators, so a newline is appended after each line to keep the
        // real line breaks.
        while ((line = br.readLine()) != null)
            writer.append(line).append("\n");
        // The newline appended after the last line stays in the result, so decoded lines "a" and
        // "b" give "a\nb\n". The replace calls then rewrite each "ISO-8859-1" label, and the
        // variant with a space before the final 1, to "UTF-8"; only the label text changes and no
        // bytes are re-encoded.
        return writer.toString().replace("ISO-8859-1", "UTF-8").replace("ISO-8859- 1", "UTF-8");

    }

    
     /**
     * Procesa contenido HTML codificado en base64.
     * @param TXT Contenido por procesar.
     * @return Un string con archivo HTML con formato listo para integrar a interfaces de usuario
     * @throws IOException TXT El texto no fue convertido a String
     */
    public static String processBase64HTML(String TXT) throws IOException {
        String s = TXT;
        // Only text whose first three characters are "--_" is decoded, and anything else is
        // returned unchanged; input shorter than three characters makes substring throw
        // StringIndexOutOfBoundsException.
        if (s.substring(0, 3).equalsIgnoreCase("--_")) {

            // replaceISO runs on the whole text before any marker is searched, so the markers
            // below are found in the rewritten text and not in the original.
            s = ProcessContentWOMimeMultipart.replaceISO(s);

            // Cuts from the first "Content-Type: text/html;" header through the first "_--" and
            // its three characters; both markers must be present and in that order, otherwise
            // indexOf returns -1 or the end precedes the start and substring throws.
            String toDecode = s.substring(s.indexOf("Content-Type: text/html;"), s.indexOf("_--") + 3);
            // Within that slice the payload runs from just past the word "base64" (6 is its
            // length) to the next "--_" boundary, so "...base64\r\n\r\nAAAA\r\n--_x_--" yields
            // "\r\n\r\nAAAA\r\n" with its line breaks.
            String toDecode2 = toDecode.substring(toDecode.indexOf("base64") + 6, toDecode.indexOf("--_"));

            // Commons Codec's decodeBase64 skips characters outside the base64 alphabet, so the
            // line breaks left around and inside the payload need no stripping first.
            byte[] decoded = Base64.decodeBase64(toDecode2);
            // The decoded bytes are read as UTF-8 whatever charset the part headers name, and the
            // result replaces the whole input as the return value.
            String str = new String(decoded, StandardCharsets.UTF_8);
            s = str;
        }
        return s;
    }
    
    
    
    
    /**
     * Procesa categoria message/rfc822 en un archivo para descargar o mostrar, según sea el caso
     * @param TXT Conjunto de palabras por procesar.
     * @return Un string con la dirección de descarga del archivo 
     * @throws IOException TXT El texto no fue convertido a String
     */
    public static String processBase64File(String TXT) throws IOException {
         // Delegates with an empty mail id, an empty URL and urlType 0, so an office, archive or
         // CSV attachment is stored as "file--File" plus its extension, and the returned link has
         // no base URL in front of its path.
         return processBase64File(TXT, "", "",0);
               
    }
    
    
    /**
     * Procesa categoria message/rfc822 en un archivo para descargar o mostrar, según sea el caso
     * @param TXT Conjunto de palabras por procesar.
     * @param idCorreo id interno de correo
     * @param getURL dirección de URL
     * @param urlType tipo de url de esquema en el servidor
     * @return Un string con la dirección de descarga del archivo 
     * @throws IOException TXT El texto no fue convertido a String
     */
    public static String processBase64File(String TXT, String idCorreo, String getURL, int urlType) throws IOException {
        
       String s = TXT;
        // Same "--_" prefix rule and three-character minimum as processBase64HTML, but replaceISO
        // is not applied, so the payload is sliced from the text as given.
        if (s.substring(0, 3).equalsIgnoreCase("--_")) {
            
            // Keeps everything from the first attachment disposition header to the end of the
            // text, so only that first attachment is handled; without the header indexOf returns
            // -1 and substring throws.
            String toDecode = s.substring(s.indexOf("Content-Disposition: attachment;"), s.length());         
            
            // The filename runs up to the word "size" in the header, or to its end when there is none.
            int endFile = toDecode.indexOf("size");
            if (endFile < 0) endFile = toDecode.length();
            // filename=" must come before any "size" in the slice, otherwise the end index
            // precedes the start and substring throws.
            String getFile = toDecode.substring(toDecode.indexOf("filename=\""), endFile);
            // Keeps the text from the first dot up to the next double quote, dot included, so
            // everything after the first dot counts as extension: filename="informe.final.pdf"
            // gives ".final.pdf". A name without a dot makes indexOf return -1 and substring
            // throw.
            getFile = getFile.substring(getFile.indexOf("."),getFile.indexOf("\"", getFile.indexOf(".")));
            String ref = "";
                      
          
            // The payload starts nine characters past the first "base64" in the slice, skipping
            // the word and the three characters after it, and ends at the next "--_". It stays as
            // base64 text; only the office branch decodes it.
            String d = toDecode.substring(toDecode.indexOf("base64") + 9, toDecode.indexOf("--_"));
           
                // Branches are tried in order using contains on the lowercased extension text, so
                // the first listed type found anywhere after the first dot wins; ".jpg.pdf" is
                // treated as a JPEG. The image and PDF branches put the payload, newlines removed,
                // into a data URI, and escapeHtml4 leaves base64 letters, digits, '+', '/' and '='
                // unchanged.
                if(getFile.toLowerCase().contains("jpg")){
                     //image                                                        
                      s = ref ="<a href=\"data:image/jpeg;base64," + StringEscapeUtils.escapeHtml4(d.replace("\n","")) +"\" download=\"Imagen.jpg\">descargar</a>";                         
                    
                }else if(getFile.toLowerCase().contains("jpeg")){
                    //image
                      s=  ref ="<a href=\"data:image/jpeg;base64," + StringEscapeUtils.escapeHtml4(d.replace("\n","")) +"\" download=\"Imagen.jpg\">descargar</a>";     
                      
                }else if(getFile.toLowerCase().contains("png")){
                    //image
 
                       s=  ref ="<a href=\"data:image/png;base64," + StringEscapeUtils.escapeHtml4(d.replace("\n","")) +"\" download=\"Imagen.png\">descargar</a>"; 

                    
                }else if(getFile.toLowerCase().contains("pdf")){
                    //pdf
                    getFile="pdf";
                    // getFile was just set to "pdf", so the replace(".", "") calls leave it as it
                    // is, and the link carries the application/pdf type and the download name
                    // Archivo.pdf.
                    s = ref ="<a href=\"data:application/" + getFile.replace(".","") +";base64," + StringEscapeUtils.escapeHtml4(d.replace("\n",""))  +"\" download=\"Archivo." + getFile.replace(".","")  +"\">descargar</a>";
                    
                }else if(getFile.toLowerCase().matches(".*(doc|xls|zip|ppt|odt|ods|odp|csv).*")){

                    // This branch is entered for office, archive and csv names; the first matching
                    // test below picks the extension.
                    String extension = "";
                    // Longer extensions are tested before their prefixes: ".docx" contains "doc",
                    // so testing "doc" first would save a .docx file as .doc. The same holds for
                    // xlsx before xls and pptx before ppt.
                    if (getFile.contains("docx")) extension = ".docx";
                    else if (getFile.contains("doc")) extension = ".doc";
                    else if (getFile.contains("xlsx")) extension = ".xlsx";
                    else if (getFile.contains("xls")) extension = ".xls";
                    else if (getFile.contains("zip")) extension = ".zip";
                    else if (getFile.contains("pptx")) extension = ".pptx";
                    else if (getFile.contains("ppt")) extension = ".ppt";
                    else if (getFile.contains("odt")) extension = ".odt";
                    else if (getFile.contains("ods")) extension = ".ods";
                    else if (getFile.contains("odp")) extension = ".odp";
                    else if (getFile.contains("csv")) extension = ".csv";



                    // The stored name depends only on idCorreo, so id "42" gives "file-42-File42".
                    // Every attachment with the same extension stored under one mail id therefore
                    // goes to the same file.
                    String archivo = "file-"+idCorreo+"-File"+idCorreo;
                    // FormPage.decodeFile receives the payload with its line breaks removed and
                    // returns the bytes written below.
                    byte[] btDataFile = FormPage.decodeFile(d.replace("\n", ""));
                    File file = new File("C:\\temp\\"+idCorreo+"\\files");
                    // mkdirs creates the per-mail folder and any missing parents; its boolean
                    // result is not checked, so a folder that already exists is fine.
                    file.mkdirs();
                    // The full path also goes through escapeHtml4, which changes nothing for ids
                    // and names made only of letters, digits, '-' and '.'.
                    file = new File(StringEscapeUtils.escapeHtml4("C:\\temp\\"+idCorreo+"\\files\\" + archivo + extension));
                    // Any earlier file at that path is deleted first; a false result when no file
                    // exists is ignored.
                    file.delete();
                    // The bytes are written in one call, then flushed and the stream closed before
                    // the link is built, so the file is complete once the link is returned.
                    FileOutputStream osf = new FileOutputStream(file);
                    osf.write(btDataFile);
                    osf.flush();
                    osf.close();
                    String initURL ="";
                    // urlType 1, 2 and 3 select one of three fixed workspace base URLs; any other
                    // value, including the 0 from the one-argument overload, leaves initURL empty
                    // and the link relative.
                    if(urlType==1){   
                            initURL="http://localhost:8080/8.0/workspace/";
                    }else if(urlType==2){   
                            initURL="http://desarrollo.example/8.0/workspace/";
                    }else if(urlType==3){   
                            initURL="https://www.produccion.example/8.0/workspace/";
                    }
                    // The link uses the attachurl path with the same escaped file name that was
                    // written to disk, and target _blank opens it in a new browsing context.
                    s = ref ="<a href='"+initURL+"email/manager/attachurl/"+StringEscapeUtils.escapeHtml4(archivo +extension)+"' target='_blank'>Descarga</a> ";

                    
                }
                   
            
        }
     // s still holds the unchanged input when the prefix is missing or no extension branch
     // matched, so callers get the raw text back in those cases.
     return s;
        
    }
    
    
    /**
     * Devuelve texto depurado luego de ser procesado
     * @param txt Conjunto de palabras por procesar.
     * @return Un string con el texto corregido
     */
    protected static  String replaceISO(String txt) {
        //Para archivos base 64 reemplazar
        txt = txt.replace("=20", "");
        // Each call replaces every occurrence of one exact, case-sensitive "=XX" code, working on
        // the output of the calls before it. A lowercase code such as "=3d" is therefore left
        // alone, and order matters: "=3D41" becomes "=41" at the "=3D" step and then "A" at the
        // later "=41" step.
        txt = txt.replace("=24", "$");
        txt = txt.replace("=28", "(");
        txt = txt.replace("=2C", ",");
        txt = txt.replace("=30", "0");
        txt = txt.replace("=34", "4");
        txt = txt.replace("=38", "8");
        txt = txt.replace("=3C", "<");
        txt = txt.replace("=40", "@");
        txt = txt.replace("=44", "D");
        txt = txt.replace("=48", "H");
        txt = txt.replace("=4C", "L");
        txt = txt.replace("=50", "P");
        txt = txt.replace("=54", "T");
        txt = txt.replace("=58", "X");
        txt = txt.replace("=60", "`");
        txt = txt.replace("=64", "d");
        txt = txt.replace("=68", "h");
        txt = txt.replace("=6C", "l");
        txt = txt.replace("=70", "p");
        txt = txt.replace("=74", "t");
        txt = txt.replace("=78", "x");
        txt = txt.replace("=7C", "|");
        txt = txt.replace("=80", "\u00e2\u0082\u00ac");
        txt = txt.replace("=84", "\u00e2\u0080\u009e");
        txt = txt.replace("=88", "\u00cb\u0086");
        txt = txt.replace("=8C", "\u00c5\u0092");
        txt = txt.replace("=90", "\u00c2\u0090");
        txt = txt.replace("=94", "\"");
        txt = txt.replace("=98", "\u00cb\u009c");
        txt = txt.replace("=9C", "\u00c5\u0093");
        // Like "=20" at the top and "=AD" further down, this code is removed outright rather than
        // replaced, so the characters on either side of it are joined.
        txt = txt.replace("=A0", "");
        txt = txt.replace("=A4", "\u00c2\u00a4");
        txt = txt.replace("=A8", "\u00c2\u00a8");
        txt = txt.replace("=AC", "\u00c2\u00ac");
        txt = txt.replace("=B0", "\u00c2\u00b0");
        txt = txt.replace("=B4", "\u00c2\u00b4");
        txt = txt.replace("=B8", "\u00c2\u00b8");
        txt = txt.replace("=BC", "\u00c2\u00bc");
        txt = txt.replace("=C0", "\u00c3\u0080");
        txt = txt.replace("=C4", "\u00c3\u0084");
        txt = txt.replace("=C8", "\u00c3\u0088");
        txt = txt.replace("=CC", "\u00c3\u008c");
        txt = txt.replace("=D0", "\u00c3\u0090");
        txt = txt.replace("=D4", "\u00c3\u0094");
        txt = txt.replace("=D8", "\u00c3\u0098");
        txt = txt.replace("=DC", "\u00c3\u009c");
        txt = txt.replace("=E0", "\u00c3\u00a0");
        txt = txt.replace("=E4", "\u00c3\u00a4");
        txt = txt.replace("=E8", "\u00c3\u00a8");
        txt = txt.replace("=EC", "\u00c3\u00ac");
        txt = txt.replace("=F0", "\u00c3\u00b0");
        txt = txt.replace("=F4", "\u00c3\u00b4");
        txt = txt.replace("=F8", "\u00c3\u00b8");
        txt = txt.replace("=FC", "\u00c3\u00bc");
        // The table runs in four sweeps stepping by four. The sweep above covers codes ending in
        // 0, 4, 8 and C, this one 1, 5, 9 and D, then come 2, 6, A and E, and last 3, 7, B and F.
        // A new entry belongs in its sweep, keeping the order effect of the "=3D" step in mind.
        txt = txt.replace("=21", "!");
        txt = txt.replace("=25", "%");
        txt = txt.replace("=29", ")");
        txt = txt.replace("=2D", "\u00e2\u0080\u0093");
        txt = txt.replace("=31", "1");
        txt = txt.replace("=35", "5");
        txt = txt.replace("=39", "9");
        // Any "=" produced here can form a new code with the two characters after it. Only the
        // entries below this one see it, so "=3D41" ends as "A", while "=3D20" stays "=20" because
        // the "=20" step already ran.
        txt = txt.replace("=3D", "=");
        txt = txt.replace("=41", "A");
        txt = txt.replace("=45", "E");
        txt = txt.replace("=49", "I");
        txt = txt.replace("=4D", "M");
        txt = txt.replace("=51", "Q");
        txt = txt.replace("=55", "U");
        txt = txt.replace("=59", "Y");
        txt = txt.replace("=5D", "]");
        txt = txt.replace("=61", "a");
        txt = txt.replace("=65", "e");
        txt = txt.replace("=69", "i");
        txt = txt.replace("=6D", "m");
        txt = txt.replace("=71", "q");
        txt = txt.replace("=75", "u");
        txt = txt.replace("=79", "y");
        txt = txt.replace("=7D", "}");
        txt = txt.replace("=81", "\u00c2\u0081");
        txt = txt.replace("=85", "\u00e2\u0080\u00a6");
        txt = txt.replace("=89", "\u00e2\u0080\u00b0");
        txt = txt.replace("=8D", "\u00c2\u008d");
        txt = txt.replace("=91", "\u00e2\u0080\u0098");
        txt = txt.replace("=95", "\u00e2\u0080\u00a2");
        txt = txt.replace("=99", "\u00e2\u0084\u00a2");
        txt = txt.replace("=9D", "\u00c2\u009d");
        txt = txt.replace("=A1", "\u00c2\u00a1");
        txt = txt.replace("=A5", "\u00c2\u00a5");
        txt = txt.replace("=A9", "\u00c2\u00a9");
        txt = txt.replace("=AD", "");
        txt = txt.replace("=B1", "\u00c2\u00b1");
        txt = txt.replace("=B5", "\u00c2\u00b5");
        txt = txt.replace("=B9", "\u00c2\u00b9");
        txt = txt.replace("=BD", "\u00c2\u00bd");
        txt = txt.replace("=C1", "\u00c3\u0081");
        txt = txt.replace("=C5", "\u00c3\u0085");
        txt = txt.replace("=C9", "\u00c3\u0089");
        txt = txt.replace("=CD", "\u00c3\u008d");
        txt = txt.replace("=D1", "\u00c3\u0091");
        txt = txt.replace("=D5", "\u00c3\u0095");
        txt = txt.replace("=D9", "\u00c3\u0099");
        txt = txt.replace("=DD", "\u00c3\u009d");
        txt = txt.replace("=E1", "\u00e1");
        txt = txt.replace("=E5", "\u00c3\u00a5");
        txt = txt.replace("=E9", "\u00e9");
        txt = txt.replace("=ED", "\u00ed");
        txt = txt.replace("=F1", "\u00f1");
        txt = txt.replace("=F5", "\u00c3\u00b5");
        txt = txt.replace("=F9", "\u00c3\u00b9");
        txt = txt.replace("=FD", "\u00c3\u00bd");
        txt = txt.replace("=22", "\"");
        txt = txt.replace("=26", "&");
        txt = txt.replace("=2A", "*");
        txt = txt.replace("=2E", ".");
        txt = txt.replace("=32", "2");
        txt = txt.replace("=36", "6");
        txt = txt.replace("=3A", ":");
        txt = txt.replace("=3E", ">");
        txt = txt.replace("=42", "B");
        txt = txt.replace("=46", "F");
        txt = txt.replace("=4A", "J");
        txt = txt.replace("=4E", "N");
        txt = txt.replace("=52", "R");
        txt = txt.replace("=56", "V");
        txt = txt.replace("=5A", "Z");
        txt = txt.replace("=5E", "^");
        txt = txt.replace("=62", "b");
        txt = txt.replace("=66", "f");
        txt = txt.replace("=6A", "j");
        txt = txt.replace("=6E", "n");
        txt = txt.replace("=72", "r");
        txt = txt.replace("=76", "v");
        txt = txt.replace("=7A", "z");
        txt = txt.replace("=7E", "~");
        txt = txt.replace("=82", "\u00e2\u0080\u009a");
        txt = txt.replace("=86", "\u00e2\u0080\u00a0");
        txt = txt.replace("=8A", "\u00c5\u00a0");
        txt = txt.replace("=8E", "\u00c5\u00bd");
        txt = txt.replace("=92", "\u00e2\u0080\u0099");
        txt = txt.replace("=96", "\u00e2\u0080\u0093");
        txt = txt.replace("=9A", "\u00c5\u00a1");
        txt = txt.replace("=9E", "\u00c5\u00be");
        txt = txt.replace("=A2", "\u00c2\u00a2");
        txt = txt.replace("=A6", "\u00c2\u00a6");
        txt = txt.replace("=AA", "\u00c2\u00aa");
        txt = txt.replace("=AE", "\u00c2\u00ae");
        txt = txt.replace("=B2", "\u00c2\u00b2");
        txt = txt.replace("=B6", "\u00c2\u00b6");
        txt = txt.replace("=BA", "\u00c2\u00ba");
        txt = txt.replace("=BE", "\u00c2\u00be");
        txt = txt.replace("=C2", "\u00c3\u0082");
        txt = txt.replace("=C6", "\u00c3\u0086");
        txt = txt.replace("=CA", "\u00c3\u008a");
        txt = txt.replace("=CE", "\u00c3\u008e");
        txt = txt.replace("=D2", "\u00c3\u0092");
        txt = txt.replace("=D6", "\u00c3\u0096");
        txt = txt.replace("=DA", "\u00c3\u009a");
        txt = txt.replace("=DE", "\u00c3\u009e");
        txt = txt.replace("=E2", "\u00c3\u00a2");
        txt = txt.replace("=E6", "\u00c3\u00a6");
        txt = txt.replace("=EA", "\u00c3\u00aa");
        txt = txt.replace("=EE", "\u00c3\u00ae");
        txt = txt.replace("=F2", "\u00c3\u00b2");
        txt = txt.replace("=F6", "\u00c3\u00b6");
        txt = txt.replace("=FA", "\u00c3\u00ba");
        txt = txt.replace("=FE", "\u00c3\u00be");
        txt = txt.replace("=23", "#");
        txt = txt.replace("=27", "\u00e2\u0080\u0098");
        txt = txt.replace("=2B", "+");
        txt = txt.replace("=2F", "/");
        txt = txt.replace("=33", "3");
        txt = txt.replace("=37", "7");
        txt = txt.replace("=3B", ";");
        txt = txt.replace("=3F", "?");
        txt = txt.replace("=43", "C");
        txt = txt.replace("=47", "G");
        txt = txt.replace("=4B", "K");
        txt = txt.replace("=4F", "O");
        txt = txt.replace("=53", "S");
        txt = txt.replace("=57", "W");
        txt = txt.replace("=5B", "[");
        txt = txt.replace("=5F", "_");
        txt = txt.replace("=63", "c");
        txt = txt.replace("=67", "g");
        txt = txt.replace("=6B", "k");
        txt = txt.replace("=6F", "o");
        txt = txt.replace("=73", "s");
        txt = txt.replace("=77", "w");
        txt = txt.replace("=7B", "{");
        txt = txt.replace("=7F", "\u007f");
        txt = txt.replace("=83", "\u00c6\u0092");
        txt = txt.replace("=87", "\u00e2\u0080\u00a1");
        txt = txt.replace("=8B", "\u00e2\u0080\u00b9");
        txt = txt.replace("=8F", "\u00c2\u008f");
        txt = txt.replace("=93", "\"");
        txt = txt.replace("=97", "\u00e2\u0080\u0094");
        txt = txt.replace("=9B", "\u00e2\u0080\u00ba");
        txt = txt.replace("=9F", "\u00c5\u00b8");
        txt = txt.replace("=A3", "\u00c2\u00a3");
        txt = txt.replace("=A7", "\u00c2\u00a7");
        txt = txt.replace("=AB", "\u00c2\u00ab");
        txt = txt.replace("=AF", "\u00c2\u00af");
        txt = txt.replace("=B3", "\u00c2\u00b3");
        txt = txt.replace("=B7", "\u00c2\u00b7");
        txt = txt.replace("=BB", "\u00c2\u00bb");
        txt = txt.replace("=BF", "\u00bf");
        txt = txt.replace("=C3", "\u00c3\u0083");
        txt = txt.replace("=C7", "\u00c3\u0087");
        txt = txt.replace("=CB", "\u00c3\u008b");
        txt = txt.replace("=CF", "\u00c3\u008f");
        txt = txt.replace("=D3", "\u00c3\u0093");
        txt = txt.replace("=D7", "\u00c3\u0097");
        txt = txt.replace("=DB", "\u00c3\u009b");
        txt = txt.replace("=DF", "\u00c3\u009f");
        txt = txt.replace("=E3", "\u00c3\u00a3");
        txt = txt.replace("=E7", "\u00c3\u00a7");
        txt = txt.replace("=EB", "\u00c3\u00ab");
        txt = txt.replace("=EF", "\u00c3\u00af");
        txt = txt.replace("=F3", "\u00f3");
        txt = txt.replace("=F7", "\u00c3\u00b7");
        txt = txt.replace("=FB", "\u00c3\u00bb");
        txt = txt.replace("=FF", "\u00c3\u00bf");

        // Every listed code has been rewritten once, in table order; text containing no "=" comes
        // back unchanged.
        return txt;
    }
    
    
    
}
