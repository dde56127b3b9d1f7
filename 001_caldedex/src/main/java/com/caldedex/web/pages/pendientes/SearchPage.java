/*
 * Answers a grid search through the response script: it counts pending records, splits them into
 * pages of 20, works out the requested page, writes the paging controls and refills ContinerTable
 * with that page's table. The constructor runs this whole flow right after the base constructor.
 * getCurrentPage reads a NavigateTo code plus request parameters named like two of the controls
 * written here, MainGridCurrentPage and MainGridTotalPages.
 */
package com.caldedex.web.pages.pendientes;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends CALDEDEXCommonCodeUnified {

  public SearchPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );
    processResponseSearch();
  }

  @Override
  protected void processResponseSearch() {

    double countTotal                  = 0;
    double countPages                  = 0;
    double currentPageNumber           = 0;

    countTotal                         = getCountPendientes( true, true );
    // The long cast makes the division whole, and the next step adds a page for any remainder. So
    // 45 records give 2 plus 1 = 3 pages, 20 records give 1, and anything under 20, zero included,
    // gives 1.
    countPages                         = countTotal < 20 ? 1 : ( long ) countTotal / 20;
    if( ( countTotal >= 20 ) && ( countTotal % 20 ) > 0 )
      countPages                       ++;
    currentPageNumber                  = getCurrentPage( countPages );

    // A total of 0 or 1 shows dashes instead of numbers, yet page 1 is still worked out and the
    // table is still built from row 0.
    if( countTotal > 1 ) {
      if( countPages > 0 ) {
        getResponseScript().setControlValue( "MainGridPage", getDecimalFormat( currentPageNumber ) );
        getResponseScript().setControlValue( "MainGridPageCount", getDecimalFormat( countPages ) );
        getResponseScript().setControlValue( "MainGridRecordCount", getDecimalFormat( countTotal ) );
        // This upper clamp comes after the MainGridPage write, so it limits only
        // MainGridCurrentPage and the row offset.
        if( currentPageNumber > countPages )
          currentPageNumber            = countPages;
        getResponseScript().setControlValue( "MainGridCurrentPage", currentPageNumber );
        getResponseScript().setControlValue( "MainGridTotalPages",  countPages );
      }
      else {
        getResponseScript().setControlValue( "MainGridPage", 0 );
        getResponseScript().setControlValue( "MainGridPageCount", 0 );
        getResponseScript().setControlValue( "MainGridRecordCount", 0 );
        getResponseScript().setControlValue( "MainGridCurrentPage", "" );
        getResponseScript().setControlValue( "MainGridTotalPages",  0 );
      }
    }
    else {
      getResponseScript().setControlValue( "MainGridPage", "-" );
      getResponseScript().setControlValue( "MainGridPageCount", "-" );
      getResponseScript().setControlValue( "MainGridRecordCount", "-" );
      getResponseScript().setControlValue( "MainGridCurrentPage", 0 );
      getResponseScript().setControlValue( "MainGridTotalPages",  0 );
    }

    getResponseScript().cleanContainer( "ContinerTable" );
    // Page 3 starts at (3 - 1) * 20 = row 40.
    double start                  = ( currentPageNumber - 1 ) * 20;
    getResponseScript().setContainerContent( "ContinerTable", getTablePendientes(start).getContent() );
  }

  /**
   * NavigateTo 0, 1 or any unknown code gives page 1, 2 steps back, 3 steps forward and 4 takes
   * MainGridTotalPages. A single page returns 1 without reading any parameter, and any result
   * below 1 becomes 1.
   */
  protected double getCurrentPage( double countPages ) {

    double currentPage                  = 0;

    if( 1 == countPages ) {
      return 1;
    }
    currentPage                         = isValidParameter( "MainGridCurrentPage" ) ? getParameterDouble( "MainGridCurrentPage" ) : 1;
    if( isValidParameter( "NavigateTo" ) ) {
      switch( getParameterInteger( "NavigateTo" ) ) {
        case 0 : currentPage            = 1;
                 break;
        case 1 : currentPage            = 1;
                 break;
        case 2 : currentPage            --;
                 break;
        case 3 : currentPage            ++;
                 break;
        case 4 : currentPage            = getParameterDouble( "MainGridTotalPages" );
                 break;
        default: currentPage            = 1;
                 break;
      }
    }
    if( currentPage <= 0 )
      currentPage                 = 1;
    return currentPage;
  }
}
