package com.weldaza.fma.feature.performancemetrics.presentation

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet

/** The bars of a time-in-zones chart: one data set of zone totals. */
class StyledBarData(dataSet: BarDataSet) : BarData(dataSet)
