// Variables of a template: choosing one in the list inserts it in the page's editor where the cursor is.
function addVariable(w, select) {
  var d = (w || window).document;
  var editor = d.querySelector('.editorcontent');
  if (!select.value || !editor) return;
  editor.focus();
  d.execCommand('insertText', false, select.value);
  var hidden = d.getElementById(editor.id.replace(/Content$/, ''));
  if (hidden) hidden.value = editor.innerHTML;
  select.selectedIndex = 0;
}
