/*
 * Callback that lets a caller adjust each detail-dialog value cell.
 */
package com.caldedex.common.web.elements.html.ui.charts;

import com.aire.common.web.elements.html.HTMLTd;

public interface ChartDailyEvolutionProcessData
    {
    public void processCellData(HTMLTd cell);
    }
