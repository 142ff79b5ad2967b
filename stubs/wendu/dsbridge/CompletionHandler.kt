// Stand-in for the wendu.dsbridge library (DSBridge-Android), written for this project.
package wendu.dsbridge

/** Hands the result of an asynchronous @JavascriptInterface call back to the page. */
fun interface CompletionHandler<T> {
    fun complete(retValue: T)
}
