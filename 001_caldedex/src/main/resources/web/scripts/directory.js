// The directory (directorio/index.html) and the reception (recepcion/index.html): once the page is built, the grid
// shows the prospects of the stored filters, as the grid's search button does (search.html beside the page).
function submitDirectorySearch() {
  top.submitRequest(window, null, 'search.html', false);
}
