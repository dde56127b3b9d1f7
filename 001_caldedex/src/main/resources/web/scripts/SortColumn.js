// The first daily BDC analysis (analisis/diariobdc): a column's arrow (FormPage.getImagenSort: a<column> in the BDC
// table, b<column> in the other) orders that table's rows by the column, ascending and descending by turns (its
// data-value a, then d): posts the form to resultssort.html, whose answer redraws the table with the arrow of the sorted
// column (IdSortColumn, sortImg, sortValue).
var sortColumnRoot = document.currentScript ? document.currentScript.src.replace(/scripts\/[^\/]*$/, '') : '';

function Short(id, bdc) {
  var img = document.getElementById(id);
  var asc = !img || img.getAttribute('data-value') !== 'd';
  var parameters = 'IdSortColumn=' + encodeURIComponent(id) + '&sortbdc=' + bdc + '&sortImg=' + (asc ? 'sort_asc' : 'sort_desc')
    + '&sortValue=' + (asc ? 'd' : 'a') + '&shortColumn=' + encodeURIComponent(id.substring(1) + (asc ? ' Asc' : ' Desc'));
  top.createRequest(window, img, false).submit(sortColumnRoot + 'analisis/diariobdc/resultssort.html', parameters);
}
