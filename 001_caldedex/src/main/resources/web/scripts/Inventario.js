// The inventory catalog (catalogs/inventario/index.html): once the page is built, the grid shows the units of the
// stored filters; CargaInicial makes inventario/search.html, where the grid's buttons post, take the page's filters.
var inventarioRoot = document.currentScript ? document.currentScript.src.replace(/scripts\/[^\/]*$/, '') : '';

function submitInventarioSearch() {
  top.createRequest(window, null, false).submit(inventarioRoot + 'inventario/search.html', 'CargaInicial=1');
}
