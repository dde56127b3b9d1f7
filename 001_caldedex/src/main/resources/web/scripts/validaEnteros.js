// The amounts and goals of a grid (presupuestos, metas corporativas) take only digits as they are typed.
function soloNumeros(event) {
  var key = event.key || String.fromCharCode(event.which || event.keyCode);
  return key.length !== 1 || /[0-9]/.test(key);
}
