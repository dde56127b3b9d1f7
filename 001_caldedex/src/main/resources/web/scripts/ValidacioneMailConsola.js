// The buttons of the contact console (validacioneMailConsola('page', obligatorios, this)): before the step is posted,
// the e-mails written in the form (eMail@Dominio, eMailOficina@DominioOficina) must be valid and, when the main data
// are required, the prospect's name and surnames given. The step (page.html, beside the console) gets the form's
// controls and the button's parameters; its answer takes the place of the survey (Encuesta).
function validacioneMailConsola(page, obligatorios, button) {
  var errores = [];
  var correos = [['eMail', 'Dominio'], ['eMailOficina', 'DominioOficina']];
  for (var i = 0; i < correos.length; i++) {
    var correo = valorConsola(correos[i][0]);
    if (correo && correo.indexOf('@') < 0 && valorConsola(correos[i][1])) correo += '@' + valorConsola(correos[i][1]);
    if (correo && !/^[A-Za-z0-9._%+\-]+@[A-Za-z0-9.\-]+\.[A-Za-z]{2,}$/.test(correo)) errores.push('El correo electrónico ' + correo + ' no es válido.');
  }
  if (obligatorios) {
    var inputs = document.querySelectorAll('input[type="text"]');
    for (var j = 0; j < inputs.length; j++) {
      var name = inputs[j].name || inputs[j].id;
      var dato = /^(Nombre|Paterno|Materno)/.exec(name);
      if (dato && !inputs[j].value.trim()) errores.push('Capture el dato ' + dato[1] + ' del prospecto.');
    }
  }
  if (errores.length > 0) {
    top.messageClean(window, button);
    top.messageTitle(window, button, 'Validación de datos');
    for (var k = 0; k < errores.length; k++) top.messageAdd(window, button, 'alert', errores[k]);
    top.messageShow(window, button);
    return false;
  }
  // the survey is the 'Encuesta' whose parent has an id (the console's data show a viewer of that id first)
  var encuestas = document.querySelectorAll('[id="Encuesta"]'), container = null;
  for (var e = 0; e < encuestas.length && !container; e++) container = encuestas[e].parentNode.id || null;
  top.createRequest(window, button, false, container).submit(new URL(page + '.html', document.baseURI).href, (button.getAttribute('data-parameters') || '').replace(/^\?/, ''));
  return true;
}

function valorConsola(id) {
  var input = document.getElementById(id) || document.getElementsByName(id)[0];
  return input && input.value ? input.value.trim() : '';
}
