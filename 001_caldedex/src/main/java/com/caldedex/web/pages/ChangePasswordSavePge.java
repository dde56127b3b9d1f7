/*
 * Handles a password change entirely inside the constructor. The request is checked in order
 * against the stored current password, the user's password history, the forbidden-word list, the
 * confirmation field and isValidPassword. The first check that fails adds its error message and
 * shows it. Only when all checks pass does it update the password in the corporate Usuarios table
 * and in sicopbdc.Usuarios, add a history row, send the mail and redirect the top frame to
 * index.html.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangePasswordSavePge extends CALDEDEXCommonComponents
{
  public ChangePasswordSavePge
    (HttpServletRequest request,
    HttpServletResponse response)
  {
    super(request, response);

    ConnectionManager connection = getConnectionManager(getServerPoolName());
    // Session user id, quote-escaped because it is spliced into every query below; a missing
    // session value becomes the text null through String.valueOf.
    String idUsuario = escapeSQL(getSessionValue("IdUsuario"));

    // The current password is verified by finding a row with both the user id and the encrypted
    // submitted password; next() must return true, so a wrong password or a failed query falls to
    // the last else.
    if (connection.executeQuery("Select IdUsuario From " + getCorporateDatabase() + ".Usuarios Where Password = \'" + encrypt(getParameter("PasswordActual")) + "\' And IdUsuario = \'" + idUsuario + "\'") && connection.next())
    {
      String password = getParameter("Password");
      // Accepts the confirmation under either parameter name, English first; if neither is valid
      // it is the empty string, which fails the equality check below for any non-empty password.
      String confirmacion = (isValidParameter("Confirmation")) ? getParameter("Confirmation") : (isValidParameter("Confirmacion")) ? getParameter("Confirmacion") : "";

      // Passes only when no history row holds the encrypted new password, so any earlier password
      // of this user is refused.
      if (connection.executeQuery("Select IdUsuario From " + getCorporateDatabase() + ".UsuariosHistorialClaves Where IdUsuario = \'" + idUsuario + "\' And Password = \'" + encrypt(password) + "\'") && !connection.next())
      {
        // La contrasena se compara como texto en SQL, por eso se escapan comillas y diagonales
        String passwordSQL = String.valueOf(password).replace("\\", "\\\\").replace("\'", "\'\'");

        // Reversed LIKE: the password is the subject and each stored word becomes the pattern
        // %word%, so a row comes back for every forbidden word found anywhere in it, e.g. the word
        // casa matches the password Micasa99.
        if (connection.executeQuery("Select PalabraProhibida From " + getCorporateDatabase() + ".PalabrasProhibidas Where \'" + passwordSQL + "\' Like Concat(\'%\', PalabraProhibida, \'%\')") && !connection.next())
        {
          if (password.compareTo(confirmacion) == 0)
          {
            if(isValidPassword(getParameter("Password")))
            {
              // The Where repeats the current-password check so the update touches only the row
              // verified above; expiry is set 90 days after the current SQL date and Intentos goes
              // back to 0.
              connection.execute("Update " + getCorporateDatabase() + ".Usuarios Set Password = \'" + encrypt(password) + "\', Vencimiento = date_add('" + getCurrentSQLDate() + "', interval 90 day), Intentos = 0 Where Password = \'" + encrypt(getParameter("PasswordActual")) + "\' And IdUsuario = \'" + idUsuario + "\'", false);
              // Recording the new password here is what lets the history check above reject it in
              // later changes.
              connection.execute("Insert Into " + getCorporateDatabase() + ".UsuariosHistorialClaves(IdUsuario, Registro, Password) Values(\'" + idUsuario + "\', Now(), \'" + encrypt(password) + "\');", false);

              connection.close();

              ConnectionManager connectionbdc= getConnectionManager("sicopbdc");
              // Mirrors the change into sicopbdc.Usuarios on its own connection with the same
              // 90-day expiry, but Intentos is not reset there.
              connectionbdc.execute("Update sicopbdc.Usuarios Set Password = \'" + encrypt(password) + "\', Vencimiento = date_add('" + getCurrentSQLDate() + "', interval 90 day) Where Password = \'" + encrypt(getParameter("PasswordActual")) + "\' And IdUsuario = \'" + idUsuario + "\'", false);
              connectionbdc.close();

              savePasswordMail(getParameter("PasswordActual"), password);

              getResponseScript().redirect("index.html", CommonConstants.TargetType.Top);
            }
            else
            {
              getResponseScript().addError("La contraseña no cumple con las políticas de seguridad, la contraseña y el email no pueden ser iguales, debe de tener una longitud de entre 8 y 20 caracteres, incluir números, minúsculas y mayusculas.  Favor de verificar.");
              getResponseScript().showMessage();
            }
          }
          else
          {
            getResponseScript().addError("La contraseña y la confirmación no son iguales.  Favor de verificar");

            getResponseScript().showMessage();
          }
        }
        else
        {
          String palabrasProhibidas = "";

          // do-while because the !next() test above already moved the cursor onto the first
          // matching row; a plain while would skip that word.
          do
          {
            palabrasProhibidas += connection.getString("PalabraProhibida") + ", ";
          }
          while (connection.next());

          // Drops the trailing separator: rows auto and casa build "auto, casa, " and print as
          // "auto, casa".
          getResponseScript().addError("La contraseña no puede contener las siguientes palabras: " + palabrasProhibidas.substring(0, palabrasProhibidas.length() - 2)+  ".  Favor de verificar.");

          getResponseScript().showMessage();
        }
      }
      else
      {
        getResponseScript().addError("La contraseña no puede ser igual a una contraseña previamente capturada.  Favor de verificar.");
        getResponseScript().showMessage();
      }
    }
    else
    {
      getResponseScript().addError("La contraseña actual no es el correcto.  Favor de verificar.");
      getResponseScript().showMessage();
    }

    connection.close();
  }

  /**
   * Doubles backslashes, then single quotes, for use inside a quoted SQL literal, e.g. ab'c\d
   * becomes ab''c\\d.
   */
  private static String escapeSQL(Object value)
  {
    return String.valueOf(value).replace("\\", "\\\\").replace("\'", "\'\'");
  }
}
