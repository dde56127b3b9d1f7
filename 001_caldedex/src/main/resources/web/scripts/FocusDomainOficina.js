// The office e-mail of a prospect (eMailOficina @ DominioOficina): typing "@" in the user's part goes on to the domain.
function setFocusDomainOficina(event) {
  var key = event.key || String.fromCharCode(event.which || event.keyCode);
  if (key !== '@') return true;
  var field = document.getElementById('DominioOficina') || document.getElementsByName('DominioOficina')[0];
  if (field) field.focus();
  return false;
}
