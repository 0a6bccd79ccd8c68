/*
 * Generic envelope whose data is a list; it is null, not empty, by default.
 */
package id.org.galvoria.model

class Results<T> {
    var data: List<T>? = null
    var status: Int? = 0
    var message: String? = ""
}
