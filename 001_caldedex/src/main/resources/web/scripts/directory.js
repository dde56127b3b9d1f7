// The directory (directorio/index.html) and the reception (recepcion/index.html): once the page is built, the grid
// shows the prospects of the stored filters, as the grid's search button does (search.html beside the page).
// The directory of service customers of a follow-up (multi/seguimiento/modal.html, Tipo DIRECTORYCLIENT) does the
// same with its own search (multi/seguimiento/directorio/search.html).
var directoryRoot = document.currentScript ? document.currentScript.src.replace(/scripts\/[^\/]*$/, '') : '';

function submitDirectorySearch() {
  top.submitRequest(window, null, 'search.html', false);
}

function submitDirectorySearchService() {
  top.submitRequest(window, null, directoryRoot + 'multi/seguimiento/directorio/search.html', false);
}
