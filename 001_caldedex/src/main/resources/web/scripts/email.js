// The e-mail pages: the mailbox (email/manager) lists the messages once built and every ten minutes after; the
// user's e-mail account (call/center/catalogs/usuariosejecutivos) shows the Microsoft data of an Azure (SSO) account.
var emailRoot = document.currentScript ? document.currentScript.src.replace(/scripts\/[^\/]*$/, '') : '';

// The first listing takes the page's filters; the later ones keep the filters and the page being shown (NavigateTo 0).
function submiteMailRequest() {
  var listed = document.getElementById('NavigationRecords');
  var navigate = listed && listed.value ? 'NavigateTo=0' : '';
  top.createRequest(window, null, true).submit(emailRoot + 'email/manager/search.html', navigate);
}

// Provedor Azure: the frame of the Microsoft data shows only for an SSO account.
function validarSSO() {
  var sso = document.querySelector('input[name="CorreosServidorSSO"]:checked');
  var base = document.getElementById('FrameAdicionalesBase');
  if (base) base.style.display = sso && sso.value === '1' ? 'block' : 'none';
}

// Editar Credenciales: the Microsoft data can be changed (and are sent with the form) only while it is Si.
function validarEditarSSO() {
  var editar = document.querySelector('input[name="EditarSSO"]:checked');
  var campos = ['authority', 'client_id', 'client_secret', 'secret', 'tenant_id', 'urlURI'];
  for (var i = 0; i < campos.length; i++) {
    var campo = document.getElementById(campos[i]);
    if (campo) campo.disabled = !(editar && editar.value === '1');
  }
}
