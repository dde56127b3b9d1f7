// The e-mail fields of a form are written in two parts, the user (eMail...) and the domain (Dominio...), with the "@"
// between them on the page: typing "@" in the user's part goes on to the domain's instead of writing it.
function focusDomain(event, dominio) {
  var key = event.key || String.fromCharCode(event.which || event.keyCode);
  if (key !== '@') return true;
  var field = document.getElementById(dominio) || document.getElementsByName(dominio)[0];
  if (field) field.focus();
  return false;
}

// eMail -> Dominio, eMailSearch -> DominioSearch, ...
function setFocusDomain(event) {
  var id = (event.target || event.srcElement).id;
  return focusDomain(event, id && id.indexOf('eMail') === 0 ? id.replace(/^eMail/, 'Dominio') : 'Dominio');
}

function setFocusDomainMDM(event) {
  return focusDomain(event, 'DominioMDM');
}

function setFocusDomainPaquetes(event) {
  return focusDomain(event, 'DominioPaquetes');
}

// The contacts' e-mails of the dealer (eMail-n, Dominio-n).
function setFocusDomainContactos(event, n) {
  return focusDomain(event, 'Dominio-' + n);
}
