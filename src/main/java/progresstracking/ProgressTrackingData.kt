package progresstracking

import nf.ProgressSummary

/** What the progress-tracking card shows: the member's progress at each club. */
data class ProgressTrackingData(val summaries: List<ProgressSummary>)
