/*
 * Generic envelope for a single data item; data stays null until set.
 */
package id.org.galvoria.model

class Result<T> {
    var data: T? = null
    var status: Int? = 0
    var message: String? = ""
}
