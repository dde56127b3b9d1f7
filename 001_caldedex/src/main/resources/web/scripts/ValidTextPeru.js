// The sale of a prospect in Peru (prospectos/ventas): the invoice (Factura) takes only digits as it is typed.
function isNumber(event) {
  var key = event.key || String.fromCharCode(event.which || event.keyCode);
  return key.length !== 1 || /[0-9]/.test(key);
}
