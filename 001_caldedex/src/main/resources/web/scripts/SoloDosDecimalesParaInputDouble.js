// A price of a quote (Precio Especial) is typed as a number with at most two decimals: digits and one point.
function filterFloat(event, input) {
  var key = event.key || String.fromCharCode(event.which || event.keyCode);
  if (key.length !== 1) return true;
  if (!/[0-9.]/.test(key)) return false;
  var start = input.selectionStart, end = input.selectionEnd;
  var value = typeof start === 'number' ? input.value.substring(0, start) + key + input.value.substring(end) : input.value + key;
  return /^\d*\.?\d{0,2}$/.test(value);
}

// Nor does it begin with a zero.
function sinCeros(event) {
  var key = event.key || String.fromCharCode(event.which || event.keyCode);
  var input = event.target || event.srcElement;
  return !(key === '0' && input && (input.selectionStart === 0 || !input.value));
}
