// "No Proporciona e-Mail" of a prospect's form: while it is checked the e-mail fields (eMail, Dominio, eMailOficina,
// DominioOficina) are emptied and cannot be written; the page then saves the prospect with no e-mail.
function verifyEmail() {
  var check = document.querySelector('input[name="ProporcionaEMail"]');
  var sinCorreo = !!check && check.checked;
  var campos = ['eMail', 'Dominio', 'eMailOficina', 'DominioOficina'];
  for (var i = 0; i < campos.length; i++) {
    var campo = document.getElementById(campos[i]);
    if (!campo) continue;
    if (sinCorreo) campo.value = '';
    campo.disabled = sinCorreo;
  }
}
