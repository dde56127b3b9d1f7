/*
 * Runs the market-analysis query once, turning each row into a pie-chart value and a table row.
 * Clicking a row's concept cell loads that concept's executive breakdown into the executives
 * container. After reading the rows it revisits the dataset to fill each row's share of the grand
 * total and appends a total row. It then clears the dependent containers and the executive pie
 * before sending the new table and chart, so drill-downs from an earlier concept don't remain.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChartDataset;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage
{
	public ResultsPage( final HttpServletRequest request, final HttpServletResponse response )
	{
		super( request, response );

		// Sum of every row's indicator; the shares below divide by it, e.g. values 30 and 10 give
		// 40, so 75% and 25%.
		double total = 0.0;

		final AMChartDataset dataset = new AMChartDataset( false );
		final TableView view = getResultsTable();

		try
		{
			final ConnectionManager connection = getConnectionManager( getServerPoolName() );

			try
			{
				double ptotal = 0.0;


				dataset.addIndicator( "Auto" );


				if( connection.executeQuery( getSentenceAnalisisdemercado( true ) ) )
				{
					while( connection.next() )
					{
						double  value = connection.getDouble( "Indicador" );

						total += value;

						dataset.addValue( connection.getString( "Concepto" ), value );

						view.addRow();

						HTMLTd cell = view.setValue( connection.getString( "Concepto" ) );
						cell.submit( "onclick", getURL( "analisisdemercado/resultsejecutivos.html?banderaejecutivos=1&IdConceptos="+connection.getString( "IdConcepto" )),false,"AnalisisDeMercadoExecutivesContainer" );
						cell.addLink();
						cell.addParameter( "IdConcepto", connection.getString( "IdConcepto" ));
						cell.addParameter( "Concepto", connection.getString( "Concepto" ));


						view.setValue(connection.getString( "Indicador" ));
					}
				}

				// Relies on series s matching table row s, both appended in the same order above;
				// ptotal adds the shares, so the total row normally reads 100%.
				for( int s = 0; s < dataset.getSeriesCount(); s++ )
				{
					view.setValue( s, 2, getPercentFormat( dataset.getDouble( s, 0 ) / total ) );

					ptotal += dataset.getDouble( s, 0 ) / total;
				}

				view.addTotalRow();
				view.setValue( 0, "Total" );
				view.setValue( 2, getPercentFormat( ptotal ) );


			}
			catch (Exception e)
			{
				registerError( "", e );
			}

			// Reached even when the query step fails, because the inner catch absorbs that error;
			// the response below is sent either way with whatever rows were built.
			connection.close();
		}
		catch( Exception e )
		{
			registerError( "", e );
		}

		this.getResponseScript().cleanContainer( this.getParameter( "ResponseContainerId" ) );
		this.getResponseScript().cleanChart( "AnalisisDeMercadoExecutivesPie" );
		this.getResponseScript().cleanContainer( "AnalisisDeMercadoExecutivesContainer" );
		this.getResponseScript().cleanContainer( "AnalisisDeMercadoProspectsContainer" );
		this.getResponseScript().cleanContainer( "AnalisisDeMercadoActivitiesContainer" );
		this.getResponseScript().setContainerContent( this.getParameter( "ResponseContainerId" ), view.getContent() );

		this.getResponseScript().setChartValues( "AnalisisDeMercadoPie", dataset.getData() );
	}


}
