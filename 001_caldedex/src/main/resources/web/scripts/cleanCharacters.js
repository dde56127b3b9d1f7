// Cleans the text of the page's editors: typographic quotes and dashes become plain ones, control characters go.
function CleanCharacteres() {
  var editors = document.querySelectorAll('.editorcontent');
  for (var i = 0; i < editors.length; i++) {
    var e = editors[i];
    e.innerHTML = e.innerHTML.replace(/[\u2018\u2019]/g, "'").replace(/[\u201C\u201D]/g, '"').replace(/[\u2013\u2014]/g, '-')
      .replace(/[\u0000-\u0008\u000B\u000C\u000E-\u001F]/g, '');
    var hidden = document.getElementById(e.id.replace(/Content$/, ''));
    if (hidden) hidden.value = e.innerHTML;
  }
}

// Enviar of a message being written (email/manager/compose.html): its text is cleaned, then the message is sent.
var cleanCharactersRoot = document.currentScript ? document.currentScript.src.replace(/scripts\/[^\/]*$/, '') : '';

function verifyCharacters() {
  CleanCharacteres();
  top.submitRequest(window, window.event ? window.event.currentTarget : null, cleanCharactersRoot + 'email/manager/insert.html', false);
}
