// Guardar of a new template (call/center/catalogs/plantillas/add.html): the text of the editor is cleaned
// (typographic quotes and dashes become plain ones, control characters go), then the template is inserted
// (insert.html beside the page) with the button's parameters.
function verifyCharacters() {
  var editors = document.querySelectorAll('.editorcontent');
  for (var i = 0; i < editors.length; i++) {
    var e = editors[i];
    e.innerHTML = e.innerHTML.replace(/[\u2018\u2019]/g, "'").replace(/[\u201C\u201D]/g, '"').replace(/[\u2013\u2014]/g, '-')
      .replace(/[\u0000-\u0008\u000B\u000C\u000E-\u001F]/g, '');
    var hidden = document.getElementById(e.id.replace(/Content$/, ''));
    if (hidden) hidden.value = e.innerHTML;
  }
  var button = window.event ? window.event.currentTarget : null;
  var parameters = button && button.getAttribute ? (button.getAttribute('data-parameters') || '').replace(/^\?/, '') : '';
  top.createRequest(window, button, false).submit('insert.html', parameters);
}
