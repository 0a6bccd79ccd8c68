/*
 * Response envelope whose data is a Boolean, defaulting to status 0, an empty message and false.
 */
package id.org.galvoria.model

open class CheckStatus {
    var status: Int? = 0
    var message: String? = ""

    var data: Boolean? = false
}
