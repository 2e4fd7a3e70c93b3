package model

/** The outcome of reporting an abusive review. */
sealed class ReportResult {
    object Success : ReportResult()
    data class Failure(val error: Throwable?) : ReportResult()
}
