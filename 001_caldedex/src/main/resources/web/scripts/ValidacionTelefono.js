// Telephones of a form before it is posted: the telephone fields (Telefono1, Telefono2, Oficina1, Oficina2, Celular
// and their extensions) keep only their digits, as the pages store them.
function validacionTelefono() {
  var inputs = document.querySelectorAll('input[type="text"]');
  for (var i = 0; i < inputs.length; i++) {
    var name = inputs[i].name || inputs[i].id;
    if (/^((Telefono|TelefonoExtension|Oficina|Ext)\d+|Celular)$/.test(name)) inputs[i].value = inputs[i].value.replace(/[^0-9]/g, '');
  }
}

// The "+" of a prospect's Teléfonos frame: posts the form to the url, whose answer draws the telephones again, one
// more, in the container (FrameTelephonesDisplay).
function addTelephones(w, type, url, container) {
  top.addOrders(w, type, url, container);
}
