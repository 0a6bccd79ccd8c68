/*
 * Response envelope carrying a String in data; all three fields start non-null.
 */
package id.org.galvoria.model

open class OTP {
    var status: Int? = 0
    var message: String? = ""

    var data: String? = ""
}
