// Stand-in for the wendu.dsbridge library (DSBridge-Android), written for this project.
package wendu.dsbridge

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

open class DWebView(context: Context) : WebView(context) {
    private val javaScriptNamespaceInterfaces = HashMap<String, Any>()

    fun addJavascriptObject(`object`: Any?, namespace: String?) {
        if (`object` != null) javaScriptNamespaceInterfaces[namespace ?: ""] = `object`
    }

    /**
     * Plays the page's side of the bridge: calls the @JavascriptInterface method named `method`
     * ("namespace.name", or "name" for the object without namespace) with the page's argument
     * (JSONObject.NULL when the page sends none) and, for asynchronous methods, the handler.
     * Returns what a synchronous method returns.
     */
    fun callJavascriptInterface(method: String, arg: Any?, handler: CompletionHandler<String>?): Any? {
        val target = javaScriptNamespaceInterfaces[method.substringBeforeLast('.', "")]
            ?: throw NoSuchMethodException(method)
        val name = method.substringAfterLast('.')
        val javaMethod = target.javaClass.methods.firstOrNull { it.name == name && it.isAnnotationPresent(JavascriptInterface::class.java) }
            ?: throw NoSuchMethodException(method)
        val value = arg ?: JSONObject.NULL
        return if (javaMethod.parameterCount == 2) javaMethod.invoke(target, value, handler) else javaMethod.invoke(target, value)
    }
}
