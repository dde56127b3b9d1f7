// The e-mails of a prospect's form (eMail @ Dominio, eMailOficina @ DominioOficina), as they are typed and before the
// form is saved: a whole address written or pasted in the user's part is split between the user and the domain, and
// neither part keeps spaces or an "@", since the page joins them as user@domain.
function validacioneMail() {
  var correos = [['eMail', 'Dominio'], ['eMailOficina', 'DominioOficina']];
  for (var i = 0; i < correos.length; i++) {
    var usuario = document.getElementById(correos[i][0]);
    var dominio = document.getElementById(correos[i][1]);
    if (!usuario || !dominio) continue;
    var valor = usuario.value.replace(/\s/g, '');
    var arroba = valor.indexOf('@');
    if (arroba >= 0) {
      if (valor.substring(arroba + 1)) dominio.value = valor.substring(arroba + 1);
      valor = valor.substring(0, arroba);
    }
    if (usuario.value !== valor) usuario.value = valor;
    var limpio = dominio.value.replace(/[\s@]/g, '');
    if (dominio.value !== limpio) dominio.value = limpio;
  }
}
